/*
 * Checks that AritServices.start returns true for the shipped configurations, whether given as a
 * file URL or a classpath name, and false for a name that resolves to nothing. It also checks that
 * SignatureUtil.sign yields an XML signature that verifies against the sample keystore's "test"
 * certificate and stops verifying once the document content changes.
 */
package com.renlario.arit.client;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.utils.Constants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AritServicesStartTest extends TestCase {

    public void testStartsWithTheShippedSettingsFromFileAndClasspath() {
        AritServices aritServices = AritServices.getInstance();
        // The same singleton is started three times in a row and each start must succeed, so start
        // may be called again on an instance that already started.
        assertTrue(aritServices.start("file:///" + System.getProperty("user.dir") + "/conf/applicationContext.xml"));
        assertTrue(aritServices.start("applicationContext.xml"));
        assertTrue(aritServices.start("file:///" + System.getProperty("user.dir") + "/conf/xca_ac.xml"));
        // A configuration that cannot be found gives false rather than an exception.
        assertFalse(aritServices.start("missing.xml"));
    }

    public void testSignedCdaVerifiesWithTheKeystoreCertificate() throws Exception {
        byte[] signed = SignatureUtil.sign("<ClinicalDocument xmlns=\"urn:hl7-org:v3\"><title>referto</title></ClinicalDocument>".getBytes("UTF-8"));

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(signed));
        Element sigElement = (Element) doc.getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature").item(0);
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(new FileInputStream("data/org/apache/xml/security/samples/input/keystore.jks"), "xmlsecurity".toCharArray());
        X509Certificate cert = (X509Certificate) ks.getCertificate("test");

        assertTrue(new XMLSignature(sigElement, "").checkSignatureValue(cert));
        // Changing the title text after parsing must break the check, showing that the signature
        // covers the document content and not only its own element.
        doc.getDocumentElement().getFirstChild().setTextContent("altro");
        assertFalse(new XMLSignature(sigElement, "").checkSignatureValue(cert));
    }
}
