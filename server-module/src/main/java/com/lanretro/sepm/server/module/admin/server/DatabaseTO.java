/*
 * Describes a site's database as a serializable bean, covering where it runs (address, port), what
 * it is (type, version) and how to connect to it (database, user, passwords, TLS root
 * certificate). Each field has a plain getter and setter with no checks or defaults beyond Java's
 * own. Setters store the given references, so objects passed in are shared, not copied.
 */
package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.model.BaseTO;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CertificatePasswordPairList;

/**
 * The database of a site: where it runs, what it is, and how the server connects to it.
 */
public class DatabaseTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String address;
    private String type;
    private String version;
    /**
     * An int that reads 0 until set.
     */
    private int port;
    /**
     * Read through isInstalledBySepm and false until set.
     */
    private boolean installedBySepm;
    /**
     * Set separately from name above, so the two may differ.
     */
    private String database;
    private String dbUser;
    /**
     * A whole CertificatePasswordPairList rather than one String. The getter returns the same list
     * object that was set, so changes made through it alter this TO.
     */
    private CertificatePasswordPairList dbPasswords;
    /**
     * Held as a String rather than as a parsed certificate object.
     */
    private String dbTLSRootCertificate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isInstalledBySepm() {
        return installedBySepm;
    }

    public void setInstalledBySepm(boolean installedBySepm) {
        this.installedBySepm = installedBySepm;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getDbUser() {
        return dbUser;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    public CertificatePasswordPairList getDbPasswords() {
        return dbPasswords;
    }

    public void setDbPasswords(CertificatePasswordPairList dbPasswords) {
        this.dbPasswords = dbPasswords;
    }

    public String getDbTLSRootCertificate() {
        return dbTLSRootCertificate;
    }

    public void setDbTLSRootCertificate(String dbTLSRootCertificate) {
        this.dbTLSRootCertificate = dbTLSRootCertificate;
    }
}
