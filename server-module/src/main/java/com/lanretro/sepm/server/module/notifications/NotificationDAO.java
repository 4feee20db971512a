package com.lanretro.sepm.server.module.notifications;

import com.lanretro.sepm.core.exception.DAOException;

/**
 * Persistence for external notifications and their alerts. One notification name can carry many
 * alerts, because an existing notification is reused.
 */
public interface NotificationDAO {
  /**
   * Adds a notification alert, creating the notification itself if none with the given name exists.
   *
   * @param name - notification name
   * @param subject - alert subject
   * @param message - alert message
   * @param hyperlink - alert hyperlink
   * @return number of rows inserted
   */
  int addNotification(String name, String subject, String message, String hyperlink) throws DAOException;
  
  /**
   * get no tag idx for given notification name
   * @param notificationName - Notification name
   * @return no tag idx
   */
  String getNoTagIdx(String notificationName);
}
