/*
 * Exposes REST endpoints under BASE_URL to create, replace, patch, read and delete TDAD policies,
 * and each endpoint first requires the current admin to be a system administrator. Request models
 * (a Policy wrapping a TdadConfiguration) are mapped onto the stored TdadPolicy schema object,
 * either fully by convertTdadPolicy or partially by patchTdadPolicy, and then persisted through
 * PolicyManager in the caller's domain. Reads go the other way through
 * convertTdadPolicyToModelObject. Each TDAD element is stored as separate name/value TdadData rows
 * keyed by AD domain UID, and those rows are regrouped into elements on read. Completed operations
 * are written to the database audit log.
 */
package com.lanretro.sepm.server.api.policies.tdadpolicy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.api.policies.model.Sources;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.api.policies.tdadpolicy.model.TdadConfiguration;
import com.lanretro.sepm.server.api.policies.tdadpolicy.model.TdadElement;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadData;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * <p>This class provides methods to (CRUD) manage the TDAD policies.</p>
 *
 */
@Controller
@RequestMapping(value = TdadPolicyController.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related TDAD policy operations.",
        tags = "production")
public class TdadPolicyController {

    /**
     * Also used to build the Location header and the audit-log URLs, so changing it changes both.
     */
    public static final String BASE_URL = "/api/v1/policies/tdad";
    /**
     * These four names are the keys of the TdadData rows that hold one element's fields;
     * convertTdadPolicy writes them and the switch in convertTdadPolicyToModelObject reads them,
     * so the two sides must use the same strings.
     */
    public static final String DOMAIN_NAME = "domain_name";
    public static final String SID = "sid";
    public static final String AD_DOMAIN_UID = "ad_domain_uid";
    public static final String POLICY_UID = "policy_uid";
    public static final String POLICY_VERSION = "policy_version";

    private static Logger logger = LoggerFactory.getLogger(TdadPolicyController.class.getName());

    /**
     * Resolves the localized error messages passed to AuthorizationException and
     * InvalidArgumentException; some exceptions below are built with the raw key instead.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Injected by Spring; it does all lookup, storage, deletion and audit logging for these
     * policies.
     */
    @Autowired
    private PolicyManager policyMgr;

