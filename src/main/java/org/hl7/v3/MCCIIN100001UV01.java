/*
 * Root element MCCI_IN100001UV01, binding only its id child as an II. getId is null when the id is
 * missing.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCIIN100001UV01")
@XmlRootElement(name = "MCCI_IN100001UV01")
public class MCCIIN100001UV01 {

    protected II id;

    public II getId() {
        return id;
    }

}
