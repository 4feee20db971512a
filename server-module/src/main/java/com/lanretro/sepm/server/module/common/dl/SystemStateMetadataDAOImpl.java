/*
 * Reads and writes rows of SYSTEM_STATE_METADATA as Metadata objects. Each read builds its SELECT
 * from a column-type prefix plus WHERE clauses and maps rows through one RowMapper; add, update
 * and delete bind values through Spring JDBC, and add and update write CONTENT as a BLOB. Each
 * write stamps TIME_STAMP with the current time and takes a USN from UsnManager, except an add for
 * restore, which keeps its own. Delete only sets DELETED to 0, so deleted rows stay and reads drop
 * them with DELETED > 0 unless told to include them. getLatestUsn and getChangedIdList query USNs
 * through MyBatis statements instead of JDBC.
 */
package com.lanretro.sepm.server.module.common.dl;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.stereotype.Repository;

/**
 * Persists the state objects (SemSiteState, SemServerState, AdministratorState and the other
 * state types) in SYSTEM_STATE_METADATA, a table of the same shape as BASIC_METADATA. A state
 * object belongs to another object, its owner, and is found by the owner's id and the state type.
 */
@Repository("systemStateMetadataDAO")
public class SystemStateMetadataDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements MetadataDAO
{
    /** The constant for table name */
    public static final String SYSTEM_STATE_METADATA = "SYSTEM_STATE_METADATA";

    /**
     * Column type 0 selects ID and CHECKSUM, 2 everything but CONTENT, any other value all
     * columns, as in BasicMetadataDAOImpl. DELETED holds 1 for live rows and 0 for deleted ones.
     */
    private static final String SELECT_ID_CHECKSUM = "SELECT ID, CHECKSUM FROM SYSTEM_STATE_METADATA WITH (NOLOCK)";
    /**
     * WITH (NOLOCK) is a SQL Server table hint: these reads do not wait for locks held by writers,
     * so they can see rows from transactions not yet committed.
     */
    private static final String SELECT_NO_CONTENT = "SELECT NAME, CHECKSUM, DELETED, ID, REF_ID, OWNER, TIME_STAMP, TYPE, USN, DOMAIN_ID, DESCRIPTION "
            + "FROM SYSTEM_STATE_METADATA WITH (NOLOCK)";
    private static final String SELECT_ALL_COLUMNS = "SELECT NAME, CHECKSUM, DELETED, ID, REF_ID, OWNER, TIME_STAMP, TYPE, USN, DOMAIN_ID, DESCRIPTION, CONTENT "
            + "FROM SYSTEM_STATE_METADATA WITH (NOLOCK)";
    /**
     * OWNER is left as it is: a state object keeps the owner it was added for, even when the
     * object written back carries no metadata.
     */
    private static final String UPDATE_METADATA_SQL = "UPDATE SYSTEM_STATE_METADATA SET CHECKSUM = ?, CONTENT = ?, DELETED = ?, "
            + "TIME_STAMP = ?, TYPE = ?, USN = ?, NAME = ?, DESCRIPTION = ?, REF_ID = ?, LAST_MODIFY_TIME = ? WHERE ID = CONVERT(CHAR(32),?)";
    /**
     * Thirteen placeholders; addMetadata binds them in exactly this column order, so adding or
     * moving a column means renumbering its setters.
     */
    private static final String ADD_METADATA_SQL = "INSERT INTO SYSTEM_STATE_METADATA (CHECKSUM, CONTENT, DELETED, ID, OWNER, TIME_STAMP, TYPE, USN, "
            + "DOMAIN_ID, NAME, DESCRIPTION, REF_ID, LAST_MODIFY_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Binds TIME_STAMP, USN, then ID. A row written here maps back with isDeleted true, because
     * the mapper treats DELETED = 0 as deleted.
     */
    private static final String DELETE_METADATA_SQL = "UPDATE SYSTEM_STATE_METADATA SET DELETED = 0, TIME_STAMP = ?, USN = ? WHERE ID = CONVERT(CHAR(32),?)";

    /**
     * The package name, used as the MyBatis namespace, so the statements resolve as this package
     * plus ".retrieveLatestUsn" or ".retrieveChangedId".
     */
    private static final String NAMESPACE = SystemStateMetadataDAOImpl.class.getPackage().getName();

    /**
     * Supplies the JdbcTemplate that every JDBC read and write here runs through.
     */
    @Autowired private DatabaseService dbService;
    /**
     * Supplies the USN for updates, deletes and non-restore adds, fetched once per call before the
     * statement runs.
     */
    @Autowired private UsnManager usnMgr;

