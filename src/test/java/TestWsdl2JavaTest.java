/*
 * Runs TestWsdl2Java's main on the LottoRichiesta WSDL into target/wsdl2java, then checks the
 * generated stub for the operation signature and the endpoint address.
 */
import java.io.File;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/** The README's example: TestWsdl2Java generates the NRE client from its WSDL. */
public class TestWsdl2JavaTest extends TestCase {

    public void testGeneratesAClientFromTheWsdl() throws Exception {
        File out = new File("target/wsdl2java");
        // Cleared first so the assertions can only pass on a stub generated by this run.
        FileUtils.deleteDirectory(out);
        TestWsdl2Java.main(new String[] { "-uri", "filetest/nre/LottoRichiesta.wsdl", "-o", "target/wsdl2java",
                "-p", "it.finanze.nre.client" });

        String stub = FileUtils.readFileToString(new File(out, "src/it/finanze/nre/client/LottoRichiestaServiceStub.java"));
        assertTrue(stub.contains("LottoRichiestaRicevuta lottoRichiesta("));
        assertTrue(stub.contains("http://localhost:8089/nre"));
    }
}
