/*
 * Manages OAuth client records through the client-detail DAO: lookups, creation, partner
 * registration, per-user web API registration, activation codes, and bulk enable, disable and
 * delete. The enable, disable and delete paths first pass the ids through
 * editClientIdListForNonSysAdmins, so an admin who is not a system admin can only affect clients
 * whose createdBy matches their own id. Disable and delete then also remove the stored access and
 * refresh tokens for the same filtered ids. New clients get a random UUID id and secret, with
 * grant types set by the creating path, before they are persisted. The current admin comes from
 * AdminRightsContextHolder, and the URI and lifetime settings come from injected server
 * configuration properties.
 */
package com.lanretro.sepm.server.module.oauthclient;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.model.WebRole;
import com.lanretro.sepm.server.module.login.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * OAuth client detail manager implementation.
 *
 */

@Service
public class OauthClientDetailManagerImpl implements OauthClientDetailManager {
    /**
     * Access token validity in seconds: 12 hours converts to 12 * 3600 = 43200, which every
     * created client is given.
     */
    private static final int ACCESS_TOKEN_LIFETIME = (int) TimeUnit.SECONDS.convert(12, TimeUnit.HOURS);
    private static final String DEFAULT_ROLE = "ROLE_OAUTH_CLIENT";
    public static final String APPROVED = "APPROVED";
    public static final String PENDING = "PENDING";
    private static final String WEBAPP_NAME = "web";
    /**
     * The partner code must have exactly this many characters after trimming before any DAO lookup
     * is tried.
     */
    private static final int PARTNER_CODE_EXPECTED_LENGTH = 36;

    private static Logger logger = LoggerFactory.getLogger(OauthClientDetailManagerImpl.class.getName());

    @Autowired
    private OauthClientDetailDAO clientDetailDAO;

    @Autowired
    private AdministratorDAO adminDao;

    @Autowired
    private LoginManager loginMgr;

    @Value("#{serverConfigProperties['scm.rmmwebservices.port']}")
    private String servicePort;

    @Value("#{serverConfigProperties['scm.server.name']}")
    private String serverName;

    /**
     * Kept as raw text and parsed on every generateClientActivationCode call, so a blank or
     * non-numeric value falls back to a default there instead of failing at startup.
     */
    @Value("#{serverConfigProperties['scm.oauth.activationcode.lifetime.minutes']}")
    private String activationCodeLifetimeStr;

    @Override
    public OauthClientDetailTO getClientDetail(String clientId) {
        return clientDetailDAO.getClientDetail(clientId);
    }

    @Override
    public OauthClientDetailTO getClientDetailByAppName(String appName) {

        return clientDetailDAO.getClientDetailByAppName(appName);
    }

    @Override
    public OauthClientDetailTO getClientDetailByAccessTokenId(String accessTokenId) {
        return clientDetailDAO.getClientDetailByAccessTokenId(accessTokenId);
    }

    /**
     * A system admin, detected by comparing the admin type with SYSTEM_ADMIN, sees all clients;
     * any other admin sees only the list the DAO returns for their id; with no current admin an
     * IllegalStateException is thrown.
     */
    @Override
    public List<OauthClientDetailTO> getClientDetails() {
        AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        if (admin != null) {
            if (ApplicationConstants.SYSTEM_ADMIN == admin.getAdminType()) {
                return clientDetailDAO.getClientDetails();
            } else {
                return clientDetailDAO.getClientDetailsForUser(admin.getId());
            }
        } else {
            throw new IllegalStateException("No admin user found");
        }
    }

    @Override
    @Transactional
    @Auditable
    public int enableClients(String[] clientIds) {
        // Replaces the caller's array with the permitted subset; null comes back only when the
        // input was null, while an empty array still goes to the DAO.
        clientIds = editClientIdListForNonSysAdmins(clientIds);
        if(clientIds==null) {
            logger.warn("unable to enable clients due to permissions");
            return 0;

        }
        int rowCount = clientDetailDAO.enableClients(clientIds);
        // A count mismatch, for example from ids that were filtered out or matched no row, is only
        // logged; the transaction is not rolled back and the actual count is returned.
        if (rowCount != clientIds.length) {
            logger.warn("unexpected row count, expected {} but got {}", clientIds.length, rowCount);
        }
        return rowCount;
    }

