/*
 * Declares the group operations of the server module, most of them scoped by a domain id: paged
 * listing of groups and of the group tree, lookups of groups, policies and locations,
 * synchronization and unsynchronization of group sets, creating, updating and deleting single
 * groups, and switching a domain's group type and external communication settings to cloud. Reads
 * return transfer objects such as ClientGroupTO, GroupPolicyTO and SEPLocationsTO, while the
 * getSemGroupById overloads and createNewGroup return the schema object SemClientGroup. Failures
 * surface as checked exceptions from the core exception package, so each caller must handle the
 * ones its method declares.
 */
package com.lanretro.sepm.server.module.group;

import com.lanretro.sepm.core.exception.AcquiringResourceLockFailedException;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.client.GroupPolicyTO;
import com.lanretro.sepm.server.module.client.SEPLocationsTO;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface GroupManager {
    /**
     * Returns one page of groups for the given domain id, as selected by pageable; the declared
     * AcquiringResourceLockFailedException means a caller can see a lock failure here as well as a
     * data access failure.
     */
    Page<ClientGroupTO> getGroupsByDomain(String domainId, Pageable pageable) throws InvalidArgumentException, AcquiringResourceLockFailedException, DAOException;

    Page<ClientGroupTreeNode> getGroupTree(String domainId, Pageable pageable) throws RootException;

    SEPLocationsTO getSEPLocationByGroupId(String groupId, String domainId) throws DAOException, ObjectNotFoundException;

    /**
     * Takes an already loaded tree and declares no checked exception, while the overload below
     * takes the tree's id and can throw DAOException.
     */
    public SemClientGroup getSemGroupById(SemClientGroupTree semClientGroupTree, String groupGuid, GroupIdType groupIdType);

    public SemClientGroup getSemGroupById(String semClientGroupTreeId, String groupGuid, GroupIdType groupIdType) throws DAOException;

    GroupPolicyTO getGroupPolicyById(String groupId, String domainId) throws DAOException;

    GroupPolicyTO getSemGroupMyCompany(String domainId) throws DAOException;

    Map<String, String> getGroupIdPolicyIdsMap(String domainId) throws DAOException, ObjectNotFoundException, InvalidArgumentServiceException, AuthorizationException;

    /**
     * The policies argument has the same String-to-String map type that getGroupIdPolicyIdsMap
     * returns, so that map can be passed straight in.
     */
    Map<String, SEPLocationsTO> getGroupsPolicyAssignmentDetails(Map<String, String> policies, String domainId) throws DAOException, ObjectNotFoundException, InvalidArgumentServiceException, AuthorizationException;

    /**
     * syncGroups and syncDeleteGroups take a HashMap rather than a Map, so callers must pass that
     * concrete type.
     */
    void syncGroups(HashMap<String, ClientGroupTO> model, String domainId) throws DAOException, InvalidArgumentServiceException, InvalidArgumentException;

    void syncDeleteGroups(HashMap<String, ClientGroupTO> model, String domainId) throws DAOException, InvalidArgumentServiceException, InvalidArgumentException;

    void updateGroupInheritance(String groupId, String sepLocationId, boolean inheritancePolicy) throws DAOException, ObjectNotFoundException, ForbiddenException;

    GroupPolicyTO getGroupPolicyBySaepId(String saepId, String domainId) throws DAOException;

    void unsynchronizeGroups(String semClientGroupTreeId) throws InvalidArgumentServiceException, DAOException;

    Boolean isADEnabledDuringEnrollment(String domainId) throws InvalidArgumentServiceException, DAOException;

    void deleteGroupById(String groupId, String domainId) throws DAOException, ObjectNotFoundException, ForbiddenException, ConflictException;

    SemClientGroup createNewGroup(String domainId, String groupName, String parentGroupId, String description, Boolean enabled) throws DAOException, ObjectNotFoundException, ForbiddenException, ConflictException, InvalidArgumentException;

    void updateGroup(String domainId, String groupId, String groupName, String description, Boolean enabled) throws DAOException, ObjectNotFoundException, ForbiddenException, ConflictException;

    ClientGroupTO getGroupByFullPath(String domainId, String groupFullPath) throws InvalidArgumentException, ObjectNotFoundException, DAOException;

    void changeGroupTypeToCloud(String domainId) throws InvalidArgumentServiceException, DAOException;

    void changeExternalCommunicationSettingsToCloud(String domainId) throws InvalidArgumentServiceException, ObjectNotFoundException, DAOException;

    Location getLocation(String domainId, String groupId, String locationId) throws InvalidArgumentException, ObjectNotFoundException, DAOException;

    /**
     * SEPM and SAEP are the two identifier kinds accepted by both getSemGroupById overloads.
     */
    enum GroupIdType {SEPM, SAEP}
}
