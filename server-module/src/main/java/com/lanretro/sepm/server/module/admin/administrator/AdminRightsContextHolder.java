/*
 * Keeps, per thread, the administrator handling the current work together with that
 * administrator's rights, pre-sorted by access level. setContext builds a PermissionThreadContext
 * from an AdministratorTO, splitting its group, site and per-server rights into separate lists;
 * getContext and getCurrentAdmin read it back on the same thread, and clearContext drops it.
 * Because the value lives in a ThreadLocal, callers must set it before reading and clear it when
 * the thread's work ends, or a reused thread carries the previous administrator's rights.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminRightsContextHolder {
    /**
     * One context per thread; a thread that never called setContext sees null.
     */
    private final static ThreadLocal<PermissionThreadContext> contextHolder = new ThreadLocal<>();
    private static Logger log = LoggerFactory.getLogger(AdminRightsContextHolder.class);

    public static final boolean DEFAULT_INCLUDE_READ_ONLY = false;

    /**
     * remove rather than set(null), so the entry itself is dropped from the thread's map.
     */
    public static void clearContext() {
        contextHolder.remove();
    }

    /**
     * The admin must not be null, because the constructor reads its type and domain at once.
     */
    public static void setContext(AdministratorTO admin) {
        contextHolder.set(new PermissionThreadContext(admin));
    }

    public static PermissionThreadContext getContext() {
        return contextHolder.get();
    }

    /**
     * Returns null when no context is set on this thread, so callers must check before use.
     */
    public static AdministratorTO getCurrentAdmin() {
        AdministratorTO administratorTO = null;
        final PermissionThreadContext permissionThreadContext = AdminRightsContextHolder.getContext();
        if (permissionThreadContext != null) {
            administratorTO = permissionThreadContext.getAdminUser();
        }
        return administratorTO;
    }


    /**
     * Snapshot of one admin's rights taken at construction; later changes to the AdministratorTO's
     * rights maps are not reflected in these lists.
     */
    public static class PermissionThreadContext {
        /**
         * The only value here that can change after construction; it starts false.
         */
        private boolean includeReadOnly = DEFAULT_INCLUDE_READ_ONLY;
        private final int adminType;
        private final String domainId;
        private List<String> readOnlyGroups = new LinkedList<>();
        private List<String> fullAccessGroups = new LinkedList<>();
        private List<String> noAccessGroups = new LinkedList<>();

        private List<String> fullAccessSites = new LinkedList<>();
        private List<String> noAccessSites = new LinkedList<>();
        private List<String> customAccessSites = new LinkedList<>();

        /**
         * Filled from sets at the end of the constructor, so a server given the same right under
         * several custom sites appears once, in no fixed order.
         */
        private List<String> readOnlyServers;
        private List<String> fullAccessServers;
        private List<String> noAccessServers;

        private AdministratorTO adminUser;


        public PermissionThreadContext(AdministratorTO admin) {
            this.adminType = admin.getAdminType();
            this.domainId = admin.getDomainId();
            if (null != admin.getAdminRights()) {
                HashMap<String, Integer> grpRights = admin.getAdminRights().getGroupRightsMap();
                if (grpRights != null) {
                    // group rights: 0 = full access, 1 = no access, 2 = read only
                    for (Map.Entry<String, Integer> entry : grpRights.entrySet()) {
                        // Values are unboxed Integers, so a null right throws
                        // NullPointerException. Example: {g1=0, g2=2, g3=5} gives fullAccessGroups
                        // [g1] and readOnlyGroups [g2], and g3 is only logged.
                        if (entry.getValue() == 2) {
                            this.readOnlyGroups.add(entry.getKey());
                        } else if (entry.getValue() == 0) {
                            this.fullAccessGroups.add(entry.getKey());
                        } else if (entry.getValue() == 1) {
                            this.noAccessGroups.add(entry.getKey());
                        } else {
                            log.warn("unexpected group right value " + entry.getValue());
                        }
                    }
                }
            }

            Set<String> readOnlyServersSet = new HashSet<>();
            Set<String> fullAccessServersSet = new HashSet<>();
            Set<String> noAccessServersSet = new HashSet<>();

            if (null != admin.getAdminRights()) {
                HashMap<String, AdministratorSiteRightsTO> siteRightsMap = admin.getAdminRights().getSiteRightsMap();
                if (siteRightsMap != null) {
                    // site rights: 0 = full access, 1 = no access, 2 = custom (per-server rights)
                    for (Map.Entry<String, AdministratorSiteRightsTO> entry : siteRightsMap.entrySet()) {
                        // A null map value throws here; the site id comes from the value object,
                        // not from the map key.
                        int siteRight = entry.getValue().getSiteRight();
                        if (siteRight == 0) {
                            fullAccessSites.add(entry.getValue().getSiteId());
                        } else if (siteRight == 1) {
                            noAccessSites.add(entry.getValue().getSiteId());
                        } else if (siteRight == 2) {
                            // Only sites with right 2 contribute server rights; server maps under
                            // full-access or no-access sites are ignored. A server given different
                            // rights in two custom sites lands in two of the sets.
                            customAccessSites.add(entry.getValue().getSiteId());
                            HashMap<String, Integer> serverRightsMap = entry.getValue().getServerRightsMap();
                            if (serverRightsMap != null) {
                                // server rights: 0 = full access, 1 = no access, 2 = read only
                                for (Map.Entry<String, Integer> sentry : serverRightsMap.entrySet()) {
                                    int serverRight = sentry.getValue();
                                    if (serverRight == 0) {
                                        fullAccessServersSet.add(sentry.getKey());
                                    } else if (serverRight == 1) {
                                        noAccessServersSet.add(sentry.getKey());
                                    } else if (serverRight == 2) {
                                        readOnlyServersSet.add(sentry.getKey());
                                    } else {
                                        log.warn("unexpected server right value " + serverRight);
                                    }
                                }
                            }
                        } else {
                            log.warn("unexpected site right value " + siteRight);
                        }
                    }
                }
            }
            // Each construction builds fresh lists, so all three are non-null even when the admin
            // has no rights at all.
            readOnlyServers = new LinkedList<>(readOnlyServersSet);
            noAccessServers = new LinkedList<>(noAccessServersSet);
            fullAccessServers = new LinkedList<>(fullAccessServersSet);
            this.adminUser = admin;
        }

        /**
         * These getters return the internal lists, so a caller that modifies one changes what
         * later checks on this thread see.
         */
        public List<String> getReadOnlyGroups() {
            return readOnlyGroups;
        }

        public List<String> getFullAccessGroups() {
            return fullAccessGroups;
        }

        public List<String> getNoAccessGroups() {
            return noAccessGroups;
        }

        public String getDomainId() {
            return domainId;
        }

        public int getAdminType() {
            return adminType;
        }

        public List<String> getFullAccessSites() {
            return fullAccessSites;
        }

        public List<String> getNoAccessSites() {
            return noAccessSites;
        }

        public List<String> getCustomAccessSites() {
            return customAccessSites;
        }

        public List<String> getReadOnlyServers() {
            return readOnlyServers;
        }

        public List<String> getFullAccessServers() {
            return fullAccessServers;
        }

        public List<String> getNoAccessServers() {
            return noAccessServers;
        }

        public boolean isIncludeReadOnly() {
            return includeReadOnly;
        }

        public void setIncludeReadOnly(boolean includeReadOnly) {
            this.includeReadOnly = includeReadOnly;
        }

        public AdministratorTO getAdminUser() {
            return adminUser;
        }
    }

}
