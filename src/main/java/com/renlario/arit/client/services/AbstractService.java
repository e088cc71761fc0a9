/*
 * Base for message-based service clients that send an XML request string and return the reply as
 * text. Each execService overload resolves repository, policy and timeout from system properties
 * or the configured fields into instance fields, then calls the matching send overload. Subclasses
 * override send; the base versions throw. getLoginType turns the configured login method name into
 * a numeric code that subclasses compare to choose token handling. getPayload parses the request
 * into an Axiom element, and getConfigurationContext creates the Axis2 configuration once for all
 * services.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.util.LoginMethod;
import com.renlario.arit.client.util.ServerEndpoint;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.util.XMLUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.neethi.Policy;
import org.apache.neethi.PolicyEngine;
import org.apache.rahas.Token;

public abstract class AbstractService extends AbstractServiceGeneric {

	protected Log log = LogFactory.getLog(getClass());

	private static final String DEFAULT_TIMEOUT = "60000";

	public String toEpr;
	public String serviceName;
	public ServerEndpoint uri;
	public String repoName;
	public String svcPolicyPath;

	public String repo = "";
	public String svcPolicy = "";
	public String timeout = DEFAULT_TIMEOUT;
	public LoginMethod loginMethod;

	/**
	 * Maps the login method name to a code, ignoring case: USERTOKEN, SAMLWITHKEYSTORE and
	 * SAMLWITHSMARTCARD map to their LoginMethod constants, and any other text is tried as an
	 * integer. For example, "samlwithkeystore" gives SAMLWITHKEYSTORE, "2" gives 2, and "abc"
	 * keeps DIRECT. A login method must be set before this is called.
	 */
	public int getLoginType() {
		String loginTypeCode = LoginMethod.DIRECT;
		String loginType = getLoginMethod().getLoginType();
		if (loginType.equalsIgnoreCase("USERTOKEN")) {
			loginTypeCode = LoginMethod.USERTOKEN;
		} else if (loginType.equalsIgnoreCase("SAMLWITHKEYSTORE")) {
			loginTypeCode = LoginMethod.SAMLWITHKEYSTORE;
		} else if (loginType.equalsIgnoreCase("SAMLWITHSMARTCARD")) {
			loginTypeCode = LoginMethod.SAMLWITHSMARTCARD;
			
		} else {
			try {
				// Parsing and reformatting lets only valid integers through; the caught exception
				// leaves the DIRECT default in place.
				loginTypeCode = String.valueOf(Integer.parseInt(loginType));
			} catch (Exception ex) {
			}
		}
		return Integer.parseInt(loginTypeCode);
	}

	protected static Policy loadPolicy(String xmlPath) throws Exception {
		StAXOMBuilder builder = new StAXOMBuilder(xmlPath);
		return PolicyEngine.getPolicy(builder.getDocumentElement());
	}

	protected static String getProperty(String name, String def) {
		String result = System.getProperty(name);
		if (result == null || result.length() == 0) {
			result = def;
		}
		return result;
	}

	public String execService(String msg) throws Exception, AxisFault {
		log.info("Call execService...");
		repo = getProperty("repository", getRepoName());
		log.info("repo: " + repo);
		svcPolicy = getProperty("policy", getSvcPolicyPath());
		log.info("policy: " + svcPolicy);
		// Because getTimeout reads this same field, an override stays as the fallback on later
		// calls.
		timeout = getProperty("timeout", getTimeout());
		log.info("timeout: " + timeout);
		return send(msg);

	}
	
	public String execService(String msg, String cdaDocument) throws Exception, AxisFault {
		log.info("Call execService...");
		repo = getProperty("repository", getRepoName());
		log.info("repo: " + repo);
		svcPolicy = getProperty("policy", getSvcPolicyPath());
		log.info("policy: " + svcPolicy);
		timeout = getProperty("timeout", getTimeout());
		log.info("timeout: " + timeout);
		return send(msg, cdaDocument);

	}
	
	public String execService(String msg, byte[] cdaDocument) throws Exception, AxisFault {
		log.info("Call execService...");
		// A null document falls back to the message-only path, which resolves the properties
		// itself.
		if (cdaDocument==null) {
			return execService(msg);
		}
		repo = getProperty("repository", getRepoName());
		log.info("repo: " + repo);
		svcPolicy = getProperty("policy", getSvcPolicyPath());
		log.info("policy: " + svcPolicy);
		timeout = getProperty("timeout", getTimeout());
		log.info("timeout: " + timeout);
		return send(msg, cdaDocument);

	}


	/**
	 * The base document overloads throw with the concrete class name, so any subclass that accepts
	 * a document must override the overload it uses.
	 */
	public String send(String msgout, String cdaDocument) throws Exception {
		throw new RuntimeException("Implementare il metodo send(String msgout, String cdaDocument) nella classe chiamata ["+getClass().getName()+"]");
	}
	
	public String send(String msgout, byte[] cdaDocument) throws Exception {
		throw new RuntimeException("Implementare il metodo send(String msgout, byte[] cdaDocument) nella classe chiamata ["+getClass().getName()+"]");
	}
	
	public String send(String msgout) throws Exception {

		// The cast selects the String overload over the byte[] one, so a subclass overriding only
		// send(String, String) also serves message-only calls.
		return this.send(msgout, (String)null);
	}

	protected OMElement getPayload(String value) throws IOException {
		log.info("Call getPayload...");
		InputStream imp = null;
		try {
			// Every Java platform must support UTF-8, so this catch is not reached and imp is
			// always set.
			imp = new ByteArrayInputStream(value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		try {
			return (OMElement) XMLUtils.toOM(imp);
		} catch (XMLStreamException ex) {
			// The stream error is logged only at debug level; callers see just the generic runtime
			// exception.
			log.debug("XMLStreamException error", ex);
			throw new RuntimeException("Impossibile generare messaggio input");

		}
	}

	protected ConfigurationContext getConfigurationContext(String repo)
			throws AxisFault {

			// configContext is static, so the first repo path wins for every service, and later
			// paths are ignored once it exists.
			if (configContext == null) {
				configContext = ConfigurationContextFactory
						.createConfigurationContextFromFileSystem(repo, repo
								+ File.separator + "conf" + File.separator
								+ "axis2.xml");
			} 
		
		return configContext;
	}


	public String getServiceName() {
		return serviceName;
	}

	public String getToEpr() {
		return toEpr;
	}

	public ServerEndpoint getUri() {
		return uri;
	}

	public String getSvcPolicyPath() {
		return svcPolicyPath;
	}

	public String getRepoName() {
		return repoName;
	}

	public String getTimeout() {
		return timeout;
	}

	public LoginMethod getLoginMethod() {
		return loginMethod;
	}

	public void setToEpr(String toEpr) {
		this.toEpr = toEpr;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setUri(ServerEndpoint uri) {
		this.uri = uri;
	}

	public void setSvcPolicyPath(String svcPolicyPath) {
		this.svcPolicyPath = svcPolicyPath;
	}

	public void setRepoName(String repoName) {
		this.repoName = repoName;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public void setLoginMethod(LoginMethod loginMethod) {
		this.loginMethod = loginMethod;
	}

	/**
	 * The Token-returning variants return null in this class; the string-based execService and
	 * send calls above do the work.
	 */
	public Token send() throws Exception {
		return null;
	}

	public Token execService() throws Exception, AxisFault {
		return null;
	}

}
