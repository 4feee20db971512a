/*
 * Mutable holder for the result of a token request: an access token and a refresh token, each with
 * its own expiration value, plus a response code, a header string and a response message. Nothing
 * is computed here; callers fill the fields through the setters and read them back through the
 * getters.
 */
package com.lanretro.sepm.server.common.util;

public class OAuthPasswordToken {
    private String accessToken;
    /**
     * Stored as given; the class sets no unit for this value, never checks it, and leaves it at 0
     * until it is set.
     */
    private long expirationAccessToken;

    private String refreshToken;
    private long expirationRefreshToken;

    /**
     * This stays 0 and the String fields stay null until their setters run; nothing here checks
     * the fields against each other.
     */
    private int responseCode;
    private String headerInfo;
    private String responseMessage;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpirationAccessToken() {
        return expirationAccessToken;
    }

    public void setExpirationAccessToken(long expirationAccessToken) {
        this.expirationAccessToken = expirationAccessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpirationRefreshToken() {
        return expirationRefreshToken;
    }

    public void setExpirationRefreshToken(long expirationRefreshToken) {
        this.expirationRefreshToken = expirationRefreshToken;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(String headerInfo) {
        this.headerInfo = headerInfo;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
