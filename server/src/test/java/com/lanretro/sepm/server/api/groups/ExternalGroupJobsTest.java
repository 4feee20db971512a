/*
 * Exercises the external-group REST endpoints against a domain without cloud enrolment, all
 * through one admin token fetched once before the tests. One test posts a group tree for
 * synchronisation, looks groups up by external reference id, prunes them with a sync-delete and
 * then removes synchronisation. The other tests create a group under My Company through
 * GroupJobsTest.createGroup. They then check which cloud policy and external-communication calls
 * succeed and which answer 401 for lack of enrolment.
 */
package com.lanretro.sepm.server.api.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** External (cloud) groups: synchronisation, cloud policies and cloud settings, on a domain that is not cloud enrolled. */
class ExternalGroupJobsTest {

    /**
     * Shared by every test in the class; logOn sets it before any test runs, and call relies on it
     * being set.
     */
    private static String token;

    @BeforeAll
    static void logOn() throws Exception {
        token = RunningServer.token(RunningServer.logOn("admin", "admin"));
    }

    private static HttpResponse<String> call(String method, String path, String body) throws Exception {
        return RunningServer.call(token, method, path, body);
    }

    /**
     * Builds one tree node in the shape the sync endpoints take; callers attach children with
     * put("childGroups", ...).
     */
    private static JSONObject group(String id, String name, String externalId) {
        return new JSONObject().put("id", id).put("name", name).put("externalReferenceId", externalId);
    }

    @Test
    void externalGroupsAreSynchronisedLookedUpAndDeleted() throws Exception {
        // nanoTime makes the external reference id unique per run, so the lookup below can only
        // find this run's group.
        String externalId = "ext-" + System.nanoTime();
        // The tree keeps the two fixed groups under their known ids and adds one child with no id,
        // which the server has to create; that child's name and external id are the same string.
        JSONObject tree = group(GroupJobsTest.MY_COMPANY, "My Company", "ext-root")
                .put("childGroups", new JSONArray().put(group(GroupJobsTest.DEFAULT_GROUP, "Default Group", "ext-default"))
                        .put(new JSONObject().put("name", externalId).put("externalReferenceId", externalId)));
        HttpResponse<String> synced = call("POST", "/api/v1/ext/groups/synchronization", tree.toString());
        assertEquals(200, synced.statusCode(), synced.body());

        HttpResponse<String> found = call("GET", "/api/v1/ext/saep/groups/" + externalId, null);
        assertEquals(200, found.statusCode(), found.body());
        // This is the id the server gave the new group; the pruning loop below uses it to leave
        // the group out of the tree.
        String id = new JSONObject(found.body()).getString("id");
        assertEquals(externalId, new JSONObject(found.body()).getString("name"));
        // With saep as the segment after ext, the lookup of mycompany resolves to the root group,
        // while the same lookup under the segment other is answered with 400.
        assertEquals("My Company", new JSONObject(call("GET", "/api/v1/ext/saep/groups/mycompany", null).body()).getString("name"));
        assertEquals(400, call("GET", "/api/v1/ext/other/groups/mycompany", null).statusCode());

        // A sync-delete removes every group that the posted tree leaves out: keep all but the new one.
        JSONArray keep = new JSONArray();
        // Reads one page of up to 1000 groups and copies every one except the new group and My
        // Company, which is sent as the root node below; each kept group reuses its own id as its
        // external reference id.
        for (Object each : new JSONObject(call("GET", "/api/v1/groups?pageSize=1000", null).body()).getJSONArray("content")) {
            String other = ((JSONObject) each).getString("id");
            if (!other.equals(id) && !other.equals(GroupJobsTest.MY_COMPANY)) {
                keep.put(group(other, ((JSONObject) each).getString("name"), other));
            }
        }
        HttpResponse<String> deleted = call("POST", "/api/v1/ext/groups/syncdelete",
                group(GroupJobsTest.MY_COMPANY, "My Company", "ext-root").put("childGroups", keep).toString());
        assertEquals(200, deleted.statusCode(), deleted.body());
        // A lookup of an external id that no longer exists answers with an empty body, not with an
        // error status.
        assertEquals("", call("GET", "/api/v1/ext/saep/groups/" + externalId, null).body());

        // After synchronisation is removed, even the external id given to Default Group in the
        // first post no longer resolves.
        assertEquals(200, call("DELETE", "/api/v1/ext/groups/synchronization", null).statusCode());
        assertEquals("", call("GET", "/api/v1/ext/saep/groups/ext-default", null).body());
    }

