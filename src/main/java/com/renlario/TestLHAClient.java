/*
 * Each method logs in, reads a request from filetest/input/LHA, copies it unchanged under
 * filetest/input/SAIA, sends it with sendMsg and saves the reply to a file. The active test uses
 * the SAIA operation. The two X-prefixed methods do the same for SAASN and SAIN with a different
 * login.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestLHAClient extends TestAg {

	public TestLHAClient(String name) {
		super(name);
	}

	public void testSendMsg() throws IOException {
		
		boolean isLogged = aritServices.login("user1", "<password>");
		
		String actualReturn = null;
		
		// Without a login, actualReturn stays null and the assertion fails.
		if (isLogged){
			
			String operazione = "SAIA";
			
			String msgout = readFile(curDir+"/filetest/input/LHA/inputMessage.xml");
			
			
			// The request is copied unchanged to a second path before it is sent.
			File fileInput = new File(curDir + "/filetest/input/SAIA/inputMessage.xml");
			
			FileUtils.writeStringToFile(fileInput, msgout);

			
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
			
			// The reply is saved before the assertion runs.
			File fileOutput = new File(curDir + "/filetest/output/ag-storedQry-ok/tc2_1_stored_query_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);
	
		}
		assertNotNull(actualReturn);
	}
	
	/**
	 * JUnit 3 runs only public void methods whose names begin with test, so this X prefix keeps
	 * the method out of the run.
	 */
	public void XtestSendMsgSAASN() throws IOException {
		
		boolean isLogged = aritServices.login("TSDHWN19O12E052A", "<password>");
		
		String actualReturn = null;
		
		if (isLogged){
			
			String operazione = "SAASN";
			
			String msgout = readFile(curDir+"/filetest/input/LHA/SAASN_request.xml");
			
			File fileInput = new File(curDir + "/filetest/input/SAIA/SAASN_request.xml");
			
			FileUtils.writeStringToFile(fileInput, msgout);

			
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
			
			File fileOutput = new File(curDir + "/filetest/input/SAIA/SAASN_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);
	
		}
		assertNotNull(actualReturn);
	}

	/**
	 * Also excluded from the run by its X prefix. It reads the DN request file but saves the copy
	 * and the reply under NO file names.
	 */
	public void XtestSendMsgSAIN() throws IOException {
		
		boolean isLogged = aritServices.login("TSDHWN19O12E052A", "<password>");
		
		String actualReturn = null;
		
		if (isLogged){
			
			String operazione = "SAIN";
			
			String msgout = readFile(curDir+"/filetest/input/LHA/SAIN_stato_DN_request.xml");
			
			File fileInput = new File(curDir + "/filetest/input/SAIA/SAIN_stato_NO_request.xml");
			
			FileUtils.writeStringToFile(fileInput, msgout);

			
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
			
			File fileOutput = new File(curDir + "/filetest/input/SAIA/SAIN_stato_NO_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);
	
		}
		assertNotNull(actualReturn);
	}

}
