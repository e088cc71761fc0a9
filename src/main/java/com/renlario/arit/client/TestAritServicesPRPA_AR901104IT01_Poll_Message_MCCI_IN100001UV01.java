/*
 * A JUnit 3 test that starts the shared client with applicationContext.xml, attempts a login,
 * reads a poll request from a path relative to the working directory and sends it through the bean
 * named like the class. The login result and the reply are not checked. The test fails only if
 * reading the file or the send throws, and it passes with a printed note when start returns false.
 */
package com.renlario.arit.client;

import com.renlario.arit.client.util.FileReaderUtil;

import junit.framework.TestCase;

import org.apache.axis2.AxisFault;

public class TestAritServicesPRPA_AR901104IT01_Poll_Message_MCCI_IN100001UV01 extends TestCase {

    private AritServices aritServices = null;

    public TestAritServicesPRPA_AR901104IT01_Poll_Message_MCCI_IN100001UV01(
	    String arg) {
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
    public void testSendMsg() throws AxisFault, IllegalAccessException,
	    InstantiationException {
	boolean started = aritServices.start("applicationContext.xml");
	// The login runs before started is checked. If the context failed to load, loginExtended
	// catches the resulting error and returns a code, so the test is not aborted here.
	aritServices.login("user1", "user1");
	if (started) {
	    String operazione = "PRPA_AR901104IT01_Poll_Message_MCCI_IN100001UV01";
	    String msgout = null;
	    try {
		msgout = FileReaderUtil
			.readFile("filetest/input/srdpr/tc2_1_poll_request.xml");
	    } catch (Exception ex) {
		ex.printStackTrace();
		fail(ex.toString());
	    }

	    String actualReturn = null;
	    try {
		// Service errors come back as text rather than exceptions, so this catch sees only
		// failures such as an unknown bean name.
		actualReturn = aritServices.sendMsg(operazione, msgout);
	    } catch (Exception ex1) {
		ex1.printStackTrace();
		fail(ex1.toString());
	    }
	} else {
	    System.out.println("Non si starta");
	}
    }

}
