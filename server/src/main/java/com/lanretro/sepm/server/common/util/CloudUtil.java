/*
 * Connects this server to a cloud service and to partner sites over HTTP, and keeps a local cloud
 * bridge administrator whose password is also stored encrypted in the domain's cloud enrollment.
 * Each cloud call first resolves a per-customer root URL through getCloudRootUrl, then goes
 * through exchange, which turns error statuses into ordinary responses so each caller decides by
 * status code. The bridge account is created or reset, its password encrypted and saved with
 * saveBridgeEncryptedPasswd, and only then can establishOAuthTokenForSepmBridgeAdmin read it back
 * through getBridgePassword. Encryption and decryption share bridgeCipher, whose key is derived
 * from the database password, so stored passwords decrypt correctly only while that password is
 * unchanged.
 */
package com.lanretro.sepm.server.common.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.cloud.epmp.model.EPMPAccessTokenInfo;
import com.lanretro.sepm.server.api.cloud.epmp.model.EPMPRegistrationInfo;
import com.lanretro.sepm.server.api.cloud.epmp.model.EPMPUserCredential;
import com.lanretro.sepm.server.api.cloud.epmp.model.EnrollmentStatus;
import com.lanretro.sepm.server.api.common.constants.RestApiConstant;
import com.lanretro.sepm.server.api.identity.model.UserCredential;
import com.lanretro.sepm.server.api.identity.model.UserToken;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorHelper;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorManager;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.cloud.epmp.EpmpClientRegistrationTO;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentId;
import com.lanretro.sepm.server.module.common.service.exception.IllegalStateServiceException;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.EpmpCloudUtil;
import com.lanretro.sepm.server.module.common.util.ScmProperties;
import com.lanretro.sepm.server.module.login.LoginManager;
import com.lanretro.sepm.server.module.oauthclient.OauthClientDetailManager;
import com.lanretro.sepm.server.module.oauthclient.OauthClientDetailTO;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * Cloud (EPMP) enrollment helper of the REST API: OAuth tokens and registration with the cloud,
 * the cloud bridge administrator of this site and the enrollment of replication partner sites.
 * The cloud is reached at the root URL its bootstrap service names for the customer and domain.
 */
@Component
public class CloudUtil {
    private static Logger logger = LoggerFactory.getLogger(CloudUtil.class.getName());
    /**
     * Fetched once when the class loads; it supplies the localized messages of the service
     * exceptions thrown below.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /** Cloud paths below the root URL the bootstrap service returns. */
    private static final String EPMP_TOKEN_PATH = "/oauth2/tokens";
    /**
     * The same path serves POST (register), GET (status) and DELETE (unenroll); only the HTTP
     * method differs.
     */
    private static final String EPMP_SEPM_REGISTRATION_PATH = "/v1/sepm/registrations";
    /**
     * Both id headers are added by cloudHeaders to every cloud call, the token request included.
     */
    private static final String HEADER_CUSTOMER_ID = "x-epmp-customer-id";
    private static final String HEADER_DOMAIN_ID = "x-epmp-domain-id";
    /**
     * 68 characters: the alphabet without I, O and l, the digits 2 to 9, and eleven symbols;
     * generatePassword draws 20 of them.
     */
    private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789!#$%*+-=?@_";

    /** States of a domain's enrollment as the cloud reports it. */
    public enum CloudDomainEnrollment {
        /**
         * UNKNOWN covers every status that is neither 2xx nor 404, such as 401 or 500.
         */
        ENROLLED, UNENROLLED, UNKNOWN
    }

    /**
     * The Elvis default applies only when the property is missing; a present but empty value stays
     * empty and parses as false.
     */
    @Value("#{serverConfigProperties['scm.replication.enrollment.enabled'] ?: 'true'}")
    private String replicationEnrollmentEnabled;

    /**
     * Defaults to false when the property is absent; read through getEnablePolicySyncPropsValue.
     */
    @Value("#{serverConfigProperties['scm.epmp.policy.sync.enabled'] ?: 'false'}")
    private String policySyncEnabled;

    /**
     * Port of this server's own token endpoint; used only by the bridge logon in
     * establishOAuthTokenForSepmBridgeAdmin.
     */
    @Value("#{serverConfigProperties['scm.rmmwebservices.port']}")
    private String rmmPort;

