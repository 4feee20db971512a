/*
 * Declares how client agents are given commands, either run on a list of target ids directly or on
 * groups, and how a command is looked up again by its id.
 */
package com.lanretro.sepm.server.module.client.command;

import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;

import java.util.List;

public interface CommandManager {
    /**
     * Issue command to client agents
     */
    String runClientCommand(ClientCommandStatusTO clientCommandStatusTO, CommandTO commandTO,  List<String> targetIds)
            throws InvalidArgumentException, InvalidStateException ;
    
    /**
     * Same parameters, return type and checked exceptions as runClientCommand.
     */
    String runClientCommandOnGroup(ClientCommandStatusTO clientCommandStatusTO, CommandTO commandTO, List<String> targetIds) 
            throws InvalidArgumentException, InvalidStateException ;

    /**
     * Unlike the two run methods, this lookup declares only InvalidArgumentException, so callers
     * need not handle InvalidStateException here.
     */
    CommandTO retrieveClientCommand(String commandId) throws InvalidArgumentException;
}
