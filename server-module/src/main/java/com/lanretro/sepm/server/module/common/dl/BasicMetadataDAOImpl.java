/*
 * Reads and writes rows of the BASIC_METADATA table as Metadata objects through the JdbcTemplate
 * from DatabaseService, and reads USN data through MyBatis statements named under the package
 * prefix. Each select starts from one of three column lists chosen by columnType (0 for ID and
 * CHECKSUM, 2 for every column but CONTENT, any other value for all). The RowMapper is picked by
 * the same number, so the two switch statements have to stay in step. Writes store DELETED as 0
 * for a deleted row and 1 otherwise, which is why reads keep live rows with DELETED > 0. After an
 * update, and after an insert not made for a restore, the row's USN is set from UsnManager in a
 * second statement.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.jdbc.support.lob.LobHandler;
import org.springframework.stereotype.Repository;

/**
 * This class is used for persisting objects.
 */
@Repository("basicMetadataDAO")
public class BasicMetadataDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements MetadataDAO
{
    /**
     * A single space; updateUSN refuses any id that contains it.
     */
    private static final String EMPTY_SPACE = " ";
    
    /**
     * Column list for columnType 0. WITH (NOLOCK) is a SQL Server table hint that reads without
     * taking shared locks, so rows not yet committed can be returned.
     */
    private static final String SELECT_ID_CHECKSUM = "SELECT ID, CHECKSUM FROM BASIC_METADATA WITH (NOLOCK)";
    /**
     * Column list for columnType 2; it is SELECT_ALL_COLUMNS without CONTENT and is read by
     * MetadataAllButContentColumnsMapper.
     */
    private static final String SELECT_NO_CONTENT = "SELECT NAME, CHECKSUM, DELETED, ID, REF_ID, OWNER, TIME_STAMP, TYPE, USN, DOMAIN_ID, DESCRIPTION "
            + "FROM BASIC_METADATA WITH (NOLOCK)";
    private static final String SELECT_ALL_COLUMNS = "SELECT NAME, CHECKSUM, DELETED, ID, REF_ID, OWNER, TIME_STAMP, TYPE, USN, DOMAIN_ID, DESCRIPTION, CONTENT "
            + "FROM BASIC_METADATA WITH (NOLOCK)";
    /**
     * Thirteen placeholders bound by position in updateMetadata's callback; DOMAIN_ID is not among
     * them, and the bound ID string is converted to CHAR(32) before it is compared.
     */
    private static final String UPDATE_METADATA_SQL = "UPDATE BASIC_METADATA SET CHECKSUM = ?, CONTENT = ?, DELETED = ?, OWNER = ?, " +
                    "TIME_STAMP = ?, TYPE = ?, USN = ?, NAME = ?, DESCRIPTION = ?, REF_ID = ?, LAST_MODIFY_TIME = ?, DISABLED = ?" +
                    " WHERE ID = CONVERT(CHAR(32),?)";
    /**
     * Fourteen placeholders in the order addMetadata binds them; unlike the update, this statement
     * writes DOMAIN_ID and takes USN from the Metadata itself.
     */
    private static final String ADD_METADATA_SQL = "INSERT INTO BASIC_METADATA (CHECKSUM, CONTENT, DELETED, ID, OWNER, TIME_STAMP, TYPE, USN, DOMAIN_ID, " +
                    "NAME, DESCRIPTION, REF_ID, LAST_MODIFY_TIME, DISABLED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String DELETE_METADATA_SQL = "UPDATE BASIC_METADATA SET DELETED = ?, TIME_STAMP = ?, USN = ?" +
                    " WHERE ID = CONVERT(CHAR(32),?) ";

    /**
     * The package name serves as the MyBatis statement prefix, for example
     * "com.lanretro.sepm.server.module.common.dl.retrieveLatestUsn".
     */
    private static final String NAMESPACE = BasicMetadataDAOImpl.class.getPackage().getName();
    
