package com.lanretro.sepm.server.module.common.bl.database;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;

import java.util.Hashtable;

/**
 * Interface for Identity Manager
 */
public interface IdentityManager {

    /**
     * Extract Identity attribute names from Schema object
     * @param schema schema object
     * @param idNameTable
     * @throws IllegalAccessException
     */
    public void extractIdentityAttributes(AbstractSchema schema, Hashtable<String, String[]> idNameTable) throws IllegalAccessException;

    /**
     * Delete all of the names identified by id.
     *
     * @param existingIds Table of names, with GUID as key
     */
    public void deleteIdentityAttributes(Hashtable<String, String[]> existingIds);

     /**
     *
     * Read the Identity names from the Schema and add or update to the database
     * @param idNameTable Table info of ID and name from the schema
     * @param domainId Domain ID
     */
    public void saveIdentityAttributes(Hashtable<String, String[]> idNameTable, String domainId);
}
