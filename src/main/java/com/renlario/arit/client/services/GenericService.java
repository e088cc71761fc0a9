/*
 * Operations a service client offers: the no-argument forms return a Token, and the others send a
 * message with an optional document as text or bytes and return the reply text.
 */
package com.renlario.arit.client.services;

import org.apache.axis2.AxisFault;
import org.apache.rahas.Token;

public interface GenericService {

	public Token execService() throws Exception, AxisFault;
	public Token send() throws Exception;
	public String execService(String msgout,String cdaDocument) throws Exception, AxisFault;
	public String send(String msgout,String cdaDocument) throws Exception;
	public String send(String msgout,byte[] cdaDocument) throws Exception;
	public String send(String msgout) throws Exception;

}
