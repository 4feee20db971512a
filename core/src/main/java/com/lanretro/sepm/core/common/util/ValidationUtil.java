package com.lanretro.sepm.core.common.util;

import com.lanretro.sepm.core.common.FrameworkConstants;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.io.IOUtils;

/**
 * The Utility class for handling common Validation functions
 * 
 * 
 */
public class ValidationUtil {

    public static final String UTF_8 = "UTF-8";

    private static ResourceBundleService rb;

    // Static initializer
    static {
        // Uses the shared static bundle from ServerUtil, not the request-scoped bean, so lookups
        // here work outside a request.
        rb = ServerUtil.getResourceBundle();
    }

    /**
     * validate the Object
     * 
     * @param obj
     * @return the Set of Constraint Validations
     */
    public static Set<? extends ConstraintViolation<?>> getConstraintViolations(Object obj) {
        // A new factory is built on every call. Bean Validation rejects a null object with
        // IllegalArgumentException.
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        return validator.validate(obj);
    }

    /**
     * 
     * Validate the given object and fetch the error messages and return
     * 
     * @param obj
     * @return
     */
    public static List<String> getErrorMessages(Object obj) {
        List<String> errorMsgs = new ArrayList<String>();

        Set<? extends ConstraintViolation<?>> constraintViolations = getConstraintViolations(obj);

        // Fetch the message and add to the list
        if (!constraintViolations.isEmpty()) {
            for (ConstraintViolation<?> violation : constraintViolations) {
                // Messages follow the Set's iteration order, which need not match the order the
                // constraints were declared in.
                errorMsgs.add(violation.getMessage());
            }
        }

        return errorMsgs;
    }

    /**
     * Get all error Messages as a String
     * 
     * @param obj
     * @return
     */
    public static StringBuilder getErrorMessagesStr(Object obj) {
        StringBuilder errorMessageString = new StringBuilder();
        List<String> errorMsgs = getErrorMessages(obj);
        if (!errorMsgs.isEmpty()) {
            // Messages are joined by single newlines with none before the first: ["a", "b"] gives
            // "a\nb", and no violations gives an empty builder.
            for (String errorMsg : errorMsgs) {
                // Append the message to the return string
                errorMessageString.append((errorMessageString.length() == 0 ? "" : "\n")
                        + errorMsg);
            }
        }

        return errorMessageString;
    }

