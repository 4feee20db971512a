/*
 * Holds one audit record as a mutable bean whose getters and setters pass values through
 * unchanged. The timestamp is a primitive long, so an unset event reads 0, while the four text
 * fields read null.
 */
package com.lanretro.sepm.server.module.common.audit;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * One audited method call: when, which method with which arguments, by which administrator and
 * from which address.
 */
public class AuditEventTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private long timestamp;
    private String method;
    /**
     * The arguments are held as one string. Any rendering of the call's parameters happens before
     * the setter is called.
     */
    private String arguments;
    private String adminId;
    private String ipAddress;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
