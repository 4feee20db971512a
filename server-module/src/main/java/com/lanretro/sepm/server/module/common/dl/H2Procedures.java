/*
 * Implements the database's stored procedures as static methods that H2 calls with the caller's
 * Connection: one updates a computer's device data, two return paged computer and group lists, and
 * one rebuilds the group cache from stored XML. The paged methods build a WHERE clause alongside
 * an argument list in placeholder order. They run it once under COUNT(*) to keep the total in
 * LAST_TOTAL, then once with OFFSET/FETCH through page, which copies the rows into a
 * SimpleResultSet. TotalCountHandler later takes that total for the OUT parameter. The cache
 * rebuild clears the domain's cached groups and reinserts them by walking each XML tree
 * recursively in cacheGroup.
 */
package com.lanretro.sepm.server.module.common.dl;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.h2.tools.SimpleResultSet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The stored procedures of the database, written as H2 Java aliases (schema.sql declares them),
 * because H2 stands in for the SQL Server host and runs no procedural SQL.
 * <p>
 * The paged procedures hand their total back as an OUT value. H2 reads OUT values from the
 * current row of the result, which MyBatis has already consumed, so the total is kept per thread
 * and handed to MyBatis by {@link TotalCountHandler}, named on the OUT parameter in the mappers.
 * This works because the database is embedded: H2 runs the alias on the caller's thread.
 */
public final class H2Procedures
{
    /**
     * Set by getComputersEx and getGroupsByDomain, then read and removed by TotalCountHandler;
     * each paged call overwrites the previous total, and a thread that ran no paged call reads
     * null.
     */
    private static final ThreadLocal<Integer> LAST_TOTAL = new ThreadLocal<Integer>();

    /** Sort columns the paging procedures accept, by the names the REST API sends. */
    private static final Map<String, String> COMPUTER_SORT = new HashMap<String, String>();
    private static final Map<String, String> GROUP_SORT = new HashMap<String, String>();
    static {
        COMPUTER_SORT.put("COMPUTER_NAME", "C.COMPUTER_NAME");
        COMPUTER_SORT.put("COMPUTER_ID", "C.COMPUTER_ID");
        COMPUTER_SORT.put("COMPUTER_DOMAIN_NAME", "C.COMPUTER_DOMAIN_NAME");
        COMPUTER_SORT.put("DOMAIN_ID", "C.DOMAIN_ID");
        // NAME and FULLPATH both sort by FULL_PATH, so groups are ordered by their place in the
        // tree rather than by their own name.
        GROUP_SORT.put("NAME", "FULL_PATH");
        GROUP_SORT.put("FULLPATH", "FULL_PATH");
        GROUP_SORT.put("ID", "ID");
    }

    /**
     * Left joins keep a computer that has no live client, agent, group or domain row; the joined
     * columns then come back null. The count and the page share this FROM and the same WHERE, so
     * the total matches the rows that paging draws from.
     */
    private static final String COMPUTER_FROM = " FROM SEM_COMPUTER C"
            + " LEFT JOIN SEM_CLIENT SC ON SC.HARDWARE_KEY = C.HARDWARE_KEY AND SC.DOMAIN_ID = C.DOMAIN_ID AND SC.DELETED = 0"
            + " LEFT JOIN SEM_AGENT SA ON SA.COMPUTER_ID = C.COMPUTER_ID AND SA.DELETED = 0"
            + " LEFT JOIN CLIENT_GROUPS_CACHE G ON G.ID = SC.GROUP_ID AND G.DOMAIN_ID = SC.DOMAIN_ID"
            + " LEFT JOIN BASIC_METADATA D ON D.ID = C.DOMAIN_ID AND D.TYPE = 'SemDomain'";

