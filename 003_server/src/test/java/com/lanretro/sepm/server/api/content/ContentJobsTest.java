package com.lanretro.sepm.server.api.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.module.dashboard.DashboardDAO;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The latest antivirus definitions revision the vendor published (J16). */
class ContentJobsTest {

    @Test
    void answersTheLatestAvDefinitionsRevision() throws Exception {
        // The status task stores what it fetched from the vendor this way.
        assertEquals(1, RunningServer.rootContext().getBean(DashboardDAO.class)
                .updateLatestDefsOnSymcServer("08/14/2024 rev. 5"));
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));

        HttpResponse<String> latest = RunningServer.send(RunningServer.request("/api/v1/content/avdef/latest")
                .header("Authorization", "Bearer " + token));
        assertEquals(200, latest.statusCode(), latest.body());
        JSONObject info = new JSONObject(latest.body());
        assertEquals("AV_DEFS", info.getString("contentName"));
        assertEquals(5, info.getInt("revision"));
        assertTrue(info.getLong("date") > 0, latest.body());

        assertEquals(401, RunningServer.send(RunningServer.request("/api/v1/content/avdef/latest")).statusCode());
    }
}
