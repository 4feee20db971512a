/*
 * Reads and writes client groups and their group policies for a domain through two storage paths.
 * MyBatis statements named by this package handle paged lists, counts and lookups.
 * DatabaseConfigManager handles the domain object, the client group tree and group policy objects.
 * Creating a group checks the length of its backslash-joined full path, saves a new group policy,
 * builds the group linked to that policy and attaches it to its parent; when a tree is given, it
 * saves the tree and can copy the stored checksum back. Three readers send RuntimeExceptions to
 * DatabaseUtil.handleSQLException and return null if that call does not throw.
 */
package com.lanretro.sepm.server.module.group;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.database.DatabaseUtil;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.GroupPolicyTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.model.NameValueTO;
import com.lanretro.sepm.server.module.common.util.DAOPaged;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Repository;

@Repository
public class GroupDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements GroupDAO {

    /**
     * Statement ids are this package name plus a dot and the id, so the mapper namespace must
     * equal the package name.
     */
    private static final String NAMESPACE = GroupDAOImpl.class.getPackage().getName();
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static Logger logger = LoggerFactory.getLogger(GroupDAOImpl.class.getName());

    /**
     * Limit in characters on a group's full path, with parent names and backslash separators
     * included; it is checked only when a group is created.
     */
    public static final int GROUPPATH_MAXLENGTH = 1000;

    @Autowired
    private DatabaseService databaseService;
    @Autowired
    private AdministratorDAO adminDao;
    @Autowired
    private DatabaseConfigManager dbConfigMgr;


    @Override
    public DAOPaged<ClientGroupTO> getGroupsByDomain(String domainId, Pageable pagingOptions)
            throws DAOException {

        List<ClientGroupTO> left = null;
        DAOPaged<ClientGroupTO> pagedResult = null;
        try {
            Map<String, Object> args = assignInputArgs(domainId, pagingOptions);

            // The page, page size, sort and a totalCount of -1 go in through args, and totalCount
            // is read back from the same map afterwards, so any value the statement writes there
            // becomes the total.
            left = getSqlSession().selectList(NAMESPACE + ".getGroupsByDomainSql", args);

            Object totalCount = args.get("totalCount");
            int totalResults = -1;
            // A null totalCount falls back to the separate count query; on other databases that
            // fallback leaves the total at -1.
            if (null != args && null != totalCount) {
                totalResults = (Integer) (totalCount);
            } else {
                totalResults =
                        getTotalCountOfGroupsByDomainForEmbeddedDB(totalResults, args);
            }

            pagedResult = new DAOPaged<ClientGroupTO>(left, totalResults);

        } catch (RuntimeException re) {
            // If handleSQLException returns instead of throwing, pagedResult stays null and null
            // is returned.
            DatabaseUtil.handleSQLException(re);
        }
        return pagedResult;
    }

    private int getTotalCountOfGroupsByDomainForEmbeddedDB(int currentTotalCount,
                                                           Map<String, Object> spParam) {
        // The count runs as its own query with the same args only on SQL Anywhere; on other
        // databases the incoming value is returned unchanged.
        if (databaseService.isSqlAnywhere()) {
            currentTotalCount =
                    getSqlSession() .selectOne(NAMESPACE
                            + ".getTotalCountOfGroupsByDomainSql", spParam);
        }
        return currentTotalCount;
    }

    /**
     * Builds the parameter map for the paged group list. Only the first sort order is used: a Sort
     * of createdTime descending, then Name, gives sortOrder DESC and sortColumn createdTime. With
     * no sort, groups are ordered by Name ascending.
     */
    private Map<String, Object> assignInputArgs(String domainId, Pageable pagingOptions) {
        //Map args
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("domainId", domainId);
        // This is the page number as Spring Data gives it, which starts at zero.
        args.put("pageId", pagingOptions.getPageNumber());
        args.put("pageSize", pagingOptions.getPageSize());

        Sort sort = pagingOptions.getSort();
        if (null != sort && sort.iterator().hasNext()) {
            Sort.Order orderInfo = sort.iterator().next();
            args.put("sortOrder", orderInfo.getDirection().toString());
            args.put("sortColumn", orderInfo.getProperty());
        } else {
            args.put("sortOrder", "ASC");
            args.put("sortColumn", "Name");
        }
        args.put("totalCount", -1);
        return args;
    }

