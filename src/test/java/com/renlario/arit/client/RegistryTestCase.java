package com.renlario.arit.client;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.hl7.v3.MCCIMT000300UV01Acknowledgement;
import org.hl7.v3.MFMIMT700711UV01QueryAck;
import org.hl7.v3.PRPAIN201306UV02;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Tests of the patient search and of the notifications through AritServices and the beans of
 * conf/applicationContext.xml: the shipped inputs, and the HL7 v3 answers read through org.hl7.v3.
 */
public abstract class RegistryTestCase extends StandInTestCase {

    protected static String input(String name) throws IOException {
        return FileUtils.readFileToString(new File("filetest/input/" + name), "UTF-8");
    }

    /** The message under a new message id (its first extension): the registry refuses an id it has answered. */
    protected static String fresh(String xml) {
        // Only the first extension gets a suffix. For example, extension="X" becomes
        // extension="X-<uuid>". A message with no extension is returned unchanged.
        return xml.replaceFirst("extension=\"([^\"]*)\"", "extension=\"$1-" + UUID.randomUUID() + "\"");
    }

    protected static Object hl7(String xml) throws Exception {
        // A new JAXBContext is built on each call. Any root outside org.hl7.v3 makes the unmarshal
        // throw.
        return JAXBContext.newInstance("org.hl7.v3").createUnmarshaller().unmarshal(new StringReader(xml));
    }

    /** The first element of the HL7 v3 message with this local name. */
    protected static Element first(String xml, String name) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // item(0) is null when there is no such element, and the caller then throws
        // NullPointerException.
        return (Element) dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
                .getElementsByTagNameNS("urn:hl7-org:v3", name).item(0);
    }

    protected static MCCIMT000300UV01Acknowledgement ack(Object answer) {
        // An answer that is not PRPA_IN201306UV02 throws ClassCastException here.
        return ((PRPAIN201306UV02) answer).getAcknowledgement().get(0);
    }

    protected static void assertFound(String answer, int total, int current, int remaining) throws Exception {
        PRPAIN201306UV02 msg = (PRPAIN201306UV02) hl7(answer);
        assertEquals("AA", ack(msg).getTypeCode().getCode());
        MFMIMT700711UV01QueryAck queryAck = msg.getControlActProcess().getQueryAck();
        // The three quantities are checked separately. For example, 31 total is 10 current plus 21
        // remaining.
        assertEquals(total, queryAck.getResultTotalQuantity().getValue().intValue());
        assertEquals(current, queryAck.getResultCurrentQuantity().getValue().intValue());
        assertEquals(remaining, queryAck.getResultRemainingQuantity().getValue().intValue());
    }
}
