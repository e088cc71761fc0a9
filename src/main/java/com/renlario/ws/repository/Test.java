/*
 * Manual driver: main builds one Test, whose constructor reads two XML files, resolved against the
 * working directory, and submits them through a RepositorySubmissionClient. Any exception's stack
 * trace is printed.
 */
package com.renlario.ws.repository;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class Test {

	public Test()  {
		
				
		RepositorySubmissionClient rsc = new RepositorySubmissionClient("applicationContext.xml");
		String msgout = readFile("filetest/ag_gen/insert-submit-ok-ssi.xml");
		String cdaDocument = readFile("filetest/ag_gen/cda-submit-ok-ssi.xml");
		try {
			rsc.submit(msgout, cdaDocument);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public static String readFile(String filePath){
		String retorno = "";
		try {
			
			Reader is = new FileReader(filePath);
			retorno = Test.readerToString(is);
			is.close();
		} catch(Exception e) {
			// Any read failure, a missing file included, is rethrown as unchecked, so readFile
			// declares no checked exceptions.
			throw new RuntimeException(e);
		}
		return retorno;
	}
	
	
	/**
	 * Reads 8192-char blocks and appends each one until read returns no chars. For example, 20000
	 * chars take reads of 8192, 8192 and 3616.
	 */
	public static String readerToString (Reader is) throws IOException {
		StringBuffer sb = new StringBuffer();
		int n = 0;
		int BLKSIZ = 8192;
		char[] b = new char[BLKSIZ];
		while ((n = is.read(b)) > 0)
			sb.append(b, 0, n);
		return sb.toString();
	}

	 public static void main(String[] args) {
	        new Test();
	    }
	
}
