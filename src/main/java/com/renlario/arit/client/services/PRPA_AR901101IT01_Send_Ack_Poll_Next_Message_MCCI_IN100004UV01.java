/*
 * Reuses the parent's polling send unchanged; that inherited send uses the parent's log field, not
 * this one.
 */
package com.renlario.arit.client.services;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PRPA_AR901101IT01_Send_Ack_Poll_Next_Message_MCCI_IN100004UV01  extends PRPA_AR901101IT01_Poll_Message_MCCI_IN100001UV01{

	protected Log log = LogFactory.getLog(super.getClass());
	
}
