/*
 * Starts a LiveUpdate run for a domain and answers related queries. runLiveUpdate loads the TO
 * from LiveUpdateDAO and throws InvalidStateException, after logging a server event, when the TO
 * is null, is not marked databaseConfigFine, or the license requires enforcement. It then skips
 * the run if a lock file exists, and otherwise passes the TO to a LiveUpdateTaskSync run through
 * TaskSyncManager. updateLiveUpdateState writes state back in its own transaction, and
 * isLatestContentAvailable checks the downloaded content array for a matching client moniker.
 */
package com.lanretro.sepm.server.module.liveupdate;

import com.lanretro.sepm.core.common.command.CommandLineExecutionService;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadedContent;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadedContentArray;
import com.lanretro.sepm.server.module.common.tasksynchronizer.TaskSyncManager;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This <tt>LiveUpdateManagerImpl</tt> class holds the business logic for the
 * <tt>LiveUpdate</tt> feature.
 */
@Service
public class LiveUpdateManagerImpl implements LiveUpdateManager{

    /**
     * Owner name passed to TaskSyncManager together with the fixed task ID string.
     */
    private static final String LIVEUPDATE_TASK_OWNER = "LiveUpdateTask";
    /**
     * Used only to build the lock file name checked by isLiveUpdateTaskRunning.
     */
    private static final String SEPM_LUX_PRODUCT_ID = "{F76A3BBE-B30B-48AA-8BE6-835E818B3484}";

    private static Logger logger = LoggerFactory.getLogger(LiveUpdateManagerImpl.class.getName());

    @Autowired
    private CommandLineExecutionService commandLineExecutionService;

    @Autowired
    private TaskSyncManager taskSyncManager;

    @Autowired
    private LicenseManager licenseManager;

    @Autowired
    private LogManager logManager;

    @Autowired
    private LiveUpdateDAO liveUpdateDAO;

    @Autowired
    private ResourceBundleService rb;

    @Autowired
    private LiveUpdateBeanAwareHelper liveUpdateBeanAwareHelper;

    @Autowired
    private ServerDAO serverDAO;

    @Override
    @Transactional
    public LiveUpdateRunState runLiveUpdate(final String domainId) throws InvalidStateException {
        // Starts as FAILED, so every path that does not launch the task, including an existing
        // lock file, returns FAILED.
        LiveUpdateRunState runLiveUpdateResult = LiveUpdateRunState.FAILED;

        LiveUpdateTO liveUpdateTO = liveUpdateDAO.getLiveUpdateDetails(domainId);

        // A null TO means the DAO found no local site, so the event is logged with an empty site
        // ID.
        if (liveUpdateTO == null) {
            logManager.insertServerEvent(1828,
                    rb.getMessage("error.liveupdate.configurationNotAvailable"), Level.SEVERE, "");
            logger.warn("LiveUpdateTask : Unable retrieve Live update related configuration information from the database.");
            throw new InvalidStateException("error.liveupdate.configurationNotAvailable");
        }

        // False here means the DAO stopped early or hit a DAOException; the site ID is still set
        // and goes into the event.
        if (!liveUpdateTO.isDatabaseConfigFine()) {
            logManager.insertServerEvent(1828,
                    rb.getMessage("error.liveupdate.configurationNotAvailable"), Level.SEVERE, liveUpdateTO.getSiteId());
            logger.warn("LiveUpdateTask : Unable retrieve Live update related configuration information from the database.");
            throw new InvalidStateException("error.liveupdate.configurationNotAvailable");
        }

        // check if Enforcement is required, If yes, then fail with event,
        if (licenseManager.isEnforcementRequired()) {
            logManager.insertServerEvent(1828, rb.getMessage("error.license.ended"), Level.SEVERE, liveUpdateTO.getSiteId());
            logger.warn("LiveUpdateTask : License has ended.");
            throw new InvalidStateException("error.license.ended");
        }

        // An existing lock file only logs an info event and returns FAILED, unlike the checks
        // above, which throw.
        if (isLiveUpdateTaskRunning()) {
            logger.info("Another Symantec product is running LiveUpdate. Please try again later.");
            logManager.insertServerEvent(1828, rb.getMessage("liveupdatetask.otherProductsRunningLiveUpdateManually"), Level.INFO, liveUpdateTO.getSiteId());
        } else {
            // The task instance comes from the helper and must be given the TO before execute is
            // called.
            LiveUpdateTaskSync liveUpdateTaskSync = liveUpdateBeanAwareHelper.getLiveUpdateTaskSyncInstance();
            liveUpdateTaskSync.setLiveUpdateTO(liveUpdateTO);

            // STARTED is returned only when TaskSyncManager accepts the task, and only then are
            // events 1793 and 1806 logged.
            if (taskSyncManager.execute(liveUpdateTaskSync, "E4AC0D830AC87A84010104351B00FC5D", LIVEUPDATE_TASK_OWNER)) {
                logger.info("Live update started succesfully");
                logManager.insertServerEvent(1793, rb.getMessage("liveupdatetask.started"), Level.INFO, liveUpdateTO.getSiteId());
                runLiveUpdateResult = LiveUpdateRunState.STARTED;
                logManager.insertServerEvent(1806, rb.getMessage("liveupdatetask.launched"), Level.INFO, liveUpdateTO.getSiteId());
            } else {
                logger.info("Live update could not be started");
                runLiveUpdateResult = LiveUpdateRunState.FAILED;
            }
        }

        return runLiveUpdateResult;
    }

