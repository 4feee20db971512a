package com.lanretro.sepm.server.module.liveupdate;

import com.lanretro.sepm.core.exception.InvalidStateException;

public interface LiveUpdateManager {

    /*
     * Result of a request to run LiveUpdate on an scm server.
     */
    public enum LiveUpdateRunState {
        /**
         * getStatus maps STARTED to 1 and FAILED to 0.
         */
        STARTED(1), FAILED(0);

        private final int status;

        private LiveUpdateRunState(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    };

    /**
     * Reports whether the run started on the given server rather than whether it succeeded.
     */
    public LiveUpdateRunState runLiveUpdate(final String scmServerId) throws InvalidStateException;

    /*
     * Updates the LiveUpdate state from the given liveUpdateTO.
     */
    public void updateLiveUpdateState(final LiveUpdateTO liveUpdateTO);

    /*
     * This function tests where the latest content with the given moniker is available locally for
     * download.
     */
    public boolean isLatestContentAvailable(final String scmServerId, String moniker);
}
