/*
 * Returns the message unchanged, with no network call and no use of the document; its
 * configuration context is always null, and setting one does nothing.
 */
package com.renlario.arit.client.services;

import org.apache.axis2.context.ConfigurationContext;

public class Echo extends AbstractService {

	public String send(String msgout,String cdaDocument) throws Exception {
		return msgout;
	}
	

	public ConfigurationContext getConfigContext() {
		return null;
	}

	public void setConfigContext(ConfigurationContext configContext) {
	}
}
