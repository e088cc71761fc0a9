/*
 * Sends a stored-query template under two operation names, and a repository request under a third.
 * Each test saves its request and reply under curDir. The first two tests skip login by fixing
 * isLogged to true. Only testSendMsgXca turns a send exception into a failure, and neither of
 * those two checks that the reply is non-null.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/* Testcase */
public class 
  TestRegistryNist
extends
  TestAg 
{
  public TestRegistryNist(String name)
  { 
    super( name );
  }

  public void testSendMsgXca()
  throws IOException
  {
    boolean isLogged = true;
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "NistRegistryStoredQuery_xca";
      String msgout = readFile(this.curDir + "/filetest/xca/retrieve_registry.xml");
      
      // Both stored-query tests write to the same input and output paths, so the test that runs
      // last leaves its files there.
      File fileInput = new File(this.curDir + "/filetest/nist/input/ag-storedQry-ok/tc2_1_stored_query_request.xml");
      FileUtils.writeStringToFile(fileInput,msgout);
      
      try {
        actualReturn = aritServices.sendMsg(operazione, msgout);
      }
      catch (Exception ex1) {
        ex1.printStackTrace();       
        // Calling fail() after printing makes a send error fail the test instead of leaving a null
        // result.
        fail(ex1.toString());
      }
      
      File fileOutput = new File(this.curDir + "/filetest/nist/output/ag-storedQry-ok/tc2_1_stored_query_response.xml");
      FileUtils.writeStringToFile(fileOutput,actualReturn);
    } 
  }    
  
  public void xtestSendMsg()
  throws IOException
  {
    boolean isLogged = true;
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "XCA_QUERY";
      String msgout = readFile(this.curDir + "/filetest/xca/retrieve_registry.xml");
      
      File fileInput = new File(this.curDir + "/filetest/nist/input/ag-storedQry-ok/tc2_1_stored_query_request.xml");
      FileUtils.writeStringToFile(fileInput,msgout);
      
      try {
        actualReturn = aritServices.sendMsg(operazione, msgout);
      }
      catch (Exception ex1) {
        ex1.printStackTrace();       
      }
      
      File fileOutput = new File(this.curDir + "/filetest/nist/output/ag-storedQry-ok/tc2_1_stored_query_response.xml");
      FileUtils.writeStringToFile(fileOutput,actualReturn);
    } 
  }

  public void XtestSendMsgNoSynapse()
  {
    aritServices.login("user1","user1");
    String operazione = "repoRequest";
    String actualReturn = null;
    // Reads from an absolute path, so this test needs that file on the machine running it.
    String msgout = this.readFile("C:/workspaces/arit/mille/_messages/retrieve.xml");
    
    try { 
      actualReturn = aritServices.sendMsg(operazione,msgout);
    }
    catch (Exception ex1) { 
     ex1.printStackTrace();      
    } 
    assertNotNull(actualReturn);
  }    

}
