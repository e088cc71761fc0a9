/*
 * Runs CreateSignature and checks the signed file it writes. One test expects three references,
 * the third with URI "16004", and verifies the signature value with the certificate stored under
 * alias "test" in the sample keystore. The other checks that the XAdES QualifyingProperties Target
 * points back at the signature's Id. The static signature helper is shared with the smart-card
 * test.
 */
package com.renlario.signature;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.utils.Constants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** CreateSignature writes the CDA signed with the DSA key of the sample keystore. */
public class CreateSignatureTest extends TestCase {

    public void testSignedDocumentVerifiesWithTheSignersCertificate() throws Exception {
        CreateSignature.main(new String[0]);

        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(new FileInputStream("data/org/apache/xml/security/samples/input/keystore.jks"), "xmlsecurity".toCharArray());
        XMLSignature sig = signature(new File("filetest/ag_eng/signature.xml"));
        assertEquals(3, sig.getSignedInfo().getLength());
        assertEquals("16004", sig.getSignedInfo().item(2).getURI());
        assertTrue(sig.checkSignatureValue((X509Certificate) ks.getCertificate("test")));
    }

    public void testQualifyingPropertiesTargetTheSignature() throws Exception {
        CreateSignature.main(new String[0]);

        XMLSignature sig = signature(new File("filetest/ag_eng/signature.xml"));
        Element qualifyingProperties = (Element) sig.getElement().getElementsByTagNameNS(CreateSignature.xadesNS, "QualifyingProperties").item(0);
        assertEquals("#" + sig.getId(), qualifyingProperties.getAttribute("Target"));
    }

    /** The signature of a signed file, its XAdES SignedProperties Id registered for the reference. */
    public static XMLSignature signature(File signed) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // getElementsByTagNameNS matches only elements from a namespace-aware parse.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(signed);
        // Only the first SignedProperties is used, and a file without one fails here with a
        // NullPointerException.
        Element signedProperties = (Element) doc.getElementsByTagNameNS(CreateSignature.xadesNS, "SignedProperties").item(0);
        // No schema declares Id as an ID, so without this call the reference to SignedProperties
        // could not be looked up by id and verification would fail.
        signedProperties.setIdAttributeNS(null, "Id", true);
        Element sig = (Element) doc.getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature").item(0);
        // The file's URI serves as the base URI that relative references are resolved against.
        return new XMLSignature(sig, signed.toURI().toString());
    }
}
