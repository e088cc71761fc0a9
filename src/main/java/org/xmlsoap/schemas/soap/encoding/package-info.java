/**
 * Binds this package's types to the SOAP encoding namespace.
 */
@XmlSchema(namespace = "http://schemas.xmlsoap.org/soap/encoding/")
package org.xmlsoap.schemas.soap.encoding;

import javax.xml.bind.annotation.XmlSchema;
