/*
 * Holds the connection settings for one directory server: address, port, SSL flag, credentials,
 * base DN and type. It also carries the result of an authentication attempt. An instance is built
 * from explicit values, from an LDAP URL string that parse splits into address and port, or from a
 * DirectoryServer configuration object. When built from a DirectoryServer, the SSL flag, username
 * and LDAP path are read from that object rather than from the copied fields. Replication servers
 * listed on it become separate value objects that share this object's port, credentials and base
 * DN.
 */
package com.lanretro.sepm.server.module.login.ldap;

import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationDirectoryServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LdapValueObject extends ValueObject {

    private static final long serialVersionUID = 1911948149707194086L;

    static final String LDAP_PROTOCAL = "ldap:";

    static final String LDAPS_PROTOCAL = "ldaps:";

    static final String COLON = ":";

    /**
     * Used by parsePort when the port text is not a number; 389 is used when SSL is off or unset.
     */
    static final long DEFAULT_PORT = 389;

    static final long DEFAULT_SSL_PORT = 636;

    /**
     * Maps the numeric DirectoryServer type codes to constants; setType turns any other code,
     * including null, into UNKNOWN with value -1.
     */
    public enum TYPE {ADDC(DirectoryServer.ADDC), LDAP(DirectoryServer.LDAP), UNKNOWN(-1);
        private Integer value;

        private TYPE(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    private String serverAddress;
    private Long port;
    private String serverName;
    private TYPE type;
    private Boolean useSSL;
    private String username;
    /**
     * Transient, so a deserialized copy has a null password and getPassword then returns "".
     */
    private transient String password;
    private String baseDN;
    private String filter;
    /**
     * Set only by newInstance(DirectoryServer); while non-null, isSSLUsed, getUsername and
     * getLdapPath read the configuration object instead of the fields.
     */
    private DirectoryServer server;
    private String serverId;
    private String authenticationErrorMessage;
    private int errorCode = 0;
    private String errorMsg = null;

    private List<DirectoryServer> replicationServers = new ArrayList<DirectoryServer>();

    public static LdapValueObject newInstance(String serverAddress, Long port,
                                              String serverName, Integer type, Boolean useSSL,
                                              String username, String password, String baseDN) {
        return new LdapValueObject(serverAddress, port, serverName, type,
                useSSL, username, password, baseDN);
    }

    /**
     * Address and port come from ldapPath. The given useSSL is kept unless the path starts with
     * "ldaps:", which forces it to TRUE.
     */
    public static LdapValueObject newInstance(String ldapPath, String serverName,
                                              Integer type, Boolean useSSL, String username,
                                              String password, String baseDN) {
        LdapValueObject vo = new LdapValueObject(null, null, serverName, type,
                                                 useSSL, username, password, baseDN);
        vo.parse(ldapPath);
        return vo;
    }

    public static LdapValueObject newInstance(DirectoryServer ds) {

        if (ds == null) {
            throw new IllegalArgumentException("The parameter"
                                               + " DirectoryServer cannot be null!");
        }
        LdapValueObject instance = new LdapValueObject(ds.getServerAddress(), ds.getOptPort(), ds
                .getName(), ds.getType(), ds.getOptUseSSL(), ds.getOptUsername(), ds.getOptPassword(),
                                                       ds.getOptBaseDN());
        // Copies each replication server entry into this object's list so that
        // getReplicationServerObjects can expand them later.
        instance.setReplicationServers(ds);
        instance.server = ds;
        instance.serverId = ds.getOptGuid();
        return instance;
    }

    public static LdapValueObject newNull() {
        return new LdapValueObject();
    }

    private LdapValueObject() {
        this(null, null, null, null, null, null, null, null);
    }

    private LdapValueObject(String serverAddress, Long port, String serverName, Integer type,
                            Boolean useSSL, String username, String password, String baseDN) {
        this.serverAddress = serverAddress;
        this.port = port;
        this.serverName = serverName;
        this.setType(type);
        this.useSSL = useSSL;
        this.username = username;
        this.password = password;
        this.baseDN = baseDN;
    }

    /**
     * Uses Integer.equals, so a null code matches neither constant and gives UNKNOWN instead of
     * failing on unboxing.
     */
    public void setType(Integer type) {
        if (TYPE.ADDC.getValue().equals(type)) {
            this.type = TYPE.ADDC;
        } else if (TYPE.LDAP.getValue().equals(type)) {
            this.type = TYPE.LDAP;
        } else {
            this.type = TYPE.UNKNOWN;
        }
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    void parse(final String ldapPath) {
        if (StringUtils.isEmpty(ldapPath)) {
            return;
        }

        // The lowercased text is also what gets stored as serverAddress.
        String path = ldapPath.toLowerCase();
        // SSL is set before the port is parsed because parsePort's fallback depends on isSSLUsed.
        // A non-ldaps path leaves the passed flag unchanged rather than clearing it.
        if (path.startsWith(LDAPS_PROTOCAL)) {
            this.useSSL = Boolean.TRUE;
        }

        String urlWithoutLdap = StringUtils.substringAfter(path, "//");
        if (urlWithoutLdap.indexOf(COLON) != -1) {
            this.serverAddress = StringUtils.substringBefore(urlWithoutLdap, COLON);
            // Takes the text after "address:" and cuts it at the first "/", so "1234/dc=x" gives
            // "1234".
            String port = StringUtils.substringAfter(urlWithoutLdap, this.serverAddress + COLON);
            this.port = parsePort(StringUtils.substringBefore(port, "/"));
        } else {
            this.serverAddress = StringUtils.substringBefore(urlWithoutLdap, "/");
            this.port = parsePort("");
        }
    }

    /**
     * Empty, null or non-numeric text falls back to 636 when isSSLUsed is TRUE, otherwise 389.
     */
    long parsePort(String port) {
        try {
            return Long.parseLong(port);
        } catch (NumberFormatException e) {
            // The input port is not a number. This indicates that its format
            // is wrong. In this case, just return the default port.
            return Boolean.TRUE.equals(isSSLUsed()) ? DEFAULT_SSL_PORT : DEFAULT_PORT;
        }
    }


    /**
     * Appends without clearing, so calling it twice with the same server lists each replica twice.
     * A null argument or a missing replication block adds nothing.
     */
    public void setReplicationServers(DirectoryServer ds) {
        if (ds == null) {
            return;
        }
        ReplicationDirectoryServer repServer = ds
                .getOptReplicationDirectoryServer();
        if (repServer != null) {
            for (Object server : repServer.getDirectoryServer()) {
                replicationServers.add((DirectoryServer) server);
            }
        }
    }

    public void setAuthenticationErrorMessage(String authenticationErrorMessage) {
        this.authenticationErrorMessage = authenticationErrorMessage;
    }

    /**
     * Failure is defined only by a non-empty message; null or "" counts as success.
     */
    public boolean isAuthenticationFailed() {
        return !StringUtils.isEmpty(authenticationErrorMessage);
    }

    public String getAuthenticationErrorMessage() {
        return authenticationErrorMessage;
    }

    /**
     * Uses the configuration object when present. Otherwise the path is built from the fields,
     * with an empty port string when port is null.
     */
    public String getLdapPath() {
        if (server != null) {
            return LdapPath.getLdapAddress(server);
        }
        String portStr = getPortString();
        return LdapPath.getLdapPath(serverAddress, portStr, null, useSSL);
    }

    /**
     * Always built from the fields, even when a configuration object is set, and it includes the
     * base DN.
     */
    public String getLdapPathWithBaseDN() {
        String portStr = getPortString();

        return LdapPath.getLdapPath(serverAddress, portStr, baseDN, useSSL);
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public Long getPort() {
        return port;
    }

    public String getPortString() {
        return null == port ? "" : port.toString();
    }

    public String getServerName() {
        return serverName;
    }

    public TYPE getType() {
        return type;
    }

    /**
     * With a configuration object, its explicit SSL option wins and its default applies only when
     * that option is null.
     */
    public Boolean isSSLUsed() {
        if (server == null) {
            return this.useSSL;
        }
        return server.getOptUseSSL() != null ? server.getOptUseSSL() : server.getDefUseSSL();
    }

    public String getUsername() {
        if (server == null) {
            return getInternalUsername(username);
        }
        return getInternalUsername(server.getOptUsername());
    }

    /**
     * A null name becomes "admin". Every double quote is then removed, so "\"cn=a\"" becomes cn=a.
     */
    private String getInternalUsername(String name) {
        String result = name == null ? "admin" : name;
        return result.replaceAll("\"", "");
    }

    public String getPassword() {
        return password == null ? "" : password.trim();
    }

    public String getBaseDN() {
        return baseDN;
    }

    /**
     * Returns the field itself, so changes made by a caller change this object's list.
     */
    public List<DirectoryServer> getReplicationServers() {
        return replicationServers;
    }

    public String getFilter() {
        return filter == null ? "" : filter.trim();
    }

    public String getDirectoryServerId() {
        return serverId == null ? "" : serverId;
    }

    public void setDirectoryServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setBaseDN(String baseDN) {
        this.baseDN = baseDN;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Each replica gets its own address and GUID. Port, name, type, the effective SSL flag, the
     * normalized username, the trimmed password and the base DN are copied from this object.
     * Replicas have no configuration object or replication list of their own.
     */
    public List<LdapValueObject> getReplicationServerObjects() {
        List<LdapValueObject> result = new ArrayList<LdapValueObject>();
        LdapValueObject vo;
        for (DirectoryServer server : replicationServers) {
            vo = LdapValueObject.newInstance(server.getServerAddress(), getPort(), getServerName(),
                    getType().getValue(), isSSLUsed(), getUsername(), getPassword(), getBaseDN());
            vo.setDirectoryServerId(server.getOptGuid());
            result.add(vo);
        }
        return result;
    }
}
