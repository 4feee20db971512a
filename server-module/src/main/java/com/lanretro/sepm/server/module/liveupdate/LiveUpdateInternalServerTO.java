/*
 * Holds one internal LiveUpdate server entry: a display name, its URL, and the user name and
 * password used to reach it, as plain mutable properties.
 */
package com.lanretro.sepm.server.module.liveupdate;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * An internal LiveUpdate server and the credentials to reach it.
 */
public class LiveUpdateInternalServerTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    /**
     * Each property is null until it is set. The setters accept any value, including null or empty
     * text, without checks, so callers must validate entries themselves.
     */
    private String serverName;
    private String url;
    private String userName;
    private String password;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
