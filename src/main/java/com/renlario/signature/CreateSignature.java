/*
 * Builds an enveloped XML signature in DSA over an XML document, adds XAdES signed properties that
 * carry the signing time, and writes the signed result to a file. main loads a private key and
 * certificate from a JKS keystore and reads the input file as text through readFile and
 * readerToString. It copies the parsed document's first and last top-level nodes under a new
 * Envelope root and appends the ds:Signature element there. It then adds the references, the XAdES
 * object and KeyInfo, signs, and writes the canonical form of the whole tree. The static fields
 * supply the XAdES prefix, namespace and Id values used in main, and getPrivateKeyFromCNS
 * separately reads a key from a PKCS#11 token and returns null if any step fails.
 */
package com.renlario.signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ws.security.util.XmlSchemaDateFormat;
import org.apache.xml.security.signature.ObjectContainer;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.transforms.params.XPath2FilterContainer;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import sun.security.pkcs11.SunPKCS11;

/**
 * Wraps an XML document in an envelope, signs it with XAdES signed properties
 * using a key from a JKS keystore, and writes the signed document to a file.
 */
public class CreateSignature {
    // Inizializzazione log
    static org.apache.commons.logging.Log log =
            org.apache.commons.logging.LogFactory.getLog(CreateSignature.class.getName());
   
    
    // Aggiunta XAdES per la firma
    public static String xadesPrefix = "xades";
    /**
     * XAdES 1.3.2 namespace URI that createElement binds to xadesPrefix on every XAdES element
     * built in main.
     */
    public static String xadesNS     = "http://uri.etsi.org/01903/v1.3.2#";
    /**
     * Id given to the ds:Signature element; QualifyingProperties points back to it through its
     * Target attribute, "#" followed by this value.
     */
    public static String signatureID = "Signer-T-1242051461259";
    /**
     * Suffix of the SignedProperties Id: the element gets "SignedProperties-" plus this value, so
     * its Id differs from signatureID even though both strings are equal, and the second reference
     * in main is built from the same value.
     */
    public static String signedPropID = "Signer-T-1242051461259";

    /**
     * Metodo per recuperare la chiave dalla CNS
     */
    public static PrivateKey getPrivateKeyFromCNS() {
        
        // Configuration file for the SunPKCS11 provider configured below.
        String configFileName = "C:/workspaces/arit/Client_java/conf/pkcs11.cfg";
        // Token PIN handed to KeyStore.load; a wrong PIN makes load throw, which the catch below
        // turns into a null result.
        char[] pin = {'0','0','0','0','0'};
        // Password passed to getKey only in the listing loop; the key that is returned is read
        // with a null password.
        char[] pwd = {'h'};
        // Stays null unless the lookup below succeeds, so callers must check the result for null.
        PrivateKey myKey = null;
        
        try {

            // Returns the SunPKCS11 provider configured from the file named above.
            Provider p = Security.getProvider("SunPKCS11").configure(configFileName);
            // Position 1 makes this provider the most preferred, so KeyStore.getInstance("PKCS11")
            // below is served by it; insertProviderAt returns -1 and changes nothing if a provider
            // with the same name is already installed.
            Security.insertProviderAt(p, 1);

            // Aprire il keystore
            KeyStore smartCardKeyStore = KeyStore.getInstance("PKCS11");            
            // A PKCS#11 keystore takes no input stream; the char array is used as the token PIN.
            smartCardKeyStore.load(null, pin);
                        
            // Cycle x visualizzare gli alias
            Enumeration<String> aliasesEnum = smartCardKeyStore.aliases();

            // Prints every entry on the token to standard output; the keys read in this loop are
            // only printed, not kept.
            while (aliasesEnum.hasMoreElements()) {

                String alias = aliasesEnum.nextElement();

                System.out.println("Alias: " + alias);
                X509Certificate cert = (X509Certificate) smartCardKeyStore.getCertificate(alias);
                System.out.println("X509 Certificate: " + cert);

                // getKey returns null for an alias that holds only a certificate, so a null key
                // printed here is not an error.
                PrivateKey privateKey =  (PrivateKey)smartCardKeyStore.getKey(alias, pwd);                              
                System.out.println("Private Key: " + privateKey);
                System.out.println();
            }
            
            // Alias corretto per la CNS
            String myKeyAlias = "CNS0";
            // Returns null when no key entry is stored under this alias.
            myKey = (PrivateKey)smartCardKeyStore.getKey(myKeyAlias, null);    
            
            return myKey;

        } catch (Exception ex) {
            // Any failure, from a missing configuration file to a wrong PIN or an absent token, is
            // only printed, and the method falls through to return null.
            ex.printStackTrace();
        }

        return myKey;
    }

    static {
        // Initializes the XML security library once, when the class is loaded and so before main
        // creates any XMLSignature or Transforms object.
        org.apache.xml.security.Init.init();
    }

