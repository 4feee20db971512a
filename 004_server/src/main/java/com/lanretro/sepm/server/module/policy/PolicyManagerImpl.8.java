package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.SchemaContainer;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdditionalAllowedFile;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdditionalAllowedFileArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImageArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerLockdownProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiHostIntegrityPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IDS;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LockdownSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.OpFileNameMatchEntity;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@Service
public class PolicyManagerImpl implements PolicyManager {

    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    @Autowired
    private DatabaseConfigManager dbConfigManager;

    @Autowired
    private LicenseManager licenseManager;

    @Autowired
    private PermissionManager permissionManager;

    @Autowired
    private ResourceBundleService rb;

    /**
     * assign a policy, to a group location.
     *
     * @param policy
     *            the policy to be assigned
     * @param group
     *            the group to assign
     * @param policyType
     *            the {@link PolicyTypeEnum}
     * @param semAgentPolicy
     *            the {@link SemAgentPolicy}
     * @param locationName
     *            the location name
     * @param domainGuid
     *            the domain id
     * @param quarantined
     *            flag to indicate whether use quarantined location or not
     * @param overwritePolicy
     *            <code>true</code> if the location already has applied policy, then over write it;
     *            <code>false</code> then do not over write it
     * @param defaultHipolicy
     *            if the selected HI policy is null, then this policy will be assigned.
     *
     * @throws DAOException
     *             in case of any error occurred in DB operation.
     * @throws InvalidArgumentException
     *             in case the specified location was not found or the policy is invalid for it.
     */
    private void assignPolicyToLocation(TopLevelObject policy, PolicyTypeEnum policyType,
            SemClientGroup group, SemAgentPolicy semAgentPolicy, String locationName,
            GUID domainGuid, boolean overwritePolicy, boolean quarantined,
            TopLevelObject defaultHipolicy) throws DAOException, InvalidArgumentException {
        // Only the last processed location decides this flag: it is reset for each location and
        // set only after that location's config is saved. It stays false when no location name
        // matches or the location array is empty.
        boolean locationFound = false;
        AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
        LocationArray locationArray = autoLocation.getLocationArray();
        // A blank location name means every location of the group is updated. A non-blank name
        // selects only the first location whose name matches, ignoring case.
        boolean isLocationSpecified = !StringUtils.isBlank(locationName);
        boolean replacePolicy = false;

        for (Transportable item : locationArray.getLocation()) {
            locationFound = false;
            Location currentLocation = (Location) item;
            String currentLocationName = currentLocation.getName();

            if (isLocationSpecified && !currentLocationName.equalsIgnoreCase(locationName)) {
                continue;
            }

            // Each location keeps its applied policies in its own SemLocationConfig, read from and
            // written back to the database for that location only.
            SemLocationConfig semLocationConfig = dbConfigManager.getSemLocationConfigObject(
                    new GUID(currentLocation.getObjReference().getTargetId()), domainGuid);
            AppliedPolicyArray appliedPolicy = semLocationConfig.getOptAppliedPolicyArray();

            try {
                ObjReference objrefHi = PolicyTypeEnum.HI.getNewObjReference();

                // A quarantined location needs an HI reference. If it has none, the default HI
                // policy is added before the requested policy. Nothing is written to the database
                // until updateSemLocationConfigObject below, so a later exception leaves the
                // stored config unchanged.
                if (quarantined
                        && appliedPolicy.getObjReferenceByTypeAndName(objrefHi.getTargetType(),
                                objrefHi.getName()) == null) {
                    if (defaultHipolicy == null) {
                        throw new InvalidArgumentException(
                                rb.getMessage("Default HI policy cannot be null!"));
                    }
                    logger.warn("Assign the default HI policy to the location " + currentLocationName);
                    objrefHi.setTargetId(defaultHipolicy.getId());
                    appliedPolicy.addObjReference(objrefHi);
                }

                // This throws UnsupportedOperationException for policy types that have no
                // quarantined reference. The catch below reports that as a policy that is invalid
                // for a quarantined location.
                ObjReference objRef = policyType.getNewObjReference(quarantined);
                objRef.setTargetId(policy.getId());

                // An existing reference is matched by target type and reference name, not by
                // target id. A location therefore holds at most one reference of each kind, and
                // overwriting only retargets that reference.
                ObjReference oldRef = appliedPolicy.getObjReferenceByTypeAndName(
                        objRef.getTargetType(), objRef.getName());
                if (oldRef != null) {
                    if (overwritePolicy) {
                        logger.warn("Overite the assigned policy with  policy ID: "
                                + objRef.getTargetId());
                        oldRef.setTargetId(objRef.getTargetId());
                        replacePolicy = true;
                    } else {
                        logger.warn("There is already an assigned policy, skip it!");
                    }
                } else {
                    appliedPolicy.addObjReference(objRef);
                    replacePolicy = true;
                }
            } catch (UnsupportedOperationException ex) {
                logger.error("Error to get ObjReference", ex);
                throw new InvalidArgumentException(
                        rb.getMessage("error.policy.invalidForQuarantinedLocation"));
            }

            // The config is saved even when an existing assignment was kept, because the default
            // HI reference may have been added above.
            semLocationConfig.setOptAppliedPolicyArray(appliedPolicy);
            dbConfigManager.updateSemLocationConfigObject(semLocationConfig, domainGuid);
            locationFound = true;

            String msg = null;
            if (replacePolicy) {
                msg = "The " + policyType.getEnglishDisplayName() + " was updated in"
                        + " the group/location: " + group.getName() + "/" + currentLocationName;

            } else {
                msg = "The " + policyType.getEnglishDisplayName() + " was added to"
                        + " the group/location: " + group.getName() + "/" + currentLocationName;

            }
            logger.info(msg);
            if (isLocationSpecified) {
                break;
            }
        }
        // The group name and the requested location name are the message arguments. With a blank
        // location name this only fires when the group has no locations.
        if (!locationFound) {
            throw new InvalidArgumentException("error.policy.invalidArgument.locationNotFound",
                    new Object[] { group.getName(), locationName });
        }
    }

