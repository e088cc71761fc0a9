/*
 * Optionally configures SSL key and trust stores, then fetches a fixed HTTPS URL through the
 * standard URL stream and saves the raw response bytes under filetest/input.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class TestKeyStore extends TestAg {

	public TestKeyStore(String name) {
		super(name);
	}

	public void testSendMsg() throws IOException {
		
		//trust store e key store ssl
		String keystoreTransport = "";
		String keyStoreTransportPwd = "";
		// Both values are empty, so none of the four properties is set and the JVM defaults apply.
		// When they are filled, the same file and password serve as both trust store and key
		// store.
		if (keystoreTransport.trim().length() > 0)
			System.setProperty("javax.net.ssl.trustStore", keystoreTransport);
		if (keyStoreTransportPwd.trim().length() > 0)
			System.setProperty("javax.net.ssl.trustStorePassword", keyStoreTransportPwd);

		if (keystoreTransport.trim().length() > 0)
			System.setProperty("javax.net.ssl.keyStore", keystoreTransport);
		if (keyStoreTransportPwd.trim().length() > 0)
			System.setProperty("javax.net.ssl.keyStorePassword", keyStoreTransportPwd);

		String url = "https://interop.example/soap";
		
		// Connection or TLS errors surface as an IOException and fail the test.
		InputStream stream = new URL(url).openStream();
		
		byte[] bytes = IOUtils.toByteArray(stream);
		
		File fileInput = new File(curDir + "/filetest/input/paypal.html");
		FileUtils.writeByteArrayToFile(fileInput,bytes);
	}
}
