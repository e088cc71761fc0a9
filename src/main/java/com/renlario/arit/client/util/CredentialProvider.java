/*
 * Keeps one shared user name and password in a lazily created instance. Callers get it with
 * getInstance, store values with the synchronized setters and read them back with the getters,
 * which return null until set.
 */
package com.renlario.arit.client.util;

public class CredentialProvider
{
    private String password = null;
    private String user = null;
    private static CredentialProvider credentialProvider = null;

    private CredentialProvider()
    {
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }


    public static CredentialProvider getInstance()
    {
        // Builds the instance on the first call; later calls return that same object.
        if(credentialProvider == null)
        {
            credentialProvider = new CredentialProvider();
        }
        return credentialProvider;
    }

    public synchronized void setPassword(String password)
    {
        this.password = password;
    }

    public synchronized void setUser(String user)
    {
        this.user = user;
    }

}
