package com.lanretro.sepm.server.module.events;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.module.common.model.CriticalEventsInfo;

import java.util.List;

/**
 * Service over EventDAO. Acknowledging an id that matches no row throws InvalidArgumentException.
 */
public interface EventManager {

    /**
     *
     * @return list of CriticalEventsInfo for the EventIDs where acknowledged is 0
     */
    public List<CriticalEventsInfo> getCriticalEvents() throws DAOException;

    /**
     *
     * @param value
     * update 'Acknowledged' to 1
     */
    public void acknowledgeCriticalEvent(String value) throws DAOException, InvalidArgumentException;
}
