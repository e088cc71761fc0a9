/*
 * Uses AritServices directly, without the shared test base. It gets the instance, starts it from
 * conf/applicationContext.xml, then calls injectAssertion, sendMsg and getSAMLArtifact with
 * literal strings.
 */
package com.renlario;

import com.renlario.arit.client.AritServices;

import junit.framework.TestCase;

public class TestNuovoCLient extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public TestNuovoCLient(String name) {
		super(name);
	}

	public void test() throws Exception {
		AritServices aritServices = AritServices.getInstance();
		// The file URL is built from user.dir, so the conf folder must sit under the working
		// directory.
		aritServices.start("file:///" + System.getProperty("user.dir") + "/conf/applicationContext.xml");
	    
		aritServices.injectAssertion("SAMLAssertion");
		
		aritServices.sendMsg("operazione", "msgout", "cdab");
		
		aritServices.getSAMLArtifact("dest");
	}

}
