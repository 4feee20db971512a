package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CompanyInformation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemConfigRoot;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomainArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SysAdministratorArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Repository;

@Repository
public class AdministratorDAOImpl implements AdministratorDAO {

    private static final String EMPTY_SPACE = " ";
    private static final int DEFAULT_SST_AV_DEF_DAYS = 10;
    private static final int DEFAULT_SST_IPS_SIG_DAYS = 30;
    private static final int DEFAULT_SST_TRU_SCAN_DEF_DAYS = 10;
    private static final int DEFAULT_SST_MRCLEAN_CONTENT_DAYS = 10;

    /**
     * Preference rows are matched on USER_NAME and only non-deleted rows are read.
     */
    private static final String ADMIN_PREFS_SQL = "SELECT PARAMETER, VALUE from HOMEPAGECONFIG with (NOLOCK) where USER_NAME like ? and DELETED=0";
    private static final String ADMIN_GROUP_REFRESH_SELECT_SQL = "SELECT LAST_REFRESH_AT FROM ADMIN_GROUP_REFRESH_INFO WHERE USER_ID = CONVERT(CHAR(32),?)";
    private static final String ADMIN_GROUP_REFRESH_UPDATE_SQL = "UPDATE ADMIN_GROUP_REFRESH_INFO SET LAST_REFRESH_AT=?, AdminContext_ID=? WHERE USER_ID = CONVERT(CHAR(32),?)";
    private static final String ADMIN_GROUP_REFRESH_INSERT_SQL = "INSERT INTO ADMIN_GROUP_REFRESH_INFO(USER_ID, AdminContext_ID, LAST_REFRESH_AT) VALUES (?,?,?)";
    private static final String ADMIN_GROUP_REMOVE_SQL = "DELETE FROM ADMIN_GROUPS WHERE USER_ID = CONVERT(CHAR(32),?)";
    private static final String ADMIN_GROUP_INSERT_SQL = "INSERT INTO ADMIN_GROUPS(USER_ID, GROUP_ID, IS_READONLY) VALUES(?,?,?)";
    private static final String AUTOREFRESH_SQL = "INSERT INTO adminuser (user_id, user_name, domain_id, autorefresh) values (?, ?, ?, ?)";

    private static final String DATE_FORMAT = "date_format";
    private static final String DATE_SEPARATOR = "date_separator";

    private static final String ACTION_SUMMARY_DISPLAY = "actionsummarydisplay";
    private static final String ACTION_SUMMARY_TIME = "actionsummarytime";
    private static final String FAV_REPORT1 = "MyFavoriteReport1";
    private static final String FAV_REPORT2 = "MyFavoriteReport2";
    private static final String FAV_REPORT3 = "MyFavoriteReport3";
    private static final String NOTIFICATIONS = "NOTIFICATIONS";
    private static final String SST_AV_DEF_DAYS = "SST_AV_DEF_DAYS";
    private static final String SST_IPS_SIG_DAYS = "SST_IPS_SIG_DAYS";
    /**
     * The stored parameter key is SST_PTP_DEFS_DAYS, not the constant's name. Rows must use this
     * string to be picked up.
     */
    private static final String SST_TRU_SCAN_DEF_DAYS = "SST_PTP_DEFS_DAYS";
    private static final String SST_MRCLEAN_CONTENT_DAYS = "SST_MRCLEAN_CONTENT_DAYS";

    /**
     * Maximum number of rows sent in one batchUpdate call.
     */
    private static final int STATEMENT_BATCH_SIZE = 100;

    private static Logger logger = LoggerFactory.getLogger(AdministratorDAOImpl.class.getName());

    @Autowired
    private DatabaseService dbService;
    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    /**
     * Get all the domains.
     * 
     * @return the array of domains in SemDomainArray
     */
    @Override
    public SemDomainArray getAllDomains() throws DAOException {
        logger.info("Attempting to get all the domains.");
        
        // Get the domain root object and extract all the domains.
        SemConfigRoot root = dbConfigMgr.getSemConfigRootObject();
        return root.getSemDomainArray();
    }

