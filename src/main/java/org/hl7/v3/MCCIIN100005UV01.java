/*
 * Root element MCCI_IN100005UV01. It binds no content, so only the root element itself is
 * recognized.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MCCIIN100005UV01")
@XmlRootElement(name = "MCCI_IN100005UV01")
public class MCCIIN100005UV01 {

}