    private ObjReference createObjRefForCustomServerList(SemServerList list) {
        ObjReference objRef = new ObjReference();

        objRef.setTargetId(list.getId());
        objRef.setTargetType(list.getObjectTypeName());
        // Every custom server list link uses this fixed reference name. Only the target id and
        // type change between lists.
        objRef.setName("SemServerListLink");

        return objRef;
    }

    /**
     * Only LuContentPolicy and FwIdsLibrary are treated as group-wide. Every other non-blank type
     * counts as location-specific. A blank type is rejected rather than given a default.
     */
    private boolean isLocationSpecificPolicy(PolicyTO policy) throws InvalidArgumentException {
        String policyType = policy.getType();
        if (StringUtils.isBlank(policyType)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }
        return !"LuContentPolicy".equals(policyType)
                && !"FwIdsLibrary".equals(policyType);
    }

    private SemAgentPolicy getAgentPolicy(String groupPolicyId, String domainId)
            throws DAOException {
        SemAgentPolicy semAgentPolicy = null;
        GUID domainGuid = new GUID(domainId);
        GUID grouppolicyGuid = new GUID(groupPolicyId);

        SemGroupPolicy groupPolicy = dbConfigManager.getSemGroupPolicyObject(grouppolicyGuid,
                domainGuid, true);

        if (groupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }

        Inheritance inherit = groupPolicy.getInheritance();
        // A group policy that uses its parent's settings is not searched. The agent policy stays
        // null and the DAOException below is thrown.
        boolean isInherit = inherit.getMode().equals(Inheritance.USE_PARENT);

        if (!isInherit) {
            // Find the agent policy referenced by the group policy
            Vector<ObjReference> objRefers = groupPolicy.getObjReference();
            int size = objRefers.size();

            // The first reference of type SemAgentPolicy wins. Any later ones are ignored.
            for (int i = 0; i < size; i++) {
                ObjReference objRef = objRefers.get(i);
                if (objRef.getTargetType().equals("SemAgentPolicy")) {
                    semAgentPolicy = dbConfigManager.getSemAgentPolicyObject(
                            new GUID(objRef.getTargetId()), domainGuid);
                    break;
                }
            }
        }

        // The same error is reported for a missing group policy, an inheriting group policy and a
        // group policy with no agent policy reference.
        if (semAgentPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }

        return semAgentPolicy;
    }

