/*
 * Sends one message to a SOAP service over Axis2 and returns the reply, or a fault turned into
 * text, as a string. send builds Options from the inherited timeout, endpoint and action. It makes
 * a ServiceClient from the repository configuration or the default one, and engages Rampart when a
 * policy is set. getLoginType() steers both the security setup and how faults are read.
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
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PRSC_AR010300UV_Request_PRSC_IN010601UV01 extends AbstractService {

	protected Log log = LogFactory.getLog(getClass());
	
	@Override
	public String send(String msgout, String cdaDocument) throws Exception {
	    log.debug("Msg inviato: "+msgout);
		Options options = new Options();
		Long l = new Long(timeout);
		options.setTimeOutInMilliSeconds(l);
		// Host and to-EPR are joined with no separator: host "h" and toEpr "/svc" give "h/svc".
		String endpoint = getUri().getHost()+getToEpr();
		options.setTo(new EndpointReference(endpoint));
		log.debug("endpoint: "+endpoint);
		
		options.setAction(getServiceName());		
		ServiceClient sender=null;
		ConfigurationContext configContext = null;
		if (repo != null && !"null".equals(repo)) {
			configContext = getConfigurationContext(repo);
			// For a login type of 1 or more, the Rahas token store of the AritServices
			// configuration context is shared, so the issued token set below can be found by this
			// client.
			if (getLoginType() >= 1) {
				ConfigurationContext configContextSTS = AritServices.getInstance().getConfigContext();
	            configContext.setProperty("org.apache.rahas.TokenStorage", configContextSTS.getProperty("org.apache.rahas.TokenStorage"));
			}
			sender = new ServiceClient(configContext,null);
		}
		else sender = new ServiceClient();
		
		// WS-Security applies only when the policy is non-null, not the text "null" and not empty.
		if (svcPolicy != null && !"null".equals(svcPolicy) && svcPolicy.length() > 0) {
			log.info("Using WS-Security");
			sender.engageModule("addressing");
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
			options.setProperty("TransportURL",endpoint);
		}

		options.setTransportInProtocol("http");
		sender.setOptions(options);
				
		OMElement result = null;
		try {
			result = sender.sendReceive(this.getPayload(msgout));
			result.build();
		} catch (AxisFault f) {
			if(getLoginType() < 0)
			{
				if (f.getFaultCode() != null && "server".equalsIgnoreCase(f.getFaultCode().getLocalPart())) {
					if (f.getDetail() != null)
						result = f.getDetail();
					else
						result = f.getFaultNodeElement();
					return result.toString();
				} else {
					return f.getMessage();
				}
			}
			else
			{
				
				try
				{
					// The fault code text is split on ':' and its second part parsed. For "x:3"
					// the fault element is returned since 3 > 0, and "x:0" yields the fault
					// message. A code with no ':' or a non-numeric part throws into the fallback
					// below.
					java.lang.String [] errore = f.getFaultMessageContext().getEnvelope().getBody().getFault().getCode().getText().split(":");
					String errorCode = errore[1];
					if (Integer.parseInt(errorCode)>0){
						SOAPEnvelope soapEnvelope = f.getFaultMessageContext().getEnvelope();
						if (soapEnvelope.getBody().getFault() != null) {
							return soapEnvelope.getBody().getFault().toString();
						}
						return soapEnvelope.toString();
					}
					else{
						return f.getMessage();
					}
				}
				catch(Exception ex)
				{
					// Fallback: return the body fault of the envelope held in the last operation's
					// "In" context; any failure there ends in the fault message.
					log.info("Problemi con SOAP ritorno-rampart");
					try {
						SOAPEnvelope inEnvelope = sender.getLastOperationContext().getMessageContext("In").getEnvelope();
						try
						{
							log.debug("SOAP: "+inEnvelope.toString());
						}
						catch(Exception ex1)
						{
							
						}
						if (inEnvelope.getBody().getFault() != null) {
							return inEnvelope.getBody().getFault().toString();
						}
					} catch(Exception ex2) {
						//niente da fare
					}
					return f.getMessage();
				}
			}
		} catch(Exception ex) {
			log.error("Error: ",ex);
			throw new RuntimeException(ex);
		} finally {
			// Return values above are already computed when this block runs.
			sender.cleanupTransport();
			sender.cleanup();
		}
		return result.toString();
	}
}
