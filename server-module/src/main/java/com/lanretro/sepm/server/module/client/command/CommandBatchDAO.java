/*
 * Declares the persistence operations for client commands: creating a command, writing status rows
 * for it per hardware key or per group, updating its result fields, looking it up by id, and
 * cancelling CAS commands not acknowledged in time.
 */
package com.lanretro.sepm.server.module.client.command;

import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;

import java.util.List;

public interface CommandBatchDAO {

    int updateCommandByHardwareKeyList(ClientCommandStatusTO clientCommandStatus, CommandTO commandTO, List<String> hardwareKeyList);

    int updateCommandByGroupList(ClientCommandStatusTO clientCommandStatus, CommandTO commandTO, List<String> groupList);

    void updateCommandByHardwareKey(ClientCommandStatusTO clientCommandStatus, CommandTO commandTO);

    void createCommand(CommandTO clientCommand);

    public boolean isCommandExists(String id);

    public CommandTO retrieveCommand(String id);

    public List<String> getByHardwareKeyList(String commandId);

    /**
     * In the implementation, each null argument is left out of the update, while commandId is
     * always sent.
     */
    void updateCommandResultByCommandId(String commandId, String commandResult,Integer state, Integer subState, Integer percentage, Long lastTimeStamp, Long nextUsn);

    /**
     * Cancel all the outstanding CAS commands that were not acknowledged in time.
     */
    void cancelUnacknowledgedCasCommands();
}
