/*
 * Exercises the clientservice SOAP endpoint of the running server. Each test inserts rows straight
 * into the database through the server's own dataSource bean, logs on as admin and sends SOAP
 * bodies through RunningServer.soap. The rows drive lookups by host name, IP address, quarantine
 * state, group name and the command behind a risk event, and the acknowledgement of that event.
 * Random GUIDs keep each run's rows apart from rows that earlier runs left, since the tests delete
 * none of what they add.
 */
package com.lanretro.sepm.server.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** ClientService: finding computers, groups and risk events, and acknowledging risk events. */
class ClientServiceJobsTest {
    /**
     * Every inserted row belongs to this domain id.
     */
    private static final String DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";
    /**
     * Paging block added to each query: up to 1000 results starting at offset 1, so a freshly
     * inserted row is on the first page even when other rows exist.
     */
    private static final String PAGE = "<pagingOptions><pageSize>1000</pageSize></pagingOptions><context><offSet>1</offSet></context>";

    /**
     * A random 32-character upper-case hex id, the UUID with its dashes removed.
     */
    private static String guid() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static HttpResponse<String> call(String token, String body) throws Exception {
        return RunningServer.soap(token, "clientservice", "http://client.webservice.sepm.lanretro.com/", body);
    }

    @Test
    void findsComputersGroupsAndRiskEventsAndAcknowledgesEvents() throws Exception {
        String computer = guid(), hardwareKey = guid(), event = guid(), command = guid();
        // Lower-case name made unique per run; the lookup below sends it in upper case, so a match
        // shows that host-name search ignores case.
        String name = "ws" + computer.substring(0, 10).toLowerCase();
        String ip = "10.77." + (computer.charAt(0) & 0x7f) + "." + (computer.charAt(1) & 0x7f);
        JdbcTemplate db = new JdbcTemplate(RunningServer.rootContext().getBean("dataSource", DataSource.class));
        db.update("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME, COMPUTER_DOMAIN_NAME, IP_ADDR1_TEXT)"
                + " VALUES (?, ?, ?, ?, 'WORKGROUP', ?)", computer, DOMAIN, hardwareKey, name, ip);
        // Puts the computer in the group whose id the group lookup below expects for "My
        // Company\Default Group".
        db.update("INSERT INTO SEM_CLIENT (CLIENT_ID, HARDWARE_KEY, DOMAIN_ID, GROUP_ID, COMPUTER_ID, COMPUTER_NAME) VALUES (?, ?, ?, ?, ?, ?)",
                guid(), hardwareKey, DOMAIN, "8C1B1F2E0A3208012E1D6A5C3F7B9D04", computer, name);
        // Quarantined by Host Integrity: status 0 with reason 109.
        db.update("INSERT INTO SEM_AGENT (AGENT_ID, COMPUTER_ID, DOMAIN_ID, HI_STATUS, HI_REASONCODE) VALUES (?, ?, ?, 0, 109)", guid(), computer, DOMAIN);
        // IDX is the event id that is acknowledged later; COMMAND_ID is the key that getRiskEvents
        // searches by.
        db.update("INSERT INTO ALERTS (IDX, COMPUTER_ID, DOMAIN_ID, VIRUS_NAME, FILE_PATH, SOURCE, COMMAND_ID)"
                + " VALUES (?, ?, ?, 'EICAR Test String', 'C:\\eicar.com', 'Scheduled Scan', ?)",
                event, computer, DOMAIN, command);
        // One admin bearer token serves every call in the test.
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        HttpResponse<String> byName = call(token, "<s:getComputersByHostName><computerHostNames>" + name.toUpperCase()
                + "</computerHostNames>" + PAGE + "</s:getComputersByHostName>");
        assertEquals(200, byName.statusCode(), byName.body());
        // The reply must list the id, workgroup and name in this order inside one record, and
        // return the stored lower-case name, not the upper-case query.
        assertTrue(byName.body().contains("<computerId>" + computer + "</computerId><domainName>WORKGROUP</domainName><hostName>" + name + "</hostName>"), byName.body());
        assertTrue(call(token, "<s:getComputersByIP><ipAddresses>" + ip + "</ipAddresses>" + PAGE + "</s:getComputersByIP>").body()
                .contains("<computerId>" + computer + "</computerId>"));
        assertTrue(call(token, "<s:getQuarantinedComputers>" + PAGE + "</s:getQuarantinedComputers>").body()
                .contains("<computerId>" + computer + "</computerId>"));
        // The Java "\\" is a single backslash in the XML, separating the parent group from its
        // child.
        HttpResponse<String> groups = call(token, "<s:getGroupsByName><groupName>My Company\\Default Group</groupName>" + PAGE + "</s:getGroupsByName>");
        assertTrue(groups.body().contains("<id>8C1B1F2E0A3208012E1D6A5C3F7B9D04</id>"), groups.body());

        HttpResponse<String> risks = call(token, "<s:getRiskEvents><commandID>" + command + "</commandID>" + PAGE + "</s:getRiskEvents>");
        // Total of 1 shows that only this run's alert carries the command id.
        assertTrue(risks.body().contains("<eventId>" + event + "</eventId>") && risks.body().contains("<riskName>EICAR Test String</riskName>")
                && risks.body().contains("<totalNumberOfResults>1</totalNumberOfResults>"), risks.body());
        HttpResponse<String> acknowledged = call(token, "<s:acknowledgeRiskEventEntries><eventIds>" + event + "</eventIds></s:acknowledgeRiskEventEntries>");
        assertTrue(acknowledged.body().contains("<return>1</return>"), acknowledged.body());
        // The acknowledgement is checked in the ALERTS row as well as in the reply count.
        assertEquals(1, db.queryForObject("SELECT ACKNOWLEDGED FROM ALERTS WHERE IDX = ?", Integer.class, event));

        // An event that does not exist is refused, and nothing is acknowledged.
        HttpResponse<String> unknown = call(token, "<s:acknowledgeRiskEventEntries><eventIds>" + guid() + "</eventIds></s:acknowledgeRiskEventEntries>");
        assertEquals(500, unknown.statusCode());
        assertTrue(unknown.body().contains("InvalidArgumentServiceException"), unknown.body());
    }

