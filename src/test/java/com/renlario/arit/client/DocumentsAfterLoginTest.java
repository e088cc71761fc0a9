/*
 * Runs, after a login, the scenario classes, the default-package programs with their example
 * properties, the repository submission clients and the document beans, then checks the files and
 * responses they produce. Scenario runs go through assertScenariosPassKeepingCounters, which
 * writes the counter files in COUNTERS back as they were. Tests that need an unstarted
 * AritServices replace the singleton's static field by reflection and put the shared one back in
 * finally; the time-zone test restores the default zone the same way.
 */
package com.renlario.arit.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

import arit.stub.DocumentStore;

import com.renlario.ws.repository.RepositorySubmissionClient;
import com.renlario.ws.repository.StaticRepositorySubmissionClient;

/**
 * The document jobs that log in first: the scenario classes, the programs with their example
 * properties, RepositorySubmissionClient, the document search beans and IbisAG after loginEng.
 */
public class DocumentsAfterLoginTest extends StandInTestCase {

    /**
     * Counter files read before and written back after each run in
     * assertScenariosPassKeepingCounters, so running the scenarios leaves them as they were.
     */
    static final String[] COUNTERS = { "filetest/ag_gen/prog.txt", "filetest/ag_gen/prog_2.txt",
            "filetest/ag_eng/ag_gen/prog.txt", "filetest/ag_eng/ag_gen/prog_2.txt" };

    static String read(String file) throws Exception {
        return FileUtils.readFileToString(new File(file), "UTF-8");
    }

    /** Runs the scenario classes as assertScenariosPass does, then puts their counters back. */
    static void assertScenariosPassKeepingCounters(Class<?>... scenarios) throws Exception {
        // Every counter is read before anything runs, so a missing file throws here before any
        // scenario starts.
        String[] counters = new String[COUNTERS.length];
        for (int i = 0; i < COUNTERS.length; i++)
            counters[i] = read(COUNTERS[i]);
        try {
            assertScenariosPass(scenarios);
        } finally {
            // In finally, so the counters are written back even when a scenario fails and the
            // assertion throws.
            for (int i = 0; i < COUNTERS.length; i++)
                FileUtils.writeStringToFile(new File(COUNTERS[i]), counters[i], "UTF-8");
        }
    }

    /** The scenario classes of the family that log in, as the README runs them (counters put back). */
    public void testScenariosWithLoginRunGreen() throws Exception {
        // Names are resolved under com.renlario, so "agCampania.TestInsertCDA_Farmaceutica_AG"
        // loads com.renlario.agCampania.TestInsertCDA_Farmaceutica_AG; a misspelled name fails
        // with ClassNotFoundException before any scenario runs.
        List<Class<?>> scenarios = new ArrayList<Class<?>>();
        for (String name : new String[] { "TestInsertDocumentBase64Positiva", "TestInsertDocumentGeneric",
                "TestInsertDocumentPositiva", "TestInsertJPGPositiva", "TestInsertKOS", "TestInsertPDFPositiva",
                "TestInsertNegativo_Documento_non_pubblicabile", "TestInsertNegativo_OperatoreNonAutorizzato",
                "TestInsertPrescrizione", "TestInsertQuick", "TestInsertRTFPositiva", "TestInsertSSI",
                "TestInsertScannedtPDF", "TestReplaceDocumentPositiva", "TestRegistryStoredQry",
                "TestRegistryStoredQryNegativa", "TestRegistryStoredQueryById", "TestRepositoryAriannaRetrieve",
                "TestRepositoryExprivia", "TestRepositoryRetrieve", "agCampania.TestInsertCDA_Farmaceutica_AG" })
            scenarios.add(Class.forName("com.renlario." + name));
        assertScenariosPassKeepingCounters(scenarios.toArray(new Class<?>[0]));
        // The scenarios write their responses to these files: a refusal with
        // XDSRegistryMetadataError, a query that finds the known entry, one whose object list is
        // empty, a retrieve carrying Document content, and an OK esito from the ag_eng submission.
        assertTrue(read("filetest/output/ag-submit-doc-non-pubblicabile/tc1_3_provide_and_register_response.xml")
                .contains("XDSRegistryMetadataError"));
        assertTrue(read("filetest/output/ag-storedQry-ok/tc2_1_stored_query_response.xml").contains("urn:uuid:63699f81"));
        assertTrue(read("filetest/output/ag-storedQry-ko/tc2_2_stored_query_response.xml").contains("<rim:RegistryObjectList />"));
        assertTrue(read("filetest/output/ag-retrieve/tc2_3_retrieve_document_response.xml").contains("Document>PD94"));
        assertTrue(read("filetest/ag_eng/output/ag-submit/tc1_1_provide_and_register_response.xml").contains("<esito>OK</esito>"));
    }

