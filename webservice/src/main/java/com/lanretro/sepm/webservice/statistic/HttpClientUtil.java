/*
 * Sends an HTTP GET to a URL and discards the response, logging whether the status was 200.
 * `sendUrl` reads the body to its end and closes the stream, while `sendUrlNoException` wraps it
 * and logs any exception at trace level instead of throwing. For a connection that is not
 * `HttpURLConnection`, no request is made.
 */
package com.lanretro.sepm.webservice.statistic;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple utility to ping the given URLs
 */
public class HttpClientUtil {
    /**
     * Timeouts in milliseconds: 15 seconds to read, 30 seconds to connect. They are applied only
     * to HTTP(S) connections.
     */
    private static final int HTTPS_READ_TIMEOUT = 15000;
    private static final int HTTPS_CONNECT_TIMEOUT = 30000;
    private static Logger logger = LoggerFactory.getLogger(HttpClientUtil.class.getName());

    // Should not be instantiated
    private HttpClientUtil() {
    }

    /*
     * Send GET request to the given URL and drain the response.
     */
    public static void sendUrl(String strUrl) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[256];
        URLConnection conn = null;

        try {
            URL url = new URL(strUrl);
            conn = url.openConnection();

            // Only HTTP(S) connections report a response code
            if (conn instanceof HttpURLConnection) {
                conn.setReadTimeout(HTTPS_READ_TIMEOUT);
                conn.setConnectTimeout(HTTPS_CONNECT_TIMEOUT);

                // `getResponseCode` connects and sends the request, so the timeouts must already
                // be set above.
                int responseCode = ((HttpURLConnection) conn).getResponseCode();
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    logger.debug("Successful request: " + strUrl);
                } else {
                    logger.warn("Unsuccessful request: " + strUrl + " (" + responseCode + ")");
                }

                is = conn.getInputStream();
                try {
                    int bytesRead = 0;
                    // Reads into the 256-byte buffer until `read` returns -1 at end of stream.
                    while ((bytesRead = is.read(buf)) > 0) {
                    }
                    logger.trace("The final returned value of read(): " + bytesRead);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            } else {
                logger.debug("Unable to determine if ping was successful: " + strUrl);
            }
        } catch (MalformedURLException e) {
            logger.warn("Invalid URL: " + strUrl);
        }
    }

    /**
     * Sends a URL without throwing any exceptions
     *
     * @param strUrl String the URL to ping
     */
    public static void sendUrlNoException(String strUrl) {
        try {
            sendUrl(strUrl);
        } catch (Exception e) {
            logger.trace("Unable to send ping: " + strUrl);
        }
    }
}
