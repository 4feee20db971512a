/*
 * Handles administrator login and password recovery on top of the administrator, login, server and
 * log DAOs. authenticateAdmin reads the account's stored authentication mode and temporary-token
 * status, picks one of three injected authenticators and turns most failures into a generic
 * AuthorizationException. Password recovery takes two calls: resetPassword mails a random password
 * and a link carrying a transaction ID, storing only the random password's hash, and
 * confirmPasswordReset later promotes that hash to the real login password. The
 * transaction-ID-to-admin-ID map shared by these steps lives in an in-memory Hashtable that is
 * filled lazily from stored administrator state. The remaining methods resolve domains and
 * administrators, maintain login tokens, mark logouts and record logins in the ADMINUSER table.
 */
package com.lanretro.sepm.server.module.login;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UserNotFoundException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.mail.MailService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorHelper;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorStateTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.admin.user.AdminUserDAO;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomainArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TempTokenToBypass2faInRestApi;
import com.lanretro.sepm.server.module.login.ldap.DirectoryAuthenticator;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * LoginManager implementation class.
 */
@Service
public class LoginManagerImpl implements LoginManager {

    /**
     * Query parameter name under which the reset transaction ID travels in the confirmation link
     * built by resetPassword.
     */
    public static final String FORGOT_PWD_PARAM = "mailId";

    /**
     * Path appended to the base URL from ServerUtil.getServerUrl to form the confirmation link.
     */
    private static final String PASSWORD_URL_PATH = "sepm/confirmPasswordReset.do";

    /**
     * Request type for the mail step: stores the random password hash and counts reset attempts in
     * the current window.
     */
    private static final int PASSWORD_RESET_EMAIL = 1;

    /**
     * Request type for the confirm step: copies the random password hash over the login password
     * hash.
     */
    private static final int PASSWORD_RESET_CONFIRM = 2;

    /**
     * Request type for a direct change through updatePassword, which hashes the given password as
     * the login password.
     */
    private static final int PASSWORD_RESET = 3;

    private static Logger logger = LoggerFactory.getLogger(LoginManagerImpl.class.getName());
    /**
     * Default authenticator in authenticateAdmin, used whenever the account's mode matches none of
     * the special cases there.
     */
    @Autowired
    @Qualifier("dbIDPwdAuthenticator")
    private DatabaseIDPasswordAuthenticator dbIDPwdAuthenticator;
    /**
     * Chosen only for directory-mode accounts whose temporary bypass token is missing, incomplete
     * or expired.
     */
    @Autowired
    @Qualifier("directorydAuthenticator")
    private DirectoryAuthenticator directorydAuthenticator;
    /**
     * Chosen for SECURID, VIP and SMARTCARD accounts, and for directory accounts holding a valid
     * temporary bypass token.
     */
    @Autowired
    @Qualifier("tempTokenAuthenticatorToBypass2FA")
    private TempTokenAuthenticatorToBypass2FA tempTokenAuthenticator;
    @Autowired
    private MailService mailService;
    @Autowired
    private LicenseManager licenseMgr;
    @Autowired
    private LoginDAO loginDAO;
    @Autowired
    private AdministratorDAO adminDao;
    @Autowired
    private AdminUserDAO adminUserDAO;
    @Autowired
    private ResourceBundleService rb;
    @Autowired
    private LogManager logManager;
    @Autowired
    private ServerDAO serverDAO;
    @Autowired
    private ClientManager clientMgr;

    /**
     * Maps reset transaction ID to administrator ID; it is reached only through
     * getPasswordResetTable, which fills it on first use.
     */
    private Hashtable<String, String> resetPasswordTable;

    @Transactional
    @Override
    public AdministratorTO authenticateAdmin(String userName, String password, String domainName) throws RootException {
        logger.info("Authenticating the administrator.");
        AdministratorTO adminTo = null;
        try {
            int authenticationMode = getAuthenticationMode(userName, domainName);
            boolean isTempTokenAuth = getTempTokenAuthByUser(userName, domainName);
            // Selection: DIRECTORY without a valid token goes to the directory authenticator;
            // DIRECTORY with one, SECURID, VIP or SMARTCARD go to the temporary-token
            // authenticator; every other mode, DEFAULT included, stays here. The token flag only
            // separates the two DIRECTORY paths. An unknown user yields DEFAULT mode, so the
            // database authenticator handles it.
            Authenticator authenticator = dbIDPwdAuthenticator;
            //if user was temporarily assigned a token to bypass 2fa authentication,
            // use tempTokenAuthenticator
            if (SemAdministrator.DIRECTORY.intValue() == authenticationMode && !isTempTokenAuth) {
                authenticator = directorydAuthenticator;
            } else if (SemAdministrator.SECURID.intValue() == authenticationMode ||
                    SemAdministrator.VIP.intValue() == authenticationMode ||
                    SemAdministrator.SMARTCARD.intValue() == authenticationMode ||
                    SemAdministrator.DIRECTORY.intValue() == authenticationMode) {
                authenticator = tempTokenAuthenticator;
            }

            // Each authenticator either returns the administrator or throws; the result is handed
            // back unchanged.
            adminTo = authenticator.authenticate(userName, password, domainName);

            return adminTo;
        } catch (UserNotFoundException unfe) {
            // An unknown user is recorded as a failed logon event and the original exception is
            // rethrown unchanged; only if recording the event fails does a generic error.login
            // AuthorizationException replace it.
            try {
                //log the failed attempt for the unknown user.
                logFailedLogonAttempts(userName, domainName);
            } catch (RootException ex) {
                throw new AuthorizationException("error.login", ex);
            }
            throw unfe;
        } catch (RootException dae) {
            //a locked administrator is passed on as is
            if (dae instanceof AuthorizationException && dae.getMessage().equals("error.login.adminLocked")) {
                // Only the locked-account AuthorizationException keeps its own message, so the
                // caller can tell a lock apart from a bad login; every other RootException becomes
                // error.login with the cause attached.
                throw dae;
            }
            //wrap all other exceptions
            throw new AuthorizationException("error.login", dae);
        }
    }