    /**
     * Certificate setting for the bridge's local logon only; cloud and partner calls take their
     * own certValidation argument.
     */
    @Value("#{serverConfigProperties['scm.webui.oauth.cert.validation.enabled']}")
    private String certValidationEnabled;

    /**
     * Sent to the cloud on registration and copied into the returned registration info.
     */
    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    @Autowired
    private CloudManager cloudManager;

    /**
     * Supplies the root URL each cloud call starts from; see getCloudRootUrl.
     */
    @Autowired
    private EpmpCloudUtil epmpCloudUtil;

    @Autowired
    private ScmProperties scmProperties;

    @Autowired
    private LoginManager loginManager;

    @Autowired
    private AdministratorManager administratorManager;

    @Autowired
    private OauthClientDetailManager clientDetailManager;

    /**
     * Used for the local bridge logon and, in exchange, to prepare HTTPS connections when
     * certificate validation is off.
     */
    @Autowired
    private OAuthUtil oauthUtil;

    /**
     * Ignores response fields the model classes lack, so extra fields from the cloud or a partner
     * do not fail parsing; one configured ObjectMapper may be shared across threads.
     */
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * One generator shared by all password generation.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Filled lazily by getBridgeLoginName and never cleared, so a later change of the site id is
     * not picked up by this instance.
     */
    private String bridgeLoginName;

    public boolean getReplicationEnrollmentEnabled() {
        // Trimmed, then parsed case-insensitively: " TRUE " gives true, while "yes" or "1" gives
        // false.
        return Boolean.parseBoolean(StringUtils.trim(replicationEnrollmentEnabled));
    }

    /**
     * Whether a new enrollment starts with automatic policy sync turned on.
     */
    public Boolean getEnablePolicySyncPropsValue() {
        // Boolean.valueOf never returns null, so the boxed result is always TRUE or FALSE.
        return Boolean.valueOf(StringUtils.trim(policySyncEnabled));
    }

    /**
     * The enrollment time stamp: milliseconds since the epoch, UTC.
     */
    public long getAwsEpochTime() {
        // Plain wall-clock milliseconds; epoch milliseconds do not depend on the time zone.
        return System.currentTimeMillis();
    }

    public String get_epmp_bootstrap_url() {
        return scmProperties.getEpmpBootstrapUrl();
    }

    // ---------------------------------------------------------------- cloud bridge administrator

    /**
     * The stored name of the bridge administrator. It logs on as bridge_v1, which the login
     * manager maps to bridge_v1_[local site id].
     */
    public String getBridgeLoginName() {
        if (bridgeLoginName == null) {
            String siteId = cloudManager.getLocalSiteId();
            // Without a site id the bare name is returned and nothing is cached, so the next call
            // tries the site id again.
            if (siteId == null) {
                return ApplicationConstants.BRIDGE_V1_LOGINNAME;
            }
            // For example, site id S1 yields BRIDGE_V1_LOGINNAME followed by "_S1", and that value
            // is kept for all later calls.
            bridgeLoginName = ApplicationConstants.BRIDGE_V1_LOGINNAME + "_" + siteId;
        }
        return bridgeLoginName;
    }

    public boolean isBridgeAdminAvailable() throws RootException {
        // Looks up the bare logon name with a null second argument; any record returned counts as
        // available.
        return loginManager.getAdminDetails(ApplicationConstants.BRIDGE_V1_LOGINNAME, null) != null;
    }

    /**
     * Creates the bridge system administrator with a random password. The returned administrator
     * still holds that password in clear text.
     */
    public AdministratorTO createSepmBridgeAdmin(String domainId) throws RootException, InvalidArgumentServiceException {
        AdministratorTO admin = new AdministratorTO();
        admin.setUserName(getBridgeLoginName());
        admin.setFullName("Cloud bridge");
        // The clear-text password stays on admin so that the password update after creation can
        // pass the same value.
        admin.setPassword(generatePassword());
        admin.setAdminType(1);
        admin.setAuthenticationMethod(AdministratorHelper.AUTH_DEFAULT);
        admin.setPasswordExpires(false);
        admin.setLockAccount(false);
        admin.setLoginAttemptThreshold("0");
        admin.setLockTimeThreshold("0");
        // Creation must succeed first, because the password update below looks the new record up
        // again by bare name and domain id.
        AdministratorTO created = administratorManager.createAdministrator(admin, domainId);
        // Creation stores the password in a hash form that the logon check does not read; the login
        // manager stores it again in the form the bridge's logon is checked against.
        loginManager.updatePassword(loginManager.getAdminByDomainId(ApplicationConstants.BRIDGE_V1_LOGINNAME, domainId),
                admin.getPassword());
        // The encrypted copy is not saved here; before establishOAuthTokenForSepmBridgeAdmin can
        // run, the caller must pass the password through encryptBridgePasswd and
        // saveBridgeEncryptedPasswd.
        return created;
    }

