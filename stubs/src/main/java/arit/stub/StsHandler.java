package arit.stub;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the regional sign-in service: the WS-Trust security-token service (/sts) and the
 * JOSSO single sign-on's artifact login (/josso/signon/ArtifactLoginWithSAML.do). The STS checks a
 * WS-Security UsernameToken against the users of stubs/data/sts-users.txt, or takes the X.509
 * certificate of the request's wst:UseKey and refuses an expired one, and answers with a SAML 1.1
 * assertion for that subject; it remembers the assertions it issued. The artifact login gives a new
 * artifact for an assertion that the STS issued and that has not expired, else "KO:" and the reason;
 * the other services (SoapHandler) check the assertion of a request's wsse:Security header the same way.
 */
public class StsHandler extends SoapHandler {

    static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    static final String WST = "http://schemas.xmlsoap.org/ws/2005/02/trust";
    static final String WSA = "http://www.w3.org/2005/08/addressing";
    static final String SAML = "urn:oasis:names:tc:SAML:1.0:assertion";
    static final long LIFETIME = 8 * 3600 * 1000L;

    /** user name: state followed by the passwords it accepts */
    private final Map<String, List<String>> users = new HashMap<String, List<String>>();
    /** AssertionID of each assertion issued: its subject and NotOnOrAfter */
    private static final Map<String, Object[]> issued = new ConcurrentHashMap<String, Object[]>();
    private final SecureRandom random = new SecureRandom();

