package com.lanretro.sepm.server.module.admin.user;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.core.exception.DAOException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdminUserDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements AdminUserDAO {

    /**
     * Statement ids are this package name plus a suffix, e.g. NAMESPACE + ".insertAdminUser".
     */
    private static final String NAMESPACE = AdminUserDAOImpl.class.getPackage().getName();

    /**
    * Check if admin username exists.
    * @param adminId
    * @return adminusername or NULL.
    */
    public String getAdminUserName(String adminId) {
        logger.debug("getAdminUserName: looking for entry in AdminUser table for : " + adminId);
        // MyBatis selectOne gives null when no row matches, and addAdminUser treats that null as
        // "not present".
        return getSqlSession().selectOne(NAMESPACE + ".getAdminUserName", adminId);
    }

    /**
     * insert adminInfo into AdminUser table if no entry with the same user id exists.
     * @param userid
     * @param lastspmtime
     * @param lastchange
     * @param username
     * @param domainid
     * @return number of rows inserted
     * @throws DAOException
     */
    public int addAdminUser(final String userid, final long lastspmtime, final long lastchange, final String username,
                            final String domainid)
            throws DAOException {
    	// A non-null name means the user id is already stored. In that case nothing is inserted
    	// and 0 is returned.
    	String existingAdminUserName = getAdminUserName(userid);
    	int rowCount = 0;
        if (existingAdminUserName == null) {
            logger.debug("addAdminUser: admin with same user_id does not exist in db");

            AdminUserTO adminUserTO = new AdminUserTO();
            adminUserTO.setUserId(userid);
            adminUserTO.setLastSpmTime(lastspmtime);
            adminUserTO.setLastChange(lastchange);
            adminUserTO.setUserName(username);
            adminUserTO.setDomainId(domainid);

            Map<String, Object> adminuserargs = new HashMap<String, Object>();
            // The insert statement receives the transfer object under the key adminUserTo, so
            // renaming the key changes what the statement sees.
            adminuserargs.put("adminUserTo", adminUserTO);

            rowCount = getSqlSession().insert(NAMESPACE + ".insertAdminUser", adminuserargs);
            logger.debug("addAdminUser: Added new adminId in db: " + rowCount);
        } else {
            logger.debug("addAdminUser: admin with same user_id exists in db");
        }
        return rowCount;
    }
}
