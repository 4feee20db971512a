/*
 * Declares fingerprint-list operations: lookup by id or by domain and name, a query for the group
 * strings tied to a list, and add, update and delete. Among the write operations, only
 * addFingerprintList returns a value, a ResponseEntity holding a string map, and only it declares
 * SQLException.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.CorruptDataException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;

import java.sql.SQLException;
import java.util.Map;
import java.util.Set;

import org.springframework.http.ResponseEntity;

public interface SystemLockDownPolicyManager {
    FingerprintListTO getFileFingerPrintList(String id) throws CorruptDataException, ObjectNotFoundException, DAOException;
    FingerprintListTO getFileFingerPrintListByName(String domain, String name) throws CorruptDataException, ObjectNotFoundException, DAOException;
    /**
     * The result is a Set, so each string appears at most once.
     */
    Set<String> getGroupsUsingFingerPrintList(String id) throws DAOException, AuthorizationException, ObjectNotFoundException;
    ResponseEntity<Map<String, String>> addFingerprintList(FingerprintListTO fpListTO) throws InvalidArgumentException, DAOException, SQLException;
    void updateFingerprintList(FingerprintListTO fpListTO) throws InvalidArgumentException, DAOException, ObjectNotFoundException;
    void deleteFingerprintList(String id) throws InvalidArgumentException, DAOException, ObjectNotFoundException;

}
