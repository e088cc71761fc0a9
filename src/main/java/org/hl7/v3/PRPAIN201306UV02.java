/*
 * Root element PRPA_IN201306UV02, a query response. It holds a list of acknowledgements and the
 * controlActProcess, whose queryAck carries the result code and counts.
 */
package org.hl7.v3;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRPAIN201306UV02")
@XmlRootElement(name = "PRPA_IN201306UV02")
public class PRPAIN201306UV02 {

    /**
     * A repeated element. It is created lazily by its getter, so reading it never gives null.
     */
    protected List<MCCIMT000300UV01Acknowledgement> acknowledgement;
    protected PRPAIN201306UV02MFMIMT700711UV01ControlActProcess controlActProcess;

    public List<MCCIMT000300UV01Acknowledgement> getAcknowledgement() {
        if (acknowledgement == null) {
            acknowledgement = new ArrayList<MCCIMT000300UV01Acknowledgement>();
        }
        return this.acknowledgement;
    }

    /**
     * Null when the message has no controlActProcess; in that case no queryAck can be reached.
     */
    public PRPAIN201306UV02MFMIMT700711UV01ControlActProcess getControlActProcess() {
        return controlActProcess;
    }

}
