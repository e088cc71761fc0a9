/*
 * Runs XSLT transformations on strings and offers small file-reading and console-printing helpers
 * for manual entry points. readFile feeds readerToString, which inputStreamToString also reuses.
 * testTransform and testTransformToFile read an XML file and an XSL file, trim both, pass them to
 * transform and print the result; testTransformToFile also saves it. main runs testTransformToFile
 * on fixed relative paths, and testDecoding prints the Base64-decoded content of a file.
 */
package com.renlario.agCampania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class XslUtil {

	/**
	 * Applies the xsl stylesheet text to the xml text and returns the output as a String. A new
	 * factory and compiled stylesheet are made on every call, and getBytes() and the final
	 * toString() both use the platform default charset.
	 */
	public static String transform(String xml, String xsl)
			throws TransformerException, TransformerConfigurationException,
			FileNotFoundException, IOException {
		// Create a transformer source from the xsl string
		StreamSource xslSource = new StreamSource(new ByteArrayInputStream(xsl.getBytes()));
		
		// Source of XML
		// Create a transformer source from the xml string
		StreamSource xmlSource = new StreamSource(new ByteArrayInputStream(xml.getBytes()));
		
		// Result Destination
		StreamResult result = new StreamResult(new ByteArrayOutputStream());
		
		// Create TransformerFactory
		TransformerFactory tFactory = TransformerFactory.newInstance();
		
		// Create a new transformer for the above TransformerFactory which is sourced on the provided xsl
		Transformer transformer = tFactory.newTransformer(xslSource);
		
		// Finally transform the XML to the result destination using transform method of the transformer.
		transformer.transform(xmlSource, result);

		return result.getOutputStream().toString();

	}
	
	public static String readFile(String filePath) throws FileNotFoundException, IOException{
		
		Reader is = new FileReader(filePath);  
		
		String content = readerToString(is);  
		is.close(); 
		
		return content;
	}
	
	public static String readerToString(Reader is) throws IOException{
		StringBuffer sb = new StringBuffer();

	    int n;
	    int BLKSIZ = 8192;
		char [] b = new char[BLKSIZ];      // char buffer
	    // Reads in 8192-char blocks until read returns -1 at end of stream, appending only the n
	    // chars actually filled; the caller keeps ownership of the Reader and closes it, as
	    // readFile does.
	    while ((n = is.read(b)) > 0) {
	    	sb.append(b,0,n);
	    }
	    
		return sb.toString();
		
	}
	
	public static String inputStreamToString(InputStream is) throws IOException{
		// The bytes are decoded with the platform default charset.
		return readerToString(new InputStreamReader(is));
	}
	
	
	
	public static void main(String[] args) throws Exception {
		testTransformToFile("filetest/ag_eng/PrescSpecialistica_testi.xml", "filetest/ag_eng/16004",
				"filetest/ag_eng/cda.html");
		
	}
	
	public static void testDecoding(String filePath) throws Exception{
		String encodedString = readFile(filePath);
		InputStream is = new ByteArrayInputStream(Base64.decodeBase64(encodedString.getBytes()));
		
		// IOUtils.toString decodes the bytes with the platform default charset before printing.
		String decodedString = IOUtils.toString(is);
		
		is.close();
		
		toSystemOut("decoded", decodedString);
	}
	
	public static void testTransform(String xmlFile, String xslFile) throws Exception{
		// Trimming drops any whitespace before the XML declaration, which an XML parser would
		// reject.
		String xml = readFile(xmlFile).trim();
		String xsl = readFile(xslFile).trim();
		
		toSystemOut("xml", xml);
		toSystemOut("xsl", xsl);
		
		String result = transform(xml, xsl);
		
		toSystemOut("xsl transormation result", result);
	}
	
	public static void testTransformToFile(String xmlFile, String xslFile, String outputFile) throws Exception{
		String xml = readFile(xmlFile).trim();
		String xsl = readFile(xslFile).trim();
		
		String result = transform(xml, xsl);
		
		toSystemOut("xsl transormation result", result);
		
		// A null encoding makes commons-io write with the platform default charset.
		FileUtils.writeStringToFile(new File(outputFile), result,null);
		
	}
	
	public static void toSystemOut(String title, String content) throws Exception{
		System.out.println("----------#START#"+title+"#----------");
		System.out.println(content);
		System.out.println("----------#END#"+title+"#----------");
	}
	
}
