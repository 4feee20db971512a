/*
 * Declares the login service contract for administrators: authenticating by user name, password
 * and client IP address or by domain id, issuing, looking up and deleting login tokens, resetting
 * and updating passwords, and looking up domains and admin records. Results come back as
 * AdministratorTO or domain schema objects, and many methods report failure through RootException,
 * DAOException or InvalidStateException rather than a null result.
 */
package com.lanretro.sepm.server.module.login;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;

import java.util.List;

public interface LoginManager {
    AdministratorTO authenticateAdmin(String userName, String password, String clientIpAddress) throws RootException;

    int updateAdminLoginToken(AdministratorTO admin);

    /**
     * Overloaded with the next method: this one finds an admin by login token and may throw
     * InvalidStateException, while the other looks up by user name and domain id and declares no
     * checked exception.
     */
    AdministratorTO getAdminLoginDetails(String token) throws InvalidStateException;

    AdministratorTO getAdminLoginDetails(String userName, String domainId);

    void deleteAdminLoginToken(String token);

    /**
     * Starts the password-reset path from a transaction id, a uri and a port. confirmPasswordReset
     * and retrievePasswordResetTransactionId both work from a reset session key instead.
     */
    boolean resetPassword(String transactionId, String uri, int port) throws RootException;

    boolean confirmPasswordReset(String resetSessionKey);

    void updatePassword(AdministratorTO administratorTO, String password) throws RootException;

    String retrievePasswordResetTransactionId(String resetSessionKey);

    AdministratorTO getAdminImpersonatorForClientId(String clientId) throws RootException;

    AdministratorTO getAdminDetails(String adminName, String domainId) throws RootException;

    int getDomainCount() throws RootException;

    AdministratorTO getSystemAdmin(String password) throws RootException;

    void upateAdminStateOnLogout();

    AdministratorTO getAdminByDomainId(String userName, String domainId) throws RootException;

    List<SemDomain> getActiveDomains() throws RootException;

    SemDomain retrieveDomainForSystemAdmin(SemAdministrator admin) throws DAOException;

    String getDefaultLoginDomainName(String userName) throws RootException;

    AdministratorTO authenticateAdminByDomainId(String userName, String password, String domainId) throws RootException;

    void addUserintoAdminUserTable(AdministratorTO administratorTO, String userName, String domainId) throws RootException;

    int getAuthenticationMode(String userName, String domainName) throws DAOException;

    boolean getTempTokenAuthByUser(String userName, String domainName) throws DAOException;
}
