/*
 * This is the same lazy submit flow, but the AritServices instance and application context are
 * static and shared by every caller of the class. submit runs init on first use, or again after a
 * failed start, and then sends to the same repository operation.
 */
package com.renlario.ws.repository;

import com.renlario.arit.client.AritServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class StaticRepositorySubmissionClient{

	private static AritServices aritServices = null;
	private static String aritApplicationContext;

	/**
	 * init reads the classpath login properties, starts the service with the shared context, logs
	 * in, and clears the instance if start returned false.
	 */
	private static boolean init() throws IOException  {
		Properties login = new Properties();
		try (InputStream in = StaticRepositorySubmissionClient.class.getResourceAsStream("/repositorySubmissionClient.properties")) {
			login.load(in);
		}
		aritServices = AritServices.getInstance();
		boolean started = aritServices.start(aritApplicationContext);
		aritServices.login(login.getProperty("login.username"), login.getProperty("login.password"));
		if (!started)
			aritServices = null;
		return started;
	}

	public static String submit(String msgout, String cdaDocument) throws Exception   {
		boolean ok = true;
		if (aritServices == null)
			ok = init();
		if (ok)	{
			String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";
			return aritServices.sendMsg(operazione, msgout, cdaDocument);
		}
		else 
			throw new Exception("Cannot start arit services. exit!");				
	}
	
	public String getApplicationContext() {
		return aritApplicationContext;
	}

	/**
	 * This writes the static field. A change made after a successful start has no effect, because
	 * init runs only while the shared instance is null.
	 */
	public void setApplicationContext(String applicationContext) {
		this.aritApplicationContext = applicationContext;
	}

	

}