    /**
     * Get the domain by name.
     * 
     * @param domainName name of the domain to be fetched
     * @return domain object of the fetched domain
     * @throws DAOException exception throws during fetch
     */
    @Override
    public SemDomain getDomainByName(String domainName) throws DAOException {
        SemDomain foundDomain = null;
        logger.info("Attempting to get the domain.");
        SemDomainArray domainArray = getAllDomains();

        // Each referenced domain is loaded by id until a name matches. Null is returned when none
        // matches or the array is empty.
        for (int i = 0; i < domainArray.getObjReferenceCount(); i++) {
            ObjReference reference = domainArray.getObjReference(i);
            SemDomain domain = getDomainById(reference.getTargetId());
            // Null domains are skipped. The comparison is case-sensitive and throws if domainName
            // is null and at least one domain loads.
            if (domain != null && domainName.equals(domain.getName())) {
                foundDomain = domain;
                break;
            }
        }

        return foundDomain;
    }

    /**
     * Get the domain by id.
     * 
     * @param domainId id of the domain to be fetched
     * @return domain object of the fetched domain
     * @throws DAOException exception throws during fetch
     */
    @Override
    public SemDomain getDomainById(String domainId) throws DAOException {
        // The owner argument is null and the final flag is false for this domain lookup.
        return (SemDomain)dbConfigMgr.getTopLevelObject(new GUID(domainId), "SemDomain", null, false);
    }
    
    /**
     * Get all the system admins. Their passwords are left untouched.
     */
    @Override
    public List<SemAdministrator> getAllSystemAdmins() throws DAOException {
        List<SemAdministrator> adminList = new ArrayList<SemAdministrator>();

        // Get the system admins object and extract all the system admins.
        SysAdministratorArray sysAdminArray = dbConfigMgr.getSysAdministratorArray();

        for (int i = 0; i < sysAdminArray.getSemAdministratorCount(); i++) {
            adminList.add(sysAdminArray.getSemAdministrator(i));
        }
        return adminList;
    }

    /**
     * Get the domain admin by name.
     * 
     * @param domainID id of the domain whose admin needs to be fetched
     * @param adminName name of the admin to be fetched
     * @param resetPwd to reset the password of the admin or not
     * @return domain admin object of the fetched admin
     * @throws DAOException exception throws during fetch
     */
    @Override
    public SemAdministrator getNonSysAdminByName(String domainID, String adminName, boolean resetPwd)
            throws DAOException {
        SemAdministrator foundAdmin = null;
        logger.info("Attempting to get the domain admin.");
        GUID domainGUID = new GUID(domainID);
        List<AdminContext> adminList = getNonSysAdministrators(domainGUID, resetPwd);

        if (adminList != null) {
            for (AdminContext admin : adminList) {
                // The name match ignores case and the first match wins. Domain name lookup in
                // getDomainByName is case-sensitive.
                if (adminName.equalsIgnoreCase(admin.getSemAdministrator().getName())) {
                    foundAdmin = admin.getSemAdministrator();
                    break;
                }
            }
        }
        return foundAdmin;
    }

    /**
     * Get the domain admin by id.
     * 
     * @param domainID id of the domain whose admin needs to be fetched
     * @param adminId id of the admin to be fetched
     * @param resetPwd to reset the password of the admin or not
     * @return domain admin object of the fetched admin
     * @throws DAOException exception throws during fetch
     */
    @Override
    public SemAdministrator getNonSysAdminById(String domainID, String adminId, boolean resetPwd) throws DAOException {
        SemAdministrator semAdmin = null;
        logger.info("Attempting to get the domain admin.");
        GUID domainGUID = new GUID(domainID);
        List<AdminContext> adminList = getNonSysAdministrators(domainGUID, resetPwd);

        if (adminList != null) {
            for (AdminContext admin : adminList) {
                if (adminId.equals(admin.getSemAdministrator().getId())) {
                    semAdmin = admin.getSemAdministrator();
                    break;
                }
            }
        }
        return semAdmin;
    }

    /**
     * Get the system admin by name.
     * 
     * @param adminName name of the admin to be fetched
     * @return system admin object of the fetched admin
     * @throws DAOException exception throws during fetch
     */
    @Override
    public SemAdministrator getSystemAdminByName(String adminName) throws DAOException {
        logger.info("Attempting to get the system admin.");
        SemAdministrator semdmin = null;
        SemAdministrator admin;

        // Get the system admins object and extract all the system admins.
        SysAdministratorArray sysAdminArray = dbConfigMgr.getSysAdministratorArray();

        for (int i = 0; i < sysAdminArray.getSemAdministratorCount(); i++) {
            admin = sysAdminArray.getSemAdministrator(i);
            if (adminName.equalsIgnoreCase(admin.getName())) {
                semdmin = admin;
                break;
            }
        }

        return semdmin;
    }

