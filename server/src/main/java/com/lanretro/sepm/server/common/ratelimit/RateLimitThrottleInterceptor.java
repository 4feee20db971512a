/*
 * Spring MVC interceptor that throttles REST calls before they reach a handler. preHandle skips
 * every check when the throttle property is off or the current admin is the bridge login.
 * Otherwise it keys the call by access token (or client IP) plus a normalized URI and asks
 * RateRuleValidator for a verdict. The resulting ResponseStats becomes rate-limit headers and, on
 * refusal, a JSON error body. The boolean returned by preHandle decides whether Spring goes on to
 * the handler; false ends the request with whatever status and body were written here.
 */
package com.lanretro.sepm.server.common.ratelimit;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.common.util.CloudUtil;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Service
public class RateLimitThrottleInterceptor extends HandlerInterceptorAdapter {

    private static Logger logger = LoggerFactory.getLogger(RateLimitThrottleInterceptor.class.getName());

    /**
     * Header names for the rule's ceiling, the calls left in the window and the reset value; they
     * are sent only when a rule matched the request.
     */
    private static String rateLimitLimitHeader = "X-Rate-Limit-Limit";
    private static String rateLimitRemainingHeader = "X-Rate-Limit-Remaining";
    private static String rateLimitResetHeader = "X-Rate-Limit-Reset";

    @Autowired
    private ResourceBundleService rb;
    /**
     * Read from the serverConfigProperties bean; when false, preHandle returns true before any
     * other check, so no headers are added and nothing is counted.
     */
    @Value("#{serverConfigProperties['scm.web.service.rest.throttle.enabled']}")
    private boolean enabled;
    @Autowired
    private RateRuleValidator ruleValidator;
    @Autowired
    private CloudUtil cloudUtil;

    /**
     * Inner rather than static so the constructor can reach the injected rb bundle; Jackson
     * serializes it through getError, giving a body with a single error field holding the
     * localized message.
     */
    private class TooManyRequestsErrorResponse {
        private String error;

        public TooManyRequestsErrorResponse() {
            this.error = rb.getMessage("error.webservice.client.rest.ratethrottled");
        }

        public String getError() {
            return error;
        }
    }

    /**
     * Same shape as TooManyRequestsErrorResponse, but it carries the bad-request message used for
     * paths outside the whitelist.
     */
    private class BadRequestsErrorResponse {
        private String error;

        public BadRequestsErrorResponse() {
            this.error = rb.getMessage("error.webservice.client.rest.badrequest");
        }

        public String getError(){
            return error;
        }
    }

    @Override
    public boolean preHandle(final HttpServletRequest request, final HttpServletResponse response, final Object handler)
            throws Exception {
        logger.debug("Inside RateLimitThrottleInterceptor");

        if ( !this.enabled ) {
            logger.debug("RateLimit throttling is disabled. Passing through");
            return true;
        }
        // The admin is taken from AdminRightsContextHolder for the current request; a match
        // bypasses throttling entirely, including the URI check below.
        if (isRequestFromBridgeAdmin()) {
            logger.debug("Request from bridge admin, so bypassing the ratelimit throttling");
            return true;
        }
        boolean continueToNextInterceptor = false;
        // An absent Authorization header yields an empty string, and a present one is reduced to
        // its token by ServerUtil. Requests that share a token therefore share one counter
        // whatever address they come from.
        String source = getAccessToken(request);

        // fall back to the client address when there is no access token
        if (StringUtils.isBlank(source)) {
            source = request.getRemoteAddr();
        }
        // With neither a token nor a remote address, the call is refused without any status or
        // body being set here.
        if (StringUtils.isBlank(source)) {
            logger.debug("Received a blank source IP and access token. Blocking this call. Seems like an invalid request");
            return continueToNextInterceptor;
        }

        logger.debug("Validating request for source Ip  : " + request.getRemoteAddr()
                + " URI: " + request.getRequestURI());

        // create request identifier with URI and the source
        RequestIdentifier requestIdentifier = new RequestIdentifier(source, request.getRequestURI());
        // The constructor maps the path onto one of the whitelisted prefixes. A path matching none
        // gets URI_UNRECOGNIZED and is answered with 400 without consulting the validator.
        if (requestIdentifier.getUri().equals(RequestIdentifier.URI_UNRECOGNIZED)) {
            createResponse(response);
            return false;
        }

        // Now validate the request through rate limiter
        ResponseStats responseStats = this.ruleValidator.validate(requestIdentifier);

        // Create the headers for the response.
        continueToNextInterceptor = createResponse(responseStats, response);

        return continueToNextInterceptor;
        }

    /**
     * Writes the 400 JSON body; the mapper serializes into a StringWriter first, so the whole text
     * goes to the response in one write call.
     */
    private void createResponse(HttpServletResponse response) throws IOException {
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        response.setStatus(HttpStatus.BAD_REQUEST.value());
        ObjectMapper objectMapper = new ObjectMapper();
        StringWriter stringWriter = new StringWriter();
        objectMapper.writeValue(stringWriter, new BadRequestsErrorResponse());
        response.getWriter().write(stringWriter.toString());

    }

    /**
     * Translates the validator's verdict. Headers are added only when a rule matched, and a
     * refused call also gets status 429 with a JSON body. The return value is the verdict itself,
     * so an allowed call passes on carrying only the headers.
     */
    private boolean createResponse(ResponseStats responseStats, HttpServletResponse response) throws IOException {
        boolean continueToNextInterceptor = responseStats.getRequestAllowed();
        // Headers are added before any body is written, because once the servlet response is
        // committed, later header changes are ignored.
        if ( responseStats.getRulePresent()) {
            response.addHeader(rateLimitLimitHeader, Long.toString(responseStats.getLimitCeiling()));
            response.addHeader(rateLimitRemainingHeader, Long.toString(responseStats.getLimitRemaining()));
            response.addHeader(rateLimitResetHeader, Long.toString(responseStats.getwindowRemainingMS()));
        }

        if ( !continueToNextInterceptor ) {
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            response.setStatus(HttpStatus.TOO_MANY_REQUESTS.value());
            ObjectMapper objectMapper = new ObjectMapper();
            StringWriter stringWriter = new StringWriter();
            objectMapper.writeValue(stringWriter, new TooManyRequestsErrorResponse());
            response.getWriter().write(stringWriter.toString());
        }

        return continueToNextInterceptor;
    }


    /**
     * Returns an empty string rather than null when the header is missing; the caller tests with
     * isBlank, so a missing token and a blank token both fall back to the client address.
     */
    String getAccessToken(HttpServletRequest request) {
        String accessToken = "";
        String authorizationHeader = request.getHeader("Authorization");
        if (authorizationHeader != null) {
            accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);
        }
        return accessToken;
    }

    private boolean isRequestFromBridgeAdmin() {
        boolean isRequestComingFromBridgeAdmin = false;
        AdministratorTO adminTO = AdminRightsContextHolder.getCurrentAdmin();

        if (adminTO != null) {
            // Compared case-insensitively with the bridge login name from CloudUtil; with no admin
            // in the context the result stays false.
            if (adminTO.getUserName().equalsIgnoreCase(this.cloudUtil.getBridgeLoginName())) {
                isRequestComingFromBridgeAdmin = true;
            }
        }
        logger.debug("isRequestFromBridgeAdmin:>>" + isRequestComingFromBridgeAdmin);
        return isRequestComingFromBridgeAdmin;
    }
}
