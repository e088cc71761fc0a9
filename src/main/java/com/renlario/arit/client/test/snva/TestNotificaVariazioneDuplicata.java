package com.renlario.arit.client.test.snva;

import com.renlario.arit.client.services.QueryRicercaPaziente;
import com.renlario.arit.client.test.TestMac2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hl7.v3.MCCIIN000002UV01;
import org.hl7.v3.MCCIMT000200UV01Acknowledgement;
import org.hl7.v3.PRPAIN201302UV02;

/**
 * Test sull'invio della notifica di variazione verso i MMG/PLS.
 * 
 * TC3 – Incoming Patient Revised Identity Notification -> multiple identical record identifiers
 *  
 * 1 - incoming patient revised identity notification (MCCI_IN100201IT)
 * 2 - incoming receipt confirmation (MCCI_IN100202IT)      <<<<<<<
 * 3 - patient revised identity notification (PRPA_IN201302IT02)
 * 4 - outgoing patient revised identity notification response (MCCI_IN000002IT)
 * 5 - outgoing receipt confirmation (MCCI_IN000003IT) Extended
 * 
 */
public class TestNotificaVariazioneDuplicata extends TestMac2 {

    protected Log log = LogFactory.getLog(getClass());

    /**
     * Il test legge da file una notifica di variazione anagrafica e la invia al sistema che la processa.
     * Il test legge la risposta, verifica che sia di tipo AE e testa che l'id della richiesta
     * corrisponda a quello della risposta.
     *
     * @throws IOException
     */
    public void testRecuperaUnaNotifica() throws IOException, Exception {
        // Same input file and service bean as TestNotificaVariazioneVersoAnagrageCentrale, which
        // expects AA. This test expects AE, so both pass only if the service answers the same
        // message differently.
        String fileInput = PATH_INPUT + "snva/tc3_1_pat_revised.xml";
        String msgInput = FileUtils.readFileToString(new File(fileInput));

        log.info("input: " + msgInput);
        QueryRicercaPaziente service = (QueryRicercaPaziente)applicationContext.getBean("PatientRegistryRecordRevisedMMG-direct");
        String msgOutput = service.send(msgInput);
        File fileOutput = new File(PATH_OUTPUT + "snva/tc3_2_ack.xml");
        // The response is saved before any parsing, so it stays on disk for inspection even when a
        // cast or assertion below fails. An existing file is overwritten.
        FileUtils.writeStringToFile(fileOutput, msgOutput);

        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        // If the response root is not an MCCI_IN000002, this throws ClassCastException rather than
        // failing an assertion.
        MCCIIN000002UV01 objOutput = (MCCIIN000002UV01)unmarshaller.unmarshal(new StringReader(msgOutput));
        PRPAIN201302UV02 objInput = (PRPAIN201302UV02)unmarshaller.unmarshal(new StringReader(msgInput));
        // Only the first acknowledgement is checked; an empty list throws
        // IndexOutOfBoundsException.
        MCCIMT000200UV01Acknowledgement ack = objOutput.getAcknowledgement().get(0);
        String idMsg = objInput.getId().getExtension();
        String idMsgRisp = ack.getTargetMessage().getId().getExtension();
        
        // test da eseguire:
        // risposta AE
        assertEquals("AE", ack.getTypeCode().getCode());
        // verifica corrispondenza id richiesta con id risposta
        assertEquals(idMsg, idMsgRisp);
    }
}