    /**
     * Validate XML based on the given XSD
     * 
     * @param xsd
     * @param xml
     * @return
     */
    public static boolean isValidateXML(String xsd, String xml) {
        // Any failure, whether a bad schema, an invalid document or a rejected external reference,
        // is printed and reported as false; no cause reaches the caller.
        boolean isValidXml = false;
        try {
            SchemaFactory factory =
                    SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            Schema schema =
                    factory.newSchema(new StreamSource(IOUtils
                            .toInputStream(xsd, UTF_8)));
            javax.xml.validation.Validator validator = schema.newValidator();
            // Block external DTDs and schemas referenced from the validated document
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            validator.validate(new StreamSource(IOUtils.toInputStream(xml,
                    UTF_8)));
            isValidXml = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isValidXml;
    }

    /**
     * Validate given object and fetch the message from resource bundle and throw InvalidArgumentException.
     * 
     * @param inputObject
     * @throws InvalidArgumentException
     */
    public static void validateObjectAndReturnMessageFromResourceBundle(Object inputObject) throws InvalidArgumentException {
        // Perform bean level validations on the input object.
        List<String> errorMessageKeys = getErrorMessages(inputObject);
        int noOfValidationErrors = errorMessageKeys.size();
        if (noOfValidationErrors > 0) {
            StringBuilder errorMessageString = new StringBuilder();
            for (String messageKey : errorMessageKeys) {
                String actualKey = messageKey;
                boolean hasArgs = false;
                // Keys come in two forms: "{error.name.required}" is looked up as
                // error.name.required, and "error.max 10" is looked up as error.max with "10" as
                // its single argument. Null or empty keys are skipped without adding any text.
                if (messageKey != null && messageKey.length() > 0) {
                    // A space separates the message key from its argument.
                    String arrMsg[] = messageKey.split(" ");
                    // Braces are stripped by dropping the first and last characters; three or more
                    // words, or a single word without a leading brace, are looked up unchanged.
                    if (arrMsg.length == 2) {
                        actualKey = arrMsg[0];
                        hasArgs = true;
                    } else if (arrMsg.length == 1 && messageKey.length() > 2 && messageKey.startsWith("{")) {
                        actualKey = messageKey.substring(1, messageKey.length() - 1);
                    }

                    StringBuilder errorMessage = new StringBuilder();
                    if (rb.hasMessageKey(actualKey)) {
                        if (hasArgs) {
                            errorMessage.append(rb.getMessage(actualKey, new Object[] {arrMsg[1]}));
                        } else {
                            errorMessage.append(rb.getMessage(actualKey));
                        }
                    } else {
                        // A key not in the bundle is shown raw, braces or argument included.
                        errorMessage.append(messageKey);
                    }
                    // A single error gets no separator; with several, every message including the
                    // first is preceded by a newline, so the text starts with one.
                    errorMessageString.append((noOfValidationErrors == 1) ? "" : "\n");
                    errorMessageString.append(errorMessage.toString());
                }
            }
            // Thrown whenever at least one violation exists, even if every key was skipped and the
            // text is empty.
            throw new InvalidArgumentException(errorMessageString.toString());
        }
    }

    /**
     * Validate string for white space. If white space is present then raise InvalidArgumentException
     * 
     * @param idString
     * @throws InvalidArgumentException
     */
    public static void validateWhiteSpace(String idString, String errorKey) throws InvalidArgumentException {
        // Only inner whitespace is rejected: trimming first lets leading and trailing spaces pass,
        // and the message quotes the untrimmed input. A null id throws NullPointerException.
        String stringToBeValidated = idString.trim();
        Pattern whiteSpacePattern = Pattern.compile(FrameworkConstants.WHITE_SPACE_PATTERN);
        if (whiteSpacePattern.matcher(stringToBeValidated).find()) {
            throw new InvalidArgumentException(rb.getMessage(errorKey, new Object[] {idString}));
        }
    }

    /**
     * Basic checks for OAuth Client Id Validation
     * 
     * @param clientId
     */
    public static void validateOAuthClientId(String clientId, Integer maxLength) throws InvalidArgumentException {

        // A null or zero limit falls back to 1024; a negative limit is kept, so every id then
        // fails. Length is counted after trimming, and a null id throws NullPointerException.
        int maximumAllowedLength =
                (maxLength != null && maxLength != 0) ? maxLength : FrameworkConstants.DEFAULT_OAUTH_ID_SECRET_MAX_LENGTH;
        if ((clientId.trim().length() > maximumAllowedLength)) {
            throw new InvalidArgumentException(rb.getMessage("error.oauth.clientId.invalid", new Object[] {Integer.toString(maximumAllowedLength)}));
        }
    }

    /**
     * Basic checks validation for OAuth client secret
     * 
     * @param clientSecret
     */
    public static void validateOAuthClientSecret(String clientSecret, Integer maxLength) throws InvalidArgumentException {

        // Same rule as the client id: null or zero means 1024, and length is checked after
        // trimming.
        int maximumAllowedLength =
                (maxLength != null && maxLength != 0) ? maxLength : FrameworkConstants.DEFAULT_OAUTH_ID_SECRET_MAX_LENGTH;
        if ((clientSecret.trim().length() > maximumAllowedLength)) {
            throw new InvalidArgumentException(rb.getMessage("error.oauth.clientSecret.invalid", new Object[] {Integer.toString(maximumAllowedLength)}));
        }
    }

}
