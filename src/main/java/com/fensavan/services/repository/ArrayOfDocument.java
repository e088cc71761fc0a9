/*
 * JAXB binding for a sequence of Document elements. Each element becomes one list entry, and
 * because the element is nillable a nil Document becomes a null entry.
 */
package com.fensavan.services.repository;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfDocument", propOrder = {
    "document"
})
public class ArrayOfDocument {

    @XmlElement(name = "Document", nillable = true)
    protected List<Document> document;

    // Creates the list on first call, so the result is never null. Callers add to this live list
    // directly, because there is no setter.
    public List<Document> getDocument() {
        if (document == null) {
            document = new ArrayList<Document>();
        }
        return this.document;
    }

}
