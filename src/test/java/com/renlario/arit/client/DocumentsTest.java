/*
 * Drives XDS submissions, stored queries, retrieves and cross-gateway calls through
 * AritServices.sendMsg using the filetest templates. fill turns a template into a message, patient
 * makes a random patient id so each test sees only its own entries, and document extracts the
 * base64 content of a retrieve response. Tests submit with fresh UUIDs and unique ids derived from
 * them, then query or retrieve what they stored, and check refusals by their error codes.
 */
package com.renlario.arit.client;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

/**
 * XDS.b submission (ITI-41), stored query (ITI-18) and retrieve (ITI-43), and XCA, through
 * AritServices and the beans that send without a login, with the shipped inputs of filetest/.
 */
public class DocumentsTest extends StandInTestCase {

    /**
     * Repository unique id put into every request that retrieve builds.
     */
    static final String REPOSITORY = "1.3.6.1.4.1.2205.2154.3.1.2";
    /**
     * Status markers looked for as substrings of the responses.
     */
    static final String SUCCESS = "ResponseStatusType:Success";
    static final String FAILURE = "ResponseStatusType:Failure";

    /** The template with ${NAME} replaced by the pairs given, the other placeholders by "1". */
    static String fill(String file, String... pairs) throws IOException {
        // Named pairs are applied first, then any remaining ${word} becomes "1": fill(f, "A", "x")
        // on "${A}-${B}" gives "x-1". Pairs are read two at a time, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        String s = FileUtils.readFileToString(new File(file), "UTF-8");
        for (int i = 0; i < pairs.length; i += 2)
            s = s.replace("${" + pairs[i] + "}", pairs[i + 1]);
        return s.replaceAll("\\$\\{\\w+\\}", "1");
    }

    static String patient() {
        // "PZ" plus the first eight characters of a random UUID, then the domain suffix with &amp;
        // already escaped for XML; submissions send only the part before the first ^.
        return "PZ" + UUID.randomUUID().toString().substring(0, 8) + "^^^&amp;2.16.840.1.113883.2.9.4.3.2&amp;ISO";
    }

    String findDocuments(String patient) throws Exception {
        // The full patient string, suffix included, replaces @ID_PAZIENTE@ in the query template.
        return aritServices.sendMsg("RegistryStoredQueryDirect",
                FileUtils.readFileToString(new File("filetest/ag_gen/retrieve_registry.xml")).replace("@ID_PAZIENTE@", patient));
    }

    String getDocuments(String uuid) throws Exception {
        // Reuses the template by replacing the entry UUID it already holds with the one asked for.
        return aritServices.sendMsg("RegistryStoredQueryDirect", FileUtils.readFileToString(new File(
                "filetest/ag_gen/retrieve_registry_getDocuments.xml")).replace("urn:uuid:07ff3956-d1e8-4f3c-ae68-4bb190151601", uuid));
    }

    String retrieve(String uniqueId) throws Exception {
        return aritServices.sendMsg("RetrieveDocumentSetRequest",
                fill("filetest/ag_gen/retrieve.xml", "id_repository", REPOSITORY, "id_documento", uniqueId));
    }

    static byte[] document(String retrieveResponse) {
        // (\w+:)? matches Document with or without a namespace prefix, and group 2 is the text up
        // to the next tag; with no Document the test fails showing the whole response.
        Matcher m = Pattern.compile("<(\\w+:)?Document>([^<]*)</").matcher(retrieveResponse);
        assertTrue(retrieveResponse, m.find());
        return Base64.decodeBase64(m.group(2));
    }

