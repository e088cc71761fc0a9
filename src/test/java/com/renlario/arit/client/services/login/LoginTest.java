package com.renlario.arit.client.services.login;

import com.renlario.arit.client.AritServices;
import com.renlario.arit.client.StandInTestCase;

import org.apache.rahas.TrustUtil;

public class LoginTest extends StandInTestCase {

    public void testLoginWithUserAndPassword() throws Exception {
        assertEquals(aritServices.getLastLoginError(), AritServices.LOGIN_OK, aritServices.loginExtended("user1", "user1"));
        assertTrue(aritServices.isSAMLValid());
        String assertion = aritServices.getSamlAssertion();
        assertTrue(assertion, assertion.contains("<saml:NameIdentifier>user1</saml:NameIdentifier>"));
        assertSame(aritServices.getSaml().getId(), TrustUtil.getTokenStore(aritServices.getConfigContext()).getToken(aritServices.getSaml().getId()).getId());
    }

    public void testLoginEng() throws Exception {
        assertTrue(aritServices.loginEng("UTENTE.PROVA.guG00", "PASSWORD_PLACEHOLDER"));
        assertTrue(aritServices.getSamlAssertion().contains("UTENTE.PROVA.guG00"));
        assertFalse(aritServices.loginEng("UTENTE.PROVA.guG00", "altra"));
    }

    public void testLoginWithKeystore() throws Exception {
        assertTrue(aritServices.login("test-client-synapse"));
        System.out.println(aritServices.getSamlAssertion());
        assertFalse(aritServices.login("test-client-2"));
        assertFalse(aritServices.login("sbagliata"));
    }

    public void testLoginWithSmartCard() throws Exception {
        assertTrue(aritServices.start("file:///" + System.getProperty("user.dir") + "/conf/applicationContext-smartcard.xml"));
        assertTrue(aritServices.login("68045"));
        assertTrue(aritServices.getSamlAssertion().contains("CN=CNS 68045"));
        assertTrue(aritServices.smartCardKeyStore.isKeyEntry("CNS0"));
        assertFalse(aritServices.login("00000"));
    }

    public void testErrors() throws Exception {
        assertEquals(AritServices.LOGIN_AUTH_FAILED, aritServices.loginExtended("user1", "x"));
        assertEquals("Authentication failed", aritServices.getLastLoginError());
        assertEquals(AritServices.LOGIN_PASSWORD_EXPIRED, aritServices.loginExtended("VRDLGU60A01H501P", "changeme"));
        assertEquals(AritServices.LOGIN_ACCOUNT_LOCKED, aritServices.loginExtended("BNCMRA65B41F205L", "changeme"));
    }
}
