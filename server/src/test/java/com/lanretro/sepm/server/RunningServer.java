package com.lanretro.sepm.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.stubs.consoleservlet.ConsoleServletStandIn;
import com.lanretro.sepm.stubs.defstats.DefStatsStandIn;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The web application as the tests see it: src/main/webapp with its web.xml, deployed once per test
 * run at /sepm on a free local HTTP port and on HTTPS at scm.rmmwebservices.port, over an in-memory database, with the
 * legacy console stand-in that log-on and log-off reach, and the definitions feed stand-in serving {@link #DEFSTATS}.
 */
public final class RunningServer {
    /** The definitions feed that the feed stand-in serves; a test writes it and deletes it. */
    public static final File DEFSTATS = new File("target/defstats.xml");
    private static Server server;
    private static WebAppContext webapp;

    private RunningServer() {
    }

    public static synchronized WebAppContext start() throws Exception {
        if (server == null) {
            ConsoleServletStandIn.start(new File(System.getProperty("catalina.home")), new File("target/sepm-keystore.p12"));
            DefStatsStandIn.start(new File(System.getProperty("catalina.home")), DEFSTATS);
            System.setProperty("sepm.db.url", "jdbc:h2:mem:sepm-test;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR;DEFAULT_ESCAPE=");
            server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("localhost");
            server.addConnector(connector);
            // HTTPS on scm.rmmwebservices.port, where the program calls its own token endpoint.
            SslContextFactory.Server ssl = new SslContextFactory.Server();
            ssl.setKeyStorePath(new File("target/sepm-keystore.p12").getAbsolutePath());
            ssl.setKeyStorePassword("changeit");
            ServerConnector https = new ServerConnector(server, ssl);
            https.setHost("localhost");
            Properties settings = new Properties();
            try (FileInputStream in = new FileInputStream(System.getProperty("catalina.home") + "/etc/conf.properties")) {
                settings.load(in);
            }
            https.setPort(Integer.parseInt(settings.getProperty("scm.rmmwebservices.port")));
            // The launch service and the cloud service, which enrolment and un-enrolment reach, as their own programs.
            startStandIn("launchservice/src/main/java/com/lanretro/sepm/stubs/launchservice/LaunchServiceStandIn.java",
                    Integer.parseInt(settings.getProperty("sem.launchsrv.tcp.port").trim()));
            startStandIn("cloudservice/src/main/java/com/lanretro/sepm/stubs/cloudservice/CloudServiceStandIn.java",
                    URI.create(settings.getProperty("scm.cloudhub.bootstrapurl").trim()).getPort());
            server.addConnector(https);
            webapp = new WebAppContext(new File("src/main/webapp").getAbsolutePath(), "/sepm");
            webapp.setParentLoaderPriority(true);
            webapp.setThrowUnavailableOnStartupException(true);
            server.setHandler(webapp);
            server.start();
        }
        return webapp;
    }

    /** Runs a single-file stand-in of stubs/ with the server's home until the tests end, once it listens on port. */
    private static void startStandIn(String source, int port) throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../stubs/" + source,
                System.getProperty("catalina.home"), new File("target/sepm-keystore.p12").getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File("target/" + new File(source).getName() + ".log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 120; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(500);
            }
        }
        throw new IllegalStateException(source + " does not listen on " + port);
    }

    public static WebApplicationContext rootContext() throws Exception {
        return WebApplicationContextUtils.getRequiredWebApplicationContext(start().getServletContext());
    }

    public static String url(String path) throws Exception {
        start();
        return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/sepm" + path;
    }

    public static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    public static HttpRequest.Builder request(String path) throws Exception {
        return HttpRequest.newBuilder(URI.create(url(path)));
    }

    /** A REST call with the bearer token and, when given, a JSON body. */
    public static HttpResponse<String> call(String token, String method, String path, String json) throws Exception {
        return send(request(path).header("Authorization", "Bearer " + token).header("Content-Type", "application/json")
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json)));
    }

    /** A SOAP 1.1 call to /ws/v1/{service} with the bearer token; the body may use the prefix s for the namespace. */
    public static HttpResponse<String> soap(String token, String service, String namespace, String body) throws Exception {
        return send(request("/ws/v1/" + service).header("Content-Type", "text/xml; charset=utf-8").header("SOAPAction", "\"\"")
                .header("Authorization", "Bearer " + token)
                .POST(HttpRequest.BodyPublishers.ofString("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                        + " xmlns:s=\"" + namespace + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>")));
    }

    /** Logs on as the first-run administrator with the password in the form the program checks. */
    public static HttpResponse<String> logOn(String user, String password) throws Exception {
        String hashed = StringUtil.calculateHashLatest_DefaultSaltLength(StringUtil.calculateHash(password));
        return send(request("/api/v1/identity/authenticate").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"username\":\"" + user + "\",\"password\":\"" + hashed + "\"}")));
    }

    public static String token(HttpResponse<String> logOn) {
        return new JSONObject(logOn.body()).getString("token");
    }
}
