/*
 * testSendMsg calls the one-argument login with a fixed identifier string and prints a line only
 * if login returns true.
 */
package com.renlario.testSAML;

import com.renlario.TestAg;

import java.io.IOException;

public class TestSmartCardSAMLIssuer extends TestAg {

	public TestSmartCardSAMLIssuer(String name) {
		super(name);

	}
	
	
	
	public  void testSendMsg() throws IOException  {
		boolean isLogged = aritServices.login("68045");
		if (isLogged)
			System.out.println("è loggato");
		
	}

}