    /**
     * Gives the bridge administrator a new random password and stores it for the bridge.
     */
    public void resetBridgeAdminPasswd(String domainId) throws RootException, IOException {
        AdministratorTO admin = loginManager.getAdminByDomainId(ApplicationConstants.BRIDGE_V1_LOGINNAME, domainId);
        // One password feeds both the logon update and the encrypted copy, so getBridgePassword
        // later returns exactly what the logon accepts.
        String password = generatePassword();
        loginManager.updatePassword(admin, password);
        // Saved only after the logon update has returned; an exception there leaves the previous
        // encrypted copy stored.
        saveBridgeEncryptedPasswd(encryptBridgePasswd(password), domainId);
    }

    /**
     * AES-CBC with the bridge IV and a key derived from the database password, which the bridge
     * service on this machine also reads; Base64 encoded.
     */
    public String encryptBridgePasswd(String password) throws IOException {
        // A 24-character password from generatePassword pads to 32 bytes of ciphertext, which
        // Base64 encodes as 44 characters; the fixed IV makes equal passwords encrypt to equal
        // strings.
        return Base64.getEncoder().encodeToString(bridgeCipher(Cipher.ENCRYPT_MODE,
                password.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Keeps the bridge account and its encrypted password in the domain's cloud enrollment.
     */
    public void saveBridgeEncryptedPasswd(String encryptedPassword, String domainId) throws RootException {
        // Loads the domain's existing enrollment and changes only the two bridge fields before
        // saving it back, so its other data is kept as loaded.
        EpmpClientRegistrationTO enrollment = cloudManager.getCloudEnrollmentInfo(new GUID(domainId));
        // The stored user is the site-suffixed name from getBridgeLoginName, not the bare logon
        // name used for lookups.
        enrollment.setCloudUser(getBridgeLoginName());
        enrollment.setCloudPasswd(encryptedPassword);
        cloudManager.saveEpmpCloudEnrollment(enrollment, domainId);
    }

    /**
     * The clear-text password of the bridge administrator of the domain.
     */
    public String getBridgePassword(String domainId) throws IOException {
        EpmpClientRegistrationTO enrollment = cloudManager.getCloudEnrollmentInfo(new GUID(domainId));
        // A missing enrollment and an empty or blank ciphertext both stop here, before any
        // decoding.
        if (enrollment == null || StringUtils.isBlank(enrollment.getCloudPasswd())) {
            throw new IOException("No bridge password is stored for domain " + domainId);
        }
        // Reverses encryptBridgePasswd; invalid Base64 fails in the decoder as an unchecked
        // exception, outside the IOException wrapping of bridgeCipher.
        return new String(bridgeCipher(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(enrollment.getCloudPasswd())),
                StandardCharsets.UTF_8);
    }

    /**
     * Registers the OAuth client of the bridge administrator and logs it on at this server's
     * token endpoint, with the password in the salted-hash form the token endpoint checks, so the
     * bridge holds a valid access and refresh token.
     */
    public void establishOAuthTokenForSepmBridgeAdmin(String domainId) throws RootException, IOException {
        AdministratorTO bridge = loginManager.getAdminByDomainId(ApplicationConstants.BRIDGE_V1_LOGINNAME, domainId);
        // The client is registered under the domain name, while the logon below uses the domain
        // id: name Default with id D1 gives client user Default/ plus the bridge name, but logon
        // D1/ plus the bridge name.
        OauthClientDetailTO client = clientDetailManager.registerClientForUser(
                bridge.getDomainName() + "/" + ApplicationConstants.BRIDGE_V1_LOGINNAME);
        String password;
        try {
            // calculateHash runs on the clear-text password first and its result is then hashed
            // with a salt; the clear-text password itself is never sent.
            password = StringUtil.calculateHashLatest_DefaultSaltLength(StringUtil.calculateHash(getBridgePassword(domainId)));
        } catch (NoSuchAlgorithmException ex) {
            // Wrapped so the method keeps to its declared IOException.
            throw new IOException(ex.getMessage(), ex);
        }
        // Calls this server itself by host name and rmmPort; an unresolvable local host name fails
        // here as UnknownHostException, an IOException.
        OAuthPasswordToken token = oauthUtil.getAccessToken(InetAddress.getLocalHost().getHostName(), rmmPort,
                certValidationEnabled, domainId + "/" + ApplicationConstants.BRIDGE_V1_LOGINNAME, password,
                client.getClientId(), client.getClientSecret());
        // Only 200 counts as success; the method returns nothing and does not keep the token it
        // received.
        if (token.getResponseCode() != HttpStatus.OK.value()) {
            throw new IOException("The bridge administrator could not log on: " + token.getResponseCode() + " "
                    + token.getResponseMessage());
        }
        logger.info("establishOAuthTokenForSepmBridgeAdmin>> OAuth token established for the bridge of domain {}", domainId);
    }

    // ---------------------------------------------------------------- cloud calls

    public EPMPAccessTokenInfo getEPMPAccessToken(String epmpCustomerId, String epmpDomainId, String clientId,
            String clientSecret, String certValidation) throws IOException, IllegalStateServiceException {
        // The root URL is resolved again on every call; nothing is cached here.
        String rootUrl = getCloudRootUrl(epmpCustomerId, epmpDomainId, certValidation);
        HttpHeaders headers = cloudHeaders(epmpCustomerId, epmpDomainId);
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Basic credentials are the Base64 of clientId, a colon and clientSecret in UTF-8; for
        // example a and b give "YTpi".
        headers.set(HttpHeaders.AUTHORIZATION, "Basic " + Base64.getEncoder().encodeToString(
                (clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8)));
        // The form body asks for the client-credentials grant with domain scope.
        ResponseEntity<String> response = exchange(HttpMethod.POST, rootUrl + EPMP_TOKEN_PATH, headers,
                "grant_type=client_credentials&scope=domain", certValidation);
        // Any status other than 200 fails, other 2xx codes included; connection failures were
        // already thrown as IOException by exchange.
        if (response.getStatusCode() != HttpStatus.OK) {
            logger.error("getEPMPAccessToken>> The cloud refused the token request: {}", response.getStatusCode());
            // A 4xx such as 401 picks the login message; 5xx and every other status pick the
            // service message.
            throw new IllegalStateServiceException(rb.getMessage(
                    response.getStatusCode().is4xxClientError() ? "error.cloud.enroll.sepm.login.error"
                            : "error.cloud.enroll.sepm.service.error"));
        }
        // Malformed JSON throws a Jackson exception, which is an IOException.
        return mapper.readValue(response.getBody(), EPMPAccessTokenInfo.class);
    }

    /**
     * The product id and password that the registration returned log the bridge on to the cloud.
     */
    public EPMPAccessTokenInfo getEpmpAccessTokenForBridgeLogin(String epmpCustomerId, String epmpDomainId,
            String productId, String productPassword, String certValidation) throws IOException, IllegalStateServiceException {
        // The same token flow, with the product id as client id and the product password as
        // secret.
        return getEPMPAccessToken(epmpCustomerId, epmpDomainId, productId, productPassword, certValidation);
    }

    /**
     * Registers this site's domain with the cloud. A cloud that cannot be reached gives response
     * code 404 and the error as message.
     */
    public EPMPRegistrationInfo registerClientToCloud(String epmpCustomerId, String epmpDomainId,
            EPMPAccessTokenInfo accessTokenInfo, String sepmDomainId, String certValidation, Integer powerSTokenExpiresIn)
            throws IOException, IllegalStateServiceException {
        // Read once, so the same site id goes into the request body and into the returned info.
        String siteId = cloudManager.getLocalSiteId();
        Map<String, Object> body = new HashMap<>();
        body.put("client_name", InetAddress.getLocalHost().getHostName());
        body.put("grant_types", "client_credentials");
        body.put("scope", "domain");
        body.put("sepm_domain_id", sepmDomainId);
        body.put("sepm_site_id", siteId);
        body.put("sepm_server_id", serverId);
        // A null argument falls back to the REST default lifetime; any given value, zero included,
        // is sent as is.
        body.put("expires_in", powerSTokenExpiresIn != null ? powerSTokenExpiresIn
                : RestApiConstant.DEFAULT_OAUTH_POWER_S_ACCESS_TOKEN_EXPIRESIN);
        HttpHeaders headers = bearerHeaders(epmpCustomerId, epmpDomainId, accessTokenInfo);
        headers.setContentType(MediaType.APPLICATION_JSON);

        EPMPRegistrationInfo info;
        ResponseEntity<String> response;
        try {
            // The root URL lookup is inside the try too, so its IOException also becomes the 404
            // result, while a blank root URL still throws IllegalStateServiceException.
            response = exchange(HttpMethod.POST, getCloudRootUrl(epmpCustomerId, epmpDomainId, certValidation)
                    + EPMP_SEPM_REGISTRATION_PATH, headers, mapper.writeValueAsString(body), certValidation);
        } catch (IOException ex) {
            logger.error("registerClientToCloud>> The cloud could not be reached: {}", ex.getMessage());
            info = new EPMPRegistrationInfo();
            info.setResponseCode(HttpStatus.NOT_FOUND.value());
            info.setResponseMessage(ex.getMessage());
            return info;
        }
        // Every status reaches here, since exchange returns errors as responses; a blank body
        // gives an empty info that still gets the status fields.
        info = StringUtils.isBlank(response.getBody()) ? new EPMPRegistrationInfo()
                : mapper.readValue(response.getBody(), EPMPRegistrationInfo.class);
        info.setResponseCode(response.getStatusCode().value());
        info.setResponseMessage(response.getStatusCode().getReasonPhrase());
        // The first WWW-Authenticate value, or null when the cloud sends none.
        info.setHeaderInfo(response.getHeaders().getFirst(HttpHeaders.WWW_AUTHENTICATE));
        // Site and server ids are set whatever the status, so callers see them even on failure.
        info.setSepmSiteId(siteId);
        info.setSepmServerId(serverId);
        return info;
    }

    public boolean unEnrollSepmDomain(String epmpCustomerId, String epmpDomainId, EPMPAccessTokenInfo accessTokenInfo,
            String certValidation) throws IOException, IllegalStateServiceException {
        ResponseEntity<String> response = exchange(HttpMethod.DELETE, getCloudRootUrl(epmpCustomerId, epmpDomainId,
                certValidation) + EPMP_SEPM_REGISTRATION_PATH, bearerHeaders(epmpCustomerId, epmpDomainId, accessTokenInfo),
                null, certValidation);
        // Any 2xx, such as 200 or 204, means success; every other status returns false, while
        // connection failures throw.
        return response.getStatusCode().is2xxSuccessful();
    }

    /**
     * Asks the cloud whether the domain is registered: found is ENROLLED, not found UNENROLLED.
     */
    public CloudDomainEnrollment getCloudDomainEnrollment(String epmpCustomerId, String epmpDomainId,
            EPMPAccessTokenInfo accessTokenInfo, String certValidation) throws IOException, IllegalStateServiceException {
        ResponseEntity<String> response = exchange(HttpMethod.GET, getCloudRootUrl(epmpCustomerId, epmpDomainId,
                certValidation) + EPMP_SEPM_REGISTRATION_PATH, bearerHeaders(epmpCustomerId, epmpDomainId, accessTokenInfo),
                null, certValidation);
        if (response.getStatusCode().is2xxSuccessful()) {
            return CloudDomainEnrollment.ENROLLED;
        }
        // For example 404 gives UNENROLLED, while 401 or 503 give UNKNOWN.
        return response.getStatusCode() == HttpStatus.NOT_FOUND ? CloudDomainEnrollment.UNENROLLED
                : CloudDomainEnrollment.UNKNOWN;
    }

    // ---------------------------------------------------------------- replication partners

    /**
     * Logs on to a partner site's REST API. A refused logon gives a token without access token.
     */
    public UserToken getAccessTokenForRemoteServer(String loginUrl, String userName, String password, String domain,
            String certValidation) throws IOException {
        UserCredential credential = new UserCredential();
        credential.setUserName(userName);
        credential.setPassword(password);
        credential.setDomain(domain);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // No cloud id headers are sent: this call goes to the partner's login URL, not the cloud.
        ResponseEntity<String> response = exchange(HttpMethod.POST, loginUrl, headers,
                mapper.writeValueAsString(credential), certValidation);
        UserToken token = new UserToken();
        // Only 200 fills the token; any other status leaves every field unset.
        if (response.getStatusCode() == HttpStatus.OK) {
            JsonNode node = mapper.readTree(response.getBody());
            // path never returns null; asText(null) yields null for a missing field and asLong
            // yields 0, so a partial body gives a partial token instead of an error.
            token.setAccessToken(node.path("token").asText(null));
            token.setAccessTokenExpiration(node.path("tokenExpiration").asLong());
            token.setRefreshToken(node.path("refreshToken").asText(null));
            token.setUserName(node.path("username").asText(null));
            token.setDomain(node.path("domain").asText(null));
            token.setDomainId(node.path("domainid").asText(null));
        } else {
            // The returned token then has a null access token, which is how callers see the
            // refusal.
            logger.error("getAccessTokenForRemoteServer>> Logon at {} refused: {}", loginUrl, response.getStatusCode());
        }
        return token;
    }

    public boolean getPartnerSiteEnrollmentStatus(String enrollmentUrl, UserToken token, String certValidation)
            throws IOException, IllegalStateServiceException {
        // Partner headers carry only the bearer token, without the cloud id headers.
        ResponseEntity<String> response = exchange(HttpMethod.GET, enrollmentUrl, partnerHeaders(token), null, certValidation);
        if (response.getStatusCode() != HttpStatus.OK) {
            // Every non-200 status, 401 and 404 included, is reported as a service error.
            throw new IllegalStateServiceException(rb.getMessage("error.cloud.enroll.sepm.service.error"));
        }
        EnrollmentStatus status = mapper.readValue(response.getBody(), EnrollmentStatus.class);
        // Any state but UNENROLLED, including states this class never names, counts as enrolled.
        return status.getEnrollmentState() != EpmpCloudEnrollmentId.UNENROLLED.intValue();
    }

    /**
     * Enrolls a partner site with the same cloud credentials; true when the partner's cloud
     * registration answered CREATED.
     */
    public boolean issuePartnerSiteEnrollment(String enrollmentUrl, UserToken token, String epmpCustomerId,
            String epmpDomainId, String clientId, String clientSecret, String masterSiteId, String certValidation)
            throws IOException, InvalidArgumentServiceException {
        EPMPUserCredential credential = new EPMPUserCredential();
        credential.setEpmpCustomerId(epmpCustomerId);
        credential.setEpmpDomainId(epmpDomainId);
        credential.setClientID(clientId);
        credential.setClientSecret(clientSecret);
        credential.setMasterSiteId(masterSiteId);
        HttpHeaders headers = partnerHeaders(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        ResponseEntity<String> response = exchange(HttpMethod.POST, enrollmentUrl, headers,
                mapper.writeValueAsString(credential), certValidation);
        // Only 400 is treated as bad input; every other non-200 status returns false.
        if (response.getStatusCode() == HttpStatus.BAD_REQUEST) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidArgument"));
        }
        if (response.getStatusCode() != HttpStatus.OK) {
            return false;
        }
        JsonNode result = mapper.readTree(response.getBody());
        // The partner answers 200 and reports its cloud result in the body; 201 as a number or as
        // text both read "201" and give true, while a missing field reads "" and gives false.
        return String.valueOf(HttpStatus.CREATED.value()).equals(result.path("Response_Code").asText());
    }

    // ---------------------------------------------------------------- helpers

    private String getCloudRootUrl(String epmpCustomerId, String epmpDomainId, String certValidation)
            throws IOException, IllegalStateServiceException {
        String rootUrl;
        try {
            rootUrl = epmpCloudUtil.getRunTimeBootStrapUrlFromCloud(epmpCustomerId, epmpDomainId, certValidation);
        } catch (UnirestException ex) {
            // A failure caused by an IOException is rethrown unchanged, so callers see the same
            // connection errors as from exchange.
            throw ex.getCause() instanceof IOException ? (IOException) ex.getCause() : new IOException(ex.getMessage(), ex);
        }
        if (StringUtils.isBlank(rootUrl)) {
            throw new IllegalStateServiceException(rb.getMessage("error.cloud.enroll.sepm.service.error"));
        }
        // removeEnd strips one trailing slash, so a root ending in "/" plus a path starting with
        // "/" does not produce a double slash.
        return StringUtils.removeEnd(rootUrl, "/");
    }

    /**
     * Id headers only; bearerHeaders adds authorization on top for the calls that need it.
     */
    private HttpHeaders cloudHeaders(String epmpCustomerId, String epmpDomainId) {
        HttpHeaders headers = new HttpHeaders();
        headers.set(HEADER_CUSTOMER_ID, epmpCustomerId);
        headers.set(HEADER_DOMAIN_ID, epmpDomainId);
        return headers;
    }

    private HttpHeaders bearerHeaders(String epmpCustomerId, String epmpDomainId, EPMPAccessTokenInfo tokenInfo) {
        HttpHeaders headers = cloudHeaders(epmpCustomerId, epmpDomainId);
        headers.set(HttpHeaders.AUTHORIZATION, "Bearer " + tokenInfo.getAccessToken());
        return headers;
    }

    private HttpHeaders partnerHeaders(UserToken token) {
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.AUTHORIZATION, "Bearer " + token.getAccessToken());
        return headers;
    }

    /**
     * One HTTP call. Every status comes back as a response; a failed connection is thrown as
     * the IOException behind it.
     */
    private ResponseEntity<String> exchange(HttpMethod method, String url, HttpHeaders headers, String body,
            String certValidation) throws IOException {
        // A new RestTemplate on each call, so the request factory chosen below applies to this
        // call only.
        RestTemplate restTemplate = new RestTemplate();
        // Only "true", in any case and with spaces trimmed, keeps the default factory; null, blank
        // or any other value switches to the factory below.
        if (!Boolean.parseBoolean(StringUtils.trim(certValidation))) {
            restTemplate.setRequestFactory(new SimpleClientHttpRequestFactory() {
                @Override
                protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
                    if (connection instanceof HttpsURLConnection) {
                        // Applied before the superclass prepares the connection; plain HTTP
                        // connections pass through unchanged.
                        oauthUtil.ignoreSSLcertificate((HttpsURLConnection) connection);
                    }
                    super.prepareConnection(connection, httpMethod);
                }
            });
        }
        try {
            // A null body sends the request without content, as the GET and DELETE calls do.
            return restTemplate.exchange(url, method, new HttpEntity<>(body, headers), String.class);
        } catch (HttpStatusCodeException ex) {
            // The default error handler throws this for 4xx and 5xx; rebuilding it as a response
            // lets every caller branch on status instead of catching.
            return new ResponseEntity<>(ex.getResponseBodyAsString(), ex.getResponseHeaders(), ex.getStatusCode());
        } catch (ResourceAccessException ex) {
            // ResourceAccessException wraps I/O failures such as a refused connection or a
            // timeout; its IOException cause is rethrown unchanged.
            throw ex.getCause() instanceof IOException ? (IOException) ex.getCause() : new IOException(ex.getMessage(), ex);
        }
    }

    private byte[] bridgeCipher(int mode, byte[] input) throws IOException {
        try {
            // SHA-256 gives 32 bytes, of which only the first 16 form the key below, making it
            // AES-128.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(cloudManager.getDbPasswd().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = SymantecCipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the same for every call, so encryption and decryption need no IV stored
            // beside the ciphertext.
            cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(RestApiConstant.SEPM_BRIDGE_IVECTOR)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException | RuntimeException ex) {
            throw new IOException("The bridge password could not be processed: " + ex.getMessage(), ex);
        }
    }

    private String generatePassword() {
        StringBuilder password = new StringBuilder();
        // One uppercase letter, one lowercase letter, one digit from 0 to 9 and "!" come first;
        // these may use I, O, l, 0 or 1, which PASSWORD_CHARS leaves out.
        password.append((char) ('A' + random.nextInt(26))).append((char) ('a' + random.nextInt(26)))
                .append((char) ('0' + random.nextInt(10))).append('!');
        // Twenty more random characters, so every password is exactly 24 characters long.
        for (int i = 0; i < 20; i++) {
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        return password.toString();
    }
}
