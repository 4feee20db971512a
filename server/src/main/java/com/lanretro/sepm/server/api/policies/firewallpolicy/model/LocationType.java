/*
 * Values a host entry's location can take, serialized by constant name.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

public enum LocationType {

    LOCAL,
    REMOTE,
    SRC,
    DST
}