    @Override
    @Transactional
    @Auditable
    public int disableClients(String[] clientIds) {
        clientIds = editClientIdListForNonSysAdmins(clientIds);
        if(clientIds==null) {
            logger.warn("unable to disable clients due to permissions");
            return 0;

        }
        int rowCount = clientDetailDAO.disableClients(clientIds);
        if (rowCount != clientIds.length) {
            logger.warn("unexpected row count, expected {} but got {}", clientIds.length, rowCount);
        }
        // Tokens are removed after the clients are disabled, inside the same transaction, and only
        // for the ids that survived the permission filter.
        deleteOauthTokens(clientIds);
        return rowCount;
    }

    @Override
    @Transactional
    @Auditable
    public int deleteClients(String[] clientIds) {
        clientIds = editClientIdListForNonSysAdmins(clientIds);
        if(clientIds==null) {
            logger.warn("unable to delete clients due to permissions");
            return 0;

        }
        int rowCount = clientDetailDAO.deleteClients(clientIds);
        if (rowCount != clientIds.length) {
            logger.warn("unexpected row count, expected {} but got {}", clientIds.length, rowCount);
        }
        // Deleting the client rows does not remove their tokens on its own, so the token tables
        // are cleared here for the same filtered ids.
        deleteOauthTokens(clientIds);
        return rowCount;
    }

    /**
     * Keeps the caller's order and drops ids of existing clients created by someone else; ids that
     * match no client are kept. Example: admin A passes [c1, c2, c3], where c1 was created by A,
     * c2 by B and c3 does not exist, so the exclude list is [c2] and the result is [c1, c3].
     */
    private String[] editClientIdListForNonSysAdmins(String[] clientIds) {
        if(clientIds==null) {
            return null;
        }

        //copy to the list so can remove items based on checks for sysadmins
        List<String>originalClientIds = new ArrayList<String>();
        for(int i=0; i< clientIds.length;i++){
            originalClientIds.add(clientIds[i]);
        }
        logger.debug("OauthClientDetailManagerImpl>editClientIdListForNonSystemAdmins>>original list length:"+originalClientIds.size());

        //check if system admin or not
        AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        List<String>excludeList = new ArrayList<String>();
        // A system admin skips the lookup entirely, so the exclude list stays empty and every id
        // passes through unchanged.
        if(!admin.isSysAdmin()) {
            logger.debug("OauthClientDetailManagerImpl>editClientIdList>>not system admin");
            //retrieve records for all clients again from database
            //and prepare a list of items to remove (that were not created by this admin)
            List<OauthClientDetailTO> clientDetails = clientDetailDAO.getClientDetails();
            // All clients are reloaded and compared by createdBy, so the check uses the stored
            // creator rather than anything supplied by the caller.
            for(OauthClientDetailTO detail:clientDetails) {
                if(!detail.getCreatedBy().equals(admin.getId())) {
                    excludeList.add(detail.getClientId());
                }
            }
        }
        //for those clients to be excluded (for non sysadmin) remove the item from the list
        if(excludeList.size()>0) {
             for(String itemToExclude:excludeList) {
                 // Removes every occurrence, so an id passed more than once is dropped entirely.
                 originalClientIds.removeAll(Collections.singleton(itemToExclude));
             }
            logger.debug("OauthClientDetailManagerImpl>editClientIdList>>size of list after exclusions="+originalClientIds.size());
        }
        String[] returnIds =new String[originalClientIds.size()];
        for(int i=0; i< originalClientIds.size();i++){
            returnIds[i] = originalClientIds.get(i);
        }
        return returnIds;
    }

