package wgs.cd.axis.service.serveras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://serverAS.service.axis.cd.wgs}in0"/&gt;
 *         &lt;element ref="{http://serverAS.service.axis.cd.wgs}in1"/&gt;
 *         &lt;element ref="{http://serverAS.service.axis.cd.wgs}in2"/&gt;
 *         &lt;element ref="{http://serverAS.service.axis.cd.wgs}in3"/&gt;
 *         &lt;element ref="{http://serverAS.service.axis.cd.wgs}in4"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "in0",
    "in1",
    "in2",
    "in3",
    "in4"
})
@XmlRootElement(name = "sendMessageSSigned")
public class SendMessageSSigned {

    // JAXB binds these fields directly because of field access, so the getters and setters are not
    // part of marshalling.
    @XmlElement(required = true, nillable = true)
    protected org.xmlsoap.schemas.soap.encoding.String in0;
    // Required and nillable: a null field still produces its element, marked xsi:nil, and a nil
    // element reads back as null.
    @XmlElement(required = true, nillable = true)
    protected org.xmlsoap.schemas.soap.encoding.String in1;
    // The first three elements match SendMessageS, and in3 and in4 follow them.
    @XmlElement(required = true, nillable = true)
    protected org.xmlsoap.schemas.soap.encoding.String in2;
    // The output order is in0 to in4, as listed in propOrder. A field added or renamed here must
    // be added there too, or building the JAXB context fails.
    @XmlElement(required = true, nillable = true)
    protected org.xmlsoap.schemas.soap.encoding.String in3;
    // Each field is the SOAP-encoding String wrapper, not java.lang.String.
    @XmlElement(required = true, nillable = true)
    protected org.xmlsoap.schemas.soap.encoding.String in4;

    /**
     * Gets the value of the in0 property.
     *
     * @return
     *     possible object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public org.xmlsoap.schemas.soap.encoding.String getIn0() {
        // May return null when the field was never set or the element was nil.
        return in0;
    }

    /**
     * Sets the value of the in0 property.
     *
     * @param value
     *     allowed object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public void setIn0(org.xmlsoap.schemas.soap.encoding.String value) {
        this.in0 = value;
    }

    /**
     * Gets the value of the in1 property.
     *
     * @return
     *     possible object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public org.xmlsoap.schemas.soap.encoding.String getIn1() {
        return in1;
    }

    /**
     * Sets the value of the in1 property.
     *
     * @param value
     *     allowed object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public void setIn1(org.xmlsoap.schemas.soap.encoding.String value) {
        this.in1 = value;
    }

    /**
     * Gets the value of the in2 property.
     *
     * @return
     *     possible object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public org.xmlsoap.schemas.soap.encoding.String getIn2() {
        return in2;
    }

    /**
     * Sets the value of the in2 property.
     *
     * @param value
     *     allowed object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public void setIn2(org.xmlsoap.schemas.soap.encoding.String value) {
        this.in2 = value;
    }

    /**
     * Gets the value of the in3 property.
     *
     * @return
     *     possible object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public org.xmlsoap.schemas.soap.encoding.String getIn3() {
        return in3;
    }

    /**
     * Sets the value of the in3 property.
     *
     * @param value
     *     allowed object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public void setIn3(org.xmlsoap.schemas.soap.encoding.String value) {
        this.in3 = value;
    }

    /**
     * Gets the value of the in4 property.
     *
     * @return
     *     possible object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public org.xmlsoap.schemas.soap.encoding.String getIn4() {
        return in4;
    }

    /**
     * Sets the value of the in4 property.
     *
     * @param value
     *     allowed object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public void setIn4(org.xmlsoap.schemas.soap.encoding.String value) {
        // Stores the reference as given. Null becomes a nil in4 element on output.
        this.in4 = value;
    }

}
