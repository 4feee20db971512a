/*
 * Serves critical events to callers. Listing fetches the events still marked not acknowledged.
 * Acknowledging stamps one event in a single DAO update with a fresh USN from UsnManager, the
 * current time in milliseconds and as formatted GMT text, web UI visibility and acknowledged
 * status. The two enums hold the integer codes written to and matched in the database, so their
 * values must stay aligned with the stored data.
 */
package com.lanretro.sepm.server.module.events;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.model.CriticalEventsInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventManagerImpl implements EventManager {
    private static Logger logger = LoggerFactory.getLogger(EventManagerImpl.class.getName());
    /**
     * Codes passed as the Acknowledged parameter: 0 while pending and 1 once acknowledged.
     */
    public enum EventStatus {
        NOTACKNOWLEDGED(0), ACKNOWLEDGED(1);
        private final int status;
        private EventStatus(int status) { this.status = status; }
        public int getStatus() { return status; }
    }

    public enum VisibilityFlag {
        NONE(0), WEBUI_ENABLED(1);
        private final int visibilityFlag;
        private VisibilityFlag(int visibilityFlag) { this.visibilityFlag = visibilityFlag; }
        public int getVisibilityFlag() { return visibilityFlag; }
    }

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    @Autowired
    private EventDAO eventDAO;
    @Autowired
    private UsnManager usnManager;

    @Override
    public List<CriticalEventsInfo> getCriticalEvents() throws DAOException {

        return eventDAO.getCriticalEvents(EventStatus.NOTACKNOWLEDGED.getStatus());
    }

    @Override
    public void acknowledgeCriticalEvent(String EventID)
            throws DAOException, InvalidArgumentException {
        // The USN is drawn before the update runs, so one is taken even when no row ends up
        // changed.
        long usn = usnManager.getNextUSN();
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // The current time is formatted with the pattern yyyy-MM-dd HH:mm:ss for the
        // acknowledged-time parameter.
        String acknowledgedTime = DateTimeUtil.formatDateAndConvertToGMT(date, "yyyy-MM-dd HH:mm:ss");

        int eventsUpdated = eventDAO.acknowledgeCriticalEvent(EventID, usn, DateTimeUtil.getSystemTimeMillis(),
                acknowledgedTime, VisibilityFlag.WEBUI_ENABLED.getVisibilityFlag(), EventStatus.ACKNOWLEDGED.getStatus());
        // Zero updated rows means nothing matched the given ID, and this is reported as an invalid
        // argument that carries the ID.
        if (eventsUpdated < 1) {
            throw new InvalidArgumentException(rb.getMessage("error.acknowledge.event", new Object[]{EventID}));
        }
        logger.debug("The number of events returned are " + eventsUpdated);

    }

}
