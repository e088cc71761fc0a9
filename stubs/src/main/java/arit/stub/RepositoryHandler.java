/*
 * Handles ProvideAndRegisterDocumentSetRequest and RetrieveDocumentSetRequest against the maps in
 * DocumentStore. provideAndRegister pairs each Document with the ExtrinsicObject of the same id,
 * and gives each symbolic id a random urn:uuid. It then checks association references. Entries,
 * packages and associations are committed only if no error was found, and the target of each RPLC
 * association is marked deprecated. retrieve returns the stored bytes base64-encoded, with
 * PartialSuccess when only some requests fail.
 */
package arit.stub;

import static arit.stub.DocumentStore.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.activation.DataHandler;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMText;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the regional XDS.b document repository, context /xds/repository:
 * ProvideAndRegisterDocumentSet-b (ITI-41) stores the documents and their metadata in the
 * DocumentStore; RetrieveDocumentSet (ITI-43) returns the stored documents.
 */
public class RepositoryHandler extends SoapHandler {

    protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
        OMElement body = request.getBody().getFirstElement();
        String name = body == null ? null : body.getLocalName();
        if ("ProvideAndRegisterDocumentSetRequest".equals(name))
            return provideAndRegister(body);
        if ("RetrieveDocumentSetRequest".equals(name))
            return retrieve(body, null);
        throw new Fault(null, "Unknown request " + name);
    }

    static String provideAndRegister(OMElement request) throws IOException {
        List<String[]> errors = new ArrayList<String[]>();
        Map<String, byte[]> documents = new HashMap<String, byte[]>();
        for (OMElement d : children(request, "Document"))
            documents.put(attr(d, "id"), content(d));
        List<OMElement> submit = children(request, "SubmitObjectsRequest");
        List<OMElement> lists = submit.isEmpty() ? submit : children(submit.get(0), "RegistryObjectList");
        if (lists.isEmpty())
            return registryResponse(errors(errors, "XDSRegistryMetadataError", "no SubmitObjectsRequest/RegistryObjectList"));
        OMElement list = lists.get(0);

        // the ids of the submission: symbolic ids get a urn:uuid, as the registry assigns them
        Map<String, String> ids = new HashMap<String, String>();
        for (Iterator<?> it = list.getChildElements(); it.hasNext();) {
            String id = attr((OMElement) it.next(), "id");
            ids.put(id, id != null && id.startsWith("urn:uuid:") ? id : "urn:uuid:" + UUID.randomUUID());
        }
        List<Entry> newEntries = new ArrayList<Entry>();
        for (OMElement o : children(list, "ExtrinsicObject")) {
            String id = attr(o, "id");
            Entry e = new Entry();
            e.entryUUID = ids.get(id);
            e.mimeType = attr(o, "mimeType");
            e.patientId = identifier(o, ENTRY_PATIENT);
            e.uniqueId = identifier(o, ENTRY_UNIQUE);
            e.typeCode = classification(o, TYPE_CODE);
            e.creationTime = slot(o, "creationTime");
            e.repositoryUniqueId = repositoryUniqueId;
            e.content = documents.remove(id);
            if (e.patientId == null || e.uniqueId == null)
                errors(errors, "XDSRegistryMetadataError", "ExtrinsicObject " + id + " has no patientId or uniqueId");
            if (e.content == null)
                errors(errors, "XDSMissingDocument", "no document for ExtrinsicObject " + id);
            newEntries.add(e);
        }
        for (String id : documents.keySet())
            errors(errors, "XDSMissingDocumentMetadata", "no ExtrinsicObject for document " + id);
        List<RegistryPackage> newPackages = new ArrayList<RegistryPackage>();
        for (OMElement o : children(list, "RegistryPackage")) {
            RegistryPackage p = new RegistryPackage();
            p.id = ids.get(attr(o, "id"));
            p.uniqueId = identifier(o, SET_UNIQUE);
            p.kind = "SubmissionSet";
            if (p.uniqueId == null) {
                p.uniqueId = identifier(o, FOLDER_UNIQUE);
                p.kind = "Folder";
            }
            if (p.uniqueId == null)
                errors(errors, "XDSRegistryMetadataError", "RegistryPackage " + attr(o, "id") + " has no uniqueId");
            newPackages.add(p);
        }
        List<String[]> newAssociations = new ArrayList<String[]>();
        synchronized (DocumentStore.class) {
            for (OMElement o : children(list, "Association")) {
                String[] a = { ids.get(attr(o, "id")), attr(o, "associationType"), attr(o, "sourceObject"), attr(o, "targetObject") };
                for (int i = 2; i < 4; i++) {
                    a[i] = ids.containsKey(a[i]) ? ids.get(a[i]) : a[i];
                    boolean replaced = i == 3 && String.valueOf(a[1]).endsWith(":RPLC");
                    if (replaced ? !entries.containsKey(a[i])
                            : !ids.containsValue(a[i]) && !entries.containsKey(a[i]) && !packages.containsKey(a[i]))
                        errors(errors, "UnresolvedReferenceException",
                                (replaced ? "the replaced document " : "Association " + a[0] + ": ") + a[i] + " does not exist");
                }
                newAssociations.add(a);
            }
            if (errors.isEmpty()) {
                for (Entry e : newEntries)
                    entries.put(e.entryUUID, e);
                for (RegistryPackage p : newPackages)
                    packages.put(p.id, p);
                for (String[] a : newAssociations) {
                    associations.add(a);
                    if (String.valueOf(a[1]).endsWith(":RPLC"))
                        entries.get(a[3]).status = DEPRECATED;
                }
            }
        }
        return registryResponse(errors);
    }

    static String retrieve(OMElement request, String home) {
        List<String[]> errors = new ArrayList<String[]>();
        StringBuilder documents = new StringBuilder();
        int found = 0;
        for (OMElement r : children(request, "DocumentRequest")) {
            String community = childText(r, "HomeCommunityId");
            String repository = childText(r, "RepositoryUniqueId");
            String uniqueId = childText(r, "DocumentUniqueId");
            Entry e = byUniqueId(uniqueId);
            if (home != null && community != null && !home.equals(community))
                errors(errors, "XDSUnknownCommunity", "unknown community " + community);
            else if (e == null || !e.repositoryUniqueId.equals(repository))
                errors(errors, "XDSDocumentUniqueIdError", "document " + uniqueId + " is not in repository " + repository);
            else {
                found++;
                documents.append("<xdsb:DocumentResponse>")
                        .append(home == null ? "" : "<xdsb:HomeCommunityId>" + home + "</xdsb:HomeCommunityId>")
                        .append("<xdsb:RepositoryUniqueId>" + esc(repository) + "</xdsb:RepositoryUniqueId>")
                        .append("<xdsb:DocumentUniqueId>" + esc(uniqueId) + "</xdsb:DocumentUniqueId>")
                        .append("<xdsb:mimeType>" + esc(e.mimeType) + "</xdsb:mimeType><xdsb:Document>")
                        .append(Base64.encodeBase64String(e.content)).append("</xdsb:Document></xdsb:DocumentResponse>");
            }
        }
        String status = errors.isEmpty() ? SUCCESS : found > 0 ? PARTIAL : FAILURE;
        return "<xdsb:RetrieveDocumentSetResponse xmlns:xdsb=\"urn:ihe:iti:xds-b:2007\"><rs:RegistryResponse xmlns:rs=\""
                + RS + "\" status=\"" + status + "\">" + errorList(errors) + "</rs:RegistryResponse>" + documents
                + "</xdsb:RetrieveDocumentSetResponse>";
    }

    static String registryResponse(List<String[]> errors) {
        String start = "<RegistryResponse xmlns=\"" + RS + "\" status=\"" + (errors.isEmpty() ? SUCCESS : FAILURE) + "\"";
        return errors.isEmpty() ? start + "/>" : start + ">" + errorList(errors) + "</RegistryResponse>";
    }

    /** The bytes of an ihe:Document: an optimized (MTOM/XOP) part or base64 text. */
    static byte[] content(OMElement document) throws IOException {
        for (Iterator<?> it = document.getChildren(); it.hasNext();) {
            Object node = it.next();
            if (node instanceof OMText && ((OMText) node).isBinary())
                return IOUtils.toByteArray(((DataHandler) ((OMText) node).getDataHandler()).getInputStream());
        }
        return Base64.decodeBase64(document.getText());
    }

    static String identifier(OMElement o, String scheme) {
        for (OMElement i : children(o, "ExternalIdentifier"))
            if (scheme.equals(attr(i, "identificationScheme")))
                return attr(i, "value");
        return null;
    }

    static String classification(OMElement o, String scheme) {
        for (OMElement c : children(o, "Classification"))
            if (scheme.equals(attr(c, "classificationScheme")))
                return attr(c, "nodeRepresentation");
        return null;
    }

    static String slot(OMElement o, String name) {
        for (OMElement s : children(o, "Slot"))
            if (name.equals(attr(s, "name")))
                return s.getFirstElement().getFirstElement().getText().trim();
        return null;
    }
}
