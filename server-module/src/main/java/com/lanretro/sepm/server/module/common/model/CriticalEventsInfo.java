package com.lanretro.sepm.server.module.common.model;

/**
 * An unacknowledged critical event; its id is the one the acknowledge call takes. Its date and time
 * are kept as the table stores them, in the form the acknowledgement time is written in
 * (yyyy-MM-dd HH:mm:ss, GMT).
 */
public class CriticalEventsInfo {
    private String eventId;
    private String eventDateTime;
    private String subject;
    private String message;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(String eventDateTime) {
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
