/*
 * Builds the dashboard data for an administrator from database counts, a license evaluation and
 * the latest definitions version published at a configured URL. retrieveDashboardStatus starts
 * from the object that retrieveActionSummary creates. It then adds system status, notification
 * count, license state and endpoint counts to that same DashboardStatusTO. The endpoint freshness
 * step reads the system status, so that status must be set first. retrieveSystemStatus reads the
 * database status and then adds the published version fetched over HTTP, whose failures are only
 * logged. Database access failures in the summary and system status paths are wrapped as
 * DAOException.
 */
package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.FileUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorPreferencesTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.client.ClientDAO;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;
import com.lanretro.sepm.server.module.common.util.ContentRevisionUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

@Service
public class DashboardManagerImpl implements DashboardManager {

    /**
     * Address of the XML document that holds the latest published definitions version, injected
     * from the serverConfigProperties map and read by the HTTP fetch at the end of this class.
     */
    @Value("#{serverConfigProperties['scm.virusdefs.latest.url']}")
    private String virusDefXml;
    /**
     * Element whose first child's text is taken as the published definitions version.
     */
    private static final String VIRUS_DEF_TAG = "lu3_extver";
    private static final String VIRUS_DEF_DATE_FORMAT_SYM = "MM/dd/yyyy";
    // Please make sure that below max length is big enough for containing content of the above URL.
    private static final int VIRUS_DEF_CONTENT_MAX_LEN = 10000;
    // Please make sure that below max length is big enough for containing <lu3_extver> tag.
    private static final int VIRUS_DEF_TAG_MAX_LEN = 21;
    /**
     * Parser feature switched off so external general entities are not expanded while parsing the
     * fetched XML.
     */
    private static final String XGE_FEATURE = "http://xml.org/sax/features/external-general-entities";
    /**
     * Parser feature switched on so a fetched document with a DOCTYPE declaration is rejected with
     * an exception.
     */
    private static final String DISALLOW_DOC_TYPE_FEATURE = "http://apache.org/xml/features/disallow-doctype-decl";

    @Autowired
    private DashboardDAO dashboardDAO;

    @Autowired
    private ClientDAO clientDAO;

    @Autowired
    private AdministratorDAO adminDao;

    @Autowired
    private LicenseManager licenseMgr;

    @Autowired
    private ResourceBundleService rb;

    private static Logger logger = LoggerFactory.getLogger(DashboardManagerImpl.class.getName());

    /**
     * The order of steps matters: retrieveActionSummary creates the object, and the system status
     * must be set before retrieveEndpointStatus reads its manager definitions string. The status
     * comes straight from the DAO, so unlike retrieveSystemStatus it carries no fetched published
     * version.
     */
    @Override
    public DashboardStatusTO retrieveDashboardStatus(AdministratorTO adminTO, Date actionSummaryStartDate)
                    throws RootException {
        DashboardStatusTO dashboardStatus = retrieveActionSummary(adminTO, actionSummaryStartDate);
        dashboardStatus.setSystemStatusTO(dashboardDAO.retrieveSystemStatus());
        int notificationsCount = dashboardDAO.retrieveNotificationsCount(adminTO);
        dashboardStatus.setNotificationsCount(notificationsCount);
        retrieveLicenseInfo(dashboardStatus);
        retrieveEndpointStatus(dashboardStatus, adminTO);
        return dashboardStatus;
    }

    /**
     * DataAccessException from the DAO is wrapped with a message key, but failures of the HTTP
     * fetch are logged inside it and leave the status unchanged, so the database status is still
     * returned.
     */
    @Override
    public SystemStatusTO retrieveSystemStatus() throws DAOException {
        SystemStatusTO systemStatus = null;
        try {
            systemStatus = dashboardDAO.retrieveSystemStatus();
            updateLatestSymantecWindowsDefinitionsVersion(systemStatus);
            return systemStatus;
        } catch (DataAccessException e) {
            throw new DAOException("error.liveupdate.retrieve.status", e);
        }
    }

