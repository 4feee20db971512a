/*
 * Turns the install state, enrollment flag and raw result texts reported for a hub install into a
 * single-entry map whose key is a HubInstallStatus name and whose value is a localized message,
 * with `<BR>` separating alert lines. getInstallStatusMessage picks the case in this order. First
 * come uninstalled and pending. Next, a StatusCode or ExitCode found in the last-run data can
 * settle the result. Otherwise the bridge and uploader result blocks are read. Helpers cut out the
 * text between the start and end markers, read `name=value` pairs split by `;`, and build alert
 * lists from resource-bundle keys that embed the product type. Every path puts exactly one entry
 * in the returned map.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members; the resource bundle and logger are shared by every call.
 */
public class HubInstallStatusResult {

    /**
     * Marker text that opens the result block inside the raw bridge or uploader data; END closes
     * it.
     */
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_START = "WPRRSTART:";
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_END = ":WPRREND";
    /**
     * Pair names looked up inside the extracted block; the separator splits pairs and the equals
     * sign splits name from value.
     */
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_STATUS = "winPolicyStatus";
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_PRODUCT_TYPE_NAME = "productTypeName";
    /**
     * Product type used when the bridge block has no productTypeName; it becomes part of resource
     * keys such as `...result.SEP_BRIDGE.policiesNotRead`.
     */
    public static final String WINDOWS_DOMAIN_POLICY_REVIEW_BRIDGE_PRODUCT_TYPE_NAME = "SEP_BRIDGE";
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_PRODUCT_VERSION = "productVersion";
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_MISSING_ACCOUNT = "missingAccount";
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_USER_RIGHTS_TO_BE_UPDATED = "userRightsTobeUpdated";
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_DATA_SEPARATOR = ";";
    private static final String WINDOWS_DOMAIN_POLICY_REVIEW_DATA_EQUALS = "=";

    /**
     * Codes for the winPolicyStatus value; a blank status string is also treated as UNKNOWN.
     */
    private static final int UNKNOWN = 0;
    private static final int FAVORABLE = 1;
    private static final int NOT_FAVORABLE = 2;

    /**
     * MessageFormat pattern whose {0} is filled with the two-part product version from
     * getProductVersion.
     */
    private static final String GPO_UPDATE_KB = "http://docs.vendor.example/sep/{0}/bridge_mscw_err";

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static Logger logger = LoggerFactory.getLogger(HubInstallStatusResult.class.getName());

