/*
 * Provides a JUnit 3 base fixture: before each test it starts AritServices from conf/xca_ac.xml
 * under the working directory, and subclasses then send request files through it and save the
 * replies. The static helpers read and write whole text files, and readFile gathers the content
 * through readerToString.
 */
package com.brarefen;

import com.renlario.arit.client.AritServices;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

import junit.framework.TestCase;

public class TestXCA extends TestCase 
{
	protected AritServices aritServices = null;
	protected String curDir;
	protected String paziente;
	
	
	public TestXCA(){}
	
	protected void setUp() throws Exception 
	{
		super.setUp();
		aritServices = AritServices.getInstance();
		curDir = System.getProperty("user.dir");
		String config = "xca_ac.xml";
		System.out.println("curDir: "+curDir);
		// The config URL is built from user.dir, so tests must run with the project root as the
		// working directory. A false result throws, which ends the test before its method runs.
		boolean ok = aritServices.start("file:///" + curDir + "/conf/" + config);
		if(! ok) throw new Exception("Cannot start arit services!!!");
	}
	@Override
	protected void tearDown() throws Exception 
	{
		aritServices = null;
		curDir = null;
		super.tearDown();
	}
	

	public TestXCA(String name) {
		super(name);

	}
	
	public static void writeFile(String filePath, String content)
	{
		try {
			FileWriter fw = new FileWriter(filePath);
			fw.write(content);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String readFile(String filePath)
	{
		try {
			Reader is = new FileReader(filePath);
			String content = readerToString(is);
			is.close();
			return content;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static String readerToString(Reader is)
			throws IOException {
		StringBuffer sb = new StringBuffer();
		int BLKSIZ = 8192;
		char[] buffer = new char[BLKSIZ];

		int charsRead;
		// Reads 8192-char blocks until read returns -1 at end of stream, so a 20000-char file
		// arrives as 8192, 8192 and 3616 chars. The caller closes the reader.
		while ((charsRead = is.read(buffer)) > 0) {
			sb.append(buffer, 0, charsRead);
		}
		return sb.toString();
	}
}