    /** The constant for table name  */
    public static final String BASIC_METADATA = "BASIC_METADATA";
    private static Logger logger = LoggerFactory.getLogger(BasicMetadataDAOImpl.class.getName());
    /**
     * Supplies the JdbcTemplate used by every select and write in this class.
     */
    @Autowired private DatabaseService dbService;
    /**
     * Source of the next USN after add, update and delete.
     */
    @Autowired private UsnManager usnMgr;

    /**
     * Builds the query from the column list for columnType, then adds one parameter per condition
     * in the same order as its placeholder: ID first, then DOMAIN_ID when a domain is given.
     * queryForObject expects exactly one row; when none match it throws
     * EmptyResultDataAccessException, which is caught so the method returns null.
     */
    @Override
    public Metadata getMetadata(GUID id, GUID domainID, int columnType, boolean includeDeleted)
    {
        Metadata metadata = null;
        try {
            ArrayList<String> parameters = new ArrayList<String>();

            // A null id returns null before any SQL is built.
            if (id == null)
                return null;
            StringBuffer query = new StringBuffer(getSQLByColumnType(columnType));
            query.append(" WHERE ID = CONVERT(CHAR(32), ?)");
            parameters.add(id.toString());

            // Writes store 1 for live rows and 0 for deleted ones, so this keeps only live rows.
            if (!includeDeleted)
                query.append(" AND DELETED > 0");

            // Example: id X, domain D, includeDeleted false give WHERE ID = CONVERT(CHAR(32), ?)
            // AND DELETED > 0 AND DOMAIN_ID = CONVERT(CHAR(32),?) with parameters [X, D].
            if (domainID != null) {
                query.append(" AND DOMAIN_ID = CONVERT(CHAR(32),?)");
                parameters.add(domainID.toString());
            }

            metadata = dbService.getJdbcTemplate().queryForObject(query.toString(), parameters.toArray(),
                    getMapperObjectByColumntype(columnType));
        } catch (EmptyResultDataAccessException e) {
            // This is correct behaviour.
        }

        return metadata;
    }

    /**
     * Same building pattern keyed on TYPE instead of ID, returning every matching row as an array.
     * JdbcTemplate.query returns an empty list when nothing matches, so an unmatched type yields
     * an empty array rather than null.
     */
    public Metadata[] getMetadataByType(GUID domainID, String objType, int columnType,
            boolean includeDeleted)
    {
        Metadata[] metadataArr = null;
        try {
            List<String> parametersList = new ArrayList<String>();

            StringBuffer query = new StringBuffer(getSQLByColumnType(columnType));

            query.append(" WHERE TYPE = ?");
            parametersList.add(objType);
            if (domainID != null) {
                query.append(" AND DOMAIN_ID = CONVERT(CHAR(32),?)");
                parametersList.add(domainID.toString());
            }

            if (!includeDeleted)
                query.append(" AND DELETED > 0");

            List<Metadata> metadata = dbService.getJdbcTemplate().query(query.toString(),
                    parametersList.toArray(), getMapperObjectByColumntype(columnType));

            metadataArr = metadata.toArray(new Metadata[metadata.size()]);

        } catch (EmptyResultDataAccessException e) {
            // This is correct behaviour.
        }

        return metadataArr;
    }

    /**
     * Looks up many ids in one select. The domain is the only bound parameter, so the parameter
     * array has one slot when a domain is given and none otherwise; the ids are written into the
     * SQL text as quoted literals.
     */
    @Override
    public Metadata[] getMetadata(GUID[] guids, GUID domain, int columnType, boolean includeDeleted)
    {
        final int PARAM_COUNT = 1;
        Metadata[] metadataArr = null;
        try {
            Object[] parameters = new Object[domain != null ? PARAM_COUNT : 0];

            StringBuffer query = new StringBuffer(getSQLByColumnType(columnType));
            // Every following condition is joined with AND
            query.append(" WHERE 1 = 1");

            if (!includeDeleted)
                query.append(" AND DELETED > 0");

            if (domain != null) {
                query.append(" AND DOMAIN_ID = CONVERT(CHAR(32),?)");
                parameters[0] = domain.toString();
            }

            // Checked after the filters are appended, so for a null or empty array nothing runs
            // and null is returned.
            if (guids == null || guids.length == 0)
                return null;

            // Example: ids A and B give AND ID IN ('A','B'); the first id is written before the
            // loop so commas fall only between entries.
            query.append(" AND ID IN ('");
            query.append(guids[0].toString());
            query.append("'");
            for (int i = 1; i < guids.length; i ++) {
                query.append(",'");
                query.append(guids[i].toString());
                query.append("'");
            }
            query.append(")");

            List<Metadata> metadata = dbService.getJdbcTemplate().query(query.toString(), parameters,
                    getMapperObjectByColumntype(columnType));

            metadataArr = metadata.toArray(new Metadata[metadata.size()]);
        } catch (EmptyResultDataAccessException e) {
            // This is correct behaviour.
        }

        return metadataArr;
    }
    
