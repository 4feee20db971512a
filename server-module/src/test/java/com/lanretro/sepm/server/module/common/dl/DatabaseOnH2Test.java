/*
 * Builds one named in-memory H2 database in SQL Server mode from the schema and first-run data
 * scripts, then wires the data-access beans over it in a Spring context. The database and context
 * are created once before the tests and the context is closed after them, so rows one test writes
 * stay visible to the others. One test stores a domain object and checks its new USN and content
 * checksum in the tables. One inserts computers and checks paging and totals. One runs a select
 * from each mapper namespace against the schema.
 */
package com.lanretro.sepm.server.module.common.dl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.core.database.DatabaseServiceImpl;
import com.lanretro.sepm.server.module.client.ClientDAOImpl;
import com.lanretro.sepm.server.module.client.ComputerTO;
import com.lanretro.sepm.server.module.client.OSEnum;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManagerImpl;
import com.lanretro.sepm.server.module.common.bl.database.IdentityManagerImpl;
import com.lanretro.sepm.server.module.common.bl.database.MetadataManagerImpl;
import com.lanretro.sepm.server.module.common.bl.database.UsnManagerImpl;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The schema, first-run data, procedures and mappers on H2, through the program's own DAOs and
 * managers, wired as the root context wires them.
 */
class DatabaseOnH2Test
{
    /**
     * Put in front of each short statement id to give the full id that SqlSession looks up.
     */
    private static final String NS = "com.lanretro.sepm.server.module.";
    /**
     * Test rows are tied to this domain, which the first-run data creates with the name "Default".
     */
    private static final String DOMAIN = FirstRunAdministrator.DEFAULT_DOMAIN_ID;
    private static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void start() throws Exception
    {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open;
        // without it H2 drops it when the populator's connection closes, before the mappers run.
        // NON_KEYWORDS lets the listed words be used as column names.
        dataSource.setURL("jdbc:h2:mem:dbtest;MODE=MSSQLServer;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR;DB_CLOSE_DELAY=-1");
        // Scripts run in the order given, so the tables exist before the data script fills them.
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator(
                new ClassPathResource("db/schema.sql"), new ClassPathResource("db/data.sql"));
        // The populator stops on the first failing statement by default, so the second run throws
        // if either script cannot be run twice.
        populator.execute(dataSource);
        // A second run leaves the database as it is.
        populator.execute(dataSource);

        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        // classpath* scans every classpath root, so mapper XML files in any jar under the module
        // package are loaded.
        factory.setMapperLocations(new PathMatchingResourcePatternResolver()
                .getResources("classpath*:com/lanretro/sepm/server/module/**/*Mapper.xml"));

        context = new AnnotationConfigApplicationContext();
        // Registered before refresh so the beans registered below can have the data source and
        // session factory injected.
        context.getBeanFactory().registerSingleton("dataSource", dataSource);
        // getObject builds the SqlSessionFactory at once from the data source and the mapper
        // files.
        context.getBeanFactory().registerSingleton("sqlSessionFactory", factory.getObject());
        // ClientDAOImpl is included here for the paging test.
        context.register(DatabaseServiceImpl.class, UsnManagerImpl.class, IdentityManagerImpl.class,
                BasicMetadataDAOImpl.class, LocalMetadataDAOImpl.class, SystemStateMetadataDAOImpl.class,
                MetadataManagerImpl.class, DatabaseConfigManagerImpl.class, ClientDAOImpl.class);
        // Creates and wires the registered beans; it must follow every register call.
        context.refresh();
    }

    @AfterAll
    static void stop()
    {
        // Destroys the singletons; the H2 database stays until the JVM exits because of
        // DB_CLOSE_DELAY=-1.
        context.close();
    }

    private static JdbcTemplate jdbc()
    {
        // A fresh template each call over the data source bean registered in start.
        return new JdbcTemplate(context.getBean(DataSource.class));
    }

    @Test
    void configObjectIsStoredWithNewUsnAndChecksumOfItsContent() throws Exception
    {
        DatabaseConfigManager manager = context.getBean(DatabaseConfigManager.class);
        SemDomain domain = manager.getSemDomainObject(new GUID(DOMAIN));
        assertEquals("Default", domain.getName());
        // USN of the domain row before the update, so the test can check that it changes.
        long usnBefore = jdbc().queryForObject("SELECT USN FROM BASIC_METADATA WHERE ID = ?", Long.class, DOMAIN);
        // The global sequence number; the update is expected to give the row exactly the next
        // value.
        long globalBefore = jdbc().queryForObject("SELECT SEQ_NUM FROM SE_GLOBAL", Long.class);

        domain.setOptCompanyName("Example Company");
        // Only the company name changes, so the name in IDENTITY_MAP must stay "Default".
        manager.updateSemDomainObject(domain);

        Map<String, Object> row = jdbc().queryForMap("SELECT USN, CHECKSUM, CONTENT FROM BASIC_METADATA WHERE ID = ?", DOMAIN);
        long usnAfter = ((Number) row.get("USN")).longValue();
        assertEquals(globalBefore + 1, usnAfter);
        assertNotEquals(usnBefore, usnAfter);
        byte[] content = (byte[]) row.get("CONTENT");
        // The stored checksum must be the MD5 of the stored CONTENT bytes.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(content);
        // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it to 32 hex
        // digits; a digest starting with byte 0x0a would otherwise print as 31 digits. The column
        // is lowered because it may be stored in upper case.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), ((String) row.get("CHECKSUM")).toLowerCase());

        SemDomain reread = manager.getSemDomainObject(new GUID(DOMAIN));
        assertEquals("Example Company", reread.getOptCompanyName());
        // The checksum read back into the object's metadata attributes matches the column.
        assertEquals(row.get("CHECKSUM"), reread.getMetadataAttributes().getChecksum());
        assertEquals("Default", jdbc().queryForObject("SELECT NAME FROM IDENTITY_MAP WHERE ID = ?", String.class, DOMAIN));
    }

