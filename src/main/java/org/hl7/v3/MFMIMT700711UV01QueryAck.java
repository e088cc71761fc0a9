/*
 * JAXB type for a query acknowledgement: a response code plus three INT counts for the total,
 * current and remaining results.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MFMIMT700711UV01QueryAck")
public class MFMIMT700711UV01QueryAck {

    protected CS queryResponseCode;
    /**
     * Each count is null when its element is missing, so callers must check it before reading.
     */
    protected INT resultTotalQuantity;
    protected INT resultCurrentQuantity;
    protected INT resultRemainingQuantity;

    /**
     * The code string is reached through CS.getCode.
     */
    public CS getQueryResponseCode() {
        return queryResponseCode;
    }

    public INT getResultTotalQuantity() {
        return resultTotalQuantity;
    }

    public INT getResultCurrentQuantity() {
        return resultCurrentQuantity;
    }

    public INT getResultRemainingQuantity() {
        return resultRemainingQuantity;
    }

}
