/*
 * Turns a client-command request into a stored command entity plus a command-batch record aimed at
 * either hardware keys or groups, and reads a stored command back by id. Both run methods take the
 * same steps in order: check arguments, build a Command with populateCommand, store it through
 * CommandDAO, refuse an id that CommandBatchDAO already holds, create the batch record, then
 * attach the targets. populateCommand builds the restart settings with populateRebootOptions,
 * which starts from getDefaultRebootOptions and overrides only what the transfer object supplies.
 * Each run method is transactional and rolls back on InvalidStateException, which both DAO
 * failures and the consistency checks raise, so a failure after the first write undoes the earlier
 * writes.
 */
package com.lanretro.sepm.server.module.client.command;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.client.RestartOptionsTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.data.configobject.CommandParameter;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.UnknownContent;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Command;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is a manager class and main class. User of the client command feature will call methods of this class.
 */
@Service
public class CommandManagerImpl implements CommandManager {

    /**
     * Shared by all instances; the messages carry the method name by hand because the logger is
     * per class.
     */
    private static Logger logger = LoggerFactory.getLogger(CommandManagerImpl.class.getName());

    /**
     * Instance of {@link CommandBatchDAO}.
     */
    @Autowired
    private CommandBatchDAO commandBatchDAO;

    /**
     * Instance of {@link CommandDAO}.
     */
    @Autowired
    private CommandDAO commandDAO;

    /**
     * Used to retrieve localized exception messages.
     */
    @Autowired
    private ResourceBundleService rb;

    /**
     * @see com.lanretro.sepm.server.module.client.command.CommandManager#runClientCommand(ClientCommandStatusTO, CommandTO, java.util.List)
     */
    @Override
    @Transactional(rollbackFor = {InvalidStateException.class})
    @Auditable
    public String runClientCommand(ClientCommandStatusTO clientCommandStatusTO, CommandTO commandTO,
                                   List<String> hardwareKeyList) throws InvalidArgumentException,
            InvalidStateException {

        // Checked before any database work, so the InvalidArgumentException, which is not in
        // rollbackFor, never leaves a partial write behind.
        if (clientCommandStatusTO == null || commandTO == null || hardwareKeyList == null) {
            throw new InvalidArgumentException("error.client.command.invalidTO");
        }

        int updateCount;

        // An empty key list writes nothing and returns an empty string in place of a command id.
        if (hardwareKeyList.size() == 0) {
            return "";
        }

        // Transfer data to entities.
        try {

            Command command = populateCommand(commandTO);

            // The domain and owner ids from the transfer object are wrapped as GUIDs for the
            // command entity store.
            commandDAO.addCommand(command, new GUID(commandTO.getDomainId()),
                    new GUID(commandTO.getOwnerId()));

            logger.info("CommandManagerImpl.runClientCommand(): addCommand successful. command id is : = " +
                commandTO.getId());

            // This duplicate check runs after addCommand has already written; throwing
            // InvalidStateException here makes the transaction roll back that write too.
            if (commandBatchDAO.isCommandExists(commandTO.getId())) {
                logger.error("command id already exists in sem_job table. Command id is " +
                    commandTO.getId());
                throw new InvalidStateException("error.client.command.commandIdExists");
            }

            commandBatchDAO.createCommand(commandTO);
            logger.info("CommandManagerImpl.runClientCommand(): createCommand successful. " +
                "command id is : = " + commandTO.getId());

            // Returns how many target rows were written for the given keys; the status object
            // supplies the per-client state stored with each one.
            updateCount = commandBatchDAO.updateCommandByHardwareKeyList(clientCommandStatusTO,
                commandTO, hardwareKeyList);
            logger.info("CommandManagerImpl.runClientCommand(): updateCommandByHardwareKeyList successful. " +
                "updateCount is : = " + updateCount);

            // Every key must yield a row: with 3 keys and an update count of 2, this throws and
            // the whole command, batch record and targets are rolled back.
            if (updateCount < hardwareKeyList.size()) {
                logger.error("failed to insert all the command hardware keys");
                throw new InvalidStateException("error.client.command.fewHardwareKeys");
            }

        } catch (DAOException ce) {
            // The localized text is logged, but the exception carries only the message key;
            // turning DAOException into InvalidStateException is what triggers the rollback.
            logger.error(rb.getMessage("error.client.command.databaseAccess"));
            throw new InvalidStateException("error.client.command.databaseAccess");
        }

        // The returned id is the caller-supplied one that was stored and checked for duplicates,
        // not one generated here.
        return commandTO.getId();
    }

