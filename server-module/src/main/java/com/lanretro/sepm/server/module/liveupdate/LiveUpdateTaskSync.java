/*
 * Runs one live update pass as a task sync job. executeTask refreshes the live update settings
 * from the server's proxy configuration, clears old content folders, marks the task RUNNING,
 * launches the external update program and then records the finish. The LiveUpdateTO is the state
 * shared across these steps; it must be set through setLiveUpdateTO before executeTask, because
 * the launch and finish steps read its site id and write its result, status and last update time.
 * Exit codes from the launched program are mapped to success or failure and logged as server
 * events, and the updated TO is passed to LiveUpdateManager.updateLiveUpdateState.
 */
package com.lanretro.sepm.server.module.liveupdate;

import com.lanretro.sepm.core.common.command.CommandLineExecutionService;
import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.server.ProxySettingsTO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.admin.server.ServerTO;
import com.lanretro.sepm.server.module.common.bl.database.MetadataManager;
import com.lanretro.sepm.server.module.common.tasksynchronizer.AbstractTaskSync;
import com.lanretro.sepm.server.module.common.tasksynchronizer.TaskSyncManager;
import com.lanretro.sepm.server.module.common.windowscommand.LaunchService;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LiveUpdateTaskSync extends AbstractTaskSync {

    private static Logger logger = LoggerFactory.getLogger(LiveUpdateTaskSync.class.getName());

    @Autowired
    private MetadataManager metaDataManager;

    @Autowired
    private ServerManager serverManager;

    @Autowired
    private CommandLineExecutionService commandLineExecutionService;

    @Autowired
    private LaunchService launchService;

    @Value("#{serverConfigProperties['scm.agent.root']}")
    private String liveUpdateDataRoot;

    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    @Autowired
    private LogManager logManager;

    @Autowired
    private LiveUpdateManager liveUpdateManager;

    @Autowired
    private ResourceBundleService rb;

    /**
     * Does nothing when the server id property is blank. Any exception in retrieving the proxy
     * setting or writing the settings is logged and not rethrown, so executeTask still goes on to
     * the launch.
     */
    public void updateLuxDatastore() {
        ServerTO server = null;

        try {
            logger.debug("Updating Live update configuration.");
            if (!StringUtils.isBlank(serverId)) {
                server = serverManager.retrieveServerProxySetting(serverId);

                ProxySettingsTO proxy = server.getHttpProxy();
                // Stays true when there is no HTTP proxy or its usage is USE_IE_SETTINGS; only a
                // proxy with any other usage turns it off.
                boolean useIeSettings = true;
                if ((proxy != null) && (!ProxySettingsTO.ProxyUsage.USE_IE_SETTINGS.equals(proxy.getUsage()))) {
                    useIeSettings = false;
                }

                LiveUpdateConfigHelper.updateLiveUpdateSettings(liveUpdateTO, server, launchService, useIeSettings);
            }
        } catch (Exception ex) {
            logger.error("Exception while writing live update configuration", ex);
        }
    }

    private LiveUpdateTO liveUpdateTO;

    /**
     * The order matters: an IllegalStateException from preLaunchLiveUpdate propagates before the
     * state is set to RUNNING, so neither the launch nor the finish step runs. launchLiveUpdate
     * catches only IOException, so other failures also skip postLaunchLiveUpdate.
     */
    @Override
    public void executeTask() throws Exception {
        logger.info("LiveUpdateTask: Updating live update configuration files");
        updateLuxDatastore();

        logger.info("LiveUpdateTask: pre launch live update");
        preLaunchLiveUpdate();

        logger.info("LiveUpdateTask: Setting the live update task sync state to RUNNING");
        setState(TaskSyncManager.TaskSyncState.RUNNING);

        logger.info("LiveUpdateTask: Launching the live update");
        launchLiveUpdate();

        logger.info("LiveUpdateTask: post launch live update");
        postLaunchLiveUpdate();
    }

    /**
     * Marks the TO as NOT_RUNNING whatever the launch outcome, leaving its result as
     * launchLiveUpdate left it, and then logs a finished event under id 1808.
     */
    public void postLaunchLiveUpdate() {
        liveUpdateTO.setLastUpdateTime(DateTimeUtil.getServerTime());
        liveUpdateTO.setStatus(LiveUpdateTO.LiveUpdateStatus.NOT_RUNNING);
        logger.debug("LiveUpdateTask: updating live update state");
        liveUpdateManager.updateLiveUpdateState(liveUpdateTO);

        logManager.insertServerEvent(1808,
                rb.getMessage("liveupdatetask.finished"), Level.INFO, liveUpdateTO.getSiteId());
        logger.debug("LiveUpdateTask: LiveUpdate finished running.");
    }

    /**
     * To pre-launch the live update
     */
    private void preLaunchLiveUpdate() {
        // Both checks fail fast, because the content folder path below is built from this root.
        if (StringUtils.isBlank(liveUpdateDataRoot)) {
            throw new IllegalStateException("live update data path is not set");
        }
        File dataRootDir = new File(liveUpdateDataRoot);
        if (!dataRootDir.exists()) {
            throw new IllegalStateException("live update data path is not configured properly");
        }

        // Example: with a root of /data this gives /data/inbox/content, using the platform
        // separator.
        String liveUpdateContentFolderPath = liveUpdateDataRoot + File.separator + "inbox" + File.separator + "content";
        File liveUpdateContentFolder = new File(liveUpdateContentFolderPath);

        // listFiles returns null when the folder does not exist or is not a directory, which leads
        // to the else branch.
        File[] filesToDelete = liveUpdateContentFolder.listFiles();
        if (filesToDelete != null) {
            for (final File fileToDelete : filesToDelete) {
                try {
                    // Only subdirectories are removed, and any named incoming in any letter case
                    // is kept; plain files are left in place. A failure on one entry is logged and
                    // the loop moves on to the next.
                    if (fileToDelete.isDirectory() && !fileToDelete.getName().equalsIgnoreCase("incoming")) {
                        FileUtils.deleteDirectory(fileToDelete);
                    }
                } catch (Exception exception) {
                    logger.warn("Exception has occurred during the pre launch of live update", exception);
                }
            }
            // Logged after the loop even if some deletions failed.
            logger.warn("Live update content directory  has been cleaned during the pre-launch of live update");
        } else {
            logger.warn("Live update content directory not found during the pre-launch of live update");
        }
    }

    public void launchLiveUpdate() {
        // Starts as SUCCESS and becomes FAIL only on an IOException, and only FAIL is written to
        // the TO, so on success the TO keeps whatever result it held before.
        LiveUpdateTO.LiveUpdateResult liveUpdateResult = LiveUpdateTO.LiveUpdateResult.SUCCESS;

        try {
            int ret = -1;
            InputStream inputMessageStream = null;
            long inputMessageSize = -1;
            RandomAccessFile retMessagePipe = null;
            Long startTime = System.currentTimeMillis();
            List<String> args = new ArrayList<String>();
            args.add("-runLu");
            // Passes no input stream (size -1) and no return pipe; the returned int is the exit
            // status that logLiveUpdateFinishEvent maps.
            ret = launchService.execute("RMMLiveUpdate", args, null, null,
                    inputMessageStream, inputMessageSize, retMessagePipe);
            logger.info("LiveUpdateTaskSync> launchLiveUpdate>> Finished to launch LU.");

            // Example: a run of 2500 ms is logged as 2.5s (2500ms).
            Long liveUpdateRunTime = System.currentTimeMillis() - startTime;
            logger.info("LiveUpdateTask>> launchLiveUpdate, duration: " + liveUpdateRunTime / 1000.0
                    + "s (" + liveUpdateRunTime + "ms)");

            logLiveUpdateFinishEvent(ret);
        } catch (IOException ioe) {
            liveUpdateResult = LiveUpdateTO.LiveUpdateResult.FAIL;
            logger.warn("LiveUpdateTask: Exception occurred during the live update ", ioe);
        }

        if (liveUpdateResult.equals(LiveUpdateTO.LiveUpdateResult.FAIL)) {
            liveUpdateTO.setResult(liveUpdateResult);
        }
    }

    /**
     * Exit codes 0, 1 and 7 count as SUCCESS under event 1808, and 3 and 4 count as FAIL under
     * event 1809. The result is used only to choose the follow-up event below and is never stored
     * on the TO.
     */
    private void logLiveUpdateFinishEvent(int exitStatus){
        String eventDescription = "";
        int eventId = 0;
        LiveUpdateTO.LiveUpdateResult liveUpdateResult;

        // Map the exit status to a result, event id and event description
        switch (exitStatus){
            case 0:
                liveUpdateResult = LiveUpdateTO.LiveUpdateResult.SUCCESS;
                eventId = 1808;
                eventDescription = rb.getMessage("liveupdatetask.success");
                break;
            case 1:
                liveUpdateResult = LiveUpdateTO.LiveUpdateResult.SUCCESS;
                eventId = 1808;
                eventDescription = rb.getMessage("liveupdatetask.nothingNew");
                break;
            case 3:
                liveUpdateResult = LiveUpdateTO.LiveUpdateResult.FAIL;
                eventId = 1809;
                eventDescription = rb.getMessage("liveupdatetask.userCancel");
                break;
            case 4:
                liveUpdateResult = LiveUpdateTO.LiveUpdateResult.FAIL;
                eventId = 1809;
                eventDescription = rb.getMessage("liveupdatetask.encounteredError");
                break;
            case 7:
                liveUpdateResult = LiveUpdateTO.LiveUpdateResult.SUCCESS;
                eventId = 1808;
                eventDescription = rb.getMessage("liveupdatetask.successReboot");
                break;
            // Any other code, such as 2, 5 or a negative value, counts as FAIL and gets no
            // message, so the description ends up as a leading space followed by the return code
            // text.
            default:
                liveUpdateResult = LiveUpdateTO.LiveUpdateResult.FAIL;
                eventId = 1809;
                break;
        }


        //Add return code to event description
        Object[] retObj = {exitStatus};
        // Example: exit status 4 yields the encounteredError message, a space, and the returnCode
        // pattern with 4 substituted for its first argument.
        eventDescription += " " + MessageFormat.format(rb.getMessage("liveupdatetask.returnCode"), retObj);

        // Always logged at INFO level; the severity of a failure is carried by the second event
        // below.
        logManager.insertServerEvent(eventId, eventDescription, Level.INFO, liveUpdateTO.getSiteId());

        // A FAIL adds event 1797 at SEVERE level, and a SUCCESS adds event 1796 at INFO level.
        if (LiveUpdateTO.LiveUpdateResult.FAIL.equals(liveUpdateResult)) {
            logManager.insertServerEvent(1797,
                    rb.getMessage("liveupdatetask.runNowFailed"), Level.SEVERE, liveUpdateTO.getSiteId());
            logger.warn("LiveUpdateTask: " + eventDescription);
        } else {
            logManager.insertServerEvent(1796,
                    rb.getMessage("liveupdatetask.runNowSucceeded"), Level.INFO, liveUpdateTO.getSiteId());
            logger.info("LiveUpdateTask: " + eventDescription);
        }
    }

    public LiveUpdateTO getLiveUpdateTO() {
        return liveUpdateTO;
    }

    /**
     * Must be called before executeTask, because every step after the settings update dereferences
     * this field.
     */
    public void setLiveUpdateTO(LiveUpdateTO liveUpdateTO) {
        this.liveUpdateTO = liveUpdateTO;
    }
}
