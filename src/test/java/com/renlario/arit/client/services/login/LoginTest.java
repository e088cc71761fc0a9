/*
 * Tests the logins of AritServices against the STS on port 8089: password, loginEng, keystore
 * alias and smart card. Each STS refusal must map to a LOGIN_* code and to the text in
 * getLastLoginError. The token issued at login is the one the services read from the context's
 * token store. SAML artifacts and assertion validity are then tested on that token, and an
 * assertion edited after issue is refused by the artifact service and by a registry service. Each
 * test starts from setUp's AritServices, and tests that need a token log in first.
 */
package com.renlario.arit.client.services.login;

import com.renlario.arit.client.AritServices;
import com.renlario.arit.client.StandInTestCase;
import com.renlario.arit.client.test.ao.TestAutetnicazionePositiva;
import com.renlario.arit.client.test.ao.TestCertificatoScaduto;

import java.io.File;

import junit.framework.TestResult;

import org.apache.commons.io.FileUtils;
import org.apache.rahas.Token;
import org.apache.rahas.TrustUtil;

/**
 * The logins of AritServices against the STS of the stand-in, and what the services and the
 * artifact login read from them.
 */
public class LoginTest extends StandInTestCase {

    /**
     * In artifact URLs this target appears URL-encoded as the TARGET parameter.
     */
    private static final String DEST = "http://localhost:8089/fse/secure/aaa.jsp";

    public void testLoginWithUserAndPassword() throws Exception {
        assertEquals(AritServices.LOGIN_OK, aritServices.loginExtended("user1", "user1"));
        assertEquals("", aritServices.getLastLoginError());
        assertTrue(aritServices.isSAMLValid());
        assertTrue(aritServices.getSamlAssertion().contains("<saml:NameIdentifier>user1</saml:NameIdentifier>"));
        // the services read the token from the token storage of AritServices' context
        Token token = aritServices.getSaml();
        // assertSame, not assertEquals: the store must hold this very token object under its id.
        assertSame(token, TrustUtil.getTokenStore(aritServices.getConfigContext()).getToken(token.getId()));

        // After a successful loginEng, the assertion names the new user.
        assertTrue(aritServices.loginEng("UTENTE.PROVA.guG00", "PASSWORD_PLACEHOLDER"));
        assertTrue(aritServices.getSamlAssertion().contains("UTENTE.PROVA.guG00"));
    }

    public void testRefusalsOfTheStsMapToTheLoginCodes() {
        // A wrong password and an unknown user both give the same code and the same error text.
        assertEquals(AritServices.LOGIN_AUTH_FAILED, aritServices.loginExtended("user1", "sbagliata"));
        assertEquals("Authentication failed", aritServices.getLastLoginError());
        assertEquals(AritServices.LOGIN_AUTH_FAILED, aritServices.loginExtended("sconosciuto", "user1"));
        assertEquals(AritServices.LOGIN_PASSWORD_EXPIRED, aritServices.loginExtended("VRBWML41U48A113A", "changeme"));
        assertEquals(AritServices.LOGIN_ACCOUNT_LOCKED, aritServices.loginExtended("BNCMRA65B41F205L", "changeme"));
        // The error text is the exception's toString, class name included.
        assertEquals("java.lang.RuntimeException: Account scaduto, contattare un amministratore", aritServices.getLastLoginError());
        assertFalse(aritServices.loginEng("UTENTE.PROVA.guG00", "sbagliata"));
        assertEquals("Authentication failed", aritServices.getLastLoginError());
    }

    public void testLoginWithKeystore() throws Exception {
        assertTrue(aritServices.login("test-client-synapse"));
        assertTrue(aritServices.getSamlAssertion().contains("CN=test-client-synapse,OU=Test,O=ARIT,C=IT"));
        assertEquals(AritServices.LOGIN_OK, aritServices.loginExtended("apache"));
        assertTrue(aritServices.getSamlAssertion().contains("CN=apache"));
        // An alias that is not in the keystore is refused.
        assertFalse(aritServices.login("sbagliata"));
        assertFalse(aritServices.login("test-client-2"));
        // the expired certificate: nothing is submitted
        assertScenariosPass(TestCertificatoScaduto.class);
    }

