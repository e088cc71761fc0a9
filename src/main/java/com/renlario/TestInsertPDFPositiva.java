/*
 * Positive insert of a PDF: it logs in with fixed credentials and, only if login succeeds, fills
 * every ${...} placeholder of the insert-submit-pdf template. The values are fixed patient and
 * author data, fresh random UUIDs and the current time. It then sends the request together with
 * the raw bytes of a PDF file and prints the document UUID. If login fails nothing is sent,
 * actualReturn stays null and the test fails.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class TestInsertPDFPositiva extends TestAg {

	/**
	 * Create the test case
	 * 
	 * @param testName
	 *            name of the test case
	 */
	public TestInsertPDFPositiva(String testName) {
		super(testName);
	}

	/**
	 * Send a PDF file
	 * 
	 * @throws IOException
	 */
	public void testSendMsg() throws IOException {
		
		String cf = "TSTMDC70A01H501Z";
		String nomeMedico = "test";
		String cognomeMedico = "pdf";
		String authorInstitution = "istituto-esempio";
		String authorSpecialty = "";
        
		boolean isLogged = aritServices.login(cf, "PASSWORD_PLACEHOLDER");

		String actualReturn = null;
		if (isLogged) {

			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";

			// template ihe DocumentRepository_ProvideAndRegisterDocumentSetB
			// message
			String msgout = readFile(curDir
					+ "/filetest/ag_gen/insert-submit-pdf.xml");
			// Four separate random UUIDs are drawn per run, so each run submits new document and
			// submission-set identifiers.
			String id = UUID.randomUUID().toString();
			String uid = UUID.randomUUID().toString();
			String submissionSet = UUID.randomUUID().toString();
			String submissionSetUid = UUID.randomUUID().toString();

			String idPaziente = "98761";

			String nome = "paolo";
			String cognome = "campione";
			String sesso = "M";
			String dataNascita = "19610425";

			// The timestamp is formatted once and reused for SUBMISSION_TIME, so both times in the
			// message are the same 14-digit yyyyMMddHHmmss value.
			String creationDate = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String submissionDate = creationDate;
			String idDominio =
					"2.16.840.1.113883.2.9.2.130.4.1";
			String tipoDocumento = "MMG-PatientSummary";
			// This later assignment is the value substituted for DOCUMENT_TYPE.
			tipoDocumento = "11502-2";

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
			msgout = msgout.replaceAll("\\$\\{CREATION_TIME\\}", creationDate);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_TYPE\\}", tipoDocumento);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_ID\\}", id);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_UUID\\}", uid);
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_SET\\}", submissionSet);
			msgout = msgout.replaceAll("\\$\\{SUBMISSIONSET_UUID\\}",
					submissionSetUid);
			msgout = msgout.replaceAll("\\$\\{ID_PAZIENTE\\}", idPaziente);
			msgout = msgout
					.replaceAll("\\$\\{ID_DOMINIO\\}", idDominio);
			msgout = msgout
					.replaceAll("\\$\\{SUBMISSION_TIME\\}", submissionDate);
			msgout = msgout.replaceAll("\\$\\{CONFIDENZIALITA\\}", "N");
			
			msgout = msgout.replaceAll("\\$\\{AUTHOR_INSTITUTION\\}", authorInstitution);
			// An empty authorSpecialty replaces its placeholder with nothing.
			msgout = msgout.replaceAll("\\$\\{AUTHOR_SPECIALTY\\}", authorSpecialty);
			
			// The PDF is not put into the template; its bytes go to the byte[] form of sendMsg.
			byte[] cdab = FileUtils.readFileToByteArray(new File(curDir
					+ "/filetest/ag_gen/pdf/PDF.pdf"));

			try {
				actualReturn = aritServices.sendMsg(operazione, msgout, cdab);

			} catch (Exception ex1) {
				// A failed send is only printed; the null result then fails the assertion.
				ex1.printStackTrace();
			}

			// The uuid is printed with the urn:uuid: prefix, and only after a successful login.
			System.out.println("document uid: urn:uuid:" + uid);
		}

		assertNotNull(actualReturn);
	}

}
