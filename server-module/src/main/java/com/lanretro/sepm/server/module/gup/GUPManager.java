/*
 * Service contract returning GUP data rows; callers must handle the declared DAOException.
 */
package com.lanretro.sepm.server.module.gup;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.gup.models.GUPData;

import java.util.List;

public interface GUPManager {
    List<GUPData> getGUPData() throws DAOException;
}
