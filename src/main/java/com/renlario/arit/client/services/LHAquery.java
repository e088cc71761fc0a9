/*
 * Sends a caller's message as a SOAP 1.1 request through Axis2 and returns a string taken from the
 * reply. send stores the message in msgout and sets the timeout, action, transport and encoding
 * options. It then asks the subclass's getEnvelope for the request, which can read msgout because
 * it was set first. A configured repository supplies the client's configuration context, and a
 * security policy engages Rampart, sharing SAML token state with the AritServices singleton for
 * login types of one or more.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.wsdl.WSDLConstants;
import org.xml.sax.SAXException;

public abstract class LHAquery extends AbstractService{

	/**
	 * Shared by all subclasses; it stays null if the context cannot be created, so code that uses
	 * it must handle null.
	 */
	protected static JAXBContext jaxbContext;
	
	/**
	 * Holds the message of the latest send, for getEnvelope in subclasses to read.
	 */
	protected String msgout;
    
    static {
    	if(jaxbContext == null) {
    		try {
				jaxbContext = JAXBContext.newInstance("wgs.cd.axis.service.serveras");
			} catch (JAXBException e) {
				jaxbContext = null;
			}
    	}
    }
	
	/**
	 * Passes an empty second argument, which send does not read.
	 */
	public String send(String msg) throws Exception {
		return send(msg,"");
	}
	
    public String send(String msg,String other) throws Exception {
    	
        if ("".equals(msg) || msg == null)
        	throw new Exception("Empty message to send. exit!");
        
        this.msgout = msg;
        log.debug("Msg inviato: "+msg);
        
        Options options = new Options();
        
        final Long l = new Long(timeout);
        options.setTimeOutInMilliSeconds(l);
        
        // Host and target path are joined with no separator, so any scheme or slash must already
        // be in one part; a leading https here selects the https transport below.
        String endpoint =  getUri().getHost() + getToEpr();
        log.debug("endpoint: " + endpoint);
        
        options.setAction(getServiceName());
        
        ConfigurationContext configContext = null;
		ServiceClient sender = null;
		
		// A non-empty repository path selects a client built from that configuration context;
		// otherwise a default ServiceClient is used.
		if(repo != null && !"".equals(repo)){
			configContext = this.getConfigurationContext(repo);
			
			// For login types of one or more, the token storage from the AritServices context is
			// copied in so this client can reach the issued SAML token; a null token stops the
			// call here.
			if( this.getLoginType() >= 1 ){
				ConfigurationContext configContextSTS = AritServices.getInstance().getConfigContext();
				if( AritServices.getInstance().samlToken == null )  throw new RuntimeException("Errore TokenSAML nullo");
				configContext.setProperty("org.apache.rahas.TokenStorage", configContextSTS.getProperty("org.apache.rahas.TokenStorage"));
			}
			
			sender = new ServiceClient(configContext,null);
		} else {
			sender = new ServiceClient();
		}
		
		// A policy counts as present only if it is non-null, not the literal text null, and
		// non-empty.
		if(svcPolicy != null && !"null".equals(svcPolicy) && svcPolicy.length()>0){
			log.info("Using WS-Security");
			sender.engageModule("addressing");
			sender.engageModule("rampart");

			// With a SAML login the token id goes in as customIssuedToken and the policy goes on
			// the service context; otherwise the policy goes only in these options.
			if( this.getLoginType() >= 1 ){
				if( AritServices.getInstance().samlToken == null )  throw new RuntimeException("Errore TokenSAML nullo");
				log.debug("AritServices.getInstance().samlToken.getId()----------------------->: " + AritServices.getInstance().samlToken.getId() );
				options.setProperty("customIssuedToken",AritServices.getInstance().samlToken.getId());
				sender.getServiceContext().setProperty("rampartPolicy",loadPolicy(svcPolicy));
			}
			else {
				options.setProperty("rampartPolicy",loadPolicy(svcPolicy));
			}
		}
        
        if(endpoint != null && ! "null".equals(endpoint)){
        	String trpUrl = getProperty("trpurl", endpoint);
        	options.setProperty("TransportURL", trpUrl);
        }
        if( endpoint.startsWith("https") )
        	options.setTransportInProtocol("https");
        else
        	options.setTransportInProtocol("http");
        
        options.setProperty(
    			org.apache.axis2.Constants.Configuration.ENABLE_SWA,
    			"true");
     
        // SOAP 1.1 namespace, matching the SOAP 1.1 factory used in createEnvelope.
        options.setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
        options.setTo(new EndpointReference(endpoint));
        
        options.setProperty(org.apache.axis2.Constants.Configuration.CHARACTER_SET_ENCODING, "UTF-8");
        
        SOAPEnvelope requestEnvelope = getEnvelope();
        requestEnvelope.toString();
        MessageContext requestMessageContext = new MessageContext();
        requestMessageContext.setEnvelope(requestEnvelope);
        requestMessageContext.setOptions(options);
        requestMessageContext.setProperty(org.apache.axis2.Constants.Configuration.CHARACTER_SET_ENCODING, "UTF-8");

        OperationClient sendClient = sender.createClient(org.apache.axis2.client.ServiceClient.ANON_OUT_IN_OP);
        
        // Set up execution chain for message ctx
        sendClient.setOptions(options);
        sendClient.addMessageContext(requestMessageContext);
        
        try {
	        // true makes the call block until the reply arrives or the timeout passes.
	        sendClient.execute(true);
        } catch (Exception ex){
        	log.error(ex,ex);
        	log.error("QueryRicercaPaziente Error "+ex);
        	// If a reply arrived despite the failure, its fault element is returned, or the whole
        	// envelope if there is no fault; if no reply can be read, the original exception is
        	// rethrown wrapped.
        	try {
	            MessageContext responseMessageContext = sendClient.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
	            SOAPEnvelope responseEnvelope = responseMessageContext.getEnvelope();
	            System.out.println("responseEnvelope.getBody().toString():"+responseEnvelope.getBody().toString());
	            if( responseEnvelope.getBody().getFault() != null )
	            	return responseEnvelope.getBody().getFault().toString();
	            else
	            	return responseEnvelope.toString();
        	} catch (Exception e) {
                log.error(e,e);
                throw new RuntimeException (ex);
            }
        }
        
        MessageContext responseMessageContext = sendClient.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
        SOAPEnvelope responseEnvelope = responseMessageContext.getEnvelope();
        // On success the text of the first child of the first body element is returned; an empty
        // body returns the whole envelope as a string.
        if (responseEnvelope.getBody().getFirstElement() != null ) {
        	return responseEnvelope.getBody().getFirstElement().getFirstElement().getText();
        }
        
        return responseEnvelope.toString();
    }
    
    protected abstract SOAPEnvelope getEnvelope() throws XMLStreamException, XPathExpressionException, SAXException, IOException, ParserConfigurationException;

    /**
     * Returns a fully built SOAP 1.1 envelope with an empty header and body for subclasses to
     * fill.
     */
    protected SOAPEnvelope createEnvelope(){
      SOAPFactory soapFactory = OMAbstractFactory.getSOAP11Factory();
      SOAPEnvelope envelope = soapFactory.createSOAPEnvelope();
      soapFactory.createSOAPBody(envelope);
      soapFactory.createSOAPHeader(envelope);
      envelope.build();
      return envelope;
    }
}
