/*
 * Builds and sends a folder-insertion request without logging in, because the login flag is fixed
 * at true and the send block always runs. It fills the insert-folder.xml template with fixed
 * patient and sender values, fresh UUIDs for the document, both submission sets and the
 * association, and one timestamp. It then passes the substituted ref_GEN3.xml text as the
 * attachment. The request, the document text and the response are written under curDir, and the
 * test passes when the send returns a non-null response.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class TestInsertFolder extends TestAg {

	public TestInsertFolder( String testName ) {
		super( testName );
	}

	public void testSendMsg() throws IOException {
		
		String cf = "RSSMRA70A01H501U";
		String nomeMedico = "Mario";
		String cognomeMedico = "Rossi";
		String authorInstitution = "exampleinst";
		String authorSpecialty = "";
		
		// Fixed at true, so no login call is made and the block below always runs.
		boolean isLogged = true;
		
		String aritOutput = null;
		
		if (isLogged) {
			
			String operazione = "insertFolder";
			
			// Context Path
			String testtype = "ag_gen";
			String fileinput = "/filetest/" + testtype + "/insert-folder.xml";
			
			String msgout = TestAg.readFile(curDir + fileinput);
			
			String cda = TestAg.readFile(curDir + "/filetest/" + testtype + "/cda-submit-ok.xml");
			cda = TestAg.readFile(curDir + "/filetest/" + testtype + "/referti_gen/ref_GEN3.xml");
			
			// Parameters
			String id = UUID.randomUUID().toString();
			// Each run draws new UUIDs for every one of these placeholders. Only document1Uuid is
			// printed at the end, with a urn:uuid: prefix that the value put into the template
			// does not have.
			String document1Uuid = UUID.randomUUID().toString();
			
			
			String submissionSet = UUID.randomUUID().toString();
			String submissionSet1Uid = UUID.randomUUID().toString();
			String submissionSet2Uid = UUID.randomUUID().toString();
			String associationId = UUID.randomUUID().toString();
			
			String idPaziente = "98761";
			String nome = "verdi";
			String cognome = "carlo";
			String sesso = "M";
			String dataNascita = "19610425"; 
			String codiceFiscale = "VRDCRL64C29H501X";
			String telefono = "0123456789";

			String creationDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String submissionDate = creationDate;

			String idDominio = "2.16.840.1.113883.2.9.2.130.4.1";
			String tipoDocumento = "MMG-PatientSummary";
			tipoDocumento = "47045-0";


			// sostituisce le variabili con i parametri
			msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", cognome);
			msgout = msgout.replaceAll("\\$\\{NOME_PAZIENTE\\}", nome);
			msgout = msgout.replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}", dataNascita); 
			msgout = msgout.replaceAll("\\$\\{SESSO_PAZIENTE\\}", sesso);
			
			// Patient and physician values go into both the request and the document text, so the
			// two name the same person. Only the document receives the fiscal code and phone
			// number.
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
			msgout = msgout.replaceAll("\\$\\{DOCUMENT1_UUID\\}", document1Uuid);
			
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_SET\\}", submissionSet);
			msgout = msgout.replaceAll("\\$\\{SUBMISSIONSET1_UUID\\}", submissionSet1Uid);
			msgout = msgout.replaceAll("\\$\\{SUBMISSIONSET2_UUID\\}", submissionSet2Uid);
			
			msgout = msgout.replaceAll("\\$\\{ID_PAZIENTE\\}", idPaziente);
			msgout = msgout.replaceAll("\\$\\{ID_DOMINIO\\}", idDominio);
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_TIME\\}", submissionDate);
			
			msgout = msgout.replaceAll("\\$\\{ASSOCIATION_ID\\}", associationId);
			
			// The confidentiality code here is "N", where TestInsertDocumentPositiva uses "VR".
			msgout = msgout.replaceAll("\\$\\{CONFIDENZIALITA\\}", "N");
			msgout = msgout.replaceAll("\\$\\{AUTHOR_INSTITUTION\\}", authorInstitution);
			msgout = msgout.replaceAll("\\$\\{AUTHOR_SPECIALTY\\}", authorSpecialty);
			
			// Same request and cda paths as TestInsertDocumentPositiva, and the response path
			// below is also shared with TestInsertKOS. Whichever test runs last leaves its files.
			File fileInput = new File(curDir + "/filetest/input/ag-submit/tc1_1_provide_and_register_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);
			
			File cdaInput = new File(curDir + "/filetest/input/ag-submit/cda.xml");
			FileUtils.writeStringToFile(cdaInput, cda);

			try {
				// Unlike the other senders, this one sends the document as substituted String text
				// rather than file bytes. An exception is only printed, which leaves aritOutput
				// null, so assertNotNull fails at the end.
				aritOutput = aritServices.sendMsg(operazione, msgout, cda);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			File fileOutput = new File(curDir + "/filetest/output/ag-submit/tc1_1_provide_and_register_response.xml");
			FileUtils.writeStringToFile(fileOutput, aritOutput);
			
			System.out.println("document uid: " + "urn:uuid:" + document1Uuid);

		}
		
		assertNotNull(aritOutput);
		
	}

}
