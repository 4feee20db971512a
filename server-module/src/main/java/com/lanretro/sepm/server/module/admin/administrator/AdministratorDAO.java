/*
 * Declares the storage contract for domains and administrators: domain lookups, lookups and writes
 * for system and non-system administrators, per-administrator state records, and per-administrator
 * group-permission refresh data. System administrators are found by name or id alone, while
 * non-system ones also need a domain id. Identifiers arrive as plain Strings in some methods and
 * as GUID objects in others, so callers must convert to the form each signature takes.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomainArray;

import java.util.List;
import java.util.Map;

/**
 * Persistence operations for domains, administrators, admin state and group-permission data.
 * Methods declare DAOException, except the preference and permission-data methods from
 * getAdminDisplayPrefs onward.
 */
public interface AdministratorDAO {

    /**
     * Returns the domains wrapped in a SemDomainArray, whereas the administrator lookups below
     * return a List.
     */
    SemDomainArray getAllDomains() throws DAOException;

    SemDomain getDomainByName(String domainName) throws DAOException;

    SemDomain getDomainById(String domainId) throws DAOException;

    List<SemAdministrator> getAllSystemAdmins() throws DAOException;

    /**
     * Non-system lookups take the domain id as a String plus the isUserEmail flag, while the
     * system-admin lookups below take only a name or an id.
     */
    SemAdministrator getNonSysAdminByName(String adminName, String domainId, boolean isUserEmail) throws DAOException;

	SemAdministrator getNonSysAdminById(String adminId, String domainId, boolean isUserEmail) throws DAOException;

    SemAdministrator getSystemAdminByName(String adminName) throws DAOException;
    
    SemAdministrator getSystemAdminById(String adminId) throws DAOException;
    
    /**
     * Both ids are Strings here, unlike the GUID-based state and context methods further down.
     */
    SemAdministrator getSemAdminById(String adminGuid, String domainId) throws DAOException;

    /**
     * The count and list variants take the domain as a GUID, whereas the single-administrator
     * variant below takes it as a String.
     */
    int getNonSysAdministratorsCount(GUID domainGuid) throws DAOException;

    List<AdminContext> getNonSysAdministrators(GUID domainGuid, boolean uidWithPrefix) throws DAOException;

    AdminContext getNonSysAdministrator(GUID adminGuid, String domainId, boolean uidWithPrefix) throws DAOException;

    /**
     * System administrators are written as SemAdministrator objects and non-system ones as
     * AdminContext objects. Every write names the domain by GUID.
     */
    void addSysAdministrator(SemAdministrator sysAdmin, GUID domainGuid) throws DAOException;

    void updateSysAdministrator(SemAdministrator sysAdmin, GUID domainGuid) throws DAOException;

    void addNonSysAdmin(AdminContext adminContext, GUID domainId) throws DAOException;

    void updateNonSysAdmin(AdminContext adminContext, GUID domainId) throws DAOException;

    AdministratorState getAdministratorState(GUID adminGuid) throws DAOException;

    /**
     * Only adding a state record takes the domain, while update and delete identify the record by
     * administrator GUID alone.
     */
    void addAdministratorState(AdministratorState adminState, GUID domainId, GUID adminGuid) throws DAOException;

    void updateAdministratorState(AdministratorState adminState, GUID adminGuid) throws DAOException;

    void deleteAdministratorState(AdministratorState adminState, GUID adminGuid) throws DAOException;

    /**
     * System administrators are deleted by name, while non-system administrators are deleted by
     * GUID.
     */
    void deleteSysAdministrator(String adminName, GUID domainGuid) throws DAOException;

    void deleteNonSysAdministrator(GUID adminGuid, GUID domainGuid) throws DAOException;

    List<AdminContext> getAdminContexts(GUID domainGuid) throws DAOException;

    AdminContext getAdminContext(GUID adminGuid, GUID domainGuid) throws DAOException;

    /**
     * Takes no domain or administrator argument and returns a single String.
     */
    String getCompanyName() throws DAOException;

    /**
     * Keyed by administrator name, like the update and remove methods below, and declares no
     * checked exception.
     */
    AdministratorPreferencesTO getAdminDisplayPrefs(String adminName);

    /**
     * The interval arrives as a String and the result is an int, whereas the refresh time read
     * back later is a long.
     */
    int createAutoRefreshTime(final String adminGuid, final String domainId, final String groupPermissionsRefreshInterval);

    /**
     * Update and remove are keyed by admin name, whereas creation and reading of the refresh time
     * take an admin GUID. Callers must pass the identifier each method expects.
     */
    void updateUserGroupPermissionRefreshTime(final String adminName, final String domainId, final long refreshTime);

    void updateUserGroupPermissionData(final String adminName, final Map<String, Integer> userGroupPermissionDataMap);

    void removeUserGroupPermissionData(final String adminName);

    /**
     * Keyed by GUID, unlike the name-keyed update just above.
     */
    long getLastGroupPermissionDataRefreshTime(final String adminGuid);


    /**
     * Takes an already loaded domain object rather than an id, and declares no DAOException.
     */
    boolean isDomainEnabled(SemDomain semDomain);

    String handleDomainName(final String domainName) throws DAOException;

    /**
     * Resolves the domain from the administrator object itself rather than from a separate id
     * argument.
     */
    SemDomain retrieveDomainForSystemAdmin(SemAdministrator admin) throws DAOException;

}
