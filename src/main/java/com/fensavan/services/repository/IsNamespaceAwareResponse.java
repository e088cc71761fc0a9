/*
 * JAXB root element isNamespaceAwareResponse that carries a single boolean in an element named
 * out, exposed through isOut and setOut.
 */
package com.fensavan.services.repository;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "out"
})
@XmlRootElement(name = "isNamespaceAwareResponse")
public class IsNamespaceAwareResponse {

    // This is a primitive, so the value is false until it is set or unmarshalled.
    protected boolean out;

    /**
     * Recupera il valore della proprietà out.
     * 
     */
    public boolean isOut() {
        return out;
    }

    /**
     * Imposta il valore della proprietà out.
     * 
     */
    public void setOut(boolean value) {
        this.out = value;
    }

}
