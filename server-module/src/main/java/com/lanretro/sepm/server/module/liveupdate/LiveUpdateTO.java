/*
 * Holds live update settings and run state as plain fields with getters and setters, plus four
 * enums that pair each constant with a fixed integer code. Each coded enum builds a static
 * code-to-constant map when its class loads, so a stored integer can be turned back into its
 * constant through the enum's from-integer lookup. The holder does no checks of its own: schedule,
 * retry, credential and status values are stored as given and read back unchanged.
 * LiveUpdateTaskSync writes status, result and last update time on it after a run.
 */
package com.lanretro.sepm.server.module.liveupdate;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveUpdateTO implements BaseTO {

    /**
     * Has no integer code and so, unlike the four coded enums below, no lookup map.
     */
    public enum LiveUpdateServerType {
        SYMANTEC, INTERNAL
    }

    public enum LiveUpdateFrequency {
        /**
         * Codes run 0 to 3 in declaration order and are the keys used by getFrequencyFromInteger.
         */
        CONTINUOUS(0),
        HOURLY(1),
        DAILY(2),
        WEEKLY(3);

        private final int frequency;
        /**
         * Filled in the static block below; an enum's static initializer runs only after all its
         * constants are built, so values() already returns the full set there.
         */
        private final static Map<Integer, LiveUpdateFrequency> map =
                new ConcurrentHashMap<Integer, LiveUpdateFrequency>();
        static {
            for (LiveUpdateFrequency frequencySet : LiveUpdateFrequency.values()) {
                map.put(frequencySet.frequency, frequencySet);
            }
        }

        LiveUpdateFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getFrequency() {
            return frequency;
        }

        /**
         * Returns the integer code of HOURLY, which is 1, not the constant itself.
         */
        public static int getDefaultFrequency() {
            return LiveUpdateTO.LiveUpdateFrequency.HOURLY.frequency;
        }

        /**
         * Example: 2 gives DAILY, while 4 gives null because no constant has that code; a null
         * argument throws NullPointerException, since ConcurrentHashMap rejects null keys.
         */
        public static LiveUpdateFrequency getFrequencyFromInteger(Integer frequency) {
            return map.get(frequency);
        }
    }

    public enum DayOfWeek {
        /**
         * Codes go from 0 for SUNDAY to 6 for SATURDAY.
         */
        SUNDAY(0),
        MONDAY(1),
        TUESDAY(2),
        WEDNESDAY(3),
        THURSDAY(4),
        FRIDAY(5),
        SATURDAY(6);


        private final int dayOfWeek;
        private final static Map<Integer, DayOfWeek> map =
                new ConcurrentHashMap<Integer, DayOfWeek>();

        static {
            for (DayOfWeek weekSet : DayOfWeek.values()) {
                map.put(weekSet.dayOfWeek, weekSet);
            }
        }

        DayOfWeek(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        /**
         * Example: 3 gives WEDNESDAY and 7 gives null; a null argument throws
         * NullPointerException, as with the other lookups.
         */
        public static DayOfWeek getDayOfWeekFromInteger(Integer dayOfWeek) {
            return map.get(dayOfWeek);
        }
    }

    public enum LiveUpdateStatus {
        NOT_RUNNING(0),
        IS_RUNNING(1);

        /**
         * Kept boxed, so the map's Integer keys are used without autoboxing.
         */
        private final Integer status;
        private final static Map<Integer, LiveUpdateStatus> map =
                new ConcurrentHashMap<Integer, LiveUpdateStatus>();

        static {
            for (LiveUpdateStatus statusSet : LiveUpdateStatus.values()) {
                map.put(statusSet.status, statusSet);
            }
        }

        LiveUpdateStatus(Integer status) {
            this.status = status;
        }

        public Integer getStatus() {
            return status;
        }

        /**
         * Only 0 and 1 resolve; any other code gives null.
         */
        public static LiveUpdateStatus getStatusFromInteger(Integer status) {
            return map.get(status);
        }
    }

    public enum LiveUpdateResult {
        /**
         * SUCCESS and FAIL are the only results LiveUpdateTaskSync computes; START and RETRYFAIL
         * are never set there.
         */
        SUCCESS(0),
        FAIL(1),
        START(2),
        RETRYFAIL(3);

        private final Integer result;
        private final static Map<Integer, LiveUpdateResult> map =
                new ConcurrentHashMap<Integer, LiveUpdateResult>();
        static {
            for (LiveUpdateResult resultSet : LiveUpdateResult.values()) {
                map.put(resultSet.result, resultSet);
            }
        }

        LiveUpdateResult(Integer result) {
            this.result = result;
        }

        public Integer getResult() {
            return result;
        }

        /**
         * Example: 3 gives RETRYFAIL; codes outside 0 to 3 give null.
         */
        public static LiveUpdateResult getResultFromInteger(Integer result) {
            return map.get(result);
        }
    }

    private LiveUpdateServerType liveUpdateServerType;
    private List<LiveUpdateInternalServerTO> internalServers;
    /**
     * Primitive, so it reads false until set; its accessors are isDatabaseConfigFine and
     * setDatabaseConfigFine, which makes the bean property name databaseConfigFine.
     */
    private boolean isDatabaseConfigFine;
    /**
     * Also primitive and false by default, but read through getNeedNtlmAuthentication rather than
     * an is-prefixed getter.
     */
    private boolean needNtlmAuthentication;
    private String userName;
    private String password;
    private String localServerId;
    private String siteId;
    private String currentServerVersion;
    private String serverId;
    /**
     * Set to NOT_RUNNING by LiveUpdateTaskSync.postLaunchLiveUpdate after every run that gets that
     * far.
     */
    private LiveUpdateStatus status;
    private LiveUpdateResult result;
    /**
     * Written from DateTimeUtil.getServerTime() when a run finishes.
     */
    private Long lastUpdateTime;
    private Long nextStartTime;
    /**
     * This and the other boxed fields stay null until set, so readers must treat null as unset
     * rather than as false or zero.
     */
    private Boolean enabled;
    private LiveUpdateFrequency frequency;
    private Integer frequencyInterval;
    private Boolean specifyTimeRange;
    /**
     * Start and end are stored independently; nothing here checks that start comes before end.
     */
    private Long startTime;
    private Long endTime;
    private DayOfWeek dayOfWeek;
    private Boolean allowRetry;
    private Integer retryWindow;
    private Integer retryInterval;
    private Boolean isChangedByConsole;
    private Boolean idleDetection;

    private static final long serialVersionUID = 1L;

    public LiveUpdateTO() {
    }

    public void setNeedNtlmAuthentication(boolean needNtlmAuthentication) {
        this.needNtlmAuthentication = needNtlmAuthentication;
    }

    public String getLocalServerId() {
        return localServerId;
    }

    public void setLocalServerId(String localServerId) {
        this.localServerId = localServerId;
    }

    public String getCurrentServerVersion() {
        return currentServerVersion;
    }

    public void setCurrentServerVersion(String currentServerVersion) {
        this.currentServerVersion = currentServerVersion;
    }

    /**
     * Named with a get prefix although the field is a primitive boolean.
     */
    public boolean getNeedNtlmAuthentication() {
        return needNtlmAuthentication;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public LiveUpdateStatus getStatus() {
        return status;
    }

    public void setStatus(LiveUpdateStatus status) {
        this.status = status;
    }

    public LiveUpdateResult getResult() {
        return result;
    }

    public void setResult(LiveUpdateResult result) {
        this.result = result;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(Long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public LiveUpdateFrequency getFrequency() {
        return frequency;
    }

    public void setFrequency(LiveUpdateFrequency frequency) {
        this.frequency = frequency;
    }

    public Integer getFrequencyInterval() {
        return frequencyInterval;
    }

    public void setFrequencyInterval(Integer frequencyInterval) {
        this.frequencyInterval = frequencyInterval;
    }

    public Boolean getSpecifyTimeRange() {
        return specifyTimeRange;
    }

    public void setSpecifyTimeRange(Boolean specifyTimeRange) {
        this.specifyTimeRange = specifyTimeRange;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Boolean getAllowRetry() {
        return allowRetry;
    }

    public void setAllowRetry(Boolean allowRetry) {
        this.allowRetry = allowRetry;
    }

    public Integer getRetryWindow() {
        return retryWindow;
    }

    public void setRetryWindow(Integer retryWindow) {
        this.retryWindow = retryWindow;
    }

    public Integer getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(Integer retryInterval) {
        this.retryInterval = retryInterval;
    }

    public Boolean getIsChangedByConsole() {
        return isChangedByConsole;
    }

    public void setIsChangedByConsole(Boolean isChangedByConsole) {
        this.isChangedByConsole = isChangedByConsole;
    }

    public Boolean getIdleDetection() {
        return idleDetection;
    }

    public void setIdleDetection(Boolean idleDetection) {
        this.idleDetection = idleDetection;
    }

    public boolean isDatabaseConfigFine() {
        return isDatabaseConfigFine;
    }

    public void setDatabaseConfigFine(boolean isDatabaseConfigFine) {
        this.isDatabaseConfigFine = isDatabaseConfigFine;
    }

    public LiveUpdateServerType getLiveUpdateServerType() {
        return liveUpdateServerType;
    }

    public void setLiveUpdateServerType(LiveUpdateServerType liveUpdateServerType) {
        this.liveUpdateServerType = liveUpdateServerType;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<LiveUpdateInternalServerTO> getInternalServers() {
        return internalServers;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setInternalServers(List<LiveUpdateInternalServerTO> internalServers) {
        this.internalServers = internalServers;
    }
}
