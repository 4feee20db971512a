package com.lanretro.sepm.server;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The web application as the tests see it: src/main/webapp with its web.xml, deployed once per test
 * run at /sepm on a free local port, over an in-memory database.
 */
public final class RunningServer {
    private static Server server;
    private static WebAppContext webapp;

    private RunningServer() {
    }

    public static synchronized WebAppContext start() throws Exception {
        if (server == null) {
            System.setProperty("sepm.db.url", "jdbc:h2:mem:sepm-test;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR");
            server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("localhost");
            server.addConnector(connector);
            webapp = new WebAppContext(new File("src/main/webapp").getAbsolutePath(), "/sepm");
            webapp.setParentLoaderPriority(true);
            webapp.setThrowUnavailableOnStartupException(true);
            server.setHandler(webapp);
            server.start();
        }
        return webapp;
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
}
