/*
 * Holds the one Axis2 configuration context shared by every service subclass.
 */
package com.renlario.arit.client.services;

import org.apache.axis2.context.ConfigurationContext;

public abstract class AbstractServiceGeneric implements GenericService{
	
	protected static ConfigurationContext configContext;
	
}