    /**
     * REQUIRES_NEW runs the state write in its own transaction, apart from any caller's
     * transaction; a DAOException is logged and swallowed, and a null TO is only logged.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void updateLiveUpdateState(LiveUpdateTO liveUpdateTO) {
        if (liveUpdateTO != null) {
            try {
                serverDAO.updateLuState(liveUpdateTO);
            } catch (DAOException doe) {
                logger.error("Exception while updating live update state", doe);
            }
        } else {
            logger.error("Error while updating live update state");
        }
    }

    /**
     * Returns true if latest metadata is available for the given platform and contentType.
     *
     * @param platform to which the metadata content is being downloaded
     * @param contentType Symantec managed metadata
     * @return boolean to indicate the latest metadata status.
     */
    @Override
    public boolean isLatestContentAvailable(String platform, String contentType) {
        // we are returning false if the passed contentType is null.
        if (contentType != null) {
            LuDownloadedContentArray luContentArray = liveUpdateDAO.getLuDownloadedContentArray();
            if (luContentArray == null) {
                return false;
            }
            List<LuDownloadedContent> downloadedContents = luContentArray.getLuDownloadedContent();

            // Both Windows platform values and Mac run the same moniker match; any other platform,
            // including null, returns false.
            if ("WIN32BIT".equalsIgnoreCase(platform) || "WIN64BIT".equalsIgnoreCase(platform)) {
                for (LuDownloadedContent content : downloadedContents) {
                    // Uses case-sensitive equals against each entry's optional client moniker, and
                    // the first match returns true.
                    if (contentType.equals(content.getOptClientMoniker())) {
                        return true;
                    }
                }
            } else if ("Mac".equalsIgnoreCase(platform)) {
                for (LuDownloadedContent content : downloadedContents) {
                    if (contentType.equals(content.getOptClientMoniker())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isLiveUpdateTaskRunning() throws InvalidStateException {
        try {
            // The lock path is server home, then "..", data and liveupdate, then the product ID
            // with ".lck"; only the file's existence is checked.
            String directory = ServerUtil.getServerHome() + File.separator + ".." + File.separator + "data" + File.separator + "liveupdate";
            String lckPath = directory + File.separator + SEPM_LUX_PRODUCT_ID + ".lck";
            File lckFile = new File(lckPath);
            return lckFile.exists();
        } catch (RootException e) {
            logger.error("Unable to retrieve the server home system property.", e);
            throw new InvalidStateException("error.server.home");
        }
    }
}
