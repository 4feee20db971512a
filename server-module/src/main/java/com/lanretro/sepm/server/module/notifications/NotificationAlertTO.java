/*
 * Carries one alert row for a named notification: NotificationDAOImpl.addNotification fills every
 * field and passes the object to the insertNotificationAlert statement. The object only stores
 * values and checks none of them.
 */
package com.lanretro.sepm.server.module.notifications;

import com.lanretro.sepm.core.model.StringableTO;

public class NotificationAlertTO extends StringableTO {
  private static final long serialVersionUID = 1L;
  /**
   * Key of the alert row itself, a fresh GUID for each alert that is added.
   */
  private String idx;
  /**
   * Links the alert to its parent notification by holding that notification's noTagIdx, whether
   * the notification was just created or found by name.
   */
  private String noTagIdx;
  /**
   * Text in yyyy-MM-dd HH:mm:ss form, converted to GMT before it is stored here.
   */
  private String alertDateTime;
  private String subject;
  private String message;
  private String hyperlink;
  private long usn;
  private long timeStamp;

  public String getIdx() {
    return idx;
  }

  public void setIdx(String idx) {
    this.idx = idx;
  }

  public String getNoTagIdx() {
    return noTagIdx;
  }

  public void setNoTagIdx(String noTagIdx) {
    this.noTagIdx = noTagIdx;
  }

  public String getAlertDateTime() {
    return alertDateTime;
  }

  public void setAlertDateTime(String alertDateTime) {
    this.alertDateTime = alertDateTime;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getHyperlink() {
    return hyperlink;
  }

  public void setHyperlink(String hyperlink) {
    this.hyperlink = hyperlink;
  }

  public long getUsn() {
    return usn;
  }

  public void setUsn(long usn) {
    this.usn = usn;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }
}