    /**
     * Returns a map with one entry keyed by the chosen HubInstallStatus name. For an enrolled
     * install, the per-policy result of the bridge and the uploader decides the outcome. Both must
     * be FAVORABLE for INSTALLED; otherwise an ERROR entry carries the alert text.
     */
    public static Map<String, String> getInstallStatusMessage(
        String hubLastRunData,
        String bridgeData,
        String uploaderData,
        String installState,
        boolean isEnrolled) {
        Map<String, String> message = new HashMap<>();
        String installMsg = "";
        // A blank state short-circuits the check below, so equalsIgnoreCase is never called on
        // null.
        boolean notInstalled = StringUtils.isBlank(installState);

        if (notInstalled
            || installState.equalsIgnoreCase(CloudManager.HubAgentName.UNINSTALL.name())) { //unenrolled/uninstalled
            installMsg = rb.getMessage("HubInstallStatus.result.notInstalled");
            logger.debug("getInstallStatusMessage>> Not enrolled or Uninstalled. installMsg: {}", installMsg);
            message.put(CloudManager.HubInstallStatus.NOTINSTALLED.name(), installMsg);
        } else if (isEnrolled && installState
            .equalsIgnoreCase(CloudManager.HubAgentName.PENDING.name())) { //enrolled/installing
            installMsg = rb.getMessage("HubInstallStatus.result.pending");
            logger.debug("getInstallStatusMessage>> Installation is in progress. installMsg: {}", installMsg);
            message.put(CloudManager.HubInstallStatus.PENDING.name(), installMsg);
        } else {
            // Last-run data is consulted only for an enrolled INSTALL state; when it settles
            // nothing, the code continues to the bridge and uploader results.
            if (isEnrolled && installState
                .equalsIgnoreCase(CloudManager.HubAgentName.INSTALL.name()) && !StringUtils.isBlank(hubLastRunData)) {
                logger.debug("getInstallStatusMessage>> Enrolled and Installed. hubLastRunData: {}", hubLastRunData);
                boolean updateStatus = modifyInstallStatusMessageForNonInstalledStatus(hubLastRunData, message);
                if (updateStatus) {
                    return message;
                }
            }
            if (!isEnrolled) {
                installMsg = rb.getMessage("HubInstallStatus.result.unenrolled.Installed");
                logger.debug("getInstallStatusMessage>> Not enrolled, but Installed. installMsg: {}", installMsg);
                message.put(CloudManager.HubInstallStatus.INSTALLED.name(), installMsg);
            } else {
                // Each of the three checks below stops with UNKNOWN only when both sources are
                // blank; one usable source is enough to go on.
                boolean bridgeInstallStatusFailed = StringUtils.isBlank(bridgeData);
                boolean uploaderInstallStatusFailed = StringUtils.isBlank(uploaderData);
                if (bridgeInstallStatusFailed && uploaderInstallStatusFailed) {
                    logger.error(
                        "getInstallStatusMessage>> Hub install result (bridge & uploader) is empty or null.");
                    installMsg = rb.getMessage("HubInstallStatus.result.notFound");
                    message.put(CloudManager.HubInstallStatus.UNKNOWN.name(), installMsg);
                    return message;
                }
                // An empty string here (no markers) counts as blank in the next check.
                String bridgeInstallResult = getHubInstallResultString(bridgeData);
                logger.debug("getInstallStatusMessage>> bridgeInstallResult: {}", bridgeInstallResult);
                String uploaderInstallResult = getHubInstallResultString(uploaderData);
                logger.debug("getInstallStatusMessage>> uploaderInstallResult: {}", uploaderInstallResult);

                bridgeInstallStatusFailed = StringUtils.isBlank(bridgeInstallResult);
                uploaderInstallStatusFailed = StringUtils.isBlank(uploaderInstallResult);
                if (bridgeInstallStatusFailed && uploaderInstallStatusFailed) {
                    logger.error("getInstallStatusMessage>> Hub install result (bridge & uploader) is empty or null.");
                    installMsg = rb.getMessage("HubInstallStatus.result.notFound");
                    message.put(CloudManager.HubInstallStatus.UNKNOWN.name(), installMsg);
                    return message;
                }

                String bridgeWinPolicyStatusStr = getResultValue(
                    bridgeInstallResult,
                    WINDOWS_DOMAIN_POLICY_REVIEW_STATUS);
                logger.debug("getInstallStatusMessage>> bridgeWinPolicyStatus: {}", bridgeWinPolicyStatusStr);

                String uploaderWinPolicyStatusStr = getResultValue(
                    uploaderInstallResult,
                    WINDOWS_DOMAIN_POLICY_REVIEW_STATUS);
                logger.debug("getInstallStatusMessage>> uploaderWinPolicyStatus: {}", uploaderWinPolicyStatusStr);

                bridgeInstallStatusFailed = StringUtils.isBlank(bridgeWinPolicyStatusStr);
                uploaderInstallStatusFailed = StringUtils.isBlank(uploaderWinPolicyStatusStr);
                if (bridgeInstallStatusFailed && uploaderInstallStatusFailed) {
                    logger.error(
                        "getInstallStatusMessage>> Hub install win policy status (bridge & uploader) is empty or null.");
                    installMsg = rb.getMessage("HubInstallStatus.result.notFound");
                    message.put(CloudManager.HubInstallStatus.UNKNOWN.name(), installMsg);
                    return message;
                }

                // Product type and version are taken from the bridge block only, even when only
                // the uploader block holds data.
                String productTypeName = getProductType(bridgeInstallResult);
                String productVersion = getProductVersion(bridgeInstallResult);

                // A blank status stays UNKNOWN; a non-numeric one makes Integer.parseInt throw
                // NumberFormatException.
                int bridgeWinPolicyStatus = UNKNOWN;
                if (!StringUtils.isBlank(bridgeWinPolicyStatusStr)) {
                    bridgeWinPolicyStatus = Integer.parseInt(bridgeWinPolicyStatusStr);
                }
                int uploaderWinPolicyStatus = UNKNOWN;
                if (!StringUtils.isBlank(uploaderWinPolicyStatusStr)) {
                    uploaderWinPolicyStatus = Integer.parseInt(uploaderWinPolicyStatusStr);
                }

                List<String> userAlertMessages = null;
                // The order of these branches matters. For example, bridge 0 and uploader 2 reach
                // the UNKNOWN branch before the NOT_FAVORABLE one. Bridge 1 and uploader 3 match
                // none of them and end in the final UNKNOWN branch.
                if (bridgeWinPolicyStatus == FAVORABLE && uploaderWinPolicyStatus == FAVORABLE) {
                    installMsg = rb.getMessage("HubInstallStatus.result.Installed");
                    message.put(CloudManager.HubInstallStatus.INSTALLED.name(), installMsg);
                } else if (bridgeWinPolicyStatus == UNKNOWN || uploaderWinPolicyStatus == UNKNOWN) {
                    userAlertMessages = updateAlertDetailsForUnknownResult(
                        productTypeName,
                        productVersion);
                    logger.debug(
                        "getInstallStatusMessage>> Bridge or Uploader service account's windows domain policy review result is unknown. "
                            +
                            "userAlertMessages: {}", userAlertMessages);

                    updateMessageWithUserAlertMessages(
                        message,
                        userAlertMessages);
                } else if (bridgeWinPolicyStatus == NOT_FAVORABLE || uploaderWinPolicyStatus == NOT_FAVORABLE) {

                    // Missing-account and user-rights values are read from both blocks so that
                    // either service account can be reported.
                    String bridgeAccount = getResultValue(bridgeInstallResult, WINDOWS_DOMAIN_POLICY_REVIEW_MISSING_ACCOUNT);
                    logger.debug("getInstallStatusMessage>> bridgeAccountInfo: {}", bridgeAccount);

                    String bridgeAccountUserRightsInfo =
                        getResultValue(bridgeInstallResult, WINDOWS_DOMAIN_POLICY_REVIEW_USER_RIGHTS_TO_BE_UPDATED);
                    logger.debug("getInstallStatusMessage>> bridgeAccountUserRightsInfo: {}",
                        bridgeAccountUserRightsInfo);

                    String uploaderAccount = getResultValue(uploaderInstallResult,
                        WINDOWS_DOMAIN_POLICY_REVIEW_MISSING_ACCOUNT);
                    logger.debug("getInstallStatusMessage>> uploaderAccountInfo: {}", uploaderAccount);

                    String uploaderAccountUserRightsInfo =
                        getResultValue(uploaderInstallResult, WINDOWS_DOMAIN_POLICY_REVIEW_USER_RIGHTS_TO_BE_UPDATED);
                    logger.debug("getInstallStatusMessage>> uploaderAccountUserRightsInfo: {}",
                        uploaderAccountUserRightsInfo);

                    if (StringUtils.isBlank(bridgeAccount) && StringUtils.isBlank(uploaderAccount)) {
                        // No missing account reported: fall back to the generic "policies not read" alert
                        userAlertMessages = updateAlertDetailsForUnknownResult(
                            productTypeName,
                            productVersion);
                        logger.debug(
                            "getInstallStatusMessage>> Missing account(s) are not found. userAlertMessages: {}",
                            userAlertMessages);
                    } else {
                        // Reached when at least one missing account is reported; a blank account
                        // is left out of the alert.
                        userAlertMessages = updateAlertDetailsForNotFavorableResult(
                            bridgeAccount,
                            bridgeAccountUserRightsInfo,
                            uploaderAccount,
                            uploaderAccountUserRightsInfo,
                            productTypeName,
                            productVersion);

                        logger.debug("getInstallStatusMessage>> Missing account(s) are found. userAlertMessages: {}",
                            userAlertMessages);
                    }

                    updateMessageWithUserAlertMessages(
                        message,
                        userAlertMessages);
                } else {
                    // Any status pair outside the handled combinations is logged and reported as
                    // UNKNOWN.
                    logger.error(
                        "getInstallStatusMessage>> Invalid windows domain policy review status. bridgeWinPolicyStatus: {}, uploaderWinPolicyStatus: {}",
                        bridgeWinPolicyStatus,
                        uploaderWinPolicyStatus);
                    installMsg = rb.getMessage("HubInstallStatus.result.notFound");
                    message.put(CloudManager.HubInstallStatus.UNKNOWN.name(), installMsg);
                }
            }
        }
        return message;
    }

