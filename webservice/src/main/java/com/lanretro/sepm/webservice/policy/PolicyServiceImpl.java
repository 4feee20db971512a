package com.lanretro.sepm.webservice.policy;

import com.lanretro.sepm.core.common.util.FileUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTO;
import com.lanretro.sepm.webservice.common.constants.WebServiceConstants;
import com.lanretro.sepm.webservice.common.exception.ExceptionTranslator;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;
import com.lanretro.sepm.webservice.common.security.PermissionCheckHelper;
import com.lanretro.sepm.webservice.common.security.ServiceUsageLimit;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.activation.DataHandler;
import javax.jws.WebService;
import javax.xml.ws.soap.MTOM;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

@MTOM
@WebService(
        endpointInterface = "com.lanretro.sepm.webservice.policy.PolicyService",
        serviceName = "PolicyService",
        targetNamespace = "http://policy.webservice.sepm.lanretro.com/",
        portName = "PolicyServicePort")
public class PolicyServiceImpl implements PolicyService {

    @Value("#{serverConfigProperties['scm.web.service.policy.MaxCompressedPolicySize']}")
    private String maxCompressedPolicySize;

    private static Logger logger = LoggerFactory.getLogger(PolicyServiceImpl.class.getName());

    /**
     * Filled once by the static block below and only read afterwards.
     */
    private static final Map<String, String> policyTypeMap =
            new HashMap<String, String>();

    @Autowired
    private PolicyManager policyManager;
    @Autowired
    private ResourceBundleService rb;
    @Autowired
    private PermissionManager permissionManager;

