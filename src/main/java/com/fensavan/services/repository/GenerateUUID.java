package com.fensavan.services.repository;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "workspace"
})
@XmlRootElement(name = "generateUUID")
public class GenerateUUID {

    // Always sent. A null workspace goes out as a nil element rather than being omitted.
    @XmlElement(required = true, nillable = true)
    protected String workspace;

    /**
     * Recupera il valore della proprietà workspace.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspace() {
        return workspace;
    }

    /**
     * Imposta il valore della proprietà workspace.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspace(String value) {
        this.workspace = value;
    }

}
