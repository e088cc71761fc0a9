/*
 * Logs in, points the JVM trust store at a local JKS file for HTTPS, then asks the client for a
 * SAML artifact from a fixed URL and prints it. Any exception fails the test.
 */
package com.renlario;

import java.io.IOException;

public class TestJossoArtifactLogin extends TestAg {

	public TestJossoArtifactLogin(String name) {
		super(name);
	}

	public void testLogin() throws IOException {
		try {
		// The login result is ignored, and the test goes on either way.
		aritServices.login("TSDHWN19O12E052A", "<password>");
		
		//Setto il truststore in quanto siamo connessi in https verso il server jossoartifact
		System.setProperty("javax.net.ssl.trustStore", "C:/progetti/workspace/client_java/truststore.jks");
		// These system properties affect the whole JVM, not just this call.
		System.setProperty("javax.net.ssl.trustStorePassword", "<password>");
		
		String url = "https://fse.example/fse/secure/aaa.jsp"; 
		
		String artifact = aritServices.getSAMLArtifact(url);
		
		System.out.println(artifact);
		} catch (Exception e){
			e.printStackTrace();
			fail(e.toString());
		}
	}

}