    /**
     * Signs the test document with the key from the JKS keystore and writes
     * the signed XML document to the signature file.
     *
     * @param unused
     * @throws Exception
     */
    public static void main(String unused[]) throws Exception {

        // Makes the signature elements created below use the ds prefix for the XML signature
        // namespace.
        org.apache.xml.security.utils.ElementProxy.setDefaultPrefix(Constants.SignatureSpecNS, "ds");

        // Working directory used to locate the input XML file; the relative keystore and output
        // paths below resolve against it as well.
        String curDir = System.getProperty("user.dir");

        String keystoreType     = "JKS";
        // Relative path, so the program must be started from the directory that holds data and
        // filetest.
        String keystoreFile     = "data/org/apache/xml/security/samples/input/keystore.jks";
        String keystorePass     = "xmlsecurity";
        String privateKeyAlias  = "test";
        String privateKeyPass   = "xmlsecurity";
        String certificateAlias = "test";
        // Any existing file at this path is overwritten when the result is written.
        File   signatureFile    = new File("filetest/ag_eng/signature.xml");

        KeyStore ks = KeyStore.getInstance(keystoreType);
        FileInputStream fis = new FileInputStream(keystoreFile);
        // load throws if the password does not match the keystore, ending main with that
        // exception.
        ks.load(fis, keystorePass.toCharArray());

        // Returns null if the alias has no key entry and throws if the key password is wrong; with
        // a null key the sign step below fails.
        PrivateKey privateKey =
            (PrivateKey) ks.getKey(privateKeyAlias, privateKeyPass.toCharArray());     
        
        // 8<----------------------------------------------------------------------
        // Begin Create XMLSignature

        // Create and initialize a new empty document as the "owner".
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets the ds and xades elements and the XPath filter match by
        // namespace rather than by prefix text.
        dbf.setNamespaceAware(true);
        // Turning off external general and parameter entities keeps the parser from loading
        // outside resources named in the input file's DTD.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        // Empty owner document that receives the envelope, the copied nodes and the signature.
        Document doc = db.newDocument();
        
      //Recupero XSL e CDA da XML

        String file = readFile(curDir + "/filetest/ag_eng/PrescSpecialistica_testi.xml");

        // Envelope becomes the single document element; everything that is signed lives below it.
        Element root = doc.createElementNS("", "Envelope");
        doc.appendChild(root);
        // The text from readFile is turned back into bytes with the platform default charset, the
        // same one FileReader used to decode it, and parsed as a separate document.
        Document doc2 = db.parse(new ByteArrayInputStream(file.getBytes()));
        // First and last children of the parsed document, such as a leading processing instruction
        // and the document element; when the document has only one child, both variables hold the
        // same node and it is copied twice.
        Node xsl = doc2.getFirstChild();
        Node cda = doc2.getLastChild();
        // Copio i nodi nel documento della firma
        Node tempNode = doc.importNode(xsl, true);
        Node tempNode2 = doc.importNode(cda, true);
        root.appendChild(tempNode);
        root.appendChild(tempNode2);

        // Base URI of the output file, used by the library to resolve relative reference URIs and
        // printed at the end.
        String BaseURI = signatureFile.toURL().toString();

        // Create an XML Signature
        XMLSignature sig =
            new XMLSignature(doc, BaseURI, XMLSignature.ALGO_ID_SIGNATURE_DSA);

        // Plain Id attribute that the XAdES Target value names.
        sig.getElement().setAttributeNS(null, "Id", signatureID);
        
        // Come root
        root.appendChild(sig.getElement());

        // Transforms for the whole-document reference; its only entry is the XPath filter built
        // below.
        Transforms transforms = new Transforms(doc);
        ///////////////////////////////////////////////////////////////////////
        
        // Define XPATH2 filter that removes the signature element itself
        XPath2FilterContainer x = XPath2FilterContainer.newInstanceSubtract
        (doc, "/descendant::ds:Signature");      
        
        // Binds the ds prefix used in the filter expression to the XML signature namespace;
        // without this binding the expression cannot be evaluated.
        x.setXPathNamespaceContext("ds", "http://www.w3.org/2000/09/xmldsig#");

        //use apache transform with algo == http://www.w3.org/2002/06/xmldsig-filter2
        transforms.addTransform
   
   ("http://www.w3.org/2002/06/xmldsig-filter2", x.getElement());   
        
        ///////////////////////////////////////////////////////////////////////   
        sig.addDocument("", transforms, Constants.ALGO_ID_DIGEST_SHA1);

        ///////////////////////////////////////////////////////////////////////

        // Add XAdES data
        ObjectContainer object = new ObjectContainer(doc);            
        // XAdES container for the qualifying properties, named with the xades prefix through
        // createElement.
        Element qualifyingProperties = createElement(doc, "QualifyingProperties", xadesPrefix, xadesNS);
        // Explicit namespace declaration, so the xades prefix is declared on this element in the
        // output.
        qualifyingProperties.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:xades", xadesNS);
        // Target ties these properties to the signature whose Id is signatureID.
        qualifyingProperties.setAttributeNS(null, "Target", "#" + signatureID);

        Element signedProperties = createElement(doc, "SignedProperties", xadesPrefix, xadesNS);
        signedProperties.setAttributeNS(xadesNS, "Id", "SignedProperties-"+signedPropID);
        // Registering Id as an ID attribute lets the "#SignedProperties-..." reference below be
        // found by id lookup at signing time; without it that reference cannot be resolved.
        signedProperties.setIdAttributeNS(xadesNS, "Id", true);
        qualifyingProperties.appendChild(signedProperties);

        // Formats dates in XML Schema dateTime form for SigningTime.
        DateFormat df = new XmlSchemaDateFormat();
        Element signedSignatureProperties =
            createElement(doc, "SignedSignatureProperties", xadesPrefix, xadesNS);
        signedProperties.appendChild(signedSignatureProperties);
        Element signingTime = createElement(doc, "SigningTime", xadesPrefix, xadesNS);
        // The time is taken while the document is built, just before signing.
        signingTime.setTextContent(df.format(new Date()));
        signedSignatureProperties.appendChild(signingTime);
        
        object.appendChild(qualifyingProperties);        
        // The container becomes a ds:Object inside the signature, and so lies inside the subtree
        // that the XPath filter subtracts.
        sig.appendObject(object);
        
        // Digests SignedProperties alone and types the reference as XAdES SignedProperties; it is
        // the only reference that covers the signing time, because the first one drops the whole
        // Signature subtree, Object included. With the default value the URI is
        // "#SignedProperties-Signer-T-1242051461259".
        sig.addDocument("#SignedProperties-"+signedPropID, null, Constants.ALGO_ID_DIGEST_SHA1,null,
                "http://uri.etsi.org/01903#SignedProperties");
        // End adding XAdES data

        // <Object><QualifyingProperties><SignedProperties><SignedSignatureProperties><SigningTime>

        sig.addDocument("16004");
        
        
        // Add the actual key. In this case we will use the public key that goes with the private key
        X509Certificate cert = (X509Certificate) ks.getCertificate(certificateAlias);
        // Adds the certificate as X509Data in KeyInfo, so a verifier can take the public key from
        // the signature.
        sig.addKeyInfo(cert);

        // Signing computes every reference digest and then signs SignedInfo with DSA, so the key
        // must be a DSA key; a reference that cannot be resolved makes sign throw.
        System.out.println("Start signing");
        // Sign the document
        sig.sign(privateKey);
        System.out.println("Finished signing");
 
        // End Create XMLSignature
        // 8<----------------------------------------------------------------------

        // Write the signature to a file
        FileOutputStream f = new FileOutputStream(signatureFile);

        // Writes the whole document, not only the signature, in canonical XML form with comments
        // kept.
        XMLUtils.outputDOMc14nWithComments(doc, f);
        f.close();

        System.out.println("Wrote signature to " + BaseURI);
        
    }
    
