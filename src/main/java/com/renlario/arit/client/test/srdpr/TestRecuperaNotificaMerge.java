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
import org.hl7.v3.MCCIIN100001UV01;
import org.hl7.v3.MCCIMT000300UV01Acknowledgement;
import org.hl7.v3.PRPAIN201322IT01;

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
public class TestRecuperaNotificaMerge extends TestMac2 {

    /** The logger. */
    protected Log log = LogFactory.getLog(getClass());

    /**
     * Il test legge da file la richiesta di polling e la invia al sistema che la processa.
     * Il test legge la risposta, verifica che sia di tipo AA e testa che l'id della richiesta
     * corrisponda a quello della risposta.
     *
     * @throws IOException
     */
    public void testRecuperaUnaNotifica() throws IOException, Exception {
        // A plain polling request (MCCI_IN100001), answered with a PRPA_IN201322 whose
        // acknowledgement must target this request.
        String fileInput = PATH_INPUT + "srdpr/tc2_1_poll_request.xml";
        String msgInput = FileUtils.readFileToString(new File(fileInput));

        log.info("input: " + msgInput);
        // Merge-specific bean; TestNessunaNotificaMerge polls through
        // NotificaVariazioniAnagrafiche-direct instead.
        QueryRicercaPaziente service = (QueryRicercaPaziente)applicationContext.getBean("MergeNotificaVariazioniAnagrafiche-direct");
        String msgOutput = service.send(msgInput);
        File fileOutput = new File(PATH_OUTPUT + "srdpr/tc2_1_poll_resp_duplResolved.xml");
        // Saved before parsing, so the raw reply remains on disk when a cast or assertion fails.
        FileUtils.writeStringToFile(fileOutput, msgOutput);

        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        // Throws ClassCastException, not an assertion failure, if the reply root is any other
        // message type.
        PRPAIN201322IT01 objOutput = (PRPAIN201322IT01)unmarshaller.unmarshal(new StringReader(msgOutput));
        MCCIIN100001UV01 objInput = (MCCIIN100001UV01)unmarshaller.unmarshal(new StringReader(msgInput));
        String idMsgInput = objInput.getId().getExtension();
        // Only the first acknowledgement is checked. An empty list throws
        // IndexOutOfBoundsException, and a missing target message throws NullPointerException on
        // the next line.
        MCCIMT000300UV01Acknowledgement ack = objOutput.getAcknowledgement().get(0);
        String idMsgRisp = ack.getTargetMessage().getId().getExtension();
        
        // test da eseguire:
        // risposta AA
        assertEquals("AA", ack.getTypeCode().getCode());
        // verifica corrispondenza id richiesta con id risposta
        assertEquals(idMsgInput, idMsgRisp);
    }
}
