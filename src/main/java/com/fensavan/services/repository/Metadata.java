package com.fensavan.services.repository;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Metadata complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Metadata">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="metadataElement" type="{http://repository.services.fensavan.com}ArrayOfMetadataElement" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata", propOrder = {
    "metadataElement"
})
public class Metadata {

    // The wrapper keeps absent and nil apart: null means there was no metadataElement child, and a
    // nil wrapper means one was sent empty. The entries themselves sit in the list inside
    // ArrayOfMetadataElement.
    @XmlElementRef(name = "metadataElement", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<ArrayOfMetadataElement> metadataElement;

    /**
     * Gets the value of the metadataElement property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link ArrayOfMetadataElement }{@code >}
     *     
     */
    public JAXBElement<ArrayOfMetadataElement> getMetadataElement() {
        // May return null. Unwrap with getValue() only after checking isNil().
        return metadataElement;
    }

    /**
     * Sets the value of the metadataElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link ArrayOfMetadataElement }{@code >}
     *     
     */
    public void setMetadataElement(JAXBElement<ArrayOfMetadataElement> value) {
        this.metadataElement = ((JAXBElement<ArrayOfMetadataElement> ) value);
    }

}
