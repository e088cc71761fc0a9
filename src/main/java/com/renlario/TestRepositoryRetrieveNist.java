/*
 * Sends retrieve-document requests to aritServices from TestAg under two operation names, each
 * reading a ready-made XML body from filetest/nist with no placeholder filling. The request and
 * reply are saved under filetest/nist/input and filetest/nist/output before the non-null
 * assertion. Both send methods write to the same two paths, so a later run overwrites the earlier
 * files. Xtest decodes a Base64 text file into a PDF.
 */
package com.renlario;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

public class TestRepositoryRetrieveNist extends TestAg {

	public TestRepositoryRetrieveNist(String name) {
		super(name);

	}

	public void Xtest() throws Exception {

		String pdf = FileUtils.readFileToString(new File(
				"C:/workspaces/arit/Client_java/filetest/file.xml"));

		FileOutputStream fos = new FileOutputStream("c:/temp/file.pdf");
		fos.write(Base64.decodeBase64(pdf.getBytes()));

		fos.close();

	}
	
	public void XtestSendMsg_xca() throws IOException {
		
		String cf = "TSTPZN00A01A000C";
		

		// isLogged is fixed to true and this method makes no login call, so the branch always
		// runs.
		boolean isLogged = true;

		String actualReturn = null;
		if (isLogged) {

			String operazione = "NistRetrieveRepository_xca";

			String msgout = readFile(curDir	+ "/filetest/nist/retrieve_xca.xml");
			
			
			File fileInput = new File(
					curDir + "/filetest/nist/input/ag-retrieve/tc2_3_retrieve_document_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);

			try {
				// A failure in sendMsg is only printed; actualReturn stays null and the
				// assertNotNull below is what marks the test failed.
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}

			File fileOutput = new File(
					curDir + "/filetest/nist/output/ag-retrieve/tc2_3_retrieve_document_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);

			assertNotNull(actualReturn);
		}

	}
	

	public void testSendMsg() throws IOException {
		
		String cf = "TSTPZN00A01A000C";

		boolean isLogged = true;

		String actualReturn = null;
		if (isLogged) {

			String operazione = "NistRetrieveRepository";

			String msgout = readFile(curDir	+ "/filetest/nist/retrieve_nist.xml");
			
			
			File fileInput = new File(
					curDir + "/filetest/nist/input/ag-retrieve/tc2_3_retrieve_document_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);

			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}

			File fileOutput = new File(
					curDir + "/filetest/nist/output/ag-retrieve/tc2_3_retrieve_document_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);

			assertNotNull(actualReturn);
		}

	}

	public void XtestSendMsgNoSynapse() {
		aritServices.login("user1", "PASSWORD_PLACEHOLDER");

		String operazione = "repoRequest";

		String actualReturn = null;

		// Reads from an absolute path and saves neither the request nor the reply, unlike the
		// other send methods.
		String msgout = readFile("C:/workspaces/arit/mille/_messages/retrieve.xml");

		try {
			actualReturn =  aritServices.sendMsg( operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}

		assertNotNull(actualReturn);

	}

}
