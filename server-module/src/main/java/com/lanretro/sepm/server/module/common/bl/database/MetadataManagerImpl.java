/*
 * Routes metadata reads and writes to one of three DAOs, chosen by the collection name that
 * Types.getCollectionNameForType gives for an object type. Each public method resolves a DAO
 * through getMetadataDAOForType and delegates a single call to it. The DAO registry is filled on
 * the first lookup, by which point Spring has injected the qualified fields. A lookup for a type
 * whose collection is not registered fails with DAOException.
 */
package com.lanretro.sepm.server.module.common.bl.database;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.constants.Types;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.dl.BasicMetadataDAOImpl;
import com.lanretro.sepm.server.module.common.dl.MetadataDAO;
import com.lanretro.sepm.server.module.common.dl.SystemStateMetadataDAOImpl;

import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class MetadataManagerImpl implements MetadataManager {
	
    private static Logger logger = LoggerFactory.getLogger(MetadataManagerImpl.class.getName());
    
	/**
	 * Maps collection name to DAO. Because it is a Hashtable, a null collection name from Types
	 * makes the containsKey lookup throw NullPointerException.
	 */
	private Hashtable<String,MetadataDAO> collections;
	
	@Autowired
	@Qualifier("basicMetadataDAO")
	private MetadataDAO basicMetadataDAO;
	@Autowired
	@Qualifier("localMetadataDAO")
	private MetadataDAO localMetadataDAO;	
	@Autowired
	@Qualifier("systemStateMetadataDAO")
	private MetadataDAO systemStateMetadataDAO;	

	public MetadataManagerImpl() {
		// Sized for the three collections that are registered on first lookup.
		collections = new Hashtable<String,MetadataDAO>(4);
	}

		
	/**
	 * This method and getMetadataAttributes share the private overload. They differ only in the
	 * column type passed to the DAO: 1 here and 2 there.
	 */
	public Metadata getMetadata(GUID guid, String type, GUID domainGUID, boolean includeDeleted) throws DAOException {
		return getMetadata(guid, type, domainGUID, includeDeleted, 1 );
	}

	public MetadataAttributes getMetadataAttributes(GUID guid, String type, GUID domainGUID, boolean includeDeleted) throws DAOException {
		return getMetadata(guid, type, domainGUID, includeDeleted, 2 );
	}

	public Metadata[] getMetadata(GUID[] ids, GUID domainGUID) throws DAOException {
		// The literal is resolved through Types like any object type, so it must map to a
		// registered collection name.
		MetadataDAO metadataDAO = getMetadataDAOForType("BASE_METADATA_COLLECTION");
		return metadataDAO.getMetadata(ids, domainGUID, 1, false );
	}
	
	public Metadata[] getMetadataAttributesByType(String objType, GUID domainGUID) throws DAOException {
	    // The resolved DAO is cast to BasicMetadataDAOImpl, so objType must map to a collection
	    // whose DAO is that class. Otherwise a ClassCastException is thrown.
	    BasicMetadataDAOImpl dao = (BasicMetadataDAOImpl)getMetadataDAOForType(objType);
		return dao.getMetadataByType(domainGUID, objType, 0, false);
	}
	
	public Metadata getStateMetadata(GUID id, String type) throws DAOException {
		// As above, the type must resolve to a DAO of class SystemStateMetadataDAOImpl for the
		// cast to succeed.
		SystemStateMetadataDAOImpl dao = (SystemStateMetadataDAOImpl)this.getMetadataDAOForType( type );
		return dao.getMetadata( id, type, 1);
	}
	
	public void updateMetadata(Metadata metadata) throws DAOException {
		MetadataDAO metadataDAO = getMetadataDAOForType(metadata.getType());
		metadataDAO.updateMetadata(metadata);
	}
	
	public void addMetadata(Metadata metadata) throws DAOException {
		MetadataDAO metadataDAO = getMetadataDAOForType(metadata.getType());
		metadataDAO.addMetadata(metadata, false);
	}
	
	public void deleteMetadata(Metadata metadata) throws DAOException {
		MetadataDAO metadataDAO = getMetadataDAOForType(metadata.getType());
		metadataDAO.deleteMetadata(metadata);
	}
	
    public Long getLatestUsn(String metaDataCollectionType ) throws DAOException {
        MetadataDAO metadataDAO = getMetadataDAOForType(metaDataCollectionType );
        Long result = metadataDAO.getLatestUsn();
        // A null result is logged but still returned, so callers must handle null.
        if (result == null) {
            logger.error("Latest usn is null for " + metaDataCollectionType);
        }
        return result;
    }
    
      public List<String> getChangedIdList(long usn) throws DAOException {
          
          // Changed ids are always read from the DAO that the SemSite type maps to.
          MetadataDAO metadataDAO = getMetadataDAOForType("SemSite" );
          return metadataDAO.getChangedIdList(usn);
      }

	private Metadata getMetadata(GUID guid, String type, GUID domainGUID, boolean includeDeleted, int columnType) throws DAOException {
		MetadataDAO metadataDAO = getMetadataDAOForType(type);
		return metadataDAO.getMetadata(guid, domainGUID, columnType, includeDeleted);
	}

	private MetadataDAO getMetadataDAOForType(String type) throws DAOException {
		String typeName = Types.getCollectionNameForType(type);
		// DAOs are registered lazily, once the autowired fields are set
		synchronized( collections ) {
			// The check runs under the lock so that concurrent first calls register the DAOs only
			// once. The three puts run only while the table is empty.
			if( collections.size() == 0 ) {
				collections.put("BASE_METADATA_COLLECTION", basicMetadataDAO);
				collections.put("LOCAL_METADATA_COLLECTION", localMetadataDAO);
				collections.put("STATE_METADATA_COLLECTION", systemStateMetadataDAO);
			}
		}
		// Unknown types, whose collection names are not registered, end here as a DAOException.
		if( !collections.containsKey( typeName ) ) {
			throw new DAOException( "Invalid metadata type." );
		}
		return collections.get(typeName);
	}
}
