package com.lanretro.sepm.server.module.common.dl;

import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The interface for data access object of Metadata.
 *
 */
@Repository
public interface MetadataDAO {
    /**
     * Selectors for columnType, choosing which columns a read returns. Both implementations treat
     * any other value as COLUMN_ALL_COLUMNS. Interface fields are implicitly public static final.
     */
    final int COLUMN_ID_CHECKSUM = 0;
    final int COLUMN_ALL_COLUMNS = 1;
    final int COLUMN_ALL_EXCEPT_CONTENT = 2;

    /**
     * Values stored in the DELETED column: 0 marks a row deleted and 1 a live row, so "DELETED >
     * 0" selects live rows.
     */
    final int DELETED = 0;
    final int NOT_DELETED = 1;

    /**
     * Get Metadata by GUID.
     *
     * @param id
     *            The Metadata GUID
     * @param domainID
     *            The Domain ID
     * @param columnType
     *            Which set of columns to read.
     * @param includeDeleted
     *            Whether include 'deleted' row or not.
     * @return the object
     */
    public Metadata getMetadata(final GUID id, final GUID domainID, final int columnType, final boolean includeDeleted);

    /**
     * Get the Metadata by a list of GUIDs.
     *
     * @param guids
     *            The Metadata GUIDs list
     * @param domain
     *            the domain id
     * @param columnType
     *            which set of columns to read.
     * @param includeDeleted
     *            whether include 'deleted' object or not. True means include deleted.
     * @return Metadata array
     */
    public Metadata[] getMetadata(final GUID[] guids, final GUID domain, final int columnType, final boolean includeDeleted);

    /**
     * Update the Metadata in database.
     *
     * @param metadata
     *            The Metadata object to update
     */
    public void updateMetadata(final Metadata metadata);

    /**
     * Add the Metadata to database.
     *
     * @param metadata the Metadata will be added to database
     * @param forRestore add or not for restoring
     */
    public void addMetadata(final Metadata metadata, final boolean forRestore);

    /**
     * Delete the indicated Metadata from database.
     *
     * @param metadata the Metadata will be deleted from database
     */
    public void deleteMetadata(final Metadata metadata);

    /**
     * Get the latest usn in database.
     *
     * @return latest usn in database
     */
    public Long getLatestUsn();

    /**
     * Get the IDs changed relative to the given USN.
     *
     * @param usn
     *            a USN
     * @return a list of IDs in string format
     */
    public List<String> getChangedIdList(final long usn);
}
