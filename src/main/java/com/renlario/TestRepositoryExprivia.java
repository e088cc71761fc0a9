/*
 * Logs in, sends a document retrieve request and saves the request and reply. A send exception
 * fails the test at once. As with the assertion, all of this runs only after a successful login,
 * so a failed login passes silently.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class 
  TestRepositoryExprivia
extends
  TestAg 
{
  public TestRepositoryExprivia(String name)
  { 
    super( name );
  }

  public void testSendMsg()
  throws IOException
  {
    boolean isLogged = aritServices.login("user1", "87654321");
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "RetrieveExprivia";
      String msgout = readFile(this.curDir + "/filetest/ag_gen/retrieve-exprivia.xml");
      
      File fileInput = new File(this.curDir + "/filetest/input/ag-retrieve-exprivia/tc2_4_retrieve_document_request.xml");
      FileUtils.writeStringToFile(fileInput,msgout);
      try {
        actualReturn = aritServices.sendMsg(operazione, msgout);
      }
      catch (Exception ex1) {
        ex1.printStackTrace();       
        // fail() stops the test here, so the reply file and assertion below are reached only after
        // a send that did not throw.
        fail(ex1.toString());
      }
      
      File fileOutput = new File(this.curDir + "/filetest/output/ag-retrieve-exprivia/tc2_4_retrieve_document_response.xml");
      FileUtils.writeStringToFile(fileOutput,actualReturn);
      assertNotNull(actualReturn);
    } 
  }    
}