    /**
     * Get the system admin by id.
     * 
     * @param id id of the admin to be fetched
     * @return system admin object of the fetched admin
     * @throws DAOException exception throws during fetch
     */
    @Override
    public SemAdministrator getSystemAdminById(String id) throws DAOException {
        SemAdministrator semdmin = null;
        logger.info("Attempting to get the system admin.");
        SemAdministrator admin;

        // Get the system admins object and extract all the system admins.
        SysAdministratorArray sysAdminArray = dbConfigMgr.getSysAdministratorArray();

        for (int i = 0; i < sysAdminArray.getSemAdministratorCount(); i++) {
            admin = sysAdminArray.getSemAdministrator(i);
            if (id.equals(admin.getId())) {
                semdmin = admin;
                break;
            }
        }

        return semdmin;
    }

    /**
     * Get the admin by id.
     * 
     * @param adminId id of the admin to be fetched
     * @param domainId id of the domain whose admin is to be fetched
     * @return domain/system admin object of the fetched    domain admin/system admin
     * @throws DAOException    exception throws during fetch
     */
    @Override
    public SemAdministrator getSemAdminById(String adminId, String domainId) throws DAOException {
        // System admins are searched first, so an id present in both sets resolves to the system
        // admin, with its hash intact. The domain path is asked to strip the hash.
        SemAdministrator semAdmin = getSystemAdminById(adminId);

        if (null == semAdmin) {
            semAdmin = getNonSysAdminById(domainId, adminId, true);
        }

        return semAdmin;
    }

    /**
     * Gets the number of administrators in a domain.
     * 
     * @param domainID id of the domain
     * @return number of admins
     * @throws DAOException exception during fetch
     */
    @Override
    public int getNonSysAdministratorsCount(GUID domainID) throws DAOException {
        List<MetadataAttributes> listMetadataAtt =
                dbConfigMgr.getTopLevelObjectAttributesByType("AdminContext", domainID);

        // A null attribute list from the config manager counts as zero admins.
        return listMetadataAtt != null ? listMetadataAtt.size() : 0;
    }

    /**
     * Get the domain admins.
     * 
     * @param domainID id of the domain whose admins needs to be fetched
     * @param removePassword to reset the password or not
     * @return list containing domain admins
     * @throws DAOException exception during fetch
     */
    @Override
    public List<AdminContext> getNonSysAdministrators(GUID domainID, boolean removePassword) throws DAOException {
        List<AdminContext> adminContexts = new ArrayList<AdminContext>();

        logger.debug("Called getSemAdministrators  for domainID: " + domainID);

        TopLevelObject[] administrators = dbConfigMgr.getTopLevelObjectsByType("AdminContext", domainID);

        // A null result from the config manager means no admins. Callers always get a non-null
        // list from this method.
        if (null == administrators) {
            logger.debug("There are no Administrators in domain: " + domainID);

            return adminContexts;
        }

        for (int j = 0; j < administrators.length; j++) {
            AdminContext adminContext = (AdminContext) administrators[j];

            logger.debug("Admin" + (j + 1) + ":" + adminContext.getSemAdministrator().getName());
            // This changes the fetched objects themselves. getAdminContexts and getSemAdminById
            // always pass true, so their callers never see a hash.
            if (removePassword) {
                removeAdminPassword(adminContext);
            }
            adminContexts.add(adminContext);
        }

        return adminContexts;
    }

    /**
     * Get the domain admin.
     * 
     * @param domainID id of the domain whose admins needs to be fetched
     * @param adminId id of the      domain admin to be fetched
     * @param  removePassword to reset the password or not
     * @return domain admin object of the    fetched domain admin
     * @throws DAOException exception during fetch
     */
    @Override
    public AdminContext getNonSysAdministrator(GUID domainID, String adminId, boolean removePassword)
            throws DAOException {
        AdminContext adminContext = null;
        String resId;

        List<AdminContext> adminContexts = getNonSysAdministrators(domainID, removePassword);

        if (adminContexts != null) {
            int count = adminContexts.size();
            for (int index = 0; index < count; index++) {
                AdminContext candidate = adminContexts.get(index);
                resId = candidate.getSemAdministrator().getId();
                if (adminId.equals(resId)) {
                    adminContext = candidate;
                    break;
                }
            }
        }

        return adminContext;
    }

