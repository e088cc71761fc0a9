/*
 * Logs in and sends a poll request from filetest/input/staa to the
 * NotificaVariazioniAnagrafiche-direct operation, printing the request first. The test asserts
 * only that some reply comes back.
 */
package com.renlario;

import java.io.IOException;

public class TestNessunaNotifica extends TestAg {

	public TestNessunaNotifica(String name) {
		super(name);
	}

	public void testSendMsg() throws IOException {
        
		boolean isLogged = aritServices.login("TSLKTY44X63U439S", "<password>");
		
		String actualReturn = null;
		
		if (isLogged){
			
			String operazione = "NotificaVariazioniAnagrafiche-direct";
			
			String msgout = readFile(curDir+"/filetest/input/staa/tc1_3_poll_request.xml");
			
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
	 * Increments the integer stored in the given file, writes it back and returns the new value.
	 */
	private int getProg(String file){
		int prog = Integer.parseInt(readFile(file));
		prog = prog + 1;
		writeFile(file, prog + "");
		return prog;
	}

}