    /**
     * Overwrites every column but DOMAIN_ID for the row with the Metadata's id, then sets its USN
     * in a separate statement. A null Metadata or id returns without touching the database. The
     * callback binds CONTENT as a BLOB through the LobCreator and computes CHECKSUM from the same
     * bytes being written.
     */
    @Override
    public void updateMetadata(final Metadata metadata)
    {
        if (metadata == null || metadata.getGuid() == null) {
            return;
        }

        LobHandler lobHandler = new DefaultLobHandler();
        dbService.getJdbcTemplate().execute(UPDATE_METADATA_SQL,
                new AbstractLobCreatingPreparedStatementCallback(lobHandler)
                {
            @Override
            protected void setValues(PreparedStatement ps, LobCreator lobCreator)
                throws SQLException
            {
                ps.setString(1, StringUtil.calculateHash(metadata.getContent()));
                lobCreator.setBlobAsBytes(ps, 2, metadata.getContent());
                // Inverted flag: a deleted Metadata is stored as 0 and a live one as 1, matching
                // the DELETED > 0 filters and the mappers.
                ps.setInt(3, metadata.isDeleted() ? 0 : 1);
                ps.setString(4, metadata.getOwner() != null ? metadata.getOwner().toString() : "");
                // TIME_STAMP is the write time in milliseconds, not a value carried by the
                // Metadata.
                ps.setLong(5, System.currentTimeMillis());
                ps.setString(6, metadata.getType());
                // USN is written as 0 here and replaced by updateUSN once this statement has run.
                ps.setLong(7, 0);
                ps.setString(8, metadata.getName());
                ps.setString(9, metadata.getDescription() != null ? metadata.getDescription() : "");
                ps.setString(10, metadata.getRefId());
                ps.setLong(11, metadata.getLastModifyTime());
                // A null disabled flag is stored as false.
                ps.setBoolean(12,
                        (metadata.isDisabled() != null ? metadata.isDisabled() : Boolean.FALSE));
                // ID binds last to match the WHERE clause.
                ps.setString(13, metadata.getGuid().toString());
            }
                });
        // The USN is drawn only after the row write returns, so an update that throws does not
        // consume one.
        long usn = usnMgr.getNextUsnBySystemProperty();
        updateUSN(usn, metadata.getGuid().toString());

        logger.debug("updateMetadata: update USN finished.");
    }

