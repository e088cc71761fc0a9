/*
 * Builds a document-submission request from XML templates, logs in, sends it through aritServices
 * and asserts that a reply came back. Patient, author and document values fill ${NAME}
 * placeholders. The request and the filled clinical document are saved under filetest/input before
 * sending, and the reply is saved under filetest/output afterwards. The document sent is the raw
 * report file, not the filled copy.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class TestInsertDocumentBase64Positiva extends TestAg {

	public TestInsertDocumentBase64Positiva(String name) {
		super(name);
		
	}
	
	public void testSendMsg() throws IOException {
		
		/* Dati medico di invio (usato anche per l'accesso al sistema) */
		final String cf = "AAABBB50A01Z000A";
		final String nomeMedico = "Marco";
		final String cognomeMedico = "Gall\u00ec";			

		//Autore Istituzionale		
		final String authorInstitution = "acmehealth";
		final String authorSpecialty = "";

		/* login */
		boolean isLogged = aritServices.login(cf, "PASSWORD_PLACEHOLDER");		
		String actualReturn = null;
				
		// If login fails the block is skipped, actualReturn stays null and the closing
		// assertNotNull fails.
		if (isLogged) {
			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";

			/* costruisce messaggio */
			String msgout = readFile(curDir + "/filetest/ag_gen/insert-submit-ok.xml");
			String cda = readFile(curDir + "/filetest/ag_gen/prescrizione.xml");
			
			// Replaces the value read on the line before, so the report file is the text that gets
			// filled and saved as cda.xml.
			cda = readFile(curDir + "/filetest/ag_gen/referti_gen/ref_GEN3.xml");
			
			/* documento */
			String id = UUID.randomUUID().toString();
			// New random UUIDs are drawn on each run, so repeated runs submit distinct
			// identifiers.
			String uid = UUID.randomUUID().toString();
			String submissionSet = UUID.randomUUID().toString();
			String submissionSetUid = UUID.randomUUID().toString();

			String idPaziente = "7";

			/* Dati pazienti */
			String nome = "anna";
			String cognome = "neri";
			String sesso = "M";
			String dataNascita = "19610425";
			String codiceFiscale = "GGGHHH64C29Z000D";
			String telefono = "0123456789";

			/* Dati logici */
			String creationDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			// The timestamp is local time as 14 digits, from year down to seconds. Submission time
			// reuses it, so both placeholders get the same value.
			String submissionDate = creationDate;
			String idDominio = "2.16.840.1.113883.2.9.2.130.4.1";
			String tipoDocumento = "MMG-PatientSummary";
			// Only this second value reaches the DOCUMENT_TYPE placeholder.
			tipoDocumento = "11502-2";

			/* sostituzione valori nel testo */
			msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", cognome);
			// replaceAll reads the pattern as a regex, hence the escaped $ and braces. It gives $
			// and backslash a special meaning in the replacement, so substituted values must not
			// contain them. Every occurrence is replaced.
			msgout = msgout.replaceAll("\\$\\{NOME_PAZIENTE\\}", nome);
			msgout = msgout.replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}", dataNascita);
			msgout = msgout.replaceAll("\\$\\{SESSO_PAZIENTE\\}", sesso);

			cda = cda.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", cognome);
			cda = cda.replaceAll("\\$\\{NOME_PAZIENTE\\}", nome);
			cda = cda.replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}", dataNascita);
			cda = cda.replaceAll("\\$\\{SESSO_PAZIENTE\\}", sesso);
			cda = cda.replaceAll("\\$\\{CODICE_FISCALE\\}", codiceFiscale);
			cda = cda.replaceAll("\\$\\{ID_PAZIENTE\\}", idPaziente);
			cda = cda.replaceAll("\\$\\{TELEFONO_PAZIENTE\\}", telefono);
			cda = cda.replaceAll("\\$\\{NOME_MEDICO\\}", nomeMedico);
			cda = cda.replaceAll("\\$\\{COGNOME_MEDICO\\}", cognomeMedico);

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
			// With an empty specialty the placeholder is replaced by nothing, not removed.
			msgout = msgout.replaceAll("\\$\\{AUTHOR_SPECIALTY\\}", authorSpecialty);
			

			
			/* salva documenti di invio */
			File fileInput = new File(curDir + "/filetest/input/ag-submit/tc1_1_provide_and_register_request.xml");
			// Written before sending, so the request is on disk even if the call fails. The other
			// insert tests write to the same paths and overwrite these files.
			FileUtils.writeStringToFile(fileInput, msgout);

			File cdaInput = new File(curDir + "/filetest/input/ag-submit/cda.xml");
			FileUtils.writeStringToFile(cdaInput, cda);

			try {
				/* invia il documento originale, senza sostituzioni */
				byte[] cda2 = FileUtils.readFileToByteArray( new File(curDir + "/filetest/ag_gen/referti_gen/ref_GEN3.xml"));								
				// After this line cda.xml on disk holds the substituted text, while the service
				// receives the file exactly as stored, decoded as UTF-8.
				cda=new String(cda2,"UTF-8");						
				actualReturn = aritServices.sendMsg(operazione, msgout, cda);			
			} catch (Exception ex) {
				// A failure is only printed; actualReturn stays null and the result rests on
				// assertNotNull.
				ex.printStackTrace();
			}

			/* salva documenti risposta */
			File fileOutput = new File(curDir + "/filetest/output/ag-submit/tc1_1_provide_and_register_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);
			System.out.println("document uid: " + "urn:uuid:" + uid);
		}
		assertNotNull(actualReturn);
	}
	
}
