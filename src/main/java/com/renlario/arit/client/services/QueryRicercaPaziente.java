/*
 * Wraps a caller's XML text in a SOAP 1.1 envelope, sends it to a configured endpoint through an
 * Axis2 OperationClient, and returns the reply's first body element, or a fault, as XML text. send
 * first stores the message in the msgout field, sets up options and an optional repository-based
 * context with Rampart WS-Security, and only then calls getEnvelope, which reads that field.
 * createEnvelope supplies the empty envelope that getEnvelope fills.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMNode;
import org.apache.axiom.om.impl.llom.OMDocumentImpl;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.Constants;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.util.XMLUtils;
import org.xml.sax.SAXException;

/**
 * Servizio di ricerca paziente.
 * 
 */
public class QueryRicercaPaziente extends AbstractService {

	/**
	 * Holds the request text between send and getEnvelope. send must assign it before the envelope
	 * is built, because getEnvelope reads only this field.
	 */
	private String msgout;
	
	/**
	 * Delegates with an empty second argument, which the two-argument send never reads.
	 */
	public String send(String msgout) throws Exception {
		return send(msgout, "");
	}

	/**
	 * @param msgout - Messaggio da inviare 
	 * @param cdaDocument - non utilizzato. 
	 * @throws Exception - Errore qualsiasi durante l'invio del messaggio.
	 * @return - Stringa xml risposta.
	 */
	public String send(String msgout, String cdaDocument) throws Exception{

		// Input that is null or empty fails before any client is created. Because "".equals(null)
		// is false, a null reaches the second test and is rejected there.
		if( "".equals(msgout) || msgout==null){
			throw new Exception("Empty message to send. exit!");
		}		
		this.msgout=msgout;
		log.debug("Msg inviato: "+msgout);

		Options options=new Options(); 

		Long l = new Long(this.timeout);
		options.setTimeOutInMilliSeconds(l);
	
		
		//Ottengo url WS
		String endpoint = getUri().getHost() + getToEpr();
		// The endpoint above is the URI host and the target path joined with no separator: host
		// "h" and path "/ws" give "h/ws".
		log.debug("endpoint: " + endpoint);		
		options.setAction(this.getServiceName());		
		

		ConfigurationContext configContext = null;
		ServiceClient sender =null;		

		// With a repository path, the client uses a context loaded from it. In SAML mode (login
		// type 1 or more), the Rahas token storage of the shared AritServices context is copied
		// in, and a null token aborts the call.
		if( this.repo!=null && !"".equals(this.repo)){
			configContext=getConfigurationContext(this.repo);

			if( this.getLoginType() >= 1){		
				ConfigurationContext configContextSTS = AritServices.getInstance().getConfigContext();
				if( AritServices.getInstance().samlToken == null )throw new RuntimeException("Errore TokenSAML nullo");
				Object sto=configContextSTS.getProperty("org.apache.rahas.TokenStorage");
				configContext.setProperty("org.apache.rahas.TokenStorage",sto);
			}			
			
			sender=new ServiceClient(configContext, null);	
		}else{
			sender=new ServiceClient();	
		}
		
		// Security is skipped when the policy is null, the text "null" or empty.
		if( this.svcPolicy==null || "null".equals(this.svcPolicy) || this.svcPolicy.length()<=0 ){
			//no policy
		}else{
			log.info("Using WS-Security");
			sender.engageModule("addressing");
			sender.engageModule("rampart");		
			
			// In SAML mode the token id goes into the options as customIssuedToken and the policy
			// is set on the service context. Otherwise the policy travels in the options.
			if( this.getLoginType() >= 1){	
				if( AritServices.getInstance().samlToken == null )throw new RuntimeException("Errore TokenSAML nullo");
				log.debug("AritServices.getInstance().samlToken.getId()----------------------->: "+AritServices.getInstance().samlToken.getId());
				options.setProperty("customIssuedToken", AritServices.getInstance().samlToken.getId());
				sender.getServiceContext().setProperty("rampartPolicy",loadPolicy(this.svcPolicy));				
				
			}else{
				options.setProperty("rampartPolicy",loadPolicy(this.svcPolicy));
			}
			
		}

		
	
		if( endpoint!=null && !"null".equals(endpoint) ){
			// The transport URL comes from getProperty with key trpurl, with the endpoint passed
			// as the second argument.
			String trpUrl = getProperty("trpurl", endpoint); 
			options.setProperty(Constants.Configuration.TRANSPORT_URL, trpUrl);
		}
		// The inbound transport is https only when the endpoint text begins with "https".
		if( endpoint.startsWith("https")){
			options.setTransportInProtocol("https");
		}else{
			options.setTransportInProtocol("http");
		}

		HashMap hm=new HashMap();
		hm.put("versione", "2.1");

		// Enables attachments and declares the SOAP 1.1 namespace, which matches the SOAP 1.1
		// envelope built by createEnvelope.
		options.setProperty("enableSwA", "true");
		options.setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
		options.setTo(new EndpointReference(endpoint));

		options.setProperty(Constants.Configuration.CHARACTER_SET_ENCODING, "UTF-8");						

		//costruisco il messaggio SOAP
		SOAPEnvelope requestEnvelope = this.getEnvelope();

		MessageContext requestMessageContext = new MessageContext();
		requestMessageContext.setEnvelope(requestEnvelope);
		requestMessageContext.setOptions(options);
		requestMessageContext.setProperty(Constants.Configuration.CHARACTER_SET_ENCODING, "UTF-8");


		//creo opclient ed invio
		OperationClient sendClient = sender.createClient(ServiceClient.ANON_OUT_IN_OP);
		sendClient.setOptions(options);
		sendClient.addMessageContext(requestMessageContext);
		try{
			sendClient.execute(true);
		}catch(Exception ex){
			log.error(ex,ex);
			log.error("QueryRicercaPaziente Error "+ex);
			try{
				// After a failure, the In message may still hold a reply: its fault is returned if
				// present, else the whole envelope. If no reply can be read, the original
				// exception is rethrown wrapped.
				MessageContext responseMessageContext = sendClient.getMessageContext("In");
				SOAPEnvelope responseEnvelope = responseMessageContext.getEnvelope();
				System.out.println("responseEnvelope.getBody().toString():"+responseEnvelope.getBody().toString());
				if( responseEnvelope.getBody().getFault()!=null){
					return responseEnvelope.getBody().getFault().toString();
				}else{
					return responseEnvelope.toString();	
				}
			}catch(Exception exc){
				log.error(exc,exc);
				throw new RuntimeException(ex);	
			}					
		}		
		MessageContext responseMessageContext = sendClient.getMessageContext("In");
		SOAPEnvelope responseEnvelope = responseMessageContext.getEnvelope();
		// On success the caller gets the body's first element, or the whole envelope when the body
		// has no element.
		if( responseEnvelope.getBody().getFirstElement()!=null){
			return responseEnvelope.getBody().getFirstElement().toString();	
		}else{
			return responseEnvelope.toString();	
		}
		

	}


