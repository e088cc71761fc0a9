/*
 * Builds and sends a provide-and-register submission. A metadata template and a CDA template are
 * read from the files named in the properties, filled with patient, doctor and author values plus
 * freshly generated identifiers, and passed together to AritServices as
 * DocumentRepository_ProvideAndRegisterDocumentSetB. The constructor loads the properties relative
 * to user.dir and starts the services. send then logs in (throwing if that fails), saves the
 * filled metadata request under filetest/input, and saves the reply under filetest/output.
 */
import com.renlario.arit.client.AritServices;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class RepositorySubmission {

    protected AritServices aritServices = null;

    protected String curDir = System.getProperty("user.dir");

    private Properties properties;

    private boolean ok;

    public RepositorySubmission(String config) throws Exception {
        aritServices = AritServices.getInstance();
        this.properties = new Properties();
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

    public void send() throws Exception {
    	if(!ok){
    		throw new Exception("start services, before invoking methods");
    	}
        boolean isLogged = aritServices.login((String)this.properties.get("login.username"), (String)this.properties.get("login.password"));
        if (!isLogged) {
            throw new Exception("cannot login!");
        } 
        String operazione = "DocumentRepository_ProvideAndRegisterDocumentSetB";
        String msgout = FileUtils.readFileToString(new File((String)this.properties.get("metadata.file")), "UTF-8");
        String cda = FileUtils.readFileToString(new File((String)this.properties.get("cda.file")), "UTF-8");
        // Each run generates new identifiers: one random OID for the document, one for the
        // submission set, and two random UUIDs. Repeated sends therefore carry different ids
        // except by chance.
        String id = generateOID();
        String uid = UUID.randomUUID().toString();
        String submissionSet = generateOID();
        String submissionSetUid = UUID.randomUUID().toString();
        // Fourteen digits in the JVM's default time zone. The same value serves as both creation
        // time and submission time.
        String creationDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String submissionDate = creationDate;
        // Patient name, birth time and sex go into both documents. A missing property makes
        // replaceAll throw NullPointerException, and a dollar sign or backslash in a value is read
        // as a regex group reference.
        msgout = msgout.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", (String)this.properties.get("patient.family"));
        msgout = msgout.replaceAll("\\$\\{NOME_PAZIENTE\\}", (String)this.properties.get("patient.name"));
        msgout = msgout.replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}", (String)this.properties.get("patient.birth.time"));
        msgout = msgout.replaceAll("\\$\\{SESSO_PAZIENTE\\}", (String)this.properties.get("patient.sex"));
        cda = cda.replaceAll("\\$\\{COGNOME_PAZIENTE\\}", (String)this.properties.get("patient.family"));
        cda = cda.replaceAll("\\$\\{NOME_PAZIENTE\\}", (String)this.properties.get("patient.name"));
        cda = cda.replaceAll("\\$\\{DATA_NASCITA_PAZIENTE\\}", (String)this.properties.get("patient.birth.time"));
        cda = cda.replaceAll("\\$\\{SESSO_PAZIENTE\\}", (String)this.properties.get("patient.sex"));
        // Tax code and telephone go only into the CDA. The regional id and the doctor names are
        // also filled into the metadata, further down.
        cda = cda.replaceAll("\\$\\{CODICE_FISCALE\\}", (String)this.properties.get("patient.tax.code"));
        cda = cda.replaceAll("\\$\\{ID_PAZIENTE\\}", (String)this.properties.get("patient.regional.id"));
        cda = cda.replaceAll("\\$\\{TELEFONO_PAZIENTE\\}", (String)this.properties.get("patient.telephone"));
        cda = cda.replaceAll("\\$\\{NOME_MEDICO\\}", (String)this.properties.get("assigned.person.name"));
        cda = cda.replaceAll("\\$\\{COGNOME_MEDICO\\}", (String)this.properties.get("assigned.person.family"));
        // The sending doctor's tax code is placed only in the metadata.
        msgout = msgout.replaceAll("\\$\\{CF_MEDICO_INVIO\\}", (String)this.properties.get("assigned.person.tax.code"));
        msgout = msgout.replaceAll("\\$\\{NOME_MEDICO\\}", (String)this.properties.get("assigned.person.name"));
        msgout = msgout.replaceAll("\\$\\{COGNOME_MEDICO\\}", (String)this.properties.get("assigned.person.family"));
        
        msgout = msgout.replaceAll("\\$\\{CREATION_TIME\\}", creationDate);
        msgout = msgout.replaceAll("\\$\\{DOCUMENT_TYPE\\}", (String)this.properties.get("document.type"));
        msgout = msgout.replaceAll("\\$\\{DOCUMENT_ID\\}", id);
        msgout = msgout.replaceAll("\\$\\{DOCUMENT_UUID\\}", uid);
        msgout = msgout.replaceAll("\\$\\{SUBMISSION_SET\\}", submissionSet);
        msgout = msgout.replaceAll("\\$\\{SUBMISSIONSET_UUID\\}", submissionSetUid);
        msgout = msgout.replaceAll("\\$\\{ID_PAZIENTE\\}", (String)this.properties.get("patient.regional.id"));
        // Appending an empty string turns a missing patient.domain.id into the text null instead
        // of throwing, unlike the other keys.
        msgout = msgout.replaceAll("\\$\\{ID_DOMINIO\\}", (String)this.properties.get("patient.domain.id") +"");
        msgout = msgout.replaceAll("\\$\\{SUBMISSION_TIME\\}", submissionDate);
        // Confidentiality is always the fixed code N rather than a property value.
        msgout = msgout.replaceAll("\\$\\{CONFIDENZIALITA\\}", "N");
        
        msgout = msgout.replaceAll("\\$\\{AUTHOR_INSTITUTION\\}", (String)this.properties.get("author.institution"));
        msgout = msgout.replaceAll("\\$\\{AUTHOR_SPECIALTY\\}", (String)this.properties.get("author.specialty"));
        FileUtils.writeByteArrayToFile(new File("filetest/input/tc_1_provide_and_register_request.xml"), msgout.getBytes("UTF-8"));
        // The three-argument sendMsg carries the CDA alongside the metadata. The response is saved
        // only if this call returns.
        String ret = aritServices.sendMsg(operazione, msgout,cda);
        FileUtils.writeByteArrayToFile(new File("filetest/output/tc1_1_provide_and_register_response.xml"), ret.getBytes("UTF-8"));
    }

    // Builds a pseudo-random OID: "1" followed by nine random components in 0..10
    private String generateOID(){
    	// A new Random is created on each call. The result always has ten dot-separated parts, for
    	// example 1.4.0.10.3.7.2.9.5.1.
    	String t = "1";
    	Random r = new Random();
    	for(int i=0;i<9;i++){
    		t += "."+r.nextInt(11);
    	}
    	return t;
    }
    
    public static void main(String args[]) throws Exception {
        RepositorySubmission rs = new RepositorySubmission(args[0]);
        rs.send();
    }

}
