package com.fensavan.services.repository;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="document" type="{http://repository.services.fensavan.com}document" nillable="true"/>
 *         &lt;element name="newDocument" type="{http://repository.services.fensavan.com}document" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "document",
        "newDocument"
})
@XmlRootElement(name = "replace")
public class Replace {

    // propOrder puts document before newDocument on the wire, whatever order the fields are
    // declared in. The names listed in propOrder must match these field names exactly, or the
    // context fails to build.
    @XmlElement(required = true, nillable = true)
    protected Document document;
    // newDocument is required and nillable, so leaving it null writes a nil element rather than
    // dropping it. Its element name is taken from the field name.
    @XmlElement(required = true, nillable = true)
    protected Document newDocument;

    /**
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     {@link Document }
     *     
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     {@link Document }
     *     
     */
    public void setDocument(Document value) {
        this.document = value;
    }

    /**
     * Gets the value of the newDocument property.
     * 
     * @return
     *     possible object is
     *     {@link Document }
     *     
     */
    public Document getNewDocument() {
        return newDocument;
    }

    /**
     * Sets the value of the newDocument property.
     * 
     * @param value
     *     allowed object is
     *     {@link Document }
     *     
     */
    public void setNewDocument(Document value) {
        this.newDocument = value;
    }

}