    public StsHandler(File usersFile) throws IOException {
        for (String line : FileUtils.readLines(usersFile, "UTF-8")) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length > 2 && !fields[0].startsWith("#"))
                users.put(fields[0], Arrays.asList(fields).subList(1, fields.length));
        }
    }

    protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
        OMElement token = child(request.getHeader(), WSSE, "Security", "UsernameToken");
        OMElement certificate = find(request.getBody().getFirstElement(), WSSE, "BinarySecurityToken");
        String subject;
        String method;
        if (token != null) {
            subject = login(text(child(token, WSSE, "Username")), text(child(token, WSSE, "Password")));
            method = "urn:oasis:names:tc:SAML:1.0:am:password";
        } else if (certificate != null) {
            subject = login(certificate.getText().trim());
            method = "urn:oasis:names:tc:SAML:1.0:am:X509-PKI";
        } else {
            throw new Fault(null, "Authentication failed");
        }
        return issue(subject, method);
    }

    /** The subject of a UsernameToken, refused as the user's data says. */
    synchronized String login(String user, String password) throws Fault {
        List<String> data = users.get(user);
        if (data == null || !data.subList(1, data.size()).contains(password))
            throw new Fault(null, "Authentication failed");
        if ("PASSWORD_EXPIRED".equals(data.get(0)))
            throw new Fault(null, "java.lang.RuntimeException: Password scaduta, modificare la password.");
        if ("ACCOUNT_EXPIRED".equals(data.get(0)))
            throw new Fault(null, "java.lang.RuntimeException: Account scaduto, contattare un amministratore");
        return user;
    }

    /** The subject of a base64 X.509 certificate, refused when it has expired. */
    String login(String base64) throws Exception {
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decodeBase64(base64.getBytes("US-ASCII"))));
        try {
            // Only the certificate's validity dates are checked here. It is not verified against
            // any issuing authority or chain, so any well-formed, unexpired certificate sent as
            // wst:UseKey yields its subject name.
            certificate.checkValidity();
        } catch (CertificateExpiredException e) {
            throw new Fault(null, "Certificato scaduto: " + certificate.getSubjectX500Principal().getName());
        }
        return certificate.getSubjectX500Principal().getName();
    }

    synchronized String issue(String subject, String method) {
        String id = "_" + UUID.randomUUID().toString().replace("-", "");
        Date now = new Date();
        Date expires = new Date(now.getTime() + LIFETIME);
        issued.put(id, new Object[] {subject, expires});
        String name = StringEscapeUtils.escapeXml(subject);
        // The assertion is built as plain text with no ds:Signature element, unlike a SAML token
        // issued by a real STS, which its issuer signs. It is accepted here only because its
        // AssertionID and NameIdentifier are found in issued.
        return "<wst:RequestSecurityTokenResponse xmlns:wst=\"" + WST + "\" xmlns:wsu=\"" + WSU + "\">"
                + "<wst:TokenType>http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1</wst:TokenType>"
                + "<wst:RequestedSecurityToken><saml:Assertion xmlns:saml=\"" + SAML + "\" MajorVersion=\"1\" MinorVersion=\"1\""
                + " AssertionID=\"" + id + "\" Issuer=\"arit-sts\" IssueInstant=\"" + time(now) + "\">"
                + "<saml:Conditions NotBefore=\"" + time(now) + "\" NotOnOrAfter=\"" + time(expires) + "\"/>"
                + "<saml:AuthenticationStatement AuthenticationMethod=\"" + method + "\" AuthenticationInstant=\"" + time(now) + "\">"
                + "<saml:Subject><saml:NameIdentifier>" + name + "</saml:NameIdentifier><saml:SubjectConfirmation>"
                + "<saml:ConfirmationMethod>urn:oasis:names:tc:SAML:1.0:cm:bearer</saml:ConfirmationMethod>"
                + "</saml:SubjectConfirmation></saml:Subject></saml:AuthenticationStatement></saml:Assertion>"
                + "</wst:RequestedSecurityToken><wst:Lifetime><wsu:Created>" + time(now) + "</wsu:Created><wsu:Expires>"
                + time(expires) + "</wsu:Expires></wst:Lifetime></wst:RequestSecurityTokenResponse>";
    }

    /** WS-Addressing headers of the reply, which Rampart's STSClient needs. */
    protected String header(SOAPEnvelope request) {
        String relatesTo = text(child(request.getHeader(), WSA, "MessageID"));
        return "<wsa:To xmlns:wsa=\"" + WSA + "\">" + WSA + "/anonymous</wsa:To>"
                + "<wsa:Action xmlns:wsa=\"" + WSA + "\">" + WST + "/RSTR/Issue</wsa:Action>"
                + "<wsa:MessageID xmlns:wsa=\"" + WSA + "\">urn:uuid:" + UUID.randomUUID() + "</wsa:MessageID>"
                + (relatesTo == null ? "" : "<wsa:RelatesTo xmlns:wsa=\"" + WSA + "\">" + relatesTo + "</wsa:RelatesTo>");
    }

    /** The artifact login, which reads the assertions this STS issued. */
    public HttpHandler artifactLogin() {
        return new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try {
                    answer = artifact(form(IOUtils.toString(exchange.getRequestBody(), "UTF-8")).get("josso_saml_assertion"));
                } catch (Exception e) {
                    answer = "KO:" + e.getMessage();
                }
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        };
    }

    synchronized String artifact(String assertion) throws Exception {
        if (assertion == null)
            return "KO:asserzione SAML mancante";
        String refusal = refusal(OMXMLBuilderFactory.createOMBuilder(new StringReader(assertion)).getDocumentElement());
        if (refusal != null)
            return "KO:" + refusal;
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        return new String(Base64.encodeBase64URLSafe(bytes), "US-ASCII");
    }

    /** Why a SAML assertion is refused, or null if this STS issued it (its id and subject) and it holds. */
    static String refusal(OMElement assertion) {
        Object[] known = issued.get(assertion.getAttributeValue(new QName("AssertionID")));
        if (known == null || !known[0].equals(text(find(assertion, SAML, "NameIdentifier"))))
            return "asserzione non rilasciata dal servizio di autenticazione";
        if (!((Date) known[1]).after(new Date()))
            return "asserzione scaduta";
        return null;
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.replaceFirst("^\\?", "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    static String time(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static OMElement child(OMElement parent, String ns, String... path) {
        for (String name : path) {
            if (parent == null)
                return null;
            parent = parent.getFirstChildWithName(new QName(ns, name));
        }
        return parent;
    }

    static OMElement find(OMElement element, String ns, String name) {
        if (element == null || new QName(ns, name).equals(element.getQName()))
            return element;
        for (Iterator<?> it = element.getChildElements(); it.hasNext();) {
            OMElement found = find((OMElement) it.next(), ns, name);
            if (found != null)
                return found;
        }
        return null;
    }

    static String text(OMElement element) {
        return element == null ? null : element.getText().trim();
    }
}
