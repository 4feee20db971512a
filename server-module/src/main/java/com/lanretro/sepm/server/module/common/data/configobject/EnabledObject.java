/*
 * Contract for objects exposing two enable flags as boxed Boolean values, which implementations
 * may return as null.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

public interface EnabledObject {
    Boolean getOptEnable();
    Boolean getDefEnable();
}
