package com.renlario.arit.client;

import arit.stub.StubServer;

import com.sun.net.httpserver.HttpServer;

import junit.framework.TestCase;

/**
 * Starts the stand-in of stubs/ once per run and AritServices with conf/applicationContext.xml,
 * as a host program does.
 */
public abstract class StandInTestCase extends TestCase {

    private static HttpServer server;

    protected AritServices aritServices;

    protected void setUp() throws Exception {
        if (server == null)
            server = StubServer.start(8089);
        aritServices = AritServices.getInstance();
        assertTrue(aritServices.start("file:///" + System.getProperty("user.dir") + "/conf/applicationContext.xml"));
    }
}
