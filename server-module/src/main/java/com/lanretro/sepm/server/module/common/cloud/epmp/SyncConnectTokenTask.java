/*
 * Each attempt rebuilds the whole chain: first the bootstrap host, then an access token from the
 * enrollment's product credentials, then the connect token, with each result feeding the next
 * call. The token is only checked for emptiness and logged; this class neither stores nor returns
 * it. The two getters turn a missing configured value into the class's default constant.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.server.module.common.util.EpmpCloudUtil;
import com.lanretro.sepm.server.task.ApiServerTask;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Runs once, a while after the server starts: when the site is enrolled in the cloud, it logs on
 * to the cloud with the product credentials of the enrollment and fetches the connect token of
 * the enrolled domain, trying up to the configured number of times. A site that is not enrolled
 * has nothing to fetch.
 */
@Component
public class SyncConnectTokenTask extends ApiServerTask {

    /**
     * This is used only when the injected property is null.
     */
    public static final int DEFAULT_INITIAL_DELAY_MINUTES = 5;
    public static final int DEFAULT_FAILURE_RETRY_COUNT = 3;

    @Autowired
    private CloudManager cloudManager;
    @Autowired
    private EpmpCloudUtil epmpCloudUtil;
    /**
     * This is a SpEL index into the serverConfigProperties map; a missing key injects null, and
     * the getters below replace null with the defaults.
     */
    @Value("#{serverConfigProperties['scm.apiserver.task.syncconnect.initial.delay.minutes']}")
    private Integer initialDelayInMinutes;
    @Value("#{serverConfigProperties['scm.apiserver.task.syncconnect.failure.retry.count']}")
    private Integer failureRetryCount;
    /**
     * This is handed unchanged to every cloud call and never parsed in this class.
     */
    @Value("#{serverConfigProperties['scm.webui.oauth.cert.validation.enabled']}")
    private String certValidationEnabled;

    @Override
    protected void execute() throws Throwable {
        if (!cloudManager.isEnrolled()) {
            logger.info("execute>> The site is not enrolled in the cloud; no connect token to fetch.");
            return;
        }
        // The enrollment is read once before the loop, so every attempt uses the same ids and
        // credentials.
        EpmpClientRegistrationTO enrollment = cloudManager.getCloudEnrollmentInfo(null);
        // The limit is re-read on each pass; e.g. the default of 3 gives attempts 1, 2 and 3. A
        // configured value of 0 or less skips the loop and goes straight to the error log.
        for (int attempt = 1; attempt <= getFailureRetryCount(); attempt++) {
            try {
                String host = epmpCloudUtil.getRunTimeBootStrapUrlFromCloud(enrollment.getEpmpCustomerId(),
                        enrollment.getEpmpDomainId(), certValidationEnabled);
                String accessToken = epmpCloudUtil.getEpmpAccessToken(enrollment.getEpmpCustomerId(),
                        enrollment.getEpmpDomainId(), host, enrollment.getProductId(), enrollment.getProductPassword(),
                        certValidationEnabled);
                String connectToken = epmpCloudUtil.getConnectTokenFromCloud(enrollment.getEpmpCustomerId(),
                        enrollment.getEpmpDomainId(), host, accessToken, null, certValidationEnabled);
                // A null or empty token throws nothing, yet still counts as a failed attempt, and
                // that attempt is not logged.
                if (!StringUtils.isEmpty(connectToken)) {
                    logger.info("execute>> Fetched the connect token of the enrolled domain.");
                    return;
                }
            } catch (Exception ex) {
                // Only Exception is caught, so an Error escapes execute. The next attempt starts
                // at once, with no pause.
                logger.warn("execute>> Fetching the connect token failed (attempt " + attempt + "): " + ex.getMessage());
            }
        }
        // This line is reached only when no attempt returned a non-empty token.
        logger.error("execute>> Could not fetch the connect token after " + getFailureRetryCount() + " attempts.");
    }

    public int getInitialDelayInMinutes() {
        return initialDelayInMinutes == null ? DEFAULT_INITIAL_DELAY_MINUTES : initialDelayInMinutes;
    }

    public int getFailureRetryCount() {
        return failureRetryCount == null ? DEFAULT_FAILURE_RETRY_COUNT : failureRetryCount;
    }
}
