package com.lanretro.sepm.server.module.common.dl;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorHelper;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * First-run data that the seed script cannot hold: the system administrator whose user name and
 * password come from the settings file. On a start where SysAdministratorArray holds no
 * administrator of that name, one is added; an existing database keeps its administrators.
 * The password is stored as LoginManagerImpl stores a changed password (StringUtil.calculateHash).
 * Declared in the root context after the database initializer, with userName and password set
 * from scm.admin.username and scm.admin.password.
 */
public class FirstRunAdministrator
{
    private static Logger logger = LoggerFactory.getLogger(FirstRunAdministrator.class.getName());

    /** The default domain of the seed script (db/data.sql). */
    public static final String DEFAULT_DOMAIN_ID = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";

    @Autowired
    private AdministratorDAO adminDAO;

    private String userName;
    private String password;

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void init() throws DAOException
    {
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
            logger.warn("No system administrator in the settings (scm.admin.username / scm.admin.password).");
            return;
        }
        if (adminDAO.getSystemAdminByName(userName) != null) {
            return;
        }
        SemAdministrator admin = AdministratorHelper.initializeSemAdministrator();
        admin.setName(userName);
        admin.setOptEnable(Boolean.TRUE);
        admin.setOptAuthenticationMethod(AdministratorHelper.AUTH_DEFAULT);
        admin.setOptPasswordAge(AdministratorHelper.PASSWORD_NEVER_EXPIRES);
        // Lockout settings at their defaults, as an administrator created through the console has.
        admin.getAdminPayload().setOptLoginConfig(new LoginConfig());
        admin.setOptPasswordHash(StringUtil.calculateHash(password));
        adminDAO.addSysAdministrator(admin, new GUID(DEFAULT_DOMAIN_ID));
        // Its state record, as AdministratorManagerImpl adds one for every administrator it creates.
        AdministratorState state = AdministratorHelper.initializeAdminState(admin.getId());
        adminDAO.addAdministratorState(state, new GUID(DEFAULT_DOMAIN_ID), new GUID(admin.getId()));
        logger.info("Added the system administrator " + userName + " from the settings.");
    }
}
