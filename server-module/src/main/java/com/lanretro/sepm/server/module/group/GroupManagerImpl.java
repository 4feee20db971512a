/*
 * Manages a domain's client groups, held in one SemClientGroupTree that groupDao loads and saves
 * whole. Most mutating methods edit SemClientGroup nodes in memory, then write the tree back and
 * refresh the groups cache table. Sync methods reconcile that tree with an incoming ClientGroupTO
 * map keyed by local or external id: they create, rename, move or delete groups and log admin
 * events. Policy lookups follow a group's reference to its SemGroupPolicy and climb parents while
 * inheritance is USE_PARENT. They then read SemAgentPolicy locations through dbConfigMgr.
 * Disabling inheritance clones the parent's effective policies under new GUIDs.
 */
package com.lanretro.sepm.server.module.group;

import com.lanretro.sepm.core.common.util.BooleanUtil;
import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.ClientGroupTOComparator;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.GroupPolicyTO;
import com.lanretro.sepm.server.module.client.SEPLocationTO;
import com.lanretro.sepm.server.module.client.SEPLocationsTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ClientInstallationFeatures;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ClientInstallationSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SoftwareDeploymentEntity;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SoftwareDeploymentPolicy;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.DAOPaged;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.tree.TreeNode;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupManagerImpl implements GroupManager {
    private static Logger logger = LoggerFactory.getLogger(GroupManagerImpl.class.getName());
    /**
     * Most error texts and all admin-event descriptions are resolved from this bundle by key.
     */
    private static final ResourceBundleService rb = ServerUtil.getResourceBundle();
    /**
     * Page size used by the private getGroupsByDomain overload, which reads only the first page.
     * In a domain with more than 20000 groups, the rest are absent from getGroupTree's detail
     * lookup, so those tree nodes keep their original user objects.
     */
    private static int LARGE_PAGE_SIZE = 20000;
    @Autowired
    private GroupDAO groupDao;
    @Autowired
    private ClientManager clientManager;
    @Autowired
    private DatabaseConfigManager dbConfigMgr;
    @Autowired
    private com.lanretro.sepm.server.module.monitor.logs.LogManager logManager;

    public GroupManagerImpl() {
    }

    /**
     * Returns one page of the domain's groups, read-only ones included. The include-read-only flag
     * on the thread's admin context is set only around the DAO call and cleared in finally, so it
     * is off again even when the DAO throws. The page is built with the DAO's total count, so
     * callers see the full number of pages.
     */
    @Override
    public Page<ClientGroupTO> getGroupsByDomain(String domainId, Pageable pagingOptions) throws InvalidArgumentException, DAOException {
        Page<ClientGroupTO> returnGroupsPaged;
        try {
            // including readonly groups
            AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
            DAOPaged<ClientGroupTO> groups = groupDao.getGroupsByDomain(domainId, pagingOptions);
            returnGroupsPaged = new PageImpl<ClientGroupTO>(groups.getResultSet(), pagingOptions, groups.getMaxCount());
        } finally {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
        }
        return returnGroupsPaged;
    }

    /**
     * Fetches page 0 of up to LARGE_PAGE_SIZE groups ordered by ID ascending, for callers that
     * want all groups in one list. It delegates to the public overload so the read-only flag
     * handling is shared.
     */
    private Page<ClientGroupTO> getGroupsByDomain(String domainId) throws InvalidArgumentException, DAOException{
        Pageable pagingOptions = new PageRequest(0, LARGE_PAGE_SIZE, new Sort(Sort.Direction.ASC, "ID"));
        return getGroupsByDomain(domainId, pagingOptions);
    }

    /**
     * Builds the domain's group tree and replaces each node's user object with the matching full
     * ClientGroupTO from getGroupsByDomain, so the nodes carry detailed group data. A node with no
     * match keeps the object the tree came with. The result is a single-element page whose only
     * entry is the root node.
     */
    @Override
    public Page<ClientGroupTreeNode> getGroupTree(String domainId, Pageable pagingOptions) throws RootException {
        Page<ClientGroupTreeNode> returnGroupsPage;
        try {
            // including readonly groups
            AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
            // get the group tree for the domain
            logger.debug("Working to get group tree for domain " + domainId);
            // The tree is read before the group list because the nested getGroupsByDomain clears
            // the read-only flag in its own finally. Fetched afterwards, the tree would be read
            // with the flag off.
            ClientGroupTreeNode groupTree = clientManager.getGroupTree(domainId);
            // get all the groups for this domain from GroupDAO
            List<ClientGroupTO> groupDetails = new ArrayList<ClientGroupTO>(getGroupsByDomain(domainId).getContent());

            // binarySearch below needs the list sorted by the same comparator it searches with; on
            // an unsorted list the returned indexes are undefined.
            Collections.sort(groupDetails, new ClientGroupTOComparator());

            @SuppressWarnings("unchecked")
            Enumeration<TreeNode> treeNodes = groupTree.preorderEnumeration();
            while (treeNodes.hasMoreElements()) {
                ClientGroupTreeNode node = (ClientGroupTreeNode) treeNodes.nextElement();
                ClientGroupTO groupDetail = node.getUserObject();
                // A negative index means no detail record compares equal to this node's object, so
                // the node is left as it was.
                int index = Collections.binarySearch(groupDetails, groupDetail, new ClientGroupTOComparator());
                if (index >= 0) {
                    node.setUserObject(groupDetails.get(index));
                }
            }
            List<ClientGroupTreeNode> returnList = new ArrayList<ClientGroupTreeNode>();
            returnList.add(groupTree);
            returnGroupsPage = new PageImpl<ClientGroupTreeNode>(returnList);
        } finally {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
        }
        return returnGroupsPage;
    }

    /**
     * Method synchronizes local groups with the groups on the cloud
     *
     * @param groupMap
     * @param domainId
     * @throws DAOException
     * @throws InvalidArgumentException
     * @throws InvalidArgumentServiceException
     */
    @Override
    @Transactional
    public void syncGroups(HashMap<String, ClientGroupTO> groupMap, String domainId) throws DAOException, InvalidArgumentException, InvalidArgumentServiceException {
        // Both inputs are checked before the tree is read: a malformed domain id fails in the
        // validator and a null map yields InvalidArgumentServiceException. A domain without a tree
        // is left alone without error.
        GUIDValidator.validateGUID(domainId);
        if(groupMap == null){
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
        }
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if(groupTree != null) {
            SemClientGroup root = groupTree.getSemClientGroup();
            String myCompanyGroupId = root.getId();
            String defaultGroupId = groupTree.getOptDefaultGroupId();
            // incomingGroupMap is a fixed copy of the caller's map. groupMap itself shrinks as
            // groups are matched, so ancestor walks for moves must read the copy to still see
            // entries already removed. The caller's own map is modified by this method.
            HashMap<String, ClientGroupTO> incomingGroupMap = new HashMap<>();
            HashMap<String, SemClientGroup> groupMapFromDb = new HashMap<>();
            incomingGroupMap.putAll(groupMap);
            // groupMapFromDb keys every group of the tree by local id. groupIdParent starts as a
            // copy and gains each group created during this call, so later parent lookups find
            // groups made earlier in the same sync.
            createGroupMapFromSemClientGroupObject(groupMapFromDb, root);
            // Throws before anything is changed unless the incoming map carries My Company and the
            // default group under their local ids with the expected parents.
            validateMyCompanyAndDefaultGroup(myCompanyGroupId, defaultGroupId, groupMapFromDb, groupMap);
            Map<String, SemClientGroup> groupIdParent = new HashMap<>();
            groupIdParent.putAll(groupMapFromDb);
            boolean needUpdateGroupTree = false;
            for (Map.Entry<String, SemClientGroup> entry : groupMapFromDb.entrySet()) {
                String guidKeyFromDb = entry.getKey();
                SemClientGroup groupFromDb = entry.getValue();
                String externalReferenceId = groupFromDb.getOptExtReferenceId();
                // A DB group matches by its local id or, when it has one, by its external
                // reference id; the blank check keeps an empty reference from matching a key.
                // Unmatched DB groups are not touched here; syncDeleteGroups is the method that
                // removes them.
                if (groupMap.containsKey(guidKeyFromDb) || (StringUtils.isNotBlank(externalReferenceId) && groupMap.containsKey(externalReferenceId))) {
                    ClientGroupTO clientGroupTO = groupMap.get(guidKeyFromDb);
                    if (clientGroupTO == null) {
                        clientGroupTO = groupMap.get(externalReferenceId);
                    }
                    logger.debug("syncGroups>> Found! corresponding group in DB =" + clientGroupTO.getName() + ", id =" + clientGroupTO.getId());
                    if (checkAndAddExternalReferenceId(groupFromDb, clientGroupTO)) {
                        needUpdateGroupTree = true;
                    }
                    // My Company and the default group are never renamed or moved. They only get
                    // the external id tag above and are then dropped from groupMap, so they are
                    // not created again.
                    if (!guidKeyFromDb.equalsIgnoreCase(myCompanyGroupId) && !guidKeyFromDb.equalsIgnoreCase(defaultGroupId)) {
                        if (checkAndRenameGroup(groupFromDb, clientGroupTO, domainId)) {
                            needUpdateGroupTree = true;
                        }
                        if(moveGroup(groupFromDb, clientGroupTO, incomingGroupMap, domainId, groupIdParent)) {
                            //remove the new parents which are not there in DB yet, they were created by the move
                            String parentId = clientGroupTO.getParentId();
                            ClientGroupTO parent = incomingGroupMap.get(parentId);
                            // Walks up from the new parent until the parent id is a local or
                            // external reference id in groupMapFromDb or is absent from the incoming
                            // map. E.g. chain X(new) -> Y(new) -> Z(DB) removes X and Y.
                            while(parent != null && getCorrespondingGroupFromDb(groupMapFromDb, parentId) == null) {
                                groupMap.remove(parentId);
                                parentId = parent.getParentId();
                                parent = incomingGroupMap.get(parentId);
                            }
                            needUpdateGroupTree = true;
                        }
                        // Removing by local id first, and by external id if nothing was there,
                        // takes the matched group out of groupMap. After the loop, only groups
                        // unknown to the DB remain.
                        if(groupMap.remove(guidKeyFromDb) == null) {
                            groupMap.remove(externalReferenceId);
                        }
                    } else {
                        logger.debug("syncGroups>> Rename My Company or Default group in DB is not allowed, skipping");
                        groupMap.remove(guidKeyFromDb);
                    }
                }
            }
            // Leftover entries are new groups. createNewGroups adds them under parents found in
            // groupIdParent, including parents created by moves in the loop above.
            if (groupMap.size() > 0) {
                createNewGroups(groupMap, domainId, groupIdParent);
                needUpdateGroupTree = true;
            }
            // The tree is written and the cache table refreshed once, and only when a rename,
            // move, id tag or creation changed something.
            if (needUpdateGroupTree) {
                groupDao.updateSemClientGroupTreeObject(groupTree, new GUID(domainId), true);
                groupDao.updateClientGroupsCacheTable(groupTree.getId(), domainId);
            }
        }
    }

    /**
     * Deletes from the DB tree every group that the incoming map lists under neither its local id
     * nor its external reference id. validateMyCompanyAndDefaultGroup requires both My Company and
     * the default group in the map under their local ids, so those two are never deleted. Nothing
     * is created, renamed or moved here.
     */
    @Override
    @Transactional
    public void syncDeleteGroups(HashMap<String, ClientGroupTO> groupMap, String domainId) throws DAOException, InvalidArgumentException, InvalidArgumentServiceException {
        GUIDValidator.validateGUID(domainId);
        if (groupMap == null) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
        }
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree != null) {
            SemClientGroup root = groupTree.getSemClientGroup();
            String myCompanyGroupId = root.getId();
            String defaultGroupId = groupTree.getOptDefaultGroupId();
            HashMap<String, ClientGroupTO> incomingGroupMap = new HashMap<>();
            HashMap<String, SemClientGroup> groupMapFromDb = new HashMap<>();
            incomingGroupMap.putAll(groupMap);
            createGroupMapFromSemClientGroupObject(groupMapFromDb, root);
            validateMyCompanyAndDefaultGroup(myCompanyGroupId, defaultGroupId, groupMapFromDb, groupMap);
            Map<String, SemClientGroup> groupIdParent = new HashMap<>();
            groupIdParent.putAll(groupMapFromDb);
            boolean needUpdateGroupTree = false;
            for (Map.Entry<String, SemClientGroup> entry : groupMapFromDb.entrySet()) {
                String guidKeyFromDb = entry.getKey();
                SemClientGroup groupFromDb = entry.getValue();
                String externalReferenceId = groupFromDb.getOptExtReferenceId();
                boolean groupNotPresent = !(groupMap.containsKey(guidKeyFromDb) || (StringUtils.isNotBlank(externalReferenceId) && groupMap.containsKey(externalReferenceId)));
                if (groupNotPresent) {
                    logger.debug("syncGroups>> Delete group in DB =" + guidKeyFromDb);
                    // checkAndDeleteGroup re-tests membership against the copy, which holds the
                    // same entries as groupMap because this method removes nothing from either.
                    if (checkAndDeleteGroup(groupFromDb, guidKeyFromDb, externalReferenceId, incomingGroupMap, domainId)) {
                        needUpdateGroupTree = true;
                        groupIdParent.remove(groupFromDb.getId());
                    }
                }
            }
            if (needUpdateGroupTree) {
                groupDao.updateSemClientGroupTreeObject(groupTree, new GUID(domainId), true);
                groupDao.updateClientGroupsCacheTable(groupTree.getId(), domainId);
            }
        }
    }
    
    /**
     * Only a system administrator may call this; anyone else gets AuthorizationException before
     * the domain id is validated. Returns a map from every group id in the domain's tree to the
     * target id of that group's ObjReference (its group policy id), built by a preorder walk from
     * the top group. A missing tree throws ObjectNotFoundException.
     */
    @Override
    @Transactional
    public Map<String, String> getGroupIdPolicyIdsMap(String domainId) throws AuthorizationException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException {
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed use this API");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        GUIDValidator.validateGUID(domainId);
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree == null) {
            throw new ObjectNotFoundException("error.group.rootGroupNotFound");
        }
        Map<String, String> groupPolicyIdsMap = new HashMap<String, String>();
        populateGroupPolicyMap(groupTree.getSemClientGroup(), groupPolicyIdsMap);
        logger.debug("size of the groupPolicyObjMap: " + groupPolicyIdsMap.size());
        return groupPolicyIdsMap;
    }

    /**
     * Maps each group id to the locations of the agent policy that its group policy references;
     * the same system-administrator check applies. Agent ids are collected into a set, so each
     * agent policy's locations are built once even when many groups share it. A group is left out
     * when its policy id is null or has no agent mapping. It maps to null when the agent policy
     * itself was not returned by the lookup.
     */
    @Override
    @Transactional
    public Map<String, SEPLocationsTO> getGroupsPolicyAssignmentDetails(Map<String, String> groupPolicyIdsMap, String domainId) throws DAOException, ObjectNotFoundException, InvalidArgumentServiceException, AuthorizationException {
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed use this API");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        GUIDValidator.validateGUID(domainId);
        List<String> groupPolicyIds = new ArrayList<String>();
        groupPolicyIds.addAll(groupPolicyIdsMap.values());
        logger.debug("getGroupsPolicyAssignmentDetails >> groupPolicyIds size: " + groupPolicyIds.size());
        // One DAO call resolves all group policy ids to agent policy ids, keyed by group policy
        // id, instead of one query per group.
        Map<String, String> mapSemAgentIds = groupDao.getSemAgentPolicyIdsForGroupPolicy(groupPolicyIds, domainId);
        Set<String> semAgentPolicyIds = new HashSet<String>();
        semAgentPolicyIds.addAll(mapSemAgentIds.values());
        Map<String, SEPLocationsTO> mapLocations = new HashMap<String, SEPLocationsTO>();
        fetchAndPopulateLocationDetails(domainId, semAgentPolicyIds, mapLocations);
        Map<String, SEPLocationsTO> mapGroupLocationPolicy = new HashMap<String, SEPLocationsTO>();
        for (Map.Entry<String, String> groupPolicyEntry : groupPolicyIdsMap.entrySet()) {
            String groupId = groupPolicyEntry.getKey();
            String groupPolicyObjectId = groupPolicyEntry.getValue();
            if (groupPolicyObjectId != null) {
                String semAgentPolicyId = mapSemAgentIds.get(groupPolicyObjectId);
                if (semAgentPolicyId != null) {
                    SEPLocationsTO locations = mapLocations.get(semAgentPolicyId);
                    mapGroupLocationPolicy.put(groupId, locations);
                }
            }
        }
        return mapGroupLocationPolicy;
    }

    /**
     * Loads all requested agent policies in a single type-and-id query and stores each one's
     * locations in mapLocations under the agent policy id. Ids with no stored object get no entry.
     */
    private void fetchAndPopulateLocationDetails(String domainId, Set<String> semAgentPolicyIds, Map<String, SEPLocationsTO> mapLocations) throws DAOException {
        GUID domainGuid = new GUID(domainId);
        TopLevelObject[] arrAgentPolicy = dbConfigMgr.getTopLevelObjectsByTypeAndId("SemAgentPolicy", domainGuid, semAgentPolicyIds);
        SemAgentPolicy agentPolicy = null;
        if ((arrAgentPolicy != null) && (arrAgentPolicy.length > 0)) {
            for (TopLevelObject tlo : arrAgentPolicy) {
                agentPolicy = (SemAgentPolicy)tlo;
                SEPLocationsTO locationsTxObj = fetchAllLocations(agentPolicy, domainGuid);
                mapLocations.put(agentPolicy.getId(), locationsTxObj);
            }
        }
    }

    /**
     * Recursive preorder walk that records each group's ObjReference target id under the group id;
     * a null group ends that branch.
     */
    private void populateGroupPolicyMap(SemClientGroup parentGroup, Map<String, String> groupPolicyObjMap) {
        if (parentGroup != null) {
            logger.debug("adding group to groupPolicyObjectMap : " + parentGroup.getName());
            groupPolicyObjMap.put(parentGroup.getId(), parentGroup.getObjReference().getTargetId());
            Vector<SemClientGroup> listChildGroups = parentGroup.getSemClientGroup();
            for (SemClientGroup childGroup : listChildGroups) {
                populateGroupPolicyMap(childGroup, groupPolicyObjMap);
            }
        }
    }

    /**
     * Passes only when the incoming map holds My Company under its local id with parent id
     * RootGroup, compared ignoring case, and the default group under its local id with My Company
     * as parent. A changed My Company name is logged and ignored. A changed default group name
     * throws, while a default group missing from the DB passes. Any other shape throws
     * InvalidArgumentServiceException with the message for the failed root or default group check.
     */
    private void validateMyCompanyAndDefaultGroup(String myCompanyGroupId, String defaultGroupId, HashMap<String, SemClientGroup> groupMapFromDb, HashMap<String, ClientGroupTO> incomingGroupMap) throws InvalidArgumentServiceException {
        ClientGroupTO myCompanyTO = incomingGroupMap.get(myCompanyGroupId);
        SemClientGroup myCompanyGroupFromDB = groupMapFromDb.get(myCompanyGroupId);
        if (myCompanyTO != null && myCompanyTO.getParentId().equalsIgnoreCase("RootGroup")) {
            if (!myCompanyGroupFromDB.getName().equalsIgnoreCase(myCompanyTO.getName())) {
                logger.debug("Ignoring the request: My company name is changed in cloud : " + myCompanyGroupFromDB.getName() + " to : " + myCompanyTO.getName());
                logger.debug(rb.getMessage("error.groups.synchronize.rootGroupCannotBeRenamed"));
            }
            ClientGroupTO defaultGroupTO = incomingGroupMap.get(defaultGroupId);
            SemClientGroup defaultGroupFromDB = groupMapFromDb.get(defaultGroupId);
            if (defaultGroupTO != null && defaultGroupTO.getParentId().equalsIgnoreCase(myCompanyGroupId)) {
                if (defaultGroupFromDB == null || defaultGroupFromDB.getName().equalsIgnoreCase(defaultGroupTO.getName())) {
                    return;
                }
                throw new InvalidArgumentServiceException(rb.getMessage("error.groups.synchronize.defaultGroupCannotBeRenamed"));
            } else {
                throw new InvalidArgumentServiceException(rb.getMessage("error.groups.synchronize.invalidDefaultGroup"));
            }
        } else {
            throw new InvalidArgumentServiceException(rb.getMessage("error.groups.synchronize.invalidRootGroup"));
        }
    }

    /**
     * Renames the DB group to the incoming name when the two differ ignoring case, so a case-only
     * change such as Sales to SALES is not applied. On rename it stamps the group and its parent
     * with the server time and logs an event carrying the old and new names. The boolean tells
     * syncGroups that the tree must be saved.
     */
    private boolean checkAndRenameGroup(SemClientGroup groupFromDb, ClientGroupTO clientGroupTO, String domainId) throws DAOException {
        boolean needToRename = false;
        if (!groupFromDb.getName().equalsIgnoreCase(clientGroupTO.getName())) {
            logger.debug("syncGroups <<<< Rename group:" + groupFromDb.getName() + "to: " + clientGroupTO.getName());
            String oldGroupName = groupFromDb.getName();
            groupFromDb.setName(clientGroupTO.getName());
            // The cast holds because syncGroups never passes My Company, the only group whose
            // parent is the tree itself.
            SemClientGroup groupParentFromDb = (SemClientGroup) groupFromDb.getParent();
            groupFromDb.setModifiedTime(DateTimeUtil.getServerTime());
            String eventDescription = rb.getMessage("GroupManager.GroupRenamed", new Object[]{oldGroupName, clientGroupTO.getName()});
            groupParentFromDb.setModifiedTime(DateTimeUtil.getServerTime());
            needToRename = true;
            logger.debug("checkAndRenameGroup>>Adding an entry into server_admin_log");
            logManager.insertAdminEvent(8195, eventDescription, Level.INFO, null, null, domainId);
        }
        return needToRename;
    }

    /**
     * Tags a DB group as a cloud node carrying the incoming external id whenever it has no
     * external id or its type is not CLOUDNODE. A group already tagged keeps its existing external
     * id even if the incoming one differs.
     */
    private boolean checkAndAddExternalReferenceId(SemClientGroup groupFromDb, ClientGroupTO clientGroupTO) {
        boolean isExternalReferenceIdAdded = false;
        if (StringUtils.isBlank(groupFromDb.getOptExtReferenceId()) || !groupFromDb.getOptType().equals(SemClientGroup.CLOUDNODE)) {
            groupFromDb.setOptExtReferenceId(clientGroupTO.getExternalReferenceGroupId());
            groupFromDb.setOptType(SemClientGroup.CLOUDNODE);
            groupFromDb.setModifiedTime(DateTimeUtil.getServerTime());
            isExternalReferenceIdAdded = true;
        }
        return isExternalReferenceIdAdded;
    }

    /**
     * Detaches the group from its parent, stamps both with the server time and logs a GroupDeleted
     * event. This happens only when the incoming map lacks both the local and the external id. The
     * detached group takes its whole subtree with it.
     */
    private boolean checkAndDeleteGroup(SemClientGroup groupFromDb, String guidKeyFromDb, String externalReferenceId, HashMap<String, ClientGroupTO> incomingGroupMap, String domainId) throws DAOException {
        boolean needToDelete = false;
        if (!(incomingGroupMap.containsKey(guidKeyFromDb))
                && !(incomingGroupMap.containsKey(externalReferenceId))) {
            needToDelete = true;
            SemClientGroup groupParentFromDb = (SemClientGroup) groupFromDb.getParent();
            logger.debug("<<<< removed group = " + groupFromDb.getName());
            groupParentFromDb.removeSemClientGroup(groupFromDb);
            groupFromDb.setModifiedTime(DateTimeUtil.getServerTime());
            groupParentFromDb.setModifiedTime(DateTimeUtil.getServerTime());
            needToDelete = true;
            String eventDescription = rb.getMessage("GroupManager.GroupDeleted", new Object[]{groupFromDb.getName()});
            logger.debug("checkAndDeleteGroup>>Adding an entry into server_admin_log");
            logManager.insertAdminEvent(8194, eventDescription, Level.INFO, null, null, domainId);
        }
        return needToDelete;
    }

    /**
     * Creates every remaining incoming group as a CLOUDNODE child that inherits from its parent,
     * passing the incoming id to the DAO. Groups are sorted by node level first: a parent at level
     * 2 is created before its level 3 child and is already in groupIdParent when the child looks
     * it up. Levels 3, 1, 2 are processed as 1, 2, 3. A parent found nowhere raises
     * IllegalStateException, which passes through. A DAOException is replaced by one whose message
     * names the id being created.
     */
    private void createNewGroups(HashMap<String, ClientGroupTO> groupMap, String domainId, Map<String, SemClientGroup> groupIdParent) throws DAOException, InvalidArgumentException {
        String id = null;
        try {
            ArrayList<ClientGroupTO> newGroupsList = new ArrayList<ClientGroupTO>(groupMap.values());
            Collections.sort(newGroupsList, (o1, o2) -> o1.getNodeLevel() - o2.getNodeLevel());

            for (ClientGroupTO clientGroupTo : newGroupsList) {
                String parentId = clientGroupTo.getParentId();
                SemClientGroup parentGroup = getCorrespondingGroupFromDb(groupIdParent, parentId);
                if (parentGroup == null) {
                    throw new IllegalStateException("Unable to retrieve the group from DB with parent Id: " + parentId);
                }
                id = clientGroupTo.getId();
                SemClientGroup newGroup = groupDao.createGroup(clientGroupTo.getName(), parentGroup, SemClientGroup.CLOUDNODE, clientGroupTo.getDescription(), id, new GUID(domainId), null, true, Inheritance.USE_PARENT, new ArrayList<>());
                // Registering the new group lets deeper groups later in this loop find it as their
                // parent.
                groupIdParent.put(newGroup.getOptExtReferenceId(), newGroup);
                logger.debug("createNewGroups>>Created new group " + newGroup.getName() + ", id=" + newGroup.getId());
                String eventDescription = rb.getMessage("GroupManager.GroupAdded", new Object[]{newGroup.getName()});
                logger.debug("createNewGroups>>Adding an entry into server_admin_log");
                logManager.insertAdminEvent(8193, eventDescription, Level.INFO, null, null, domainId);
            }
        } catch (DAOException de) {
            String errorMessage = rb.getMessage("error.group.create", new Object[]{id});
            throw new DAOException(errorMessage);
        }
    }

    private void createGroupMapFromSemClientGroupObject(HashMap<String, SemClientGroup> groupMapFromDb, SemClientGroup group) {
        try {
            groupMapFromDb.put(group.getId(), group);
            int count = group.getSemClientGroupCount();
            for (int i = 0; i < count; i++) {
                SemClientGroup groupChild = group.getSemClientGroup(i);
                groupMapFromDb.put(groupChild.getId(), groupChild);
                createGroupMapFromSemClientGroupObject(groupMapFromDb, groupChild);
            }
        } catch (Throwable exception) {
            throw new IllegalStateException("createGroupMapFromSemClientGroupObject>> Error occured while trying to read the groups from the db", exception);
        }
    }

    /**
     * Moves the DB group when the incoming parent id is non-blank and equals neither the current
     * parent's local id nor its external id, both compared ignoring case. For example, a current
     * parent with external id ABC and an incoming parentId of abc is not a move. The new parent
     * comes from checksAndCreatesParentGroup, which may first create missing ancestors. If it
     * yields null, the move is skipped and false is returned. On success the group is detached and
     * reattached, all three nodes are stamped, and a move event is logged.
     */
    private boolean moveGroup(SemClientGroup group, ClientGroupTO clientGroupTO, HashMap<String, ClientGroupTO> incomingGroupMap, String domainId, Map<String, SemClientGroup> groupIdParent) throws DAOException, InvalidArgumentException{
        SemClientGroup groupParent = (SemClientGroup) group.getParent();
        //check if parent id is changing or not
        //It is possible that moved group has a new group as parent, so in such case we create the parent to form a subtree at new location
        String parentId = clientGroupTO.getParentId();
        if(!StringUtils.isBlank(parentId) && !(parentId.equalsIgnoreCase(groupParent.getId()) || parentId
                .equalsIgnoreCase(groupParent.getOptExtReferenceId()))) {
            logger.debug("moveGroup>>Group with Name: " + clientGroupTO.getName() + " and id:" + clientGroupTO.getId() + "moved");
            SemClientGroup groupParentNew = checksAndCreatesParentGroup(clientGroupTO, incomingGroupMap, domainId, groupIdParent);
            if (groupParentNew == null) {
                logger.error(" moveGroup: Error-> failed to retrieve or create new parent group!");
                return false;
            }
                groupParent.removeSemClientGroup(group);
            groupParentNew.addSemClientGroup(group);
            group.setModifiedTime(DateTimeUtil.getServerTime());
            groupParent.setModifiedTime(DateTimeUtil.getServerTime());
            groupParentNew.setModifiedTime(DateTimeUtil.getServerTime());
                logger.debug("moveGroup new parent group =" + groupParentNew.getName() + ", id=" + groupParentNew.getId());
            logger.debug("moveGroup>>Adding an entry into server_admin_log");
            logManager.insertAdminEvent(8196, null, Level.INFO, null, null, domainId);
            return true;
        }
        return false;
    }

    /**
     * Walks up the incoming map from the group's new parent, collecting ancestors until one is
     * already known locally by local or external id. Example: P1 and its parent P2 are new and
     * P2's parent P3 exists. listGroups is then [P1, P2]; P2 is created under P3, then P1 under
     * P2, and P1 is returned. The new parent must itself appear in the incoming map; otherwise the
     * walk stops at once and null is returned.
     */
    private SemClientGroup checksAndCreatesParentGroup(ClientGroupTO clientGroupTO, HashMap<String, ClientGroupTO> incomingGroupMap, String domainId, Map<String, SemClientGroup> groupIdParent) throws DAOException, InvalidArgumentException {
        SemClientGroup groupParentNew = null;
        ArrayList<ClientGroupTO> listGroups = new ArrayList<ClientGroupTO>();

        //add all groups that don't exists in the local DB in list :listGroups
        for (ClientGroupTO parent = incomingGroupMap.get(clientGroupTO.getParentId()); parent != null; parent = incomingGroupMap.get(parent.getParentId())) {
            groupParentNew = getCorrespondingGroupFromDb(groupIdParent, parent.getId());
            if (groupParentNew != null) {
                break; //one ancestor group found in DB
            }
            listGroups.add(parent);
        }
        if (groupParentNew != null) {
            logger.debug("createParentGroupForOU: found parent group name =" + groupParentNew.getName() + ", group id ="
                    + groupParentNew.getId() + ", group OID =" + ((groupParentNew.getOptExtReferenceId() == null)? "" : groupParentNew.getOptExtReferenceId()));
        }

        //create in DB all groups of list :listGroups, from the top down
        int size = listGroups.size();
        // Iterating from the end creates the topmost missing ancestor first, so each createGroup
        // call receives a parent that already exists.
        for (int i = size- 1; i >= 0; i--) {
            ClientGroupTO parent = listGroups.get(i);
            logger.debug("<<<< added group =" + parent.getName());
            groupParentNew = groupDao.createGroup(parent.getName(), groupParentNew, SemClientGroup.CLOUDNODE,
                    parent.getDescription(), parent.getId(), new GUID(domainId), null, true, Inheritance.USE_PARENT, new ArrayList<>());
            // Each created ancestor is registered, so createNewGroups and later moves in the same
            // sync find it instead of creating it a second time.
            groupIdParent.put(groupParentNew.getOptExtReferenceId(), groupParentNew);
            logger.debug("createParentGroupForOU: new group name =" + groupParentNew.getName() + ", group id ="
                    + groupParentNew.getId() + ", group OID = "
                    + ((groupParentNew.getOptExtReferenceId() == null) ? "" : groupParentNew.getOptExtReferenceId()));
            String eventDescription = rb.getMessage("GroupManager.GroupAdded", new Object[]{groupParentNew.getName()});
            logger.debug("checksAndCreatesParentGroup>>Adding an entry into server_admin_log");
            logManager.insertAdminEvent(8193, eventDescription, Level.INFO, null, null, domainId);
        }
        return groupParentNew;
    }

    /**
     * Looks a group up by exact key first, then by a case-insensitive scan of external reference
     * ids, so an id may be either a local id or a cloud id. Each miss on the key costs one pass
     * over the map. Null means neither lookup matched.
     */
    private SemClientGroup getCorrespondingGroupFromDb(Map<String, SemClientGroup> groupIdParent, String parentId) {
        SemClientGroup parentGroup = null;
        parentGroup = groupIdParent.get(parentId);
        if(parentGroup == null) {
            for(Map.Entry<String, SemClientGroup> entry : groupIdParent.entrySet()){
                String externalReferenceId = entry.getValue().getOptExtReferenceId();
                if (StringUtils.isNotBlank(externalReferenceId) && externalReferenceId.equalsIgnoreCase(parentId)) {
                    parentGroup = entry.getValue();
                    break;
                }
            }
        }
        return parentGroup;
    }

    /**
     * Resolves the group's effective group policy and turns its agent policy's locations into an
     * SEPLocationsTO. getSemGroupPolicy throws for unknown groups and missing policies, so null is
     * returned only when no group up the chain has a locally set policy.
     */
    @Override
    public SEPLocationsTO getSEPLocationByGroupId(String domainId, String groupId) throws ObjectNotFoundException, DAOException {
        SEPLocationsTO locationsTO = null;
            SemGroupPolicy policy = getSemGroupPolicy(domainId, groupId);
        if (policy != null) {
            locationsTO = populateLocationsTO(policy, new GUID(domainId));
        }
        return locationsTO;
    }

        /**
         * Returns the group's own policy when it does not inherit. Otherwise it climbs the parents
         * and returns the first ancestor policy whose mode is not USE_PARENT, skipping ancestors
         * whose policy is missing. Example: C inherits, its parent B inherits and grandparent A is
         * local, so A's policy is returned. If the climb ends without finding one, the result is
         * null. A missing group throws ObjectNotFoundException; a group without a policy
         * reference, or whose own policy is missing, throws DAOException.
         */
        public SemGroupPolicy getSemGroupPolicy(String domainId, String groupId) throws DAOException, ObjectNotFoundException{
        SemGroupPolicy returnGroupPolicy = null;
        SemClientGroup group = getSemGroupById(domainId, groupId, GroupIdType.SEPM);
        if(group != null && group.getObjReference() != null && group.getObjReference().getTargetId() != null) {
            logger.debug("GroupManagerImpl:getSemGroupPolicy - group Id: {}", group.getId());
            SemGroupPolicy groupPolicy = dbConfigMgr.getSemGroupPolicyObject(new GUID(group.getObjReference().getTargetId()), new GUID(domainId), false);
            if(groupPolicy != null) {
            logger.debug("GroupManagerImpl:getSemGroupPolicy - groupPolicy id {}", groupPolicy.getId());
            if(Inheritance.USE_PARENT.equals(groupPolicy.getInheritance().getMode())) {
                logger.debug("GroupManagerImpl:getSemGroupPolicy - groupPolicy uses parent");
                SemClientGroup parentGroup = (SemClientGroup) group.getParent();
                while (parentGroup != null) {
                    logger.debug("GroupManagerImpl:getSemGroupPolicy - parentGroup id {}", parentGroup.getId());
                    SemGroupPolicy parentGroupPolicy = dbConfigMgr.getSemGroupPolicyObject(new GUID(parentGroup.getObjReference().getTargetId()), new GUID(domainId), false);
                    if(parentGroupPolicy != null) {
                        if(!Inheritance.USE_PARENT.equals(parentGroupPolicy.getInheritance().getMode())) {
                            returnGroupPolicy = parentGroupPolicy;
                            break;
                        }
                    }
                    parentGroup = (SemClientGroup) parentGroup.getParent();
                }
            } else {
                returnGroupPolicy = groupPolicy;
            }
            } else {
                logger.error("GroupManagerImpl:getSemGroupPolicy - groupPolicy is null");
                throw new DAOException("error.group.policy.groupPolicyNotFound");
            }
        } else {
            if(group == null){
                throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{groupId}));
            } else {
                throw new DAOException(rb.getMessage("error.group.policy.groupPolicyNotFound"));
            }

        }
        return returnGroupPolicy;
    }

    /**
     * Follows the group policy's first SemAgentPolicy reference to the agent policy and builds its
     * locations. A missing reference or a missing agent policy throws DAOException with the
     * groupPolicyNotFound key.
     */
    private SEPLocationsTO populateLocationsTO(SemGroupPolicy groupPolicy, GUID domainGUID) throws DAOException {
        ObjReference objReference = getSemAgentPolicyReference(groupPolicy);
        if (objReference == null) {
            logger.error("GroupManagerImpl:populateLocationsTO - Get SemAgentPolicy reference failed!");
            throw new DAOException("error.group.policy.groupPolicyNotFound");
        } else {
            String semAgentPolicyId = objReference.getTargetId();
            SemAgentPolicy agentPolicy = dbConfigMgr.getSemAgentPolicyObject(new GUID(semAgentPolicyId), domainGUID);
            if(agentPolicy != null) {
                return fetchAllLocations(agentPolicy, domainGUID);
            } else {
                logger.error("GroupManagerImpl:populateLocationsTO - agentPolicy is null , its ID is: {} , data corrupted", semAgentPolicyId);
                throw new DAOException("error.group.policy.groupPolicyNotFound");
            }
        }
    }

    /**
     * Returns the first reference whose target type is exactly SemAgentPolicy, or null when the
     * group policy has none.
     */
    private ObjReference getSemAgentPolicyReference(SemGroupPolicy semGroupPolicy) {
        ObjReference resultReference = null;
        for (ObjReference objRef : semGroupPolicy.getObjReference()) {
            if (objRef.getTargetType().equals("SemAgentPolicy")) {
                resultReference = objRef;
                break;
            }
        }
        return resultReference;
    }

    /**
     * Copies the default location id. Then, for each location in order, it copies the id, name and
     * description and adds the applied policy ids read from that location's config. One location
     * config is fetched per location.
     */
    private SEPLocationsTO fetchAllLocations(SemAgentPolicy agentPolicy, GUID domainGUID) throws DAOException {
        SEPLocationsTO locationsTxObj = new SEPLocationsTO();
        logger.debug("GroupManagerImpl:populateLocationsTO - agentPolicy id {}", agentPolicy.getId());
        LocationArray locationArray = agentPolicy.getAutoLocation().getLocationArray();
        locationsTxObj.setSepmDefaultLocationId(locationArray.getDefaultLocation());
        for (int i = 0; i < locationArray.getLocationCount(); i++) {
            SEPLocationTO locationTO = new SEPLocationTO();
            String configId = locationArray.getLocation(i).getObjReference().getTargetId();
            SemLocationConfig locationConfig = dbConfigMgr.getSemLocationConfigObject(new GUID(configId), domainGUID);
            locationTO.setSepmLocationId(locationArray.getLocation(i).getId());
            locationTO.setSepLocationName(locationArray.getLocation(i).getName());
            locationTO.setSepLocationDescription(locationArray.getLocation(i).getOptDescription());
            populateLocationTO(locationTO, locationConfig);
            locationsTxObj.addSepmLocation(locationTO);
        }
        return locationsTxObj;
    }

    /**
     * Sorts each applied policy reference into the matching field by target type and, for most
     * types, by reference name compared ignoring case. A known type with an unrecognised name is
     * ignored. HiHostIntegrityPolicy and LicensingSetting are taken by type alone. An unlisted
     * target type throws AssertionError, and a config without an applied policy array throws
     * DAOException.
     */
    private void populateLocationTO(SEPLocationTO locationTxObj, SemLocationConfig locationConfig) throws DAOException {
        AppliedPolicyArray policyArray = locationConfig.getOptAppliedPolicyArray();
        if (policyArray != null) {
            for (int j = 0; j < policyArray.getObjReferenceCount(); j++) {
                ObjReference objRef = policyArray.getObjReference(j);
                logger.debug("GroupManagerImpl:getSEPLocationByGroupId - policyArray.getObjReference(j).getTargetType() {}, with name {}", objRef.getTargetType(), objRef.getName());
                switch (objRef.getTargetType()) {
                    case "AvPolicy":
                        // Example: an AvPolicy reference named QuarantineAvPolicyApplied fills the
                        // quarantine AV field, and one named AvPolicyApplied fills the regular AV
                        // field.
                        if (objRef.getName().equalsIgnoreCase("QuarantineAvPolicyApplied")) {
                            locationTxObj.setOptQuarantineAvPolicyId(objRef.getTargetId());
                        } else if (objRef.getName().equalsIgnoreCase("AvPolicyApplied")) {
                            locationTxObj.setAvPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "FwFirewallPolicy":
                        if (objRef.getName().equalsIgnoreCase("QuarantineFWPolicyApplied")) {
                            locationTxObj.setOptQuarantineFwPolicyId(objRef.getTargetId());
                        } else if (objRef.getName().equalsIgnoreCase("FirewallPolicyApplied")) {
                            locationTxObj.setOptFwPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "HiHostIntegrityPolicy":
                        locationTxObj.setOptHiPolicyId(objRef.getTargetId());
                        break;
                    case "OpAppProtectionPolicy":
                        if (objRef.getName().equalsIgnoreCase("QuarantineOSPPolicyApplied")) {
                            locationTxObj.setOptQuarantineAdcPolicyId(objRef.getTargetId());
                        } else if(objRef.getName().equalsIgnoreCase("OpAppProtectionPolicyApplied")) {
                            locationTxObj.setOptAdcPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "IdsPolicy":
                        if (objRef.getName().equalsIgnoreCase("QuarantineIdsPolicyApplied")) {
                            locationTxObj.setOptQuarantineIpsPolicyId(objRef.getTargetId());
                        } else if (objRef.getName().equalsIgnoreCase("IdsPolicyApplied")) {
                            locationTxObj.setOptIpsPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "LuPolicy":
                        if (objRef.getName().equalsIgnoreCase("QuarantineLuPolicyApplied")) {
                            locationTxObj.setOptQuarantineLuSettingPolicyId(objRef.getTargetId());
                        } else if (objRef.getName().equalsIgnoreCase("LuPolicyApplied")) {
                            locationTxObj.setLuSettingPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "PolicyOverride":
                        if (objRef.getName().equalsIgnoreCase("QuarantineCePolicyApplied")) {
                            locationTxObj.setOptQuarantineExceptionPolicyId(objRef.getTargetId());
                        } else if (objRef.getName().equalsIgnoreCase("PolicyOverrideApplied")) {
                            locationTxObj.setOptExceptionPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "HidPolicy":
                        if (objRef.getName().equalsIgnoreCase("QuarantineHidPolicyApplied")) {
                            locationTxObj.setOptQuarantineHidPolicyId(objRef.getTargetId());
                        } else if(objRef.getName().equalsIgnoreCase("HidPolicyApplied")) {
                            locationTxObj.setOptHidPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "MemPolicy":
                        if (objRef.getName().equalsIgnoreCase("QuarantineMemPolicyApplied")) {
                            locationTxObj.setOptQuarantineMemPolicyId(objRef.getTargetId());
                        } else if (objRef.getName().equalsIgnoreCase("MemPolicyApplied")) {
                            locationTxObj.setOptMemPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "NtrPolicy":
                        if (objRef.getName().equalsIgnoreCase("QuarantineNtrPolicyApplied")) {
                            locationTxObj.setOptQuarantineNtrPolicyId(objRef.getTargetId());
                        } else if (objRef.getName().equalsIgnoreCase("NtrPolicyApplied")) {
                            locationTxObj.setOptNtrPolicyId(objRef.getTargetId());
                        }
                        break;
                    case "LicensingSetting":
                        locationTxObj.setOptLicensingSettingId(objRef.getTargetId());
                        break;
                    case "TdadPolicy":
                        // TdadPolicy reference names carry an External prefix, unlike the names
                        // matched for the other types.
                        if (objRef.getName().equalsIgnoreCase("ExternalQuarantineTdadPolicyApplied")) {
                            locationTxObj.setOptQuarantineTdadPolicyId(objRef.getTargetId());
                        } else if (objRef.getName().equalsIgnoreCase("ExternalTdadPolicyApplied")) {
                            locationTxObj.setOptTdadPolicyId(objRef.getTargetId());
                        }
                        break;

                    default:
                        throw new AssertionError(objRef.getTargetType());
                }
            }
        } else {
            logger.error("GroupManagerImpl:populateLocationsTO - policyArray is empty, it's SemLocationConfig Id is {}", locationConfig.getId());
            throw new DAOException("error.group.policy.groupPolicyNotFound");
        }
   }

    /**
     * Finds a group by local id (SEPM) or external reference id (SAEP), ignoring case. It checks
     * the top group first, then its descendants depth-first. A null tree, or a null or empty id,
     * gives null. Because && binds tighter than ||, each id type is tested only against its own
     * field.
     */
    @Override
    public SemClientGroup getSemGroupById(SemClientGroupTree tree, String groupId, GroupIdType idType) {
        if (tree != null && groupId != null && groupId.length() >= 1) {
            SemClientGroup group = tree.getSemClientGroup();
            if (idType == GroupIdType.SEPM && group.getId().equalsIgnoreCase(groupId)
                || idType == GroupIdType.SAEP && group.getOptExtReferenceId() != null && group.getOptExtReferenceId()
                        .equalsIgnoreCase(groupId)) {
                return group;
            } else {
                return getSemGroupById(group, groupId, idType);
            }
        } else {
            return null;
        }
    }

    /**
     * Preorder depth-first search among the descendants of parentGroup, not parentGroup itself.
     * The first match in child order wins, so duplicate ids resolve to the earliest group reached.
     */
    private SemClientGroup getSemGroupById(SemClientGroup parentGroup, String groupId, GroupIdType idType) {
        if(parentGroup != null && groupId != null && groupId.length() >= 1) {
            int count = parentGroup.getSemClientGroupCount();
            if(count < 1) {
                return null;
            } else {
                for(int i=0; i<count; ++i) {
                    SemClientGroup group = parentGroup.getSemClientGroup(i);
                    if(idType == GroupIdType.SEPM && group.getId().equalsIgnoreCase(groupId)
                        || idType == GroupIdType.SAEP && group.getOptExtReferenceId() != null
                            && group.getOptExtReferenceId().equalsIgnoreCase(groupId)) {
                        return group;
                    }

                    SemClientGroup result = getSemGroupById(group, groupId, idType);
                    if( result != null) {
                        return result;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Loads the domain's tree and searches it. Unlike the tree overload, a missing tree throws
     * DAOException, while an unknown id still returns null.
     */
    @Override
    public SemClientGroup getSemGroupById(String domainId, String groupId, GroupIdType idType) throws DAOException {
        SemClientGroupTree rootGroup = groupDao.getClientGroupTree(domainId);
        if (rootGroup != null) {
            logger.debug("GroupManagerImpl:getSemGroupPolicy - rootGroup Id: {}", rootGroup.getId());
            return getSemGroupById(rootGroup, groupId, idType);
        } else {
            logger.warn("GroupManagerImpl:getSemGroupPolicy - rootGroup s NULL");
            throw new DAOException(rb.getMessage("error.group.rootGroupNotFound"));
        }
    }
    
    @Override
    public GroupPolicyTO getGroupPolicyById(String domainId, String groupId) throws DAOException {
        return groupDao.getGroupPolicy(domainId, groupId);
    }
    
    /**
     * Returns the group policy of the tree's top group. A missing tree or top group throws
     * DAOException naming the domain.
     */
    @Override
    public GroupPolicyTO getSemGroupMyCompany(String domainId) throws DAOException {
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree == null) {
            throw new DAOException(rb.getMessage("error.group.rootGroupNotFoundForDomain", new Object[]{domainId}));
        }
        SemClientGroup myCompanyGroup = groupTree.getSemClientGroup();
        if (myCompanyGroup == null) {
            throw new DAOException(rb.getMessage("error.group.rootGroupNotFoundForDomain", new Object[]{domainId}));
        }
        return getGroupPolicyById(domainId, myCompanyGroup.getId());
    }


    /**
     * Switches a group between inheriting its parent's policy and using its own. Non-system admins
     * get Spring's unchecked InsufficientAuthenticationException, and the top group, whose parent
     * is the tree itself, is forbidden. Turning inheritance on only flips the mode to USE_PARENT;
     * turning it off runs turnOffInheritance to give the group private copies. A request matching
     * the current mode changes nothing, for example isInherited false on a USE_LOCAL group.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void updateGroupInheritance(String groupId, String domainId, boolean isInherited) throws DAOException, ObjectNotFoundException, ForbiddenException {
        logger.debug("updateGroupInheritance -Process Group ID: " + groupId);

        AdministratorTO adminTO = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTO.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        SemClientGroup semClientGroup = getSemGroupById(domainId, groupId, GroupIdType.SEPM);
		if( semClientGroup == null ) {
            throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{groupId}));
        }

        if(semClientGroup.getParent() instanceof SemClientGroupTree) {
			throw new ForbiddenException(rb.getMessage("error.server.forbidden"));
		}

		logger.debug("updateGroupInheritance -Parent Group: " + semClientGroup.getParent().toString());

        ObjReference groupPolicyRef = semClientGroup.getObjReference();
        if (groupPolicyRef == null || groupPolicyRef.getTargetId() == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{groupId}));
        }

        SemGroupPolicy groupPolicy = dbConfigMgr.getSemGroupPolicyObject(new GUID(groupPolicyRef.getTargetId()), new GUID(domainId), false);
        if (groupPolicy == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{groupId}));
        }

        // A policy without an inheritance element gets a fresh one attached, so the mode
        // comparisons below have an object to read.
        Inheritance inheritance = groupPolicy.getInheritance();
        if (inheritance == null) {
            inheritance = new Inheritance();
            groupPolicy.setInheritance(inheritance);
        }

        if (isInherited && Inheritance.USE_LOCAL.equals(inheritance.getMode())) {
            logger.debug("updateGroupInheritance - Turn on inheritance...");
            groupPolicy.getInheritance().setMode(Inheritance.USE_PARENT);
            dbConfigMgr.updateTopLevelObject(groupPolicy, new GUID(domainId));
        } else if (!isInherited && Inheritance.USE_PARENT.equals(inheritance.getMode())){
            turnOffInheritance(semClientGroup, groupPolicy, domainId);
        } else {
            logger.debug("updateGroupInheritance - No update is needed!");
        }
    }

    /**
     * Translates the SAEP group id to the local group id through the DAO. Returns null when no
     * local group is mapped to it.
     */
    @Override
    public GroupPolicyTO getGroupPolicyBySaepId(String domainId, String groupId) throws DAOException {
        //get corresponding SEPM group id
        String sepmGroupId = groupDao.getClientGroupIdBySaepGroupId(domainId, groupId);
        if(sepmGroupId != null) {
            return getGroupPolicyById(domainId, sepmGroupId);
        }
        return null;
    }

    /**
     * Undoes cloud synchronization for every group in the domain. Cloud nodes revert to NATIVE, or
     * to TEMPORARY for the default group, and external ids are cleared except on AD tree and AD
     * node groups. The tree is saved and the cache refreshed only if some group changed. A missing
     * tree throws DAOException, whereas the sync methods just skip it.
     */
    @Override
    @Transactional
    public void unsynchronizeGroups(String domainId) throws InvalidArgumentServiceException, DAOException {
        GUIDValidator.validateGUID(domainId);
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if(groupTree != null) {
            SemClientGroup root = groupTree.getSemClientGroup();
            String defaultGroupId = groupTree.getOptDefaultGroupId();
            HashMap<String, SemClientGroup> groupMapFromDb = new HashMap<>();
            createGroupMapFromSemClientGroupObject(groupMapFromDb, root);
            boolean updateGroupTree = false;
            for (Map.Entry<String, SemClientGroup> entry : groupMapFromDb.entrySet()) {
                SemClientGroup groupFromDb = entry.getValue();
                if(checkForUnsynchronization(groupFromDb, defaultGroupId)){
                    updateGroupTree = true;
                }
            }
                if(updateGroupTree) {
                groupDao.updateSemClientGroupTreeObject(groupTree, new GUID(domainId), true);
                groupDao.updateClientGroupsCacheTable(groupTree.getId(), domainId);
            }
        } else {
            throw new DAOException(rb.getMessage("error.groups.notAbleToGetGroupsFromDb"));
        }
    }

    /**
     * Returns true as soon as any group in the domain, the top group included, has type ADTREE or
     * ADNODE, and false otherwise. A missing tree throws DAOException.
     */
    @Override
    @Transactional
    public Boolean isADEnabledDuringEnrollment(String domainId) throws InvalidArgumentServiceException, DAOException {
        GUIDValidator.validateGUID(domainId);
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree != null) {
            SemClientGroup root = groupTree.getSemClientGroup();
            HashMap<String, SemClientGroup> groupMapFromDb = new HashMap<>();
            createGroupMapFromSemClientGroupObject(groupMapFromDb, root);
            for (Map.Entry<String, SemClientGroup> entry : groupMapFromDb.entrySet()) {
                SemClientGroup groupFromDb = entry.getValue();
                if (groupFromDb.getOptType() != null && (groupFromDb.getOptType().equals(SemClientGroup.ADTREE) || groupFromDb.getOptType().equals(SemClientGroup.ADNODE))) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        } else {
            throw new DAOException(rb.getMessage("error.groups.notAbleToGetGroupsFromDb"));
        }
    }

    /**
     * Example: the default group, typed CLOUDNODE with an external id, becomes TEMPORARY with no
     * external id and is stamped, while a NATIVE group with an external id just loses the id. The
     * type change runs first, so the AD checks below see the reverted type.
     */
    private boolean checkForUnsynchronization(SemClientGroup groupFromDb, String defaultGroupId) {
        boolean isUpdateNeeded = false;
        Integer nodeType = groupFromDb.getId().equalsIgnoreCase(defaultGroupId) ? SemClientGroup.TEMPORARY : SemClientGroup.NATIVE;
        if (groupFromDb.getOptType() != null && groupFromDb.getOptType().equals(SemClientGroup.CLOUDNODE)) {
                        isUpdateNeeded = true;
            groupFromDb.setOptType(nodeType);
                    }
        if (StringUtils.isNotBlank(groupFromDb.getOptExtReferenceId()) && !groupFromDb.getOptType().equals(SemClientGroup.ADTREE) && !groupFromDb.getOptType().equals(SemClientGroup.ADNODE)) {
            isUpdateNeeded = true;
            groupFromDb.setOptExtReferenceId(null);
            }
        if(isUpdateNeeded) {
            logger.debug("Updating the group with Id: " + groupFromDb.getId() + "  and name: " + groupFromDb.getName());
            groupFromDb.setModifiedTime(DateTimeUtil.getServerTime());
        }
        return isUpdateNeeded;
    }

    /**
     * Gives the group its own policy set, cloned from its parent's effective policies. The
     * parent's agent policy, each of its location configs and every applied policy that has an
     * owner are copied under new GUIDs; applied policies without an owner stay shared by
     * reference. The group policy's SemAgentPolicy reference is pointed at the copy, and one is
     * added if absent. Objects are written bottom-up: private policies, then each location config,
     * then the agent policy, and last the group policy with mode USE_LOCAL.
     */
    private void turnOffInheritance(SemClientGroup semClientGroup, SemGroupPolicy groupPolicy, String domainId) throws ForbiddenException, DAOException, ObjectNotFoundException{
        logger.debug("updateGroupInheritance - Turn off inheritance...");
        AbstractSchema schemaParent = semClientGroup.getParent();
        if( !(schemaParent instanceof SemClientGroup) ) {
            throw new ForbiddenException(rb.getMessage("error.server.forbidden"));
        }
        SemClientGroup pSemClientGroup = (SemClientGroup)schemaParent;
        String pGroupId = pSemClientGroup.getId();
        // getSemGroupPolicy keeps climbing, so a parent that itself inherits yields the policy of
        // the nearest ancestor that does not.
        SemGroupPolicy pGroupPolicy = getSemGroupPolicy(domainId, pGroupId);
        if( pGroupPolicy == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{pGroupId}));
        }

        logger.debug("updateGroupInheritance - Got parent SemGroupPolicy, name: " + pGroupPolicy.getName());
        ObjReference objRef = pGroupPolicy.getObjReferenceByType("SemAgentPolicy");
        if(objRef == null || objRef.getTargetId() == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{pGroupId}));
        }

        String pAgentPolicyId = objRef.getTargetId();
        SemAgentPolicy parentSemAgentPolicy = dbConfigMgr.getSemAgentPolicyObject(new GUID(pAgentPolicyId), new GUID(domainId));
        if(parentSemAgentPolicy == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{pSemClientGroup.getId()}));
        }

        logger.debug("updateGroupInheritance - Got parent SemAgentPolicy, ID: " + pAgentPolicyId);
        SemAgentPolicy cloneAgentPolicy = (SemAgentPolicy)parentSemAgentPolicy.clone();

        String agentPolicyId = GUIDGenerator.generateGUIDAsString();
        cloneAgentPolicy.setId(agentPolicyId);
        cloneAgentPolicy.getMetadataAttributes().setGuid(new GUID(agentPolicyId));
        //update the clone agent policy ID in SemGroupPolicy
        ObjReference objRefAgentPolicy = groupPolicy.getObjReferenceByType("SemAgentPolicy");
        if(objRefAgentPolicy == null) {
            objRefAgentPolicy = new ObjReference();
            objRefAgentPolicy.setTargetType("SemAgentPolicy");
            objRefAgentPolicy.setName("SemAgentPolicyLink");
            groupPolicy.addObjReference(objRefAgentPolicy);
        }
        objRefAgentPolicy.setTargetId(agentPolicyId);

        AutoLocation autolocation = cloneAgentPolicy.getAutoLocation();
        LocationArray locationArray = autolocation.getLocationArray();
        Vector<Location> locations = locationArray.getLocation();
        ObjReference objRefLocation = null ;
        for(Location loc: locations) {
            // This reference is reached through cloneAgentPolicy, and retargeting it below points
            // the copy's location at the cloned config.
            objRefLocation = loc.getObjReference();
            String pLocationConfigId = objRefLocation.getTargetId();
            SemLocationConfig pSemLocConf = dbConfigMgr.getSemLocationConfigObject(new GUID(pLocationConfigId), new GUID(domainId));

            SemLocationConfig cloneSemLocConf = (SemLocationConfig)pSemLocConf.clone();
            String locationConfigId = GUIDGenerator.generateGUIDAsString();
            cloneSemLocConf.setId(locationConfigId);
            cloneSemLocConf.getMetadataAttributes().setGuid(new GUID(locationConfigId));
            //update the clone location config ID in the clone agent policy
            objRefLocation.setTargetId(locationConfigId);

            logger.debug("updateGroupInheritance - Process applied policies...");
            AppliedPolicyArray appliedPolicyArray = cloneSemLocConf.getOptAppliedPolicyArray();
            Vector<ObjReference> objRefs = appliedPolicyArray.getObjReference();
            HashMap<String, TopLevelObject> newPrivateObjs = new HashMap<String,TopLevelObject>();

            for(ObjReference objRefPolicy : objRefs) {
                String pPolicyId = objRefPolicy.getTargetId();
                TopLevelObject policy = dbConfigMgr.getTopLevelObject(new GUID(pPolicyId), objRefPolicy.getTargetType(), new GUID(domainId));
                // Only policies with an owner are treated as private and cloned, and each copy is
                // owned by the new agent policy.
                if(policy.getMetadataAttributes().getOwner() != null) {
                    logger.debug("updateGroupInheritance - Process private policy, ID: " + pPolicyId + ", Name: " + policy.getMetadataAttributes().getName());
                    TopLevelObject clonePolicy = (TopLevelObject)policy.clone();
                    String policyId = GUIDGenerator.generateGUIDAsString();
                    clonePolicy.setId(policyId);
                    clonePolicy.getMetadataAttributes().setGuid(new GUID(policyId));
                    //update the SemAgentPolicy in clonePolicy as ownership
                    clonePolicy.getMetadataAttributes().setOwner(new GUID(agentPolicyId));

                    // Keyed by the original policy id, so a private policy applied twice in this
                    // location config is cloned once and both references receive the same new id.
                    if(newPrivateObjs.get(policy.getId()) == null ){
                        newPrivateObjs.put(policy.getId(), clonePolicy);
                    }
                }
            }
            //update the clone private policy ID in the clone location config
            objRefs = appliedPolicyArray.getObjReference();
            for(ObjReference objRefPolicy : objRefs) {
                String orgPolicyId = objRefPolicy.getTargetId();
                if(newPrivateObjs.get(orgPolicyId) != null ) {
                    objRefPolicy.setTargetId(newPrivateObjs.get(orgPolicyId).getId());
                    logger.debug("updateGroupInheritance - New private policy was assigned, old ID: " + orgPolicyId + ", new ID: " + newPrivateObjs.get(orgPolicyId).getId());
                }
            }
            //update all new private policies to DB
            Iterator<Map.Entry<String, TopLevelObject>> set = newPrivateObjs.entrySet().iterator();
            while(set.hasNext()){
                TopLevelObject privatePolicy = set.next().getValue();
                dbConfigMgr.addTopLevelObject(privatePolicy, new GUID(domainId), privatePolicy.getMetadataAttributes().getOwner());
                logger.debug("updateGroupInheritance - New private policy was added to database and SemLocationConfig, ID: " + privatePolicy.getId());
            }
            //update the SemLocationConfig to DB
            logger.debug("updateGroupInheritance - Update the new SemLocationConfig to DB, ID: " + cloneSemLocConf.getId()); 
            dbConfigMgr.addTopLevelObject(cloneSemLocConf, new GUID(domainId), cloneSemLocConf.getMetadataAttributes().getOwner());
        }//end for each location
        //update the SemAgentPolicy into DB
        logger.debug("updateGroupInheritance - Add the new SemAgentPolicy to DB, ID: " + cloneAgentPolicy.getId());
        dbConfigMgr.addTopLevelObject(cloneAgentPolicy, new GUID(domainId), cloneAgentPolicy.getMetadataAttributes().getOwner());

        //update the SemGroupPolicy into DB
        logger.debug("updateGroupInheritance - Update SemGroupPolicy to DB to use the new SemAgentPolicy, ID: " + groupPolicy.getId());
        groupPolicy.getInheritance().setMode(Inheritance.USE_LOCAL);
        dbConfigMgr.updateTopLevelObject(groupPolicy, new GUID(domainId));
    }

    /**
     * Deletes a group together with its subtree after checking every group in it. The top group
     * and the default group are refused with ConflictException. So is any subtree that holds an
     * ADNODE or TEMPORARY group, or a group with clients. Groups that pass the check also get
     * their deployment reference counts lowered; see checkDeleteGroupPreProcess.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void deleteGroupById(String domainId, String groupId) throws DAOException, ObjectNotFoundException, ForbiddenException, ConflictException {
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if(groupTree == null){
            throw new ObjectNotFoundException("error.group.rootGroupNotFound");
        }
        SemClientGroup group = getSemGroupById(groupTree, groupId, GroupIdType.SEPM);
        if (group == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.groups.groupNotFound"));
        }
        // The top group is recognised by having the tree as its parent, and the default group by
        // matching the tree's default group id ignoring case.
        if ((group.getParent() instanceof SemClientGroupTree) || groupTree.getOptDefaultGroupId().equalsIgnoreCase(groupId)) {
            throw new ConflictException(rb.getMessage("error.groups.deleteGroupError"));
        } else {
            HashMap<String, SemClientGroup> groupMap = new HashMap<String, SemClientGroup>();
            // The map holds the group and all of its descendants, so every group that would
            // disappear is checked.
            createGroupMapFromSemClientGroupObject(groupMap, group);
            boolean deleteGroup = true;
            for (Map.Entry<String, SemClientGroup> entry : groupMap.entrySet()) {
                SemClientGroup groupEntry = entry.getValue();
                if (!checkDeleteGroupPreProcess(groupEntry, domainId)) {
                    deleteGroup = false;
                    break;
                }
            }
            // Only the subtree's root is detached, and its descendants go with it. The tree is
            // saved, the cache refreshed, and one GroupDeleted event is logged for the named
            // group.
            if (deleteGroup) {
                SemClientGroup parentGroup = (SemClientGroup) group.getParent();
                parentGroup.removeSemClientGroup(group);
                parentGroup.setModifiedTime(DateTimeUtil.getServerTime());
                groupDao.updateSemClientGroupTreeObject(groupTree, new GUID(domainId), true);
                groupDao.updateClientGroupsCacheTable(groupTree.getId(), domainId);
                String eventDescription = rb.getMessage("GroupManager.GroupDeleted", new Object[]{group.getName()});
                logger.debug("deleteGroupById>>Adding an entry into server_admin_log");
                logManager.insertAdminEvent(8194, eventDescription, Level.INFO, null, null, domainId);
            } else {
                throw new ConflictException(rb.getMessage("error.groups.deleteGroupError"));
            }
        }
    }

    /**
     * Returns false for a null group, for an ADNODE or TEMPORARY group, and for one with any
     * clients; every other path returns true. When the group's policy references a
     * SoftwareDeploymentPolicy, each deployment entity has its install object reference counts
     * decremented before true is returned.
     */
    private boolean checkDeleteGroupPreProcess(SemClientGroup group, String domainId) throws DAOException, ForbiddenException {
        if (group == null) {
            return false;
        }
        if (group.getOptType() != null && (group.getOptType().equals(SemClientGroup.ADNODE) || group.getOptType().equals(SemClientGroup.TEMPORARY))) {
            return false;
        }
        // Type and client count are checked before any reference count is touched, so a group that
        // fails here changes nothing.
        int clientCount = groupDao.getClientCount(domainId, group.getId());
        if (clientCount != 0) {
            return false;
        }
        String groupPolicyId = group.getObjReference().getTargetId();
        SemGroupPolicy groupPolicy = dbConfigMgr.getSemGroupPolicyObject(new GUID(groupPolicyId), new GUID(domainId), false);
        if (groupPolicy != null) {
            Vector<ObjReference> objReference = groupPolicy.getObjReference();
            String targetId = null;
            for (ObjReference objRef : objReference) {
                if (objRef.getTargetType().equals("SoftwareDeploymentPolicy")) {
                    targetId = objRef.getTargetId();
                    break;
                }
            }
            if (targetId != null) {
                SoftwareDeploymentPolicy policy = (SoftwareDeploymentPolicy) dbConfigMgr.getTopLevelObject(new GUID(targetId), "SoftwareDeploymentPolicy", new GUID(domainId));
                if (policy != null) {
                    Vector<SoftwareDeploymentEntity> entities = policy.getSoftwareDeploymentEntity();
                    for (SoftwareDeploymentEntity entity : entities) {
                        decrementRefCount(entity, domainId);
                    }
                    return true;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * For the ClientInstallationFeatures and ClientInstallationSettings objects an entity
     * references, lowers the stored reference count by one, clamped at zero: 3 becomes 2, and 0 or
     * -2 becomes 0. Objects whose optObjAttributes equals 1, and objects with no count, are left
     * untouched.
     */
    private void decrementRefCount(SoftwareDeploymentEntity entity, String domainId) throws DAOException {
        ObjReference objRef = entity.getObjReferenceByType("ClientInstallationFeatures");
        if (objRef != null) {
            ClientInstallationFeatures ciObj = (ClientInstallationFeatures) dbConfigMgr.getTopLevelObject(new GUID(objRef.getTargetId()), "ClientInstallationFeatures", new GUID(domainId));
            if (ciObj.getOptObjAttributes() == null || ciObj.getOptObjAttributes().intValue() != 1) {
                Integer refCount = ciObj.getOptRefCount();
                if (refCount != null) {
                    refCount = refCount.intValue() <= 0 ? 0 : refCount.intValue() - 1;
                    ciObj.setOptRefCount(refCount);
                    dbConfigMgr.updateTopLevelObject(ciObj, new GUID(domainId));
                }
            }
        }
        objRef = entity.getObjReferenceByType("ClientInstallationSettings");
        if (objRef != null) {
            ClientInstallationSettings ciObj = (ClientInstallationSettings) dbConfigMgr.getTopLevelObject(new GUID(objRef.getTargetId()), "ClientInstallationSettings", new GUID(domainId));
            if (ciObj.getOptObjAttributes() == null || ciObj.getOptObjAttributes().intValue() != 1) {
                Integer refCount = ciObj.getOptRefCount();
                if (refCount != null) {
                    refCount = refCount.intValue() <= 0 ? 0 : refCount.intValue() - 1;
                    ciObj.setOptRefCount(refCount);
                    dbConfigMgr.updateTopLevelObject(ciObj, new GUID(domainId));
                }
            }
        }
    }

    /**
     * Creates a NATIVE child under the given parent, inheriting from it, and refuses a name
     * already used by a sibling (exact, case-sensitive match). When inherits is explicitly false,
     * it then calls updateGroupInheritance, which requires a system administrator and clones the
     * parent's policies. Null or true keeps inheritance on. The cache table is refreshed and a
     * GroupAdded event is logged.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public SemClientGroup createNewGroup(String domainId, String parentId, String name, String description, Boolean inherits) throws DAOException, ObjectNotFoundException, ForbiddenException, ConflictException, InvalidArgumentException {
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree == null) {
            throw new ObjectNotFoundException("error.group.rootGroupNotFound");
        }
        SemClientGroup parent = getSemGroupById(groupTree, parentId, GroupIdType.SEPM);
        if (parent == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.groups.parentGroupNotFound"));
        }
        SemClientGroup child = getChildGroupByName(parent, name);
        if (child != null) {
            throw new ConflictException(rb.getMessage("error.groups.groupAlreadyExist"));
        }
        SemClientGroup newGroup = groupDao.createGroup(name, parent, SemClientGroup.NATIVE, description, null, new GUID(domainId), groupTree, true, Inheritance.USE_PARENT, new ArrayList<>());
        // Only an explicit FALSE triggers the switch, because the group was just created with
        // Inheritance.USE_PARENT.
        if (inherits != null && !inherits) {
            updateGroupInheritance(newGroup.getId(), domainId, inherits);
        }
        groupDao.updateClientGroupsCacheTable(groupTree.getId(), domainId);
        logger.debug("createNewGroup>>Created new group: " + newGroup.getName() + ", id=" + newGroup.getId());
        String eventDescription = rb.getMessage("GroupManager.GroupAdded", new Object[]{newGroup.getName()});
        logger.debug("createNewGroup>>Adding an entry into server_admin_log");
        logManager.insertAdminEvent(8193, eventDescription, Level.INFO, null, null, domainId);
        return newGroup;
    }

    /**
     * Looks only at direct children and matches names exactly, so Sales and sales count as
     * different names here, unlike the case-insensitive comparison used by the sync rename.
     */
    private SemClientGroup getChildGroupByName(SemClientGroup parent, String name) {
        if (parent == null || name == null) {
            return null;
        }
        Vector<SemClientGroup> children = parent.getSemClientGroup();
        for (SemClientGroup group : children) {
            if (group.getName().equals(name)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Updates name, description and inheritance independently: a blank name, a null description or
     * a null inherits leaves that part alone. Renaming is forbidden for the top group and the
     * default group, and inheritance changes for the top group. A new name equal to the old one,
     * or to a sibling's name, throws ConflictException. The tree is saved only when name or
     * description changed, but the cache refresh and the update event happen on every call that
     * gets this far.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void updateGroup(String domainId, String groupId, String name, String description, Boolean inherits) throws DAOException, ObjectNotFoundException, ForbiddenException, ConflictException {
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree == null) {
            throw new ObjectNotFoundException("error.group.rootGroupNotFound");
        }
        SemClientGroup group = getSemGroupById(groupTree, groupId, GroupIdType.SEPM);
        if (group == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{groupId}));
        }
        if (StringUtils.isNotBlank(name) && ((group.getParent() instanceof SemClientGroupTree) || groupTree.getOptDefaultGroupId().equalsIgnoreCase(groupId))) {
            throw new ForbiddenException(rb.getMessage("error.server.forbidden"));
        }
        if (inherits != null && (group.getParent() instanceof SemClientGroupTree)) {
            throw new ForbiddenException(rb.getMessage("error.server.forbidden"));
        }
        if (StringUtils.isNotBlank(name)) {
            if (group.getName().equals(name)) {
                throw new ConflictException(rb.getMessage("error.groups.newGroupNameSameAsOld"));
            }
            SemClientGroup parent = null;
            if (group.getParent() instanceof SemClientGroupTree) {
                parent = ((SemClientGroupTree) group.getParent()).getSemClientGroup();
            } else {
                parent = (SemClientGroup) group.getParent();
            }
            SemClientGroup child = getChildGroupByName(parent, name);
            if (child != null) {
                throw new ConflictException(rb.getMessage("error.groups.sameGroupNameExist"));
            }
            group.setName(name);
        }
        // An empty description is not null, so it replaces the existing one with an empty text.
        if (description != null) {
            group.setOptDescription(description);
        }
        if (StringUtils.isNotBlank(name) || description != null) {
            group.setModifiedTime(DateTimeUtil.getServerTime());
            groupDao.updateSemClientGroupTreeObject(groupTree, new GUID(domainId), true);
            logger.debug("updateGroup>>Updated group name and description");
        }
        if (inherits != null) {
            updateGroupInheritance(groupId, domainId, inherits);
            logger.debug("updateGroup>>Updated group inheritance");
        }
        groupDao.updateClientGroupsCacheTable(groupTree.getId(), domainId);
        logger.debug("updateGroup>>Adding an entry into server_admin_log");
        logManager.insertAdminEvent(8197, null, Level.INFO, null, null, domainId);
    }

    /**
     * Resolves a path of group names joined by backslashes, starting with the top group's name,
     * for example Root\Sales\East, after trimming surrounding spaces. Names match exactly. An
     * unknown path yields null, while blank arguments or a missing tree throw.
     */
    @Override
    public ClientGroupTO getGroupByFullPath(String domainId, String fullPath) throws InvalidArgumentException, ObjectNotFoundException, DAOException {
        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(fullPath)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }
        fullPath = fullPath.trim();
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree == null) {
            throw new ObjectNotFoundException("error.group.rootGroupNotFound");
        }
        SemClientGroup rootGroup = groupTree.getSemClientGroup();
        SemClientGroup group = getChildGroupWithFullPath(rootGroup, rootGroup.getName(), fullPath);
        ClientGroupTO clientGroupTo = null;
        if (group != null) {
            clientGroupTo = groupDao.getGroupById(domainId, group.getId());
        }
        return clientGroupTo;
    }

    /**
     * Depth-first search that builds each child's path as parentPath plus a backslash plus the
     * child's name. A subtree is skipped when fullPath does not contain its path anywhere. For
     * example, with fullPath Root\Sales\East the branch Root\HR is abandoned, while Root\Sales is
     * searched.
     */
    private SemClientGroup getChildGroupWithFullPath(SemClientGroup parent, String parentPath, String fullPath) {
        if (parentPath == null || fullPath == null) {
            return null;
        }
        if (fullPath.indexOf(parentPath) < 0) {
            return null;
        }
        if (parent == null) {
            return null;
        }
        if (parentPath.equals(fullPath)) {
            return parent;
        }
        Vector<SemClientGroup> children = parent.getSemClientGroup();
        int len = children.size();
        if (len == 0) {
            return null;
        }
        for (SemClientGroup group : children) {
            String path = parentPath + "\\" + group.getName();
            if (path.equals(fullPath)) {
                return group;
            }
            group = getChildGroupWithFullPath(group, path, fullPath);
            if (group != null) {
                return group;
            }
        }
        return null;
    }

    /**
     * Marks every group in the domain, the top group included, as CLOUDNODE and stamps it, then
     * saves the tree and refreshes the cache. A missing tree leaves the domain untouched.
     */
    @Override
    @Transactional
    public void changeGroupTypeToCloud(String domainId) throws InvalidArgumentServiceException, DAOException {
        GUIDValidator.validateGUID(domainId);
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree != null) {
            SemClientGroup root = groupTree.getSemClientGroup();
            HashMap<String, SemClientGroup> groupMapFromDb = new HashMap<String, SemClientGroup>();
            createGroupMapFromSemClientGroupObject(groupMapFromDb, root);
            for (Map.Entry<String, SemClientGroup> entry : groupMapFromDb.entrySet()) {
                SemClientGroup groupFromDb = entry.getValue();
                groupFromDb.setOptType(SemClientGroup.CLOUDNODE);
                groupFromDb.setModifiedTime(DateTimeUtil.getServerTime());
            }
            logger.debug("changeGroupTypeToCloud>> Updating the client group tree and groups cache table.");
            groupDao.updateSemClientGroupTreeObject(groupTree, new GUID(domainId), true);
            groupDao.updateClientGroupsCacheTable(groupTree.getId(), domainId);
        }
    }

    /**
     * For each group with its own (non-inherited) policy, ensures submissions are enabled and
     * locked in every location config of its agent policy and in the agent policy itself.
     * Inheriting groups are skipped because the objects they use belong to a non-inheriting
     * ancestor, which the loop also visits. Only objects that actually changed are written back. A
     * missing group policy throws ObjectNotFoundException, and a missing agent policy throws
     * DAOException.
     */
    @Override
    @Transactional
    public void changeExternalCommunicationSettingsToCloud(String domainId) throws InvalidArgumentServiceException, ObjectNotFoundException, DAOException {
        GUIDValidator.validateGUID(domainId);
        GUID domainGuid = new GUID(domainId);
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);
        if (groupTree != null) {
            SemClientGroup root = groupTree.getSemClientGroup();
            HashMap<String, SemClientGroup> groupMap = new HashMap<String, SemClientGroup>();
            createGroupMapFromSemClientGroupObject(groupMap, root);
            for (Map.Entry<String, SemClientGroup> entry : groupMap.entrySet()) {
                SemClientGroup group = entry.getValue();
                String groupPolicyId = group.getObjReference().getTargetId();
                SemGroupPolicy groupPolicy = dbConfigMgr.getSemGroupPolicyObject(new GUID(groupPolicyId), domainGuid, false);
                if (groupPolicy == null) {
                    logger.error("GroupManagerImpl:changeExternalCommunicationSettingsToCloud - groupPolicy is null. ID is: {} , data corrupted", groupPolicyId);
                    throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.groupPolicyNotFound", new Object[]{groupPolicyId}));
                }
                //if group policy is inherited, the corresponding location connections shouldn't be changed
                if (Inheritance.USE_PARENT.equals(groupPolicy.getInheritance().getMode())) {
                    continue;
                }
                String agentPolicyId = getSemAgentPolicyReference(groupPolicy).getTargetId();
                SemAgentPolicy agentPolicy = dbConfigMgr.getSemAgentPolicyObject(new GUID(agentPolicyId), domainGuid);
                if (agentPolicy == null) {
                    logger.error("GroupManagerImpl:changeExternalCommunicationSettingsToCloud - agentPolicy is null. ID is: {} , data corrupted", agentPolicyId);
                    throw new DAOException("error.group.policy.groupPolicyNotFound");
                }
                boolean isChanged = false;
                LocationArray locationArray = agentPolicy.getAutoLocation().getLocationArray();
                SemLocationConfig locationConfig = null;
                Location loc;
                for (int i = 0; i < locationArray.getLocationCount(); i++) {
                    loc = locationArray.getLocation(i);
                    String configId = loc.getObjReference().getTargetId();
                    locationConfig = dbConfigMgr.getSemLocationConfigObject(new GUID(configId), domainGuid);
                    ExternalCommunication externalComm = locationConfig.getOptExternalCommunication();
                    // isChanged is reassigned for each location, so only the configs modified in
                    // this pass are saved.
                    isChanged = updateExternalCommunication(externalComm);
                    if (isChanged) {
                        dbConfigMgr.updateSemLocationConfigObject(locationConfig, domainGuid);
                        logger.debug("GroupManagerImpl:changeExternalCommunicationSettingsToCloud>> Updated external communication for group/location: {}/{}", group.getName(), loc.getName());
                    }
                }
                ExternalCommunication externalComm = agentPolicy.getOptExternalCommunication();
                isChanged = updateExternalCommunication(externalComm);
                if (isChanged) {
                    dbConfigMgr.updateSemAgentPolicyObject(agentPolicy, domainGuid);
                    logger.debug("GroupManagerImpl:changeExternalCommunicationSettingsToCloud>> Updated external communication for group: {}", group.getName());
                }
            }
        }
    }

    /**
     * Reads the effective enable and lock values by combining each optional field with its default
     * through BooleanUtil. When the effective value is false, the optional field is set to true.
     * Returns whether either field was set; a null element returns false.
     */
    private boolean updateExternalCommunication(ExternalCommunication comm) {
        boolean isChanged = false;
            if (comm != null) {
                Boolean enableSubmission = BooleanUtil.getBooleanValue(comm.getOptEnableSubmissions(), comm.getDefEnableSubmissions());
                if (!enableSubmission) {
                    comm.setOptEnableSubmissions(true);
                    isChanged = true;
                }
                Boolean lockSubmission = BooleanUtil.getBooleanValue(comm.getOptLockEnableSubmissions(), comm.getDefLockEnableSubmissions());
                if (!lockSubmission) {
                    comm.setOptLockEnableSubmissions(true);
                    isChanged = true;
                }
            }
        return isChanged;
        }

    /**
     * Finds a location by id in the agent policy that actually applies to the group. Starting at
     * the group, it climbs parents while the group policy is USE_PARENT, and stops at the first
     * group whose policy is missing, lacks inheritance or is set locally. The id default, in any
     * letter case, means the policy's default location; other ids must match exactly. A missing
     * group or location throws ObjectNotFoundException, and blank arguments throw
     * InvalidArgumentException.
     */
    @Override
    public Location getLocation(String domainId, String groupId, String locationId) throws InvalidArgumentException, ObjectNotFoundException, DAOException {
        Location retLocation = null;
        if (StringUtils.isBlank(groupId) || StringUtils.isBlank(locationId) || StringUtils.isBlank(domainId)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }
        SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
        if (clientGroup == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        } 
		SemClientGroup parentGroup = clientGroup;
		while(true) {
			String policyId = parentGroup.getObjReference().getTargetId();
			SemGroupPolicy semGroupPolicy = dbConfigMgr.getSemGroupPolicyObject(new GUID(policyId),
							new GUID(domainId), false);
			if (semGroupPolicy == null || semGroupPolicy.getInheritance() == null || !Inheritance.USE_PARENT.equals(semGroupPolicy.getInheritance().getMode())) {
				break;
			}
			parentGroup = (SemClientGroup) parentGroup.getParent();
		}
		
		// getSemAgentPolicy throws DAOException when the stop group's policy is missing or still
		// inherits, so a climb that ended on a missing policy or a null inheritance fails here
		// instead of returning null.
		SemAgentPolicy agentPolicy = getSemAgentPolicy(parentGroup.getObjReference().getTargetId(), domainId);
            if (agentPolicy != null && agentPolicy.getAutoLocation() != null && agentPolicy.getAutoLocation().getLocationArray() != null) {
                LocationArray locationArray = agentPolicy.getAutoLocation().getLocationArray();
                if ("default".equalsIgnoreCase(locationId)) {
                    locationId = locationArray.getDefaultLocation();
                }

                Vector<Location> locations = locationArray.getLocation();
            for (Location location : locations) {
                if (location.getId().equals(locationId)) {
                        retLocation = location;
                    break;
                    }
                }
            }
        if (retLocation == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.locationIdNotFound");
        }
        return retLocation;
    }

    /**
     * Given a group policy id, returns the agent policy of its first SemAgentPolicy reference, but
     * only when the policy is set locally. A missing policy, a null inheritance element (treated
     * as inheriting), USE_PARENT mode or no such reference all throw DAOException.
     */
    private SemAgentPolicy getSemAgentPolicy(String groupPolicyId, String domainId) throws DAOException {
        SemAgentPolicy semAgentPolicy = null;
        GUID domainGuid = new GUID(domainId);

        GUID grouppolicyGuid = new GUID(groupPolicyId);
        SemGroupPolicy groupPolicy = dbConfigMgr.getSemGroupPolicyObject(grouppolicyGuid, domainGuid, false);
        if (groupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }

        Inheritance inherit = groupPolicy.getInheritance();
        boolean isInherit = inherit == null || inherit.getMode().equals(Inheritance.USE_PARENT);
        if (!isInherit) {
            Vector<ObjReference> objRefers = groupPolicy.getObjReference();
            for (ObjReference objRef : objRefers) {
                if (objRef.getTargetType().equals("SemAgentPolicy")) {
                    semAgentPolicy = dbConfigMgr.getSemAgentPolicyObject(new GUID(objRef.getTargetId()), domainGuid);
                    break;
                }
            }
        }

        if (semAgentPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }

        return semAgentPolicy;
    }
}
