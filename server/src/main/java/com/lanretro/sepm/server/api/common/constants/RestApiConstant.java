/*
 * Holds shared values for the REST layer: request parameter names, path templates whose brace
 * segments are filled from request variables, labels for server types and protocols, a UTF-8
 * charset and encoded vector strings. The nested SourceType turns text, such as the {source}
 * segment of the external group templates, into an enum constant. Interface fields are implicitly
 * public, static and final, so all users read the same values.
 */
package com.lanretro.sepm.server.api.common.constants;

import java.nio.charset.Charset;

public interface RestApiConstant {
    /**
     * These names match the {groupId} and {locationId} placeholders in the URI_ templates below,
     * while the cloud templates write {group_id}.
     */
    public static final String PARAMETER_GROUP_ID = "groupId";
    public static final String PARAMETER_DOMAIN_ID = "domainId";
    public static final String PARAMETER_LOCATION_ID = "locationId";

    //Private Insight Settings constants
    public static final String PRIVATE_INSIGHT_SERVER_TYPE_ATP = "ATP";
    public static final String PRIVATE_INSIGHT_SERVER_TYPE_INSIGHT = "INSIGHT";
    public static final String PRIVATE_INSIGHT_SERVER_PROTOCOL_HTTP = "HTTP";
    public static final String PRIVATE_INSIGHT_SERVER_PROTOCOL_HTTPS = "HTTPS";

    /**
     * Only this value starts with a slash; the templates below are relative paths.
     */
    public static final String CLOUD_URI_GROUP_EXTERNAL_CONTROLLER_PREFIX = "/api/v1/ext";
    public static final String CLOUD_URI_GROUP_GROUPID_POLICY_POLICYTYPE = "groups/{group_id}/policies/{policy_type}";
    public static final String CLOUD_URI_GROUP_GROUPID_POLICY_POLICYTYPE_POLICYSUBTYPE = "groups/{group_id}/policies/{policy_type}/{sub_type}";
    public static final String CLOUD_URI_GROUP_GROUPID_POLICY_EXTERNALCOMMUNICATION = "groups/{group_id}/policies/external-communication";
    public static final String URI_GROUP_EXTERNAL_COMMUNICATION = "{groupId}/external-communication";
    public static final String URI_GROUP_SETTINGS = "{groupId}/locations/{locationId}/settings";
    public static final String URI_GROUP_LOCATION_EXTERNAL_COMMUNICATION = "{groupId}/locations/{locationId}/external-communication";
    public static final String URI_EXTERNAL_SAEP_GROUP = "{source}/groups/{groupId}";
    public static final String URI_EXTERNAL_SAEP_GROUP_MYCOMPANY = "{source}/groups/mycompany";
    public static final String URI_EXTERNAL_GROUP_SYNCHRONIZATION = "groups/synchronization";
    public static final String URI_EXTERNAL_GROUP_DELETE_SYNC = "groups/syncdelete";
    public static final String URI_ENROLL_CLOUD = "enroll";
    public static final String URI_HUB_STATUS = "hubstatus";
    public static final String URI_CLOUD_DOMAIN_STATUS = "cloud_enrollment";
    public static final String CLOUD_EXCEPTION_WHITELIST_POLICY = "whitelist";
    public static final String CLOUD_EXCEPTION_BLACK_POLICY = "blacklist";

    // Expiry time for Power session access tokens
    int DEFAULT_OAUTH_POWER_S_ACCESS_TOKEN_EXPIRESIN = 31536000;
    /**
     * Resolved once when the interface is initialised; UTF-8 is a charset every Java platform must
     * support.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final String SEPM_SSO_IVECTOR = "ms6yEhlKxKfDzofJjT4skQ";
    public static final String SEPM_BRIDGE_IVECTOR = "OqZGQdOhG0bvz1Gk9yIyQw==";
    public static final String SAEP_SSO_IVECTOR = "k2JyKFdPalS8nGy823qBCg";


    public static enum SourceType {
        SAEP;

        /**
         * Matches without regard to case, so "saep" returns SAEP, other text returns null, and a
         * null argument throws from toUpperCase.
         */
        public static SourceType getSourceType(String sourceString) {
            switch(sourceString.toUpperCase()) {
                case "SAEP" :
                    return SourceType.SAEP;
            }
            return null;
        }

    }
}
