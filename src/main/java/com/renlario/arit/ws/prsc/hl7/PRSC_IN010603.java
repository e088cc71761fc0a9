/*
 * Declares an AxisFault subclass that adds nothing to its parent. Each constructor passes its
 * arguments through unchanged to the AxisFault constructor with the same parameter list. This
 * gives callers a distinct type to throw and catch while every fault detail stays handled by
 * AxisFault.
 */
package com.renlario.arit.ws.prsc.hl7;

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
public class PRSC_IN010603 extends AxisFault
{
	public PRSC_IN010603(String message)
	{
		super(message);
	}

	/**
	 * The QName fault code comes first, followed by the reason text and the cause.
	 */
	public PRSC_IN010603(QName faultCode, String faultReason, Throwable cause)
	{
		super(faultCode, faultReason, cause);
	}

	public PRSC_IN010603(QName faultCode, String faultReason, String faultNode, String faultRole, OMElement faultDetail)
	{
		super(faultCode, faultReason, faultNode, faultRole, faultDetail);
	}

	/**
	 * Builds from ready-made Axiom SOAP fault parts rather than from plain strings.
	 */
	public PRSC_IN010603(SOAPFaultCode soapFaultCode, SOAPFaultReason soapFaultReason, SOAPFaultNode soapFaultNode, SOAPFaultRole soapFaultRole, SOAPFaultDetail soapFaultDetail)
	{
		super(soapFaultCode, soapFaultReason, soapFaultNode, soapFaultRole, soapFaultDetail);
	}

	public PRSC_IN010603(SOAPFault fault)
	{
		super(fault);
	}

	/**
	 * Hands over the SOAPFault together with the message context it belongs to.
	 */
	public PRSC_IN010603(SOAPFault fault, MessageContext faultCtx)
	{
		super(fault, faultCtx);
	}

	/**
	 * Protected access limits creation from a bare cause to subclasses and to classes in this
	 * package.
	 */
	protected PRSC_IN010603(Throwable cause)
	{
		super(cause);
	}

	/**
	 * Here the fault code is a string; the next constructor takes it as a QName.
	 */
	public PRSC_IN010603(String messageText, String faultCode)
	{
		super(messageText, faultCode);
	}

	public PRSC_IN010603(String messageText, QName faultCode)
	{
		super(messageText, faultCode);
	}

	public PRSC_IN010603(String message, Throwable cause)
	{
		super(message, cause);
	}

	public PRSC_IN010603(String messageText, QName faultCode, Throwable cause)
	{
		super(messageText, faultCode, cause);
	}

	/**
	 * Keeps the message context alongside the message text and the cause.
	 */
	public PRSC_IN010603(String message, MessageContext faultMessageContext, Throwable cause)
	{
		super(message, faultMessageContext, cause);
	}

	public PRSC_IN010603(String messageText, String faultCode, Throwable cause)
	{
		super(messageText, faultCode, cause);
	}

	public PRSC_IN010603(String message, MessageContext faultMessageContext)
	{
		super(message, faultMessageContext);
	}
}
