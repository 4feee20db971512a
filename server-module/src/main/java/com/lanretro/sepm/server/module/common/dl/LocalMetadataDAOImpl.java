/*
 * Reads rows of the LOCAL_METADATA table by id as Metadata objects through the JdbcTemplate from
 * DatabaseService. The three column lists have different widths, and the single mapper adapts by
 * counting the columns in the result set, so it can read the result of any columnType.
 */
package com.lanretro.sepm.server.module.common.dl;

import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.stereotype.Repository;

/**
 * This class is used for persisting objects.
 */
@Repository("localMetadataDAO")
public class LocalMetadataDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements MetadataDAO
{
    /**
     * Two columns, so the mapper reads only ID and CHECKSUM for this list.
     */
    private static final String SELECT_ID_CHECKSUM = "SELECT ID, CHECKSUM FROM LOCAL_METADATA WITH (NOLOCK) ";
    /**
     * Four columns; the mapper's count tests read TYPE and DELETED but not CONTENT.
     */
    private static final String SELECT_NO_CONTENT =  "SELECT ID, TYPE, CHECKSUM, DELETED FROM LOCAL_METADATA WITH (NOLOCK)";
    /**
     * Five columns, the only list that includes CONTENT.
     */
    private static final String SELECT_ALL_COLUMNS = "SELECT ID, TYPE, CHECKSUM, DELETED, CONTENT FROM LOCAL_METADATA WITH (NOLOCK)";
    
    /** The constant for table name */
    public static final String LOCAL_METADATA = "LOCAL_METADATA";

    private static final String NAMESPACE = LocalMetadataDAOImpl.class.getPackage().getName();

    @Autowired private DatabaseService dbService;

    /**
     * Filters on ID alone, with no CONVERT around the parameter, and always uses the same mapper
     * whatever columnType is. When no row matches, queryForObject throws
     * EmptyResultDataAccessException, which is caught so null is returned.
     */
    @Override
    public Metadata getMetadata(GUID id, GUID domainID, int columnType, boolean includeDeleted)
    {
        Metadata metadata = null;
        try {
            ArrayList<String> parameters = new ArrayList<String>();

            // A null id returns null before the query is built.
            if (id == null)
                return null;

            StringBuffer query = new StringBuffer(getSQLByColumnType(columnType));
            query.append(" WHERE ID = ?");
            parameters.add(id.toString());

            metadata = dbService.getJdbcTemplate().queryForObject(query.toString(), parameters.toArray(),
                    new MetadataAllColumnsMapper());
        } catch (EmptyResultDataAccessException e) {
            // This is correct behaviour.
        }

        return metadata;
    }

    @Override
    public Metadata[] getMetadata(GUID[] guids, GUID domain, int columnType, boolean includeDeleted)
    {
        return null;
    }

    @Override
    public void updateMetadata(Metadata metadata)
    {
    }
    
    @Override
    public void addMetadata(Metadata metadata, boolean forRestore)
    {
        
    }
    
    @Override
    public void deleteMetadata(Metadata metadata)
    {
    }

    @Override
    public Long getLatestUsn()
    {
        return null;
    }

    @Override
    public List<String> getChangedIdList(long usn)
    {
        return null;
    }

    /**
     * Reads ID, TYPE, CHECKSUM, CONTENT and DELETED by name, which are the columns of
     * SELECT_ALL_COLUMNS; columns absent from a narrower select are skipped.
     */
    private static final class MetadataAllColumnsMapper implements RowMapper<Metadata>
    {

        @Override
        public Metadata mapRow(ResultSet rset, int rowNum) throws SQLException
        {
            Metadata metadata = new Metadata();
            
            metadata.setGuid(new GUID(rset.getString("ID")));
            // Example: SELECT_NO_CONTENT gives 4 columns, so TYPE and DELETED are read and CONTENT
            // skipped; SELECT_ID_CHECKSUM gives 2, so only ID and CHECKSUM are read.
            int columnCount = rset.getMetaData().getColumnCount();
            if (columnCount > 2)
                metadata.setType(rset.getString("TYPE"));
            metadata.setChecksum(rset.getString("CHECKSUM"));
            if (columnCount > 4)
                metadata.setContent(new DefaultLobHandler().getBlobAsBytes(rset, "CONTENT"));
            if (columnCount > 2)
                metadata.setDeleted((rset.getInt("DELETED") == 0) ? true : false);
            return metadata;
        }
    }

    
    
    /**
     * Only 0 and 2 choose narrower lists; every other value selects all five columns.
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
}
