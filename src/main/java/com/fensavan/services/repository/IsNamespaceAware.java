/*
 * Empty JAXB root element isNamespaceAware; with no fields, it marshals as an element with no
 * content.
 */
package com.fensavan.services.repository;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "isNamespaceAware")
public class IsNamespaceAware {


}
