/*
 * Test client that sends one request with HTTP basic authentication and returns the reply as text.
 * It builds Axis2 options from the fields execService filled in, adds WS-Security when a policy
 * path is set, and returns a fault with code 1 as a string instead of throwing.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.AritServices;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.transport.http.HttpTransportProperties;

public class BasicAuthTest extends AbstractService {

	public String send(String msgout, String cdaDocument) throws Exception {
					
				log.debug("Msg inviato: " + msgout);
				
				Options options = new Options();
				// timeout is the resolved string, so "60000" becomes a 60000 ms limit; a
				// non-numeric value throws here.
				Long l = new Long(timeout);
				options.setTimeOutInMilliSeconds(l.longValue());
				
				// Plain concatenation: the host value and the toEpr path are joined with nothing
				// between them.
				String endpoint =this.getUri().getHost() + this.getToEpr();
				
				log.debug("endpoint: " + endpoint);
				
				options.setAction(this.getServiceName());
				ConfigurationContext configContext = null;
				
				ServiceClient sender = null;
				
				// Fixed credentials and port 443 go under the property key the Axis2 HTTP
				// transport reads for basic, digest or NTLM authentication.
				HttpTransportProperties.Authenticator auth = new HttpTransportProperties.Authenticator();
				auth.setUsername("username");
				auth.setPassword("password");
			    auth.setPort(443); 
				
			    options.setProperty("_NTLM_DIGEST_BASIC_AUTHENTICATION_", auth);
			    
			    
				// This client uses the default Axis2 configuration, not the shared repository
				// context.
				sender = new ServiceClient();
				// A policy path that is empty or literally "null" leaves WS-Security off.
				if (svcPolicy!=null&&!"null".equals(svcPolicy)&&svcPolicy.length()>0) {
		    		log.info("Using WS-Security");
		    		sender.engageModule("addressing");
		    		sender.engageModule("rampart");

		    		// For login codes 1 and up, the SAML token held by AritServices is referenced
		    		// by id and the policy goes on the service context; lower codes put the policy
		    		// on the options.
		    		if (getLoginType()>=1) {
		    			log.debug("AritServices.getInstance().samlToken.getId()----------------------->: "+ AritServices.getInstance().samlToken.getId());
		    			
		    			options.setProperty("customIssuedToken", AritServices.getInstance().samlToken.getId());				
		    			sender.getServiceContext().setProperty("rampartPolicy", loadPolicy(svcPolicy));
		    		}else {
		    			options.setProperty("rampartPolicy", loadPolicy(svcPolicy));		
		    		} 
				}

				if (endpoint!=null&&!"null".equals(endpoint)){
					// A trpurl system property redirects the transport, while To still names the
					// built endpoint.
					String trpUrl = getProperty("trpurl", endpoint);
					options.setProperty("TransportURL", trpUrl);				
				}

				
				
				options.setTransportInProtocol("http");
				options.setTo(new EndpointReference(endpoint));				
				
				sender.setOptions(options);
						
				OMElement result = null;
				try {
					
					result = sender.sendReceive(getPayload(msgout));
					
				}catch (Exception ex) {
					//anche l'eccezioni vengono tornate come messaggio ma dentro il FaultDetail
					ex.printStackTrace();
					// Only an AxisFault is handled; any other error propagates unchanged.
					if (!(ex instanceof AxisFault)) throw ex;
					AxisFault f= (AxisFault)ex;
					// A fault code with local part "1" returns the fault node element as the
					// reply; any other fault is wrapped in a RuntimeException.
					if (f.getFaultCode()!=null&&f.getFaultCode().getLocalPart().equalsIgnoreCase("1")) { //se codice di errore uguale a 1
						result =f.getFaultNodeElement();							
						return result.toString();
					}else {
						throw new RuntimeException(ex);
					}
				}

				return result.toString();

	}

	 
	
}
