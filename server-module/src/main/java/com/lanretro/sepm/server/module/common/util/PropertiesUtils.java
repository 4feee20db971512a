/*
 * Reads and writes one properties file at <catalina.home>/etc/conf.properties, loading it lazily
 * on first use and caching it in the instance. Getters load the file only when nothing is cached
 * or when a reload is requested. saveProperty loads if needed, sets one key and rewrites the whole
 * file. When catalina.home is unset or blank no path exists, so reads return null or the default
 * and saves only log.
 */
package com.lanretro.sepm.server.module.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesUtils {

    private static Logger logger = LoggerFactory.getLogger(PropertiesUtils.class.getName());

    private Properties prop;
    private String propPath;

    public PropertiesUtils() {
        // Double quotes are stripped from the home path, so a value of "C:/app" in quotes yields
        // C:/app/etc/conf.properties with the platform separator.
        String rootPath = System.getProperty("catalina.home", "").replace("\"", "");
        logger.debug("PropertiesUtils> PropertiesUtils>> rootPath: {}", rootPath);
        if (!StringUtils.isBlank(rootPath)) {
            propPath = rootPath + File.separator + "etc" + File.separator + "conf.properties";
            logger.debug("PropertiesUtils> PropertiesUtils>> propPath: {}", propPath);
        }
    }

    public String getProperty(String key) {
        return getProperty(key, false);
    }

    /**
     * reload=true re-reads the file to pick up changes made elsewhere; if the file cannot be
     * opened, the values cached earlier stay in use.
     */
    public String getProperty(String key, boolean reload) {
        if (prop == null || reload) {
            loadPropertiesFile();
        }

        return prop == null ? null : prop.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        if (prop == null) {
            loadPropertiesFile();
        }

        // Unlike the boolean variant, this never re-reads a file that is already cached.
        return prop == null ? defaultValue : prop.getProperty(key, defaultValue);
    }

    public void saveProperty(String key, String value) throws IOException {
        if (prop == null) {
            loadPropertiesFile();
        }
        // If the file could not be loaded the key is not set, and savePropertiesFile then only
        // logs.
        if (prop != null) {
            prop.setProperty(key, value);
        }
        savePropertiesFile();
    }

    private void loadPropertiesFile() {
        if (propPath == null) {
            logger.error("PropertiesUtils> loadPropertiesFile>> Could not load properties file, path is not set");
            return;
        }
        // The Properties object is created only after the file opens, so a missing file leaves
        // prop unchanged.
        try (FileInputStream  in = new FileInputStream(propPath)) {
            prop = new Properties();
            prop.load(in);
        } catch (IOException exception) {
            logger.error("PropertiesUtils> loadPropertiesFile>> Could not load properties file: {}", propPath);
        }
    }

    private void savePropertiesFile() throws IOException {
        if (prop == null) {
            logger.error("PropertiesUtils> savePropertiesFile>> Could not save properties file, prop is null");
            return;
        }
        try (FileOutputStream  out = new FileOutputStream (propPath)) {
            // store writes every cached key plus a header comment and a timestamp line, replacing
            // any comments or layout the file had.
            prop.store(out, "");
        }
    }
}
