package com.renlario.arit.client.test.staa;

import com.renlario.arit.client.services.QueryRicercaPaziente;
import com.renlario.arit.client.test.TestMac2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hl7.v3.MCCIIN100004UV01;
import org.hl7.v3.MCCIMT000300UV01Acknowledgement;
import org.hl7.v3.PRPAIN201321IT01;

/**
 * Test sull'invio della notifica di variazione al sistema centrale dell'anagrafe.
 * Il test invia un messaggio MCCI_IN100004 di notifica di confermata ricezione di un messaggio 
 * PRPA_IN201321 per indicare in modo specifico al sistema centrale di inviare altri messaggi se disponibili.
 * Il sistema centrale rimanda al chiamante la versione revised PatientRegistryRecordRevised (PRPA_IN201321) 
 * del messaggio contenente i dati variati.
 * Il sistema esegue il test di corretta interpretazione della request, e quindi verificha che sia ricevuto il 
 * contenuto atteso.
 *
 */
public class TestAggiornaNotifica extends TestMac2 {

    protected Log log = LogFactory.getLog(getClass());

    /**
     * Il test legge da file la conferma di ricezione con richiesta del messaggio successivo
     * e la invia al sistema che la processa.
     * Il test legge la risposta, verifica che sia di tipo AA e testa che l'id della richiesta
     * corrisponda a quello della risposta.
     *
     * @throws IOException
     */
    public void testRecuperaUnaNotifica() throws IOException, Exception {
        // A receipt confirmation (MCCI_IN100004) that also requests the next message. The reply
        // must be another PRPA_IN201321 whose acknowledgement targets this confirmation.
        String fileInput = PATH_INPUT + "staa/tc1_2_ack_nextPoll_request.xml";
        String msgInput = FileUtils.readFileToString(new File(fileInput));

        log.info("input: " + msgInput);
        // The "Next" bean, distinct from NotificaVariazioniAnagrafiche-direct, which
        // TestRecuperoNotifica uses for the first poll.
        QueryRicercaPaziente service = (QueryRicercaPaziente)applicationContext.getBean("NotificaVariazioneAnagraficheNext-direct");
        String msgOutput = service.send(msgInput);
        File fileOutput = new File(PATH_OUTPUT + "staa/tc1_2_poll_resp_PatRevised.xml");
        // Saved before parsing, so the reply is kept for inspection even when the test fails.
        FileUtils.writeStringToFile(fileOutput, msgOutput);

        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        // Any other reply root type ends the test with ClassCastException instead of an assertion
        // failure.
        PRPAIN201321IT01 objOutput = (PRPAIN201321IT01)unmarshaller.unmarshal(new StringReader(msgOutput));
        MCCIIN100004UV01 objInput = (MCCIIN100004UV01)unmarshaller.unmarshal(new StringReader(msgInput));
        String idMsgInput = objInput.getId().getExtension();
        // Only the first acknowledgement is checked; an empty list throws
        // IndexOutOfBoundsException.
        MCCIMT000300UV01Acknowledgement ack = objOutput.getAcknowledgement().get(0);
        String idMsgRisp = ack.getTargetMessage().getId().getExtension();
        
        // test da eseguire:
        // risposta AA
        assertEquals("AA", ack.getTypeCode().getCode());
        // verifica corrispondenza id richiesta con id risposta
        assertEquals(idMsgInput, idMsgRisp);
    }
}
