// Stand-in for the outside licensing library (com.lanretro.slic), which no registry serves.
// It always refuses: LicenseIterator never hands out a License, so none is ever built.
package com.lanretro.slic;

import java.util.Date;
import java.util.Map;

/**
 * One licence read from a licence XML: its feature, its dates and its named options.
 */
public class License {
    private final String featureName;
    private final Date startDate;
    private final Date endDate;
    private final Map<String, String> namedOptions;

    License(String featureName, Date startDate, Date endDate, Map<String, String> namedOptions) {
        this.featureName = featureName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.namedOptions = namedOptions;
    }

    public String getFeatureName() {
        return featureName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /** Returns null when the licence has no option of that name. */
    public String getNamedOption(String name) {
        return namedOptions.get(name);
    }
}