    @Test
    void listsARiskEventThatHasNoSource() throws Exception {
        String event = guid(), command = guid();
        // Only the required columns are filled: FILE_PATH and SOURCE stay NULL, and the computer
        // id matches no SEM_COMPUTER row.
        new JdbcTemplate(RunningServer.rootContext().getBean("dataSource", DataSource.class)).update(
                "INSERT INTO ALERTS (IDX, COMPUTER_ID, DOMAIN_ID, VIRUS_NAME, COMMAND_ID) VALUES (?, ?, ?, 'EICAR Test String', ?)", event, guid(), DOMAIN, command);
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        HttpResponse<String> risks = call(token, "<s:getRiskEvents><commandID>" + command + "</commandID>" + PAGE + "</s:getRiskEvents>");
        assertTrue(risks.body().contains("<eventId>" + event + "</eventId>"), risks.body());
    }

    @Test
    void findsAComputerByAnIpv6AddressWithADottedIpv4Part() throws Exception {
        String computer = guid();
        // The address is stored as full IPv6 text, whose last two groups 0a4e:0102 are the bytes
        // 10, 78, 1 and 2.
        new JdbcTemplate(RunningServer.rootContext().getBean("dataSource", DataSource.class)).update(
                "INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY, COMPUTER_NAME, IP_ADDR1_TEXT) VALUES (?, ?, ?, ?, ?)",
                computer, DOMAIN, guid(), "v6" + computer.substring(0, 10).toLowerCase(), "0000:0000:0000:0000:0000:ffff:0a4e:0102");
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // The query uses the compressed form with a dotted IPv4 tail, so a match shows the server
        // treats both spellings as one address.
        HttpResponse<String> found = call(token, "<s:getComputersByIP><ipAddresses>::ffff:10.78.1.2</ipAddresses>" + PAGE + "</s:getComputersByIP>");
        assertTrue(found.body().contains("<computerId>" + computer + "</computerId>"), found.body());
    }

    @Test
    void findsTheGroupsUnderAPathByAPrefix() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // The trailing * asks for every group under My Company whose name starts with "Def", which
        // includes the default group.
        HttpResponse<String> groups = call(token, "<s:getGroupsByName><groupName>My Company\\Def*</groupName>" + PAGE + "</s:getGroupsByName>");
        assertEquals(200, groups.statusCode(), groups.body());
        assertTrue(groups.body().contains("<id>8C1B1F2E0A3208012E1D6A5C3F7B9D04</id>"), groups.body());
    }
}
