/*
 * Data-access contract for saved notification filters, plus lookups of notification users and
 * notification names; in NotificationDAOImpl each int result is the row count from a JDBC update.
 */
package com.lanretro.sepm.server.module.monitor.notification;

import com.lanretro.sepm.server.module.common.model.NameValueTO;

import java.util.List;

public interface NotificationDAO {

	public List<NameValueTO> getAllUsers();

	public List<NameValueTO> getFilters(String userName);

	public NotificationFilterTO getFilterById(String filterId);

	public NotificationFilterTO getFilterByName(String filterName, String userName);

	public List<String> getNotificationNames(String notificationType, String userName);

	public int addFilter(NotificationFilterTO notificationFilterTO);

	public int updateFilter(NotificationFilterTO notificationFilterTO);

	/**
	 * Implemented as a soft delete that marks the filters deleted rather than removing rows.
	 */
	public int deleteFilter(String[] selectedFilters);
}
