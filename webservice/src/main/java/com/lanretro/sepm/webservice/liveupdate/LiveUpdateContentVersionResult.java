/*
 * Response wrapper holding one LiveUpdateAvDefStatus; the status stays null until
 * setLiveUpdateAvDefsStatus is called.
 */
package com.lanretro.sepm.webservice.liveupdate;

public class LiveUpdateContentVersionResult {
    private LiveUpdateAvDefStatus liveUpdateAvDefsStatus;

    public LiveUpdateAvDefStatus getLiveUpdateAvDefsStatus() {
        return liveUpdateAvDefsStatus;
    }

    public void setLiveUpdateAvDefsStatus(final LiveUpdateAvDefStatus liveUpdateAvDefsStatus) {
        this.liveUpdateAvDefsStatus = liveUpdateAvDefsStatus;
    }
}