    /** idPaziente^nomePaziente^cognomePaziente^nomeMedico^cognomeMedico, as the scenarios split it. */
    static final String PATIENT = "TSTPAZ70C52H501Z^Anna^Bianchi^Mario^Rossi";

    /**
     * Runs the TestInsertQuick scenario with PATIENT in paziente instead of the value the parent
     * sets.
     */
    public static class QuickWithPatient extends com.renlario.TestInsertQuick {
        public QuickWithPatient(String name) {
            super(name);
        }

        /**
         * super.setUp runs first, so the assignment below overrides whatever the parent puts in
         * paziente.
         */
        protected void setUp() throws Exception {
            super.setUp();
            paziente = PATIENT;
        }
    }

    /**
     * The same override of paziente for the TestInsertSSI scenario.
     */
    public static class SsiWithPatient extends com.renlario.TestInsertSSI {
        public SsiWithPatient(String name) {
            super(name);
        }

        protected void setUp() throws Exception {
            super.setUp();
            paziente = PATIENT;
        }
    }

    /** The doctor's surname placeholder holds the first-name one: both names reach the CDA sent. */
    public void testPatientDataPutTheDoctorsNamesInTheCda() throws Exception {
        assertScenariosPassKeepingCounters(QuickWithPatient.class, SsiWithPatient.class);
        // Splitting PATIENT on ^ gives fields 0 to 4; the CDA must carry Rossi (field 4) and Mario
        // (field 3) as family and given, and Bianchi (field 2) and Anna (field 1) likewise.
        for (String cda : new String[] { read("filetest/input/ag-submit/cda.xml"), read("filetest/input/ins-ssi/cda-ssi.xml") }) {
            assertTrue(cda, cda.contains("<family>Rossi</family><given>Mario</given>"));
            assertTrue(cda, cda.contains("<family>Bianchi</family><given>Anna</given>"));
        }
    }

