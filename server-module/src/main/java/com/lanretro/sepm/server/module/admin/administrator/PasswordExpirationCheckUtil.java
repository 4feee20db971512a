/*
 * Computes how much of an administrator's password lifetime is left, in milliseconds: last change
 * time, then elapsed time since it, then the allowed age from passwordExpireDays, with 60 days as
 * the fallback.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.common.util.DateTimeUtil;

public class PasswordExpirationCheckUtil {
	
	public static long getLastPasswordChangeTime(AdministratorStateTO adminState) {
    	if (adminState != null && adminState.getLastPwdChangeTime() != null) {
    		return adminState.getLastPwdChangeTime().getTime();
    	}
    	return 0;
    }
	
	public static long getPasswordElapsedTime(AdministratorStateTO adminState) {
    	long time = getLastPasswordChangeTime(adminState);
    	if (time < 1) {
    		return -1;
    	}
    	return DateTimeUtil.getServerTime() - time;
    }
	
	public static long getPasswordDurationLeft(AdministratorTO admin, AdministratorStateTO adminState) {
    	long elapsedTime = getPasswordElapsedTime(adminState);
    	// No recorded change gives -1, so the full age is returned.
    	if (elapsedTime < 1) {
    		return getPasswordAge(admin);
    	}
        return getPasswordAge(admin) - elapsedTime;
    }
    
    private static long getPasswordAge(AdministratorTO admin) {
    	if (admin != null && admin.getPasswordExpireDays() != null) {
    		// Example: "30" gives 2592000000 ms, and a change 10 days ago leaves 1728000000 ms. A
    		// negative value yields Long.MAX_VALUE, which stays huge after elapsed time is
    		// subtracted.
    		if (Integer.parseInt(admin.getPasswordExpireDays()) >= 0) {
    			return convertToMs(Integer.parseInt(admin.getPasswordExpireDays()));
     		} else {
    			return Long.MAX_VALUE;
    		}
    	}
    	// by default the password expires 60 days after the last change
    	return convertToMs(60);
    }
    
    private static long convertToMs(int days) {
    	return days * 86400000L;
    }
	
}
