/*
 * Builds SQL IN clauses for lists of ids and hands out update sequence numbers from the se_global
 * counter. getNextUSN, updateUSN and getNextUsnBySystemProperty each choose, based on the static
 * isStoredProcedureValid flag, between running the sem_getusn statement and incrementing then
 * reading seq_num.
 */
package com.lanretro.sepm.server.module.common.bl.database;

import com.lanretro.sepm.core.database.DatabaseService;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class UsnManagerImpl implements UsnManager {
	private static final String EMPTY_SPACE = " ";
	private static final String USN_SQL = "SELECT seq_num FROM se_global";
	private static final String USN_STORED_PROCEDURE_SQL = "sem_getusn 0";
	private static final String UPDATE_USN_SQL = "UPDATE se_global SET seq_num = seq_num + 1";
    private static boolean isStoredProcedureValid = false;

    @Autowired
    private DatabaseService dbService;
    
	/**
	 * Returns text to append after a column name. For example, 450 ids give IN (200 ids) OR col IN
	 * (200 ids) OR col IN (50 ids). Each id is wrapped in single quotes, with any quotes inside it
	 * doubled. An empty collection yields an empty string. Column names or ids containing a space,
	 * and null ids, are rejected before any text is built.
	 */
	public String getInClauses(String columnName, Collection<String> ids) {
		StringBuffer buffer = new StringBuffer();
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(ids);
		if(columnName.contains(EMPTY_SPACE)){
			throw new IllegalArgumentException("column name");
		}
		for(String id : list) {
			if(id == null || id.contains(EMPTY_SPACE)){
				throw new IllegalArgumentException("id");
			}
		}
		int size = list.size();
		int subCount = 0;
		int groupCount = 0;
		// ids are split into groups of 200, joined with OR
		for (int i = 0; i < size; i++) {
			if (subCount == 0) {
				if(groupCount == 0)
					buffer.append(" IN (");
				else {
					buffer.append(" OR ");
					buffer.append(columnName);
					buffer.append(" IN (");
				}
			}
			if (subCount > 0) {
				buffer.append(",");
			}
			buffer.append("'" + list.get(i).replace("'", "''") + "'");
			// Closes the group after its 200th value. Exactly 400 ids leave subCount at 0, so no
			// extra parenthesis is appended below.
			if (subCount == 199) {
				buffer.append(") ");
				subCount = 0;
				groupCount ++ ;
			} else {
				subCount++;
			}
		}
		if (subCount != 0) {
			buffer.append(") ");
		}
		return buffer.toString();
	}
	
	public long getNextUsnBySystemProperty() {
		// Boolean.getBoolean reads the JVM system property installation and returns true only when
		// it equals true, ignoring case.
		if (isSystemInstallation()) {
			return getNextUsnInternal();
		}
		return getNextUSN();
	}
	
	public long getNextUSN() {
		if(isStoredProcedureValid) {
			return getNextUsnInternal_SP();
		} else {
			return getNextUsnInternal_update();
		}
	}
	
	public long updateUSN() {
		if(isStoredProcedureValid) {
			return getNextUsnInternal_SP();
		} else {
			return getNextUsnInternal_update();
		}
	}
	
	private long getNextUsnInternal() {
		 if(isStoredProcedureValid) {
			return getNextUsnInternal_SP();
		 } else {
			return getNextUsnInternal_update();
		 }
    }
	
	private long getNextUsnInternal_SP() {
	      // Expects the statement to return a single row with a single numeric column.
	      return dbService.getJdbcTemplate().queryForObject(USN_STORED_PROCEDURE_SQL, Long.class);
	}

	private long getNextUsnInternal_update() {
      JdbcTemplate jdbcTemplate = dbService.getJdbcTemplate();
      // The increment runs first, so the following read returns the new value rather than the one
      // before it.
      jdbcTemplate.update(UPDATE_USN_SQL);
      return dbService.getJdbcTemplate().queryForObject(USN_SQL, Long.class);
    }
	
	private boolean isSystemInstallation() {
	      return Boolean.getBoolean("installation");
	}
	
}