    @Override
    public SemClientGroupTree getClientGroupTree(String domainId) throws DAOException {
        SemClientGroupTree groupTree = null;
        SemDomain currentDomain = dbConfigMgr.getSemDomainObject(new GUID(domainId));
        // A missing domain is reported with the message for a missing root group.
        if (currentDomain == null) {
            logger.warn("GroupDAOImpl:getClientGroupTree - semDomain is NULL");
            throw new DAOException(rb.getMessage("error.group.rootGroupNotFound"));
        }

        // The domain's object reference holds the id of its client group tree, which is loaded by
        // that id within the same domain; a null tree is returned as is.
        ObjReference groupObj = currentDomain.getObjReference();
        groupTree =
                dbConfigMgr.getSemClientGroupTreeObject(new GUID(groupObj.getTargetId()), new GUID(
                        domainId));
        // if a exception is thrown here by JDBC, leave it to handle in the upper level

        return groupTree;
    }

    @Override
    public GroupPolicyTO getGroupPolicy(String domainId, String groupId) throws DAOException {
        GroupPolicyTO policyTO = null;

        try {
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("domainId", domainId);
            args.put("groupId", groupId);
            List<GroupPolicyTO> groupList =
                    getSqlSession().selectList(NAMESPACE + ".getGroupByIdSql", args);

            // Exactly one row is returned as the result. No row gives null, and more than one is
            // treated as a data error and thrown as DAOException.
            if (groupList.size() == 1) {
                policyTO = groupList.get(0);
                return policyTO;
            } else if (groupList.size() != 0) {
                logger.error("GroupDAOImpl:getGroupPolicy - There is some data error, found"
                        + String.valueOf(groupList.size()) + "group result with group ID: "
                        + groupId);
                throw new DAOException(rb.getMessage("error.group.policy.multipleGroupPolicyFound"));
            }
        } catch (RuntimeException re) {
            // Returns null if handleSQLException returns without throwing.
            DatabaseUtil.handleSQLException(re);
        }

        return null;
    }

    @Override
    public String getClientGroupIdBySaepGroupId(String domainId, String groupId)
            throws DAOException {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("domainId", domainId);
        args.put("epmpGroupId", groupId);
        // MyBatis selectOne returns null when nothing matches and throws when more than one row
        // matches.
        return getSqlSession().selectOne(NAMESPACE + ".getSepmGroupIdBySaepGroupId", args);
    }

