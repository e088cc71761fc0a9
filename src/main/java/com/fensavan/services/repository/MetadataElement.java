package com.fensavan.services.repository;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MetadataElement complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MetadataElement">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="key" type="{http://repository.services.fensavan.com}MetadataKey" minOccurs="0"/>
 *         &lt;element name="value" type="{http://repository.services.fensavan.com}MetadataValue" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadataElement", propOrder = {
    "key",
    "value"
})
public class MetadataElement {

    // key and value are optional and wrapped separately, so an element may carry a key without a
    // value or the reverse. Nothing here enforces pairing or unique keys.
    @XmlElementRef(name = "key", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<MetadataKey> key;
    // This element has the same local name and namespace as the nested MetadataValue.value, so the
    // wrapper's name alone does not show which level it belongs to.
    @XmlElementRef(name = "value", namespace = "http://repository.services.fensavan.com", type = JAXBElement.class)
    protected JAXBElement<MetadataValue> value;

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link MetadataKey }{@code >}
     *     
     */
    public JAXBElement<MetadataKey> getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link MetadataKey }{@code >}
     *     
     */
    public void setKey(JAXBElement<MetadataKey> value) {
        this.key = ((JAXBElement<MetadataKey> ) value);
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link MetadataValue }{@code >}
     *     
     */
    public JAXBElement<MetadataValue> getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link MetadataValue }{@code >}
     *     
     */
    public void setValue(JAXBElement<MetadataValue> value) {
        // The parameter and the field share the name value. The this qualifier is what makes the
        // assignment reach the field.
        this.value = ((JAXBElement<MetadataValue> ) value);
    }

}
