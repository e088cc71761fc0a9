package com.renlario;

import com.brarefen.TestXCA;
import com.renlario.arit.client.AritServices;

/**
 * Base degli scenari: avvia AritServices con conf/applicationContext.xml
 * (o con il file indicato dalla proprieta' di sistema appctx).
 */
public abstract class TestAg extends TestXCA 
{
	public TestAg(){}

	public TestAg(String name) {
		super(name);
	}

	protected void setUp() throws Exception 
	{
		aritServices = AritServices.getInstance();
		curDir = System.getProperty("user.dir");
		String config = System.getProperty("appctx");
		if (config == null || config.trim().length() == 0)
			config = "applicationContext.xml";
		boolean ok = aritServices.start("file:///" + curDir + "/conf/" + config);
		if(! ok) throw new Exception("Cannot start arit services!!!");
	}
}
