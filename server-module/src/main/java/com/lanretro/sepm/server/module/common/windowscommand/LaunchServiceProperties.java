/*
 * Loads the LAUNCH service settings once into a shared static Properties object when the class is
 * first used. The getters then read from that object. The file is taken from the server's etc
 * folder when catalina.home is set. Otherwise it comes from a test-data classpath resource, or
 * from a default classpath resource. Any load failure ends the process.
 */
package com.lanretro.sepm.server.module.common.windowscommand;

import com.lanretro.sepm.core.common.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LaunchServiceProperties {
	private static Logger logger = LoggerFactory.getLogger(LaunchServiceProperties.class.getName());
	private static final String SEM_LAUNCH_CONFIG_FILE_NAME = "semlaunchsrv.properties";
	private static final String SERVER_HOME = "catalina.home";
	private static final String SEND_DATA_RETRYTIMES_KEY = "sem.launchsrv.launchexe.retrytimes";
	/**
     * Property key of the secret key used when communicating with the LAUNCH service.
     */
	private static final String SEM_LAUNCH_SECRET_KEY  = "sem.launchsrv.secret.key";
	private static Properties prop = new Properties();
	
	static {
        try {
        	loadPropertiesFile();
        } catch (Exception e) {
        	logger.error("LaunchServiceProperties> loadPropertiesFile>> Exception occured. Error message:"+e.getMessage());
        	// The process exits here, so no caller ever sees a half-loaded prop.
        	System.exit(-1);
        }
	}

	public static String getStringValue(String key, String defaultValue) {
		String value = prop.getProperty(key, defaultValue);
		// The result is null only when the key is absent and the default is null. Whitespace
		// around the value is trimmed.
		return value == null ? null : value.trim();
	}

	public static int getIntegerValue(String key, int defaultValue) {
		int retValue = defaultValue;
		String propValue = prop.getProperty(key);
		if (propValue != null) {
			try {
				// " 3 " parses to 3. For "abc" the error is logged and defaultValue is returned.
				retValue = Integer.parseInt(propValue.trim());
			} catch (NumberFormatException e) {
				logger.error("LaunchServiceProperties> getIntegerValue>> NumberFormatException occured. Error message:"+e.getMessage());
			}
		}
		return retValue;
	}

	public static String getSemLaunchServiceSecretKey() {
    	return getStringValue(SEM_LAUNCH_SECRET_KEY, null);
    }
	
	public static int getSendDataRetryTimes(int defaultValue) {
		return getIntegerValue(SEND_DATA_RETRYTIMES_KEY, defaultValue);
	}
	
	/**
	 * The iterator runs over the live shared entry set rather than a snapshot.
	 */
	public static Iterator<Map.Entry<Object, Object>> getPropIterator() {
		return prop.entrySet().iterator();
	}

	private static void loadPropertiesFile() throws Exception {
		String filePath 	= "";
		String serverHome 	= System.getProperty(SERVER_HOME);
		if(StringUtils.isNotBlank(serverHome)) {
			// Quotes are stripped, so a value of "\"/opt/srv\"" becomes
			// /opt/srv/etc/semlaunchsrv.properties.
			String sanitizeServerHome = serverHome.replace("\"", "");
			filePath = sanitizeServerHome + 
					   File.separator + 
					   "etc" + 
					   File.separator +
					   SEM_LAUNCH_CONFIG_FILE_NAME;
		}
		else {
			String testDataPath 	= "test_data/launchservice/";
			filePath = LaunchServiceProperties.class.getClassLoader().getResource(testDataPath+SEM_LAUNCH_CONFIG_FILE_NAME).getFile();
			File testConfFile = new File(filePath);
			// If the test-data file is not on disk, a "classpath:" marker is used so that the try
			// block reads the file as a resource.
			if(!testConfFile.exists()) {
				filePath = "classpath:default"+File.separator+SEM_LAUNCH_CONFIG_FILE_NAME;	
			}
		}
	    InputStream in = null;
		try {
			if (filePath.startsWith("classpath:")) {
				// On Windows, "classpath:default\semlaunchsrv.properties" becomes
				// "default/semlaunchsrv.properties", because resource names need forward slashes.
				String resourceName = filePath.substring("classpath:".length()).replace(File.separator, "/");
				in = LaunchServiceProperties.class.getClassLoader().getResourceAsStream(resourceName);
			} else {
				in = new FileInputStream(filePath);
			}
			prop.load(in);
		} catch (IOException e) {
			logger.error("LaunchServiceProperties> loadPropertiesFile>> IOException occured. Error message:"+e.getMessage());
			throw e;
		} catch (Exception e) {
			logger.error("LaunchServiceProperties> loadPropertiesFile>> Exception occured. Error message:"+e.getMessage());
			throw e;
		}
		finally {
			// The stream is closed on success and on both error paths.
			FileUtil.closeInputStream(in);
		}	
	}
}
