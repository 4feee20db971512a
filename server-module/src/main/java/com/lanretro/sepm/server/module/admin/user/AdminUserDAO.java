/*
 * Declares an admin-user lookup that returns a user's name by id, and an insert of a new
 * admin-user record that can throw DAOException.
 */
package com.lanretro.sepm.server.module.admin.user;

import com.lanretro.sepm.core.exception.DAOException;

/**
 * DAO for admin user records.
 */
public interface AdminUserDAO {
	String getAdminUserName(String adminId);
	int addAdminUser(String userid, long lastspmtime, long lastchange, String username, String domainid) throws DAOException;
}
