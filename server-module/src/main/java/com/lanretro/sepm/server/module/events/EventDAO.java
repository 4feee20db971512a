/*
 * Declares data access for critical events: reading them by acknowledged state and writing an
 * acknowledgement with its sequence number and time stamps.
 */
package com.lanretro.sepm.server.module.events;

import com.lanretro.sepm.server.module.common.model.CriticalEventsInfo;

import java.util.List;

public interface EventDAO {
    public List<CriticalEventsInfo> getCriticalEvents(int acknowledged);

    public int acknowledgeCriticalEvent(String eventID, long lastKnownGlobalUsn, long timeStamp,
                                        String acknowledgedTime, int visibilityFlag,
                                        int acknowledged);
}
