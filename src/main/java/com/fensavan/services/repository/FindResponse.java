package com.fensavan.services.repository;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "out"
})
@XmlRootElement(name = "findResponse")
public class FindResponse {

    // Always present in the response. A nil element unmarshals to null, so check out before using
    // it.
    @XmlElement(required = true, nillable = true)
    protected ArrayOfDocument out;

    /**
     * Recupera il valore della proprietà out.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfDocument }
     *     
     */
    public ArrayOfDocument getOut() {
        return out;
    }

    /**
     * Imposta il valore della proprietà out.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfDocument }
     *     
     */
    public void setOut(ArrayOfDocument value) {
        this.out = value;
    }

}
