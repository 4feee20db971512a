/*
 * Reads and writes configuration objects that are stored as XML content inside metadata records,
 * with the metadata manager as the store and the identity manager keeping each object's identity
 * attributes in step. A read fetches a Metadata record by GUID, type and domain, parses its
 * content into a TopLevelObject with AbstractSchema.readXML and attaches the record's attributes
 * to the result. A write goes the other way: the object's bytes, hash, domain, type, owner and,
 * where the object supports them, name, description, reference id and disabled flag are copied
 * into a new Metadata record that is passed to the metadata manager. After each add, update or
 * delete, the object's identity attributes are extracted into a table and saved, or removed for a
 * deleted PhysicalFile. The typed getters and updaters delegate with a fixed type name and, for
 * singletons, a fixed GUID.
 */
package com.lanretro.sepm.server.module.common.bl.database;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.EnabledObject;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.NamedObject;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentIdArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemConfigRoot;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocalSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SysAdministratorArray;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.xml.sax.SAXException;

/**
 * <p>Implementation of DatabaseConfigManager.</p>
 */
@Repository
public class DatabaseConfigManagerImpl implements DatabaseConfigManager {

    /**
     * Used only for trace messages after add, update and delete, and for an error entry when an
     * add fails with an IOException.
     */
    private static Logger logger = LoggerFactory.getLogger(DatabaseConfigManagerImpl.class.getName());
    /**
     * Source of every Metadata record read here and target of every record written; Spring injects
     * it, and every data method assumes it is set.
     */
    @Autowired
    private MetadataManager metadataMgr;
    /**
     * Called after each stored change to extract, save or delete identity attributes; also
     * injected by Spring.
     */
    @Autowired
    private IdentityManager identityMgr;

    /**
     * GUID of the singleton SemConfigRoot, shared by getSemConfigRootObject and
     * updateTopLevelObject; the update stores any SemConfigRoot under this GUID whatever its own
     * id, so the two uses must stay equal.
     */
    private static final String SEM_CONFIG_ROOT_GUID = "B655E64D0A320801000000E164041B79";