    /**
     * @see com.lanretro.sepm.server.module.client.command.CommandManager#runClientCommandOnGroup(ClientCommandStatusTO, CommandTO, java.util.List)
     */
    @Override
    @Transactional(rollbackFor = {InvalidStateException.class})
    public String runClientCommandOnGroup(ClientCommandStatusTO clientCommandStatusTO, CommandTO commandTO,
                                          List<String> groupList) throws InvalidArgumentException, InvalidStateException {

        // Same rules as the hardware-key variant: null arguments are rejected before any write,
        // and an empty group list returns an empty string.
        if (clientCommandStatusTO == null || commandTO == null || groupList == null) {
            throw new InvalidArgumentException("error.client.command.invalidTO");
        }

        int updateCount;

        if (groupList.size() == 0) {
            return "";
        }

        // Transfer data to entities.
        try {

            Command command = populateCommand(commandTO);
            commandDAO.addCommand(command, new GUID(commandTO.getDomainId()), new GUID(commandTO.getOwnerId()));

            logger.info("CommandManagerImpl.runClientCommandOnGroup(): addCommand successful. " +
                "command id is : = " + commandTO.getId());

            // As in runClientCommand, the id is checked only after addCommand, so a duplicate
            // relies on the InvalidStateException rollback to remove that first write.
            if (commandBatchDAO.isCommandExists(commandTO.getId())) {
                logger.error("command id already exists in sem_job table. Command id is " + commandTO.getId());
                throw new InvalidStateException("error.client.command.commandIdExists");
            }

            commandBatchDAO.createCommand(commandTO);
            logger.info("CommandManagerImpl.runClientCommandOnGroup(): createCommand successful. " +
                "command id is : = " + commandTO.getId());

            // Unlike the hardware-key path, the update count is only logged, so any count,
            // including zero, still returns the command id.
            updateCount = commandBatchDAO.updateCommandByGroupList(clientCommandStatusTO, commandTO, groupList);
            logger.info("CommandManagerImpl.runClientCommandOnGroup(): updateCommandByGroupList successful. " +
                "updateCount is : = " + updateCount);


        } catch (DAOException ce) {
            logger.error(rb.getMessage("error.client.command.databaseAccess"));
            throw new InvalidStateException("error.client.command.databaseAccess");
        }

        return commandTO.getId();
    }

    /**
     * @see CommandManager#retrieveClientCommand(java.lang.String)
     */
    @Override
    public CommandTO retrieveClientCommand(String commandId) throws InvalidArgumentException {

        // A missing command is reported as an argument error whose message receives the requested
        // id as its parameter.
        CommandTO clientCommand = commandBatchDAO.retrieveCommand(commandId);

        if (clientCommand == null) {
            throw new InvalidArgumentException("error.client.command.retrieveDetails", new Object[]{commandId});
        }
        return clientCommand;
    }

