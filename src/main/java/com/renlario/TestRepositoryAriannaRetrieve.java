/*
 * Logs in, sends a repository retrieve request read from a template and checks that a reply came
 * back. The assertion sits inside the login branch, so a failed login passes without sending
 * anything.
 */
package com.renlario;

import java.io.IOException;

public class 
  TestRepositoryAriannaRetrieve
extends
  TestAg 
{
  public TestRepositoryAriannaRetrieve(String name)
  { 
    super( name );
  }

  public void testSendMsg()
  throws IOException
  {
    String cf = "TSTMDC72A01H501C";  
    boolean isLogged = aritServices.login(cf, "12345678");
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "RetrieveArianna";
      String msgout = readFile(this.curDir + "/filetest/ag_gen/retrieve-arianna.xml");
      try {
        actualReturn = aritServices.sendMsg(operazione, msgout);
      }
      catch (Exception ex1) {
        ex1.printStackTrace();       
      }
      assertNotNull(actualReturn);
    } 
  }    

}
