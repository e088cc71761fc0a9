/*
 * Inserts a prescription: after a successful login it advances two shared counter files, fills the
 * prescription template and the prescrizione_RIABILITATIVA CDA, and sends both. The template gets
 * counter values, fixed patient and doctor data, random UUIDs, timestamps and a fixed identifier
 * for DOCUMENT_TO_REPLACE_UUID. The reply is written to a response file and the document UUID is
 * printed. The test passes only if a reply exists, so a refused login fails it.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class TestInsertPrescrizione extends TestAg {

	/**
	 * Create the test case
	 * 
	 * @param testName
	 *            name of the test case
	 */
	public TestInsertPrescrizione(String testName) {
		super(testName);
	}

	/**
	 * Invia una prescrizione e salva su file la risposta
	 * 
	 * @throws IOException
	 */
	public void testSendMsg() throws IOException {

		String cf = "TSTMDC70A01H501Z";
		String nomeMedico = "Marco";
		String cognomeMedico = "Esempio";
        
		boolean isLogged = aritServices.login(cf, "PASSWORD_PLACEHOLDER");

		String actualReturn = null;
		if (isLogged) {

			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";

			// template ihe DocumentRepository_ProvideAndRegisterDocumentSetB
			// message
			String msgout = readFile(curDir
					+ "/filetest/prescrizioni/ihe-submitDocument-template.xml");
			String cda = readFile(curDir
					+ "/filetest/prescrizioni/prescrizione_RIABILITATIVA.xml");

			String progFile = curDir + "/filetest/ag_gen/prog.txt";
			String progFileCda = curDir + "/filetest/ag_gen/prog_2.txt";
			// The counters advance only after login succeeds, so a refused login leaves prog.txt
			// and prog_2.txt unchanged.
			int p1 = getProg(progFile);
			int p2 = getProg(progFileCda);
			msgout = msgout.replaceAll("PROGRESSIVE", p1 + "");
			msgout = msgout.replaceAll("PROG_2", p2 + "");
			// The CDA receives only PROGRESSIVE; all other substitutions below touch the request
			// alone.
			cda = cda.replaceAll("PROGRESSIVE", p1 + "");

			// dynamic message parameters

			String id = UUID.randomUUID().toString();
			String uid = UUID.randomUUID().toString();
			String submissionSet = UUID.randomUUID().toString();
			String submissionSetUid = UUID.randomUUID().toString();

			String idPaziente = "6";

			String nome = "franco";
			String cognome = "prova";
			String sesso = "M";
			String dataNascita = "19401010";
			String cfAssistito = "";
			String idDominio =
					"2.16.840.1.113883.2.9.2.130.4.1";
			String tipoDocumento = "57831-0";

			// documento da sostituire
			String uuidDocumentoDaSostituire = "urn:uuid:0502c8a8-4c20-4817-adf7-73d3e0482b88";

			// replace message parameters
			msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", cognome);
			msgout = msgout.replaceAll("\\$\\{NOME_PAZIENTE\\}", nome);
			msgout = msgout.replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}",
					dataNascita);
			msgout = msgout.replaceAll("\\$\\{SESSO_PAZIENTE\\}", sesso);
			msgout = msgout.replaceAll("\\$\\{CF_MEDICO_INVIO\\}", cf);
			msgout = msgout.replaceAll("\\$\\{NOME_MEDICO\\}", nomeMedico);
			msgout = msgout
					.replaceAll("\\$\\{COGNOME_MEDICO\\}", cognomeMedico);
			// CREATION_TIME gets date and time as yyyyMMddHHmmss (14 digits), while
			// SUBMISSION_TIME below gets the date alone as yyyyMMdd (8 digits). Each formats its
			// own new Date.
			msgout = msgout.replaceAll("\\$\\{CREATION_TIME\\}",
					new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_TYPE\\}", tipoDocumento);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_ID\\}", id);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_UUID\\}", uid);
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_SET\\}", submissionSet);
			msgout = msgout.replaceAll("\\$\\{SUBMISSIONSET_UUID\\}",
					submissionSetUid);
			msgout = msgout.replaceAll("\\$\\{ID_PAZIENTE\\}", idPaziente);
			msgout = msgout
					.replaceAll("\\$\\{ID_DOMINIO\\}", idDominio);
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_TIME\\}",
					new SimpleDateFormat("yyyyMMdd").format(new Date()));
			msgout = msgout.replaceAll("\\$\\{CONFIDENZIALITA\\}", "N");

			msgout = msgout.replaceAll("\\$\\{DOCUMENT_TO_REPLACE_UUID\\}",
					uuidDocumentoDaSostituire);

			try {
				actualReturn = aritServices.sendMsg(operazione, msgout, cda);

			} catch (Exception ex1) {
				// When sendMsg throws, the trace is printed and actualReturn remains null, which
				// fails the final assertion.
				ex1.printStackTrace();
			}

			// TestInsertQuick writes to the same response path, so whichever test runs last leaves
			// its reply there. Request and CDA are not saved here.
			File fileOutput = new File(
					curDir
							+ "/filetest/output/ag-submit/tc1_1_provide_and_register_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);
			System.out.println("uid: urn:uuid:" + uid);
		}

		assertNotNull(actualReturn);

	}

	private int getProg(String file) {
		// Reads, increments, stores and returns the counter: a file holding "9" gives 10.
		// Unparseable content throws NumberFormatException.
		int prog = Integer.parseInt(readFile(file)) + 1;
		writeFile(file, prog + "");
		return prog;
	}
}
