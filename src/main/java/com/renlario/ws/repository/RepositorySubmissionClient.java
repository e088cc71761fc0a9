package com.renlario.ws.repository;

import com.renlario.arit.client.AritServices;

public class RepositorySubmissionClient{

	
	private   AritServices aritServices = null;
	private  String applicationContext;

	public RepositorySubmissionClient() {

	}

	public RepositorySubmissionClient(String applicationContext) {	
		this.applicationContext = applicationContext;	
	}

	
	private  boolean init()  {
		aritServices = AritServices.getInstance();
		boolean started = aritServices.start(applicationContext);
		aritServices.login("user1", "user1");
		return started;
	}

	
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
