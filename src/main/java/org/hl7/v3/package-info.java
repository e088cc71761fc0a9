/**
 * Binds this package's types to the urn:hl7-org:v3 namespace, with qualified child elements.
 */
@XmlSchema(namespace = "urn:hl7-org:v3", elementFormDefault = XmlNsForm.QUALIFIED)
package org.hl7.v3;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