    /**
     * Transfer data from CommandTO to Command
     *
     * @param commandTO CommandTO
     * @return Command
     */
    private Command populateCommand(CommandTO commandTO) {

        // Copies the plain fields one to one; the optional parts below are set only when the
        // transfer object has data for them.
        Command command = new Command();
        command.setFeature(commandTO.getFeature());
        command.setId(commandTO.getId());
        command.setName(commandTO.getName());
        // A time limit of zero or less leaves the option unset; positive values are capped, so
        // 50000 becomes 43200 while 600 stays 600.
        if (commandTO.getTimeLimit() > 0L) {
            command.setOptTimeLimit(commandTO.getTimeLimit() > 43200L ? 43200L : commandTO.getTimeLimit());
        }
        command.setOptDescription(commandTO.getDescription());
        command.setSeqNumber(commandTO.getSeqNumber());
        String commandParam = commandTO.getCommandParameter();

        // A null, empty or whitespace-only parameter string leaves the command-parameter option
        // unset.
        if (!StringUtils.isBlank(commandParam)) {
            // Removes the first XML declaration before encoding. The pattern is reluctant, so it
            // removes only up to the first "?>" after the declaration start.
            commandParam = commandParam.replaceFirst("<\\?[xX][mM][lL].*?\\?>", "");

            CommandParameter options = new CommandParameter();
            try {
                // The stripped XML is stored as UTF-8 bytes; the catch falls back to the platform
                // charset so the parameter is still attached.
                options.setContent(commandParam.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("Unable to encode command xml in UTF-8. Using system default charset.");
                options.setContent(commandParam.getBytes(Charset.defaultCharset()));
            }
            command.setOptCommandParameter(options);
        }

        String extraParams = commandTO.getExtraParamsAsXmlContent();
        // Extra parameters are serialized to XML by the transfer object and, when not blank,
        // stored as raw bytes in the platform default charset.
        if (!StringUtils.isBlank(extraParams)) {
            UnknownContent options = new UnknownContent();
            options.setContent(extraParams.getBytes(Charset.defaultCharset()));
            command.setOptUnknownContent(options);
        }

        // A null restart-options object gives null reboot options, so the command is stored
        // without restart settings.
        RebootOptions rebootOptions = populateRebootOptions(commandTO.getRestartOptions());
        command.setOptRebootOptions(rebootOptions);


        return command;
    }

    /**
     * Populate {@link RebootOptions} using information from {@link RestartOptionsTO}.
     *
     * @param restartOptionsTO {@link RestartOptionsTO}
     * @return {@link RebootOptions}
     */
    private RebootOptions populateRebootOptions(RestartOptionsTO restartOptionsTO) {

        // Stays null when no restart options were given; otherwise every field starts from the
        // defaults and is overridden case by case.
        RebootOptions rebootOptions = null;

        if (restartOptionsTO != null) {
            rebootOptions = getDefaultRebootOptions();

            Integer restartMethod = restartOptionsTO.getRestartMethod();
            // A missing restart method is treated as CUSTOM, which later lets both the hard and
            // auto restart flags come from the transfer object.
            restartMethod = (restartMethod == null) ? RebootOptions.CUSTOM : restartMethod;
            rebootOptions.setOptRebootMethod(restartMethod);

            // Only NOW and LATER schedule types change the schedule; any other type keeps the
            // defaults of LATER, TODAY and the default minutes.
            if (restartOptionsTO.getScheduleType().intValue() == RebootOptions.NOW.intValue()) {

                // An immediate restart requested with the CLIENT method is stored as LATER; every
                // other method keeps NOW.
                if (restartMethod.intValue() == RebootOptions.CLIENT.intValue()) {
                    rebootOptions.setOptRebootSchedule(RebootOptions.LATER);
                } else {
                    rebootOptions.setOptRebootSchedule(RebootOptions.NOW);
                }
                // For an immediate restart the day is reset to the schema default instead of the
                // TODAY value set by the defaults.
                rebootOptions.setOptRebootDay(rebootOptions.getDefRebootDay());
                // Minus one is stored when no schedule time was supplied; the LATER branch does
                // the same for day and time.
                int scheduleTime = -1;
                if (restartOptionsTO.getScheduleTime() != null) {
                    scheduleTime = restartOptionsTO.getScheduleTime();
                }
                rebootOptions.setOptRebootMinutes(scheduleTime);
            } else if (restartOptionsTO.getScheduleType().intValue() == RebootOptions.LATER.intValue()) {
                rebootOptions.setOptRebootSchedule(RebootOptions.LATER);
                int scheduleDay = -1;
                if (restartOptionsTO.getScheduleDay() != null) {
                    scheduleDay = restartOptionsTO.getScheduleDay();
                }
                rebootOptions.setOptRebootDay(scheduleDay);
                int scheduleTime = -1;
                if (restartOptionsTO.getScheduleTime() != null) {
                    scheduleTime = restartOptionsTO.getScheduleTime();
                }
                rebootOptions.setOptRebootMinutes(scheduleTime);
            }

            Boolean  randomize = restartOptionsTO.getRandomize();
            // A null flag enables randomizing, but the hours then take the else branch: null gives
            // TRUE with default hours, TRUE takes the supplied value, FALSE keeps default hours.
            rebootOptions.setOptRandomize((randomize == null) ? Boolean.TRUE : randomize);

            if ((randomize != null) && randomize) {
                rebootOptions.setOptRandomizeHours(restartOptionsTO.getRandomizeValue());
            } else {
                rebootOptions.setOptRandomizeHours(rebootOptions.getDefRandomizeHours());
            }

            // Prompt types other than 2, COUNTDOWN and SNOOZE keep the defaults of prompting with
            // SNOOZE, a countdown of 60 and a snooze interval of 5.
            Integer promptType = restartOptionsTO.getPromptType();
            // Prompt type 2: do not prompt the user
            if (promptType.intValue() == 2) {
                rebootOptions.setOptPromptUser(false);
                rebootOptions.setOptPromptType(rebootOptions.getDefPromptType());
                rebootOptions.setOptCountdown(rebootOptions.getDefCountdown());
                rebootOptions.setOptSnoozeInterval(rebootOptions.getDefSnoozeInterval());
            } else if (promptType.intValue() == RebootOptions.COUNTDOWN.intValue()) {
                // The single prompt value goes to the countdown here and to the snooze interval in
                // the SNOOZE branch; the unused field is reset to its default.
                rebootOptions.setOptPromptType(RebootOptions.COUNTDOWN);
                rebootOptions.setOptCountdown(restartOptionsTO.getPromptValue());
                rebootOptions.setOptSnoozeInterval(rebootOptions.getDefSnoozeInterval());
            } else if (promptType.intValue() == RebootOptions.SNOOZE.intValue()) {
                rebootOptions.setOptPromptType(RebootOptions.SNOOZE);
                rebootOptions.setOptSnoozeInterval(restartOptionsTO.getPromptValue());
                rebootOptions.setOptCountdown(rebootOptions.getDefCountdown());
            }
            rebootOptions.setOptPromptMessage(restartOptionsTO.getRestartMessage());

            // SERVER forces both hard and automatic restart, CLIENT forces only automatic restart,
            // and any other method, CUSTOM included, takes both flags from the transfer object.
            if (restartMethod.equals(RebootOptions.SERVER)) {
                rebootOptions.setOptHardReboot(Boolean.TRUE);
                rebootOptions.setOptAutoReboot(Boolean.TRUE);
            } else if (restartMethod.equals(RebootOptions.CLIENT)) {
                rebootOptions.setOptHardReboot(restartOptionsTO.getHardRestart());
                rebootOptions.setOptAutoReboot(Boolean.TRUE);
            } else {
                rebootOptions.setOptHardReboot(restartOptionsTO.getHardRestart());
                rebootOptions.setOptAutoReboot(restartOptionsTO.getAutoRestart());
            }

            // These three are always set to schema defaults, whatever the transfer object holds.
            rebootOptions.setOptMaxSnoozeCount(rebootOptions.getDefMaxSnoozeCount());
            rebootOptions.setOptDisplayTimeout(rebootOptions.getDefDisplayTimeout());
            rebootOptions.setOptLocked(rebootOptions.getDefLocked());
        }

        return rebootOptions;
    }

    /**
     * Returns {@link RebootOptions} with default values.
     *
     * @return {@link RebootOptions}.
     */
    private RebootOptions getDefaultRebootOptions() {

        // Baseline for populateRebootOptions: CLIENT method, LATER schedule on TODAY, randomizing
        // on, SNOOZE prompting, with the countdown and snooze interval set as literals and the
        // rest as schema defaults.
        RebootOptions rebootOptions = new RebootOptions();

        rebootOptions.setOptRebootMethod(RebootOptions.CLIENT);
        rebootOptions.setOptRebootSchedule(RebootOptions.LATER);
        rebootOptions.setOptRebootDay(RebootOptions.TODAY);
        rebootOptions.setOptRebootMinutes(rebootOptions.getDefRebootMinutes());
        rebootOptions.setOptRandomize(true);
        rebootOptions.setOptRandomizeHours(rebootOptions.getDefRandomizeHours());
        rebootOptions.setOptPromptUser(true);
        rebootOptions.setOptPromptType(RebootOptions.SNOOZE);
        rebootOptions.setOptDisplayTimeout(rebootOptions.getDefDisplayTimeout());
        rebootOptions.setOptCountdown(60);
        rebootOptions.setOptMaxSnoozeCount(rebootOptions.getDefMaxSnoozeCount());
        rebootOptions.setOptSnoozeInterval(5);
        rebootOptions.setOptHardReboot(rebootOptions.getDefHardReboot());
        rebootOptions.setOptAutoReboot(rebootOptions.getDefAutoReboot());

        return rebootOptions;
    }
}
