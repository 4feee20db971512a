package com.lanretro.sepm.server.module.liveupdate.content;

import com.lanretro.sepm.server.module.common.util.ContentRevisionUtil;
import com.lanretro.sepm.server.module.dashboard.DashboardDAO;
import com.lanretro.sepm.server.module.dashboard.SystemStatusTO;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Tells which content revisions the vendor has published. The antivirus definitions ("AV_DEFS")
 * are read from the latest definitions string that the status task fetched from the vendor and
 * stored, such as "08/14/2024 rev. 5". Other content names, and a missing or malformed string,
 * give no entry.
 */
@Service
public class ContentManager {
    public static final String AV_DEFS = "AV_DEFS";
    private static final String DATE_FORMAT = "MM/dd/yyyy";

    @Autowired
    private DashboardDAO dashboardDAO;

    public Set<LatestRevisionInfo> getLatestRevisionInfo(Set<String> contentNames) {
        Set<LatestRevisionInfo> revisionInfos = new HashSet<>();
        if (contentNames == null || !contentNames.contains(AV_DEFS)) {
            return revisionInfos;
        }
        SystemStatusTO systemStatus = dashboardDAO.retrieveSystemStatus();
        String latest = systemStatus == null ? null : systemStatus.getLatestVirusDefsSymcStr();
        Date date = ContentRevisionUtil.getDate(latest, DATE_FORMAT);
        if (!StringUtils.isBlank(latest) && date != null) {
            LatestRevisionInfo info = new LatestRevisionInfo();
            info.setContentName(AV_DEFS);
            info.setRevision(ContentRevisionUtil.getRevision(latest));
            info.setDate(date.getTime());
            revisionInfos.add(info);
        }
        return revisionInfos;
    }
}
