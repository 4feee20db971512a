/*
 * Checks the dashboard statistics endpoints against rows the test writes straight into the
 * server's database. The first test adds one agent with a unique version and a GUP download
 * source, checks the version and content-source statistics, the daily malware buckets, and the 400
 * answers for a reversed range or an unknown period, then deletes the agent row. The second test
 * adds three alert rows at fixed times and reads them back in week and month buckets, reducing
 * each answer to its list of clientsCount values.
 */
package com.lanretro.sepm.server.api.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Dashboard statistics through the running program. */
class StatsJobsTest {

    /**
     * Sends an authenticated GET with no body.
     */
    private static HttpResponse<String> get(String token, String path) throws Exception {
        return RunningServer.send(RunningServer.request(path).header("Authorization", "Bearer " + token).GET());
    }

    @Test
    void statisticsCountTheClients() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // Math.random is in [0, 1), so the build falls between 1000 and 8000999, which makes it
        // very unlikely another agent shares this version and the count of 1 holds.
        long build = 1000 + (long) (Math.random() * 8000000);
        // The last version part is "0100", which the statistics answer shows in formattedVersion
        // as "100", for example "14.3.12345.0100" as "14.3.12345.100".
        String version = "14.3." + build + ".0100";
        // A 32-character upper-case hex id, used as both the agent id and the computer id.
        String agentId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        JdbcTemplate jdbc = new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class));
        // A client as its registration leaves it: one agent row, with the source of its last content.
        jdbc.update("INSERT INTO SEM_AGENT (AGENT_ID, COMPUTER_ID, DOMAIN_ID, AGENT_VERSION, LAST_DOWNLOAD_SOURCE, DELETED) VALUES (?, ?, ?, ?, ?, 0)",
                agentId, agentId, "8C1B1F2E0A3208012E1D6A5C3F7B9D01", version, "0_GUP");
        try {
            HttpResponse<String> versions = get(token, "/api/v1/stats/client/version");
            assertEquals(200, versions.statusCode(), versions.body());
            assertTrue(versions.body().contains("{\"clientsCount\":1,\"formattedVersion\":\"14.3." + build + ".100\",\"version\":\"" + version + "\"}"), versions.body());

            // The range is in epoch seconds: from three days (3 × 86400 s) before now up to now.
            long end = System.currentTimeMillis() / 1000;
            long start = end - 3 * 86400;
            HttpResponse<String> malware = get(token, "/api/v1/stats/client/malware/Day/" + start + "/to/" + end);
            assertEquals(200, malware.statusCode(), malware.body());
            // Every day of the period is present, empty days backfilled with zero.
            assertTrue(malware.body().split("\"epochTime\"").length >= 4, malware.body());
            assertEquals(200, get(token, "/api/v1/stats/threat").statusCode());
            HttpResponse<String> sources = get(token, "/api/v1/stats/client/content/sources");
            // The agent's "0_GUP" download source is reported under the source name "Group Update
            // Provider".
            assertTrue(sources.body().contains("\"sourceName\":\"Group Update Provider\""), sources.body());
            // A start later than the end is refused with 400, as is the unknown period name
            // "Century" on the next line.
            assertEquals(400, get(token, "/api/v1/stats/client/malware/Day/" + end + "/to/" + start).statusCode());
            assertEquals(400, get(token, "/api/v1/stats/client/infection/Century/" + start + "/to/" + end).statusCode());
        } finally {
            // Deletes the agent row even when an assertion fails, so it doesn't skew later version
            // counts.
            jdbc.update("DELETE FROM SEM_AGENT WHERE AGENT_ID = ?", agentId);
        }
    }

    @Test
    void monthAndWeekReportsBucketAsTheManagerKeysThem() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        JdbcTemplate jdbc = new JdbcTemplate(RunningServer.rootContext().getBean(DataSource.class));
        // One computer's risk on Monday 3 March 2025, two computers' on Tuesday 11 March.
        String[] days = {"2025-03-03T10:00", "2025-03-11T10:00", "2025-03-11T11:00"};
        for (String day : days) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            // ALERT_DATETIME is written as epoch milliseconds of the UTC time, while the endpoint
            // ranges are in epoch seconds.
            jdbc.update("INSERT INTO ALERTS (IDX, COMPUTER_ID, ALERT_DATETIME) VALUES (?, ?, ?)",
                    id, id, LocalDateTime.parse(day).toInstant(ZoneOffset.UTC).toEpochMilli());
        }
        // Midnight UTC on Sunday 2 March 2025; adding 13 days gives 15 March, so the week report
        // has two buckets, holding the 3 March alert (1) and the two 11 March alerts (2).
        long march2 = LocalDateTime.parse("2025-03-02T00:00").toEpochSecond(ZoneOffset.UTC);
        assertEquals("[1, 2]", counts(get(token, "/api/v1/stats/client/malware/Week/" + march2 + "/to/" + (march2 + 13 * 86400))));
        // 29 days before 2 March is 1 February, so the month report covers February with none and
        // March with all three, giving "[0, 3]".
        assertEquals("[0, 3]", counts(get(token, "/api/v1/stats/client/malware/Month/" + (march2 - 29 * 86400) + "/to/" + (march2 + 13 * 86400))));
    }

    /**
     * Collects clientsCount from each malwareClientStats entry in order, and List.toString gives
     * the "[1, 2]" form the asserts compare.
     */
    private static String counts(HttpResponse<String> stats) {
        assertEquals(200, stats.statusCode(), stats.body());
        List<Long> counts = new ArrayList<>();
        for (Object bucket : new JSONObject(stats.body()).getJSONArray("malwareClientStats")) {
            counts.add(((JSONObject) bucket).getLong("clientsCount"));
        }
        return counts.toString();
    }
}
