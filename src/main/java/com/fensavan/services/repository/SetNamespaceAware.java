/*
 * JAXB root element setNamespaceAware wrapping a single boolean flag.
 */
package com.fensavan.services.repository;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "namespaceAware"
})
@XmlRootElement(name = "setNamespaceAware")
public class SetNamespaceAware {

    // A primitive, so it stays false when the element is absent, and it is always marshalled.
    protected boolean namespaceAware;

    public boolean isNamespaceAware() {
        return namespaceAware;
    }

    public void setNamespaceAware(boolean value) {
        this.namespaceAware = value;
    }

}
