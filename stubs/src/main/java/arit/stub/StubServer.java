package arit.stub;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the regional ARIT services (sign-in, document repository and registry, patient
 * registry, notifications, NRE), which can't be had on this machine. One HTTP server on 127.0.0.1
 * (port 8089 unless an argument says otherwise), each context answered by a handler from the
 * request and the state that the handlers keep in memory, seeded from stubs/data.
 */
public class StubServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/nre", new NreHandler());
        PatientRegistry registry = PatientRegistry.load(new File("stubs/data"));
        server.createContext("/pdq", new PdqHandler(registry, "/pdq"));
        server.createContext("/pdq/basic", new PdqHandler(registry, "/pdq/basic")).setAuthenticator(registry.authenticator("pdq"));
        server.createContext("/lha", new PdqHandler.Lha(registry, "/lha"));
        server.createContext("/anagrafe", new NotificheHandler.Revised(registry));
        server.createContext("/notifiche", new NotificheHandler(registry, false));
        server.createContext("/notifiche/merge", new NotificheHandler(registry, true));
        server.createContext("/xds/repository", new RepositoryHandler());
        server.createContext("/xds/registry", new RegistryHandler());
        server.createContext("/xca", new XcaHandler());
        server.createContext("/ibisag", new IbisAgHandler());
        StsHandler sts = new StsHandler(new File("stubs/data/sts-users.txt"));
        server.createContext("/sts", sts);
        server.createContext("/josso/signon/ArtifactLoginWithSAML.do", sts.artifactLogin());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("ARIT stand-in listening on http://localhost:" + port);
    }
}
