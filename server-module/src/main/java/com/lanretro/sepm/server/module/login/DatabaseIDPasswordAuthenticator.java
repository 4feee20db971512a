/*
 * Authenticates an administrator by user name, optional domain and password against records read
 * through the administrator DAO, and keeps the per-administrator login state that drives lockout.
 * authenticate runs the stages in order inside one transaction. performPreAuthentication resolves
 * domain and administrator, rejects disabled or still-locked accounts, and puts the stored
 * password hash on the returned transfer object. performAuthentication compares against that hash.
 * performPostAuthentication then creates or updates the AdministratorState record, counting
 * failures and calling processProgressiveLocking once the threshold is reached. The lock status,
 * lock time and duration fields written by the last stage are the ones the first stage reads on
 * the next attempt.
 */
package com.lanretro.sepm.server.module.login;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UserNotFoundException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorHelper;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorManager;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorPreferencesTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorStateTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.oauthclient.OauthClientDetailDAO;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("dbIDPwdAuthenticator")
public class DatabaseIDPasswordAuthenticator implements Authenticator{

	private static Logger logger = LoggerFactory.getLogger(DatabaseIDPasswordAuthenticator.class.getName());
	

	@Autowired
	private AdministratorDAO adminDAO;

	@Autowired
	private ClientManager clientMgr;
	
	@Autowired
	private OauthClientDetailDAO clientDetailDAO;
	
	@Autowired
	private AdministratorManager adminManager;

	@Autowired
	private ServerDAO serverDAO;

	/**
	 * A wrong password returns null, but only after post-authentication has recorded the failure,
	 * so the failed-attempt count still rises. Post-authentication can also throw when that
	 * failure locks the account. A missing or disabled administrator makes pre-authentication
	 * throw before any password check.
	 */
	@Override
	@Transactional
	public AdministratorTO authenticate(String userName, String password, String domain) throws AuthorizationException, RootException {
		AdministratorTO adminTO = null;
		
		adminTO=performPreAuthentication(userName, domain);
		
		if(adminTO!=null)
		{
			boolean result=performAuthentication(adminTO, password);
			performPostAuthentication(adminTO, result);
			if(!result)
				adminTO=null;
				
		}

		return adminTO;
	}

