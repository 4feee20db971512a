package com.lanretro.sepm.server.module.common.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.JsonNode;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.server.ProxySettingsTO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.common.service.exception.IllegalStateServiceException;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Lookup;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.auth.DigestSchemeFactory;
import org.apache.http.impl.auth.KerberosSchemeFactory;
import org.apache.http.impl.auth.NTLMSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.ProxyAuthenticationStrategy;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EpmpCloudUtil {
    private static Logger logger = LoggerFactory.getLogger(EpmpCloudUtil.class.getName());

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    @Autowired
    private ServerManager serverManager;

    @Autowired
    private ScmProperties scmProperties;

    private CloseableHttpClient proxyHttpClient;

    /* All-trusting ssl context and host verifier, set when certificate validation is disabled, for this class's cloud client only */
    private SSLContext trustAllContext;

    private HostnameVerifier trustAllHostnameVerifier;

    /**
     * This method retrieves the runtime bootstrap url from cloud
     *
     * @param epmpCustomerId
     * @param epmpDomainId
     * @param certValidationEnabled
     *
     * @return
     * @throws IOException
     * @throws IllegalStateServiceException
     * @throws UnirestException
     */
    public String getRunTimeBootStrapUrlFromCloud(String epmpCustomerId,
                                                  String epmpDomainId, String certValidationEnabled) throws IOException, IllegalStateServiceException, UnirestException {

        String epmpHostName = null;

        /* Skips the cloud certificate validation when it is disabled */
        checkCertValidation(certValidationEnabled);

        int retryTime = 1;
        String connectionUrl = scmProperties.getEpmpBootstrapUrl() + "?server-api-version=1&server-api-revision=2";

        logger.debug("getRunTimeBootStrapUrlFromCloud>> The connection url is " + connectionUrl);

        do {
            setupProxy();

            HttpResponse<JsonNode> response = Unirest.get(connectionUrl)
                    .header("Content-Type", "application/json")
                    .header("x-epmp-domain-id", epmpDomainId)
                    .header("x-epmp-customer-id", epmpCustomerId)
                    .header("charset", StandardCharsets.UTF_8.toString()).asJson();

            int responseCode = response.getStatus();

            logger.debug("getRunTimeBootStrapUrlFromCloud>> HTTPS responseCode: " + responseCode);

            String responseMessage = response.getStatusText();

            logger.debug("getRunTimeBootStrapUrlFromCloud>> HTTPS con response: " + responseMessage);

            if (responseCode == 200) {
                logger.debug("getRunTimeBootStrapUrlFromCloud>> HTTPS con response: " + response.getBody());

                JSONObject data = response.getBody().getObject();
                epmpHostName = data.getString("root_url");

                logger.debug("getRunTimeBootStrapUrlFromCloud>> epmpHostName: " + epmpHostName);

                break;
            } else if (retryTime >= 3) {
                if (responseCode >= 500)
                    throw new IllegalStateServiceException(rb.getMessage("error.cloud.enroll.sepm.service.error"));
                else if (responseCode == 401 || responseCode == 404)
                    throw new IllegalStateServiceException(rb.getMessage("error.cloud.enroll.sepm.login.error"));
                break;
            } else {
                try {
                    retryTime++;
                    logger.warn("getRunTimeBootStrapUrlFromCloud>> Failed to get bootstrap from cloud, rety for the {} times", retryTime);
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException exception) {
                    logger.warn("getRunTimeBootStrapUrlFromCloud>> Interrupt while sleep and do next retry");
                    break;
                }
            }
        } while (retryTime <= 3);

        return epmpHostName;

    }


    /**
     * This method is used to get epmp access token
     *
     * @param epmpCustomerId
     * @param epmpDomainId
     * @param hostName
     * @param clientId
     * @param clientSecret
     * @param certValidationEnabled
     * @return String accessToken
     * @throws UnsupportedEncodingException
     * @throws MalformedURLException
     * @throws IOException
     * @throws ProtocolException
     * @throws JsonParseException
     * @throws JsonMappingException
     * @throws UnirestException
     */
    public String getEpmpAccessToken(String epmpCustomerId, String epmpDomainId, String hostName, String clientId,
                                     String clientSecret, String certValidationEnabled) throws UnsupportedEncodingException,
            MalformedURLException, IOException, ProtocolException,
            JsonParseException, JsonMappingException, InvalidArgumentServiceException, UnirestException {
        String accessToken = StringUtils.EMPTY;

        if (StringUtils.isBlank(hostName)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.emptyParameter", new Object[]{hostName}));
        }

        String authString = clientId + ":" + clientSecret;

        byte[] authEncBytes = Base64.getEncoder().encode(authString.getBytes(StandardCharsets.UTF_8.toString()));
        String authStringEnc = new String(authEncBytes, StandardCharsets.UTF_8.toString());

        checkCertValidation(certValidationEnabled);

        String connectionUrl = hostName + "/oauth2/tokens";

        int retryTime = 1;

        do {
            setupProxy();

            HttpResponse<JsonNode> response = Unirest.post(connectionUrl)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .header("x-epmp-domain-id", epmpDomainId)
                    .header("x-epmp-customer-id", epmpCustomerId)
                    .header("Authorization", "Basic " + authStringEnc)
                    .header("charset", StandardCharsets.UTF_8.toString())
                    .field("grant_type", "client_credentials")
                    .field("scope", "domain").asJson();

            int responseCode = response.getStatus();

            logger.debug("getEpmpAccessToken>> HTTPS connection responseCode: " + responseCode);

            String responseMessage = response.getStatusText();

            logger.debug("getEpmpAccessToken>> HTTPS connection response: " + responseMessage);

            if (responseCode == 200) {

                logger.debug("getEpmpAccessToken>> HTTPS connection response body received.");

                JSONObject data = response.getBody().getObject();
                accessToken = data.getString("access_token");

                if (!StringUtils.isBlank(accessToken)) {
                    logger.warn("getEpmpAccessToken>> Retrieved EPMP Access Token.");
                    break;
                } else {
                    logger.warn("getEpmpAccessToken>> EPMP Access Token is empty." + " Retrying for {} times", ++retryTime);
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException exception) {
                        logger.warn("getEpmpAccessToken>> Interrupt while sleep and do next retry");
                        break;
                    }
                }
            } else {
                logger.warn("getEpmpAccessToken>> Unable to get EPMP Access Token. Retry for {}" + " times", ++retryTime);
                try {
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException exception) {
                    logger.warn("getEpmpAccessToken>> Interrupt while sleep and do next retry.");
                    break;
                }
            }
        } while (retryTime <= 3);

        return accessToken;

    }


    /**
     * This method is used to get connect token from cloud.
     *
     * @param epmpCustomerId
     * @param epmpDomainId
     * @param hostName
     * @param epmpAccessToken
     * @param sepmDomainId
     * @param certValidationEnabled
     * @return String connectToken
     * @throws IOException
     * @throws RootException
     * @throws InvalidArgumentServiceException
     * @throws IllegalStateServiceException
     */
    public String getConnectTokenFromCloud(String epmpCustomerId, String epmpDomainId, String hostName,
                                           String epmpAccessToken, String sepmDomainId, String certValidationEnabled)
            throws IOException, RootException, InvalidArgumentServiceException, IllegalStateServiceException {

        checkCertValidation(certValidationEnabled);

        if (StringUtils.isBlank(hostName))
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.emptyParameter", new Object[]{hostName}));

        String connectToken = StringUtils.EMPTY;
        int retryTime = 1;


        do {
            String connectionUrl = hostName + "/v1/assets/hubs";

            setupProxy();

            HttpResponse<JsonNode> response = null;

            boolean requestFail = false;

            try {
                response = Unirest.get(connectionUrl)
                        .header("Content-Type", "application/json")
                        .header("x-epmp-domain-id", epmpDomainId)
                        .header("x-epmp-customer-id", epmpCustomerId)
                        .header("Authorization", epmpAccessToken)
                        .header("charset", StandardCharsets.UTF_8.toString()).asJson();

            } catch (UnirestException uniEx) {
                requestFail = true;
                retryTime++;
                logger.warn("getConnectTokenFromCloud->exception when call the restapi");
            }

            if (!requestFail) {

                int responseCode = response.getStatus();

                logger.debug("getConnectTokenFromCloud>> HTTPS responseCode: " + responseCode);

                String responseMessage = response.getStatusText();

                logger.debug("getConnectTokenFromCloud>> HTTPS con response: " + responseMessage);

                if (responseCode == 200) {
                    com.fasterxml.jackson.databind.JsonNode hubOpsRootNode = new ObjectMapper().readTree(response.getRawBody());

                    connectToken = getConnectTokenFromHubOpsJson(hubOpsRootNode);

                    boolean emptyOrNullConnectToken = StringUtils.isEmpty(connectToken);

                    if (!emptyOrNullConnectToken) {
                        logger.info("getConnectTokenFromCloud>> Retrieved connect token.");
                        break;
                    } else {
                        retryTime++;
                        logger.warn("getConnectTokenFromCloud>> EPMP Connect Token is empty. Retrying for {} times", retryTime);
                        try {
                            Thread.sleep(3 * 1000);
                        } catch (InterruptedException exception) {
                            logger.warn("getConnectTokenFromCloud>> Interrupt while sleep and do next retry");
                            break;
                        }
                    }
                } else {
                    try {
                        retryTime++;
                        logger.warn("getConnectTokenFromCloud>> Failed to get connect token from cloud, Rety for the {} times.", retryTime);
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException exception) {
                        logger.warn("getConnectTokenFromCloud>> Interrupt while sleep and do next retry");
                        break;
                    }
                }
            }
        } while (retryTime <= 3);

        return connectToken;
    }

    private void checkCertValidation(String certValidationEnabled) {

        if (!Boolean.valueOf(certValidationEnabled)) {
            logger.debug("checkCertValidation>> Ignoring certificate validation, conf.properties value: {}", certValidationEnabled);
        /* if no then don't validate the certificate */
            ignoreSslCertificate();
        }

    }

    private void ignoreSslCertificate() {

        SSLContext ssl = null;

        /* create all-trusting trust manager */
        TrustManager[] trustAllCerts = {
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    }
                }
        };

        try {
            ssl = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        try {
            if (ssl == null) {
                logger.error("ignoreSslCertificate>> SSLContext is null, can't initialize.");
            } else {
                ssl.init(null, trustAllCerts, new SecureRandom());
            }
        } catch (KeyManagementException ex) {
            ex.printStackTrace();
        }

        if (ssl == null) {
            logger.error("ignoreSslCertificate>> SSLContext is null. Can't set the cloud client's ssl context.");
        } else {
            trustAllContext = ssl;
        }

        /* Create all-trusting host name verifier */
        HostnameVerifier allHostsValid = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };

        /* Install the all-trusting context and host verifier on the cloud client only, not as the JVM's defaults */
        trustAllHostnameVerifier = allHostsValid;
        if (trustAllContext != null && proxyHttpClient == null) {
            proxyHttpClient = HttpClientBuilder.create().setSSLContext(trustAllContext).setSSLHostnameVerifier(allHostsValid)
                    .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(60000).build()).build();
            Unirest.setHttpClient(proxyHttpClient);
        }

    }

    private String getConnectTokenFromHubOpsJson(com.fasterxml.jackson.databind.JsonNode hubOpsJson) {
        String connectToken = StringUtils.EMPTY;

        if (hubOpsJson == null) {
            logger.error("getConnectTokenFromHubOpsJson>> rootNode is null.");
        } else {
            logger.info("getConnectTokenFromHubOpsJson>> HubOps result array size: {}", hubOpsJson.get("count"));

            com.fasterxml.jackson.databind.JsonNode resultsNodes = hubOpsJson.get("results");

            if (resultsNodes == null || !resultsNodes.isArray()) {
                logger.error("getConnectTokenFromHubOpsJson>> resultsNodes are null or not an array.");
            } else {
                Iterator<com.fasterxml.jackson.databind.JsonNode> resultsNodesItr = resultsNodes.iterator();
                boolean scanMoreResultNodes = true;
                String fieldName;
                String fieldValue;

                while (resultsNodesItr.hasNext() && scanMoreResultNodes) {
                    com.fasterxml.jackson.databind.JsonNode resultsNode = resultsNodesItr.next();

                    if (resultsNode == null) {
                        logger.error("getConnectTokenFromHubOpsJson>> resultsNode is null.");
                        continue;
                    }

                    com.fasterxml.jackson.databind.JsonNode resultPropertyNode = resultsNode.get("props");

                    if (resultPropertyNode == null) {
                        logger.error("getConnectTokenFromHubOpsJson>> resultPropertyNode is null.");
                        continue;
                    }

                    Iterator<String> fieldNames = resultPropertyNode.fieldNames();

                    if (fieldNames == null) {
                        logger.error("getConnectTokenFromHubOpsJson>> resultPropertyNode fieldNames are null.");
                        continue;
                    }

                    while (fieldNames.hasNext()) {
                        fieldName = fieldNames.next();

                        if (StringUtils.isEmpty(fieldName)) {
                            logger.debug("getConnectTokenFromHubOpsJson>> resultPropertyNode fieldName is null.");
                            continue;
                        }

                        if (fieldName.equalsIgnoreCase("connect_token")) {
                            fieldValue = resultPropertyNode.get(fieldName).asText();

                            if (StringUtils.isEmpty(fieldValue)) {
                                logger.error("getConnectTokenFromHubOpsJson>> resultPropertyNode fieldValue is null.");
                                continue;
                            }

                            connectToken = fieldValue;
                            scanMoreResultNodes = false;
                            break;
                        } else {
                            logger.warn("getConnectTokenFromHubOpsJson>> resultPropertyNode fieldName is not connect_token.");
                        }
                    }
                }
            }
        }

        return connectToken;
    }


    public void setupProxy() {

        ProxySettingsTO proxy = getSystemProxy();

        if (proxy == null || proxy.getUsage() == ProxySettingsTO.ProxyUsage.PROXY_SETTINGS_NOT_USED) {
            logger.debug("No proxy configured, skip setup proxy");
            return;
        }
	
	/* proxy server */
        HttpClientBuilder clientBuilder = HttpClientBuilder.create();
        BasicCredentialsProvider provider = new BasicCredentialsProvider();
        Credentials credentials = null;
        AuthScope scope = null;

        String userName = proxy.getUserName();
        boolean needAuth = proxy.getNeedAuthentication() == null ? false : proxy.getNeedAuthentication().booleanValue();


        if (needAuth && proxy.getAuthenticationType() == ProxySettingsTO.AuthenticationType.NTLM) {

            try {
                logger.debug("NTLM authentication. userName:" + userName.substring(userName.indexOf("\\") + 1) + "; password:*****; hostname:" + InetAddress.getLocalHost().getHostName() + "; domain:" + userName.substring(0, Math.max(userName.indexOf("\\"), 0)));

                credentials = new NTCredentials(userName.substring(userName.indexOf("\\") + 1), proxy.getPassword(), InetAddress.getLocalHost().getHostName(), userName.substring(0, Math.max(userName.indexOf("\\"), 0)));
            } catch (UnknownHostException hostUnknownEx) {
                logger.warn("could not determine the localhost by InetAddress.getLocalHost().getHostName()");
                credentials = new NTCredentials(userName.substring(userName.indexOf("\\") + 1), proxy.getPassword(), null, userName.substring(0, Math.max(userName.indexOf("\\"), 0)));

            }

            scope = new AuthScope(proxy.getServerAddress(), proxy.getServerPort(), AuthScope.ANY_REALM, "ntlm");

        } else if (needAuth && proxy.getAuthenticationType() == ProxySettingsTO.AuthenticationType.BASIC) {
            logger.debug("Basic authentication. userName:{}", userName);
            credentials = new UsernamePasswordCredentials(userName, proxy.getPassword());
            scope = new AuthScope(proxy.getServerAddress(), proxy.getServerPort(), AuthScope.ANY_REALM, "basic");

        } else {
            logger.debug("No authentication");
            scope = AuthScope.ANY;
            credentials = new UsernamePasswordCredentials("", "");
        }

        provider.setCredentials(scope, credentials);

        clientBuilder.useSystemProperties();
        if (trustAllContext != null)
            clientBuilder.setSSLContext(trustAllContext).setSSLHostnameVerifier(trustAllHostnameVerifier);
        clientBuilder.setProxy(new HttpHost(proxy.getServerAddress(), proxy.getServerPort()));
        clientBuilder.setDefaultCredentialsProvider(provider);
        clientBuilder.setProxyAuthenticationStrategy(new ProxyAuthenticationStrategy());

        Lookup<AuthSchemeProvider> authProviders = RegistryBuilder.<AuthSchemeProvider>create().register("Kerberos", new KerberosSchemeFactory()).register("NTLM", new NTLMSchemeFactory()).register("Digest", new DigestSchemeFactory()).register("Basic", new BasicSchemeFactory()).build();
        clientBuilder.setDefaultAuthSchemeRegistry(authProviders);

        CloseableHttpClient previousClient = proxyHttpClient;
        proxyHttpClient = clientBuilder.build();
        Unirest.setHttpClient(proxyHttpClient);
        if (previousClient != null) {
            try {
                previousClient.close();
            } catch (IOException closeEx) {
                logger.warn("setupProxy>> could not close previous http client");
            }
        }
    }

    /**
     * Reads the SEPM cloud proxy settings and returns the system proxy settings to be used for communication
     * from the server
     *
     * @return - system proxy settings
     */
    private ProxySettingsTO getSystemProxy() {

        try {
            if (!StringUtils.isNotBlank(serverId))
                return null;

            ProxySettingsTO proxyInfo = serverManager.retrieveCloudProxySetting(serverId);

            if (proxyInfo == null)
                logger.debug("No proxy configuration form SEPM");
            else
                logger.warn("proxyInfo:" + proxyInfo.getServerAddress() + ":" + proxyInfo.getServerPort()
                        + "; user:" + proxyInfo.getUserName() + ":***");

            return ProxyUtil.getSystemProxySettings(proxyInfo, scmProperties.getEpmpBootstrapUrl());
        } catch (RootException rootEx) {
            logger.warn("getSystemProxy-> could not get cloud proxy settings from sepm, returning null");
            return null;
        }
    }

}
