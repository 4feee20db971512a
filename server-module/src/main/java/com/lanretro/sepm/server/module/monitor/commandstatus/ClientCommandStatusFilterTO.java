package com.lanretro.sepm.server.module.monitor.commandstatus;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * Filter on the command and detail states of the clients of a command; -1 means any state.
 */
public class ClientCommandStatusFilterTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private int commandStatus;
    private int detailCommandStatus;

    public int getCommandStatus() {
        return commandStatus;
    }

    public void setCommandStatus(int commandStatus) {
        this.commandStatus = commandStatus;
    }

    public int getDetailCommandStatus() {
        return detailCommandStatus;
    }

    public void setDetailCommandStatus(int detailCommandStatus) {
        this.detailCommandStatus = detailCommandStatus;
    }
}
