package com.renlario.arit.client.test.srdpr;

import com.renlario.arit.client.services.QueryRicercaPaziente;
import com.renlario.arit.client.test.TestMac2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hl7.v3.MCCIIN100005UV01;

/**
 * Test sulla ricezione di una duplicazione da parte del sistema verso il chiamante.
 * Il test simula l'invocazione del client allo stesso scope del server services layer (WS), 
 * e la richiesta sintetica di una notifica di duplicazione. 
 * Il sistema costruisce la richiesta di notifica, quindi la invia al sistema centrale dell'anagarfe 
 * tramite il service. Il service interpreta la richiesta, e quindi se c'e` una duplicazione da 
 * notificare al chiamante, lo notifica.
 * Il sistema esegue il test di corretta interpretazione della request, e quindi verifica che sia ricevuto il 
 * contenuto atteso.
 *
 */
public class TestNessunaNotificaMerge extends TestMac2 {

    /** The logger. */
    protected Log log = LogFactory.getLog(getClass());

    /**
     * Il test legge da file la richiesta di polling e la invia al sistema che la processa.
     * Il test legge la risposta e verifica che sia un messaggio MCCI_IN100005.
     *
     * @throws IOException
     */
    public void testRecuperaUnaNotifica() throws IOException, Exception {
        String fileInput = PATH_INPUT + "srdpr/tc2_3_poll_request.xml";
        String msgInput = FileUtils.readFileToString(new File(fileInput));

        log.info("input: " + msgInput);
        // Uses the same bean as the staa polling tests, not the
        // MergeNotificaVariazioniAnagrafiche-direct bean used by TestRecuperaNotificaMerge.
        QueryRicercaPaziente service = (QueryRicercaPaziente)applicationContext.getBean("NotificaVariazioniAnagrafiche-direct");
        String msgOutput = service.send(msgInput);
        File fileOutput = new File(PATH_OUTPUT + "srdpr/tc2_3_poll_resp_empty_queue.xml");
        // Saved before unmarshalling, so the reply is kept even when it cannot be parsed.
        FileUtils.writeStringToFile(fileOutput, msgOutput);

        // Only the root type of the reply is verified; no id or content is compared with the
        // request.
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        // Left as Object with no cast, so an unexpected message type reaches the instanceof check
        // as an assertion failure instead of a ClassCastException.
        Object objOutput = unmarshaller.unmarshal(new StringReader(msgOutput));
        
        // test da eseguire:
        // - un MCCI_IN100005IT
        assertTrue(objOutput instanceof MCCIIN100005UV01);
    }
}
