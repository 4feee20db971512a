/*
 * Holds one log type's settings and current-table state as a serializable bean.
 * LogDAO.getCurrentLogDetails returns it, and insertServerEvent and updateLogConfigTable take it
 * back. Its values pass through plain getters and setters without checks.
 */
package com.lanretro.sepm.server.module.monitor.logs;

import com.lanretro.sepm.core.model.BaseTO;

public class LogConfigTO implements BaseTO {

	/**
	 * Fixed serialization version; keep it in step with incompatible changes to the field set.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a wrapper type, so each stays null until set, and callers that unbox one must
	 * handle that case.
	 */
	private Integer logType;

	private String tableList;

	private Integer maximumSize;

	private Long expiration;

	private String currentTable;

	private Integer currentNumberOfRows;

	private Long switchTime;

	public Integer getLogType() {
		return logType;
	}

	public void setLogType(Integer logType) {
		this.logType = logType;
	}

	public String getTableList() {
		return tableList;
	}

	public void setTableList(String tableList) {
		this.tableList = tableList;
	}

	public Long getExpiration() {
		return expiration;
	}

	public Integer getMaximumSize() {
		return maximumSize;
	}

	public void setMaximumSize(Integer maximumSize) {
		this.maximumSize = maximumSize;
	}

	public void setExpiration(Long expiration) {
		this.expiration = expiration;
	}

	public String getCurrentTable() {
		return currentTable;
	}

	public void setCurrentTable(String currentTable) {
		this.currentTable = currentTable;
	}

	public Integer getCurrentNumberOfRows() {
		return currentNumberOfRows;
	}

	public void setCurrentNumberOfRows(Integer currentNumberOfRows) {
		this.currentNumberOfRows = currentNumberOfRows;
	}

	public Long getSwitchTime() {
		return switchTime;
	}

	public void setSwitchTime(Long switchTime) {
		this.switchTime = switchTime;
	}
}
