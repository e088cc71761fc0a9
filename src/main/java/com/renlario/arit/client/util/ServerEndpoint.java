package com.renlario.arit.client.util;

/**
 * Indirizzo del server (protocollo://host:porta) a cui il servizio
 * aggiunge il proprio toEpr.
 */
public class ServerEndpoint
{
    public String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
