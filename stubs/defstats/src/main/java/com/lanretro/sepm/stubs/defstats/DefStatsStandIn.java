// Stand-in for the vendor's virus-definitions feed (defstats.xml), an outside web server that these machines
// can't reach. server-module's StatusTask (the hourly status job) and DashboardManagerImpl read from it the
// <lu3_extver> element, "MM/dd/yyyy rev. N". It serves over plain HTTP on localhost, at the address that
// scm.virusdefs.latest.url names, the feed file that the person running it writes, as it stands (so a
// malformed file is served malformed), and 404 while there is none.
package com.lanretro.sepm.stubs.defstats;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

/**
 * Usage: {@code java DefStatsStandIn.java [catalinaHome]} (catalinaHome defaults to the system property
 * catalina.home). It listens on the port of {@code scm.virusdefs.latest.url} in
 * {@code <catalinaHome>/etc/conf.properties} and answers that address's path with
 * {@code <catalinaHome>/etc/defstats.xml}.
 */
public class DefStatsStandIn implements AutoCloseable {

    private final HttpServer server;

    public static void main(String[] args) throws Exception {
        String home = args.length > 0 ? args[0] : System.getProperty("catalina.home");
        if (home == null) {
            System.err.println("usage: DefStatsStandIn <catalinaHome>  (or -Dcatalina.home=<catalinaHome>)");
            System.exit(2);
        }
        File feed = new File(home, "etc/defstats.xml");
        DefStatsStandIn standIn = start(new File(home), feed);
        System.out.println("Definitions feed stand-in listening on " + standIn.server.getAddress() + ", serving " + feed);
    }

    /**
     * Starts the listener; close() stops it.
     *
     * @param feed the file served as defstats.xml
     */
    public static DefStatsStandIn start(File catalinaHome, File feed) throws Exception {
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(new File(catalinaHome, "etc/conf.properties"))) {
            conf.load(in);
        }
        return new DefStatsStandIn(URI.create(conf.getProperty("scm.virusdefs.latest.url").trim()), feed);
    }

    private DefStatsStandIn(URI address, File feed) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", address.getPort()), 50);
        server.createContext("/", exchange -> {
            try (exchange) {
                // The file is read at each request, so a new date and revision are served as soon as it is written.
                if (!exchange.getRequestURI().getPath().equals(address.getPath()) || !feed.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(feed.toPath());
                exchange.getResponseHeaders().set("Content-Type", "text/xml");
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
