/*
 * Overrides the envelope step of LHAquery by wrapping the inherited msgout text in a SendMessageA
 * JAXB object with in0 fixed to "SAASN" and in1 to "MMG". The object is marshalled to XML, that
 * XML is parsed back into Axiom, and its root element is put into the body of the envelope from
 * createEnvelope. The request's shape therefore comes entirely from the JAXB class and the shared
 * jaxbContext, while the message text travels as the in2 value.
 */
package com.renlario.arit.client.services;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMNode;
import org.apache.axiom.om.impl.llom.OMDocumentImpl;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axis2.util.XMLUtils;
import org.xml.sax.SAXException;

import wgs.cd.axis.service.serveras.SendMessageA;

public class LHAQuerySAASN extends LHAquery
{	
	@Override
	protected SOAPEnvelope getEnvelope() throws XMLStreamException,	XPathExpressionException, SAXException, IOException, ParserConfigurationException 
	{
		log.debug("creating envelope...");
		
		SendMessageA sendMessageA = new SendMessageA();
		org.xmlsoap.schemas.soap.encoding.String in0 = new org.xmlsoap.schemas.soap.encoding.String();
		in0.setValue("SAASN");				
		sendMessageA.setIn0(in0);
		
		org.xmlsoap.schemas.soap.encoding.String in1 = new org.xmlsoap.schemas.soap.encoding.String();
		in1.setValue("MMG");
		sendMessageA.setIn1(in1);
		
		org.xmlsoap.schemas.soap.encoding.String in2 = new org.xmlsoap.schemas.soap.encoding.String();
		in2.setValue(msgout);
		sendMessageA.setIn2(in2);
		
		Marshaller marshaller = null;
		try 
		{
			marshaller = jaxbContext.createMarshaller();
		} catch (JAXBException e) 
		{
			e.printStackTrace();
		}			    
		
		StringWriter sw = new StringWriter();
		
		// A marshalling failure is only printed, and the method goes on with whatever was written
		// to sw.
		try 
		{
			marshaller.marshal(sendMessageA, sw);
		} catch (JAXBException e) 
		{
			e.printStackTrace();
		}
		log.info("hl7Imput: " 
	    		+ sw.toString());
		ByteArrayInputStream reader = null;
		// The marshalled text is re-encoded as UTF-8 and parsed back into an Axiom node, matching
		// the charset set on the document below.
		reader = new ByteArrayInputStream(sw.toString().getBytes("UTF-8"));
		
		OMNode requestBodyOMElement = XMLUtils.toOM(reader);
		SOAPEnvelope requestEnvelope =  createEnvelope();
			
		SOAPBody requestBody = requestEnvelope.getBody();
		// The parsed node is attached to a document with UTF-8 charset, and buildNext advances its
		// parser one step; the document's root element is what gets added to the body.
		OMDocumentImpl omdoc = new OMDocumentImpl(OMAbstractFactory.getOMFactory());
		omdoc.setCharsetEncoding("UTF-8");
		omdoc.addChild(requestBodyOMElement);
		omdoc.buildNext();
		
		requestBody.addChild(omdoc.getOMDocumentElement());		
		
		
		// build() completes the tree before the envelope is returned.
		requestEnvelope.build();
		log.debug("OK");
		return requestEnvelope;
	}
}
