/*
 * JAXB type CE, which binds the same code attribute as CS and adds nothing.
 */
package org.hl7.v3;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CE")
public class CE extends CS {

}
