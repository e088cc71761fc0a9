/*
 * Sends a SOAP 1.2 request that wraps the caller's XML message in an
 * ihe:ProvideAndRegisterDocumentSetRequest element and returns the reply as a string. When
 * document bytes are given, it also adds them as an MTOM-optimized ihe:Document child.
 * send(String, byte[]) does all the work, and the other two overloads only convert their input
 * before calling it. That method stores the message in the msgout field, which getEnvelope and
 * getAttachment read later, so the field must be set before the envelope is built. getEnvelope
 * calls getProvideAndRegisterDocumentSetRequest, which calls getAttachment only when bytes are
 * present.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import java.io.IOException;
import java.io.StringReader;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.axiom.attachments.ByteArrayDataSource;
import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.OMNode;
import org.apache.axiom.om.OMText;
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
import org.apache.rampart.RampartMessageData;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DocumentRepository_ProvideAndRegisterDocumentSetB extends AbstractService {

	/**
	 * Request XML of the current send call; send sets it and the envelope builders read it, so one
	 * instance can carry only one send at a time.
	 */
	private String msgout;
	
	public DocumentRepository_ProvideAndRegisterDocumentSetB() {
			
	}
	
	public String send(String msgout) throws Exception {
		// A null byte array means no ihe:Document element is added to the request.
		return send(msgout,(byte[]) null);
	}

	public String send(String msgout,String document) throws Exception {
		// The text is encoded as UTF-8 bytes before it is attached.
		return  send(msgout,document.getBytes("UTF-8"));
	}
	
	public String send(String msgout,byte[] cdaDocument) throws Exception {
		// An empty or null message is rejected; "".equals(null) is false, so a null message
		// reaches the second test without throwing.
		if("".equals(msgout) || msgout == null)
			throw new Exception("Empty message to send. exit!");
		this.msgout=msgout;
		
		log.debug("Msg inviato: "+msgout );
		
		ServiceClient sender;
		Options options = new Options();
		// timeout is an inherited field and becomes the client's wait limit in milliseconds.
		Long l = new Long(timeout);
		options.setTimeOutInMilliSeconds(l);
		// Host and path are joined as plain text, so the path must bring its own separator: host
		// example.org and path /repo give example.org/repo.
		String endpoint = getUri().getHost() + getToEpr();
		
		log.debug("endpoint: "+endpoint );
		
		options.setAction(getServiceName() );
		
		ConfigurationContext configContext = null;
		// A null repo or the literal text "null" both mean no Axis2 repository, which gives a
		// client with default configuration.
		if (repo == null || "null".equals(repo))
			sender = new ServiceClient();
		else {
			configContext = getConfigurationContext(repo);

			// For login types of 1 or more, the token storage of the STS configuration context
			// held by AritServices is copied in, so this client shares the storage that holds the
			// SAML token; a null token stops the call first.
			if (this.getLoginType() >= 1) {
				ConfigurationContext configContextSTS = AritServices.getInstance()
						.getConfigContext();
				
				if(AritServices.getInstance().samlToken == null)
					throw new RuntimeException("Errore TokenSAML nullo");

				configContext.setProperty(
						"org.apache.rahas.TokenStorage",
						configContextSTS
								.getProperty("org.apache.rahas.TokenStorage"));
			}

			sender = new ServiceClient(configContext, null);
		}
		
		

		// A policy that is null, the text "null" or empty disables WS-Security; otherwise the
		// addressing and rampart modules are engaged before the policy is set.
		if (svcPolicy != null && !"null".equals(svcPolicy) && svcPolicy.length() > 0) {
			// We are using WS-Security
			log.info("Using WS-Security");
			sender.engageModule("addressing");
			sender.engageModule("rampart");

			// For login types of 1 or more, the policy goes on the service context and the SAML
			// token id is passed as customIssuedToken; for lower types, the policy goes on the
			// options instead.
			if (this.getLoginType() >= 1) {
				log.debug("AritServices.getInstance().samlToken.getId()----------------------->: "+AritServices.getInstance().samlToken.getId());
				options.setProperty("customIssuedToken", AritServices.getInstance().samlToken.getId());
				sender.getServiceContext().setProperty(
						RampartMessageData.KEY_RAMPART_POLICY,
						loadPolicy(svcPolicy));
			} else {
				options.setProperty(RampartMessageData.KEY_RAMPART_POLICY,
						loadPolicy(svcPolicy));
			}
			
		}

		
		if(endpoint!=null && !"null".equals(endpoint))
		{
			// The transport URL can differ from the To address set below, because it is whatever
			// getProperty returns for trpurl with the endpoint given as second argument.
			String trpUrl = getProperty("trpurl",endpoint);
			options.setProperty(org.apache.axis2.Constants.Configuration.TRANSPORT_URL,trpUrl);
		}
		
		options.setTransportInProtocol(org.apache.axis2.Constants.TRANSPORT_HTTP);
		
		// MTOM and SwA let the optimized Document text travel as a binary MIME part rather than
		// inline base64.
		options.setProperty(org.apache.axis2.Constants.Configuration.ENABLE_MTOM, "true");
		options.setProperty(org.apache.axis2.Constants.Configuration.ENABLE_SWA, "true");
		// SOAP 1.2, matching the factory used in createEnvelope.
		options.setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
		options.setTo(new EndpointReference(endpoint));
		
		// Reads the msgout field set above.
		SOAPEnvelope requestEnvelope =  getEnvelope(cdaDocument);

		MessageContext requestMessageContext = new MessageContext();
		requestMessageContext.setEnvelope(requestEnvelope);
		requestMessageContext.setOptions(options);
		
		// An out-in operation client keeps the response MessageContext reachable under "In", both
		// after success and in the error path below.
		OperationClient sendClient = sender.createClient(ServiceClient.ANON_OUT_IN_OP);

		sendClient.setOptions(options);
		sendClient.addMessageContext(requestMessageContext);
		
		try {
			
			// true makes the call block until the response has arrived.
			sendClient.execute(true);
		} catch(Exception ex) {
			
			log.error("DocumentRepository_ProvideAndRegisterDocumentSetB Error "+ex);
			
			// on failure, hand back the fault (or the whole envelope) received from the server
			try {
				// When the server answered with a fault, the incoming message context holds it,
				// and its fault element, or the whole envelope if the body has no fault, is
				// returned instead of an exception.
				MessageContext responseMessageContext = sendClient.getMessageContext("In");
				
				SOAPEnvelope responseEnvelope = responseMessageContext .getEnvelope();
				
				System.out.println("responseEnvelope.getBody().toString():"+responseEnvelope.getBody().toString());
				
				if( responseEnvelope.getBody().getFault() != null )
				{
					return responseEnvelope.getBody().getFault().toString();
				}
				else
				{
					return responseEnvelope.toString();
				}
			}catch(Exception exc)
			{
				// If no response can be read, for instance because there is no In context, the
				// original exception is rethrown wrapped.
				exc.printStackTrace();
				throw new RuntimeException(ex);
			}
		}

		
		MessageContext responseMessageContext = sendClient.getMessageContext("In");

		SOAPEnvelope responseEnvelope = responseMessageContext
		.getEnvelope();

		// On success the first body element is returned; an empty body gives the whole envelope.
		if( responseEnvelope.getBody().getFirstElement() != null ) 
		{
			
			return responseEnvelope.getBody().getFirstElement().toString();
		}
		else
		{
			return responseEnvelope.toString();
		}
	}
	
	/**
	 * Namespace shared by both ihe elements built here. Its equals returns true only when the
	 * first argument is non-null and equals the second, without looking at this namespace's prefix
	 * or URI.
	 */
	private OMNamespace iheNameSpace = new OMNamespace() {
		public String getPrefix() {
			return "ihe";
		}
		public String getNamespaceURI() {
			return "urn:ihe:iti:xds-b:2007";
		}
		public String getName() {
			return "ihe";
		}
		public boolean equals(String arg0, String arg1) {
			if (arg0 != null && arg0.equals(arg1))
				return true;
			else
				return false;
		}
	};
	
	/**
	 * Reads the id and mimeType of the ExtrinsicObject in msgout so the binary part carries that
	 * id and content type. For example, ExtrinsicObject id="Doc01" mimeType="text/xml" yields
	 * ihe:Document id="Doc01" holding the bytes typed text/xml.
	 */
	private	OMElement getAttachment( byte[] cdaDocument
			) throws SAXException, IOException,
			ParserConfigurationException, XPathExpressionException { 
	
		log.debug("Creating attachment...");
		
		OMFactory oMFactory = OMAbstractFactory.getOMFactory();
		OMElement documentNode = oMFactory.createOMElement("Document",
				iheNameSpace);
		
		InputSource is = new InputSource(new StringReader(msgout));

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities and external DTDs are not loaded while the
		// message is parsed.
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		documentBuilderFactory.setExpandEntityReferences(false);
		Document doc = documentBuilderFactory
				.newDocumentBuilder().parse(is);

		XPath xpath = XPathFactory.newInstance().newXPath();

		
		// With several ExtrinsicObject elements only the first in document order is used; with
		// none, both the id and mimeType come back as empty strings.
		String cdaDocumentId = xpath.evaluate("//*[local-name()='ExtrinsicObject']/@id", doc);
				
		
		String cdaDocumentType = xpath.evaluate("//*[local-name()='ExtrinsicObject']/@mimeType", doc);
		
		
		documentNode.addAttribute(oMFactory.createOMAttribute("id", null,
				cdaDocumentId));

		// the document goes out as an optimized (MTOM) binary part
		DataSource dataSource =  new ByteArrayDataSource(cdaDocument, cdaDocumentType);
		DataHandler dataHandler = new DataHandler(dataSource);
		// true marks the text as optimizable, so with MTOM enabled it is serialized as an
		// attachment.
		OMText textData = oMFactory.createOMText(dataHandler, true);
		
		documentNode.addChild(textData);
		return documentNode;

	}
	
	/**
	 * The parsed request body comes first, then the Document element when bytes are present; with
	 * null bytes the request carries just the parsed message.
	 */
	private OMElement getProvideAndRegisterDocumentSetRequest(OMNode requestBody
			, byte[] cdaDocument) throws XPathExpressionException, SAXException,
			IOException, ParserConfigurationException {

		log.debug("Creating soap body");
		
		OMFactory fac = OMAbstractFactory.getOMFactory();
		OMElement documentRequest = fac.createOMElement(
				"ProvideAndRegisterDocumentSetRequest", iheNameSpace);

		documentRequest.addChild(requestBody);

		if( cdaDocument != null )
			documentRequest.addChild(getAttachment( cdaDocument));

		return documentRequest;

	}
	
	private SOAPEnvelope getEnvelope( byte[] cdaDocument
			) throws XMLStreamException, XPathExpressionException,
			SAXException, IOException, ParserConfigurationException {
		log.debug("creating envelope...");
		
		StringReader reader = new StringReader(msgout);
		
		// The caller's XML is parsed into an Axiom node that becomes the first child of the
		// request element.
		OMNode requestBodyOMElement = XMLUtils.toOM(reader);
		
		SOAPEnvelope requestEnvelope = createEnvelope();
		SOAPBody requestBody = requestEnvelope.getBody();
		
		requestBody.addChild(getProvideAndRegisterDocumentSetRequest(requestBodyOMElement,cdaDocument));
		
		// build() reads the rest of the parsed input so the tree is complete before it is sent.
		requestEnvelope.build();
		log.debug(" OK");
		return requestEnvelope;
	}

	/**
	 * Empty SOAP 1.2 envelope with a body and a header; getEnvelope fills the body.
	 */
	private SOAPEnvelope createEnvelope() {
		SOAPFactory soapFactory = OMAbstractFactory.getSOAP12Factory();
		SOAPEnvelope envelope = soapFactory.createSOAPEnvelope();
		soapFactory.createSOAPBody(envelope);
		soapFactory.createSOAPHeader(envelope);
		envelope.build();
		return envelope;
	}

}