    /**
     * The live state object of the given type whose owner, or whose own id, is the given id; the
     * newest one when there are several. Returns null when there is none.
     */
    public Metadata getMetadata(GUID id, String type, int columnType)
    {
        if (id == null) {
            return null;
        }
        // The id string is bound twice, once for OWNER and once for ID, so both an owner's id and
        // the state object's own id find it.
        String query = getSQLByColumnType(columnType) + " WHERE (OWNER = CONVERT(CHAR(32),?) OR ID = CONVERT(CHAR(32),?))"
                + " AND TYPE = ? AND DELETED > 0 ORDER BY TIME_STAMP DESC";
        List<Metadata> rows = dbService.getJdbcTemplate().query(query,
                new Object[] { id.toString(), id.toString(), type }, getMapper(columnType));
        // With several matches, the first is the one with the latest TIME_STAMP, i.e. the one most
        // recently written here.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public Metadata getMetadata(GUID id, GUID domainID, int columnType, boolean includeDeleted)
    {
        if (id == null) {
            return null;
        }
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder query = new StringBuilder(getSQLByColumnType(columnType)).append(" WHERE ID = CONVERT(CHAR(32), ?)");
        parameters.add(id.toString());
        // Without includeDeleted, only live rows (DELETED > 0) are matched.
        if (!includeDeleted) {
            query.append(" AND DELETED > 0");
        }
        // A null domain adds no domain filter, so a row in any domain matches.
        if (domainID != null) {
            query.append(" AND DOMAIN_ID = CONVERT(CHAR(32),?)");
            parameters.add(domainID.toString());
        }
        List<Metadata> rows = dbService.getJdbcTemplate().query(query.toString(), parameters.toArray(), getMapper(columnType));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Returns null for a null or empty guids array, as BasicMetadataDAOImpl does.
     */
    @Override
    public Metadata[] getMetadata(GUID[] guids, GUID domain, int columnType, boolean includeDeleted)
    {
        if (guids == null || guids.length == 0) {
            return null;
        }
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder query = new StringBuilder(getSQLByColumnType(columnType)).append(" WHERE ID IN (");
        // One placeholder per guid: three guids give "WHERE ID IN (?, ?, ?)" with three string
        // parameters. A null element throws NullPointerException at toString.
        for (int i = 0; i < guids.length; i++) {
            query.append(i == 0 ? "?" : ", ?");
            parameters.add(guids[i].toString());
        }
        query.append(")");
        if (!includeDeleted) {
            query.append(" AND DELETED > 0");
        }
        if (domain != null) {
            query.append(" AND DOMAIN_ID = CONVERT(CHAR(32),?)");
            parameters.add(domain.toString());
        }
        List<Metadata> rows = dbService.getJdbcTemplate().query(query.toString(), parameters.toArray(), getMapper(columnType));
        // When no row matches, this is an empty array, not null; only a null or empty input gives
        // null.
        return rows.toArray(new Metadata[rows.size()]);
    }

    /**
     * The checksum is recomputed from the content, TIME_STAMP becomes now and USN the next value.
     */
    @Override
    public void updateMetadata(final Metadata metadata)
    {
        if (metadata == null || metadata.getGuid() == null) {
            return;
        }
        // The USN is fetched before the statement runs, so it is fixed for this call.
        final long usn = usnMgr.getNextUsnBySystemProperty();
        dbService.getJdbcTemplate().execute(UPDATE_METADATA_SQL,
                new AbstractLobCreatingPreparedStatementCallback(new DefaultLobHandler())
                {
            @Override
            protected void setValues(PreparedStatement ps, LobCreator lobCreator) throws SQLException
            {
                ps.setString(1, StringUtil.calculateHash(metadata.getContent()));
                lobCreator.setBlobAsBytes(ps, 2, metadata.getContent());
                // Inverse encoding: a deleted object stores 0, a live one 1.
                ps.setInt(3, metadata.isDeleted() ? 0 : 1);
                ps.setLong(4, System.currentTimeMillis());
                ps.setString(5, metadata.getType());
                ps.setLong(6, usn);
                ps.setString(7, metadata.getName());
                // A null description is written as "", while addMetadata writes it as given.
                ps.setString(8, metadata.getDescription() != null ? metadata.getDescription() : "");
                ps.setString(9, metadata.getRefId());
                ps.setLong(10, metadata.getLastModifyTime());
                // The last parameter is the WHERE ID; the setters must follow the placeholder
                // order of UPDATE_METADATA_SQL.
                ps.setString(11, metadata.getGuid().toString());
            }
                });
    }

    /**
     * With forRestore set, the USN carried by metadata is kept; otherwise it gets the next USN.
     */
    @Override
    public void addMetadata(final Metadata metadata, final boolean forRestore)
    {
        if (metadata == null || metadata.getGuid() == null) {
            return;
        }
        // For example, a restored object carrying USN 500 is stored with 500; a normal add ignores
        // its USN and takes the next one.
        final long usn = forRestore ? metadata.getUsn() : usnMgr.getNextUsnBySystemProperty();
        dbService.getJdbcTemplate().execute(ADD_METADATA_SQL,
                new AbstractLobCreatingPreparedStatementCallback(new DefaultLobHandler())
                {
            @Override
            protected void setValues(PreparedStatement ps, LobCreator lobCreator) throws SQLException
            {
                ps.setString(1, StringUtil.calculateHash(metadata.getContent()));
                lobCreator.setBlobAsBytes(ps, 2, metadata.getContent());
                ps.setInt(3, metadata.isDeleted() ? 0 : 1);
                ps.setString(4, metadata.getGuid().toString());
                // A null owner is stored as "", which the mapper treats as blank and leaves the
                // owner unset.
                ps.setString(5, metadata.getOwner() != null ? metadata.getOwner().toString() : "");
                ps.setLong(6, System.currentTimeMillis());
                ps.setString(7, metadata.getType());
                ps.setLong(8, usn);
                // A null domain is stored as "", which the mapper reads back as a null domain.
                ps.setString(9, metadata.getDomain() != null ? metadata.getDomain().toString() : "");
                ps.setString(10, metadata.getName());
                ps.setString(11, metadata.getDescription());
                ps.setString(12, metadata.getRefId());
                ps.setLong(13, metadata.getLastModifyTime());
            }
                });
    }

    /**
     * A soft delete: the row stays with DELETED = 0.
     */
    @Override
    public void deleteMetadata(Metadata metadata)
    {
        if (metadata == null || metadata.getGuid() == null) {
            return;
        }
        dbService.getJdbcTemplate().update(DELETE_METADATA_SQL, System.currentTimeMillis(),
                usnMgr.getNextUsnBySystemProperty(), metadata.getGuid().toString());
    }

    /**
     * Runs the statements BasicMetadataDAOImpl uses, with this table's name.
     */
    @Override
    public Long getLatestUsn()
    {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("table", SYSTEM_STATE_METADATA);
        return getSqlSession().selectOne(NAMESPACE + ".retrieveLatestUsn", args);
    }

    @Override
    public List<String> getChangedIdList(long usn)
    {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("usn", usn);
        args.put("table", SYSTEM_STATE_METADATA);
        return getSqlSession().selectList(NAMESPACE + ".retrieveChangedId", args);
    }

    /**
     * getMapper reads columns by name and stops according to the same columnType values, so a new
     * case here needs a matching check there; otherwise it asks for a column the SELECT lacks and
     * getString throws SQLException.
     */
    private String getSQLByColumnType(int columnType)
    {
        switch (columnType) {
        case 0:
            return SELECT_ID_CHECKSUM;
        case 2:
            return SELECT_NO_CONTENT;
        default:
            return SELECT_ALL_COLUMNS;
        }
    }

    private RowMapper<Metadata> getMapper(final int columnType)
    {
        return new RowMapper<Metadata>()
        {
            @Override
            public Metadata mapRow(ResultSet rset, int rowNum) throws SQLException
            {
                Metadata metadata = new Metadata();
                metadata.setGuid(new GUID(rset.getString("ID")));
                metadata.setChecksum(rset.getString("CHECKSUM"));
                if (columnType == 0) {
                    return metadata;
                }
                metadata.setName(rset.getString("NAME"));
                // DELETED 0 maps to deleted and any other value to live, the reverse of what the
                // write setters store.
                metadata.setDeleted(rset.getInt("DELETED") == 0);
                String refId = rset.getString("REF_ID");
                // A blank REF_ID leaves refId unset rather than setting an empty string.
                if (!StringUtils.isBlank(refId)) {
                    metadata.setRefId(refId);
                }
                String owner = rset.getString("OWNER");
                // Blank owners, such as the "" addMetadata writes for a null owner, are skipped,
                // because building a GUID from them is not attempted.
                if (!StringUtils.isBlank(owner)) {
                    metadata.setOwner(new GUID(owner));
                }
                metadata.setTimestamp(rset.getLong("TIME_STAMP"));
                metadata.setType(rset.getString("TYPE"));
                metadata.setUsn(rset.getLong("USN"));
                String domainId = rset.getString("DOMAIN_ID");
                metadata.setDomain(StringUtils.isBlank(domainId) ? null : new GUID(domainId));
                metadata.setDescription(rset.getString("DESCRIPTION"));
                if (columnType != 2) {
                    // Only the all-columns SELECT has CONTENT, so only then is the BLOB read as
                    // bytes.
                    metadata.setContent(new DefaultLobHandler().getBlobAsBytes(rset, "CONTENT"));
                }
                return metadata;
            }
        };
    }
}
