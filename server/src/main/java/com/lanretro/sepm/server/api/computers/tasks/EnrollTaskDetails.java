/*
 * Carries one enrollment job from the code that builds it to the executor: a job id, the
 * requesting administrator, the computer payload list and the ClientManager that will write the
 * results. It is a plain mutable holder with no validation. The executor reads every field, calls
 * getDomainId on the administrator and copies the list, so all four must be set before the object
 * is queued.
 */
package com.lanretro.sepm.server.api.computers.tasks;

import com.lanretro.sepm.server.api.computers.model.ComputerPayload;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientManager;

import java.util.List;

public class EnrollTaskDetails {

    private String jobId;
    private AdministratorTO adminTO;
    private List<ComputerPayload> copiedComputerListPayload;
    private ClientManager clientManager;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public AdministratorTO getAdminTO() {
        return adminTO;
    }

    public void setAdminTO(AdministratorTO adminTO) {
        this.adminTO = adminTO;
    }

    public List<ComputerPayload> getCopiedComputerListPayload() {
        return copiedComputerListPayload;
    }

    public void setCopiedComputerListPayload(List<ComputerPayload> copiedComputerListPayload) {
        this.copiedComputerListPayload = copiedComputerListPayload;
    }

    public ClientManager getClientManager() {
        return clientManager;
    }

    public void setClientManager(ClientManager clientManager) {
        this.clientManager = clientManager;
    }
}
