/*
 * Sends filetest/xca/retrieve.xml through AritServices under two operation names, first saving a
 * copy of the request in filetest/input/xca and then the reply in filetest/output/xca. Both
 * methods use the same two paths, so each run overwrites the other's files. Under JUnit 3 naming
 * only testRespondingGateway runs, since xtestInitiatingGateway lacks the test prefix.
 */
package com.brarefen;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestXCARetrieve extends TestXCA 
{
	public TestXCARetrieve(String name) {
		super(name);
	}

	
	public void xtestInitiatingGateway() throws IOException {
		boolean isLogged = true;
		String actualReturn = null;
		if (isLogged) {
			String operazione = "IHEXCACrossGatewayRetrieve";
			String msgout = readFile(curDir + "/filetest/xca/retrieve.xml");
			File fileInput = new File(curDir
					+ "/filetest/input/xca/retrieve_in.xml");
			// The request copy is written before sending, so it exists even when sendMsg throws.
			// fail then throws too, which skips writing the reply file.
			FileUtils.writeStringToFile(fileInput, msgout);
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
				fail(ex1.toString());
			}
			File fileOutput = new File(curDir
					+ "/filetest/output/xca/retrieve_out.xml");
			FileUtils
					.writeStringToFile(fileOutput, actualReturn);
		}
		assertNotNull(actualReturn);
	}	
	
	public void testRespondingGateway() throws IOException {
		boolean isLogged = true;
		String actualReturn = null;
		if (isLogged) {
			String operazione = "respondingGateway";
			String msgout = readFile(curDir + "/filetest/xca/retrieve.xml");
			File fileInput = new File(curDir
					+ "/filetest/input/xca/retrieve_in.xml");
			FileUtils.writeStringToFile(fileInput, msgout);
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
				fail(ex1.toString());
			}
			File fileOutput = new File(curDir
					+ "/filetest/output/xca/retrieve_out.xml");
			FileUtils
					.writeStringToFile(fileOutput, actualReturn);
		}
		assertNotNull(actualReturn);
	}
	
}