    /**
     * Add a System administrator.
     * 
     * @param semAdmin  object of the admin which needs     to be added
     * @param domainGUID id of the domain     that needs to be updated
     * @throws DAOException exception during add
     */
    @Override
    public void addSysAdministrator(SemAdministrator semAdmin, GUID domainGUID) throws DAOException {
        // Fetch the system administrators object in order to add a new
        // administrator.
        SysAdministratorArray sysAdminArray = dbConfigMgr.getSysAdministratorArray();
        // Appended as given; no check for an existing id is made here.
        sysAdminArray.addSemAdministrator(semAdmin);

        // Update the state changes in the database.
        dbConfigMgr.updateTopLevelObject(sysAdminArray, domainGUID);
    }

    /**
     * Update a System administrator.
     * 
     * @param semAdmin object of the admin which needs to be updated
     * @param domainGUID id of the domain that needs to be updated
     * @throws DAOException exception during update
     */
    @Override
    public void updateSysAdministrator(SemAdministrator semAdmin, GUID domainGUID) throws DAOException {
        // Fetch the system administrators object in order to replace the
        // administrator.
        SysAdministratorArray sysAdminArray = dbConfigMgr.getSysAdministratorArray();
        SemAdministrator admin = null;
        for (int i = 0; i < sysAdminArray.getSemAdministratorCount(); i++) {
            admin = sysAdminArray.getSemAdministrator(i);
            // The matching entry is replaced in place at its index. The array is written back even
            // when no id matches.
            if (admin.getId().equals(semAdmin.getId())) {
                sysAdminArray.setSemAdministrator(i, semAdmin);
                break;
            }
        }

        // Update the state changes in the database.
        dbConfigMgr.updateTopLevelObject(sysAdminArray, domainGUID);
    }

    /**
     * Add a domain administrator.
     * 
     * @param adminContext object of the admin which needs  to be added
     * @param domainGUID id of the domain  that needs to be updated
     * @throws DAOException exception during add
     */
    @Override
    public void addNonSysAdmin(AdminContext adminContext, GUID domainGUID) throws DAOException {
        // Add the administrator to the database.
        dbConfigMgr.addTopLevelObject(adminContext, domainGUID, null);
    }

    /**
     * Update a domain administrator.
     * 
     * @param adminContext object of the admin which  needs to be updated
     * @param domainGUID id of the domain  that needs to be updated
     * @throws DAOException exception during update
     */
    @Override
    public void updateNonSysAdmin(AdminContext adminContext, GUID domainGUID) throws DAOException {
        // Update the administrator in the database.
        dbConfigMgr.updateTopLevelObject(adminContext, domainGUID);
    }

    /**
     * Get administrator state.
     * 
     * @param ownerGUID id of the domain owner
     * @return administrator state object
     * @throws DAOException exception during fetch
     */
    @Override
    public AdministratorState getAdministratorState(GUID ownerGUID) throws DAOException {
        return (AdministratorState) dbConfigMgr.getStateObject(ownerGUID, "AdministratorState");
    }

    /**
     * Add administrator state.
     * 
     * @param state AdministratorState object to be added
     * @param domainGUID id of the domain that needs to be updated
     * @param ownerGUID id of the object whose administrator state is to be added
     * @throws DAOException exception during add
     */
    @Override
    public void addAdministratorState(AdministratorState state, GUID domainGUID, GUID ownerGUID) throws DAOException {
        dbConfigMgr.addTopLevelObject(state, domainGUID, ownerGUID);
    }

    /**
     * Update administrator state.
     * 
     * @param state AdministratorState object to be updated
     * @param domainGUID id of the domain  that needs to be updated
     * @throws DAOException exception during update
     */
    @Override
    public void updateAdministratorState(AdministratorState state, GUID domainGUID) throws DAOException {
        dbConfigMgr.updateTopLevelObject(state, domainGUID);
    }

    /**
     * Delete administrator state.
     * 
     * @param state AdministratorState object to be deleted
     * @param domainGUID id of the domain that needs to be updated
     * @throws DAOException exception during delete
     */
    @Override
    public void deleteAdministratorState(AdministratorState state, GUID domainGUID) throws DAOException {
        dbConfigMgr.deleteTopLevelObject(state, domainGUID);
    }

