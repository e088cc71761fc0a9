package com.renlario.arit.client;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.JAXBContext;

import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.commons.io.FileUtils;
import org.hl7.v3.MCCIIN000002UV01;

import wgs.cd.axis.service.serveras.SendMessageS;
import wgs.cd.axis.service.serveras.SendMessageSResponse;

import com.renlario.TestLHAClient;
import com.renlario.TestQueryCFMedico;
import com.renlario.TestQueryUnAssistito;
import com.renlario.arit.client.services.AbstractService;
import com.renlario.arit.client.services.PRSC_AR030101UV_Request_PRSC_IN030101UV01;
import com.renlario.arit.client.services.QUPA_AR201101_Query_QUPA_IN201203;
import com.renlario.arit.client.test.TestBasicAuth;
import com.renlario.arit.client.test.servizi.TestServiziApplicativi;
import com.renlario.arit.client.test.sia.*;
import com.renlario.arit.client.util.LoginMethod;
import com.renlario.arit.client.util.ServerEndpoint;

/** HL7 v3 patient search (PRPA_IN201305UV02) against the registry of the stand-in. */
public class PatientSearchTest extends RegistryTestCase {

    public void testScenarioClassesRunGreen() {
        assertScenariosPass(TestQueryNomeCognome.class, TestQueryNomeCognomeCodFis.class, TestQueryNomeCognomeDNascita.class,
                TestQueryNomeCognomeDNascitaIstatNascita.class, TestQueryRicercaAssistitoIdPrivato.class,
                TestRicercaAssistitoNomeCognomeAslDomicilio.class, TestQueryRicercaPaziente_UnAssistito.class,
                TestQueryRicercaPaziente_NessunAssistito.class, TestQueryDuplicata.class,
                TestQueryRicercaPaziente_ListaAssistiti.class, TestQueryRicercaPaziente_QueryContinue.class,
                TestQueryRicercaPaziente_QueryContinueCancel.class, TestQuery_cfMedico.class, TestBasicAuth.class,
                TestServiziApplicativi.class, TestQueryCFMedico.class, TestQueryUnAssistito.class, TestLHAClient.class);
    }

    /** initialQuantity, then continuationQuantity, until the query ends with its last patient. */
    public void testContinuationPagesUntilTheQueryEnds() throws Exception {
        // A random query id keeps the continuations away from queries left by earlier tests or
        // runs.
        String queryId = "Q-" + UUID.randomUUID();
        String query = fresh(input("sia/tc4_3_query_req.xml")).replace("Q-SIA-TC4-3", queryId);
        // 31 patients in all: 10 on the first page (initialQuantity), 21 remaining.
        assertFound(aritServices.sendMsg("QueryRicercaPaziente-direct", query), 31, 10, 21);
        // The continuationQuantity rises from 10 to 20, so this page carries 20 of the 21 and
        // leaves 1.
        String more = input("sia/tc4_4_query_con.xml").replace("Q-SIA-TC4-3", queryId).replace("value=\"10\"", "value=\"20\"");
        assertFound(aritServices.sendMsg("QueryContinueRicercaPaziente-direct", fresh(more)), 31, 20, 1);
        // the transports of the other patient-search interactions send the same continuation
        assertFound(aritServices.sendMsg("QUPA_AR201101_Query_Continue_QUQI_IN000003IT01", fresh(more)), 31, 1, 0);
        // Once the last patient has been sent, the query is over and a further continuation is
        // refused with AE.
        Object ended = hl7(aritServices.sendMsg("PRSC_AR040002IT01_Query_Continue_QUQI_IN000003UV01", fresh(more)));
        assertEquals("AE", ack(ended).getTypeCode().getCode());
        assertEquals("204", ack(ended).getAcknowledgementDetail().get(0).getCode().getCode());
    }

    public void testCancelEndsTheQuery() throws Exception {
        String queryId = "Q-" + UUID.randomUUID();
        String query = fresh(input("sia/tc4_3_query_req.xml")).replace("Q-SIA-TC4-3", queryId);
        // The query is opened on another route. The cancel on the direct route must still find it
        // by its query id.
        assertFound(aritServices.sendMsg("PRSC_AR040002IT01_Query_PRSC_IN040001IT01", query), 31, 10, 21);
        String cancel = fresh(input("sia/tc4_5_abort_req.xml")).replace("Q-SIA-TC4-3", queryId);
        MCCIIN000002UV01 done = (MCCIIN000002UV01) hl7(aritServices.sendMsg("QueryContinueCancelRicercaPaziente-direct", cancel));
        assertEquals("AA", done.getAcknowledgement().get(0).getTypeCode().getCode());
        String more = fresh(input("sia/tc4_4_query_con.xml")).replace("Q-SIA-TC4-3", queryId);
        // After the cancel the same query id no longer continues.
        assertEquals("AE", ack(hl7(aritServices.sendMsg("QueryContinueRicercaPaziente-direct", more))).getTypeCode().getCode());
    }

