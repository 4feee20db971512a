/*
 * Records an external alert under a named notification and creates that notification on first use.
 * addNotification looks the name up through getNoTagIdx. When the lookup returns null it inserts a
 * notification row with a new GUID, and in either case it then inserts an alert row that points at
 * the found or new noTagIdx. Each row gets its own USN from UsnManager and its own millisecond
 * timestamp, and both inserts go through the inherited MyBatis session.
 */
package com.lanretro.sepm.server.module.notifications;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("notificationsDAOImpl")
public class NotificationDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements NotificationDAO {
  private static final String NAMESPACE = NotificationDAOImpl.class.getPackage().getName();

  @Autowired
  private UsnManager usnManager;

  @Override
  public String getNoTagIdx(String notificationName) {
    // Returns null when no notification has this name; MyBatis selectOne throws if the name
    // matches more than one row.
    return getSqlSession().selectOne(NAMESPACE + ".getNoTagIdx", notificationName);
  }

  /**
   * Inserts a row into the notification table if no notification with the given name exists,
   * then inserts a row into the notification alert table.
   *
   * @param name          - notification name
   * @param subject       - alert subject
   * @param message       - alert message
   * @param hyperlink     - alert hyperlink
   * @throws DAOException in case of common database failures
   */
  @Override
  public int addNotification(String name, String subject, String message, String hyperlink) throws DAOException {
    long usn;
    long currentTime;
    String notification_notagIdx;
    // A null result here is what selects the create branch below.
    String existingNotificationIdx = getNoTagIdx(name);
    if (existingNotificationIdx == null) {
      logger.debug("addNotification>> Notification with same Name does not exist in db");
    } else {
      logger.debug("addNotification>> Notification with same Name exists in db and NoTagIdx is: " + existingNotificationIdx);
    }
    // This USN is used only by a newly created notification row; the alert row draws a fresh one
    // further down, so the two rows get separate draws.
    usn = usnManager.getNextUSN();
    currentTime = DateTimeUtil.getSystemTimeMillis();
    notification_notagIdx = null;
    int rowCount = 0;

    if(existingNotificationIdx == null)
    {
      NotificationTO notificationTO = new NotificationTO();
      // The new GUID becomes the noTagIdx that the alert row links to.
      notification_notagIdx = GUIDGenerator.generateGUIDAsString();
      notificationTO.setName(name);
      notificationTO.setNoTagIdx(notification_notagIdx);
      logger.debug("addNotification>> Current Admin id: " + AdminRightsContextHolder.getCurrentAdmin().getId());
      // Needs a current admin from AdminRightsContextHolder, which is read twice in this branch.
      notificationTO.setUserId((AdminRightsContextHolder.getCurrentAdmin().getId()));
      notificationTO.setUsn(usn);
      notificationTO.setTimeStamp(currentTime);
      Map<String, Object> notificationargs = new HashMap<String, Object>();
      notificationargs.put("notificationTO", notificationTO);

      rowCount =  getSqlSession().insert(NAMESPACE + ".insertNotification", notificationargs);
      logger.debug("addNotification>> Added new external Notification: " + rowCount);
    }
    else
    {
      notification_notagIdx = existingNotificationIdx;
    }
    usn = usnManager.getNextUSN();
    Calendar cal = Calendar.getInstance();
    Date date=cal.getTime();
    // Wall-clock time at alert creation, formatted and shifted to GMT, e.g. a local 14:30:00 at
    // UTC+2 is stored as 12:30:00.
    String alertDateTime = DateTimeUtil.formatDateAndConvertToGMT(date, "yyyy-MM-dd HH:mm:ss");
    // Read again so the alert's timestamp reflects the alert's own creation, not the
    // notification's.
    currentTime = DateTimeUtil.getSystemTimeMillis();

    NotificationAlertTO notificationAlertTO = new NotificationAlertTO();
    notificationAlertTO.setIdx(GUIDGenerator.generateGUIDAsString());
    notificationAlertTO.setNoTagIdx(notification_notagIdx);
    notificationAlertTO.setAlertDateTime(alertDateTime);
    notificationAlertTO.setSubject(subject);
    notificationAlertTO.setMessage(message);
    notificationAlertTO.setHyperlink(hyperlink);
    notificationAlertTO.setUsn(usn);
    notificationAlertTO.setTimeStamp(currentTime);
    Map<String, Object> notificationAlertargs = new HashMap<String, Object>();
    notificationAlertargs.put("notificationAlertTO", notificationAlertTO);

    // Overwrites the count from the notification insert, so the result counts only the alert
    // insert: when both inserts each report 1 row, the method still returns 1.
    rowCount =  getSqlSession().insert(NAMESPACE + ".insertNotificationAlert", notificationAlertargs);
    logger.debug("addNotification>> Added new external Notification Alert: " + rowCount);


    return rowCount;
  }
}