    public void testSubmittedDocumentsAreFoundAndRetrievedWithTheirBytes() throws Exception {
        // A fresh patient, so the query must return exactly the two entries submitted here.
        String patient = patient();
        String cdaUuid = UUID.randomUUID().toString(), jpgUuid = UUID.randomUUID().toString();
        String cda = fill("filetest/ag_gen/referti_gen/ref_GEN3.xml", "COGNOME_PAZIENTE", "Rossi");
        // The unique id is "1.2.99." plus the UUID's hashCode, and the same expression rebuilds it
        // below for the retrieve.
        assertTrue(aritServices.sendMsg("insertDIRECT", fill("filetest/ag_gen/insert-submit-ok.xml", "DOCUMENT_UUID", cdaUuid,
                "DOCUMENT_ID", "1.2.99." + cdaUuid.hashCode(), "MIME_TYPE", "text/xml", "ID_PAZIENTE", patient.split("\\^")[0],
                "ID_DOMINIO", "2.16.840.1.113883.2.9.4.3.2"), cda).contains(SUCCESS));
        byte[] jpg = FileUtils.readFileToByteArray(new File("filetest/image.jpg"));
        assertTrue(aritServices.sendMsg("insertDIRECT", fill("filetest/ag_gen/insert-submit-jpg.xml", "DOCUMENT_UUID", jpgUuid,
                "DOCUMENT_ID", "1.2.99." + jpgUuid.hashCode(), "ID_PAZIENTE", patient.split("\\^")[0],
                "ID_DOMINIO", "2.16.840.1.113883.2.9.4.3.2", "DOCUMENT_TYPE", "11502-2"), jpg).contains(SUCCESS));

        String found = findDocuments(patient);
        assertTrue(found, found.contains(SUCCESS) && found.contains("urn:uuid:" + cdaUuid) && found.contains("urn:uuid:" + jpgUuid));
        // Splitting on the opening tag gives one more piece than there are tags, so two
        // ExtrinsicObjects give three pieces.
        assertEquals(2, found.split("<rim:ExtrinsicObject ").length - 1);

        // The decoded bytes of the retrieved document must equal the CDA text sent.
        assertEquals(cda, new String(document(retrieve("1.2.99." + cdaUuid.hashCode())), "UTF-8"));
        String response = retrieve("1.2.99." + jpgUuid.hashCode());
        assertTrue(response, response.contains("image/jpeg"));
        assertTrue(Arrays.equals(jpg, document(response)));
    }

    public void testFolderSubmissionStoresItsDocument() throws Exception {
        // Fresh UUIDs for the document, both submission sets, the association and the submission
        // set, so no id repeats across runs.
        String uuid = UUID.randomUUID().toString();
        String response = aritServices.sendMsg("insertFolder", fill("filetest/ag_gen/insert-folder.xml", "DOCUMENT1_UUID", uuid,
                "SUBMISSIONSET1_UUID", UUID.randomUUID().toString(), "SUBMISSIONSET2_UUID", UUID.randomUUID().toString(),
                "ASSOCIATION_ID", UUID.randomUUID().toString(), "SUBMISSION_SET", UUID.randomUUID().toString()),
                fill("filetest/ag_gen/referti_gen/ref_GEN3.xml"));
        assertTrue(response, response.contains(SUCCESS));
        assertTrue(getDocuments("urn:uuid:" + uuid).contains("urn:uuid:" + uuid));
    }

    public void testReplacementDeprecatesTheReplacedEntry() throws Exception {
        // common holds the patient, domain and MIME type shared by the original and the
        // replacement, and concat appends each call's own pairs to it.
        String patient = patient(), old = UUID.randomUUID().toString(), replacement = UUID.randomUUID().toString();
        String cda = fill("filetest/ag_gen/referti_gen/ref_GEN2.xml");
        String[] common = { "ID_PAZIENTE", patient.split("\\^")[0], "ID_DOMINIO", "2.16.840.1.113883.2.9.4.3.2", "MIME_TYPE", "text/xml" };
        assertTrue(aritServices.sendMsg("insertDIRECT", fill("filetest/ag_gen/insert-submit-ok.xml",
                concat(common, "DOCUMENT_UUID", old, "DOCUMENT_ID", "1.2.98." + old.hashCode())), cda).contains(SUCCESS));
        String response = aritServices.sendMsg("insertDIRECT", fill("filetest/ag_gen/replace-submit-ok.xml", concat(common,
                "DOCUMENT_UUID", replacement, "DOCUMENT_ID", "1.2.98." + replacement.hashCode(),
                "DOCUMENT_TO_REPLACE_UUID", "urn:uuid:" + old, "ASSOCIATION_TYPE", "RPLC")), cda);
        assertTrue(response, response.contains(SUCCESS));

        String found = findDocuments(patient);
        // After the RPLC submission a patient query lists the new entry and not the old one, while
        // a lookup by the old UUID shows it deprecated.
        assertTrue(found, found.contains("urn:uuid:" + replacement) && !found.contains("urn:uuid:" + old));
        assertTrue(getDocuments("urn:uuid:" + old).contains("StatusType:Deprecated"));

        // Replacing a random UUID that was never submitted must fail with
        // UnresolvedReferenceException.
        response = aritServices.sendMsg("insertDIRECT", fill("filetest/ag_gen/replace-submit-ok.xml", concat(common,
                "DOCUMENT_UUID", UUID.randomUUID().toString(), "DOCUMENT_TO_REPLACE_UUID", "urn:uuid:" + UUID.randomUUID(),
                "ASSOCIATION_TYPE", "RPLC")), cda);
        assertTrue(response, response.contains(FAILURE) && response.contains("UnresolvedReferenceException"));
    }

