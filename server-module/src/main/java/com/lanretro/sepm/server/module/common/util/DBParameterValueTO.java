package com.lanretro.sepm.server.module.common.util;

/**
 * A parameter and its value, as stored in the GUI parameter table.
 */
public class DBParameterValueTO {
    private String parameter;
    private String value;

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