    /**
     * {@inheritDoc}
     */
    @Override
    public SemConfigRoot getSemConfigRootObject() throws DAOException{
        // Passes true for includeDel, so the root is returned even when its record is flagged
        // deleted.
        GUID SEM_CONFIG_ROOT_ID = new GUID(SEM_CONFIG_ROOT_GUID);
        return (SemConfigRoot)this.getTopLevelObject(SEM_CONFIG_ROOT_ID,
                                                     "SemConfigRoot", null, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SemLocalSettings getSemLocalSettings() throws DAOException{
        // Singleton local settings use their own fixed GUID but, unlike the root, pass false, so a
        // record flagged deleted is not returned.
        GUID SEM_LOCAL_SETTINGS_ID = new GUID("5C407C0E0A32080101A5AF9FFD77D613");
        return (SemLocalSettings)this.getTopLevelObject(SEM_LOCAL_SETTINGS_ID,
                                                        "SemLocalSettings", null, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SemSite getSemSiteObject(GUID id) throws DAOException {
        // Sites are looked up with a null domain and without deleted records.
        return (SemSite)this.getTopLevelObject(id, "SemSite", null, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SemServerState getSemServerState(GUID id) throws DAOException {
        // Server state comes from the state metadata through getStateObject, not from the regular
        // metadata lookup used by the other getters.
        return (SemServerState)getStateObject(id, "SemServerState");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SemDomain getSemDomainObject(GUID id) throws DAOException {
        return (SemDomain)this.getTopLevelObject(id, "SemDomain", null, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SemClientGroupTree getSemClientGroupTreeObject(GUID id, GUID domainID) throws DAOException {
        // Client group trees are scoped to the given domain; a null result means no matching
        // record.
        return (SemClientGroupTree)this.getTopLevelObject(id, "SemClientGroupTree", domainID, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SemGroupPolicy getSemGroupPolicyObject(GUID id, GUID domainID,boolean includeDel) throws DAOException {
        // Resolves through the four-argument getTopLevelObject with the given domain; a null
        // result means no matching record.
        return (SemGroupPolicy)this.getTopLevelObject(id, "SemGroupPolicy", domainID, false);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public SemAgentPolicy getSemAgentPolicyObject(GUID id, GUID domainID) throws DAOException {
        return (SemAgentPolicy)this.getTopLevelObject(id, "SemAgentPolicy", domainID, false);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public SemLocationConfig getSemLocationConfigObject(GUID id, GUID domainID) throws DAOException {
        return (SemLocationConfig)this.getTopLevelObject(id, "SemLocationConfig", domainID, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TopLevelObject getTopLevelObject(GUID id, String objType, GUID domainID) throws DAOException {
        TopLevelObject tlo = null;

        try {
            // Always excludes deleted records. Any exception here, including a DAOException
            // already thrown inside or a runtime exception, is rethrown wrapped in a new
            // DAOException, so callers get one checked type.
            tlo = this.prepareTopLevelObject(id, objType, domainID, false);
        }catch(Exception e) {
            throw new DAOException(e);
        }

        return tlo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TopLevelObject getStateObject(GUID id, String type) throws DAOException {
        try {
            // State records are fetched by id and type only; no domain is involved.
            Metadata metadata = metadataMgr.getStateMetadata(id,type);
            // A missing record or a record without content gives null rather than an exception.
            if(metadata == null || metadata.getContent() == null) {
               return null;
            } else {
               // Uses the one-argument readXML, whereas prepareTopLevelObject and the batch reload
               // use the two-argument form with false.
               final TopLevelObject schema = (TopLevelObject)(AbstractSchema.readXML(metadata.getContent()));
               // Attaches the fetched metadata instance itself, not a clone as
               // prepareTopLevelObject does, so later changes to the object's attributes reach
               // that instance.
               schema.setMetadataAttributes(metadata);
               return schema;
            }
         } catch (SAXException e) {
            throw new DAOException(e);
         } catch (IOException e) {
            throw new DAOException(e);
         } catch (ValidationException e) {
            throw new DAOException(e);
         }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public TopLevelObject getTopLevelObject(GUID id, String objType, GUID domainID,boolean includeDel) throws DAOException {

        TopLevelObject tlo = null;
        // Unlike the three-argument overload, a DAOException from prepareTopLevelObject passes
        // through unwrapped and runtime exceptions are not converted.
        tlo = this.prepareTopLevelObject(id, objType, domainID, includeDel);
        return tlo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MetadataAttributes> getTopLevelObjectAttributesByType(String type, GUID domainID) throws  DAOException {
        // An empty result gives null, not an empty list; otherwise the list from Arrays.asList is
        // fixed in size, so add or remove on it throws UnsupportedOperationException.
        MetadataAttributes[] metadataList = metadataMgr.getMetadataAttributesByType(type, domainID);
        if(metadataList == null || metadataList.length == 0) {
            return  null;
        } else {
            return  Arrays.asList(metadataList);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TopLevelObject[] getTopLevelObjectsByType(String type, GUID domainID) throws DAOException {
        // A null id set turns off filtering, so every record of the type in the domain is
        // considered.
        return  getTopLevelObjectsByTypeAndId(type, domainID, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TopLevelObject[] getTopLevelObjectsByTypeAndId(String type, GUID domainID, Set<String> guidStringList) throws DAOException {
        try {
            // The attribute listing supplies ids and current checksums; full objects are loaded
            // per id below and checked against these checksums.
            Metadata[] metadataList = metadataMgr.getMetadataAttributesByType(type,domainID);
            if(metadataList == null || metadataList.length == 0) {
               return null;
            }

            // An empty set counts as no filter, the same as null.
            boolean isFilterIds = false;
            if(guidStringList != null && guidStringList.size() > 0)
                isFilterIds = true;

            ArrayList<TopLevelObject> topLevelObjList = new ArrayList<TopLevelObject>(metadataList.length);
            ArrayList<GUID> changedIds = new ArrayList<GUID>();

            for(int i=0;i<metadataList.length;i++) {
                // Filtering compares the GUID's toString form, so the caller's strings must match
                // that form exactly.
                String currId = metadataList[i].getGuid().toString();
                if(!isFilterIds || guidStringList.contains(currId)) {
                    // Goes through the three-argument overload, which skips deleted records and
                    // wraps any failure in DAOException.
                    TopLevelObject topLevelObject = getTopLevelObject(metadataList[i].getGuid(),type,domainID);

                    if(topLevelObject != null) {
                        String newChecksum = metadataList[i].getChecksum();
                        MetadataAttributes metadata = topLevelObject.getMetadataAttributes();

                        // An object is kept only when the listing's checksum equals the checksum
                        // in its loaded attributes. Example: listing A, B, C; A loads with a
                        // matching checksum and is kept, B loads with a different one and C loads
                        // as null, so B and C are queued for the batch reload below.
                        if(newChecksum.equals(metadata.getChecksum())) {
                            topLevelObjList.add(topLevelObject);
                        } else {
                            changedIds.add(metadataList[i].getGuid());
                        }
                    } else {
                        changedIds.add(metadataList[i].getGuid());
                    }
                }
            }
            // Queued ids are fetched again in a single batch call, and the parsed objects are
            // appended after the kept ones, so the result does not follow the listing order.
            if(changedIds.size() > 0) {
                GUID[] ids = new GUID[changedIds.size()];
                ids = changedIds.toArray(ids);
                Metadata[] array = metadataMgr.getMetadata(ids, domainID);
                if(array != null && array.length > 0) {
                    for(int i=0;i<array.length;i++) {
                        Metadata metadata = array[i];

                        // One record with null or empty content aborts the whole call with
                        // DAOException, discarding all objects gathered so far.
                        if(!isMetadataValid(metadata))
                            throw new DAOException("error.metadata.invalid");

                        TopLevelObject topLevelObj = null;
                        topLevelObj = (TopLevelObject)(AbstractSchema.readXML(metadata.getContent(), false));
                        // The batch record itself is attached as the object's attributes, without
                        // cloning.
                        topLevelObj.setMetadataAttributes(metadata);
                        topLevelObjList.add(topLevelObj);
                    }
                }
            }
            // An empty result, for example when the filter matched no id, is reported as null
            // rather than an empty array.
            if(topLevelObjList.size() <= 0) {
                return null;
            }else {
                TopLevelObject[] topLevelObjects = new TopLevelObject[topLevelObjList.size()];
                return topLevelObjList.toArray(topLevelObjects);
            }
           }
        catch (SAXException ex) {
           throw new DAOException(ex);
        } catch(IOException ex) {
           throw new DAOException(ex);
        } catch(ValidationException ex) {
           throw new DAOException(ex);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TopLevelObject getTopLevelObjectsByNameAndType(String name, String type, GUID domainID) throws DAOException {
        TopLevelObject match = null;
        try {
            // Loads every object of the type in the domain and scans them in array order; the
            // first match ends the scan.
            TopLevelObject[] tloArray = getTopLevelObjectsByType(type, domainID);
            if(tloArray != null) {
                for(TopLevelObject tlo : tloArray) {
                    // getName is looked up on each object's runtime class; a class without a
                    // public no-argument getName raises NoSuchMethodException, which is wrapped in
                    // DAOException and ends the search.
                    Method getNameMethod = tlo.getClass().getMethod("getName");
                    String existingName = (String)getNameMethod.invoke(tlo);
                    // Names are compared ignoring case, so "Default" matches "DEFAULT"; name must
                    // not be null, since equalsIgnoreCase is called on it.
                    if (name.equalsIgnoreCase(existingName)) {
                        match = tlo;
                        break;
                    }
                }
            }
        } catch(SecurityException ex) {
            throw new DAOException(ex);
        } catch(NoSuchMethodException ex) {
            throw new DAOException(ex);
        } catch(IllegalArgumentException ex) {
            throw new DAOException(ex);
        } catch(IllegalAccessException ex) {
            throw new DAOException(ex);
        } catch(InvocationTargetException ex) {
            throw new DAOException(ex);
        }
        return match;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TopLevelObject prepareTopLevelObject(GUID id, String objType, GUID domainID, boolean includeDel) throws DAOException {
        try {
            // Passing includeDel through decides whether a record flagged deleted can be returned;
            // no record gives null.
            Metadata metadata = metadataMgr.getMetadata(id, objType, domainID, includeDel);
            if(metadata == null)
                return null;
            TopLevelObject obj = (TopLevelObject)AbstractSchema.readXML(metadata.getContent(),false);
            // The attributes are a clone of the fetched record, so later changes to the object's
            // attributes do not reach the metadata instance the manager returned.
            obj.setMetadataAttributes((MetadataAttributes)metadata.clone());
            return obj;
        } catch (SAXException ex) {
            throw new DAOException(ex);
        } catch(IOException ex) {
            throw new DAOException(ex);
        } catch(ValidationException ex) {
            throw new DAOException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSemGroupPolicyObject(SemGroupPolicy groupPolicy, GUID domainID) throws DAOException {
        updateTopLevelObject(groupPolicy,domainID);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSemAgentPolicyObject(SemAgentPolicy agentPolicy, GUID domainID) throws DAOException {
        updateTopLevelObject(agentPolicy,domainID);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSemDomainObject(SemDomain dom) throws DAOException {
        // A domain object is stored under its own id as its domain GUID.
        updateTopLevelObject(dom, new GUID(dom.getId()));
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSemLocationConfigObject(SemLocationConfig location, GUID domainID) throws DAOException {
        updateTopLevelObject(location,domainID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateTopLevelObject(TopLevelObject schema, GUID domainID) throws DAOException {
        try {
            if(schema != null) {
                // The type name both chooses the singleton handling below and is stored as the
                // record's type.
                String type = schema.getObjectTypeName();

                GUID guid = null;

                //special handling for singleton object
                if(type.equals("SemConfigRoot")){
                    // Whatever id a SemConfigRoot carries, it is always written under the fixed
                    // root GUID, so it overwrites the single root record.
                    guid = new GUID(SEM_CONFIG_ROOT_GUID);
                }else
                    guid = new GUID(schema.getId());
                Metadata metadata = new Metadata();
                metadata.setGuid(guid);
                metadata.setDeleted(false);
                // The stored content is the object's current serialized form; the hash is
                // refreshed right after the content is set.
                metadata.setContent(schema.getBytes());
                metadata.refreshMD5Hash();
                metadata.setDomain(domainID);

                // Set the metadata owner from object metadata to keep the owner intact
                if (null != schema.getMetadataAttributes()) {
                    // The owner is carried over from attributes loaded with the object; an object
                    // without attributes leaves the owner unset in the new record.
                    metadata.setOwner(schema.getMetadataAttributes().getOwner());
                }

                // Only NamedObject instances supply name, description and reference id; for other
                // types those fields stay unset.
                if(schema instanceof NamedObject) {
                    NamedObject no = (NamedObject)schema;
                    metadata.setName(no.getName());
                    metadata.setDescription(no.getOptDescription());
                    metadata.setRefId(no.getOptRefId());
                }

                if(schema instanceof EnabledObject) {
                    EnabledObject eo = (EnabledObject)schema;
                    // Disabled is the inverse of the optional enable flag, falling back to the
                    // default when the flag is unset; example: optEnable null and defEnable true
                    // gives disabled false.
                    metadata.setDisabled(!((eo.getOptEnable() == null) ? eo.getDefEnable() : eo.getOptEnable()));
                }

            metadata.setType(type);
            // The modify time is taken from the object, not set to the current time here.
            long lastModifyTime = schema.getLastModifyTime();
            metadata.setLastModifyTime(lastModifyTime);
            // Storage happens before identity attributes are touched, so if this call throws,
            // identity attributes are left unchanged.
            metadataMgr.updateMetadata(metadata);

            logger.trace("Update top level object "+schema.getObjectTypeName() + "(id="+schema.getId() + ") in domain "+domainID);

           // extract and update identity attributes in the schema object
           extractAndUpdateIdentityAttributes(schema, domainID);
          }
        }catch (IOException ioe) {
           throw new DAOException(ioe);
        }catch(ValidationException e){
           throw new DAOException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addTopLevelObject(TopLevelObject schema, GUID domainID, GUID ownerID) throws DAOException {
        try {
            if(schema != null) {

                // Unlike update and delete, the GUID is produced by
                // GUIDGenerator.generateGUIDFromString rather than the GUID constructor.
                GUID guid = GUIDGenerator.generateGUIDFromString(schema.getId());
                Metadata metadata = new Metadata();
                metadata.setGuid(guid);
                metadata.setDeleted(false);
                metadata.setContent(schema.getBytes());
                metadata.refreshMD5Hash();
                metadata.setDomain(domainID);
                metadata.setType(schema.getObjectTypeName());
                // The owner comes from the caller, not from the object's attributes;
                // addSemGroupPolicyObject passes null here.
                metadata.setOwner(ownerID);

                long lastModifyTime = schema.getLastModifyTime();
                metadata.setLastModifyTime(lastModifyTime);

                if(schema instanceof NamedObject) {
                    NamedObject no = (NamedObject)schema;
                    metadata.setName(no.getName());
                    metadata.setDescription(no.getOptDescription());
                    metadata.setRefId(no.getOptRefId());
                }
                if(schema instanceof EnabledObject) {
                    EnabledObject eo = (EnabledObject)schema;
                    // Uses getBooleanValue, so when both the flag and the default are null the
                    // object is enabled false and disabled is set to true.
                    metadata.setDisabled(!getBooleanValue(eo.getOptEnable(), eo.getDefEnable()));
                }

                metadataMgr.addMetadata(metadata);

                logger.trace("Add top level object "+schema.getObjectTypeName() + "(id="+schema.getId() + ") in domain " + domainID);
                // extract and update identity attributes in the schema object
                extractAndUpdateIdentityAttributes(schema, domainID);
            }
        } catch (IOException ioe) {
            // Only IOException is logged before wrapping; ValidationException is wrapped without
            // logging.
            logger.error(ioe.getMessage(), ioe);
            throw new DAOException(ioe);
        }catch(ValidationException e){
            throw new DAOException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteTopLevelObject(TopLevelObject schema, GUID domainID) throws DAOException {
        // A null schema makes the call a no-op, with no store or identity change.
        if(schema != null) {
         try {
            String id = schema.getId();
            GUID idGUID = new GUID(id);
            Metadata metadata = new Metadata();
            metadata.setGuid(idGUID);
            // The record passed to the manager is flagged deleted yet still carries the object's
            // full content and hash.
            metadata.setDeleted(true);
            metadata.setContent(schema.getBytes());
            metadata.refreshMD5Hash();
            metadata.setDomain(domainID);
            metadata.setType(schema.getObjectTypeName());

            // Set the metadata owner from object metadata to keep the owner intact
            if (null != schema.getMetadataAttributes()) {
                metadata.setOwner(schema.getMetadataAttributes().getOwner());
            }

            if(schema instanceof NamedObject) {
               NamedObject no = (NamedObject)schema;
               metadata.setName(no.getName());
               metadata.setDescription(no.getOptDescription());
               metadata.setRefId(no.getOptRefId());
            }

            metadataMgr.deleteMetadata(metadata);

            logger.trace("Delete top level object "+schema.getObjectTypeName() + "(id=" + id + ") in domain " + domainID);

            // For records whose type equals PhysicalFile, ignoring case, identity attributes are
            // removed; for every other type they are extracted and saved again, as after an
            // update.
            if (metadata.isDeleted() && metadata.getGuid() != null && "PhysicalFile".equalsIgnoreCase(metadata.getType())) {
                deleteIdentityAttributes(metadata);
            } else {
                // extract and update identity attributes in the schema object
                extractAndUpdateIdentityAttributes(schema, domainID);
            }
         }catch(IOException e) {
            throw new DAOException(e);
         }catch(ValidationException e) {
            throw new DAOException(e);
         }
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SysAdministratorArray getSysAdministratorArray() throws DAOException {
        // Like the root, this singleton uses a fixed GUID and includes records flagged deleted.
        GUID SYS_ADMIN_ARRAY_GUID = new GUID("3396C0130AC860A001FABA46BDDD21E2");
        return (SysAdministratorArray)getTopLevelObject(SYS_ADMIN_ARRAY_GUID,
                                                        "SysAdministratorArray" ,null ,true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EpmpCloudEnrollmentIdArray getEpmpCloudEnrollmentIdArray() throws DAOException {
        // This singleton uses a fixed GUID but, unlike the administrator array, excludes records
        // flagged deleted.
        GUID EPMP_CLOUD_ENROLLMENT_ID_ARRAY_GUID = new GUID("D5553837A7CF449F82E8EC4174209BD2");
        return (EpmpCloudEnrollmentIdArray)getTopLevelObject(EPMP_CLOUD_ENROLLMENT_ID_ARRAY_GUID,
                                                        "EpmpCloudEnrollmentIdArray" ,null ,false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateSemClientGroupTreeObject(SemClientGroupTree clientGroupTree, GUID domainID) throws DAOException {
        updateTopLevelObject(clientGroupTree, domainID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addSemGroupPolicyObject(SemGroupPolicy groupPolicy, GUID domainID) throws DAOException {
        // Adds with a null owner, since addTopLevelObject sets the owner from its last argument.
        addTopLevelObject(groupPolicy, domainID, null);
    }

    /**
     * True only for a non-null record whose content is non-null and at least one byte long; the
     * batch reload throws on any record that fails this.
     */
    private boolean isMetadataValid(final Metadata metadata) {

        return (metadata != null && metadata.getContent() != null && metadata.getContent().length > 0);
    }

    //==================================================================================
    //	The following methods maintain the identity attributes of config objects.
    //==================================================================================
    /**
     * <p> delete all the identity attributes of the specified metadata. According to
     * metadata from the database factory, only physical file is examined.</p>
     *
     * @param metadata   Metadata from the database factory
     */
    private void deleteIdentityAttributes(Metadata metadata) throws DAOException {
        try {
            // Parses the content of the record just sent for deletion with the one-argument
            // readXML, so the attributes removed are those of the deleted object's content.
            ConfigObject schema = (ConfigObject)(AbstractSchema.readXML(metadata.getContent()));

            // extract specified identity attributes from the schema object
            Hashtable<String, String[]> identityTable = new Hashtable<String, String[]>();
            // The identity manager fills the table with attribute arrays keyed by string, and the
            // same table is then passed for deletion.
            identityMgr.extractIdentityAttributes(schema, identityTable);

            identityMgr.deleteIdentityAttributes(identityTable);
        } catch (IOException e) {
            throw new DAOException(e);

        } catch (SAXException e) {
            throw new DAOException(e);

        } catch (ValidationException e) {
            throw new DAOException(e);

        } catch (IllegalAccessException e) {
            throw new DAOException(e);
        }
    }

    /**
     * <p> extract specific identity attributes of the schema object and
     * save them through the identity manager.</p>
     *
     * @param schema       an instance of ConfigObject
     * @param domainGUID   domainGuid which is used for retrieve identity attributes
     */
    private void extractAndUpdateIdentityAttributes(ConfigObject schema,
                                                    GUID domainGUID) throws DAOException {
        try {
            // A fresh table is built on every call, so no attributes carry over between objects.
            Hashtable<String, String[]> identityAttributeTable = new Hashtable<String, String[]>();

            // call IdentityMgr's extractIdentityAttributes() to get identity attributes
            identityMgr.extractIdentityAttributes(schema, identityAttributeTable);

            // call IdentityMgr's saveIdentityAttributes() to save identity attributes
            identityMgr.saveIdentityAttributes(identityAttributeTable, ((domainGUID == null) ? null : domainGUID.toString()));
        } catch (IllegalAccessException e) {
            // Only IllegalAccessException is caught here; it is wrapped in DAOException.
            throw new DAOException(e);
        }
    }

    /**
     * <p>
     * Obtain the boolean value.
     * </p>
     *
     * @param value Boolean value sets to MetaData
     * @param defaultValue the default boolean value
     * @return the boolean value sets to MetaData
     */
    private boolean getBooleanValue(final Boolean value, final Boolean defaultValue) {
        // The explicit value wins, then the default, then false; example: value null and default
        // true gives true, both null gives false.
        if (value != null) {
            return value.booleanValue();
        } else if (defaultValue != null) {
            return defaultValue.booleanValue();
        } else {
            return false;
        }
    }
}