    /**
     * Delete a system administrator.
     * 
     * @param adminId id of the admin where the system administrator is to be deleted
     * @param domainGUID id of the domain that needs to be updated
     * @throws DAOException exception during delete
     */
    @Override
    public void deleteSysAdministrator(String adminId, GUID domainGUID) throws DAOException {
        // Fetch the system administrators object in order to remove the
        // administrator.
        SysAdministratorArray sysAdminArray = dbConfigMgr.getSysAdministratorArray();
        SemAdministrator adm;
        for (int i = 0; i < sysAdminArray.getSemAdministratorCount(); i++) {
            adm = sysAdminArray.getSemAdministrator(i);
            if (adminId.equals(adm.getId())) {
                // Removal goes through the parent. The array is persisted once and the loop stops.
                // When no id matches, nothing is written.
                adm.getParent().removeChild(adm);

                // Update the state changes in the database.
                dbConfigMgr.updateTopLevelObject(sysAdminArray, domainGUID);

                break;
            }
        }
    }

    /**
     * Delete a domain administrator.
     * 
     * @param adminContextId id of the admin where the domain administrator is to       be deleted
     * @param domainGUID id of the domain that needs to be updated
     * @throws DAOException exception during delete
     */
    @Override
    public void deleteNonSysAdministrator(GUID adminContextId, GUID domainGUID) throws DAOException {
        AdminContext adminContext = getAdminContext(adminContextId, domainGUID);

        dbConfigMgr.deleteTopLevelObject(adminContext, domainGUID);
    }

    /**
     * Get all the administrator contexts with in a domain.
     * 
     * @param domainId id of the domain whose admins needs to be fetched
     * @return list containing domain admins
     * @throws DAOException exception during fetch
     */
    @Override
    public List<AdminContext> getAdminContexts(GUID domainId) throws DAOException {

        List<AdminContext> adminContextList = null;

        // A null domain id yields null, not an empty list, unlike getNonSysAdministrators.
        if (null != domainId) {
            adminContextList = this.getNonSysAdministrators(domainId, true);
        }

        return adminContextList;
    }

    /**
     * Get admin context.
     * 
     * @param adminContextId id of the admin context to be fetched
     * @param domainGUID id of the domain whose admins is to be fetched
     * @return administrator context object of the 
     * fetched domain admin
     * @throws DAOException exception during fetch
     */
    @Override
    public AdminContext getAdminContext(GUID adminContextId, GUID domainGUID) throws DAOException {
        return (AdminContext) dbConfigMgr
                .getTopLevelObject(adminContextId, "AdminContext", domainGUID, false);

    }

    /**
     * Get company information.
     * 
     * @return company name
     * @throws DAOException exception during fetch
     */
    @Override
    public String getCompanyName() throws DAOException {
        CompanyInformation companyInfo = null;
        // "" is returned when the root has no company information.
        String companyName = "";

        SemConfigRoot semConfigRoot = dbConfigMgr.getSemConfigRootObject();
        companyInfo = semConfigRoot.getOptCompanyInformation();

        if (null != companyInfo) {
            companyName = companyInfo.getOptCompanyName();
        }

        return companyName;
    }

