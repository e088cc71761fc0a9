/*
 * Runs one step that sets the JVM-wide SSL trust-store and key-store system properties from a
 * local path and password.
 */
package com.renlario;

import java.io.IOException;

public class 
  TestRecuperoXSL
extends
  TestAg 
{
  public void testSendMsg()
  throws IOException
  {
    this.setKeystoreTRansport(); 
  }
  /**
   * Each property is set only when its value is non-blank after trimming, so blank values leave
   * any existing JVM setting untouched. The same path and password serve both stores.
   */
  private void setKeystoreTRansport(){
	String keystoreTransport="";
	String keyStoreTransportPwd="";
	if (keystoreTransport.trim().length() > 0) {
      System.setProperty("javax.net.ssl.trustStore", keystoreTransport);
    }
    if (keyStoreTransportPwd.trim().length() > 0) {
      System.setProperty("javax.net.ssl.trustStorePassword", keyStoreTransportPwd);
    }
    if (keystoreTransport.trim().length() > 0) {
      System.setProperty("javax.net.ssl.keyStore", keystoreTransport);
    }
    if (keyStoreTransportPwd.trim().length() > 0) {
      System.setProperty("javax.net.ssl.keyStorePassword", keyStoreTransportPwd);
    }
  }

}
