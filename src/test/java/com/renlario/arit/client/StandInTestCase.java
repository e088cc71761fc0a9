package com.renlario.arit.client;

import arit.stub.StubServer;

import com.sun.net.httpserver.HttpServer;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.TestCase;
import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.description.AxisServiceGroup;

/**
 * Starts the stand-in of stubs/ once per run and AritServices with conf/applicationContext.xml,
 * as a host program does.
 */
public abstract class StandInTestCase extends TestCase {

    /**
     * This is static: one server per JVM, shared by every test class and never stopped.
     */
    private static HttpServer server;

    protected AritServices aritServices;

    protected void setUp() throws Exception {
        // Port 8089 is the one the beans in the configuration and the URLs in the tests point at.
        if (server == null)
            server = StubServer.start(8089);
        // The instance is shared, and start runs again before each test with the default
        // configuration.
        aritServices = AritServices.getInstance();
        assertTrue(aritServices.start("file:///" + System.getProperty("user.dir") + "/conf/applicationContext.xml"));
    }

    /** The service groups of the Axis2 configuration that the login and the services with a repository share. */
    protected static Set<String> serviceGroups(ConfigurationContext shared) {
        Set<String> names = new HashSet<String>();
        // Only the group names are kept, so a group that stays behind shows up by name.
        for (Iterator<?> i = shared.getAxisConfiguration().getServiceGroups(); i.hasNext();)
            names.add(((AxisServiceGroup) i.next()).getServiceGroupName());
        return names;
    }

    /** Runs the scenario classes, in this order, with JUnit's text runner. */
    protected static void assertScenariosPass(Class<?>... scenarios) {
        TestSuite suite = new TestSuite();
        for (Class<?> scenario : scenarios)
            suite.addTestSuite(scenario);
        // Failures are collected into the assertion message rather than stopping the run.
        TestResult result = junit.textui.TestRunner.run(suite);
        StringBuilder problems = new StringBuilder();
        for (Enumeration<?> e = result.errors(); e.hasMoreElements();)
            problems.append(((TestFailure) e.nextElement()).toString()).append('\n');
        for (Enumeration<?> e = result.failures(); e.hasMoreElements();)
            problems.append(((TestFailure) e.nextElement()).toString()).append('\n');
        // runCount counts test methods, so this holds only while each scenario class has exactly
        // one test.
        assertEquals(scenarios.length, result.runCount());
        assertTrue(problems.toString(), result.wasSuccessful());
    }
}
