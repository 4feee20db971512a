/*
 * Sends getLicenseSummaryInfo to the licenseservice SOAP endpoint by hand, first without and then
 * with a bearer token, and checks the summary the running server reports for its trial. The
 * envelope is built here rather than through RunningServer.soap so that the same request can also
 * be sent with no Authorization header.
 */
package com.lanretro.sepm.server.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** LicenseService.getLicenseSummaryInfo through the running program. */
class LicenseServiceJobsTest {

    @Test
    void summaryOfATrialManager() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        // The builder is kept unsent so it can serve for both requests below.
        HttpRequest.Builder call = RunningServer.request("/ws/v1/licenseservice")
                .header("Content-Type", "text/xml; charset=utf-8").header("SOAPAction", "\"\"")
                .POST(HttpRequest.BodyPublishers.ofString("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                        + " xmlns:s=\"http://license.admin.webservice.sepm.lanretro.com/\"><soapenv:Body><s:getLicenseSummaryInfo/>"
                        + "</soapenv:Body></soapenv:Envelope>"));
        // copy() sends a duplicate without the token and leaves the builder free for the second
        // send; a missing token gives 401.
        assertEquals(401, RunningServer.send(call.copy()).statusCode());

        // Adding the header to the original builder leaves the request otherwise identical to the
        // refused one.
        HttpResponse<String> answer = RunningServer.send(call.header("Authorization", "Bearer " + token));
        assertEquals(200, answer.statusCode(), answer.body());
        // No licence can be imported here (the licensing library refuses every file): nothing is purchased,
        // and the first start's trial (state 2) has not expired.
        assertTrue(answer.body().contains("<purchasedSEPSeats>0</purchasedSEPSeats>")
                && answer.body().contains("<expiredLicenses>false</expiredLicenses>")
                && answer.body().contains("<licenseType>2</licenseType>"), answer.body());
    }
}