    @Override
    public DashboardStatusTO retrieveActionSummary(AdministratorTO adminTO, Date actionSummaryStartDate)
                    throws DAOException {
        DashboardStatusTO dashboardStatus = new DashboardStatusTO();
        try {

            // The administrator's action summary display preference is passed to every count query
            // below.
            int actionSummaryPreference = adminTO.getPreferences().getActionSummaryDisplay();
            // The risks count query takes the start as a text timestamp, while the newly infected
            // query below takes the Date itself.
            String startDate = DateTimeUtil.formatDate(actionSummaryStartDate, "yyyy-MM-dd HH:mm:ss");
            VirusRisksCountTO virusRisksCountTO = dashboardDAO.retrieveVirusRisksCount(actionSummaryPreference,
                            startDate);

            VirusRisksCountTO newlyInfectedCount = dashboardDAO.retrieveNewlyInfectedCount(actionSummaryPreference,
                            actionSummaryStartDate);

            // Only the new and active fields are copied from the later results, so every other
            // count keeps the value the first query returned.
            virusRisksCountTO.setNewVirusCount(newlyInfectedCount.getNewVirusCount());
            virusRisksCountTO.setNewRisksCount(newlyInfectedCount.getNewRisksCount());

            VirusRisksCountTO activeInfectedCount = dashboardDAO.retrieveActiveInfectedCount(actionSummaryPreference);
            virusRisksCountTO.setActiveVirusCount(activeInfectedCount.getActiveVirusCount());
            virusRisksCountTO.setActiveRisksCount(activeInfectedCount.getActiveRisksCount());

            dashboardStatus.setVirusRisksCountTO(virusRisksCountTO);

            // Both downloaded-risk counts are taken since the last login time in the stored
            // administrator state; for example, 4 downloaded plus 2 user overrides shows 6.
            AdministratorState adminState = adminDao.getAdministratorState(new GUID(adminTO.getId()));
            int risksDownloadedCount = dashboardDAO.retrieveRisksDownloadedCount(adminState.getOptLastLoginTime());
            int userOverrideRisksCount = dashboardDAO.retrieveUserOverrideActionCount(adminState.getOptLastLoginTime());
            // aggregate the two numbers here.
            dashboardStatus.setDownloadedRisksDetected(risksDownloadedCount + userOverrideRisksCount);

        } catch (DataAccessException e) {
            throw new DAOException(e);
        }
        return dashboardStatus;
    }

    /**
     * Maps the license manager's numeric status to a display state and localized message. State 1
     * goes with the good messages and 2 with attention required while days remain. State 3 goes
     * with unknown, with attention required when no days remain, and with any over-deployment.
     */
    private void retrieveLicenseInfo(DashboardStatusTO dashboardStatus) throws DAOException {
        int licenseStatus = licenseMgr.getLicenseState();
        int licenseState;

        // These defaults hold for any status value that none of the branches below matches.
        String licenseStatusMsg = rb.getMessage("info.dashboard.licenseState.unknown");
        licenseState = 3;

        if (licenseStatus == 5) {
            licenseStatusMsg = rb.getMessage("info.dashboard.licenseState.unknown");
            licenseState = 3;
        } else if (licenseStatus == 0 ||
                        licenseStatus == 2 ||
                        licenseStatus == 3) {

            // Trial mode.
            int daysRemaining = licenseMgr.retrieveLicenseDaysRemaining();

            // More than seven days left counts as good, so 30 days gives state 1, 5 days gives
            // state 2 and 0 or fewer gives state 3. Statuses 0 and 2 get the message with the day
            // count, and status 3 gets the plain good message.
            if (daysRemaining > 7) {
                if (licenseStatus == 0 ||
                                licenseStatus == 2) {
                    licenseStatusMsg = rb.getMessage("info.dashboard.licenseState.trial.good",
                                    new Object[]{Integer.valueOf(daysRemaining)});
                } else {
                    licenseStatusMsg = rb.getMessage("info.dashboard.licenseState.good");
                }
                licenseState = 1;
            } else {
                licenseStatusMsg = rb.getMessage("info.dashboard.licenseState.attentionRequired");
                if (daysRemaining > 0) {
                    licenseState = 2;
                } else {
                    licenseState = 3;
                }
            }
        } else if (licenseStatus == 1 ||
                        licenseStatus == 4) {

            // For SBE products the license manager supplies the over-deployed count; otherwise it
            // is computed from client and seat counts.
            int overDeployedCount = 0;
            if (licenseMgr.isSBEProduct()) {
                overDeployedCount = licenseMgr.retrieveOverDeployedClientsCount();
            } else {
                int sepOnlyClients = dashboardDAO.retrieveSEPClientsCount();
                int sepSnacClients = dashboardDAO.retrieveSEPSNACClientsCount();
                int validSepSeats = dashboardDAO.retrieveValidSEPLicensesCount();
                int expiredSepSeats = dashboardDAO.retrieveExpiredSEPLicensesCount();
                int snacOnlyClients = dashboardDAO.retrieveSNACClientsCount();
                int validSnacSeats = dashboardDAO.retrieveValidSNACLicensesCount();
                int expiredSnacSeats = dashboardDAO.retrieveExpiredSNACLicensesCount();
                int sepOverDeployedCount;
                int snacOverDeployedCount;
                // Clients counted in both groups add to both totals, and expired seats still cover
                // clients. For example, 10 SEP-only plus 5 combined against 8 valid and 2 expired
                // seats is 5 over. 3 SNAC-only plus 5 combined against 10 valid seats is -2,
                // clamped to 0, so the total is 5.
                int totalSepClients = sepOnlyClients + sepSnacClients;
                sepOverDeployedCount = totalSepClients - validSepSeats - expiredSepSeats;
                if (sepOverDeployedCount < 0) {
                    sepOverDeployedCount = 0;
                }
                int totalSnacClients = snacOnlyClients + sepSnacClients;
                snacOverDeployedCount = totalSnacClients - validSnacSeats - expiredSnacSeats;
                if (snacOverDeployedCount < 0) {
                    snacOverDeployedCount = 0;
                }
                overDeployedCount = sepOverDeployedCount + snacOverDeployedCount;
            }

            // Any over-deployment forces state 3 regardless of how many days remain.
            if (overDeployedCount > 0) {
                licenseStatusMsg = rb.getMessage("info.dashboard.licenseState.attentionRequired");
                licenseState = 3;
            } else {
                // Here the good threshold is 60 days rather than the trial's seven; for example,
                // 45 days left gives state 2 and 0 gives state 3.
                int daysRemaining = dashboardDAO.retrieveLicenseExpiredDays();
                if (daysRemaining > 60) {
                    licenseStatusMsg = rb.getMessage("info.dashboard.licenseState.good");
                    licenseState = 1;
                } else {
                    licenseStatusMsg = rb.getMessage("info.dashboard.licenseState.attentionRequired");
                    if (daysRemaining > 0) {
                        licenseState = 2;
                    } else {
                        licenseState = 3;
                    }
                }
            }
            // overDeployedCount is set only in this branch, so other statuses leave that field as
            // the new object holds it.
            dashboardStatus.setOverDeployedCount(overDeployedCount);
        }
        dashboardStatus.setLicenseState(licenseState);
        dashboardStatus.setLicenseStatusMsg(licenseStatusMsg);
    }

