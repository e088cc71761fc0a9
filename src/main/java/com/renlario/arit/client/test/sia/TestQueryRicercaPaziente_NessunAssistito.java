package com.renlario.arit.client.test.sia;

import com.renlario.arit.client.services.QueryRicercaPaziente;
import com.renlario.arit.client.test.TestMac2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;

import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hl7.v3.MCCIMT000300UV01Acknowledgement;
import org.hl7.v3.MFMIMT700711UV01QueryAck;
import org.hl7.v3.PRPAIN201305UV02;
import org.hl7.v3.PRPAIN201306UV02;

/**
 * Sends the query in sia/tc4_6_query_req.xml and expects an accepted reply that reports no
 * matching patients.
 */
public class TestQueryRicercaPaziente_NessunAssistito extends TestMac2 {

  /** log */
  protected Log log = LogFactory.getLog(getClass());

  public void testRecuperaNessunAssistito() throws IOException, Exception {
    // Recupero il messaggio di input "PRPAIN201305UV02" che richiede alcuni assistiti
    String fileInput = PATH_INPUT + "sia/tc4_6_query_req.xml";
    // Read with the platform default charset; the reply below is written with it too.
    String msgInput = FileUtils.readFileToString(new File(fileInput));
    log.info("input: " + msgInput);

    // Recupero il bean per l'invocazione del servizio
    QueryRicercaPaziente service = (QueryRicercaPaziente) applicationContext.getBean("QueryRicercaPaziente-direct");

    // Chiamo il servizio con in input il messaggio di richiesta come stringa XML
    String msgOutput = service.send(msgInput);

    // Salvo il messaggio di risposta su filesystem
    File fileOutput = new File(PATH_OUTPUT + "sia/tc4_6_query_resp.xml");
    // Saved before parsing and asserting, so the raw reply stays on disk even when a later step
    // fails. Parent directories are created and an existing file is overwritten.
    FileUtils.writeStringToFile(fileOutput, msgOutput);

    // Creo gli unmarshaller per poter leggere il XML ritornato
    Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

    // Prendo il messaggio di risposta e unmarshallizzo in un oggetto java
    PRPAIN201306UV02 objOutput = (PRPAIN201306UV02) unmarshaller.unmarshal(new StringReader(msgOutput));

    // Prendo il messaggio di richiesta e unmarshallizzo
    PRPAIN201305UV02 objInput = (PRPAIN201305UV02) unmarshaller.unmarshal(new StringReader(msgInput));

    // Prendo il oggetto di QueryAck dal messaggio di risposta
    MFMIMT700711UV01QueryAck queryAck = objOutput.getControlActProcess().getQueryAck();

    // Recupero i dati relativi all'esito della query
    BigInteger resultTot = queryAck.getResultTotalQuantity().getValue();
    BigInteger resultCurr = queryAck.getResultCurrentQuantity().getValue();
    BigInteger resultRem = queryAck.getResultRemainingQuantity().getValue();

    // Only the first acknowledgement is checked; an empty list throws IndexOutOfBoundsException.
    MCCIMT000300UV01Acknowledgement ack = objOutput.getAcknowledgement().get(0);
    String idMsg = objInput.getId().getExtension();
    String idMsgRisp = ack.getTargetMessage().getId().getExtension();

    assertEquals("AA", ack.getTypeCode().getCode());
    // The reply must echo the request id extension. Only the extension is compared, and two null
    // extensions also pass.
    assertEquals(idMsg, idMsgRisp);
    // "NF" is the HL7 no-data-found response code, so all three counts are zero.
    assertEquals("NF", queryAck.getQueryResponseCode().getCode());
    assertEquals(0, resultTot.intValue());
    assertEquals(0, resultCurr.intValue());
    assertEquals(0, resultRem.intValue());
  }

}
