/*
 * Prints the command-line arguments, forwards them unchanged to Axis2's WSDL2Java generator, and
 * prints any exception's stack trace.
 */
import java.util.Arrays;

import org.apache.axis2.wsdl.WSDL2Java;

public class TestWsdl2Java {
	public  TestWsdl2Java(String[] args) throws Exception{
		WSDL2Java.main(args);
	}
	public static void main(String[] args) {
		try {
			System.out.println(Arrays.asList(args));
			new TestWsdl2Java(args);
		} catch(Exception e) {
			e.printStackTrace();
		}			
	}

}
