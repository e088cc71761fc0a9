/*
 * Sends the richiestaLotti.xml template under the NRE_MEF operation. It first points the JVM trust
 * store at a file chosen by operation name, then fills the template's three placeholders. It saves
 * the request under filetest/input/nre, sends it, and saves the reply to respLotti.xml before
 * asserting it is not null.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestRichiediLottoNRE extends TestAg {

	public TestRichiediLottoNRE(String name) {
		super(name);

	}

	public void testSendMsg() throws IOException {
		String operazione = "NRE_MEF";

		// operazione is fixed to NRE_MEF, so only this first branch sets the properties; JSSE
		// reads them when the default SSL context is first created, so they must be set before
		// anything opens a TLS connection.
		if (operazione.equalsIgnoreCase("NRE_MEF")) {
			System.setProperty("javax.net.ssl.trustStore",
					"C:/progetti/SAR_NRE/mef_utente.jks");
			System.setProperty("javax.net.ssl.trustStorePassword", "PASSWORD_PLACEHOLDER");
		}
		if (operazione.equalsIgnoreCase("NRE")) {
			System.setProperty("javax.net.ssl.trustStore",
					"C:/progetti/SAR_NRE/wso2-carbon-trustore2.jks");
			System.setProperty("javax.net.ssl.trustStorePassword", "PASSWORD_PLACEHOLDER");
		}
		if (operazione.equalsIgnoreCase("NRE_TEST_WEBRED")) {
			System.setProperty("javax.net.ssl.trustStore",
					"C:/progetti/webread/trustore.jks");
			System.setProperty("javax.net.ssl.trustStorePassword", "PASSWORD_PLACEHOLDER");
		}
		
		String actualReturn = null;

		// This path is relative to the working directory, not curDir, unlike the saved request and
		// reply paths.
		String msgout = readFile("filetest/nre/richiestaLotti.xml");

		String codiceRegione = "100";
		String identificativoLotto = "0";
		String CFmedico = "TSTMDC00A01A000D";

		msgout = msgout.replaceAll("\\$\\{CODREGIONETYPE\\}", codiceRegione);
		msgout = msgout.replaceAll("\\$\\{INTEGER1\\}", identificativoLotto);
		msgout = msgout.replaceAll("\\$\\{CFMEDICOTYPE\\}", CFmedico);
		
		File fileInput = new File(
				curDir + "/filetest/input/nre/richiestaLotti.xml");
		FileUtils.writeStringToFile(fileInput, msgout);

		try {
			actualReturn = aritServices.sendMsg(operazione, msgout);
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}

		File fileOutput = new File(
				curDir + "/filetest/output/nre/respLotti.xml");
		FileUtils.writeStringToFile(fileOutput, actualReturn);

		assertNotNull(actualReturn);

	}

}
