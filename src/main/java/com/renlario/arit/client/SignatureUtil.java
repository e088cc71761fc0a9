/*
 * Signs an XML document with an enveloped XML-DSig signature using the Apache xmlsec library. The
 * key and certificate come from a fixed JKS file and alias, with the path resolved against the
 * working directory. The input bytes are parsed into a DOM, and a DSA signature with a SHA-1
 * digest is appended under the root element and signed. The canonicalized document is returned as
 * bytes.
 */
package com.renlario.arit.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;

/**
 * Firma un documento XML (firma enveloped, xmlsec) con la chiave usata da
 * com.renlario.signature.CreateSignature.
 */
public class SignatureUtil {

    static {
        // The library must be initialized before any XMLSignature or Transforms is built. The
        // static block does this once, when the class loads.
        org.apache.xml.security.Init.init();
    }

    public static byte[] sign(byte[] xml) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        FileInputStream fis = new FileInputStream("data/org/apache/xml/security/samples/input/keystore.jks");
        ks.load(fis, "xmlsecurity".toCharArray());
        fis.close();
        PrivateKey privateKey = (PrivateKey) ks.getKey("test", "xmlsecurity".toCharArray());
        X509Certificate cert = (X509Certificate) ks.getCertificate("test");

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // XML-DSig needs namespace-aware parsing; without it the ds namespace of the Signature
        // element would not be resolved.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));

        XMLSignature sig = new XMLSignature(doc, "", XMLSignature.ALGO_ID_SIGNATURE_DSA);
        // The Signature element must already be in the document when signing, so that the
        // enveloped-signature transform can leave it out of the digest.
        doc.getDocumentElement().appendChild(sig.getElement());
        Transforms transforms = new Transforms(doc);
        transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
        transforms.addTransform(Transforms.TRANSFORM_C14N_WITH_COMMENTS);
        // An empty URI references the whole document. Combined with the enveloped transform, the
        // digest covers everything except the Signature itself.
        sig.addDocument("", transforms, Constants.ALGO_ID_DIGEST_SHA1);
        sig.addKeyInfo(cert);
        sig.sign(privateKey);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes canonical XML with comments kept, matching the C14N-with-comments transform used
        // in the reference.
        XMLUtils.outputDOMc14nWithComments(doc, out);
        return out.toByteArray();
    }
}
