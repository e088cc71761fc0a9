package com.renlario.arit.client.services.login;

import com.renlario.arit.client.AritServices;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.rahas.Token;

/**
 * Login con un'asserzione gia' ottenuta (AritServices.injectAssertion): il token che AritServices
 * tiene va nel token storage come per gli altri login.
 */
public class RequestFakeToken extends RequestSAMLToken {

	protected Token getToken(ConfigurationContext ctx) {
		return AritServices.getInstance().getSaml();
	}
}
