/*
 * Implements the command persistence operations by passing each call to a MyBatis statement whose
 * id is this package name plus a fixed suffix, always on the session from getBatchSqlSession. The
 * per-hardware-key and per-group methods put the status object and the command into one parameter
 * map under fixed keys. The list methods change the caller's status object before they issue
 * statements. The result update and the CAS cancel each run in a new transaction of their own.
 */
package com.lanretro.sepm.server.module.client.command;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.database.mybatis.BatchCapableSqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class CommandBatchDAOImpl extends BatchCapableSqlSessionDaoSupportImpl implements CommandBatchDAO {
    /**
     * CommandDAOImpl is used without an import, so it is in this package and the prefix equals
     * this class's package name; the mapper statement ids must sit under it.
     */
    private static final String NAMESPACE = CommandDAOImpl.class.getPackage().getName();

    @Override
    public int updateCommandByHardwareKeyList(ClientCommandStatusTO clientCommandStatusTO, CommandTO commandTO, List<String> hardwareKeyList) {
        int updateCount = 0;
        for(String hardwareKey: hardwareKeyList) {
            // The same status object is reused, and its hardware key is overwritten on each pass,
            // so after the loop it holds the last key. The count is the number of keys, not the
            // rows affected. An empty list issues nothing and returns 0.
            clientCommandStatusTO.setHardwareKey(hardwareKey);
            updateCommandByHardwareKey(clientCommandStatusTO, commandTO);
            updateCount++;
        }
        return updateCount;
    }

    @Override
    public int updateCommandByGroupList(ClientCommandStatusTO clientCommandStatusTO, CommandTO commandTO, List<String> groupList) {
        // groupList must be non-empty, because convertFrom calls next() once without a check and
        // would throw NoSuchElementException. For the list [a, b'c] the group id becomes
        // 'a','b''c'.
        String groupId = convertFrom(groupList);
        clientCommandStatusTO.setGroupId(groupId);

        Map<String,Object> args = new HashMap<>();
        args.put("clientCommandStatusTO", clientCommandStatusTO);
        args.put("commandTO", commandTO);
        int updateCount = 0;
        // Returns the count from a single statement; the map keys must match the parameter names
        // that createCommandByGroup uses.
        updateCount += getBatchSqlSession().update(NAMESPACE + ".createCommandByGroup", args);

        return updateCount;
    }

    @Override
    public List<String> getByHardwareKeyList(String commandId) {
        return getBatchSqlSession().selectList(NAMESPACE + ".getHardwareKey", commandId);
    }

    @Override
    public void updateCommandByHardwareKey(ClientCommandStatusTO clientCommandStatusTO, CommandTO commandTO) {
        Map<String,Object> args = new HashMap<>();
        args.put("clientCommandStatusTO", clientCommandStatusTO);
        args.put("commandTO", commandTO);
        getBatchSqlSession().insert(NAMESPACE + ".createCommandByHardwareKey", args);
    }

    /**
     * {@inheritDoc}
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public void cancelUnacknowledgedCasCommands() {
        // REQUIRES_NEW suspends any caller transaction, so this cancel commits or rolls back on
        // its own; the current server time is the only parameter passed.
        long currentTimeStamp = DateTimeUtil.getServerTime();
        getBatchSqlSession().update(NAMESPACE + ".cancelUnacknowledgedCasCommands", currentTimeStamp);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public void updateCommandResultByCommandId(String commandId, String commandResult, Integer state, Integer subState, Integer percentageCompleted, Long timeStamp, Long usn) {
        Map<String,Object> args = new HashMap<>();
        // Only non-null values go into the map, so the statement can test which keys are present,
        // while commandId is always added. The keys follow this class's parameter names, for
        // example percentageCompleted and usn.
        if(commandResult != null)
            args.put("commandResult", commandResult);
        if(state != null)
            args.put("state", state);
        if(subState != null)
            args.put("subState", subState);
        if(percentageCompleted != null)
            args.put("percentageCompleted", percentageCompleted);
        if(timeStamp != null)
            args.put("timeStamp", timeStamp);
        if(usn != null)
            args.put("usn", usn);
        args.put("commandId", commandId);
        getBatchSqlSession().update(NAMESPACE + ".updateCommandResult", args);
    }

    @Override
    public void createCommand(CommandTO commandTO){
        getBatchSqlSession().insert(NAMESPACE + ".createCommand", commandTO);
    }

    @Override
    public CommandTO retrieveCommand(String commandId) {
        return getBatchSqlSession().selectOne(NAMESPACE + ".retrieveCommand", commandId);
    }

    @Override
    public boolean isCommandExists(String id) {
        // MyBatis selectOne returns null when no row matches, which gives false here; if more than
        // one row matches, it throws instead.
        Object commandId = getBatchSqlSession().selectOne( NAMESPACE + ".getCommandId", id);
        if(commandId == null) {
            return false;
        }

        return true;
    }

    // Builds a comma-separated list of quoted group ids
    private String convertFrom(List<String> groupList) {
        StringBuffer buffer = new StringBuffer();
        Iterator<String> iter = groupList.iterator();

        buffer.append(quote(iter.next()));

        while (iter.hasNext()) {
            buffer.append(',');
            String groupId = iter.next();
            if (groupId != null) {
                buffer.append(quote(groupId));
            }
        }

        return buffer.toString();
    }

    // Wraps a value in single quotes, doubling any embedded single quote
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
