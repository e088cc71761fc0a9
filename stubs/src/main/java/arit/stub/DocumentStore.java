package arit.stub;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Stand-in for the storage of the regional XDS.b registry and repository (shared by the handlers
 * of /xds/repository, /xds/registry, /xca and /ibisag): document entries with their content,
 * submission sets, folders and associations, in memory, seeded from stubs/data/documents.txt.
 */
public class DocumentStore {

    public static final String RS = "urn:oasis:names:tc:ebxml-regrep:xsd:rs:3.0";
    public static final String RIM = "urn:oasis:names:tc:ebxml-regrep:xsd:rim:3.0";
    public static final String SUCCESS = "urn:oasis:names:tc:ebxml-regrep:ResponseStatusType:Success";
    public static final String PARTIAL = "urn:ihe:iti:2007:ResponseStatusType:PartialSuccess";
    public static final String FAILURE = "urn:oasis:names:tc:ebxml-regrep:ResponseStatusType:Failure";
    public static final String APPROVED = "urn:oasis:names:tc:ebxml-regrep:StatusType:Approved";
    public static final String DEPRECATED = "urn:oasis:names:tc:ebxml-regrep:StatusType:Deprecated";
    public static final String ENTRY_PATIENT = "urn:uuid:58a6f841-87b3-4a3e-92fd-a8ffeff98427";
    public static final String ENTRY_UNIQUE = "urn:uuid:2e82c1f6-a085-4c72-9da3-8640a32e42ab";
    public static final String TYPE_CODE = "urn:uuid:f0306f51-975f-434e-a61c-c59651d33983";
    public static final String SET_UNIQUE = "urn:uuid:96fdda7c-d067-4183-912e-bf5ee74998a8";
    public static final String FOLDER_UNIQUE = "urn:uuid:75df8f67-9973-4fbe-a900-df66cefecc5a";

    /** A document entry (XDSDocumentEntry) and its content. */
    public static class Entry {
        public String entryUUID, uniqueId, repositoryUniqueId, patientId, mimeType, typeCode, creationTime,
                status = APPROVED;
        public byte[] content;
    }

    /** A submission set or folder: uniqueId and its kind (the identification scheme of the uniqueId). */
    public static class RegistryPackage {
        public String id, uniqueId, kind;
    }

    /** The repository and community ids of this store (documents.txt) */
    public static String repositoryUniqueId, homeCommunityId;

    public static final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
    public static final Map<String, RegistryPackage> packages = new LinkedHashMap<String, RegistryPackage>();
    /** id, associationType, sourceObject, targetObject */
    public static final List<String[]> associations = new ArrayList<String[]>();

    static {
        try {
            seed(new File("stubs/data/documents.txt"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void seed(File file) throws IOException {
        for (String line : FileUtils.readLines(file, "UTF-8")) {
            String[] f = line.trim().split("\\s+");
            if (f[0].startsWith("#") || f[0].length() == 0)
                continue;
            if (f[0].equals("repository"))
                repositoryUniqueId = f[1];
            else if (f[0].equals("community"))
                homeCommunityId = f[1];
            else {
                Entry e = new Entry();
                e.entryUUID = f[0];
                e.uniqueId = f[1];
                e.repositoryUniqueId = f[2];
                e.patientId = f[3];
                e.mimeType = f[4];
                e.typeCode = f[5];
                e.creationTime = f[6];
                e.status = f[7].equals("Deprecated") ? DEPRECATED : APPROVED;
                e.content = FileUtils.readFileToByteArray(new File(file.getParentFile(), "documents/" + f[8]));
                entries.put(e.entryUUID, e);
            }
        }
    }

    public static synchronized Entry byUniqueId(String uniqueId) {
        for (Entry e : entries.values())
            if (e.uniqueId.equals(uniqueId))
                return e;
        return null;
    }

    /** The ExtrinsicObject of an entry (LeafClass), with its community when home is given. */
    public static String leafClass(Entry e, String home) {
        return "<rim:ExtrinsicObject id=\"" + e.entryUUID + "\" mimeType=\"" + esc(e.mimeType) + "\" status=\""
                + e.status + "\" objectType=\"urn:uuid:7edca82f-054d-47f2-a032-9b2a5b5186c1\""
                + (home == null ? "" : " home=\"" + home + "\"") + ">"
                + slot("creationTime", e.creationTime) + slot("repositoryUniqueId", e.repositoryUniqueId)
                + "<rim:Classification id=\"" + id(TYPE_CODE + e.entryUUID) + "\" classificationScheme=\"" + TYPE_CODE
                + "\" classifiedObject=\"" + e.entryUUID + "\" nodeRepresentation=\"" + esc(e.typeCode) + "\"/>"
                + identifier(ENTRY_PATIENT, e, e.patientId) + identifier(ENTRY_UNIQUE, e, e.uniqueId)
                + "</rim:ExtrinsicObject>";
    }

    private static String slot(String name, String value) {
        return "<rim:Slot name=\"" + name + "\"><rim:ValueList><rim:Value>" + esc(value)
                + "</rim:Value></rim:ValueList></rim:Slot>";
    }

    private static String identifier(String scheme, Entry e, String value) {
        return "<rim:ExternalIdentifier id=\"" + id(scheme + e.entryUUID) + "\" identificationScheme=\"" + scheme + "\" registryObject=\"" + e.entryUUID + "\" value=\""
                + esc(value) + "\"/>";
    }

    /** The same urn:uuid id for the same parts of an entry's metadata. */
    private static String id(String seed) {
        return "urn:uuid:" + UUID.nameUUIDFromBytes(seed.getBytes());
    }

    /** Adds the error {errorCode, codeContext} to the list. */
    public static List<String[]> errors(List<String[]> errors, String code, String context) {
        errors.add(new String[] { code, context });
        return errors;
    }

    /** An rs:RegistryErrorList of errors {errorCode, codeContext}, empty when there are none. */
    public static String errorList(List<String[]> errors) {
        if (errors.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder("<rs:RegistryErrorList xmlns:rs=\"" + RS + "\">");
        for (String[] e : errors)
            sb.append("<rs:RegistryError errorCode=\"").append(e[0]).append("\" codeContext=\"").append(esc(e[1]))
                    .append("\" severity=\"urn:oasis:names:tc:ebxml-regrep:ErrorSeverityType:Error\"/>");
        return sb.append("</rs:RegistryErrorList>").toString();
    }

    public static String esc(String s) {
        return StringEscapeUtils.escapeXml(s);
    }

    /** The value of the attribute, or null. */
    public static String attr(OMElement e, String name) {
        OMAttribute a = e.getAttribute(new javax.xml.namespace.QName(name));
        return a == null ? null : a.getAttributeValue();
    }

    /** The child elements of e with this local name, in any namespace. */
    public static List<OMElement> children(OMElement e, String localName) {
        List<OMElement> list = new ArrayList<OMElement>();
        for (Iterator<?> it = e.getChildElements(); it.hasNext();) {
            OMElement c = (OMElement) it.next();
            if (c.getLocalName().equals(localName))
                list.add(c);
        }
        return list;
    }

    /** The text of the first child with this local name, or null. */
    public static String childText(OMElement e, String localName) {
        List<OMElement> c = children(e, localName);
        return c.isEmpty() ? null : c.get(0).getText().trim();
    }
}
