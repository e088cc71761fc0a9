package com.renlario.ws.repository;

import com.renlario.arit.client.AritServices;

public class StaticRepositorySubmissionClient{

	private static AritServices aritServices = null;
	private static String aritApplicationContext;

	private static boolean init()  {
		aritServices = AritServices.getInstance();
		boolean started = aritServices.start(aritApplicationContext);
		aritServices.login("user1", "user1");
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

	public void setApplicationContext(String applicationContext) {
		this.aritApplicationContext = applicationContext;
	}

	

}
