/*
 * Sends a message and a CDA document to the DocumentRepository_ProvideAndRegisterDocumentSetB
 * operation through AritServices, which is started lazily for each client instance. The first
 * submit calls init, which loads login properties from the classpath, starts the service with this
 * client's application context and logs in. Later calls reuse the instance. If start fails, the
 * field is reset to null, so the next submit runs init again.
 */
package com.renlario.ws.repository;

import com.renlario.arit.client.AritServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RepositorySubmissionClient{

	
	private   AritServices aritServices = null;
	private  String applicationContext;

	/**
	 * With this constructor, applicationContext stays null until setApplicationContext is called,
	 * and init passes that value to start.
	 */
	public RepositorySubmissionClient() {

	}

	public RepositorySubmissionClient(String applicationContext) {	
		this.applicationContext = applicationContext;	
	}

	
	private  boolean init() throws IOException  {
		Properties login = new Properties();
		// Properties.load throws on a null stream, so a missing resource fails here, before the
		// service starts.
		try (InputStream in = RepositorySubmissionClient.class.getResourceAsStream("/repositorySubmissionClient.properties")) {
			login.load(in);
		}
		aritServices = AritServices.getInstance();
		boolean started = aritServices.start(applicationContext);
		aritServices.login(login.getProperty("login.username"), login.getProperty("login.password"));
		if (!started)
			aritServices = null;
		return started;
	}

	
	/**
	 * This runs init only while aritServices is null. If start reports failure, it throws instead
	 * of sending.
	 */
	public String submit(String msgout, String cdaDocument) throws Exception   {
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
		return applicationContext;
	}


	public void setApplicationContext(String applicationContext) {
		this.applicationContext = applicationContext;
	}

	

}
