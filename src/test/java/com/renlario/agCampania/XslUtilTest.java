/*
 * Deletes filetest/ag_eng/cda.html, runs XslUtil.main with no arguments and reads that file back
 * as UTF-8, so a file left by an earlier run cannot pass; the checks cover the title, patient
 * name, tax code, date and one service row.
 */
package com.renlario.agCampania;

import java.io.File;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/** XslUtil's main lays the prescription CDA out as HTML with its stylesheet. */
public class XslUtilTest extends TestCase {

    public void testMainWritesTheCdaAsItsStylesheetLaysItOut() throws Exception {
        File html = new File("filetest/ag_eng/cda.html");
        html.delete();
        XslUtil.main(new String[0]);

        String out = FileUtils.readFileToString(html, "UTF-8");
        assertTrue(out, out.contains("<h1>Prescrizione specialistica</h1>"));
        assertTrue(out, out.contains("<th>Paziente</th><td>Mario Rossi</td>"));
        assertTrue(out, out.contains("<th>Codice fiscale</th><td>TSTPAZ53A20H501D</td>"));
        assertTrue(out, out.contains("<th>Data</th><td>15/03/2012</td>"));
        assertTrue(out, out.contains("<td>88.72.1</td><td>Ecografia cardiaca</td><td>2</td>"));
    }
}
