/*
 * Sends an XML request string through an Axis2 ServiceClient's sendReceive and returns the reply
 * element as text. It uses repository, SAML token storage and Rampart policy setup. An AxisFault
 * is turned into a returned string, chosen by login type and the number in the fault code. Other
 * errors and failures while building that string escape as exceptions. The finally block cleans up
 * the transport on every path.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axis2.AxisFault;
import org.apache.axis2.Constants;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

/**
 * Service per la ricerca dei documenti. 
 * 
 */
public class RicercaDocumenti extends AbstractService {

	public String send(String msgout) throws Exception{
		
		// A null or empty message is rejected before any client setup.
		if( "".equals(msgout) || msgout==null){
			throw new Exception("Empty message to send. exit!");
		}
		
		log.debug("Msg inviato: "+msgout);

		Options options=new Options(); 
		Long l = new Long(this.timeout);
		options.setTimeOutInMilliSeconds(l);

		
		//Ottengo url WS
		String endpoint = getUri().getHost() + getToEpr();
		log.debug("endpoint: " + endpoint);		
		options.setAction(this.getServiceName());
		

		ConfigurationContext configContext = null;
		ServiceClient sender =null;
		// Here a repository set to the text "null" counts as absent. In SAML mode, token storage
		// is copied from the shared AritServices context.
		if( this.repo!=null && !"null".equals(this.repo)){
			configContext=getConfigurationContext(this.repo);
			if( this.getLoginType() >= 1){		
				ConfigurationContext configContextSTS = AritServices.getInstance().getConfigContext();
				Object sto=configContextSTS.getProperty("org.apache.rahas.TokenStorage");
				configContext.setProperty("org.apache.rahas.TokenStorage",sto);
			}
			sender=new ServiceClient(configContext, null);	
		}else{
			sender=new ServiceClient();	
		}	
		
		if( this.svcPolicy==null || "null".equals(this.svcPolicy) || this.svcPolicy.length()<=0 ){
			//no policy
		}else{
			log.info("Using WS-Security");
			sender.engageModule("addressing");
			sender.engageModule("rampart");		
			
			// SAML mode puts the token id in the options and the policy on the service context.
			// Other login types put the policy in the options.
			if( this.getLoginType() >= 1){	
				log.debug("AritServices.getInstance().samlToken.getId()----------------------->: "+AritServices.getInstance().samlToken.getId());
				options.setProperty("customIssuedToken", AritServices.getInstance().samlToken.getId());
				sender.getServiceContext().setProperty("rampartPolicy",loadPolicy(this.svcPolicy));				
				
			}else{
				options.setProperty("rampartPolicy",loadPolicy(this.svcPolicy));
			}
		
		}

		if( endpoint!=null && !"null".equals(endpoint) ){
			String trpUrl = getProperty("trpurl", endpoint);
			options.setProperty(Constants.Configuration.TRANSPORT_URL, trpUrl);
		}
		// The inbound transport is http regardless of the endpoint.
		options.setTransportInProtocol("http");
		
		
		options.setTo(new EndpointReference(endpoint));
		sender.setOptions(options);
		
		OMElement result = null;
		try {
			result = sender.sendReceive(getPayload(msgout));
			result.build(); // letta tutta prima di rilasciare il trasporto
		}
		catch (Exception ex){
			ex.printStackTrace();
			log.debug("Errore send:"+ex);
			// Only an AxisFault is converted to a returned string; anything else propagates once
			// the finally block has run.
			if( !(ex instanceof AxisFault) ) throw ex;
			AxisFault f = (AxisFault)ex;
			try{				
				// For a negative login type, a fault code whose local part is "server" yields its
				// detail, or the fault node when there is no detail. Other codes yield the fault
				// message.
				if( this.getLoginType() < 0){
					if( f.getFaultCode()!=null && "server".equalsIgnoreCase(f.getFaultCode().getLocalPart())){
						if( f.getDetail()!=null ){
							result=f.getDetail();
						}else{
							result=f.getFaultNodeElement();
						}
						return result.toString();
					}else{
						return f.getMessage();	
					}					
				}else{
					try{
						// il codice di errore numerico segue il primo ':' del fault code
						String code = f.getFaultMessageContext().getEnvelope().getBody().getFault().getCode().getText();
						// For example, code text "ns:12" gives "12", which is above zero, so the
						// fault element is returned, while "ns:0" returns the message. Text with
						// no ':' or no number after it throws and falls to the catch below.
						String []errore = code.split(":");
						String errorCode = errore[1];
						if( Integer.parseInt(errorCode)>0 ){
							SOAPEnvelope soapEnvelope = f.getFaultMessageContext().getEnvelope();
							if( soapEnvelope.getBody().getFault()!=null){
								return soapEnvelope.getBody().getFault().toString();
							}else{
								return soapEnvelope.toString();
							}
						}else{
							return f.getMessage();
						}
					}
					catch (Exception ex1){
						try{
							// The fallback takes the fault from the last operation's In message.
							// If there is none or it cannot be read, the fault message is
							// returned.
							sender.getLastOperationContext();
							SOAPEnvelope  e = sender.getLastOperationContext().getMessageContext("In").getEnvelope();
							if( e.getBody().getFault()!=null ){
								return e.getBody().getFault().toString();
							}
						}
						catch (Exception exx){ }
						return f.getMessage();	
					}					
				}
				
				
			}catch(Exception exe){
				exe.printStackTrace();	
				// Errors while building the reply string, such as a missing detail and fault node,
				// are rethrown wrapping the original fault.
				throw new RuntimeException(ex);				
			}

			
		}	
		finally{
			// Runs on every path, including the returns inside the catch.
			sender.cleanupTransport();
			sender.cleanup();
		}
		return result.toString();

	}

}
