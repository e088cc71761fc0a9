package com.renlario.arit.client.services.login;

import com.renlario.arit.client.services.AbstractOmService;

import org.apache.rahas.Token;

public class RequestSAMLToken extends AbstractOmService {

	public Token send() throws Exception {
		throw new UnsupportedOperationException("login non ancora disponibile");
	}

	public String execService(String msgout, String cdaDocument) throws Exception {
		throw new UnsupportedOperationException();
	}

	public String send(String msgout, String cdaDocument) throws Exception {
		throw new UnsupportedOperationException();
	}

	public String send(String msgout, byte[] cdaDocument) throws Exception {
		throw new UnsupportedOperationException();
	}

	public String send(String msgout) throws Exception {
		throw new UnsupportedOperationException();
	}
}
