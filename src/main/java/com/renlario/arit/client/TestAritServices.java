package com.renlario.arit.client;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import junit.framework.TestCase;

/**
 * Integration test against the configured live services. It needs applicationContext.xml on the
 * classpath, reachable endpoints and the input file under filetest/input.
 */
public class TestAritServices extends TestCase {

    private AritServices aritServices = null;

    public TestAritServices(String arg) {
        super(arg);
    }

    protected void setUp() throws Exception {
        super.setUp();
        aritServices = AritServices.getInstance();
    }

    /*
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        aritServices = null;
        super.tearDown();
    }

    /*
     * Test for String sendMsg(String, String)
     */
    public void testSendMsg() {
        boolean started = aritServices.start("applicationContext.xml");
        // Login runs even if start failed, and its result is not checked. The test fails only when
        // reading the file or sendMsg throws, and the reply itself is not asserted.
        aritServices.login("user1", "user1");
        if (started) {
            String operazione = "PRPA_AR901104IT01_Poll_Message_MCCI_IN100001UV01";
                String msgout = null;
                try {
                    msgout = readFile("filetest/input/srdpr/tc2_1_poll_request.xml");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fail(ex.toString());
                }

                String actualReturn = null;
                try {
                    actualReturn = aritServices.sendMsg(operazione, msgout);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    fail(ex1.toString());
                }
        } else
            System.out.println("Non si starta");
    }

    /**
     * Legge un file di testo e lo inserisce in una stringa.
     * 
     * @param is
     *            Tipologia di input dello stream di lettura
     * @return Testo finale inserito in una stringa
     * @throws IOException
     */
    public static String readerToString(Reader is) throws IOException {
        StringBuffer sb = new StringBuffer();
        // Reads in 8192-character blocks and stops as soon as read returns 0 or less.
        int BLKSIZ = 8192;
        char[] b = new char[BLKSIZ];
        int n;
        while ((n = is.read(b)) > 0) {
            sb.append(b, 0, n);
        }
        return sb.toString();
    }

    /**
     * Legge un file di testi indicato in un path ritornando i dati di quest'ulltimi.
     * 
     * @param filePath
     *            Path del file da leggere
     * @return File in forma di stringa
     * @throws IOException
     * @throws FileNotFoundException
     */
    public static String readFile(String filePath) throws FileNotFoundException, IOException {
        // FileReader decodes with the platform default charset.
        Reader is = new FileReader(filePath);
        String content = readerToString(is);
        is.close();
        return content;
    }
}
