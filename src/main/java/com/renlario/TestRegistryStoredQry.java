/*
 * Logs in, fills the patient id into a registry stored-query template, saves the request, sends it
 * and saves the reply. The test fails when login fails or sendMsg throws, since either case leaves
 * actualReturn null.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/* Testcase */
public class 
  TestRegistryStoredQry
extends
  TestAg 
{
  public TestRegistryStoredQry(String name)
  { 
    super( name );
  }

  public void testSendMsg()
  throws IOException
  {
    boolean isLogged = aritServices.login("TSTMDC70A01H501A", "87654321");
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "RegistryStoredQuery";
      String msgout = readFile(this.curDir + "/filetest/ag_gen/retrieve_registry.xml");
      
      File fileInput = new File(this.curDir + "/filetest/input/ag-storedQry-ok/tc2_1_stored_query_request.xml");
      // This value becomes a replaceAll replacement string, where $ or a backslash would be read
      // as a group reference or an escape. It contains neither, so it is inserted as written, with
      // &amp; kept as the XML entity.
      String idPaziente = "TSTPAZ53A20H501D^^^&amp;2.16.840.1.113883.2.9.4.3.2&amp;ISO";
      msgout = msgout.replaceAll("@ID_PAZIENTE@", idPaziente);
      // The request is written after substitution, so the saved file matches what is sent.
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
  
  public void XtestSendMsgNoSynapse()
  {
    aritServices.login("user1","user1");
    String operazione = "repoRequest";
    String actualReturn = null;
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
