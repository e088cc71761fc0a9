/*
 * testSendMsg calls the one-argument login of the inherited aritServices and prints a line only if
 * it returns true.
 */
package com.renlario.testSAML;

import com.renlario.TestAg;

import java.io.IOException;

public class TestSAMLIssuer extends TestAg {

	public TestSAMLIssuer(String name) {
		super(name);

	}
	
	
	
	public  void testSendMsg() throws IOException  {
		boolean isLogged = aritServices.login("test-client-synapse");
		if (isLogged)
			System.out.println("è loggato");
		
	}

}