    public void testRepeatedMessageIdIsRefused() throws Exception {
        // fresh is applied once and the same string is sent twice, so the second send repeats an
        // answered message id.
        String query = fresh(input("sia/PRPA_IN201305UV02_nome-cognome-cf.xml"));
        assertFound(aritServices.sendMsg("QUPA_AR201101_Query_QUPA_IN201203", query), 1, 1, 0);
        Object again = hl7(aritServices.sendMsg("QueryRicercaPaziente-direct", query));
        assertEquals("AE", ack(again).getTypeCode().getCode());
        // The refusal targets the repeated message id.
        assertEquals(first(query, "id").getAttribute("extension"), ack(again).getTargetMessage().getId().getExtension());
        assertEquals("202", ack(again).getAcknowledgementDetail().get(0).getCode().getCode());
    }

    /** The Basic-auth route (TestBasicAuth gets in with BasicAuthTest's credentials) refuses a request without them. */
    public void testBasicRouteWantsTheCredentials() throws Exception {
        String query = fresh(input("sia/PRPA_IN201305UV02_cfMedico.xml"));
        // trpurl sends the request to the Basic-auth route, which carries no credentials here. It
        // is cleared in finally.
        System.setProperty("trpurl", "http://localhost:8089/pdq/basic");
        try {
            // fresh gives this send its own id, so the answer cannot be a duplicate-id refusal.
            assertFalse(aritServices.sendMsg("QueryRicercaPaziente-direct", fresh(query)).contains("PRPA_IN201306UV02"));
        } finally {
            System.clearProperty("trpurl");
        }
    }

