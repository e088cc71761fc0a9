/*
 * Root element MCCI_IN000002UV01 in the urn:hl7-org:v3 namespace, binding its repeated
 * acknowledgement elements into a list.
 */
package org.hl7.v3;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCCIIN000002UV01")
@XmlRootElement(name = "MCCI_IN000002UV01")
public class MCCIIN000002UV01 {

    /**
     * With field access and no annotation, each acknowledgement element maps to this field by
     * name.
     */
    protected List<MCCIMT000200UV01Acknowledgement> acknowledgement;

    /**
     * Created on first use and never null; an empty list means the message carried no
     * acknowledgement.
     */
    public List<MCCIMT000200UV01Acknowledgement> getAcknowledgement() {
        if (acknowledgement == null) {
            acknowledgement = new ArrayList<MCCIMT000200UV01Acknowledgement>();
        }
        return this.acknowledgement;
    }

}
