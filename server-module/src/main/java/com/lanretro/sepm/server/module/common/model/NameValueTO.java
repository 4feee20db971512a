package com.lanretro.sepm.server.module.common.model;

/**
 * The name and value pair the server's DAOs fill row by row, through the no-argument constructor
 * and the setters. It is the core NameValueTO, so either serves where the other is asked for.
 */
public class NameValueTO extends com.lanretro.sepm.core.model.NameValueTO {
    private static final long serialVersionUID = 1L;

    public NameValueTO() {
        super(null, null);
    }
}
