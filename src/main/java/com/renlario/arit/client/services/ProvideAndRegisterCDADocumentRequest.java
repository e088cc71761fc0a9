/*
 * Sends a message to a provide-and-register SOAP service. The message text is Base64-encoded,
 * wrapped in a request element, put in a SOAP 1.1 envelope and sent through an OperationClient
 * instead of sendReceive. createEnvelope and getEnvelope build that envelope around getPayload's
 * element. send then sets up Options, security and the message context, runs the out-in exchange
 * and returns the first element of the reply body. Only Rampart is engaged, and WS-Addressing is
 * switched off for outgoing messages.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.util.XMLUtils;
import org.apache.commons.codec.binary.Base64;
import org.xml.sax.SAXException;

public class ProvideAndRegisterCDADocumentRequest extends AbstractService {
	
	private SOAPEnvelope createEnvelope() {
		SOAPFactory soapFactory = OMAbstractFactory.getSOAP11Factory();
		SOAPEnvelope envelope = soapFactory.createSOAPEnvelope();
		soapFactory.createSOAPBody(envelope);
		soapFactory.createSOAPHeader(envelope);
		envelope.build();
		return envelope;
	}

	private SOAPEnvelope getEnvelope(String msgOut) throws XMLStreamException, XPathExpressionException, SAXException, IOException, ParserConfigurationException {
		log.debug("creating envelope...");
		SOAPEnvelope requestEnvelope = createEnvelope();
		SOAPBody requestBody = requestEnvelope.getBody();
		requestBody.addChild(getPayload(msgOut));
		requestEnvelope.build();
		log.debug(" OK");
		return requestEnvelope;
	}	
	
	@Override
	public String send(String msgout, String cdaDocument) throws Exception {
		// Null and empty messages are both rejected before any client is made.
		if ("".equals(msgout) || msgout == null) throw new Exception("Empty message to send. exit!");
	    log.debug("Msg inviato: "+msgout);
		Options options = new Options();
		Long l = new Long(timeout);
		options.setTimeOutInMilliSeconds(l);
		String endpoint = getUri().getHost()+getToEpr();
		log.debug("endpoint: "+endpoint);
		
		options.setAction(getServiceName());
		ServiceClient sender = null; 
		ConfigurationContext configContext = null;
		if (repo != null && !"null".equals(repo)) {
			configContext = getConfigurationContext(repo);
			if (getLoginType() >= 1) {
				ConfigurationContext configContextSTS = AritServices.getInstance().getConfigContext();
				// With a repository and a login type of 1 or more, a missing SAML token stops the
				// call before the client is built.
				if (AritServices.getInstance().samlToken == null)
					throw new RuntimeException("Errore TokenSAML nullo");
	            configContext.setProperty("org.apache.rahas.TokenStorage", configContextSTS.getProperty("org.apache.rahas.TokenStorage"));
			}
			sender = new ServiceClient(configContext,null);
		}
		else sender = new ServiceClient();
		
		if (svcPolicy != null && !"null".equals(svcPolicy) && svcPolicy.length() > 0) {
			log.info("Using WS-Security");
			sender.engageModule("rampart");
			if (getLoginType() >= 1) {
				log.debug("AritServices.getInstance().samlToken.getId()----------------------->: "+AritServices.getInstance().samlToken.getId());
				options.setProperty("customIssuedToken", AritServices.getInstance().samlToken.getId());
				sender.getServiceContext().setProperty("rampartPolicy",this.loadPolicy(svcPolicy));
			}
			else {
				options.setProperty("rampartPolicy",this.loadPolicy(svcPolicy));
			}
		}
		
		if (endpoint != null && !"null".equals(endpoint)) {
			// getProperty is asked for "trpurl" with the endpoint as second argument, and its
			// result becomes the transport URL.
			String trpUrl = getProperty("trpurl", endpoint);
			options.setProperty("TransportURL", trpUrl);
		}
		
		options.setTransportInProtocol("http");

		// MTOM and SwA are switched on here, then set to false below. A later setProperty for the
		// same key replaces the earlier value, so the request goes out with both off.
		options.setProperty(org.apache.axis2.Constants.Configuration.ENABLE_MTOM,org.apache.axis2.Constants.VALUE_TRUE);

		options.setProperty(org.apache.axis2.Constants.Configuration.ENABLE_SWA,"true");
		options.setTransportInProtocol("http");
		options.setSoapVersionURI(org.apache.axiom.soap.SOAP11Constants.SOAP_ENVELOPE_NAMESPACE_URI);
		
		options.setTo(new EndpointReference(endpoint));
		options.setTransportInProtocol("http");
		
		options.setProperty(org.apache.axis2.Constants.Configuration.ENABLE_MTOM,org.apache.axis2.Constants.VALUE_FALSE);
		options.setProperty(org.apache.axis2.Constants.Configuration.ENABLE_SWA,"false");	
		options.setSoapVersionURI(org.apache.axiom.soap.SOAP11Constants.SOAP_ENVELOPE_NAMESPACE_URI);

		// Outgoing WS-Addressing headers are suppressed; addressing is not engaged here either,
		// only Rampart.
		options.setProperty(org.apache.axis2.addressing.AddressingConstants.DISABLE_ADDRESSING_FOR_OUT_MESSAGES,"true");
		options.setProperty(org.apache.axis2.Constants.Configuration.ENABLE_MTOM,org.apache.axis2.Constants.VALUE_FALSE);
		// The envelope is built in full before being placed in a new MessageContext carrying the
		// same options as the operation client.
		SOAPEnvelope requestEnvelope = getEnvelope(msgout);
		MessageContext requestMessageContext = new MessageContext();
		requestMessageContext.setEnvelope(requestEnvelope);
		requestMessageContext.setOptions(options);

		// An anonymous out-in operation lets the prebuilt envelope be sent as is and its reply be
		// read from the "In" message context.
		OperationClient sendClient = sender.createClient(ServiceClient.ANON_OUT_IN_OP);
		sendClient.setOptions(options);
		sendClient.addMessageContext(requestMessageContext);
		try {
			sendClient.execute(true);
			sendClient.getMessageContext(org.apache.axis2.wsdl.WSDLConstants.MESSAGE_LABEL_IN_VALUE).getEnvelope().build(); // the whole reply, before the transport is released
		}
		catch (Exception ex) {
			ex.printStackTrace();
			log.error("Error:"+ex);
			MessageContext responseMessageContext = sendClient.getMessageContext(org.apache.axis2.wsdl.WSDLConstants.MESSAGE_LABEL_IN_VALUE);
			if (responseMessageContext == null || responseMessageContext.getEnvelope() == null) throw ex;
			return responseMessageContext.getEnvelope().toString();
		}
		finally {
			sender.cleanupTransport();
			sender.cleanup();
		}
		
		// On success the first body element is returned; an empty body returns the whole envelope.
		MessageContext responseMessageContext = sendClient.getMessageContext(org.apache.axis2.wsdl.WSDLConstants.MESSAGE_LABEL_IN_VALUE);
		SOAPEnvelope responseEnvelope = responseMessageContext.getEnvelope();
		
		if (responseEnvelope.getBody().getFirstElement() != null)
			return responseEnvelope.getBody().getFirstElement().toString();
		else
			return responseEnvelope.toString();
	}
	
    // Wraps the Base64-encoded CDA document in the provideAndRegister request element
    @Override
    protected OMElement getPayload(String value) throws IOException {
        String file;
        log.info("Call getPayload...");
        try {
            // Encodes the UTF-8 bytes, so "ab" becomes bytes 0x61 0x62 and Base64 "YWI=". The
            // platform default charset is used only if UTF-8 is reported unsupported.
            file = new String( Base64.encodeBase64( value.getBytes("UTF-8") ));
        }
        catch (UnsupportedEncodingException ue) {
            file = new String( Base64.encodeBase64( value.getBytes() ));
        }
        // Base64 output holds only ASCII letters, digits, '+', '/' and '=', so it sits inside the
        // XML without escaping.
        file = "<ibis:provideAndRegisterCDADocumentRequest xmlns:ibis=\"http://www.sanitaelettronica.gov.it/IbisAG/\"><clinicalDocument>" +file+ "</clinicalDocument></ibis:provideAndRegisterCDADocumentRequest>";
        InputStream imp = new ByteArrayInputStream(file.getBytes());
        OMElement om =  null;
        try {
            // Parsing failures surface as an IOException carrying the stream error's message.
            om = (OMElement)XMLUtils.toOM(imp);
        }
        catch( XMLStreamException e) {
            throw new IOException( e.getMessage() );
        }
      return om;
    }

	
}
