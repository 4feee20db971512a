/*
 * Keeps login tokens in the admin_login_token table using plain SQL through the shared
 * JdbcTemplate. Rows are mapped back into AdministratorTO objects that carry only user name,
 * domain, password and token. The password-recovery flag is read from the SemConfigRoot
 * configuration object instead of that table.
 */
package com.lanretro.sepm.server.module.login;

import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemConfigRoot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class LoginDAOImpl implements LoginDAO{

	private static final String CREATE_ADMIN_LOGIN_TOKEN = "insert into admin_login_token " +
															"(user_name, os_user_name, domain, password, token, expire_date) values " +
															"(?, ?, ?, ?, ?, ?)"; 
	/**
	 * Rows are addressed by user name and domain rather than by token, so an update replaces the
	 * token stored for that pair.
	 */
	private static final String UPDATE_ADMIN_LOGIN_TOKEN = "update admin_login_token set password = ?, token = ?, " +
															"expire_date=? where user_name = ? and domain = ?";
	private static final String RETRIEVE_ADMIN_LOGIN_BY_TOKEN = "select user_name, domain, password, token from admin_login_token "
															+ "where token = ?";

	private static final String RETRIEVE_ADMIN_LOGIN_BY_ADMIN = "select user_name, domain, password, token from admin_login_token "
			+ "where user_name = ? and domain = ?";
	private static final String DELETE_ADMIN_LOGIN_TOKEN = "delete from admin_login_token where token = ? ";
	
	private static Logger logger = LoggerFactory.getLogger(LoginDAOImpl.class.getName());
	
	@Autowired
	private DatabaseService dbService;

	@Autowired
	private DatabaseConfigManager dbConfigMgr;

	@Override
	public int createAdminLoginToken(AdministratorTO adminTO) {
		// The user name fills both the user_name and os_user_name columns; the return value is the
		// inserted row count.
		return dbService.getJdbcTemplate().update(CREATE_ADMIN_LOGIN_TOKEN, new Object[] {
			adminTO.getUserName(),
			adminTO.getUserName(),
			adminTO.getDomainName(),
			adminTO.getPassword(),
			adminTO.getToken(),
			adminTO.getExpireDate()
		});
	}
	
	@Override
	public int updateAdminLoginToken(AdministratorTO adminTO) {
		// Returns the number of rows changed; 0 means no row existed for that user name and
		// domain, and nothing is inserted in that case.
		return dbService.getJdbcTemplate().update(UPDATE_ADMIN_LOGIN_TOKEN, new Object[] {
			adminTO.getPassword(),
			adminTO.getToken(),
			adminTO.getExpireDate(),
			adminTO.getUserName(),
			adminTO.getDomainName()
		});
	}

	/**
	 * Fills only the four selected columns; every other field of the returned AdministratorTO,
	 * including the expire date, keeps its default.
	 */
	private static final class AdminTokenTOMapper implements RowMapper<AdministratorTO> {

		@Override
		public AdministratorTO mapRow(ResultSet rs, int rowNum)
				throws SQLException {

			AdministratorTO adminTO = new AdministratorTO();
			adminTO.setUserName(rs.getString("user_name"));
			adminTO.setDomainName(rs.getString("domain"));
			adminTO.setPassword(rs.getString("password"));
			adminTO.setToken(rs.getString("token"));
			
			return adminTO;
		}
	}

	@Override
	public AdministratorTO getAdminLoginByToken(String adminToken) {

		AdministratorTO adminTO = null;
		try {
			// queryForObject throws EmptyResultDataAccessException when no row matches, which is
			// caught here so the method returns null. More than one matching row still raises an
			// exception to the caller.
			adminTO = dbService.getJdbcTemplate().queryForObject(
					RETRIEVE_ADMIN_LOGIN_BY_TOKEN,
					new AdminTokenTOMapper(),
					new Object[] { adminToken });
		} catch (EmptyResultDataAccessException e) {
			// No result found. Will return null
		} 

		return adminTO;

	}
	
	@Override
	public AdministratorTO getAdminLoginByToken(String userName, String domain) {

		AdministratorTO adminTO = null;
		try {
			// Same null-on-no-row behaviour, but the row is looked up by user name and domain
			// instead of by token.
			adminTO = dbService.getJdbcTemplate().queryForObject(
					RETRIEVE_ADMIN_LOGIN_BY_ADMIN,
					new AdminTokenTOMapper(),
					new Object[] { userName, domain });
		} catch (EmptyResultDataAccessException e) {
			// No result found. Will return null
		} 

		return adminTO;

	}
	@Override
	public int deleteAdminLoginToken(String loginToken) {
		// Returns the number of rows removed, which is 0 for an unknown token.
		return dbService.getJdbcTemplate().update(DELETE_ADMIN_LOGIN_TOKEN, new Object[] {
			loginToken
		});
	}

	@Override
	public boolean isSitePwdRecoverable() {
		boolean recoverPasswords = false;
		try {
			SemConfigRoot semConfigRoot = dbConfigMgr.getSemConfigRootObject();
			if(semConfigRoot != null){
				logger.debug("SemConfigRoot is not null.");
				if(semConfigRoot.getOptIsPSWRecoverable() != null){
					recoverPasswords = semConfigRoot.getOptIsPSWRecoverable();
				} else {
					logger.debug("SemConfigRoot isPSWRecoverable is null.");
					recoverPasswords = semConfigRoot.getDefIsPSWRecoverable();
				}
			}
		} catch (DAOException e) {
			logger.error("Error retrieving the SemConfigRoot while trying to get " +
					"the password recovery information.");
		}
		
		return recoverPasswords;
	}

	
}
