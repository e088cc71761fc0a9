package arit.stub;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the regional XCA responding gateway, context /xca: Cross Gateway Query (ITI-38)
 * and Cross Gateway Retrieve (ITI-39) over the DocumentStore, as the community of documents.txt.
 */
public class XcaHandler extends SoapHandler {

    protected String answer(SOAPEnvelope request, HttpExchange exchange) throws Exception {
        OMElement body = request.getBody().getFirstElement();
        String name = body == null ? null : body.getLocalName();
        if ("AdhocQueryRequest".equals(name))
            return RegistryHandler.query(body, DocumentStore.homeCommunityId);
        if ("RetrieveDocumentSetRequest".equals(name))
            return RepositoryHandler.retrieve(body, DocumentStore.homeCommunityId);
        throw new Fault(null, "Unknown request " + name);
    }
}
