/*
 * Reads and writes notification filters in the alertfilter table and lists notification users and
 * names, all through the JdbcTemplate of the injected DatabaseService. Each public method pairs a
 * private SQL builder with a row mapper or an argument list, so placeholder order in the builder
 * and argument order in the caller must stay aligned. Filters are soft-deleted: deleteFilter sets
 * deleted = 1, and every alertfilter read filters on deleted = 0. New rows get a GUID key and a
 * USN from UsnManager; updates rewrite the time stamp but keep the stored USN.
 */
package com.lanretro.sepm.server.module.monitor.notification;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.dl.NameValueTOMapper;
import com.lanretro.sepm.server.module.common.model.NameValueTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class NotificationDAOImpl implements NotificationDAO {

    /**
     * Written to the userelative column by addFilter only; updateFilter leaves that column as
     * stored.
     */
    private static final String USE_RELATIVE_OFF = "of";

	@Autowired
	private DatabaseService dbService;
	
	@Autowired
	private UsnManager usnMgr;
	
	/**
	 * Maps one row from getFilterSql onto a NotificationFilterTO using ten of its seventeen
	 * columns; filtercreatedby, lastcolumn, userelative, reportinputs, usn, time_stamp and deleted
	 * are selected but never copied, so setCreatedBy is not called here.
	 */
	private static final class NotificationFilterTOMapper implements RowMapper<NotificationFilterTO> {
		
		public NotificationFilterTO mapRow(ResultSet rs, int rowNum) throws SQLException {
			NotificationFilterTO notificationFilterTO = new NotificationFilterTO();
			notificationFilterTO.setId(rs.getString("alertfilter_idx"));
			notificationFilterTO.setUserId(rs.getString("user_id").trim());
			notificationFilterTO.setName(rs.getString("filtername"));
			notificationFilterTO.setStartDate(rs.getTimestamp("startdatefrom"));
			notificationFilterTO.setEndDate(rs.getTimestamp("startdateto"));
			notificationFilterTO.setTimeRangeType(rs.getInt("relativedatetype"));			
			notificationFilterTO.setAcknowledgedStatus(rs.getString("filteracknowledged"));
			notificationFilterTO.setNotificationType(rs.getString("filtersubject"));
			notificationFilterTO.setNotificationName(rs.getString("notificationname"));
			notificationFilterTO.setRowLimit(rs.getInt("limitrows"));
			return notificationFilterTO;
		}
    }
	
	public List<NameValueTO> getAllUsers() {
		return dbService.getJdbcTemplate().query(getNotificationUsersSql(), new NameValueTOMapper());
	}
	
	public List<NameValueTO> getFilters(String userId) {
		return dbService.getJdbcTemplate().query(getFiltersSql(), new NameValueTOMapper(), userId);
	}
	
	public NotificationFilterTO getFilterById(String filterId) {
		NotificationFilterTO notificationFilter = null;
		try {
			// queryForObject throws EmptyResultDataAccessException when no undeleted row has this
			// id, turned into a null return; a match on several rows raises
			// IncorrectResultSizeDataAccessException, which is not caught.
			notificationFilter = dbService.getJdbcTemplate().queryForObject(getFilterByIdSql(), 
					new NotificationFilterTOMapper(), filterId);
		} catch (EmptyResultDataAccessException ignore) {
			notificationFilter = null;
		}
		return notificationFilter;
	}
	
	public NotificationFilterTO getFilterByName(String filterName, String userId) {
		NotificationFilterTO notificationFilter = null;
		try {
			notificationFilter = dbService.getJdbcTemplate().queryForObject(
					getFilterByNameSql(), new NotificationFilterTOMapper(), filterName, userId);
		} catch (EmptyResultDataAccessException ignore) {
			notificationFilter = null;
		}
		return notificationFilter;
	}

	public List<String> getNotificationNames(String notificationType, String userId) {
		List<Object> params = new ArrayList<Object>();
		// The SQL builder is the earlier argument, so it fills params before params.toArray() is
		// evaluated; with a blank type and a blank user the array is empty and every undeleted
		// name is returned.
		return dbService.getJdbcTemplate().queryForList(getNotificationNamesSql(notificationType, userId, params), String.class, params.toArray());
	}

	/**
	 * Inserts one row and returns the affected count; the fourteen values follow the column order
	 * of getCreateFilterSql. A null or whitespace-only acknowledged status, type, creator or name
	 * is stored as "%", never blank.
	 */
	public int addFilter(NotificationFilterTO notificationFilterTO) {
		long usn = usnMgr.getNextUsnBySystemProperty();
		return dbService.getJdbcTemplate().update(getCreateFilterSql(), 
				GUIDGenerator.generateGUID().toString(), usn, DateTimeUtil.getSystemTimeMillis(),
				notificationFilterTO.getUserId(),
				notificationFilterTO.getStartDate(),
				notificationFilterTO.getEndDate(),
				notificationFilterTO.getName(),
				notificationFilterTO.getTimeRangeType(),
				(StringUtils.isBlank(notificationFilterTO.getAcknowledgedStatus())) ? "%" : notificationFilterTO.getAcknowledgedStatus(),				
				(StringUtils.isBlank(notificationFilterTO.getNotificationType())) ? "%" : notificationFilterTO.getNotificationType(),
				(StringUtils.isBlank(notificationFilterTO.getCreatedBy())) ? "%" : notificationFilterTO.getCreatedBy(),
				(StringUtils.isBlank(notificationFilterTO.getNotificationName())) ? "%" : notificationFilterTO.getNotificationName(),
				notificationFilterTO.getRowLimit(),
				USE_RELATIVE_OFF);
	}
	
	/**
	 * Rewrites the row whose alertfilter_idx equals the TO's id, with the same blank-to-"%"
	 * substitution as addFilter, and returns 0 when no row has that id. The match does not test
	 * deleted.
	 */
	public int updateFilter(NotificationFilterTO notificationFilterTO) {
		return dbService.getJdbcTemplate().update(getUpdateFilterSql(),
				DateTimeUtil.getSystemTimeMillis(),
				notificationFilterTO.getUserId(),
				notificationFilterTO.getStartDate(),
				notificationFilterTO.getEndDate(),
				notificationFilterTO.getName(),
				notificationFilterTO.getTimeRangeType(),
				(StringUtils.isBlank(notificationFilterTO.getAcknowledgedStatus())) ? "%" : notificationFilterTO.getAcknowledgedStatus(),
				(StringUtils.isBlank(notificationFilterTO.getNotificationType())) ? "%" : notificationFilterTO.getNotificationType(),
				(StringUtils.isBlank(notificationFilterTO.getCreatedBy())) ? "%" : notificationFilterTO.getCreatedBy(),
				(StringUtils.isBlank(notificationFilterTO.getNotificationName())) ? "%" : notificationFilterTO.getNotificationName(),
				notificationFilterTO.getRowLimit(),
				notificationFilterTO.getId());
	}
	
    /**
     * The array is bound as the varargs, one id per placeholder, so it must hold at least one id.
     */
    public int deleteFilter(String[] selectedFilters) {
        return dbService.getJdbcTemplate().update(getFilterDeleteSql(selectedFilters.length), selectedFilters);
    }

	/**
	 * Gets the notification filter users sqlStrBuffer.
	 * 
	 * @return the sql query.
	 */
	private String getNotificationUsersSql() {
		StringBuffer strBuffer = new StringBuffer();
		// Aliases name and value carry user_id and user_name; NOT LIKE drops rows whose type ends
		// in Mailsubject, and DISTINCT leaves one entry per user.
		strBuffer.append("SELECT DISTINCT n.user_id AS ").append("name");
		strBuffer.append(", a.user_name AS ").append("value");
		strBuffer.append(" FROM notification AS n WITH (NOLOCK), adminuser AS a WITH (NOLOCK) ");
		strBuffer.append("WHERE type NOT LIKE ").append("N").append("'%Mailsubject' ");
		strBuffer.append("AND n.user_id = a.user_id");
		return strBuffer.toString();
	}
	
	/**
	 * Gets the filter names sql query.
	 * 
	 * @return the sql query.
	 */
	private String getFiltersSql() {
		return "SELECT alertfilter_idx AS name, filtername AS value " +
				"FROM alertfilter WITH (NOLOCK) " +
				"WHERE deleted = 0 AND user_id = ?";
	}
	
	/**
	 * Gets the filter by id sqlStrBuffer.
	 * 
	 * @return the sqlStrBuffer.
	 */
	private String getFilterByIdSql() {
		StringBuffer strBuffer = getFilterSql();
		// Appended after deleted = 0, so only undeleted filters can match the id.
		strBuffer.append(" AND alertfilter_idx = ?");
		return strBuffer.toString();
	}
	
	/**
	 * Gets the filter details by name sqlStrBuffer.
	 * 
	 * @return the sqlStrBuffer.
	 */
	private String getFilterByNameSql() {
		StringBuffer strBuffer = getFilterSql();
		strBuffer.append(" AND filtername = ? AND user_id = ?");
		return strBuffer.toString();		
	}
	
	/**
	 * Gets the filter query string.
	 *  
	 * @return the sqlStrBuffer.
	 */
	private StringBuffer getFilterSql() {
		// Returned as a buffer so the by-id and by-name builders can append AND conditions; it
		// must therefore end with a complete WHERE clause.
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("SELECT alertfilter_idx, user_id, filtername, ");
		strBuffer.append("startdatefrom, startdateto, ");
		strBuffer.append("relativedatetype, filteracknowledged, filtersubject, filtercreatedby, ");
		strBuffer.append("notificationname, lastcolumn, limitrows, userelative, ");
		strBuffer.append("reportinputs, usn, time_stamp, deleted FROM alertfilter ");
		strBuffer.append("WITH (NOLOCK) WHERE deleted = 0");
		return strBuffer;
	}
	
	/**
	 * Gets the filter create sql query.
	 * 
	 * @return the sql query.
	 */
	private String getCreateFilterSql() {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("INSERT INTO alertfilter (alertfilter_idx, usn, time_stamp, user_id,");
		strBuffer.append("startdatefrom, startdateto, filtername, relativedatetype, filteracknowledged,");
		strBuffer.append("filtersubject, filtercreatedby, notificationname, limitrows, userelative) ");
		strBuffer.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		return strBuffer.toString();
	}
	
	/**
	 * Gets the filter update sql query.
	 * 
	 * @return the sql query.
	 */
	private String getUpdateFilterSql() {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("UPDATE alertfilter SET time_stamp = ?, user_id = ?, startdatefrom = ?, startdateto = ?, ");
		strBuffer.append("filtername = ?, relativedatetype = ?, filteracknowledged = ?, filtersubject = ?, ");
		strBuffer.append("filtercreatedby = ?, notificationname = ?, limitrows = ? ");
		strBuffer.append("where alertfilter_idx = ?");
		return strBuffer.toString();
	}
	
	/**
	 * Gets the delete filter sql query.
	 * 
	 * @return the sql query.
	 */
	private String getFilterDeleteSql(int selectedFiltersLen) {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("UPDATE alertfilter SET deleted = 1 where alertfilter_idx in (?");
		// One placeholder precedes the loop, so a length of 3 gives "in (?, ?, ?)".
		for (int i = 1; i < selectedFiltersLen; i++) {
			strBuffer.append(", ?");
		}
		strBuffer.append(") ");
		return strBuffer.toString();
	}

	// caller-supplied values are collected into params and bound as query parameters
	private String getNotificationNamesSql(String notificationType, String userId, List<Object> params) {
		StringBuffer sqlStrBuffer = new StringBuffer();
		sqlStrBuffer.append("SELECT DISTINCT name FROM notification WITH (NOLOCK) WHERE deleted = 0");
		
		// A null or blank type adds no type condition, so names of every type are listed.
		if (!StringUtils.isBlank(notificationType)) {
			// Four types expand to fixed OR groups written into the SQL from constants and
			// literals, adding nothing to params; the N prefix marks each literal as a Unicode
			// string.
			if (NotificationConstants.VIRUS_OUTBREAK.equals(notificationType)) {
				sqlStrBuffer.append(" AND (type LIKE ").append("N").append("'").append(NotificationConstants.VIRUS_OUTBREAK).append("'");
				sqlStrBuffer.append(" OR type LIKE ").append("N").append("'").append("SO").append("'");
				sqlStrBuffer.append(" OR type LIKE ").append("N").append("'").append("VM").append("')");
			} else if (NotificationConstants.AUTHENTICATION_FAILURE.equals(notificationType)) {
	        		sqlStrBuffer.append(" AND (type LIKE ").append("N").append("'").append(NotificationConstants.AUTHENTICATION_FAILURE).append("'");
	        		sqlStrBuffer.append(" OR type LIKE ").append("N").append("'").append("AFS").append("')");
	        } else if (NotificationConstants.CLIENT_SECURITY_ALERT.equals(notificationType)) {
	            	sqlStrBuffer.append(" AND (type LIKE ").append("N").append("'").append(NotificationConstants.CLIENT_SECURITY_ALERT).append("'");
	            	sqlStrBuffer.append(" OR type LIKE ").append("N").append("'").append("CSS").append("'");
	            	sqlStrBuffer.append(" OR type LIKE ").append("N").append("'").append("CSM").append("')");
	        } else if (NotificationConstants.LICENSING_ISSUE.equals(notificationType)) {
	            // For "LE" this yields AND (type LIKE N'LE' OR type LIKE N'TLE' OR type LIKE
	            // N'OLE' OR type LIKE N'ODC').
	            sqlStrBuffer.append(" AND (type LIKE ").append("N").append("'").append(NotificationConstants.LICENSING_ISSUE).append("'");
	            sqlStrBuffer.append(" OR type LIKE ").append("N").append("'").append("TLE").append("'");
	            sqlStrBuffer.append(" OR type LIKE ").append("N").append("'").append("OLE").append("'");
	            sqlStrBuffer.append(" OR type LIKE ").append("N").append("'").append("ODC").append("')");
	        } else {
                // Because the comparison is LIKE, a "%" or "_" in the bound type still acts as a
                // wildcard.
                sqlStrBuffer.append(" AND type LIKE ?");
                params.add(notificationType);
            }
		}
		
		// Example: type "VO" and user "u1" give the VO, SO and VM group plus "and user_id = ?",
		// with params holding only "u1".
		if (!StringUtils.isBlank(userId)) {
			sqlStrBuffer.append(" and user_id = ?");
			params.add(userId);
		}
		return sqlStrBuffer.toString();
	}

}
