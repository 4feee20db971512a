/*
 * Exercises the policyservice SOAP endpoint: it builds an exported policy file in memory, imports
 * it, finds it by name and type, assigns it to a group and cross-checks the result through the
 * REST API. A policy file is XML zipped under one entry and Base64-encoded, the form the arg3
 * element carries. Names carry a random UUID, so the duplicate check can only hit the test's own
 * second import.
 */
package com.lanretro.sepm.server.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

/** PolicyService: importing a policy file, finding it by name and type, and assigning it to a group. */
class PolicyServiceJobsTest {
    /**
     * The group the imported policy is assigned to.
     */
    private static final String GROUP = "8C1B1F2E0A3208012E1D6A5C3F7B9D03";

    private static HttpResponse<String> call(String token, String body) throws Exception {
        return RunningServer.soap(token, "policyservice", "http://policy.webservice.sepm.lanretro.com/", body);
    }

    /** An exported LiveUpdate policy: one SchemaContainer file in a zip. */
    private static String policyFile() throws Exception {
        // Policy id; the child elements reuse its first 30 characters plus "01" or "02", so all
        // ids in the file keep 32 characters and stay distinct.
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        // The schedule is enabled and runs hourly at an interval of 4, with no day attribute; the
        // REST check below relies on that missing day.
        return zipped("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SchemaContainer><LuPolicy _i=\"" + id + "\" _t=\"0\" _d=\"false\" _v=\"0\""
                + " NameSpace=\"schema\" Id=\"" + id + "\" Name=\"Exported LiveUpdate policy\" Description=\"LiveUpdate every four hours\">"
                + "<Metadata ChechSum=\"\"/><LinuxLuPolicy _i=\"" + id.substring(0, 30) + "01\" _t=\"0\" _d=\"false\" _v=\"0\"/>"
                + "<LuDownloadSchedule _i=\"" + id.substring(0, 30) + "02\" _t=\"0\" _d=\"false\" _v=\"0\" Enabled=\"1\" Frequency=\"HOURLY\""
                + " FrequencyInterval=\"4\"/></LuPolicy></SchemaContainer>");
    }

    /**
     * Zips the XML as a single entry and returns the archive as Base64 text.
     */
    private static String zipped(String xml) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream at the end of the try finishes the archive, so toByteArray afterwards
        // returns a complete zip.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("policy.dat"));
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(zip.toByteArray());
    }

    @Test
    void importsFindsAndAssignsAPolicy() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        String name = "WS LiveUpdate " + UUID.randomUUID();
        String file = policyFile();

        // The name sent in the SOAP call is the one the reply reports, not the Name attribute
        // inside the file.
        HttpResponse<String> imported = call(token, "<s:importPolicy><name>" + name + "</name><arg3>" + file + "</arg3></s:importPolicy>");
        assertEquals(200, imported.statusCode(), imported.body());
        // Id, name and type must appear in this order; Pattern.quote makes the name match as
        // literal text.
        Matcher id = Pattern.compile("<id>([0-9A-F]{32})</id><name>" + Pattern.quote(name) + "</name><type>LIVEUPDATE</type>").matcher(imported.body());
        assertTrue(id.find(), imported.body());
        String policyId = id.group(1);
        // Its schedule is on and names no day: the REST reading takes the first day.
        HttpResponse<String> read = RunningServer.send(RunningServer.request("/api/v1/policies/lu/" + policyId).header("Authorization", "Bearer " + token));
        assertEquals(200, read.statusCode(), read.body());
        // The missing day is read as SUNDAY.
        assertTrue(read.body().contains("\"day\":\"SUNDAY\""), read.body());

        // The lookup by name and type returns the id of the import.
        HttpResponse<String> found = call(token, "<s:getPolicySummaryInfo><name>" + name + "</name><type>LIVEUPDATE</type></s:getPolicySummaryInfo>");
        assertTrue(found.body().contains("<id>" + policyId + "</id>"), found.body());

        // The domain id matches the one the other service tests insert into.
        HttpResponse<String> assigned = call(token, "<s:assignPolicy><policySummaryInfo><domainId>8C1B1F2E0A3208012E1D6A5C3F7B9D01</domainId><id>" + policyId
                + "</id><name>" + name + "</name><type>LIVEUPDATE</type></policySummaryInfo><groupId>" + GROUP + "</groupId></s:assignPolicy>");
        assertEquals(200, assigned.statusCode(), assigned.body());
        // The group's location now uses the policy.
        String location = new JSONArray(RunningServer.send(RunningServer.request("/api/v1/groups/" + GROUP + "/locations")
                .header("Authorization", "Bearer " + token)).body()).getString(0).replaceFirst("^/sepm", "");
        // The location's LiveUpdate policy endpoint answers with the bare policy id, so the
        // trimmed body must equal it.
        assertEquals(policyId, RunningServer.send(RunningServer.request(location + "/policies/lu").header("Authorization", "Bearer " + token)).body().trim());

        // A second policy of the same name and type is refused, not overwritten.
        HttpResponse<String> duplicate = call(token, "<s:importPolicy><name>" + name + "</name><arg3>" + file + "</arg3></s:importPolicy>");
        assertEquals(500, duplicate.statusCode());
        // A duplicate returns a fault, not a second id.
        assertTrue(duplicate.body().contains("InvalidArgumentServiceException"), duplicate.body());
    }

    @Test
    void importsASmallPolicy() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        // A minimal policy: no Description, no _d flags, empty Metadata and no schedule element.
        String xml = "<SchemaContainer><LuPolicy _i=\"" + id + "\" _t=\"0\" _v=\"0\" NameSpace=\"schema\" Id=\"" + id + "\" Name=\"S\">"
                + "<Metadata/><LinuxLuPolicy _i=\"" + id.substring(0, 30) + "01\" _t=\"0\" _v=\"0\"/></LuPolicy></SchemaContainer>";
        // Keeps the document at 256 characters or fewer, so the test still covers a small file
        // after the XML is edited.
        assertTrue(xml.length() <= 256, xml);
        String name = "WS small LiveUpdate " + UUID.randomUUID();

        HttpResponse<String> imported = call(token, "<s:importPolicy><name>" + name + "</name><arg3>" + zipped(xml) + "</arg3></s:importPolicy>");
        assertEquals(200, imported.statusCode(), imported.body());
        // Imported under the given name and detected as a LIVEUPDATE policy.
        assertTrue(imported.body().contains("<name>" + name + "</name><type>LIVEUPDATE</type>"), imported.body());
    }
}
