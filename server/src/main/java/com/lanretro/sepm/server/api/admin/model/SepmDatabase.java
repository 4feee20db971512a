/*
 * Plain data holder for the site's database settings, filled through setters and read through
 * getters. The password list starts empty, so entries can be added one at a time with
 * addDbPassword without a setter call first.
 */
package com.lanretro.sepm.server.api.admin.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database of the site, as returned by GET /api/v1/admin/database.
 */
public class SepmDatabase {

    private String name;
    private String description;
    private String address;
    private String instanceName;
    private String type;
    private String version;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int port;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean installedBySepm;
    private String dbUser;
    private String database;
    /**
     * Starts as an empty list so addDbPassword works on a fresh object.
     */
    private List<DbPasswordCertPair> dbPasswords = new ArrayList<>();
    private String dbTLSRootCertificate;

    @ApiModelProperty(value = "The name of the database server.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The description of the database server.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @ApiModelProperty(value = "The host of the database server.")
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @ApiModelProperty(value = "The instance name of the database server.")
    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    @ApiModelProperty(value = "The database product.")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @ApiModelProperty(value = "The database product version.")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @ApiModelProperty(value = "The port of the database instance.")
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @ApiModelProperty(value = "Whether the manager installed the database.")
    public boolean isInstalledBySepm() {
        return installedBySepm;
    }

    public void setInstalledBySepm(boolean installedBySepm) {
        this.installedBySepm = installedBySepm;
    }

    @ApiModelProperty(value = "The database user.")
    public String getDbUser() {
        return dbUser;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    @ApiModelProperty(value = "The name of the database.")
    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    @ApiModelProperty(value = "The encrypted database passwords, each with the certificate it is encrypted for.")
    public List<DbPasswordCertPair> getDbPasswords() {
        // Returns the field itself, so changes made through the returned list change this object.
        return dbPasswords;
    }

    /**
     * Replaces the list that addDbPassword appends to; after a null argument, addDbPassword throws
     * NullPointerException.
     */
    public void setDbPasswords(List<DbPasswordCertPair> dbPasswords) {
        this.dbPasswords = dbPasswords;
    }

    @ApiModelProperty(value = "The TLS root certificate of the database server.")
    public String getDbTLSRootCertificate() {
        return dbTLSRootCertificate;
    }

    public void setDbTLSRootCertificate(String dbTLSRootCertificate) {
        this.dbTLSRootCertificate = dbTLSRootCertificate;
    }

    public void addDbPassword(DbPasswordCertPair dbPassword) {
        // Appends to whichever list is current, the initial one or the one last set.
        dbPasswords.add(dbPassword);
    }
}
