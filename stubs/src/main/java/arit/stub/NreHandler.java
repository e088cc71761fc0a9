package arit.stub;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringEscapeUtils;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the Ministry of Economy and Finance's "LottoRichiesta" service (context /nre):
 * lots of electronic-prescription numbers (NRE). Checks the HTTP Basic credentials, then hands the
 * doctor (cfMedico) a lot of "quantita" new numbers of the region (codRegione), never handed out
 * before, when identificativoLotto is 0; or again the doctor's lot with that identifier. Accounts,
 * regions and the largest lot come from stubs/data/nre.properties; the lots are kept in memory.
 */
public class NreHandler extends SoapHandler {

    static final String NS = "http://lottorichiesta.wsdl.nre.mirsac.sanita.finanze.it/";

    private final Properties data = new Properties();
    /** The next progressive number of each region. */
    private final Map<String, Long> next = new HashMap<String, Long>();
    /** The lots handed to each doctor, in order: identificativoLotto n is the n-th. */
    private final Map<String, List<List<String>>> lots = new HashMap<String, List<List<String>>>();

    public NreHandler() throws IOException {
        InputStream in = new FileInputStream("stubs/data/nre.properties");
        data.load(in);
        in.close();
    }

    protected synchronized String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String[] account = auth == null || !auth.startsWith("Basic ") ? new String[0]
                : new String(Base64.decodeBase64(auth.substring(6)), "UTF-8").split(":", 2);
        if (account.length < 2 || !account[1].equals(data.getProperty("account." + account[0])))
            throw new Fault("Client", "Authentication failed");

        OMElement req = request.getBody().getFirstElement();
        String region = text(req, "codRegione");
        String doctor = text(req, "cfMedico");
        int lotId = number(req, "identificativoLotto");
        int quantity = number(req, "quantita");
        if (!Arrays.asList(data.getProperty("regions").split(",")).contains(region))
            throw new Fault("Client", "Codice regione non valido: " + region);

        List<List<String>> doctorLots = lots.get(doctor);
        if (doctorLots == null)
            lots.put(doctor, doctorLots = new ArrayList<List<String>>());
        List<String> lot;
        if (lotId == 0) {
            if (quantity < 1 || quantity > Integer.parseInt(data.getProperty("maxQuantity")))
                throw new Fault("Client", "Quantita' non valida: " + quantity);
            Long n = next.get(region);
            long progressive = n == null ? 1 : n;
            lot = new ArrayList<String>();
            for (int i = 0; i < quantity; i++)
                lot.add(String.format("%sA%011d", region, progressive++));
            next.put(region, progressive);
            doctorLots.add(lot);
            lotId = doctorLots.size();
        } else if (lotId < 0 || lotId > doctorLots.size()) {
            throw new Fault("Client", "Lotto " + lotId + " non assegnato al medico " + doctor);
        } else {
            lot = doctorLots.get(lotId - 1);
        }

        StringBuilder xml = new StringBuilder("<lot:LottoRichiestaRicevuta xmlns:lot=\"" + NS + "\">");
        xml.append("<codRegione>").append(region).append("</codRegione>");
        xml.append("<cfMedico>").append(StringEscapeUtils.escapeXml(doctor)).append("</cfMedico>");
        xml.append("<identificativoLotto>").append(lotId).append("</identificativoLotto>");
        for (String nre : lot)
            xml.append("<nre>").append(nre).append("</nre>");
        return xml.append("</lot:LottoRichiestaRicevuta>").toString();
    }

    private static String text(OMElement req, String name) throws Fault {
        OMElement e = req == null ? null : req.getFirstChildWithName(new QName(name));
        if (e == null)
            throw new Fault("Client", "Manca " + name);
        return e.getText().trim();
    }

    private static int number(OMElement req, String name) throws Fault {
        String value = text(req, name);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fault("Client", name + " non numerico: " + value);
        }
    }
}
