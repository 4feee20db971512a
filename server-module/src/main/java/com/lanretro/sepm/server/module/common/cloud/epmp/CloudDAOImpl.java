/*
 * Stores cloud enrollment config objects through the injected DatabaseConfigManager, which
 * performs every read and write. Each public method is a Spring transaction that also rolls back
 * on RootException, and most delegate to a private Internal helper. saveAllEpmpCloudEnrollment
 * calls those helpers directly, so the enrollment record, the enrollment-id entry and the optional
 * OAuth2 client are all written in its one transaction. Enrollment-id entries live in a single
 * EpmpCloudEnrollmentIdArray, read without a domain argument, and are located by domain id plus
 * site id rather than by their own id.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollment;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentId;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentIdArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpOAuth2Client;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocalSettings;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class CloudDAOImpl  implements CloudDAO{

    private static Logger logger = LoggerFactory.getLogger(CloudDAOImpl.class.getName());
    
    /**
     * Field-injected by Spring; apart from the logger this is the class's only state, so instances
     * share nothing else between calls.
     */
    @Autowired
	private DatabaseConfigManager dbConfigMgr;
    
	/**
	 * Saves EpmpCloudEnrollment TopLevelObject into Database
	 * 
	 * @param	cloudEnrollment
	 *      the EpmpCloudEnrollment object to save
	 */
	@Transactional(rollbackFor = RootException.class)
	public  void saveEpmpCloudEnrollment(EpmpCloudEnrollment cloudEnrollment, String domainId, boolean removeExistingEnrollment) throws DAOException {
        saveEpmpCloudEnrollmentInternal(cloudEnrollment, domainId, removeExistingEnrollment);
	}
	
	/**
	 * Saves EpmpCloudEnrollmentIdArray TopLevelObject into Database
	 * 
	 * @param	epmpCloudEnrollmentArray
	 *      the EpmpCloudEnrollmentIdArray object to save
	 */
	@Transactional(rollbackFor = RootException.class)
	public void addEpmpCloudEnrollmentIdArray(EpmpCloudEnrollmentIdArray epmpCloudEnrollmentArray) throws DAOException {
		addEpmpCloudEnrollmentIdArrayInternal(epmpCloudEnrollmentArray);
    }
	
	/**
	 * Appends to the stored array, so the array must already exist; the helper adds to whatever
	 * getEpmpCloudEnrollmentIdArray returns.
	 */
	@Transactional(rollbackFor = RootException.class)
	public void addEpmpCloudEnrollmentId(EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException {
		addEpmpCloudEnrollmentIdInternal(epmpCloudEnrollmentId);
    }
    
    /**
     * Read-only lookup: true when some stored entry has the same domain id and site id, compared
     * ignoring case.
     */
    @Transactional(rollbackFor = RootException.class)
	public boolean findEpmpCloudEnrollmentId(EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException {
		return findEpmpCloudEnrollmentIdInternal(epmpCloudEnrollmentId);
    }
   
    /**
     * Replaces the matching entry in place and returns whether one was found; the array is written
     * back even when nothing matched.
     */
    @Transactional(rollbackFor = RootException.class)
	public boolean updateEpmpCloudEnrollmentId(EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException {
		return updateEpmpCloudEnrollmentIdInternal(epmpCloudEnrollmentId);
    }
   
    /**
     * Always inserts through addTopLevelObject under the domain; updateEpmpOAuth2Client is the
     * path for a client that is already stored.
     */
    @Transactional(rollbackFor = RootException.class)
	public void saveEpmpOAuth2Client(EpmpOAuth2Client epmpOauthClient, String domainId) throws RootException, InvalidArgumentServiceException, DAOException {
		dbConfigMgr.addTopLevelObject(epmpOauthClient, new GUID(domainId), null);
    }
    
    @Transactional(rollbackFor = RootException.class)
	public void updateEpmpOAuth2Client(EpmpOAuth2Client epmpOauthClient, String domainId) throws RootException, InvalidArgumentServiceException, DAOException {
		dbConfigMgr.updateTopLevelObject(epmpOauthClient, new GUID(domainId));
    }
    
	/**
	 * 
	 * Saves the cloud enrollment, its enrollment id and the optional OAuth2 client
	 * 
	 */
	@Transactional(rollbackFor = RootException.class)
	public void saveAllEpmpCloudEnrollment(EpmpCloudEnrollment cloudEnrollment,EpmpOAuth2Client epmpOauthClient, String domainId, boolean removeExistingEnrollment) throws DAOException {
		logger.debug("saveAllEpmpCloudEnrollment>> Saving EpmpCloundEnrollment and EpmpCloudEnrollmentIdArray config object into database, domainId: {}.", domainId );
		// The enrollment record is saved first, so its id can seed the enrollment-id entry built
		// below.
		saveEpmpCloudEnrollmentInternal(cloudEnrollment, domainId, removeExistingEnrollment);
		// Read before the entry is built; null means no array has been stored yet.
		EpmpCloudEnrollmentIdArray epmpCloudEnrollIdArr = dbConfigMgr.getEpmpCloudEnrollmentIdArray();
		// Example: enrollment id E, domain D and local site S give the entry (E, D, S, ENROLLED);
		// the result is null only when local settings are missing.
		EpmpCloudEnrollmentId newEpmpCloudEnrollmentId = createEpmpEnrollmentId( cloudEnrollment.getId(), domainId,EpmpCloudEnrollmentId.ENROLLED);
    	// Without local settings no entry is recorded, but the enrollment stays saved and the
    	// OAuth2 client step below still runs.
    	if (newEpmpCloudEnrollmentId == null) {
    		logger.error("saveAllEpmpCloudEnrollment>> Could not create new enrollment id for domainId: {}, customerId: {}", domainId, cloudEnrollment.getEpmpCustomerId());
    	} else if (epmpCloudEnrollIdArr == null ) {
    		logger.debug("saveAllEpmpCloudEnrollment>> could not find existing enrollment array, creating a new one domainId: {}", domainId);
    		// First entry on this server: the array is created holding just the new entry, under a
    		// fixed id, and stored without a domain.
    		EpmpCloudEnrollmentIdArray enrollment = new EpmpCloudEnrollmentIdArray();
    		enrollment.setId("D5553837A7CF449F82E8EC4174209BD2");
    		enrollment.addEpmpCloudEnrollmentId(newEpmpCloudEnrollmentId);
    		addEpmpCloudEnrollmentIdArrayInternal(enrollment);
    	} else if( findEpmpCloudEnrollmentIdInternal(newEpmpCloudEnrollmentId)) {
    		logger.debug("saveAllEpmpCloudEnrollment>> Updating existing enrollment, enrollmentId: {}; domainId: {}", newEpmpCloudEnrollmentId.getId(),newEpmpCloudEnrollmentId.getSepmDomainId() );
    		updateEpmpCloudEnrollmentIdInternal(newEpmpCloudEnrollmentId);
    	} else {
    		logger.debug("saveAllEpmpCloudEnrollment>> Adding a new enrollmentId: {}; domainId: {}", newEpmpCloudEnrollmentId.getId(),newEpmpCloudEnrollmentId.getSepmDomainId() );
        	// No entry exists yet for this domain and site, so it is appended to the array as read
        	// at this moment.
        	addEpmpCloudEnrollmentIdInternal(newEpmpCloudEnrollmentId);
    	}
    	// The OAuth2 client is optional; when present it is inserted, never updated, under the
    	// same domain.
    	if(epmpOauthClient != null){
    		logger.debug("saveAllEpmpCloudEnrollment>> Adding a new EpmpOAuth2Client: {}; domainId: {}",   epmpOauthClient.getId(), domainId );
    		dbConfigMgr.addTopLevelObject(epmpOauthClient, new GUID(domainId), null);
    	}
		
	}
	
	/**
	 * Builds an entry for the local site: status is copied as given, and the site id always comes
	 * from SemLocalSettings. Returns null when those settings are absent.
	 */
	private  EpmpCloudEnrollmentId createEpmpEnrollmentId(String enrollmentIdStr, String domainId, Integer status ) throws DAOException 
	{
    	EpmpCloudEnrollmentId enrollmentId = new EpmpCloudEnrollmentId();
    	SemLocalSettings settings = dbConfigMgr.getSemLocalSettings();
    	if( settings == null ) {
    		logger.error("createEpmpEnrollmentId-> Could not retrive localSetting from database");
    		return null;
    	}
        String siteId = settings.getSiteId();
        enrollmentId.setId(enrollmentIdStr);
        enrollmentId.setSepmDomainId(domainId);
        enrollmentId.setStatus(status);
        // A null site id here means the entry can never be matched later, because the index search
        // rejects null site ids on either side.
        enrollmentId.setOptSepmSiteId( siteId );
        return enrollmentId;
    }
    
    private void saveEpmpCloudEnrollmentInternal(EpmpCloudEnrollment cloudEnrollment, String domainId,
    		boolean removeExistingEnrollment) throws DAOException {
    	
    	// With removal on, every EpmpCloudEnrollment stored for the domain is deleted, whatever
    	// its id, before the new one is written.
    	if (removeExistingEnrollment) {
			// we will delete existing object for this domain
			TopLevelObject[] enrollObj = dbConfigMgr.getTopLevelObjectsByType("EpmpCloudEnrollment", new GUID(domainId));
			if (enrollObj != null && enrollObj.length > 0) {
				for (int i = 0; i < enrollObj.length; i++) {
					dbConfigMgr.deleteTopLevelObject(enrollObj[i], new GUID(domainId));
				}
			}
		}

		// now save the EpmpCloudEnrollment object
		EpmpCloudEnrollment epmpEnrollment = (EpmpCloudEnrollment) dbConfigMgr.getTopLevelObject(new GUID(cloudEnrollment.getId()), "EpmpCloudEnrollment",
				new GUID(domainId));
		// Whether an object with the incoming id already exists in the domain decides between
		// insert and overwrite.
		if (epmpEnrollment == null) {
			dbConfigMgr.addTopLevelObject(cloudEnrollment, new GUID(domainId), null);
		} else {
			dbConfigMgr.updateTopLevelObject(cloudEnrollment, new GUID(domainId));
		}
    }
    
    /**
     * Null domain GUID: the array is stored outside any domain, and getEpmpCloudEnrollmentIdArray
     * likewise reads it with no domain.
     */
    private void addEpmpCloudEnrollmentIdArrayInternal(EpmpCloudEnrollmentIdArray epmpCloudEnrollmentArray) throws DAOException {
        dbConfigMgr.addTopLevelObject(epmpCloudEnrollmentArray,null, null);
    }
    
    private void addEpmpCloudEnrollmentIdInternal(EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException {
    	// Reads the current array, appends the entry and writes the whole array back; the array
    	// must already exist.
    	EpmpCloudEnrollmentIdArray enrollmentArr = dbConfigMgr.getEpmpCloudEnrollmentIdArray();
    	enrollmentArr.addEpmpCloudEnrollmentId(epmpCloudEnrollmentId);
    	dbConfigMgr.updateTopLevelObject(enrollmentArr, null);
    }

    /**
     * True exactly when the index search finds a match; a null argument or a missing array gives
     * false.
     */
    private boolean findEpmpCloudEnrollmentIdInternal(EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException {
    	int idIndex = getEpmpCloudEnrollmentIdIndex(epmpCloudEnrollmentId);

        return (idIndex != -1);
    }

    private boolean updateEpmpCloudEnrollmentIdInternal(EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException {

        EpmpCloudEnrollmentIdArray enrollmentArr = dbConfigMgr.getEpmpCloudEnrollmentIdArray();
        // Returns false without writing when either the array or the entry is null.
        if (null != enrollmentArr && null != epmpCloudEnrollmentId) {
            int idIndex = getEpmpCloudEnrollmentIdIndex(epmpCloudEnrollmentId);
            // Only a matched slot is overwritten; the write below happens either way.
            if(idIndex != -1)
            	enrollmentArr.setEpmpCloudEnrollmentId(idIndex, epmpCloudEnrollmentId);
            	
            dbConfigMgr.updateTopLevelObject(enrollmentArr, null);
            return (idIndex != -1);
        }
        return false;
    }

    /**
     * Linear scan returning the position of the first entry whose domain id and site id both equal
     * the argument's, ignoring case. It returns -1 when nothing matches, the array is missing or
     * the argument is null. Example: for entries (D1,S1) and (D1,S2), a query for d1/s2 gives 1,
     * and a query whose site id is null gives -1.
     */
    private int getEpmpCloudEnrollmentIdIndex(EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException {

        EpmpCloudEnrollmentIdArray enrollmentArr = dbConfigMgr.getEpmpCloudEnrollmentIdArray();
        if (null != enrollmentArr && null != epmpCloudEnrollmentId) {
        	boolean foundId = false;
        	// Declared outside the loop so that after break it still holds the matching position.
        	int idIndex = 0;
        	for (idIndex = 0; idIndex < enrollmentArr.getEpmpCloudEnrollmentIdCount(); idIndex++) {
        		EpmpCloudEnrollmentId enrollmentIdObject = enrollmentArr.getEpmpCloudEnrollmentId(idIndex);
	            if (enrollmentIdObject.getSepmDomainId().equalsIgnoreCase(epmpCloudEnrollmentId.getSepmDomainId()) &&
	            		enrollmentIdObject.getOptSepmSiteId() != null && epmpCloudEnrollmentId.getOptSepmSiteId() != null && 
	            		enrollmentIdObject.getOptSepmSiteId().equalsIgnoreCase(epmpCloudEnrollmentId.getOptSepmSiteId())) {
	            	foundId = true;
	            	break;
                }
            }
        	// Needed because after a full scan idIndex equals the entry count, which is not a
        	// valid position.
        	if(!foundId)
        		return -1;

            return idIndex;
        }

        return -1;
    }
 }
