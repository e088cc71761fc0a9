/*
 * Drives retrieve-document requests through aritServices from TestAg. A test reads an XML
 * template, fills its ${id_documento} and ${id_repository} placeholders, and saves the filled
 * request under filetest/input. It then sends the request by operation name, saves the reply under
 * filetest/output and asserts that a reply came back. The two send methods differ only in login,
 * operation name and identifiers, and Xtest separately turns a Base64 text file into a PDF.
 */
package com.renlario;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

public class TestRepositoryRetrieve extends TestAg {

	public TestRepositoryRetrieve(String name) {
		super(name);

	}

	/**
	 * Reads the whole file as text, decodes it from Base64 and writes the raw bytes, so the input
	 * must hold only the Base64 payload.
	 */
	public void Xtest() throws Exception {

		String pdf = FileUtils.readFileToString(new File(
				"C:/workspaces/arit/Client_java/filetest/file.xml"));

		FileOutputStream fos = new FileOutputStream("c:/temp/file.pdf");
		fos.write(Base64.decodeBase64(pdf.getBytes()));

		fos.close();

	}

	public void testSendMsg() throws IOException {

		String cf = "TSTPZN00A01A000A";

		boolean isLogged = aritServices.login("TSSQXF12G56W881K", "PASSWORD_PLACEHOLDER");

		String actualReturn = null;
		// The request is built and sent only after a successful login; if login fails, nothing is
		// written and no assertion runs.
		if (isLogged) {

			String operazione = "RetrieveDocumentSetRequestPoste";

			String msgout = readFile(curDir
					+ "/filetest/ag_gen/retrieve.xml");

			
			// replaceAll takes a regex, so $, { and } are escaped to match the literal
			// ${id_documento} text; every occurrence is replaced.
			msgout = msgout.replaceAll("\\$\\{id_documento\\}",
					"1.2.3.4.5.6.7.8.9.434.48.78");
			msgout = msgout.replaceAll("\\$\\{id_repository\\}",
					"1.3.6.1.4.1.2205.2154.3.1.2");
			
			File fileInput = new File(
					curDir + "/filetest/input/ag-retrieve/tc2_3_retrieve_document_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);

			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}

			File fileOutput = new File(
					curDir + "/filetest/output/ag-retrieve/tc2_3_retrieve_document_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);

			assertNotNull(actualReturn);
		}

	}

	public void XtestSendMsgNoSynapse() throws IOException {
		aritServices.login("user1", "PASSWORD_PLACEHOLDER");

		String operazione = "RetrieveArianna";

		String msgout = readFile(curDir
				+ "/filetest/ag_gen/retrieve.xml");

		msgout = msgout.replaceAll("\\$\\{id_documento\\}",
				"2.16.840.1.113883.2.9.99.2012000068971");
		msgout = msgout.replaceAll("\\$\\{id_repository\\}",
				"2.16.840.1.113883.2.9.2.10120.4.5.3.1.2");

		String actualReturn = null;
		
		File fileInput = new File(
				curDir + "/filetest/input/ag-retrieve/tc2_3_retrieve_document_request.xml");
		FileUtils.writeStringToFile(fileInput, msgout);

		try {
			actualReturn = aritServices.sendMsg(operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}

		File fileOutput = new File(
				curDir + "/filetest/output/ag-retrieve/tc2_3_retrieve_document_response.xml");
		FileUtils.writeStringToFile(fileOutput, actualReturn);

		assertNotNull(actualReturn);

	}

}
