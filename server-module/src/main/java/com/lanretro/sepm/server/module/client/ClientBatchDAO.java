/*
 * Declares two batch writes on client records: storing device ID, password and key data on
 * computers, and moving clients into groups.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;

import java.util.List;

public interface ClientBatchDAO {

    public int updateComputersSetDeviceIDAndPassword(List<ComputerTO> computerTOList, GUID domainId);

    public int[] moveClientsToGroup(List<ClientTO> clientTOList, String domainId) throws DAOException;
}