	@Override
	public AdministratorTO performPreAuthentication(String userName,
			String domainName) throws AuthorizationException, RootException {
		SemAdministrator semAdmin = null;	
		SemDomain semDomain = null;
		logger.info("Performing PreAuthentication for the administrator.");
		domainName = adminDAO.handleDomainName(domainName);
		//for bridge v1, switch to the site specific user name, as LoginManagerImpl.getAdminDetails does
		if ("bridge_v1".equalsIgnoreCase(userName)) {
			// For example, with a local site id S the name becomes bridge_v1_S.
			userName = userName + "_" + serverDAO.getLocalSite().getId();
		}

		// A blank domain, or one that matches no stored domain, leaves semDomain null and falls
		// through to the system-administrator lookup.
		if(!StringUtils.isBlank(domainName)){
			semDomain = adminDAO.getDomainByName(domainName);
		}

		if(semDomain == null){
			//user did not specify domain while signing in, need to decide whether to sign in as system administrator
		    semAdmin = adminDAO.getSystemAdminByName(userName);
		}else{
			//user specified domain while signing in
			if(!adminDAO.isDomainEnabled(semDomain)){
				String message = "Domain : " + semDomain.getName() +" is disabled.";
				logger.error(message);
				throw new AuthorizationException("error.login.domainDisabled", new Object[]{semDomain.getName()});
			}
		    // An administrator of the named domain comes first. Only when none is found is a
		    // system administrator of that name taken, so a system administrator can sign in under
		    // any enabled domain.
		    semAdmin = adminDAO.getNonSysAdminByName(semDomain.getId(), userName, false);
		    if(semAdmin==null)
		    	semAdmin = adminDAO.getSystemAdminByName(userName);
		}
		// Throws UserNotFoundException when nothing was found, and AuthorizationException when the
		// record is explicitly disabled; a null enable flag counts as enabled.
		verifyAdmin(userName, semAdmin);
		
		if(semDomain == null){
			//try to resolve domain from system admin
			semDomain = adminDAO.retrieveDomainForSystemAdmin(semAdmin);
			if(semDomain == null)
				throw new AuthorizationException("error.login.domainName.invalid", new Object[]{domainName});
		}

		ClientGroupTreeNode clientGroupsTree = clientMgr.getGroupTree(semDomain.getId(), false);
		AdministratorTO adminTO = AdministratorHelper.transferToTO(semAdmin, clientGroupsTree);
		// Starts with an empty state object; post-authentication fills in its password status
		// fields on a first successful login.
		adminTO.setAdminState(new AdministratorStateTO());
		
		adminTO.setDomainId(semDomain.getId());
		adminTO.setDomainName(semDomain.getName());
		if(adminTO.isLimitedAdmin()){
			// populate group and user specific rights into admin rights
			AdminContext limitedAdminCon = adminDAO.getNonSysAdministrator(new GUID(semDomain.getId()), adminTO.getId(), false);
			adminManager.populateUserGroupPermissionData(limitedAdminCon, adminTO.getAdminRights().getGroupRightsMap());
		}
		AdministratorState adminState = adminDAO.getAdministratorState(new GUID(semAdmin.getId()));

		LoginConfig loginConfig = semAdmin.getAdminPayload().getOptLoginConfig();
		// The lock check runs only when the stored state says LOCKED and the administrator has a
		// LoginConfig.
		if(adminState != null && adminState.getOptLockStatus() != null
				&& AdministratorState.LOCKED.intValue() == adminState.getOptLockStatus().intValue()){
			if(loginConfig != null){
				adminTO.setLoginAttemptThreshold(loginConfig.getOptAttemptThresholdBeforeAlert() == null ? 
						loginConfig.getDefAttemptThresholdBeforeAlert().toString() : loginConfig.getOptAttemptThresholdBeforeAlert().toString());
				
				// Prefers the duration written by processProgressiveLocking, falling back to the
				// configured lock time.
				Integer lockTimeInMinutes = adminState.getOptLockDurationInMinutes() != null ? 
						adminState.getOptLockDurationInMinutes()
						: 
						loginConfig.getOptLockTime() == null ? loginConfig.getDefLockTime() : loginConfig.getOptLockTime();
				logger.info("Admin is supposed to be locked for " + lockTimeInMinutes + " minutes");
				
				// The lock time is in milliseconds and the duration in minutes, so the account
				// stays locked while now is before lockTime + minutes * 60000. For example, a 20
				// minute lock set at time T rejects logins until T + 1,200,000.
				if(adminState.getOptLockTime() != null && DateTimeUtil.getServerTime() < (adminState.getOptLockTime() + (lockTimeInMinutes * 60 * 1000L))){
					String message = "Admin : " + userName +" account is locked out.";
					logger.error(message);
					throw new AuthorizationException("error.login.adminLocked", new Object[]{userName});
				} else {
					logger.info("Lock time crossed. Admin lock will be released and authentication will be checked");
					// Once the lock has expired, it is cleared and the failure count is reset and
					// persisted before the password is checked, so this attempt starts a fresh
					// count.
					adminState.setOptLockStatus(AdministratorState.UNLOCKED);
					adminState.setOptFailedLoginAttemptNumber(0);
					adminDAO.updateAdministratorState(adminState, new GUID(adminTO.getDomainId()));
				}
			}
		}
		
		// Under an AdminContext parent, the hash comes from the context's administrator record and
		// the context id is kept on the transfer object; otherwise the record's own hash is used.
		if(semAdmin.getParent() instanceof AdminContext){
			AdminContext adminContext = (AdminContext)semAdmin.getParent();
			adminTO.setAdminContextId(adminContext.getId());
			adminTO.setPasswordHash(adminContext.getSemAdministrator().getOptPasswordHash());			
		}else{
			adminTO.setPasswordHash(semAdmin.getOptPasswordHash());
		}

		return adminTO;
	}

	@Override
	public boolean performAuthentication(AdministratorTO adminTO, String password)
			throws AuthorizationException {
		logger.debug("Performing authentication against database.");
		boolean authenticated = false;
		
		String dbPassword = adminTO.getPasswordHash();
		
		try {
			logger.info("Performing Authentication for the administrator.");
			String saltFromPassword = StringUtil.extractSalt(password, 32); // extract 32 characters from the given password as salt
			// The stored hash is hashed again with that salt, and the login succeeds only when the
			// result equals the whole supplied value; a null result counts as a failure.
			dbPassword = StringUtil.getSHA256HashValueWithSalt(dbPassword, saltFromPassword);
			if(dbPassword != null && dbPassword.equals(password))
				authenticated = true;
		} catch (NoSuchAlgorithmException e) {
			logger.error(e.getMessage(), e);
			throw new AuthorizationException("error.login");
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
			throw new AuthorizationException("error.login");
		}
		
		return authenticated;
	}

