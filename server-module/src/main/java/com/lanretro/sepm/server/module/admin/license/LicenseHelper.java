/*
 * Turns license XML into ElsLicense records and derives the dates and counts stored with them.
 * parseLicensesXML cuts the raw text into <license> fragments, and optionally <flex_sls_license>
 * fragments. The list form of parseLicense feeds each fragment to the single-XML form, which reads
 * it through the SLIC LicenseIterator; the list form then drops duplicates found by
 * areLicensesIdentical and keeps the rest sorted by getExpireDate. parsePolicy and parseCount turn
 * option text into values, and getExpireDate, getWarnDate and getGraceCount derive the figures
 * that updateChainProperties copies from a chain's last license onto the chain. The other helpers
 * map stored type codes to ints and back, turn serial number errors into localized messages, and
 * find the next renewal deadline from seat counts.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ElsLicense;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicenseChain;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.slic.License;
import com.lanretro.slic.LicenseIterator;
import com.lanretro.slic.SlicException;
import com.lanretro.slic.ipl.SerialNumberError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseHelper {
    /**
     * Single-letter codes stored for a license type; getRawLicenseType produces "A", "U" and "I",
     * and getLicenseType accepts these plus "T".
     */
    public static final String LICENSE_DB_TYPE_ACTIVE = "A";
    public static final String LICENSE_DB_TYPE_TRIAL = "T";
    public static final String LICENSE_DB_TYPE_UPGRADE = "U";
    public static final String LICENSE_DB_TYPE_PURCHASED = "I";
    /**
     * Feature names that isFeatureValid and parseLicense accept, compared case-insensitively;
     * parseLicense maps the first to ElsLicense.SEP and the second to ElsLicense.SNAC.
     */
    public static final String SLIC_LICENSE_FEATURE_SEP = "scs_content";
    public static final String SLIC_LICENSE_FEATURE_SNAC = "snac";
    public static final String SLIC_START_DATE = "start_date";
    public static final String SLIC_END_DATE = "end_date";
    public static final String SLIC_VERSION = "version";
    public static final String SLIC_NAME = "name";
    public static final String SLIC_KEY = "key";
    public static final String SLIC_LICENSE = "license";
    public static final String SLIC_LICENSES = "licenses";
    public static final String SLIC_TRIAL = "trial";
    public static final String SLIC_OPTION_COUNT = "count";
    public static final String SLIC_OPTION_GRACE_PCT = "grace_count_pct";
    public static final String SLIC_OPTION_GRACE_POLICY = "grace_policy";
    public static final String SLIC_OPTION_WARN_POLICY = "warn_policy";
    public static final String SLIC_OPTION_PRODUCT_CODE = "product_code";
    public static final String SLIC_OPTION_PRODUCT_NAME = "product_name";
    public static final String SLIC_OPTION_SERIAL_ID = "serial_id";
    public static final String SLIC_OPTION_SERIAL_NUMBER = "serial_number";
    public static final String SLIC_OPTION_FULFILLMENT_ID = "fulfillment_id";
    public static final String SLIC_OPTION_VERSION = "version";
    private static final long LICENSE_DATE_ALIGNMENT_SLACK = 432000000L;
    public static final String SLIC_OPTION_LICENSE_CATEGORY = "license_category";
    public static final String SLIC_OPTION_VALID_DAYS = "valid_days";
    public static final String PRODUCT_CODE_PREFIX_SEPSB = "sepsb_";
    public static final String PRODUCT_CODE_PREFIX_SEPE = "sepe_";
    /**
     * Both are static, so rb is resolved once when the class loads and is then shared with the
     * nested enums below.
     */
    private static Logger logger = LoggerFactory.getLogger(LicenseHelper.class.getName());
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * The value 3 of BOTH_INFO_REQUIRED is the bitwise OR of the company value (1) and the
     * technical contact value (2).
     */
    public static enum INFO_REQUIRED {
        NO_INFO_REQUIRED(0),
        COMPANY_INFO_REQUIRED(1),
        TECHNICAL_CONTACT_INFO_REQUIRED(2),
        BOTH_INFO_REQUIRED(3);

        private final int value;

        private INFO_REQUIRED(int inValue) {
            this.value = inValue;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Linear search over the four constants; any int outside 0 to 3, such as 5, yields null
         * rather than an exception, so callers must check.
         */
        public static INFO_REQUIRED fromValue(int inValue) {
            INFO_REQUIRED[] allValues = values();
            int length = allValues.length;

            for(int i = 0; i < length; ++i) {
                INFO_REQUIRED e = allValues[i];
                if(e.value == inValue) {
                    return e;
                }
            }

            return null;
        }
    }

    public static enum IPL_RESPONSE_TYPE {
        IPL_ENTITLEMENT(0),
        IPL_FULFILLMENTERROR(1),
        IPL_GENERALERROR(2),
        IPL_USERINPUTERROR(3);

        private final int value;

        private IPL_RESPONSE_TYPE(int inValue) {
            this.value = inValue;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Each message is fetched from the outer class's resource bundle once, when this enum is first
     * initialized, and getErrorMessage then returns it unchanged.
     */
    public static enum IPL_SERIALNUMBER_ERROR_REASON {
        FIELD_IS_MANDATORY(0, LicenseHelper.rb.getMessage("error.license.format.empty")),
        INVALID_FORMAT(1, LicenseHelper.rb.getMessage("error.license.format.invalid")),
        UNKNOWN(2, LicenseHelper.rb.getMessage("error.license.format.unknownError"));

        private final int value;
        private final String errorMessage;

        private IPL_SERIALNUMBER_ERROR_REASON(int inValue, String inErrorMessage) {
            this.value = inValue;
            this.errorMessage = inErrorMessage;
        }

        public int getValue() {
            return this.value;
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }
    }

    public LicenseHelper() {
    }

    /**
     * Fragments are cut out with regular expressions rather than an XML parser. The \s+ after the
     * tag name keeps a <licenses> wrapper from starting a match, and the reluctant .+? stops each
     * match at the nearest closing tag, so "<licenses><license a='1'>x</license><license
     * a='2'>y</license></licenses>" yields two strings. All <license> fragments come before any
     * flex ones in the result.
     */
    public static ArrayList<String> parseLicensesXML(String licenses, boolean allowFlex) throws ServiceException {
        // 42 = CASE_INSENSITIVE | MULTILINE | DOTALL
        Pattern regex = Pattern.compile("<license\\s+.+?</license>", 42);
        Matcher m = regex.matcher(licenses);
        ArrayList matches = new ArrayList();

        while(m.find()) {
            matches.add(m.group());
        }

        if(allowFlex) {
            // A flex license is a self-closing tag; the match ends at the first "/" followed by
            // optional whitespace and ">".
            regex = Pattern.compile("<flex_sls_license\\s+.+?/\\s*>", 42);
            m = regex.matcher(licenses);

            while(m.find()) {
                matches.add(m.group());
            }
        }

        // Input with no fragment at all is rejected instead of returning an empty list.
        if(matches.size() == 0) {
            throw new ServiceException("error.license.parse.licensesXml");
        } else {
            return matches;
        }
    }

    /**
     * Parses every fragment in order and merges the results into one list without duplicates,
     * ordered by ascending getExpireDate. A fragment whose parse returns null (no recognized
     * license) adds nothing, while a ServiceException from any fragment aborts the whole batch.
     * Each new license is compared against every kept one, so the cost grows with the square of
     * the license count.
     */
    public static ArrayList<ElsLicense> parseLicense(ArrayList<String> licenseXMLs) throws ServiceException {
        ArrayList newLicensesList = new ArrayList();
        Iterator xmlItr = licenseXMLs.iterator();

        nextXml:
        while(xmlItr.hasNext()) {
            String xml = (String)xmlItr.next();
            ArrayList list = parseLicense(xml);
            if(list != null) {
                Iterator listItr = list.iterator();

                // The two endless loops end only through the labeled continue, which moves on to
                // the next XML fragment once this fragment's licenses are used up.
                while(true) {
                    while(true) {
                        if(!listItr.hasNext()) {
                            continue nextXml;
                        }

                        ElsLicense lic = (ElsLicense)listItr.next();
                        boolean duplicated = false;
                        Iterator existingItr = newLicensesList.iterator();

                        while(existingItr.hasNext()) {
                            ElsLicense existing = (ElsLicense)existingItr.next();
                            // The first match is enough: the newly parsed license is discarded and
                            // the one already in the list is kept.
                            if(areLicensesIdentical(existing, lic)) {
                                duplicated = true;
                                break;
                            }
                        }

                        if(!duplicated) {
                            // keep the list ordered by expire date
                            int index;
                            // The scan stops at the first kept license whose expire date is not
                            // smaller, so a new license goes ahead of any license with an equal
                            // date. With kept dates [10, 20, 30], a new 20 stops at index 1 and
                            // the list becomes [10, new 20, 20, 30].
                            for(index = 0; index < newLicensesList.size() && getExpireDate((ElsLicense)newLicensesList.get(index)) < getExpireDate(lic); ++index) {
                                ;
                            }

                            newLicensesList.add(index, lic);
                        }
                    }
                }
            }
        }

        return newLicensesList;
    }

    /**
     * Reads each license from one XML text and builds an ElsLicense for it. Every license gets a
     * freshly generated GUID as its id, and all licenses from the same text store that whole text
     * as their content. The result is null when no license with a recognized feature was found,
     * and otherwise a non-empty list. A missing mandatory value throws a ServiceException whose
     * key names it.
     */
    public static ArrayList<ElsLicense> parseLicense(String xml) throws ServiceException {
        ArrayList licenses = new ArrayList();
        boolean foundLicense = false;

        try {
            LicenseIterator lit = new LicenseIterator(xml);

            while(lit.hasNext()) {
                ElsLicense license = new ElsLicense();
                license.setId(GUIDGenerator.generateGUIDAsString());
                license.setContent(xml);
                License slicLicense = lit.next();
                if(slicLicense == null) {
                    throw new ServiceException("error.license.parse.singleLicenseXml");
                }

                // Any other feature is logged and skipped without setting foundLicense, so a text
                // holding only unknown features returns null.
                if("snac".equalsIgnoreCase(slicLicense.getFeatureName())) {
                    license.setOptClientProductType(ElsLicense.SNAC);
                } else {
                    if(!"scs_content".equalsIgnoreCase(slicLicense.getFeatureName())) {
                        logger.warn("Unknown product type found in license : " + slicLicense.getFeatureName());
                        continue;
                    }

                    license.setOptClientProductType(ElsLicense.SEP);
                }

                // Unknown features were skipped above, so isFeatureValid is true for every license
                // that reaches this line, and the branch depends only on whether product_code is
                // present. When a product code is present, every identifying option is mandatory.
                if(isFeatureValid(slicLicense.getFeatureName()) && slicLicense.getNamedOption("product_code") != null) {
                    foundLicense = true;
                    if(slicLicense.getStartDate() == null) {
                        throw new ServiceException("error.license.parse.missingStartDate");
                    }

                    // Both the parsed Date, as epoch milliseconds, and the raw option text are
                    // kept; areLicensesIdentical later compares the raw end date text.
                    license.setOptStartDate(slicLicense.getStartDate().getTime());
                    license.setOptStartDateString(slicLicense.getNamedOption("start_date"));
                    if(slicLicense.getEndDate() == null) {
                        throw new ServiceException("error.license.parse.missingEndDate");
                    }

                    license.setOptEndDate(slicLicense.getEndDate().getTime());
                    license.setOptEndDateString(slicLicense.getNamedOption("end_date"));
                    // Missing or unparseable counts become 0, and missing policies become 0 ms,
                    // rather than failing the license.
                    license.setOptGraceCountPct(Integer.valueOf(parseCount(slicLicense.getNamedOption("grace_count_pct"))));
                    license.setOptGracePoicy(parsePolicy(slicLicense.getNamedOption("grace_policy")));
                    license.setOptMeterCount(Integer.valueOf(parseCount(slicLicense.getNamedOption("count"))));
                    if(slicLicense.getNamedOption("product_code") == null) {
                        throw new ServiceException("error.license.parse.missingProductId");
                    }

                    license.setOptProductID(slicLicense.getNamedOption("product_code"));
                    if(slicLicense.getNamedOption("product_name") == null) {
                        throw new ServiceException("error.license.parse.missingProductName");
                    }

                    license.setOptProductName(slicLicense.getNamedOption("product_name"));
                    // Derived from the product code prefix, so "SEPSB_100" gives "SEPSB".
                    license.setOptProductType(getProductType(license.getOptProductID()));
                    if(slicLicense.getNamedOption("fulfillment_id") == null) {
                        throw new ServiceException("error.license.parse.missingFulfillmentId");
                    }

                    license.setOptFulfillmentID(slicLicense.getNamedOption("fulfillment_id"));
                    if(slicLicense.getNamedOption("serial_id") == null) {
                        throw new ServiceException("error.license.parse.missingSerialId");
                    }

                    license.setOptSerialID(slicLicense.getNamedOption("serial_id"));
                    if(slicLicense.getNamedOption("serial_number") == null) {
                        throw new ServiceException("error.license.parse.missingSerialNumber");
                    }

                    license.setOptSerialNumber(slicLicense.getNamedOption("serial_number"));
                    license.setOptWarmPolicy(parsePolicy(slicLicense.getNamedOption("warn_policy")));
                    license.setOptVersion(slicLicense.getNamedOption("version"));
                    licenses.add(license);
                } else if(isFeatureValid(slicLicense.getFeatureName())) {
                    // license without a product code: missing options default to empty values
                    foundLicense = true;
                    if(slicLicense.getStartDate() == null) {
                        throw new ServiceException("error.license.parse.missingStartDate");
                    }

                    license.setOptStartDate(slicLicense.getStartDate().getTime());
                    license.setOptStartDateString(slicLicense.getNamedOption("start_date"));
                    if(slicLicense.getEndDate() == null) {
                        throw new ServiceException("error.license.parse.missingEndDate");
                    }

                    license.setOptEndDate(slicLicense.getEndDate().getTime());
                    license.setOptEndDateString(slicLicense.getNamedOption("end_date"));
                    license.setOptGraceCountPct(Integer.valueOf(parseCount(slicLicense.getNamedOption("grace_count_pct"))));
                    license.setOptGracePoicy(parsePolicy(slicLicense.getNamedOption("grace_policy")));
                    license.setOptMeterCount(Integer.valueOf(parseCount(slicLicense.getNamedOption("count"))));
                    // With no product code, the product type is stored as "UNKNOWN" directly, the
                    // same value getProductType returns for an empty code.
                    license.setOptProductID("");
                    if(slicLicense.getNamedOption("product_name") == null) {
                        license.setOptProductName("");
                    } else {
                        license.setOptProductName(slicLicense.getNamedOption("product_name"));
                    }

                    license.setOptProductType("UNKNOWN");
                    if(slicLicense.getNamedOption("fulfillment_id") == null) {
                        license.setOptFulfillmentID("");
                    } else {
                        license.setOptFulfillmentID(slicLicense.getNamedOption("fulfillment_id"));
                    }

                    if(slicLicense.getNamedOption("serial_id") == null) {
                        license.setOptSerialID("");
                    } else {
                        license.setOptSerialID(slicLicense.getNamedOption("serial_id"));
                    }

                    if(slicLicense.getNamedOption("serial_number") == null) {
                        license.setOptSerialNumber("");
                    } else {
                        license.setOptSerialNumber(slicLicense.getNamedOption("serial_number"));
                    }

                    license.setOptWarmPolicy(parsePolicy(slicLicense.getNamedOption("warn_policy")));
                    // This overwrites the client product type set from the feature name, so a snac
                    // license without product_code is stored as SEP.
                    license.setOptClientProductType(ElsLicense.SEP);
                    license.setOptVersion(slicLicense.getNamedOption("version"));
                    licenses.add(license);
                }
            }
        } catch (SlicException e) {
            // Two specific SLIC status codes are reported with the corrupt-or-expired key and
            // every other status with the general key; the SlicException itself is not attached to
            // the ServiceException.
            String message = null;
            if(e.getStatus() != -2147483627 && e.getStatus() != -2147483626) {
                message = "error.license.parse.slic.generalError";
            } else {
                message = "error.license.parse.slic.corruptOrExpiredLicense";
            }

            throw new ServiceException(message);
        }

        return !foundLicense?null:licenses;
    }

    /**
     * Two licenses match when product ID, serial number, serial ID, product type and client
     * product type agree ignoring case, their meter counts are equal, and their end date texts are
     * equal or either one is null. Start date and the grace and warn policies are not compared.
     * Any exception, for example from a null field, is logged and counts as not identical, so that
     * license is kept as distinct.
     */
    public static boolean areLicensesIdentical(ElsLicense srcLicense, ElsLicense targetLicense) {
        try {
            if(!srcLicense.getOptProductID().equalsIgnoreCase(targetLicense.getOptProductID())) {
                return false;
            } else if(!srcLicense.getOptMeterCount().equals(targetLicense.getOptMeterCount())) {
                return false;
            } else if(srcLicense.getOptEndDateString() != null && targetLicense.getOptEndDateString() != null && !srcLicense.getOptEndDateString().equals(targetLicense.getOptEndDateString())) {
                return false;
            } else if(!srcLicense.getOptSerialNumber().equalsIgnoreCase(targetLicense.getOptSerialNumber())) {
                return false;
            } else if(!srcLicense.getOptSerialID().equalsIgnoreCase(targetLicense.getOptSerialID())) {
                return false;
            } else if(!srcLicense.getOptProductType().equalsIgnoreCase(targetLicense.getOptProductType())) {
                return false;
            } else if(srcLicense.getOptClientProductTypeValue().equalsIgnoreCase(targetLicense.getOptClientProductTypeValue())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logger.error("Error sorting licenses with serial numbers  src: " + srcLicense.getOptSerialNumber() + ": target: " + targetLicense.getOptSerialNumber(), e);
            return false;
        }
    }

    /**
     * Null-safe and case-insensitive; only the two feature constants above pass.
     */
    public static boolean isFeatureValid(String featureName) {
        boolean retVal = false;
        if(featureName != null && ("scs_content".equalsIgnoreCase(featureName) || "snac".equalsIgnoreCase(featureName))) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Case-insensitive prefix check: "sepsb_x" or "SEPSB_x" gives "SEPSB", "Sepe_y" gives "SEPE",
     * and null or any other code gives "UNKNOWN".
     */
    public static String getProductType(String productCode) {
        return productCode != null && productCode.toLowerCase().startsWith("sepsb_")?"SEPSB":(productCode != null && productCode.toLowerCase().startsWith("sepe_")?"SEPE":"UNKNOWN");
    }

    /**
     * Null or blank text gives 0. The blank test trims the text but the parse does not, so " 5"
     * fails with NumberFormatException, prints a stack trace and also gives 0.
     */
    public static int parseCount(String value) {
        try {
            return value != null && value.trim().length() != 0?Integer.parseInt(value):0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The end date minus the grace policy in milliseconds, both as set by parseLicense; a grace
     * policy of "7" days puts the expire date 604,800,000 ms before the end date.
     */
    public static long getExpireDate(ElsLicense license) {
        return license.getOptEndDate() - license.getOptGracePoicy();
    }

    /**
     * Parses a policy value in days (optionally prefixed by "x,") into milliseconds.
     */
    public static long parsePolicy(String value) {
        // Only the text after the first comma is parsed, so "2,30" gives 30 days, that is 30 ×
        // 86,400,000 = 2,592,000,000 ms. Null or blank text gives 0. Text that is not a whole
        // number, including one with surrounding spaces, prints a stack trace and gives 0.
        try {
            if(value != null && value.trim().length() != 0) {
                String val = value;
                if(value.contains(",")) {
                    val = value.substring(value.indexOf(",") + 1);
                }

                long days = Long.parseLong(val);
                return days * 24L * 60L * 60L * 1000L;
            } else {
                return 0L;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Maps the library's serial number error reason onto the local enum and returns its cached
     * message. A null error gives null, and any reason besides the two named ones gives the
     * unknown-error message.
     */
    public static String processSerialNumberError(SerialNumberError error) {
        if(error == null) {
            return null;
        } else {
            LicenseHelper.IPL_SERIALNUMBER_ERROR_REASON reason = null;
            switch(error.getReason()) {
                case FIELD_IS_MANDATORY:
                    reason = LicenseHelper.IPL_SERIALNUMBER_ERROR_REASON.FIELD_IS_MANDATORY;
                    break;
                case INVALID_FORMAT:
                    reason = LicenseHelper.IPL_SERIALNUMBER_ERROR_REASON.INVALID_FORMAT;
                    break;
                default:
                    reason = LicenseHelper.IPL_SERIALNUMBER_ERROR_REASON.UNKNOWN;
            }

            return reason.getErrorMessage();
        }
    }

    /**
     * Maps an int type to its stored code: 0 or 2 gives "A", 3 gives "U", and every other value,
     * such as 1, gives "I".
     */
    public static String getRawLicenseType(int licenseType) {
        String rawLicenseType = null;
        switch(licenseType) {
            case 0:
            case 2:
                rawLicenseType = "A";
                break;
            case 3:
                rawLicenseType = "U";
                break;
            default:
                rawLicenseType = "I";
        }

        return rawLicenseType;
    }

    /**
     * Maps a stored code to its int type, matched case-sensitively: "I" gives 2, "U" gives 1, and
     * both "T" and "A" give 0. Null, lowercase or any other code throws InvalidStateException.
     */
    public static int getLicenseType(String rawLicenseType) throws InvalidStateException {
        int licenseType;
        if("I".equals(rawLicenseType)) {
            licenseType = 2;
        } else if("T".equals(rawLicenseType)) {
            licenseType = 0;
        } else if("U".equals(rawLicenseType)) {
            licenseType = 1;
        } else {
            if(!"A".equals(rawLicenseType)) {
                throw new InvalidStateException("Unable to retrieve valid license type. LicenseType=" + rawLicenseType);
            }

            licenseType = 0;
        }

        return licenseType;
    }

    /**
     * For each product, subtracts the meter counts of the expiring licenses from the available
     * seats in array order, and takes the expiration date of the first license that drives the
     * balance below zero. For example, 100 SEP seats with expiring counts [60, 50] go to 40 and
     * then to -10, so the second license's date is used. A product whose balance never goes
     * negative contributes no date, and chooseRenewalDeadline picks between the two results.
     */
    public static String getNextExpireDate(long currentlyAvailableSEPSeats, long currentlyAvailableSNACSeats, MeterTO[] sepLicensesExpiringInFuture, MeterTO[] snacLicensesExpiringInFuture) {
        String nextSEPRenewalDate = null;
        String nextSNACRenewalDate = null;
        boolean isSepOverdeployable = false;
        boolean isSnacOverdeployable = false;
        MeterTO[] licensesExpiring = sepLicensesExpiringInFuture;
        int length = sepLicensesExpiringInFuture.length;

        for(int i = 0; i < length; ++i) {
            MeterTO sepLicenseExpiringInFuture = licensesExpiring[i];
            long numberOfPurchasedSeatsExpiring = sepLicenseExpiringInFuture.getMeterCount();
            currentlyAvailableSEPSeats -= numberOfPurchasedSeatsExpiring;
            if(currentlyAvailableSEPSeats < 0L) {
                isSepOverdeployable = true;
                nextSEPRenewalDate = sepLicenseExpiringInFuture.getExpirationDate();
                break;
            }
        }

        licensesExpiring = snacLicensesExpiringInFuture;
        length = snacLicensesExpiringInFuture.length;

        for(int i = 0; i < length; ++i) {
            MeterTO snacLicenseExpiringInFuture = licensesExpiring[i];
            long numberOfPurchasedSeatsExpiring = snacLicenseExpiringInFuture.getMeterCount();
            currentlyAvailableSNACSeats -= numberOfPurchasedSeatsExpiring;
            if(currentlyAvailableSNACSeats < 0L) {
                isSnacOverdeployable = true;
                nextSNACRenewalDate = snacLicenseExpiringInFuture.getExpirationDate();
                break;
            }
        }

        String nextRenewalDeadline = chooseRenewalDeadline(isSepOverdeployable, isSnacOverdeployable, nextSEPRenewalDate, nextSNACRenewalDate);
        return nextRenewalDeadline;
    }

    /**
     * Rounds up, so any fraction grants a whole extra seat: 10% of 25 seats is 2.5, which gives 3.
     * Both Integer fields are unboxed, so they must be set, as parseLicense always does.
     */
    public static int getGraceCount(ElsLicense license) {
        return (int)Math.ceil((double)license.getOptGraceCountPct().intValue() * (double)license.getOptMeterCount().intValue() / 100.0D);
    }

    /**
     * Mirrors getExpireDate but uses getOptWarmPolicy, which parseLicense fills from the
     * warn_policy option.
     */
    public static long getWarnDate(ElsLicense license) {
        return license.getOptEndDate() - license.getOptWarmPolicy();
    }

    /**
     * Takes every derived value from the chain's last license. The chain must hold at least one
     * license, and its last entry decides the end, expire and warn dates and the grace and meter
     * counts.
     */
    public static void updateChainProperties(LicenseChain chain) {
        ElsLicense license = chain.getElsLicense(chain.getElsLicenseCount() - 1);
        chain.setOptEndDate(license.getOptEndDate());
        chain.setOptExpireDate(getExpireDate(license));
        chain.setOptGraceCount(getGraceCount(license));
        chain.setOptMeterCount(license.getOptMeterCount());
        chain.setOptWarnDate(getWarnDate(license));
        chain.setDirty();
    }

    /**
     * When both products are over-deployed the earlier of the two dates wins; when only one is,
     * its date is returned; when neither is, the result is null.
     */
    public static String chooseRenewalDeadline(boolean isSEPOverdeployable, boolean isSNACOverdeployable, String nextSEPRenewalDate, String nextSNACRenewalDate) {
        if(isSEPOverdeployable && isSNACOverdeployable) {
            return compareOverDeployedRenewalDates(nextSEPRenewalDate, nextSNACRenewalDate);
        } else if(isSEPOverdeployable) {
            return nextSEPRenewalDate;
        } else {
            return isSNACOverdeployable?nextSNACRenewalDate:null;
        }
    }

    /**
     * The dates are compared as numbers parsed from the strings, so "1700" and "1600" give "1600",
     * and a tie returns the SNAC string. If either string is null or not a whole number, the
     * result is null.
     */
    private static String compareOverDeployedRenewalDates(String nextSEPRenewalDeadline, String nextSNACRenewalDeadline) {
        try {
            long longSEP = Long.parseLong(nextSEPRenewalDeadline);
            long longSNAC = Long.parseLong(nextSNACRenewalDeadline);
            return longSEP >= longSNAC?nextSNACRenewalDeadline:nextSEPRenewalDeadline;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
