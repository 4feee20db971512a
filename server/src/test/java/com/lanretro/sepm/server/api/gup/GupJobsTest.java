/*
 * Seeds one computer, its virus definition pattern and an agent flagged as a group update provider
 * straight into the database over one JDBC connection. It then reads the provider status endpoint
 * and checks that this computer's entry combines values from all three rows. The agent row reuses
 * the computer id as its agent id and pattern index, so all three inserts run before the GET.
 */
package com.lanretro.sepm.server.api.gup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.sql.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Group update provider status through the running program. */
class GupJobsTest {

    @Test
    void groupUpdateProvidersAreListed() throws Exception {
        // The nanosecond clock in 32-digit upper-case hex serves as the computer id, hardware key,
        // pattern index and agent id; the name takes its last 12 digits.
        String computerId = String.format("%032X", System.nanoTime());
        String name = "gup-" + computerId.substring(20);
        try (Connection conn = RunningServer.rootContext().getBean(DataSource.class).getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SEM_COMPUTER (COMPUTER_ID, DOMAIN_ID, HARDWARE_KEY,"
                    + " COMPUTER_NAME, IP_ADDR1_TEXT) VALUES (?, '8C1B1F2E0A3208012E1D6A5C3F7B9D01', ?, ?, '10.0.0.25')")) {
                ps.setString(1, computerId);
                ps.setString(2, computerId);
                ps.setString(3, name);
                ps.executeUpdate();
            }
            try (PreparedStatement ps = conn.prepareStatement("INSERT INTO PATTERN (PATTERN_IDX, PATTERN_TYPE, VERSION, SEQUENCE_NUM)"
                    + " VALUES (?, 'VIRUS_DEFS', '20261216.002', 261216002)")) {
                ps.setString(1, computerId);
                ps.executeUpdate();
            }
            // IS_GUP set to 1 and the port mark this agent as a provider; GROUP_ID equals
            // GroupJobsTest.DEFAULT_GROUP, so the status must show the My Company\Default Group
            // path.
            try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SEM_AGENT (AGENT_ID, COMPUTER_ID, DOMAIN_ID, GROUP_ID,"
                    + " IS_GUP, GUP_PORT, PATTERN_IDX, IDS_VERSION, CIDS_DRV_ONOFF)"
                    + " VALUES (?, ?, '8C1B1F2E0A3208012E1D6A5C3F7B9D01', '8C1B1F2E0A3208012E1D6A5C3F7B9D04', 1, 2967, ?, '20261215.061', 1)")) {
                ps.setString(1, computerId);
                ps.setString(2, computerId);
                ps.setString(3, computerId);
                ps.executeUpdate();
            }
        }
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        HttpResponse<String> status = RunningServer.send(RunningServer.request("/api/v1/gup/status").header("Authorization", "Bearer " + token));
        assertEquals(200, status.statusCode(), status.body());
        JSONObject gup = null;
        // Several providers may be listed, so the entry is matched on the unique computer name;
        // optString keeps entries without a name from throwing.
        for (Object each : new JSONArray(status.body())) {
            if (name.equals(((JSONObject) each).optString("computerName"))) {
                gup = (JSONObject) each;
            }
        }
        assertEquals("10.0.0.25", gup.getString("ipAddress"), status.body());
        assertEquals("2967", gup.getString("port"));
        assertEquals("My Company\\Default Group", gup.getString("sepmgroup"));
        // The pattern's version and sequence number, the agent's IDS version and its driver flag
        // are joined so that one assertion checks all four.
        assertEquals("20261216.002 261216002 20261215.061 1", gup.getString("avas") + " " + gup.getString("seq") + " "
                + gup.getString("currentIPS") + " " + gup.getString("cidsDrvOnOff"));
    }
}
