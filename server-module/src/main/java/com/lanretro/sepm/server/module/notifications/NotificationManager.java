package com.lanretro.sepm.server.module.notifications;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

/**
 * Business logic functionality of all actions
 *
 */
public interface NotificationManager {

  /**
   * Method which allows to add external notification
   *
   * @param name Name for the external notification
   * @param subject Subject for the External notification
   * @param message Message for the External notification
   * @param hyperlink hyperlink to be reported for the External notification
   * @return The number of notifications inserted
   */
  public int addExternalNotification(String name, String subject, String message, String hyperlink) throws DAOException, InvalidArgumentException;


}
