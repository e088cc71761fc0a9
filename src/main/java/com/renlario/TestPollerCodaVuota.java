/*
 * Logs in, sends a poll request to NotificaVariazioniAnagrafiche-direct and stores the reply under
 * ag-retrieve-ko with the empty-queue response file name.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestPollerCodaVuota extends TestAg {

	public TestPollerCodaVuota(String name) {
		super(name);
	}

	public void testSendMsg() throws IOException {
		
		boolean isLogged = aritServices.login("user1", "<password>");
		
		// The assertion sits inside this block, so when login fails the method ends without
		// checking anything.
		if (isLogged){
			
			String actualReturn = null;
			
			String msgout = readFile(curDir+"/filetest/input/staa/tc1_3_poll_request.xml");
			
			// The request is written back to the same path it was read from.
			File fileInput = new File(curDir + "/filetest/input/staa/tc1_3_poll_request.xml");
			
			FileUtils.writeStringToFile(fileInput, msgout);
			FileUtils.writeStringToFile(fileInput, msgout);
			
			
			try {
				actualReturn = aritServices.sendMsg("NotificaVariazioniAnagrafiche-direct", msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
			
			// The reply file is written before the assertion, whatever the reply holds.
			File fileOutput = new File(curDir + "/filetest/output/ag-retrieve-ko/tc1_3_poll_resp_empty_queue.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);
			
			
			assertNotNull(actualReturn);
		}
	}
	
	
}
