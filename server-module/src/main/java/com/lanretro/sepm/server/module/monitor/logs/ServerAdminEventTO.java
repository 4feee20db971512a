package com.lanretro.sepm.server.module.monitor.logs;

/**
 * An event of the server administration log, which also names the administrator.
 */
public class ServerAdminEventTO extends EventTO {
    private static final long serialVersionUID = 1L;

    private String adminName;

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }
}