    /**
     * Get admin display preferences.
     * 
     * @param userId id of the user whose display preferences are to be fetched
     * @return object containing display preferences of     the user
     */
    @Override
    public AdministratorPreferencesTO getAdminDisplayPrefs(String userId) {
        AdministratorPreferencesTO prefsTO = new AdministratorPreferencesTO();
        // userId is bound into a LIKE pattern, so any % or _ in it act as wildcards. NOLOCK lets
        // the read see uncommitted rows. Row order is not fixed: a repeated parameter overwrites
        // earlier values, and favorite reports keep result order.
        SqlRowSet rowSet = dbService.getJdbcTemplate().queryForRowSet(ADMIN_PREFS_SQL, new Object[] { userId });
        List<AdministratorFavoriteReportTO> favReports = new ArrayList<AdministratorFavoriteReportTO>();

        while (rowSet.next()) {
            if (ACTION_SUMMARY_DISPLAY.equals(rowSet.getString("PARAMETER"))) {
                prefsTO.setActionSummaryDisplay(rowSet.getInt("VALUE"));
            } else if (ACTION_SUMMARY_TIME.equals(rowSet.getString("PARAMETER"))) {
                prefsTO.setActionSummaryInterval(rowSet.getInt("VALUE"));
            } else if (DATE_FORMAT.equals(rowSet.getString("PARAMETER"))) {
                prefsTO.setDateFormat(rowSet.getString("VALUE"));
            } else if (DATE_SEPARATOR.equals(rowSet.getString("PARAMETER"))) {
                prefsTO.setDateSeparator(rowSet.getString("VALUE"));
            } else if (FAV_REPORT1.equals(rowSet.getString("PARAMETER")) || FAV_REPORT2.equals(rowSet.getString("PARAMETER"))
                    || FAV_REPORT3.equals(rowSet.getString("PARAMETER"))) {
                favReports.add(getFavReport(rowSet.getString("VALUE")));
            } else if (NOTIFICATIONS.equals(rowSet.getString("PARAMETER"))) {
                prefsTO.setNotificationsDisplay(rowSet.getInt("VALUE"));
            } else if (SST_AV_DEF_DAYS.equals(rowSet.getString("PARAMETER"))) {
                int days = rowSet.getInt("VALUE");
                // A stored value of 0 or less falls back to the default. An SQL NULL is read by
                // getInt as 0, so it also gets the default (10 here).
                if (days <= 0) {
                    days = DEFAULT_SST_AV_DEF_DAYS;
                }
                prefsTO.setSstAVDefDays(days);
            } else if (SST_IPS_SIG_DAYS.equals(rowSet.getString("PARAMETER"))) {
                int days = rowSet.getInt("VALUE");
                // Same fallback rule; the default for this setting is 30 days.
                if (days <= 0) {
                    days = DEFAULT_SST_IPS_SIG_DAYS;
                }
                prefsTO.setSstIPSSigDays(days);
            } else if (SST_TRU_SCAN_DEF_DAYS.equals(rowSet.getString("PARAMETER"))) {
                int days = rowSet.getInt("VALUE");
                if (days <= 0) {
                    days = DEFAULT_SST_TRU_SCAN_DEF_DAYS;
                }
                prefsTO.setSstTruScanDefDays(days);
            } else if (SST_MRCLEAN_CONTENT_DAYS.equals(rowSet.getString("PARAMETER"))) {
                int days = rowSet.getInt("VALUE");
                if (days <= 0) {
                    days = DEFAULT_SST_MRCLEAN_CONTENT_DAYS;
                }
                prefsTO.setSstMrCleanContentDays(days);
            }
        }

        prefsTO.setFavReports(favReports);

        return prefsTO;
    }

    /**
     * Create admin autorefresh time.
     * 
     * @param adminId id of the admin whose autorefresh time is to be created
     * @param adminName name of the admin whose autorefresh time is to be created
     * @param domainId id of the domain
     * @return number of rows inserted
     */
    @Override
    public int createAutoRefreshTime(String adminId, String adminName, String domainId) {
        if (null == adminId || null == adminName || null == domainId) {
            throw new IllegalArgumentException("null");
        }
        // Both ids must be exactly 32 characters with no ' ' character, matching the CHAR(32) ids
        // used by the group tables in this class. Only the plain space is checked. adminName is
        // checked for null only, so an empty name is accepted.
        if (adminId.length() != 32 || domainId.length() != 32 || adminId.contains(EMPTY_SPACE) || domainId.contains(EMPTY_SPACE)) {
            throw new IllegalArgumentException("length or space");
        }
        // The autorefresh column is always inserted as 30. Returns the inserted row count, and a
        // duplicate key surfaces as a DataAccessException from the template.
        return dbService.getJdbcTemplate().update(AUTOREFRESH_SQL,
                        new Object[] { adminId, adminName, domainId, 30 });
    }

    private AdministratorFavoriteReportTO getFavReport(String favReport) {
        AdministratorFavoriteReportTO adminFavReport = new AdministratorFavoriteReportTO();
        // Split on the last '-'. Example: "a-b-Filter1" gives reportId "a-b" and filterName
        // "Filter1". With no '-', or a '-' only at index 0, both fields stay unset. A null VALUE
        // throws NullPointerException here.
        int lastIndex = favReport.lastIndexOf("-");
        if (lastIndex > 0) {
            adminFavReport.setReportId(favReport.substring(0, lastIndex));
            adminFavReport.setFilterName(favReport.substring(lastIndex + 1));
        }
        return adminFavReport;
    }

