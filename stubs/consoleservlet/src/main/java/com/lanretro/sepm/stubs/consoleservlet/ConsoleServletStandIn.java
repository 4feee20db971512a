// Stand-in for the legacy console web application (its ConsoleServlet at /servlet/ConsoleServlet), a host
// program of the product that these machines lack. It answers server-module's ServletIntegrationMgr and
// webservice's StatPingAspect as that code reads the answers: Login gives a new session id in a
// JSESSIONID cookie and a SemLoginInfo with a fresh session key and the administrator's role (1 system,
// 2 domain, 3 limited administrator, read from the administrators in the program's database), and a
// ReportingElement with the administrator's id; KeepAlive, Logoff and the signed ActionTypes need a live
// session. It also stands in for the console host's reporting application (a PHP web application) as far
// as its sign-on, /Reporting/reports/sr-login.php: a live console session of the named user that brings
// that session's reporting data gets a fresh PHPSESSID. The console's own database work (domains, clients,
// replication, TDAD publishing, component upgrade) cannot run here: those requests are checked and acknowledged. Licence
// entitlements and imports are refused, as the licence service stand-in refuses them.
package com.lanretro.sepm.stubs.consoleservlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Usage: {@code java ConsoleServletStandIn.java [catalinaHome [keyStore]]} (catalinaHome defaults to the
 * system property catalina.home). It listens for HTTPS on {@code scm.server.port} of
 * {@code <catalinaHome>/etc/conf.properties}, with the key store and password that the Connector of
 * {@code <catalinaHome>/conf/server.xml} names (a relative path is taken from catalinaHome, as Tomcat does),
 * or with the given key store and that password; for HTTPS on {@code scm.console.reporting.https.port} with the
 * same key store for the reporting sign-on; and for HTTP on localhost:9090 for the stat pings. Log-on reads the
 * administrators from the database at {@code sepm.db.url} (a system property, else the settings), which
 * needs the H2 driver on the class path.
 */
public class ConsoleServletStandIn implements AutoCloseable {

