/*
 * Command-line utility that switches three server features on or off by rewriting the web
 * application's spring-security.xml and web.xml in place. main passes the arguments to parseArgs,
 * which takes the server home directory from the first argument, reads FEATURE:ON or FEATURE:OFF
 * flags from the rest, and calls one configure method for each flag it accepted. Each configure
 * method first copies its target file to a .bak beside it. It then calls a line-by-line rewriter
 * that swaps fixed XML snippets between their active and commented-out forms, writing the file
 * back only when something changed. The rewriter's boolean result picks which localized status
 * message goes to standard output.
 */
package com.lanretro.sepm.server.module.common.util;

import com.lanretro.sepm.core.common.util.FileUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerConfigurator {

    private static Logger logger = LoggerFactory.getLogger(ServerConfigurator.class.getName());
    private static final String WEBUI_PARAM = "WEBUI";
    private static final String RESTAPI_PARAM = "RESTAPI";
    private static final String RMMWS_PARAM = "RMMWS";
    /**
     * The enabled and disabled pairs are exact literals searched for in the files, so a line
     * matches only if it contains one of them character for character, spacing included; any
     * change here must match the XML as it sits in the file.
     */
    private static final String WEBUI_CONSOLE_ENABLED = "<sec:http pattern=\"/console/**\" security=\"none\" />";
    private static final String WEBUI_CONSOLE_DISABLED = "<!--sec:http pattern=\"/console/**\" security=\"none\"/-->";
    /**
     * PERMITALL is just the denyAll rule wrapped in an XML comment, so enabling the console
     * deactivates the deny rule rather than adding any permit rule.
     */
    private static final String WEBUI_CONSOLE_DENYALL = "<sec:intercept-url pattern=\"/console/index**\" access=\"denyAll\" />";
    private static final String WEBUI_CONSOLE_PERMITALL = "<!--sec:intercept-url pattern=\"/console/index**\" access=\"denyAll\" /-->";
    /**
     * The disabled start marker opens an XML comment and ends with a plain ">" instead of "-->".
     * The comment then runs until the "-->" that the disabled end tag adds, so the whole
     * servlet-mapping block between the two is commented out. The enabled start marker is a
     * self-contained comment.
     */
    private static final String RESTAPI_ENABLED_START_TAG = "<!--REST API's are enabled by default. To disable these, open a command prompt, navigate to the Tools folder in your Symantec Endpoint Protection Manager installation folder, and type the following: ConfigSEPM.bat -RESTAPI:OFF-->";
    private static final String RESTAPI_DISABLED_START_TAG = "<!--REST API's are disabled. To enable these, open a command prompt, navigate to the Tools folder in your Symantec Endpoint Protection Manager installation folder, and type the following: ConfigSEPM.bat -RESTAPI:ON>";
    /**
     * A plain </servlet-mapping> can close other mappings too, so the rewriters swap an end tag
     * only after they have seen the matching start marker.
     */
    private static final String RESTAPI_ENABLED_ENDTAG = "</servlet-mapping>";
    private static final String RESTAPI_DISABLED_ENDTAG = "</servlet-mapping-->";
    private static final String RMMWS_ENABLED_START_TAG = "<!--RMM WebServices are enabled by default. To disable these, open a command prompt, navigate to the Tools folder in your Symantec Endpoint Protection Manager installation folder, and type the following: ConfigSEPM.bat -RMMWS:OFF-->";
    private static final String RMMWS_DISABLED_START_TAG = "<!--RMM WebServices  are disabled. To enable these, open a command prompt, navigate to the Tools folder in your Symantec Endpoint Protection Manager installation folder, and type the following: ConfigSEPM.bat -RMMWS:ON>";
    private static final String RMMWS_ENABLED_ENDTAG = "</servlet-mapping>";
    private static final String RMMWS_DISABLED_ENDTAG = "</servlet-mapping-->";
    /**
     * These two rules are toggled together with the RMM web services by configureRMMWS, always in
     * the same direction.
     */
    private static final String RMM_CONSOLE_ENABLED_1 = "<sec:http pattern=\"/index.jsp\" security=\"none\" />";
    private static final String RMM_CONSOLE_DISABLED_1 = "<!--sec:http pattern=\"/index.jsp\" security=\"none\" /-->";
    private static final String RMM_CONSOLE_ENABLED_2 = "<sec:http pattern=\"/viewLoginRMM.do\" security=\"none\" />";
    private static final String RMM_CONSOLE_DISABLED_2 = "<!--sec:http pattern=\"/viewLoginRMM.do\" security=\"none\" /-->";
    /**
     * Resolved once when the class loads and used for every message printed to the console.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Entry point; everything happens in parseArgs and the process simply ends when it returns.
     */
    public static void main(String[] args) {
        parseArgs(args);
    }

    /**
     * args[0] must be the server home and flags start at index 1, so a call with a single argument
     * changes nothing. Each flag is upper-cased and split on ':', and anything that does not split
     * into exactly two parts is skipped. Example: "-restapi:off" becomes "-RESTAPI:OFF", splits
     * into "-RESTAPI" and "OFF", matches RESTAPI by contains, and sets IsRESTAPIEnabled to false.
     */
    private static void parseArgs(String[] args) {
        // Null means the flag was absent or its value was invalid, and only non-null features are
        // configured. A repeated flag overwrites the earlier one, and an invalid later value
        // resets it to null.
        Boolean IsWebUIEnabled = null;
        Boolean IsRESTAPIEnabled = null;
        Boolean IsRMMWSEnabled = null;
        for (int i = 1; i < args.length; i++) {
            String param = args[i];
            if (param != null && param.length() > 0) {
                param = param.toUpperCase();

                String[] pair = param.split(":");
                if (pair.length == 2) {
                    // contains rather than equals lets a prefix such as a dash come before the
                    // feature name.
                    if (pair[0].contains(WEBUI_PARAM)) {
                        IsWebUIEnabled = getParamValue(pair[1]);
                    } else if (pair[0].contains(RESTAPI_PARAM)) {
                        IsRESTAPIEnabled = getParamValue(pair[1]);
                    } else if (pair[0].contains(RMMWS_PARAM)) {
                        IsRMMWSEnabled = getParamValue(pair[1]);
                    }
                }
            }

        }
        // Features are applied in a fixed order: web UI, then REST API, then RMM. So when both
        // WEBUI and RMMWS are given, spring-security.xml is edited and backed up twice.
        if (IsWebUIEnabled != null) {
            String serverHome = args[0];
            configureWebUIConsole(serverHome, IsWebUIEnabled);
        }

        if (IsRESTAPIEnabled != null) {
            String serverHome = args[0];
            configureRESTAPI(serverHome, IsRESTAPIEnabled);
        }

        if (IsRMMWSEnabled != null) {
            String serverHome = args[0];
            configureRMMWS(serverHome, IsRMMWSEnabled);
        }
    }

    /**
     * Both paths point inside the sepm-api instance's deployed sepm web application; they are only
     * built here, and their existence is not checked.
     */
    private static String getSpringSecurityXmlPath(String serverHome) {
        return serverHome + File.separator + "instances" + File.separator + "sepm-api" + File.separator + "webapps" + File.separator + "sepm" + File.separator + "WEB-INF" + File.separator + "classes" + File.separator + "spring-security.xml";
    }

    private static String getWebXmlPath(String serverHome) {
        return serverHome + File.separator + "instances" + File.separator + "sepm-api" + File.separator + "webapps" + File.separator + "sepm" + File.separator + "WEB-INF" + File.separator + "web.xml";
    }


    /**
     * Accepts ON or OFF in any letter case. Any other value prints the full usage text and returns
     * null, so the caller leaves that feature alone.
     */
    private static Boolean getParamValue(String param) {

        param = param.toUpperCase();

        Boolean result = null;
        if (param.equals("ON")) {
            result = true;
        } else if (param.equals("OFF")) {
            result = false;
        } else {
            System.out.println("Incorrect Parameters! \n-WEBUI:ON    " + rb.getMessage("info.command.webuion")
                    + "\n-WEBUI:OFF   " + rb.getMessage("info.command.webuioff")
                    + "\n-RESTAPI:ON  " + rb.getMessage("info.command.restapion")
                    + "\n-RESTAPI:OFF " + rb.getMessage("info.command.restapioff")
                    + "\n-RMMWS:ON    " + rb.getMessage("info.command.rmmwson") + "\n-RMMWS:OFF   " + rb.getMessage("info.command.rmmwsoff") + "\n");
        }
        return result;
    }


    /**
     * The backup is taken before the rewrite and before knowing whether a change is needed, so the
     * .bak holds the file as it stood at the start of this run even when nothing changes.
     */
    private static void configureWebUIConsole(String serverHome, Boolean isWebUiEnabled) {
        logger.debug("Configuring WebUI console to enable or disable ");
        String springSecurityXmlFilePath = getSpringSecurityXmlPath(serverHome);

        createBackupFile(springSecurityXmlFilePath);
        if (isWebUiEnabled != null) {
            Boolean updateRequiredForUI = enableDisableUI(springSecurityXmlFilePath, isWebUiEnabled);

            // True means at least one snippet was rewritten. False covers both a file already in
            // the requested state and a read or write failure inside enableDisableUI.
            if (updateRequiredForUI) {
                if (isWebUiEnabled) {
                    logger.debug("Enabling WebUI console.");
                    System.out.println(rb.getMessage("info.webui.enable"));
                } else {
                    logger.debug("Disabling WebUI console.");
                    System.out.println(rb.getMessage("info.webui.disable"));
                }
            } else {
                if (isWebUiEnabled) {
                    logger.debug("WebUI console was already enabled.");
                    System.out.println(rb.getMessage("info.webui.alreadyEnabled"));
                } else {
                    logger.debug("WebUI console was already disabled.");
                    System.out.println(rb.getMessage("info.webui.alreadyDisabled"));
                }
            }

        }

    }

    /**
     * Same flow as configureWebUIConsole, but it acts on web.xml through
     * enableDisableRestWebServices.
     */
    private static void configureRESTAPI(String serverHome, Boolean isRESTAPIEnabled) {
        logger.debug("Configuring REST API to enable or disable ");
        String webXmlFilePath = getWebXmlPath(serverHome);
        createBackupFile(webXmlFilePath);
        if (isRESTAPIEnabled != null) {
            Boolean updateRequiredForRestWS = enableDisableRestWebServices(webXmlFilePath, isRESTAPIEnabled);

            if (updateRequiredForRestWS) {
                if (isRESTAPIEnabled) {
                    logger.debug("Enabling REST API.");
                    System.out.println(rb.getMessage("info.restapi.enable"));
                } else {
                    logger.debug("Disabling REST API.");
                    System.out.println(rb.getMessage("info.restapi.disable"));
                }
            } else {
                if (isRESTAPIEnabled) {
                    logger.debug("REST API was already enabled.");
                    System.out.println(rb.getMessage("info.restapi.alreadyEnabled"));
                } else {
                    logger.debug("REST API was already disabled.");
                    System.out.println(rb.getMessage("info.restapi.alreadyDisabled"));
                }
            }

        }

    }


    /**
     * Both files are backed up first, and both rewrites run whatever the other returns. The enable
     * or disable message prints if either file changed, and the "already" message only when
     * neither did.
     */
    private static void configureRMMWS(String serverHome, Boolean isRMMWSEnabled) {
        logger.debug("Configuring RMM Webservice.");

        String webXmlFilePath = getWebXmlPath(serverHome);
        String springSecurityXmlFilePath = getSpringSecurityXmlPath(serverHome);
        createBackupFile(webXmlFilePath);
        createBackupFile(springSecurityXmlFilePath);
        if (isRMMWSEnabled != null) {
            Boolean updateRequiredForRMMWS = enableDisableRMMWebServices(webXmlFilePath, isRMMWSEnabled);
            Boolean updateRequiredForRMMUI = enableDisableRMMUI(springSecurityXmlFilePath, isRMMWSEnabled);

            if (updateRequiredForRMMWS || updateRequiredForRMMUI) {
                if (isRMMWSEnabled) {
                    logger.debug("Enabling RMM Webservice.");
                    System.out.println(rb.getMessage("info.rmmws.enable"));
                } else {
                    logger.debug("Disabling RMM Webservice.");
                    System.out.println(rb.getMessage("info.rmmws.disable"));
                }
            } else {
                if (isRMMWSEnabled) {
                    logger.debug("RMM Webservice was already enabled.");
                    System.out.println(rb.getMessage("info.rmmws.alreadyEnabled"));
                } else {
                    logger.debug("RMM Webservice was already disabled.");
                    System.out.println(rb.getMessage("info.rmmws.alreadyDisabled"));
                }
            }

        }

    }

    /**
     * Overwrites filePath.bak with a fresh copy on every call, so the backup reflects the most
     * recent run, not the first one. copyFile creates the target itself, so a failed createNewFile
     * is only logged. If the source is missing, copyFile throws; the exception is printed and
     * swallowed, and the caller still goes on to the rewrite.
     */
    private static void createBackupFile(String filePath) {
        File bakFile = null;
        try {
            String bakFilePath = filePath + ".bak";
            bakFile = new File(bakFilePath);
            if (!bakFile.exists()) {

                logger.debug("Creating a new backup file at: " + bakFilePath);

                // create a new bakFile
                boolean success = bakFile.createNewFile();
                if (!success) {
                    logger.debug("ServerConfigurator could not create bakFile:" + bakFilePath);
                }
            }
            // Copy the file to its .bak backup
            FileUtils.copyFile(new File(filePath), bakFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean enableDisableUI(String springSecurityXmlFilePath, boolean isWebUiEnabled) {
        logger.debug("Configuring the UI portion of the WebUI console.");

        InputStream is = null;
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;

        boolean needModification = false;
        StringBuffer buf = new StringBuffer();

        try {
            is = new FileInputStream(new File(springSecurityXmlFilePath));
            bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;

            if (isWebUiEnabled) {
                logger.debug("Configuring the UI portion when WebUI is enabled");

                while ((line = bufferedReader.readLine()) != null) {
                    // Both checks run on the same line, so a line holding both snippets gets both
                    // replaced, and replace changes every occurrence within that line.
                    if (line.indexOf(WEBUI_CONSOLE_DISABLED) > -1) {
                        line = line.replace(WEBUI_CONSOLE_DISABLED, WEBUI_CONSOLE_ENABLED);
                        needModification = true;
                    }

                    if (line.indexOf(WEBUI_CONSOLE_DENYALL) > -1) {
                        line = line.replace(WEBUI_CONSOLE_DENYALL, WEBUI_CONSOLE_PERMITALL);
                        needModification = true;
                    }
                    buf.append(line).append(System.lineSeparator());
                }

            } else {
                logger.debug("Configuring the UI portion when WebUI is disabled");

                while ((line = bufferedReader.readLine()) != null) {
                    if (line.indexOf(WEBUI_CONSOLE_ENABLED) > -1) {
                        line = line.replace(WEBUI_CONSOLE_ENABLED, WEBUI_CONSOLE_DISABLED);
                        needModification = true;
                    }

                    if (line.indexOf(WEBUI_CONSOLE_PERMITALL) > -1) {
                        line = line.replace(WEBUI_CONSOLE_PERMITALL, WEBUI_CONSOLE_DENYALL);
                        needModification = true;
                    }
                    buf.append(line).append(System.lineSeparator());
                }
            }

            // Writing only on change leaves the file untouched, line endings included, when it is
            // already in the requested state.
            if (needModification) {
                // FileWriterWithEncoding truncates the file. This is acceptable because the loop
                // above has already read the entire content into buf.
                bufferedWriter = new BufferedWriter(new FileWriterWithEncoding(springSecurityXmlFilePath, "UTF-8"));
                bufferedWriter.write(buf.toString());
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            // Any failure, including one part-way through the write, is reported as no change, so
            // the caller prints the "already" message.
            needModification = false;
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtil.closeInputStream(is);
            FileUtil.closeWriter(bufferedWriter);
        }
        return needModification;
    }

    /**
     * The isWebUiEnabled parameter here carries the REST API flag. The scan is a small state
     * machine. If it sees the start marker of the requested state, the block is already in that
     * form and it stops at once. If it sees the opposite marker, it swaps it and arms
     * replaceEndTag, and the first matching end tag at or after that line is swapped and counts as
     * the change. Example, disabling: the enabled marker line becomes the unclosed disabled
     * marker, the next </servlet-mapping> becomes </servlet-mapping-->, and the mapping between
     * them now sits inside one XML comment.
     */
    private static boolean enableDisableRestWebServices(String webXmlPath, boolean isWebUiEnabled) {
        logger.debug("Configuring WebUI console to enable or disable REST API's ");

        InputStream is = null;
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;

        boolean needModification = false;
        StringBuffer buf = new StringBuffer();

        try {
            is = new FileInputStream(new File(webXmlPath));
            bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;

            // Stays true from the start marker until its end tag is found. If the file ends first,
            // needModification stays false and nothing is written.
            boolean replaceEndTag = false;

            if (isWebUiEnabled) {
                logger.debug("Configuring the REST API when WebUI is enabled.");
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.indexOf(RESTAPI_ENABLED_START_TAG) > -1) {
                        //do nothing, it means uncommenting is already done, so break
                        needModification = false;
                        // The break leaves buf holding only part of the file. It is never written,
                        // because needModification is forced to false here even if an earlier
                        // block had already been swapped.
                        break;
                    }
                    if (line.indexOf(RESTAPI_DISABLED_START_TAG) > -1) {
                        line = line.replace(RESTAPI_DISABLED_START_TAG, RESTAPI_ENABLED_START_TAG);
                        replaceEndTag = true;
                    }
                    // This check runs after the start-marker swap, so an end tag on the same line
                    // as the marker is handled too.
                    if (replaceEndTag && line.indexOf(RESTAPI_DISABLED_ENDTAG) > -1) {
                        line = line.replace(RESTAPI_DISABLED_ENDTAG, RESTAPI_ENABLED_ENDTAG);
                        replaceEndTag = false;
                        needModification = true;
                    }

                    buf.append(line).append(System.lineSeparator());
                }

            } else {
                logger.debug("Configuring the REST API when WebUI is disabled.");
                // Disabling checks for the disabled marker before swapping the enabled one, so a
                // freshly swapped line cannot trigger the early break on the same pass.
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.indexOf(RESTAPI_DISABLED_START_TAG) > -1) {
                        //do nothing, it means commenting is already done, so break
                        needModification = false;
                        break;
                    }
                    if (line.indexOf(RESTAPI_ENABLED_START_TAG) > -1) {
                        line = line.replace(RESTAPI_ENABLED_START_TAG, RESTAPI_DISABLED_START_TAG);
                        replaceEndTag = true;
                    }
                    if (replaceEndTag && line.indexOf(RESTAPI_ENABLED_ENDTAG) > -1) {
                        line = line.replace(RESTAPI_ENABLED_ENDTAG, RESTAPI_DISABLED_ENDTAG);
                        replaceEndTag = false;
                        needModification = true;
                    }
                    buf.append(line).append(System.lineSeparator());
                }
            }

            // A start marker without a following end tag never sets needModification, so a
            // half-converted block is never written.
            if (needModification) {
                bufferedWriter = new BufferedWriter(new FileWriterWithEncoding(webXmlPath, "UTF-8"));
                bufferedWriter.write(buf.toString());
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            needModification = false;
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtil.closeInputStream(is);
            FileUtil.closeWriter(bufferedWriter);
        }
        return needModification;
    }

    /**
     * Same state machine as enableDisableRestWebServices, but driven by the RMM markers. Each
     * method reads web.xml on its own, so the REST and RMM blocks can be switched independently.
     */
    private static boolean enableDisableRMMWebServices(String webXmlFilePath, boolean isRmmWsEnabled) {
        logger.debug((isRmmWsEnabled ? "Enabling" : "Disabling") + " RMM Webservice.");

        InputStream is = null;
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;

        boolean needModification = false;
        StringBuffer buf = new StringBuffer();

        try {
            is = new FileInputStream(new File(webXmlFilePath));
            bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;

            boolean replaceEndTag = false;

            if (isRmmWsEnabled) {
                logger.debug("Updating New Server server.xml to enable RMM Webservice.");
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.indexOf(RMMWS_ENABLED_START_TAG) > -1) {
                        //do nothing, it means uncommenting is already done, so break
                        needModification = false;
                        break;
                    }
                    if (line.indexOf(RMMWS_DISABLED_START_TAG) > -1) {
                        line = line.replace(RMMWS_DISABLED_START_TAG, RMMWS_ENABLED_START_TAG);
                        replaceEndTag = true;
                    }
                    if (replaceEndTag && line.indexOf(RMMWS_DISABLED_ENDTAG) > -1) {
                        line = line.replace(RMMWS_DISABLED_ENDTAG, RMMWS_ENABLED_ENDTAG);
                        replaceEndTag = false;
                        needModification = true;
                    }

                    buf.append(line).append(System.lineSeparator());
                }

            } else {
                logger.debug("Updating New Server server.xml to disable RMM Webservice.");
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.indexOf(RMMWS_DISABLED_START_TAG) > -1) {
                        //do nothing, it means commenting is already done, so break
                        needModification = false;
                        break;
                    }
                    if (line.indexOf(RMMWS_ENABLED_START_TAG) > -1) {
                        line = line.replace(RMMWS_ENABLED_START_TAG, RMMWS_DISABLED_START_TAG);
                        replaceEndTag = true;
                    }
                    if (replaceEndTag && line.indexOf(RMMWS_ENABLED_ENDTAG) > -1) {
                        line = line.replace(RMMWS_ENABLED_ENDTAG, RMMWS_DISABLED_ENDTAG);
                        replaceEndTag = false;
                        needModification = true;
                    }
                    buf.append(line).append(System.lineSeparator());
                }
            }

            if (needModification) {
                bufferedWriter = new BufferedWriter(new FileWriterWithEncoding(webXmlFilePath, "UTF-8"));
                bufferedWriter.write(buf.toString());
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            needModification = false;
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtil.closeInputStream(is);
            FileUtil.closeWriter(bufferedWriter);
        }
        return needModification;
    }

    /**
     * Same line-by-line approach as enableDisableUI, but it toggles the /index.jsp and
     * /viewLoginRMM.do security="none" rules. Enabling uncomments both and disabling comments out
     * both, and every matching line is changed because there is no early exit.
     */
    private static boolean enableDisableRMMUI(String springSecurityXmlFilePath, boolean isRmmWsEnabled) {
        logger.debug("Configuring the UI portion of the WebUI console.");

        InputStream is = null;
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;

        boolean needModification = false;
        StringBuffer buf = new StringBuffer();

        try {
            is = new FileInputStream(new File(springSecurityXmlFilePath));
            bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;

            if (isRmmWsEnabled) {
                logger.debug("Configuring the UI portion when WebUI is enabled");

                while ((line = bufferedReader.readLine()) != null) {
                    if (line.indexOf(RMM_CONSOLE_DISABLED_1) > -1) {
                        line = line.replace(RMM_CONSOLE_DISABLED_1, RMM_CONSOLE_ENABLED_1);
                        needModification = true;
                    }

                    if (line.indexOf(RMM_CONSOLE_DISABLED_2) > -1) {
                        line = line.replace(RMM_CONSOLE_DISABLED_2, RMM_CONSOLE_ENABLED_2);
                        needModification = true;
                    }
                    buf.append(line).append(System.lineSeparator());
                }

            } else {
                logger.debug("Configuring the UI portion when WebUI is disabled");

                while ((line = bufferedReader.readLine()) != null) {
                    if (line.indexOf(RMM_CONSOLE_ENABLED_1) > -1) {
                        line = line.replace(RMM_CONSOLE_ENABLED_1, RMM_CONSOLE_DISABLED_1);
                        needModification = true;
                    }

                    if (line.indexOf(RMM_CONSOLE_ENABLED_2) > -1) {
                        line = line.replace(RMM_CONSOLE_ENABLED_2, RMM_CONSOLE_DISABLED_2);
                        needModification = true;
                    }
                    buf.append(line).append(System.lineSeparator());
                }
            }

            // As in the other rewriters, the file is truncated and rewritten only after the full
            // read has finished, and only when at least one rule changed.
            if (needModification) {
                bufferedWriter = new BufferedWriter(new FileWriterWithEncoding(springSecurityXmlFilePath, "UTF-8"));
                bufferedWriter.write(buf.toString());
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            needModification = false;
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtil.closeInputStream(is);
            FileUtil.closeWriter(bufferedWriter);
        }
        return needModification;
    }
}
