package com.lanretro.sepm.server.module.common.service.model;

public class Context {
	/**
	 * Offsets start at 1, not 0; both the field initializer and the constructor apply this
	 * default.
	 */
	public final static int DEFAULT_OFFSET_START_VALUE = 1;
	private int offSet = DEFAULT_OFFSET_START_VALUE;
	
	public Context() {
		this.offSet = DEFAULT_OFFSET_START_VALUE;
	}
	/**
	 * @return the offSet
	 */
	public int getOffSet() {
		return offSet;
	}
	/**
	 * @param offSet the offSet to set
	 */
	public void setOffSet(int offSet) {
		this.offSet = offSet;
	}
}