    /**
     * The ao scenarios fill the CDA with the patient's and the doctor's names; the doctor's surname
     * placeholder COGNOMEMEDICO holds the first-name one, NOMEMEDICO.
     */
    public void testAoScenarioWritesTheDoctorsSurname() throws Exception {
        final File dir = new File("target/ao-scenario");
        FileUtils.deleteDirectory(dir);
        for (String name : new String[] { "insert-submit-ok.xml", "prog.txt", "prog_2.txt" })
            FileUtils.copyFile(new File("filetest/ag_gen/" + name), new File(dir, "filetest/ag_gen/" + name));
        // the shipped CDA template with the placeholders that the scenario replaces
        FileUtils.copyFile(new File("filetest/ag_gen/cda-submit-ok-ssi.xml"), new File(dir, "filetest/ag_gen/cda-submit-ok.xml"));
        // run() creates its own TestResult and runs only testSendMsg in a fresh instance.
        TestResult result = new TestAutetnicazionePositiva("testSendMsg") {
            protected void setUp() throws Exception {
                super.setUp();
                // These are set after super.setUp, so the test method sees these values whatever
                // super.setUp assigned.
                curDir = dir.getAbsolutePath();
                // The fourth caret field becomes the given name and the fifth the family name in
                // the written CDA.
                paziente = "RSSMRA70A01H501S^MARIO^ROSSI^LUIGI^VERDI";
            }
        }.run();
        assertTrue(result.wasSuccessful());
        String cda = FileUtils.readFileToString(new File(dir, "filetest/input/ao/cda.xml"), "UTF-8");
        assertTrue(cda, cda.contains("<family>VERDI</family><given>LUIGI</given>"));
    }

    public void testLoginWithSmartCard() throws Exception {
        // This restarts AritServices with the smart-card context. Here the one-argument login then
        // uses the card, and the certificate subject carries the same value.
        assertTrue(aritServices.start("file:///" + System.getProperty("user.dir") + "/conf/applicationContext-smartcard.xml"));
        assertTrue(aritServices.login("68045"));
        assertTrue(aritServices.getSamlAssertion().contains("CN=CNS 68045"));
        assertTrue(aritServices.smartCardKeyStore.isKeyEntry("CNS0"));
        assertFalse(aritServices.login("00000"));
    }

    public void testArtifactForTheAssertionOfTheLogin() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        String url = aritServices.getSAMLArtifact(DEST);
        String prefix = "http://localhost:8089/fse/josso_artifact_check?SAMLart=";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("&TARGET=http%3A%2F%2Flocalhost%3A8089%2Ffse%2Fsecure%2Faaa.jsp"));
        // The artifact is the text between the prefix and the first '&'.
        String artifact = url.substring(prefix.length(), url.indexOf('&'));
        assertTrue(artifact.length() > 20);
        // A second call gives a different artifact, so each request issues a new one.
        assertFalse(artifact.equals(aritServices.getArtifact(DEST)));

        // an assertion that the STS did not issue
        aritServices.setAssertion(aritServices.getSamlAssertion().replace("user1", "user2"));
        // On refusal getArtifact returns the error text as its result, while getSAMLArtifact
        // throws it.
        assertEquals("001 - asserzione non rilasciata dal servizio di autenticazione", aritServices.getArtifact(DEST));
    }

    public void testRefusedArtifactGivesNoRedirectUrl() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        aritServices.setAssertion(aritServices.getSamlAssertion().replace("user1", "user2"));
        try {
            // fail is reached only if no exception is thrown, and it then reports the URL that
            // came back.
            fail(aritServices.getSAMLArtifact(DEST));
        } catch (RuntimeException e) {
            assertEquals("001 - asserzione non rilasciata dal servizio di autenticazione", e.getMessage());
        }
    }

    public void testNoValidAssertionBeforeTheLogin() {
        // Clearing the token directly must make isSAMLValid return false rather than throw.
        aritServices.samlToken = null; // as before the first login
        assertFalse(aritServices.isSAMLValid());
    }

    public void testValidityOfAnInjectedAssertion() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        String assertion = aritServices.getSamlAssertion();
        assertTrue(aritServices.injectAssertion(assertion));
        assertTrue(aritServices.isSAMLValid());
        // Once NotOnOrAfter is set to a time long past, the assertion counts as invalid, so
        // validity follows that attribute.
        aritServices.setAssertion(assertion.replaceFirst("NotOnOrAfter=\"[^\"]*\"", "NotOnOrAfter=\"2000-01-01T00:00:00.000Z\""));
        assertFalse(aritServices.isSAMLValid());
    }

    public void testServicesTakeOnlyTheAssertionsThatTheStsIssued() throws Exception {
        assertTrue(aritServices.login("user1", "user1"));
        String request = "<query:AdhocQueryRequest xmlns:query=\"urn:oasis:names:tc:ebxml-regrep:xsd:query:3.0\"/>";
        String reply = aritServices.sendMsg("RegistryStoredQuery", request);
        assertTrue(reply, reply.contains("AdhocQueryResponse"));

        // the login's assertion with another subject
        assertTrue(aritServices.injectAssertion(aritServices.getSamlAssertion().replace("user1", "user2")));
        String refused = aritServices.sendMsg("RegistryStoredQuery", request);
        assertTrue(refused, refused.contains("asserzione non rilasciata dal servizio di autenticazione"));
    }
}