    @Override
    public Map<String, String> getSemAgentPolicyIdsForGroupPolicy(List<String> groupPolicyIds, String domainId) throws DAOException {
        logger.debug("GroupDaoImpl>>getSemAgentPolicyIdsForGroupPolicy: groups size"
                + groupPolicyIds.size());
        List<NameValueTO> lstNameValue;
        Map<String, String> mapSemAgentPolicyIds = new HashMap<String, String>();

        try {
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("domainId", domainId);
            // Loads every name and value pair of group policy and agent policy id in the domain,
            // then keeps only names listed in groupPolicyIds. Ids with no pair are left out of the
            // map, and a repeated name keeps the last value read.
            lstNameValue = getSqlSession().selectList(NAMESPACE + ".getSemAgentPolicyIdForEachGroupPolicy", args);
            if (lstNameValue != null) {
                for (NameValueTO nameValuePair : lstNameValue) {
                    if (groupPolicyIds.contains(nameValuePair.getName())) {
                        mapSemAgentPolicyIds.put(nameValuePair.getName(), nameValuePair.getValue());
                    }
                }
            }
        } catch (RuntimeException re) {
            // If handleSQLException does not rethrow, the map is returned as filled so far.
            DatabaseUtil.handleSQLException(re);
        }

        return mapSemAgentPolicyIds;
    }
    @Override
    public SemClientGroup createGroup(String groupName, SemClientGroup parentGroup, Integer type, String description,
                                      String groupId, GUID domainID, SemClientGroupTree groupTree,
                                      boolean updateTreeCheckSumInMemory, Integer inheritMode,
                                      List<TopLevelObject> policies)
            throws DAOException, InvalidArgumentException {
        // The full path is the parent path, a backslash and the new name: parent Global\Sales and
        // name East give Global\Sales\East, 17 characters. It is checked before anything is saved,
        // so an over-long path creates no policy.
        String newGroupFullPath = getGroupFullPath(parentGroup, groupName);

        if (newGroupFullPath.length() > GROUPPATH_MAXLENGTH) {
            logger.error("GroupDaoImpl>>createGroup: Error-> new group full path is too long ="
                    + newGroupFullPath);
            String errorMessage =
                    rb.getMessage("error.webservice.client.invalidGroupNameLength",
                            new Object[]{Integer.valueOf(GROUPPATH_MAXLENGTH)});
            throw new InvalidArgumentException(errorMessage);
        }

        logger.debug("GroupDaoImpl>>createGroup: creating group policy for group=" + groupName + "...");
        // The policy is saved before the group is built, so the group's PolicyApplied reference
        // below points at a stored policy id.
        SemGroupPolicy groupPolicy = createAndSaveGroupPolicy(groupName, domainID, inheritMode);

        SemClientGroup group = new SemClientGroup();
        group.setOptBlockNewClient(Boolean.FALSE);

        group.setCreationTime(DateTimeUtil.getServerTime());
        group.setModifiedTime(DateTimeUtil.getServerTime());
        group.setOptType(type);
        // The creator comes from the administrator held by AdminRightsContextHolder, so a current
        // admin must be set in that context.
        group.setCreator(AdminRightsContextHolder.getCurrentAdmin().getId());

        // A fresh GUID string becomes the group id. The groupId argument is never used as the id;
        // it is stored as the external reference, and only when not blank.
        String id = GUIDGenerator.generateGUIDAsString();
        group.setId(id);
        group.setName(groupName);

        if (StringUtils.isNotBlank(description)) {
            group.setOptDescription(description);
        }
        if (StringUtils.isNotBlank(groupId)) {
            group.setOptExtReferenceId(groupId);
        }

        //ObjReference
        ObjReference obj = new ObjReference();
        // Links the group to its new policy by id, with the target type naming the policy class.
        obj.setName("PolicyApplied");
        obj.setTargetId(groupPolicy.getId());
        obj.setOptEnable(Boolean.TRUE);
        obj.setTargetType("SemGroupPolicy");
        group.setObjReference(obj);

        // add to the parent group
        parentGroup.addSemClientGroup(group);

        // With a tree, the whole tree is saved now. With null, the group exists only attached to
        // the in-memory parent and is stored only when a later call saves the tree.
        if (groupTree != null) {
            logger.info("GroupDaoImpl>> createGroup: trying to create group...name=" + groupName
                    + ", id=" + group.getId() + ", parent name=" + parentGroup.getName() +
                    ", parent id=" + parentGroup.getId());
            this.updateSemClientGroupTreeObject(groupTree, domainID, updateTreeCheckSumInMemory);
        } else {
            logger.info("GroupDaoImpl>> createGroup: new group is being held in memory now! group name=" + groupName
                    + ", id=" + group.getId() + ", parent name=" + parentGroup.getName() +
                    ", parent id=" + parentGroup.getId());
        }
        return group;
    }

    @Override
    public void updateSemClientGroupTreeObject(SemClientGroupTree groupTree, GUID domainID, boolean updateTreeCheckSumInMemory)
            throws DAOException {
        try {
            // Saves the whole tree, and the checksum refresh runs only after the save succeeds.
            dbConfigMgr.updateSemClientGroupTreeObject(groupTree, domainID);
            logger.debug("saveGroupTree: OK!");

            // When asked, re-reads the stored tree and copies its checksum into this object, so it
            // matches the saved version.
            if (updateTreeCheckSumInMemory) {
                updateGroupTreeCheckSumInMemory(groupTree, domainID.toString());
            }

        } catch (DAOException ex) {
            logger.error("saveGroupTree: Error-> Failed to save the client group tree!");
            throw ex;
        }
    }