    /**
     * Metodo per leggere il contenuto di un file e serializzarlo in String  
     * @param filePath Percorso del file
     * @return
     */
    public static String readFile( String filePath ) {
        // try-with-resources closes the reader; FileReader decodes with the platform default
        // charset.
        try( Reader is = new FileReader( filePath ) ) {
           return readerToString( is );
        }
        catch( Exception e ) {
           // Any failure, including a missing file, is rethrown unchecked with the cause kept, so
           // main stops with that exception.
           throw new RuntimeException(e);
         }
     }

    /**
     * Reads everything left in the reader into one string and leaves the reader open; the caller
     * closes it.
     */
    public static String readerToString( Reader is ) throws IOException {
       StringBuffer sb = new StringBuffer();
       final int BLKSIZ = 8192;
       char[] b = new char[ BLKSIZ ];

       int n;
       // Each read fills at most 8192 chars; a 20000-char input can take reads of 8192, 8192 and
       // 3616, after which read returns -1 and the loop ends.
       while( (n = is.read( b )) > 0 )
          sb.append( b, 0, n );

       return sb.toString();
    }

    /**
     * Utility mehtod
     * 
     * @param doc
     * @param tag
     * @param prefix
     * @param nsURI
     * @return
     */
    public static Element createElement(Document doc, String tag, String prefix, String nsURI) {
        // A null prefix gives an unprefixed name; with prefix "xades", tag "SigningTime" becomes
        // "xades:SigningTime" in the given namespace.
        String qName = (prefix == null) ? tag : prefix + ":" + tag;
        return doc.createElementNS(nsURI, qName);
    }
    
    /**
     * Loads a JKS keystore from the given path and password and returns the certificate stored
     * under a fixed alias, or null if that alias holds no certificate.
     */
    private static X509Certificate getCertificato(String keystore, String keystorePWD) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, UnrecoverableKeyException {
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(keystore), keystorePWD.toCharArray());

		X509Certificate cert = (X509Certificate) ks.getCertificate("ottavofirma");
		// Prints the certificate, or "null" when the alias was not found.
		System.out.println("cert is:\n"+cert);
		
		return cert;
		
	}
}