    /** Creation times of the JPG and KOS scenarios, run at 15:xx local time whatever the hour is. */
    public void testCreationTimesUseTheTwentyFourHourClock() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The whole-hour UTC offset that makes local time 15:xx now; the +24 keeps the operand of
        // % non-negative. At 09:xx UTC: (15 - 9 + 24) % 24 = 6; at 20:xx UTC: (15 - 20 + 24) % 24
        // = 19.
        int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // Offsets above 12 become negative, so the range is -11 to +12: 19 becomes -5, and %+03d
        // prints it as GMT-05:00, 20:xx UTC minus five hours being 15:xx; 6 prints as GMT+06:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        try {
            // Keys present before the run, so only the entries these two scenarios add are
            // collected from the static DocumentStore.entries.
            Set<String> before = new HashSet<String>(DocumentStore.entries.keySet());
            assertScenariosPass(com.renlario.TestInsertJPGPositiva.class, com.renlario.TestInsertKOS.class);
            List<String> times = new ArrayList<String>();
            for (DocumentStore.Entry e : DocumentStore.entries.values())
                if (!before.contains(e.entryUUID))
                    times.add(e.creationTime);
            // Exactly two new entries, one per scenario.
            assertEquals(2, times.size());
            // Parsed with HH in the default zone, now the 15:xx one, each creation time must lie
            // within 120000 ms, two minutes, of now; at this afternoon hour a time written on a
            // 12-hour clock would be twelve hours off.
            for (String time : times)
                assertTrue(time, Math.abs(new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime()
                        - System.currentTimeMillis()) < 120000);
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails, before
            // any later test reads it.
            TimeZone.setDefault(zone);
        }
    }

    /** The programs live in the default package: run their main by name. */
    static void main(String program, String[] args) throws Exception {
        // The cast to Object makes invoke pass the array as main's single argument instead of
        // spreading it as varargs; an exception thrown inside main arrives wrapped in
        // InvocationTargetException.
        Class.forName(program).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    public void testProgramsWithTheirExampleProperties() throws Exception {
        // Each program reads its settings from the properties file and its response is then read
        // from the file it writes under filetest/output.
        main("RegistryQuery", new String[] { "conf/RegistryQuery.properties" });
        String query = read("filetest/output/tc1_2_stored_query_response.xml");
        // document.type=47045-0 keeps the patient's 11502-2 document out
        assertTrue(query, query.contains("urn:uuid:63699f81") && !query.contains("urn:uuid:07ff3956"));

        // The second argument is the unique id of the document, which must appear in the response;
        // the output path contains a space after "tc1_3_" and is read exactly as written.
        main("RepositoryRetrieve", new String[] { "conf/RepositoryRetrieve.properties", "1.2.3.4.5.6.7.8.9.434.48.79" });
        String retrieve = read("filetest/output/tc1_3_ retrieve_document_response.xml");
        assertTrue(retrieve, retrieve.contains("ResponseStatusType:Success") && retrieve.contains("1.2.3.4.5.6.7.8.9.434.48.79"));

        main("RepositorySubmission", new String[] { "conf/RepositorySubmission.properties" });
        assertTrue(read("filetest/output/tc1_1_provide_and_register_response.xml").contains("ResponseStatusType:Success"));
        String submitted = read("filetest/input/tc_1_provide_and_register_request.xml");
        // (?s) lets .* cross line breaks, and the greedy leading .* makes the capture the id of
        // the last ExtrinsicObject, e.g. text holding id="urn:uuid:abc" becomes "urn:uuid:abc";
        // with no match the whole request is kept unchanged.
        String uuid = submitted.replaceAll("(?s).*<rim:ExtrinsicObject id=\"(urn:uuid:[^\"]+)\".*", "$1");
        // The entry just submitted must be listed by a stored query for the same patient; &amp; is
        // written escaped because the id goes into XML.
        assertTrue(aritServices.sendMsg("RegistryStoredQuery", read("filetest/ag_gen/retrieve_registry.xml").replace("@ID_PAZIENTE@",
                "TSTPAZ70C52H501Z^^^&amp;2.16.840.1.113883.2.9.4.3.2&amp;ISO")).contains(uuid));
    }

    public void testRepositorySubmissionClientSubmitsThroughTheClasspathSettings() throws Exception {
        // PROGRESSIVE becomes "9" plus System.nanoTime, so each run submits a value of its own
        // instead of one an earlier run already stored.
        String response = new RepositorySubmissionClient("applicationContext.xml").submit(
                read("filetest/ag_gen/insert-submit-ok-ssi.xml").replace("PROGRESSIVE", "9" + System.nanoTime()),
                read("filetest/ag_gen/cda-submit-ok-ssi.xml"));
        assertTrue(response, response.contains("ResponseStatusType:Success"));
    }

    /** Puts next in place of the AritServices of the program (null: a new one, not started); returns the one it was. */
    static AritServices swapAritServices(AritServices next) throws Exception {
        // The singleton lives in the private static field aritServices; setting it by reflection
        // lets a test start from an unstarted instance, and the returned previous value is what
        // the caller must put back.
        Field field = AritServices.class.getDeclaredField("aritServices");
        field.setAccessible(true);
        AritServices previous = (AritServices) field.get(null);
        field.set(null, next);
        return previous;
    }

    /** In a new program, settings misspelled at the first submit and then set right: the next submit starts them. */
    public void testRepositorySubmissionClientStartsAgainAfterAFailedStart() throws Exception {
        String msgout = read("filetest/ag_gen/insert-submit-ok-ssi.xml"), cda = read("filetest/ag_gen/cda-submit-ok-ssi.xml");
        // The shared, started instance is kept so finally can restore it for the tests that
        // follow.
        AritServices shared = swapAritServices(null);
        try {
            // The misspelled file name finds no settings, so the first submit must fail with the
            // start error instead of sending.
            RepositorySubmissionClient client = new RepositorySubmissionClient("applicationContenxt.xml");
            try {
                client.submit(msgout.replace("PROGRESSIVE", "9" + System.nanoTime()), cda);
                fail("started without its settings");
            } catch (Exception e) {
                assertEquals("Cannot start arit services. exit!", e.getMessage());
            }
            // Correcting the name on the same client must let the next submit start the services
            // and succeed, so a failed start is not final.
            client.setApplicationContext("applicationContext.xml");
            String response = client.submit(msgout.replace("PROGRESSIVE", "9" + System.nanoTime()), cda);
            assertTrue(response, response.contains("ResponseStatusType:Success"));
        } finally {
            // Restores the shared instance whether the test passed or failed.
            swapAritServices(shared);
        }
    }

    /** The same for the static client. */
    public void testStaticRepositorySubmissionClientStartsAgainAfterAFailedStart() throws Exception {
        String msgout = read("filetest/ag_gen/insert-submit-ok-ssi.xml"), cda = read("filetest/ag_gen/cda-submit-ok-ssi.xml");
        AritServices shared = swapAritServices(null);
        try {
            // setApplicationContext is called on a throwaway instance while submit is static, so
            // the setting has to outlive that instance for the submits to use it.
            new StaticRepositorySubmissionClient().setApplicationContext("applicationContenxt.xml");
            try {
                StaticRepositorySubmissionClient.submit(msgout.replace("PROGRESSIVE", "9" + System.nanoTime()), cda);
                fail("started without its settings");
            } catch (Exception e) {
                assertEquals("Cannot start arit services. exit!", e.getMessage());
            }
            new StaticRepositorySubmissionClient().setApplicationContext("applicationContext.xml");
            String response = StaticRepositorySubmissionClient.submit(msgout.replace("PROGRESSIVE", "9" + System.nanoTime()), cda);
            assertTrue(response, response.contains("ResponseStatusType:Success"));
        } finally {
            swapAritServices(shared);
        }
    }

    /** com.renlario.ws.repository.Test reads its inputs: a missing one stops it, its error text is not sent. */
    public void testRepositoryTestStopsOnAMissingInput() {
        try {
            // readFile of a missing path must throw a RuntimeException whose cause is the
            // FileNotFoundException, rather than return error text that would then be sent as the
            // message.
            com.renlario.ws.repository.Test.readFile("filetest/ag_gen/insert-submit-missing.xml");
            fail("the error was read as the file");
        } catch (RuntimeException e) {
            assertTrue(e.toString(), e.getCause() instanceof FileNotFoundException);
        }
    }

    public void testDocumentSearchBeans() throws Exception {
        // The user-and-password login must report true before the search beans are sent.
        assertTrue(aritServices.login("user1", "user1"));
        String query = read("filetest/ag_gen/stored_query.xml");
        // Both beans must find the same known entry with the shipped stored_query.xml.
        for (String bean : new String[] { "RicercaDocumenti", "RicercaDocumento" }) {
            String response = aritServices.sendMsg(bean, query);
            assertTrue(response, response.contains("urn:uuid:63699f81-19b5-4aa0-95e2-2ca579e4b525"));
        }
    }

    /** Each send of the search beans and of IbisAG gives its client back: the shared context keeps no service of theirs. */
    public void testDocumentBeansLeaveNoClientOnTheSharedContext() throws Exception {
        // After loginEng, the service groups that serviceGroups reports for the shared context are
        // taken as the baseline.
        assertTrue(aritServices.loginEng("UTENTE.PROVA.guG00", "PASSWORD_PLACEHOLDER"));
        Set<String> before = serviceGroups(aritServices.getConfigContext());
        String query = read("filetest/ag_gen/stored_query.xml");
        String cda = read("filetest/ag_eng/PrescSpecialistica_test.xml").replace("IDPAZIENTE", "ESPANN70A41F839Y");
        // Three rounds of the two searches and one IbisAG submit; afterwards the context may hold
        // only groups it already had, fewer being allowed.
        for (int i = 0; i < 3; i++) {
            for (String bean : new String[] { "RicercaDocumenti", "RicercaDocumento" })
                assertTrue(aritServices.sendMsg(bean, query).contains("urn:uuid:63699f81-19b5-4aa0-95e2-2ca579e4b525"));
            // A new nanoTime progressive each round, so the CDA is never refused as already
            // stored.
            String response = aritServices.sendMsg("provideAndRegisterCDADocumentRequest_secure",
                    cda.replace("PROGRESSIVE", String.valueOf(System.nanoTime())));
            assertTrue(response, response.contains("<esito>OK</esito>"));
        }
        // the sends' clients are gone (those of earlier sends may go meanwhile)
        assertTrue(before.containsAll(serviceGroups(aritServices.getConfigContext())));
    }

    public void testIbisAgStoresTheCdaOfItsPatient() throws Exception {
        assertTrue(aritServices.loginEng("UTENTE.PROVA.guG00", "PASSWORD_PLACEHOLDER"));
        // The same progressive goes into the CDA and into the id PRESC.<progressive> used below to
        // retrieve it.
        String progressive = String.valueOf(System.nanoTime());
        String cda = read("filetest/ag_eng/PrescSpecialistica_test.xml").replace("PROGRESSIVE", progressive)
                .replace("IDPAZIENTE", "ESPANN70A41F839Y");
        String response = aritServices.sendMsg("provideAndRegisterCDADocumentRequest_secure", cda);
        assertTrue(response, response.contains("<esito>OK</esito><idDocumento>urn:uuid:"));

        String retrieve = aritServices.sendMsg("RetrieveDocumentSetRequest", DocumentsTest.fill("filetest/ag_gen/retrieve.xml",
                "id_repository", DocumentsTest.REPOSITORY, "id_documento", "2.16.840.1.113883.2.9.2.150.4.4^PRESC." + progressive));
        // The retrieved bytes, decoded as UTF-8, must equal the CDA text sent, character for
        // character.
        assertEquals(cda, new String(DocumentsTest.document(retrieve), "UTF-8"));

        // The identical CDA sent a second time must be refused as already stored.
        response = aritServices.sendMsg("provideAndRegisterCDADocumentRequest_secure", cda);
        assertTrue(response, response.contains("<esito>KO</esito>") && response.contains("already stored"));
        // (?s) lets the greedy match span lines, removing everything from the first recordTarget
        // to the last; with no patient left the submit must be refused.
        response = aritServices.sendMsg("provideAndRegisterCDADocumentRequest_secure", cda.replaceAll("(?s)<recordTarget>.*</recordTarget>", ""));
        assertTrue(response, response.contains("<esito>KO</esito>") && response.contains("no patient"));
    }
}
