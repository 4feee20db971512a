/*
 * Holds server settings that Spring injects from the serverConfigProperties map, and works out
 * three endpoint URLs for the current cloud environment. getEpmpBootstrapUrl, getSaepNslSsoBaseUrl
 * and getOnboardingUrl each return the configured value when it is non-blank. Otherwise they match
 * cloudEnv case-insensitively and pick a per-environment value or a built-in default. cloudEnv is
 * shared state: whichever resolver runs first replaces a blank value with PROD. The bootstrap and
 * onboarding results are written back into their fields, while the SSO URL is worked out again on
 * every call.
 */
package com.lanretro.sepm.server.module.common.util;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ScmProperties {

    private static Logger logger = LoggerFactory.getLogger(ScmProperties.class.getName());

    /**
     * With the key absent this field is injected as null, and getEpmpBootstrapUrl fills it in on
     * its first call; from then on that stored value is returned as it is.
     */
    @Value("#{serverConfigProperties['scm.cloudhub.bootstrapurl']}")
    private String bootStrapUrl;
    private String devBootStrapUrl = bootStrapUrl;
    private String stageBootStrapUrl = bootStrapUrl;
    private String loadBootStrapUrl = bootStrapUrl;
    private String prodBootStrapUrl = bootStrapUrl;

    private String gcpDevBootStrapUrl = bootStrapUrl;
    private String gcpStageBootStrapUrl = bootStrapUrl;
    private String gcpLoadBootStrapUrl = bootStrapUrl;

    @Value("#{serverConfigProperties['scm.saep.nsl.singlesignon.login.url']}")
    private String ssoLoginUrl;
    private String devSsoLoginUrl = ssoLoginUrl;
    private String stageSsoLoginUrl = ssoLoginUrl;
    private String loadSsoLoginUrl = ssoLoginUrl;
    private String prodSsoLoginUrl = ssoLoginUrl;

    private String gcpDevSsoLoginUrl = ssoLoginUrl;
    private String gcpStageSsoLoginUrl = ssoLoginUrl;
    private String gcpLoadSsoLoginUrl = ssoLoginUrl;

    /**
     * The SpEL Elvis operator supplies PROD when the property resolves to null, and the resolvers
     * also write PROD back here if the value is blank.
     */
    @Value("#{serverConfigProperties['scm.epmp.cloud.env'] ?: 'PROD'}")
    private String cloudEnv;

    @Value("#{serverConfigProperties['scm.epmp.dev.onboardingurl']}")
    private String devOnboardingUrl;
    @Value("#{serverConfigProperties['scm.epmp.stage.onboardingurl']}")
    private String stageOnboardingUrl;
    @Value("#{serverConfigProperties['scm.epmp.load.onboardingurl']}")
    private String loadOnboardingUrl;
    @Value("#{serverConfigProperties['scm.epmp.prod.onboardingurl']}")
    private String prodOnboardingUrl;
    private String onboardingUrl;

    @Value("#{serverConfigProperties['scm.rmmwebservices.port']}")
    private String rmmPort;

    /**
     * Injected as the string true when the property is unset.
     */
    @Value("#{serverConfigProperties['scm.replication.enrollment.enabled'] ?: 'true'}")
    private String replicationEnrollmentEnabled;

    /**
     * Spring converts the property text to Integer, and a missing key injects null; the getters
     * pass that null on, so a caller that unboxes to int would throw NullPointerException.
     */
    @Value("#{serverConfigProperties['scm.apiserver.task.cloudhub.initial.delay.minutes']}")
    private Integer cloudHubInitialDelayInMinutes;

    @Value("#{serverConfigProperties['scm.apiserver.task.cloudhub.reschedule.delay.minutes']}")
    private Integer cloudHubRescheduleDelayInMinutes;

    @Value("#{serverConfigProperties['scm.apiserver.task.cloudhub.failure.retry.count']}")
    private Integer cloudHubFailtureRetryCount;

    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    @Value("#{serverConfigProperties['scm.apiserver.task.syncconnect.initial.delay.minutes']}")
    private Integer syncConnectInitialDelayInMinutes;

    @Value("#{serverConfigProperties['scm.apiserver.task.syncconnect.failure.retry.count']}")
    private Integer syncConnectFailtureRetryCount;


    @Value("#{serverConfigProperties['scm.webui.oauth.cert.validation.enabled']}")
    private String certValidationEnabled;


    /**
     * Works lazily: the first call with no configured URL picks a value by cloudEnv and stores it
     * in bootStrapUrl. No setter exists, so that first result is what every later call returns.
     */
    public String getEpmpBootstrapUrl() {
        if (StringUtils.isBlank(bootStrapUrl)) {
            // The blank check rewrites the shared field, so the PROD choice also holds for the
            // other two resolvers.
            if (StringUtils.isBlank(cloudEnv)) {
                cloudEnv = "PROD";
            }
            // Upper-casing lets values such as dev or Gcp_Dev match DEV or GCP_DEV. A name outside
            // the seven cases, for example QA, drops to the default branch and gets the production
            // URL.
            switch (cloudEnv.toUpperCase()) {
                case "DEV":
                    bootStrapUrl = StringUtils.isBlank(devBootStrapUrl) ? "https://bootstrap-dev.example/r3_epmp_i/v2/bootstrap/configuration" : devBootStrapUrl;
                    break;
                case "STAGE":
                    bootStrapUrl = StringUtils.isBlank(stageBootStrapUrl) ? "https://bootstrap-stage.example/r3_epmp_i/v2/bootstrap/configuration" : stageBootStrapUrl;
                    break;
                case "LOAD":
                    bootStrapUrl = StringUtils.isBlank(loadBootStrapUrl) ? "https://bootstrap-load.example/r3_epmp_i/v2/bootstrap/configuration" : loadBootStrapUrl;
                    break;
                case "PROD":
                    bootStrapUrl = StringUtils.isBlank(prodBootStrapUrl) ? "https://bootstrap-prod.example/r3_epmp_i/v2/bootstrap/configuration" : prodBootStrapUrl;
                    break;
                case "GCP_DEV":
                    bootStrapUrl = StringUtils.isBlank(gcpDevBootStrapUrl)? "https://bootstrap-gcp-dev.example/r3_epmp_i/v2/bootstrap/configuration" : devBootStrapUrl;
                    break;
                case "GCP_STAGE":
                    bootStrapUrl = StringUtils.isBlank(gcpStageBootStrapUrl)? "https://bootstrap-gcp-stage.example/r3_epmp_i/v2/bootstrap/configuration" : stageBootStrapUrl;
                    break;
                case "GCP_LOAD":
                    bootStrapUrl = StringUtils.isBlank(gcpLoadBootStrapUrl)? "https://bootstrap-gcp-load.example/r3_epmp_i/v2/bootstrap/configuration" : loadBootStrapUrl;
                    break;
                default:    // PROD
                    bootStrapUrl = "https://bootstrap-prod.example/r3_epmp_i/v2/bootstrap/configuration";
            }
        }


        return bootStrapUrl;
    }

    /**
     * Works on a local copy, so nothing is cached: while ssoLoginUrl is blank the switch runs on
     * every call. For example, with cloudEnv STAGE and a blank stageSsoLoginUrl, each call returns
     * the stage portal default.
     */
    public String getSaepNslSsoBaseUrl() {
        String saepBaseUrl = ssoLoginUrl;

        if (StringUtils.isBlank(saepBaseUrl)){
            if (StringUtils.isBlank(cloudEnv)) {
                cloudEnv = "PROD";
            }
            switch (cloudEnv.toUpperCase()) {
                case "DEV":
                    saepBaseUrl = StringUtils.isBlank(devSsoLoginUrl) ? "https://portal-dev.example" : devSsoLoginUrl;
                    break;
                case "STAGE":
                    saepBaseUrl = StringUtils.isBlank(stageSsoLoginUrl) ? "https://portal-stage.example" : stageSsoLoginUrl;
                    break;
                case "LOAD":
                    // LOAD and GCP_LOAD both fall back to the same default as STAGE.
                    saepBaseUrl = StringUtils.isBlank(loadSsoLoginUrl) ? "https://portal-stage.example" : loadSsoLoginUrl;
                    break;
                case "PROD":
                    saepBaseUrl = StringUtils.isBlank(prodSsoLoginUrl) ? "https://portal-prod.example" : prodSsoLoginUrl;
                    break;
                case "GCP_DEV":
                    saepBaseUrl = StringUtils.isBlank(gcpDevSsoLoginUrl) ? "https://portal-gcp-dev.example" : devSsoLoginUrl;
                    break;
                case "GCP_STAGE":
                    saepBaseUrl = StringUtils.isBlank(gcpStageSsoLoginUrl) ? "https://portal-gcp-stage.example" : stageSsoLoginUrl;
                    break;
                case "GCP_LOAD":
                    saepBaseUrl = StringUtils.isBlank(gcpLoadSsoLoginUrl) ? "https://portal-stage.example" : loadSsoLoginUrl;
                    break;
                default:    // PROD
                    saepBaseUrl = "https://portal-prod.example";
                    break;
            }
        }

        return saepBaseUrl;
    }

    /**
     * Only DEV, STAGE, LOAD and PROD are recognised here. Any GCP_ name goes to the default branch
     * and gets the production URL, which is then cached in onboardingUrl.
     */
    public String getOnboardingUrl() {
        if (StringUtils.isBlank(onboardingUrl)) {
            if (StringUtils.isBlank(cloudEnv)) {
                cloudEnv = "PROD";
            }
            switch (cloudEnv.toUpperCase()) {
                case "DEV":
                    onboardingUrl = StringUtils.isBlank(devOnboardingUrl) ? "https://trial-dev.example/cc/onboard" : devOnboardingUrl;
                    break;
                case "STAGE":
                    onboardingUrl = StringUtils.isBlank(stageOnboardingUrl) ? "https://trial-stage.example/cc/onboard" : stageOnboardingUrl;
                    break;
                case "LOAD":
                    onboardingUrl = StringUtils.isBlank(loadOnboardingUrl) ? "https://trial-load.example/cc/onboard" : loadOnboardingUrl;
                    break;
                case "PROD":
                    onboardingUrl = StringUtils.isBlank(prodOnboardingUrl) ? "https://trial-prod.example/cc/onboard" : prodOnboardingUrl;
                    break;
                default:    // PROD
                    onboardingUrl = "https://trial-prod.example/cc/onboard";
                    break;
            }
        }
        // Logged on every call, whether the value was cached or has just been resolved.
        logger.debug("getOnboardingUrl>> onboardingUrl: " + onboardingUrl);

        return onboardingUrl;
    }

    public Integer getSyncConnectFailtureRetryCount() {
        return syncConnectFailtureRetryCount;
    }

    public Integer getSyncConnectInitialDelayInMinutes() {
        return syncConnectInitialDelayInMinutes;
    }

    public String getServerId() {
        return serverId;
    }

    public Integer getCloudHubFailtureRetryCount() {
        return cloudHubFailtureRetryCount;
    }

    public Integer getCloudHubRescheduleDelayInMinutes() {
        return cloudHubRescheduleDelayInMinutes;
    }

    /**
     * Returns the raw property text, or null if unset; turning it into a boolean is left to the
     * caller.
     */
    public String getCertValidationEnabled(){return certValidationEnabled;}


}
