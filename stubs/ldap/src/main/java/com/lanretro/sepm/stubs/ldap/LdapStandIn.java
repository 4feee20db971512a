// Stand-in for the directory server (an LDAP server or Active Directory) that administrators with directory
// authentication log on against (server-module's DirectoryAuthenticator, through LdapUtils), a server these
// machines lack. It hands on to the in-memory directory server of the UnboundID LDAP SDK: it serves the
// entries of an LDIF file on a localhost port, and a simple bind succeeds with an entry's DN and its
// userPassword.
package com.lanretro.sepm.stubs.ldap;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldif.LDIFReader;

/**
 * Usage: {@code java -cp unboundid-ldapsdk.jar LdapStandIn.java ldifFile [port]} (port defaults to 10389).
 * The first entry of the file is the base of the directory.
 */
public final class LdapStandIn {

    private static final int DEFAULT_PORT = 10389;

    private LdapStandIn() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: LdapStandIn ldifFile [port]");
            System.exit(2);
        }
        InMemoryDirectoryServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT);
        System.out.println("Directory stand-in on ldap://localhost:" + server.getListenPort() + " with "
                + server.countEntries() + " entries under " + server.getBaseDNs().get(0));
        Thread.currentThread().join();
    }

    /** Serves the entries of the LDIF file on localhost:port (0 takes a free port); stop it with shutDown(true). */
    public static InMemoryDirectoryServer start(File ldif, int port) throws Exception {
        List<Entry> entries = new ArrayList<>();
        try (LDIFReader reader = new LDIFReader(ldif)) {
            for (Entry entry = reader.readEntry(); entry != null; entry = reader.readEntry()) {
                entries.add(entry);
            }
        }
        if (entries.isEmpty()) {
            throw new IllegalArgumentException("No entries in " + ldif);
        }
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(entries.get(0).getDN());
        // Any attribute a directory holds (sAMAccountName and the like) is accepted.
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.addEntries(entries);
        server.startListening();
        return server;
    }
}