    private SemAgentPolicy getAgentPolicy(SemClientGroup group, String domainId)
            throws DAOException {
        return getAgentPolicy(group.getObjReference().getTargetId(), domainId);
    }

    private void validateCloudAssignPolicyRequest(String policyGuid, SemClientGroup group,
            PolicyTypeEnum policyType) throws InvalidArgumentException, DAOException,
            PolicyLockedException {
        if (policyType == null || group == null || StringUtils.isBlank(policyGuid)) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }

        // Cloud groups accept only these five policy types. Every other type is rejected, even
        // when the other arguments are valid.
        if (policyType != PolicyTypeEnum.CE && policyType != PolicyTypeEnum.HID
                && policyType != PolicyTypeEnum.MEM && policyType != PolicyTypeEnum.LICENSING
                && policyType != PolicyTypeEnum.TDAD) {
            throw new InvalidArgumentException(
                    "error.policy.invalidArgument.cloudGroupPolicyTypeNotSupported");
        }
    }

    /**
     * Validate assign policy request to ensure request is valid
     *
     * @param policyGuid
     *            the policy GUID
     * @param group
     *            the group
     * @param locationName
     *            the location Name
     * @param policyType
     *            the PolicyType {@link PolicyTypeEnum}
     * @param domainId
     *            the domain GUID
     * @param withdraw
     *            boolean indicate whether validation for withdraw policy
     * @throws InvalidArgumentException
     *             in case validation failed
     * @throws DAOException
     *             in case any error occurred during DB operation
     * @throws PolicyLockedException
     *             in case if the policy inheritance flag id set to true for the group
     */
    private void validateAssignPolicyRequest(String policyGuid, SemClientGroup group,
            String locationName, PolicyTypeEnum policyType, String domainId, boolean withdraw)
            throws InvalidArgumentException, DAOException, PolicyLockedException {
        // The checks run in this order, so a missing argument is reported before the inheritance
        // lock, the location rules and the license rule.
        if (policyType == null || group == null || StringUtils.isBlank(policyGuid)) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }
        if (isPolicyInheritanceEnabledForGroup(group, domainId)) {
            throw new PolicyLockedException("error.policy.invalidArgument.policyInheritance");
        }
        if ((policyType == PolicyTypeEnum.LU_CONTENT || policyType == PolicyTypeEnum.CUSTOMIPS)
                && !StringUtils.isBlank(locationName)) {
            // Content and custom IPS policies can be applied only at group level
            throw new InvalidArgumentException("error.policy.invalidArgument.locationUnexpected");
        }
        // If it is to do withdraw, should check the policy type
        if (withdraw) {
            // AV, LU and LU content policies cannot be withdrawn. Only assignment is allowed for
            // them.
            if (policyType == PolicyTypeEnum.AV || policyType == PolicyTypeEnum.LU
                    || policyType == PolicyTypeEnum.LU_CONTENT) {
                throw new InvalidArgumentException("error.policy.invalidArgument.noWithdraw");
            }
        }

        // A SNAC-only license allows only HI, LU and MSL policies. This check comes last, so it
        // applies to both assign and withdraw requests.
        if (policyType != PolicyTypeEnum.HI && policyType != PolicyTypeEnum.LU
                && policyType != PolicyTypeEnum.MSL && licenseManager.isSNACOnlyProductLicense()) {
            throw new InvalidArgumentException(
                    "error.policy.invalidArgument.policyTypeNotSupportedForSnacOnly");
        }
    }

    /**
     * Parse the policy data and make sure it has the proper format
     *
     * @param policyData
     *            the data in stream
     * @return the <code>SchemaContainer</code> instance from the stream data,
     * @throws InvalidArgumentException
     *             in case the parsing failed
     */
    private AbstractSchema parsePolicyData(InputStream policyData)
            throws InvalidArgumentException {

        AbstractSchema schema = null;
        Document doc;
        boolean found = false;

        // parse the file
        try {
            // The stream is read twice: once here to inspect the root element, and again after
            // reset() for a bare SchemaContainer. The caller must pass a stream whose reset()
            // returns to the first byte. Otherwise the IOException becomes an invalid-policy-file
            // error.
            doc = XMLHelper.parse(policyData);
        } catch (Exception ex) {
            // Every parse failure is reported as the same invalid-file error, and the cause is not
            // kept.
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        }

        try {
            Element startElement = doc.getDocumentElement();
            found = "SchemaContainer".equals(startElement.getTagName());

            // A bare SchemaContainer is rebuilt from the raw bytes through readXML. A container
            // inside a package is imported from its DOM element instead.
            if (found) {
                // this is a container
                byte[] data = new byte[2048];
                int count = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Without rewinding, the parse above would already have used up the stream and
                // readXML would get no bytes.
                policyData.reset();
                while ((count = policyData.read(data, 0, 2048)) != -1) {
                    baos.write(data, 0, count);
                }
                schema = SchemaContainer.readXML(baos.toByteArray());
                baos.close();

            } else {

                // is this a package?
                if ("ExportedPackage".equals(startElement.getTagName())) {
                    String type = startElement.getAttribute("Type");
                    // A package is accepted only when both the Type and FormatVersion attributes
                    // match exactly. Any other value, or a missing attribute (an empty string), is
                    // rejected with its own message.
                    if (!"sygate.spm.osp.policy".equals(type)) {
                        throw new InvalidArgumentException("error.policy.exportedPackageType");
                    }

                    String format = startElement.getAttribute("FormatVersion");
                    if (!"1.0".equals(format)) {
                        throw new InvalidArgumentException("error.policy.exportedPackageVersion");
                    }

                    // get the container
                    NodeList nl = startElement.getChildNodes();
                    // Only the first SchemaContainer element directly under the package root is
                    // used. Text nodes, nested elements and any later containers are skipped.
                    for (int i = 0; i < nl.getLength(); i++) {
                        Node node = nl.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE
                                && "SchemaContainer".equals(node.getNodeName())) {
                            startElement = (Element) node;
                            found = true;
                            break;
                        }
                    }
                }

                // this container is not a valid *Spm extension (including package)
                if (!found) {
                    throw new InvalidArgumentException("error.policy.invalidPolicyFile");
                }

                // now actuall parse the element
                schema = new SchemaContainer();
                schema.importFromElement(startElement);

            }
        } catch (ValidationException ex1) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        } catch (IOException ex2) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        } catch (SAXException ex3) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        }

        return schema;
    }

    private void checkGroupPermission(String groupId) throws AuthorizationException {
        AdministratorTO adminTo = PermissionCheckHelper.getAdministratorTO();

        // The administrator needs both the manage-groups right and full access to this particular
        // group. Failing either check denies the request.
        if (!permissionManager.isManageGroupsAllowed(adminTo)
                || !permissionManager.isGroupFullAccess(adminTo, groupId)) {
            logger.warn("The policy request by administrator '" + adminTo.getFullName()
                    + "' was denied due to insufficient group permissions.");

            throw new AuthorizationException("error.policy.groupPermission",
                    new Object[] { Integer.valueOf(5) });
        }
    }

    private void checkManagePolicyTypeAllowed(AdministratorTO admin, PolicyTypeEnum policyType)
            throws AuthorizationException {
        // Both the general manage-policies right and the right for this policy type's permission
        // category are required.
        if (!permissionManager.isManagePoliciesAllowed(admin)
                || !permissionManager.isManagePolicyTypeAllowed(admin,
                        policyType.getPermissionPolicyType())) {
            logger.warn("The policy request by administrator '" + admin.getFullName()
                    + "' was denied due to insufficient policy permissions.");

            throw new AuthorizationException("error.policy.policyTypePermission");
        }
    }

    private void checkEditSharedPoliciesAllowed(AdministratorTO admin, PolicyTypeEnum policyType)
            throws AuthorizationException {
        if (!permissionManager.isPolicyEditingAllowed(admin)) {
            logger.warn("The policy request by administrator '" + admin.getFullName()
                    + "' was denied due to no shared policy editing permission.");

            throw new AuthorizationException("error.policy.policyEditPermission");
        }
    }

    /**
     * References are compared by target id only. Type and name are ignored, and entries that are
     * not ObjReference are skipped. An empty IDS always yields true.
     */
    private boolean isNewReference(IDS ids, ObjReference objRef) {
        for (Transportable t : ids.getObjReference()) {
            if (t instanceof ObjReference) {
                ObjReference ref = (ObjReference) t;

                if (objRef.getTargetId().equals(ref.getTargetId())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Validate policy to ensure it contains valid data
     *
     * @param policy
     *            the policy
     * @throws InvalidArgumentException
     *             in case any validation failed
     */
    private void validatePolicy(PolicyTO policy) throws InvalidArgumentException {
        if (policy == null) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        // All bean validation messages are collected into one string. Any non-empty result becomes
        // the message of the thrown exception.
        StringBuilder errorMessages = ValidationUtil.getErrorMessagesStr(policy);
        if (errorMessages.length() != 0) {
            throw new InvalidArgumentException(errorMessages.toString());
        }
    }

    /**
     * Validate location name will not exceed the max size (256)
     *
     * @param locationName
     *            the location name to be validated
     * @throws InvalidArgumentException
     *             in case the location name exceeds the maximum size
     */
    private void validateLocationNameLength(String locationName) throws InvalidArgumentException {
        // Null is allowed here. The limit applies to the trimmed name, so 256 characters pass and
        // 257 fail, and surrounding spaces do not count.
        if (locationName != null && locationName.trim().length() > 256) {
            throw new InvalidArgumentException("error.policy.invalidArgument.locationNameLength",
                    new Object[] { Integer.valueOf(256) });
        }
    }

    /**
     * Validate policy name
     *
     * @param policyName
     *            the policy name
     * @throws InvalidArgumentException
     *             in case any validation failed
     */
    private void validatePolicyName(String policyName) throws InvalidArgumentException {
        // Null, empty and whitespace-only names are rejected before the length check, so trim()
        // below never sees null.
        if (StringUtils.isBlank(policyName)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        // The length is measured after trimming. For example, "  abc  " counts as 3 characters.
        if (policyName.trim().length() > 256) {
            throw new InvalidArgumentException("error.policy.invalidArgument.nameLength",
                    new Object[] { Integer.valueOf(256) });
        }

    }

    /**
     * Validate policy type
     *
     * @param policyType
     *            the policy type
     * @throws InvalidArgumentException
     *             in case any validation failed
     */
    private void validatePolicyType(String policyType) throws InvalidArgumentException {
        if (StringUtils.isBlank(policyType)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        if (policyType.trim().length() > 256) {
            throw new InvalidArgumentException("error.policy.invalidArgument.typeLength",
                    new Object[] { Integer.valueOf(256) });
        }
    }

    /**
     * check whether the policy is applied for the specified location.
     *
     * @param appliedPolicies
     *            the assigned policies for the location
     * @param policyType
     *            the policy type of target policy
     * @param policyName
     *            the policy name
     * @return {@code true} if a policy with the specified type and name is found
     */
    private boolean hasPolicy(AppliedPolicyArray appliedPolicies, String policyType,
            String policyName) {

        boolean hasPolicy = false;

        // A location without an applied policy array counts as having no policy, so no null check
        // is needed by callers.
        if (appliedPolicies != null) {
            if (appliedPolicies.getObjReferenceByTypeAndName(policyType, policyName) != null) {
                hasPolicy = true;
            }
        }

        return hasPolicy;
    }

    /**
     * check if HI policy is enabled
     *
     * @param hiPolicy
     *            the policy instance
     * @return true if enabled
     */
    private boolean isHiEnabled(HiHostIntegrityPolicy hiPolicy) {
        boolean isHiEnabled = false;

        // An explicit optional value takes precedence over the default. When both are null, HI is
        // treated as disabled.
        if (hiPolicy.getOptEnable() != null) {
            isHiEnabled = hiPolicy.getOptEnable();
        } else if (hiPolicy.getDefEnable() != null) {
            isHiEnabled = hiPolicy.getDefEnable();
        }

        return isHiEnabled;
    }

    /**
     * get the parent client group whose policy inheritance flag is false
     *
     * @param clientGroup
     *            the client group whose policy inheritance flag is true
     * @param domainId
     *            the domain id to which the client group belongs
     * @return the parent client group whose policy inheritance flag is false
     * @throws DAOException
     *             in case of any error occurred during db operation
     */
    private SemClientGroup getParentPolicyClientGroup(SemClientGroup clientGroup, String domainId)
            throws DAOException {
        // This walks up the parents recursively until it reaches a group whose inheritance check
        // is false. The depth of the recursion equals the number of inheriting ancestors.
        if (isPolicyInheritanceEnabledForGroup(clientGroup, domainId)) {
            clientGroup = (SemClientGroup) clientGroup.getParent();
            return getParentPolicyClientGroup(clientGroup, domainId);
        } else {
            return clientGroup;
        }
    }

    /**
     * This method checks whether file fingerprint list or name list is assigned to Computer lockdown policy.
     *
     * @param computerLockdownProtection
     *            Client policy from admin
     * @param domainGuid
     *            domain id to which the client policy belongs
     * @param listFileNames
     *            StringBuilder holding file fingerprint and name in String format
     * @param listCompImageNames
     *            StringBuilder holding computer fingerprint list and name in string format
     * @return <code>true</code> if an applied image or AdditionalAllowedFile is assigned else false
     */
    private boolean hasAnyFingerprintListOrNameListAssigned(
            ComputerLockdownProtection computerLockdownProtection, GUID domainGuid,
            StringBuilder listFileNames, StringBuilder listCompImageNames) {
        // The result is true as soon as either list is non-empty. This holds even when image names
        // cannot be loaded, or when more entries exist than are listed.
        boolean result = false;
        LockdownSet lockDownSet = computerLockdownProtection.getOptLockdownSet();
        AdditionalAllowedFileArray additionalAllowedFileArray = null;
        ArrayList<String> disabledFileList = new ArrayList<String>();
        ArrayList<String> disabledImageList = new ArrayList<String>();
        if (lockDownSet != null) {
            AppliedImageArray appliedImageArray = lockDownSet.getOptAppliedImageArray();
            additionalAllowedFileArray = lockDownSet.getOptAdditionalAllowedFileArray();

            if (additionalAllowedFileArray != null
                    && additionalAllowedFileArray.getAdditionalAllowedFileCount() > 0) {
                result = true;

                int fileCount = additionalAllowedFileArray.getAdditionalAllowedFileCount();

                // At most 50 names are listed from each list. For example, 120 allowed files give
                // true but only the first 50 names.
                if (fileCount > 50) {
                    fileCount = 50;
                }

                for (int i = 0; i < fileCount; i++) {

                    AdditionalAllowedFile file = additionalAllowedFileArray
                            .getAdditionalAllowedFile(i);
                    OpFileNameMatchEntity ofnme = file.getOpFileNameMatchEntity();
                    disabledFileList.add(ofnme.getKeyString());
                }
            }

            if (appliedImageArray != null && appliedImageArray.getAppliedImageCount() > 0) {
                result = true;
                int imageCount = appliedImageArray.getAppliedImageCount();
                
                if (imageCount > 50) {
                    imageCount = 50;
                }

                for (int i = 0; i < imageCount; i++) {
                    AppliedImage image = appliedImageArray.getAppliedImage(i);
                    if (image.getObjReference() != null) {
                        try {
                            ComputerImage compImg = (ComputerImage) dbConfigManager
                                    .getTopLevelObject(new GUID(image.getObjReference().getTargetId()),
                                            "ComputerImage", domainGuid);
                            disabledImageList.add(compImg.getName());
                        } catch (Exception ex1) {
                            logger.error("Error getting ComputerImage object from db for id: " + image
                                    .getObjReference().getTargetId());
                        }
                    }
                }
            }

            // The names are appended to whatever the caller's builders already hold. Nothing is
            // appended when the lockdown set is null.
            listFileNames.append(StringUtils.join(disabledFileList, ", "));
            listCompImageNames.append(StringUtils.join(disabledImageList, ", "));
        }
        return result;
    }

    private static boolean isQuarantinedLocationAllowed(final String policyType) {
        boolean result = false;

        // Only these six policy types may be assigned to a quarantined location. Any other type,
        // including null, gives false.
        if ("AvPolicy".equals(policyType) || "FwFirewallPolicy".equals(policyType)
                || "LuPolicy".equals(policyType)
                || "PolicyOverride".equals(policyType)
                || "IdsPolicy".equals(policyType)
                || "OpAppProtectionPolicy".equals(policyType)) {
            result = true;
        }

        return result;
    }

}
