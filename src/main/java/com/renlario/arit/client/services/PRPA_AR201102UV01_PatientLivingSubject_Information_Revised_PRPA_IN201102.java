/*
 * Adds nothing to QUPA_AR201101_Query_QUPA_IN201203 and is used under this service's name.
 */
package com.renlario.arit.client.services;

public class PRPA_AR201102UV01_PatientLivingSubject_Information_Revised_PRPA_IN201102 extends QUPA_AR201101_Query_QUPA_IN201203 {

}
