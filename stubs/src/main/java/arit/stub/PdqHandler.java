package arit.stub;

import static arit.stub.Hl7.x;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the patient search of the regional patient registry (HL7 v3 PDQ, see
 * PatientRegistry): PRPA_IN201305UV02 answered by PRPA_IN201306UV02 with the matching patients,
 * at most initialQuantity at a time; QUQI_IN000003UV01 asks for the next ones of that queryId
 * (continuationQuantity) or, with statusCode aborted, ends the query (MCCI_IN000002UV01).
 * Each access point keeps the log of the message ids it has answered and refuses a repeated one
 * (AE, acknowledgementDetail 202). The nested Lha is the LHA's DogeService access point.
 */
public class PdqHandler extends SoapHandler {

    final PatientRegistry registry;
    final String accessPoint;

    public PdqHandler(PatientRegistry registry, String accessPoint) {
        this.registry = registry;
        this.accessPoint = accessPoint;
    }

    protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
        return process(Hl7.parse(request.getBody().getFirstElement().toString()));
    }

    String process(Element msg) throws Exception {
        String type = msg.getLocalName();
        boolean query = type.equals("PRPA_IN201305UV02");
        if (!query && !type.equals("QUQI_IN000003UV01"))
            throw new Fault("Client", "Interaction not supported: " + type);
        boolean cancel = !query && "aborted".equals(x(msg, "h:controlActProcess/h:queryContinuation/h:statusCode/@code"));
        String reply = cancel ? "MCCI_IN000002UV01" : "PRPA_IN201306UV02";
        String queryId = x(msg, "h:controlActProcess/*/h:queryId/@root") + "^"
                + x(msg, "h:controlActProcess/*/h:queryId/@extension");
        synchronized (registry) {
            if (!registry.log(accessPoint).add(Hl7.key(msg)))
                return Hl7.message(reply, null, msg, "AE", "202 Message id already received", "");
            PatientRegistry.Query q;
            if (query) {
                Map<Integer, String> criteria = criteria(msg);
                if (criteria.isEmpty())
                    return Hl7.message(reply, null, msg, "AE", "207 No search parameter", act(msg, "QE", "", 0, 0, 0));
                q = new PatientRegistry.Query(registry.search(criteria));
            } else
                q = registry.queries.remove(queryId);
            if (q == null)
                return Hl7.message(reply, null, msg, "AE", "204 Unknown or ended query", cancel ? "" : act(msg, "AE", "", 0, 0, 0));
            if (cancel)
                return Hl7.message(reply, null, msg, "AA", null, "");
            String quantity = x(msg, query ? "h:controlActProcess/h:queryByParameter/h:initialQuantity/@value"
                    : "h:controlActProcess/h:queryContinuation/h:continuationQuantity/@value");
            int total = q.result.size();
            int end = quantity.length() == 0 ? total : Math.min(total, q.next + Integer.parseInt(quantity));
            StringBuilder subjects = new StringBuilder();
            for (String[] p : q.result.subList(q.next, end))
                subjects.append(Hl7.subject(p, null));
            int current = end - q.next;
            q.next = end;
            if (end < total)
                registry.queries.put(queryId, q);
            return Hl7.message(reply, null, msg, "AA", null, act(msg, total == 0 ? "NF" : "OK", subjects.toString(), total, current, total - end));
        }
    }

    /** The controlActProcess of an answer: the subjects and the queryAck. */
    private static String act(Element msg, String code, String subjects, int total, int current, int remaining)
            throws Exception {
        return "<controlActProcess classCode=\"CACT\" moodCode=\"EVN\"><code code=\"PRPA_TE201306UV02\" codeSystem=\"2.16.840.1.113883.1.6\"/>"
                + subjects + "<queryAck><queryId root=\"" + Hl7.esc(x(msg, "h:controlActProcess/*/h:queryId/@root"))
                + "\" extension=\"" + Hl7.esc(x(msg, "h:controlActProcess/*/h:queryId/@extension"))
                + "\"/><queryResponseCode code=\"" + code + "\"/><resultTotalQuantity value=\"" + total
                + "\"/><resultCurrentQuantity value=\"" + current + "\"/><resultRemainingQuantity value=\""
                + remaining + "\"/></queryAck></controlActProcess>";
    }

    /** The search parameters of the query, as columns of the registry and the values they must hold. */
    static Map<Integer, String> criteria(Element msg) throws Exception {
        Element params = (Element) Hl7.all(msg, "h:controlActProcess/h:queryByParameter/h:parameterList").item(0);
        Map<Integer, String> c = new HashMap<Integer, String>();
        if (params == null)
            return c;
        put(c, PatientRegistry.FAMILY, x(params, "h:livingSubjectName/h:value/h:family"));
        put(c, PatientRegistry.GIVEN, x(params, "h:livingSubjectName/h:value/h:given"));
        put(c, PatientRegistry.BIRTH, x(params, "h:livingSubjectBirthTime/h:value/@value"));
        put(c, PatientRegistry.BIRTHPLACE, x(params, "h:livingSubjectBirthPlaceAddress/h:value/h:censusTract"));
        put(c, PatientRegistry.ASL, x(params, "h:patientAddress/h:value/h:precinct"));
        put(c, PatientRegistry.GP, x(params, "h:principalCareProviderId/h:value/@extension"));
        NodeList ids = Hl7.all(params, "h:livingSubjectId/h:value");
        for (int i = 0; i < ids.getLength(); i++) {
            Element id = (Element) ids.item(i);
            put(c, PatientRegistry.idColumn(id.getAttribute("root")), id.getAttribute("extension"));
        }
        return c;
    }

    private static void put(Map<Integer, String> c, int column, String value) {
        if (value.length() > 0)
            c.put(column, value);
    }

    /**
     * Stand-in for the LHA's DogeService (sendMessageS, sendMessageA): in2 carries the HL7 v3 message,
     * answered by the registry's search rules; the answer goes back as the text of sendMessage?Return,
     * qualified like the global element that the service's schema refers to.
     */
    public static class Lha extends PdqHandler {

        public Lha(PatientRegistry registry, String accessPoint) {
            super(registry, accessPoint);
        }

        protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
            OMElement call = request.getBody().getFirstElement();
            String op = call.getLocalName();
            if (!op.equals("sendMessageS") && !op.equals("sendMessageA"))
                throw new Fault("Client", "Operation not supported: " + op);
            OMElement in2 = call.getFirstChildWithName(new QName("in2"));
            if (in2 == null)
                throw new Fault("Client", "in2 missing");
            return "<ns:" + op + "Response xmlns:ns=\"http://serverAS.service.axis.cd.wgs\"><ns:" + op + "Return>"
                    + Hl7.esc(process(Hl7.parse(in2.getText()))) + "</ns:" + op + "Return></ns:" + op + "Response>";
        }
    }
}
