/*
 * Service contract over notification filters: most read methods match a NotificationDAO lookup
 * under a retrieve name, while add, update and delete return nothing instead of row counts. Only
 * retrieveFilters, addFilter and updateFilter declare InvalidStateException.
 */
package com.lanretro.sepm.server.module.monitor.notification;

import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.server.module.common.model.NameValueTO;

import java.util.List;

public interface NotificationManager {

	public List<NameValueTO> retrieveUsers();

	public List<NameValueTO> retrieveFilters(String userId) throws InvalidStateException;

	public NotificationFilterTO retrieveFilter(String filterId);

	public NotificationFilterTO retrieveFilterByName(String filterName, String userId);

	public List<String> retrieveNotificationsList();

	public List<String> retrieveNotificationsList(String key, String userId);

	public void addFilter(NotificationFilterTO notificationFilterTO) throws InvalidStateException;

	public void updateFilter(NotificationFilterTO notificationFilterTO) throws InvalidStateException;

	public void deleteFilter(String[] selectedFilters);
}
