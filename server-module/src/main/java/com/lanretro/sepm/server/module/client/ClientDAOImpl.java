/*
 * Reads client, computer, group and risk-event data through MyBatis and reads sites and
 * client-group trees from the database config manager. Each query method builds a map of named
 * parameters, often starting from getComputerDefaultArgs, and runs a mapped statement named
 * NAMESPACE plus a statement id on the inherited SQL session. List methods page through RowBounds
 * built from a 1-based start. Count methods turn a null count into 0. The two computer Page
 * methods read a total that the statement may write back into the map; on SQL Anywhere they
 * replace it with the result of a separate count statement.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSiteArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Repository;

@Repository
public class ClientDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements ClientDAO {
    /**
     * Statement ids are the package name plus "." plus the statement name, so the mapper holding
     * these statements must declare that package name as its namespace.
     */
    private final static String NAMESPACE = ClientDAOImpl.class.getPackage().getName();
    private static Logger logger = LoggerFactory.getLogger(ClientDAOImpl.class.getName());

    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    @Autowired
    private DatabaseService databaseService;

    @Override
    public SemSiteArray getAllSites() throws DAOException {
        // Sites come from the in-memory config root object, not from a SQL query.
        return dbConfigMgr.getSemConfigRootObject().getSemSiteArray();
    }

    @Override
    public SemClientGroupTree getSemClientGroupTreeObject(GUID clientGroupGuid, GUID domainGuid) throws DAOException {
        // The cast assumes the config manager returns a SemClientGroupTree for this type name; any
        // other type throws ClassCastException here.
        return (SemClientGroupTree) dbConfigMgr.prepareTopLevelObject(clientGroupGuid, "SemClientGroupTree", domainGuid, false);
    }

    /**
     * RowBounds(0, 1) caps the result at one row, so the list holds at most one non-deleted client
     * for the computer id.
     */
    @Override
    public List<ClientTO> getSemClients(String computerHardwareKey, GUID domainGuid) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("deleted", 0);
        args.put("computerId", computerHardwareKey);
        // Unlike getComputerDefaultArgs, this dereferences domainGuid directly, so a null domain
        // throws NullPointerException.
        args.put("domainId", domainGuid.toString());

        return getSqlSession().selectList(NAMESPACE + ".getSemClient", args, new RowBounds(0, 1));
    }

    @Override
    public List<ClientTO> getAllSemClients(GUID domainGUID) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("deleted", 0);
        args.put("domainId", domainGUID.toString());

        return getSqlSession().selectList(NAMESPACE + ".getAllSemClients", args);
    }

    @Override
    public ClientTO getSemClient(String computerHardwareKey, GUID domainGuid) {
        List<ClientTO> clients = getSemClients(computerHardwareKey, domainGuid);
        // The list holds zero or one element, so the result is the single match or null, and
        // callers must handle null.
        if (clients == null || clients.size() == 0)
            return null;
        else
            return clients.get(0);
    }

    @Override
    public Page<ComputerTO> getComputers(long lastUpdatedTime, Pageable pageOptions, List<OSEnum> os, GUID domainGuid, String groupId) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);
        // Only the first sort order is used and any others are ignored. An unsorted Pageable has
        // no orders, and next() then throws NoSuchElementException.
        Sort.Order sortOptions = pageOptions.getSort().iterator().next();
        args.put("sortBy", sortOptions.getProperty());
        args.put("sortOrder", sortOptions.getDirection().toString());
        // The page number is passed through unchanged, so the caller's Pageable must already count
        // from 1, as the return statement below expects.
        args.put("pageIndex", pageOptions.getPageNumber());
        args.put("pageSize", pageOptions.getPageSize());
        args.put("lastUpdateTime", lastUpdatedTime);
        // This overwrites the domainId that getComputerDefaultArgs may have set, and throws
        // NullPointerException when domainGuid is null.
        args.put("domainId", domainGuid.toString());
        args.put("osFilter", getOsFilter(os));
        // The -1 seed is the total reported when the statement writes no count back.
        args.put("totalCount", -1);
        args.put("groupId", groupId);

        List<ComputerTO> results = getSqlSession().selectList(NAMESPACE + ".getComputersEx", args);
        // totalCount may be written back into args by the query
        Object totalCount = args.get("totalCount");
        long totalResults = -1;
        if (null != args && null != totalCount) {
            // The cast needs an Integer in the map, so a Long or any other type written back
            // throws ClassCastException.
            totalResults = (int) totalCount;
        }

        // The count runs with a fresh map that has no sort or paging keys, so it counts every
        // matching row. A null result gives a total of -1.
        if (databaseService.isSqlAnywhere()) {
            args = getComputerDefaultArgs(domainGuid);
            args.put("lastUpdateTime", lastUpdatedTime);
            args.put("domainId", domainGuid.toString());
            args.put("osFilter", getOsFilter(os));
            args.put("groupId", groupId);
            Long count = getSqlSession().selectOne(NAMESPACE + ".getComputersExTotalCount", args);
            totalResults = count == null ? -1L : count;
        }

        // pageOptions counts pages from 1 for the procedure; the returned page counts from 0, so that
        // PageImpl keeps the total.
        return new PageImpl<ComputerTO>(results, new PageRequest(pageOptions.getPageNumber() - 1,
                pageOptions.getPageSize(), pageOptions.getSort()), totalResults);
    }

    @Override
    public List<ComputerTO> getComputersByIP(List<String> ipAddresses, PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputersByIpArgs(ipAddresses, pagingOptionsTo, domainGuid);
        // start is 1-based and RowBounds offsets are 0-based. For example, start 1 with pageSize
        // 25 skips 0 rows and returns at most 25.
        int offset = pagingOptionsTo.getStart() - 1;
        int pageSize = pagingOptionsTo.getPageSize();
        RowBounds rowBounds = new RowBounds(offset, pageSize);
        return getSqlSession().selectList(NAMESPACE + ".getComputersByIP", args, rowBounds);
    }

    @Override
    public List<ComputerTO> getQuarantinedComputers(PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);
        args.put("sortOrder", pagingOptionsTo.getSortOrder());
        args.put("sortColumn", pagingOptionsTo.getSortColumnName());

        int offset = pagingOptionsTo.getStart() - 1;
        int pageSize = pagingOptionsTo.getPageSize();
        RowBounds rowBounds = new RowBounds(offset, pageSize);

        return getSqlSession().selectList(NAMESPACE + ".getQuarantinedComputers", args, rowBounds);
    }

    @Override
    public long getQuarantinedComputersCount(PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);

        // Only deleted and domainId reach this count, so paging and sort settings do not change
        // it.
        Long computerCount = getSqlSession().selectOne(NAMESPACE + ".getQuarantinedComputersCount", args);

        return computerCount == null ? 0L : computerCount.longValue();
    }

    @Override
    public List<ComputerTO> getComputersByHostName(List<String> computerHostNames, PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputersByHostNameArgs(computerHostNames, pagingOptionsTo, domainGuid);
        int offset = pagingOptionsTo.getStart() - 1;
        int pageSize = pagingOptionsTo.getPageSize();
        RowBounds rowBounds = new RowBounds(offset, pageSize);
        return getSqlSession().selectList(NAMESPACE + ".getComputersByHostNameAndDomainName", args, rowBounds);
    }

    @Override
    public List<ComputerTO> getComputersLikeHostName(String computerHostName, PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);

        args.put("computerName", computerHostName);
        // The domain goes in under both domainId (from the default args) and domainGuid. A null
        // domain throws NullPointerException here.
        args.put("domainGuid", domainGuid.toString());
        args.put("sortOrder", pagingOptionsTo.getSortOrder());
        args.put("sortColumn", pagingOptionsTo.getSortColumnName());

        int offset = pagingOptionsTo.getStart() - 1;
        int pageSize = pagingOptionsTo.getPageSize();
        RowBounds rowBounds = new RowBounds(offset, pageSize);
        return getSqlSession().selectList(NAMESPACE + ".getComputersLikeHostNameAndDomainName", args, rowBounds);
    }

    /**
     * to get computer by host name and mac address
     */

    @Override
    public List<ComputerTO> getComputersBy(String computerHostName, String mac, PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);

        args.put("computerName", computerHostName);
        // The host name and the MAC address are passed as separate keys, and the statement decides
        // how to combine them.
        args.put("mac", mac);
        args.put("domainGuid", domainGuid.toString());
        args.put("sortOrder", pagingOptionsTo.getSortOrder());
        args.put("sortColumn", pagingOptionsTo.getSortColumnName());

        int offset = pagingOptionsTo.getStart() - 1;
        int pageSize = pagingOptionsTo.getPageSize();
        RowBounds rowBounds = new RowBounds(offset, pageSize);
        return getSqlSession().selectList(NAMESPACE + ".getComputersBy", args, rowBounds);
    }

    @Override
    public List<ClientGroupTO> getGroupsByName(String groupName, PagingOptionsTO pagingOptions, boolean isExactMatch) {
        // No domain key is set, so group lookups are not limited to a domain by this code.
        Map<String, Object> args = getGroupsByNameArgs(groupName, pagingOptions, isExactMatch);
        int offset = pagingOptions.getStart() - 1;
        int pageSize = pagingOptions.getPageSize();
        RowBounds rowBounds = new RowBounds(offset, pageSize);
        return getSqlSession().selectList(NAMESPACE + ".getGroupsSql", args, rowBounds);
    }

    @Override
    public long getComputersCount(PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);

        Long computerCount = getSqlSession().selectOne(NAMESPACE + ".getComputersExCount", args);

        // return 0 instead of null when no count is returned
        return computerCount == null ? 0L : computerCount.longValue();
    }

    @Override
    public long getComputersByIPCount(List<String> ipAddresses, PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);
        args.put("ipAddresses", ipAddresses);

        Long computerCount = getSqlSession().selectOne(NAMESPACE + ".getComputersByIPCount", args);

        return computerCount == null ? 0L : computerCount.longValue();
    }

    @Override
    public long getComputersByHostNameCount(List<String> computerHostNames, PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);
        updateArgsWithComputerHostNames(args, computerHostNames);

        Long computerCount = getSqlSession().selectOne(NAMESPACE + ".getComputersByHostNameAndDomainNameCount", args);

        // return 0 instead of null when no count is returned
        return computerCount == null ? 0L : computerCount.longValue();
    }

    @Override
    public long getGroupsByNameCount(String groupName, PagingOptionsTO pagingOptions, boolean isExactMatch) {
        // This builds the same groupName and isExactMatch pair as getGroupsByNameArgs, without
        // sort keys, so the count and the list receive the same filter.
        Map<String, Object> args = new HashMap<String, Object>();
        if (isExactMatch) {
            args.put("groupName", groupName);
        } else {
            // A non-exact search appends a "%" to the name, for example "Dev" becomes "Dev%".
            // isExactMatch is passed as well, so the statement can tell which form it received.
            args.put("groupName", groupName + "%");
        }

        args.put("isExactMatch", isExactMatch);
        Long groupCount = getSqlSession().selectOne(NAMESPACE + ".getGroupsByNameCount", args);

        return groupCount == null ? 0L : groupCount.longValue();
    }

    @Override
    public List<RiskEventTO> getRiskEvents(RiskEventFilter riskEventFilter, PagingOptionsTO pagingOptionsTo) {
        // RowBounds offset is 0-based while start is 1-based
        int offset = pagingOptionsTo.getStart() - 1;
        // pagingOptionsTo is dereferenced before getRiskEventsArgs runs, so a null here throws
        // NullPointerException, although getRiskEventsCount accepts a null.
        int pageSize = pagingOptionsTo.getPageSize();
        RowBounds rowBounds = new RowBounds(offset, pageSize);

        Map<String, Object> args = getRiskEventsArgs(riskEventFilter, pagingOptionsTo);
        return getSqlSession().selectList(NAMESPACE + ".getRiskEventsSql", args, rowBounds);
    }

    @Override
    public long getRiskEventsCount(RiskEventFilter riskEventFilter, PagingOptionsTO pagingOptionsTo) {
        Map<String, Object> args = getRiskEventsArgs(riskEventFilter, pagingOptionsTo);
        Long riskCount = getSqlSession().selectOne(NAMESPACE + ".getRiskEventsCountSql", args);

        return riskCount == null ? 0L : riskCount.longValue();
    }

    @Override
    public int getRiskEventCountForAcknowledgement(String[] eventIds) {
        Map<String, Object> args = new HashMap<String, Object>();
        // The array goes to the statement as-is, and a null count becomes 0.
        args.put("eventIdList", eventIds);

        Integer count = getSqlSession().selectOne(NAMESPACE + ".getRiskEventCountForAcknowledgementSql", args);

        return count == null ? 0 : count.intValue();
    }

    @Override
    public int acknowledgeRiskEventEntries(String[] eventIds, long nextUsn, long timestamp) {
        Map<String, Object> args = new HashMap<>();

        args.put("eventIdList", eventIds);
        args.put("nextUsn", nextUsn);
        args.put("timestamp", timestamp);

        // SqlSession.update returns the number of rows the statement changed, which may be fewer
        // than eventIds.length.
        return getSqlSession().update(NAMESPACE + ".acknowledgeRiskEventEntriesSql", args);
    }

    @Override
    public List<ClientTO> getSemClients(List<String> clientHardwarekeys, GUID domainGuid) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("hardwareKeys", clientHardwarekeys);
        args.put("deleted", 0);
        args.put("domainId", domainGuid.toString());

        // Unlike the single-key overload, no RowBounds is applied, so every non-deleted client
        // matching any key in the domain is returned.
        return getSqlSession().selectList(NAMESPACE + ".getSemClientAndGroup", args);
    }

    @Override
    public List<ComputerTO> getComputersByHardwarekeys(List<String> computerHardwarekeys, GUID domainGuid) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("hardwareKeys", computerHardwarekeys);
        args.put("deleted", 0);
        args.put("domainId", domainGuid.toString());

        return getSqlSession().selectList(NAMESPACE + ".getComputersByHardwarekeys", args);
    }

    @Override
    public Page<ComputerTO> getComputersReduced(long lastUpdatedTime, Pageable pageOptions, List<OSEnum> os, GUID domainGuid,
        String groupId) {
        // This follows the same steps as getComputers with a different list statement. The sort,
        // page and NullPointerException rules described there apply here too.
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);
        Sort.Order sortOptions = pageOptions.getSort().iterator().next();
        args.put("sortBy", sortOptions.getProperty());
        args.put("sortOrder", sortOptions.getDirection().toString());
        args.put("pageIndex", pageOptions.getPageNumber());
        args.put("pageSize", pageOptions.getPageSize());
        args.put("lastUpdateTime", lastUpdatedTime);
        args.put("domainId", domainGuid.toString());
        args.put("osFilter", getOsFilter(os));
        args.put("totalCount", -1);
        args.put("groupId", groupId);

        List<ComputerTO> results = getSqlSession().selectList(NAMESPACE + ".getComputersReduced", args);
        // totalCount may be written back into args by the query
        Object totalCount = args.get("totalCount");
        long totalResults = -1;
        if (null != args && null != totalCount) {
            totalResults = (int) totalCount;
        }

        if (databaseService.isSqlAnywhere()) {
            args = getComputerDefaultArgs(domainGuid);
            args.put("lastUpdateTime", lastUpdatedTime);
            args.put("domainId", domainGuid.toString());
            args.put("osFilter", getOsFilter(os));
            args.put("groupId", groupId);
            // Even for the reduced list, SQL Anywhere totals come from the same count statement
            // that getComputers uses.
            Long count = getSqlSession().selectOne(NAMESPACE + ".getComputersExTotalCount", args);
            totalResults = count == null ? -1L : count;
        }

        // pageOptions counts pages from 1 for the procedure; the returned page counts from 0, so that
        // PageImpl keeps the total.
        return new PageImpl<ComputerTO>(results, new PageRequest(pageOptions.getPageNumber() - 1,
                pageOptions.getPageSize(), pageOptions.getSort()), totalResults);
    }

    /**
     * A null filter or null paging options leaves their keys out, so the map can be empty and the
     * statement then gets no filter or sort.
     */
    private Map<String, Object> getRiskEventsArgs(RiskEventFilter riskEventFilter, PagingOptionsTO pagingOptionsTo) {
        Map<String, Object> args = new HashMap<String, Object>();

        if (riskEventFilter != null) {
            args.put("commandGUID", riskEventFilter.getCommandGUID());
            args.put("scanGUID", riskEventFilter.getScanGUID());
            args.put("computerGUID", riskEventFilter.getComputerGUID());
            args.put("filePaths", riskEventFilter.getFilePaths());
        }

        if (pagingOptionsTo != null) {
            args.put("sortOrder", pagingOptionsTo.getSortOrder());
            args.put("sortColumn", pagingOptionsTo.getSortColumnName());
        }

        return args;
    }

    private Map<String, Object> getComputersByIpArgs(List<String> ipAddresses, PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);
        args.put("ipAddresses", ipAddresses);
        args.put("sortOrder", pagingOptionsTo.getSortOrder());
        args.put("sortColumn", pagingOptionsTo.getSortColumnName());
        return args;
    }

    private Map<String, Object> getComputersByHostNameArgs(List<String> computerHostNames, PagingOptionsTO pagingOptionsTo, GUID domainGuid) {
        Map<String, Object> args = getComputerDefaultArgs(domainGuid);
        updateArgsWithComputerHostNames(args, computerHostNames);

        args.put("sortOrder", pagingOptionsTo.getSortOrder());
        args.put("sortColumn", pagingOptionsTo.getSortColumnName());
        return args;
    }

    private Map<String, Object> getComputerDefaultArgs(GUID domainGuid) {
        Map<String, Object> args = new HashMap<String, Object>();
        // deleted is always 0, so queries built on these args ask only for rows with that flag
        // value.
        args.put("deleted", 0);

        // With a null domain, the domainId key is absent, not null. getComputersCount and the
        // other count methods therefore accept a null domain.
        if (domainGuid != null) {
            args.put("domainId", domainGuid.toString());
        }

        return args;
    }

    private void updateArgsWithComputerHostNames(Map<String, Object> args, List<String> computerHostNames) {
        List<String> computerNameList = new ArrayList<String>();
        List<String> computerDomainNameList = new ArrayList<String>();
        List<String> fullyQualifiedDomainNameList = new ArrayList<String>();

        for (String computerHostName : computerHostNames) {
            // StringTokenizer merges repeated delimiters and drops empty tokens. So "pc1@@corp"
            // yields two tokens and is stored as "pc1@corp", and "pc1@" yields one token and goes
            // to the name list.
            StringTokenizer tokens = new StringTokenizer(computerHostName, "@");
            int tokenCount = tokens.countTokens();
            if (tokenCount == 2) {
                String computerNameToken = tokens.nextToken();
                tokens.hasMoreTokens();
                String computerDomainNameToken = tokens.nextToken();
                fullyQualifiedDomainNameList.add(computerNameToken + "@" + computerDomainNameToken);
            } else if (tokenCount == 1) {
                String token = tokens.nextToken();
                // A single token counts as a domain only when the original entry began with "@".
                if (computerHostName.startsWith("@")) {
                    computerDomainNameList.add(token);
                } else {
                    computerNameList.add(token);
                }
            } else {
                // An entry such as "", "@" or "a@b@c" (zero or three tokens) is logged and
                // skipped, with nothing added for it.
                logger.error("No valid computer host name or domain name found. Processed computerHostName : " + computerHostName);
            }
        }
        // All three lists are always set, possibly empty, so the statement can rely on each key
        // being present.
        args.put("fullyQualifiedDomainNameList", fullyQualifiedDomainNameList);
        args.put("computerNameList", computerNameList);
        args.put("computerDomainNameList", computerDomainNameList);
    }

    private Map<String, Object> getGroupsByNameArgs(String groupName, PagingOptionsTO pagingOptions, boolean isExactMatch) {

        Map<String, Object> args = new HashMap<String, Object>();
        if (isExactMatch) {
            args.put("groupName", groupName);
        } else {
            args.put("groupName", groupName + "%");
        }

        args.put("isExactMatch", isExactMatch);

        args.put("sortOrder", pagingOptions.getSortOrder());
        args.put("sortColumn", pagingOptions.getSortColumnName());

        return args;
    }

    /**
     * Every getOs() value is followed by a comma, including the last one, and an empty list gives
     * "". A null list throws NullPointerException.
     */
    private String getOsFilter(List<OSEnum> os) {
        StringBuilder result = new StringBuilder();
        for (OSEnum osEnum : os) {
            result.append(osEnum.getOs());
            result.append(",");
        }
        return result.toString();
    }
}
