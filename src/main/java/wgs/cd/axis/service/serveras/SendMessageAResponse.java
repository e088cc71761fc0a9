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
 *         &lt;element ref="{http://serverAS.service.axis.cd.wgs}sendMessageAReturn"/&gt;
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
    "sendMessageAReturn"
})
@XmlRootElement(name = "sendMessageAResponse")
public class SendMessageAResponse {

    // Unlike the request fields, this one names the service namespace explicitly, so the return
    // element is written and matched in that namespace. A null value is written as a nil element
    // rather than dropped.
    @XmlElement(namespace = "http://serverAS.service.axis.cd.wgs", required = true, nillable = true)
    protected org.xmlsoap.schemas.soap.encoding.String sendMessageAReturn;

    /**
     * Gets the value of the sendMessageAReturn property.
     *
     * @return
     *     possible object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public org.xmlsoap.schemas.soap.encoding.String getSendMessageAReturn() {
        // Returns null when the incoming return element was marked nil.
        return sendMessageAReturn;
    }

    /**
     * Sets the value of the sendMessageAReturn property.
     *
     * @param value
     *     allowed object is
     *     {@link org.xmlsoap.schemas.soap.encoding.String}
     *
     */
    public void setSendMessageAReturn(org.xmlsoap.schemas.soap.encoding.String value) {
        this.sendMessageAReturn = value;
    }

}
