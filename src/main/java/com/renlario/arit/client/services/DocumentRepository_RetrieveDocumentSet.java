/*
 * Sends a retrieve request over SOAP 1.2 with MTOM enabled and returns the reply as text, or a
 * string taken from a SOAP fault. Client setup follows the same steps as the provide-and-register
 * sender: timeout, action, optional repository and token storage, optional WS-Security, transport
 * URL and endpoint. The payload is built by getPayload from the message, and faults are turned
 * into return values in ways chosen by login type.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.rampart.RampartMessageData;

public class DocumentRepository_RetrieveDocumentSet extends AbstractService {

	/**
	 * The document argument is ignored; only the message is sent.
	 */
	public String send(String msgout,String document) throws Exception {
		return send(msgout);
	}
	
	public String send(String msgout) throws Exception {
		
		if("".equals(msgout) || msgout == null)
			throw new Exception("Empty message to send. exit!");
		
		log.debug("Msg inviato: "+msgout );
		
		ServiceClient sender;
		Options options = new Options();
		Long l = new Long(timeout);
		options.setTimeOutInMilliSeconds(l);
		String endpoint = getUri().getHost() + getToEpr();
		
		log.debug("endpoint: "+endpoint );
		
		options.setAction(getServiceName() );
		
		ConfigurationContext configContext = null;
		if (repo == null || "null".equals(repo))
			sender = new ServiceClient();
		else {
			configContext = getConfigurationContext(repo);

			if (this.getLoginType() >= 1) {
				ConfigurationContext configContextSTS = AritServices.getInstance()
						.getConfigContext();

				configContext.setProperty(
						"org.apache.rahas.TokenStorage",
						configContextSTS
								.getProperty("org.apache.rahas.TokenStorage"));
			}

			sender = new ServiceClient(configContext, null);
		}
		
		

		if (svcPolicy != null && !"null".equals(svcPolicy) && svcPolicy.length() > 0) {
			// We are using WS-Security
			log.info("Using WS-Security");
			sender.engageModule("addressing");
			sender.engageModule("rampart");

			if (this.getLoginType() >= 1) {
				log.debug("AritServices.getInstance().samlToken.getId()----------------------->: "+AritServices.getInstance().samlToken.getId());
				options.setProperty("customIssuedToken", AritServices.getInstance().samlToken.getId());
				sender.getServiceContext().setProperty(
						RampartMessageData.KEY_RAMPART_POLICY,
						loadPolicy(svcPolicy));
			} else if(this.getLoginType()!=-1) {
				options.setProperty(RampartMessageData.KEY_RAMPART_POLICY,
						loadPolicy(svcPolicy));
			}
			
		}

		
		if(endpoint!=null && !"null".equals(endpoint))
		{
			String trpUrl = getProperty("trpurl",endpoint);
			options.setProperty(org.apache.axis2.Constants.Configuration.TRANSPORT_URL,trpUrl);
		}
		
		options.setTransportInProtocol(org.apache.axis2.Constants.TRANSPORT_HTTP);
		options.setTo(new EndpointReference(endpoint));
		
		options.setProperty(org.apache.axis2.Constants.Configuration.ENABLE_MTOM, "true");
		options.setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
		// The options go on the ServiceClient because sendReceive uses them directly.
		sender.setOptions(options);		
		
		
		OMElement result = null;
		
		
		try {
			result  = sender.sendReceive(getPayload(msgout));
		} catch(Exception ex) {
			log.debug("Errore send:" + ex);
			
			// Only AxisFault is handled here; any other exception propagates unchanged.
			if (!(ex instanceof AxisFault)) throw ex;
			org.apache.axis2.AxisFault f = (org.apache.axis2.AxisFault)ex;			
			try{
				// For login types 0 and up, the fault code text is split on ':' and the second
				// piece is read as a number. "s:1001" returns the fault XML, while "s:0" or "s:-3"
				// returns just the fault message.
				if(getLoginType()>=0)				
				{	
					
					try
					{
						// the fault code text carries "prefix:number"; a positive number means an application fault
						String errore[] = f.getFaultMessageContext().
							getEnvelope().getBody().getFault().getCode()
								.getText().split(":");
						String errorCode = errore[1];
						if(Integer.parseInt(errorCode)>0)
						{
							SOAPEnvelope soapEnvelope = f.getFaultMessageContext().getEnvelope();
							if( soapEnvelope.getBody().getFault() != null ) 
							{
								return soapEnvelope.getBody().getFault().toString();
							}
							else
							{
								return soapEnvelope.toString();
							}
						}	
						else
						{
							return f.getMessage();
						}
					}catch(Exception ex2)
					{
						// Reached when the code has no colon, is not numeric or has no fault
						// message context; the fault in the last In message is tried before
						// falling back to the message text.
						try{
							sender.getLastOperationContext();
							SOAPEnvelope e = sender.getLastOperationContext().getMessageContext("In").getEnvelope();
							
							if( e.getBody().getFault() != null )
							{
								return e.getBody().getFault().toString();
							}
						}
						catch(Exception ex3)
						{
							
						}
						
						return f.getMessage();
					}
				}

				// For negative login types, a Server fault code returns the fault detail, or the
				// fault node element when there is no detail; any other code returns the message.
				if(f.getFaultCode()!=null && "server".equalsIgnoreCase(f.getFaultCode().getLocalPart()))
				{
					if(f.getDetail()!=null)
						result=f.getDetail();
					else
						result=f.getFaultNodeElement();
					return result.toString();
				}

				else
				{
					return f.getMessage();
				}
			} catch(Exception e) {
				// Any failure while reading the fault wraps the original exception.
				throw new RuntimeException(ex);
			}
			
		}


		// Reached only after a successful sendReceive, since every fault path returns or throws.
		return result.toString();
	}	

	
}
