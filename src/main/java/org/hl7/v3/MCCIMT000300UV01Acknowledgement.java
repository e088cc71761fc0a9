/*
 * JAXB type for an acknowledgement. It holds a typeCode, the targetMessage being acknowledged, and
 * any number of acknowledgementDetail elements.
 */
package org.hl7.v3;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCIMT000300UV01Acknowledgement")
public class MCCIMT000300UV01Acknowledgement {

    protected CS typeCode;
    protected MCCIMT000300UV01TargetMessage targetMessage;
    /**
     * A repeated element bound as a list. The getter creates the list on first call, so callers
     * never see null.
     */
    protected List<MCCIMT000300UV01AcknowledgementDetail> acknowledgementDetail;

    /**
     * Null when typeCode is absent. The code string itself is read through CS.getCode.
     */
    public CS getTypeCode() {
        return typeCode;
    }

    public MCCIMT000300UV01TargetMessage getTargetMessage() {
        return targetMessage;
    }

    public List<MCCIMT000300UV01AcknowledgementDetail> getAcknowledgementDetail() {
        if (acknowledgementDetail == null) {
            acknowledgementDetail = new ArrayList<MCCIMT000300UV01AcknowledgementDetail>();
        }
        return this.acknowledgementDetail;
    }

}