    @Override
    public int updateAdminLoginToken(AdministratorTO adminTO) {
        // Upsert keyed on user name and domain: an existing login row is updated, otherwise a new
        // one is created, and the id from whichever DAO call ran is returned.
        int id = 0;
        if (getAdminLoginDetails(adminTO.getUserName(), adminTO.getDomainName()) != null) {
            id = loginDAO.updateAdminLoginToken(adminTO);
        } else {
            id = loginDAO.createAdminLoginToken(adminTO);
        }
        return id;
    }

    @Override
    public AdministratorTO getAdminLoginDetails(String adminToken) throws InvalidStateException {
        // Both getAdminLoginDetails overloads only delegate to LoginDAO, by token or by user name
        // and domain.
        return loginDAO.getAdminLoginByToken(adminToken);
    }

    @Override
    public AdministratorTO getAdminLoginDetails(String userName, String domain) {
        return loginDAO.getAdminLoginByToken(userName, domain);
    }

    @Override
    public void deleteAdminLoginToken(String adminToken) {
        loginDAO.deleteAdminLoginToken(adminToken);
    }

    @Transactional
    @Override
    public void upateAdminStateOnLogout() {
        // Update the state to offline.
        try {
            // The administrator comes from AdminRightsContextHolder, so this only acts while the
            // logging-out request's admin context is still set. Every exception is logged and
            // swallowed, so a failure to record the offline state never blocks the logout itself.
            AdministratorTO adminTO = AdminRightsContextHolder.getCurrentAdmin();
            if (adminTO != null) {
                if (adminDao != null) {
                    AdministratorState administratorState = adminDao.getAdministratorState(new GUID(adminTO.getId()));
                    if (administratorState != null) {
                        // Mark as offline.
                        administratorState.setOptLastLogoffTime(DateTimeUtil.getSystemTimeMillis());
                        // Logoff time and OFFLINE status are saved together in one
                        // updateAdministratorState call under the admin's domain.
                        administratorState.setOptOnlineStatus(AdministratorState.OFFLINE);
                        adminDao.updateAdministratorState(administratorState, new GUID(adminTO.getDomainId()));
                    }
                } else {
                    logger.debug("Unable to update the state as adminDao is null.");
                }
            } else {
                logger.debug("Unable to update the state as adminTO is null.");
            }
        } catch (Exception ex) {
            // swallow the exception
            logger.error("An exception occured during logout", ex);
        }
    }

