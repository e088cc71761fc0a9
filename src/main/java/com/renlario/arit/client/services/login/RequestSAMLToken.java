package com.renlario.arit.client.services.login;

import com.renlario.arit.client.AritServices;
import com.renlario.arit.client.services.AbstractOmService;
import com.renlario.arit.client.util.CredentialProvider;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.neethi.Policy;
import org.apache.rahas.RahasConstants;
import org.apache.rahas.Token;
import org.apache.rahas.TokenStorage;
import org.apache.rahas.TrustUtil;
import org.apache.rahas.client.STSClient;

/**
 * Login presso il servizio di autenticazione (STS, WS-Trust): chiede un token SAML all'indirizzo
 * getUri().getHost() + toEpr, lo mette nel token storage del ConfigurationContext e passa il contesto
 * ad AritServices, dal quale i servizi leggono il token storage. Utente e password di
 * CredentialProvider vanno all'STS come UsernameToken (policy svcPolicyPath); le sottoclassi mandano
 * invece un certificato.
 */
public class RequestSAMLToken extends AbstractOmService {

	/**
	 * Runs the login. The context only reaches AritServices after the token is in its storage, so
	 * the services that read the storage find the token there.
	 */
	public Token send() throws Exception {
		ConfigurationContext ctx = getConfigurationContext(repo);
		// Axis2 1.6 tiene due connessioni per contesto e non tutti i servizi che lo condividono le restituiscono: una sola, riusata
		ctx.setProperty(HTTPConstants.MULTITHREAD_HTTP_CONNECTION_MANAGER, new SimpleHttpConnectionManager());
		// The STS call comes before anything is stored. If it fails, nothing is added and
		// AritServices keeps its previous context.
		Token token = getToken(ctx);
		TokenStorage storage = TrustUtil.getTokenStore(ctx);
		// A token with an id already in the storage replaces the stored one, so logging in again
		// is not refused as a duplicate.
		if (storage.getToken(token.getId()) == null)
			storage.add(token);
		else
			storage.update(token);
		AritServices.getInstance().setConfigContext(ctx);
		return token;
	}

	/**
	 * Asks the STS at getUri().getHost() + getToEpr() for a token, using the WS-Trust 2005/02
	 * version.
	 */
	protected Token getToken(ConfigurationContext ctx) throws Exception {
		STSClient stsClient = new STSClient(ctx);
		stsClient.setAction(getServiceName());
		stsClient.setVersion(RahasConstants.VERSION_05_02);
		Options options = new Options();
		// timeout is in milliseconds. A value that is not a number throws NumberFormatException
		// before any request is sent.
		options.setTimeOutInMilliSeconds(Long.parseLong(timeout));
		Policy issuerPolicy = null;
		// User and password are only sent when a service policy is configured. Without one, the
		// request carries no credentials and no issuer policy.
		if (svcPolicy != null && svcPolicy.length() > 0) {
			options.setUserName(CredentialProvider.getInstance().getUser());
			options.setPassword(CredentialProvider.getInstance().getPassword());
			issuerPolicy = loadPolicy(svcPolicy);
		}
		stsClient.setOptions(options);
		// Subclasses add their own elements to the request here. With null, the STS client's own
		// template is kept.
		OMElement rstTemplate = getRstTemplate();
		if (rstTemplate != null)
			stsClient.setRstTemplate(rstTemplate);
		try {
			// Any failure is turned into an exception that carries the message of the first
			// AxisFault in its cause chain. The original failure is kept as the cause.
			return stsClient.requestSecurityToken(null, getUri().getHost() + getToEpr(), issuerPolicy, null);
		} catch (Exception ex) {
			// il testo del fault dell'STS, che AritServices.loginExtended traduce nei suoi codici
			for (Throwable cause = ex; cause != null; cause = cause.getCause())
				if (cause instanceof AxisFault)
					throw new Exception(cause.getMessage(), ex);
			// With no AxisFault anywhere in the chain, the exception is rethrown unchanged.
			throw ex;
		}
	}

	/** Gli elementi da aggiungere alla richiesta (RST): nessuno per il login con utente e password. */
	protected OMElement getRstTemplate() throws Exception {
		return null;
	}

	/**
	 * Login only goes through send(). The message-based operations of the service always throw.
	 */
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
