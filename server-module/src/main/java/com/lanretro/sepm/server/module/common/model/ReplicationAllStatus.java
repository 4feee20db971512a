package com.lanretro.sepm.server.module.common.model;

/**
 * Result code of a request to replicate with all partners.
 */
public class ReplicationAllStatus {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
