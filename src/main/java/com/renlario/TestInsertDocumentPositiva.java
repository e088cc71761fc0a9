/*
 * Logs in a sender, fills a provide-and-register request template and a clinical document template
 * with fixed patient and sender values, fresh UUIDs and one timestamp, then sends the request with
 * a document attachment through the inherited aritServices. The request, the document and the
 * response are saved under curDir. The test passes only if the send returns a non-null response;
 * the SUCCESS or ERROR line printed afterwards is informational and does not change the outcome.
 */
package com.renlario;

import com.renlario.arit.client.AritServices;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class TestInsertDocumentPositiva extends TestAg {

	public TestInsertDocumentPositiva( String testName ) {
		super( testName );
	}

	public void testSendMsg() throws IOException {
		
		String cf = "RSSMRA70A01H501U";
		String nomeMedico = "mario";
		String cognomeMedico = "Rossi";
		String authorInstitution = "exampleinst";
		String authorSpecialty = "";
		
		// loginExtended returns an int code, and any value other than AritServices.LOGIN_OK skips
		// the whole send block. That leaves aritOutput null, so the final assertNotNull fails;
		// getLastLoginError is printed in either case to show the reason.
		int loginResult = aritServices.loginExtended(cf, "changeme");

		System.out.println("login response[" + loginResult + "]");
		System.out.println("login response[" + aritServices.getLastLoginError() + "]");
		
		String aritOutput = null;
		
		if (loginResult == AritServices.LOGIN_OK) {
			
			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";
			
			// Context Path
			String testtype = "ag_gen";
			String fileinput = "/filetest/" + testtype + "/insert-submit-ok_ext.xml";
			
			String msgout = TestAg.readFile(curDir + fileinput);
			
			String cda = TestAg.readFile(curDir + "/filetest/" + testtype + "/cda-submit-ok.xml");
			// The attachment actually sent is these raw bytes, read before any placeholder
			// substitution; the substituted text built in cda below is only written to cda.xml.
			byte[] cda2 = FileUtils.readFileToByteArray(new File(curDir + "/filetest/" + testtype + "/referti_gen/ref_GEN2.xml"));
			
			cda = TestAg.readFile(curDir + "/filetest/" + testtype + "/referti_gen/ref_GEN2.xml");
			
			// Parameters
			String DocumentEntryUniqueId = "urn:oid:1.2.example.client.test.00040";
			
			// ExtrinsicObjectId carries the urn:uuid: prefix while the two submission-set values
			// are bare UUIDs. All three are new on each run, whereas DocumentEntryUniqueId stays
			// the same across runs.
			String ExtrinsicObjectId = "urn:uuid:" + UUID.randomUUID().toString();
			String submissionSet = UUID.randomUUID().toString();
			String submissionSetUid = UUID.randomUUID().toString();
			
			String idPaziente = "CFTESTX1V1000001";
			String nome = "verdi";
			String cognome = "carlo";
			String sesso = "F";
			String dataNascita = "19470607"; 
			String codiceFiscale = "VRDCRL80A41H501Y";
			String telefono = "0123456789";

			// Fourteen digits, year first down to seconds, in the JVM's default time zone; the
			// same string fills both CREATION_TIME and SUBMISSION_TIME.
			String creationDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String submissionDate = creationDate;

			String idDominio = "2.16.840.1.113883.2.9.4.3.2";
			String tipoDocumento = "MMG-PatientSummary";
			tipoDocumento = "doge_tc001";

			String formatoDocuemnto = "CDA2";
			String mimeType = "text/xml";

			// sostituisce le variabili con i parametri
			msgout = msgout.replaceAll("\\$\\{MIME_TYPE\\}", mimeType);
			// replaceAll reads its second argument as a regex replacement, so a value containing
			// '$' or '\' would be taken as a group reference or escape. The values used here
			// contain neither, and each call replaces every occurrence of its placeholder.
			msgout = msgout.replaceAll("\\$\\{FORMATO_DOCUMENTO\\}", formatoDocuemnto);
			msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", cognome);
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
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_ID\\}", DocumentEntryUniqueId);
			msgout = msgout.replaceAll("\\$\\{DOCUMENT_UUID\\}", ExtrinsicObjectId);
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_SET\\}", submissionSet);
			msgout = msgout.replaceAll("\\$\\{SUBMISSIONSET_UUID\\}", submissionSetUid);
			msgout = msgout.replaceAll("\\$\\{ID_PAZIENTE\\}", idPaziente);
			msgout = msgout.replaceAll("\\$\\{ID_DOMINIO\\}", idDominio);
			msgout = msgout.replaceAll("\\$\\{SUBMISSION_TIME\\}", submissionDate);
			msgout = msgout.replaceAll("\\$\\{CONFIDENZIALITA\\}", "VR");
			msgout = msgout.replaceAll("\\$\\{AUTHOR_INSTITUTION\\}", authorInstitution);
			msgout = msgout.replaceAll("\\$\\{AUTHOR_SPECIALTY\\}", authorSpecialty);
			
			// TestInsertFolder writes to these same request and cda paths, so only the files from
			// the latest run remain.
			File fileInput = new File(curDir + "/filetest/input/ag-submit/tc1_1_provide_and_register_request.xml");
			FileUtils.writeStringToFile(fileInput, msgout);
			
			File cdaInput = new File(curDir + "/filetest/input/ag-submit/cda.xml");
			FileUtils.writeStringToFile(cdaInput, cda);

			try {
				aritOutput = aritServices.sendMsg(operazione, msgout, cda2);
			} catch (Exception ex) {
				ex.printStackTrace();
				// fail ends the test here with the exception text, so the code below runs only
				// after a send that did not throw.
				fail(ex.toString());
			}
			
			File fileOutput = new File(curDir + "/filetest/output/ag-submit/tc1_1_provide_and_register_response.xml");
			FileUtils.writeStringToFile(fileOutput, aritOutput);
			
			System.out.println("document uuid: " + ExtrinsicObjectId);
			System.out.println("document oid:  " + DocumentEntryUniqueId);
			// This is an exact substring match on a self-closing RegistryResponse with the Success
			// status. Any change in spacing, attribute order or namespace prefix makes it print
			// ERROR even for a successful reply.
			if (aritOutput.contains("<RegistryResponse xmlns=\"urn:oasis:names:tc:ebxml-regrep:xsd:rs:3.0\" status=\"urn:oasis:names:tc:ebxml-regrep:ResponseStatusType:Success\" />"))
				System.out.println("\nresponse is: " + "SUCCESS");
			else
				System.out.println("\nresponse is: " + "ERROR");
		}
		
		assertNotNull(aritOutput);

	}

}
