/*
 * Exercises NRE lot requests in two ways: the TestRichiediLottoNRE scenario, then direct NRE_MEF
 * sends built from the richiestaLotti.xml template. setUp saves the JVM trust store property and
 * tearDown puts it back, because the scenario changes it. Each response is read by collecting the
 * text of every nre element with a regex, so an error response simply yields no numbers.
 */
package com.renlario;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.apache.commons.io.FileUtils;

import com.renlario.arit.client.StandInTestCase;

/** NRE lots: the scenario and the NRE_MEF bean against the stand-in's /nre. */
public class RichiediLottoNRETest extends StandInTestCase {

    /**
     * The trust store property as it was before the test; null means it was unset, and tearDown
     * then clears it instead of setting it.
     */
    private String trustStore;

    protected void setUp() throws Exception {
        super.setUp();
        trustStore = System.getProperty("javax.net.ssl.trustStore");
    }

    protected void tearDown() {
        // the scenario points the JVM's trust store at the MEF one
        if (trustStore == null)
            System.clearProperty("javax.net.ssl.trustStore");
        else
            System.setProperty("javax.net.ssl.trustStore", trustStore);
        // The password property is always cleared, since setUp does not save a previous value for
        // it.
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    public void testScenarioGetsALotOfNewNumbers() throws Exception {
        assertScenariosPass(TestRichiediLottoNRE.class);
        List<String> lot = numbers(FileUtils.readFileToString(new File("filetest/output/nre/respLotti.xml")));
        // Ten numbers are expected, each "100A" followed by exactly eleven digits.
        assertEquals(10, lot.size());
        for (String nre : lot)
            assertTrue(nre, nre.matches("100A\\d{11}"));
    }

    /**
     * Lot "0" asks for new numbers: the second request of 4 must share none with the first 3, and
     * a request for lot "1" with quantity 3 must return exactly the first lot, in the same order.
     */
    public void testEachLotIsNewAndRememberedForTheDoctor() throws Exception {
        String doctor = "TSTLTT80A01H501U";
        List<String> first = numbers(aritServices.sendMsg("NRE_MEF", request("150", doctor, "0", "3")));
        List<String> second = numbers(aritServices.sendMsg("NRE_MEF", request("150", doctor, "0", "4")));
        assertEquals(3, first.size());
        assertEquals(4, second.size());
        for (String nre : second)
            assertFalse(nre, first.contains(nre));
        assertEquals(first, numbers(aritServices.sendMsg("NRE_MEF", request("150", doctor, "1", "3"))));
    }

    /**
     * A doctor of its own, so the lot-1 refusal cannot be affected by lots another test assigned;
     * 0 and 101 are rejected as quantities, as are region 999 and lot "1" for a doctor with no
     * lot.
     */
    public void testBadRegionQuantityOrLotIsRefused() throws Exception {
        String doctor = "TSTRFT80A01H501U";
        assertTrue(aritServices.sendMsg("NRE_MEF", request("999", doctor, "0", "3")).contains("Codice regione non valido"));
        assertTrue(aritServices.sendMsg("NRE_MEF", request("150", doctor, "0", "0")).contains("Quantita' non valida"));
        assertTrue(aritServices.sendMsg("NRE_MEF", request("150", doctor, "0", "101")).contains("Quantita' non valida"));
        assertTrue(aritServices.sendMsg("NRE_MEF", request("150", doctor, "1", "3")).contains("non assegnato"));
    }

    /**
     * The quantity is replaced by matching the literal "<quantita>10<", so it only works while the
     * template holds 10 there; for example quantity "3" turns it into "<quantita>3<".
     */
    private static String request(String region, String doctor, String lot, String quantity) throws Exception {
        return FileUtils.readFileToString(new File("filetest/nre/richiestaLotti.xml"))
                .replace("${CODREGIONETYPE}", region).replace("${CFMEDICOTYPE}", doctor)
                .replace("${INTEGER1}", lot).replace("<quantita>10<", "<quantita>" + quantity + "<");
    }

    /**
     * String.valueOf turns a null response into "null", giving an empty list instead of a
     * NullPointerException.
     */
    private static List<String> numbers(String response) {
        List<String> numbers = new ArrayList<String>();
        Matcher m = Pattern.compile("<nre>([^<]*)</nre>").matcher(String.valueOf(response));
        while (m.find())
            numbers.add(m.group(1));
        return numbers;
    }
}
