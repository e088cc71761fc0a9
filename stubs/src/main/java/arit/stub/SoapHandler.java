package arit.stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.axiom.attachments.Attachments;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAP12Constants;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Part of the stand-in (see StubServer): reads a SOAP 1.1 or 1.2 request, plain or multipart
 * (MTOM/SwA), and answers in the same SOAP version with the body that the subclass computes,
 * or with a fault when the subclass throws {@link Fault}. A request whose wsse:Security header holds a
 * SAML assertion is answered only if the sign-in service (StsHandler) issued it and it has not expired.
 */
public abstract class SoapHandler implements HttpHandler {

    /** A refusal of the service: sent back as a SOAP fault with this code and reason. */
    public static class Fault extends Exception {
        final String code;

        public Fault(String code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** The XML of the reply's body, computed from the request. */
    protected abstract String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception;

    /** The XML of the reply's header blocks (none by default). */
    protected String header(SOAPEnvelope request) {
        return "";
    }

    public void handle(HttpExchange exchange) throws IOException {
        String ns = SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI;
        String body;
        int status = 200;
        String header = "";
        try {
            SOAPEnvelope request = read(exchange);
            ns = request.getNamespace().getNamespaceURI();
            checkAssertion(request, ns);
            body = answer(request, exchange);
            header = header(request);
        } catch (Fault f) {
            status = 500;
            body = fault(ns, f.code, f.getMessage());
        } catch (Exception e) {
            status = 500;
            body = fault(ns, null, String.valueOf(e));
        }
        boolean soap12 = SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI.equals(ns);
        String xml = "<soapenv:Envelope xmlns:soapenv=\"" + ns + "\"><soapenv:Header>" + header
                + "</soapenv:Header><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
        byte[] bytes = xml.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                (soap12 ? "application/soap+xml" : "text/xml") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static void checkAssertion(SOAPEnvelope request, String ns) throws Fault {
        OMElement assertion = StsHandler.child(StsHandler.child(request.getHeader(), StsHandler.WSSE, "Security"), StsHandler.SAML, "Assertion");
        if (assertion == null)
            return;
        String refusal = StsHandler.refusal(assertion);
        if (refusal != null)
            throw new Fault(SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI.equals(ns) ? "Sender" : "Client", refusal);
    }

    static SOAPEnvelope read(HttpExchange exchange) throws IOException {
        byte[] bytes = IOUtils.toByteArray(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/related")) {
            Attachments attachments = new Attachments(new ByteArrayInputStream(bytes), contentType);
            if (attachments.getRootPartContentType().toLowerCase().startsWith("application/xop+xml"))
                return OMXMLBuilderFactory.createSOAPModelBuilder(attachments).getSOAPEnvelope();
            return OMXMLBuilderFactory.createSOAPModelBuilder(attachments.getRootPartInputStream(), null).getSOAPEnvelope();
        }
        return OMXMLBuilderFactory.createSOAPModelBuilder(new ByteArrayInputStream(bytes), null).getSOAPEnvelope();
    }

    static String fault(String ns, String code, String reason) {
        String text = StringEscapeUtils.escapeXml(reason);
        boolean soap12 = SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI.equals(ns);
        if (code == null)
            code = soap12 ? "Receiver" : "Server";
        if (soap12)
            return "<soapenv:Fault><soapenv:Code><soapenv:Value>soapenv:" + code
                    + "</soapenv:Value></soapenv:Code><soapenv:Reason><soapenv:Text xml:lang=\"en\">" + text
                    + "</soapenv:Text></soapenv:Reason></soapenv:Fault>";
        return "<soapenv:Fault><faultcode>soapenv:" + code + "</faultcode><faultstring>" + text
                + "</faultstring></soapenv:Fault>";
    }
}
