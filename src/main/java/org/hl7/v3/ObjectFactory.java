/*
 * JAXB registry for the root HL7 messages of this package. Each method returns a new, empty
 * instance, which the unmarshaller then fills.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the HL7 v3 messages (namespace urn:hl7-org:v3) that the scenario classes read.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each create method is a plain no-argument new. Supporting another root message means adding
     * its class and a matching method here.
     */
    public PRPAIN201305UV02 createPRPAIN201305UV02() {
        return new PRPAIN201305UV02();
    }

    public PRPAIN201306UV02 createPRPAIN201306UV02() {
        return new PRPAIN201306UV02();
    }

    public PRPAIN201302UV02 createPRPAIN201302UV02() {
        return new PRPAIN201302UV02();
    }

    public MCCIIN100001UV01 createMCCIIN100001UV01() {
        return new MCCIIN100001UV01();
    }

    public MCCIIN100004UV01 createMCCIIN100004UV01() {
        return new MCCIIN100004UV01();
    }

    public MCCIIN100005UV01 createMCCIIN100005UV01() {
        return new MCCIIN100005UV01();
    }

    public MCCIIN000002UV01 createMCCIIN000002UV01() {
        return new MCCIIN000002UV01();
    }

    public PRPAIN201321IT01 createPRPAIN201321IT01() {
        return new PRPAIN201321IT01();
    }

    public PRPAIN201322IT01 createPRPAIN201322IT01() {
        return new PRPAIN201322IT01();
    }

}
