/*
 * Runs the smart-card signing program, then checks the file it writes: the signature must use RSA
 * and must verify with the certificate the card holds under the signing key's alias. setUp and
 * tearDown wrap each test so that the JVM's providers end as they began.
 */
package com.renlario.signature;

import java.io.File;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import org.apache.xml.security.signature.XMLSignature;

import com.renlario.signature.test.CreateSignatureSmartCard;

/** CreateSignatureSmartCard signs with the key "Firma_CNS" of the smart card of conf/pkcs11.cfg. */
public class CreateSignatureSmartCardTest extends TestCase {

    private List<Provider> providers;

    /**
     * The providers present before the test, which tearDown compares against.
     */
    protected void setUp() {
        providers = Arrays.asList(Security.getProviders());
    }

    protected void tearDown() {
        // the program puts the card's provider first: leave the JVM's providers as they were
        for (Provider p : Security.getProviders())
            if (!providers.contains(p))
                Security.removeProvider(p.getName());
    }

    public void testSignedDocumentVerifiesWithTheCardsCertificate() throws Exception {
        CreateSignatureSmartCard.main(new String[0]);

        KeyStore card = KeyStore.getInstance("PKCS11");
        card.load(null, "00000".toCharArray());
        // Reads the file written by main, with the XAdES SignedProperties Id registered so that
        // its reference can be resolved.
        XMLSignature sig = CreateSignatureTest.signature(new File("filetest/ag_eng/signature.xml"));
        assertEquals(XMLSignature.ALGO_ID_SIGNATURE_RSA, sig.getSignedInfo().getSignatureMethodURI());
        assertTrue(sig.checkSignatureValue((X509Certificate) card.getCertificate("Firma_CNS")));
    }
}
