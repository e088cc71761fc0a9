/*
 * Negative insert case for the insert-submit-operatore-non-autorizzato template, built on the
 * cda-submit-ok CDA. It fills both templates with the next values of two shared counter files and,
 * when paziente is set, with patient and doctor data. It saves request and CDA under
 * input/ag-submit-op-no-auth, sends them, saves the reply under output and asserts only that a
 * reply exists. Counters are advanced before substitution since their values feed PROGRESSIVE and
 * PROG_2.
 */
package com.renlario;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class TestInsertNegativo_OperatoreNonAutorizzato  extends TestAg
{


    /**
     * Create the test case
     *
     * @param testName name of the test case
     */
    public TestInsertNegativo_OperatoreNonAutorizzato( String testName )
    {
        super( testName );
    }


    /**
     * Invia un documento da parte di un operatore non autorizzato e salva su file richiesta, CDA e risposta
     * 
     * @throws IOException
     */
    public void testSendMsg() throws IOException
    {
        // What login returns is ignored; sending happens regardless.
        aritServices.login("test-client-synapse");

        String operazione="DocumentRepository_ProvideAndRegisterDocumentSetB" ;
        
        String actualReturn = null;
        
        // Preparazione dati per inserimento FSE
        String msgout =  readFile(curDir+"/filetest/ag_gen/insert-submit-operatore-non-autorizzato.xml");
        String cda = readFile(curDir+"/filetest/ag_gen/cda-submit-ok.xml");
        
        String progFile = curDir+"/filetest/ag_gen/prog.txt";
        String progFileCda = curDir+"/filetest/ag_gen/prog_2.txt";
        // Both counter files are advanced on every run, and p1 is used in both request and CDA to
        // keep their PROGRESSIVE equal.
        int p1 = getProg(progFile);
        int p2 = getProg(progFileCda);
        msgout = msgout.replaceAll("PROGRESSIVE", p1+"");
        msgout = msgout.replaceAll("PROG_2", p2+"");
        cda = cda.replaceAll("PROGRESSIVE", p1+"");
        
        if (paziente != null)
        {
        	// The caret is escaped because split treats its argument as a regex. Fewer than five
        	// fields makes the index reads throw ArrayIndexOutOfBoundsException: "P1^N^C^MN^MC"
        	// maps to id, patient name, patient surname, doctor name, doctor surname.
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
            
            // This replacement has to come first, because NOMEMEDICO also matches inside
            // COGNOMEMEDICO and would otherwise leave "COG" plus the first name.
            cda = cda.replaceAll("COGNOMEMEDICO", cognomeMedico);
            cda = cda.replaceAll("NOMEMEDICO", nomeMedico);
        
        }
        
        File fileInput = new File(curDir+"/filetest/input/ag-submit-op-no-auth/tc1_2_provide_and_register_request.xml");
        // Saving happens before sendMsg so the exact inputs survive a failed send.
        FileUtils.writeStringToFile(fileInput, msgout);
        
        File cdaInput = new File(curDir+"/filetest/input/ag-submit-op-no-auth/cda.xml");
        FileUtils.writeStringToFile(cdaInput, cda);
        
        
        try
        {
            actualReturn = aritServices.sendMsg(operazione, msgout, cda);

        }
        catch (Exception ex1)
        {
            // After a printed exception actualReturn is still null, which makes assertNotNull
            // fail.
            ex1.printStackTrace();
        }

        File fileOutput = new File(curDir+"/filetest/output/ag-submit-op-no-auth/tc1_2_provide_and_register_response.xml");
        FileUtils.writeStringToFile(fileOutput, actualReturn);

        assertNotNull(actualReturn);

    }
    
    private int getProg(String file)
    {
        // The counter goes up by one each call, for example "7" becomes 8, and is saved back. A
        // non-numeric file makes parseInt throw.
        int prog = Integer.parseInt( readFile(file)) +1;
        writeFile(file, prog+"");
        return prog;
    }
}
