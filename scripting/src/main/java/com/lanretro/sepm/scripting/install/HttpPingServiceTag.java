package com.lanretro.sepm.scripting.install;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**  This class will make an http ping request with the url specified in the
  * scripting:httpPingService tag and will store return http code in the
  * result variable.
  * <br/>
  * <br/>
  * Some sample usages:<br/>
  * <pre>
  * <code>
  * &lt;scripting:httpPingService
  *        url = &quot;${url}&quot;
  *        result = &quot;result&quot; /&gt;*
  *    </code>
  *    </pre>
  * <br/>
  * <p/>
  */
public class HttpPingServiceTag extends TagSupport {
    private Expression url;
    private String result;
    private boolean ignoreSsl = false;
    private static final String GET_REQUEST = "GET";
    private static Logger logger = LoggerFactory.getLogger(HttpPingServiceTag.class.getName());
    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * Tag body.
     * @param output xml output
     * @throws JellyTagException on error
     */

    @Override
    public void doTag(XMLOutput output) throws JellyTagException {
        try {
            checkRequiredArguments();
            doWork();
        } catch (IllegalArgumentException ie) {
            throw new JellyTagException(ie);
        } catch (Exception e) {
              logger.error("HttpPingServiceTag>>do tag:Exception is:{}", e.getMessage());
        }
    }

    /** Checks if all required arguments are not null.
     *  Throws {@link IllegalArgumentException} if any of the required variable is null.
     * @throws IllegalArgumentException if the one of the required field is null
     */
    private void checkRequiredArguments() throws IllegalArgumentException {
        if (url == null) {
            throw new IllegalArgumentException("URL param is required.");
        }
    }
    private void doWork() {
        Integer responseCode = makeRequestAndGetResponseCode();
        context.setVariable(result, responseCode.toString());
    }
    private Integer makeRequestAndGetResponseCode() {
        Integer httpCode = INTERNAL_SERVER_ERROR ;
        URL restApiUrl = null;
        HttpURLConnection connection = null;
        try {
            restApiUrl = new URL(url.evaluateAsString(context));
            connection = (HttpURLConnection) restApiUrl.openConnection();
            if(ignoreSsl && connection instanceof HttpsURLConnection){
                 ((HttpsURLConnection) connection).setSSLSocketFactory(createTrustAllSocketFactory());
                 ((HttpsURLConnection) connection).setHostnameVerifier(createAllHostsVerifier());
            }
            connection.setDoOutput(true);
            connection.setRequestMethod(GET_REQUEST);
            httpCode = connection.getResponseCode();
        }catch (IOException io){
            logger.error("HttpPingServiceTag>>makeRequestAndGetResponseCode, Exception is " +io.getMessage());
        }finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return httpCode;
    }

    /**
     * Sets the name of a variable to use to store the returned http code
     * @param result name of the result variable
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * sets the url to be pinged
     * @param url the url to be pinged
     */

    public void setUrl(Expression url){
        this.url = url;
    }
    /**
     * sets the property to check SSL certificate
     * @param ignoreSsl the value set to property
     */

    public void setIgnoreSsl(boolean ignoreSsl){
        this.ignoreSsl = ignoreSsl;
    }

    //It will override the flow of verifying the certificate for the connection this tag opens
    	public void ignoreSSLcertificate(){
    		ignoreSsl = true;
    	}

    	private static SSLSocketFactory createTrustAllSocketFactory(){
    		SSLContext ssl = null;

    		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
    		    @Override
    		    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
    		        return null;
    		    }
    		    @Override
    		    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
    		    }
    		    @Override
    		    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
    		    }
    		}
    		};
    		try {
    			ssl = SSLContext.getInstance("SSL");
    		} catch (NoSuchAlgorithmException e) {
    			e.printStackTrace();
    		}
    		try {
    			ssl.init(null, trustAllCerts, new java.security.SecureRandom());
    		} catch (KeyManagementException e) {
    			e.printStackTrace();
    		}
    		return ssl.getSocketFactory();
    	}

    	private static HostnameVerifier createAllHostsVerifier(){
    		return new HostnameVerifier() {

    	        @Override
    			public boolean verify(String hostname, SSLSession session) {
    				return true;
    			}

    		};
    	}
}
