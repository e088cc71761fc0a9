/*
 * testSendMsg logs in through the inherited aritServices with a username and password, and prints
 * a line only if login returns true.
 */
package com.renlario.testSAML;

import com.renlario.TestAg;

import java.io.IOException;

public class TestBasicSAMLIssuer extends TestAg {

	public TestBasicSAMLIssuer(String name) {
		super(name);

	}
	
	
	
	public  void testSendMsg() throws IOException  {
		boolean isLogged = aritServices.login("user1", "user1");
		if (isLogged)
			System.out.println("è loggato");
		
	}

}
