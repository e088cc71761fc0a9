/*
 * JAXB type for one acknowledgement detail, holding only its code element as a CE. getCode is null
 * when that element is absent.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCIMT000300UV01AcknowledgementDetail")
public class MCCIMT000300UV01AcknowledgementDetail {

    protected CE code;

    public CE getCode() {
        return code;
    }

}
