package com.lanretro.sepm.server.module.common.service.model;

/**
 * The paging choice a caller sends: page size, sort column and sort order. PagingHelper checks
 * the values and turns them into a PagingOptionsTO.
 */
public class PagingOptions {
	/**
	 * The two sort orders a caller may choose.
	 */
	public enum SortOrder {
		ASCENDING, DESCENDING
	}

	private int pageSize = 100;
	private String sortColumn;
	private SortOrder sortOrder = SortOrder.ASCENDING;

	public PagingOptions() {
	}

	public PagingOptions(int pageSize, String sortColumn, SortOrder sortOrder) {
		this.pageSize = pageSize;
		this.sortColumn = sortColumn;
		this.sortOrder = sortOrder;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}
}
