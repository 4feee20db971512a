/*
 * Refreshes the stored latest published definitions version. updateStatus fetches it from the
 * configured URL and records the parsed date and revision in a StatusTO. It then stamps the update
 * time and writes the raw version string through the DAO. The fetch reads a bounded body and takes
 * the first lu3_extver element. It counts as successful only when that text splits into exactly
 * three space-separated parts.
 */
package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Update the status in the manager.
 */
 public class StatusTask {
    /**
     * Configured address of the definitions XML, the same property key the dashboard manager
     * reads.
     */
    @Value("#{serverConfigProperties['scm.virusdefs.latest.url']}")
    private String virusDefXml;
    private static final String VIRUS_DEF_TAG = "lu3_extver";
    /**
     * Pattern used to parse the first part of the version string into the definitions date.
     */
    private static final String VIRUS_DEF_DATE_FORMAT_SYM = "MM/dd/yyyy";
    // Please make sure that below max length is big enough for containing content of the above URL.
    private static final int VIRUS_DEF_CONTENT_MAX_LEN = 10000;
    // Please make sure that below max length is big enough for containing <lu3_extver> tag.
    private static final int VIRUS_DEF_TAG_MAX_LEN = 21;
    private static final String XGE_FEATURE = "http://xml.org/sax/features/external-general-entities";
    private static final String DISALLOW_DOC_TYPE_FEATURE = "http://apache.org/xml/features/disallow-doctype-decl";
    private static Logger logger = LoggerFactory.getLogger(StatusTask.class.getName());

    @Autowired
    private DashboardDAO dashboardDAO;

    /**
     * An exception from the retrieval skips setting lastUpdated and the database write and is only
     * logged. A false result still sets lastUpdated but writes nothing, and a blank version string
     * is logged instead of written.
     */
    public void updateStatus(StatusTO statusTO) {
        logger.info("Updating status.");
        try {
            boolean retrievingDefsSuccess = retrieveWindowsDefinitions(statusTO);
            statusTO.setLastUpdated(new Date());

            if (retrievingDefsSuccess) {
                String strLatest = statusTO.getLatestVirusDefsFromSymcStr();
                if (!StringUtils.isBlank(strLatest)) {
                    int success = dashboardDAO.updateLatestDefsOnSymcServer(strLatest);
                    logger.debug("Update latest definitions on Symantec server in database: " + success);
                } else {
                    logger.error("Latest definitions on Symantec server is empty string");
                }
            }
        } catch (RootException e) {
            logger.error(e.getMessage());
            logger.error("Unable to retrieve latest Av definitions version from Symantec");
        }
    }

    /**
     * Returns true only after date and revision are set. Any exception, including an XML or date
     * parse failure, is logged and rethrown as DAOException with a message key.
     */
    private boolean retrieveWindowsDefinitions(StatusTO statusTO) throws RootException {
        boolean successRetrievingDefs = false;
        InputStream inputStream = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature(XGE_FEATURE, false);
            dbf.setFeature(DISALLOW_DOC_TYPE_FEATURE, true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            URL url = new URL(virusDefXml);
            URLConnection connection = url.openConnection();
            inputStream = connection.getInputStream();
            // At most the limit is read, also when no length is reported (-1).
            byte[] content = connection.getContentLength() < VIRUS_DEF_CONTENT_MAX_LEN
                    ? inputStream.readNBytes(VIRUS_DEF_CONTENT_MAX_LEN) : null;
            // Only a body shorter than the limit is parsed, since a body of exactly the limit may
            // have been cut off.
            if (content != null && content.length < VIRUS_DEF_CONTENT_MAX_LEN) {
                Document doc = db.parse(new ByteArrayInputStream(content));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName(VIRUS_DEF_TAG);
                if (nodeList.getLength() > 0) {
                    String nodeValue = nodeList.item(0).getFirstChild().getNodeValue();
                    if (nodeValue != null && nodeValue.trim().length() <= VIRUS_DEF_TAG_MAX_LEN) {
                        // The raw version text is stored before the split, so it is set even when
                        // the three-part check below fails.
                        statusTO.setLatestVirusDefsFromSymcStr(nodeValue);
                        String nodeValueArr[] = nodeValue.split(" ");
                        Date virusDefsDate = null;
                        // Only a value with exactly three space-separated parts yields a date and
                        // revision; the middle part is not used.
                        if (nodeValueArr.length == 3){
                            String versionNumber = nodeValueArr[2];
                            versionNumber = versionNumber.trim();
                            // A numeric revision is normalized, so "007" becomes "7"; a
                            // non-numeric one is kept as it is.
                            if (StringUtil.isValidNumber(versionNumber)) {
                                versionNumber = String.valueOf(Integer.valueOf(versionNumber));
                            }
                            virusDefsDate = DateTimeUtil.
                                    convertToDate(nodeValueArr[0], VIRUS_DEF_DATE_FORMAT_SYM);
                            statusTO.setLatestVirusDefsFromSymcDate(virusDefsDate);
                            statusTO.setLatestVirusDefsFromSymcRevision(versionNumber);
                            successRetrievingDefs = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new DAOException("error.dashboard.retrieve.windowsDefinitions");
        } finally {
            // Errors while closing are ignored so they cannot replace the result or an exception
            // already thrown.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // ignore any exception while closing
                }
            }
        }
        return successRetrievingDefs;
    }
}
