/*
 * Runs critical-event queries through the MyBatis session supplied by the base class. Each method
 * packs its arguments into a map whose keys name the statement parameters, passes the map to a
 * mapped statement and returns that statement's result unchanged.
 */
package com.lanretro.sepm.server.module.events;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.common.model.CriticalEventsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class EventDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements EventDAO {

    /**
     * Statement ids are this package name plus a dot and the id, so the mapper namespace must
     * equal the package name.
     */
    private static final String NAMESPACE = EventDAOImpl.class.getPackage().getName();

    @Override
    public List<CriticalEventsInfo> getCriticalEvents(int acknowledged){
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("Acknowledged", acknowledged);

        // The acknowledged code selects which events come back, for example 0 for those still
        // pending.
        return getSqlSession().selectList(NAMESPACE + ".getCriticalEventsInfo", args);
    }


    @Override
    public int acknowledgeCriticalEvent(String eventID, long lastKnownGlobalUsn, long timeStamp,
                                        String acknowledgedTime, int visibilityFlag,
                                        int acknowledged) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("EventID", eventID);
        args.put("Usn", lastKnownGlobalUsn);
        args.put("Time_Stamp", timeStamp);
        args.put("AcknowledgedTime", acknowledgedTime);
        args.put("VisibilityFlag", visibilityFlag);
        args.put("Acknowledged", acknowledged);
        // Returns the number of rows updated. The map keys above must match the parameter names
        // used by the mapped statement.
        return getSqlSession().update(NAMESPACE + ".acknowledgeCriticalEvent", args);
    }

}
