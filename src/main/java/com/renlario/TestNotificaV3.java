/*
 * Sends the MCCI_IN100001UV01 message from filetest/input/staa to
 * NotificaVariazioniAnagrafiche-direct after logging in. It passes when the reply is non-null,
 * while a failed login or a send exception leaves the reply null.
 */
package com.renlario;

import java.io.IOException;

public class TestNotificaV3 extends TestAg {

	public TestNotificaV3(String name) {
		super(name);
	}

	public void testSendMsg() throws IOException {
        
		boolean isLogged = aritServices.login("user1", "<password>");
		
		String actualReturn = null;
		
		if (isLogged){
			
			String operazione = "NotificaVariazioniAnagrafiche-direct";
			
			String msgout = readFile(curDir+"/filetest/input/staa/MCCI_IN100001UV01.xml");
			
			System.out.println("msgout:" + msgout);
			
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}

		}
		assertNotNull(actualReturn);
	}
	
	
	/**
	 * Reads the counter file, adds one and writes it back, so a file holding 7 becomes 8 and 8 is
	 * returned.
	 */
	private int getProg(String file){
		int prog = Integer.parseInt(readFile(file));
		prog = prog + 1;
		writeFile(file, prog + "");
		return prog;
	}

}
