/*
 * Stores, updates, deletes and looks up notification filters, and lists notification users and
 * names, through MyBatis mapped statements called by namespaced ids. Lookups pass either one
 * string or a map of named parameters, and writes return the row count the session reports.
 * addFilter gets a usn from the injected UsnManager, sets a generated GUID, fills blank match
 * fields with "%" and then inserts. updateFilter applies the same "%" defaults.
 */
package com.lanretro.sepm.server.module.monitor.notification;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.model.NameValueTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class NotificationIbatisDaoImpl extends OrdinarySqlSessionDaoSupportImpl implements NotificationDAO {

	/**
	 * Statement ids are prefixed with this package's name, for example
	 * com.lanretro.sepm.server.module.monitor.notification.getFiltersSql.
	 */
	private static final String NAMESPACE = NotificationDAOImpl.class.getPackage().getName();

    /**
     * Passed unchanged to the create statement as its useRelativeOff parameter.
     */
    private static final String USE_RELATIVE_OFF = "of";

	/**
	 * Injected by Spring; only addFilter uses it, to fetch the usn stored with each new filter.
	 */
	@Autowired
	private UsnManager usnMgr;
	
	public List<NameValueTO> getAllUsers() {
		return getSqlSession().selectList(NAMESPACE + ".getNotificationUsersSql");
	}
	
	public List<NameValueTO> getFilters(String userId) {
		return getSqlSession().selectList(NAMESPACE + ".getFiltersSql", userId);
	}
	
	/**
	 * selectOne returns null when no row matches and throws when several rows do.
	 */
	public NotificationFilterTO getFilterById(String filterId) {
		return getSqlSession().selectOne(
				NAMESPACE + ".getFilterByIdSql", filterId);
	}
	
	/**
	 * A mapped statement takes one parameter object, so both values go in a map whose keys the
	 * statement reads by name.
	 */
	public NotificationFilterTO getFilterByName(String filterName, String userId) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("filterName", filterName);
		args.put("userId", userId);
		return getSqlSession().selectOne(
				NAMESPACE + ".getFilterByNameSql", args);
	}

	public List<String> getNotificationNames(String notificationType, String userId) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("notificationType", notificationType);
		args.put("userId", userId);
		return getSqlSession().selectList(
				NAMESPACE + ".getNotificationNamesSql", args);
	}

	public int addFilter(NotificationFilterTO notificationFilterTO) {
		long usn = usnMgr.getNextUsnBySystemProperty();
		// Unlike the JDBC version, the new id and the % defaults are written back into the
		// caller's object.
		notificationFilterTO.setId(GUIDGenerator.generateGUID().toString());
		// isBlank is true for null, empty or whitespace-only text, so an acknowledged status of "
		// " is stored as "%".
		if (StringUtils.isBlank(notificationFilterTO.getAcknowledgedStatus())) {
			notificationFilterTO.setAcknowledgedStatus("%");
		}
		if (StringUtils.isBlank(notificationFilterTO.getNotificationType())) {
			notificationFilterTO.setNotificationType("%");
		}
		if (StringUtils.isBlank(notificationFilterTO.getCreatedBy())) {
			notificationFilterTO.setCreatedBy("%");
		}
		if (StringUtils.isBlank(notificationFilterTO.getNotificationName())) {
			notificationFilterTO.setNotificationName("%");
		}
		// These keys must match the parameter names that the getCreateFilterSql mapped statement
		// reads.
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("usn", usn);
		args.put("notificationTO", notificationFilterTO);
		args.put("useRelativeOff", USE_RELATIVE_OFF);
		// Returns the row count MyBatis reports for this insert.
		return getSqlSession().insert(NAMESPACE + ".getCreateFilterSql", args);
	}
	
	/**
	 * createdBy is not given a % default here, unlike in addFilter; the passed object is modified
	 * in place.
	 */
	public int updateFilter(NotificationFilterTO notificationFilterTO) {
		if (StringUtils.isBlank(notificationFilterTO.getAcknowledgedStatus())) {
			notificationFilterTO.setAcknowledgedStatus("%");
		}
		if (StringUtils.isBlank(notificationFilterTO.getNotificationType())) {
			notificationFilterTO.setNotificationType("%");
		}
		if (StringUtils.isBlank(notificationFilterTO.getNotificationName())) {
			notificationFilterTO.setNotificationName("%");
		}
		// The filter object itself is the parameter, so the statement reads its properties
		// directly rather than from a map.
		return getSqlSession().update(NAMESPACE + ".getUpdateFilterSql", notificationFilterTO);
	}
	
    /**
     * The whole array is the single statement parameter; the result is the affected row count from
     * update.
     */
    public int deleteFilter(String[] selectedFilters) {
        return getSqlSession().update(NAMESPACE + ".getFilterDeleteSql", selectedFilters);
    }
}
