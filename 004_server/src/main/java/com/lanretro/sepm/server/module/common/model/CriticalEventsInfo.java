package com.lanretro.sepm.server.module.common.model;

/**
 * An unacknowledged critical event; its id is the one the acknowledge call takes.
 */
public class CriticalEventsInfo {
    private String eventId;
    private long eventDateTime;
    private String subject;
    private String message;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(long eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
