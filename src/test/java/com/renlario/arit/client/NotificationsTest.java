/*
 * Exercises the notification queues of the registry through AritServices and the stub server
 * started in StandInTestCase.setUp. A GP's revision is routed to the ASL system that follows the
 * patient, and that system gets it at each poll until it sends an ack that names the polled
 * notification. Merges come from their own poll and ack routes. The scenario classes run as one
 * suite, and a poller send must remove every Axis2 service group it adds.
 */
package com.renlario.arit.client;

import java.io.File;
import java.util.Set;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.hl7.v3.MCCIIN000002UV01;
import org.hl7.v3.MCCIIN100005UV01;
import org.hl7.v3.PRPAIN201321IT01;
import org.hl7.v3.PRPAIN201322IT01;

import com.renlario.TestNotificaV3;
import com.renlario.TestPollerCodaVuota;
import com.renlario.TestQuerySuMAC;
import com.renlario.arit.client.test.snva.TestNotificaVariazioneDuplicata;
import com.renlario.arit.client.test.snva.TestNotificaVariazioneVersoAnagrageCentrale;
import com.renlario.arit.client.test.srdpr.TestAggiornaNotificaMerge;
import com.renlario.arit.client.test.srdpr.TestNessunaNotificaMerge;
import com.renlario.arit.client.test.srdpr.TestRecuperaNotificaMerge;
import com.renlario.arit.client.test.staa.TestAggiornaNotifica;
import com.renlario.arit.client.test.staa.TestNessunaNotifica;
import com.renlario.arit.client.test.staa.TestRecuperoNotifica;

/** Notifications of demographic changes: record revised, poll and ack of changes and of merges. */
public class NotificationsTest extends RegistryTestCase {

    /**
     * assertScenariosPass requires the run count to equal the number of classes, so each class
     * listed here must contribute exactly one test.
     */
    public void testScenarioClassesRunGreen() {
        assertScenariosPass(TestRecuperoNotifica.class, TestAggiornaNotifica.class, TestNessunaNotifica.class,
                TestRecuperaNotificaMerge.class, TestAggiornaNotificaMerge.class, TestNessunaNotificaMerge.class,
                TestNotificaVariazioneVersoAnagrageCentrale.class, TestNotificaVariazioneDuplicata.class,
                com.renlario.TestNessunaNotifica.class, TestNotificaV3.class, TestPollerCodaVuota.class, TestQuerySuMAC.class,
                TestAritServices.class, TestAritServicesPRPA_AR901104IT01_Poll_Message_MCCI_IN100001UV01.class);
    }

    /** Without their poll request the two poll scenarios fail, instead of sending an empty message. */
    public void testPollScenariosFailWithoutTheirRequest() {
        File request = new File("filetest/input/srdpr/tc2_1_poll_request.xml");
        File aside = new File(request.getPath() + ".aside");
        // If the rename fails, for example because the file is missing, the test stops before any
        // scenario runs, and the finally block has nothing to restore.
        assertTrue(request.renameTo(aside));
        // Results are collected rather than asserted inside the try, so the poll request is moved
        // back before any assertion can end the test.
        TestResult result = new TestResult();
        try {
            TestSuite suite = new TestSuite();
            suite.addTestSuite(TestAritServices.class);
            suite.addTestSuite(TestAritServicesPRPA_AR901104IT01_Poll_Message_MCCI_IN100001UV01.class);
            suite.run(result);
        } finally {
            aside.renameTo(request);
        }
        // renameTo's result is ignored in the finally block, so this check is what catches a poll
        // request that was not restored.
        assertTrue(request.exists());
        // The count covers failures only, not errors, so each of the two scenario classes must
        // fail an assertion rather than throw an exception.
        assertEquals(2, result.failureCount());
    }

