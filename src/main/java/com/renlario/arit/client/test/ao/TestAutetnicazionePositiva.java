/*
 * Logs in as a client and fills a submit message and a CDA document template with fresh counters
 * and, when present, patient data. It saves both to disk, sends them together as a
 * ProvideAndRegisterDocumentSetB operation and requires a non-null reply. aritServices, curDir,
 * paziente, readFile and writeFile are inherited from TestAg.
 */
package com.renlario.arit.client.test.ao;

import com.renlario.TestAg;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestAutetnicazionePositiva extends TestAg {
    
 
     public TestAutetnicazionePositiva(final String name) {
	 super(name);
    }

    
    
    public void testSendMsg() throws IOException {

	boolean started = false;
	started = aritServices.login("test-client-synapse");


	String msgout = null;
	String cda = null;

	String actualReturn = null;
	
	if (started) {
	    String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";

	    msgout = readFile(curDir + "/filetest/ag_gen/insert-submit-ok.xml");
	    cda = readFile(curDir + "/filetest/ag_gen/cda-submit-ok.xml");

	    String progFile = curDir + "/filetest/ag_gen/prog.txt";
	    
	    String progFileCda = curDir + "/filetest/ag_gen/prog_2.txt";
	    
	    // Each run advances both counter files, which are also used by the other tests in this
	    // package, so successive sends carry new identifiers.
	    int p1 = getProg(progFile);
	    int p2 = getProg(progFileCda);

	    msgout = msgout.replaceAll("PROGRESSIVE", p1 + "");
	    msgout = msgout.replaceAll("PROG_2",  p2 + "");
	    // The CDA receives only the first counter; PROG_2 appears only in the message.
	    cda = cda.replaceAll("PROGRESSIVE",p1+"");
	    
	    if (paziente != null) {

		// paziente must hold at least five ^-separated fields in this order, otherwise
		// ArrayIndexOutOfBoundsException is thrown.
		String[] datiPaziente = paziente.split("\\^");
		String idPaziente = datiPaziente[0];
		String nomePaziente = datiPaziente[1];
		String cognomePaziente = datiPaziente[2];
		String nomeMedico = datiPaziente[3];
		String cognomeMedico = datiPaziente[4];

		msgout = msgout.replaceAll("IDPAZIENTE", idPaziente);
		cda = cda.replaceAll("IDPAZIENTE", idPaziente);

		cda = cda.replaceAll("NOMEPAZIENTE", nomePaziente);
		cda = cda.replaceAll("COGNOME_PAZIENTE", cognomePaziente);
		// COGNOMEMEDICO must be replaced before NOMEMEDICO, because the shorter placeholder is
		// contained in the longer one and would otherwise leave a COG prefix.
		cda = cda.replaceAll("COGNOMEMEDICO", cognomeMedico);
		cda = cda.replaceAll("NOMEMEDICO", nomeMedico);
	    }



	    File fileInput = new File(curDir
		    + "/filetest/input/ao/tc1_1_testAO-WS_req.xml");
	    FileUtils.writeStringToFile(fileInput, msgout);

	    File cdaInput = new File(curDir + "/filetest/input/ao/cda.xml");
	    FileUtils.writeStringToFile(cdaInput, cda);


	    // A failure here is only printed, so actualReturn stays null and the final assertion
	    // fails.
	    try {
		actualReturn = aritServices.sendMsg(operazione,
			msgout, cda);
	    } catch (Exception ex1) {
		ex1.printStackTrace();
	    }

	    File fileOutput = new File(curDir
		    + "/filetest/output/ao/tc1_1_testAO-WS_response.xml");
	    FileUtils.writeStringToFile(fileOutput, actualReturn);

	}

	// A failed login also leaves actualReturn null, so it fails here too.
	assertNotNull(actualReturn);	

    }//fine testsendmsg
   

    
    /**
     * Incrementa il progressivo contenuto nel file e lo riscrive.
     */
    private int getProg (String file){
	
	// The file must contain only an integer: content 41 makes this return 42 and rewrite the file
	// as 42.
	int prog = Integer.parseInt(readFile(file));

	prog++;
	
	writeFile(file,prog + "");
	
	return prog;
	
    }//fine getprog

    
    
}//fine classe