    /**
     * Fills reboot, total, offline and disabled endpoint counts for the administrator. It then
     * counts up-to-date and out-of-date endpoints against cutoffs derived from the manager's
     * definitions date.
     */
    private void retrieveEndpointStatus(DashboardStatusTO dashboardStatus, AdministratorTO adminTO) throws RootException {
        int rebootCount = dashboardDAO.retrieveRebootCount(adminTO);
        dashboardStatus.setRebootCount(rebootCount);

        int totalEndpoints = dashboardDAO.retrieveTotalEndpoints(adminTO);
        dashboardStatus.setTotalEndpoints(totalEndpoints);

        int offlineEndpoints = dashboardDAO.retrieveOfflineEndpoints(adminTO);
        dashboardStatus.setOfflineEndpoints(offlineEndpoints);

        int disabledEndpoints = dashboardDAO.retrieveDisabledEndpoints(adminTO);
        dashboardStatus.setDisabledEndpoints(disabledEndpoints);

        // hiFailedCount is queried only when product license 151 is installed; otherwise the field
        // is not set.
        if (licenseMgr.isProductLicenseInstalled(151)) {
            int hiFailedCount = dashboardDAO.retrieveHIFailedCount(adminTO);
            dashboardStatus.setHiFailedCount(hiFailedCount);
        }

        Date virusDefsOnManagerDate = ContentRevisionUtil.getDate(
                        dashboardStatus.getSystemStatusTO().getLatestVirusDefsOnMgrStr(), "yyyy-MM-dd");
        // When the manager's definitions string has no date readable as yyyy-MM-dd, the up-to-date
        // and out-of-date counts are left unset.
        if (virusDefsOnManagerDate != null) {
            AdministratorPreferencesTO adminPrefs = adminTO.getPreferences();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // currentAVDefDateStr counts back from today, and the four other cutoffs count back
            // from the manager's definitions date, each by its own administrator preference. For
            // example, an sstAVDefDays of 3 puts one cutoff three days before today and another
            // three days before the manager date.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1 * adminPrefs.getSstAVDefDays());
            // Each cutoff is the date text with " rev. 000" appended, the form in which the DAO
            // queries below receive it.
            String currentAVDefDateStr = df.format(cal.getTime()) + " rev. 000";
            // The calendar is reset to the manager date before each offset; without the reset the
            // subtractions would add up.
            cal.setTime(virusDefsOnManagerDate);
            cal.add(Calendar.DATE, -1 * adminPrefs.getSstAVDefDays());
            String tooOldDefDateStr = df.format(cal.getTime()) + " rev. 000";
            cal.setTime(virusDefsOnManagerDate);
            cal.add(Calendar.DATE, -1 * adminPrefs.getSstIPSSigDays());
            String tooOldSigDateStr = df.format(cal.getTime()) + " rev. 000";
            cal.setTime(virusDefsOnManagerDate);
            cal.add(Calendar.DATE, -1 * adminPrefs.getSstTruScanDefDays());
            String tooOldSonarDateStr = df.format(cal.getTime()) + " rev. 000";
            cal.setTime(virusDefsOnManagerDate);
            cal.add(Calendar.DATE, -1 * adminPrefs.getSstMrCleanContentDays());
            String tooOldMrCleanDateStr = df.format(cal.getTime()) + " rev. 000";
            
            int uptoDateEndpoints = dashboardDAO.
                    retrieveUptoDateCount(currentAVDefDateStr, tooOldDefDateStr, tooOldSigDateStr, tooOldSonarDateStr, tooOldMrCleanDateStr);
            int macCount = dashboardDAO.retrieveMacCount();
            
            // Mac-specific queries run only when Mac clients exist, and their counts are added to
            // the totals.
            if (macCount > 0) {
                uptoDateEndpoints = uptoDateEndpoints +
                        dashboardDAO.retrieveUptoDateMacCount(currentAVDefDateStr, tooOldDefDateStr, tooOldSigDateStr, tooOldSonarDateStr, tooOldMrCleanDateStr);
            }
            
            dashboardStatus.setUptoDateEndpoints(uptoDateEndpoints);
            
            int outofDateEndpoints = dashboardDAO.
                    retrieveOutOfDateCount(currentAVDefDateStr, tooOldDefDateStr, tooOldSigDateStr, tooOldSonarDateStr, tooOldMrCleanDateStr);
            if (macCount > 0) {
                outofDateEndpoints = outofDateEndpoints +
                        dashboardDAO.retrieveOutOfDateMacCount(currentAVDefDateStr, tooOldDefDateStr, tooOldSigDateStr, tooOldSonarDateStr, tooOldMrCleanDateStr);
            }
            dashboardStatus.setOutofDateEndpoints(outofDateEndpoints);
        }
    }

