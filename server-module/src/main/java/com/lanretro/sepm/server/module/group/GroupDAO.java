package com.lanretro.sepm.server.module.group;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.GroupPolicyTO;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.util.DAOPaged;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Pageable;

public interface GroupDAO {

    /**
     * Returns one page of groups with a total count. The total is -1 when no count is available.
     */
    DAOPaged<ClientGroupTO> getGroupsByDomain(String domainId, Pageable pagingOptions)
            throws DAOException;

    /**
     * Throws DAOException when the domain cannot be found.
     */
    SemClientGroupTree getClientGroupTree(String domainId) throws DAOException;

    /**
     * Gets client group ID according to the EPMP provided group ID
     * @param epmpGroupId The EPMP provided group ID
     * @param domainId The ID of the domain
     * @return The client group ID found or null if not found
     * @throws DAOException
     */
    String getClientGroupIdBySaepGroupId(String domainId, String epmpGroupId) throws DAOException;

    /**
     * Returns null when no group matches. More than one match throws DAOException.
     */
    GroupPolicyTO getGroupPolicy(String domainId, String groupId) throws DAOException;
    /**
     * Keys are the requested group policy ids and values their SemAgent policy ids. Ids with no
     * pair in the domain are left out.
     */
    Map<String, String> getSemAgentPolicyIdsForGroupPolicy(List<String> groupPolicyIds, String domainId) throws DAOException;

    /**
     * Saves a new group policy, then attaches the group under parentGroup. The tree is persisted
     * only when groupTree is not null. A full path over GROUPPATH_MAXLENGTH is rejected.
     */
    SemClientGroup createGroup(String groupName, SemClientGroup parentGroup, Integer type, String description,
                   String groupId, GUID domainID, SemClientGroupTree groupTree, boolean updateTreeCheckSumInMemory,
                               Integer inheritMode, List<TopLevelObject> topLevelObjects)
            throws DAOException, InvalidArgumentException;

    /**
     * Save the client group tree
     *
     * @param groupTree
     * @param updateTreeCheckSumInMemory
     * @throws DAOException
     */
    void updateSemClientGroupTreeObject(SemClientGroupTree groupTree, GUID domainID, boolean updateTreeCheckSumInMemory) throws DAOException;

    void updateClientGroupsCacheTable(String groupId, String domainId);
    int getClientCount(String domainId, String rootGroupId) throws DAOException;

    /**
     * Returns null when not found. More than one match throws DAOException.
     */
    ClientGroupTO getGroupById(String domainId, String groupId) throws DAOException;
}