    /**
     * Clears the password hash on the object handed back to callers. For Metadata-backed contexts
     * the content bytes and MD5 are then rebuilt from the cleared object, so they match its
     * current state. A null context is ignored.
     */
    private static void removeAdminPassword(AdminContext adminContext) {

        if (adminContext != null) {
            adminContext.getSemAdministrator().setOptPasswordHash("");

            MetadataAttributes metadataAttributes = adminContext.getMetadataAttributes();
            if (metadataAttributes instanceof Metadata) {
                Metadata metadata = (Metadata) metadataAttributes;
                byte[] bytes = null;

                try {
                    bytes = adminContext.getBytes();
                } catch (Exception e) {

                }
                metadata.setContent(bytes);
                metadata.refreshMD5Hash();
            }

        }

    }

    @Override
    public void updateUserGroupPermissionRefreshTime(String adminId, String adminContextID, long timeStamp) {
        // Update first. If no row matched USER_ID, insert a new one, so each admin gets at most
        // one row from this method's own path.
        int count = dbService.getJdbcTemplate().update(ADMIN_GROUP_REFRESH_UPDATE_SQL,
                new Object[] { timeStamp, adminContextID, adminId });
        if (count <= 0) {
            logger.info("updateUserGroupPermissionRefreshTime, switch to insert!");
            dbService.getJdbcTemplate().update(ADMIN_GROUP_REFRESH_INSERT_SQL,
                    new Object[] { adminId, adminContextID, timeStamp });
        }
        logger.info("updateUserGroupPermissionRefreshTime: Updated refresh time with " + timeStamp);
    }

    @Override
    public void updateUserGroupPermissionData(String adminId, Map<String, Integer> groupRightsMap) {
        if (null == groupRightsMap) {
            logger.info("updateUserGroupPermissionData: groupRightsMap is null!");
            return;
        }
        List<Object[]> batchUpdater = new ArrayList<Object[]>();

        int countForBatch = 0;
        int countForAll = 0;
        int totalGroups = groupRightsMap.size();

        for (Map.Entry<String, Integer> entry : groupRightsMap.entrySet()) {
            countForAll ++;
            String groupId = entry.getKey();
            Integer groupPermission = entry.getValue();
            if (null != groupPermission) {
                // entries with permission 1 are not stored
                if (AdministratorHelper.NO_ACCESS != groupPermission) {
                    // Permission 2 is stored as IS_READONLY 1. Any other value except 1 is stored
                    // as IS_READONLY 0.
                    int readOnly = groupPermission.equals(AdministratorHelper.READ_ONLY_ACCESS) ? 1 : 0;
                    logger.info("updateUserGroupPermissionData: Add to batch: " + "adminId=" + adminId + ", groupId="
                            + groupId + ", readonly=" + readOnly);
                    batchUpdater.add(new Object[] {adminId, groupId, readOnly});
                    countForBatch++;
                }
            }
            // Flush when 100 rows are pending, or at the last map entry if any rows are pending.
            // Entries that are skipped (null or 1) still advance countForAll, so the final flush
            // fires even when the last entry adds nothing. Example: 250 stored entries give
            // batches of 100, 100 and 50.
            if (countForBatch >= STATEMENT_BATCH_SIZE || (countForAll == totalGroups && countForBatch > 0)) {
                try {
                    logger.info("updateUserGroupPermissionData: Batch Update, count=" + countForBatch);
                    dbService.getJdbcTemplate().batchUpdate(ADMIN_GROUP_INSERT_SQL, batchUpdater);
                } catch (DataAccessException e) {
                    //can not update in batch, possible duplicate record, have to update one by one
                    logger.error("Batch Update failed(Possible DataIntegrityViolationException), "
                            + "switch to update one by one!");
                    // The whole pending chunk is retried row by row. Rows that insert cleanly are
                    // kept, and rows that raise DataIntegrityViolationException are skipped.
                    updateUserGroupPermissionDataNoBatch(batchUpdater);
                }
                // Reset after either the batch or the row-by-row path, so no row is submitted
                // twice in the next chunk.
                batchUpdater.clear();
                countForBatch = 0;
            }
        }

    }

