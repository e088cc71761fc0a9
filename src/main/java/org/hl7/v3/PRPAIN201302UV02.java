/*
 * Root element PRPA_IN201302UV02, binding only the message id as an II. getId returns null when
 * the id element is missing.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRPAIN201302UV02")
@XmlRootElement(name = "PRPA_IN201302UV02")
public class PRPAIN201302UV02 {

    protected II id;

    public II getId() {
        return id;
    }

}
