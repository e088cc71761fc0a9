package com.fensavan.services.repository;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List wrapper type: the entries are marshalled as repeated MetadataElement children, in list
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfMetadataElement", propOrder = {
    "metadataElement"
})
public class ArrayOfMetadataElement {

    // The element name is capitalised, unlike the field. nillable means null list entries are
    // written as nil elements rather than dropped.
    @XmlElement(name = "MetadataElement", nillable = true)
    protected List<MetadataElement> metadataElement;

    /**
     * Gets the value of the metadataElement property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the metadataElement property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMetadataElement().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MetadataElement }
     * 
     * 
     */
    public List<MetadataElement> getMetadataElement() {
        // Created lazily so callers never get null. A list that is never filled marshals as no
        // children at all.
        if (metadataElement == null) {
            metadataElement = new ArrayList<MetadataElement>();
        }
        return this.metadataElement;
    }

}