    /**
     * COALESCE turns a missing agent row into quarantine status and code 0 instead of null.
     */
    private static final String COMPUTER_REDUCED_COLUMNS = "C.COMPUTER_ID AS ID, C.DOMAIN_ID AS DOMAINID, D.NAME AS DOMAINNAME,"
            + " C.HARDWARE_KEY AS HARDWAREKEY, C.COMPUTER_NAME AS COMPUTERNAME, C.COMPUTER_DOMAIN_NAME AS COMPUTERDOMAINNAME,"
            + " SC.GROUP_ID AS GROUPID, G.FULL_PATH AS GROUPNAME, C.OPERATION_SYSTEM AS OPERATINGSYSTEM,"
            + " C.IP_ADDR1 AS IPADDRESS1, C.IP_ADDR1_TEXT AS IPADDRESS1TEXT, C.MAC_ADDR1 AS MACADDRESS1,"
            + " COALESCE(SA.HI_STATUS, 0) AS QUARANTINESTATUS, COALESCE(SA.HI_REASONCODE, 0) AS QUARANTINECODE,"
            + " C.MAC_ADDR2 AS MACADDRESS2, C.MAC_ADDR3 AS MACADDRESS3, C.MAC_ADDR4 AS MACADDRESS4,"
            + " C.IP_ADDR2_TEXT AS IPADDRESS2TEXT, C.IP_ADDR3_TEXT AS IPADDRESS3TEXT, C.IP_ADDR4_TEXT AS IPADDRESS4TEXT,"
            + " C.CURRENT_LOGIN_USER AS USERNAME, C.OS_FUNCTION AS OSFUNCTION, C.OS_SEP_NUMBER AS OSSEPNUMBER, C.OS_NAME AS OSNAME,"
            + " C.OS_BITNESS AS OSBITNESS, C.BIOS_SERIALNUMBER AS BIOSSERIAL, SA.AGENT_VERSION AS AGENTVERSION,"
            + " C.TIME_STAMP AS LASTUPDATETIME, C.ATP_DEVICE_ID AS ATPDEVICEID, C.ENCRYPTED_DEVICE_PASSWORD AS ENCRYPTEDDEVICEPASSWORD,"
            + " C.PUBLIC_KEY AS PUBKEY";

    /**
     * The full column set is the reduced set plus hardware and OS detail; GUPPROVIDER is the agent
     * id only when IS_GUP is 1, otherwise null.
     */
    private static final String COMPUTER_COLUMNS = COMPUTER_REDUCED_COLUMNS
            + ", C.COMPUTER_DESCRIPTION AS COMPUTERDESCRIPTION,"
            + " C.IP_ADDR2 AS IPADDRESS2, C.IP_ADDR3 AS IPADDRESS3, C.IP_ADDR4 AS IPADDRESS4,"
            + " C.BIOS_VERSION AS BIOSVERSION, C.UUID AS UUID,"
            + " C.PROCESSOR_TYPE AS CPUTYPE, C.PROCESSOR_CLOCK AS CPUCLOCKMHZ, C.PROCESSOR_NUM AS PHYSICALCPUS,"
            + " C.LOGICAL_CPUS AS LOGICALCPUS, C.MEMORY AS MEMSIZEMB,"
            + " C.OS_VERSION AS OSVERSION, C.OS_MAJOR AS OSMAJOR,"
            + " C.OS_MINOR AS OSMINOR, C.SERVICE_PACK AS OSSERVICEPACK,"
            + " C.OS_LANGUAGE AS OSLANGUAGE, C.OS_VOLUME_TOTAL_MEM AS OSVOLUMETOTALMEM,"
            + " C.VIRTUAL_PLATFORM AS VIRTUALPLATFORM, CASE WHEN SA.IS_GUP = 1 THEN SA.AGENT_ID END AS GUPPROVIDER";

    private H2Procedures()
    {
    }

