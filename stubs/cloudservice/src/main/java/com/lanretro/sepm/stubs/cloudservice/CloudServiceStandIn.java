// Stand-in for the cloud service that enrolment talks to, an outside sign-in and registration service that
// these machines cannot reach. It answers what server-module's EpmpCloudUtil and server's CloudUtil send:
// the bootstrap lookup of the root URL, OAuth2 client-credentials tokens (only for clients it knows), the
// registration of a domain (which hands out a product id and password, themselves a known client), and the
// registered domain's connect token. Its state lives only as long as the process. Its API clients are
// made as the cloud's console makes them, by POST {root_url}/v1/clients (see README.md).
package com.lanretro.sepm.stubs.cloudservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;

/**
 * Usage: {@code java CloudServiceStandIn.java [catalinaHome [keyStore]]} (catalinaHome defaults to the system
 * property catalina.home). It listens for HTTPS at the host and port of {@code scm.cloudhub.bootstrapurl} in
 * {@code <catalinaHome>/etc/conf.properties}, answers the bootstrap lookup at that URL's path and everything
 * else below {@code /cloud}, its root URL. The key store is the one the Connector of
 * {@code <catalinaHome>/conf/server.xml} names (a relative path is taken from catalinaHome), or the given one.
 */
public class CloudServiceStandIn implements AutoCloseable {

    private static final String ROOT_PATH = "/cloud";
    private static final String HEADER_CUSTOMER_ID = "x-epmp-customer-id";
    private static final String HEADER_DOMAIN_ID = "x-epmp-domain-id";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A client that may ask for tokens: an API client of the console, or the product client of a registration. */
    private record Client(String secret, String customerId, String domainId) {
    }

    private record Token(String clientId, String customerId, String domainId, long expiresAt) {
    }

    private record Registration(String productId, String productPassword, String deviceId, String clientRegistryId,
            String sepmDomainId, String clientName, String connectToken) {
    }

    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** By customer id and cloud domain id. */
    private final Map<String, Registration> registrations = new ConcurrentHashMap<>();
    private final HttpsServer server;
    private final String rootUrl;

    public static void main(String[] args) throws Exception {
        String home = args.length > 0 ? args[0] : System.getProperty("catalina.home");
        if (home == null) {
            System.err.println("usage: CloudServiceStandIn <catalinaHome> [keyStore]  (or -Dcatalina.home=<catalinaHome>)");
            System.exit(2);
        }
        CloudServiceStandIn standIn = start(new File(home), args.length > 1 ? new File(args[1]) : null);
        System.out.println("Cloud service stand-in listening on " + standIn.server.getAddress() + ", root URL " + standIn.rootUrl);
    }

