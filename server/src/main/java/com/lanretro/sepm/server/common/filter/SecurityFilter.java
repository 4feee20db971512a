package com.lanretro.sepm.server.common.filter;

import com.lanretro.sepm.core.common.util.IPAddressUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * With this filter the X-FRAME security challenges will be mitigated. This module defines
 * the SecurityFilter which adds the X-Frame-Options and Content-Security-Policy headers to all
 * responses. By default the headers carry X-Frame-Options: SAMEORIGIN and
 * Content-Security-Policy: frame-ancestors 'self'.
 *
 * When an old server address is configured in conf.properties, framing from that server is
 * allowed as well (ALLOW-FROM and an extra frame-ancestors source).
 */
public class SecurityFilter implements Filter {
    private static Logger logger = LoggerFactory.getLogger(SecurityFilter.class.getName());
    private static final String X_FRAME_OPTIONS = "X-Frame-Options";
    private static final String X_FRAME_OPTIONS_VALUE = "SAMEORIGIN";
    private static final String CONTENT_SECURITY_POLICY = "Content-Security-Policy";
    private static final String CONTENT_SECURITY_POLICY_VALUE = "frame-ancestors 'self'";

    private String serverHostName = null;
    private List<String> serverIpAddresses = null;
    private String oldServerPortNumber = null;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        loadOldServerAddress();
        logger.debug("SecurityFilter>>init>> using server address: {}:{}",serverHostName,oldServerPortNumber);
        if(StringUtils.isBlank(serverHostName)) {
            logger.warn("SecurityFilter>>init>> could not load server address from properties file. will use default options");
        }

        serverIpAddresses=IPAddressUtil.getAllLocalIpAddress();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        HttpServletResponse httpResponse = (HttpServletResponse) response;
        String xframeOptions = X_FRAME_OPTIONS_VALUE;
        String cspFrameAncestors = CONTENT_SECURITY_POLICY_VALUE;
        String serverAddress = null;
        if(request instanceof HttpServletRequest) {
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            serverAddress = getServerAddressToUse(httpRequest);
        }

        // Allow framing from the old server when its address is known

        if (StringUtils.isNotEmpty(serverAddress) && StringUtils.isNotEmpty(oldServerPortNumber)) {
            String serverUrl = "https://"+serverAddress+":"+oldServerPortNumber;
            serverUrl = serverUrl.toLowerCase();
            xframeOptions = "ALLOW-FROM "+serverUrl;

            cspFrameAncestors = cspFrameAncestors+" "+serverUrl;
        }

        httpResponse.addHeader(X_FRAME_OPTIONS, xframeOptions);
        httpResponse.addHeader(CONTENT_SECURITY_POLICY, cspFrameAncestors);
        // go to the next filter in line
        chain.doFilter(request, response);
    }


    private void loadOldServerAddress() {

        InputStream is = null;
        try {
            Properties prop = new Properties();
            String serverHome = System.getProperty("catalina.home");
            if(!StringUtils.isEmpty(serverHome)) {
                String confFilePath = serverHome + File.separator + "etc" + File.separator + "conf.properties";
                File confFile = new File(confFilePath);
                if (confFile.exists()) {
                    is = new BufferedInputStream(
                            new FileInputStream(confFilePath));
                    if (is != null) {
                        prop.load(is);
                    }

                    serverHostName = get("scm.server.name", prop);
                    oldServerPortNumber  = get("scm.server.port", prop);

                }
            }

        } catch (Exception ex) {

            logger.error("Exception in SecurityFilter >> :"+ex.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignore) {
               ignore.printStackTrace();
            }
        }

        logger.debug("SecurityFilter>>getOldServerAddress>> old server address {}:{}",serverHostName,oldServerPortNumber);


    }

    private String getServerAddressToUse(HttpServletRequest request) {
        String serverAddressToUse = serverHostName;
        String referer = request.getHeader("Referer");
        logger.debug("referer header {} ", referer);
        if (StringUtils.isNotBlank(referer)) {
            InetAddress inetReferer = null;
            URL refUrl = null;

            // Referer could be an hostname or an DNS entry or even an IP address
            // in the case of hostname or DNS entry inetReferer is resolved to an IP
            // which is compared with the local server IP addresses
            try {
                refUrl = new URL(referer);
                inetReferer = InetAddress.getByName(refUrl.getHost());
            } catch (UnknownHostException ex) {
                // could not resolve referer, meaning it's unlikely to be us, and that's okay
                logger.debug("could not resolve referer, meaning it's unlikely to be us, and that's okay");
            } catch (MalformedURLException ex) {
                // could not extract host from referer
                logger.debug("could not extract host from referer");
            }
            // use the server ip that is the referer host, or the referer host if it resolves to a server ip;
            // otherwise fall back to the server hostname
            for (String ipAddress : serverIpAddresses) {
                if (null != refUrl && StringUtils.strip(refUrl.getHost(), "[]").equals(ipAddress)) {
                    serverAddressToUse = ipAddress;
                    break;
                } else if(null != inetReferer && inetReferer.getHostAddress().equals(ipAddress)) {
                    serverAddressToUse = refUrl.getHost();
                    break;
                }
            }
        }
        return serverAddressToUse;
    }


    private static String get(String key, Properties prop) {
        String value = prop.getProperty(key);
        return ((value == null) ? null : value.trim());
    }


}