	private SOAPEnvelope getEnvelope() throws XMLStreamException, XPathExpressionException, SAXException, IOException, ParserConfigurationException{
		log.debug("creating envelope...");

		// Encodes the request as UTF-8 bytes before parsing it into an Axiom node.
		ByteArrayInputStream reader=new ByteArrayInputStream(this.msgout.getBytes("UTF-8"));

		OMNode requestBodyOMElement = XMLUtils.toOM(reader);
		SOAPEnvelope requestEnvelope = createEnvelope();			
		SOAPBody requestBody = requestEnvelope.getBody();

		// Placing the parsed node in a built UTF-8 document lets its root element be taken out and
		// moved into the SOAP body.
		OMDocumentImpl omdoc=new OMDocumentImpl(OMAbstractFactory.getOMFactory());
		omdoc.setCharsetEncoding("UTF-8");
		omdoc.addChild(requestBodyOMElement);
		omdoc.buildNext();	

		requestBody.addChild(omdoc.getOMDocumentElement());
		requestEnvelope.build();
		log.debug("OK");
		return requestEnvelope;
	}

	private SOAPEnvelope createEnvelope() {
		SOAPFactory soapFactory;
		soapFactory = OMAbstractFactory.getSOAP11Factory();

		// Create a new SOAP envelope and add a body and a header to it.
		SOAPEnvelope envelope = soapFactory.createSOAPEnvelope();
		// Creates the body before the header; both stay empty until getEnvelope adds the payload.
		soapFactory.createSOAPBody(envelope);
		soapFactory.createSOAPHeader(envelope);		
		envelope.build();
		return envelope;
	}

}
