/*
 * JAXB type soapenc:string whose whole text content maps to value. The class hides
 * java.lang.String, so that type has to be written fully qualified inside this file.
 */
package org.xmlsoap.schemas.soap.encoding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for soapenc:string (text content only).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "string", propOrder = {
    "value"
})
public class String {

    // Because this field is @XmlValue, only the text is bound; no attributes or child elements
    // are.
    @XmlValue
    protected java.lang.String value;

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }

}
