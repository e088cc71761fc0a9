/*
 * Sends one query message to a SOAP service through Axis2 and returns the reply element as a
 * string. Options, client creation, Rampart setup and the transport URL, taken from
 * getProperty("trpurl", ...), follow the same steps as the other request classes. Failures are
 * handled more narrowly: only an AxisFault whose code is "1" becomes a return value, and any other
 * exception from the send is rethrown wrapped. The continuation query class inherits this method
 * unchanged.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

public class QUPA_AR201101_Query_QUPA_IN201203 extends AbstractService {

	@Override
	public String send(String msgout, String cdaDocument) throws Exception {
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
	            configContext.setProperty("org.apache.rahas.TokenStorage", configContextSTS.getProperty("org.apache.rahas.TokenStorage"));
			}
			sender = new ServiceClient(configContext,null);
		}
		else 
			sender = new ServiceClient();
		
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
			String trpUrl = getProperty("trpurl", endpoint);
			options.setProperty("TransportURL", trpUrl);
		}

		options.setTransportInProtocol("http");
		options.setTo(new EndpointReference(endpoint));
		sender.setOptions(options);
		OMElement result = null;		
		try {
			result = sender.sendReceive(this.getPayload(msgout));
			result.build();
		} catch(Exception ex) {
			// Exceptions that are not an AxisFault give f == null and fall through to the rethrow.
			AxisFault f = ex instanceof AxisFault ? (AxisFault) ex : null;
			// Only a fault code whose local part is "1" becomes a result, and the text of the
			// fault node element is returned.
			if(f != null && f.getFaultCode() != null && f.getFaultCode().getLocalPart().equalsIgnoreCase("1"))
			{
				result = f.getFaultNodeElement();
				return result.toString();
			}
			throw new RuntimeException(ex);
		} finally {
			// Cleanup runs after the return value above has been computed.
			sender.cleanupTransport();
			sender.cleanup();
		}
		return result.toString();
	}	
}
