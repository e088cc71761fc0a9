/*
 * Logs in with a fixed doctor identifier and password, fills placeholders in a metadata template
 * with patient, author, timestamp and fresh UUID values, and sends it to the
 * ProvideAndRegisterDocumentSetB operation along with the bytes of an RTF file. The test passes
 * only if login succeeds and the send returns a non-null reply.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class TestInsertRTFPositiva extends TestAg {

	public TestInsertRTFPositiva(String name) {
		super(name);
	}

	public void testSendMsg() throws IOException {
		
		//medico di base
		String cf = "TSNWVG28M54F813U";
		String nomeMedico = "test";
		String cognomeMedico = "rtf";
		
		String authorInstitution = "istituto-test";
		String authorSpecialty = "";
		
 		// A false login skips the whole send, so actualReturn stays null and the final assertion
 		// fails.
 		boolean isLogged = aritServices.login(cf, "<password>");
		
		String actualReturn = null;
		
		if (isLogged){
							
			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";
			
			String msgout = readFile(curDir+"/filetest/ag_gen/insert-submit-rtf.xml");
			
			// Four separate random UUIDs give the document id, document uuid, submission set and
			// submission set uuid, so each run submits new identifiers; uid is printed at the end.
			String id = UUID.randomUUID().toString();
			String uid = UUID.randomUUID().toString();
			String submissionSet = UUID.randomUUID().toString();
			String submissionSetUid = UUID.randomUUID().toString();
			
			
			String idPaziente = "2";
			String nome = "anna";
			String cognome = "bianchi";
			String sesso = "M";
			String dataNascita = "19610425";
			// The pattern gives 14 digits, from the year down to the seconds. The same string is
			// reused as the submission time, so both placeholders always match.
			String creationDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String submissionDate = creationDate;
			String idDominio = "2.16.840.1.113883.2.9.2.130.4.1";
			
			String tipoDocumento = "MMG-PatientSummary"; 
			// Only this second value reaches the template, because the first is overwritten before
			// use.
			tipoDocumento = "11502-2"; 
			
			// replaceAll takes a regex, so the dollar sign and braces of each ${NAME} token are
			// escaped. The replacement is parsed too, so a value containing $ or a backslash would
			// be read as a group reference.
			msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", cognome);
			msgout = msgout.replaceAll("\\$\\{NOME_PAZIENTE\\}", nome);
			msgout = msgout.replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}", dataNascita);
			msgout = msgout.replaceAll("\\$\\{SESSO_PAZIENTE\\}", sesso);
			
			msgout = msgout.replaceAll("\\$\\{CF_MEDICO_INVIO\\}",cf);
			msgout = msgout.replaceAll("\\$\\{NOME_MEDICO\\}",nomeMedico);
			msgout = msgout.replaceAll("\\$\\{COGNOME_MEDICO\\}",cognomeMedico);
			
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
			msgout = msgout.replaceAll("\\$\\{AUTHOR_INSTITUTION\\}",authorInstitution);

			// authorSpecialty is empty, so this token is removed from the message rather than
			// filled.
			msgout = msgout.replaceAll("\\$\\{AUTHOR_SPECIALTY\\}",authorSpecialty);
			
			
			// The raw RTF bytes travel as the document content beside the filled metadata message.
			byte[] cdab = FileUtils.readFileToByteArray(new File(curDir + "/filetest/rtf/testlingue.rtf"));
			
			// A send failure is only printed, and the resulting null is then caught by
			// assertNotNull.
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout,cdab);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
			
			System.out.println("document uid: urn:uuid:" + uid );
		}
		assertNotNull(actualReturn);
	}

}
