/*
 * Supplies the Spring context file location to the JUnit tests that extend it, and also builds the
 * JAXB context for the org.hl7.v3 classes that subclasses use for unmarshalling.
 */
package com.renlario.arit.client.test;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.test.AbstractDependencyInjectionSpringContextTests;

public class TestMac2  extends AbstractDependencyInjectionSpringContextTests{

	public static String PATH_INPUT = "./filetest/input/";
	public static String PATH_OUTPUT = "./filetest/output/";
	
	private static final Log log = LogFactory.getLog(TestMac2.class);

	public JAXBContext jaxbContext = null;

	protected String[] getConfigLocations() {
		if (jaxbContext == null) {
			try {
				// If this fails the error is logged and jaxbContext stays null, and the next call
				// to this method tries again.
				jaxbContext = JAXBContext.newInstance("org.hl7.v3");
			} catch (JAXBException e) {
				log.error("Could not create JAXB context: ", e);
				jaxbContext = null;
			}
		}
		String config = System.getProperty("appctx");
		String curDir = System.getProperty("user.dir");
		if (config==null || config.trim().length()==0){
			config="applicationContext.xml";
		}
		// With appctx unset and user.dir /work, this returns
		// file:/work/conf/applicationContext.xml.
		return new String[] { new StringBuilder("file:").append(curDir).append("/conf/").append(config).toString() };
	}	
	
}
