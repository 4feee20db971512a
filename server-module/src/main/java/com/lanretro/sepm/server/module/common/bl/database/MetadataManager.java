package com.lanretro.sepm.server.module.common.bl.database;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;

import java.util.List;

/**
 * The MetaData Service to retrieve the MetaData from DB.
 * <p/>
 */
public interface MetadataManager {
    /**
     * Returns the specified metadata with the attributes.
     *
     * @param id               GUID for which metadata should be returned.
     * @param type             String which is a unique identifier for an object to determine its metadata collection.
     * @param domainId         GUID for the domain, can be null for system domain.
     * @param getDeletedObject If set, then deleted object is retrieved.
     * @return Metadata and the corresponding attributes.
     * @throws DAOException Thrown if any error occurs.
     */
    public Metadata getMetadata(GUID id, String type, GUID domainId,
                                boolean getDeletedObject) throws DAOException;

    /**
     * Returns the specified metadata with attributes.
     *
     * @param id               GUID for which metadata should be returned.
     * @param type             String which is a unique identifier for an object to determine its metadata collection.
     * @param domainId         GUID for the domain, can be null for system domain.
     * @param getDeletedObject If set, then deleted object is retrieved
     * @return Metadata attributes and the corresponding attributes.
     * @throws DAOException Thrown if any error occurs.
     */
    public MetadataAttributes getMetadataAttributes(GUID id, String type,
                                                    GUID domainId, boolean getDeletedObject) throws DAOException;

    /**
     * Returns multiple metadata with attributes.
     *
     * @param ids      Array of GUID for which metadata should be returned.
     * @param domainId GUID for the domain, can be null for system domain.
     * @return Metadata and the corresponding metadata attributes.
     * @throws DAOException Thrown if any error occurs.
     */
    public Metadata[] getMetadata(GUID[] ids, GUID domainId)
            throws DAOException;

    /**
     * Returns all the attributes and metadata of all the attributes for that type and domain.
     *
     * @param objType  Type of object whose metadata and attributes should be returned.
     * @param domainId GUID for the domain, can be null for system domain.
     * @return Metadata and the corresponding attributes.
     * @throws DAOException Thrown if any error occurs.
     */
    public Metadata[] getMetadataAttributesByType(String objType,
                                                  GUID domainId) throws DAOException;

    /**
     * Returns all the attributes and metadata for that id.
     *
     * @param id   GUID for object's whose metadata and attributes should be returned.
     * @param type Type of object whose metadata and attributes should be returned,
     * @return Object metadata and the corresponding attributes.
     * @throws DAOException Thrown if any error occurs.
     */
    public Metadata getStateMetadata(GUID id, String type)
            throws DAOException;

    /**
     * Does the update of metadata.
     *
     * @param mdata Metadata to be updated with attributes.
     * @throws DAOException Thrown if any error occurs.
     */
    public void updateMetadata(Metadata mdata) throws DAOException;

    /**
     * Does the addition of metadata.
     *
     * @param mdata Metadata to be added with attributes.
     * @throws DAOException Thrown if any error occurs.
     */
    public void addMetadata(Metadata mdata) throws DAOException;

    /**
     * Does the deletion of metadata.
     *
     * @param mdata Metadata to be deleted with attributes.
     * @throws DAOException Thrown if any error occurs.
     */
    public void deleteMetadata(Metadata mdata) throws DAOException;

    /**
     * Resolves the DAO from the collection that the given type maps to and returns that DAO's
     * newest USN. A type with no known collection raises DAOException. The result can be null;
     * MetadataManagerImpl logs that as an error and still returns it, so unboxing it into a long
     * throws NullPointerException.
     */
    public Long getLatestUsn(String metaDataCollectionType) throws DAOException;

    /**
     * Returns the ids that the DAO reports as changed relative to lastUsn. MetadataManagerImpl
     * always looks this up through the collection for the type "SemSite", whatever object kinds
     * the caller has in mind. A type that maps to no known collection raises DAOException rather
     * than returning an empty list.
     */
    public List<String> getChangedIdList(long lastUsn) throws DAOException;
}
