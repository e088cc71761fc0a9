/*
 * JAXB type naming the acknowledged message through its id child. getId is null when that child is
 * absent.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCIMT000200UV01TargetMessage")
public class MCCIMT000200UV01TargetMessage {

    protected II id;

    public II getId() {
        return id;
    }

}
