/*
 * Exposes REST endpoints under /api/v1/cloud/epmp that enroll a domain with the cloud, report
 * enrollment state, un-enroll it and report the status of the hub agents. Enrollment runs a chain
 * of guards, then obtains an access token and registers with the cloud up to three times. On a
 * CREATED answer it hands off to startPostEnrollmentActions, which persists the enrollment,
 * provisions the bridge admin and schedules the hub install task. Un-enrollment calls the cloud
 * only from an enrolled master site and then runs local clean-up through CloudManager. Hub status
 * builds one entry per agent on the active hub server, marks collectors and the bridge as errors
 * when their run times fall behind a threshold, and attaches install status parsed from
 * semicolon-separated key=value run data.
 */
package com.lanretro.sepm.server.api.cloud.epmp;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.cloud.epmp.model.EPMPAccessTokenInfo;
import com.lanretro.sepm.server.api.cloud.epmp.model.EPMPRegistrationInfo;
import com.lanretro.sepm.server.api.cloud.epmp.model.EPMPUserCredential;
import com.lanretro.sepm.server.api.cloud.epmp.model.EnrollmentStatus;
import com.lanretro.sepm.server.api.cloud.epmp.model.HubAgentStatus;
import com.lanretro.sepm.server.api.identity.model.UserToken;
import com.lanretro.sepm.server.common.util.CloudUtil;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.cloud.epmp.EpmpClientRegistrationTO;
import com.lanretro.sepm.server.module.common.cloud.epmp.HubInstallStatusResult;
import com.lanretro.sepm.server.module.common.cloud.epmp.HubInstallTask;
import com.lanretro.sepm.server.module.common.cloud.epmp.HubStatusDAO;
import com.lanretro.sepm.server.module.common.cloud.epmp.HubStatusTO;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentId;
import com.lanretro.sepm.server.module.common.service.exception.IllegalStateServiceException;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.common.validator.HostNameValidator;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.replication.ReplicationHelper;
import com.lanretro.sepm.server.servletintegration.ServletIntegrationMgr;
import com.lanretro.sepm.server.task.TaskScheduler;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.client.RestClientException;

/**
 * Spring creates one instance of this controller and uses it for all requests, so every instance
 * field below is shared by concurrent calls.
 */
@Controller
@RequestMapping(CloudController.CONTROLLER_PREFIX)
@Api(value = "Allows you to enroll into cloud per domain", tags = "production")
public class CloudController {
    /**
     * Base path for every mapping below, so POST enroll resolves to /api/v1/cloud/epmp/enroll.
     * doCloudEnroll repeats this path literally in its audit entry, so a change here needs the
     * same change there.
     */
    public static final String CONTROLLER_PREFIX = "/api/v1/cloud/epmp";
    /**
     * Counts retries, not attempts: the registration loop allows the first try plus two retries,
     * three calls in all, with a 5-second pause after each of the first two failures.
     */
    private static final Integer MAXIMUM_RETRY_COUNT = 2;

    /**
     * Shared across requests. SimpleDateFormat keeps internal state while formatting, so
     * formatTimestamp synchronizes on this object, and any new use must do the same.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss.SSS zzz yyyy");

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static Logger logger = LoggerFactory.getLogger(CloudController.class.getName());
    /**
     * Keys of the map that doCloudEnroll returns as its JSON body. They hold the cloud's response
     * code as a decimal string and its message.
     */
    private static final String RESPONSE_CODE = "Response_Code";
    private static final String RESPONSE_MESSAGE = "Response_Message";
    
	@Autowired
	private CloudUtil cloudUtil;

    @Autowired
    private CloudManager cloudmgr;
    
    @Autowired
    private PolicyManager policyManager;
    
    @Autowired
    private GroupManager groupManager;
    

    @Autowired
    private TaskScheduler taskScheduler;

    @Autowired
    private HubInstallTask hubInstallTask;
    
    @Autowired
    private HubStatusDAO hubStatusDao;

    @Autowired
    private ServletIntegrationMgr servletIntegrationMgr;

    @Autowired
    private ReplicationHelper replicationHelper;

    @Autowired
    private ServerManager serverManager;

    /**
     * Passed as a string to every CloudUtil call that talks to the cloud, and is not parsed here.
     */
    @Value("#{serverConfigProperties['scm.webui.oauth.cert.validation.enabled']}")
    private String certValidationEnabled;
     
	/**
	 * Upper bound that validate hands to ValidationUtil for the client ID. The client secret limit
	 * below is used the same way.
	 */
	@Value("#{serverConfigProperties['scm.oauth.clientid.max.length']}")
	private Integer oauthClientIdMaxLength;
	
	@Value("#{serverConfigProperties['scm.oauth.clientsecret.max.length']}")
	private Integer oauthClientSecretMaxLength;
	
	/**
	 * Forwarded unchanged to registerClientToCloud during enrollment.
	 */
	@Value("#{serverConfigProperties['scm.epmp.oauth.powers.access.token.expiresin']}")
	private Integer powerSTokenExpiresInValue;
    /**
     * This server's identifier. populateHubAgentInstallationStatus falls back to it when no active
     * hub server is found.
     */
    @Value("#{serverConfigProperties['scm.server.id']}")
	private String serverId;