    @Transactional
    @Override
    public boolean resetPassword(String userName, String domainName, int port) throws RootException {
        boolean pwdReset = false;
        // A site-level recoverability flag gates the whole flow; when it is off, the outer else
        // throws notAuthorized before any lookup.
        if (loginDAO.isSitePwdRecoverable()) {
            AdministratorTO adminTO = null;

            try {
                // A lookup error and a missing administrator map to the same userName.invalid
                // error, so both cases give the caller one answer.
                adminTO = getAdminByName(userName, domainName);
            } catch (RootException ex) {
                throw new InvalidArgumentException("error.login.forgotPassword.userName.invalid");
            }
            if (adminTO == null) {
                throw new InvalidArgumentException("error.login.forgotPassword.userName.invalid");
            }

            if (StringUtils.isBlank(adminTO.getEmailAddress())) {
                throw new InvalidArgumentException("error.login.forgotPassword.userName.noEmail");
            }

            // Only accounts using DEFAULT authentication can be reset by mail; any other mode is
            // refused with an AuthorizationException.
            if (SemAdministrator.DEFAULT.intValue() != adminTO.getAuthenticationMethod()) {
                throw new AuthorizationException("error.login.forgotPassword.reset.notSymantecAuthMode");
            }

            // isValidPasswordResetRequest refuses a fourth request inside a 10-minute window; the
            // else branch then throws the retry error.
            if (isValidPasswordResetRequest(adminTO)) {
                // The temporary password is the first 8 characters of a fresh GUID string; the
                // transaction ID is a second, separate full GUID string.
                String newPassword = GUIDGenerator.generateGUIDAsString().substring(0, 8);
                String transactionID = GUIDGenerator.generateGUIDAsString();

                String sSubject = "";
                StringBuffer messageBuffer = new StringBuffer();
                String serverUrl = ServerUtil.getServerUrl(port);
                // Example: with base URL B the link reads B +
                // "sepm/confirmPasswordReset.do?mailId=" + transactionID; it is passed twice to
                // either message template.
                serverUrl = serverUrl + PASSWORD_URL_PATH + "?" + FORGOT_PWD_PARAM + "=" + transactionID;
                // The isSBEProduct template takes no domain name, while the other one does, so
                // argument positions differ between the two message keys.
                if (licenseMgr.isSBEProduct()) {
                    sSubject = rb.getMessage("info.forgotPassword.sbe.subject");
                    messageBuffer.append(rb.getMessage("info.forgotPassword.sbe.message",
                            new Object[]{adminTO.getUserName(), newPassword, serverUrl, serverUrl,
                                    ServerUtil.getServerName(), ServerUtil.getServerIP()}));
                } else {
                    sSubject = rb.getMessage("info.forgotPassword.subject");
                    messageBuffer.append(rb.getMessage("info.forgotPassword.message",
                            new Object[]{adminTO.getUserName(), adminTO.getDomainName(), newPassword,
                                    serverUrl, serverUrl,
                                    ServerUtil.getServerName(), ServerUtil.getServerIP()}));
                }

                // Request to send the New Password
                mailService.sendHTMLMessage(adminTO.getEmailAddress(), adminTO.getEmailAddress(), sSubject, null,
                        messageBuffer.toString(), null);

                // Set the detail on the Database.
                updateAdministratorPassword(adminTO, newPassword, PASSWORD_RESET_EMAIL, transactionID);
                // The mail goes out before anything is stored, so a mail failure leaves the
                // account untouched. The call above stored only the random hash and bumped the
                // attempt counter; this one maps the new transaction ID to the admin in memory,
                // replacing the admin's earlier link.
                updateTransactionID(transactionID, adminTO.getId());

                pwdReset = true;
            } else { // Ask to retry after 10 min as a check is made more than 3 times.
                // Reached when the attempt limit within the current 10-minute window is used up.
                throw new InvalidStateException("error.login.forgotPassword.reset.retry.invalidInterval");
            }
        } else {
            throw new AuthorizationException("error.login.forgotPassword.notAuthorized");
        }
        return pwdReset;
    }

    @Transactional
    @Override
    public boolean confirmPasswordReset(String transactionId) {
        boolean pwdResetSuccess = false;

        // The admin ID is found only through the in-memory table; a transaction ID that is
        // unknown, already confirmed or replaced by a newer request yields a blank ID and false.
        String adminId = getPasswordResetTable().get(transactionId);

        AdministratorTO adminTO = null;

        if (!StringUtils.isBlank(adminId)) {
            try {
                // Looked up with a null domain, which getAdminById treats as "Default".
                adminTO = getAdminById(adminId, null);
                // Links more than 8 hours past the random password's creation time are refused;
                // their table entry is left in place.
                if (isPasswordResetLinkExpired(adminTO)) {
                    logger.debug("Administrator password reset link expired.");
                } else {
                    AdministratorState state = adminDao.getAdministratorState(new GUID(adminId));
                    // An ACTIVE random-password status marks a reset already confirmed, so a
                    // repeated click does not copy the hash again.
                    if (AdministratorState.ACTIVE.equals(state.getOptRandomPasswordStatus())) {
                        logger.debug("Administrator password reset has already been done.");
                    } else {
                        // Copies the random hash into the login hash, then
                        // updateAdministratorPasswordState unlocks the account and clears the
                        // stored transaction ID.
                        updateAdministratorPassword(adminTO, null, PASSWORD_RESET_CONFIRM, null); // Copy the Random Password to Admin Login Password.
                        getPasswordResetTable().remove(adminId);
                        getPasswordResetTable().remove(transactionId);
                        pwdResetSuccess = true;
                    }
                }
            } catch (RootException ex) {
                // Any lookup or update failure is logged at debug level and reported to the caller
                // only as false.
                logger.debug(ex.getMessage());
            }
        }

        if (pwdResetSuccess) {
            logger.debug("Password successfully reset for admin: " + adminTO.getUserName());
        }
        return pwdResetSuccess;
    }

    @Transactional
    @Override
    public void updatePassword(AdministratorTO adminTO, String newPassword) throws RootException {
        // No attempt window or transaction ID is involved; the state update marks the login
        // password active and unlocks the account.
        updateAdministratorPassword(adminTO, newPassword, PASSWORD_RESET, null);
    }