    /**
     * Joins the alerts and adds the generic error header. For example, ["A","B"] gives header +
     * `<BR><BR>A<BR><BR>B`: one `<BR>` after the header plus one before the first item, then two
     * between items. An empty list leaves just header + `<BR>`.
     */
    private static void updateMessageWithUserAlertMessages(Map<String, String> message,
        List<String> userAlertMessages) {
        String installMsg;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < userAlertMessages.size(); i++) {
            if (i == 0) {
                buffer.append("<BR>");
            } else {
                buffer.append("<BR><BR>");
            }
            buffer.append(userAlertMessages.get(i));
        }
        installMsg = buffer.toString();

        installMsg = rb.getMessage("HubInstallStatus.result.error") + "<BR>" + installMsg;
        message.put(CloudManager.HubInstallStatus.ERROR.name(), installMsg);
    }

    /**
     * Returns true after putting an entry when the last-run data states a final outcome. It scans
     * `;`-separated pairs for `StatusCode=N`, matched case-insensitively. Only PENDING, ERROR,
     * NOTINSTALLED and UNKNOWN codes are acted on. Any other code keeps the scan going, and then
     * an `ExitCode=-1` substring is checked. False means the caller goes on to the bridge and
     * uploader results.
     */
    private static boolean modifyInstallStatusMessageForNonInstalledStatus(
        String hubLastRunData,
        Map<String, String> message) {
        String[] result = hubLastRunData.split(WINDOWS_DOMAIN_POLICY_REVIEW_DATA_SEPARATOR);
        for (int x = 0; x < result.length; x++) {
            String[] resultInner = result[x].split(WINDOWS_DOMAIN_POLICY_REVIEW_DATA_EQUALS);
            // A pair is used only if it splits into exactly two parts; a value that contains '='
            // is skipped.
            if (resultInner.length == 2 && resultInner[0].equalsIgnoreCase("StatusCode")) {
                // A non-numeric StatusCode value throws NumberFormatException out of the whole
                // call.
                int statusCode = Integer.parseInt(resultInner[1]);
                if (statusCode == CloudManager.HubInstallStatus.PENDING.value) {
                    String installMsg = rb.getMessage("HubInstallStatus.result.pending");
                    logger.debug(
                        "modifyInstallStatusMessageForNonInstalledStatus>> Installation is in progress. installMsg: {}",
                        installMsg);
                    message.put(CloudManager.HubInstallStatus.PENDING.name(), installMsg);
                    return true;
                } else if (statusCode == CloudManager.HubInstallStatus.ERROR.value) {
                    String installMsg = rb.getMessage("HubInstallStatus.result.error");
                    logger.debug(
                        "modifyInstallStatusMessageForNonInstalledStatus>> Installation resulted in error. installMsg: {}",
                        installMsg);
                    message.put(CloudManager.HubInstallStatus.ERROR.name(), installMsg);
                    return true;
                } else if (statusCode == CloudManager.HubInstallStatus.NOTINSTALLED.value) {
                    String installMsg = rb.getMessage("HubInstallStatus.result.notInstalled");
                    logger.debug(
                        "modifyInstallStatusMessageForNonInstalledStatus>> Not enrolled or Uninstalled. installMsg: {}",
                        installMsg);
                    message.put(CloudManager.HubInstallStatus.NOTINSTALLED.name(), installMsg);
                    return true;
                } else if (statusCode == CloudManager.HubInstallStatus.UNKNOWN.value) {
                    String installMsg = rb.getMessage("HubInstallStatus.result.notFound");
                    logger.debug(
                        "modifyInstallStatusMessageForNonInstalledStatus>> Installation status not found. installMsg: {}",
                        installMsg);
                    message.put(CloudManager.HubInstallStatus.UNKNOWN.name(), installMsg);
                    return true;
                }
            }
        }

        // This is a plain substring test, so it also matches when the text continues after -1, as
        // in `ExitCode=-10`.
        String MSI_FAILURE_EXIT_CODE = "ExitCode=-1";
        if (hubLastRunData.contains(MSI_FAILURE_EXIT_CODE)) {
            String installMsg = rb.getMessage("HubInstallStatus.result.error");
            logger.debug(
                "modifyInstallStatusMessageForNonInstalledStatus>> Installation resulted in error: {}. installMsg: {}",
                hubLastRunData,
                installMsg);
            message.put(CloudManager.HubInstallStatus.ERROR.name(), installMsg);
            return true;
        }

        return false;
    }

    /**
     * Returns the text between the first start marker and the first end marker, or an empty string
     * if either marker is absent. For example,
     * `..WPRRSTART:winPolicyStatus=1;productVersion=7.2.0:WPRREND..` gives
     * `winPolicyStatus=1;productVersion=7.2.0`.
     */
    private static String getHubInstallResultString(String hubInstallResultInfo) {
        String hubInstallResultString = "";
        int startIndex = hubInstallResultInfo.indexOf(WINDOWS_DOMAIN_POLICY_REVIEW_START);
        if (startIndex >= 0) {
            int endIndex = hubInstallResultInfo.indexOf(WINDOWS_DOMAIN_POLICY_REVIEW_END);
            if (endIndex > 0) {
                // The start marker's length is added so that the marker text itself is not
                // included in the result.
                hubInstallResultString = hubInstallResultInfo
                    .substring(startIndex + WINDOWS_DOMAIN_POLICY_REVIEW_START.length(), endIndex);
            } else {
                logger.error(
                    "getHubInstallResultString>> Hub install result file doesn't contain any result. End index is 0 or less. hubInstallResultInfo: {}",
                    hubInstallResultInfo);
            }
        } else {
            logger.error(
                "getHubInstallResultString>> Hub install result doesn't contain any result. Start index is 0 or less. hubInstallResultInfo: {}",
                hubInstallResultInfo);
        }
        return hubInstallResultString;
    }

    /**
     * Returns the value of the last pair whose name equals key, ignoring case, or an empty string
     * if none matches. The indexOf pre-check is case-sensitive, so the key must appear with this
     * exact case somewhere in the text. Pairs that do not split into exactly two parts are
     * ignored. For `a=1;winPolicyStatus=2`, the key winPolicyStatus gives "2".
     */
    private static String getResultValue(String installResult, String key) {
        String value = "";
        int winPolicyStatusStartIndex = installResult.indexOf(key);
        if (winPolicyStatusStartIndex >= 0) {
            String[] results = installResult.split(WINDOWS_DOMAIN_POLICY_REVIEW_DATA_SEPARATOR);
            for (int x = 0; x < results.length; x++) {
                String nameValuePair = results[x];
                String[] nameValuePairResult = nameValuePair.split(WINDOWS_DOMAIN_POLICY_REVIEW_DATA_EQUALS);
                String name = nameValuePairResult[0];
                if (nameValuePairResult.length == 2 && name.equalsIgnoreCase(key)) {
                    value = nameValuePairResult[1];
                }
            }
        }
        return value;
    }

    /**
     * Returns the productTypeName value, or the bridge product type when it is blank, so that
     * resource keys always have a type segment.
     */
    private static String getProductType(String bridgeInstallResult) {
        String productTypeName = getResultValue(bridgeInstallResult, WINDOWS_DOMAIN_POLICY_REVIEW_PRODUCT_TYPE_NAME);
        boolean pnInvalid = StringUtils.isBlank(productTypeName);
        productTypeName = pnInvalid ? WINDOWS_DOMAIN_POLICY_REVIEW_BRIDGE_PRODUCT_TYPE_NAME : productTypeName;
        logger.debug("getProductType>> productTypeName: {}", productTypeName);
        return productTypeName;
    }

    private static String getProductVersion(String bridgeInstallResult) {
        String productVersion = getResultValue(bridgeInstallResult, WINDOWS_DOMAIN_POLICY_REVIEW_PRODUCT_VERSION);
        logger.debug("getProductVersion>> Hub productVersion: {}", productVersion);
        String sepmproductVersion = StringUtils.isBlank(productVersion) ? "14.3.1.1100" : productVersion;
        String[] versionNumbers = sepmproductVersion.split("\\.");
        StringBuilder buffer = new StringBuilder();
        // `x <= 1` caps the output at two components; a version with no dots is returned whole.
        for (int x = 0; x < versionNumbers.length && (x <= 1); x++) {
            if (x > 0) {
                buffer.append(".");
            }
            buffer.append(versionNumbers[x]);
        }
        sepmproductVersion = buffer.toString();
        logger.debug("getProductVersion>> SEPM productVersion: {}", sepmproductVersion);
        productVersion = sepmproductVersion.trim().length() > 0 ? sepmproductVersion : productVersion;
        return productVersion;
    }

    /**
     * Builds two alerts: the product-specific "policies not read" text, and the suggested action
     * with the formatted link pattern as its argument.
     */
    private static List<String> updateAlertDetailsForUnknownResult(
        String productTypeNameStr,
        String productVersionStr) {
        List<String> userAlertMessages = new ArrayList<>();
        userAlertMessages.clear();

        userAlertMessages.add(rb.getMessage("HubInstallStatus.windows.policy.review.result." + productTypeNameStr
            + ".policiesNotRead"));

        userAlertMessages.add(rb.getMessage(
            "HubInstallStatus.windows.policy.review.result.suggestedActionForInstallDuringUnknown",
            new Object[]{MessageFormat.format(GPO_UPDATE_KB, productVersionStr)}));

        return userAlertMessages;

    }

    /**
     * Builds the alert list in this order: the product-specific header, one line per missing
     * account, the suggested action, and the link line. When both accounts have the same name, the
     * uploader's rights replace the bridge's in the map.
     */
    private static List<String> updateAlertDetailsForNotFavorableResult(
        String bridgeAccount,
        String bridgeAccountUserRightsInfo,
        String uploaderAccount,
        String uploaderAccountUserRightsInfo,
        String productTypeNameStr,
        String productVersionStr) {
        ArrayList<String> bridgeAccountUserRights = getMissingAccountUserRights(bridgeAccountUserRightsInfo);
        ArrayList<String> uploaderAccountUserRights = getMissingAccountUserRights(uploaderAccountUserRightsInfo);
        // A HashMap gives no fixed order, so the missing-account lines may appear in any order.
        Map<String, ArrayList<String>> missingAccountsMap = new HashMap<String, ArrayList<String>>();
        if (!StringUtils.isBlank(bridgeAccount)) {
            missingAccountsMap.put(bridgeAccount, bridgeAccountUserRights);
        }
        if (!StringUtils.isBlank(uploaderAccount)) {
            missingAccountsMap.put(uploaderAccount, uploaderAccountUserRights);
        }

        List<String> userAlertMessages = new ArrayList<>();
        userAlertMessages.add(rb.getMessage("HubInstallStatus.windows.policy.review.result." + productTypeNameStr
            + ".problemsDetected"));
        populateMissingAccountMessages(
            missingAccountsMap,
            userAlertMessages);

        userAlertMessages.add(rb.getMessage("HubInstallStatus.windows.policy.review.result." + productTypeNameStr
            + ".suggestedActionForInstall"));
        // The link line is formatted twice: once to fill the version into the link pattern, then
        // again to put that link into the localized text.
        userAlertMessages.add(MessageFormat
            .format(rb.getMessage("HubInstallStatus.windows.policy.review.result.KBNumber"),
                MessageFormat.format(GPO_UPDATE_KB, productVersionStr)));

        return userAlertMessages;

    }

    /**
     * Turns a comma list with a trailing separator, such as `A,B,`, into [A, B]; blank input gives
     * an empty list.
     */
    private static ArrayList<String> getMissingAccountUserRights(String missingAccountUserRightStr) {
        ArrayList<String> missingAccountUserRights = new ArrayList<>();
        if (!StringUtils.isBlank(missingAccountUserRightStr)) {
            // drop the trailing separator before splitting
            String[] array = missingAccountUserRightStr
                .substring(0, missingAccountUserRightStr.length() - 1).split(",");
            missingAccountUserRights.addAll(Arrays.asList(array));
        }
        return missingAccountUserRights;
    }

    /**
     * Adds one alert per map entry. The rights list is passed through List.toString, so [A, B]
     * prints as `[A, B]` and an empty list as `[]`. It goes in as argument {0}, with the account
     * name as {1}.
     */
    private static void populateMissingAccountMessages(Map<String, ArrayList<String>> missingAccountsMap,
        List<String> messageList) {
        Set<Map.Entry<String, ArrayList<String>>> entrySet = missingAccountsMap.entrySet();
        for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
            String missingAccount = entry.getKey();
            ArrayList<String> value = entry.getValue();
            String userRightsTobeUpdated = value.toString();
            String missingAccountMessage = MessageFormat.format(
                rb.getMessage("HubInstallStatus.windows.policy.review.result.missingAccountAlert"),
                userRightsTobeUpdated,
                missingAccount);
            messageList.add(missingAccountMessage);
        }
    }
}
