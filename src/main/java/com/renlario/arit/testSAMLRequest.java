/*
 * Starts the shared client with the default configuration, logs in by password alone, and prints
 * the stored token, which is null if that login failed.
 */
package com.renlario.arit;

import com.renlario.arit.client.AritServices;

/**
 * Main di prova.
 * 
 */
public class testSAMLRequest {
    
    private static AritServices aritServices = null;
   
    public static void main(String[] args) {
        new testSAMLRequest();
        aritServices = AritServices.getInstance();
        aritServices.start();
        aritServices.login("apache");
     
        System.out.println("Assertion---------------------------------------------->: \n\n" + aritServices.getSaml()); 
       
    }

}
