/*
 * Builds the WS-Trust RequestSecurityToken template for a public-key SAML login. getRstTemplate
 * opens the keystore at the path given by AritServices.getConfigFilePath() with the password from
 * CredentialProvider. It takes the certificate of the first key entry that this password unlocks
 * and places it, base64-encoded, in a BinarySecurityToken under wst:UseKey. loadKeyStore and
 * unlocks are overridable steps of that method, so a subclass can change where the keys come from
 * and how each key is tested.
 */
package com.renlario.arit.client.services.login;

import com.renlario.arit.client.AritServices;
import com.renlario.arit.client.util.CredentialProvider;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.commons.codec.binary.Base64;

/**
 * Login con il certificato dell'utente (SAMLWITHKEYSTORE): la password apre la chiave privata
 * dell'utente nel keystore JKS indicato da loginMethod.keyStorePath; il certificato di quella chiave
 * va all'STS nella richiesta (wst:UseKey).
 */
public class RequestKeyStoreSAMLToken extends RequestSAMLToken {

	protected OMElement getRstTemplate() throws Exception {
		String path = AritServices.getInstance().getConfigFilePath();
		char[] password = CredentialProvider.getInstance().getPassword().toCharArray();
		KeyStore keyStore = loadKeyStore(path, password);
		Certificate certificate = null;
		// The loop stops at the first key entry the password opens. Alias order depends on the
		// keystore, so if several keys open with the same password, which one is chosen is not
		// fixed.
		for (Enumeration<String> aliases = keyStore.aliases(); certificate == null && aliases.hasMoreElements();) {
			String alias = aliases.nextElement();
			if (keyStore.isKeyEntry(alias) && unlocks(keyStore, alias, password))
				certificate = keyStore.getCertificate(alias);
		}
		// Also reached when the keystore is empty or holds only trusted certificates, since those
		// entries are not key entries.
		if (certificate == null)
			throw new Exception("Nessuna chiave del keystore [" + path + "] si apre con la password indicata");

		String wsse = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
		String profile = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-";
		// The certificate is DER-encoded and then base64-encoded without line breaks. ValueType
		// marks it as an X.509 v3 certificate and EncodingType marks it as base64.
		String rst = "<wst:RequestSecurityToken xmlns:wst=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">"
				+ "<wst:KeyType>http://schemas.xmlsoap.org/ws/2005/02/trust/PublicKey</wst:KeyType>"
				+ "<wst:UseKey><wsse:BinarySecurityToken xmlns:wsse=\"" + wsse + "\" ValueType=\"" + profile
				+ "x509-token-profile-1.0#X509v3\" EncodingType=\"" + profile + "soap-message-security-1.0#Base64Binary\">"
				+ new String(Base64.encodeBase64(certificate.getEncoded()), "US-ASCII")
				+ "</wsse:BinarySecurityToken></wst:UseKey></wst:RequestSecurityToken>";
		// Parses the template string into an Axiom element. The bytes are UTF-8, which is the
		// default encoding for XML without a declaration.
		return new StAXOMBuilder(new ByteArrayInputStream(rst.getBytes("UTF-8"))).getDocumentElement();
	}

	protected KeyStore loadKeyStore(String path, char[] password) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(path);
		try {
			// il keystore contiene le chiavi di piu' utenti: ciascuna si apre con la propria password
			keyStore.load(in, null);
		} finally {
			in.close();
		}
		return keyStore;
	}

	protected boolean unlocks(KeyStore keyStore, String alias, char[] password) {
		try {
			// A wrong password makes getKey throw. That failure, like any other exception, counts
			// as not unlocked, so the loop moves on to the next alias.
			return keyStore.getKey(alias, password) != null;
		} catch (Exception ex) {
			return false;
		}
	}
}
