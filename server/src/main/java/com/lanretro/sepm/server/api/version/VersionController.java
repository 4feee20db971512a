/*
 * Serves a GET endpoint that returns the configured manager version together with two values read
 * from the deployed web application's manifest. getVersion first checks the injected version, then
 * calls getValue once per manifest key. getValue builds the file path through getManifestFilePath,
 * parses the manifest's main attributes and falls back to fixed defaults when an attribute is
 * blank or reading fails. setVersion replaces the injected value directly.
 */
package com.lanretro.sepm.server.api.version;

import com.lanretro.sepm.core.common.util.FileUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.RootException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Version end point.
 *
 */
@Controller
@RequestMapping(value = "/api/v1/version")
@Api(value = "Symantec Endpoint Protection Manager version operations.", tags = "production")
public class VersionController {
    private static Logger logger = LoggerFactory.getLogger(VersionController.class.getName());

    public static final String VERSION = "version";
    /**
     * The response keys differ from the manifest keys: the API_VERSION entry carries the
     * War-Version attribute, and API_SEQUENCE carries Sequence-Number.
     */
    private static final String API_VERSION = "API_VERSION"; // NOSONAR
    private static final String WAR_VERSION_KEY = "War-Version";
    private static final String SEQUENCE_NUMBER_KEY = "Sequence-Number";
    private static final String API_SEQUENCE_NUMBER = "API_SEQUENCE";

    /**
     * Injected through a Spring expression from the serverConfigProperties bean; a blank value
     * makes every getVersion call fail.
     */
    @Value("#{serverConfigProperties['scm.server.version']}")
    private String sepmVersionNo;

    /**
     * This API exposes the SEPM version no back to the client.
     *
     * @return map of the manager version, API version and API sequence number
     * @throws RootException
     */
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation("Gets the current version of Symantec Endpoint Protection Manager.")
    @ApiResponses(value = {
        @ApiResponse(code = HttpServletResponse.SC_OK, message = "The web service successfully processed the web request and returned a result."),
        @ApiResponse(code = HttpServletResponse.SC_BAD_REQUEST, message = "The parameters are invalid."),
        @ApiResponse(code = HttpServletResponse.SC_UNAUTHORIZED, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
        @ApiResponse(code = HttpServletResponse.SC_NOT_FOUND, message = "The requested resource was not found."),
            @ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "The web service encountered an error while " +
                "processing the web request.")
    })
    public Map<String, String> getVersion() throws RootException {
        // A blank version fails with IllegalStateException rather than the declared RootException,
        // before the manifest is read at all.
        if (StringUtils.isBlank(sepmVersionNo)) {
            throw new IllegalStateException("Sepm version is empty");
        }
        logger.debug("The version of SEPM is: " + sepmVersionNo);
        Map<String, String> json = new HashMap<>();
        json.put(VERSION, sepmVersionNo);
        // Each getValue call opens and parses the manifest again, so one request reads the file
        // twice.
        json.put(API_VERSION, this.getValue(WAR_VERSION_KEY));
        json.put(API_SEQUENCE_NUMBER, this.getValue(SEQUENCE_NUMBER_KEY));
        return json;
    }

    /**
     * The method is used for setting manager version .
     * @param version
     */
    protected void setVersion(String version) {
        this.sepmVersionNo = version;
    }

    /**
     * This method returns the value fetched from manifest file (ie war-version and sequence number).
     * @param manifestKey
     * @return {@link String}
     */
    private String getValue(String manifestKey) {
        // Defaults chosen by key, matched case-insensitively: "0.0.1" for War-Version and "0" for
        // any other key, such as Sequence-Number.
        String value = "0";

        if (manifestKey.equalsIgnoreCase(WAR_VERSION_KEY)) {
            value = "0.0.1";
        }
        Manifest manifest = null;
        InputStream is = null;
        try {
            String manifestFilePath = this.getManifestFilePath();

            is = new FileInputStream(manifestFilePath);
            manifest = new Manifest(is);
            Attributes attrs = manifest.getMainAttributes();
            // Manifest attributes return null for an absent key, so the blank check below restores
            // the same defaults.
            value = attrs.getValue(manifestKey);

            if (StringUtils.isBlank(value)) {
                value = "0";
                if (manifestKey.equalsIgnoreCase(WAR_VERSION_KEY)) {
                    value = "0.0.1";
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing file or ServerUtil.getServerHome throwing
            // RootException, is only logged. Such failures can only happen before the value is
            // reassigned, so the method still returns the default for that key.
            logger.error("Unable to read the value from the manifest file due to " + e.getMessage());
        } finally {
            // Runs on success and failure alike; is stays null when building the path or opening
            // the file failed.
            FileUtil.closeInputStream(is);
        }

        return value;
    }

    /**
     * The method is used for getting manifest file path.
     * @return {@link String}
     * @throws RootException
     */
    private String getManifestFilePath() throws RootException {
        // The path is built with the platform separator, for example
        // serverHome/instances/sepm-api/webapps/sepm/META-INF/MANIFEST.MF on a system that uses
        // "/".
        return ServerUtil.getServerHome() + File.separator
                + "instances" + File.separator + "sepm-api" + File.separator + "webapps" + File.separator + "sepm" + File.separator + "META-INF" + File.separator + "MANIFEST.MF";
    }
}