    @Test
    void cloudPolicyIsAssignedReadAndWithdrawn() throws Exception {
        String groupId = GroupJobsTest.createGroup(token, "External group " + System.nanoTime(), false);
        HttpResponse<String> policy = call("POST", "/api/v1/policies/tdad",
                "{\"name\":\"External tdad " + System.nanoTime() + "\",\"desc\":\"test\",\"enabled\":true,\"configuration\":{\"enabled\":true,\"ad_domains\":[]}}");
        assertEquals(201, policy.statusCode(), policy.body());
        // The new policy's id is taken from the last path segment of the Location header.
        String link = policy.headers().firstValue("Location").orElseThrow();
        String policyId = link.substring(link.lastIndexOf('/') + 1);
        String path = "/api/v1/ext/groups/" + groupId + "/policies/";

        // A TDAD policy is the one cloud policy that needs no cloud enrolment.
        HttpResponse<String> assigned = call("PUT", path + "tdad", new JSONObject().put("id", policyId).toString());
        assertEquals(200, assigned.statusCode(), assigned.body());
        // The GET answers with the bare policy id as its body, not with JSON.
        assertEquals(policyId, call("GET", path + "tdad", null).body());
        assertEquals(204, call("DELETE", path + "tdad", null).statusCode());
        // Once the policy is withdrawn, reading the assignment answers 410.
        assertEquals(410, call("GET", path + "tdad", null).statusCode());

        // Assigning under exceptions/wl needs enrolment, so this domain gets 401 with that
        // message; an unknown segment such as none is a 400 instead.
        HttpResponse<String> refused = call("PUT", path + "exceptions/wl", new JSONObject().put("id", policyId).toString());
        assertEquals(401, refused.statusCode(), refused.body());
        assertTrue(refused.body().contains("not enrolled in the cloud"), refused.body());
        assertEquals(400, call("PUT", path + "exceptions/none", new JSONObject().put("id", policyId).toString()).statusCode());
    }

    @Test
    void cloudExternalCommunicationIsSetAndRead() throws Exception {
        String groupId = GroupJobsTest.createGroup(token, "External group " + System.nanoTime(), false);
        String path = "/api/v1/ext/groups/" + groupId + "/policies/external-communication";
        // Before anything has been written, the read answers 410.
        assertEquals(410, call("GET", path, null).statusCode());

        // Turning low bandwidth off is allowed without the cloud; this PUT creates the
        // configuration that the GET then returns.
        HttpResponse<String> put = call("PUT", path, "{\"configuration\":{\"lowbandwidth\":{\"enablelowbandwidth\":false}}}");
        assertEquals(200, put.statusCode(), put.body());
        HttpResponse<String> read = call("GET", path, null);
        assertEquals(200, read.statusCode(), read.body());
        assertEquals(false, new JSONObject(read.body()).getJSONObject("configuration").getJSONObject("lowbandwidth").getBoolean("enablelowbandwidth"));

        // Low bandwidth mode and the withdrawal need the cloud.
        assertEquals(401, call("PUT", path, "{\"configuration\":{\"lowbandwidth\":{\"enablelowbandwidth\":true}}}").statusCode());
        assertEquals(401, call("DELETE", path, null).statusCode());
    }
}