    static String[] concat(String[] a, String... b) {
        // A new array holding a's elements followed by b's, used to append pairs to common.
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public void testSubmissionsThatTheRepositoryRefuses() throws Exception {
        // The metadata is filled but no document is attached, so the repository must answer
        // XDSMissingDocument.
        String msg = fill("filetest/ag_gen/insert-submit-ok.xml", "DOCUMENT_UUID", UUID.randomUUID().toString());
        String response = aritServices.sendMsg("insertDIRECT", msg);
        assertTrue(response, response.contains(FAILURE) && response.contains("XDSMissingDocument"));

        // This metadata is refused even with a document attached, with XDSRegistryMetadataError.
        response = aritServices.sendMsg("insertDIRECT", FileUtils.readFileToString(new File(
                "filetest/ag_gen/insert-submit-doc-non-pubblicabile.xml")), "<ClinicalDocument/>");
        assertTrue(response, response.contains(FAILURE) && response.contains("XDSRegistryMetadataError"));
    }

    public void testStoredQueryErrorsAndUnknownRetrieve() throws Exception {
        String query = FileUtils.readFileToString(new File("filetest/ag_gen/retrieve_registry.xml"));
        // The non-greedy match removes just the patient id slot, leaving the query one parameter
        // short: XDSStoredQueryParamNumber.
        String response = aritServices.sendMsg("RegistryStoredQueryDirect",
                query.replaceAll("<rim:Slot name=\"\\$XDSDocumentEntryPatientId\">.*?</rim:Slot>", ""));
        assertTrue(response, response.contains(FAILURE) && response.contains("XDSStoredQueryParamNumber"));
        // Replacing 14d4debf changes the stored query id in the request to one the registry
        // answers with XDSUnknownStoredQuery.
        response = aritServices.sendMsg("RegistryStoredQueryDirect", query.replace("14d4debf", "00000000"));
        assertTrue(response, response.contains(FAILURE) && response.contains("XDSUnknownStoredQuery"));

        response = aritServices.sendMsg("RetrieveDocumentSetRequest", FileUtils.readFileToString(new File("filetest/ag_gen/retrieve-ko.xml")));
        assertTrue(response, response.contains(FAILURE) && response.contains("XDSDocumentUniqueIdError"));
        // A refused retrieve must carry no Document element.
        assertFalse(response.contains("Document>"));
    }

    public void testCrossGatewayQueryAndRetrieve() throws Exception {
        // The shared instance is restarted with the XCA configuration before the gateway beans are
        // sent.
        assertTrue(aritServices.start("file:///" + System.getProperty("user.dir") + "/conf/xca_ac.xml"));
        String response = aritServices.sendMsg("IGQuery", FileUtils.readFileToString(new File("filetest/xca/retrieve_registry.xml")));
        assertTrue(response, response.contains("home=\"urn:oid:2.16.840.1.113883.2.9.2.130\"")
                && response.contains("urn:uuid:63699f81-19b5-4aa0-95e2-2ca579e4b525"));

        String retrieve = FileUtils.readFileToString(new File("filetest/xca/retrieve.xml"));
        response = aritServices.sendMsg("respondingGateway", retrieve);
        assertTrue(response, response.contains(SUCCESS) && response.contains("HomeCommunityId>urn:oid:2.16.840.1.113883.2.9.2.130<"));
        assertTrue(new String(document(response), "UTF-8").contains("<ClinicalDocument"));
        // Changing the community id suffix from 130 to 999 must be refused with
        // XDSUnknownCommunity.
        response = aritServices.sendMsg("respondingGateway", retrieve.replace("2.9.2.130<", "2.9.2.999<"));
        assertTrue(response, response.contains(FAILURE) && response.contains("XDSUnknownCommunity"));
    }

    /** The scenario classes that send without a login, as the README runs them. */
    public void testScenariosWithoutLoginRunGreen() throws Exception {
        assertScenariosPass(com.renlario.TestInsertDocumentDirect.class, com.renlario.TestInsertFolder.class,
                com.renlario.TestRegistryStoredQryDirect.class, com.renlario.TestRepositoryRetrieveNist.class,
                com.renlario.TestRepositroryRetrieveNegativa.class, com.renlario.TestRegistryNist.class,
                com.brarefen.TestXCAStoredQuery.class, com.brarefen.TestXCARetrieve.class,
                com.brarefen.gazelle.TestInitiatingGateway.class);
        assertTrue(FileUtils.readFileToString(new File("filetest/output/ag-retrieve-ko/tc2_4_retrieve_document_response.xml"))
                .contains("XDSDocumentUniqueIdError"));
        // Five pieces means four occurrences of DocumentResponse>, which two opening and closing
        // tag pairs give.
        assertTrue(FileUtils.readFileToString(new File("filetest/output/xca/12303.xml")).split("DocumentResponse>").length == 5);
    }
}