    /**
     * Returns the generated client id only when the DAO reports exactly one inserted row,
     * otherwise null; the current admin is required and is recorded as the creator.
     */
    @Override
    @Transactional
    @Auditable
    public String createClient(String appName) {

        OauthClientDetailTO client = populateClientDetailTO(appName);
        int rowCount = clientDetailDAO.createClient(client);

        String clientId = null;
        if (rowCount == 1) {
            clientId = client.getClientId();
        }

        return clientId;
    }

    @Override
    @Transactional
    @Auditable
    public OauthClientDetailTO registerClient(String appName, String partnerId) throws InvalidArgumentException {
        // Uses the fixed-creator template with client_credentials, then stores the client disabled
        // and tied to the partner; the DAO row count is not checked here.
        OauthClientDetailTO client = populateClientDetailBySysAdmin(appName);
        client.setEnabled(false);
        client.setPartnerId(partnerId);
        clientDetailDAO.createClient(client);
        // Must run after createClient, because generateClientActivationCode reloads the client by
        // id and throws InvalidArgumentException if no row is found.
        generateClientActivationCode(client.getClientId());
        OauthClientDetailTO oauthClientDetailTO = new OauthClientDetailTO();
        oauthClientDetailTO.setClientId(client.getClientId());
        oauthClientDetailTO.setClientSecret(client.getClientSecret());
        // enabled was set to false above, so the returned status is PENDING; the result carries
        // only the id, secret and status.
        oauthClientDetailTO.setStatus(client.getEnabled() ? APPROVED : PENDING);
        return oauthClientDetailTO;
    }

    /**
     * Stores a fresh GUID as the activation code together with a lifetime clamped to 1..240, after
     * first confirming that the client exists.
     */
    @Override
    @Transactional
    @Auditable
    public void generateClientActivationCode(String clientId) throws InvalidArgumentException {
        OauthClientDetailTO clientDetailTO = clientDetailDAO.getClientDetail(clientId);
        if (clientDetailTO == null) {
            throw new InvalidArgumentException("error.oauth.clientid.invalid");
        }

        String key = GUIDGenerator.generateGUID().toString();
        int activationCodeLifetime = -1;
        if (!StringUtils.isBlank(activationCodeLifetimeStr)) {
            try {
                activationCodeLifetime = Integer.parseInt(activationCodeLifetimeStr.trim());
            } catch (NumberFormatException ex) {
                logger.info("Client activation lifetime defined in the config properties is not valid. " + activationCodeLifetimeStr);
            }
        }
        // Blank, unparseable, zero or negative settings all end up as 10, and anything above 240
        // is capped; for example "300" becomes 240, " 30 " becomes 30 and "abc" is logged and
        // becomes 10.
        if (activationCodeLifetime <= 0) {
            activationCodeLifetime = 10; // default lifetime
        } else if (activationCodeLifetime > 240) {
            activationCodeLifetime = 240; //max allowed
        }
        clientDetailDAO.updateActivationCode(clientId, key, activationCodeLifetime);
    }

    @Override
    public boolean isActivationCodeValid(String clientId, String clientSecret, String activationCode) {
        return clientDetailDAO.isActivationCodeValid(clientId, clientSecret, activationCode);
    }

    /**
     * Only the length is validated: the trimmed code must be 36 characters long, but the untrimmed
     * value is what gets passed to the DAO.
     */
    @Override
    public OauthPartnerTO getPartnerDetails(String partnerCode) throws InvalidArgumentException {
        if (partnerCode == null || (PARTNER_CODE_EXPECTED_LENGTH != partnerCode.trim().length())) {
            throw new InvalidArgumentException("In valid partner code");
        }
        return clientDetailDAO.getPartnerByCode(partnerCode);
    }