    private static final String SERVLET_PATH = "/servlet/ConsoleServlet";
    private static final String REPORTING_LOGIN_PATH = "/Reporting/reports/sr-login.php";
    private static final int STAT_PING_PORT = 9090;
    /** Sessions end after this long without a request, as a servlet container's do. */
    private static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;
    private static final int ERROR_INVALID_SESSION = 1;
    private static final int ERROR_INVALID_REQUEST = 2;
    private static final int ERROR_NOT_LICENSED = 3;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final String keystorePass;
    private final Properties conf;
    private final File catalinaHome;
    private final ServerSocket https;
    private final ServerSocket reporting;
    private final ServerSocket http;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "console-servlet-stand-in");
        t.setDaemon(true);
        return t;
    });

    private static final class Session {
        final String user;
        final String domain;
        final String sessionKey;
        /** What the program sends back to the reporting sign-on: the SemLoginInfo element and the reporting element. */
        final String reportingData;
        volatile long lastAccess = System.currentTimeMillis();

        Session(String user, String domain, String sessionKey, String reportingData) {
            this.user = user;
            this.domain = domain;
            this.sessionKey = sessionKey;
            this.reportingData = reportingData;
        }
    }

    private static final class Answer {
        final int code;
        final String error;
        final String content;
        String cookie;
        String reportingElement;

        Answer(int code, String error, String content) {
            this.code = code;
            this.error = error;
            this.content = content;
        }
    }

    public static void main(String[] args) throws Exception {
        String home = args.length > 0 ? args[0] : System.getProperty("catalina.home");
        if (home == null) {
            System.err.println("usage: ConsoleServletStandIn <catalinaHome> [keyStore]  (or -Dcatalina.home=<catalinaHome>)");
            System.exit(2);
        }
        ConsoleServletStandIn standIn = start(new File(home), args.length > 1 ? new File(args[1]) : null);
        System.out.println("Console servlet stand-in listening on " + standIn.https.getLocalSocketAddress()
                + " (HTTPS), " + standIn.reporting.getLocalSocketAddress() + " (HTTPS reporting sign-on) and "
                + standIn.http.getLocalSocketAddress() + " (HTTP stat pings)");
        Thread.currentThread().join();
    }

    /**
     * Starts both listeners; close() stops them.
     *
     * @param keyStore the PKCS12 key store, or null for the one that server.xml names
     */
    public static ConsoleServletStandIn start(File catalinaHome, File keyStore) throws Exception {
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(new File(catalinaHome, "etc/conf.properties"))) {
            conf.load(in);
        }
        int port = Integer.parseInt(conf.getProperty("scm.server.port").trim());
        Element connector = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(catalinaHome, "conf/server.xml")).getElementsByTagName("Connector").item(0);
        String pass = connector.getAttribute("keystorePass").isEmpty() ? "changeit" : connector.getAttribute("keystorePass");
        if (keyStore == null) {
            keyStore = new File(connector.getAttribute("keystoreFile"));
            if (!keyStore.isAbsolute()) {
                keyStore = new File(catalinaHome, connector.getAttribute("keystoreFile"));
            }
        }
        return new ConsoleServletStandIn(port, keyStore, pass, conf, catalinaHome);
    }

    private ConsoleServletStandIn(int port, File keyStoreFile, String keystorePass, Properties conf, File catalinaHome)
            throws Exception {
        this.keystorePass = keystorePass;
        this.conf = conf;
        this.catalinaHome = catalinaHome;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, keystorePass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, keystorePass.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // The program calls this host by its own address (ServerUtil.getServerIP), so every address is served.
        https = context.getServerSocketFactory().createServerSocket(port);
        try {
            reporting = context.getServerSocketFactory().createServerSocket(
                    Integer.parseInt(conf.getProperty("scm.console.reporting.https.port", "8445").trim()));
        } catch (IOException e) {
            https.close();
            throw e;
        }
        try {
            http = new ServerSocket(STAT_PING_PORT, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            https.close();
            reporting.close();
            throw e;
        }
        accept(https);
        accept(reporting);
        accept(http);
    }

    @Override
    public void close() throws IOException {
        https.close();
        reporting.close();
        http.close();
        workers.shutdownNow();
    }

    private void accept(ServerSocket server) {
        workers.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    /** One request per connection: reads it, answers it, closes the connection. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            String name = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (name != null && (line.startsWith(" ") || line.startsWith("\t"))) {
                    // a folded header line, such as the boundary of a multipart content type
                    headers.put(name, headers.get(name) + " " + line.trim());
                } else if (colon > 0) {
                    name = line.substring(0, colon).trim().toLowerCase();
                    headers.put(name, line.substring(colon + 1).trim());
                }
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String target = requestLine.length > 1 ? requestLine[1] : "";
            int query = target.indexOf('?');
            String path = query < 0 ? target : target.substring(0, query);
            if (s.getLocalPort() == reporting.getLocalPort()) {
                String phpSessionId = REPORTING_LOGIN_PATH.equals(path)
                        ? reportingLogin(parseForm(new String(body, StandardCharsets.UTF_8))) : null;
                respond(s.getOutputStream(), phpSessionId == null ? "403 Forbidden" : "200 OK",
                        phpSessionId == null ? null : "PHPSESSID=" + phpSessionId + "; path=/; Secure; HttpOnly", new byte[0]);
                return;
            }
            if (!SERVLET_PATH.equals(path)) {
                respond(s.getOutputStream(), "404 Not Found", null, new byte[0]);
                return;
            }
            Map<String, String> params = parseForm(query < 0 ? "" : target.substring(query + 1));
            String contentType = headers.getOrDefault("content-type", "");
            if (!contentType.startsWith("multipart/")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            Map<String, String> cookies = parseCookies(headers.getOrDefault("cookie", ""));
            Answer answer = handle(params, cookies, multipartField(body, contentType, "Content"),
                    s.getLocalPort() == https.getLocalPort());
            respond(s.getOutputStream(), "200 OK", answer.cookie, toXml(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("Console servlet stand-in: " + e);
        }
    }

    private Answer handle(Map<String, String> params, Map<String, String> cookies, String content, boolean secure)
            throws Exception {
        String action = params.getOrDefault("ActionType", "");
        if (!secure) {
            // Only the stat pings come over plain HTTP.
            if (!"SendStatPing".equals(action)) {
                return new Answer(ERROR_INVALID_REQUEST, "Only SendStatPing is served over HTTP", null);
            }
            System.out.println("Stat ping: JobType=" + params.get("JobType") + " ModuleId=" + params.get("ModuleId")
                    + " SubModuleId=" + params.get("SubModuleId") + " sp_A=" + params.get("sp_A") + " sp_B=" + params.get("sp_B"));
            return new Answer(0, null, null);
        }
        if ("Login".equals(action)) {
            return login(params);
        }
        String sessionId = cookies.get("JSESSIONID");
        Session session = liveSession(sessionId);
        if (session == null) {
            return new Answer(ERROR_INVALID_SESSION, "Invalid or expired session", null);
        }
        session.lastAccess = System.currentTimeMillis();
        switch (action) {
            case "KeepAlive":
                System.out.println("KeepAlive: " + session.user + " (" + session.domain + ")");
                return new Answer(0, null, null);
            case "Logoff":
                sessions.remove(sessionId);
                System.out.println("Logoff: " + session.user + " (" + session.domain + ")");
                return new Answer(0, null, null);
            default:
                break;
        }
        // Every other action is signed with the session key.
        if (cookies.getOrDefault("REQUESTSIG", "").isEmpty()) {
            return new Answer(ERROR_INVALID_REQUEST, "Missing request signature", null);
        }
        switch (action) {
            case "CreateDomain":
                return require(params, "Domain");
            case "DeleteDomain":
                return require(params, "GUID");
            case "DeleteRecord":
                return content == null ? new Answer(ERROR_INVALID_REQUEST, "Missing Content", null) : require(params, "ObjectType");
            case "ConfigServer":
                if (!"RunSepmComponentUpgradeTaskNow".equals(params.get("Action"))
                        || !md5Hex(keystorePass).equalsIgnoreCase(params.getOrDefault("Hash", ""))) {
                    return new Answer(ERROR_INVALID_REQUEST, "Invalid ConfigServer request", null);
                }
                return new Answer(0, null, null);
            case "Replication":
            case "PublishTdad":
                return rpc(action, content);
            case "ImportLicense":
            case "IPLDownloadEntitlements":
                return new Answer(ERROR_NOT_LICENSED, "The licence service refused the request", null);
            default:
                return new Answer(ERROR_INVALID_REQUEST, "Unknown ActionType: " + action, null);
        }
    }

    private Answer login(Map<String, String> params) throws Exception {
        String user = params.getOrDefault("UserID", "");
        // The password arrives encrypted for the console's own credential check, which needs the console;
        // the stand-in only requires that one was sent.
        if (user.isEmpty() || params.getOrDefault("Password", "").isEmpty()) {
            return new Answer(ERROR_INVALID_REQUEST, "UserID and Password are required", null);
        }
        String domain = params.getOrDefault("Domain", "");
        String[] admin = findAdministrator(user, domain.isBlank() ? "Default" : domain);
        if (admin == null) {
            return new Answer(ERROR_INVALID_REQUEST, "No such administrator: " + user, null);
        }
        String sessionId = randomHex(16);
        String sessionKey = randomHex(16);
        String loginInfo = "<SemLoginInfo NameSpace=\"rpc\" SessionKey=\"" + sessionKey + "\" Role=\"" + admin[1] + "\"/>";
        sessions.put(sessionId, new Session(user, domain, sessionKey, loginInfo + admin[0]));
        System.out.println("Login: " + user + " (" + domain + "), role " + admin[1]);
        Answer answer = new Answer(0, null, "<SchemaContainer>" + loginInfo + "</SchemaContainer>");
        answer.cookie = "JSESSIONID=" + sessionId + "; Path=/; Secure; HttpOnly";
        answer.reportingElement = admin[0];
        return answer;
    }

    /** The session of that id, or null when there is none or it has timed out. */
    private Session liveSession(String sessionId) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session != null && System.currentTimeMillis() - session.lastAccess > SESSION_TIMEOUT_MS) {
            sessions.remove(sessionId);
            session = null;
        }
        return session;
    }

    /** The reporting sign-on: a fresh PHP session id for a live session of the named user with its reporting data, else null. */
    private String reportingLogin(Map<String, String> form) {
        Session session = liveSession(form.get("sessionid"));
        if (session == null || !session.user.equalsIgnoreCase(form.getOrDefault("user_name", ""))
                || !session.reportingData.equals(form.get("report_data"))) {
            System.out.println("Reporting sign-on refused: " + form.get("user_name"));
            return null;
        }
        session.lastAccess = System.currentTimeMillis();
        System.out.println("Reporting sign-on: " + session.user + " (" + session.domain + ") from " + form.get("remote_webui_ip"));
        return randomHex(16);
    }

    /**
     * The id and role of the named administrator as the program stores them, or null if the domain or the
     * administrator is unknown. As the program looks them up, a system administrator comes first; the role is
     * 1 for a system administrator, 2 for a domain administrator (no pane list, or one with pane 80), else 3.
     */
    private String[] findAdministrator(String user, String domainName) throws Exception {
        String url = setting("sepm.db.url").replace("${catalina.home}", catalinaHome.getAbsolutePath());
        try (Connection db = DriverManager.getConnection(url, setting("sepm.db.user"), setting("sepm.db.password"))) {
            List<Element> domains = configObjects(db, "SemDomain", null);
            String domainId = null;
            for (Element domain : domains) {
                if (domainName.equals(domain.getAttribute("Name"))) {
                    domainId = domain.getAttribute("Id");
                }
            }
            if (domainId == null) {
                return null;
            }
            for (Element array : configObjects(db, "SysAdministratorArray", null)) {
                NodeList admins = array.getElementsByTagName("SemAdministrator");
                for (int i = 0; i < admins.getLength(); i++) {
                    Element admin = (Element) admins.item(i);
                    if (user.equalsIgnoreCase(admin.getAttribute("Name"))) {
                        return new String[] {admin.getAttribute("Id"), "1"};
                    }
                }
            }
            for (Element context : configObjects(db, "AdminContext", domainId)) {
                Element admin = (Element) context.getElementsByTagName("SemAdministrator").item(0);
                if (admin != null && user.equalsIgnoreCase(admin.getAttribute("Name"))) {
                    Element privilege = (Element) context.getElementsByTagName("SemAdminPrivilege").item(0);
                    boolean domainAdmin = privilege != null
                            && (!privilege.hasAttribute("AllowedPane") || hasPane(privilege.getAttribute("AllowedPane"), 80));
                    return new String[] {admin.getAttribute("Id"), domainAdmin ? "2" : "3"};
                }
            }
        }
        return null;
    }

    /** The live configuration objects of a type (in a domain, when one is given), parsed. */
    private static List<Element> configObjects(Connection db, String type, String domainId) throws Exception {
        List<Element> objects = new ArrayList<>();
        try (PreparedStatement query = db.prepareStatement("SELECT CONTENT FROM BASIC_METADATA WHERE TYPE = ? AND DELETED = ?"
                + (domainId == null ? "" : " AND DOMAIN_ID = ?"))) {
            query.setString(1, type);
            query.setInt(2, 1);
            if (domainId != null) {
                query.setString(3, domainId);
            }
            try (ResultSet rows = query.executeQuery()) {
                while (rows.next()) {
                    objects.add(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new ByteArrayInputStream(rows.getBytes(1))).getDocumentElement());
                }
            }
        }
        return objects;
    }

    /** Whether a pane list of decimal ranges such as "1-3,80" holds the pane. */
    private static boolean hasPane(String ranges, int pane) {
        for (String range : ranges.split(",")) {
            String[] bounds = range.trim().split("-");
            if (!range.isBlank() && Integer.parseInt(bounds[0].trim()) <= pane
                    && pane <= Integer.parseInt(bounds[bounds.length - 1].trim())) {
                return true;
            }
        }
        return false;
    }

    /** A setting as the program reads it: a system property first, then the settings file. */
    private String setting(String name) {
        return System.getProperty(name, conf.getProperty(name, "")).trim();
    }

    /** Reads the action of a posted RpcData and answers with an RpcData where the caller reads one. */
    private Answer rpc(String actionType, String content) throws Exception {
        if (content == null) {
            return new Answer(ERROR_INVALID_REQUEST, "Missing Content", null);
        }
        NodeList pairs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagName("NameValuePair");
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < pairs.getLength(); i++) {
            Element pair = (Element) pairs.item(i);
            values.put(pair.getAttribute("Name"), pair.getAttribute("Value"));
        }
        String action = values.getOrDefault("action", "");
        if ("PublishTdad".equals(actionType) && "publishTdadNow".equals(action)) {
            return new Answer(0, null, null);
        }
        if ("Replication".equals(actionType) && "replicateNow".equals(action) && !values.getOrDefault("siteName", "").isEmpty()) {
            return new Answer(0, null, null);
        }
        if ("Replication".equals(actionType) && "getPartnersRmmPort".equals(action)) {
            // This host has no replication partners, so no partnerSiteNameRet.<site> pairs.
            return new Answer(0, null, "<RpcData NameSpace=\"rpc\"/>");
        }
        return new Answer(ERROR_INVALID_REQUEST, "Invalid " + actionType + " action: " + action, null);
    }

    private static Answer require(Map<String, String> params, String name) {
        return params.getOrDefault(name, "").isEmpty() ? new Answer(ERROR_INVALID_REQUEST, "Missing " + name, null)
                : new Answer(0, null, null);
    }

    /** The answer as ServletIntegrationMgr.processResponse reads it: ResponseCode on the root, text in Content. */
    private static String toXml(Answer answer) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response ResponseCode=\"")
                .append(answer.code).append('"');
        if (answer.error != null) {
            xml.append(" ErrorMessage=\"").append(answer.error.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                    .append('"');
        }
        xml.append('>');
        if (answer.content != null) {
            xml.append("<Content><![CDATA[").append(answer.content).append("]]></Content>");
        }
        if (answer.reportingElement != null) {
            xml.append("<ReportingElement>").append(answer.reportingElement).append("</ReportingElement>");
        }
        return xml.append("</Response>").toString();
    }

    private static void respond(OutputStream out, String status, String cookie, byte[] body) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
                .append("Content-Type: text/xml;charset=UTF-8\r\n")
                .append("Content-Length: ").append(body.length).append("\r\n")
                .append("Connection: close\r\n");
        if (cookie != null) {
            head.append("Set-Cookie: ").append(cookie).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("Connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, String> parseCookies(String header) {
        Map<String, String> cookies = new HashMap<>();
        for (String cookie : header.split(";")) {
            int eq = cookie.indexOf('=');
            if (eq > 0) {
                cookies.put(cookie.substring(0, eq).trim(), cookie.substring(eq + 1).trim());
            }
        }
        return cookies;
    }

    /** The text of the named form-data part, or null. */
    private static String multipartField(byte[] body, String contentType, String name) {
        int boundaryStart = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || boundaryStart < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(boundaryStart + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd > 0 && part.substring(0, headEnd).contains("name=\"" + name + "\"")) {
                String value = part.substring(headEnd + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }

    private static String randomHex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        return toHex(random);
    }

    private static String md5Hex(String text) throws Exception {
        return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
