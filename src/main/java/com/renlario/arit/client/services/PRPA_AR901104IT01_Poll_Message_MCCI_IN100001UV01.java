/*
 * Reuses the parent polling client unchanged under this service's name.
 */
package com.renlario.arit.client.services;

public class PRPA_AR901104IT01_Poll_Message_MCCI_IN100001UV01 extends PRPA_AR901101IT01_Poll_Message_MCCI_IN100001UV01{

}
