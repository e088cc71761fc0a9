/*
 * Loads settings from a classpath properties resource, starts AritServices from a context file
 * under conf, logs in and sends a query message read from a file as a PRPA_IN201305UV02 operation.
 * The constructor must succeed before send is called, and each send stamps a fresh UUID into the
 * template.
 */
import com.renlario.arit.client.AritServices;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class QuerySuMAC {

	protected AritServices aritServices = null;

    protected String curDir = System.getProperty("user.dir");

    private Properties properties;

    private boolean ok;

    public QuerySuMAC(String config) throws Exception {
        aritServices = AritServices.getInstance();
        this.properties = new Properties();
        // The config name is looked up on the classpath with getResourceAsStream, not as a file
        // path relative to user.dir.
        try (InputStream in = getClass().getResourceAsStream(config)) {
            properties.load(in);
        }
        setUp((String)this.properties.get("application.context"));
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
        if (!ok) {
            throw new Exception("start services, before invoking methods");
        }
        boolean isLogged = aritServices.login((String)this.properties.get("login.username"), (String)this.properties.get("login.password"));
        // A failed login is silent here: nothing is written or sent, and no exception is raised.
        if (isLogged) {
            String operazione = "PRPA_IN201305UV02";
            String msgout = FileUtils.readFileToString(new File((String)this.properties.get("query.file")), "UTF-8");
            // replaceAll treats @QUERY_ID@ as a regex, and every occurrence gets the same new UUID
            // on each call.
            msgout = msgout.replaceAll("@QUERY_ID@", UUID.randomUUID().toString());
            FileUtils.writeStringToFile(new File("c:/temp/file1.xml"), msgout, "UTF-8");
            aritServices.sendMsg(operazione, msgout);
        }
    }

    public static void main(String args[]) throws Exception {
        QuerySuMAC rs = new QuerySuMAC(args[0]);
        rs.send();
    }
}
