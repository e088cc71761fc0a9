/*
 * Sends a ProvideAndRegisterDocumentSetB request together with a CDA document, both read from
 * templates under filetest/ag_gen. Two counters kept in text files are bumped on each run and
 * stamped into the texts, and optional patient data from the inherited paziente field fills
 * further tokens. The filled request, the CDA and the reply are written under filetest/input and
 * filetest/output.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestInsertSSI extends TestAg {

	public TestInsertSSI(String name) {
		super(name);
	}

	public void testSendMsg() throws IOException {
		
		// This login passes a single client name instead of an identifier and password.
		boolean isLogged = aritServices.login("test-client-synapse");
		
		String actualReturn = null;
		
		if (isLogged){
			
			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";
			
			String msgout = readFile(curDir+"/filetest/ag_gen/insert-submit-ok-ssi.xml");
			String cda = readFile(curDir+"/filetest/ag_gen/cda-submit-ok-ssi.xml");
			
			String progFile = curDir+"/filetest/ag_gen/prog.txt";
			String progFileCda = curDir+"/filetest/ag_gen/prog_2.txt";
			
			// Each call rewrites its counter file, so two runs give, for example, 5 and then 6.
			// Both files must already hold an integer.
			int p1 = getProg(progFile);
			int p2 = getProg(progFileCda);
			
			msgout = msgout.replaceAll("PROGRESSIVE", p1 + "");
			msgout = msgout.replaceAll("PROG_2", p2 + "");
			cda = cda.replaceAll("PROGRESSIVE", p1 + "");
			
			if (paziente!=null){
				// formato: idPaziente^nomePaziente^cognomePaziente^nomeMedico^cognomeMedico
				String[] datiPaziente = paziente.split("\\^");
				String idPaziente = datiPaziente[0];
				String nomePaziente = datiPaziente[1];
				String cognomePaziente = datiPaziente[2];
				
				String nomeMedico = datiPaziente[3];
				String cognomeMedico = datiPaziente[4];
				
				// Only the patient id goes into the request, while the names go only into the CDA.
				msgout = msgout.replaceAll("IDPAZIENTE", idPaziente);
	
				cda = cda.replaceAll("IDPAZIENTE", idPaziente);
				cda = cda.replaceAll("NOMEPAZIENTE", nomePaziente);
				cda = cda.replaceAll("COGNOME_PAZIENTE", cognomePaziente);
				
				// COGNOMEMEDICO is replaced before NOMEMEDICO because the shorter token is
				// contained in the longer one and would otherwise split it.
				cda = cda.replaceAll("COGNOMEMEDICO", cognomeMedico);
				cda = cda.replaceAll("NOMEMEDICO", nomeMedico);
			}
		
			
			File fileInput = new File(curDir + "/filetest/input/ins-ssi/tc1_1_ssi.xml");
			
			FileUtils.writeStringToFile(fileInput, msgout);

			File cdaInput = new File(curDir + "/filetest/input/ins-ssi/cda-ssi.xml");
			FileUtils.writeStringToFile(cdaInput, cda);
			
			try {
				actualReturn = aritServices.sendMsg(operazione, msgout,cda);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
			
			File fileOutput = new File(curDir + "/filetest/output/ins-ssi/tc1_1_ssi_response.xml");
			FileUtils.writeStringToFile(fileOutput, actualReturn);
	
		}
		assertNotNull(actualReturn);
	}
	
	/**
	 * Reads the stored number, adds one, saves it and returns the new value. A file that is not
	 * numeric throws NumberFormatException.
	 */
	private int getProg(String file){
		int prog = Integer.parseInt(readFile(file));
		prog = prog + 1;
		writeFile(file, prog + "");
		return prog;
	}

}