    /** SAIA, SAIN and SAASN of the LHA (DogeService) carry the search in in2 and its answer back. */
    public void testLhaServices() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        assertFound(aritServices.sendMsg("SAIA", fresh(input("LHA/inputMessage.xml"))), 1, 1, 0);
        assertFound(aritServices.sendMsg("SAIN", fresh(input("LHA/SAIN_stato_DN_request.xml"))), 1, 1, 0);
        // SAASN answers the same paging shape as the search: 31 found, 10 on the page, 21
        // remaining.
        assertFound(aritServices.sendMsg("SAASN", fresh(input("LHA/SAASN_request.xml"))), 31, 10, 21);
    }

    /** The LHA's answer read through the DogeService binding: its return element is qualified, as the schema's ref makes it. */
    public void testLhaAnswerReadsThroughItsBinding() throws Exception {
        SendMessageS call = new SendMessageS();
        // All three parts go as SOAP-encoded strings, and the search itself travels in in2.
        call.setIn0(soapString("SAIA"));
        call.setIn1(soapString("MMG"));
        call.setIn2(soapString(fresh(input("LHA/inputMessage.xml"))));
        // One context both marshals the request and reads the answer, so both use the same
        // binding.
        JAXBContext doge = JAXBContext.newInstance("wgs.cd.axis.service.serveras");
        StringWriter xml = new StringWriter();
        doge.createMarshaller().marshal(call, xml);
        ServiceClient client = new ServiceClient();
        client.getOptions().setTo(new EndpointReference("http://localhost:8089/lha"));
        client.getOptions().setAction("sendMessageS");
        try {
            String answer = client.sendReceive(AXIOMUtil.stringToOM(xml.toString())).toString();
            // If the return element is not qualified as the binding expects, it is left unset and
            // getValue throws NullPointerException.
            SendMessageSResponse response = (SendMessageSResponse) doge.createUnmarshaller().unmarshal(new StringReader(answer));
            assertFound(response.getSendMessageSReturn().getValue(), 1, 1, 0);
        } finally {
            // cleanup is in finally, so the client is released even when the call or the parsing
            // fails.
            client.cleanup();
        }
    }

    /** A transport error reaches the caller as itself, not as the fault handling's NullPointerException. */
    public void testTransportErrorReachesTheCaller() throws Exception {
        // Binding to port 0 gets a free port, and closing it leaves a port where a connection is
        // very likely refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("trpurl", "http://localhost:" + closed.getLocalPort() + "/pdq");
        try {
            String answer = aritServices.sendMsg("QUPA_AR201101_Query_QUPA_IN201203", fresh(input("sia/PRPA_IN201305UV02_nome-cognome-cf.xml")));
            // The error comes back inside the answer string, not as an exception.
            assertTrue(answer, answer.contains("Connection refused"));
        } finally {
            System.clearProperty("trpurl");
        }
    }

    /** A login type that is none of the known names sends as without a login, like DIRECT. */
    public void testUnknownLoginTypeSendsWithoutLogin() throws Exception {
        // NESSUNO is none of the known login types.
        QUPA_AR201101_Query_QUPA_IN201203 query = service(new QUPA_AR201101_Query_QUPA_IN201203(), "NESSUNO");
        assertFound(query.execService(fresh(input("sia/PRPA_IN201305UV02_nome-cognome-cf.xml"))), 1, 1, 0);
    }

    /** The search sent on the login's shared Axis2 repository gives its client back: no service stays behind. */
    public void testQueryReleasesItsClient() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        // This is set before the sends so their clients are built on the login's repository.
        System.setProperty("repository", "target/axis2-repo");
        try {
            Set<String> before = serviceGroups(aritServices.getConfigContext());
            for (int i = 0; i < 3; i++)
                assertFound(aritServices.sendMsg("QUPA_AR201101_Query_QUPA_IN201203", fresh(input("sia/PRPA_IN201305UV02_nome-cognome-cf.xml"))), 1, 1, 0);
            // the sends' clients are gone (those of earlier sends may go meanwhile)
            assertTrue(before.containsAll(serviceGroups(aritServices.getConfigContext())));
        } finally {
            System.clearProperty("repository");
        }
    }

    /** PRSC_AR030101UV has no bean: set up as one would be, after a login, it gives its client back too. */
    public void testPrescriptionRequestReleasesItsClient() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        // The service builder already sets the repository, so no system property is needed here.
        PRSC_AR030101UV_Request_PRSC_IN030101UV01 request = service(new PRSC_AR030101UV_Request_PRSC_IN030101UV01(), "SAMLWITHKEYSTORE");
        Set<String> before = serviceGroups(aritServices.getConfigContext());
        for (int i = 0; i < 3; i++)
            assertFound(request.execService(fresh(input("sia/PRPA_IN201305UV02_nome-cognome-cf.xml"))), 1, 1, 0);
        // the sends' clients are gone (those of earlier sends may go meanwhile)
        assertTrue(before.containsAll(serviceGroups(aritServices.getConfigContext())));
    }

    public void testQuerySuMACSendsItsSearchAfterTheLogin() throws Exception {
        // QuerySuMAC leaves the message it sent at this fixed path. Deleting it first keeps a
        // stale file from passing the test.
        File sent = new File("c:/temp/file1.xml");
        sent.delete();
        // It is loaded by name through reflection because the class is in the default package and
        // cannot be imported.
        Class.forName("QuerySuMAC").getMethod("main", String[].class).invoke(null, (Object) new String[] { "querySuMAC.properties" });
        String msg = FileUtils.readFileToString(sent, "UTF-8");
        // The query id placeholder must have been filled in before the send.
        assertFalse(msg.contains("@QUERY_ID@"));
        // the registry answered it: the same message id again is refused
        assertEquals("AE", ack(hl7(aritServices.sendMsg("PRPA_IN201305UV02", msg))).getTypeCode().getCode());
    }

    private static org.xmlsoap.schemas.soap.encoding.String soapString(String value) {
        org.xmlsoap.schemas.soap.encoding.String s = new org.xmlsoap.schemas.soap.encoding.String();
        s.setValue(value);
        return s;
    }

    /** The transport set up as a bean with parent serviceWithLogin but no policy: the patient search on the login's repository. */
    private static <T extends AbstractService> T service(T service, String loginType) {
        // These are the same host, path and service name that the patient search uses elsewhere in
        // these tests.
        ServerEndpoint server = new ServerEndpoint();
        server.setHost("http://localhost:8089");
        LoginMethod loginMethod = new LoginMethod();
        loginMethod.setLoginType(loginType);
        service.setUri(server);
        service.setToEpr("/pdq");
        service.setServiceName("urn:hl7-org:v3:PRPA_IN201305UV02");
        service.setLoginMethod(loginMethod);
        // With this repository name the service builds its client on the configuration the login
        // uses.
        service.setRepoName("target/axis2-repo");
        return service;
    }
}