    /**
     * @{inheritDoc}
     * @throws InvalidArgumentException
     */
    @Override
    @Transactional
    @Auditable
    public OauthClientDetailTO registerClientForUser(String userName, String applicationName)
            throws InvalidArgumentException, InvalidStateException {

        // Only an empty string is rejected here; the user name is then split into the name and
        // domain parts used for the admin lookup.
        if (userName.isEmpty()) {
            throw new InvalidArgumentException("Username cannot be empty");
        }

        try {
            String userNameWithoutDomain = StringUtil.extractUserName(userName);
            String domainName = StringUtil.extractDomainName(userName);
            AdministratorTO admin = loginMgr.getAdminDetails(userNameWithoutDomain, domainName);
            if (admin != null) {
                // the client is looked up by "<userName>:<applicationName>"
                String fullAppName = userName + ":" + applicationName;
                // An existing client for this user and application is reused as-is, so repeated
                // calls return the same id and secret instead of creating new ones.
                OauthClientDetailTO clientDetail = getClientDetailByAppName(fullAppName);
                if (clientDetail == null) {
                    String userID = admin.getId();
                    // Authorities are derived from the admin's type through WebRole, so a new
                    // client carries the user's role instead of DEFAULT_ROLE.
                    String authorities = WebRole.getUserRole(admin.getAdminType()).toString();
                    clientDetail = populateClientDetailForWebApi(userID, fullAppName, authorities);
                    clientDetailDAO.createClient(clientDetail);
                }
                // Only the id and secret are copied into the response, not the rest of the stored
                // record.
                OauthClientDetailTO oauthClientDetailTO = new OauthClientDetailTO();
                oauthClientDetailTO.setClientId(clientDetail.getClientId());
                oauthClientDetailTO.setClientSecret(clientDetail.getClientSecret());
                return oauthClientDetailTO;

            }
        } catch (RootException re) {
            // A RootException from the lookup is logged and not rethrown, so execution falls
            // through to the same IllegalStateException as an unknown user.
            logger.error("Unable to retrieve the user details from the userName " + userName);
        }

        throw new IllegalStateException("No admin user found ");

    }

    @Override
    public OauthClientDetailTO registerClientForUser(String userName) throws InvalidArgumentException, InvalidStateException {
        // uses the default web application name
        return registerClientForUser(userName, WEBAPP_NAME);

    }

    /**
     * Uses the shared template and sets the creator to the current admin's id, throwing
     * IllegalStateException when no admin is set.
     */
    private OauthClientDetailTO populateClientDetailTO(String appName) {
        OauthClientDetailTO client = populateClientDetailWithoutCreator(appName);

        AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        if (admin != null) {
            client.setCreatedBy(admin.getId());
        } else {
            throw new IllegalStateException("No admin user found");
        }
        return client;

    }

    /**
     * Shared template for createClient and partner registration: fresh UUID id and secret,
     * authorization_code and refresh_token grants, DEFAULT_ROLE, a redirect URI built from config,
     * the 12-hour token validity and enabled set to true.
     */
    private OauthClientDetailTO populateClientDetailWithoutCreator(String appName) {
        OauthClientDetailTO client = new OauthClientDetailTO();
        client.setClientId(UUID.randomUUID().toString());
        client.setClientSecret(UUID.randomUUID().toString());
        client.setAppName(appName);
        client.setResourceIds("sepm-ws");
        client.setScope("read,write,trust");
        client.setAuthorizedGrantTypes("authorization_code,refresh_token");
        client.setWebServerRedirectURI("https://" + serverName + ":" + servicePort + "/sepm");
        client.setAuthorities(DEFAULT_ROLE);
        client.setAccessTokenValidity(ACCESS_TOKEN_LIFETIME);
        client.setEnabled(Boolean.TRUE);

        return client;
    }

    private OauthClientDetailTO populateClientDetailBySysAdmin(String appName) {
        // the client is recorded as created by a fixed system administrator id
        OauthClientDetailTO client = populateClientDetailWithoutCreator(appName);
        client.setCreatedBy("AF3C39A10A320801000000DBF200C60A");
        // Overrides the template's grant types, so partner-registered clients can use only
        // client_credentials.
        client.setAuthorizedGrantTypes("client_credentials");
        return client;
    }

