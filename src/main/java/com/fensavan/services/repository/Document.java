package com.fensavan.services.repository;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for Document complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Document">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="content" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="contentType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="documentContent" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="documentLocalID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="documentLocalIDNamespace" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="documentType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="documentUUID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="insertDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="modifyDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = {
    "content",
    "contentType",
    "documentContent",
    "documentLocalID",
    "documentLocalIDNamespace",
    "documentType",
    "documentUUID",
    "insertDate",
    "modifyDate"
})
public class Document {

    // Every field is a JAXBElement reference so three states stay distinct: null means the element
    // was absent, a wrapper whose isNil() is true means it was sent as nil, and otherwise it
    // carries a value. The wrapper's own name is what gets written, so a value set here should be
    // named content in the namespace above. The other fields follow the same rule with their own
    // names.
    @XmlElementRef(name = "content", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<byte[]> content;
    @XmlElementRef(name = "contentType", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<String> contentType;
    @XmlElementRef(name = "documentContent", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<String> documentContent;
    @XmlElementRef(name = "documentLocalID", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<String> documentLocalID;
    @XmlElementRef(name = "documentLocalIDNamespace", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<String> documentLocalIDNamespace;
    @XmlElementRef(name = "documentType", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<String> documentType;
    @XmlElementRef(name = "documentUUID", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<String> documentUUID;
    // Dates keep the xs:dateTime form, including any timezone offset, instead of being turned into
    // a local Date.
    @XmlElementRef(name = "insertDate", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<XMLGregorianCalendar> insertDate;
    @XmlElementRef(name = "modifyDate", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<XMLGregorianCalendar> modifyDate;

    /**
     * Gets the value of the content property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public JAXBElement<byte[]> getContent() {
        // Returns null when content was absent. Callers must check for null and for isNil() before
        // reading getValue(), which holds the decoded bytes of the base64Binary element.
        return content;
    }

    /**
     * Sets the value of the content property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public void setContent(JAXBElement<byte[]> value) {
        // The cast changes nothing. The caller's wrapper is stored as it is, so later changes to
        // it or to its byte array show up here. Passing null drops the element from the output.
        this.content = ((JAXBElement<byte[]> ) value);
    }

    /**
     * Gets the value of the contentType property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getContentType() {
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setContentType(JAXBElement<String> value) {
        this.contentType = ((JAXBElement<String> ) value);
    }

    /**
     * Gets the value of the documentContent property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getDocumentContent() {
        return documentContent;
    }

    /**
     * Sets the value of the documentContent property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setDocumentContent(JAXBElement<String> value) {
        this.documentContent = ((JAXBElement<String> ) value);
    }

    /**
     * Gets the value of the documentLocalID property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getDocumentLocalID() {
        return documentLocalID;
    }

    /**
     * Sets the value of the documentLocalID property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setDocumentLocalID(JAXBElement<String> value) {
        this.documentLocalID = ((JAXBElement<String> ) value);
    }

    /**
     * Gets the value of the documentLocalIDNamespace property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getDocumentLocalIDNamespace() {
        return documentLocalIDNamespace;
    }

    /**
     * Sets the value of the documentLocalIDNamespace property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setDocumentLocalIDNamespace(JAXBElement<String> value) {
        this.documentLocalIDNamespace = ((JAXBElement<String> ) value);
    }

    /**
     * Gets the value of the documentType property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getDocumentType() {
        return documentType;
    }

    /**
     * Sets the value of the documentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setDocumentType(JAXBElement<String> value) {
        this.documentType = ((JAXBElement<String> ) value);
    }

    /**
     * Gets the value of the documentUUID property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getDocumentUUID() {
        return documentUUID;
    }

    /**
     * Sets the value of the documentUUID property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setDocumentUUID(JAXBElement<String> value) {
        this.documentUUID = ((JAXBElement<String> ) value);
    }

    /**
     * Gets the value of the insertDate property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public JAXBElement<XMLGregorianCalendar> getInsertDate() {
        // insertDate and modifyDate are set independently. Nothing here orders them or checks one
        // against the other.
        return insertDate;
    }

    /**
     * Sets the value of the insertDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public void setInsertDate(JAXBElement<XMLGregorianCalendar> value) {
        this.insertDate = ((JAXBElement<XMLGregorianCalendar> ) value);
    }

    /**
     * Gets the value of the modifyDate property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public JAXBElement<XMLGregorianCalendar> getModifyDate() {
        return modifyDate;
    }

    /**
     * Sets the value of the modifyDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public void setModifyDate(JAXBElement<XMLGregorianCalendar> value) {
        this.modifyDate = ((JAXBElement<XMLGregorianCalendar> ) value);
    }

}
