/*
 * Drains an EnrollTaskQueue when the queue notifies it, and for each job stores device ids, public
 * keys and device passwords for the job's computers in batches of at most 1000, keeping an
 * enrollment status record up to date. update pulls jobs until the queue is empty. executeTask
 * marks the job Processing with zero counts, splits the payload list into slices, passes each
 * slice to updateComputer and then marks the job Completed. updateComputer converts the valid
 * payloads, stores them through ClientManager and adds its own success and fail counts onto the
 * same status record. Exceptions are logged per batch, so one failed batch does not stop the
 * remaining slices.
 */
package com.lanretro.sepm.server.api.computers.tasks;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.api.computers.model.ComputerPayload;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.ComputerTO;
import com.lanretro.sepm.server.module.client.EnrolTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Observer for {@link EnrollTaskQueue}
 */
public class EnrollTaskExecutor implements Observer {
    /**
     * Maximum size of one bulk update batch
     */
    private static final int batchSize = 1000;

    /**
     * Prefix logged with failures in executeTask; inside updateComputer the
     * EXCEPTION_UPDATING_COMPUTERS prefix is used instead.
     */
    private static final String EXCEPTION_QUERING_COMPUTERS = "Exception occurred while quering Computers";
    private static final String EXCEPTION_UPDATING_COMPUTERS = "Exception occurred while updating Computers DeviceID And Password";
    /**
     * executeTask overwrites this with each job's manager and updateComputer reads it, so
     * updateComputer depends on executeTask having set it first; it is instance state shared
     * across jobs, not a per-call value.
     */
    private ClientManager clientManager = null;

    private static Logger logger = LoggerFactory.getLogger(EnrollTaskExecutor.class.getName());

    @Override
    public void update(Observable observable, Object arg) {
        // Notifications from any other Observable are ignored.
        if (observable instanceof EnrollTaskQueue) {
            // Retrieve tasks from the queue one by one and execute them
            EnrollTaskQueue enrollTaskQueue = (EnrollTaskQueue) observable;
            EnrollTaskDetails enrollTaskDetails;

            // Keeps draining until the queue is empty, so one notification can process several
            // jobs queued since the previous one.
            while (!enrollTaskQueue.isEmpty()) {
                enrollTaskDetails = enrollTaskQueue.remove();
                executeTask(enrollTaskDetails);
                logger.debug("Enrolment job with job id :" + enrollTaskDetails.getJobId() + " is removed from job queue and executed.");
            }
        }
    }

    private void executeTask(EnrollTaskDetails enrollTaskDetails) {
        String jobId = enrollTaskDetails.getJobId();

        AdministratorTO adminTO = enrollTaskDetails.getAdminTO();
        String domainId = adminTO.getDomainId();
        List<ComputerPayload> computerListPayload = enrollTaskDetails.getCopiedComputerListPayload();
        clientManager = enrollTaskDetails.getClientManager();
        logger.debug("ExecutorTid " + Thread.currentThread().getId() + ": Retrieved task id " + jobId);
        // Renames the current thread to the job id; the name is not restored afterwards.
        Thread.currentThread().setName(jobId);
        // The admin context is set on this thread before any of the ClientManager calls below.
        AdminRightsContextHolder.setContext(adminTO);

        List<ComputerPayload> copiedComputerListPayload = new ArrayList<ComputerPayload>(computerListPayload);
        int totalPayloadSize = copiedComputerListPayload.size();
        // Worked split: 2500 payloads give loopCount 2 and remainderCount 500, so the slices are
        // [0,1000), [1000,2000) and [2000,2500); 3000 gives three full slices and no tail; 700
        // gives loopCount 0 and a single slice [0,700).
        int loopCount = totalPayloadSize / batchSize;
        int remainderCount = totalPayloadSize % batchSize;
        EnrolTO enrolTO;
        try {
            // An empty payload list leaves the status record untouched, so that job never reaches
            // Completed.
            if (totalPayloadSize > 0) {
                Long currentTimeStamp = DateTimeUtil.getSystemTimeMillis();
                // update job status to "Processing"
                enrolTO = clientManager.getEnrollmentStatus(jobId);
                enrolTO.setJobStatusId(jobId);
                enrolTO.setJobStatus("Processing");
                enrolTO.setSuccessCount(0);
                enrolTO.setFailCount(0);
                enrolTO.setRowLastUpdated(currentTimeStamp);
                clientManager.updateEnrollmentStatus(enrolTO);

                // Start processing the enrollment in batch of 1000 computers IDs at a time
                if (loopCount != 0) {
                    for (int i = 0; i < loopCount; i++) {
                        try {
                            // Each slice is copied into a new ArrayList so the batch does not hold
                            // a view of the source list; a batch that throws is logged and the
                            // loop moves on to the next slice.
                            updateComputer(
                                    new ArrayList<ComputerPayload>(computerListPayload.subList(i * batchSize, (i + 1) * batchSize)), jobId, domainId);
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                            logger.info(EXCEPTION_QUERING_COMPUTERS + e);
                        }
                    }

                    if (remainderCount != 0) {
                        // Process last remaining computers
                        try {
                            // The end index remainderCount + loopCount * batchSize equals the list
                            // size, so this tail slice ends at the last payload.
                            updateComputer(new ArrayList<ComputerPayload>(
                                            computerListPayload.subList(loopCount * batchSize, remainderCount + loopCount * batchSize)),
                                    jobId, domainId);
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                            logger.info(EXCEPTION_QUERING_COMPUTERS + e);
                        }
                    }
                } else // less than 1000 computers to update
                {
                    try {
                        // With loopCount 0, remainderCount is the whole list size, so this one
                        // slice covers every payload.
                        updateComputer(new ArrayList<ComputerPayload>(computerListPayload.subList(0, remainderCount)), jobId,
                                domainId);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                        logger.info(EXCEPTION_QUERING_COMPUTERS + e);
                    }
                }
                // Update status to completed
                try {
                    // The status is re-read instead of reusing enrolTO because updateComputer
                    // saved new counts in between; Completed is written even when batches failed.
                    enrolTO = clientManager.getEnrollmentStatus(jobId);
                    enrolTO.setJobStatus("Completed");
                    enrolTO.setRowLastUpdated(DateTimeUtil.getSystemTimeMillis());
                    clientManager.updateEnrollmentStatus(enrolTO);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    logger.info(EXCEPTION_QUERING_COMPUTERS + e);
                }

            }

        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            logger.info(EXCEPTION_QUERING_COMPUTERS + ex);
        }
    }

