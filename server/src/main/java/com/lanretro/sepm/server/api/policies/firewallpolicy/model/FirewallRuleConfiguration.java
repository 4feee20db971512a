/*
 * Models one firewall rule in the policy JSON: its state, type, identity, action, logging and
 * alert flags, a screen-saver condition, and lists of connection, host, adapter, application and
 * time-slot criteria. The log action is kept as a raw Integer, with the nested LogAction enum
 * supplying the codes, while the other enum-typed fields are written by constant name.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class FirewallRuleConfiguration {

    /**
     * BLOCK maps to 0 and ALLOW to 1, the values expected in logAction; these codes are
     * independent of RuleAction, whose ALLOW and BLOCK constants carry no numbers.
     */
    public enum LogAction {
        BLOCK(0),
        ALLOW(1);
        int value;

        LogAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * ANY adds a third state beside ON and OFF, so the rule's screen-saver condition is not a
     * plain Boolean.
     */
    public enum ScreenSaver {
        ON,
        OFF,
        ANY
    }

    public enum RuleType {
        N,
        B
    }

    /**
     * ASK is a third outcome beside allow and block, and LogAction has no matching code for it.
     */
    public enum RuleAction {
        ALLOW,
        BLOCK,
        ASK
    }

    @JsonProperty("rulestate")
    private RuleState ruleState;

    @JsonProperty("ruletype")
    private RuleType ruleType;

    private String uid;

    private String name;

    @JsonProperty("desc")
    private String description;

    private Long severity;

    private RuleAction action;

    /**
     * Holds a LogAction code, such as 0 for BLOCK, rather than the enum itself, so any integer is
     * accepted when the JSON is read.
     */
    @JsonProperty("log_action")
    private Integer logAction;

    @JsonProperty("packet_capture")
    private Boolean packetCapture;

    @JsonProperty("email_alert")
    private Boolean emailAlert;

    @JsonProperty("screen_saver")
    private ScreenSaver screenSaver;

    private ArrayList<ConnectionConfiguration> connections;

    private ArrayList<HostConfiguration> hosts;

    private ArrayList<AdapterConfiguration> adapters;

    private ArrayList<ApplicationConfiguration> applications;

    @JsonProperty("time_slots")
    private ArrayList<TimeSlotConfiguration> timeSlots;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getSeverity() {
        return severity;
    }

    public void setSeverity(Long severity) {
        this.severity = severity;
    }

    public RuleAction getAction() {
        return action;
    }

    public void setAction(RuleAction action) {
        this.action = action;
    }

    public Boolean getPacketCapture() {
        return packetCapture;
    }

    public void setPacketCapture(Boolean packetCapture) {
        this.packetCapture = packetCapture;
    }

    public ArrayList<ConnectionConfiguration> getConnections() {
        return connections;
    }

    public void setConnections(ArrayList<ConnectionConfiguration> connections) {
        this.connections = connections;
    }

    public RuleType getRuleType() {
        return ruleType;
    }

    public void setRuleType(RuleType ruleType) {
        this.ruleType = ruleType;
    }

    public Boolean getEmailAlert() {
        return emailAlert;
    }

    public void setEmailAlert(Boolean emailAlert) {
        this.emailAlert = emailAlert;
    }

    /**
     * Compare the result with LogAction.getValue, for example 1 for ALLOW.
     */
    public Integer getLogAction() {
        return logAction;
    }

    public void setLogAction(Integer logAction) {
        this.logAction = logAction;
    }

    public RuleState getRuleState() {
        return ruleState;
    }

    public void setRuleState(RuleState ruleState) {
        this.ruleState = ruleState;
    }

    public ScreenSaver getScreenSaver() {
        return screenSaver;
    }

    public void setScreenSaver(ScreenSaver screenSaver) {
        this.screenSaver = screenSaver;
    }

    public ArrayList<HostConfiguration> getHosts() {
        return hosts;
    }

    public void setHosts(ArrayList<HostConfiguration> hosts) {
        this.hosts = hosts;
    }

    public ArrayList<AdapterConfiguration> getAdapters() {
        return adapters;
    }

    public void setAdapters(ArrayList<AdapterConfiguration> adapters) {
        this.adapters = adapters;
    }

    public ArrayList<ApplicationConfiguration> getApplications() {
        return applications;
    }

    public void setApplications(ArrayList<ApplicationConfiguration> applications) {
        this.applications = applications;
    }

    public ArrayList<TimeSlotConfiguration> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(ArrayList<TimeSlotConfiguration> timeSlots) {
        this.timeSlots = timeSlots;
    }
}
