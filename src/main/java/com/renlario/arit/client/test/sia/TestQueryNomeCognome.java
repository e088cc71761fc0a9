/*
 * Sends the stored request PRPA_IN201305UV02_nome-cognome.xml through the
 * "QueryRicercaPaziente-direct" bean, saves the reply under PATH_OUTPUT and checks that the search
 * returned its whole list at once. The reply is unmarshalled with the inherited jaxbContext. The
 * test then requires an "AA" acknowledgement and a query ack reporting 82 results in total, 82 in
 * this reply and 0 remaining.
 */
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

public class TestQueryNomeCognome extends TestMac2 {

	private Log log = LogFactory.getLog(getClass());

	public void testRecuperaListaAssistiti() throws IOException, Exception {
		String fileInput = PATH_INPUT + "sia/PRPA_IN201305UV02_nome-cognome.xml";
		String msgInput  = FileUtils.readFileToString(new File(fileInput));
		log.info("input: " + msgInput);
		
		QueryRicercaPaziente service = (QueryRicercaPaziente) applicationContext.getBean("QueryRicercaPaziente-direct");
		log.info("input: " + msgInput);
		
		String msgOutput = service.send(msgInput);
		log.info("output: " + msgOutput);
		
		File fileOutput = new File(PATH_OUTPUT + "sia/PRPA_IN201305UV02_nome-cognome_resp.xml");
		// Written before parsing, so the response file survives a failure in the checks below.
		FileUtils.writeStringToFile(fileOutput, msgOutput);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		PRPAIN201306UV02 objOutput = (PRPAIN201306UV02) unmarshaller.unmarshal(new StringReader(msgOutput));
		PRPAIN201305UV02 objInput  = (PRPAIN201305UV02) unmarshaller.unmarshal(new StringReader(msgInput));
		// A reply with no control act process or no query ack fails here with a
		// NullPointerException, before any assertion.
		MFMIMT700711UV01QueryAck queryAck    = objOutput.getControlActProcess().getQueryAck();
		BigInteger       resultTot    = queryAck.getResultTotalQuantity().getValue();
		BigInteger       resultCurr   = queryAck.getResultCurrentQuantity().getValue();
		BigInteger       resultRem    = queryAck.getResultRemainingQuantity().getValue();				
		MCCIMT000300UV01Acknowledgement ack          = objOutput.getAcknowledgement().get(0);
		ack.getTargetMessage().getId().getExtension();
		assertEquals("AA", ack.getTypeCode().getCode());
		// longValue selects the long overload of assertEquals; the counts must satisfy total 82 =
		// current 82 + remaining 0, meaning every match is in this reply.
		assertEquals(82, resultTot.longValue());
		assertEquals(82, resultCurr.longValue());
		assertEquals(0, resultRem.longValue());
	}

}
