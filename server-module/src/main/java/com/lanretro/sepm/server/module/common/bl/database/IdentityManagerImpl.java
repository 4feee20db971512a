/*
 * Keeps the IDENTITY_MAP table, which maps object ids to display names and types, in step with a
 * tree of schema objects. extractIdentityAttributes walks the tree and fills an id to {name, type}
 * table. saveIdentityAttributes then finds which of those ids already have rows, updates the rows
 * whose name changed, and inserts the remaining ids for the given domain. getModifiedIdentifiers
 * removes each id it finds from the caller's table, so the insert step only sees ids not yet
 * stored. deleteIdentityAttributes removes one row for each key of the table it is given.
 */
package com.lanretro.sepm.server.module.common.bl.database;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.dl.NameValueTOMapper;
import com.lanretro.sepm.server.module.common.model.NameValueTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class IdentityManagerImpl implements IdentityManager {
	private static final String SOURCE_INFO = "SourceInfo";
	private static final String SELECT_SQL = "SELECT name AS name, id AS value FROM identity_map WHERE id ";
	private static final String INSERT_SQL = "INSERT INTO IDENTITY_MAP (ID, NAME, TYPE, DOMAIN_ID, TIME_STAMP_CHANGED) VALUES (?, ?, ?, ?, ?)";
	private static final String UPDATE_SQL = "UPDATE IDENTITY_MAP SET NAME = ?, TIME_STAMP_CHANGED = ? WHERE ID = CONVERT(CHAR(32),?)"; 
	private static final String DELETE_RECORD_SQL = "DELETE FROM IDENTITY_MAP WHERE ID = CONVERT(CHAR(32),?)";
	/**
	 * Per-class cache of the {id, name} fields, shared by all instances. A class is cached only
	 * when both fields were found, so a class lacking either one is scanned again on every call.
	 */
	private static Map<Class<? extends AbstractSchema>, Field[]> clsFieldsMap = new ConcurrentHashMap<Class<? extends AbstractSchema>, Field[]>();
    
    @Autowired
    private DatabaseService dbService;
    @Autowired
    private UsnManager usnMgr;
	
	/**
	 * Recursively adds an entry, keyed by id.toString(), for each object in the subtree whose id
	 * and name fields are both non-null. A later object with the same id overwrites an earlier
	 * one. Children that are not AbstractSchema are skipped, and so are their subtrees.
	 */
	public void extractIdentityAttributes(AbstractSchema schema, Hashtable<String, String[]> idNameTable) throws IllegalAccessException {
		@SuppressWarnings("unchecked")
		Class<? extends AbstractSchema> clazz = (Class<? extends AbstractSchema>) schema.getClass(); 
		Field fields[] = clsFieldsMap.get(clazz);
		if(fields == null) {
			// Only fields declared on the concrete class are scanned, not inherited ones. Names
			// match case-insensitively, and if two fields match, the last one wins.
			fields = clazz.getDeclaredFields();
			Field.setAccessible(fields, true);
			int count = fields.length;
			Field nameField = null;
			Field idField = null;
			for(int fieldIndex=0; fieldIndex<count; fieldIndex++) {
				Field thisField = fields[fieldIndex];
				String fieldName = thisField.getName();
				if(fieldName.equalsIgnoreCase("name")) {
					nameField = thisField;
				}
				if(fieldName.equalsIgnoreCase("id")) {
					idField = thisField;
				}
			}
			// Index 0 holds the id field and index 1 the name field. Either may be null.
			fields = new Field[]{idField, nameField};
			if(idField != null && nameField != null) {
				clsFieldsMap.put(clazz, fields);
			}
		}
		if(fields[0] != null && fields[1] != null) {
			Object id = fields[0].get(schema);
			Object name = fields[1].get(schema);
			if(id != null && name != null) {
				// A client group is named by its full path. Each ancestor SemClientGroup name is
				// prepended with a backslash until the first ancestor that is null or not a group.
				// For example, group B under group A, whose own parent is not a group, gives A\B.
				if(schema instanceof SemClientGroup) {
					String path = name.toString();
					AbstractSchema parent = schema;
					while(true){
						parent = parent.getParent();
						if(parent != null && parent instanceof SemClientGroup) {
							path = ((SemClientGroup)parent).getName() + "\\" + path;
						}else {
							name = path;
							break;
						}
					}
				}
				String[] nameType = new String[2];
				// 1st index is NAME
				nameType[0] = name.toString();
				// 2nd index is TYPE of object
				nameType[1] = schema.getObjectTypeName();
				idNameTable.put(id.toString(), nameType);
			}
		}
		Vector<Transportable> children = schema.getChildren();
		if(children != null) {
			for(int i=0; i < children.size(); i++) {
				if(children.get(i) instanceof AbstractSchema) {
					extractIdentityAttributes((AbstractSchema)children.get(i), idNameTable);
				}
			}
		}
	}
	
	/**
	 * Issues one delete per key in a single JDBC batch. The String[] values are not read.
	 */
	public void deleteIdentityAttributes(Hashtable<String, String[]> existingIds) {
		Set<String> keys = existingIds.keySet();
		List<Object[]> batch = new ArrayList<Object[]>();
		for (String key : keys) {
			Object[] values = new Object[] { key };
			batch.add(values);
		}
		dbService.getJdbcTemplate().batchUpdate(DELETE_RECORD_SQL, batch);
	}
	
	public void saveIdentityAttributes(Hashtable<String, String[]> idNameTable, String domainId) {
		// Order matters: getModifiedIdentifiers must run before the insert, because it strips
		// already stored ids from idNameTable. As a result, the caller's table is left holding
		// only the new ids.
		if (idNameTable.keySet().size() > 0) {
			Hashtable<String, String> existingIdNames = getModifiedIdentifiers(idNameTable);
			updateIdentityAttributes(existingIdNames);
			insertIdentityAttributes(idNameTable, domainId);
		}
	}
	
	/**
	 * Reads the names stored for the given ids and returns id to new name for the rows whose
	 * stored name differs from nameType[0]. Every id returned by the query is removed from ids,
	 * whether it changed or not. A row with a null stored name is removed but never reported as
	 * modified.
	 */
	private Hashtable<String, String> getModifiedIdentifiers(Hashtable<String, String[]> ids) {
		Hashtable<String, String> modifiedIdNames = new Hashtable<String, String>();
		if(ids.size() > 0){
		    String inClause = usnMgr.getInClauses("ID", ids.keySet());
			String sql = SELECT_SQL + inClause;
			List<NameValueTO> settingsList = this.dbService.getJdbcTemplate().query(sql,new NameValueTOMapper());
			String id = null;
			String name = null;
			String newNameType[] = null;
			for (NameValueTO settingsTo : settingsList) {
				// Stops early once every requested id has been matched and removed.
				if(ids.isEmpty()){
					return modifiedIdNames;
				}
				name = settingsTo.getName();
				id = settingsTo.getValue();
				
				newNameType = ids.get(id);
				if ((newNameType != null) && (newNameType[0] != null) && (name != null)) {
					if (!newNameType[0].equals(name)) {
						modifiedIdNames.put(id, newNameType[0]);
					}
				}
				ids.remove(id);
			}
			return modifiedIdNames;
		} else {
			return modifiedIdNames;
		}
	}
	
	private int[] updateIdentityAttributes(Hashtable<String, String> existingIdNames) {
		int[] updateCounts = null;
		if(existingIdNames.size() > 0) {
			Set<String> keys = existingIdNames.keySet();
			List<Object[]> batch = new ArrayList<Object[]>();
			for (String key : keys) {
				// The parameter order name, timestamp, id matches the UPDATE_SQL placeholders.
				Object[] values = new Object[] { existingIdNames.get(key), DateTimeUtil.getServerTime(),
						key };
				batch.add(values);
			}
			updateCounts = dbService.getJdbcTemplate().batchUpdate(UPDATE_SQL, batch);
		}
		return updateCounts;
	}
	
	private int[] insertIdentityAttributes(Hashtable<String, String[]> idNameTable, String domainId) {
		int[] updateCounts = null;
		if(idNameTable.size() > 0) {
			Set<String> keys = idNameTable.keySet();
			List<Object[]> batch = new ArrayList<Object[]>();
			for (String key : keys) {
				String nameTypeArray[] = idNameTable.get(key);
				Object[] values = new Object[] { key, nameTypeArray[0], nameTypeArray[1], domainId, DateTimeUtil.getServerTime()};
				// Entries whose type is SourceInfo get no row. batchUpdate still runs, possibly
				// with an empty batch.
				if(!(SOURCE_INFO.equals(nameTypeArray[1]))) {
			    	batch.add(values);
			    }
			}
			updateCounts = dbService.getJdbcTemplate().batchUpdate(INSERT_SQL, batch);
		}
		return updateCounts;
	}
}