    /**
     * Inserts a new row with all fourteen columns. Unlike updateMetadata it stores the USN carried
     * by the Metadata and an empty string for a null domain. When forRestore is true that USN is
     * kept; otherwise it is replaced at once by the next one from UsnManager.
     */
    @Override
    public void addMetadata(final Metadata metadata, boolean forRestore)
    {
        if (metadata == null || metadata.getGuid() == null) {
            return;
        }

        LobHandler lobHandler = new DefaultLobHandler();

        dbService.getJdbcTemplate().execute(ADD_METADATA_SQL,
                new AbstractLobCreatingPreparedStatementCallback(lobHandler)
                {
            @Override
            protected void setValues(PreparedStatement ps, LobCreator lobCreator)
                throws SQLException
            {
                ps.setString(1, StringUtil.calculateHash(metadata.getContent()));
                lobCreator.setBlobAsBytes(ps, 2, metadata.getContent());
                ps.setInt(3, metadata.isDeleted() ? 0 : 1);
                ps.setString(4, metadata.getGuid().toString());
                ps.setString(5, metadata.getOwner() != null ? metadata.getOwner().toString() : "");
                ps.setLong(6, System.currentTimeMillis());
                ps.setString(7, metadata.getType());
                ps.setLong(8, metadata.getUsn());
                ps.setString(9, metadata.getDomain() != null ?
                        metadata.getDomain().toString() : "");
                ps.setString(10, metadata.getName());
                ps.setString(11, metadata.getDescription());
                ps.setString(12, metadata.getRefId());
                ps.setLong(13, metadata.getLastModifyTime());
                // DISABLED is bound as an int from getDisabledIntValue, whereas updateMetadata
                // binds a boolean.
                ps.setInt(14, metadata.getDisabledIntValue());
            }
                });
        if(!forRestore){
            long usn = usnMgr.getNextUsnBySystemProperty();
            updateUSN(usn, metadata.getGuid().toString());

            logger.debug("addMetadata: update USN finished.");
        }
    }

    /**
     * The row is marked deleted (DELETED = 0), so queries that exclude deleted rows skip it. USN
     * is set to the next value from UsnManager and TIME_STAMP set to now. The list order follows DELETE_METADATA_SQL, with ID
     * last.
     */
    @Override
    public void deleteMetadata(final Metadata metadata)
    {
        if (metadata == null || metadata.getGuid() == null) {
            return;
        }

        List<Object> parametersList = new ArrayList<Object>();

        parametersList.add(0);
        parametersList.add(System.currentTimeMillis());
        // Unlike add and update, the USN is drawn before the statement and written by the same
        // UPDATE.
        long usn = usnMgr.getNextUsnBySystemProperty();
        parametersList.add(usn);
        parametersList.add(metadata.getGuid().toString());

        dbService.getJdbcTemplate().update(DELETE_METADATA_SQL, parametersList.toArray());
    }

    
    /**
     * Delegates to the MyBatis statement retrieveLatestUsn, passing BASIC_METADATA under the key
     * "table"; selectOne returns null when the statement yields no row.
     */
    @Override
    public Long getLatestUsn()
    {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("table", BASIC_METADATA);
        return getSqlSession().selectOne(NAMESPACE + ".retrieveLatestUsn", args);
    }

    /**
     * Passes the USN and the table name to retrieveChangedId and returns the id strings it lists.
     */
    @Override
    public List<String> getChangedIdList(long usn)
    {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("usn", usn);
        args.put("table", BASIC_METADATA);
        return getSqlSession().selectList(NAMESPACE + ".retrieveChangedId", args);
    }

    /**
     * Maps one row of SELECT_ALL_COLUMNS to a full Metadata, reading CONTENT as bytes through
     * DefaultLobHandler. Blank REF_ID and OWNER are left unset instead of being stored as empty
     * values. A blank DOMAIN_ID becomes a null domain, the reverse of addMetadata writing an empty
     * string for a null domain.
     */
    private static final class MetadataAllColumnsMapper implements RowMapper<Metadata>
    {

        @Override
        public Metadata mapRow(ResultSet rset, int rowNum) throws SQLException
        {
            Metadata metadata = new Metadata();
            
            metadata.setGuid(new GUID(rset.getString("ID")));
            metadata.setChecksum(rset.getString("CHECKSUM"));
            metadata.setName(rset.getString("NAME"));
            metadata.setContent(new DefaultLobHandler().getBlobAsBytes(rset, "CONTENT"));
            // DELETED = 0 maps to deleted, the inverse of the 1 the writers store for live rows.
            metadata.setDeleted((rset.getInt("DELETED") == 0) ? true : false);
            
            String refid = rset.getString("REF_ID");
            if (!StringUtils.isBlank(refid))
            {
                metadata.setRefId(refid);
            }
            
            String ownerAsString = rset.getString("OWNER");
            if (!StringUtils.isBlank(ownerAsString))
            {
                metadata.setOwner(new GUID(ownerAsString));
            }
                
            metadata.setTimestamp(rset.getLong("TIME_STAMP"));
            metadata.setType(rset.getString("TYPE"));
            metadata.setUsn(rset.getLong("USN"));
            
            
            String domainIDAsString = rset.getString("DOMAIN_ID");
            if(!StringUtils.isBlank(domainIDAsString))
            {
                metadata.setDomain(new GUID(domainIDAsString));
            }else{
                metadata.setDomain(null);
            }
            
            metadata.setDescription(rset.getString("DESCRIPTION"));
            return metadata;
        }
    }

