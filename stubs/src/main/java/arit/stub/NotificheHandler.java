package arit.stub;

import static arit.stub.Hl7.x;

import java.util.Deque;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.apache.axiom.soap.SOAPEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the regional patient registry's notifications of demographic changes (see
 * PatientRegistry). The queue polled is the one of the sending system: MCCI_IN100001UV01 polls,
 * MCCI_IN100004UV01 removes the message it acknowledges and polls the next; the head of the
 * queue comes as PRPA_IN201321IT01 (record revised) or, on the merge access point, as
 * PRPA_IN201322IT01 (duplicates resolved), an empty queue as MCCI_IN100005UV01. The nested
 * Revised takes PRPA_IN201302UV02 (a system revised a record): it applies the revision, queues a
 * change for the other systems that follow the patient and answers MCCI_IN000002UV01.
 */
public class NotificheHandler extends SoapHandler {

    final PatientRegistry registry;
    final boolean merge;

    public NotificheHandler(PatientRegistry registry, boolean merge) {
        this.registry = registry;
        this.merge = merge;
    }

    protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
        Element msg = Hl7.parse(request.getBody().getFirstElement().toString());
        String type = msg.getLocalName();
        if (!type.equals("MCCI_IN100001UV01") && !type.equals("MCCI_IN100004UV01"))
            throw new Fault("Client", "Interaction not supported: " + type);
        synchronized (registry) {
            Deque<PatientRegistry.Note> queue = PatientRegistry.queue(merge ? registry.merges : registry.changes,
                    Hl7.sender(msg));
            if (type.equals("MCCI_IN100004UV01")) {
                String acked = x(msg, "h:acknowledgement/h:targetMessage/h:id/@extension");
                for (Iterator<PatientRegistry.Note> i = queue.iterator(); i.hasNext();)
                    if (i.next().id.equals(acked))
                        i.remove();
            }
            PatientRegistry.Note head = queue.peek();
            if (head == null)
                return Hl7.message("MCCI_IN100005UV01", null, msg, "AA", null, "");
            return Hl7.message(merge ? "PRPA_IN201322IT01" : "PRPA_IN201321IT01", head.id, msg, "AA", null,
                    "<controlActProcess classCode=\"CACT\" moodCode=\"EVN\">" + Hl7.subject(head.patient, head.obsolete)
                            + "</controlActProcess>");
        }
    }

    /** Stand-in for the registry's reception of revised records (PRPA_IN201302UV02). */
    public static class Revised extends SoapHandler {

        final PatientRegistry registry;

        public Revised(PatientRegistry registry) {
            this.registry = registry;
        }

        protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
            Element msg = Hl7.parse(request.getBody().getFirstElement().toString());
            if (!msg.getLocalName().equals("PRPA_IN201302UV02"))
                throw new Fault("Client", "Interaction not supported: " + msg.getLocalName());
            String reply = "MCCI_IN000002UV01";
            Element patient = (Element) Hl7.all(msg,
                    "h:controlActProcess/h:subject/h:registrationEvent/h:subject1/h:patient").item(0);
            synchronized (registry) {
                if (!registry.log("/anagrafe").add(Hl7.key(msg)))
                    return Hl7.message(reply, null, msg, "AE", "202 Message id already received", "");
                String[] p = null;
                NodeList ids = patient == null ? null : Hl7.all(patient, "h:id");
                for (int i = 0; p == null && ids != null && i < ids.getLength(); i++) {
                    Element id = (Element) ids.item(i);
                    p = registry.find(id.getAttribute("root"), id.getAttribute("extension"));
                }
                if (p == null)
                    return Hl7.message(reply, null, msg, "AE", "204 Unknown patient", "");
                Set<String> followers = registry.followers(p);
                Element person = (Element) Hl7.all(patient, "h:patientPerson").item(0);
                set(p, PatientRegistry.FAMILY, person, "h:name/h:family");
                set(p, PatientRegistry.GIVEN, person, "h:name/h:given");
                set(p, PatientRegistry.SEX, person, "h:administrativeGenderCode/@code");
                set(p, PatientRegistry.BIRTH, person, "h:birthTime/@value");
                set(p, PatientRegistry.TELECOM, person, "h:telecom/@value");
                set(p, PatientRegistry.STREET, person, "h:addr/h:streetAddressLine");
                set(p, PatientRegistry.CITY, person, "h:addr/h:city");
                set(p, PatientRegistry.ASL, person, "h:addr/h:precinct");
                set(p, PatientRegistry.BIRTHPLACE, person, "h:birthPlace/h:addr/h:censusTract");
                followers.addAll(registry.followers(p));
                followers.remove(Hl7.sender(msg));
                for (String system : followers)
                    PatientRegistry.queue(registry.changes, system).add(
                            new PatientRegistry.Note(UUID.randomUUID().toString(), p, null));
                return Hl7.message(reply, null, msg, "AA", null, "");
            }
        }

        private static void set(String[] p, int column, Element person, String path) throws Exception {
            String value = person == null ? "" : x(person, path);
            if (value.length() > 0)
                p[column] = value;
        }
    }
}
