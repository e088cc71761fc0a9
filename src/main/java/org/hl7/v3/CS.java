/*
 * JAXB type CS holding one coded value, read from the code XML attribute.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CS")
public class CS {

    /**
     * Null when the attribute is absent.
     */
    @XmlAttribute(name = "code")
    protected String code;

    public String getCode() {
        return code;
    }

}
