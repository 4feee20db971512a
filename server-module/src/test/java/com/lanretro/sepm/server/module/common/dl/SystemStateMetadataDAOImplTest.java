/*
 * Builds its own in-memory H2 database and Spring context inside the test, so it shares no rows
 * with the other test classes. An administrator state object is added, updated, read back by its
 * owner and deleted through the config manager, and the test checks that it never lands in the
 * basic metadata table.
 */
package com.lanretro.sepm.server.module.common.dl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanretro.sepm.core.database.DatabaseServiceImpl;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManagerImpl;
import com.lanretro.sepm.server.module.common.bl.database.IdentityManagerImpl;
import com.lanretro.sepm.server.module.common.bl.database.MetadataManagerImpl;
import com.lanretro.sepm.server.module.common.bl.database.UsnManagerImpl;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * State objects go through the metadata manager to the state table and are found by their owner.
 */
class SystemStateMetadataDAOImplTest
{
    @Test
    void stateObjectIsStoredApartAndFoundByItsOwner() throws Exception
    {
        JdbcDataSource dataSource = new JdbcDataSource();
        // A different database name than the other test, so this one starts from the scripts
        // alone; DB_CLOSE_DELAY=-1 keeps it alive between connections.
        dataSource.setURL("jdbc:h2:mem:statetest;MODE=MSSQLServer;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR;DB_CLOSE_DELAY=-1");
        new ResourceDatabasePopulator(new ClassPathResource("db/schema.sql"), new ClassPathResource("db/data.sql"))
                .execute(dataSource);
        // try-with-resources closes the context when the test ends or fails.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // No mapper locations are set on this factory.
            SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
            factory.setDataSource(dataSource);
            context.getBeanFactory().registerSingleton("dataSource", dataSource);
            context.getBeanFactory().registerSingleton("sqlSessionFactory", factory.getObject());
            context.register(DatabaseServiceImpl.class, UsnManagerImpl.class, IdentityManagerImpl.class,
                    BasicMetadataDAOImpl.class, LocalMetadataDAOImpl.class, SystemStateMetadataDAOImpl.class,
                    MetadataManagerImpl.class, DatabaseConfigManagerImpl.class);
            context.refresh();
            DatabaseConfigManager configManager = context.getBean(DatabaseConfigManager.class);
            // Fresh random owner and domain GUIDs, so no row from the first-run data can match.
            String owner = GUIDGenerator.generateGUIDAsString();
            GUID domain = GUIDGenerator.generateGUID();

            // With no state stored for the owner, the lookup returns null.
            assertNull(configManager.getStateObject(new GUID(owner), "AdministratorState"));

            AdministratorState state = new AdministratorState();
            state.setId(GUIDGenerator.generateGUIDAsString());
            state.setOwnerId(owner);
            state.setOptFailedLoginAttemptNumber(2);
            // Added with 2 failed attempts, then updated to 3; reading 3 back shows the update
            // replaced the stored content.
            configManager.addTopLevelObject(state, domain, new GUID(owner));
            state.setOptFailedLoginAttemptNumber(3);
            configManager.updateTopLevelObject(state, domain);

            AdministratorState read = (AdministratorState) configManager.getStateObject(new GUID(owner), "AdministratorState");
            assertEquals(state.getId(), read.getId());
            assertEquals(Integer.valueOf(3), read.getOptFailedLoginAttemptNumber());
            JdbcTemplate jdbc = new JdbcTemplate(dataSource);
            // No AdministratorState row in BASIC_METADATA, so state objects are stored in a table
            // of their own.
            assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM BASIC_METADATA WHERE TYPE = 'AdministratorState'", Integer.class));

            configManager.deleteTopLevelObject(read, domain);
            // After the delete the owner has no state object again.
            assertNull(configManager.getStateObject(new GUID(owner), "AdministratorState"));
        }
    }
}