    /**
     * A GP's system revises its patient's record: the ASL system that follows the patient gets the
     * change at its next poll until it acknowledges it; the sender does not.
     */
    public void testRevisionReachesTheOtherSystemsThatFollowThePatient() throws Exception {
        // fresh gives the shipped revision a new message id. The replacements move it to another
        // sender, patient id and precinct 203, which matches the ASL203 system that polls below.
        String revision = fresh(input("snva/tc3_1_pat_revised.xml")).replace("MMG-TSTMDC70A01H501A", "MMG-VRDLGU65C12F839K")
                .replace("RAS10001", "RAS20001").replace("<precinct>201</precinct>", "<precinct>203</precinct>");
        assertEquals("AA", revisedAck(aritServices.sendMsg("PatientRegistryRecordRevisedMMG-direct", revision)));
        // This is the same text, and so the same message id, as the send just answered with AA,
        // which is why this route refuses it with AE.
        assertEquals("AE", revisedAck(aritServices.sendMsg(
                "PRPA_AR201102UV01_PatientLivingSubject_Information_Revised_PRPA_IN201102", revision)));

        String poll = input("staa/tc1_3_poll_request.xml"); // STAA-ASL203
        String change = aritServices.sendMsg("PRPA_AR901101IT01_Poll_Message_MCCI_IN100001UV01", poll);
        // The change type is checked first, and then its first id extension is checked to be the
        // revised patient, RAS20001.
        assertTrue(hl7(change) instanceof PRPAIN201321IT01);
        assertEquals("RAS20001", first(change, "patient").getElementsByTagNameNS("urn:hl7-org:v3", "id").item(0)
                .getAttributes().getNamedItem("extension").getNodeValue());
        assertEquals("tel:+393395550001", first(change, "telecom").getAttribute("value"));
        // A second poll route, sent before any ack, returns the change again, because a change
        // stays queued until it is acknowledged.
        assertTrue(hl7(aritServices.sendMsg("NotificaVariazioniAnagrafiche-direct", poll)) instanceof PRPAIN201321IT01);

        // The ack template is moved from ASL201 to ASL203, and its notification id is replaced by
        // the extension of the first id element of the change just polled.
        String ack = input("staa/tc1_2_ack_nextPoll_request.xml").replace("STAA-ASL201", "STAA-ASL203")
                .replace("NOTIF-20120301-0001", first(change, "id").getAttribute("extension"));
        assertTrue(hl7(aritServices.sendMsg("PRPA_AR901101IT01_Send_Ack_Poll_Next_Message_MCCI_IN100004UV01", ack)) instanceof MCCIIN100005UV01);
        // After the ack the poller answers with MCCIIN100005UV01 instead of a PRPAIN201321IT01
        // change.
        assertTrue(hl7(aritServices.sendMsg("PollerCodaVarizioni", poll)) instanceof MCCIIN100005UV01);
        // The sender polls for itself and gets no change back.
        assertTrue(hl7(aritServices.sendMsg("PollerCodaVarizioni", poll.replace("STAA-ASL203", "MMG-VRDLGU65C12F839K")))
                instanceof MCCIIN100005UV01);
    }

    /** Resolved duplicates wait in a queue of their own, polled and acknowledged on the merge route. */
    public void testMergesHaveTheirOwnQueue() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        String poll = input("staa/tc1_3_poll_request.xml"); // STAA-ASL203
        String merge = aritServices.sendMsg("PRPA_AR901104IT01_Poll_Message_MCCI_IN100001UV01", poll);
        assertTrue(hl7(merge) instanceof PRPAIN201322IT01);
        assertEquals("RAS0009904", first(merge, "priorRegisteredRole").getElementsByTagNameNS("urn:hl7-org:v3", "id").item(0)
                .getAttributes().getNamedItem("extension").getNodeValue());
        // The change route does not hand out the merge, because the two queues are separate.
        assertFalse(hl7(aritServices.sendMsg("NotificaVariazioniAnagrafiche-direct", poll)) instanceof PRPAIN201322IT01);

        // The srdpr ack template is moved to ASL203, and its merge id is replaced by the id polled
        // just above.
        String ack = input("srdpr/tc2_2_ack_nextPoll_request.xml").replace("SRDPR-REGIONE", "STAA-ASL203")
                .replace("MERGE-20120301-0001", first(merge, "id").getAttribute("extension"));
        assertTrue(hl7(aritServices.sendMsg("PRPA_AR901104IT01_Send_Ack_Poll_Next_Message_MCCI_IN100004UV01", ack)) instanceof MCCIIN100005UV01);
    }

    /** The poller sent on the login's shared Axis2 repository gives its client back: no service stays behind. */
    public void testPollerReleasesItsClient() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        String poll = input("staa/tc1_3_poll_request.xml").replace("STAA-ASL203", "MMG-VRDLGU65C12F839K");
        // The property is set only for these sends and is cleared in the finally block, so later
        // tests do not inherit it.
        System.setProperty("repository", "target/axis2-repo");
        try {
            Set<String> before = serviceGroups(aritServices.getConfigContext());
            for (int i = 0; i < 3; i++)
                assertTrue(hl7(aritServices.sendMsg("PollerCodaVarizioni", poll)) instanceof MCCIIN100005UV01);
            // the sends' clients are gone (those of earlier sends may go meanwhile)
            assertTrue(before.containsAll(serviceGroups(aritServices.getConfigContext())));
        } finally {
            System.clearProperty("repository");
        }
    }

    private static String revisedAck(String answer) throws Exception {
        // Throws ClassCastException if the answer is not an MCCIIN000002UV01, and
        // IndexOutOfBoundsException if it carries no acknowledgement.
        return ((MCCIIN000002UV01) hl7(answer)).getAcknowledgement().get(0).getTypeCode().getCode();
    }
}