    /**
     * Same as MetadataAllColumnsMapper except that CONTENT is not read; SELECT_NO_CONTENT does not
     * return it, and reading an absent column by name throws SQLException.
     */
    private static final class MetadataAllButContentColumnsMapper implements RowMapper<Metadata>
    {

        @Override
        public Metadata mapRow(ResultSet rset, int rowNum) throws SQLException
        {
            Metadata metadata = new Metadata();
            
            metadata.setGuid(new GUID(rset.getString("ID")));
            metadata.setChecksum(rset.getString("CHECKSUM"));
            metadata.setName(rset.getString("NAME"));
            metadata.setDeleted((rset.getInt("DELETED") == 0) ? true : false);
            
            String refid = rset.getString("REF_ID");
            if (!StringUtils.isBlank(refid))
            {
                metadata.setRefId(refid);
            }
            
            String ownerAsString = rset.getString("OWNER");
            if (!StringUtils.isBlank(ownerAsString))
            {
                metadata.setOwner(new GUID(ownerAsString));
            }
                
            metadata.setTimestamp(rset.getLong("TIME_STAMP"));
            metadata.setType(rset.getString("TYPE"));
            metadata.setUsn(rset.getLong("USN"));
            
            
            String domainIDAsString = rset.getString("DOMAIN_ID");
            if(!StringUtils.isBlank(domainIDAsString))
            {
                metadata.setDomain(new GUID(domainIDAsString));
            }else{
                metadata.setDomain(null);
            }
            
            metadata.setDescription(rset.getString("DESCRIPTION"));
            return metadata;
        }
    }

    /**
     * Fills only the id and checksum, leaving every other Metadata field at its default.
     */
    private static final class MetadataIDChecksumMapper implements RowMapper<Metadata>
    {

        @Override
        public Metadata mapRow(ResultSet rset, int rowNum) throws SQLException
        {
            Metadata metadata = new Metadata();
            
            metadata.setGuid(new GUID(rset.getString("ID")));
            metadata.setChecksum(rset.getString("CHECKSUM"));
            
            return metadata;
        }
        
    }

    /**
     * Only 0 and 2 choose narrower lists; any other number, negatives included, falls through to
     * all columns.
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

    /**
     * Must return the mapper whose columns match getSQLByColumnType for the same number, since
     * each mapper reads its columns by name.
     */
    private RowMapper<Metadata> getMapperObjectByColumntype(int columnType)
    {
        switch (columnType) {
        case 0:
            return new MetadataIDChecksumMapper();
        case 2:
            return new MetadataAllButContentColumnsMapper();
        default:
            return new MetadataAllColumnsMapper();
        }
    }

    /**
     * Sets the USN of the row with the given id; an id containing a space is refused with
     * IllegalArgumentException before any SQL runs.
     */
    private void updateUSN(long usn, final String id)
    {
        if (id != null && id.contains(EMPTY_SPACE)) {
            throw new IllegalArgumentException("id");
        }

        String UPDATE_USN_NO_ID = "UPDATE BASIC_METADATA SET USN = ?";
        String UPDATE_USN_ID = "UPDATE BASIC_METADATA SET USN = ? WHERE ID = CONVERT(CHAR(32),?)";
        String sql = (id == null)? UPDATE_USN_NO_ID: UPDATE_USN_ID;

        dbService.getJdbcTemplate().update(sql, new Object[] {usn, id});
    }
}