    @Test
    void computersArePagedWithTheTotalOfAllPages()
    {
        // 23 computers, pc101 to pc123; i divisible by 3 gives Ubuntu (3, 6, …, 21 is 7 of them),
        // the other 16 are Windows 10. The names all have three digits, so text order equals
        // number order.
        for (int i = 1; i <= 23; i++) {
            // The number padded to 32 digits; replacing its first zero with C or K gives
            // 32-character computer and client IDs, for example i = 5 gives C, 30 zeros and 5.
            String key = String.format("%032d", i);
            jdbc().update("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME, OPERATION_SYSTEM, TIME_STAMP)"
                    + " VALUES (?, ?, ?, ?, ?, 10)", "C" + key.substring(1), DOMAIN, key, "pc" + (100 + i),
                    i % 3 == 0 ? "Ubuntu" : "Windows 10");
            // Every client goes into the group that the mapper test finds once in the first-run
            // data.
            jdbc().update("INSERT INTO SEM_CLIENT (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID) VALUES (?, ?, ?, ?)",
                    "K" + key.substring(1), key, DOMAIN, "8C1B1F2E0A3208012E1D6A5C3F7B9D04");
        }
        ClientDAOImpl dao = context.getBean(ClientDAOImpl.class);

        Page<ComputerTO> page = dao.getComputers(0, new PageRequest(2, 10, Sort.Direction.ASC, "COMPUTER_NAME"),
                Arrays.asList(OSEnum.Win10), new GUID(DOMAIN), null);
        // 16 Windows 10 computers: page 2 (pages count from 1 here) holds the last 6.
        assertEquals(16, page.getTotalElements());
        assertEquals(6, page.getContent().size());
        // In ascending order the Windows names skip every third number: page 1 holds pc101 to
        // pc114 (ten names), so page 2 starts at pc116.
        assertEquals("pc116", page.getContent().get(0).getComputerName());

        // An empty OS list filters nothing, so all 23 computers of the group count; page 1 of size
        // 5 in descending order starts at pc123.
        Page<ComputerTO> reduced = dao.getComputersReduced(0, new PageRequest(1, 5, Sort.Direction.DESC, "COMPUTER_NAME"),
                Arrays.<OSEnum>asList(), new GUID(DOMAIN), "8C1B1F2E0A3208012E1D6A5C3F7B9D04");
        assertEquals(23, reduced.getTotalElements());
        assertEquals("pc123", reduced.getContent().get(0).getComputerName());
    }

    @Test
    void everyMapperNamespaceRunsAgainstTheSchema()
    {
        // The template opens and closes a session for each call.
        SqlSession session = new SqlSessionTemplate(context.getBean(SqlSessionFactory.class));
        // One map carries the parameter names that any of the statements below reads.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("domainId", DOMAIN);
        args.put("groupId", "8C1B1F2E0A3208012E1D6A5C3F7B9D04");
        args.put("deleted", 0);
        args.put("table", "BASIC_METADATA");
        args.put("Acknowledged", 0);
        args.put("PatternType", "VIRUS_DEFS");
        args.put("commandId", "X");
        args.put("computerId", "X");
        args.put("filterName", "X");
        args.put("userId", "X");
        args.put("binaryFileId", "X");
        args.put("jobStatusId", "X");
        String[] ids = { "reporting.getClientsOnlineOfflineStats", "admin.user.getAdminUserName",
            "admin.license.retrieveLicensesSql", "gup.getGUPData", "group.getGroupByIdSql2", "binaryfile.getBinaryFileDetailsSql",
            "common.tasksynchronizer.retrieveTaskSql", "common.dl.retrieveChangedId", "notifications.getNoTagIdx",
            "events.getCriticalEventsInfo", "oauthclient.getClients", "monitor.logs.getCurrentDatabaseTime",
            "monitor.notification.getFilterByNameSql", "client.getAllSemClients", "client.command.getCommandStatusCountSql",
            "dashboard.getSystemStatusSql", "client.getEnrollmentStatus" };
        for (String id : ids) {
            args.put("usn", 0L);
            // These three statements take a single string parameter instead of the map.
            List<Object> rows = session.selectList(NS + id, id.contains("getAdminUserName")
                    || id.contains("retrieveTaskSql") || id.contains("getNoTagIdx") ? "X" : args);
            // A statement that does not fit the schema throws, so a non-null list means it ran.
            assertNotNull(rows, id);
        }
        List<Object> group = session.selectList(NS + "group.getGroupByIdSql2", args);
        // The group ID given in the map exists exactly once in the first-run data.
        assertEquals(1, group.size());
        // An audit event with no fields set still inserts; the returned count is the number of
        // rows inserted.
        int audit = session.insert(NS + "common.audit.getCreateAuditEventSql",
                new com.lanretro.sepm.server.module.common.audit.AuditEventTO());
        assertTrue(audit == 1);
    }
}
