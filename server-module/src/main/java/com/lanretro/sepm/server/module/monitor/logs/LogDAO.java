/*
 * Declares the log storage operations. The LogConfigTO returned by getCurrentLogDetails is the
 * type that insertServerEvent and updateLogConfigTable accept.
 */
package com.lanretro.sepm.server.module.monitor.logs;

public interface LogDAO {

	boolean insertServerEvent(EventTO eventTO, LogConfigTO logConfigTO);

	String getCurrentLogTable(Integer logType);

	LogConfigTO getCurrentLogDetails(Integer logType);

	boolean updateLogConfigTable(LogConfigTO logConfigTO);

	void truncateLogTable(String tableName);

	Long getCurrentDatabaseTime();
}
