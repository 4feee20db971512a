/*
 * Logs on as admin through the running server and uses the returned bearer token to fetch the WSDL
 * of each of five SOAP services under /ws/v1, expecting status 200 and a body containing
 * "definitions". It then posts an empty createPagingOptions request to the client service twice:
 * without a token it expects 401, and with the token it expects 200 and a pageSize of 100.
 */
package com.lanretro.sepm.server.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The five SOAP services as the running program publishes them at /sepm/ws/v1. */
class SoapServicesTest {

    @Test
    void servicesServeTheirWsdlAndAnswerWithAToken() throws Exception {
        String token = RunningServer.token(RunningServer.logOn("admin", "admin"));
        for (String service : new String[] {"licenseservice", "clientservice", "commandservice", "policyservice", "liveupdateservice"}) {
            HttpResponse<String> wsdl = RunningServer.send(RunningServer.request("/ws/v1/" + service + "?wsdl")
                    .header("Authorization", "Bearer " + token));
            // The service name is the assertion message, so a failure names the service that
            // broke.
            assertEquals(200, wsdl.statusCode(), service);
            assertTrue(wsdl.body().contains("definitions"), service);
        }

        String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:cli=\"http://client.webservice.sepm.lanretro.com/\"><soapenv:Body><cli:createPagingOptions/>"
                + "</soapenv:Body></soapenv:Envelope>";
        HttpRequest.Builder call = RunningServer.request("/ws/v1/clientservice")
                .header("Content-Type", "text/xml; charset=utf-8").header("SOAPAction", "\"\"")
                .POST(HttpRequest.BodyPublishers.ofString(envelope));
        // Only the copy is sent here, so it carries no Authorization header; the original builder
        // gets the token on the next send.
        assertEquals(401, RunningServer.send(call.copy()).statusCode());

        HttpResponse<String> answer = RunningServer.send(call.header("Authorization", "Bearer " + token));
        // The response body is the message, so a failure shows what the server sent back, such as
        // a fault.
        assertEquals(200, answer.statusCode(), answer.body());
        assertTrue(answer.body().contains("createPagingOptionsResponse") && answer.body().contains("<pageSize>100</pageSize>"), answer.body());
    }
}
