package arit.stub;

import static arit.stub.DocumentStore.*;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the Campania IbisAG service, context /ibisag: provideAndRegisterCDADocumentRequest
 * carries a base64 CDA; it is stored in the DocumentStore as a document of the CDA's patient, and
 * the answer gives the outcome (esito OK/KO) and the stored entry's id.
 */
public class IbisAgHandler extends SoapHandler {

    static final String NS = "http://www.sanitaelettronica.gov.it/IbisAG/";

    protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
        OMElement body = request.getBody().getFirstElement();
        if (body == null || !body.getLocalName().equals("provideAndRegisterCDADocumentRequest"))
            throw new Fault(null, "Unknown request " + (body == null ? null : body.getLocalName()));
        String text = childText(body, "clinicalDocument");
        String outcome;
        try {
            Entry e = new Entry();
            e.content = Base64.decodeBase64(text == null ? "" : text);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document cda = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(e.content));
            XPath xpath = XPathFactory.newInstance().newXPath();
            String doc = "/*[local-name()='ClinicalDocument']/*[local-name()=";
            e.patientId = xpath.evaluate("//*[local-name()='recordTarget']/*[local-name()='patientRole']/*[local-name()='id']/@extension", cda);
            e.uniqueId = xpath.evaluate(doc + "'id']/@root", cda) + "^" + xpath.evaluate(doc + "'id']/@extension", cda);
            e.typeCode = xpath.evaluate(doc + "'code']/@code", cda);
            e.creationTime = xpath.evaluate(doc + "'effectiveTime']/@value", cda);
            e.mimeType = "text/xml";
            e.repositoryUniqueId = repositoryUniqueId;
            e.entryUUID = "urn:uuid:" + UUID.randomUUID();
            synchronized (DocumentStore.class) {
                if (e.patientId.length() == 0)
                    outcome = ko("the document has no patient (recordTarget/patientRole/id)");
                else if (byUniqueId(e.uniqueId) != null)
                    outcome = ko("document " + e.uniqueId + " already stored");
                else {
                    entries.put(e.entryUUID, e);
                    outcome = "<esito>OK</esito><idDocumento>" + e.entryUUID + "</idDocumento>";
                }
            }
        } catch (Exception ex) {
            outcome = ko(String.valueOf(ex.getMessage()));
        }
        return "<ibis:provideAndRegisterCDADocumentResponse xmlns:ibis=\"" + NS + "\">" + outcome
                + "</ibis:provideAndRegisterCDADocumentResponse>";
    }

    static String ko(String reason) {
        return "<esito>KO</esito><errore>" + esc(reason) + "</errore>";
    }
}