    /**
     * Fetches the published definitions XML with a size limit and stores the text of the first
     * lu3_extver element as the latest published version. Every exception is logged and not
     * rethrown, leaving statusTO as it was, and the stream is closed in finally.
     */
    private void updateLatestSymantecWindowsDefinitionsVersion(SystemStatusTO statusTO) {
        logger.info("Inside updateLatestSymantecWindowsDefinitionsVersion");
        InputStream inputStream = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature(XGE_FEATURE, false);
            dbf.setFeature(DISALLOW_DOC_TYPE_FEATURE, true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            URL url = new URL(virusDefXml);
            // The body is read only when the reported length is below the limit, and at most up
            // to the limit, also when no length is reported (-1).
            URLConnection connection = url.openConnection();
            inputStream = connection.getInputStream();
            byte[] content = connection.getContentLength() < VIRUS_DEF_CONTENT_MAX_LEN
                    ? inputStream.readNBytes(VIRUS_DEF_CONTENT_MAX_LEN) : null;
            // A body of exactly the limit cannot be told apart from a longer one that was cut off,
            // so only a shorter body is parsed.
            if (content != null && content.length < VIRUS_DEF_CONTENT_MAX_LEN) {
                Document doc = db.parse(new ByteArrayInputStream(content));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName(VIRUS_DEF_TAG);
                if (nodeList.getLength() > 0) {
                    // Only the first matching element's first child text is used.
                    String nodeValue = nodeList.item(0).getFirstChild().getNodeValue();
                    // The length check uses the trimmed text but the untrimmed value is stored; a
                    // value of 25 characters after trimming is ignored.
                    if (nodeValue != null && nodeValue.trim().length() <= VIRUS_DEF_TAG_MAX_LEN) {
                        logger.info("Retrieved latest virus def from symantec :   " + nodeValue);
                        statusTO.setLatestVirusDefsSymcStr(nodeValue);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            FileUtil.closeInputStream(inputStream);
        }
    }
}
