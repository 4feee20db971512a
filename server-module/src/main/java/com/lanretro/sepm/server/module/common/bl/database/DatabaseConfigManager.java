/*
 * Declares read and write operations for configuration objects held in the database, each
 * addressed by GUIDs and failing with DAOException. Typed getters return specific schema objects
 * scoped by one or two GUIDs, while the TopLevelObject methods handle any object by a type string
 * and an owner GUID. Updates, adds and deletes take an object plus the GUID that scopes it.
 */
package com.lanretro.sepm.server.module.common.bl.database;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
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

import java.util.List;
import java.util.Set;

public interface DatabaseConfigManager
{
	/**
	 * These two take no GUID, unlike the site, server state and domain getters below, which are
	 * each scoped by one.
	 */
	public SemConfigRoot getSemConfigRootObject() throws DAOException;
	public SemLocalSettings getSemLocalSettings() throws DAOException;

	public SemSite getSemSiteObject(GUID sep) throws DAOException;
	public SemServerState getSemServerState(GUID sep) throws DAOException;
	public SemDomain getSemDomainObject(GUID sem) throws DAOException;
	/**
	 * Lookups from here through getSemLocationConfigObject are addressed by both the sem GUID and
	 * a domain GUID.
	 */
	public SemClientGroupTree getSemClientGroupTreeObject(GUID sem, GUID domain) throws DAOException;
	public SemGroupPolicy getSemGroupPolicyObject(GUID sem, GUID domain, boolean returnAuthorizedRights) throws DAOException;
	public SemAgentPolicy getSemAgentPolicyObject(GUID sem, GUID domain) throws DAOException;
	public SemLocationConfig getSemLocationConfigObject(GUID sem, GUID domain) throws DAOException;
	public EpmpCloudEnrollmentIdArray getEpmpCloudEnrollmentIdArray() throws DAOException;
	/**
	 * Overloaded by the four-argument form below, which adds an authorize flag; getStateObject
	 * takes no owner GUID at all.
	 */
	public TopLevelObject getTopLevelObject(GUID obj_id, String obj_type, GUID sep_id) throws DAOException;
    public TopLevelObject getStateObject(GUID obj_id, String obj_type) throws DAOException;
	public TopLevelObject getTopLevelObject(GUID obj_id, String obj_type, GUID sem_id, boolean authorize) throws DAOException;
    /**
     * Returns attribute metadata as a List, whereas the by-type lookups below return arrays of
     * whole objects.
     */
    public List<MetadataAttributes> getTopLevelObjectAttributesByType(String obj_type, GUID owner_id)  throws DAOException;
	public TopLevelObject[] getTopLevelObjectsByType(String obj_type, GUID sem_id) throws DAOException;
	/**
	 * object_ids narrows the by-type lookup to the given id strings.
	 */
	public TopLevelObject[] getTopLevelObjectsByTypeAndId(String obj_type, GUID sem_id, Set<String> object_ids) throws DAOException;
	/**
	 * Despite the plural name this returns a single object, matched by name and type.
	 */
	public TopLevelObject getTopLevelObjectsByNameAndType(String obj_name, String obj_type, GUID sem_id) throws DAOException;
	public TopLevelObject prepareTopLevelObject(GUID obj_id, String obj_type, GUID obj_owner_id, boolean bIncludeState) throws DAOException;

	/**
	 * Each update takes the changed object plus the sem GUID that scopes it, except
	 * updateSemDomainObject, which takes the object alone.
	 */
	public void updateSemGroupPolicyObject(SemGroupPolicy obj, GUID sem_id) throws DAOException;;
	public void updateSemAgentPolicyObject(SemAgentPolicy obj, GUID sem_id) throws DAOException;;
	public void updateSemDomainObject(SemDomain obj) throws DAOException;;
	public void updateSemLocationConfigObject(SemLocationConfig obj, GUID sem_id) throws DAOException;;
	public void updateTopLevelObject(TopLevelObject topLevelObject, GUID sem_guid) throws DAOException;;

	/**
	 * addTopLevelObject takes the new object's GUID separately from the object, while
	 * deleteTopLevelObject takes the object and a top-level GUID.
	 */
	public void addTopLevelObject(TopLevelObject obj, GUID obj_id, GUID sem_id) throws DAOException;;
	public void deleteTopLevelObject(TopLevelObject topLevelObject, GUID topGuid) throws DAOException;;

	public SysAdministratorArray getSysAdministratorArray() throws DAOException;

	/**
	 * Client group trees have only an update form here, while group policies have this add form as
	 * well as the update above.
	 */
	public void updateSemClientGroupTreeObject(SemClientGroupTree obj, GUID sem_id) throws DAOException;
	public void addSemGroupPolicyObject(SemGroupPolicy obj, GUID sem_id) throws DAOException;;

}
