/*
 * Logs in and fills the generic submit template with fixed patient and sender values, fresh UUIDs,
 * one timestamp, a DICOM MIME type and the KOS format. It sends the request with the raw bytes of
 * one .dcm file from the KOS folder as the attachment. The response is saved under curDir and the
 * new document UUID is printed. The test passes when the send returns a non-null response.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class TestInsertKOS extends TestAg {

	public TestInsertKOS( String testName ) {
		super( testName );
	}

	public void testSendMsg() throws IOException {
		
		String cf = "RSSMRA70A01H501U";
		String nomeMedico = "Mario";
		String cognomeMedico = "Rossi";
		String authorInstitution = "exampleinst";
		String authorSpecialty = "";
		
		// A false result skips the block, so the .dcm file is never read, aritOutput stays null
		// and the final assertion fails.
		boolean isLogged = aritServices.login(cf, "changeme");
		
		String file;
		
		// only the last assignment is used
		file = curDir + "/filetest/ag_gen/KOS/KO.BEAR_1.dcm";
		file = curDir + "/filetest/ag_gen/KOS/KO.BEAR_2.dcm";
		file = curDir + "/filetest/ag_gen/KOS/KO.HERMELING.dcm";
		file = curDir + "/filetest/ag_gen/KOS/KO.MRTHREE.dcm";
		// To send a different KOS file, reorder these lines so the wanted path is assigned last.
		file = curDir + "/filetest/ag_gen/KOS/KO.RIZZUTO.dcm";
		
		String aritOutput = null;
		
		if (isLogged) {
			
			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";
			
			// Context Path
			String testtype = "ag_gen";
			String fileinput = "/filetest/" + testtype + "/insert-submit-ok.xml";
			
			String msgout = TestAg.readFile(curDir + fileinput);
			
			// Parameters
			String id = UUID.randomUUID().toString();
			String uid = UUID.randomUUID().toString();
			String submissionSet = UUID.randomUUID().toString();
			String submissionSetUid = UUID.randomUUID().toString();
			
			String idPaziente = "98761";
			String nome = "verdi";
			String cognome = "carlo";
			String sesso = "M";
			String dataNascita = "19610425"; 

			// One timestamp of fourteen digits, year first down to seconds, fills both
			// CREATION_TIME and SUBMISSION_TIME.
			String creationDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String submissionDate = creationDate;

			String idDominio = "2.16.840.1.113883.2.9.2.130.4.1";
			String tipoDocumento = "KOS";
			
			// These fill MIME_TYPE and FORMATO_DOCUMENTO, so the request declares DICOM content
			// that matches the .dcm attachment.
			String mimeType = "application/dicom";
			String formatoDocuemnto = "KOS";
			
			// sostituisce le variabili con i parametri
			msgout = msgout.replaceAll("\\$\\{MIME_TYPE\\}", mimeType);
			msgout = msgout.replaceAll("\\$\\{FORMATO_DOCUMENTO\\}", formatoDocuemnto);
			msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", cognome);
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
			
			// This read sits outside the try, so a missing or unreadable file throws IOException
			// out of the test rather than being printed like a send failure.
			byte[] cda = FileUtils.readFileToByteArray(new File(file));

			try {
				aritOutput = aritServices.sendMsg(operazione, msgout, cda);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// This response path is shared with the other submit tests, so the last test run
			// leaves its response here.
			File fileOutput = new File(curDir + "/filetest/output/ag-submit/tc1_1_provide_and_register_response.xml");
			FileUtils.writeStringToFile(fileOutput, aritOutput);
			
			System.out.println("document uid: " + "urn:uuid:" + uid);
			
		}
		
		assertNotNull(aritOutput);

	}

}
