/*
 * Polls a service for a message with Axis2 sendReceive and returns the reply, or a fault's
 * content, as a string. The client gets an optional repository context and an optional Rampart
 * policy, with a SAML token taken from AritServices for login types of one or more, over HTTP. The
 * catch blocks turn two declared fault types, and AxisFault codes 0 and 1, into normal results.
 * Any other failure is rethrown wrapped.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;
import com.renlario.arit.ws.FaultError;
import com.renlario.arit.ws.prpa.hl7.MCCI_IN002200;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PRPA_AR901101IT01_Poll_Message_MCCI_IN100001UV01 extends AbstractService{
	
	/**
	 * getClass is final, so the logger is named after the runtime class; this field hides any
	 * inherited log within this class's code.
	 */
	protected Log log = LogFactory.getLog(super.getClass());
	
    public String send(String msgout,String cdaDocument) throws Exception {
        
    	log.debug("Msg inviato: "+msgout);
                
        Options opt = new Options();
        
        final Long l = new Long(timeout);
        opt.setTimeOutInMilliSeconds(l);

        String endpoint =  getUri().getHost() + getToEpr();
        log.debug("endpoint: " + endpoint);
        
        opt.setAction(getServiceName());
        
        ConfigurationContext configContext = null;
		ServiceClient sender = null;
		
		if(repo != null && !"null".equals(repo)){
			configContext = this.getConfigurationContext(repo);
			if( this.getLoginType() >= 1 ){
				ConfigurationContext configContextSTS = AritServices.getInstance().getConfigContext();
				configContext.setProperty("org.apache.rahas.TokenStorage", configContextSTS.getProperty("org.apache.rahas.TokenStorage"));
			}
			sender = new ServiceClient(configContext,null);
		} else {
			sender = new ServiceClient(); 
		}
		
		if(svcPolicy != null && !"null".equals(svcPolicy) && svcPolicy.length()>0){
			log.info("Using WS-Security");
			sender.engageModule("addressing");
			sender.engageModule("rampart");
		
			if( this.getLoginType() >= 1 ){
				log.debug("AritServices.getInstance().samlToken.getId()----------------------->: " + AritServices.getInstance().samlToken.getId() ); 
				opt.setProperty("customIssuedToken",AritServices.getInstance().samlToken.getId());
				sender.getServiceContext().setProperty("rampartPolicy",loadPolicy(svcPolicy));
			}
			else {
				opt.setProperty("rampartPolicy",loadPolicy(svcPolicy));
			}
		}
		
        if(endpoint != null && ! "null".equals(endpoint)){
        	String trpUrl = getProperty("trpurl", endpoint);
        	opt.setProperty("TransportURL", trpUrl);
        }
        opt.setTransportInProtocol("http");
        opt.setTo(new EndpointReference(endpoint));
        sender.setOptions(opt);

        OMElement result = null;
       	try {
           		result = sender.sendReceive(getPayload(msgout));
       	} catch (MCCI_IN002200 ex) {
        	log.debug("Fault ritorno ws [MCCI_IN002200]",ex);
        	result = ex.getDetail();
       	} catch(FaultError f){
       		log.debug("Fault ritorno ws : [instanceof FaultError]");
       		result = f.getFaultNodeElement(); 
       	} catch (Exception ex) {
       		AxisFault f = null;
       		// A failed cast, a missing fault code, or the throw for an unmatched code all land in
       		// the catch below, which wraps the original exception.
       		try {
       			f = (AxisFault)ex; 
       			// fault code "0": return the detail; "1": return the fault node
	        	if( f.getFaultCode().getLocalPart().equalsIgnoreCase("0") ) {
	        		result = f.getDetail();
	        		return result.toString();
	        	} else if( f.getFaultCode().getLocalPart().equalsIgnoreCase("1") ) {
	        		result = f.getFaultNodeElement();
	        		return result.toString();
	        	} else {
	        		throw new RuntimeException (ex);
	        	}
	        } catch(Exception ex1){
	        	log.debug("Fault ritorno ws not AxisFault exception");
	        	throw new RuntimeException (ex);
	        }
        }
       	
        // Reached after a normal reply or one of the two typed faults.
        return result.toString();
    }
}
