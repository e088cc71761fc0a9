/*
 * Starts the services from applicationContext.xml, logs in as test-client-2 and sends the
 * operation named by the third command-line argument with no message body.
 */
package com.renlario.arit.client.test;

import com.renlario.arit.client.AritServices;

public class Sender_All {

	private static AritServices aritServices= null;
	
	
	public static void main(String[] args) {
		
		
		
		boolean started=false;
				
		aritServices = AritServices.getInstance();
		
		started = aritServices.start("applicationContext.xml");
		
		if (started){
		// qui faccio il login del client
			aritServices.login("test-client-2");	
			
			// At least three arguments are required, otherwise this throws
			// ArrayIndexOutOfBoundsException after login.
			String operazione = args[2];
			String msgout = null;
			
			String actualReturn=null;
			try{
				actualReturn = aritServices.sendMsg(operazione, msgout);
			}catch(Exception ex1){
				ex1.printStackTrace();
			}
		} else {
			System.out.println("Non si starta");
		}
	}

}