    /**
     * SEM_COMPUTER_DEVICE_INFO_UPDATE: stores a computer's device id, encrypted device password
     * and public key, and stamps the computer and its client rows with the new USN and time. The
     * answer is the number of computer rows updated, which the caller reads as the update count.
     */
    public static int semComputerDeviceInfoUpdate(Connection conn, String hardwareKey, String domainId,
            String atpDeviceId, String encryptedDevicePassword, String pubKey, Long usn, Long timeStamp)
        throws SQLException
    {
        // Only the SEM_COMPUTER update count is returned; the SEM_CLIENT count is discarded.
        int updated;
        // COALESCE keeps the stored public key when pubKey is null, while the device id and
        // encrypted password are overwritten even with null.
        try (PreparedStatement ps = conn.prepareStatement("UPDATE SEM_COMPUTER SET ATP_DEVICE_ID = ?,"
                + " ENCRYPTED_DEVICE_PASSWORD = ?, PUBLIC_KEY = COALESCE(?, PUBLIC_KEY), USN = ?, TIME_STAMP = ?"
                + " WHERE HARDWARE_KEY = ? AND DOMAIN_ID = ?")) {
            ps.setString(1, atpDeviceId);
            ps.setString(2, encryptedDevicePassword);
            ps.setString(3, pubKey);
            // setObject with a Long lets a null usn or time stamp be stored as SQL NULL.
            ps.setObject(4, usn);
            ps.setObject(5, timeStamp);
            ps.setString(6, hardwareKey);
            ps.setString(7, domainId);
            updated = ps.executeUpdate();
        }
        // The client rows are stamped even when no computer row matched, so the caller can see 0
        // while client rows changed.
        try (PreparedStatement ps = conn.prepareStatement(
                "UPDATE SEM_CLIENT SET USN = ?, TIME_STAMP = ? WHERE HARDWARE_KEY = ? AND DOMAIN_ID = ?")) {
            ps.setObject(1, usn);
            ps.setObject(2, timeStamp);
            ps.setString(3, hardwareKey);
            ps.setString(4, domainId);
            ps.executeUpdate();
        }
        return updated;
    }

    /**
     * The paged computer list of a domain (optionally one group, some operating systems, and
     * computers changed since lastUpdateTime). pageIndex counts from 1. The total before paging
     * is kept for {@link TotalCountHandler}; reduced selects the short column set.
     */
    public static ResultSet getComputersEx(Connection conn, Integer totalCount, Integer deleted, String domainId,
            String sortBy, String sortOrder, Integer pageIndex, Integer pageSize, Long lastUpdateTime,
            String osFilter, String groupId, Integer reduced)
        throws SQLException
    {
        // Every placeholder appended to this clause needs its value added to args in the same
        // order, since count and page bind args by position.
        StringBuilder where = new StringBuilder(" WHERE C.DELETED = ? AND C.DOMAIN_ID = ? AND C.TIME_STAMP >= ?");
        List<Object> args = new ArrayList<Object>();
        // A null deleted flag selects 0 and a null lastUpdateTime becomes 0, so without a time
        // filter every computer with a time stamp of 0 or more qualifies.
        args.add(deleted == null ? 0 : deleted);
        args.add(domainId);
        args.add(lastUpdateTime == null ? 0L : lastUpdateTime);
        // An empty groupId, like null, means no group filter.
        if (groupId != null && groupId.length() > 0) {
            where.append(" AND SC.GROUP_ID = ?");
            args.add(groupId);
        }
        List<String> osNames = new ArrayList<String>();
        if (osFilter != null) {
            // For osFilter "Windows, ,Linux" the split gives "Windows", " " and "Linux"; the blank
            // entry is dropped, leaving two names.
            for (String os : osFilter.split(",")) {
                if (os.trim().length() > 0) {
                    osNames.add(os.trim());
                }
            }
        }
        // When every entry is blank no IN clause is added, so the OS filter is simply off rather
        // than matching nothing.
        if (!osNames.isEmpty()) {
            where.append(" AND C.OPERATION_SYSTEM IN (");
            // One placeholder per name: two names give " AND C.OPERATION_SYSTEM IN (?, ?)".
            for (int i = 0; i < osNames.size(); i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(osNames.get(i));
            }
            where.append(")");
        }
        String sortColumn = sortBy == null ? null : COMPUTER_SORT.get(sortBy.toUpperCase());
        // C.COMPUTER_ID as the second key gives computers with equal sort values a fixed order, so
        // rows don't shift between pages.
        String order = " ORDER BY " + (sortColumn == null ? "C.COMPUTER_NAME" : sortColumn)
                + (isDescending(sortOrder) ? " DESC" : " ASC") + ", C.COMPUTER_ID";
        // A missing or non-positive page size means no limit: one page holds everything.
        int size = pageSize == null || pageSize < 1 ? Integer.MAX_VALUE : pageSize;
        // pageIndex counts from 1: pageIndex 3 with pageSize 50 gives offset (3 - 1) * 50 = 100.
        // The cast to long keeps the product from overflowing when size is Integer.MAX_VALUE, as
        // in 2 * 2147483647 = 4294967294.
        long offset = (pageIndex == null || pageIndex < 1 ? 0 : pageIndex - 1) * (long) size;
        // Any non-zero reduced value selects the short column set.
        String columns = reduced != null && reduced != 0 ? COMPUTER_REDUCED_COLUMNS : COMPUTER_COLUMNS;

        // The total is counted before paging, from the same WHERE and arguments, so it is the
        // whole match count, not the page's row count.
        LAST_TOTAL.set(count(conn, "SELECT COUNT(*)" + COMPUTER_FROM + where, args));
        return page(conn, "SELECT " + columns + COMPUTER_FROM + where + order, args, offset, size);
    }

