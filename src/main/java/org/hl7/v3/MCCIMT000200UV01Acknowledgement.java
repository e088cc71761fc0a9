/*
 * JAXB type for one acknowledgement: a typeCode and the targetMessage it refers to.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCIMT000200UV01Acknowledgement")
public class MCCIMT000200UV01Acknowledgement {

    /**
     * Each getter returns null when its element is missing from the message.
     */
    protected CS typeCode;
    protected MCCIMT000200UV01TargetMessage targetMessage;

    public CS getTypeCode() {
        return typeCode;
    }

    public MCCIMT000200UV01TargetMessage getTargetMessage() {
        return targetMessage;
    }

}