    @Override
    @Auditable
    @ServiceUsageLimit(max=1)
    public PolicySummaryInfo importPolicy(String name, String groupId, String locationName, DataHandler dataHandler)
            throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {
        PolicySummaryInfo policySummaryInfo = null;

        // The name is validated before the permission check, so a blank name is rejected without
        // consulting the caller's permissions.
        if(StringUtils.isBlank(name))
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));

        try {
            // ensure required permission - Add permission at URL level
            // Configure URL scope permission to ensure that the administrator has required permission 
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.POLICY_SERVICE_NAME, permissionManager);

            byte[] policyFileContents = verifyAttachedFileSize(dataHandler);
            PolicyTO policy = new PolicyTO();
            policy.setName(name);
            policy.setCompressedContent(policyFileContents);

            // Domain and administrator come from the authenticated caller, never from request
            // parameters.
            AdministratorTO administratorTO = PermissionCheckHelper.getAdministratorTO();
            policy.setDomainId(administratorTO.getDomainId());
            policy.setAdministratorId(administratorTO.getId());

            // On import the group is optional and validated only when given. Assignment requires
            // it.
            if (!StringUtils.isBlank(groupId)) GUIDValidator.validateGUID(groupId);

            this.policyManager.importPolicy(policy, groupId, locationName);
            // The imported policy is re-read by name, type and domain so that the response
            // reflects what the manager stored.
            PolicyTO policyTO = this.policyManager.getPolicy(policy.getName(), policy.getType(), policy.getDomainId());
            policySummaryInfo = createPolicySummaryInfo(policyTO);

        } catch (Throwable t) {
            // Every Throwable from this block, including runtime errors, is routed through the
            // translator.
            translateAndThrowException(t);
        }
        return policySummaryInfo;
    }

    /**
     * Gets the policy summary information for the given policy name and type
     *
     * @param name - the name of the policy
     * @param type - the type of the policy, one of the PolicyType names
     * @return the PolicySummaryInfo - Information about a policy
     * @throws InvalidArgumentServiceException    - Thrown if the policy type is not supported or
     *                                            no matching policy is found.
     * @throws ServiceException                   - Thrown if there is an unexpected exception when querying
     *                                            for the policy.
     * @throws InsufficientAccessServiceException thrown if the administrator does not have
     *                                            sufficient privilege to query this information
     */
    @Override
    @Auditable
    public PolicySummaryInfo getPolicySummaryInfo(String name, String type)
            throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {
        PolicySummaryInfo policySummaryInfo = null;
        PolicyTO policyTO = null;
        try {
            // ensure required permission - Add permission at URL level
            // Configure URL scope permission to ensure that the administrator has required permission
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.POLICY_SERVICE_NAME, permissionManager);

            // The type is translated before the permission check, so an unsupported type is
            // rejected as an invalid argument first. The permission check receives the public type
            // name, not the internal one.
            String policyType = translateToPolicyType(type);

            //Check Policy type permission to ensure that the administrator has required permission
            PermissionCheckHelper.checkPolicyTypePermission(type, permissionManager);

            // Lookup is scoped to the caller's domain. A missing policy is reported as an invalid
            // argument that names the requested policy and type.
            policyTO = policyManager.getPolicy(name, policyType, getDomainId());
            if(policyTO == null) {
                throw new InvalidArgumentServiceException(rb.getMessage(
                        "error.webservice.policy.policyNotFound", new Object[]{name, type}));
            }
            policySummaryInfo = createPolicySummaryInfo(policyTO);
        } catch(Throwable t) {
            translateAndThrowException(t);
        }

        return policySummaryInfo;
    }

    /**
     * Assigns a policy to the given location of a group
     *
     * @param policySummaryInfo - the policy summary information
     * @param groupId           - the group id
     * @param locationName      - the name of the location
     * @throws InvalidArgumentServiceException    - Thrown if the policy summary information, group id
     *                                            or policy type is not valid.
     * @throws ServiceException                   - Thrown if there is an unexpected exception when assigning the policy.
     * @throws InsufficientAccessServiceException thrown if the administrator does not have
     *                                            sufficient privileges to assign the policy.
     */
    @Override
    @Auditable
    public void assignPolicy(PolicySummaryInfo policySummaryInfo,
                             String groupId, String locationName)
            throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {
        try {
            // ensure required permission - Add permission at URL level
            // Configure URL scope permission to ensure that the administrator has required permission
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.POLICY_SERVICE_NAME, permissionManager);

            if (policySummaryInfo == null)
                throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));

            // The group id is mandatory here and must be a valid GUID.
            GUIDValidator.validateGUID(groupId);

            PolicyTO policy = createPolicyTO(policySummaryInfo, getDomainId());

            policyManager.assignPolicy(policy, groupId, locationName);
        } catch(Throwable t) {
            translateAndThrowException(t);
        }
    }

    /**
     * Assigns a quarantine policy together with the default host integrity policy
     *
     * @param defaultHIPolicy - the default host integrity policy
     * @param policy          - the quarantine policy
     * @param groupId         - the group id
     * @param locationName    - the name of the location
     * @param overridePolicy  - the override policy flag
     * @throws InvalidArgumentServiceException    - Thrown if the default host integrity policy, group id
     *                                            or policy type is not valid.
     * @throws ServiceException                   - Thrown if there is an unexpected exception when assigning the policy.
     * @throws InsufficientAccessServiceException thrown if the administrator does not have
     *                                            sufficient privileges to assign the policy.
     */
    @Override
    @Auditable
    public void assignQuarantinePolicy(PolicySummaryInfo defaultHIPolicy, PolicySummaryInfo policy,
                                       String groupId, String locationName, boolean overridePolicy)
            throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {
        try {
            // ensure required permission - Add permission at URL level
            // Configure URL scope permission to ensure that the administrator has required permission
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.POLICY_SERVICE_NAME, permissionManager);

            if (defaultHIPolicy == null)
                throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));

            GUIDValidator.validateGUID(groupId);

            PolicyTO defaultHIPolicyTO = createPolicyTO(defaultHIPolicy, getDomainId());
            // Only defaultHIPolicy is checked for null. A null quarantine policy reaches the
            // manager as an empty PolicyTO.
            PolicyTO quarantinedPolicyTO = createPolicyTO(policy, getDomainId());

            policyManager.assignQuarantinePolicy(defaultHIPolicyTO, quarantinedPolicyTO, groupId, locationName, overridePolicy);
        } catch(Throwable t) {
            translateAndThrowException(t);
        }
    }

    static {
        // Keys are the PolicyType enum names that clients send; values are the internal type
        // names. translateToPublicPolicyType searches this map in reverse, so each value must stay
        // unique or the reverse lookup returns whichever entry it meets first.
        policyTypeMap.put(PolicyType.ANTIVIRUS.name(), "AvPolicy");
        policyTypeMap.put(PolicyType.FIREWALL.name(), "FwFirewallPolicy");
        policyTypeMap.put(PolicyType.INTRUSION_PREVENTION.name(), "IdsPolicy");
        policyTypeMap.put(PolicyType.INTRUSION_PREVENTION_SIGNATURES.name(), "FwIdsLibrary");
        policyTypeMap.put(PolicyType.HOST_INTEGRITY.name(), "HiHostIntegrityPolicy");
        policyTypeMap.put(PolicyType.APP_AND_DEVICE_CONTROL.name(), "OpAppProtectionPolicy");
        policyTypeMap.put(PolicyType.LIVEUPDATE.name(), "LuPolicy");
        policyTypeMap.put(PolicyType.LIVEUPDATE_CONTENT.name(), "LuContentPolicy");
        policyTypeMap.put(PolicyType.GLOBAL_EXCEPTIONS.name(), "PolicyOverride");
        policyTypeMap.put(PolicyType.MANAGEMENT_SERVER_LIST.name(), "SemServerList");
    }

    protected String translateToPolicyType(String wsPolicyType) throws InvalidArgumentServiceException {
        String type = null;

        if (wsPolicyType != null) {
            // The public type is matched case-insensitively by upper-casing it to the enum-name
            // keys. A null or unknown type falls through to the error below.
            type = policyTypeMap.get(wsPolicyType.toUpperCase());
        }

        if (type == null) {
            logger.error("Unable to process the web request - unsupported policy type: " + wsPolicyType);
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.policy.unsupportedPolicyType"));
        }

        return type;
    }

    protected PolicyTO createPolicyTO(PolicySummaryInfo policySummaryInfo, String domainId) throws InvalidArgumentServiceException {
        PolicyTO policy = new PolicyTO();
        // A null summary yields an empty PolicyTO with no name, id or type instead of an error.
        if (policySummaryInfo != null) {
            try {
                policy.setName(policySummaryInfo.getName());
                policy.setDescription(policySummaryInfo.getDescription());
                policy.setId(policySummaryInfo.getId());
                policy.setType(translateToPolicyType(policySummaryInfo.getType()));
                policy.setDomainId(domainId);
            } catch (InvalidArgumentException e) {
                logger.error(e.getMessage());
                throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
            }
        }
        return policy;
    }

    protected PolicySummaryInfo createPolicySummaryInfo(PolicyTO policyTO) throws InvalidArgumentServiceException {
        PolicySummaryInfo policySummaryInfo = new PolicySummaryInfo();
        if (policyTO != null) {
            policySummaryInfo.setId(policyTO.getID());
            policySummaryInfo.setType(translateToPublicPolicyType(policyTO.getType()));
            policySummaryInfo.setName(policyTO.getName());
            policySummaryInfo.setDescription(policyTO.getDescription());
            policySummaryInfo.setDomainId(policyTO.getDomainId());
            return policySummaryInfo;
        } else {
            logger.warn("PolicyTO parameter is null");
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
        }
    }

    private byte[] verifyAttachedFileSize(DataHandler dataHandler) throws InvalidArgumentException,ServiceException{
        byte[] policyFileContents = null;
        // Default limit in bytes, used when the property is blank or left unresolved.
        long maxCompressed = ApplicationConstants.DEFAULT_COMPRESSED_POLICY_SIZE_IN_BYTES;

        // An unresolved placeholder still contains the property key; keep the default then
        if (!StringUtils.isBlank(maxCompressedPolicySize) &&
                !maxCompressedPolicySize.contains("scm.web.service.policy.MaxCompressedPolicySize")) {
            // The configured value must parse as an int. A non-numeric value throws
            // NumberFormatException, which translateAndThrowException reports as an invalid
            // argument.
            maxCompressed = Integer.parseInt(maxCompressedPolicySize);
            // Caps the configured value at 10485760 bytes (10 × 1024 × 1024).
            if(maxCompressed > ApplicationConstants.MAX_COMPRESSED_POLICY_SIZE_IN_BYTES) {
                logger.warn("Configured Max Compressed Policy size exceeded the limit, defaulting to the max defined size");
                maxCompressed = ApplicationConstants.MAX_COMPRESSED_POLICY_SIZE_IN_BYTES;
            }
        }

        // Read the DataHandler's input stream to byte array
        boolean fileSizeExceedsMaxSize = false;
        try {
            InputStream inputStream = dataHandler.getInputStream();
            // With no input stream, this returns null and the policy is imported with null
            // compressed content.
            if(inputStream != null) {
                BufferedInputStream bInputStream = null;
                ByteArrayOutputStream byteOutStream = null;
                try {
                    int iBufferSize = 1024;
                    byte[] buffer = new byte[iBufferSize];
                    int iRead;
                    int iTotalReadSize = 0;
                    bInputStream = new BufferedInputStream(inputStream);
                    byteOutStream = new ByteArrayOutputStream();
                    while ((iRead = bInputStream.read(buffer, 0, iBufferSize)) != -1 ) {
                        byteOutStream.write(buffer, 0, iRead);
                        iTotalReadSize += iRead;
                        // The check runs after each chunk is written, so up to one buffer beyond
                        // the limit can be held. A payload of exactly maxCompressed bytes is
                        // accepted. For example, with 256000 and full 1024-byte reads, 250 chunks
                        // reach exactly 256000, and the 251st brings the total to 257024, which
                        // stops the read.
                        if(iTotalReadSize > maxCompressed){
                            fileSizeExceedsMaxSize = true;
                            break;
                        }
                    }
                    policyFileContents = byteOutStream.toByteArray();
                }catch (Exception ex) {
                    logger.error("Unable to process the web request - error while reading imported policy file. Error message: " + ex.getMessage());
                    throw new ServiceException(rb.getMessage("error.policy.unexpected"), 0);
                } finally {
                    try {
                        // Closes the buffered wrapper and the underlying stream. Close failures
                        // are ignored so they cannot replace the result or the exception already
                        // in flight.
                        FileUtil.closeInputStream(bInputStream);
                        FileUtil.closeInputStream(inputStream);
                        FileUtil.closeOutputStream(byteOutStream);
                    } catch (Exception ex) {
                    }
                }

                // The size error is thrown here, outside the inner try, so the catch-all above
                // cannot turn it into a generic ServiceException. Because it comes after the
                // finally block, the streams are already closed. The caller's
                // translateAndThrowException turns it into an InvalidArgumentServiceException.
                if (fileSizeExceedsMaxSize) {
                    logger.warn("Unable to process the web request - policy file size is too large to handle.");
                    throw new InvalidArgumentException("error.policy.policyFileTooLarge" ,new Object[]{Long.toString(maxCompressed)});
                }
            }
        } catch (IOException ioe) {
            logger.error("Unable to process the web request - error while getting the input stream object from data handler. Error message: " + ioe.getMessage());
            throw new ServiceException(rb.getMessage("error.policy.unexpected"), 0);
        }
        return policyFileContents;
    }

    private String translateToPublicPolicyType(String type) throws InvalidArgumentServiceException {
        String publicPolicyType = null;
        Iterator<Entry<String, String>> it = policyTypeMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            // Comparison ignores case. A null type matches no entry and ends in the
            // invalid-argument error.
            if (entry.getValue().equalsIgnoreCase(type)) {
                publicPolicyType = entry.getKey();
                break;
            }
        }
        if (publicPolicyType == null) {
            logger.warn("public policy type can't be translated");
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
        } else {
            return publicPolicyType;
        }
    }

    private String getDomainId() throws InsufficientAccessServiceException {
        AdministratorTO administratorTO = PermissionCheckHelper
                .getAdministratorTO();
        return administratorTO.getDomainId();
    }

    /**
     * Maps internal failures onto the three service exceptions declared by the endpoint.
     */
    private void translateAndThrowException(Throwable t) throws InvalidArgumentServiceException,
            InsufficientAccessServiceException, ServiceException {

        if (t instanceof InvalidArgumentException || t instanceof NumberFormatException || t instanceof IllegalArgumentException) {
            logger.error(t.getMessage());
            // The internal invalid-argument key is replaced by the web-service message. Any other
            // message is passed to the client as its localized text.
            if("error.policy.invalidArgument".equals(t.getMessage())) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
            } else
                throw new InvalidArgumentServiceException(t.getLocalizedMessage());
        } else if (t instanceof AuthorizationException) {
            // Message keys starting with "error." are resolved in Locale.US for the log only. The
            // client receives one of three fixed permission messages.
            String msg = t.getMessage();
            if (!StringUtils.isBlank(msg) && msg.startsWith("error.")) {
                msg = rb.getMessage(msg, Locale.US);
            }
            logger.error(msg);
            if ("error.policy.policyTypePermission".equals(t.getMessage()))
                throw new InsufficientAccessServiceException(rb.getMessage("error.policy.policyTypePermission"));
            else if ("error.policy.policyEditPermission".equals(t.getMessage()))
                throw new InsufficientAccessServiceException(rb.getMessage("error.policy.policyEditPermission"));
            else
                throw new InsufficientAccessServiceException(rb.getMessage("error.policy.groupPermission"));
        } else {
            // Everything not matched above is handed to the shared translator.
            ExceptionTranslator.translateAndThrowException(t);
        }
    }
}
