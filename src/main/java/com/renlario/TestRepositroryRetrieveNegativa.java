/*
 * Sends the body read from retrieve-ko.xml under the RetrieveDocumentSetRequest operation, with no
 * login or placeholder filling, and saves the request and reply under the ag-retrieve-ko folders.
 * The test asserts only that some reply came back, so an error response from the service also
 * passes.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestRepositroryRetrieveNegativa extends TestAg {

	public TestRepositroryRetrieveNegativa(String name) {
		super(name);

	}

	public void testSendMsg() throws IOException {
		
		String operazione = "RetrieveDocumentSetRequest";

		
		String actualReturn = null;

		String msgout = readFile(curDir + "/filetest/ag_gen/retrieve-ko.xml");

		File fileInput = new File(
				curDir + "/filetest/input/ag-retrieve-ko/tc2_4_retrieve_document_request.xml");
		FileUtils.writeStringToFile(fileInput, msgout);

		try {
			// An exception from sendMsg is printed, not rethrown, which leaves actualReturn null
			// for the assertion.
			actualReturn = aritServices.sendMsg(operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}

		File fileOutput = new File(
				curDir + "/filetest/output/ag-retrieve-ko/tc2_4_retrieve_document_response.xml");
		FileUtils.writeStringToFile(fileOutput, actualReturn);

		assertNotNull(actualReturn);

	}

	public void XtestSendMsgNoSynapse() {
		aritServices.login("user1", "PASSWORD_PLACEHOLDER");

		String operazione = "repoRequest";

		String actualReturn = null;

		String msgout = readFile("C:/workspaces/arit/mille/_messages/retrieve.xml");

		try {
			actualReturn =  aritServices.sendMsg( operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}

		assertNotNull(actualReturn);

	}

}
