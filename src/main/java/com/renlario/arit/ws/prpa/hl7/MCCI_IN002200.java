/*
 * Defines an AxisFault subclass that has no state or behaviour of its own. Every constructor
 * forwards its arguments as they are to the AxisFault constructor with the matching parameter
 * list. Throwing it therefore acts like throwing AxisFault, but callers can catch this type on its
 * own.
 */
package com.renlario.arit.ws.prpa.hl7;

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
public class MCCI_IN002200 extends AxisFault
{
	public MCCI_IN002200(String message)
	{
		super(message);
	}

	/**
	 * Takes the fault code first as a QName, then the reason text and the underlying cause.
	 */
	public MCCI_IN002200(QName faultCode, String faultReason, Throwable cause)
	{
		super(faultCode, faultReason, cause);
	}

	public MCCI_IN002200(QName faultCode, String faultReason, String faultNode, String faultRole, OMElement faultDetail)
	{
		super(faultCode, faultReason, faultNode, faultRole, faultDetail);
	}

	/**
	 * Accepts Axiom SOAP fault elements that are already built, instead of strings.
	 */
	public MCCI_IN002200(SOAPFaultCode soapFaultCode, SOAPFaultReason soapFaultReason, SOAPFaultNode soapFaultNode, SOAPFaultRole soapFaultRole, SOAPFaultDetail soapFaultDetail)
	{
		super(soapFaultCode, soapFaultReason, soapFaultNode, soapFaultRole, soapFaultDetail);
	}

	/**
	 * Wraps a whole SOAPFault object and passes it straight to AxisFault.
	 */
	public MCCI_IN002200(SOAPFault fault)
	{
		super(fault);
	}

	public MCCI_IN002200(SOAPFault fault, MessageContext faultCtx)
	{
		super(fault, faultCtx);
	}

	/**
	 * Protected, so only subclasses and classes in this package can create one from a cause alone.
	 */
	protected MCCI_IN002200(Throwable cause)
	{
		super(cause);
	}

	/**
	 * The fault code is given as a plain string here; a QName overload follows.
	 */
	public MCCI_IN002200(String messageText, String faultCode)
	{
		super(messageText, faultCode);
	}

	public MCCI_IN002200(String messageText, QName faultCode)
	{
		super(messageText, faultCode);
	}

	public MCCI_IN002200(String message, Throwable cause)
	{
		super(message, cause);
	}

	public MCCI_IN002200(String messageText, QName faultCode, Throwable cause)
	{
		super(messageText, faultCode, cause);
	}

	/**
	 * Carries the message context along with the message and the cause.
	 */
	public MCCI_IN002200(String message, MessageContext faultMessageContext, Throwable cause)
	{
		super(message, faultMessageContext, cause);
	}

	public MCCI_IN002200(String messageText, String faultCode, Throwable cause)
	{
		super(messageText, faultCode, cause);
	}

	public MCCI_IN002200(String message, MessageContext faultMessageContext)
	{
		super(message, faultMessageContext);
	}
}
