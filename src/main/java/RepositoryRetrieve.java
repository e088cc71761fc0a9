/*
 * Reads a properties file relative to user.dir, starts AritServices, logs in and sends a
 * RetrieveDocumentSetRequest built from a template with repository and document id placeholders.
 * The document id comes from the send argument when one is given, otherwise from document.id. The
 * request is saved before sending and the response after, and construction must complete before
 * send.
 */
import com.renlario.arit.client.AritServices;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class RepositoryRetrieve {

	protected AritServices aritServices = null;

    protected String curDir = System.getProperty("user.dir");

    private Properties properties;

    private boolean ok;

    public RepositoryRetrieve(String config) throws Exception {
        aritServices = AritServices.getInstance();
        this.properties = new Properties();
        System.out.println("config["+config+"]");
        try (FileInputStream in = new FileInputStream(new File(curDir + File.separator+config))) {
            properties.load(in);
        }
        setUp((String) this.properties.get("application.context"));
    }
    
    private void setUp(String config) throws Exception {
        if (config == null || config.trim().length() == 0) {
            config = "applicationContext.xml";
        }
        ok = aritServices.start("file:///" + curDir + "/conf/" + config);
        if (!ok) {
            throw new Exception("Cannot start services!!!");
        }
    }

    public void send(String idDocumento) throws Exception {
    	if(!ok){
    		throw new Exception("start services, before invoking methods");
    	}
        boolean isLogged = aritServices.login((String)this.properties.get("login.username"), (String)this.properties.get("login.password"));
        if (!isLogged) {
            throw new Exception("cannot login!");
        } 
        String operazione = "RetrieveDocumentSetRequest";
        String msgout = FileUtils.readFileToString(new File((String)this.properties.get("msgout.file")), "UTF-8");
        // repository.id is used as a regex replacement, so a missing key throws, and any dollar
        // sign or backslash in the value is interpreted as part of the replacement syntax.
        msgout = msgout.replaceAll("\\$\\{id_repository\\}", (String)this.properties.get("repository.id"));
        if(idDocumento!=null){
        	msgout = msgout.replaceAll("\\$\\{id_documento\\}", idDocumento);
        } else {
        	msgout = msgout.replaceAll("\\$\\{id_documento\\}", (String)this.properties.get("document.id"));
        }
        FileUtils.writeByteArrayToFile(new File("filetest/input/tc1_3_retrieve_document_request.xml"), msgout.getBytes("UTF-8"));
        // The response is written only when sendMsg returns. An exception from it leaves only the
        // request file on disk.
        String ret = aritServices.sendMsg(operazione, msgout);
        FileUtils.writeByteArrayToFile(new File("filetest/output/tc1_3_ retrieve_document_response.xml"), ret.getBytes("UTF-8"));
    }

    public static void main(String args[]) throws Exception {
        RepositoryRetrieve rs = new RepositoryRetrieve(args[0]);
        // A second command-line argument selects the document, so args {conf/r.properties, X}
        // retrieves X instead of document.id.
        if(args.length>1){
        	rs.send(args[1]);
        } else {
        	rs.send(null);
        }
        
    }

}