    /**
     * Each row is inserted on its own. Only DataIntegrityViolationException is swallowed; any
     * other DataAccessException propagates and the remaining rows are not attempted. The readonly
     * parse serves only the log line, and the row is inserted with the original values array.
     */
    private void updateUserGroupPermissionDataNoBatch(List<Object[]> batchUpdater) {
        for(Object[] values : batchUpdater) {
            try {
                String adminId = String.valueOf(values[0]);
                String groupId = String.valueOf(values[1]);
                int readonly = Integer.parseInt(String.valueOf(values[2]));
                logger.info("updateUserGroupPermissionDataNoBatch: Update record, adminId=" + adminId
                        + ", groupId=" + groupId + ", readonly=" + readonly);
                dbService.getJdbcTemplate().update(ADMIN_GROUP_INSERT_SQL, values);
            } catch (DataIntegrityViolationException e) {
                //possible duplicate record, neglect it
                logger.info("DataIntegrityViolationException, neglect it!");
            }
        }

    }

    @Override
    public void removeUserGroupPermissionData(String adminId) {
        // Deletes every group row for the admin. A count of 0 only means none existed.
        int count = dbService.getJdbcTemplate().update(ADMIN_GROUP_REMOVE_SQL, new Object[] { adminId });
        logger.info("removeUserGroupPermissionData: " + count + " were removed!");
    }

    @Override
    public long getLastGroupPermissionDataRefreshTime(String adminId) {
        // -1 means no refresh row exists for this admin. Otherwise the first column of the first
        // matching row is returned.
        long lastT = -1;
        SqlRowSet rowSet = dbService.getJdbcTemplate().queryForRowSet(ADMIN_GROUP_REFRESH_SELECT_SQL,
                new Object[] { adminId });
        if (rowSet.next()) {
            lastT = rowSet.getLong(1);
        }

        logger.info("getLastGroupPermissionDataRefreshTime: lastT:" +lastT);
        return lastT;
    }

    @Override
    public String handleDomainName(String domainName) throws DAOException {
        
        // A non-blank name is returned unchanged. A blank name is resolved only when exactly one
        // domain exists; otherwise the blank or null input comes back as is.
        if (!StringUtils.isBlank(domainName)) {
            return domainName;
        }
        
        SemDomainArray domainArray = this.getAllDomains();
        if (domainArray.getObjReferenceCount() == 1) {
            ObjReference objRef = domainArray.getObjReference(0);
            SemDomain domain = this.getDomainById(objRef.getTargetId());
            // With a single reference, the domain loaded by that id is assumed present; a null
            // here throws NullPointerException.
            return domain.getName();
        }
        
        return domainName;
    }

    @Override
    public boolean isDomainEnabled(SemDomain domain) {
        boolean result = false;
        if (null != domain) {
            // A missing enable flag counts as enabled. A null domain counts as disabled.
            if (null == domain.getOptEnable()) {
                result = true;
            } else {
                result = domain.getOptEnable();
            }
        }

        return result;
    }

    /**
     * The domain a system administrator signs in to when none is named: the last domain the
     * administrator signed in to, if it still exists and is enabled, else the first enabled
     * domain. Null when no domain is enabled.
     */
    @Override
    public SemDomain retrieveDomainForSystemAdmin(SemAdministrator admin)
            throws DAOException {
        SemDomain result = null;
        AdministratorState state = getAdministratorState(new GUID(admin.getId()));
        SemDomainArray domainArray = getAllDomains();
        //try last login domain first
        if (state != null && state.getOptLastLoginDomain() != null) {
            String lastLoginDomainId = state.getOptLastLoginDomain();
            if (lastLoginDomainId != null) {
                for (int i = 0; i < domainArray.getObjReferenceCount(); i++) {
                    if (lastLoginDomainId.equals(domainArray.getObjReference(i).getTargetId())) {
                        SemDomain domain = getDomainById(lastLoginDomainId);
                        if (isDomainEnabled(domain)) {
                            result = domain;
                        }
                        break;
                    }
                }
            }
        }
        //if no last login domain or last login domain doesn't exist anymore
        if (result == null) {
            for (int i = 0; i < domainArray.getObjReferenceCount(); i++) {
                String tempDomainId = domainArray.getObjReference(i).getTargetId();
                SemDomain domain = getDomainById(tempDomainId);
                if (isDomainEnabled(domain)) {
                    result = domain;
                    break;
                }
            }
        }
        return result;

    }
}
