package com.renlario.arit.client.test.sia;

import com.renlario.arit.client.services.QueryRicercaPaziente;
import com.renlario.arit.client.test.TestMac2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hl7.v3.MCCIMT000300UV01Acknowledgement;
import org.hl7.v3.PRPAIN201306UV02;

/**
 * Sends the continuation request in sia/tc4_4_query_con.xml through the continuation bean and
 * checks only that the reply is accepted.
 */
public class TestQueryRicercaPaziente_QueryContinue extends TestMac2 {

	/** log */
	protected Log	log	= LogFactory.getLog(getClass());

	public void testContinueListAssistiti() throws IOException, Exception {
		// Recupero il messaggio di input di continuazione della query
		String fileInput = PATH_INPUT+"sia/tc4_4_query_con.xml";
		// Read with the platform default charset; the reply below is written with it too.
		String msgInput = FileUtils.readFileToString(new File(fileInput));
		log.info("input: "+msgInput);

		// Recupero il bean per l'invocazione del servizio
		QueryRicercaPaziente service = (QueryRicercaPaziente) applicationContext.getBean("QueryContinueRicercaPaziente-direct");

		// Chiamo il servizio con in input il messaggio di richiesta come stringa XML
		String msgOutput = service.send(msgInput);

		// Salvo il messaggio di risposta su filesystem
		File fileOutput = new File(PATH_OUTPUT+"sia/tc4_4_query_resp.xml");
		// Saved before parsing, so the raw reply stays on disk if unmarshalling or the assertion
		// fails.
		FileUtils.writeStringToFile(fileOutput, msgOutput);

		// Creo gli unmarshaller per poter leggere il XML ritornato
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

		// Prendo il messaggio di risposta e unmarshallizzo in un oggetto java
		PRPAIN201306UV02 objOutput = (PRPAIN201306UV02) unmarshaller.unmarshal(new StringReader(msgOutput));

		// Only the first acknowledgement is checked; an empty list throws
		// IndexOutOfBoundsException.
		MCCIMT000300UV01Acknowledgement ack = objOutput.getAcknowledgement().get(0);
		ack.getTargetMessage().getId().getExtension();

		// No result counts are asserted for a continuation.
		assertEquals("AA", ack.getTypeCode().getCode());
	}

}
