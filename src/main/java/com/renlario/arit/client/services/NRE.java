/*
 * Sends a message as the body of a SOAP 1.1 request over Axis2 with preemptive HTTP basic
 * authentication and returns the reply's first body element as a string. send stores the message
 * in msgout and sets a fixed action, transport URL, protocol and encoding. getEnvelope then parses
 * msgout as XML and places it in a new envelope from createEnvelope. No repository or WS-Security
 * policy is used, and a failed exchange returns any fault or envelope that came back.
 */
package com.renlario.arit.client.services;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMNode;
import org.apache.axiom.om.impl.llom.OMDocumentImpl;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.axis2.util.XMLUtils;
import org.apache.axis2.wsdl.WSDLConstants;
import org.xml.sax.SAXException;

public class NRE extends AbstractService{

	private String msgout;

	/**
	 * Passes an empty document, which send does not read.
	 */
	public String send(String msg) throws Exception {
		return send(msg,"");
	}

	public String send(String msg, String cdaDocument) throws Exception {

		if ("".equals(msg) || msg == null)
			throw new Exception("Empty message to send. exit!");

		this.msgout = msg;
		log.debug("Msg inviato: "+msg);

		Options opt = new Options();

		final Long l = new Long(timeout);
		opt.setTimeOutInMilliSeconds(l);

		// Host and target path are joined with no separator; a leading https selects the https
		// transport below.
		String endpoint =  getUri().getHost() + getToEpr();
		log.debug("endpoint: " + endpoint);

		opt.setAction("http://lottorichiesta.wsdl.nre.mirsac.sanita.finanze.it/LottoRichiesta");

		ConfigurationContext configContext = null;
		ServiceClient sender = null;

		sender = new ServiceClient();

		if(endpoint != null && ! "null".equals(endpoint)){
			String trpUrl = getProperty("trpurl", endpoint);
			opt.setProperty("TransportURL", trpUrl);
		}
		
		if( endpoint.startsWith("https") )
			opt.setTransportInProtocol("https");
		else
			opt.setTransportInProtocol("http");
		
		opt.setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
		opt.setTo(new EndpointReference(endpoint));

		// Preemptive mode sends the credentials with the first request instead of waiting for a
		// challenge.
		HttpTransportProperties.Authenticator auth = new HttpTransportProperties.Authenticator();
		auth.setPreemptiveAuthentication(true);
		auth.setUsername("YOUR_USERNAME");
		auth.setPassword("YOUR_PASSWORD");
		opt.setProperty(org.apache.axis2.transport.http.HTTPConstants.AUTHENTICATE, auth);
		opt.setProperty(org.apache.axis2.Constants.Configuration.CHARACTER_SET_ENCODING, "UTF-8");

		// Must run after msgout is assigned, since getEnvelope parses it.
		SOAPEnvelope requestEnvelope = getEnvelope();
		MessageContext requestMessageContext = new MessageContext();
		requestMessageContext.setEnvelope(requestEnvelope);
		requestMessageContext.setOptions(opt);
		requestMessageContext
		.setProperty(org.apache.axis2.Constants.Configuration.CHARACTER_SET_ENCODING, "UTF-8");

		OperationClient sendClient = sender.createClient(ServiceClient.ANON_OUT_IN_OP);
		// Set up execution chain for message ctx
		sendClient.setOptions(opt);
		sendClient.addMessageContext(requestMessageContext);

		try {
			sendClient.execute(true);
		} catch (Exception ex) {
			log.error(ex, ex);
			log.error("QueryRicercaPaziente Error " + ex);
			// If a reply arrived despite the failure, its fault element or whole envelope is
			// returned; otherwise the original exception is rethrown wrapped.
			try {
				MessageContext responseMessageContext = sendClient
				.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
				SOAPEnvelope responseEnvelope = responseMessageContext.getEnvelope();
				System.out.println("responseEnvelope.getBody().toString():"
						+ responseEnvelope.getBody().toString());
				if (responseEnvelope.getBody().getFault() != null)
					return responseEnvelope.getBody().getFault().toString();
				else
					return responseEnvelope.toString();
			} catch (Exception e) {
				log.error(e, e);
				throw new RuntimeException(ex);
			}
		}

		MessageContext responseMessageContext = sendClient
		.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
		SOAPEnvelope responseEnvelope = responseMessageContext.getEnvelope();
		// The whole first body element is serialised, so the caller receives its XML and not just
		// its text; an empty body returns the whole envelope.
		if (responseEnvelope.getBody().getFirstElement() != null) {
			return responseEnvelope.getBody().getFirstElement().toString();
		}

		return responseEnvelope.toString();
	}

	private SOAPEnvelope getEnvelope() throws XMLStreamException,
	XPathExpressionException, SAXException, IOException,
	ParserConfigurationException {
		log.debug("creating envelope...");

		// msgout must be well-formed XML; it is encoded as UTF-8 and parsed into an Axiom node.
		ByteArrayInputStream reader = new ByteArrayInputStream(msgout.getBytes("UTF-8"));

		OMNode requestBodyOMElement = XMLUtils.toOM(reader);

		SOAPEnvelope requestEnvelope = createEnvelope();
		SOAPBody requestBody = requestEnvelope.getBody();
		// The parsed node is placed in a UTF-8 document first, so that document's element can be
		// taken and added to the request body.
		OMDocumentImpl omdoc = new OMDocumentImpl(OMAbstractFactory.getOMFactory());
		omdoc.setCharsetEncoding("UTF-8");
		omdoc.addChild(requestBodyOMElement);
		omdoc.buildNext();
		requestBody.addChild(omdoc.getOMDocumentElement());
		requestEnvelope.build();
		log.debug("OK");
		return requestEnvelope;
	}

	/**
	 * Returns a fully built SOAP 1.1 envelope with an empty header and body for getEnvelope to
	 * fill.
	 */
	private SOAPEnvelope createEnvelope() {
		SOAPFactory soapFactory = OMAbstractFactory.getSOAP11Factory();
		SOAPEnvelope envelope = soapFactory.createSOAPEnvelope();
		soapFactory.createSOAPBody(envelope);
		soapFactory.createSOAPHeader(envelope);
		envelope.build();
		return envelope;
	}

}
