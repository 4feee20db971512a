/*
 * Manages administrator accounts: listing, counting, reading, creating, updating and deleting
 * them, and refreshing an admin's stored client group permission data. Public methods validate
 * GUIDs and domains and consult the logged-in admin through AdminRightsContextHolder and
 * PermissionCheckHelper. They then work through AdministratorDAO and turn stored SemAdministrator
 * and AdminContext objects into AdministratorTO objects with AdministratorHelper. Reads attach an
 * AdministratorStateTO built by retrieveAdminState, which may also write back an automatic unlock
 * when a lockout has expired. Writes run in Spring transactions marked to roll back on
 * RootException, except the permission refresh, which drives its own transaction through the
 * injected transaction manager.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.domain.DomainHelper;
import com.lanretro.sepm.server.module.admin.domain.DomainManager;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.client.ClientDAO;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObjectUtil;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminPayload;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministrativeConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdminPrivilege;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.security.oauth.TransactionalRandomValueTokenServices;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class AdministratorManagerImpl implements AdministratorManager {

    /**
     * Built lazily by getAdminObjectComparator on first use and then reused by every later sort.
     */
    private static Comparator<AdministratorTO> adminComparator = null;

    /**
     * Collator for the default locale; the comparator uses it to order user names within one admin
     * kind.
     */
    private static Collator myCollator = Collator.getInstance();

    private static Logger logger = LoggerFactory.getLogger(AdministratorManagerImpl.class.getName());

    @Autowired
    private LicenseManager licenseMgr;

    @Autowired
    private ClientManager clientMgr;

    @Autowired
    private AdministratorDAO adminDao;

    @Autowired
    private ClientDAO clientDAO;
    /**
     * Used only on deletion, to drop the access and refresh tokens held by the removed
     * administrator.
     */
    @Autowired
    private TransactionalRandomValueTokenServices oauthTokenService;

    /**
     * Used only by populateUserGroupPermissionData, which begins, commits and rolls back its own
     * transaction instead of relying on the Transactional annotation.
     */
    @Autowired
    private DataSourceTransactionManager transactionManager;

    @Autowired
    private DomainManager domainMgr;

    /***
     * This is a wrapper method which also accept a domain id that is used to
     * fetch all admins for a domain . If domain id is passed as null we fetch
     * all admins for the logged-in user's domain this method retrieves AdminTO
     * to view list of administrators.
     */
    @Override
    public List<AdministratorTO> retrieveAllAdministrators(String domainId) throws RootException,
             InvalidArgumentServiceException {
        // A supplied domain id must be a well-formed GUID and one of the known domains. An empty
        // or null id skips this check and later falls back to the caller's own domain.
        if (!StringUtils.isEmpty(domainId)) {
            GUIDValidator.validateGUID(domainId);
            List<String> listDomainIds = domainMgr.getAllDomainIds();
            if (!listDomainIds.contains(domainId)) {
                throw new InvalidArgumentServiceException("error.webservice.client.invalidDomainId");
            }
        }

        List<AdministratorTO> adminList = new ArrayList<AdministratorTO>();

        // With no logged-in admin in the context, the method returns an empty list.
        AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();
        if (loggedInAdmin != null) {
            int adminType = loggedInAdmin.getAdminType();
            String loggedInDomainId = loggedInAdmin.getDomainId();

            // A type 1 caller may read any domain and also gets the full system admin list. For a
            // domain X the result is every system admin plus every non-system admin of X.
            if (1 == adminType) {
                String requestedDomainId = domainId;
                if (StringUtils.isEmpty(domainId)) {
                    requestedDomainId = loggedInDomainId;
                }

                adminList.addAll(getAllSystemAdmins(requestedDomainId));
                adminList.addAll(getAllDomainAdmins(requestedDomainId));
            } else {
                // Callers of any other type may only name their own domain; an empty id is treated
                // as their own.
                if (!StringUtils.isEmpty(domainId) && !loggedInDomainId.equals(domainId)) {
                    throw new AuthorizationException("error.server.authorization.domainNotAccessible");
                }

                // Type 2 sees all non-system admins of its domain, type 3 sees only its own
                // record, and any other type gets an empty list.
                if (2 == adminType) {
                    adminList.addAll(getAllDomainAdmins(loggedInDomainId));
                } else if (3 == adminType) {
                    adminList.add(retrieveAdministrator(loggedInAdmin.getId(), loggedInAdmin.getAdminContextId(),
                            loggedInDomainId));
                }
            }
        }

        // Sorting happens once over the combined list, so the final order comes only from the
        // comparator and not from the order the lists were added.
        Collections.sort(adminList, getAdminObjectComparator());

        return adminList;
    }

    @Override
    public int retrieveAdministratorCountForDomain(String domainId) throws RootException,
            InvalidArgumentServiceException {
        // System admins are counted only for a system admin caller, then the domain's non-system
        // admins are added. For example, 2 system admins and 5 domain admins give 7 for a system
        // admin caller and 5 for anyone else.
        int adminCount = 0;

        GUIDValidator.validateGUID(domainId);
        // A failed domain access check stops the method before any count is read.
        PermissionCheckHelper.checkPermissionToAccessDomain(domainId);
        AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();
        if (loggedInAdmin.isSysAdmin()) {
            List<SemAdministrator> listSysAdmins = adminDao.getAllSystemAdmins();
            // A null list from the DAO counts as zero.
            adminCount = adminCount + (listSysAdmins != null ? listSysAdmins.size() : 0);
        }

        adminCount = adminCount + adminDao.getNonSysAdministratorsCount(new GUID(domainId));
        return adminCount;
    }

    /***
     * This method retrieves the company name.
     */
    @Override
    public String retrieveCompanyName() throws RootException {
        String companyName = "";
        try {
            // Any RootException from the DAO is logged and replaced by a DAOException carrying a
            // message key, so callers see a single error code.
            companyName = adminDao.getCompanyName();
        } catch (RootException dbe) {
            logger.error("error retrieving company name information: ", dbe);
            throw new DAOException("error.administration.admin.company.retrieve");
        }
        return companyName;
    }

    /***
     * This method retrieves the admin state information.
     */
    @Override
    public AdministratorStateTO retrieveAdministratorState(String adminId, String currentDomainId) throws RootException {
        AdministratorStateTO adminStateTo = null;
        try {
            // Only DAOException is caught here. The state is derived from the stored admin by
            // retrieveAdminState, which returns an empty state object when the admin is null.
            SemAdministrator semAdmin = adminDao.getSemAdminById(adminId, currentDomainId);
            adminStateTo = retrieveAdminState(semAdmin, currentDomainId);
        } catch (DAOException dbe) {
            logger.error("error retrieving admin state information for admin: " + adminId + " ,domain id : "
                    + currentDomainId, dbe);
            throw new DAOException("error.administration.admin.state.retrieve");
        }
        return adminStateTo;
    }

    /***
     * This method retrieves the administrator.
     */
    @Override
    public AdministratorTO retrieveAdministrator(String adminId, String adminContextId, String currentDomainId)
            throws RootException {
        // Builds the full view of one admin: the stored record mapped against the domain's client
        // group tree, plus its current state. The adminContextId argument is used only in the
        // error log.
        AdministratorTO adminTo = null;
        try {
            SemAdministrator semAdmin = adminDao.getSemAdminById(adminId, currentDomainId);

            ClientGroupTreeNode clientGroupsTree = clientMgr.getGroupTree(currentDomainId);
            adminTo = AdministratorHelper.transferToTO(semAdmin, clientGroupsTree);
            // The state lookup reads the admin again through retrieveAdministratorState, which may
            // also write back an expired lock as unlocked.
            AdministratorStateTO adminState = retrieveAdministratorState(adminId, currentDomainId);
            adminTo.setAdminState(adminState);
        } catch (DAOException ex) {
            logger.error("error retrieving admin state information for admin: " + adminId + " ,domain id : "
                    + currentDomainId + " , adminContextId: " + adminContextId, ex);
            throw new DAOException("error.administration.admin.retrieve");
        }
        return adminTo;
    }

    /***
     * This method creates the administrator after validating the domain, the
     * users rights and the uniqueness of the name.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public AdministratorTO createAdministrator(AdministratorTO adminTo, String domainId) throws RootException,
            InvalidArgumentServiceException {

        // The domain is validated, and possibly replaced, before the permission check, so the
        // check sees the resolved domain id.
        domainId = DomainHelper.validateandReturnDomain(domainId, domainMgr);

        PermissionCheckHelper.checkPermissionToAddUser(adminTo, domainId);

        try {
            // The name is checked against system admins and against the non-system admins of the
            // target domain. A duplicate stops creation before anything is written.
            if (isDuplicateAdminName(adminTo.getUserName(), adminTo.getAdminType(), new GUID(domainId))) {
                throw new InvalidArgumentException("error.administration.admin.duplicateName");
            }

            SemAdministrator semAdmin = AdministratorHelper.initializeSemAdministrator();
            // A new administrator is always created enabled.
            adminTo.setEnabled(true);
            AdministratorHelper.transferToConfig(adminTo, semAdmin);

            // A system admin is stored on its own. Any other admin is wrapped in a new
            // AdminContext with a freshly generated id and a privilege object filled from the same
            // TO, and that context is stored in the domain.
            if (adminTo.isSysAdmin()) {
                adminDao.addSysAdministrator(semAdmin, new GUID(domainId));

            } else {

                AdminContext adminContext = new AdminContext();
                adminContext.setId(GUIDGenerator.generateGUIDAsString());
                adminContext.setSemAdministrator(semAdmin);

                SemAdminPrivilege semAdminPrivilege = new SemAdminPrivilege();
                AdministratorHelper.transferToConfig(adminTo, semAdminPrivilege);
                adminContext.setSemAdminPrivilege(semAdminPrivilege);

                adminDao.addNonSysAdmin(adminContext, new GUID(domainId));
            }

            // The id is read from the SemAdministrator prepared by initializeSemAdministrator, and
            // the same id keys the state record created next.
            adminTo.setId(semAdmin.getId());

            // set admin state

            AdministratorState adminState = AdministratorHelper.initializeAdminState(semAdmin.getId());

            // One GUID, the state's owner id, is used as the metadata owner and as the owner
            // passed to the DAO, so the state and its ownership refer to the same value.
            GUID ownerIdGuid = new GUID(adminState.getOwnerId());

            MetadataAttributes metadata = new MetadataAttributes();

            metadata.setOwner(ownerIdGuid);

            adminState.setMetadataAttributes(metadata);

            adminDao.addAdministratorState(adminState, new GUID(domainId), ownerIdGuid);

            adminTo.setAdminState(AdministratorHelper.transferToTO(semAdmin, adminState, false));

        } catch (DAOException ex) {
            // A DAOException in any create step surfaces as InvalidStateException with the add
            // message key.
            throw new InvalidStateException("error.administration.admin.add");
        }

        return adminTo;
    }

    /***
     * This method updates the administrator. Initially checks whether the users
     * has rights to update them.
     */

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updateAdministrator(AdministratorTO adminTo) throws RootException, InvalidArgumentServiceException {

        // The target domain comes from the TO itself and the caller's type from the security
        // context, so the TO must carry both its id and its domain id.
        String adminId = adminTo.getId();
        String domainId = adminTo.getDomainId();
        int currentAdminType = AdminRightsContextHolder.getCurrentAdmin().getAdminType();

        try {
            if (adminTo.isSysAdmin()) {
                // Only a type 1 caller may change a system admin.
                if (1 != currentAdminType) {
                    throw new AuthorizationException("error.administration.admin.sysadmin.add.notAuthorized");
                }

                SemAdministrator semAdmin = adminDao.getSystemAdminById(adminTo.getId());

                AdministratorHelper.transferToConfig(adminTo, semAdmin);
                adminDao.updateSysAdministrator(semAdmin, new GUID(domainId));

            } else {

                // A non-system admin is loaded through its AdminContext, and only its
                // SemAdministrator part is overwritten. This method does not change the context's
                // privilege object.
                AdminContext adminContext = adminDao.getNonSysAdministrator(new GUID(domainId), adminId, false);
                AdministratorHelper.transferToConfig(adminTo, adminContext.getSemAdministrator());
                adminDao.updateNonSysAdmin(adminContext, new GUID(domainId));

            }

        } catch (RootException ex) {
            // Any RootException raised in either branch is reported as InvalidStateException with
            // the update message key.
            throw new InvalidStateException("error.administration.admin.update");
        }
    }

    /***
     * This method deletes the administrator
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void deleteAdministrator(String adminId, String adminContextId, int adminType, String currentAdminId,
            int currentAdminType, String currentDomainId) throws RootException {
        // Logged at warn level, so every deletion leaves a trace that names both the target and
        // the caller.
        logger.warn("deleteAdministrator for admin: " + adminId + " ,domain id : " + currentDomainId
                + " , adminContextId: " + adminContextId + " , adminType: " + adminType + " , currentAdminId: "
                + currentAdminId + ", currentAdminType: " + currentAdminType);
        // An admin can never delete its own account.
        if (adminId.equals(currentAdminId)) {
            throw new AuthorizationException("error.administration.admin.delete.loggedInUser");
        }

        // get adminstator state object to delete it
        GUID adminGuid = new GUID(adminId);
        try {

            // The branch is chosen by the caller's type and the target's adminType. System
            // admins are deleted by admin id, others by their admin context id.
            if (1 == currentAdminType && 1 == adminType) {
                adminDao.deleteSysAdministrator(adminId, new GUID(currentDomainId));
            } else if (1 == currentAdminType || 2 == currentAdminType) {
                // A type 1 caller deleting a target whose type is not 1, and any type 2 caller,
                // take this branch, which needs the target's admin context id.
                adminDao.deleteNonSysAdministrator(new GUID(adminContextId), new GUID(currentDomainId));
            } else {
                throw new AuthorizationException("error.administration.admin.delete.unauthorized");
            }

            // delete admin state if present
            AdministratorState state = adminDao.getAdministratorState(adminGuid);
            // The state record is keyed by the admin id rather than the context id, so the same
            // lookup works for both deletion branches.
            if (state != null) {
                adminDao.deleteAdministratorState(state, new GUID(currentDomainId));
            }

            // delete the access token of deleted administrator
            oauthTokenService.removeAccessAndRefreshTokens(adminId);
        } catch (RootException ex) {
            // As in update, a RootException from any step is reported as InvalidStateException
            // with the delete message key.
            throw new InvalidStateException("error.administration.admin.delete");
        }

    }

    /***
     * This method updates client group permissions data for administrator
     */
    @Override
    public void populateUserGroupPermissionData(AdminContext limitedAdminCon, Map<String, Integer> groupRightsMap)
            throws RootException {

        // The timestamp is taken before the staleness check and the writes, and it is the refresh
        // time stored at the end.
        long currentTime = System.currentTimeMillis();
        String adminId = limitedAdminCon.getSemAdministrator().getId();
        String adminContextId = limitedAdminCon.getId();
        String adminName = limitedAdminCon.getSemAdministrator().getName();
        logger.info("populateUserGroupPermissionData: Admin ID:" + adminId + ", Admin Name:" + adminName);
        // All writes are skipped when no client group object and no group tree has a newer _t than
        // the last stored refresh.
        boolean required = isUserGroupPermissionDataRefreshRequired(limitedAdminCon);
        if (required == false) {
            logger.info("populateUserGroupPermissionData: skipping refresh because admin group permission is up to date!");
            return;
        }
        // One programmatic transaction covers three writes: removing the old rows, writing the new
        // rights and recording the refresh time. After a DataAccessException the rollback undoes
        // whichever of them ran, so the old rows and the old refresh time remain.
        DefaultTransactionDefinition tranDefinition = new DefaultTransactionDefinition();
        TransactionStatus dbTranStatus = transactionManager.getTransaction(tranDefinition);

        try {
            adminDao.removeUserGroupPermissionData(adminId);
            adminDao.updateUserGroupPermissionData(adminId, groupRightsMap);
            adminDao.updateUserGroupPermissionRefreshTime(adminId, adminContextId, currentTime);
            transactionManager.commit(dbTranStatus);
        } catch (DataAccessException ex) {
            logger.error(ex.getMessage());
            transactionManager.rollback(dbTranStatus);
        }
    }

    @Override
    public AdministratorTO retrieveAdministrator(String adminId, String domainId) throws RootException,
            InvalidArgumentServiceException, InsufficientAuthenticationException {
        // Both ids are validated before any lookup, and DomainHelper may resolve the domain id to
        // another value.
        GUIDValidator.validateGUID(adminId);
        domainId = DomainHelper.validateandReturnDomain(domainId, domainMgr);
        // validate admin
        SemAdministrator semAdmin = adminDao.getSemAdminById(adminId, domainId);
        // An unknown admin id is reported as an invalid argument.
        if (semAdmin == null) {
            throw new InvalidArgumentException("error.client.command.invalidArgument");
        }

        ClientGroupTreeNode clientGroupsTree = clientMgr.getGroupTree(domainId);
        AdministratorTO requestedAdminDetails = AdministratorHelper.transferToTO(semAdmin, clientGroupsTree);
        requestedAdminDetails.setAdminState(retrieveAdministratorState(adminId, domainId));
        requestedAdminDetails.setDomainId(domainId);
        // The permission check needs the admin type and the domain, so it runs only after the TO
        // has been fully built.
        PermissionCheckHelper.checkPermissionToRetrieveUser(requestedAdminDetails);
        // The company name is added only when the requested admin's type equals
        // ApplicationConstants.SYSTEM_ADMIN.
        if (requestedAdminDetails.getAdminType() == ApplicationConstants.SYSTEM_ADMIN) {
            String companyName = retrieveCompanyName();
            requestedAdminDetails.setCompanyName(companyName);
        }

        return requestedAdminDetails;

    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updateAdministrator(AdminEntry adminEntry, String adminId, String domainId) throws RootException,
            InvalidArgumentServiceException {
        // Validates the domain and the target admin, then builds a new TO from the entry and the
        // stored admin before the permission check and the update.
        domainId = DomainHelper.validateandReturnDomain(domainId, domainMgr);
        SemAdministrator semAdmin = AdministratorHelper.validateAdmin(adminId, domainId, adminDao);
        // transfer adminentry to adminTo
        AdministratorTO adminTo = transferToAdminTo(adminEntry, semAdmin, domainId);
        PermissionCheckHelper.checkPermissionToRetrieveUser(adminTo);
        // Calls the TO-based update directly on this instance, so that update runs within this
        // method's transaction.
        updateAdministrator(adminTo);

    }

    private List<AdministratorTO> getAllSystemAdmins(String domainId) throws RootException {

        // Maps every stored system admin to a view-only TO for the given domain. The company name
        // is fetched once and set on each entry, and each entry's state is computed against that
        // domain.
        List<AdministratorTO> adminList = new ArrayList<AdministratorTO>();

        try {
            List<SemAdministrator> semAdminListDb = adminDao.getAllSystemAdmins();
            String companyName = retrieveCompanyName();
            for (SemAdministrator semAdmin : semAdminListDb) {
                AdministratorTO adminTo = AdministratorHelper.transferViewOnlyAttributesToTO(semAdmin, domainId);
                adminTo.setCompanyName(companyName);
                adminTo.setAdminState(retrieveAdminState(semAdmin, domainId));
                adminList.add(adminTo);
            }
        } catch (DAOException ex) {
            logger.error("error retrieving all system admins: ", ex);
            throw new DAOException("error.administration.admin.list.retrieve");
        }

        return adminList;

    }

    /***
     * fetches all admins for a domain
     */
    private List<AdministratorTO> getAllDomainAdmins(String domainId) throws RootException {

        // Lists the domain's non-system admins through their AdminContext objects. The context id
        // is copied onto each TO because such admins are deleted by context id.
        List<AdministratorTO> adminList = new ArrayList<AdministratorTO>();

        try {
            List<AdminContext> domainAdminsDb = adminDao.getNonSysAdministrators(new GUID(domainId), true);
            for (AdminContext adminContext : domainAdminsDb) {
                AdministratorTO adminTo = AdministratorHelper.transferViewOnlyAttributesToTO(
                        adminContext.getSemAdministrator(), domainId);
                adminTo.setAdminContextId(adminContext.getId());

                adminTo.setAdminState(retrieveAdminState(adminContext.getSemAdministrator(), domainId));
                adminList.add(adminTo);
            }

        } catch (DAOException ex) {
            logger.error("error retrieving all non-system admins: ", ex);
            throw new DAOException("error.administration.admin.list.retrieve");
        }

        return adminList;

    }

    /***
     * retrieves the admin's login configuration; if it is null use the
     * domain's default
     */
    private LoginConfig retrieveAdminLoginInfo(SemAdministrator semAdmin, String currentDomainId) {
        // Returns the admin's own login settings when present, otherwise the login settings from
        // the domain's AdministrativeConfig. The result is null when the admin or its payload is
        // null, when the domain is not found or has no AdministrativeConfig, or when the domain
        // lookup fails with DAOException.
        LoginConfig loginConfig = null;
        if (semAdmin != null) {
            AdminPayload adminPayLoad = semAdmin.getAdminPayload();
            if (adminPayLoad == null) {
                logger.info("Failed to retrieve AminPayLoad for admin=" + semAdmin.getName() + ", " + semAdmin.getId());
            } else {
                loginConfig = adminPayLoad.getOptLoginConfig();
                if (loginConfig == null) {
                    try {
                        SemDomain semDomain = adminDao.getDomainById(currentDomainId);
                        if (semDomain == null) {
                            return loginConfig;
                        }
                        AdministrativeConfig adminConfig = semDomain.getAdministrativeConfig();
                        if (adminConfig != null) {
                            loginConfig = adminConfig.getLoginConfig();
                        } else {
                            logger.info("Failed to get AdministrativeConfig for domain=" + semDomain.getName() + ", "
                                    + semDomain.getId());
                            return null;
                        }
                    } catch (DAOException e) {
                        // no domain default available, keep the admin's value
                    }
                }

            }
        }
        return loginConfig;

    }

    /***
     * updates locked status
     */
    private boolean getLockStatus(AdministratorState adminState, LoginConfig loginConfig, GUID domainGuid) {
        // Returns true only when the stored status is LOCKED after any expiry has been applied; a
        // missing status counts as unlocked.
        int status = AdministratorState.UNLOCKED;
        if (adminState.getOptLockStatus() != null) {
            status = adminState.getOptLockStatus();
            int failedLoginAttemptNumber = -1;
            if (adminState.getOptFailedLoginAttemptNumber() != null) {
                failedLoginAttemptNumber = adminState.getOptFailedLoginAttemptNumber();
            }

            // locked after failed logins: check whether the lock duration has passed
            if (loginConfig != null && status == AdministratorState.LOCKED.intValue() && failedLoginAttemptNumber > 0) {

                // Expiry applies only when there is a login config, a LOCKED status and at least
                // one recorded failed login. A stored lock time must also be present and positive.
                long lockTime = -1L;
                if (adminState.getOptLockTime() != null) {
                    lockTime = adminState.getOptLockTime();
                    int lockDuration = 1;
                    if (loginConfig.getOptLockTime() != null) {
                        lockDuration = loginConfig.getOptLockTime();
                    }

                    // The configured duration is multiplied by 1000 and added to the stored lock
                    // time. For example, a lock time of 1,000,000 and a duration of 30 give
                    // 1,030,000, and the lock clears once server time reaches that value. Without
                    // a configured duration, 1 is used.
                    long unlockTime = lockTime + lockDuration * 1000L;
                    if (lockTime > 0 && unlockTime <= DateTimeUtil.getServerTime()) {
                        // unlock the operator
                        adminState.setOptLockTime(0L);
                        adminState.setOptLockStatus(AdministratorState.UNLOCKED);
                        status = adminState.getOptLockStatus();
                        try {
                            // The unlock is written back so later reads see it. A failed write is
                            // only logged, and the method still reports the account as unlocked.
                            adminDao.updateAdministratorState(adminState, domainGuid);
                        } catch (RootException ex) {
                            logger.info("Update Admin State: Exception... state id=" + adminState.getId()
                                    + ", owner id=" + adminState.getOwnerId());
                            ex.printStackTrace();
                        }
                    }
                }

            }
        }

        if (status == AdministratorState.LOCKED.intValue()) {
            return true;
        }

        return false;
    }

    /***
     * checks the duplicate administrator
     */
    private boolean isDuplicateAdminName(String adminName, int requestedAdminType, GUID domainGuid)
            throws RootException {
        // A blank name is never a duplicate.
        boolean adminExists = false;

        if (!StringUtils.isBlank(adminName)) {
            try {
                // check if an system admin with same name exists.
                if (adminDao.getSystemAdminByName(adminName) != null) {
                    adminExists = true;
                } else {
                    // For a type 1 request, null replaces the domain filter before the non-system
                    // admins are listed.
                    if (1 == requestedAdminType) {
                        domainGuid = null;
                    }
                    // check if a non-system admin with the same name exists in
                    // same domain
                    List<AdminContext> adminContextList = adminDao.getNonSysAdministrators(domainGuid, true);
                    for (AdminContext administrator : adminContextList) {
                        // The non-system comparison uses String.equals, so it is exact and
                        // case-sensitive.
                        if (administrator.getSemAdministrator().getName().equals(adminName)) {
                            adminExists = true;
                            break;
                        }
                    }
                }
            } catch (DAOException ex) {
                // Logs the domain value in effect at that point, which is null for type 1
                // requests.
                logger.error("Error retrieving the administrators for domain: " + domainGuid);
                throw new DAOException("error.administration.admin.list.retrieve");
            }
        }

        return adminExists;
    }

    /**
     * Orders nulls first, then by kind rank (system 1, domain 2, other 3), then by collated user
     * name. For example, a system admin named "zed" sorts before a domain admin named "amy"
     * because 1 minus 2 is negative.
     */
    private static Comparator<AdministratorTO> getAdminObjectComparator() {

        if (adminComparator == null) {
            adminComparator = new Comparator<AdministratorTO>() {
                @Override
                public int compare(AdministratorTO o1, AdministratorTO o2) {
                    if (o1 == null) {
                        return o2 == null ? 0 : -1;
                    } else if (o2 == null) {
                        return 1;
                    }
                    int type1 = 0;
                    if (o1.isSysAdmin()) {
                        type1 = 1;
                    } else if (o1.isDomainAdmin()) {
                        type1 = 2;
                    } else {
                        type1 = 3;
                    }

                    int type2 = 0;
                    if (o2.isSysAdmin()) {
                        type2 = 1;
                    } else if (o2.isDomainAdmin()) {
                        type2 = 2;
                    } else {
                        type2 = 3;
                    }

                    if (type1 == type2) {
                        return myCollator.compare(o1.getUserName(), o2.getUserName());
                    }
                    // Ranks lie between 1 and 3, so the difference stays between -2 and 2.
                    return type1 - type2;
                }
            };

        }
        return adminComparator;

    }

    /**
     * Compares the stored last refresh time with the newest _t value of the allowed, read-only and
     * disallowed client group objects, and finally of the domain's client group tree, stopping at
     * the first newer one. For example, a last refresh of 500, an allowed group at 400 and a
     * read-only group at 600 give true without checking the rest.
     */
    private boolean isUserGroupPermissionDataRefreshRequired(AdminContext limitedAdminCon) throws DAOException {

        boolean returnValue = false;

        // Validate staleness:
        SemAdminPrivilege adminPriv = limitedAdminCon.getSemAdminPrivilege();
        String adminId = limitedAdminCon.getSemAdministrator().getId();
        long latestT = adminDao.getLastGroupPermissionDataRefreshTime(adminId);
        logger.info("isUserGroupPermissionDataRefreshRequired: Latest refresh time is " + latestT);
        long currentT = 0;

        // Each privilege group is optional. When all three are null, only the domain's group tree
        // can trigger a refresh.
        if (adminPriv.getAllowedClientGroup() != null) {
            currentT = ConfigObjectUtil.getLatestT(adminPriv.getAllowedClientGroup());
            logger.info("Current _t for AllowedClientGroup is " + currentT);
            if (currentT > latestT) {
                returnValue = true;
            }
        }

        if (returnValue == false && adminPriv.getOptReadOnlyClientGroup() != null) {
            currentT = ConfigObjectUtil.getLatestT(adminPriv.getOptReadOnlyClientGroup());
            logger.info("Current _t for ReadOnlyClientGroup is " + currentT);
            if (currentT > latestT) {
                returnValue = true;
            }
        }

        if (returnValue == false && adminPriv.getOptDisallowedClientGroup() != null) {
            currentT = ConfigObjectUtil.getLatestT(adminPriv.getOptDisallowedClientGroup());
            logger.info("Current _t for DisallowedClientGroup is " + currentT);
            if (currentT > latestT) {
                returnValue = true;
            }
        }

        if (returnValue == false) {
            // The group tree id is taken from the domain's object reference, and the tree is
            // looked up in the same domain. A missing domain or tree means no refresh.
            GUID domainId = limitedAdminCon.getMetadataAttributes().getDomain();
            SemDomain semDomain = adminDao.getDomainById(domainId.toString());
            if (semDomain != null) {
                String groupTreeId = semDomain.getObjReference().getTargetId();
                SemClientGroupTree groupTree = clientDAO.getSemClientGroupTreeObject(new GUID(groupTreeId), domainId);
                if (groupTree != null) {
                    currentT = ConfigObjectUtil.getLatestT(groupTree);
                    logger.info("Current _t for SemClientGroupTree is " + currentT);
                    if (currentT > latestT) {
                        returnValue = true;
                    }
                }
            }

        }

        return returnValue;
    }

    /***
     * This method builds the admin state, including the expiry of a password
     */
    private AdministratorStateTO retrieveAdminState(SemAdministrator semAdmin, String currentDomainId)
            throws DAOException {
        // Always returns a non-null TO, which stays empty when the admin or its stored state is
        // missing.
        AdministratorStateTO adminStateTo = new AdministratorStateTO();
        if (semAdmin != null) {
            AdministratorState adminState = adminDao.getAdministratorState(new GUID(semAdmin.getId()));
            // The login config feeds the lock expiry check in getLockStatus.
            LoginConfig loginConfig = retrieveAdminLoginInfo(semAdmin, currentDomainId);

            if (adminState != null) {

                // A missing online status is shown as OFFLINE, and further down a missing
                // failed-login count is shown as 0.
                if (adminState.getOptOnlineStatus() == null) {
                    adminStateTo.setOnlineStatus(AdministratorState.OFFLINE);
                } else {
                    adminStateTo.setOnlineStatus(adminState.getOptOnlineStatus());
                }

                adminStateTo.setLockStatus(getLockStatus(adminState, loginConfig, new GUID(currentDomainId)));
                Long lockTime = adminState.getOptLockTime();

                // Stored times are read as milliseconds since the epoch and wrapped in Date
                // objects. Absent times leave the TO fields unset.
                if (lockTime != null) {
                    adminStateTo.setLockTime(new Date(lockTime.longValue()));
                }

                adminStateTo.setLastLoginIP(adminState.getOptLastLoginIpAddress());

                Long lastLoginTime = adminState.getOptLastLoginTime();
                if (lastLoginTime != null) {
                    adminStateTo.setLastLoginTime(new Date(lastLoginTime.longValue()));
                }

                Long lastLogoffTime = adminState.getOptLastLogoffTime();
                if (lastLogoffTime != null) {
                    adminStateTo.setLastLogoutTime(new Date(lastLogoffTime.longValue()));

                }

                Integer failedLoginAttempts = adminState.getOptFailedLoginAttemptNumber();
                if (failedLoginAttempts == null) {
                    adminStateTo.setNumLoginAttemptsFailed(0);
                } else {
                    adminStateTo.setNumLoginAttemptsFailed(adminState.getOptFailedLoginAttemptNumber());
                }

                Long pwdChangeTime = adminState.getOptLastPasswordChangeTime();
                if (pwdChangeTime != null) {
                    adminStateTo.setLastPwdChangeTime(new Date(pwdChangeTime.longValue()));
                }

                Integer authMethod = semAdmin.getOptAuthenticationMethod();

                // No password effective time is reported for SECURID or DIRECTORY authentication,
                // or when either the optional or the default password age is negative. Otherwise
                // AdministratorHelper computes it from the admin and its state.
                if (SemAdministrator.SECURID.equals(authMethod) || SemAdministrator.DIRECTORY.equals(authMethod)
                        || ((semAdmin.getOptPasswordAge() != null) && (semAdmin.getOptPasswordAge() < 0))
                        || ((semAdmin.getDefPasswordAge() != null) && (semAdmin.getDefPasswordAge() < 0))) {
                    adminStateTo.setPwdEffectiveTime(null);
                } else {
                    adminStateTo.setPwdEffectiveTime(AdministratorHelper.getPasswordEffectiveDuration(semAdmin,
                            adminState));
                }

            }
        }
        return adminStateTo;
    }

    /***
     * This method transfers the adminEntry data to adminTo
     */
    private AdministratorTO transferToAdminTo(AdminEntry adminEntry, SemAdministrator semAdmin, String domainId)
            throws InsufficientAuthenticationException, InvalidArgumentServiceException, RootException {

        // Builds the TO used by the entry-based update. A type 3 caller cannot change lockout
        // settings: for that caller the values are copied from the stored admin instead of the
        // entry.
        AdministratorTO adminTo = new AdministratorTO();
        if (3 != AdminRightsContextHolder.getCurrentAdmin().getAdminType()) {
            adminTo.setLockAccount(adminEntry.getLockAccount());
            // When lockout is off, the threshold is set to 0 on the entry itself before it is
            // copied, so the entry passed in is changed.
            if (!adminEntry.getLockAccount()) {
                adminEntry.setLoginAttemptThreshold(0);
            }
            adminTo.setLoginAttemptThreshold(String.valueOf(adminEntry.getLoginAttemptThreshold()));
            adminTo.setLockTimeThreshold(String.valueOf(adminEntry.getLockTimeThreshold()));
            adminTo.setNotifyLockedState(adminEntry.getNotifyAdminOfLockedState());
        } else {
            adminTo = AdministratorHelper.transferLockoutSettingsFromSemAdmin(semAdmin, adminTo);
        }

        adminTo.setFullName(adminEntry.getFullName());
        adminTo.setEmailAddress(adminEntry.getEmailAddress());
        // User name, id, admin type and the enabled flag come from the stored admin, never from the
        // entry, so they cannot be changed through this path.
        adminTo.setUserName(semAdmin.getName());
        adminTo.setPasswordExpires(true);
        // A missing stored password age becomes "60". Password expiry is always on and the
        // authentication method is always 0 on this path.
        adminTo.setPasswordExpireDays(String.valueOf(semAdmin.getOptPasswordAge() == null ? 60 : semAdmin
                .getOptPasswordAge()));
        adminTo.setAuthenticationMethod(0);
        adminTo.setId(semAdmin.getId());
        adminTo.setDomainId(domainId);
        adminTo.setAdminType(AdministratorHelper.getAdminType(semAdmin));
        // A missing enable flag is treated as enabled.
        adminTo.setEnabled(semAdmin.getOptEnable() == null ? true : semAdmin.getOptEnable());

        return adminTo;
    }
    /**
     * Each of these static helpers calls the matching instance method and rethrows any exception
     * unchecked through sneakyThrow.
     */
    static void createAdministrator_aroundBody0(AdministratorManagerImpl t, AdministratorTO a, int type, String d) { try { t.createAdministrator(a, d); } catch (Exception e) { throw sneakyThrow(e); } }
    static void updateAdministrator_aroundBody2(AdministratorManagerImpl t, AdministratorTO a, int type, String d) { try { t.updateAdministrator(a); } catch (Exception e) { throw sneakyThrow(e); } }
    static void deleteAdministrator_aroundBody4(AdministratorManagerImpl t, String id, String ctx, int type, String cur, int curType, String dom) { try { t.deleteAdministrator(id, ctx, type, cur, curType, dom); } catch (Exception e) { throw sneakyThrow(e); } }
    /**
     * The unchecked cast lets a checked exception leave methods that do not declare it. The throw
     * always happens inside this method, so its return type only lets callers write "throw
     * sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked") private static <E extends Exception> RuntimeException sneakyThrow(Exception e) throws E { throw (E) e; }
}
