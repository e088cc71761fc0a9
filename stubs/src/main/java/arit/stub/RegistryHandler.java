/*
 * Answers AdhocQueryRequest stored queries over the entries in DocumentStore. FindDocuments
 * filters by patient id, status and optional type code. GetDocuments selects by entry UUID or by
 * unique id, and any other query id yields an error. query builds the AdhocQueryResponse as a
 * string, returning LeafClass or ObjectRef results. It also serves gateway callers, which pass
 * their home community.
 */
package arit.stub;

import static arit.stub.DocumentStore.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the regional XDS.b document registry, context /xds/registry: RegistryStoredQuery
 * (ITI-18) FindDocuments and GetDocuments over the entries of the DocumentStore, answered as
 * LeafClass or ObjectRef.
 */
public class RegistryHandler extends SoapHandler {

    static final String FIND_DOCUMENTS = "urn:uuid:14d4debf-8f97-4251-9a74-a90016b0af0d";
    static final String GET_DOCUMENTS = "urn:uuid:5c4f972b-d56b-40ac-a5fc-c8ca9b40b9d4";

    protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
        OMElement body = request.getBody().getFirstElement();
        if (body == null || !body.getLocalName().equals("AdhocQueryRequest"))
            throw new Fault(null, "Unknown request " + (body == null ? null : body.getLocalName()));
        return query(body, null);
    }

    /** The AdhocQueryResponse to a stored query; home is the community of a responding gateway. */
    static String query(OMElement request, String home) {
        List<String[]> errors = new ArrayList<String[]>();
        List<Entry> found = new ArrayList<Entry>();
        List<OMElement> options = children(request, "ResponseOption");
        String returnType = options.isEmpty() ? null : attr(options.get(0), "returnType");
        List<OMElement> queries = children(request, "AdhocQuery");
        OMElement query = queries.isEmpty() ? request : queries.get(0);
        String id = attr(query, "id");
        Map<String, List<String>> params = params(query);
        synchronized (DocumentStore.class) {
            if (home != null && attr(query, "home") != null && !home.equals(attr(query, "home")))
                errors(errors, "XDSUnknownCommunity", "unknown community " + attr(query, "home"));
            else if (FIND_DOCUMENTS.equals(id)) {
                List<String> patient = params.get("$XDSDocumentEntryPatientId");
                List<String> status = params.get("$XDSDocumentEntryStatus");
                List<String> types = new ArrayList<String>();
                if (params.containsKey("$XDSDocumentEntryTypeCode"))
                    for (String t : params.get("$XDSDocumentEntryTypeCode"))
                        types.add(t.split("\\^\\^")[0]);
                if (patient == null || status == null)
                    errors(errors, "XDSStoredQueryParamNumber",
                            "FindDocuments needs $XDSDocumentEntryPatientId and $XDSDocumentEntryStatus");
                else
                    for (Entry e : entries.values())
                        if (patient.contains(e.patientId) && status.contains(e.status)
                                && (types.isEmpty() || types.contains(e.typeCode)))
                            found.add(e);
            } else if (GET_DOCUMENTS.equals(id)) {
                List<String> uuids = params.get("$XDSDocumentEntryEntryUUID");
                List<String> uniqueIds = params.get("$XDSDocumentEntryUniqueId");
                if ((uuids == null) == (uniqueIds == null))
                    errors(errors, "XDSStoredQueryParamNumber",
                            "GetDocuments needs either $XDSDocumentEntryEntryUUID or $XDSDocumentEntryUniqueId");
                else
                    for (Entry e : entries.values())
                        if (uuids != null ? uuids.contains(e.entryUUID) : uniqueIds.contains(e.uniqueId))
                            found.add(e);
            } else
                errors(errors, "XDSUnknownStoredQuery", "unknown stored query " + id);
            StringBuilder list = new StringBuilder();
            for (Entry e : found)
                list.append("LeafClass".equals(returnType) ? leafClass(e, home)
                        : "<rim:ObjectRef id=\"" + e.entryUUID + "\"" + (home == null ? "" : " home=\"" + home + "\"") + "/>");
            return "<query:AdhocQueryResponse xmlns:query=\"urn:oasis:names:tc:ebxml-regrep:xsd:query:3.0\" xmlns:rim=\""
                    + RIM + "\" status=\"" + (errors.isEmpty() ? SUCCESS : FAILURE) + "\">" + errorList(errors)
                    + "<rim:RegistryObjectList>" + list + "</rim:RegistryObjectList></query:AdhocQueryResponse>";
        }
    }

    /** The values of the query's slots: ('a','b') lists and quoted values, by slot name. */
    static Map<String, List<String>> params(OMElement query) {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        for (OMElement slot : children(query, "Slot")) {
            List<String> values = new ArrayList<String>();
            for (OMElement valueList : children(slot, "ValueList"))
                for (OMElement value : children(valueList, "Value"))
                    for (String v : value.getText().trim().replaceAll("^\\(|\\)$", "").split(","))
                        values.add(v.trim().replaceAll("^'|'$", ""));
            params.put(attr(slot, "name"), values);
        }
        return params;
    }
}
