/*
 * Defines an AxisFault subtype that adds no fields or logic. Each constructor hands its arguments
 * unchanged to the AxisFault constructor with the same parameter list. Instances behave exactly
 * like AxisFault, while callers can catch FaultError separately from other Axis2 faults.
 */
package com.renlario.arit.ws;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPFault;
import org.apache.axiom.soap.SOAPFaultCode;
import org.apache.axiom.soap.SOAPFaultDetail;
import org.apache.axiom.soap.SOAPFaultNode;
import org.apache.axiom.soap.SOAPFaultReason;
import org.apache.axiom.soap.SOAPFaultRole;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;

/**
 * Custom <code>Exception</code> class which represents an Apache Axis2 <code>AxisFault</code>.
 */
public class FaultError extends AxisFault
{
	/**
	 * Message-only form; the fault code and other parts are left for AxisFault to decide.
	 */
	public FaultError(String message)
	{
		super(message);
	}

	public FaultError(QName faultCode, String faultReason, Throwable cause)
	{
		super(faultCode, faultReason, cause);
	}

	/**
	 * Builds from plain values: a qualified fault code, reason text, node and role strings, and a
	 * detail element.
	 */
	public FaultError(QName faultCode, String faultReason, String faultNode, String faultRole, OMElement faultDetail)
	{
		super(faultCode, faultReason, faultNode, faultRole, faultDetail);
	}

	/**
	 * Takes Axiom SOAP fault parts that are already built, instead of strings.
	 */
	public FaultError(SOAPFaultCode soapFaultCode, SOAPFaultReason soapFaultReason, SOAPFaultNode soapFaultNode, SOAPFaultRole soapFaultRole, SOAPFaultDetail soapFaultDetail)
	{
		super(soapFaultCode, soapFaultReason, soapFaultNode, soapFaultRole, soapFaultDetail);
	}

	public FaultError(SOAPFault fault)
	{
		super(fault);
	}

	/**
	 * Passes the fault together with its message context on to AxisFault.
	 */
	public FaultError(SOAPFault fault, MessageContext faultCtx)
	{
		super(fault, faultCtx);
	}

	/**
	 * Package-private, unlike the other constructors, so only classes in this package can wrap a
	 * bare cause.
	 */
	FaultError(Throwable cause)
	{
		super(cause);
	}

	/**
	 * In this form the fault code is a plain string rather than a QName.
	 */
	public FaultError(String messageText, String faultCode)
	{
		super(messageText, faultCode);
	}

	public FaultError(String messageText, QName faultCode)
	{
		super(messageText, faultCode);
	}

	public FaultError(String message, Throwable cause)
	{
		super(message, cause);
	}

	public FaultError(String messageText, QName faultCode, Throwable cause)
	{
		super(messageText, faultCode, cause);
	}

	public FaultError(String message, MessageContext faultMessageContext, Throwable cause)
	{
		super(message, faultMessageContext, cause);
	}

	public FaultError(String messageText, String faultCode, Throwable cause)
	{
		super(messageText, faultCode, cause);
	}

	public FaultError(String message, MessageContext faultMessageContext)
	{
		super(message, faultMessageContext);
	}
}
