/*
 * Groups the location entries of one owner with a default location id and an inheritance flag. The
 * list is created lazily on the first add, so getSepmLocationList returns null until then unless a
 * list was set. Removal matches entries by location id without regard to case.
 */
package com.lanretro.sepm.server.module.client;

import java.util.ArrayList;
import java.util.List;

public class SEPLocationsTO {
    private String sepDefaultLocationId;
    private boolean isInheritance;
    private List<SEPLocationTO> sepLocationList;

    /**
     * Stored as a plain string; nothing here checks that it names an entry in the list.
     */
    public String getSepmDefaultLocationId() {
        return sepDefaultLocationId;
    }

    public void setSepmDefaultLocationId(String sepDefaultLocationId) {
        this.sepDefaultLocationId = sepDefaultLocationId;
    }

    public boolean getIsInheritance() {
        return isInheritance;
    }

    public void setIsInheritance(boolean isInheritance) {
        this.isInheritance = isInheritance;
    }

    public List<SEPLocationTO> getSepmLocationList() {
        return sepLocationList;
    }

    public void setSepmLocationList(List<SEPLocationTO> sepLocationList) {
        this.sepLocationList = sepLocationList;
    }

    public void addSepmLocation(SEPLocationTO sepLocationTO) {
        // Creates the list on first use, so adding to a fresh instance works without calling
        // setSepmLocationList.
        if (this.sepLocationList == null) {
            this.sepLocationList = new ArrayList<>();
        }
        sepLocationList.add(sepLocationTO);
    }

    public void removeSepmLocation(SEPLocationTO sepLocationTO) {
        if (this.sepLocationList != null) {
            for (int i = 0; i < sepLocationList.size(); i++) {
                SEPLocationTO sepLocation = sepLocationList.get(i);
                // Only the first entry whose id equals the argument's id, ignoring case, is
                // removed. A stored entry with a null id throws NullPointerException, and so does
                // a null argument once the list is non-empty.
                if (sepLocation.getSepLocationId().equalsIgnoreCase(sepLocationTO.getSepLocationId())) {
                    sepLocationList.remove(i);
                    break;
                }
            }
        }
    }
}
