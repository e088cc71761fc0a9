package com.renlario.arit.client.test.staa;

import com.renlario.arit.client.services.QueryRicercaPaziente;
import com.renlario.arit.client.test.TestMac2;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Test sulla ricezione di una notifica di variazione da parte del sistema centrale dell'anagrafe.
 * Il test simula l'invocazione del client allo stesso scope del server services layer (WS), 
 * e la richiesta sintetica di una notifica. 
 * Il sistema costruisce la richiesta di notifica, quindi la invia al sistema centrale dell'anagarfe 
 * tramite il service e la restituisce al chiamante.
 *
 */
public class TestNessunaNotifica extends TestMac2 {

    /** The logger. */
    protected Log log = LogFactory.getLog(getClass());

    /**
     * Il test legge da file la richiesta di polling, la invia al sistema che la processa
     * e salva la risposta su file.
     *
     * @throws IOException
     */
    public void testRecuperaUnaNotifica() throws IOException, Exception {
        // Same bean as TestRecuperoNotifica, but a different request file.
        String fileInput = PATH_INPUT + "staa/tc1_3_poll_request.xml";
        String msgInput = FileUtils.readFileToString(new File(fileInput));

        log.info("input: " + msgInput);
        QueryRicercaPaziente service = (QueryRicercaPaziente)applicationContext.getBean("NotificaVariazioniAnagrafiche-direct");
        String msgOutput = service.send(msgInput);
        File fileOutput = new File(PATH_OUTPUT + "staa/tc1_3_poll_resp_empty_queue.xml");
        // Nothing is parsed or asserted. The test passes whenever the call and the write complete
        // without an exception, and the reply is only kept on disk.
        FileUtils.writeStringToFile(fileOutput, msgOutput);
    }
}