    /**
     * Answers 201 with an empty body, and the new policy's id is returned only in the Location
     * header. The sequence is: auth check, name uniqueness in the domain, id generation, mapping,
     * store, audit, header.
     */
    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Creates a new Threat Defense for Active Directory policy. A system administrator account is required for this REST API.")
    @ResponseStatus(HttpStatus.CREATED)
    @Validated({Validators.ResourcePostGroup.class})
    public void createPolicy(
            @RequestBody @Validated({Validators.ResourcePostGroup.class}) @ApiParam(required = true, value = "The Threat Defense for Active Directory policy to be created.") Policy<TdadConfiguration, Object> tdadModelPolicy,
            HttpServletRequest request, HttpServletResponse response)
            throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException,
            DAOException, UnprocessableException, ValidationException {

        // admin type 1 is the system administrator
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to create policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // The domain comes from the logged-in admin, not from the request, so every lookup and
        // store below is scoped to the caller's domain.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        // Rejects a name already held by any TDAD policy in the domain; how the name is matched is
        // up to PolicyManager.getPolicy.
        if (policyMgr.getPolicy(tdadModelPolicy.getName(), "TdadPolicy", domainId) != null) {
            logger.error("The policy name is used by other policy!");
            throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy",
                new Object[] {tdadModelPolicy.getName()}));
        }

        // The id is set on the schema object before mapping and is also passed to setPolicy, so
        // both carry the same GUID.
        String policyIdCreated = GUIDGenerator.generateGUIDAsString();
        TdadPolicy policy = new TdadPolicy();
        policy.setId(policyIdCreated);
        // Fills the new object from the request; it throws InvalidArgumentException if the
        // configuration, its element list, or any element's AD domain UID is null.
        convertTdadPolicy(tdadModelPolicy, policy);

        // The final argument is true here and false in the edit and patch paths.
        policyMgr.setPolicy(policy, policyIdCreated, domainId, true);
        // Auditing happens after the store, so a request that fails to store leaves no audit
        // entry.
        logDetailedAuditInfo(request.getRemoteHost(), TdadPolicyController.BASE_URL,
                tdadModelPolicy, RequestMethod.POST.toString());
        response.addHeader("Location", TdadPolicyController.BASE_URL + "/" + policyIdCreated);
    }

    /**
     * Writes an audit row holding the URL and the request payload serialized to JSON. A
     * serialization failure is only logged, so the caller's request still succeeds without an
     * audit entry.
     */
    private void logDetailedAuditInfo(String remoteHost, String url, Policy<TdadConfiguration, Object> tdadModelPolicy, String httpMethod) {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append("Created/Updated TDAD policy when REST API ");
        strBuff.append(url);
        strBuff.append(" got called with payload: ");
        try {
            strBuff.append(new ObjectMapper().writeValueAsString(tdadModelPolicy));
            // Sits inside the try, so the database audit call is skipped whenever serialization
            // throws.
            policyMgr.auditLogToDatabase(remoteHost, strBuff.toString(), httpMethod);
        } catch (JsonProcessingException ex) {
            logger.error("Exception occured while writing audit entry:" + ex.getMessage());
        }
    }

    /**
     * Full replacement of an existing policy: the request body is mapped over the stored object
     * with the same full mapping used by create, so element rows are updated or added in place.
     * Returns 200 with an empty body.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.PUT)
    @ResponseBody
    @ApiOperation(value = "Modify existing policy values. A system administrator account is required for this REST API.")
    @Validated({Validators.ResourcePostGroup.class})
    public ResponseEntity<String> editPolicy(@RequestBody @Validated({Validators.ResourcePostGroup.class}) @ApiParam(required = true, value = "The Threat Defense for Active Directory policy to be modified.") Policy<TdadConfiguration, Object> tdadModelPolicy,
                                     @ApiParam(required = true, value = "The ID of the TDAD policy to edit.") @PathVariable("id") String id,
                                     HttpServletRequest request)
                                     throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException,
                                            DAOException, ConflictException, UnprocessableException, ValidationException {

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to edit policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        // A missing id yields ObjectNotFoundException built from the raw message key, not a
        // localized message.
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "TdadPolicy", domainId);
        if (foundPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }

        // The uniqueness lookup runs only when the name really changes. For example, renaming
        // "Alpha" to "alpha" skips it because equalsIgnoreCase matches, while renaming to "Beta"
        // fails if another TDAD policy already uses "Beta".
        if (!tdadModelPolicy.getName().equalsIgnoreCase(foundPolicy.getMetadataAttributes().getName())) {
            if (policyMgr.getPolicy(tdadModelPolicy.getName(), "TdadPolicy", domainId) != null) {
                logger.error("The policy name is used by other policy!");
                throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy",
                    new Object[] {tdadModelPolicy.getName()}));
            }
        }

        // The cast relies on getPolicyById having been asked for type "TdadPolicy".
        TdadPolicy policy = (TdadPolicy) foundPolicy;
        convertTdadPolicy(tdadModelPolicy, policy);
        policyMgr.setPolicy(policy, id, domainId, false);
        logDetailedAuditInfo(request.getRemoteHost(), TdadPolicyController.BASE_URL + "/" + id,
                tdadModelPolicy, RequestMethod.PUT.toString());
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Partial update: body fields that are null are left unchanged on the stored policy. It uses
     * the patch validation group instead of the post group used by create and edit.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.PATCH)
    @ResponseBody
    @ApiOperation(value = "Update policies by patch. A system administrator account is required for this REST API.")
    public ResponseEntity<String> updatePolicy(
            @RequestBody @Validated({Validators.ResourcePatchGroup.class}) @ApiParam(required = true, value = "The Threat Defense for Active Directory policy to be modified.") Policy<TdadConfiguration, Object> tdadModelPolicy,
            @ApiParam(required = true, value = "The ID of the TDAD policy to update.") @PathVariable("id") String id,
            HttpServletRequest request) throws InvalidArgumentException, AuthorizationException, DAOException, ObjectNotFoundException,
                                               ConflictException, UnprocessableException, ValidationException, RootException {
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to update policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // An empty id is rejected before any lookup, and a missing policy is reported later by
        // patchTdadPolicy.
        if (tdadModelPolicy == null) {
            throw new InvalidArgumentException("error.webservice.modelPolicyIsCorrupt");
        }

        if (StringUtils.isEmpty(id)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        TdadPolicy tdadSchemaPolicy = patchTdadPolicy(tdadModelPolicy, id,
                domainId);

        // The patched object is stored under the same id with false, as in editPolicy.
        policyMgr.setPolicy(tdadSchemaPolicy, id, domainId, false);
        logDetailedAuditInfo(request.getRemoteHost(), TdadPolicyController.BASE_URL + "/" + id, tdadModelPolicy, RequestMethod.PATCH.toString());
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Returns the stored policy converted to the API model; only an existing policy in the
     * caller's domain is returned.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Get TDAD Policy payload for specified policy id. A system administrator account is required for this REST API.")
    public Policy<TdadConfiguration, Object> getPolicy(@ApiParam(required = true, value = "The ID of the TDAD policy to get.") @PathVariable("id") String id,
                                       HttpServletRequest request) throws InvalidArgumentException, AuthorizationException,
                                       ObjectNotFoundException, ConflictException, DAOException, RootException {
        // Unlike the other endpoints, the id is checked before the admin type, so a blank id
        // yields InvalidArgumentException even for a non-admin caller.
        if (StringUtils.isEmpty(id)) {
            throw new InvalidArgumentException("error.webservice.invalidParameter");
        }

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        Policy<TdadConfiguration, Object> tdadReturnValue = null;
        // Uses the TDAD-specific lookup, while edit and delete use getPolicyById with the type
        // string.
        TopLevelObject tdadPolicy = policyMgr.getTdadPolicy(id, domainId);
        if (tdadPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        } else {
            tdadReturnValue = convertTdadPolicyToModelObject(tdadPolicy);
        }

        // The read is audited only after a successful conversion.
        policyMgr.auditLogToDatabase(request.getRemoteHost(), "Get TDAD Policy" + " - " + BASE_URL + "/"
                + id, RequestMethod.GET.toString());
        return tdadReturnValue;
    }

    /**
     * Always answers 204 when the caller is a system administrator, even if no policy has the id,
     * because the not-found case is silently skipped.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @ApiOperation(value = "Deletes an existing TDAD policy. A system administrator account is required for this REST API.")
    public void deletePolicy(@ApiParam(required = true, value = "The ID of the TDAD policy to delete.") @PathVariable("id") String id,
                             HttpServletRequest request) throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, AuthorizationException, ConflictException  {
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to delete policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "TdadPolicy",
                domainId);
        // Both deletion and its audit entry happen only for an existing policy, so deleting an
        // unknown id leaves no audit row.
        if (foundPolicy != null) {
            policyMgr.deletePolicy(id, "TdadPolicy", domainId);
            policyMgr.auditLogToDatabase(request.getRemoteHost(), "Deleted TDAD Policy" + " - " + BASE_URL + "/"
                    + id, RequestMethod.DELETE.toString());
        }
    }

    /**
     * Loads the stored policy and applies only the non-null parts of the request: enabled,
     * description, name (after a uniqueness check), the configuration's enabled flag, and sources.
     * The element list in the request is not read here, so a patch cannot change TdadData rows.
     */
    private TdadPolicy patchTdadPolicy(
            Policy<TdadConfiguration, Object> tdadModelPolicy, String id, String domainId)
            throws InvalidArgumentException, DAOException, ObjectNotFoundException,
            ConflictException, AuthorizationException, ValidationException, RootException {

        TdadPolicy tdadSchemaPolicy = policyMgr.getTdadPolicy(id, domainId);
        if (tdadSchemaPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }

        // Enabled, description and name are applied only when present.
        if (tdadModelPolicy.getEnabled() != null) {
            tdadSchemaPolicy.setOptEnable(tdadModelPolicy.getEnabled());
        }
        if (tdadModelPolicy.getDesc() != null){
            tdadSchemaPolicy.setOptDescription(tdadModelPolicy.getDesc());
        }

        // A null name keeps the stored name. A changed name must be free in the domain, and the
        // comparison ignores case as in editPolicy.
        if (tdadModelPolicy.getName() != null && !tdadModelPolicy.getName().equalsIgnoreCase(tdadSchemaPolicy.getName())) {
            if (policyMgr.getPolicy(tdadModelPolicy.getName(), "TdadPolicy", domainId) != null) {
                throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy",
                        new Object[] {tdadModelPolicy.getName()}));
            }
            tdadSchemaPolicy.setName(tdadModelPolicy.getName());
        }

        // Of the configuration, only its enabled flag is patched, and only when that flag is
        // non-null.
        TdadConfiguration tconfig = tdadModelPolicy.getConfiguration();
        if (tconfig != null) {
            if (tconfig.getEnabled() != null) {
                tdadSchemaPolicy.getOptTdadConfiguration().setOptEnable(tconfig.getEnabled());
            }
        }

        // Sources are merged, never removed; see addOrUpdateSourceInfo.
        addOrUpdateSourceInfo(tdadModelPolicy, tdadSchemaPolicy);

        return tdadSchemaPolicy;
    }

    /**
     * Copies a full request model onto a schema object, either a fresh one from createPolicy or a
     * stored one from editPolicy. Each element becomes four TdadData rows sharing its AD domain
     * UID. For example, an element with UID "d1" produces rows (d1, domain_name), (d1,
     * policy_uid), (d1, policy_version) and (d1, sid). Existing rows with the same UID and name
     * get their value overwritten instead of duplicated.
     */
    private static TdadPolicy convertTdadPolicy(
            Policy<TdadConfiguration, Object> tdadModelPolicy, TdadPolicy tdadSchemaPolicy)
            throws ValidationException, InvalidArgumentException {

        TdadConfiguration modelConfig = tdadModelPolicy.getConfiguration();
        if (modelConfig == null) {
            logger.error("Unable to get the model configuration!");
            throw new InvalidArgumentException("error.webservice.invalidParameter");
        }

        Vector<TdadElement> elements = modelConfig.getElements();
        if (elements == null) {
            logger.error("Unable to get the tdad elements!");
            throw new InvalidArgumentException("error.webservice.invalidParameter");
        }

        // A fresh TdadPolicy may have no configuration yet, so a new one is created; it is
        // attached to the policy at the end.
        com.lanretro.sepm.server.module.common.data.configobject.schema.TdadConfiguration config = tdadSchemaPolicy.getOptTdadConfiguration();
        if (config == null) {
            config = new com.lanretro.sepm.server.module.common.data.configobject.schema.TdadConfiguration();
        }
        Vector<TdadData> tdadData = config.getTdadData();
        if (tdadData == null) {
            tdadData = new Vector<TdadData>();
        }

        // An element whose UID matches one already present updates that domain's rows. If two
        // request elements share a UID, the later element's values win for rows that already
        // existed. Rows for UIDs absent from the request are kept.
        for (TdadElement element : elements) {
            String adDomainUid = element.getAdDomainUid();
            if (adDomainUid == null) {
                logger.error("Unable to get the ad domain uid value!");
                throw new InvalidArgumentException("error.webservice.invalidParameter");
            }

            // Looks up an existing row by exact UID and key name; if none is found, a new row is
            // appended through config.addTdadData.
            TdadData current = findTdadData(tdadData, adDomainUid, DOMAIN_NAME);
            if (current != null) {
                current.setValue(element.getDomainName());
            } else {
                TdadData create = new TdadData();
                create.setADDomainUid(adDomainUid);
                create.setName(DOMAIN_NAME);
                create.setValue(element.getDomainName());
                config.addTdadData(create);
            }

            current = findTdadData(tdadData, adDomainUid, POLICY_UID);
            if (current != null) {
                current.setValue(element.getPolicyUid());
            } else {
                TdadData create = new TdadData();
                create.setADDomainUid(adDomainUid);
                create.setName(POLICY_UID);
                create.setValue(element.getPolicyUid());
                config.addTdadData(create);
            }

            current = findTdadData(tdadData, adDomainUid, POLICY_VERSION);
            if (current != null) {
                current.setValue(element.getPolicyVersion());
            } else {
                TdadData create = new TdadData();
                create.setADDomainUid(adDomainUid);
                create.setName(POLICY_VERSION);
                create.setValue(element.getPolicyVersion());
                config.addTdadData(create);
            }

            current = findTdadData(tdadData, adDomainUid, SID);
            if (current != null) {
                current.setValue(element.getSid());
            } else {
                TdadData create = new TdadData();
                create.setADDomainUid(adDomainUid);
                create.setName(SID);
                create.setValue(element.getSid());
                config.addTdadData(create);
            }
        }
        // Unlike patching, these top-level fields are copied even when null, so a full edit with
        // no description clears it.
        config.setOptEnable(modelConfig.getEnabled());
        tdadSchemaPolicy.setOptTdadConfiguration(config);
        tdadSchemaPolicy.setOptEnable(tdadModelPolicy.getEnabled());
        tdadSchemaPolicy.setOptDescription(tdadModelPolicy.getDesc());
        tdadSchemaPolicy.setName(tdadModelPolicy.getName());

        // Sources are merged with any already stored, never replaced.
        addOrUpdateSourceInfo(tdadModelPolicy, tdadSchemaPolicy);

        return tdadSchemaPolicy;
    }

    /**
     * Merges request sources into the stored source list, matching on name without regard to case.
     * A match has its version, id and exclusive-edit flag overwritten where they differ; an
     * unmatched source is appended. Stored sources absent from the request stay, and a null source
     * list changes nothing.
     */
    private static void addOrUpdateSourceInfo(
            Policy<TdadConfiguration, Object> tdadModelPolicy,
            TdadPolicy tdadSchemaPolicy) {
        List<Sources> sources = tdadModelPolicy.getSources();
        Vector<SourceInfo> existingsources = tdadSchemaPolicy.getSourceInfo();
        if (sources != null) {
            boolean entryExists = false;
            for (Sources source : sources) {
                entryExists = false;
                for (SourceInfo sourceInfo : existingsources) {
                    // The match uses the stored name as receiver, so a stored entry is expected to
                    // carry a non-null name.
                    if (sourceInfo.getOptName().equalsIgnoreCase(source.getName())) {
                        entryExists = true;
                        // The stored version is a string, so the numeric request version is
                        // compared and stored as its decimal text; for example, version 3 becomes
                        // "3".
                        if (!sourceInfo.getOptVersion().equals("" + source.getVersion())) {
                            sourceInfo.setOptVersion("" + source.getVersion());
                        }
                        if (!sourceInfo.getOptId().equals(source.getId())) {
                            sourceInfo.setOptId(source.getId());
                        }
                        // This reads as (not stored flag) == request flag, which is true exactly
                        // when the two booleans differ, so the flag is written only on a change.
                        if (!sourceInfo.getOptexclusiveEdit().booleanValue() == source.isExclusiveEdit()) {
                            sourceInfo.setOptexclusiveEdit(source.isExclusiveEdit());
                        }
                        break;
                    }
                }
                // After the inner loop breaks on a match, entryExists is true; it is reset per
                // source at the top of the outer loop.
                if (!entryExists) {
                    SourceInfo serverSource = new SourceInfo();
                    serverSource.setOptId(source.getId());
                    serverSource.setOptName(source.getName());
                    serverSource.setOptVersion("" + source.getVersion());
                    serverSource.setOptexclusiveEdit(source.isExclusiveEdit());
                    tdadSchemaPolicy.addSourceInfo(serverSource);
                }
            }
        }
    }

    /**
     * Rebuilds the API model from a stored policy by grouping TdadData rows by AD domain UID into
     * one TdadElement per domain and then copying the flags, name, description, sources and
     * timestamp. For example, rows (d1, domain_name, "corp") and (d1, sid, "S-1") become one
     * element with UID d1, domain name "corp" and sid "S-1".
     */
    private static Policy<TdadConfiguration, Object> convertTdadPolicyToModelObject(
            TopLevelObject tlo) throws InvalidArgumentException {

        TdadPolicy tdadSchemaPolicy = (TdadPolicy) tlo;
        Policy<TdadConfiguration, Object> policyModel = new Policy<>();

        TdadConfiguration configuration = new TdadConfiguration();

        com.lanretro.sepm.server.module.common.data.configobject.schema.TdadConfiguration schemaConfig = tdadSchemaPolicy.getOptTdadConfiguration();
        // Keyed by AD domain UID. A HashMap does not keep insertion order, so the returned
        // elements need not follow the stored row order.
        HashMap<String, TdadElement> elementMap = new HashMap<>();
        Vector<TdadData> tdadData = schemaConfig.getTdadData();
        // Rows without a UID are skipped. A UID with only unnamed rows still yields an element
        // holding just its UID, because the element is created before the name check.
        for (TdadData data : tdadData) {
            String domain = data.getADDomainUid();
            if (domain == null) {
                continue;
            }
            if (!elementMap.containsKey(domain)) {
                elementMap.put(domain, new TdadElement());
                elementMap.get(domain).setAdDomainUid(domain);
            }
            String name = data.getName();
            if (name == null) {
                continue;
            }
            switch (name) {
                case DOMAIN_NAME:
                    elementMap.get(domain).setDomainName(data.getValue());
                    break;
                case SID:
                    elementMap.get(domain).setSid(data.getValue());
                    break;
                case POLICY_UID:
                    elementMap.get(domain).setPolicyUid(data.getValue());
                    break;
                case POLICY_VERSION:
                    elementMap.get(domain).setPolicyVersion(data.getValue());
                    break;
                // Unknown row names are logged and ignored, not rejected, so extra keys in stored
                // data do not break reads.
                default:
                    logger.warn("Unknown TdadData name: " + name);
            }
        }

        Vector<TdadElement> elements = new Vector<>();

        //convert the hashmap to Vector
        for (TdadElement value : elementMap.values() ) {
            elements.add(value);
        }

        // Falls back to the schema default when no explicit flag is set; the policy-level flag
        // below uses the same fallback.
        configuration.setEnabled(tdadSchemaPolicy.getOptTdadConfiguration().getOptEnable() == null ? tdadSchemaPolicy.getOptTdadConfiguration().getDefEnable() : tdadSchemaPolicy.getOptTdadConfiguration().getOptEnable());
        configuration.setElements(elements);

        policyModel.setConfiguration(configuration);
        policyModel.setEnabled(tdadSchemaPolicy.getOptEnable() == null ? tdadSchemaPolicy.getDefEnable() : tdadSchemaPolicy.getOptEnable());
        policyModel.setDesc(tdadSchemaPolicy.getOptDescription());
        policyModel.setName(tdadSchemaPolicy.getName());

        // When no sources are stored, the model's sources are left unset instead of set to an
        // empty list.
        Vector<SourceInfo> sources = tdadSchemaPolicy.getSourceInfo();
        if ( sources.size() > 0) {
            ArrayList<Sources> modelSources = new ArrayList<Sources>();
            for (SourceInfo source : sources) {
                Sources modelSource = new Sources();
                modelSource.setId(source.getOptId());
                modelSource.setName(source.getOptName());
                if (source.getOptVersion() != null) {
                    // The version was stored as decimal text by addOrUpdateSourceInfo;
                    // Integer.parseInt throws NumberFormatException on any non-numeric string.
                    modelSource.setVersion(Integer.parseInt(source.getOptVersion()));
                }
                if (source.getOptexclusiveEdit() != null) {
                    modelSource.setExclusiveEdit(source.getOptexclusiveEdit());
                }
                modelSources.add(modelSource);
            }
            policyModel.setSources(modelSources);
        }

        // The stored metadata timestamp becomes the model's last-modified time when metadata is
        // present.
        MetadataAttributes metadataAttributes = tdadSchemaPolicy.getMetadataAttributes();
        if (metadataAttributes != null) {
            policyModel.setLastModifiedTime(metadataAttributes.getTimestamp());
        }

        return policyModel;
    }

    /**
     * Returns the first row whose UID and name both match exactly (case-sensitive), or null if
     * none does. A null list is treated as invalid input and throws InvalidArgumentException.
     */
    private static TdadData findTdadData(Vector<TdadData> tdadList, String adDomain,
                                         String name) throws InvalidArgumentException {
        if (tdadList == null) {
            logger.error("No data to query!");
            throw new InvalidArgumentException("error.webservice.invalidParameter");
        }

        TdadData tdadElement = null;
        for (TdadData data : tdadList) {
            String domain = data.getADDomainUid();
            // Rows with a null UID or name never match, so they are never updated by
            // convertTdadPolicy.
            if (domain == null || !domain.equals(adDomain)) {
                continue;
            }
            String dataName = data.getName();
            if (dataName == null || !dataName.equals(name)) {
                continue;
            }
            tdadElement = data;
            break;
        }
        return tdadElement;
    }
}
