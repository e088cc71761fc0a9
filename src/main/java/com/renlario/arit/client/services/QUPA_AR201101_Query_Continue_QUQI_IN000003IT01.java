/*
 * Reuses the send method of QUPA_AR201101_Query_QUPA_IN201203 unchanged, under a separate class
 * name.
 */
package com.renlario.arit.client.services;

public class QUPA_AR201101_Query_Continue_QUQI_IN000003IT01 extends QUPA_AR201101_Query_QUPA_IN201203 {
}
