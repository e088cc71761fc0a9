/*
 * JAXB binding for an HL7 v3 INT whose only mapped data is the integer "value" attribute, read
 * through getValue.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "INT")
public class INT {

    @XmlAttribute(name = "value")
    protected java.math.BigInteger value;

    public java.math.BigInteger getValue() {
        return value;
    }

}
