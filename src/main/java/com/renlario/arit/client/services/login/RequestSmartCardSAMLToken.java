package com.renlario.arit.client.services.login;

import com.renlario.arit.client.AritServices;

import java.security.AuthProvider;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

/**
 * Login con il certificato della smart card (SAMLWITHSMARTCARD): loginMethod.keyStorePath e' la
 * configurazione SunPKCS11 della carta, la password il PIN.
 */
public class RequestSmartCardSAMLToken extends RequestKeyStoreSAMLToken {

	protected KeyStore loadKeyStore(String path, char[] pin) throws Exception {
		Provider provider = Security.getProvider("SunPKCS11").configure(path);
		// la carta resta aperta dopo un login precedente: il PIN va verificato di nuovo
		((AuthProvider) provider).logout();
		KeyStore keyStore = KeyStore.getInstance("PKCS11", provider);
		keyStore.load(null, pin);
		AritServices.getInstance().smartCardKeyStore = keyStore;
		return keyStore;
	}

	protected boolean unlocks(KeyStore keyStore, String alias, char[] pin) {
		return true;
	}
}