    /**
     * Starts the listener; close() stops it.
     *
     * @param keyStore the PKCS12 key store, or null for the one that server.xml names
     */
    public static CloudServiceStandIn start(File catalinaHome, File keyStore) throws Exception {
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(new File(catalinaHome, "etc/conf.properties"))) {
            conf.load(in);
        }
        URI bootstrap = URI.create(conf.getProperty("scm.cloudhub.bootstrapurl").trim());
        Element connector = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(catalinaHome, "conf/server.xml")).getElementsByTagName("Connector").item(0);
        String pass = connector.getAttribute("keystorePass").isEmpty() ? "changeit" : connector.getAttribute("keystorePass");
        if (keyStore == null) {
            keyStore = new File(connector.getAttribute("keystoreFile"));
            if (!keyStore.isAbsolute()) {
                keyStore = new File(catalinaHome, connector.getAttribute("keystoreFile"));
            }
        }
        return new CloudServiceStandIn(bootstrap, keyStore, pass);
    }

    private CloudServiceStandIn(URI bootstrap, File keyStoreFile, String keystorePass) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, keystorePass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, keystorePass.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        rootUrl = "https://" + bootstrap.getHost() + ":" + bootstrap.getPort() + ROOT_PATH;
        server = HttpsServer.create(new InetSocketAddress(bootstrap.getHost(), bootstrap.getPort()), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-service-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext(bootstrap.getPath(), exchange -> serve(exchange, true));
        server.createContext(ROOT_PATH + "/", exchange -> serve(exchange, false));
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange, boolean bootstrap) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String customerId = exchange.getRequestHeaders().getFirst(HEADER_CUSTOMER_ID);
        String domainId = exchange.getRequestHeaders().getFirst(HEADER_DOMAIN_ID);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object[] answer;
        if (isBlank(customerId) || isBlank(domainId)) {
            answer = error(400, "invalid_request", "the customer and domain id headers are required");
        } else if (bootstrap) {
            answer = "GET".equals(method) ? new Object[] {200, json("root_url", rootUrl)} : error(405, "invalid_request", method);
        } else {
            String key = customerId + "/" + domainId;
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            switch (method + " " + path.substring(ROOT_PATH.length())) {
                case "POST /v1/clients" -> answer = createClient(form(body), customerId, domainId);
                case "POST /oauth2/tokens" -> answer = issueToken(authorization, form(body), customerId, domainId);
                case "POST /v1/sepm/registrations" -> answer = authorized(authorization, customerId, domainId)
                        ? register(key, customerId, domainId, body) : unauthorized();
                case "GET /v1/sepm/registrations" -> answer = !authorized(authorization, customerId, domainId) ? unauthorized()
                        : registrations.containsKey(key) ? new Object[] {200, describe(registrations.get(key))}
                        : error(404, "not_found", "the domain is not registered");
                case "DELETE /v1/sepm/registrations" -> answer = authorized(authorization, customerId, domainId)
                        ? unregister(key) : unauthorized();
                case "GET /v1/assets/hubs" -> answer = authorized(authorization, customerId, domainId) ? hubs(key) : unauthorized();
                default -> answer = error(404, "not_found", method + " " + path);
            }
        }
        int status = (Integer) answer[0];
        byte[] content = answer[1] == null ? new byte[0] : ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        System.out.println(method + " " + path + " [" + customerId + "/" + domainId + "] -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    /** The console's "new API client": the client id and secret of the form become a known client of the domain. */
    private Object[] createClient(Map<String, String> form, String customerId, String domainId) {
        String clientId = form.get("client_id");
        String secret = form.get("client_secret");
        if (isBlank(clientId) || isBlank(secret)) {
            return error(400, "invalid_request", "client_id and client_secret are required");
        }
        if (clients.putIfAbsent(clientId, new Client(secret, customerId, domainId)) != null) {
            return error(409, "invalid_request", "the client exists");
        }
        return new Object[] {201, json("client_id", clientId)};
    }

    /** The client-credentials grant, with the client's id and secret as Basic authorization. */
    private Object[] issueToken(String authorization, Map<String, String> form, String customerId, String domainId) {
        if (!"client_credentials".equals(form.get("grant_type"))) {
            return error(400, "unsupported_grant_type", form.get("grant_type"));
        }
        String clientId = null;
        String secret = null;
        if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            if (colon > 0) {
                clientId = decoded.substring(0, colon);
                secret = decoded.substring(colon + 1);
            }
        }
        Client client = clientId == null ? null : clients.get(clientId);
        if (client == null || !client.secret().equals(secret) || !client.customerId().equals(customerId)
                || !client.domainId().equals(domainId)) {
            return error(401, "invalid_client", "unknown client or wrong secret");
        }
        String token = newToken(clientId, client, TOKEN_LIFETIME_SECONDS);
        return new Object[] {200, json("access_token", token, "token_type", "Bearer", "expires_in", TOKEN_LIFETIME_SECONDS,
                "scope", form.getOrDefault("scope", "domain"))};
    }

    private synchronized Object[] register(String key, String customerId, String domainId, String body) {
        Registration old = registrations.remove(key);
        if (old != null) {
            forget(old.productId());
        }
        String lifetime = field(body, "expires_in");
        long expiresIn = lifetime == null ? TOKEN_LIFETIME_SECONDS : Long.parseLong(lifetime);
        Registration registration = new Registration("PID." + customerId + "." + random(12), random(24), random(16),
                random(16), field(body, "sepm_domain_id"), field(body, "client_name"), random(32));
        registrations.put(key, registration);
        Client product = new Client(registration.productPassword(), customerId, domainId);
        clients.put(registration.productId(), product);
        String token = newToken(registration.productId(), product, expiresIn);
        return new Object[] {201, json("productId", registration.productId(), "productPassword", registration.productPassword(),
                "deviceId", registration.deviceId(), "clientRegistryId", registration.clientRegistryId(),
                "client_name", registration.clientName(), "grant_types", "client_credentials", "scope", "domain",
                "access_token", token, "token_type", "Bearer",
                "expires_in", expiresIn)};
    }

    private synchronized Object[] unregister(String key) {
        Registration registration = registrations.remove(key);
        if (registration == null) {
            return error(404, "not_found", "the domain is not registered");
        }
        forget(registration.productId());
        return new Object[] {204, null};
    }

    private Object[] hubs(String key) {
        Registration registration = registrations.get(key);
        if (registration == null) {
            return new Object[] {200, "{\"count\":0,\"results\":[]}"};
        }
        return new Object[] {200, "{\"count\":1,\"results\":[{\"props\":" + json("connect_token", registration.connectToken(),
                "device_id", registration.deviceId(), "sepm_domain_id", registration.sepmDomainId()) + "}]}"};
    }

    private String describe(Registration registration) {
        return json("productId", registration.productId(), "deviceId", registration.deviceId(),
                "clientRegistryId", registration.clientRegistryId(), "sepm_domain_id", registration.sepmDomainId(),
                "client_name", registration.clientName());
    }

    /** The product client of an ended registration and its tokens are no longer valid. */
    private void forget(String clientId) {
        clients.remove(clientId);
        tokens.values().removeIf(token -> token.clientId().equals(clientId));
    }

    private String newToken(String clientId, Client client, long lifetimeSeconds) {
        String token = random(40);
        tokens.put(token, new Token(clientId, client.customerId(), client.domainId(),
                System.currentTimeMillis() + lifetimeSeconds * 1000));
        return token;
    }

    /** A live token of this customer and domain, sent as a bearer token or bare. */
    private boolean authorized(String authorization, String customerId, String domainId) {
        if (authorization == null) {
            return false;
        }
        String value = authorization.regionMatches(true, 0, "Bearer ", 0, 7) ? authorization.substring(7).trim() : authorization.trim();
        Token token = tokens.get(value);
        return token != null && token.expiresAt() > System.currentTimeMillis() && token.customerId().equals(customerId)
                && token.domainId().equals(domainId);
    }

    private static Object[] unauthorized() {
        return error(401, "invalid_token", "no valid access token for this customer and domain");
    }

    private static Object[] error(int status, String error, String description) {
        return new Object[] {status, json("error", error, "error_description", description)};
    }

    /** A flat JSON object of name and value pairs; numbers stay numbers. */
    private static String json(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":");
            Object value = pairs[i + 1];
            if (value == null || value instanceof Number) {
                out.append(value);
            } else {
                out.append('"').append(value.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return out.append('}').toString();
    }

    /** A string or number field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(json);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String random(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return out.toString();
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }
}
