/*
 * Runs the hub package processing step and records its outcome in the agent status table. Each run
 * of execute reads this server's previous install row and hands its sequence, exit code and run
 * count to HubInstall.processHub. It then writes the returned agent name, the new sequence and the
 * counters back through the DAO. Exit code and run count carry over between runs only as the row's
 * last-run text, written with LASTRUNDATA_FORMAT and read back with LASTRUNDATA_REGEX. Delays and
 * the retry count come from server configuration, with class constants as fallbacks.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.task.ApiServerTask;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class HubInstallTask extends ApiServerTask {

    private static Logger logger = LoggerFactory.getLogger(HubInstallTask.class.getName());
    // Error code in case of install same version.
    public static final int MSI_INSTALL_ERROR_ALREADY_EXISTS = 183;
    /**
     * Fallbacks that the getters below use when the matching server property is absent; for
     * example, no reschedule property gives 30 minutes.
     */
    public static final int DEFAULT_INITIAL_DELAY_MINUTES = 3; //3 mins
    public static final int DEFAULT_RESCHEDULE_DELAY_MINUTES = 30; //30 mins
    public static final int DEFAULT_FAILTURE_RETRY_COUNT = 3;
    /**
     * The format and the pattern must stay in step: updateHubDeploymentStatus writes exitCode 183
     * and runCount 2 as "ExitCode=183;RunCount=2;", which parseLastRunData reads back into the
     * same two numbers.
     */
    public static final String LASTRUNDATA_FORMAT = "ExitCode=%d;RunCount=%d;";
    public static final String LASTRUNDATA_REGEX = "ExitCode=(\\d+);RunCount=(\\d+);";

    @Autowired
    private HubInstall hubInstaller;
    @Autowired
    private HubStatusDAO hubStatusDao;
    /**
     * These are boxed so the getters can tell an absent (null) value from a configured one and
     * substitute the defaults.
     */
    @Value("#{serverConfigProperties['scm.apiserver.task.cloudhub.initial.delay.minutes']}")
    private Integer initialDelayInMinutes;
    @Value("#{serverConfigProperties['scm.apiserver.task.cloudhub.reschedule.delay.minutes']}")
    private Integer rescheduleDelayInMinutes;
    @Value("#{serverConfigProperties['scm.apiserver.task.cloudhub.failure.retry.count']}")
    private Integer failtureRetryCount;
    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    /**
     * Fills the holders from last-run text, and the pattern may sit anywhere in the string. On
     * null or non-matching text both holders keep the values they already had, so callers must
     * preset them. A number too large for an int makes parseInt throw NumberFormatException.
     */
    public static void parseLastRunData(String runData, AtomicInteger exitCode, AtomicInteger runCount) {
        if(runData != null) {
            Pattern pattern = Pattern.compile(LASTRUNDATA_REGEX);
            Matcher matcher = pattern.matcher(runData);
            if(matcher.find() && matcher.groupCount() == 2) {
                exitCode.set(Integer.parseInt(matcher.group(1)));
                runCount.set(Integer.parseInt(matcher.group(2)));
            }
        }
    }

    @Override
    protected void execute() throws Throwable {
        // The holders act as out-parameters: getHubDeploymentStatus fills them from the stored
        // row, and the values logged and saved afterwards are whatever processHub leaves in them.
        AtomicInteger exitCode = new AtomicInteger();
        AtomicInteger runCount = new AtomicInteger();
        AtomicInteger currentSequence = new AtomicInteger();
        HubStatusTO prevStatus = getHubDeploymentStatus(currentSequence, exitCode, runCount);

        AtomicInteger newSequence = new AtomicInteger();
        logger.info("execute>> Processing hub package (run#: " + runCount + ")...");
        CloudManager.HubAgentName hubAgentName = hubInstaller.processHub(prevStatus, getFailureRetryCount(), currentSequence.intValue(), newSequence, exitCode, runCount, this);
        logger.info("execute>> Processing hub package (run#: " + runCount + ") done!");
        // When processHub returns NONE nothing is written, so the stored row, its counters and the
        // running version stay as they were for this run.
        if (hubAgentName != CloudManager.HubAgentName.NONE) {
            updateHubDeploymentStatus(prevStatus, hubAgentName, newSequence.toString(), exitCode.intValue(), runCount.intValue());
            // Only a changed sequence touches the running-status row; for example, a stored
            // version "4" and a new sequence of 5 set its build number to "5".
            if (currentSequence.get() != newSequence.get()) {
                //update Running Status
                logger.debug("execute>> Current sequence no is " + currentSequence + " and the new sequence number is: " + newSequence);
                updateHubRunningVersionBuid(newSequence.toString());
            }
        }

        // Exit code 183 is only logged as a warning here, and the status row was already saved
        // with that code.
        if(exitCode.get() == MSI_INSTALL_ERROR_ALREADY_EXISTS) {
            //warn message
            logger.warn("execute>> Processed hub package. Return Code: {}, Run count: {}, Same version was already installed!", exitCode, runCount);
        } else {
            // info message
            logger.info("execute>> Processed hub package. Return Code: {}, Run count: {}", exitCode, runCount);
        }
    }

    /**
     * Returns the stored install row, or a fresh empty one with all three holders zeroed when none
     * exists. A non-numeric stored version such as "" or "abc" gives sequence 0 instead of failing
     * the run.
     */
    private HubStatusTO getHubDeploymentStatus(AtomicInteger currentSequence, AtomicInteger exitCode, AtomicInteger runCount)
            throws UnknownHostException {
        HubStatusTO status = hubStatusDao.get("SEPM-dHub", serverId, "INSTALL");
        if(status == null) {
            status = new HubStatusTO();
            exitCode.set(0);
            runCount.set(0);
            currentSequence.set(0);
        } else {
            String runData = status.getLastRunData();
            parseLastRunData(runData, exitCode, runCount);
            try {
                currentSequence.set(Integer.parseInt(status.getVersion()));
            }catch (NumberFormatException ex) {
                currentSequence.set(0);
            }
        }
        logger.info("getHubDeploymentStatus>> \n" + status);
        return status;
    }

    /**
     * Overwrites every persisted field of the row passed in, then saves it. A null or empty id
     * gets a fresh GUID, and the DAO's update then finds no row with that id and inserts one. A
     * null version is stored as an empty string.
     */
    void updateHubDeploymentStatus(HubStatusTO oldStatus, CloudManager.HubAgentName hubAgentName,
                                   String version, int exitCode, int runCount) throws UnknownHostException {

        if(oldStatus.getId() == null || oldStatus.getId().isEmpty()) {
            // new record: generate an id
            oldStatus.setId(GUIDGenerator.generateGUIDAsString());
        }
        if(version == null) {
            version = "";
        }

        oldStatus.setAgentType("SEPM-dHub");
        oldStatus.setAgentName(hubAgentName.name());
        oldStatus.setLastRunData(String.format(LASTRUNDATA_FORMAT, exitCode, runCount));
        oldStatus.setLastRunTimeInMilliSecondsGmt(System.currentTimeMillis());
        oldStatus.setServerId(serverId);
        oldStatus.setServerIndex("");
        oldStatus.setVersion(version);

        hubStatusDao.update("SEPM-dHub", oldStatus);
    }

    private void updateHubRunningVersionBuid(String version) {
        logger.info("updateHubRunningVersionBuid>> Updating the hub running version build number. The version is " + version);
        // Blank versions are skipped, so a blank string never overwrites the running build number.
        if (StringUtils.isNotBlank(version)){
            hubStatusDao.updateVersionBuildNumber("SEPM-dHub-RunningStatus", version, serverId);
        }
    }

    /**
     * Stamps each existing running-status agent row for this server with a NOTRUNNING status code
     * and the current time. Any Throwable is caught and only its message is logged, so callers
     * never see a failure from this method.
     */
    public void updateHubAgentStatusesAsInActive(){
        logger.info("updateHubAgentStatusesAsInActive>> Updating the hub agent statuses as inactive.");
        try {
            String lastRundata = "StatusCode=" + String.valueOf(CloudManager.HubRunningState.NOTRUNNING.getValue()) + ";";
            hubStatusDao.updateHubAgentStatuses(serverId, lastRundata, System.currentTimeMillis());
        } catch (Throwable ex) {
            logger.error("updateHubAgentStatusesAsInActive>> Couldn't update agent statuses as inactive. Exception: " + ex.getMessage());
        }
    }

    /**
     * Returns the configured value when present and otherwise the class default; the other two
     * getters follow the same rule.
     */
    public int getInitialDelayInMinutes() {
        return (initialDelayInMinutes != null) ? initialDelayInMinutes.intValue() :
                DEFAULT_INITIAL_DELAY_MINUTES;
    }

    public int getRescheduleDelayInMinutes() {
        return (rescheduleDelayInMinutes != null) ? rescheduleDelayInMinutes.intValue() :
                DEFAULT_RESCHEDULE_DELAY_MINUTES;
    }

    public int getFailureRetryCount() {
        return (failtureRetryCount != null) ? failtureRetryCount.intValue() :
                DEFAULT_FAILTURE_RETRY_COUNT;
    }

}
