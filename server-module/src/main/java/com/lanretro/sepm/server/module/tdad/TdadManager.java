/*
 * Declares the operations for reading, replacing, updating and deleting stored policies, where
 * each policy is identified by an AD domain uid paired with a policy uid. Every method may signal
 * bad input, a bad stored state or a runtime failure.
 */
package com.lanretro.sepm.server.module.tdad;

import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.server.module.tdad.model.AdDomainPolicies;
import com.lanretro.sepm.server.module.tdad.model.Policy;

import java.util.Vector;

public interface TdadManager {

    public Vector<Policy> getAllPolicies() throws InvalidArgumentException, InvalidStateException, RuntimeException;
    public Policy getPolicy(String adUid, String polUid) throws InvalidArgumentException, InvalidStateException, RuntimeException;
    /**
     * Replaces the whole stored set with the given policies instead of merging them into it.
     */
    public void createTdadGlobal(AdDomainPolicies policies) throws InvalidArgumentException, InvalidStateException, RuntimeException;
    /**
     * Merges each given policy into the stored set, one policy at a time.
     */
    public void updatePolicies(AdDomainPolicies policies) throws InvalidArgumentException, InvalidStateException, RuntimeException;
    public void updatePolicy(Policy policy) throws InvalidArgumentException, InvalidStateException, RuntimeException;
    public void deletePolicy(String adUid, String polUid) throws InvalidArgumentException, InvalidStateException, RuntimeException;
    public void deleteAllPolicies() throws InvalidArgumentException, InvalidStateException, RuntimeException;
}
