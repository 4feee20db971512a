/*
 * Key for the rate limiter's per-client tracking. It pairs a source (access token or client IP)
 * with the request path collapsed to one of a fixed list of API prefixes, so every sub-path under
 * a prefix shares one counter. equals and hashCode both use the source and the normalized URI,
 * which lets instances serve as hash map keys. A path matching no prefix becomes URI_UNRECOGNIZED,
 * which the interceptor rejects.
 */
package com.lanretro.sepm.server.common.ratelimit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/*
    Request identifier class used as the key in the Request tracker hashmap structure

    Basically a tuple of <authorization access token, URI>
 */
public class RequestIdentifier {

    // core URIs considered as distinct for rate limit throttling
    public static final String URI_UNRECOGNIZED     = "unrecognized";    // handle when calling
    /**
     * Each prefix is written in lowercase, and only those placed in uriWhiteList take part in
     * matching.
     */
    public static final String URI_COMMAND_QUEUE    = "/sepm/api/v1/command-queue";
    public static final String URI_POLICY_OBJECTS   = "/sepm/api/v1/policy-objects";
    public static final String URI_POLICIES         = "/sepm/api/v1/policies";
    public static final String URI_POLICIES_V2      = "/sepm/api/v2/policies";
    public static final String URI_COMPUTERS        = "/sepm/api/v1/computers";
    public static final String URI_CONTENT          = "/sepm/api/v1/content";
    public static final String URI_GROUPS           = "/sepm/api/v1/groups";
    public static final String URI_IDENTITY         = "/sepm/api/v1/identity";
    public static final String URI_STATS            = "/sepm/api/v1/stats";
    public static final String URI_VERSION          = "/sepm/api/v1/version";
    public static final String URI_GUP              = "/sepm/api/v1/gup";
    public static final String URI_DOMAINS          = "/sepm/api/v1/domains";
    public static final String URI_EVENTS           = "/sepm/api/v1/events";
    public static final String URI_REPLICATION      = "/sepm/api/v1/replication";
    public static final String URI_REPORTING        = "/sepm/api/v1/reporting";
    public static final String URI_ADMIN_USERS      = "/sepm/api/v1/admin-users";
    public static final String URI_LICENSES         = "/sepm/api/v1/licenses";
    public static final String URI_SESSIONS         = "/sepm/api/v1/sessions";
    public static  final  String URI_CLOUD          = "/sepm/api/v1/cloud/epmp";
    public static  final  String URI_EXT            = "/sepm/api/v1/ext";
    public static  final  String URI_ADMIN          = "/sepm/api/v1/admin";
    public static  final  String URI_CAS            = "/sepm/api/v1/cas";
    public static  final  String URI_TDAD           = "/sepm/api/v1/tdad";
    public static  final  String URI_NOTIFICATIONS  = "/sepm/api/v1/events/notifications";

    // store access-token or IP
    private String source;
    private String uri;

    /**
     * List order is match order. URI_ADMIN_USERS comes before URI_ADMIN, so
     * /sepm/api/v1/admin-users/7 maps to URI_ADMIN_USERS even though it also starts with the
     * URI_ADMIN prefix.
     */
    static final List<String> uriWhiteList = Arrays.asList(URI_POLICIES,URI_POLICIES_V2, URI_POLICY_OBJECTS, URI_COMMAND_QUEUE,URI_COMPUTERS,
    URI_CONTENT, URI_GROUPS, URI_IDENTITY, URI_STATS, URI_VERSION, URI_GUP, URI_DOMAINS, URI_EVENTS, URI_REPLICATION, URI_REPORTING
    , URI_ADMIN_USERS, URI_LICENSES, URI_SESSIONS,URI_CLOUD,URI_EXT,URI_ADMIN,URI_CAS,URI_TDAD,URI_NOTIFICATIONS);

    static {
        Collections.unmodifiableCollection(uriWhiteList);
    }

    /**
     * Only the normalized prefix is stored, so /sepm/api/v1/computers/abc and
     * /SEPM/api/v1/computers/def from the same source produce equal keys.
     */
    public RequestIdentifier(String source, String URI) {
        this.source = source;
        this.uri = RequestIdentifier.whitelistURI(URI);
    }

    public String getSource() {
        return source;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        // Hashes the concatenation of source and URI; equal pairs give equal strings, which keeps
        // the hash consistent with equals.
        return (source+this.uri).hashCode();
    }

    private static String whitelistURI(String rawURI) {
        String modifiedURI = null;

        for (int i=0; i< uriWhiteList.size(); i++) {
            // Only the raw path is lowercased, which suffices because every prefix is already
            // lowercase; for example, /SEPM/API/V1/Groups/5 becomes /sepm/api/v1/groups/5 and
            // matches URI_GROUPS.
            if (rawURI.toLowerCase().startsWith(uriWhiteList.get(i))) {
                modifiedURI =  uriWhiteList.get(i);
                break;
            }
        }

        // No prefix matched; this sentinel is what the interceptor checks before answering 400.
        if (modifiedURI == null) {
            modifiedURI = RequestIdentifier.URI_UNRECOGNIZED;
        }

        return modifiedURI;
    }

    @Override
    public boolean equals(Object requestIdentifier) {

        // Anything that is not a RequestIdentifier, including null, is unequal. Otherwise both
        // source and normalized URI must match exactly, so tokens and IPs are compared
        // case-sensitively.
        if ( requestIdentifier instanceof RequestIdentifier) {
            RequestIdentifier identifier = (RequestIdentifier)requestIdentifier;
            return identifier.getSource().equals(this.source) && identifier.getUri().equals(this.uri);
        }
        else
            return false;
    }



}
