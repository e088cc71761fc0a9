/*
 * Loads a Spring context, copies transport keystore settings from its "loginMethod" bean into JVM
 * SSL system properties, gets a SAML token by running a login bean chosen by name, and sends XML
 * messages through service beans also looked up by name. start must succeed before any login or
 * send, because every bean lookup goes through applicationContext, which only loadConfig sets.
 * Each login method puts the credentials in the shared CredentialProvider and sets the loginBean
 * field before sendMsg(String) resolves it. The token it returns is kept in samlToken, which
 * getSaml, getSamlAssertion, isSAMLValid and getArtifact read. A token can also be supplied as XML
 * through setAssertion or injectAssertion.
 */
package com.renlario.arit.client;

import com.renlario.arit.client.services.AbstractOmService;
import com.renlario.arit.client.services.AbstractService;
import com.renlario.arit.client.services.GenericService;
import com.renlario.arit.client.services.login.RequestSAMLToken;
import com.renlario.arit.client.util.CredentialProvider;
import com.renlario.arit.client.util.LoginMethod;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.rahas.Token;
import org.apache.rahas.TrustException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class AritServices {
    /**
     * Logger keyed by the runtime class, so a subclass would log under its own name.
     */
    protected Log log = LogFactory.getLog(this.getClass());

    /**
     * The single instance, made on first getInstance call; instance methods call through this
     * field, which is the same object as this because the constructor is private.
     */
    private static AritServices aritServices = null;

    /**
     * Null until loadConfig succeeds, so bean lookups made before start fail with a
     * NullPointerException.
     */
    private ApplicationContext applicationContext;

    /**
     * Classpath resource used when start gets a null or blank file name.
     */
    private String applicationContextFile = "applicationContext.xml";

    /**
     * Name of the Spring bean that sendMsg(String) runs to log in; every login method overwrites
     * it before that call.
     */
    public String loginBean = "requestSAMLToken";

    /**
     * Token from the last successful login, setAssertion or injectAssertion; stays null until one
     * of them succeeds, and a failed login leaves the previous token in place.
     */
    public Token samlToken = null;

    /**
     * Set only by loginEng and loginExtended(String, String); the password-only logins leave it
     * unchanged.
     */
    public String lastLoginError = "";

    /**
     * Read and written only through getConfigContext and setConfigContext.
     */
    public ConfigurationContext configContext;

    public KeyStore smartCardKeyStore = null;
    
    /**
     * Result codes of loginExtended(String, String), which can return all eight;
     * loginExtended(String) returns only LOGIN_OK or LOGIN_AUTH_FAILED.
     */
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_AUTH_FAILED = 1;
    public static final int LOGIN_GENERIC_KO = 2;
    public static final int LOGIN_PASSWORD_EXPIRED = 3;
    public static final int LOGIN_INVALID_TIMESTAMP = 4;
    public static final int LOGIN_CLIENT_ERROR = 5;
    public static final int LOGIN_ACCOUNT_LOCKED = 6;    
    public static final int LOGIN_CONNECTION_REFUSED = 7;

    /**
     * Costruttore
     */
    private AritServices() {
    }

    /**
     * Makes the instance on the first call and returns that same object on later calls.
     */
    public static AritServices getInstance() {
        if (aritServices == null)
            aritServices = new AritServices();
        
        return aritServices;
    }

    /**
     * Avvia il servizio.
     * 
     * @return True in caso di start corretto, false altrimenti
     */
    public boolean start() {
        // Passing null makes start(String) fall back to applicationContextFile.
        return start(null);
    }

    /**
     * Avvia il servizio.
     * 
     * @param fileconf
     *            File di configurazione contentene bean Spring necessari.
     * @return True in caso di start corretto, false altrimenti
     */
    public boolean start(String fileconf) {
        log.info("Call Start...");
        // A name that trims to empty counts as missing, so "  " loads "applicationContext.xml".
        if (fileconf != null && fileconf.trim().length() > 0) {
            log.info("Starting with file config: [" + fileconf + "]");
            return aritServices.loadConfig(fileconf);
        }
        else
            return aritServices.loadConfig(applicationContextFile);
    }

    /**
     * Carica la configurazione contenuta nel file passato
     * 
     * @param config
     *            file di configurazione contenetne beans spring
     * @return <code>true</code> se la configurazione è andata a buon fine.
     */
    private boolean loadConfig(String config) {
        try {
            // Any failure while building the context is logged and reported as false. In that case
            // the field keeps the context it had before.
            applicationContext = new ClassPathXmlApplicationContext(config);
        } catch (Exception ex) {
            log.error("Errore caricamento file configurazione [" + config + "]", ex);
            return false;
        }

        // assegnazioni di varie configurazioni
        setKeystoreTRansport();

        try {
            // The "versione" bean is optional: a missing bean or a non-String value is swallowed
            // and start still succeeds.
            String versione = (String) applicationContext.getBean("versione");
            log.info("*************************************************************************************************************************");
            log.info("*************************************************************************************************************************");
            log.info("*************************************************************************************************************************");
            log.info("******************************************* [Versione Plug-in: " + versione + "] *****************************************************");
            log.info("*************************************************************************************************************************");
            log.info("*************************************************************************************************************************");
            log.info("*************************************************************************************************************************");
        } catch (Exception ex) {
        }

        // Returning true means the context loaded; an exception thrown by setKeystoreTRansport,
        // for example when there is no loginMethod bean, leaves start without any return value.
        return true;
    }

    /**
     * Uses the same file and password as both trust store and key store. These are JVM-wide system
     * properties, not settings for one connection.
     */
    private void setKeystoreTRansport() {
        LoginMethod loginMethod = (LoginMethod) applicationContext.getBean("loginMethod");
        String keystoreTransport = loginMethod.getKeyStoreTransport();
        String keyStoreTransportPwd = loginMethod.getKeyStoreTransportPwd();
        
        // Blank values leave any existing property as it was. A null path or password throws a
        // NullPointerException at trim.
        if (keystoreTransport.trim().length() > 0)
            System.setProperty("javax.net.ssl.trustStore", keystoreTransport);
        if (keyStoreTransportPwd.trim().length() > 0)
            System.setProperty("javax.net.ssl.trustStorePassword", keyStoreTransportPwd);
        
        if (keystoreTransport.trim().length() > 0)
            System.setProperty("javax.net.ssl.keyStore", keystoreTransport);
        if (keyStoreTransportPwd.trim().length() > 0)
            System.setProperty("javax.net.ssl.keyStorePassword", keyStoreTransportPwd);
    }

    /**
     * Effettua la login
     * 
     * @param user
     *            Utente
     * @param password
     *            Password
     * @return true se la login va a buon fine, false altrimenti
     */
    @Deprecated
    public boolean login(String user, String password) {
        // Any code other than LOGIN_OK, such as LOGIN_PASSWORD_EXPIRED, becomes false.
        if (loginExtended(user, password) == AritServices.LOGIN_OK)
            return true;
        else
            return false;
    }
    
    /**
     * Always uses the "requestEngSAMLToken" bean. It stores the user and password and reapplies
     * the SSL properties before running the bean, so a changed loginMethod configuration takes
     * effect on each call.
     */
    public boolean loginEng(String user, String password) {
        
        CredentialProvider.getInstance().setUser(user);
        CredentialProvider.getInstance().setPassword(password);
        
        aritServices.setLoginBean("requestEngSAMLToken");
        
        setKeystoreTRansport();
        
        log.info("Call login...");
        String loginBean = getLoginBean();

        Token samlToken = null;
        try {
            // On failure, the message of the RuntimeException from sendMsg is kept as
            // lastLoginError and the previous token stays.
            samlToken = sendMsg(loginBean);
        } catch (Exception ex) {
            log.debug(ex);
            log.info("login return false");
            lastLoginError = ex.getMessage();
            return false;
        }

        this.samlToken = samlToken;
        log.info("login return true");
        return true;
    }

    /**
     * Effettua la login
     * 
     * @param password
     *            Password
     * @return LOGIN_OK se la login va a buon fine, LOGIN_AUTH_FAILED altrimenti
     */
    public int loginExtended(String password) {
        // Only the password is replaced, so the bean sees whatever user is still held in
        // CredentialProvider from an earlier call.
        log.info("Call login...");
        
        CredentialProvider.getInstance().setPassword(password);

        Token samlToken = null;
        // 3: SAMLWITHSMARTCARD, 2: SAMLWITHKEYSTORE
        if (aritServices.getLoginMethod() == 3) {
            log.info("Login type is SAMLWITHSMARTCARD");
            aritServices.setLoginBean("requestSmartCardSAMLToken");
        } else if (aritServices.getLoginMethod() == 2) {
            log.info("Login type is SAMLWITHKEYSTORE");
            aritServices.setLoginBean("requestSAMLToken");
        } else {
            throw new RuntimeException("Metodo di login non definito correttamente per l'operazione richiesta (SAMLWITHKEYSTORE/SAMLWITHSMARTCARD)");
        }

        String loginBean = getLoginBean();
        try {
            samlToken = sendMsg(loginBean);
        } catch (Exception ex) {
            log.debug(ex);
            log.info("login return false");
            // Every failure maps to LOGIN_AUTH_FAILED, whatever its cause, and lastLoginError is
            // not updated.
            return AritServices.LOGIN_AUTH_FAILED;
        }

        this.samlToken = samlToken;
        log.info("login return true");
        return AritServices.LOGIN_OK;
    }

    /**
     * Effettua la login
     * 
     * @param password
     *            Password
     * @return true se la login va a buon fine, false altrimenti
     */
    public boolean login(String password) {
        // Same bean selection and credential handling as loginExtended(String), but it returns a
        // boolean.
        log.info("Call login...");
        CredentialProvider.getInstance().setPassword(password);
        // TODO: centralizzare la cosa

        Token samlToken = null;
        // 3: SAMLWITHSMARTCARD, 2: SAMLWITHKEYSTORE
        if (aritServices.getLoginMethod() == 3) {
            log.info("Login type is SAMLWITHSMARTCARD");
            aritServices.setLoginBean("requestSmartCardSAMLToken");
        } else if (aritServices.getLoginMethod() == 2) {
            log.info("Login type is SAMLWITHKEYSTORE");
            aritServices.setLoginBean("requestSAMLToken");
        } else {
            throw new RuntimeException("Metodo di login non definito correttamente per l'operazione richiesta (SAMLWITHKEYSTORE/SAMLWITHSMARTCARD)");
        }

        String loginBean = getLoginBean();
        try {
            samlToken = sendMsg(loginBean);
        } catch (Exception ex) {
            log.debug(ex);
            log.info("login return false");
            return false;
        }

        this.samlToken = samlToken;
        log.info("login return true");
        return true;
    }

    /**
     * Recupera il metodo di login
     * 
     * @return metodo di loign
     */
    public int getLoginMethod() {
        // The -1 is never returned: parseInt either assigns a value or throws.
        int i = -1;
        try {
            LoginMethod loginMethod = (LoginMethod) applicationContext.getBean("loginMethod");
            String loginType = loginMethod.getLoginType();
            // The loginType string must be a plain integer, for example "2" gives 2. A null
            // context, a missing bean or a non-numeric value are all logged and give 0.
            i = Integer.parseInt(loginType);
        } catch (Exception ex) {
            log.error("Errore getLoginMethod: " + ex.getMessage());
            return 0;
        }

        return i;
    }

    /**
     * Termina il servizio applicativo
     * 
     * @return true se lo stop va a buon fine, false altrimenti
     */
    public boolean stop() {
        // Releases nothing: the context, the token and the SSL properties all stay as they are.
        return true;
    }

    /**
     * Esegue la chiamata al servizio.
     * 
     * @param operazione
     *            Nome del servizio da chiamare
     * @return Token SAML estratto
     */
    private Token sendMsg(String operazione) {
        // The bean is cast to AbstractOmService so that execService yields a Token. Any exception
        // from the cast or the call is rethrown as a RuntimeException that carries only its
        // message; loginExtended(String, String) matches its codes against that message. A failed
        // bean lookup escapes directly with its own exception.
        Token samlAssertion = null;

        // Invoco il service desiderato
        GenericService genericService = (GenericService) applicationContext.getBean(operazione);
        try {
            samlAssertion = ((AbstractOmService) genericService).execService();
        } catch (Exception ex) {
            log.info("Msg errore tornato: \n" + ex);
            throw new RuntimeException(ex.getMessage());
        }

        log.info("Msg tornato: \n" + samlAssertion);

        return samlAssertion;
    }

    /**
     * Esegue la chiamata al servizio.
     * 
     * @param operazione
     *            Nome del servizio da chiamare
     * @param msg
     *            Xml da spedire come String
     * @return Xml ricevuto
     */
    public String sendMsg(String operazione, String msg) throws AxisFault, IllegalAccessException, InstantiationException {
        // Errors from the service do not throw: the exception message becomes the return value, so
        // callers get either the reply XML or error text in the same String, possibly null.
        String returnMsg = "";

        // Invoco il service desiderato
        GenericService genericService = (GenericService) applicationContext.getBean(operazione);
        try {
            returnMsg = ((AbstractService) genericService).execService(msg);
        } catch (Exception ex) {
            returnMsg = ex.getMessage();
            log.info("Msg errore tornato: \n" + returnMsg);
            log.debug("Error execService Stack errore: \n", ex);
        }
        
        log.info("Msg tornato: \n" + returnMsg);

        return returnMsg;
    }
    
    /**
     * Same contract as sendMsg(String, String), with the document string also passed to the
     * service.
     */
    public String sendMsg(String operazione, String msg, String cdaDocument) throws AxisFault, IllegalAccessException, InstantiationException {
        String returnMsg = "";

        // Invoco il service desiderato
        GenericService genericService = (GenericService) applicationContext.getBean(operazione);
        try {
            returnMsg = ((AbstractService) genericService).execService(msg, cdaDocument);
        } catch (Exception ex) {
            returnMsg = ex.getMessage();
            log.info("Msg errore tornato: \n" + returnMsg);
            log.debug("Error execService Stack errore: \n", ex);
        }
        
        log.info("Msg tornato: \n" + returnMsg);

        return returnMsg;
    }
    

    /**
     * Recupera il saml correntemente utilizzato
     * 
     * @return Token
     */
    public Token getSaml() {
        // Null before any successful login or assertion injection.
        return samlToken;
    }

    public ConfigurationContext getConfigContext() {
        return configContext;
    }

    /**
     * Recupera il bean di Loign in uso.
     * 
     * @return Stringa contenente nome del bean
     */
    public String getLoginBean() {
        return loginBean;
    }

    /**
     * Recupera l'ultimo errore avvenuto in fase di login
     * 
     * @return errore
     */
    public String getLastLoginError() {
        return lastLoginError;
    }

    public void setConfigContext(ConfigurationContext configContext) {
        this.configContext = configContext;
    }
    
    /**
     * Changes only the name; every login method overwrites it, so a value set here is used only by
     * a later direct sendMsg(String) path.
     */
    public void setLoginBean(String loginBean) {
        this.loginBean = loginBean;
    }
    
    /**
     * Returns the loginMethod bean's keyStorePath.
     */
    public String getConfigFilePath() {
        LoginMethod loginMethod = (LoginMethod) applicationContext.getBean("loginMethod");
        return loginMethod.getKeyStorePath();
    }
    
    /**
     * Builds a Token from assertion XML without contacting any service. The id comes from the
     * AssertionID attribute, and the expiry from Conditions. A parse failure or a TrustException
     * is thrown as a RuntimeException.
     */
    public void setAssertion(String SAMLAssertion) {
        Token mySamlToken = null;

        // recupero l'assertion e la converto in OMElement
        OMElement samlTokenAsOMElement = createOMElement(SAMLAssertion);

        // Path dell'assertion
        String id = samlTokenAsOMElement.getAttributeValue(new QName("AssertionID"));
        samlTokenAsOMElement.getAttributeValue(new QName("NotBefore"));
        // A null expiry makes isSAMLValid treat the token as never expiring.
        Date notOnOrAfter = getNotOnOrAfter(samlTokenAsOMElement);
        
        try {
            mySamlToken = new Token(id, samlTokenAsOMElement, null, notOnOrAfter);
        } catch (TrustException ex) {
            throw new RuntimeException(ex);
        }
            samlToken = mySamlToken;
        
    }

    /**
     * Needs a token and both credentials. The failures it returns are text codes rather than
     * exceptions: "000 - " when the post cannot be made, and "001 - " followed by the server text
     * when the reply starts with "KO". Any other reply is returned as the artifact.
     */
    public String getArtifact(String dest) throws AxisFault, Exception {
        if (samlToken == null)
            throw new RuntimeException("eseguire il login prima di utilizzare questo metodo");
        String username = CredentialProvider.getInstance().getUser();
        String password = CredentialProvider.getInstance().getPassword();
        if (username == null || password == null)
            throw new RuntimeException("username o password nulli, eseguire il login");
        // estraggo protocollo, host e porta
        URL url = new URL(dest);
        log.info("requesting artifact for user [" + username + "] , password [" + password.getBytes() + "]");
        // costruisco l'indirizzo del J-SSO url artifact
        String port = (url.getPort() != -1 && url.getPort() != 80) ? ":" + url.getPort() : "";

        String serverEndpoint = url.getProtocol() + "://" + url.getHost() + port;
        log.info("at url: " + serverEndpoint + "/josso/ArtifactLogin");
        StringWriter sw = new StringWriter();
        // The token XML is serialized here and posted as a form field.
        samlToken.getToken().serialize(sw);
        String saml = sw.toString();
        log.debug("autenticathing with saml: [" + saml + "]");
        String artifact;
        try {
            artifact = doPost(new URL(serverEndpoint + "/josso/signon/ArtifactLoginWithSAML.do"), saml);
        } catch (Exception e) {
            log.error(e);
            return "000 - impossibile spedire verso il server - " + e;
        }
        log.debug("artifact is [" + artifact + "]");
        // For example, a reply of "KO:denied" is returned as "001 - denied".
        if (artifact.startsWith("KO")) {
            return "001 - " + getArtifactError(artifact);
        }
        return artifact;
    }

    public String getSAMLArtifact(String dest) throws AxisFault, Exception {
        String artifact = getArtifact(dest);
        // getArtifact restituisce come testo l'errore (000 invio fallito, 001 KO del server): non e' un artifact
        if (artifact.startsWith("000 - ") || artifact.startsWith("001 - "))
            throw new RuntimeException(artifact);
        URL url = new URL(dest);
        String port = (url.getPort() != -1 && url.getPort() != 80) ? ":" + url.getPort() : "";
        String serverEndpoint = url.getProtocol() + "://" + url.getHost() + port;
        String finalUrl = serverEndpoint + "/" + getContextPath(url.getPath()) + "/josso_artifact_check?SAMLart=" + artifact;
        // aggiungo l'indirizzo a cui redirigere
        finalUrl += "&TARGET=" + URLEncoder.encode(dest, "UTF-8");
        log.debug("return final url [" + finalUrl + "]");
        return finalUrl;
    }

    private String getArtifactError(String artifact) {
        // Removes every "KO:" in the text, not just the leading one. A reply starting "KO" without
        // a colon, such as "KO-x", is returned unchanged.
        artifact = artifact.replaceAll("KO:", "");
        return artifact;
    }

    private String doPost(URL url, String samlAssertion) throws IOException {
        // With setDoOutput(true) the HTTP connection sends a POST; the body is a form with the
        // assertion URL-encoded as UTF-8.
        URLConnection conn = url.openConnection();
        conn.setDoOutput(true);
        // The writer uses the platform default charset; the encoded body written through it is
        // ASCII only.
        OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
        out.write("?1=1");
        out.write("&josso_saml_assertion=" + URLEncoder.encode(samlAssertion, "UTF-8"));
        out.write("&josso_cmd=login");
        out.flush();
        out.close();

        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringWriter sw = new StringWriter();
        String decodedString;
        // Lines are joined with no separator and the result is trimmed, so a reply spread over
        // several lines arrives as one string.
        while ((decodedString = in.readLine()) != null) {
            sw.write(decodedString);
        }
        in.close();
        return sw.toString().trim();

    }

    private String getContextPath(String path) {
        System.out.println(path);
        // Returns the first path segment: "/app/page" gives "app". An empty path or "/" leaves no
        // element at index 1, so ArrayIndexOutOfBoundsException is thrown.
        return path.split("/")[1];
    }

    /**
     * Unlike setAssertion, a TrustException gives false. After that, the "requestFakeToken" bean
     * is run with the new token already stored. If that call fails, false is returned but the
     * token stays set.
     */
    public boolean injectAssertion(String SAMLAssertion) {
        Token mySamlToken = null;

        // recupero l'assertion e la converto in OMElement
        OMElement samlTokenAsOMElement = createOMElement(SAMLAssertion);

        // Path dell'assertion
        String id = samlTokenAsOMElement.getAttributeValue(new QName("AssertionID"));
        samlTokenAsOMElement.getAttributeValue(new QName("NotBefore"));
        Date notOnOrAfter = getNotOnOrAfter(samlTokenAsOMElement);

        try {
            mySamlToken = new Token(id, samlTokenAsOMElement, null, notOnOrAfter);
        } catch (TrustException ex) {
            return false;
        }

        samlToken = mySamlToken;
        aritServices.setLoginBean("requestFakeToken");
        String loginBean = getLoginBean();

        try {
            sendMsg(loginBean);
        } catch (Exception ex) {
            log.debug("Errore chiamate al send di FakeLogin", ex);
            return false;
        }


        return true;
    }

    /** La scadenza dell'asserzione (saml:Conditions NotOnOrAfter), null se non ne ha. */
    private Date getNotOnOrAfter(OMElement assertion) {
        // Conditions is looked up in the root element's own namespace. Its NotOnOrAfter is parsed
        // as an xsd:dateTime, and an unparsable value throws IllegalArgumentException.
        OMElement conditions = assertion.getFirstChildWithName(new QName(assertion.getQName().getNamespaceURI(), "Conditions"));
        String notOnOrAfter = conditions == null ? null : conditions.getAttributeValue(new QName("NotOnOrAfter"));
        return notOnOrAfter == null ? null : DatatypeConverter.parseDateTime(notOnOrAfter).getTime();
    }

    private OMElement createOMElement(String msg) {
        log.info("Call getPayload...");

        // The string is turned into bytes with the platform default charset, and the parser reads
        // those bytes.
        InputStream imp = new ByteArrayInputStream(msg.getBytes());

        // Parsing del file di input
        StAXOMBuilder s = null;
        try {
            s = new StAXOMBuilder(imp);
        } catch (XMLStreamException ex) {
            log.debug("XMLStreamException error" , ex);
            // A malformed start of the XML becomes an unchecked exception, so callers get a
            // RuntimeException with a fixed message.
            throw new RuntimeException("Impossibile generare messaggio input");
        }

        // Recupero radice del messaggio di resp e la converto in OMElement
        return s.getDocumentElement();
    }
    
    public String sendDocumentBase64(String operazione, String msgout, String base64Document) {
        log.debug("base 64 document: [" + base64Document + "]");
        // A null document throws a NullPointerException here, before any service is looked up.
        return sendMsg(operazione, msgout, Base64.decodeBase64(base64Document.getBytes()));
    }
    
    /**
     * Same error-as-text contract as the other sendMsg overloads, with the document passed as raw
     * bytes.
     */
    public String sendMsg(String operazione, String msgout, byte[] cdab) {
        String returnMsg = "";

        // Invoco il service desiderato
        GenericService genericService = (GenericService) applicationContext.getBean(operazione);
        try {
            returnMsg = ((AbstractService) genericService).execService(msgout, cdab);
            
        } catch (Exception ex) {
            returnMsg = ex.getMessage();
            log.info("Msg errore tornato: \n" + returnMsg);
            log.debug("Error execService Stack errore: \n", ex);
        }

        log.info("Msg tornato: \n" + returnMsg);
        return returnMsg;
    }
    
    /**
     * Indica se il saml corrente è ancora valido.
     * 
     * @return true se il saml è ancora valido, false altrimenti.
     */
    public boolean isSAMLValid() {
        // An expiry equal to the current moment still counts as valid.
        if (samlToken != null && (samlToken.getExpires() == null || samlToken.getExpires().compareTo(new Date()) >= 0))
            return true;
        else
            return false;
    }
    
    
    /**
     * Serializes the stored token and decodes it as UTF-8. With no token, a NullPointerException
     * is thrown; a serialization failure surfaces as IllegalAccessError.
     */
    public String getSamlAssertion() {
    
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            samlToken.getToken().serialize(baos);
        } catch (XMLStreamException e1) {
            throw new IllegalAccessError(e1.getMessage());
        }

        String saml;
        try {
            saml = new String(baos.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            saml = new String(baos.toByteArray());
        }

        return saml;
    }
    
    /**
     * Clears the last error, selects "requestBasicSAMLToken", stores both credentials and
     * reapplies the SSL properties before the call. On failure it sets lastLoginError and turns
     * the exception message into a LOGIN_* code.
     */
    public int loginExtended(String username, String password) {
        try {

            lastLoginError = "";

            aritServices.setLoginBean("requestBasicSAMLToken");
            
            CredentialProvider.getInstance().setUser(username);
            CredentialProvider.getInstance().setPassword(password);

            setKeystoreTRansport();

            log.info("Call login...");
            String loginBean = getLoginBean();

            Token samlToken = null;
            try {
                // Because sendMsg(String) rethrows with the inner message only, the texts compared
                // below are the messages of the service's own exceptions.
                samlToken = sendMsg(loginBean);
                this.samlToken = samlToken;
                lastLoginError = "";
                // Only a successful call replaces samlToken; each failure branch below leaves the
                // previous token.
                return AritServices.LOGIN_OK;
            } catch (Exception ex) {
            	String message = ex.getMessage();
            	
                // Matches are exact string comparisons, so any change in the wording thrown by the
                // service falls through to LOGIN_GENERIC_KO.
                if ("java.lang.RuntimeException: Password scaduta, modificare la password.".equals(message)) {
                    lastLoginError = ex.getMessage();
                    return AritServices.LOGIN_PASSWORD_EXPIRED;
                }

                if ("java.lang.RuntimeException: Account scaduto, contattare un amministratore".equals(message)) {
                    lastLoginError = ex.getMessage();
                    return AritServices.LOGIN_ACCOUNT_LOCKED;
                }
                
                if ("The timestamp could not be validated".equals(message)) {
                    lastLoginError = ex.getMessage();
                    return AritServices.LOGIN_INVALID_TIMESTAMP;
                }
                
                if ("Authentication failed".equals(message)) {
                    lastLoginError = ex.getMessage();
                    return AritServices.LOGIN_AUTH_FAILED;
                }
                
                // The error text names the host from the login bean's URI. This cast requires that
                // bean to be a RequestSAMLToken; if it is not, the cast exception is caught
                // outside and gives LOGIN_CLIENT_ERROR.
                if ("Connection refused: connect".equals(message)) {
                    lastLoginError = "impossibile raggiungere l'endpoint indicato: [" + 
                    	((RequestSAMLToken) applicationContext.getBean(getLoginBean())).getUri().getHost() + "]";
                    return AritServices.LOGIN_CONNECTION_REFUSED;
                }
                
                lastLoginError = ex.getMessage();
                return AritServices.LOGIN_GENERIC_KO;
                
            }

        } catch (Exception e) {
            // Reached by exceptions thrown outside the inner try, such as from
            // setKeystoreTRansport when the context is missing or a keystore value is null.
            log.error(e, e);
            lastLoginError = e.getMessage();
            return AritServices.LOGIN_CLIENT_ERROR;
        }
    }

    private byte[] signCda(byte[] cda) throws Exception {
        return SignatureUtil.sign(cda);
    }



}
