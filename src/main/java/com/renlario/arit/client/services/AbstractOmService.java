/*
 * Base for service clients whose call yields a security Token rather than a reply string.
 * execService resolves the repository path, policy path and timeout, lets JVM system properties
 * override the configured fields, and stores the results in the public repo, svcPolicy and timeout
 * fields. It then hands off to the subclass's send, which reads those fields.
 * getConfigurationContext builds one Axis2 configuration from a repository directory and keeps it
 * in the static field inherited from AbstractServiceGeneric.
 */
package com.renlario.arit.client.services;

import com.renlario.arit.client.util.ServerEndpoint;

import java.io.File;

import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.neethi.Policy;
import org.apache.neethi.PolicyEngine;
import org.apache.rahas.Token;

public abstract class AbstractOmService extends AbstractServiceGeneric {

	protected Log log = LogFactory.getLog(getClass());

	/**
	 * Kept as text so it can serve directly as the getProperty fallback.
	 */
	private static final String DEFAULT_TIMEOUT = "60000";

	public String toEpr;
	public String serviceName;
	public ServerEndpoint uri;
	public String repoName;
	public String svcPolicyPath;

	public String repo = "";
	public String svcPolicy = "";
	public String timeout = DEFAULT_TIMEOUT;

	protected static Policy loadPolicy(String xmlPath) throws Exception {
		StAXOMBuilder builder = new StAXOMBuilder(xmlPath);
		return PolicyEngine.getPolicy(builder.getDocumentElement());
	}

	/**
	 * The system property wins unless it is null or empty. For example, -Dtimeout= with no value
	 * still yields def.
	 */
	protected static String getProperty(String name, String def) {
		String result = System.getProperty(name);
		if (result == null || result.length() == 0) {
			result = def;
		}
		return result;
	}

	public Token execService() throws Exception {
		log.info("Call execService...");
		repo = getProperty("repository", getRepoName());
		log.info("repo: " + repo);
		svcPolicy = getProperty("policy", getSvcPolicyPath());
		log.info("policy: " + svcPolicy);
		// getTimeout returns this same field, so a value set here becomes the fallback for every
		// later call.
		timeout = getProperty("timeout", getTimeout());
		log.info("timeout: " + timeout);
		return send();
	};

	public abstract Token send() throws Exception;
	

	protected ConfigurationContext getConfigurationContext(String repo)
			throws AxisFault {

			// The context is static and shared by all services, so only the first repo passed in
			// is used; later calls with another path get the existing context.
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

}