    /**
     * The paged group list of a domain from CLIENT_GROUPS_CACHE. pageId counts from 0.
     */
    public static ResultSet getGroupsByDomain(Connection conn, Integer totalCount, String domainId, Integer pageId,
            Integer pageSize, String sortOrder, String sortColumn)
        throws SQLException
    {
        List<Object> args = new ArrayList<Object>();
        args.add(domainId);
        // The string holds the FROM clause as well as the WHERE, so one value serves both the
        // count and the page query.
        String where = " FROM CLIENT_GROUPS_CACHE G WHERE DOMAIN_ID = ?";
        String column = sortColumn == null ? null : GROUP_SORT.get(sortColumn.toUpperCase());
        String order = " ORDER BY " + (column == null ? "FULL_PATH" : column)
                + (isDescending(sortOrder) ? " DESC" : " ASC") + ", ID";
        int size = pageSize == null || pageSize < 1 ? Integer.MAX_VALUE : pageSize;
        // pageId counts from 0 here: pageId 2 with pageSize 25 gives offset 50; a null or negative
        // pageId starts at row 0.
        long offset = (pageId == null || pageId < 0 ? 0 : pageId) * (long) size;

        LAST_TOTAL.set(count(conn, "SELECT COUNT(*)" + where, args));
        // COUNTCOMPUTERS counts the group's non-deleted clients and DOMAINNAME looks up the
        // domain's name, each through a subquery per group row.
        return page(conn, "SELECT ID, NAME, DESCRIPTION, FULL_PATH AS FULLPATH, PARENT_ID AS PARENTID,"
                + " NODE_LEVEL AS NODELEVEL, TYPE, DOMAIN_ID AS DOMAINID, EXT_REFERENCE_ID AS EXTERNALREFERENCEGROUPID,"
                + " CASE WHEN POLICY_INHERIT = 1 THEN TRUE ELSE FALSE END AS POLICYINHERITANCEENABLED,"
                + " CREATION_TIME AS CREATEDAT, CREATOR AS CREATEDBY, MODIFY_TIME AS LASTMODIFIEDAT, MODIFY_TIME AS POLICYLASTUPDATED,"
                + " (SELECT COUNT(*) FROM SEM_CLIENT SC WHERE SC.GROUP_ID = G.ID AND SC.DOMAIN_ID = G.DOMAIN_ID AND SC.DELETED = 0) AS COUNTCOMPUTERS,"
                + " (SELECT D.NAME FROM BASIC_METADATA D WHERE D.ID = G.DOMAIN_ID AND D.TYPE = 'SemDomain') AS DOMAINNAME"
                + where + order, args, offset, size);
    }

