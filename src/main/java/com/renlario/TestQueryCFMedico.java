/*
 * Sends PRPA_IN201305UV02 patient-search requests to QueryRicercaPaziente-direct. The active test
 * times the call and fails on any exception but makes no check on the reply content. The
 * X-prefixed variant sends an id-based request and only prints the reply.
 */
package com.renlario;

import java.io.IOException;

public class TestQueryCFMedico extends TestAg {

	public TestQueryCFMedico(String name) {
		super(name);
	}

	public void testSendMsg() throws IOException {
        
		boolean isLogged = aritServices.login("user1", "<password>");
		
		String actualReturn = null;
		
		if (isLogged){
			
			String operazione = "QueryRicercaPaziente-direct";
			
			String msgout = readFile(curDir+"/filetest/input/sia/PRPA_IN201305UV02_nome_cognome.xml");
			
			System.out.println("msgout:" + msgout);
			
			// The elapsed time covers only sendMsg, because the end time is taken as soon as it
			// returns, and it is printed in milliseconds.
			long inizio = System.currentTimeMillis();
			
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
				long fine = System.currentTimeMillis();
				System.out.println("eseguita in: " + (fine - inizio));
				
			} catch (Exception ex1) {
				ex1.printStackTrace();
				// Unlike a plain null check, this reports the exception text as the failure
				// reason.
				fail(ex1.toString());
			}

		}
	}
	
	/**
	 * JUnit 3 skips this method because its name does not start with test. Send errors are
	 * printed, never failed.
	 */
	public void Xtestid_privato() throws IOException {
        
		boolean isLogged = aritServices.login("TSLKTY44X63U439S", "<password>");
		
		String actualReturn = null;
		
		if (isLogged){
			
			String operazione = "QueryRicercaPaziente-direct";
			
			String msgout = readFile(curDir+"/filetest/input/sia/PRPA_IN201305UV02_id_privato.xml");
			
			System.out.println("msgout:" + msgout);
			
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
			
			System.out.println(actualReturn);

		}
	}

	
	
	/**
	 * Bumps the integer in the file by one, saves it and returns the new value.
	 */
	private int getProg(String file){
		int prog = Integer.parseInt(readFile(file));
		prog = prog + 1;
		writeFile(file, prog + "");
		return prog;
	}

}
