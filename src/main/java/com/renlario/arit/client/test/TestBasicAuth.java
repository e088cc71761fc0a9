/*
 * Sends a stored HL7 v3 patient query through the BasicAuthTest bean, saves the raw reply, then
 * unmarshals both request and reply with the inherited JAXB context to check the acknowledgement
 * and the result counts. The Spring context and jaxbContext are prepared by
 * TestMac2.getConfigLocations, so both exist before the test method runs.
 */
package com.renlario.arit.client.test;

import com.renlario.arit.client.services.BasicAuthTest;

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

public class TestBasicAuth extends TestMac2 {
    

	private Log log = LogFactory.getLog(getClass());

	/**
	 * Invia il messaggio PRPA_IN201305UV02_cfMedico.xml e verifica
	 * l'acknowledgement e le quantita' indicate nella risposta.
	 **/
  	public void testRecuperaListaAssistiti()throws IOException,Exception {
		
  		String fileInput=PATH_INPUT+ "sia/PRPA_IN201305UV02_cfMedico.xml";
  		String msgInput = FileUtils.readFileToString(new File(fileInput));
		
  		log.info("input: "+msgInput);
  		
		BasicAuthTest service=
			(BasicAuthTest)applicationContext.getBean("BasicAuthTest");
		// The reply is written to disk before any parsing, so it stays available for inspection
		// even when an assertion below fails.
		String msgOutput = service.send(msgInput);
		
		File fileOutput = new File(PATH_OUTPUT+ "sia/PRPA_IN201305UV02_cfMedico_resp.xml");
		
		log.info("fileOutput: "+fileOutput);
		
		FileUtils.writeStringToFile(fileOutput, msgOutput);
		
		//unmarshalling
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

		StringReader reader = new StringReader(msgOutput);
		PRPAIN201306UV02 objOutput = (PRPAIN201306UV02) unmarshaller
				.unmarshal(reader);

		StringReader readerInput = new StringReader(msgInput);
		PRPAIN201305UV02 objInput = (PRPAIN201305UV02) unmarshaller
				.unmarshal(readerInput);
		
		//risposta
		MFMIMT700711UV01QueryAck queryAck = objOutput.getControlActProcess().getQueryAck();
		BigInteger resultTot = queryAck.getResultTotalQuantity().getValue();
		BigInteger resultCurr = queryAck.getResultCurrentQuantity().getValue();
		BigInteger resultRem = queryAck.getResultRemainingQuantity().getValue();
		
		MCCIMT000300UV01Acknowledgement ack = objOutput
				.getAcknowledgement().get(0);
		
		//confronto degli ID
		String idMsg = objInput.getId().getExtension();
		// The reply must point back to the request through the id extension; only the first
		// acknowledgement in the list is checked.
		String idMsgRisp = ack.getTargetMessage().getId().getExtension();
		
		assertEquals("AA",ack.getTypeCode().getCode());
		assertEquals(idMsg,idMsgRisp);
		// The three counts are expected to agree: 1224 total equals 2 current plus 1222 remaining.
		assertEquals(1224,resultTot.intValue());
		assertEquals(2,resultCurr.intValue());
		assertEquals(1222,resultRem.intValue());

	}

}
