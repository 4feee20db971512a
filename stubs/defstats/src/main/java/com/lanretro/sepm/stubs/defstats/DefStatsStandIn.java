// Stand-in for the vendor's virus-definitions feed (defstats.xml), an outside web server that these machines
// can't reach. 004_server's StatusTask (the hourly status job) and DashboardManagerImpl read from it the
// <lu3_extver> element, "MM/dd/yyyy rev. N". It serves over HTTPS on localhost, at the address that
// scm.virusdefs.latest.url names, the feed file that the person running it writes, as it stands (so a
// malformed file is served malformed), and 404 while there is none.
package com.lanretro.sepm.stubs.defstats;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;

/**
 * Usage: {@code java DefStatsStandIn.java [catalinaHome [keyStore]]} (catalinaHome defaults to the system
 * property catalina.home). It listens on the port of {@code scm.virusdefs.latest.url} in
 * {@code <catalinaHome>/etc/conf.properties} and answers that address's path with
 * {@code <catalinaHome>/etc/defstats.xml}, with the key store and password that the Connector of
 * {@code <catalinaHome>/conf/server.xml} names (a relative path is taken from catalinaHome), or with the given
 * key store and that password.
 */
public class DefStatsStandIn implements AutoCloseable {

    private final HttpsServer server;

    public static void main(String[] args) throws Exception {
        String home = args.length > 0 ? args[0] : System.getProperty("catalina.home");
        if (home == null) {
            System.err.println("usage: DefStatsStandIn <catalinaHome> [keyStore]  (or -Dcatalina.home=<catalinaHome>)");
            System.exit(2);
        }
        File feed = new File(home, "etc/defstats.xml");
        DefStatsStandIn standIn = start(new File(home), args.length > 1 ? new File(args[1]) : null, feed);
        System.out.println("Definitions feed stand-in listening on " + standIn.server.getAddress() + ", serving " + feed);
    }

    /**
     * Starts the listener; close() stops it.
     *
     * @param keyStore the PKCS12 key store, or null for the one that server.xml names
     * @param feed the file served as defstats.xml
     */
    public static DefStatsStandIn start(File catalinaHome, File keyStore, File feed) throws Exception {
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(new File(catalinaHome, "etc/conf.properties"))) {
            conf.load(in);
        }
        URI address = URI.create(conf.getProperty("scm.virusdefs.latest.url").trim());
        Element connector = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(catalinaHome, "conf/server.xml")).getElementsByTagName("Connector").item(0);
        String pass = connector.getAttribute("keystorePass").isEmpty() ? "changeit" : connector.getAttribute("keystorePass");
        if (keyStore == null) {
            keyStore = new File(connector.getAttribute("keystoreFile"));
            if (!keyStore.isAbsolute()) {
                keyStore = new File(catalinaHome, connector.getAttribute("keystoreFile"));
            }
        }
        return new DefStatsStandIn(address, keyStore, pass, feed);
    }

    private DefStatsStandIn(URI address, File keyStoreFile, String keystorePass, File feed) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, keystorePass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, keystorePass.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", address.getPort()), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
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
