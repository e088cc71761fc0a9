/*
 * JAXB type wrapping the queryAck of a PRPA_IN201306UV02 response. getQueryAck returns null when
 * that element is absent.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRPAIN201306UV02MFMIMT700711UV01ControlActProcess")
public class PRPAIN201306UV02MFMIMT700711UV01ControlActProcess {

    protected MFMIMT700711UV01QueryAck queryAck;

    public MFMIMT700711UV01QueryAck getQueryAck() {
        return queryAck;
    }

}