    /**
     * Update device id and password of the given computers
     *
     * @param copiedComputerListPayload copied computer payload list
     * @param jobId                     job id
     * @param domainId                  domain id
     * @throws RootException
     */
    private void updateComputer(List<ComputerPayload> copiedComputerListPayload, String jobId, String domainId)
            throws RootException {
        // Starts by counting payloads that fail isObjectValid; those are recorded as failed and
        // never sent for update.
        int errorCount = 0;
        List<ComputerTO> updateComputerTO = new ArrayList<>();

        for (ComputerPayload payloadComp : copiedComputerListPayload) {
            ComputerTO resComp = new ComputerTO();
            if (payloadComp.isObjectValid()) {
                resComp.setHardwareKey(payloadComp.getHardwareKey());
                resComp.setAtpDeviceId(payloadComp.getDeviceId());
                resComp.setPubKey(payloadComp.getPublicKey());
                // The password string is decoded to bytes, the bytes are reversed in place, and
                // the result is re-encoded with StringUtil.encryptString using 0 as its second
                // argument before it is stored.
                byte[] cipherBytes = StringUtil.decode(payloadComp.getDevicePassword());
                ArrayUtils.reverse(cipherBytes);
                resComp.setEncryptedDevicePassword(StringUtil.encryptString(cipherBytes, 0));
                updateComputerTO.add(resComp);
            } else {
                errorCount++;
            }
        }

        int successCount = 0;
        try {
            // ClientManager returns how many computers it updated, and any shortfall from the
            // number sent is added to the failures. Example: 1000 payloads with 10 invalid leaves
            // 990 sent; if 985 are updated, errorCount becomes 10 + 5 = 15.
            successCount = clientManager.updateComputersSetDeviceIDAndPassword(updateComputerTO, domainId);

            errorCount = errorCount + (updateComputerTO.size() - successCount);

            // Update the job status to "Processing"
            EnrolTO enrolTO = clientManager.getEnrollmentStatus(jobId);
            // If there is no status record, the count update is skipped without error.
            if(enrolTO != null) {
                enrolTO.setJobStatus("Processing");
                enrolTO.setSuccessCount(enrolTO.getSuccessCount() + successCount);
                enrolTO.setFailCount(enrolTO.getFailCount() + errorCount);
                enrolTO.setRowLastUpdated(DateTimeUtil.getSystemTimeMillis());
                clientManager.updateEnrollmentStatus(enrolTO);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            logger.info(EXCEPTION_UPDATING_COMPUTERS + e);
            // The batch's counts were not stored, so record every payload not known to be updated as failed.
            try {
                EnrolTO failedTO = clientManager.getEnrollmentStatus(jobId);
                if (failedTO != null) {
                    failedTO.setSuccessCount(failedTO.getSuccessCount() + successCount);
                    // Every payload not counted as a success is recorded as failed, invalid ones
                    // included. If the bulk update itself threw, successCount is still 0, so a
                    // 1000-item batch adds 1000 failures; if only the status save failed, the
                    // count returned by the update is kept.
                    failedTO.setFailCount(failedTO.getFailCount() + copiedComputerListPayload.size() - successCount);
                    failedTO.setRowLastUpdated(DateTimeUtil.getSystemTimeMillis());
                    clientManager.updateEnrollmentStatus(failedTO);
                }
            } catch (Exception ex) {
                // A failure while recording the failure is only logged, and that batch's counts
                // are lost.
                logger.error(ex.getMessage(), ex);
                logger.info(EXCEPTION_UPDATING_COMPUTERS + ex);
            }
        }

    }
}
