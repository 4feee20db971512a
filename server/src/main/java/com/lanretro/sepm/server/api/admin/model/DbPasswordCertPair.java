/*
 * Pairs a database password with a certificate held as Base64 text; the constructor sets both, the
 * setters may replace either later, and neither value is checked for null or format.
 */
package com.lanretro.sepm.server.api.admin.model;

public class DbPasswordCertPair {

    private String dbPassword;
    private String base64Certificate;

    public DbPasswordCertPair(String dbPassword, String base64Certificate) {
        this.dbPassword = dbPassword;
        this.base64Certificate = base64Certificate;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public String getBase64Certificate() {
        return base64Certificate;
    }

    public void setBase64Certificate(String base64Certificate) {
        this.base64Certificate = base64Certificate;
    }
}
