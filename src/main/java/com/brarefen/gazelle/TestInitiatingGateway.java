/*
 * Replays numbered request files through AritServices. Each method sets a test number N, reads
 * filetest/xca/N.xml, saves a copy to filetest/input/xca/N.xml, sends it under a query or retrieve
 * operation name and stores the reply in filetest/output/xca/N.xml. Unlike the other test classes
 * there is no isLogged guard, so every step runs unconditionally. Only test12303 carries the JUnit
 * 3 test prefix, so it is the one run by default.
 */
package com.brarefen.gazelle;

import com.brarefen.TestXCA;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestInitiatingGateway extends TestXCA 
{
	public TestInitiatingGateway(String name) 
	{
		super(name);
	}
	
	
	public void xtest12300() throws IOException
	{
		String actualReturn = null;
		// For N = "12300" the three paths become filetest/xca/12300.xml,
		// filetest/input/xca/12300.xml and filetest/output/xca/12300.xml under curDir.
		String testnumber = "12300";
		String operazione = "IHEXCACrossGatewayQuery"; 
		String msgout = readFile( curDir + "/filetest/xca/"+testnumber+".xml");
		File fileInput = new File(curDir + "/filetest/input/xca/"+testnumber+".xml");
		FileUtils.writeStringToFile(fileInput, msgout);
		try {
			actualReturn = aritServices.sendMsg(operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
			fail(ex1.toString());
		}
		File fileOutput = new File(curDir	+ "/filetest/output/xca/"+testnumber+".xml");
		FileUtils.writeStringToFile(fileOutput, actualReturn);
		assertNotNull(actualReturn);
	}
	
	
	public void xtest12301() throws IOException
	{
		String actualReturn = null;
		String testnumber = "12301";
		// 12301 and 12303 use the retrieve operation, while 12300 and 12302 use the query one.
		// Each number needs its own source file under filetest/xca.
		String operazione = "IHEXCACrossGatewayRetrieve"; 
		String msgout = readFile( curDir + "/filetest/xca/"+testnumber+".xml");
		File fileInput = new File(curDir + "/filetest/input/xca/"+testnumber+".xml");
		FileUtils.writeStringToFile(fileInput, msgout);
		try {
			actualReturn = aritServices.sendMsg(operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
			fail(ex1.toString());
		}
		File fileOutput = new File(curDir	+ "/filetest/output/xca/"+testnumber+".xml");
		FileUtils.writeStringToFile(fileOutput, actualReturn);
		assertNotNull(actualReturn);
	}

	
	public void xtest12302() throws IOException
	{
		String actualReturn = null;
		String testnumber = "12302";
		String operazione = "IHEXCACrossGatewayQuery"; 
		String msgout = readFile( curDir + "/filetest/xca/"+testnumber+".xml");
		File fileInput = new File(curDir + "/filetest/input/xca/"+testnumber+".xml");
		FileUtils.writeStringToFile(fileInput, msgout);
		try {
			actualReturn = aritServices.sendMsg(operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
			fail(ex1.toString());
		}
		File fileOutput = new File(curDir	+ "/filetest/output/xca/"+testnumber+".xml");
		FileUtils.writeStringToFile(fileOutput, actualReturn);
		assertNotNull(actualReturn);
	}
	
	public void test12303() throws IOException
	{
		String actualReturn = null;
		String testnumber = "12303";
		String operazione = "IHEXCACrossGatewayRetrieve"; 
		String msgout = readFile( curDir + "/filetest/xca/"+testnumber+".xml");
		File fileInput = new File(curDir + "/filetest/input/xca/"+testnumber+".xml");
		FileUtils.writeStringToFile(fileInput, msgout);
		try {
			actualReturn = aritServices.sendMsg(operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
			fail(ex1.toString());
		}
		File fileOutput = new File(curDir	+ "/filetest/output/xca/"+testnumber+".xml");
		FileUtils.writeStringToFile(fileOutput, actualReturn);
		assertNotNull(actualReturn);
	}
	
}
