/*
 * Checks the replication status, is_replicated and replicatenow endpoints, first with no partner
 * site and then with one. setPartner writes the local site's partner list straight through
 * DatabaseConfigManager, so the endpoints see the change on their next read. The first assertions
 * expect the local site to have no partners; the finally block writes an empty list back so the
 * next run starts the same way.
 */
package com.lanretro.sepm.server.api.replication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PartnerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationPartnerArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationPartnership;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SiteContactArray;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Replication status and replicate-now, with and without a partner site. */
class ReplicationJobsTest {

    /**
     * The GUID of the site record that setPartner reads and rewrites.
     */
    private static final GUID LOCAL_SITE = new GUID("8C1B1F2E0A3208012E1D6A5C3F7B9D06");

    /**
     * Sends the request with no body and no Content-Type, which is all these endpoints need.
     */
    private static HttpResponse<String> call(String token, String method, String path) throws Exception {
        return RunningServer.send(RunningServer.request(path).header("Authorization", "Bearer " + token)
                .method(method, HttpRequest.BodyPublishers.noBody()));
    }

    /** Adds a partner to the local site, as the console does when a partner site joins, or removes them all. */
    private static void setPartner(String partnerSite) throws Exception {
        DatabaseConfigManager config = RunningServer.rootContext().getBean(DatabaseConfigManager.class);
        SemSite site = config.getSemSiteObject(LOCAL_SITE);
        // A new array replaces the stored one, so a null argument removes every partner and a name
        // leaves exactly that one partner.
        ReplicationPartnerArray partners = new ReplicationPartnerArray();
        if (partnerSite != null) {
            ReplicationPartnership partner = new ReplicationPartnership();
            partner.setPartnerSiteName(partnerSite);
            PartnerState state = new PartnerState();
            // Each added partner gets a PartnerState with a random physical database instance id
            // and a last USN of 0, plus an empty site contact array.
            state.setPhysicalDatabaseInstanceId(UUID.randomUUID().toString());
            state.setLastUsn(0L);
            partner.setPartnerState(state);
            partner.setSiteContactArray(new SiteContactArray());
            partners.addReplicationPartnership(partner);
        }
        site.getReplication().setReplicationPartnerArray(partners);
        // The whole site object is written back with updateTopLevelObject, with null as the second
        // argument.
        config.updateTopLevelObject(site, null);
    }

    @Test
    void replicationStatusAndReplicateNowFollowThePartners() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        HttpResponse<String> status = call(token, "GET", "/api/v1/replication/status");
        assertEquals(200, status.statusCode(), status.body());
        assertTrue(status.body().contains("\"siteName\":\"Local Site\""), status.body());
        // is_replicated answers with a bare "true" or "false" body, not a JSON object.
        assertEquals("false", call(token, "GET", "/api/v1/replication/is_replicated").body());
        // With no partners, replicatenow is refused with 400 and a message saying so.
        HttpResponse<String> none = call(token, "POST", "/api/v1/replication/replicatenow");
        assertEquals(400, none.statusCode(), none.body());
        assertTrue(none.body().contains("There are no replication partners."), none.body());

        String partner = "Partner-" + UUID.randomUUID().toString().substring(0, 8);
        setPartner(partner);
        try {
            status = call(token, "GET", "/api/v1/replication/status");
            assertTrue(status.body().contains("\"name\":\"" + partner + "\""), status.body());
            assertEquals("true", call(token, "GET", "/api/v1/replication/is_replicated").body());
            // The console (its stand-in here) is asked to replicate with the partner.
            HttpResponse<String> started = call(token, "POST", "/api/v1/replication/replicatenow?partnerSiteName=" + partner);
            // Replicating with a named partner succeeds, and the call with no name below also
            // answers 200 with code 0 in its body.
            assertEquals(200, started.statusCode(), started.body());
            started = call(token, "POST", "/api/v1/replication/replicatenow");
            assertEquals(200, started.statusCode(), started.body());
            assertTrue(started.body().contains("\"code\":0"), started.body());
        } finally {
            // Writes an empty partner list back even when an assertion fails, so the next run's
            // first checks see no partners.
            setPartner(null);
        }
    }
}
