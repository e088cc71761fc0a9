/*
 * Client for a stored-query request that sends the XML message as SOAP 1.2 and returns the reply,
 * or a fault rendered as text, as a string; any document argument is ignored. When a repository is
 * set, it uses the shared Axis2 configuration. For login codes 1 and up, it also borrows the token
 * storage held by AritServices' context. Fault handling depends on the login code and falls back
 * in steps to the last received message and finally to the fault message.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.util.XMLUtils;
import org.xml.sax.SAXException;

public class DocumentRegistryStoredQuery extends AbstractService {

	
	public String send(String msgout, String cda) throws Exception {

		return send(msgout);

	}
	
	public String send(String msgout) throws Exception {
		
		// A null or empty message is rejected before any network work; equals on the literal
		// cannot throw on null.
		if ("".equals(msgout) || msgout == null) {
			throw new Exception("Empty message to send. exit!");
		}
		
		log.debug("Msg inviato: " + msgout);
		
		Options options = new Options();
		Long l = new Long(timeout);
		options.setTimeOutInMilliSeconds(l.longValue());
		
		String endpoint =this.getUri().getHost() + this.getToEpr();
		
		log.debug("endpoint: " + endpoint);
		
		options.setAction(this.getServiceName());
		ConfigurationContext configContext = null;
		
		ServiceClient sender = null;
		
		// A repository path that is null or literally "null" selects the default configuration
		// instead.
		if (repo!=null&&!"null".equals(repo)){
			configContext = getConfigurationContext(repo);
			if (getLoginType()>=1) {	    			
    			// Copying the token storage property makes tokens stored through the AritServices
    			// context visible to this client's context.
    			ConfigurationContext configContextSTS = AritServices.getInstance().getConfigContext();
    			//STORAGE DEI TOKEN	
    			configContext.setProperty("org.apache.rahas.TokenStorage", configContextSTS.getProperty("org.apache.rahas.TokenStorage"));
			}
			sender = new ServiceClient(configContext, null);
		}else {
			sender = new ServiceClient();
		}
		if (svcPolicy!=null&&!"null".equals(svcPolicy)&&svcPolicy.length()>0) {
    		log.info("Using WS-Security");
    		sender.engageModule("addressing");
    		sender.engageModule("rampart");

    		if (getLoginType()>=1) {
    			log.debug("AritServices.getInstance().samlToken.getId()----------------------->: "+ AritServices.getInstance().samlToken.getId());
    			
    			options.setProperty("customIssuedToken", AritServices.getInstance().samlToken.getId());				
    			sender.getServiceContext().setProperty("rampartPolicy", loadPolicy(svcPolicy));
    		}else {
    			options.setProperty("rampartPolicy", loadPolicy(svcPolicy));		
    		} 
		}

		if (endpoint!=null&&!"null".equals(endpoint)){
			String trpUrl = getProperty("trpurl", endpoint);
			options.setProperty("TransportURL", trpUrl);				
		}

		
		
		options.setTransportInProtocol("http");
		options.setTo(new EndpointReference(endpoint));
		
		// Forces a SOAP 1.2 envelope for this request.
		options.setSoapVersionURI(org.apache.axiom.soap.SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI);
		sender.setOptions(options);
				
		OMElement result = null;
		try {
			
			result = sender.sendReceive(getPayload(msgout));
			
		}catch (Exception ex) {
			//anche l'eccezione viene tornata come messaggio ma dentro il FaultDetail
			log.debug("Errore send:"+ex);
			if (!(ex instanceof AxisFault)) throw ex;
			AxisFault f= (AxisFault)ex;
			try{
				// For login codes below zero, a fault with code "server" counts as a reply,
				// returning its detail or else its fault node element; other codes return only the
				// fault message.
				if (getLoginType() < 0) {
					if (f.getFaultCode()!=null&&"server".equalsIgnoreCase(f.getFaultCode().getLocalPart())){ 
						if (f.getDetail()!= null) {
							result = f.getDetail();							
						}else {
							result =f.getFaultNodeElement();
						}
						return result.toString();
					}else{
						return f.getMessage();
					}
				}else {
					try {
						// The code text is split on ':' and the second part is parsed. For
						// example, "prefix:3" gives 3 and returns the fault element, while
						// "prefix:0" returns just the message; text with no colon or no number
						// drops to the fallback below.
						String[] errore = f.getFaultMessageContext().getEnvelope().getBody().getFault().getCode().getText().split(":");
						String errorCode = errore[1];
						if (Integer.parseInt(errorCode)>0) { //se codice di errore maggiore di zero 
							SOAPEnvelope soapEnvelope = f.getFaultMessageContext().getEnvelope();
							if (soapEnvelope.getBody().getFault()!=null) {
								return soapEnvelope.getBody().getFault().toString();
							}else {
								return soapEnvelope.toString();
							}
						}else{
							return f.getMessage();
						}
					}catch (Exception ex1) {
						try {
							// The fallback reads the envelope of the last incoming message and
							// returns its fault if present; otherwise it returns the fault
							// message.
							sender.getLastOperationContext();
							SOAPEnvelope e1 = sender.getLastOperationContext().getMessageContext("In").getEnvelope();
							if (e1.getBody().getFault()!=null) {
								return e1.getBody().getFault().toString();
							}
						}catch (Exception ex3) {
						}
						return f.getMessage();
					}				
				}
			} catch (Exception e) {
				// Any exception raised while inspecting the fault is replaced by a wrap of the
				// original send exception.
				throw new RuntimeException(ex);
			}
		}

		return result.toString();

}



	
	/**
	 * Builds a SOAP 1.2 envelope with a body and header and puts the parsed message in the body.
	 * getBytes here uses the platform default charset, unlike getPayload.
	 */
	private SOAPEnvelope getEnvelope(String msgout) throws XMLStreamException, XPathExpressionException, SAXException, IOException, ParserConfigurationException {
		log.debug("creating envelope...");
		SOAPFactory soapFactory = OMAbstractFactory.getSOAP12Factory();
		SOAPEnvelope soapEnvelope = soapFactory.createSOAPEnvelope();
		soapFactory.createSOAPBody(soapEnvelope);
		soapFactory.createSOAPHeader(soapEnvelope);

		soapEnvelope.build();
		SOAPBody requestBody = soapEnvelope.getBody();
		requestBody.addChild(XMLUtils.toOM(new ByteArrayInputStream((msgout).getBytes())));

		soapEnvelope.build();

		log.debug(" OK");
		return soapEnvelope;
	}
	
}
