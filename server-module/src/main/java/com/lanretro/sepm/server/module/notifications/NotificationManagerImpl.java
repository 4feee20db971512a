package com.lanretro.sepm.server.module.notifications;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Business logic functionality for all notifications
 */
@Service("notificationsManagerImpl")
public class NotificationManagerImpl implements NotificationManager {
  private static Logger logger = LoggerFactory.getLogger(NotificationManagerImpl.class.getName());
  private static ResourceBundleService rb = ServerUtil.getResourceBundle();

 @Autowired
  private NotificationDAO notificationDao;


  /**
   * Method which allows to add external notification
   *
   * @param name Name for the external notification
   * @param subject Subject for the External notification
   * @param message Message for the External notification
   * @param hyperlink hyperlink to be reported for the External notification
   * @return The number of notifications inserted
   */
  @Override
  public int addExternalNotification(String name, String subject, String message, String hyperlink) throws DAOException, InvalidArgumentException{
    // Arguments are passed on unchecked; null or empty values reach the DAO as given. The result
    // is the DAO's count, which covers only the alert insert. DAOException propagates unchanged.
    int notificationsInserted = notificationDao.addNotification(name, subject, message, hyperlink);
    logger.debug("addExternalNotification> The number of notificationsInserted are " + notificationsInserted);
    return notificationsInserted;
  }

}
