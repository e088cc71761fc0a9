package com.fensavan.services.repository;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.fensavan.services.repository package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element name here shares this one namespace. It must match the namespace in the
     * service's messages, or the element will not bind. This name "value" is used twice: for the
     * text inside MetadataValue and for the nested MetadataValue inside MetadataElement.
     */
    private final static QName _MetadataValueValue_QNAME = new QName("http://repository.services.fensavan.com", "value");
    private final static QName _MetadataMetadataElement_QNAME = new QName("http://repository.services.fensavan.com", "metadataElement");
    /**
     * This name "key" is also used twice: once for a String inside MetadataKey and once for a
     * nested MetadataKey inside MetadataElement. The scope on each factory method is what tells
     * the two apart.
     */
    private final static QName _MetadataKeyKey_QNAME = new QName("http://repository.services.fensavan.com", "key");
    private final static QName _DocumentDocumentUUID_QNAME = new QName("http://repository.services.fensavan.com", "documentUUID");
    private final static QName _DocumentDocumentLocalID_QNAME = new QName("http://repository.services.fensavan.com", "documentLocalID");
    private final static QName _DocumentModifyDate_QNAME = new QName("http://repository.services.fensavan.com", "modifyDate");
    private final static QName _DocumentContentType_QNAME = new QName("http://repository.services.fensavan.com", "contentType");
    private final static QName _DocumentInsertDate_QNAME = new QName("http://repository.services.fensavan.com", "insertDate");
    /**
     * "documentContent" carries text, while "content" below carries raw bytes. They are separate
     * elements, and neither stands in for the other.
     */
    private final static QName _DocumentDocumentContent_QNAME = new QName("http://repository.services.fensavan.com", "documentContent");
    private final static QName _DocumentDocumentType_QNAME = new QName("http://repository.services.fensavan.com", "documentType");
    private final static QName _DocumentDocumentLocalIDNamespace_QNAME = new QName("http://repository.services.fensavan.com", "documentLocalIDNamespace");
    private final static QName _DocumentContent_QNAME = new QName("http://repository.services.fensavan.com", "content");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.fensavan.services.repository
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetMetadata }
     * 
     */
    public GetMetadata createGetMetadata() {
        // JAXB finds the bindable classes of this package through this registry. Removing a create
        // method can drop a class from a context built from the package name.
        return new GetMetadata();
    }

    /**
     * Create an instance of {@link Metadata }
     * 
     */
    public Metadata createMetadata() {
        return new Metadata();
    }

    /**
     * Create an instance of {@link UpdateMetadata }
     * 
     */
    public UpdateMetadata createUpdateMetadata() {
        return new UpdateMetadata();
    }

    /**
     * Create an instance of {@link FindResponse }
     * 
     */
    public FindResponse createFindResponse() {
        return new FindResponse();
    }

    /**
     * Create an instance of {@link AreNamespacesSupported }
     * 
     */
    public AreNamespacesSupported createAreNamespacesSupported() {
        return new AreNamespacesSupported();
    }

    /**
     * Create an instance of {@link Save }
     * 
     */
    public Save createSave() {
        return new Save();
    }

    /**
     * Create an instance of {@link LoadResponse }
     * 
     */
    public LoadResponse createLoadResponse() {
        return new LoadResponse();
    }

    /**
     * Create an instance of {@link MetadataKey }
     * 
     */
    public MetadataKey createMetadataKey() {
        return new MetadataKey();
    }

    /**
     * Create an instance of {@link Document }
     * 
     */
    public Document createDocument() {
        return new Document();
    }

    /**
     * Create an instance of {@link Replace }
     * 
     */
    public Replace createReplace() {
        return new Replace();
    }

    /**
     * Create an instance of {@link IsNamespaceAwareResponse }
     * 
     */
    public IsNamespaceAwareResponse createIsNamespaceAwareResponse() {
        return new IsNamespaceAwareResponse();
    }

    /**
     * Create an instance of {@link SetNamespaceAwareResponse }
     * 
     */
    public SetNamespaceAwareResponse createSetNamespaceAwareResponse() {
        return new SetNamespaceAwareResponse();
    }

    /**
     * Create an instance of {@link MetadataValue }
     * 
     */
    public MetadataValue createMetadataValue() {
        return new MetadataValue();
    }

    /**
     * Create an instance of {@link Find }
     * 
     */
    public Find createFind() {
        return new Find();
    }

    /**
     * Create an instance of {@link ArrayOfMetadataElement }
     * 
     */
    public ArrayOfMetadataElement createArrayOfMetadataElement() {
        return new ArrayOfMetadataElement();
    }

    /**
     * Create an instance of {@link RemoveResponse }
     * 
     */
    public RemoveResponse createRemoveResponse() {
        return new RemoveResponse();
    }

    /**
     * Create an instance of {@link GenerateUUIDResponse }
     * 
     */
    public GenerateUUIDResponse createGenerateUUIDResponse() {
        return new GenerateUUIDResponse();
    }

    /**
     * Create an instance of {@link MetadataElement }
     * 
     */
    public MetadataElement createMetadataElement() {
        return new MetadataElement();
    }

    /**
     * Create an instance of {@link UpdateMetadataResponse }
     * 
     */
    public UpdateMetadataResponse createUpdateMetadataResponse() {
        return new UpdateMetadataResponse();
    }

    /**
     * Create an instance of {@link GenerateUUID }
     * 
     */
    public GenerateUUID createGenerateUUID() {
        return new GenerateUUID();
    }

    /**
     * Create an instance of {@link ReplaceResponse }
     * 
     */
    public ReplaceResponse createReplaceResponse() {
        return new ReplaceResponse();
    }

    /**
     * Create an instance of {@link ValidateContentResponse }
     * 
     */
    public ValidateContentResponse createValidateContentResponse() {
        return new ValidateContentResponse();
    }

    /**
     * Create an instance of {@link IsNamespaceAware }
     * 
     */
    public IsNamespaceAware createIsNamespaceAware() {
        return new IsNamespaceAware();
    }

    /**
     * Create an instance of {@link Remove }
     * 
     */
    public Remove createRemove() {
        return new Remove();
    }

    /**
     * Create an instance of {@link ArrayOfDocument }
     * 
     */
    public ArrayOfDocument createArrayOfDocument() {
        return new ArrayOfDocument();
    }

    /**
     * Create an instance of {@link AreNamespacesSupportedResponse }
     * 
     */
    public AreNamespacesSupportedResponse createAreNamespacesSupportedResponse() {
        return new AreNamespacesSupportedResponse();
    }

    /**
     * Create an instance of {@link GetMetadataResponse }
     * 
     */
    public GetMetadataResponse createGetMetadataResponse() {
        return new GetMetadataResponse();
    }

    /**
     * Create an instance of {@link SetNamespaceAware }
     * 
     */
    public SetNamespaceAware createSetNamespaceAware() {
        return new SetNamespaceAware();
    }

    /**
     * Create an instance of {@link Load }
     * 
     */
    public Load createLoad() {
        return new Load();
    }

    /**
     * Create an instance of {@link ValidateContent }
     * 
     */
    public ValidateContent createValidateContent() {
        return new ValidateContent();
    }

    /**
     * Create an instance of {@link SaveResponse }
     * 
     */
    public SaveResponse createSaveResponse() {
        return new SaveResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "value", scope = MetadataValue.class)
    public JAXBElement<String> createMetadataValueValue(String value) {
        // The scope limits this declaration to "value" elements inside MetadataValue. A
        // JAXBElement holding null marshals as xsi:nil="true", so a caller can send nil instead of
        // leaving the element out.
        return new JAXBElement<String>(_MetadataValueValue_QNAME, String.class, MetadataValue.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ArrayOfMetadataElement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "metadataElement", scope = Metadata.class)
    public JAXBElement<ArrayOfMetadataElement> createMetadataMetadataElement(ArrayOfMetadataElement value) {
        // Inside Metadata, the list is held in a wrapper element named "metadataElement" whose
        // type is ArrayOfMetadataElement, not in repeated bare elements.
        return new JAXBElement<ArrayOfMetadataElement>(_MetadataMetadataElement_QNAME, ArrayOfMetadataElement.class, Metadata.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "key", scope = MetadataKey.class)
    public JAXBElement<String> createMetadataKeyKey(String value) {
        // This is the String form of "key", bound only inside MetadataKey.
        return new JAXBElement<String>(_MetadataKeyKey_QNAME, String.class, MetadataKey.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetadataKey }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "key", scope = MetadataElement.class)
    public JAXBElement<MetadataKey> createMetadataElementKey(MetadataKey value) {
        // This reuses the "key" name, but inside MetadataElement its content is a whole
        // MetadataKey, so the same tag holds a nested structure here. Changing the shared name
        // changes both uses.
        return new JAXBElement<MetadataKey>(_MetadataKeyKey_QNAME, MetadataKey.class, MetadataElement.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetadataValue }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "value", scope = MetadataElement.class)
    public JAXBElement<MetadataValue> createMetadataElementValue(MetadataValue value) {
        // This reuses the "value" name. Inside MetadataElement it wraps a MetadataValue object
        // rather than a String.
        return new JAXBElement<MetadataValue>(_MetadataValueValue_QNAME, MetadataValue.class, MetadataElement.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "documentUUID", scope = Document.class)
    public JAXBElement<String> createDocumentDocumentUUID(String value) {
        // A null value gives a nil documentUUID element. Reading it back gives a JAXBElement whose
        // isNil() is true, not a missing element.
        return new JAXBElement<String>(_DocumentDocumentUUID_QNAME, String.class, Document.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "documentLocalID", scope = Document.class)
    public JAXBElement<String> createDocumentDocumentLocalID(String value) {
        // documentLocalID and documentLocalIDNamespace are separate elements, and each is written
        // or left out on its own.
        return new JAXBElement<String>(_DocumentDocumentLocalID_QNAME, String.class, Document.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "modifyDate", scope = Document.class)
    public JAXBElement<XMLGregorianCalendar> createDocumentModifyDate(XMLGregorianCalendar value) {
        // XMLGregorianCalendar keeps only the fields that were set. A value with no time zone
        // stays FIELD_UNDEFINED and is written without an offset, not shifted to the local zone.
        return new JAXBElement<XMLGregorianCalendar>(_DocumentModifyDate_QNAME, XMLGregorianCalendar.class, Document.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "contentType", scope = Document.class)
    public JAXBElement<String> createDocumentContentType(String value) {
        return new JAXBElement<String>(_DocumentContentType_QNAME, String.class, Document.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "insertDate", scope = Document.class)
    public JAXBElement<XMLGregorianCalendar> createDocumentInsertDate(XMLGregorianCalendar value) {
        // insertDate has the same type as modifyDate but its own name. Swapping these two factory
        // methods would swap the dates on the wire.
        return new JAXBElement<XMLGregorianCalendar>(_DocumentInsertDate_QNAME, XMLGregorianCalendar.class, Document.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "documentContent", scope = Document.class)
    public JAXBElement<String> createDocumentDocumentContent(String value) {
        // This is the text form of document content, declared only for Document.
        return new JAXBElement<String>(_DocumentDocumentContent_QNAME, String.class, Document.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "documentType", scope = Document.class)
    public JAXBElement<String> createDocumentDocumentType(String value) {
        return new JAXBElement<String>(_DocumentDocumentType_QNAME, String.class, Document.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "documentLocalIDNamespace", scope = Document.class)
    public JAXBElement<String> createDocumentDocumentLocalIDNamespace(String value) {
        return new JAXBElement<String>(_DocumentDocumentLocalIDNamespace_QNAME, String.class, Document.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://repository.services.fensavan.com", name = "content", scope = Document.class)
    public JAXBElement<byte[]> createDocumentContent(byte[] value) {
        // JAXB maps byte[] to xs:base64Binary, so every 3 bytes become 4 characters: 3 bytes give
        // 4 characters, and 4 bytes give 8 with padding. The whole array is held in memory on both
        // sides.
        return new JAXBElement<byte[]>(_DocumentContent_QNAME, byte[].class, Document.class, value);
    }

}
