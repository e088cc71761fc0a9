/*
 * Sends filetest/xca/retrieve_registry.xml through AritServices under four operation names and
 * records each exchange. Every method saves the request to
 * filetest/input/ag-storedQry-ok/tc2_1_stored_query_request.xml and the reply to the matching
 * response file under filetest/output. All four share these paths, so the last one run leaves its
 * files. JUnit 3 only picks up public void methods starting with "test", so only testIGQuery runs
 * by default; the xtest methods run only when called by name.
 */
package com.brarefen;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestXCAStoredQuery extends TestXCA 
{
	public TestXCAStoredQuery(String name) 
	{
		super(name);
	}
	
	
	public void testIGQuery() throws IOException {
		boolean isLogged = true;
		String actualReturn = null;
		// isLogged is always true here, so the block always runs and the final assertion only
		// checks that sendMsg returned a value.
		if (isLogged) {
			String operazione = "IGQuery"; 
			String msgout = readFile(curDir + "/filetest/xca/retrieve_registry.xml");
			File fileInput = new File(curDir
					+ "/filetest/input/ag-storedQry-ok/tc2_1_stored_query_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
				fail(ex1.toString());
			}
			File fileOutput = new File(curDir
					+ "/filetest/output/ag-storedQry-ok/tc2_1_stored_query_response.xml");
			// commons-io creates missing output folders, so only the source file under
			// filetest/xca has to exist beforehand.
			FileUtils
					.writeStringToFile(fileOutput, actualReturn);
		}
		assertNotNull(actualReturn);
	}
	

	public void xtestStoredQuery() throws IOException {
		boolean isLogged = true;
		String actualReturn = null;
		if (isLogged) {
			// Uses the same request and paths as testIGQuery. Here and in the two methods below,
			// only the operation name passed to sendMsg differs.
			String operazione = "storedQuery";
			String msgout = readFile(curDir + "/filetest/xca/retrieve_registry.xml");
			File fileInput = new File(curDir
					+ "/filetest/input/ag-storedQry-ok/tc2_1_stored_query_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
				fail(ex1.toString());
			}
			File fileOutput = new File(curDir
					+ "/filetest/output/ag-storedQry-ok/tc2_1_stored_query_response.xml");
			FileUtils
					.writeStringToFile(fileOutput, actualReturn);
		}
		assertNotNull(actualReturn);
	}


	public void xtestRG() throws IOException {
		boolean isLogged = true;
		String actualReturn = null;
		if (isLogged) {
			String operazione = "IHEXCACrossGatewayQueryRG";
			String msgout = readFile(curDir + "/filetest/xca/retrieve_registry.xml");
			File fileInput = new File(curDir
					+ "/filetest/input/ag-storedQry-ok/tc2_1_stored_query_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
				fail(ex1.toString());
			}
			File fileOutput = new File(curDir
					+ "/filetest/output/ag-storedQry-ok/tc2_1_stored_query_response.xml");
			FileUtils
					.writeStringToFile(fileOutput, actualReturn);
		}
		assertNotNull(actualReturn);
	}

	
	
	public void xtestQueryNist() throws IOException {
		boolean isLogged = true;
		String actualReturn = null;
		if (isLogged) {
			// This is the last of the four variants. Because the output paths are shared, running
			// it after testIGQuery replaces that test's saved response.
			String operazione = "query_nist";
			String msgout = readFile(curDir + "/filetest/xca/retrieve_registry.xml");
			File fileInput = new File(curDir
					+ "/filetest/input/ag-storedQry-ok/tc2_1_stored_query_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
				fail(ex1.toString());
			}
			File fileOutput = new File(curDir
					+ "/filetest/output/ag-storedQry-ok/tc2_1_stored_query_response.xml");
			FileUtils
					.writeStringToFile(fileOutput, actualReturn);
		}
		assertNotNull(actualReturn);
	}	
	
}