    /**
     * Enrolls the domain in steps: input validation, a system-admin check, a non-blank admin
     * email, an UNENROLLED state, the replication check, and the multi-domain check. Then comes a
     * registration loop, and post-enrollment actions run on success. Each guard writes a SEVERE
     * cloud event before it throws, so a refusal appears in the event log as well as the server
     * log.
     */
    @RequestMapping(value = "enroll", method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Enrolls Symantec Cloud Bridge with the cloud.")
    @Auditable
    public Map<String, String> doCloudEnroll(@ApiParam(required = true, value = "The ID of the domain that you want to enroll.") @RequestParam(value = "domainid")
    String domainId, @ApiParam(required = true, value = "The enrollment details to register in the cloud.") @Valid @RequestBody EPMPUserCredential epmpUserCredential,
                                             @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
			throws InvalidArgumentServiceException, RootException, IOException,DAOException, ServiceException,IllegalStateServiceException {
		Map<String, String> json;
		Boolean retry;
		
		// Both inputs are checked before any lookup, so a malformed domain ID or bad credentials
		// fail without reading the enrollment state.
		GUIDValidator.validateGUID(domainId);
		
		validate(epmpUserCredential);
		
		final String epmpCustomerId = epmpUserCredential.getEpmpCustomerId();
		final String epmpDomainId = epmpUserCredential.getEpmpDomainId();
		final String clientId = epmpUserCredential.getClientID();
		final String clientSecret = epmpUserCredential.getClientSecret();
		// The enrolling admin taken from the security context is also handed to
		// startPostEnrollmentActions, which logs in again with this admin's name and password
		// hash.
		AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
		logger.warn("doCloudEnroll>> Request to enroll into cloud is received. EpmpCustomerId: " + epmpCustomerId + ", Username: " + adminTo.getUserName() + ", AdminType: " + adminTo.getAdminType() );
		if (!adminTo.isSysAdmin()) {
			logger.error("doCloudUnEnroll>> Enrollment request is from a non sys admin.");
			cloudmgr.logCloudEvent(rb.getMessage("error.webservice.insufficientAccess"), Level.SEVERE, 290);
			throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
		}

		// The blank check rejects null, empty and whitespace-only email addresses alike.
		if (StringUtils.isBlank(adminTo.getEmailAddress())) {
			cloudmgr.logCloudEvent(rb.getMessage("error.cloud.enroll.administrator.invalidEmail"), Level.SEVERE, 290);
			throw new InvalidArgumentServiceException(rb.getMessage("error.cloud.enroll.administrator.invalidEmail"));
		}
		// Enrollment goes ahead only when this value equals UNENROLLED. Any other value is refused
		// with the already-enrolled message.
		int currentErnollmentStatus = cloudmgr.getCloudEnrollmentStateForLocalSite(new GUID(domainId));
		logger.warn("doCloudEnroll>> currentErnollmentStatus: " + currentErnollmentStatus);

		if (currentErnollmentStatus != EpmpCloudEnrollmentId.UNENROLLED.intValue()) {
			cloudmgr.logCloudEvent(rb.getMessage("error.webservice.domain.cloudEnrolled"), Level.SEVERE, 290);
			throw new AuthorizationException(rb.getMessage("error.webservice.domain.cloudEnrolled"));
		}
		// Check if replication state sync is enabled
		boolean replicationEnrollmentEnabled = cloudUtil.getReplicationEnrollmentEnabled();
		logger.warn("doCloudEnroll>> replicationEnrollmentEnabled: " + replicationEnrollmentEnabled);
		// Replicated sites are refused only when the replication enrollment setting is off. With
		// the setting on, the replication check is skipped entirely.
		if (!replicationEnrollmentEnabled) {
			// Check if site is replicated
			if (replicationHelper.isSiteReplicated()) {
				cloudmgr.logCloudEvent(rb.getMessage("error.cloud.enroll.replication.present"), Level.SEVERE, 290);
				throw new ServiceException(rb.getMessage("error.cloud.enroll.replication.present"));
			}
		}
		// A true result from checkForMultiDomainEnrollment blocks enrollment before any call to
		// the cloud is made.
		boolean multiDomainEnrollment = cloudmgr.checkForMultiDomainEnrollment();
		logger.warn("doCloudEnroll>> multiDomainEnrollment: " + multiDomainEnrollment);
		if (multiDomainEnrollment) {
			cloudmgr.logCloudEvent(rb.getMessage("error.cloud.epmp.multidomain.invalid"), Level.SEVERE, 290);
			throw new InvalidArgumentServiceException(rb.getMessage("error.cloud.epmp.multidomain.invalid"));
		}
		
		// The map is overwritten on every attempt, so on success it holds exactly the two keys
		// from the CREATED answer. On the throwing paths it is discarded.
		json = new HashMap<String, String>();
		retry = false;
		int tryCount = 0;

		// Retry the registration while the cloud does not answer with CREATED.
		do {
			// A fresh token is requested on every attempt. A null token fails at once with no
			// retry, unlike a non-CREATED registration answer, which is retried.
			EPMPAccessTokenInfo accessTokenInfo = cloudUtil.getEPMPAccessToken(epmpCustomerId, epmpDomainId, clientId, clientSecret,certValidationEnabled);
			if (accessTokenInfo != null) {
				logger.debug("doCloudEnroll>> EPMP access token is : *****, access token expire in (seconds): " + accessTokenInfo.getExpiresIn() + System.lineSeparator() + ", access token expire in (seconds): " + accessTokenInfo.getExpiresIn());

				EPMPRegistrationInfo regInfo = cloudUtil.registerClientToCloud(epmpCustomerId, epmpDomainId, accessTokenInfo,
						domainId,certValidationEnabled, powerSTokenExpiresInValue);
				// regInfo is dereferenced without a null check, so registerClientToCloud must
				// return an object carrying a response code.
				int returnCode = regInfo.getResponseCode();

				json.put(RESPONSE_CODE, Integer.toString(returnCode));
				json.put(RESPONSE_MESSAGE, regInfo.getResponseMessage());

				logger.warn("doCloudEnroll>> Enrollment response code: " + returnCode);

				// Only 201 CREATED counts as success. A 200 OK, for example, takes the retry path
				// like any other code.
				if (returnCode == HttpStatus.CREATED.value()) {
					retry = false;

					// The audit row records the caller's remote host together with the literal
					// endpoint path and the POST method.
					String remoteHost = request.getRemoteHost();
					policyManager.auditLogToDatabase(remoteHost,
							"/api/v1/cloud/epmp/enroll", RequestMethod.POST.toString());

					logger.warn("doCloudEnroll>> Starting post enrollment actions. Enrollment requested remote host: " + remoteHost );
					// Runs before the success event further down. If it throws, the request fails
					// even though the cloud has already answered CREATED.
					startPostEnrollmentActions(domainId, epmpUserCredential, request, adminTo, regInfo);
				} else {
					logger.warn("doCloudEnroll>> Retry no # " + tryCount);
					retry = true;
					tryCount++;

					// Trace: the first two failures raise tryCount to 1 and then 2, with a sleep
					// after each. The third failure raises it to 3, which exceeds 2, so it throws
					// here. The count test in the while condition therefore never ends the loop;
					// only success does.
					if (tryCount > MAXIMUM_RETRY_COUNT ) {
						// The last response code chooses the exception. 400 becomes an
						// invalid-argument error, 401 an authorization error, and 500 or 404 an
						// illegal-state service error. Any other code becomes a ServiceException
						// that carries the cloud's own message and code.
						if (returnCode == HttpStatus.BAD_REQUEST.value() ) {
							cloudmgr.logCloudEvent(rb.getMessage("error.webservice.invalidArgument"), Level.SEVERE, 290);
							throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
						} else if (returnCode == HttpStatus.UNAUTHORIZED.value() ) {
							cloudmgr.logCloudEvent(rb.getMessage("error.cloud.enroll.sepm.login.error"), Level.SEVERE, 290);
							throw new AuthorizationException(rb.getMessage("error.cloud.enroll.sepm.login.error"));
						} else if (returnCode == HttpStatus.INTERNAL_SERVER_ERROR.value() ||
								returnCode == HttpStatus.NOT_FOUND.value()) {
							// Server error or could not reach the cloud
							cloudmgr.logCloudEvent(rb.getMessage("error.cloud.enroll.sepm.service.error"), Level.SEVERE, 290);
							throw new IllegalStateServiceException(rb.getMessage("error.cloud.enroll.sepm.service.error"));
						} else {
							cloudmgr.logCloudEvent(regInfo.getResponseMessage(), Level.SEVERE, 290);
							throw new ServiceException(regInfo.getResponseMessage(),regInfo.getResponseCode());
						}
					}

					// Wait 5 seconds before trying again.
					try {
						logger.warn("docloudEnroll>> Sleeping for 5 seconds and then trying again.");
						// Reached only after a failed attempt that still has a retry left, so a
						// full failure costs about 10 seconds of sleeping before the final throw.
						Thread.sleep(5000L);
					} catch (InterruptedException e1) {
						logger.error("docloudEnroll>> Exception while getting enrollment info: {}", e1);
					}
				}
			} else {
				cloudmgr.logCloudEvent(rb.getMessage("error.cloud.enroll.sepm.service.error"), Level.SEVERE, 290);
				throw new IllegalStateServiceException(rb.getMessage("error.cloud.enroll.sepm.service.error"));
			}
		} while (retry == true && tryCount <= MAXIMUM_RETRY_COUNT);
		
		// Logged only after a CREATED answer and post-enrollment actions that completed without
		// throwing.
		cloudmgr.logCloudEvent(rb.getMessage("info.cloud.enroll.sepm.service.success"), Level.INFO, 289);
		
		logger.warn("docloudEnroll>> Enrollment for partners started. Invoking handleRemotePartnersEnrollments.");
		
		String masterSiteId = epmpUserCredential.getMasterSiteId();

		if (masterSiteId == null) {
			logger.warn("docloudEnroll>> Input Parameter masterSiteId is null. Getting it from current EpmpCloudEnrollment.");
			masterSiteId = cloudmgr.getMasterSiteId(new GUID(domainId));
		}

		logger.warn("docloudEnroll>> masterSiteId: " + masterSiteId);

		// Holds the response code and message of the successful attempt.
		return json;
	}

	private HashMap<String, String> getRmmPortInfoFromPartners(HttpServletRequest request) throws  ServiceException,RootException{
    	HashMap<String, String> rmmPortInfoOfRemotePartners = null;

        String authorizationHeader = request.getHeader("Authorization");
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);
        rmmPortInfoOfRemotePartners = servletIntegrationMgr.getPartnersRmmPort(accessToken);
    	return rmmPortInfoOfRemotePartners;
	}
	
	
	private void handleRemotePartnersEnrollments(String epmpCustomerId,
			String epmpDomainId, String clientId, String clientSecret,
			String masterSiteId, HttpServletRequest request) {
	    logger.error("inside handleRemotePartnersEnrollments ");
		try {
			if (replicationHelper.isSiteReplicated()) {
				logger.error("Found replication env ");
	    	
	    	logger.debug("handleRemotePartnersEnrollments >> masterSiteId : " + masterSiteId);
	    	HashMap<String, String> rmmPortInfoOfRemotePartners = getRmmPortInfoFromPartners(request);
	    	logger.debug("handleRemotePartnersEnrollments >> rmmPortInfoOfRemotePartners : " + rmmPortInfoOfRemotePartners.toString());
	    	
	    	Vector<String> siteContracts = 
	    			replicationHelper.getPartnerSiteContracts(rmmPortInfoOfRemotePartners);
	    	
	    	for(String siteContract: siteContracts ) {
	    		try {
                    logger.error("Enrollment for partner: " + siteContract + "started");
		    		// Obtain info about partner
		    		AdministratorTO sysAdmin =  AdminRightsContextHolder.getCurrentAdmin();

                     String loginUrl = replicationHelper.getRestApiLoginUrl(siteContract);
		    		String enrollmentUrl = replicationHelper.getEnrollmentUrl(siteContract,sysAdmin.getDomainId()); 

                    sysAdmin.setPassword("<PASSWORD>");

                    UserToken token = cloudUtil.getAccessTokenForRemoteServer(loginUrl, sysAdmin.getUserName(), sysAdmin.getPassword(), sysAdmin.getDomainName(), "false");

                    if(token.getAccessToken() != null) {
                        logger.error("Enrollment for partner: Token is valid");

                        boolean isPartnerAlreadyEnrolled = cloudUtil.getPartnerSiteEnrollmentStatus(enrollmentUrl, token, null);

                        if(isPartnerAlreadyEnrolled) {
                            logger.error("Enrollment Status for partner: " + siteContract + " is already enrolled");
                        }else {
                            logger.error("Enrollment for partner: " + siteContract + " started");
                            boolean enrolled = cloudUtil.issuePartnerSiteEnrollment(enrollmentUrl, token, epmpCustomerId,
                                    epmpDomainId, clientId,
                                    clientSecret,
                                    masterSiteId, null);
                            logger.error("Enrollment for partner: " + enrollmentUrl + ": is enrollment successful? " + enrolled);
                            cloudmgr.logCloudEvent(rb.getMessage("info.cloud.enroll.sepm.service.success") + siteContract, Level.INFO, 293);

                        }

                    }else {
                        logger.error("Enrollment for partner>> Token is null, skipping enrollment to partner: " + siteContract);
                    }
					
	    		}catch(IOException | InvalidArgumentServiceException | IllegalStateServiceException e) {
	    			e.printStackTrace();
	    			logger.error("Exception in enrolling partner: " + siteContract);
	    			cloudmgr.logCloudEvent(rb.getMessage("error.cloud.enroll.sepm.service.failure") + ":" + siteContract, Level.INFO, 294);
	    			
	    		}	    		

	    	}
			}
			
		} catch (ServiceException|RootException e) {
			e.printStackTrace();
			logger.error("Exception in getting partner info");
		}
	}

	/**
	 * Builds the status from separate CloudManager reads for the same domain, each given its own
	 * GUID built from the validated string. getMasterStatus is the only read that takes the raw
	 * string instead of a GUID.
	 */
	@RequestMapping(value = "enroll", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the enrollment status.")
    @Auditable
    public EnrollmentStatus getEnrollmentStatus(@ApiParam(required = true, value = "The ID of the domain for which you want to check the enrollment status.") @RequestParam(value = "domainid", required = true)
            String domainId) throws InvalidArgumentServiceException, RootException {
        GUIDValidator.validateGUID(domainId);
        EnrollmentStatus enrollmentStatus = new EnrollmentStatus();
        enrollmentStatus.setEnrollmentState(cloudmgr.getCloudEnrollmentStateForLocalSite(new GUID(domainId)));
        enrollmentStatus.setEpmpCustomerId(cloudmgr.getCustomerId(new GUID(domainId)));
        enrollmentStatus.setEpmpDomainId(cloudmgr.getEpmpDomainId(new GUID(domainId)));
        enrollmentStatus.setEnrollmentTime(cloudmgr.getEnrollmentTimeStamp(new GUID(domainId)));
        enrollmentStatus.setMasterStatus(cloudmgr.getMasterStatus(domainId));
        enrollmentStatus.setMasterSite(cloudmgr.isMasterSite(new GUID(domainId)));
        enrollmentStatus.setMasterSiteId(cloudmgr.getMasterSiteId(new GUID(domainId)));
        return enrollmentStatus;
    }

    /**
     * The name must pass the host-name validator before CloudManager is asked. An invalid name
     * raises InvalidArgumentServiceException, and canHubRun is not called.
     */
    @RequestMapping(value = "shouldHubRun", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(value = HttpStatus.OK)
    public boolean shouldHubRun(@ApiParam(required = true, value = "SEPM Server Name") @RequestParam(value = "serverName", required = true)
    String serverName) throws RootException, InvalidArgumentServiceException {
        logger.debug("shouldHubRun>> Checking whether server '{}' can run or not...", serverName);
        HostNameValidator.validateServerName(serverName);
        return cloudmgr.canHubRun(serverName);
    }
    
    /**
     * Same flow as shouldHubRun but keyed by server ID, which is still checked with the host-name
     * validator before canHubRunByServerId is called.
     */
    @RequestMapping(value = "shouldHubRunByServerId", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(value = HttpStatus.OK)
    public boolean shouldHubRunByServerId(@ApiParam(required = true, value = "SEPM Server Id") @RequestParam(value = "serverId", required = true)
    String serverIdParam) throws RootException, InvalidArgumentServiceException {
        logger.debug("shouldHubRunByServerId>> Checking whether server '{}' can run or not...", serverIdParam);
        HostNameValidator.validateServerName(serverIdParam);
        return cloudmgr.canHubRunByServerId(serverIdParam);
    }

    @RequestMapping(value = "isEnrolled", method = RequestMethod.GET)
  @ResponseBody
  @ApiOperation(value = "Check if the hub on the specified server is reporting hub")
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Web service is processed successfully, result is returned"),
      @ApiResponse(code = 400, message = "Invalid parameters"),
      @ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
      @ApiResponse(code = 404, message = "The resource reguested was not found"),
      @ApiResponse(code = 500, message = "The web service encountered an error processing the web request") })
  public boolean isEnrolled(@ApiParam(required = true, value = "Domain Id") @RequestParam(value = "domainid", required = true) String domainId)
      throws RootException, InvalidArgumentServiceException {
        // After GUID validation the answer comes straight from CloudManager. No admin-type check
        // is made on this endpoint.
        GUIDValidator.validateGUID(domainId);
        return cloudmgr.isEnrolled(new GUID(domainId));
  }
  
  /**
   * Takes no domain parameter. The domain comes from the current admin's session, and only system
   * administrators may switch the setting on.
   */
  @RequestMapping(value = "enableAutoPolicySync", method = RequestMethod.POST)
  @ResponseBody
  @ApiOperation(value = "enable auto policy sync flag")
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "Web service is processed successfully, result is returned"),
      @ApiResponse(code = 400, message = "Invalid parameters"),
      @ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
      @ApiResponse(code = 404, message = "The resource reguested was not found"),
      @ApiResponse(code = 500, message = "The web service encountered an error processing the web request") })
  public ResponseEntity enableAutoPolicySync() throws RootException,
      InvalidArgumentServiceException {
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        logger.warn("EnableAutoPolicySync>> Request to turn on auto policy sync is received. Username: " + adminTo.getUserName()
                + ", AdminType: " + adminTo.getAdminType());
        if (!adminTo.isSysAdmin()) {
            logger.error("EnableAutoPolicySync>> Turn on auto policy sync request is from a non sys admin.");
            cloudmgr.logCloudEvent(rb.getMessage("error.webservice.insufficientAccess"), Level.SEVERE, 290);
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // The admin's own domain ID is still run through the GUID validator before it is used.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        GUIDValidator.validateGUID(domainId);
    
        cloudmgr.turnOnAutoPolicySyncSetting(new GUID(domainId));
    
        return new ResponseEntity(HttpStatus.OK);
  }

    /**
     * Builds the hub status list in three steps: it finds the active hub server, creates running
     * statuses for that server's agents, and then attaches installation status.
     */
    @RequestMapping(value = "hubstatus", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(value = HttpStatus.OK)
    @ApiOperation(value = "Get reporting hub's status")
    public List<HubAgentStatus> getHubStatus() throws InvalidArgumentServiceException, ServiceException,
        InsufficientAuthenticationException, ObjectNotFoundException, RootException, DAOException {
        // The domain ID is obtained to confirm the caller is authenticated and is then only
        // validated and logged. The hub status lists are not filtered by domain.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);
        ArgumentValidator.validateArgument(domainId, "domainId");

        logger.debug("getHubStatus>> Domain Id: " + domainId);
        List<HubStatusTO> hubAgentStatusList = cloudmgr.getHubAgentRunningStatuses();
        logger.debug("getHubStatus>> hubAgentStatusList.size: {}", hubAgentStatusList.size());
        // An empty or null hub server leaves the running-status list empty.
        // populateHubAgentInstallationStatus then adds a placeholder for this server, so the
        // response always has at least one entry.
        String hubServer = cloudmgr.getActiveHubServer(hubAgentStatusList);
        List<HubAgentStatus> hubAgentStatuses = new ArrayList<HubAgentStatus>();
        if (StringUtils.isEmpty(hubServer)) {
            logger.error("getHubStatus>> hubServer not found in the list: {}", hubAgentStatusList);
        } else {
            logger.debug("getHubStatus>> hubServer: {} found in list: {}", hubServer, hubAgentStatusList);
            
            hubAgentStatuses = populateHubAgentRunningStatus(hubAgentStatusList, hubServer);
        }

        // Runs on both branches and passes hubServer even when it is empty, which triggers the
        // fallback to this server's ID.
        hubAgentStatuses = populateHubAgentInstallationStatus(hubAgentStatuses, hubServer);
        
        
        return hubAgentStatuses;
    }

    /**
     * Refuses callers who are not system administrators, then reads two flags: whether the domain
     * is enrolled and whether this site is the master. Only the enrolled-master combination is
     * checked further against the stored state, and a state of UNENROLLED is refused there. Every
     * other combination, including a domain that is not enrolled at all, goes on to
     * startUnEnrollmentActions, which decides what actually runs.
     */
    @RequestMapping(value = "enroll", method = RequestMethod.DELETE)
    @ApiOperation(value = "Un-Enroll Symantec DHub with cloud. A system administrator account is required for this REST API.")
    @Auditable
    public ResponseEntity<String> doCloudUnEnroll(@ApiParam(required = true, value = "Un-Enrollment based on domain") @RequestParam(value = "domainid")
                                                        String domainId) throws InvalidArgumentServiceException, RootException, DAOException, ServiceException {

        GUIDValidator.validateGUID(domainId);
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        logger.warn("doCloudUnEnroll>> Request to un-enroll from cloud is received. UserName: " + adminTo.getUserName()
                + ", AdminType: " + adminTo.getAdminType() + ", AdminId: " + adminTo.getId() + ", domainId: " + domainId);

        if (!adminTo.isSysAdmin()) {
            logger.error("doCloudUnEnroll>> Un-Enrollment request is from a non sys admin for domainId: " + domainId);
            cloudmgr.logCloudEvent(rb.getMessage("error.webservice.insufficientAccess"), Level.SEVERE, 292);
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        boolean isSepmCloudEnrolled = cloudmgr.isEnrolled(new GUID(domainId));
        if (isSepmCloudEnrolled) {
            logger.warn("doCloudUnEnroll>> SEPM is cloud enrolled.");
        } else {
            logger.warn("doCloudUnEnroll>> SEPM is not cloud enrolled.");
        }
        boolean isThisSiteMasterSite = cloudmgr.isMasterSite(new GUID(domainId));
        if (isThisSiteMasterSite) {
            logger.warn("doCloudUnEnroll>> Un-Enrollment request is from master site.");
        } else {
            logger.warn("doCloudUnEnroll>> Un-Enrollment request is from non-master site.");
        }
        if (isSepmCloudEnrolled && isThisSiteMasterSite) {
            int cloudEnrollmentStateForLocalSite = cloudmgr.getCloudEnrollmentStateForLocalSite(new GUID(domainId));
            logger.warn("doCloudUnEnroll>> currentCloudEnrollmentState: " + cloudEnrollmentStateForLocalSite);
            if (cloudEnrollmentStateForLocalSite == EpmpCloudEnrollmentId.UNENROLLED.intValue()) {
                cloudmgr.logCloudEvent(rb.getMessage("error.webservice.domain.notCloudEnrolled"), Level.SEVERE, 292);
                throw new AuthorizationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
            }
        }

        // Start un-enrollment:
        ResponseEntity<String> response = startUnEnrollmentActions(domainId, isSepmCloudEnrolled, isThisSiteMasterSite);
        // A status of 204 or 200 counts as success and logs the success event. Any other status
        // logs a failure event with the response appended, and the response is returned either
        // way.
        if (!response.getStatusCode().equals(HttpStatus.NO_CONTENT) && !response.getStatusCode().equals(HttpStatus.OK)) {
            logger.error("doCloudUnEnroll>> UnEnrollmentActions failed." + response.getStatusCode());
            cloudmgr.logCloudEvent(rb.getMessage("error.cloud.unenroll.sepm.service.failure") + response, Level.SEVERE, 292);
        } else {
            logger.warn("doCloudUnEnroll>> Un-Enrollment succeeded.");
             cloudmgr.logCloudEvent(rb.getMessage("info.cloud.unenroll.sepm.service.success"), Level.INFO, 291);
        }
        return response;
    }

    /**
     * Reads the stored enrollment and logs in with its product ID and product password, not the
     * client credentials used at enrollment. It then asks the cloud to un-enroll the domain. Every
     * exception is caught and turned into false, so callers learn of a failure only through the
     * return value.
     */
    private boolean unEnrollFromCloud(String domainId) {
        try {
            EpmpClientRegistrationTO enrollmentObj = cloudmgr.getCloudEnrollmentInfo(new GUID(
                    domainId));
            EPMPAccessTokenInfo tokenInfo = cloudUtil.getEpmpAccessTokenForBridgeLogin(enrollmentObj.getEpmpCustomerId(),
                    enrollmentObj.getEpmpDomainId(), enrollmentObj.getProductId(), enrollmentObj.getProductPassword(),
                    certValidationEnabled);
            boolean result =cloudUtil.unEnrollSepmDomain(enrollmentObj.getEpmpCustomerId(),
                    enrollmentObj.getEpmpDomainId(), tokenInfo,certValidationEnabled);
            logger.warn("unEnrollFromCloud>> UnEnroll result for domainId: {} is {}", domainId, result);
            return result;

        } catch (Exception ex) {
            logger.error("Exception un-enrolling from cloud for domain Id " + domainId , ex.getMessage());
            ex.printStackTrace();

            return false;
        }
    }

    /**
     * Attaches install status to the entries for the hub server. It first adds a placeholder entry
     * for this server when the list is empty or no hub server is named. The list passed in is
     * added to and then returned, so it must be mutable; getHubStatus always passes an ArrayList.
     */
    private List<HubAgentStatus> populateHubAgentInstallationStatus(List<HubAgentStatus> hubAgentStatuses, String hubServer) throws RootException {

        String hubServerId = hubServer;
        if (hubAgentStatuses.size() == 0 || StringUtils.isBlank(hubServerId)) {
            logger.warn("populateHubAgentInstallationStatus>> No running hubServer found. Defaulting to current server and retrieving current server installation status.\n hubAgentStatuses: " + hubAgentStatuses
                    + ", hubServerId: " + hubServerId);
            // Get default current server installation status
            HubAgentStatus defaultHubAgentStatus = new HubAgentStatus();
            // The placeholder has a blank agent name, this server's ID and status code -1, the
            // same value getLastCode returns for an absent code.
            defaultHubAgentStatus.setAgentName("");
            defaultHubAgentStatus.setServerId(serverId);
            defaultHubAgentStatus.setLastStatusCode(-1);
            hubAgentStatuses.add(defaultHubAgentStatus);
            // From here on, install data is looked up for this server and matched against the
            // placeholder's server ID.
            hubServerId = serverId;
        }

        // The three install records are fetched once and shared by every matching entry. Any of
        // them may be null, in which case empty strings are used in their place below.
        HubStatusTO hubAgentBridgeInstallStatus = cloudmgr.getHubBridgeAgentInstallStatus(hubServerId);
        logger.debug("populateHubAgentInstallationStatus>> \n hubAgentBridgeInstallStatus: {}, hubServerId: {}", hubAgentBridgeInstallStatus, hubServerId);

        HubStatusTO hubAgentUploaderInstallStatus = cloudmgr.getHubUploaderAgentInstallStatus(hubServerId);
        logger.debug("populateHubAgentInstallationStatus>> hubAgentUploaderInstallStatus: {}", hubAgentUploaderInstallStatus);

        HubStatusTO hubInstallAgentStatus = cloudmgr.getHubInstallAgentStatus(hubServerId);
        logger.debug("populateHubAgentInstallationStatus>> hubInstallAgentStatus: {}", hubInstallAgentStatus);

        for (HubAgentStatus agentStatus : hubAgentStatuses) {
            String agentServerId = agentStatus.getServerId();
            logger.debug("populateHubAgentInstallationStatus>> agentServerId: {}, hubServerId: {}", agentServerId, hubServerId);
            // Server IDs are compared ignoring case. An entry whose ID differs is left without
            // install status, and a null hubServerId matches nothing.
            if (null != hubServerId && hubServerId.equalsIgnoreCase(agentServerId)) {
                String bridgeData = "";
                if (hubAgentBridgeInstallStatus != null) {
                    bridgeData = hubAgentBridgeInstallStatus.getLastRunData();
                }
                logger.debug("populateHubAgentInstallationStatus>> bridgeData: {}", bridgeData);
                String uploaderData = "";
                if (hubAgentUploaderInstallStatus != null) {
                    uploaderData = hubAgentUploaderInstallStatus.getLastRunData();
                }
                logger.debug("populateHubAgentInstallationStatus>> uploaderData: {}", uploaderData);
                String agentName = "";
                String hubLastRunData = "";
                if (hubInstallAgentStatus != null) {
                    agentName = hubInstallAgentStatus.getAgentName();
                    hubLastRunData = hubInstallAgentStatus.getLastRunData();
                }
                logger.debug("populateHubAgentInstallationStatus>> agentName: {}, hubLastRunDataL {}", agentName, hubLastRunData);


                boolean isEnrolled = cloudmgr.checkForMultiDomainEnrollment();
                // HubInstallStatusResult turns the three run-data strings, the agent name and the
                // flag into a map from install status to message.
                Map<String, String> installStatus = HubInstallStatusResult.getInstallStatusMessage(hubLastRunData, bridgeData, uploaderData, agentName, isEnrolled);
                logger.debug("populateHubAgentInstallationStatus>> installStatus: {}", installStatus);
                // Each map entry overwrites the previous one, so when the map holds several
                // entries the last one iterated is what the agent status keeps.
                for (Map.Entry<String, String> entry : installStatus.entrySet()) {
                    agentStatus.setInstallationStatus(entry.getKey());
                    agentStatus.setInstallationStatusMsg(entry.getValue());
                }
            }

        }
        return hubAgentStatuses;
    }

    /**
     * Merges the caller's credentials with the values the cloud returned at registration into a
     * new record. The record gets a freshly generated GUID, so each call yields a distinct ID. The
     * policy-sync flag and enrollment timestamp are left for the caller to set.
     */
    private EpmpClientRegistrationTO convertFromTransferObject(EPMPUserCredential epmpUserCredential, EPMPRegistrationInfo info) {
        EpmpClientRegistrationTO enroll = new EpmpClientRegistrationTO();
        enroll.setId(GUIDGenerator.generateGUID().toString());
        enroll.setEpmpCustomerId(epmpUserCredential.getEpmpCustomerId());
        enroll.setEpmpDomainId(epmpUserCredential.getEpmpDomainId());
        enroll.setClient_id(epmpUserCredential.getClientID());
        enroll.setClient_secret(epmpUserCredential.getClientSecret());
        enroll.setMasterSiteId(epmpUserCredential.getMasterSiteId());
        enroll.setDeviceId(info.getDeviceId());
        enroll.setProductPassword(info.getProductPassword());
        enroll.setClientRegistryId(info.getClientRegistryId());
        enroll.setAccess_token(info.getAccess_token());
        enroll.setPowerSAuthToken(info.getPowerSAuthToken());
        enroll.setExpires_in(info.getExpires_in());
        enroll.setProductId(info.getProductId());
        return enroll;
    }

    /**
     * Order matters here. The enrollment record is saved first, then the bridge admin is created
     * or has its password reset, and only then is an OAuth token established for it. Failures in
     * the group conversion or in the component upgrade are logged and skipped.
     * RestClientException, argument, root or I/O failures anywhere else are rethrown as a
     * ServiceException that carries only the original message.
     */
    private void startPostEnrollmentActions(String domainId, EPMPUserCredential epmpUserCredential, HttpServletRequest request, AdministratorTO adminTo, EPMPRegistrationInfo regInfo) throws ServiceException {
          logger.debug("startPostEnrollmentActions>> Saving EPMP cloud enrollment in database");
        try {
            String authorizationHeader = request.getHeader("Authorization");
            // The bearer token taken from the original request's Authorization header is reused
            // for the later login and upgrade calls.
            String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);

            EpmpClientRegistrationTO enroll = convertFromTransferObject(epmpUserCredential, regInfo);
            // The enrollment timestamp is the epoch time supplied by CloudUtil, stored as a
            // decimal string.
            enroll.setPolicySyncEnabled(cloudUtil.getEnablePolicySyncPropsValue());
            enroll.setEnrollmentTimestamp(String.valueOf(cloudUtil.getAwsEpochTime()));

            cloudmgr.saveAllEpmpCloudEnrollment(enroll, domainId);
            // For a new bridge admin, its password is encrypted and stored for the domain. An
            // admin that already exists only has its password reset.
            if (!cloudUtil.isBridgeAdminAvailable()) {

                AdministratorTO admin = cloudUtil.createSepmBridgeAdmin(domainId);

                String passwd = cloudUtil.encryptBridgePasswd(admin.getPassword());

                cloudUtil.saveBridgeEncryptedPasswd(passwd, domainId);

                logger.debug("startPostEnrollmentActions>> New bridge admin successfully provisioned.");
            } else {
                logger.debug("startPostEnrollmentActions>> Skip create admin, reset admin's password");
                cloudUtil.resetBridgeAdminPasswd(domainId);
            }

            cloudUtil.establishOAuthTokenForSepmBridgeAdmin(domainId);
            logger.debug("startPostEnrollmentActions>> Turn ON Telemetry submission settings");
            cloudmgr.turnOnTelemetrySettings(domainId);

            // Remove any marker files already present
            logger.debug("startPostEnrollmentActions>> Clearing marker files if any present already.");
            cloudmgr.removeMarkerFiles();

            // Change all the group nodes to cloud nodes
            try {
                // Groups are converted to cloud groups, and their external communication is
                // switched, only when getMasterStatus returns false for the domain.
                if ( ! cloudmgr.getMasterStatus(domainId)) {
                    logger.debug("startPostEnrollmentActions>> Cloud is the master, so changing all the node type to cloud node");
                    groupManager.changeGroupTypeToCloud(domainId);
                    logger.debug("startPostEnrollmentActions>> Cloud is the master, so changing external communication of all groups");
                    groupManager.changeExternalCommunicationSettingsToCloud(domainId);
                }
            } catch(InvalidArgumentServiceException | DAOException e1) {
                logger.error("startPostEnrollmentActions>> changeGroupTypeToCloud Exception is: " + e1.getMessage());
            }


            try {
                // Logs in with the enrolling admin's name, password hash and domain plus the
                // request's token, then starts the component upgrade task with the same token.
                servletIntegrationMgr.doLogin(adminTo.getUserName(), adminTo.getPasswordHash(), adminTo.getDomainName(),
                        accessToken);
                servletIntegrationMgr.runSepmComponentUpgradeTaskNow(accessToken);
            }catch (ServiceException|RootException e1) {
                logger.error("startPostEnrollmentActions>>  Error: SEPM component upgrade task failure. Exception: {}", e1.getMessage());
            }

            // Schedule hub install task.
            logger.debug("startPostEnrollmentActions>> Installing On Prem Hub");
            // Any earlier schedule under the task's name is cancelled first, so the hub install
            // task is scheduled afresh for every successful enrollment.
            taskScheduler.cancelTask(hubInstallTask.getTaskName());
            taskScheduler.scheduleTask(hubInstallTask.getTaskName(), 0);
        } catch (RestClientException | InvalidArgumentServiceException | RootException | IOException e) {

           logger.error("startPostEnrollmentActions>> Error: {}", e.getMessage());
            throw new ServiceException(e.getMessage());
        }

    }

    /**
     * The first pass over the hub server's records picks out the asset and event uploader rows. It
     * copies their last run time and parsed status and error codes into two scratch objects.
     * createHubAgentRunningStatuses then builds the real entries and uses these scratch objects to
     * judge the collectors. Agent names are compared with the enum names ignoring case, and if
     * several rows share an uploader name, the last row wins.
     */
    private List<HubAgentStatus> populateHubAgentRunningStatus(List<HubStatusTO> hubAgentStatusList, String hubServer) {
        HubAgentStatus hubAssetUploaderStatus = new HubAgentStatus();
        HubAgentStatus hubEventUploaderStatus = new HubAgentStatus();

        for (HubStatusTO agentStatusTo : hubAgentStatusList) {
            // hubServer must be non-null here. getHubStatus calls this method only when hubServer
            // is not empty.
            if (hubServer.equalsIgnoreCase(agentStatusTo.getServerId())) {
                HubAgentStatus hubUploaderStatus = null;

                if (agentStatusTo.getAgentName().equalsIgnoreCase(CloudManager.HubAgentName.ASSET_UPLOADER.name())) {
                    hubUploaderStatus = hubAssetUploaderStatus;
                } else if (agentStatusTo.getAgentName().equalsIgnoreCase(CloudManager.HubAgentName.EVENT_UPLOADER.name())) {
                    hubUploaderStatus = hubEventUploaderStatus;
                }

                if (hubUploaderStatus != null) {
                    hubUploaderStatus.setLastRuntime(agentStatusTo.getLastRunTimeInMilliSecondsGmt());
                    hubUploaderStatus = updateHubAgentStatusWithLastStatusAndErrorCode(hubUploaderStatus,
                            agentStatusTo);
                }
            }
        }
        logger.debug("populateHubAgentRunningStatus>> \n hubAssetUploader LastRuntime: {}, LastStatusCode: {}, LastErrorCode: {}", hubAssetUploaderStatus.getLastRuntime(),
                hubAssetUploaderStatus.getLastStatusCode(), hubAssetUploaderStatus.getLastErrorCode() + "\n hubEventUploader LastRuntime: {}, LastStatusCode: {}, LastErrorCode: {}", hubEventUploaderStatus.getLastRuntime(),
                hubEventUploaderStatus.getLastStatusCode(), hubEventUploaderStatus.getLastErrorCode());
        return createHubAgentRunningStatuses(hubAgentStatusList, hubServer,
                hubAssetUploaderStatus, hubEventUploaderStatus);
    }

    /**
     * Builds one HubAgentStatus for each record whose server ID matches hubServer, carrying the
     * name, version, server name and last run time. When enrollment is active, collectors are
     * judged against their uploader and the bridge against the current time. A false result from
     * those checks means an error status is already set, so the codes parsed from run data must
     * not overwrite it.
     */
    private List<HubAgentStatus> createHubAgentRunningStatuses(List<HubStatusTO> hubAgentStatusList, String hubServer,
            HubAgentStatus hubAssetUploaderStatus, HubAgentStatus hubEventUploaderStatus) {
        List<HubAgentStatus> listHubStatus = new ArrayList<HubAgentStatus>();
        for (HubStatusTO agentStatusTo : hubAgentStatusList) {
            if (hubServer.equalsIgnoreCase(agentStatusTo.getServerId())) {
                HubAgentStatus hubAgentStatus = new HubAgentStatus();

                hubAgentStatus.setServerId(agentStatusTo.getServerId());
                hubAgentStatus.setVersionBuild(agentStatusTo.getVersion());
                
                // The display name is looked up per record from the server ID, so one lookup is
                // made for each agent row.
                hubAgentStatus.setServerName(serverManager.getSemServerName(agentStatusTo.getServerId()));

                String agentName = agentStatusTo.getAgentName();
                long agentLastRunTime = agentStatusTo.getLastRunTimeInMilliSecondsGmt();
                hubAgentStatus.setAgentName(agentName);
                hubAgentStatus.setLastRuntime(agentLastRunTime);

                boolean updateStatusAndErrorCode = true;
                // Read again for every matching record. It is compared directly with differences
                // of millisecond timestamps, so it is treated as milliseconds.
                long inactiveHubThresholdTime = cloudmgr.getInactiveHubThresholdTime();

                logger.debug("createHubAgentRunningStatuses>> inactiveHubThresholdTime: {}", String.valueOf(inactiveHubThresholdTime));

                if (cloudmgr.isEnrolled()) {
                    if (agentName.equalsIgnoreCase(CloudManager.HubAgentName.ASSET_COLLECTOR.name())) {
                        updateStatusAndErrorCode = setHubAssetConnectionStatus(hubAssetUploaderStatus, agentStatusTo,
                                inactiveHubThresholdTime, hubAgentStatus);

                    } else if (agentName.equalsIgnoreCase(CloudManager.HubAgentName.EVENT_COLLECTOR.name())) {
                        updateStatusAndErrorCode = setHubEventConnectionStatus(hubEventUploaderStatus, agentStatusTo,
                                inactiveHubThresholdTime, hubAgentStatus);

                    } else if (agentName.equalsIgnoreCase(CloudManager.HubAgentName.BRIDGE.name())) {
                        // Example: with the current time at 10,000,000 ms and a last bridge run at
                        // 9,000,000, the bridge has been idle for 1,000,000 ms. A threshold of
                        // 900,000 makes this an ERROR with the malfunctioning message.
                        long bridgeTaskNotRunningTime = System.currentTimeMillis() - agentStatusTo.getLastRunTimeInMilliSecondsGmt();
                        logger.debug("createHubAgentRunningStatuses>> The hub agent '{}' is down for {} milliseconds.", agentName, String.valueOf(bridgeTaskNotRunningTime));

                        if (bridgeTaskNotRunningTime > inactiveHubThresholdTime) {
                            hubAgentStatus.setLastStatusCode(CloudManager.HubRunningState.ERROR.getValue());
                            hubAgentStatus.setLastErrorCode(getLastCode(agentStatusTo, "ErrorCode"));
                            hubAgentStatus.setLastErrorMsg(rb.getMessage("HubRunningStatus.bridge.malfunctioning"));
                            updateStatusAndErrorCode = false;
                        }
                    }
                }

                // Skipped after an error verdict, so the ERROR code and message set above are
                // kept. Otherwise the status and error codes come straight from the record's run
                // data.
                if (updateStatusAndErrorCode) {
                    hubAgentStatus = updateHubAgentStatusWithLastStatusAndErrorCode(hubAgentStatus, agentStatusTo);
                }
                listHubStatus.add(hubAgentStatus);
            }
        }
        logger.debug("createHubAgentRunningStatuses>> listHubStatus: {}",listHubStatus);
        return listHubStatus;
    }

    /**
     * Judges the event collector by how far it lags the newest event in the database, and the
     * event uploader by how far it lags the collector. The collector check is tested first and
     * wins when both lags exceed the threshold. Returns false when it has set an error, and true
     * otherwise.
     */
    private boolean setHubEventConnectionStatus(HubAgentStatus hubEventUploaderStatus, HubStatusTO agentStatusTo,
            long inactiveHubThresholdTime, HubAgentStatus hubAgentStatus) {
        boolean updateStatusAndErrorCode;
        updateStatusAndErrorCode = true;
        long collectorLastRunTime = agentStatusTo.getLastRunTimeInMilliSecondsGmt();
        long uploaderEventLastRunTime = hubEventUploaderStatus.getLastRuntime();

        long latestEventTimestamp = hubStatusDao.getLatestEventTimestamp();
        logger.debug("setHubEventConnectionStatus>> Latest event timestamp from DB is {} : {}", latestEventTimestamp, formatTimestamp(latestEventTimestamp));

        // A timestamp of 0 or less means no event has been recorded. No error is raised, and the
        // caller falls back to the codes in the run data.
        if (latestEventTimestamp > 0) {
            // Example with a threshold of 600,000: a newest event at 2,000,000 and a collector run
            // at 1,000,000 give a lag of 1,000,000, so the collector is blamed. With the collector
            // at 1,800,000 and the uploader at 1,000,000, the collector lag is 200,000 but the
            // uploader lag is 800,000, so the uploader is blamed.
            long eventTaskNotRunningTime = latestEventTimestamp - collectorLastRunTime;
            long uploaderEventTaskNotRunningTime = collectorLastRunTime - uploaderEventLastRunTime;

            logger.debug(
                    "setHubEventConnectionStatus>> The hub agent '{}' ran at {} is inactive for {} milliseconds.\n"
                    + "The hub agent '{}' ran at {} is inactive for '{}' milliseconds.",
                    agentStatusTo.getAgentName(), collectorLastRunTime, eventTaskNotRunningTime,
                    CloudManager.HubAgentName.EVENT_UPLOADER.name(), uploaderEventLastRunTime, uploaderEventTaskNotRunningTime);

            if (eventTaskNotRunningTime > inactiveHubThresholdTime) {
                hubAgentStatus.setLastStatusCode(CloudManager.HubRunningState.ERROR.getValue());
                hubAgentStatus.setLastErrorCode(getLastCode(agentStatusTo, "ErrorCode"));
                hubAgentStatus.setLastErrorMsg(rb.getMessage("HubRunningStatus.event.collector.malfunctioning"));
                updateStatusAndErrorCode = false;
            } else if (uploaderEventTaskNotRunningTime > inactiveHubThresholdTime) {
                hubAgentStatus.setLastStatusCode(CloudManager.HubRunningState.ERROR.getValue());
                hubAgentStatus.setLastErrorCode(hubEventUploaderStatus.getLastErrorCode());
                hubAgentStatus.setLastErrorMsg(rb.getMessage("HubRunningStatus.event.uploader.malfunctioning"));
                hubAgentStatus.setLastRuntime(hubEventUploaderStatus.getLastRuntime());
                updateStatusAndErrorCode = false;
            }

        }
        // Always runs last, so the reported runtime is the earlier of the collector and uploader
        // runs. In the uploader-error branch this equals the uploader time already set, because
        // that branch requires the uploader to be the older of the two.
        hubAgentStatus.setLastRuntime(
                (collectorLastRunTime > uploaderEventLastRunTime) ? uploaderEventLastRunTime : collectorLastRunTime);
        return updateStatusAndErrorCode;
    }

    /**
     * Mirrors setHubEventConnectionStatus for assets. The collector lag is measured from the
     * newest asset timestamp in the database, and the uploader lag from the collector's last run.
     * The same threshold, precedence and final earliest-runtime rule apply.
     */
    private boolean setHubAssetConnectionStatus(HubAgentStatus hubAssetUploaderStatus, HubStatusTO agentStatusTo,
            long inactiveHubThresholdTime, HubAgentStatus hubAgentStatus) {
        boolean updateStatusAndErrorCode;
        updateStatusAndErrorCode = true;
        long collectorLastRunTime = agentStatusTo.getLastRunTimeInMilliSecondsGmt();
        long uploaderAssetLastRunTime = hubAssetUploaderStatus.getLastRuntime();
        long latestAssetTimestamp = hubStatusDao.getLatestAssetTimestamp();

        logger.debug("setHubAssetConnectionStatus>> Latest asset timestamp from DB is {} : {}", latestAssetTimestamp, formatTimestamp(latestAssetTimestamp));

        // With no asset timestamp recorded, the method returns true and sets only the earliest
        // runtime.
        if (latestAssetTimestamp > 0) {
            long assetTaskNotRunningTime = latestAssetTimestamp - collectorLastRunTime;
            long uploaderAssetTaskNotRunningTime = collectorLastRunTime - uploaderAssetLastRunTime;
            logger.debug(
                    "setHubAssetConnectionStatus>> The hub agent '{}' ran at {} is inactive for {} milliseconds.\n"
                    + "The hub agent '{}' ran at {} is inactive for '{}' milliseconds.",
                    agentStatusTo.getAgentName(), collectorLastRunTime, assetTaskNotRunningTime,
                    CloudManager.HubAgentName.ASSET_UPLOADER.name(), uploaderAssetLastRunTime, uploaderAssetTaskNotRunningTime);

            if (assetTaskNotRunningTime > inactiveHubThresholdTime) {
                hubAgentStatus.setLastStatusCode(CloudManager.HubRunningState.ERROR.getValue());
                hubAgentStatus.setLastErrorCode(getLastCode(agentStatusTo, "ErrorCode"));
                hubAgentStatus.setLastErrorMsg(rb.getMessage("HubRunningStatus.asset.collector.malfunctioning"));
                updateStatusAndErrorCode = false;
            } else if (uploaderAssetTaskNotRunningTime > inactiveHubThresholdTime) {
                hubAgentStatus.setLastStatusCode(CloudManager.HubRunningState.ERROR.getValue());
                hubAgentStatus.setLastErrorCode(hubAssetUploaderStatus.getLastErrorCode());
                hubAgentStatus.setLastErrorMsg(rb.getMessage("HubRunningStatus.asset.uploader.malfunctioning"));
                hubAgentStatus.setLastRuntime(hubAssetUploaderStatus.getLastRuntime());
                updateStatusAndErrorCode = false;
            }
        }
        hubAgentStatus.setLastRuntime(
                (collectorLastRunTime > uploaderAssetLastRunTime) ? uploaderAssetLastRunTime : collectorLastRunTime);
        return updateStatusAndErrorCode;
    }

    /**
     * DateFormat.format accepts a Number, so the long is formatted as milliseconds since the epoch
     * without first building a Date.
     */
    private String formatTimestamp(long timestamp) {
        synchronized (formatter) {
            return formatter.format(timestamp);
        }
    }

    /**
     * Reads the record's run data and delegates to the parser. Null or blank run data gives -1
     * through the blank check.
     */
    private int getLastCode(HubStatusTO agentStatus, String codeTag) {
        String lastRunData = agentStatus.getLastRunData();
        return getLastCode(lastRunData, codeTag);
    }

    /**
     * Parses run data such as StatusCode=0;ErrorCode=42 by splitting on semicolons and then each
     * part on the equals sign, so asking for ErrorCode returns 42. Only parts that split into
     * exactly two pieces count, and "ErrorCode=" with no value is skipped because split drops
     * trailing empty strings. The tag matches ignoring case, and a later match overrides an
     * earlier one. Blank data or a missing tag gives -1, and a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getLastCode(String lastRunData, String codeTag) {
        int lastErrorCode = -1;
        if (!StringUtils.isBlank(lastRunData)) {
            String[] result = lastRunData.split(";");
            for (int x = 0; x < result.length; x++) {
                String[] resultInner = result[x].split("=");
                if (resultInner.length == 2) {
                    if (resultInner[0].equalsIgnoreCase(codeTag)) {
                        lastErrorCode = Integer.parseInt(resultInner[1]);
                    }
                }
            }
        }
        return lastErrorCode;
    }

    /**
     * Uses the same parsing as getLastCode but fills StatusCode and ErrorCode in one pass, leaving
     * a field untouched when its tag is absent. The run data is split without a blank check, so it
     * must not be null here. The object passed in is mutated and returned.
     */
    private HubAgentStatus updateHubAgentStatusWithLastStatusAndErrorCode(HubAgentStatus hubAgentStatus,
            HubStatusTO agentStatusTo) {
        String lastRunData = agentStatusTo.getLastRunData();
        String[] result = lastRunData.split(";");
        for (int x = 0; x < result.length; x++) {
            String[] resultInner = result[x].split("=");

            if (resultInner.length == 2) {
                if (resultInner[0].equalsIgnoreCase("StatusCode")) {
                    hubAgentStatus.setLastStatusCode(Integer.parseInt(resultInner[1]));
                } else if (resultInner[0].equalsIgnoreCase("ErrorCode")) {
                    hubAgentStatus.setLastErrorCode(Integer.parseInt(resultInner[1]));
                }
            }
        }
        return hubAgentStatus;
    }

    /**
     * Cloud un-enrollment runs only on an enrolled master site, and its result is only logged.
     * Local clean-up through performUnEnrollmentActions follows whether or not the cloud call
     * succeeded. A domain that is not enrolled skips both, and every path that returns gives 204
     * No Content.
     */
    private ResponseEntity<String> startUnEnrollmentActions(String domainId, boolean isSepmCloudEnrolled, boolean isThisSiteMasterSite) throws ServiceException, RootException {
        logger.warn("startUnEnrollmentActions>> Starting cloud un-enrollment..., isSepmCloudEnrolled: " + isSepmCloudEnrolled
                + ", isThisSiteMasterSite: " + isThisSiteMasterSite);

        if (isSepmCloudEnrolled) {
            if (isThisSiteMasterSite) {
                boolean cloudUnEnrollSucceeded = unEnrollFromCloud(domainId);
                logger.warn("startUnEnrollmentActions>> Cloud(EPMP) un-enrollment done! cloudUnEnrollSucceeded: "
                        + cloudUnEnrollSucceeded);
            } else {
                logger.warn("startUnEnrollmentActions>> SEPM is cloud enrolled but this site is not the master site. So skipping Cloud(EPMP) un-enrollment...");
            }
            logger.warn("startUnEnrollmentActions>> Performing cloud un-enrollment other actions...");
            cloudmgr.performUnEnrollmentActions(domainId);
            logger.warn("startUnEnrollmentActions>> Performing cloud un-enrollment other actions done!");
        } else {
            logger.warn("startUnEnrollmentActions>> SEPM is not cloud enrolled hence skipping all un-enrollment actions...");
        }

        return new ResponseEntity<String>(HttpStatus.NO_CONTENT);
    }

    /**
     * Customer and domain IDs each pass a whitespace check with their own message key. The client
     * ID and secret are checked against the maximum lengths set in configuration. The checks run
     * in field order, and a failure surfaces as the declared InvalidArgumentException.
     */
    private void validate(EPMPUserCredential epmpUserCredential) throws InvalidArgumentException {

      String epmpCustomerId = epmpUserCredential.getEpmpCustomerId();
      ValidationUtil.validateWhiteSpace(epmpCustomerId, "error.cloud.epmp.epmpCustomerId.invalid");

      String epmpDomainId = epmpUserCredential.getEpmpDomainId();
      ValidationUtil.validateWhiteSpace(epmpDomainId, "error.cloud.epmp.epmpDomainId.invalid");

      String clientId = epmpUserCredential.getClientID();
      ValidationUtil.validateOAuthClientId(clientId, oauthClientIdMaxLength);

      String clientSecret = epmpUserCredential.getClientSecret();
      ValidationUtil.validateOAuthClientSecret(clientSecret, oauthClientSecretMaxLength);
  }
	
	  /**
	   * Takes the credentials from request headers rather than from a body and wraps them in a
	   * credential object only so that validate can be reused. Validation runs before the
	   * system-admin check. The cloud's answer is returned as the name of its enum constant.
	   */
	  @RequestMapping(value = "cloud_enrollment", method = RequestMethod.GET)
	    @ResponseBody
	    @ApiOperation(value = "Retrieve the Cloud's domain enrollment status. A system administrator account is required for this REST API.")
	    public String getCloudEnrollment(
	    		@ApiParam(required = true, value = "EPMP Customer ID") @RequestHeader(value = "x-epmp-customer-id") String epmpCustomerId,
				@ApiParam(required = true, value = "EPMP Domain ID") @RequestHeader(value = "x-epmp-domain-id") String epmpDomainId,
				@ApiParam(required = true, value = "EPMP Client ID") @RequestHeader(value = "x-epmp-client-id") String clientId,
				@ApiParam(required = true, value = "EPMP Client Secret") @RequestHeader(value = "x-epmp-client-secret") String clientSecret
				)
				throws InvalidArgumentException, AuthorizationException,
					IOException, ServiceException, InvalidArgumentServiceException, IllegalStateServiceException, RootException {

		
			 EPMPUserCredential epmpUserCred = new EPMPUserCredential();
			 epmpUserCred.setEpmpCustomerId(epmpCustomerId);
			 epmpUserCred.setEpmpDomainId(epmpDomainId);
			 epmpUserCred.setClientID(clientId);
			 epmpUserCred.setClientSecret(clientSecret);
			
			 validate(epmpUserCred);
				
		      AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
		      logger.debug("getCloudEnrollment>> Admin is: {}", adminTo.getAdminType());
	
		      if (!adminTo.isSysAdmin()) {
		          throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
		      }
				
				// Socket and unknown-host failures become a network-error service exception. Other
				// I/O failures are not caught here and propagate as IOException.
				try {
				
				// Get EPMP access_token
				EPMPAccessTokenInfo accessTokenInfo = cloudUtil.getEPMPAccessToken(epmpCustomerId, epmpDomainId, clientId, clientSecret,certValidationEnabled);
				if (accessTokenInfo == null) {
					throw new IllegalStateServiceException(rb.getMessage("error.cloud.enroll.sepm.service.error"));
				}
				logger.debug("getCloudEnrollment>> EPMP access token is : *****, access token expire in (seconds): {}", accessTokenInfo.getExpiresIn());
				
				
				return cloudUtil.getCloudDomainEnrollment(epmpCustomerId, epmpDomainId, accessTokenInfo,certValidationEnabled).name();
				} catch (SocketException | UnknownHostException exception) {
					throw new IllegalStateServiceException(rb.getMessage("error.cloud.enroll.sepm.network.error"));
				}
				
	    }
}
