/*
 * Submits the PrescSpecialistica_test.xml template over the
 * provideAndRegisterCDADocumentRequest_secure operation after loginEng succeeds. The template is
 * filled with two counters kept in text files and, when TestAg's paziente is set, the idPaziente
 * value. Request and reply are saved under filetest/ag_eng.
 */
package com.renlario.agCampania;

import com.renlario.TestAg;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestInsertCDA_Farmaceutica_AG extends TestAg {

	public TestInsertCDA_Farmaceutica_AG(String name) {
		super(name);

	}

	public void testNonSignedCda() throws IOException {

		boolean isLogged = aritServices.loginEng("UTENTE.PROVA.guG00", "PASSWORD_PLACEHOLDER");

		String actualReturn = null;
		if (isLogged) {

			String operazione = "provideAndRegisterCDADocumentRequest_secure";

			String msgout = readFile(curDir
					+ "/filetest/ag_eng/PrescSpecialistica_test.xml");

			String progFile = curDir + "/filetest/ag_eng/ag_gen/prog.txt";
			String progFileCda = curDir + "/filetest/ag_eng/ag_gen/prog_2.txt";
			
			// Each call bumps and rewrites its counter file, so every run sends new PROGRESSIVE
			// and PROG_2 values; a file holding 41 yields 42 and is left holding 42.
			int p1 = getProg(progFile);
			int p2 = getProg(progFileCda);
			
			msgout = msgout.replaceAll("PROGRESSIVE", p1+"");
			msgout = msgout.replaceAll("PROG_2", p2+"");

			if (paziente != null) {
				// split takes a regex, so ^ is escaped; only the part before the first ^ is used,
				// so A1^B^C gives A1.
				String[] datiPaziente = paziente.split("\\^");
				String idPaziente = datiPaziente[0];

				msgout = msgout.replaceAll("IDPAZIENTE",
						idPaziente);
			}


			File fileInput = new File(
					curDir + "/filetest/ag_eng/input/ag-submit/tc1_1_provide_and_register_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);

			try {
				actualReturn = aritServices.sendMsg(operazione, msgout);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}

			File fileOutput = new File(
					curDir + "/filetest/ag_eng/output/ag-submit/tc1_1_provide_and_register_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);

		}
		// The assertion sits outside the login check, so a failed login leaves actualReturn null
		// and fails the test.
		assertNotNull(actualReturn);

	}
	
	// Increments the counter stored in the file, saves it back and returns it
	private int getProg(String file) {
		int prog = Integer.parseInt(readFile(file));
		prog++;
		
		writeFile(file,""+prog);
		
		return prog;
	}

}
