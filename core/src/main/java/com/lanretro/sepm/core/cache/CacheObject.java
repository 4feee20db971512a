/*
 * Pairs a cached value with its expiry time; both are plain mutable properties with no checks.
 */
package com.lanretro.sepm.core.cache;

public class CacheObject {
	private Object cacheValue;
	/**
	 * Defaults to zero until set; nothing here compares it with the clock.
	 */
	private long expireTime;
	
	public Object getCacheValue() {
		return cacheValue;
	}
	public void setCacheValue(Object cacheValue) {
		this.cacheValue = cacheValue;
	}
	public long getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}
