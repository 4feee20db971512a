/*
 * Serves a read-only REST endpoint that returns one intrusion prevention policy as an API model. A
 * GET request first checks that the id is non-empty, then that the caller is a system
 * administrator. It then loads the backend IdsPolicy through PolicyManager with the caller's
 * domain id and hands the result to the static converter. The converter copies the enabled flag,
 * description, name, source entries and last-modified timestamp onto a new Policy. It also
 * attaches an IPSConfiguration that it creates but does not populate. Each failed check ends the
 * request with its own exception.
 */
package com.lanretro.sepm.server.api.policies.ips;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.ips.model.IPSConfiguration;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.api.policies.model.Sources;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExceptionEvent;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IdsPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacExceptionList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTemplateManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = IPSPolicyController.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related Exceptions policy operations.",
        tags = "production")
public class IPSPolicyController {
    /**
     * Also feeds the class-level RequestMapping, so changing it moves every route in this
     * controller.
     */
    public static final String BASE_URL = "/api/v1/policies/ips";
    private static Logger logger = LoggerFactory.getLogger(IPSPolicyController.class
            .getName());

    /**
     * Loaded once for the class; here it only turns the insufficient-access key into a message.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();


    @Autowired
    private PolicyManager policyMgr;

    @Autowired
    private PolicyTemplateManager policyTemplateMgr;

    /**
     * Handles GET on the base URL plus an id; the id is opaque here and is only checked for being
     * non-empty before the lookup.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    public @ResponseBody
    @ApiOperation(value = "Get Ips Policy payload for specified policy id. A system administrator account is required for this REST API.")
    @Auditable
    Policy<IPSConfiguration, Object> getPolicy(@ApiParam(required = true, value = "The ID of the Ips policy to get.")
                                         @PathVariable("id") String id)
            throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException,
            ConflictException, DAOException, RootException {

        // validate Id
        if (StringUtils.isEmpty(id)) {
            // StringUtils.isEmpty treats both null and the empty string as empty; the exception
            // carries the message key as given.
            throw new InvalidArgumentException("error.webservice.invalidParameter");
        }

        //Check access. System admin (admin type 1) can access
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // The domain comes from the signed-in admin, not from the request, and is passed with the
        // id to the lookup below.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        Policy<IPSConfiguration, Object> policy = null;

        IdsPolicy ipsPolicy = policyMgr.getIpsPolicy(id, domainId);

        // A missing policy is reported as not-found rather than returned as an empty body.
        if (ipsPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        policy = convertIPSPolicyToModelObject(ipsPolicy);
        return policy;
    }

    /**
     * Converts a sepm backend object IPSPolicy into api model rest object.
     *
     * @param tlo Object to be converted.
     * @return Converted rest model object.
     * @throws InvalidArgumentException
     */
    @SuppressWarnings("unchecked")
    static Policy<IPSConfiguration, Object> convertIPSPolicyToModelObject(TopLevelObject tlo)
            throws InvalidArgumentException {
        // The cast requires tlo to be an IdsPolicy; any other TopLevelObject raises
        // ClassCastException here.
        IdsPolicy idsSchemaPolicy = (IdsPolicy) tlo;
        Policy<IPSConfiguration, Object> policyModel = new Policy<>();
        // The optional flag wins when set, and only a null optional flag falls back to the
        // default; e.g. optEnable null and defEnable true gives enabled true.
        policyModel.setEnabled(idsSchemaPolicy.getOptEnable() == null ? idsSchemaPolicy.getDefEnable() : idsSchemaPolicy.getOptEnable());
        policyModel.setDesc(idsSchemaPolicy.getOptDescription());
        policyModel.setName(idsSchemaPolicy.getName());

        // Nothing below sets a field on this object, so every property stays null, and with
        // NON_NULL on each it serializes as an empty JSON object.
        IPSConfiguration ipsConfiguration = new IPSConfiguration();

        idsSchemaPolicy.getOptExceptionList();

        MacExceptionList macExceptions = idsSchemaPolicy.getOptMacExceptionList();
        if (macExceptions != null) {
            Vector<ExceptionEvent> macExceptionEvent = macExceptions.getExceptionEvent();
            if (macExceptionEvent != null && macExceptionEvent.size() > 0) {
            }
        }

        idsSchemaPolicy.getOptBrowserProtection();

        logger.info("IPSPolicyController->convertIpsPolicyToModelObject: trying to convert a sepm policy to a rest policy, audit mode is true");

        policyModel.setConfiguration(ipsConfiguration);

        // Sources
        Vector<SourceInfo> sources = idsSchemaPolicy.getSourceInfo();
        // With no source entries, setSources is never called and the model keeps its own default.
        if (sources.size() > 0) {
            ArrayList<Sources> modelSources = new ArrayList<>();
            // Each SourceInfo becomes one Sources entry, in the vector's order.
            for (SourceInfo source : sources) {
                Sources modelSource = new Sources();
                modelSource.setId(source.getOptId());
                modelSource.setName(source.getOptName());

                if (source.getOptVersion() != null) {
                    // Version is stored as text and parsed, e.g. "3" becomes 3; non-numeric text
                    // throws NumberFormatException, which is not caught here.
                    modelSource.setVersion(Integer.parseInt(source.getOptVersion()));
                }

                // A null flag is skipped, leaving the model's default in place.
                if (source.getOptexclusiveEdit() != null) {
                    modelSource.setExclusiveEdit(source.getOptexclusiveEdit());
                }

                modelSources.add(modelSource);
            }

            policyModel.setSources(modelSources);
        }

        MetadataAttributes metadataAttributes = idsSchemaPolicy.getMetadataAttributes();
        // The timestamp is copied only when metadata exists; otherwise lastModifiedTime keeps the
        // model's default.
        if (metadataAttributes != null)
            policyModel.setLastModifiedTime(metadataAttributes.getTimestamp());

        return policyModel;
    }

}