    @Override
    public String retrievePasswordResetTransactionId(String adminId) {
        // Reverse search over the table with case-insensitive ID comparison; returns "" when the
        // admin has no pending reset.
        String transactionId = "";

        Set<String> keys = this.getPasswordResetTable().keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getPasswordResetTable().get(key);
            if (adminId.equalsIgnoreCase(value)) {
                transactionId = key;
                break;
            }
        }
        return transactionId;
    }

    @Override
    public AdministratorTO getAdminImpersonatorForClientId(String clientId)
            throws RootException {
        AdministratorTO adminTO;
        SemDomain semDomain;

        //get the System Administrator built into the product
        SemAdministrator semAdmin = adminDao.getSystemAdminById("AF3C39A10A320801000000DBF200C60A");
        if (semAdmin == null) {
            throw new AuthorizationException("error.oauthclient.buildinSysAdmin.notFound");
        }

        semDomain = retrieveDomainForSystemAdmin(semAdmin);
        if (semDomain == null) {
            throw new AuthorizationException("error.login.domainName.invalid");
        }
        ClientGroupTreeNode clientGroupsTree = clientMgr.getGroupTree(semDomain.getId());
        // The returned administrator carries the client group tree of that domain, from which
        // transferToTO builds its view.
        adminTO = AdministratorHelper.transferToTO(semAdmin, clientGroupsTree);
        // A fresh, empty AdministratorStateTO is attached rather than the stored state.
        adminTO.setAdminState(new AdministratorStateTO());

        adminTO.setDomainId(semDomain.getId());
        adminTO.setDomainName(semDomain.getName());


        return adminTO;
    }

    @Override
    public AdministratorTO getAdminDetails(String userName, String domainName)
            throws RootException {
        SemDomain semDomain = null;

        // Empty domain name evaluates to default
        if (StringUtils.isBlank(domainName)) {
            // A blank domain name is looked up as "Default"; the private getAdminDetails overload
            // then applies the system-admin and enabled-domain checks.
            domainName = "Default";
        }

        semDomain = adminDao.getDomainByName(domainName);
        return getAdminDetails(semDomain, userName);
    }

    @Override
    public AdministratorTO getAdminByDomainId(String userName, String domainId)
            throws RootException {
        // Both values must be non-blank; a domain ID matching no domain reaches getAdminDetails as
        // null.
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(domainId)) {
            throw new InvalidArgumentException("error.client.command.invalidArgument");
        }
        SemDomain semDomain = adminDao.getDomainById(domainId);
        return getAdminDetails(semDomain, userName);
    }

    @Override
    public int getDomainCount() throws RootException {
        int domainCount = 0;
        try {
            SemDomainArray semDomain = null;
            logger.debug("loginManager:getDomainCount- Trying to get the domain count");
            semDomain = adminDao.getAllDomains();
            // The number of references in the domain array is the domain count, enabled or not;
            // DAO failures are logged and rethrown unchanged.
            domainCount = semDomain.getObjReferenceCount();
        } catch (DAOException e) {
            logger.error("LoginManager:getDomainCount-Unable to get the domain."
                    + "The error message is:  " + e.getMessage(), e);
            throw e;
        }
        return domainCount;
    }

    @Override
    public List<SemDomain> getActiveDomains() throws RootException {
        List<SemDomain> domainList = new ArrayList<SemDomain>();
        SemDomainArray domainArray = adminDao.getAllDomains();
        // Each reference is resolved with its own DAO call, and only domains that isDomainEnabled
        // accepts are kept, in array order.
        for (ObjReference objRef : domainArray.getObjReference()) {
            SemDomain domain = adminDao.getDomainById(objRef.getTargetId());
            if (adminDao.isDomainEnabled(domain)) {
                domainList.add(domain);
            }
        }
        return domainList;
    }

    @Override
    public SemDomain retrieveDomainForSystemAdmin(SemAdministrator admin)
            throws DAOException {
        return adminDao.retrieveDomainForSystemAdmin(admin);
    }

    @Override
    public AdministratorTO getSystemAdmin(String userName) throws RootException {

        SemAdministrator semAdmin = null;
        AdministratorTO adminTO = null;

        try {
            // Only names that exist as system administrators go on to getAdminByName, which
            // resolves them against the "Default" domain; a DAOException is logged and null
            // returned.
            semAdmin = adminDao.getSystemAdminByName(userName);
            if (semAdmin != null) {
                adminTO = getAdminByName(userName, null);
            }
        } catch (DAOException e) {
            logger.error("LoginManager:getSystemAdmin - Unable to get the admin details." +
                    " The detailed error is: " + e.getMessage());
        }
        return adminTO;
    }

    @Override
    public String getDefaultLoginDomainName(String userName) throws RootException {
        try {
            String domain = "";
            SemAdministrator admin = adminDao.getSystemAdminByName(userName);
            List<SemDomain> domainList = getActiveDomains();
            // With exactly one active domain its name is returned for any user name, without
            // checking the account; with none or several the user must be a system administrator.
            if (domainList.size() == 1) {
                domain = domainList.get(0).getName();
            } else {
                if (admin == null) {
                    // The generic message does not reveal whether the name exists.
                    throw new InvalidArgumentException("Invalid Username or Password");
                } else {
                    SemDomain semDomain = retrieveDomainForSystemAdmin(admin);
                    if (semDomain != null) {
                        domain = semDomain.getName();
                    } else {
                        // A system administrator whose domain cannot be resolved gets an empty
                        // domain name.
                        domain = "";
                    }
                }
            }
            return domain;
        } catch (DAOException e) {
            logger.error("getDefaultLoginDomainName - Unable to get the default login domain for admin" + userName +
                    ". The detailed error is: " + e.getMessage());
            throw e;
        }

    }

    @Transactional
    @Override
    public AdministratorTO authenticateAdminByDomainId(String userName, String password, String domainId) throws RootException {
        String domainName = "";
        // The domain ID is turned into a name because authenticateAdmin works by name; a
        // successful login is then recorded in the ADMINUSER table within the same transaction.
        SemDomain domain = adminDao.getDomainById(domainId);
        if (domain == null) {
            throw new AuthorizationException("error.login.domainName.invalid");
        }
        domainName = domain.getName();
        AdministratorTO administratorTO = authenticateAdmin(userName, password, domainName);
        addUserintoAdminUserTable(administratorTO, userName, domainId);
        return administratorTO;
    }

    @Transactional
    @Override
    public void addUserintoAdminUserTable(AdministratorTO administratorTO, String userName, String domainId) throws RootException {

        // A null administrator adds no row.
        if (administratorTO != null) {
            // Login time is stored in whole seconds, truncated: for example 1,700,000,000,999 ms
            // becomes 1,700,000,000.
            long currentTimeInSecond = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            int recordAdded = adminUserDAO.addAdminUser(administratorTO.getId(), 0L, currentTimeInSecond, userName, domainId);
            logger.info("Added user in ADMINUSER table for userName: " + userName + " admin Id: " + administratorTO.getId() + " records added: " + recordAdded);
        }
    }

    @Override
    public int getAuthenticationMode(String userName, String domainName) throws DAOException {
        int result = SemAdministrator.DEFAULT;
        SemAdministrator semAdmin = null;
        SemDomain semDomain = null;

        logger.info("Performing getAuthenticationMode for the administrator.");

        // The value from handleDomainName decides the path: a blank result or an unknown domain
        // leads straight to the system-admin lookup.
        domainName = adminDao.handleDomainName(domainName);

        if (!StringUtils.isBlank(domainName)) {
            semDomain = adminDao.getDomainByName(domainName);
        }

        if (semDomain == null) {
            semAdmin = adminDao.getSystemAdminByName(userName);
        } else {
            // Inside a known domain, a domain administrator of that name takes precedence over a
            // system administrator of the same name.
            semAdmin = adminDao.getNonSysAdminByName(semDomain.getId(), userName, false);
            if (semAdmin == null) {
                semAdmin = adminDao.getSystemAdminByName(userName);
            }
        }

        // An unknown account, or one without a stored method, keeps DEFAULT.
        if (semAdmin != null && semAdmin.getOptAuthenticationMethod() != null) {
            result = semAdmin.getOptAuthenticationMethod();
            logger.info("getAuthenticationMode result is " + result);
        }

        return result;
    }

    @Override
    public boolean getTempTokenAuthByUser(String userName,
                                          String domainName) throws DAOException {
        // Starts true, so unknown accounts and accounts without an authentication method report
        // true; only an account with a method can turn it false.
        boolean result = true;
        SemAdministrator semAdmin = null;
        SemDomain semDomain = null;

        domainName = adminDao.handleDomainName(domainName);
        if (!StringUtils.isBlank(domainName)) {
            semDomain = adminDao.getDomainByName(domainName);
        }

        if (semDomain == null) {
            semAdmin = adminDao.getSystemAdminByName(userName);
        } else {
            semAdmin = adminDao.getNonSysAdminByName(semDomain.getId(), userName, false);
            if (semAdmin == null) {
                semAdmin = adminDao.getSystemAdminByName(userName);
            }
        }

        if (semAdmin != null && semAdmin.getOptAuthenticationMethod() != null) {
            TempTokenToBypass2faInRestApi token = semAdmin.getOptTempTokenToBypass2faInRestApi();
            // A token counts only when it exists and both its servlet and API parts are non-empty.
            if (token == null || StringUtils.isEmpty(token.getTokenForServlet()) ||
                    StringUtils.isEmpty(token.getTokenForApi())) {
                result = false;
            } else {
                // expiresOn is compared with current epoch milliseconds, so a token is still
                // accepted at exactly its expiry instant.
                if (System.currentTimeMillis() > token.getExpiresOn()) {
                    result = false;
                }
            }
        }
        return result;
    }

    private AdministratorTO getAdminByName(String userName, String domainName)
            throws RootException {
        AdministratorTO adminTO = null;
        SemAdministrator semAdmin = null;
        SemDomain semDomain = null;

        // Empty domain name evaluates to default
        if (StringUtils.isBlank(domainName)) {
            domainName = "Default";
        }

        // Unlike getAuthenticationMode, the system administrator is tried first, and an unknown
        // domain yields null even for a system administrator.
        semDomain = adminDao.getDomainByName(domainName);

        if (semDomain != null) {
            semAdmin = adminDao.getSystemAdminByName(userName);
            if (semAdmin == null) {
                semAdmin = adminDao.getNonSysAdminByName(semDomain.getId(), userName, true);
            }
        }

        if (semAdmin != null) {
            adminTO = new AdministratorTO();

            adminTO.setId(semAdmin.getId());
            adminTO.setEmailAddress(semAdmin.getOptEmailAddress());
            adminTO.setAdminType(AdministratorHelper.getAdminType(semAdmin));
            adminTO.setUserName(semAdmin.getName());
            adminTO.setDomainName(semDomain.getName());
            Integer authenticationMethod = semAdmin.getOptAuthenticationMethod();
            // A missing method is stored as 0 before resetPassword compares it with
            // SemAdministrator.DEFAULT.
            if (authenticationMethod == null) {
                authenticationMethod = 0;
            }
            adminTO.setAuthenticationMethod(authenticationMethod);
            // The creation time and attempt counter copied here feed isValidPasswordResetRequest.
            adminTO.setRandomPwdCreationTime(semAdmin.getOptRandomPasswordCreationTime());
            adminTO.setResetPasswordTimes(semAdmin.getOptResetPasswordTimes());
            //add domain Id and name for administrator to be used later
            adminTO.setDomainId(semDomain.getId());
            adminTO.setDomainName(semDomain.getName());
        }

        return adminTO;
    }

    private AdministratorTO getAdminById(String userId, String domainName)
            throws InvalidArgumentException {
        AdministratorTO adminTO = null;
        SemAdministrator semAdmin = null;
        SemDomain semDomain = null;

        // Any failure, including a domain that does not resolve and so leaves the administrator
        // null, ends in the same userName.invalid error.
        try {
            // Empty domain name evaluates to default
            if (StringUtils.isBlank(domainName)) {
                domainName = "Default";
            }
            semDomain = adminDao.getDomainByName(domainName);
            if (semDomain != null) {
                // The administrator is searched by ID within that single domain only.
                semAdmin = adminDao.getSemAdminById(userId, semDomain.getId());
            }
        } catch (RootException e) {
            throw new InvalidArgumentException("error.login.forgotPassword.userName.invalid");
        }

        if (semAdmin != null) {
            adminTO = new AdministratorTO();
            adminTO.setId(semAdmin.getId());
            adminTO.setEmailAddress(semAdmin.getOptEmailAddress());
            adminTO.setUserName(semAdmin.getName());
            adminTO.setAdminType(AdministratorHelper.getAdminType(semAdmin));
            // Only the fields confirmPasswordReset uses are filled, including the creation time
            // for the expiry check; the attempt counter and authentication method stay unset.
            adminTO.setRandomPwdCreationTime(semAdmin.getOptRandomPasswordCreationTime());
            //add domain Id and name for administrator to be used later
            adminTO.setDomainId(semDomain.getId());
            adminTO.setDomainName(semDomain.getName());
        } else {
            throw new InvalidArgumentException("error.login.forgotPassword.userName.invalid");
        }
        return adminTO;
    }

    /**
     * Synchronized so concurrent first callers build the table once; later reads and writes rely
     * on Hashtable's own per-call locking.
     */
    private synchronized Hashtable<String, String> getPasswordResetTable() {
        if (resetPasswordTable == null) {
            initPasswordResetTable();
        }
        return resetPasswordTable;
    }

    private void updateTransactionID(String transactionID, String adminID) {
        // Removes the first entry whose value matches this admin ID, ignoring case; breaking right
        // after the removal keeps the fail-fast iterator from throwing
        // ConcurrentModificationException.
        Set<String> keys = this.getPasswordResetTable().keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getPasswordResetTable().get(key);
            if (adminID.equalsIgnoreCase(value)) {
                getPasswordResetTable().remove(key);
                break;
            }
        }
        getPasswordResetTable().put(transactionID, adminID);
    }

    private void initPasswordResetTable() {
        // The table is assigned before loading; on a RootException the error is logged and
        // whatever was loaded so far remains the table.
        resetPasswordTable = new Hashtable<String, String>();
        try {
            List<SemAdministrator> semAdminList = adminDao.getAllSystemAdmins();
            // System administrators are loaded first, then domain administrators through each
            // domain's admin contexts; an admin without a state record is skipped.
            for (SemAdministrator semAdmin : semAdminList) {
                AdministratorState state = adminDao.getAdministratorState(new GUID(semAdmin.getId()));
                if (state == null) {
                    continue;
                }
                String transactionID = state.getOptResetPasswordTransactionID();
                // Blank IDs, such as the "" written on confirmation, are skipped, so confirmed
                // resets are not reloaded.
                if (transactionID != null && transactionID.trim().length() > 0) {
                    resetPasswordTable.put(transactionID, semAdmin.getId());
                }
            }

            SemDomainArray domainArray = adminDao.getAllDomains();
            int size = domainArray.getObjReferenceCount();
            if (domainArray.getObjReferenceCount() > 0) {
                for (int i = 0; i < size; i++) {
                    ObjReference reference = domainArray.getObjReference(i);
                    SemDomain domain = adminDao.getDomainById(reference.getTargetId());
                    // A domain whose admin context list is null contributes nothing.
                    List<AdminContext> adminContexts = adminDao.getAdminContexts(new GUID(domain.getId()));
                    if (adminContexts != null) {
                        for (AdminContext acl : adminContexts) {
                            SemAdministrator admin = acl.getSemAdministrator();
                            AdministratorState state = adminDao.getAdministratorState(new GUID(admin.getId()));
                            if (state == null) {
                                continue;
                            }
                            String transactionID = state.getOptResetPasswordTransactionID();
                            if (transactionID != null && transactionID.trim().length() > 0) {
                                resetPasswordTable.put(transactionID, admin.getId());
                            }
                        }
                    }
                }
            }
        } catch (RootException e) {
            logger.error("Unable to initialize password reset table");
        }
    }

    private boolean isValidPasswordResetRequest(AdministratorTO adminTO) {
        boolean result = true;
        Long lastUpdateTime = adminTO.getRandomPwdCreationTime();
        if (lastUpdateTime != null) {
            // Example: random password created at minute 0 and counter at 3: a request at minute 9
            // is refused, one at minute 10 or later passes because the window has closed. A
            // missing creation time always passes.
            if (DateTimeUtil.getServerTime() - lastUpdateTime < 600000) {
                // 600000 = 10 * 60 * 1000 - Check to see if it is being set multiple times within 10 min.
                if (adminTO.getResetPasswordTimes() >= 3) {
                    result = false;
                }
            }
        }
        return result;
    }

    private void updateAdministratorPassword(AdministratorTO adminTO, String newPassword,
                                             int pwdResetRequestType, String transactionID)
            throws RootException {

        String adminId = adminTO.getId();

        try {
            SemAdministrator semAdmin = null;
            AdminContext adminContext = null;
            // System administrators are loaded and saved directly; domain administrators through
            // their AdminContext, which is what gets saved.
            if (adminTO.isSysAdmin()) {
                semAdmin = adminDao.getSystemAdminById(adminId);
            } else {
                adminContext = adminDao.getNonSysAdministrator(new GUID(adminTO.getDomainId()), adminId, false);
                semAdmin = adminContext.getSemAdministrator();
            }

            if (pwdResetRequestType == PASSWORD_RESET_EMAIL) {
                // Only the random hash changes here; the login hash stays valid until the link is
                // confirmed.
                semAdmin.setOptRandomPasswordHash(StringUtil.calculateHash(newPassword));
                Integer times = semAdmin.getOptResetPasswordTimes();
                Long lastUpdateTime = semAdmin
                        .getOptRandomPasswordCreationTime() == null ? Long.valueOf(0)
                        : semAdmin.getOptRandomPasswordCreationTime();
                // Example: a window opened at minute 0 with counter 1; a request at minute 4 makes
                // it 2, at minute 7 makes it 3, and one at minute 12 opens a new window with
                // counter 1. The creation time, which the 8-hour link expiry also reads, moves
                // only when a new window opens.
                if (DateTimeUtil.getServerTime() - lastUpdateTime >= 600000) {
                    // Check as a new 10 min period starts here.
                    semAdmin.setOptRandomPasswordCreationTime(DateTimeUtil.getServerTime());
                    semAdmin.setOptResetPasswordTimes(1);
                } else {
                    semAdmin.setOptResetPasswordTimes(times + 1);
                }
            } else if (pwdResetRequestType == PASSWORD_RESET_CONFIRM) {
                semAdmin.setOptPasswordHash(semAdmin.getOptRandomPasswordHash());
                // Clearing the random hash after copying it means the same random password cannot
                // be promoted a second time.
                semAdmin.setOptRandomPasswordHash("");
            } else {
                semAdmin.setOptPasswordHash(StringUtil.calculateHash(newPassword));
            }
            if (adminTO.isSysAdmin()) {
                adminDao.updateSysAdministrator(semAdmin, new GUID(adminTO.getDomainId()));
            } else {
                adminDao.updateNonSysAdmin(adminContext, new GUID(adminTO.getDomainId()));
            }

            // update administrator password state
            updateAdministratorPasswordState(adminTO, pwdResetRequestType,
                    transactionID);

        } catch (RootException e) {
            // Any RootException, from the DAO calls or the state update, is replaced by one
            // DAOException with the forgotPassword.reset key, without the cause.
            throw new DAOException("error.login.forgotPassword.reset");
        }
    }

    private boolean isPasswordResetLinkExpired(AdministratorTO adminTO) {
        boolean linkExpired = false;
        Long lastUpdateTime = adminTO.getRandomPwdCreationTime();
        // Example: created at hour 0, the link works up to exactly 8 hours and is expired after
        // that; with no creation time it never expires.
        if (lastUpdateTime != null &&
                DateTimeUtil.getServerTime() - lastUpdateTime > 28800000) {
            // 28800000 = 8 * 60 * 60 * 1000 - Expires after 8 hours.
            linkExpired = true;
        }
        return linkExpired;
    }

    /**
     * This function updates administrator's password state during administrator's reset password.
     *
     * @param adminTO
     * @param pwdResetRequestType
     * @param randomPwdTransactionID
     * @throws RootException
     */
    private void updateAdministratorPasswordState(AdministratorTO adminTO, int pwdResetRequestType,
                                                  String randomPwdTransactionID) throws RootException {
        AdministratorState state = null;
        GUID adminGUID = new GUID(adminTO.getId());
        state = adminDao.getAdministratorState(adminGUID);
        // On the mail step a missing state record is created and added first, so the closing
        // update has a row to change; the transaction ID is overwritten only when one is given.
        if (pwdResetRequestType == PASSWORD_RESET_EMAIL) {
            if (state == null) {
                state = new AdministratorState();
                state.setId(GUIDGenerator.generateGUIDAsString());
                state.setOwnerId(adminTO.getId());
                adminDao.addAdministratorState(state, new GUID(adminTO.getDomainId()),
                        new GUID(adminTO.getId()));
            }
            state.setOptLastPasswordChangeTime(DateTimeUtil.getServerTime());
            state.setOptRandomPasswordStatus(AdministratorState.INACTIVE);
            if (randomPwdTransactionID != null) {
                state.setOptResetPasswordTransactionID(randomPwdTransactionID);
            }
        } else if (pwdResetRequestType == PASSWORD_RESET_CONFIRM) {
            // Confirmation marks the random password as used, clears the transaction ID so
            // initPasswordResetTable will not reload it, and unlocks the account with zero failed
            // attempts.
            state.setOptRandomPasswordStatus(AdministratorState.ACTIVE);
            state.setOptPasswordStatus(AdministratorState.INACTIVE);
            state.setOptResetPasswordTransactionID("");
            state.setOptLockStatus(AdministratorState.UNLOCKED);
            state.setOptFailedLoginAttemptNumber(0);
        } else {
            // Direct change: the login password becomes active and the account is unlocked, while
            // the failed-attempt counter is left as it is.
            state.setOptRandomPasswordStatus(AdministratorState.INACTIVE);
            state.setOptPasswordStatus(AdministratorState.ACTIVE);
            state.setOptLockStatus(AdministratorState.UNLOCKED);
        }
        // All three branches share this single save under the admin's domain.
        adminDao.updateAdministratorState(state, new GUID(adminTO.getDomainId()));
    }

    private void logFailedLogonAttempts(String userName, String domainId) throws RootException {
        // The event carries the local site ID and an empty message string; authenticateAdmin
        // passes its domain name as the last argument.
        String siteId = serverDAO.getLocalSite().getId();
        logManager.insertAdminEvent(4098, "", Level.INFO, siteId, userName, domainId);
    }


    private AdministratorTO getAdminDetails(SemDomain semDomain, String userName) throws RootException {
        AdministratorTO adminTo = null;
        //for bridge v1, switch to the site specific user name
        if (0 == userName.toLowerCase().compareTo("bridge_v1")) {
            userName = userName + "_" + serverDAO.getLocalSite().getId();
            logger.info("switch bridge v1 userName to " + userName);
        }
        // System administrators are looked up by name before the domain is considered.
        SemAdministrator semAdmin = adminDao.getSystemAdminByName(userName);
        if (semDomain != null) {
            // A domain administrator is searched only in an enabled domain; a disabled domain
            // yields domainDisabled, while a system administrator in a disabled domain gets the
            // plain error.login.
            if (semAdmin == null) {
                if (!adminDao.isDomainEnabled(semDomain)) {
                    throw new AuthorizationException("error.login.domainDisabled", new Object[]{semDomain.getName()});
                }
                semAdmin = adminDao.getNonSysAdminByName(semDomain.getId(), userName, true);
            } else if (!adminDao.isDomainEnabled(semDomain)) {
                throw new AuthorizationException("error.login", new Object[]{semDomain.getName()});
            }
        } else if (semAdmin != null) {
            //system admin without domain
            throw new AuthorizationException("error.login.domainDisabled", new Object[]{"null"});
        }
        // With no domain and no system administrator nothing is thrown and null is returned; past
        // this check a found administrator always has a non-null domain.
        if (semAdmin != null) {
            ClientGroupTreeNode clientGroupsTree = clientMgr.getGroupTree(semDomain.getId(), false);
            adminTo = AdministratorHelper.transferToTO(semAdmin, clientGroupsTree);
            // transferToTO builds the administrator from the record and the group tree; identity,
            // e-mail, reset fields and domain are then set explicitly.
            if (adminTo != null) {
                adminTo.setId(semAdmin.getId());
                adminTo.setEmailAddress(semAdmin.getOptEmailAddress());
                adminTo.setUserName(semAdmin.getName());
                adminTo.setDomainName(semDomain.getName());
                adminTo.setRandomPwdCreationTime(semAdmin.getOptRandomPasswordCreationTime());
                adminTo.setResetPasswordTimes(semAdmin.getOptResetPasswordTimes());
                adminTo.setDomainId(semDomain.getId());
                adminTo.setDomainName(semDomain.getName());
            }
        }
        return adminTo;
    }
    /**
     * Static helpers that call the matching public method on the instance passed in; checked
     * exceptions are rethrown through sneakyThrow without wrapping.
     */
    static AdministratorTO authenticateAdmin_aroundBody0(LoginManagerImpl t, String u, String p, String d) { try { return t.authenticateAdmin(u, p, d); } catch (Exception e) { throw sneakyThrow(e); } }
    static boolean resetPassword_aroundBody2(LoginManagerImpl t, String u, String d, int port) { try { return t.resetPassword(u, d, port); } catch (Exception e) { throw sneakyThrow(e); } }
    static boolean confirmPasswordReset_aroundBody4(LoginManagerImpl t, String id) { return t.confirmPasswordReset(id); }
    static void updatePassword_aroundBody6(LoginManagerImpl t, AdministratorTO a, String p) { try { t.updatePassword(a, p); } catch (Exception e) { throw sneakyThrow(e); } }
    /**
     * The cast to the type parameter makes the compiler treat any Exception as unchecked, so it is
     * thrown as is; the RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked") private static <E extends Exception> RuntimeException sneakyThrow(Exception e) throws E { throw (E) e; }
}
