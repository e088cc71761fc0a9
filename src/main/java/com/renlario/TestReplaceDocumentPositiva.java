/*
 * Builds a provide-and-register submission that replaces an earlier document. It fills ${NAME}
 * placeholders in a submission template and in a clinical document, saves both texts and sends
 * them together in one sendMsg call. The RPLC association type and the UUID of the target document
 * are written into the submission, which links the new entry to the one it replaces. The document
 * entry and the submission set get fresh UUIDs on each run, while the document unique id stays
 * fixed.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/* Testcase */
public class 
  TestReplaceDocumentPositiva
extends
  TestAg 
{
  public TestReplaceDocumentPositiva(String name)
  { 
    super( name );
  }

  public void testSendMsg()
  throws IOException
  {
	String cf = "TSTMDC70A01H501A";
	String nomeMedico = "Andrea";
	String cognomeMedico = "Bianchi";
	String authorInstitution = "OSPEDALE SAN GIOVANNI DI DIO";
	String authorSpecialty = "CARDIOLOGIA";
    boolean isLogged = aritServices.login(cf, "12345678");
    String actualReturn = null;
    if ( isLogged ) {
    	String uuidDocumentoDaSostituire = "urn:uuid:d3abad83-350e-4eac-a852-c4b5488c1309";
    	String associationType = "RPLC";
    	// Repeats the outer login check, so the body runs under the same condition.
    	if ( isLogged ) {
    	  String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";
       String msgout = readFile(this.curDir + "/filetest/ag_gen/replace-submit-ok.xml");
       String cda = readFile(this.curDir + "/filetest/ag_gen/cda-submit-ok.xml");
       // The second read overwrites the first, so only this file's content is sent as the
       // document.
       cda = readFile(this.curDir + "/filetest/ag_gen/referti_gen/ref_GEN2.xml");

        String DocumentEntryUniqueId  = "1.2.deda.client.test.00040";
        String uid  = UUID.randomUUID().toString();
        String submissionSet  = UUID.randomUUID().toString();
        String submissionSetUid  = UUID.randomUUID().toString();
        String idPaziente = "CFDEDAX1V1000001";
        String nome = "verdi";
        String cognome = "Luca";
        String sesso = "M";
        String dataNascita = "19610425";
        
        String codiceFiscale = "TSTPAZ61D25H501E";
        String telefono = "0550000000";

		// The pattern gives 14 digits, from the four-digit year down to seconds, in the JVM's
		// default time zone.
		String creationDate =  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String submissionDate = creationDate;
        
        String idDominio  = "2.16.840.1.113883.2.9.4.3.2"; 
        //REF-LAB
        //47045-0 - referto RIS
        String tipoDocumento =  "REF-LAB" ;
        // Overwrites the first value, so only this code is substituted into DOCUMENT_TYPE.
        tipoDocumento =  "47045-0" ;
        
          
        // Dollar and brace are regex metacharacters and must be escaped in the pattern. replaceAll
        // then replaces every occurrence in the template, not only the first.
        msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}",cognome).
            replaceAll("\\$\\{NOME_PAZIENTE\\}",nome).
            replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}",dataNascita).
            replaceAll("\\$\\{SESSO_PAZIENTE\\}",sesso) ;
        
         // The patient fields are filled in both texts so that the submission metadata and the
         // document describe the same patient.
         cda = cda.replaceAll("\\$\\{COGNOME_PAZIENTE\\}",cognome).
    		     replaceAll("\\$\\{NOME_PAZIENTE\\}",nome).
    		    replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}",dataNascita).
    		    replaceAll("\\$\\{SESSO_PAZIENTE\\}",sesso) ;
         cda = cda .replaceAll("\\$\\{CODICE_FISCALE\\}",codiceFiscale).
    	         replaceAll("\\$\\{ID_PAZIENTE\\}",idPaziente).
    		    replaceAll("\\$\\{TELEFONO_PAZIENTE\\}",telefono).
    		    replaceAll("\\$\\{NOME_MEDICO\\}",nomeMedico).
    		    replaceAll("\\$\\{COGNOME_MEDICO\\}",cognomeMedico);
         
         // The logged-in user's id fills CF_MEDICO_INVIO, so the submission names the same user
         // who made the call.
         msgout = msgout.replaceAll("\\$\\{CF_MEDICO_INVIO\\}",cf)
	         .replaceAll("\\$\\{NOME_MEDICO\\}",nomeMedico)
	          .replaceAll("\\$\\{COGNOME_MEDICO\\}",cognomeMedico) 
	          ;
         
         // creationDate also fills SUBMISSION_TIME and DATA_AGGIORNAMENTO, so all three timestamps
         // are the same value.
         msgout = msgout.replaceAll("\\$\\{CREATION_TIME\\}",creationDate) ;
         msgout = msgout.replaceAll("\\$\\{DOCUMENT_TYPE\\}",tipoDocumento) ;
         msgout = msgout.replaceAll("\\$\\{DOCUMENT_ID\\}",DocumentEntryUniqueId); 
         msgout = msgout.replaceAll("\\$\\{DOCUMENT_UUID\\}",uid) ;
         
         msgout = msgout.replaceAll("\\$\\{SUBMISSION_SET\\}",submissionSet) ;
         msgout = msgout.replaceAll("\\$\\{SUBMISSIONSET_UUID\\}",submissionSetUid);
         msgout = msgout.replaceAll("\\$\\{ID_PAZIENTE\\}",idPaziente);
         msgout = msgout.replaceAll("\\$\\{ID_DOMINIO\\}",idDominio);
         msgout = msgout.replaceAll("\\$\\{SUBMISSION_TIME\\}",submissionDate) ; 
         
         msgout = msgout.replaceAll("\\$\\{CONFIDENZIALITA\\}", "R");
         msgout = msgout.replaceAll("\\$\\{AUTHOR_INSTITUTION\\}",authorInstitution);
         msgout = msgout.replaceAll("\\$\\{AUTHOR_SPECIALTY\\}",authorSpecialty);
         
         // This UUID must match a document the registry already holds for the replacement to link
         // to it.
         msgout = msgout.replaceAll("\\$\\{DOCUMENT_TO_REPLACE_UUID\\}",uuidDocumentoDaSostituire) ;
         msgout = msgout.replaceAll("\\$\\{DATA_AGGIORNAMENTO\\}",creationDate) ;
       
         //assoc type
         msgout = msgout.replaceAll("\\$\\{ASSOCIATION_TYPE\\}",associationType) ;
        
        // Both texts are saved before sending, so they stay on disk even if sendMsg throws.
        File fileInput = new File(this.curDir + "/filetest/input/ag-submit/tc1_1_provide_and_register_request.xml");
        FileUtils.writeStringToFile(fileInput,msgout);
        
        File cdaInput = new File(this.curDir + "/filetest/input/ag-submit/cda.xml");
        FileUtils.writeStringToFile(cdaInput,cda);
      
        try {
          // The three-argument sendMsg sends the document together with the submission message.
          actualReturn = aritServices.sendMsg(operazione, msgout, cda);
        }
        catch (Exception ex) {
          ex.printStackTrace();         
        }
        
        File fileOutput = new File(this.curDir + "/filetest/output/ag-submit/tc1_1_provide_and_register_response.xml");
        FileUtils.writeStringToFile(fileOutput,actualReturn);

        // Prints the generated document UUID, which changes on every run, so the submitted entry
        // can be found afterwards.
        System.out.println("document uid: urn:uuid:" + uid);

    	}
    } 
    assertNotNull(actualReturn);
  }    
  
  /**
   * Reads an integer counter from the file, writes back the value plus one and returns it; a file
   * holding 7 then holds 8, and 8 is returned. Non-numeric content makes parseInt throw
   * NumberFormatException.
   */
  private int getProg(String file)
  {
    int prog = Integer.parseInt(this.readFile(file)) + 1;
    this.writeFile(file,String.valueOf(prog));

    return prog;
  }

}
