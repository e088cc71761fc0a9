/*
 * Root element PRPA_IN201322IT01, binding only its repeated acknowledgement elements.
 */
package org.hl7.v3;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRPAIN201322IT01")
@XmlRootElement(name = "PRPA_IN201322IT01")
public class PRPAIN201322IT01 {

    protected List<MCCIMT000300UV01Acknowledgement> acknowledgement;

    /**
     * Creates the list on the first call and returns the same live list afterwards. An empty list
     * means the message had no acknowledgement.
     */
    public List<MCCIMT000300UV01Acknowledgement> getAcknowledgement() {
        if (acknowledgement == null) {
            acknowledgement = new ArrayList<MCCIMT000300UV01Acknowledgement>();
        }
        return this.acknowledgement;
    }

}
