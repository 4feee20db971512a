/*
 * Declares a single read returning GUP data rows as a list.
 */
package com.lanretro.sepm.server.module.gup;

import com.lanretro.sepm.server.module.gup.models.GUPData;

import java.util.List;

public interface GUPDAO {
    public List<GUPData> getGUPData();

}
