package arit.stub;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Part of the stand-in of the regional patient registry (see PatientRegistry): reads HL7 v3
 * messages (namespace prefix h: in the paths) and writes the parts its answers share.
 */
class Hl7 {

    static final String SYSTEM_ROOT = "2.16.840.1.113883.2.9.2.150.4.2";
    static final String REGISTRY = "ANAGRAFE-REGIONALE";

    static Element parse(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private static XPath xpath() {
        XPath xp = XPathFactory.newInstance().newXPath();
        xp.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                return "urn:hl7-org:v3";
            }

            public String getPrefix(String uri) {
                return "h";
            }

            public Iterator<String> getPrefixes(String uri) {
                return null;
            }
        });
        return xp;
    }

    /** The text of the path, "" when absent. */
    static String x(Object node, String path) throws Exception {
        return xpath().evaluate(path, node).trim();
    }

    static NodeList all(Object node, String path) throws Exception {
        return (NodeList) xpath().evaluate(path, node, XPathConstants.NODESET);
    }

    static String esc(String s) {
        return StringEscapeUtils.escapeXml(s);
    }

    /** The key of the message's id in the logs of answered messages. */
    static String key(Element msg) throws Exception {
        return x(msg, "h:id/@root") + "^" + x(msg, "h:id/@extension");
    }

    /** The system that sent the message. */
    static String sender(Element msg) throws Exception {
        return x(msg, "h:sender/h:device/h:id/@extension");
    }

    /** A message of this interaction to the sender of the request, with the acknowledgement of the request. */
    static String message(String type, String id, Element request, String ackCode, String detail, String payload)
            throws Exception {
        String ack = "<acknowledgement><typeCode code=\"" + ackCode + "\"/><targetMessage><id root=\""
                + esc(x(request, "h:id/@root")) + "\" extension=\"" + esc(x(request, "h:id/@extension"))
                + "\"/></targetMessage>";
        if (detail != null) {
            String[] d = detail.split(" ", 2);
            ack += "<acknowledgementDetail typeCode=\"E\"><code code=\"" + d[0] + "\"/><text>" + esc(d[1])
                    + "</text></acknowledgementDetail>";
        }
        return "<" + type + " xmlns=\"urn:hl7-org:v3\" ITSVersion=\"XML_1.0\"><id root=\"" + SYSTEM_ROOT
                + "\" extension=\"" + (id != null ? esc(id) : UUID.randomUUID().toString()) + "\"/><creationTime value=\""
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + "\"/><interactionId root=\"2.16.840.1.113883.1.6\" extension=\"" + type
                + "\"/><processingCode code=\"P\"/><processingModeCode code=\"T\"/><acceptAckCode code=\"NE\"/>"
                + device("receiver", "RCV", sender(request)) + device("sender", "SND", REGISTRY) + ack
                + "</acknowledgement>" + payload + "</" + type + ">";
    }

    private static String device(String role, String typeCode, String system) {
        return "<" + role + " typeCode=\"" + typeCode + "\"><device classCode=\"DEV\" determinerCode=\"INSTANCE\"><id root=\""
                + SYSTEM_ROOT + "\" extension=\"" + esc(system) + "\"/></device></" + role + ">";
    }

    /** A patient's registration: ids, person, domicile (with the ASL as precinct), birthplace (ISTAT code). */
    static String subject(String[] p, String obsolete) {
        String replaced = obsolete == null ? ""
                : "<replacementOf typeCode=\"RPLC\"><priorRegistration classCode=\"REG\" moodCode=\"EVN\"><statusCode code=\"obsolete\"/>"
                        + "<subject1 typeCode=\"SBJ\"><priorRegisteredRole classCode=\"PAT\"><id root=\""
                        + PatientRegistry.ID_ROOT + "\" extension=\"" + esc(obsolete)
                        + "\"/></priorRegisteredRole></subject1></priorRegistration></replacementOf>";
        return "<subject typeCode=\"SUBJ\"><registrationEvent classCode=\"REG\" moodCode=\"EVN\"><statusCode code=\"active\"/>"
                + "<subject1 typeCode=\"SBJ\"><patient classCode=\"PAT\"><id root=\"" + PatientRegistry.ID_ROOT
                + "\" extension=\"" + esc(p[PatientRegistry.ID]) + "\"/><id root=\"" + PatientRegistry.CF_ROOT
                + "\" extension=\"" + esc(p[PatientRegistry.CF]) + "\"/><statusCode code=\"active\"/>"
                + "<patientPerson classCode=\"PSN\" determinerCode=\"INSTANCE\"><name><family>" + esc(p[PatientRegistry.FAMILY])
                + "</family><given>" + esc(p[PatientRegistry.GIVEN]) + "</given></name><telecom value=\""
                + esc(p[PatientRegistry.TELECOM]) + "\"/><administrativeGenderCode code=\"" + esc(p[PatientRegistry.SEX])
                + "\" codeSystem=\"2.16.840.1.113883.5.1\"/><birthTime value=\"" + esc(p[PatientRegistry.BIRTH])
                + "\"/><addr use=\"H\"><streetAddressLine>" + esc(p[PatientRegistry.STREET]) + "</streetAddressLine><city>"
                + esc(p[PatientRegistry.CITY]) + "</city><precinct>" + esc(p[PatientRegistry.ASL])
                + "</precinct></addr><birthPlace><addr><censusTract>" + esc(p[PatientRegistry.BIRTHPLACE])
                + "</censusTract></addr></birthPlace></patientPerson></patient></subject1>" + replaced
                + "<custodian typeCode=\"CST\"><assignedEntity classCode=\"ASSIGNED\"><id root=\"" + SYSTEM_ROOT
                + "\" extension=\"" + REGISTRY + "\"/></assignedEntity></custodian></registrationEvent></subject>";
    }
}
