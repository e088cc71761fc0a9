/*
 * Logs in, sends a patient search request read from a test file and asserts that a reply arrived.
 * If login fails it prints the last login error, and the assertion then fails on the null result.
 */
package com.renlario;

import java.io.IOException;

/* Testcase */
public class 
  TestQueryUnAssistito
extends
  TestAg 
{
  public TestQueryUnAssistito(String name)
  { 
    super( name );
  }

  public void testSendMsg()
  throws IOException
  {
    boolean isLogged = aritServices.login("user1", "user1");
    String actualReturn = null;
    if ( isLogged ) {
      String operazione = "QueryRicercaPaziente-iniect";
      String msgout = readFile(this.curDir + "/filetest/input/sia/tc4_1_query_req.xml");
      System.out.println("msgout:" + msgout);
      try {
        actualReturn = aritServices.sendMsg(operazione, msgout);
      }
      catch (Exception ex1) {
        ex1.printStackTrace();       
      }
    }
    else
    	System.out.println("aritServices.getLastLoginError(): " + aritServices.getLastLoginError());
    assertNotNull(actualReturn);
  }    
  
  /**
   * Reads an integer counter from the file, writes back the value plus one and returns it; a file
   * holding 41 ends up holding 42, and 42 is returned. Content that is not a number makes parseInt
   * throw NumberFormatException.
   */
  private int getProg(String file)
  {
    int prog = Integer.parseInt(this.readFile(file)) + 1;
    this.writeFile(file,String.valueOf(prog));

    return prog;
  }

}
