/*
 * JAXB type II holding an identifier taken from the extension attribute. getExtension returns null
 * when that attribute is absent.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "II")
public class II {

    @XmlAttribute(name = "extension")
    protected String extension;

    public String getExtension() {
        return extension;
    }

}
