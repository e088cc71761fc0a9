/*
 * Holds a login choice and key store settings in public fields. getLoginType turns the names
 * USERTOKEN, SAMLWITHKEYSTORE, SAMLWITHSMARTCARD and DIRECT into the codes "1", "2", "3" and "-1".
 */
package com.renlario.arit.client.util;

public class LoginMethod
{
    public String loginType;//用户UserToken登陆还是SAML标志
    public String keyStorePath;//keystore的路径
    public String keyStoreTransport;
    public String keyStoreTransportPwd;
    public static final String USERTOKEN = "1";
    public static final String SAMLWITHKEYSTORE = "2";//Java KeyStore类型
    public static final String SAMLWITHSMARTCARD = "3";//智能卡类型
    public static final  String DIRECT = "-1";

    /**
     * Matching ignores case, so "samlWithKeyStore" yields "2". A null loginType throws
     * NullPointerException at the first comparison.
     */
    public String getLoginType() {
        if (loginType.equalsIgnoreCase("USERTOKEN")) {
            return USERTOKEN;
        }
        if (loginType.equalsIgnoreCase("SAMLWITHKEYSTORE")) {
            return SAMLWITHKEYSTORE;
        }
        if (loginType.equalsIgnoreCase("SAMLWITHSMARTCARD")) {
            return SAMLWITHSMARTCARD;
        }
        if (loginType.equalsIgnoreCase("DIRECT")) {
            return DIRECT;
        }
        // Any other text comes back unchanged, so a field already holding a code such as "3"
        // returns "3".
        return loginType;
    }

    public String getKeyStorePath() {
        return keyStorePath;
    }

    public String getKeyStoreTransportPwd() {
        return keyStoreTransportPwd;
    }

    public String getKeyStoreTransport() {
        return keyStoreTransport;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * The parameter name differs from the field, but it still sets keyStorePath.
     */
    public void setKeyStorePath(String ketyStorePath) {
        this.keyStorePath = ketyStorePath;
    }

    public void setKeyStoreTransportPwd(String keyStoreTransportPwd) {
        this.keyStoreTransportPwd = keyStoreTransportPwd;
    }

    public void setKeyStoreTransport(String keyStoreTransport) {
        this.keyStoreTransport = keyStoreTransport;
    }
}