    @Override
    public void updateClientGroupsCacheTable(String rootGroupId, String domainId) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("DOMAIN_ID", domainId);
        args.put("ROOT_GROUP_ID", rootGroupId);
        // The cache statement runs through selectList and its result is discarded; the domain and
        // root group ids go in under upper-case keys.
        getSqlSession().selectList(NAMESPACE + ".updateClientGroupsCache", args);
        logger.debug("successfully updated the client groups cache table");
    }

    /**
     * Builds a policy named after the group, with a new GUID and the given inheritance mode, saves
     * it in the domain and returns it; a failed save is logged and rethrown.
     */
    private SemGroupPolicy createAndSaveGroupPolicy(String groupName, GUID domainID, Integer inheritMode) throws DAOException {
        SemGroupPolicy groupPolicy = new SemGroupPolicy();
        groupPolicy.setId(GUIDGenerator.generateGUIDAsString());
        groupPolicy.setName(groupName);

        Inheritance inherit = new Inheritance();
        inherit.setMode(inheritMode);
        groupPolicy.setInheritance(inherit);

        try {
            dbConfigMgr.addSemGroupPolicyObject(groupPolicy, domainID);
            logger.info("createAndSaveGroupPolicy: Created group policy id=" + groupPolicy.getId());
            return groupPolicy;
        } catch (DAOException ex) {
            logger.error("createAndSaveGroupPolicy: Error-> failed to add group policy!");
            throw ex;
        }
    }

    private void updateGroupTreeCheckSumInMemory(SemClientGroupTree groupTree, String domainId) throws DAOException{
        // Reloads the tree by its own id. A blank stored checksum leaves the in-memory checksum as
        // it was, and a missing tree is only logged, never thrown.
        SemClientGroupTree tree = dbConfigMgr.getSemClientGroupTreeObject(new GUID(groupTree.getId()), new GUID(domainId));
        if (tree != null) {
            String checksum = tree.getMetadataAttributes().getChecksum();
            if (StringUtils.isBlank(checksum)) {
                logger.warn("updateGroupTreeCheckSumInMemory: Failed to retrieve checksum");
                return;
            }
            logger.debug("updateGroupTreeCheckSumInMemory: checksum=" + checksum);
            groupTree.getMetadataAttributes().setChecksum(checksum);
        }
        else {
            logger.error("updateGroupTreeCheckSumInMemory: Failed to retrieve the semClientGroupTree");
        }
    }

    /**
     * Get group name in group path format
     *
     * @param parentGroup
     * @param childName
     * @return
     */
    private String getGroupFullPath(SemClientGroup parentGroup, String childName) {
        String parentFullPath = getGroupFullPath(parentGroup);
        // An empty parent path, as with a null parent, yields just the child name.
        if (parentFullPath != null && parentFullPath.length() >= 1) {
            return parentFullPath + "\\" + childName;
        }
        return childName;
    }

    /**
     * Get group name in group path format
     *
     * @param group object
     * @return
     */
    private String getGroupFullPath(SemClientGroup group) {
        // Walks up the parent objects, putting each SemClientGroup name and a backslash in front,
        // and stops at the first parent that is null or not a group. East under Sales under
        // Global, whose parent is not a group, gives Global\Sales\East.
        if (group == null)
            return "";
        String path = group.getName();
        AbstractSchema parent = group;
        while (true) {
            parent = parent.getParent();
            if ((parent == null) || !(parent instanceof SemClientGroup))
                break;
            path = ((SemClientGroup) parent).getName() + "\\" + path;
        }
        return path;
    }

    @Override
    public int getClientCount(String domainId, String groupId)
            throws DAOException {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("domainId", domainId);
        args.put("groupId", groupId);
        // Counts only clients in the given group whose deleted flag is 0; the Integer from
        // selectOne is unboxed into the int result.
        args.put("deleted", 0);
        return getSqlSession().selectOne(NAMESPACE + ".getClientCountByGroupId", args);

    }

    @Override
    public ClientGroupTO getGroupById(String domainId, String groupId) throws DAOException {
        ClientGroupTO groupTo = null;
        try {
            Map<String, Object> args = new HashMap<String,Object>();
            args.put("domainId", domainId);
            args.put("groupId", groupId);
            List<ClientGroupTO> groupList =
                    getSqlSession().selectList(NAMESPACE + ".getGroupByIdSql2", args);

            // Same rule as getGroupPolicy with a different statement: one row is returned, none
            // gives null, and more than one throws DAOException.
            if (groupList.size() == 1) {
                groupTo = groupList.get(0);
                return groupTo;
            } else if (groupList.size() != 0) {
                logger.error("GroupDAOImpl:getGroupById - There is some data error, found"
                        + String.valueOf(groupList.size()) + "group result with group ID: "
                        + groupId);
                throw new DAOException(rb.getMessage("error.group.policy.multipleGroupFound"));
            }
        } catch (RuntimeException re) {
            DatabaseUtil.handleSQLException(re);
        }
        return null;
    }
}
