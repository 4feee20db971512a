/*
 * Carries the exit status and captured standard and error output of an executed process, each
 * stored and returned as given through plain getters and setters.
 */
package com.lanretro.sepm.core.common.command;

import com.lanretro.sepm.core.model.StringableTO;

/**
 * The exit status and the captured standard and error output of an executed process.
 */
public class ProcessTO extends StringableTO {

    private static final long serialVersionUID = 1L;

    /**
     * Until their setters run, exitStatus reads 0 and both output fields read null.
     */
    private int exitStatus;
    private String output;
    private String errorOutput;

    public int getExitStatus() {
        return exitStatus;
    }

    public void setExitStatus(int exitStatus) {
        this.exitStatus = exitStatus;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getErrorOutput() {
        return errorOutput;
    }

    public void setErrorOutput(String errorOutput) {
        this.errorOutput = errorOutput;
    }
}
