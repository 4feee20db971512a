/*
 * Declares the policy operations offered to the rest of the server. These cover importing,
 * reading, assigning, withdrawing and deleting policies; reading and updating per-group and
 * per-location communication and bandwidth settings; and writing server policy log entries. Most
 * methods name their target by string ids for domain, group, location, policy and admin, and
 * return configuration schema objects such as SemGroupPolicy, SemAgentPolicy or TopLevelObject.
 * Failures surface as checked exceptions, some narrow and some the broad RootException, so callers
 * must handle each signature's own list. The order of the id strings differs between methods, and
 * since all are String, the compiler will not catch a swap.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.SchemaContainer;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IdsPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.io.IOException;
import java.util.List;

public interface PolicyManager {

    /**
     * Returns nothing, so the caller learns of failure only through a thrown RootException.
     */
    void importPolicy(PolicyTO policy, String domainId, String adminId) throws RootException;

    /**
     * The order here is domainId, adminId, then policyId, whereas getSummaryForAllPolicies stops
     * after adminId.
     */
    PolicyTO getPolicy(String domainId, String adminId, String policyId) throws InvalidArgumentException, AuthorizationException, DAOException;

    List<TopLevelObject> getSummaryForAllPolicies(String domainId, String adminId) throws AuthorizationException, InvalidArgumentServiceException, InvalidArgumentException, DAOException;

    /**
     * Unlike its neighbours it takes no domain id, only the two type strings, and returns matching
     * policy ids as strings.
     */
    List<String> getPolicyIdsForType(String policyType, String typeName) throws AuthorizationException, InvalidArgumentServiceException, InvalidArgumentException, DAOException;

    /**
     * Assigns by group name, while assignQuarantinePolicy and the group-specific methods take a
     * group id.
     */
    void assignPolicy(PolicyTO policy, String groupName, String domainId) throws RootException;

    /**
     * Takes two PolicyTO values, the quarantine one first, with the enforceQuarantine flag as the
     * last argument.
     */
    void assignQuarantinePolicy(PolicyTO quarantinePolicy, PolicyTO policy, String groupId, String domainId, boolean enforceQuarantine) throws RootException;

    boolean isPolicyInheritanceEnabled(String policyId, String domainId) throws InvalidArgumentException,
            DAOException;

    boolean hasQuarantinePolicy(String groupId, String policyId) throws InvalidArgumentException, DAOException;

    /**
     * Besides the six declared checked exceptions, the boolean result is the only outcome the
     * caller gets back.
     */
    boolean assignFingerPrintListToGroup(String groupId, String fingerPrintFile) throws ObjectNotFoundException,
            ForbiddenException, PolicyLockedException, InvalidArgumentException, DAOException, UnprocessableException;

    void assignLocationSpecificPolicy(String domainId, String policyTypeName, String locationId, String groupId) throws
            RootException;

    /**
     * Cloud assignment and withdrawal put the two names in opposite orders: assign takes
     * policyTypeName before policySource, while withdraw takes policySource first.
     */
    void assignGroupCloudPolicy(String domainId, String policyTypeName, String policySource, String adminId) throws RootException;

    void assignGroupSpecificPolicy(String domainId, String policyTypeName, String groupId) throws RootException;

    void withdrawGroupCloudPolicy(String domainId, String policySource, String policyTypeName) throws RootException;

    boolean isPolicyAssigned(String policyId, String domainId) throws DAOException, InvalidArgumentException;

    void deletePolicy(String policyType, String policyId, String domainId) throws InvalidArgumentException,
            DAOException, ObjectNotFoundException, ConflictException, AuthorizationException;

    /**
     * These five getters share the order groupId then domainId, the reverse of getPolicyById and
     * getRawPolicyById below.
     */
    HidPolicy getHidPolicy(String groupId, String domainId) throws InvalidArgumentException, DAOException, AuthorizationException;

    IdsPolicy getIpsPolicy(String groupId, String domainId) throws InvalidArgumentException, DAOException, AuthorizationException;

    MemPolicy getMemPolicy(String groupId, String domainId) throws InvalidArgumentException, DAOException, AuthorizationException;

    TdadPolicy getTdadPolicy(String groupId, String domainId) throws InvalidArgumentException, DAOException, AuthorizationException;

    LicensingSetting getLicensingSetting(String groupId, String domainId) throws InvalidArgumentException, DAOException, AuthorizationException;

    /**
     * Returns the TopLevelObject; getRawPolicyById with the same arguments returns a
     * SchemaContainer instead.
     */
    TopLevelObject getPolicyById(String domainId, String groupId, String policyType) throws InvalidArgumentException,
            DAOException, AuthorizationException;

    SchemaContainer getRawPolicyById(String domainId, String groupId, String policyType) throws InvalidArgumentException,
            DAOException, AuthorizationException;

    /**
     * The two group-policy getters differ only in argument order: getGroupPolicyByGroupId takes
     * domainId first, while getGroupPolicy takes groupId first.
     */
    SemGroupPolicy getGroupPolicyByGroupId(String domainId, String groupId) throws ObjectNotFoundException, DAOException;

    SemGroupPolicy getGroupPolicy(String groupId, String domainId) throws ObjectNotFoundException, DAOException;

    String getCloudAppliedPolicyIdFromGroup(String policyType, String policySource, String domainId, String groupId) throws AuthorizationException, InvalidArgumentServiceException,
            InvalidArgumentException, DAOException, ObjectNotFoundException;

    /**
     * The two setPolicy overloads differ only by the trailing targetId, and both declare the same
     * six exceptions.
     */
    void setPolicy(TopLevelObject policy, String domainId, String policySource, boolean isEnforcedAttribute, String targetId)
            throws InvalidArgumentException, DAOException,
            ObjectNotFoundException, ConflictException, AuthorizationException, UnprocessableException;

    void setPolicy(TopLevelObject policy, String domainId, String policySource, boolean isEnforcedAttribute)
            throws InvalidArgumentException, DAOException,
            ObjectNotFoundException, ConflictException, AuthorizationException, UnprocessableException;

    /**
     * Low-bandwidth, external and regular communication settings are read and written per group
     * and location. The getters take groupId before domainId, but updateLowBandwidthSettings takes
     * domainId first.
     */
    AmlLowBandwidth getLowBandwidthSettings(String groupId, String domainId, String locationId) throws DAOException,
            ObjectNotFoundException;

    void validatePolicyInheritance(String domainId, String policyId) throws ObjectNotFoundException,
            PolicyLockedException, DAOException;

    void updateLowBandwidthSettings(String domainId, String groupId, String locationId,
                                                  AmlLowBandwidth amlLowBandwidth) throws ObjectNotFoundException,
            DAOException, PolicyLockedException, InvalidArgumentException;

    ExternalCommunication getExternalCommunicationSettings(String groupId,
                                                                     String domainId, String locationId)
            throws DAOException, ObjectNotFoundException;

    void updateExternalCommunicationSettings(String groupId, String domainId,
                                                                    String locationId,
                                                                    ExternalCommunication groupExternalCommunication)
            throws ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException;

    /**
     * Addresses its target by group name and file name rather than by ids, and alone among these
     * updates declares ValidationException and IOException.
     */
    void updateGroupCloudExternalCommunicationSettings(String groupName, String fileName, AmlLowBandwidth amlLowBandwidth)
            throws ObjectNotFoundException, DAOException, ValidationException, IOException;

    void updateCommunicationSettings(String groupID, String domainId, String locationId,
                                                     Communication groupCommunication)
            throws ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException;

    /**
     * Overloaded below with a locationId parameter; this form takes only groupId and domainId.
     */
    Communication getCommunicationSettings(String groupId, String domainId)
            throws DAOException, ObjectNotFoundException;

    void updateTopLevelObject(SemAgentPolicy semAgentPolicy, String domainId) throws DAOException;

    boolean isPolicyInheritanceEnabledForGroup(SemClientGroup semClientGroup, String domainId)
            throws DAOException;

    ExternalCommunication getCloudExternalCommunicationSettings(
            String groupName, String fileName) throws DAOException, ObjectNotFoundException;

    /**
     * Declares no checked exception and returns nothing, so the caller gets no result to check.
     */
    void auditLogToDatabase(String logName, String auditLogData, String domainId);

    /**
     * Acts on a whole domain and declares RootException and InvalidArgumentServiceException.
     */
    void unenrollPolicies(String domainId) throws RootException, InvalidArgumentServiceException;

    Communication getCommunicationSettings(String groupId, String domainId, String locationId) throws DAOException,
            ObjectNotFoundException;

    /**
     * Looks up an agent policy by its top-level id within a domain, not by group.
     */
    SemAgentPolicy getSemAgentPolicy(String domainId,
                                                              String topLevelId) throws DAOException, ObjectNotFoundException;

    SemServerList getServerList(Communication communication, String domainId) throws DAOException, ObjectNotFoundException;

    /**
     * Takes the group's Communication object alongside groupId, domainId and locationId, whereas
     * getServerList above needs only the Communication and domainId.
     */
    SemServerList getCommunicationServerList(String groupId, String domainId,
                                                             Communication groupCommunication, String locationId)
            throws DAOException, ObjectNotFoundException;

    /**
     * inherited is a boxed Boolean, so null can be passed here, while the other flags in this
     * interface are primitive.
     */
    List<PolicyTO> getPoliciesSummary(String policyComponentType, String domainId, String targetId, Boolean inherited) throws InvalidArgumentException, DAOException, ObjectNotFoundException;

    String getPolicyIdAssignedToGroup(String groupId, String domainId, String policyType) throws DAOException;

    /**
     * Takes an existing summary list and the cloud-applied policy ids, and returns a PolicyTO
     * list.
     */
    List<PolicyTO> getCloudAppliedPoliciesSummary(List<PolicyTO> policiesSummary, String domainId, String groupId, List<String> cloudAppliedPolicies) throws InvalidArgumentException, DAOException, ObjectNotFoundException;

    /**
     * Takes the SemClientGroup object and a GUID rather than string ids, plus an array of location
     * ids and a flag for computer exceptions; it declares only DAOException.
     */
    void untargetPolicesFromGroupLocations(SemClientGroup group, String[] locationIds, GUID domainGUID, boolean removeComputerExceptions) throws DAOException;

    TopLevelObject getFirewallPolicyComponent(String domainId, String componentType, String componentId) throws DAOException,
            ObjectNotFoundException;

    /**
     * The three server-policy-log methods each return boolean and declare AuthorizationException;
     * the exceptions variant takes the TopLevelObject itself and also declares
     * InvalidArgumentException.
     */
    boolean createEntryInServerPolicyLog(int operationType, String domainId, String adminId) throws AuthorizationException;

    boolean createEntryInServerPolicyLogForExceptions(TopLevelObject topLevelObject, int operationType, String adminId) throws InvalidArgumentException, AuthorizationException;

    boolean createEntryInServerPolicyLogForGroupsLocationsSettings(boolean assignToGroup, boolean inherit, String targetId, String domainId, String adminId) throws AuthorizationException;
}