    /**
     * UPDATE_CLIENT_GROUPS_CACHE: rebuilds the domain's rows of CLIENT_GROUPS_CACHE from the live
     * SemClientGroupTree XML in BASIC_METADATA whose root group is rootGroupId (every tree of the
     * domain when no tree has that root).
     */
    public static ResultSet updateClientGroupsCache(Connection conn, String domainId, String rootGroupId)
        throws Exception
    {
        // The answer is one row whose UPDATED column holds the number of groups inserted.
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn("UPDATED", java.sql.Types.INTEGER, 10, 0);
        List<Element> roots = new ArrayList<Element>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT CONTENT FROM BASIC_METADATA"
                + " WHERE TYPE = 'SemClientGroupTree' AND DOMAIN_ID = ? AND DELETED > 0")) {
            ps.setString(1, domainId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Rows with null content are skipped instead of failing the parse.
                    byte[] content = rs.getBytes(1);
                    if (content == null) {
                        continue;
                    }
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new ByteArrayInputStream(content));
                    // Only direct SemClientGroup children of the document element count as roots;
                    // deeper groups are reached later through cacheGroup.
                    for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element && "SemClientGroup".equals(n.getNodeName())) {
                            roots.add((Element) n);
                        }
                    }
                }
            }
        }
        List<Element> chosen = new ArrayList<Element>();
        for (Element root : roots) {
            // getAttribute gives an empty string for a missing Id, and a null rootGroupId matches
            // nothing, so either case leads to the fallback below.
            if (root.getAttribute("Id").equals(rootGroupId)) {
                chosen.add(root);
            }
        }
        // With no matching root every collected tree is cached instead.
        if (chosen.isEmpty()) {
            chosen = roots;
        }
        // All of the domain's cached groups are removed before inserting, so groups gone from the
        // XML disappear; with no trees at all the cache for the domain is left empty and the count
        // is 0.
        try (PreparedStatement ps = conn.prepareStatement("DELETE FROM CLIENT_GROUPS_CACHE WHERE DOMAIN_ID = ?")) {
            ps.setString(1, domainId);
            ps.executeUpdate();
        }
        // A group inherits its policy when its group policy's Inheritance mode is USE_PARENT.
        List<String> inheriting = new ArrayList<String>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT ID, CONTENT FROM BASIC_METADATA"
                + " WHERE TYPE = 'SemGroupPolicy' AND DOMAIN_ID = ? AND DELETED > 0")) {
            ps.setString(1, domainId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Only the first Inheritance element in the policy document decides; a policy
                    // without one is not counted as inheriting.
                    Node mode = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new ByteArrayInputStream(rs.getBytes(2))).getElementsByTagName("Inheritance").item(0);
                    if (mode != null && "USE_PARENT".equals(((Element) mode).getAttribute("Mode"))) {
                        inheriting.add(rs.getString(1));
                    }
                }
            }
        }
        int count = 0;
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CLIENT_GROUPS_CACHE (ID, DOMAIN_ID, NAME,"
                + " DESCRIPTION, FULL_PATH, PARENT_ID, NODE_LEVEL, TYPE, EXT_REFERENCE_ID, POLICY_ID, POLICY_INHERIT,"
                + " CREATION_TIME, CREATOR, MODIFY_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            // Each root is cached with no parent, no parent path and level 0.
            for (Element root : chosen) {
                count += cacheGroup(ps, domainId, root, null, null, 0, inheriting);
            }
        }
        result.addRow(count);
        return result;
    }

    /**
     * Inserts the group, then its SemClientGroup children depth first, so a parent row always
     * precedes its children; returns the number of rows inserted for the group and all its
     * descendants.
     */
    private static int cacheGroup(PreparedStatement ps, String domainId, Element group, String parentId,
            String parentPath, int level, List<String> inheriting)
        throws SQLException
    {
        String name = group.getAttribute("Name");
        // Paths join names with a backslash: root "Root" with child "Sales" gives "Root\Sales".
        String path = parentPath == null ? name : parentPath + "\\" + name;
        String policyId = null;
        // When a group has several ObjReference children the last one's TargetId wins.
        for (Node n = group.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "ObjReference".equals(n.getNodeName())) {
                policyId = emptyToNull(((Element) n).getAttribute("TargetId"));
            }
        }
        ps.setString(1, group.getAttribute("Id"));
        ps.setString(2, domainId);
        ps.setString(3, name);
        ps.setString(4, emptyToNull(group.getAttribute("Description")));
        ps.setString(5, path);
        ps.setString(6, parentId);
        ps.setInt(7, level);
        String type = group.getAttribute("Type");
        // A Type that is empty or not all digits is stored as 0.
        ps.setInt(8, type.matches("\\d+") ? Integer.parseInt(type) : 0);
        ps.setString(9, emptyToNull(group.getAttribute("ExtReferenceId")));
        ps.setString(10, policyId);
        // A root group never inherits, since it has no parent; another group inherits only when
        // its policy id is among the USE_PARENT policies.
        ps.setInt(11, parentId != null && inheriting.contains(policyId) ? 1 : 0);
        String created = group.getAttribute("CreationTime");
        ps.setLong(12, created.matches("\\d+") ? Long.parseLong(created) : 0L);
        ps.setString(13, emptyToNull(group.getAttribute("Creator")));
        String modified = group.getAttribute("ModifiedTime");
        // A missing ModifiedTime becomes the current time, whereas a missing CreationTime becomes
        // 0.
        ps.setLong(14, modified.matches("\\d+") ? Long.parseLong(modified) : System.currentTimeMillis());
        ps.executeUpdate();
        int count = 1;
        // The same statement is reused for the children; this is sound because this group's row is
        // executed before any child rebinds the parameters.
        for (Node n = group.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "SemClientGroup".equals(n.getNodeName())) {
                count += cacheGroup(ps, domainId, (Element) n, group.getAttribute("Id"), path, level + 1, inheriting);
            }
        }
        return count;
    }

    private static String emptyToNull(String value)
    {
        // getAttribute returns an empty string for an absent attribute, so this stores such
        // attributes as NULL.
        return value == null || value.length() == 0 ? null : value;
    }

    private static boolean isDescending(String sortOrder)
    {
        // "desc", "DESC" and "Descending" all sort descending; null or any other text sorts
        // ascending.
        return sortOrder != null && sortOrder.toUpperCase().startsWith("DESC");
    }

    private static int count(Connection conn, String sql, List<Object> args) throws SQLException
    {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.size(); i++) {
                ps.setObject(i + 1, args.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                // COUNT(*) with no GROUP BY yields exactly one row, so the single next() is
                // enough.
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /** Runs sql and copies rows [offset, offset + size) into a result H2 can hand back. */
    private static ResultSet page(Connection conn, String sql, List<Object> args, long offset, int size)
        throws SQLException
    {
        SimpleResultSet result = new SimpleResultSet();
        // The OFFSET and FETCH placeholders follow all the query's own placeholders: with three
        // args, offset binds at 4 and size at 5.
        try (PreparedStatement ps = conn.prepareStatement(sql + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY")) {
            int i = 0;
            for (; i < args.size(); i++) {
                ps.setObject(i + 1, args.get(i));
            }
            ps.setLong(i + 1, offset);
            ps.setInt(i + 2, size);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                int columns = meta.getColumnCount();
                for (int c = 1; c <= columns; c++) {
                    // Column labels are used, so the result carries the AS aliases such as
                    // COMPUTERNAME rather than the table column names.
                    result.addColumn(meta.getColumnLabel(c), meta.getColumnType(c), meta.getPrecision(c),
                            meta.getScale(c));
                }
                // Rows are copied into memory because the statement and its result set close
                // before this method returns.
                while (rs.next()) {
                    Object[] row = new Object[columns];
                    for (int c = 1; c <= columns; c++) {
                        row[c - 1] = rs.getObject(c);
                    }
                    result.addRow(row);
                }
            }
        }
        return result;
    }

    /**
     * Reads the OUT totalCount of the paged procedures: the total the procedure just kept for this
     * thread.
     */
    public static class TotalCountHandler extends BaseTypeHandler<Integer>
    {
        @Override
        public void setNonNullParameter(java.sql.PreparedStatement ps, int i, Integer parameter, JdbcType jdbcType)
            throws SQLException
        {
            // Used only when an Integer is bound as an input parameter.
            ps.setInt(i, parameter);
        }

        @Override
        public Integer getNullableResult(ResultSet rs, String columnName) throws SQLException
        {
            // getInt returns 0 for SQL NULL, so these result-set readers never yield null.
            return rs.getInt(columnName);
        }

        @Override
        public Integer getNullableResult(ResultSet rs, int columnIndex) throws SQLException
        {
            return rs.getInt(columnIndex);
        }

        @Override
        public Integer getNullableResult(CallableStatement cs, int columnIndex) throws SQLException
        {
            // The total is removed once read, so a later call on the same thread cannot pick up a
            // stale total; without a preceding paged call this returns null.
            Integer total = LAST_TOTAL.get();
            LAST_TOTAL.remove();
            return total;
        }
    }
}