    /**
     * Builds web API clients independently of the shared template: password and refresh_token
     * grants, no redirect URI, caller-supplied authorities, and the given user recorded as the
     * creator.
     */
    private OauthClientDetailTO populateClientDetailForWebApi(String userId, String applicationName, String authorities)
            throws RootException {
        OauthClientDetailTO client = new OauthClientDetailTO();

        client.setClientId(UUID.randomUUID().toString());
        client.setClientSecret(UUID.randomUUID().toString());
        client.setAppName(applicationName);
        client.setResourceIds("sepm-ws");
        client.setScope("read,write,trust");
        client.setAuthorizedGrantTypes("password,refresh_token");
        client.setWebServerRedirectURI(null);
        client.setAuthorities(authorities);
        client.setAccessTokenValidity(ACCESS_TOKEN_LIFETIME);
        client.setEnabled(Boolean.TRUE);
        client.setCreatedBy(userId);

        return client;
    }

    /**
     * Access tokens are deleted before refresh tokens, and each count is logged against the number
     * of client ids passed in.
     */
    private void deleteOauthTokens(String[] clientIds) {
        int deleteOauthAccessTokensRowCount = this.clientDetailDAO.deleteOauthAccessTokens(clientIds);
        int deleteOauthRefreshTokensRowCount = this.clientDetailDAO.deleteOauthRefreshTokens(clientIds);
        logger.info("deleted {} oauth access token rows for {} clients ", deleteOauthAccessTokensRowCount, clientIds.length);
        logger.info("deleted {} oauth refresh token rows for {} clients ", deleteOauthRefreshTokensRowCount, clientIds.length);
    }
    /**
     * Static entry points that take the target instance and a JoinPoint, which is ignored, and
     * call the matching public method with the same arguments.
     */
    static int enableClients_aroundBody0(OauthClientDetailManagerImpl t, String[] ids, org.aspectj.lang.JoinPoint j) { return t.enableClients(ids); }
    static int disableClients_aroundBody2(OauthClientDetailManagerImpl t, String[] ids, org.aspectj.lang.JoinPoint j) { return t.disableClients(ids); }
    static int deleteClients_aroundBody4(OauthClientDetailManagerImpl t, String[] ids, org.aspectj.lang.JoinPoint j) { return t.deleteClients(ids); }
    static String createClient_aroundBody6(OauthClientDetailManagerImpl t, String app, org.aspectj.lang.JoinPoint j) { return t.createClient(app); }
    /**
     * Checked exceptions from the call are rethrown unchanged through sneakyThrow, so this static
     * signature needs no throws clause.
     */
    static OauthClientDetailTO registerClient_aroundBody8(OauthClientDetailManagerImpl t, String app, String partner, org.aspectj.lang.JoinPoint j) { try { return t.registerClient(app, partner); } catch (Exception e) { throw sneakyThrow(e); } }
    static void generateClientActivationCode_aroundBody10(OauthClientDetailManagerImpl t, String id, org.aspectj.lang.JoinPoint j) { try { t.generateClientActivationCode(id); } catch (Exception e) { throw sneakyThrow(e); } }
    /**
     * Delegates to the single-argument overload, so the client registered here always uses the
     * default web application name.
     */
    static OauthClientDetailTO registerClientForUser_aroundBody12(OauthClientDetailManagerImpl t, String user, org.aspectj.lang.JoinPoint j) { try { return t.registerClientForUser(user); } catch (Exception e) { throw sneakyThrow(e); } }
    /**
     * The unchecked cast to the type parameter E lets a checked exception be thrown without being
     * declared; the RuntimeException return type only lets callers write "throw sneakyThrow(e)",
     * and the method never actually returns.
     */
    @SuppressWarnings("unchecked") private static <E extends Exception> RuntimeException sneakyThrow(Exception e) throws E { throw (E) e; }
}
