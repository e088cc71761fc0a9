package wgs.cd.axis.service.serveras;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the wgs.cd.axis.service.serveras package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: wgs.cd.axis.service.serveras
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SendMessageSSigned }
     *
     */
    public SendMessageSSigned createSendMessageSSigned() {
        // The @XmlRegistry annotation lets a JAXB context built from this package name find the
        // bound classes through these methods.
        return new SendMessageSSigned();
    }

    /**
     * Create an instance of {@link SendMessageAResponse }
     *
     */
    public SendMessageAResponse createSendMessageAResponse() {
        // Each call returns a new instance with every field null.
        return new SendMessageAResponse();
    }

    /**
     * Create an instance of {@link SendMessageSSignedResponse }
     *
     */
    public SendMessageSSignedResponse createSendMessageSSignedResponse() {
        // Marshalled unchanged, a fresh response holds a null return field, which is written as a
        // nil element.
        return new SendMessageSSignedResponse();
    }

    /**
     * Create an instance of {@link SendMessageSResponse }
     *
     */
    public SendMessageSResponse createSendMessageSResponse() {
        // A new object is built on every call; callers never share one.
        return new SendMessageSResponse();
    }

    /**
     * Create an instance of {@link SendMessageA }
     *
     */
    public SendMessageA createSendMessageA() {
        // A fresh request has in0 to in2 null. Each is still written, as a nil element, because
        // all three are required and nillable.
        return new SendMessageA();
    }

    /**
     * Create an instance of {@link SendMessageS }
     *
     */
    public SendMessageS createSendMessageS() {
        return new SendMessageS();
    }

    /**
     * Create an instance of {@link SendMessageASignedResponse }
     *
     */
    public SendMessageASignedResponse createSendMessageASignedResponse() {
        return new SendMessageASignedResponse();
    }

    /**
     * Create an instance of {@link SendMessageASigned }
     *
     */
    public SendMessageASigned createSendMessageASigned() {
        // A fresh signed request has in0 to in4 null, so all five are written as nil elements
        // unless set.
        return new SendMessageASigned();
    }

}
