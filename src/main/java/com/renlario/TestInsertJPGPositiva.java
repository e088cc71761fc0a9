/*
 * Logs in with a boolean login, fills the JPG request template with fixed patient and sender
 * values, fresh UUIDs and one timestamp, and sends it with the raw bytes of image.jpg as the
 * attachment. Nothing is written to disk. The document UUID is printed, and the test passes when
 * the send returns a non-null response.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class TestInsertJPGPositiva extends TestAg {

	public TestInsertJPGPositiva( String testName ) {
		super( testName );
	}

	public void testSendMsg() throws IOException {
		
		String cf = "NRIPLA60A01H501Z";
		String nomeMedico = "test";
		String cognomeMedico = "jpg";
		String authorInstitution = "exampleinst";
		String authorSpecialty = "";
		
		// This login returns only true or false. False skips the block and leaves aritOutput null,
		// which fails the final assertion.
		boolean isLogged = aritServices.login(cf, "changeme");
		
		String aritOutput = null;
		
		if (isLogged) {
			
			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";
			
			// Context Path
			String testtype = "ag_gen";
			String fileinput = "/filetest/" + testtype + "/insert-submit-jpg.xml";
			
			String msgout = TestAg.readFile(curDir + fileinput);
			
			// Parameters
			String id = UUID.randomUUID().toString();
			String uid = UUID.randomUUID().toString();
			String submissionSet = UUID.randomUUID().toString();
			String submissionSetUid = UUID.randomUUID().toString();
			
			String idPaziente = "117";
			String nome = "paolo";
			String cognome = "neri";
			String sesso = "M";
			String dataNascita = "19610425"; 

			String creationDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String submissionDate = creationDate;

			String idDominio = "2.16.840.1.113883.2.9.2.130.4.1";
			String tipoDocumento = "MMG-PatientSummary";
			tipoDocumento = "11502-2";
	


			// sostituisce le variabili con i parametri
			msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", cognome);
			// Only the request template gets substitutions; the image bytes are sent exactly as
			// read from disk.
			msgout = msgout.replaceAll("\\$\\{NOME_PAZIENTE\\}", nome);
			msgout = msgout.replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}", dataNascita); 
			msgout = msgout.replaceAll("\\$\\{SESSO_PAZIENTE\\}", sesso);

			msgout = msgout.replaceAll("\\$\\{CF_MEDICO_INVIO\\}", cf);
			msgout = msgout.replaceAll("\\$\\{NOME_MEDICO\\}", nomeMedico);
			msgout = msgout.replaceAll("\\$\\{COGNOME_MEDICO\\}", cognomeMedico);
			
			msgout = msgout.replaceAll("\\$\\{CREATION_TIME\\}", creationDate);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_TYPE\\}", tipoDocumento);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_ID\\}", id);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_UUID\\}", uid);
			
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_SET\\}", submissionSet);
			msgout = msgout.replaceAll("\\$\\{SUBMISSIONSET_UUID\\}", submissionSetUid);
			
			msgout = msgout.replaceAll("\\$\\{ID_PAZIENTE\\}", idPaziente);
			msgout = msgout.replaceAll("\\$\\{ID_DOMINIO\\}", idDominio);
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_TIME\\}", submissionDate);
			
			msgout = msgout.replaceAll("\\$\\{CONFIDENZIALITA\\}", "N");
			msgout = msgout.replaceAll("\\$\\{AUTHOR_INSTITUTION\\}", authorInstitution);
			msgout = msgout.replaceAll("\\$\\{AUTHOR_SPECIALTY\\}", authorSpecialty);
			
			// This read sits outside the try, so a missing image.jpg throws IOException out of the
			// test instead of being caught and printed below.
			byte[] cdab = FileUtils.readFileToByteArray(new File(curDir + "/filetest/image.jpg"));

			try {
				aritOutput = aritServices.sendMsg(operazione, msgout, cdab);
			} catch (Exception ex) {
				// A failed send is only printed; aritOutput stays null and assertNotNull reports
				// the failure.
				ex.printStackTrace();
			}
			
			System.out.println("document uid: " + "urn:uuid:" + uid);
			
		}
		
		assertNotNull(aritOutput);

	}

}
