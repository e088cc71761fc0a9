/*
 * Tests that log in through the inherited aritServices, send an XML message for a named operation
 * and write the exchanged messages to files under curDir. The send runs only when login returns
 * true; otherwise actualReturn stays null and the final assertNotNull fails. Exceptions from
 * sendMsg are printed and swallowed, so a failed call also ends in a null result and a failed
 * assertion.
 */
package com.renlario;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class 
  TestQuerySuMAC
extends
  TestAg 
{
	
  public TestQuerySuMAC(String name)
  { 
    super( name );
  }

  public void testRecuperoNessunaNotifica()
  throws IOException
  {
    boolean isLogged = aritServices.login("TSTMDC70A01H501A", "87654321");
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "NotificaVariazioniAnagrafiche-direct";
      String msgout = readFile(this.curDir + "/filetest/input/staa/tc1_3_poll_request.xml");
      
      // The request is saved before it is sent, so it is still on disk when sendMsg throws.
      File fileInput = new File(this.curDir + "/filetest/input/STTS/inputMessage.xml");
      FileUtils.writeStringToFile(fileInput,msgout);
      try {
        actualReturn = aritServices.sendMsg(operazione, msgout);
      }
      catch (Exception ex1) {
        ex1.printStackTrace();       
      }
      
      File fileOutput = new File(this.curDir + "/filetest/output/ag-storedQry-ok/tc2_1_stored_query_response.xml");
      FileUtils.writeStringToFile(fileOutput,actualReturn);
    } 
    assertNotNull(actualReturn);
  }    
  
	
  public void XtestSendMsg()
  throws IOException
  {
	String cf = "TSTMDC70A01H501A";  
    boolean isLogged = aritServices.login(cf, "12345678");
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "PRPA_IN201305UV02";
      // The template is opened from a fixed path under curDir, so the test needs that file in
      // place.
      InputStream is = new FileInputStream(this.curDir + "/filetest/query_su_mac.xml");
      System.out.println(is);
      // read the whole template byte by byte
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int c;
      // Copies the stream one byte at a time until read returns -1 at end of stream; decoding
      // happens only after the loop, on the full buffer, so multi-byte UTF-8 characters are never
      // split.
      while ((c = is.read()) != -1) {
    	baos.write(c);
      }
      is.close();
      baos.close();
      String msgout = new String(baos.toByteArray(),"UTF-8");
      // replaceAll replaces every @QUERY_ID@ with the same new random UUID, so each run sends a
      // different query id.
      msgout = msgout.replaceAll("@QUERY_ID@", UUID.randomUUID().toString());
      try {
        actualReturn = aritServices.sendMsg(operazione, msgout);
      }
      catch (Exception ex1) {
        ex1.printStackTrace();       
      }
      
      File fileOutput = new File(this.curDir + "/filetest/output/ag-submit/tc1_1_provide_and_register_response.xml");
      FileUtils.writeStringToFile(fileOutput,actualReturn);
    } 
    assertNotNull(actualReturn);
  }

}
