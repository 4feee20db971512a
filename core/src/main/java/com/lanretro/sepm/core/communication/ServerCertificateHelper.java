/*
 * Parses server.xml under catalina.home once and takes the first element, in document order, that
 * carries a keystore file attribute. It then loads the server certificate from that keystore. The
 * password is resolved before the keystore is opened because loadCertificate reads the
 * keystorePass field. getInstance builds the single instance lazily under the class lock; if the
 * constructor throws, nothing is cached and the next call tries again.
 */
package com.lanretro.sepm.core.communication;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The certificate and keystore password of this server's HTTPS connector, read once from the keystore that
 * ${catalina.home}/conf/server.xml names (keystoreFile/keystorePass/keystoreType/keyAlias on the Connector,
 * or certificateKeystoreFile/certificateKeystorePassword/certificateKeystoreType/certificateKeyAlias on its
 * Certificate). A relative keystore path is taken from catalina.base, as Tomcat does.
 */
public final class ServerCertificateHelper {

    private static final String DEFAULT_KEYSTORE_PASS = "changeit";

    private static ServerCertificateHelper instance;

    private final String keystorePass;
    private final X509Certificate serverCertificate;

    /**
     * @throws IllegalStateException if server.xml names no keystore or the keystore cannot be read.
     */
    public static synchronized ServerCertificateHelper getInstance() {
        if (instance == null) {
            instance = new ServerCertificateHelper(System.getProperty("catalina.home"));
        }
        return instance;
    }

    private ServerCertificateHelper(String catalinaHome) {
        // With catalina.home unset the parent is null, and the relative path resolves against the
        // working directory.
        File serverXml = new File(catalinaHome, ServerUtil.SERVER_XML_PATH_REL);
        XmlParser parser = new XmlParser();
        if (!parser.readXmlFile(serverXml.getPath())) {
            throw new IllegalStateException("Cannot read " + serverXml);
        }
        // "*" yields every element in document order, so later Connector or Certificate elements
        // with a keystore are ignored.
        NodeList elements = parser.getDocument().getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element e = (Element) elements.item(i);
            // An element carrying both attribute styles is read the keystoreFile way.
            String prefix = e.hasAttribute("keystoreFile") ? "keystore"
                    : e.hasAttribute("certificateKeystoreFile") ? "certificateKeystore" : null;
            if (prefix == null) {
                continue;
            }
            String pass = e.getAttribute(prefix.equals("keystore") ? "keystorePass" : "certificateKeystorePassword");
            // DOM returns an empty string for an absent attribute, so an absent password and an
            // empty one both fall back to the default.
            keystorePass = pass.isEmpty() ? DEFAULT_KEYSTORE_PASS : pass;
            String alias = e.getAttribute(prefix.equals("keystore") ? "keyAlias" : "certificateKeyAlias");
            serverCertificate = loadCertificate(e.getAttribute(prefix + "File"), e.getAttribute(prefix + "Type"),
                    alias, catalinaHome);
            return;
        }
        throw new IllegalStateException("No HTTPS keystore is configured in " + serverXml);
    }

    private X509Certificate loadCertificate(String path, String type, String alias, String catalinaHome) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            // A relative path such as conf/.keystore becomes conf/.keystore under catalina.base,
            // or under catalina.home when catalina.base is unset.
            file = new File(System.getProperty("catalina.base", catalinaHome), path);
        }
        try (InputStream in = new FileInputStream(file)) {
            KeyStore keyStore = KeyStore.getInstance(type.isEmpty() ? KeyStore.getDefaultType() : type);
            keyStore.load(in, keystorePass.toCharArray());
            // With no alias configured, the first key entry in the keystore's alias enumeration is
            // used; if there is none, the alias stays empty.
            if (alias.isEmpty()) {
                for (String name : Collections.list(keyStore.aliases())) {
                    if (keyStore.isKeyEntry(name)) {
                        alias = name;
                        break;
                    }
                }
            }
            return (X509Certificate) keyStore.getCertificate(alias);
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read the server keystore " + file, ex);
        }
    }

    public X509Certificate getServerCertificate() {
        return serverCertificate;
    }

    public String getKeystorePass() {
        return keystorePass;
    }
}
