/*
 * Declares writers for server, admin, policy, client and enforcer events, each taking either loose
 * fields or a prebuilt event; the field form fills an event and passes it to the event form,
 * returning whether a row was written.
 */
package com.lanretro.sepm.server.module.monitor.logs;

import java.util.logging.Level;

public interface LogManager {
    boolean insertServerEvent(int eventId, String description, Level level, String siteId);

    boolean insertServerEvent(EventTO event);

    boolean insertAdminEvent(int id, String eventDescription, Level level,
            String siteId, String adminName, String domainId);

    boolean insertAdminEvent(ServerAdminEventTO event);

    /**
     * Takes no severity; a non-blank objectId makes the DAO attach a policy snapshot.
     */
    boolean insertPolicyEvent(int id, String eventDescription, String eventData,
            String domainId, String objectId, String adminId, String siteId);

    boolean insertPolicyEvent(EventTO event);

    boolean insertClientEvent(int eventId, String eventDescription, Level level, String siteId);

    boolean insertClientEvent(EventTO event);

    boolean insertEnforcerEvent(int eventId, String eventDescription, Level level, String siteId);

    boolean insertEnforcerEvent(EventTO event);
}