	@Override
	public void performPostAuthentication(AdministratorTO adminTO,
			boolean authenticated) throws AuthorizationException{
		
		try {
			// State and LoginConfig are read fresh from the DAO, using the id and domain id that
			// pre-authentication set on the transfer object.
			AdministratorState adminState = adminDAO.getAdministratorState(new GUID(adminTO.getId()));
			
			SemAdministrator semAdmin = adminDAO.getSemAdminById(adminTO.getId(), adminTO.getDomainId());
			
			LoginConfig loginConfig = semAdmin.getAdminPayload().getOptLoginConfig(); 
			
			// With no state yet, a new record is created. A success stores the login time and zero
			// failures, and gives the transfer object default statuses: INACTIVE for the random
			// password, ACTIVE for the password. A failure stores one failed attempt and a last
			// login time of 0. This branch never locks, even with a threshold of 1.
			if(adminState == null){
				adminState = new AdministratorState();
				
				adminState.setId(GUIDGenerator.generateGUIDAsString());
				adminState.setOwnerId(adminTO.getId());
				if(authenticated){
					adminState.setOptLastLoginTime(DateTimeUtil.getSystemTimeMillis());
					adminState.setOptFailedLoginAttemptNumber(0);
					
					AdministratorStateTO adminStateTO = adminTO.getAdminState();
					adminStateTO.setRandomPwdStatus(adminState.getOptRandomPasswordStatus()==null? 
							AdministratorState.INACTIVE:adminState.getOptRandomPasswordStatus());
					adminStateTO.setPasswordStatus(adminState.getOptPasswordStatus()==null? 
							AdministratorState.ACTIVE:adminState.getOptPasswordStatus());
					adminDAO.createAutoRefreshTime(adminTO.getId(),adminTO.getUserName(),adminTO.getDomainId());
					adminState.setOptRiskWindowStartTime(null);
					adminState.setOptLockCountWithinRiskWindow(null);
					adminState.setOptLockDurationInMinutes(null);
					adminState.setOptLockTime(null);
				}
				else{
					adminState.setOptLastLoginTime(0L);
					adminState.setOptFailedLoginAttemptNumber(1);
				}
				adminDAO.addAdministratorState(adminState, new GUID(adminTO.getDomainId()), new GUID(adminTO.getId()));
			} else{
				// A success clears the failure count and every progressive-locking field, so the
				// next lockout starts a new risk window.
				if(authenticated){
					adminState.setOptLastLoginTime(DateTimeUtil.getSystemTimeMillis());
					adminState.setOptFailedLoginAttemptNumber(0);
					adminState.setOptRiskWindowStartTime(null);
					adminState.setOptLockCountWithinRiskWindow(null);
					adminState.setOptLockDurationInMinutes(null);
					adminState.setOptLockTime(null);
				}else{
					int failedCount=1;
					// A null count is treated as zero, so the first recorded failure is 1.
					if(adminState.getOptFailedLoginAttemptNumber()!=null)
						failedCount=adminState.getOptFailedLoginAttemptNumber()+1;
					adminState.setOptFailedLoginAttemptNumber(failedCount);
					logger.debug("Failed count = " + failedCount);
					int loginAttemptThreshold = Integer.valueOf(adminTO.getLoginAttemptThreshold());
					logger.debug("LoginAttempt Threashold count = " + loginAttemptThreshold);
					
					// Example with a threshold of 3: the third consecutive failure locks the
					// account, persists the state, and deletes the user's OAuth access and refresh
					// tokens.
					if(failedCount >= loginAttemptThreshold){
						processProgressiveLocking(adminState, loginConfig);
						adminDAO.updateAdministratorState(adminState, new GUID(adminTO.getDomainId()));
						clientDetailDAO.deleteOauthAccessTokensByUser(adminTO.getId());
						clientDetailDAO.deleteOauthRefreshTokensByUser(adminTO.getId());
					}
				}
				adminDAO.updateAdministratorState(adminState, new GUID(adminTO.getDomainId()));
			}
			
			if(authenticated){
				adminState.setOptLastLoginTime(DateTimeUtil.getSystemTimeMillis());
				AdministratorPreferencesTO prefsTO = adminDAO.getAdminDisplayPrefs(adminTO.getId());
				adminTO.setPreferences(prefsTO);
			}
			// Any LOCKED status left on the state, including one set just above, ends in an
			// AuthorizationException. The attempt that triggers the lock therefore reports a
			// locked account instead of returning false.
			if(adminState.getOptLockStatus()!= null && 
				AdministratorState.LOCKED.intValue() == adminState.getOptLockStatus().intValue()){
				throw new AuthorizationException("error.login.adminLocked", new Object[]{adminTO.getUserName()});
			}
		}catch(AuthorizationException ae){
			throw ae;
		} 
		catch (RootException e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void verifyAdmin(String userName, SemAdministrator semAdmin) throws RootException {
		
		if(semAdmin == null){
			String message = "Admin : " + userName +" cannot be found.";
			logger.error(message);
			throw new UserNotFoundException("error.login");
		}
		
		if(semAdmin.getOptEnable() != null && semAdmin.getOptEnable() == false){
			String message = "Admin : " + userName +" is disabled.";
			logger.error(message);
			throw new AuthorizationException("error.login.adminDisabled", new Object[]{userName});
		}

	}
	
	/**
	 * Returns the configured lock time, the optional value taking precedence over the default, or
	 * 1 when there is no LoginConfig; processProgressiveLocking divides the result by 60 to get
	 * minutes.
	 */
	private int getLockTime(LoginConfig loginConfig){
		Integer lockTimeObj = 1;
		if(loginConfig != null){
			lockTimeObj = loginConfig.getOptLockTime();
			if(lockTimeObj == null){
				lockTimeObj = loginConfig.getDefLockTime();
			}
		}	
			
		return lockTimeObj;
	}
	
	/**
	 * Starts a new 24-hour risk window when there is none or the old one has aged out, using the
	 * base lock duration. Within a window, each further lock doubles the previous duration. For
	 * example, with a lock time of 1200 the first lock lasts 20 minutes, the next in the same
	 * window 40, then 80.
	 */
	private void processProgressiveLocking(AdministratorState administratorState, LoginConfig loginConfig){
		long riskWindowDurationInHours = 0;
		if(administratorState.getOptRiskWindowStartTime() != null){
			// Elapsed hours are truncated by integer division, so 23 hours 59 minutes counts as 23
			// and still falls inside the window.
			riskWindowDurationInHours = (DateTimeUtil.getSystemTimeMillis() - 
										administratorState.getOptRiskWindowStartTime())/(60*60*1000);
		}
		// the risk window lasts 24 hours
		if(administratorState.getOptRiskWindowStartTime() == null ||
				riskWindowDurationInHours >= 24L){
			administratorState.setOptRiskWindowStartTime(DateTimeUtil.getSystemTimeMillis());
			administratorState.setOptLockDurationInMinutes(getLockTime(loginConfig)/60);
			administratorState.setOptLockCountWithinRiskWindow(1);
		} else{
			// need to calculate lock duration for current risk window
			Integer lockCountwithinRiskWindow = administratorState.getOptLockCountWithinRiskWindow();
			if(lockCountwithinRiskWindow != null){
				administratorState.setOptLockCountWithinRiskWindow(lockCountwithinRiskWindow + 1);
			}else{
				// this should not hit as soon as risk window start time is populated
				administratorState.setOptLockCountWithinRiskWindow(1);
			}
			Integer lastLockTime = administratorState.getOptLockDurationInMinutes();
			if(lastLockTime != null){
				administratorState.setOptLockDurationInMinutes(lastLockTime * 2);
			} else{
				// Without a previous duration, the base time is scaled by the lock count as read
				// before it was incremented.
				administratorState.setOptLockDurationInMinutes(getLockTime(loginConfig) * (lockCountwithinRiskWindow != null ? lockCountwithinRiskWindow : 1)/60);
			}
		}
		logger.info("Admin will be locked for " + administratorState.getOptLockDurationInMinutes() + " minutes" );
		administratorState.setOptLockStatus(AdministratorState.LOCKED);
		// This timestamp is what pre-authentication compares against on the next attempt.
		administratorState.setOptLockTime(DateTimeUtil.getServerTime());
	}

}
