/*
 * Sends a stored-query template for a document list without logging in. It saves the request and
 * reply under curDir and asserts that a reply came back.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class 
  TestRegistryStoredQryDirect
extends
  TestAg 
{
  public TestRegistryStoredQryDirect(String name)
  { 
    super( name );
  }

  public void testSendMsg()
  throws IOException
  {
	  // isLogged is fixed to true, so the send always runs and no credentials are used.
	  boolean isLogged = true;
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "RegistryStoredQueryDirect";
      String msgout = readFile(this.curDir + "/filetest/ag_gen/retrieve_registry_getDocuments.xml");
      
      File fileInput = new File(this.curDir + "/filetest/input/ag-storedQry-ok/tc2_1_stored_query_request.xml");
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
  
}
