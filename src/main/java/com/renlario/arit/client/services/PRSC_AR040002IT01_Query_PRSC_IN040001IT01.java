/*
 * Adds nothing to QueryRicercaPaziente; all behaviour is inherited under a separate class name.
 */
package com.renlario.arit.client.services;

public class PRSC_AR040002IT01_Query_PRSC_IN040001IT01 extends QueryRicercaPaziente {
}
