/*
 * Describes the parent notification row that addNotification inserts when no notification with the
 * given name exists yet; alerts then point at it through noTagIdx.
 */
package com.lanretro.sepm.server.module.notifications;

import com.lanretro.sepm.core.model.StringableTO;

public class NotificationTO extends StringableTO {
  private static final long serialVersionUID = 1L;
  private String noTagIdx;
  /**
   * Has no setter, so every instance carries EXT as its type.
   */
  private String type = "EXT";
  /**
   * Set from the current admin's id when the notification is created.
   */
  private String userId;
  private String name;
  /**
   * Also has no setter, so it stays 0 for every instance built here.
   */
  private int isMailToSysAdmin = 0;
  private long usn;
  private long timeStamp;

  public String getNoTagIdx() {
    return noTagIdx;
  }

  public void setNoTagIdx(String noTagIdx) {
    this.noTagIdx = noTagIdx;
  }

  public String getType() {
    return type;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getIsMailToSysAdmin() {
    return isMailToSysAdmin;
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
