/*
 * Exercises policy summaries, raw policy XML, exceptions policies on both v1 and v2 paths, and
 * firewall, IPS and LiveUpdate policy reads. logOn fills the static token once for the class, and
 * call, unique and created are package-visible so FeaturePolicyJobsTest can reuse them with the
 * same token. Policy types the tests don't create over HTTP are written by store, which calls
 * PolicyManager.setPolicy directly under an administrator context and hands back the new id for
 * HTTP reads and deletes. Deleted policies answer 410 on later reads, and an id that was never
 * stored answers 410 as well.
 */
package com.lanretro.sepm.server.api.policies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.NamedObject;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SecuritySetting;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTemplateManager;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Policy summaries, raw policy XML, exceptions policies (v1 and v2), firewall, IPS and LiveUpdate policies. */
class PolicyJobsTest {

    /**
     * The domain that store sets on the administrator context and passes to setPolicy.
     */
    private static final String DOMAIN = "8C1B1F2E0A3208012E1D6A5C3F7B9D01";
    /**
     * Set once by logOn before any test; call sends "Bearer null" if it is used before then.
     */
    private static String token;

    @BeforeAll
    static void logOn() throws Exception {
        token = RunningServer.token(RunningServer.logOn("admin", "admin"));
    }

    /**
     * Uses method rather than a verb shortcut so PATCH goes through the same path as the other
     * verbs; a null json sends no body, but the JSON Content-Type header is always set.
     */
    static HttpResponse<String> call(String method, String path, String json) throws Exception {
        return RunningServer.send(RunningServer.request(path).header("Authorization", "Bearer " + token)
                .header("Content-Type", "application/json")
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json)));
    }

    static String unique(String prefix) {
        // Appends the first eight characters of a random UUID, for example "exc-1a2b3c4d", since a
        // second exceptions policy with the same name is refused.
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    static String created(HttpResponse<String> response) {
        // The status is checked first, so a refused create fails here with the response body as
        // the message, before the header is read.
        assertEquals(201, response.statusCode(), response.body());
        // orElseThrow fails the test when the 201 answer carries no Location header.
        String location = response.headers().firstValue("Location").orElseThrow();
        // Takes the last path segment, so ".../policies/exceptions/ABC" gives "ABC"; a value with
        // no slash gives lastIndexOf -1, plus 1 is 0, and the whole value comes back.
        return location.substring(location.lastIndexOf('/') + 1);
    }

    /** Stores a policy as the program's policy manager does for the console, as the system administrator. */
    private static String store(TopLevelObject policy, String name) throws Exception {
        // The same generated id is set on the object and passed to setPolicy, and it is the id the
        // HTTP reads then use.
        String id = GUIDGenerator.generateGUIDAsString();
        policy.setId(id);
        ((NamedObject) policy).setName(name);
        AdministratorTO admin = new AdministratorTO();
        admin.setAdminType(1);
        admin.setDomainId(DOMAIN);
        // The context is cleared in finally, so a failing setPolicy doesn't leave the
        // administrator context behind.
        AdminRightsContextHolder.setContext(admin);
        try {
            RunningServer.rootContext().getBean(PolicyManager.class).setPolicy(policy, id, DOMAIN, true);
        } finally {
            AdminRightsContextHolder.clearContext();
        }
        return id;
    }

    @Test
    void summariesListTheDomainsPoliciesAndRawXmlIsServed() throws Exception {
        String name = unique("summary");
        // The policy is created over HTTP so the summaries below have a known id and name to look
        // for.
        String id = created(call("POST", "/api/v1/policies/exceptions", "{\"name\":\"" + name + "\",\"desc\":\"d\"}"));

        HttpResponse<String> all = call("GET", "/api/v1/policies/summary", null);
        assertEquals(200, all.statusCode(), all.body());
        assertTrue(all.body().contains("\"id\":\"" + id + "\"") && all.body().contains("\"policytype\":\"exceptions\""), all.body());
        HttpResponse<String> ofType = call("GET", "/api/v1/policies/summary/exceptions", null);
        assertEquals(200, ofType.statusCode(), ofType.body());
        assertTrue(ofType.body().contains("\"name\":\"" + name + "\""), ofType.body());

        HttpResponse<String> raw = call("GET", "/api/v1/policies/raw/exceptions/" + id, null);
        assertEquals(200, raw.statusCode(), raw.body());
        // The raw answer is JSON whose policy_xml string holds the stored XML, with the policy id
        // on its PolicyOverride element.
        assertTrue(new JSONObject(raw.body()).getString("policy_xml").contains("<PolicyOverride Id=\"" + id + "\""), raw.body());

        // An unknown type in the summary path, and a raw request under type msl for this
        // exceptions id, are both answered with 400.
        assertEquals(400, call("GET", "/api/v1/policies/summary/nosuchtype", null).statusCode());
        assertEquals(400, call("GET", "/api/v1/policies/raw/msl/" + id, null).statusCode());
    }

    @Test
    void exceptionsPolicyIsCreatedReadChangedAndDeletedInBothVersions() throws Exception {
        String name = unique("exc");
        String id = created(call("POST", "/api/v1/policies/exceptions", "{\"name\":\"" + name + "\",\"configuration\":{"
                + "\"directories\":[{\"pathvariable\":\"[PROGRAM_FILES]\",\"directory\":\"app\",\"recursive\":true}],"
                + "\"webdomains\":[{\"domain\":\"example.com\"}]}}"));
        HttpResponse<String> read = call("GET", "/api/v1/policies/exceptions/" + id, null);
        assertEquals(200, read.statusCode(), read.body());
        assertTrue(read.body().contains("\"directory\":\"app\",\"recursive\":true"), read.body());
        assertTrue(read.body().contains("\"domain\":\"HTTP://example.com\""), read.body());

        // The v2 PATCH sends one new directory, and the read below still holds the old "app" entry
        // next to "temp", so the patched list is merged with the stored one.
        assertEquals(200, call("PATCH", "/api/v2/policies/exceptions/" + id, "{\"desc\":\"patched\",\"configuration\":"
                + "{\"directories\":[{\"pathvariable\":\"[WINDOWS]\",\"directory\":\"temp\",\"recursive\":false}]}}").statusCode());
        read = call("GET", "/api/v2/policies/exceptions/" + id, null);
        assertTrue(read.body().contains("\"desc\":\"patched\"") && read.body().contains("\"directory\":\"temp\",\"recursive\":false")
                && read.body().contains("\"directory\":\"app\""), read.body());
        // A v2 read lists denylistrules as an empty array even though the policy never set any.
        assertTrue(read.body().contains("\"denylistrules\":[]"), read.body());

        // A PUT with an empty configuration replaces the whole policy, so the directories list
        // reads back empty.
        assertEquals(200, call("PUT", "/api/v1/policies/exceptions/" + id, "{\"name\":\"" + name + "\",\"configuration\":{}}").statusCode());
        read = call("GET", "/api/v1/policies/exceptions/" + id, null);
        assertTrue(read.body().contains("\"directories\":[]"), read.body());

        // A second policy may not take the name of the first.
        assertEquals(400, call("POST", "/api/v2/policies/exceptions", "{\"name\":\"" + name + "\"}").statusCode());

        // The policy is deleted through v2 and read through v1, and answers 410, so both versions
        // address the same stored policy.
        assertEquals(204, call("DELETE", "/api/v2/policies/exceptions/" + id, null).statusCode());
        assertEquals(410, call("GET", "/api/v1/policies/exceptions/" + id, null).statusCode());
    }

    @Test
    void nonPeRuleWithOnlyAFileNameIsReadAndDeletedByPatch() throws Exception {
        String id = created(call("POST", "/api/v1/policies/exceptions", "{\"name\":\"" + unique("nonpe") + "\",\"configuration\":{"
                + "\"non_pe_rules\":[{\"file\":{\"name\":\"report.docx\"},\"action\":\"IGNORE\"}]}}"));
        HttpResponse<String> read = call("GET", "/api/v1/policies/exceptions/" + id, null);
        assertEquals(200, read.statusCode(), read.body());
        assertTrue(read.body().contains("\"name\":\"report.docx\""), read.body());

        // An entry matched by the same file name and marked deleted removes that rule, leaving
        // non_pe_rules empty.
        HttpResponse<String> patched = call("PATCH", "/api/v1/policies/exceptions/" + id,
                "{\"configuration\":{\"non_pe_rules\":[{\"file\":{\"name\":\"report.docx\"},\"deleted\":true}]}}");
        assertEquals(200, patched.statusCode(), patched.body());
        read = call("GET", "/api/v1/policies/exceptions/" + id, null);
        assertTrue(read.body().contains("\"non_pe_rules\":[]"), read.body());
    }

    @Test
    void firewallPolicyIsReadAndDeleted() throws Exception {
        String name = unique("fw");
        FwFirewallPolicy firewall = new FwFirewallPolicy();
        // The firewall object is given an empty SecuritySetting before it is stored.
        firewall.setSecuritySetting(new SecuritySetting());
        String id = store(firewall, name);
        HttpResponse<String> read = call("GET", "/api/v1/policies/firewall/" + id, null);
        assertEquals(200, read.statusCode(), read.body());
        assertTrue(read.body().contains("\"name\":\"" + name + "\""), read.body());

        assertEquals(204, call("DELETE", "/api/v1/policies/firewall/" + id, null).statusCode());
        assertEquals(410, call("GET", "/api/v1/policies/firewall/" + id, null).statusCode());
    }

    @Test
    void ipsAndLiveUpdatePoliciesFromTheTemplateAreRead() throws Exception {
        PolicyTemplateManager templates = RunningServer.rootContext().getBean(PolicyTemplateManager.class);
        String ipsName = unique("ips");
        // The default IDS policy built from the template manager with an empty map is stored under
        // a new id and name, then read over HTTP.
        String ips = store(templates.getDefaultIdsPolicy(new HashMap<>()), ipsName);
        HttpResponse<String> read = call("GET", "/api/v1/policies/ips/" + ips, null);
        assertEquals(200, read.statusCode(), read.body());
        assertTrue(read.body().contains("\"name\":\"" + ipsName + "\""), read.body());

        String luName = unique("lu");
        String lu = store(templates.getDefaultLuPolicy(new HashMap<>()), luName);
        read = call("GET", "/api/v1/policies/lu/" + lu, null);
        assertEquals(200, read.statusCode(), read.body());
        assertTrue(read.body().contains("\"name\":\"" + luName + "\""), read.body());

        // A freshly generated GUID that was never stored is answered with 410, the same as a
        // deleted policy.
        assertEquals(410, call("GET", "/api/v1/policies/lu/" + GUIDGenerator.generateGUIDAsString(), null).statusCode());
    }
}
