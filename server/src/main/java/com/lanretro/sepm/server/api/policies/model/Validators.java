package com.lanretro.sepm.server.api.policies.model;

/**
 * Validator interfaces.
 */
public interface Validators {

    /**
     * <p>
     * Post operation on a resource.
     * </p>
     */
    public interface ResourcePostGroup {
    }

    /**
     * <p>
     * PATCH operation on a resource.
     * </p>
     */
    public interface ResourcePatchGroup {
    }

}
