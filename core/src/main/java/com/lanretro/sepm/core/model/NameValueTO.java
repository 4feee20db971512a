/*
 * Holds a mutable pair of name and value strings, set by the constructor or the setters; neither
 * is checked, so either may be null.
 */
package com.lanretro.sepm.core.model;

/**
 * A name and its value.
 */
public class NameValueTO extends StringableTO {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public NameValueTO(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
