/**
 * Sets the XML namespace that JAXB gives this package's root elements, such as sendMessageA.
 */
@XmlSchema(namespace = "http://serverAS.service.axis.cd.wgs")
package wgs.cd.axis.service.serveras;

import javax.xml.bind.annotation.XmlSchema;
