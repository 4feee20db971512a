/*
 * Reads the status of issued commands from the database and manages a per-user auto-refresh
 * setting, using two access paths. The command summary and its per-state counts are built as plain
 * SQL strings and run through the JdbcTemplate from DatabaseService. Paged detail rows, counts and
 * risk-log checks are MyBatis statements looked up under this package's name. getCommandsStatus
 * builds one filter fragment and reuses it in both the summary query and the per-command state
 * query, so the two queries select the same rows. New commands are handed to DatabaseConfigManager
 * as top-level configuration objects.
 */
package com.lanretro.sepm.server.module.client.command;

import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Command;
import com.lanretro.sepm.server.module.common.dl.NameValueTOMapper;
import com.lanretro.sepm.server.module.common.model.NameValueTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusFilterTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.CommandStatusFilterTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.CommandStatusTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CommandDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements
        CommandDAO {
    /**
     * Maps one summary row to a CommandStatusTO; the column names match the select list built by
     * getCommandSql. The command name is trimmed of surrounding padding.
     */
    private static final class CommandStatusTOMapper implements RowMapper<CommandStatusTO> {
        @Override
        public CommandStatusTO mapRow(ResultSet rs, int rowNum) throws SQLException {
            CommandStatusTO commandStatusTO = new CommandStatusTO();
            commandStatusTO.setId(rs.getString("command_id"));
            commandStatusTO.setOwner(rs.getString("name"));
            commandStatusTO.setName(rs.getString("command_name").trim());
            commandStatusTO.setDescription(rs.getString("command_desc"));
            commandStatusTO.setDateIssued(rs.getString("create_time"));
  
            return commandStatusTO;
        }
    }
    /**
     * The package name serves as the MyBatis namespace prefix, so statement ids resolve as, for
     * example, this package plus ".getCommandStatusDetailSql".
     */
    private static final String NAMESPACE = CommandDAOImpl.class.getPackage().getName();
    @Autowired
    private DatabaseService dbService;
    @Autowired
    private DatabaseConfigManager dbConfigMgr;
    
    @Override
    public List<CommandStatusTO> getCommandsStatus(
            CommandStatusFilterTO commandStatusFilterTO) {
        
        // Runs one summary query, then one grouped state query per command found, and fills each
        // command's state counts from the grouped rows.
        List<CommandStatusTO> commandStatusTOList = null;
        List<NameValueTO> commandStateDetails = null;
        String filter = getCommandStatusFilterSql(commandStatusFilterTO);
        String commandTypeArg = getCommandTypeFilterArg(commandStatusFilterTO);
        // The filter fragment has at most one "?" placeholder, in the command-type clause, so the
        // argument array is either empty or holds only that name.
        Object[] commandArgs = commandTypeArg == null ? new Object[0] : new Object[] { commandTypeArg };
        try {
            commandStatusTOList = dbService.getJdbcTemplate().query(getCommandSql(filter), commandArgs, new CommandStatusTOMapper());
            for (CommandStatusTO commandStatusTO: commandStatusTOList) {
                String commandId = commandStatusTO.getId();
                // The state query's "SJ.COMMAND_ID= ?" comes before the appended filter, so the
                // command id must be bound first and the command type second.
                Object[] stateArgs = commandTypeArg == null ? new Object[] { commandId }
                        : new Object[] { commandId, commandTypeArg };
                commandStateDetails = dbService.getJdbcTemplate().query(getCommandStateSql(filter),  new NameValueTOMapper(),
                        stateArgs);
                setCommandStatusDetails(commandStatusTO, commandStateDetails);
            }
        } catch (EmptyResultDataAccessException e) {
        }
        // If EmptyResultDataAccessException is thrown, it is swallowed here; the result is null
        // when the first query threw, otherwise the list as filled so far.
        return commandStatusTOList;
    }
    
    @Override
    public int updateAutoRefreshTime(int commandStatusAutoRefresh, String userId) {
        // Returns the number of ADMINUSER rows changed, which is 0 when no row has the given user
        // id.
        return dbService.getJdbcTemplate().update(updateAutoRefreshSql(),
                new Object[] { commandStatusAutoRefresh, userId });
    }

    @Override
    public int getAutoRefreshTime(String userId) {
        // JdbcTemplate.queryForObject throws unless exactly one row matches the user id.
        return dbService.getJdbcTemplate().queryForObject(getAutoRefreshSql(), Integer.class,
                 new Object[] { userId } );
    }
    
    @Override
    public List<ClientCommandStatusTO> getCommandStatusDetails(
            String commandId,
            ClientCommandStatusFilterTO clientCommandstatusFilterTO,
            PagingOptionsTO pagingOptionsTO) {
        
        Map<String, Object> args = getCommandStatusArgs(commandId, pagingOptionsTO);
        
        // The page start is treated as 1-based: a start of 1 gives offset 0, and a start of 21
        // with page size 20 skips 20 rows and returns rows 21 to 40.
        int offset = pagingOptionsTO.getStart() - 1;
        int pageSize = pagingOptionsTO.getPageSize();
        RowBounds rowBounds = new RowBounds(offset, pageSize);
        
        // The argument map carries commandId, sortOrder and sortColumn for the mapped statement to
        // use.
        return getSqlSession().selectList(NAMESPACE + ".getCommandStatusDetailSql", args, rowBounds);
    }
    
    @Override
    public long getCommandStatusDetailsCount(
            String commandId,
            ClientCommandStatusFilterTO clientCommandstatusFilterTO,
            PagingOptionsTO pagingOptionsTO) {
        
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("commandId", commandId);
        
        // A null result from the count statement is reported as 0.
        Long statusCount =  getSqlSession().selectOne(NAMESPACE + ".getCommandStatusCountSql", args);
        return statusCount == null ? 0 : statusCount;
    }


    @Override
    public void addCommand(Command command, GUID domainGUID, GUID ownerGUID) throws DAOException {
        dbConfigMgr.addTopLevelObject(command, domainGUID, ownerGUID);
    }


    @Override
    public boolean hasAllRiskEventLogsForCommand(String computerId, String commandId) {

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("computerId", computerId);
        args.put("commandId", commandId);
        Integer found =  getSqlSession().selectOne(NAMESPACE + ".hasAllRiskEventLogsForCommandSql", args);
        // True only when the statement returns exactly 1; both null and any other number give
        // false.
        return found == null || found != 1 ? false : true;
    }


    /**
     * ************************ Helper methods **************************
     */
    private Map<String, Object> getCommandStatusArgs(String commandId, PagingOptionsTO pagingOptionsTO) {
        
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("commandId", commandId);
        args.put("sortOrder", pagingOptionsTO.getSortOrder());
        args.put("sortColumn", pagingOptionsTO.getSortColumnName());
        return args;
    }

    private String getAutoRefreshSql() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("select AUTOREFRESH from ADMINUSER where USER_ID = ?");
        return strBuffer.toString();
    }

    private String updateAutoRefreshSql() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("update ADMINUSER set AUTOREFRESH = ? where USER_ID = ?");
        return strBuffer.toString();
    }
      
    private String getCommandSql(String filter) {
        
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(
         "select distinct SJ.CREATE_TIME, A.NAME, SJ.COMMAND_NAME, SJ.COMMAND_DESC, SJ.COMMAND_ID as COMMAND_ID ");
        // The inner joins keep only jobs whose command, computer, agent, issuing identity, group
        // and last server all resolve. The caller's filter is appended after "SJ.DELETED = 0", so
        // every filter clause must start with " and ".
        strBuffer.append("from SEM_JOB as SJ");
        strBuffer.append(" inner join COMMAND as C on SJ.COMMAND_ID=C.COMMAND_ID");
        strBuffer.append(" inner join V_SEM_COMPUTER as I on I.HARDWARE_KEY=C.HARDWARE_KEY");
        strBuffer.append(" inner join SEM_AGENT as SA on SA.COMPUTER_ID=I.COMPUTER_ID");
        strBuffer.append(" inner join IDENTITY_MAP as A on SJ.SOURCE_ADMIN_ID = A.ID");
        strBuffer.append(" inner join V_GROUPS as G on SA.GROUP_ID=G.ID");
        strBuffer.append(" inner join V_SERVERS as P on SA.LAST_SERVER_ID=P.ID");
        strBuffer.append(" where SJ.DELETED = 0 ");
        strBuffer.append(filter);
        return strBuffer.toString();
    }
    
    private String getCommandStateSql(String filter) {
        
        StringBuffer strBuffer = new StringBuffer();
        // The count is aliased "name" and STATE_ID is aliased "value" so that NameValueTOMapper
        // can read the rows. setCommandStatusDetails relies on this swapped order.
        strBuffer.append("select count(STATE_ID) as ").append("name");
        strBuffer.append(", STATE_ID as ").append("value");
        strBuffer.append(" from COMMAND as C with (NOLOCK)");
        strBuffer.append(" inner join SEM_JOB SJ with (NOLOCK) on C.COMMAND_ID=SJ.COMMAND_ID");
        strBuffer.append(" inner join V_SEM_COMPUTER as I with (NOLOCK) on I.HARDWARE_KEY=C.HARDWARE_KEY AND I.DOMAIN_ID = C.DOMAIN_ID");
        strBuffer.append(" inner join SEM_AGENT as SA with (NOLOCK) on SA.COMPUTER_ID=I.COMPUTER_ID");
        strBuffer.append(" inner join V_GROUPS as G with (NOLOCK) on SA.GROUP_ID=G.ID");
        strBuffer.append(" inner join V_SERVERS as P with (NOLOCK) on SA.LAST_SERVER_ID=P.ID");
        // The filter is appended before "group by", so its clauses on SJ and C narrow the rows
        // before they are counted per state.
        strBuffer.append(" where SA.DELETED = 0 and  SJ.COMMAND_ID= ?");
        strBuffer.append(filter);
        strBuffer.append(" group by STATE_ID");
        return strBuffer.toString();
    }
    
    /**
     * Builds a fragment of " and ..." clauses in a fixed order: time range, then state, then
     * command type. It returns "" when no filter applies.
     */
    private String getCommandStatusFilterSql(CommandStatusFilterTO commandStatusFilterTO) {
        
        String commandStatusFilterQuery  = "";
        String queryTimeRange = null;
        String queryCommandType = null;
        String queryCommandStatus = null;
        String commandType = commandStatusFilterTO.getCommandType();
        String commandStatus = commandStatusFilterTO.getCommandStatus();
        int timeRange = commandStatusFilterTO.getTimeRangeType();
        
        // Time ranges are compared with CREATE_TIME as epoch milliseconds. For example, range 2
        // subtracts 7 × 86,400,000 = 604,800,000 ms from now.
        long currentTimeMillis = System.currentTimeMillis();
        long oneDay = 24 * 60 * 60 * 1000L;
        long timeCompareRange = 0;
        switch (timeRange) {
            case 1:
                timeCompareRange = currentTimeMillis - oneDay;
                break;
            case 2:
                // 1 week
                timeCompareRange = currentTimeMillis - 7 * oneDay; 
                break;
            case 3:
                // 1 month
                timeCompareRange = currentTimeMillis - 30 * oneDay;
                break;
            // Range 4, like any other value not listed, leaves timeCompareRange at 0, which adds
            // no time clause.
            case 4:
                break;
        }
        
        if (timeCompareRange != 0) {
            queryTimeRange = " SJ.CREATE_TIME > " + timeCompareRange;
        }
        
        if (commandType != null) {
            // ScanNow and Update_ScanNow expand to their Quick, Full and Custom command names with
            // literal values, so they add no bind argument.
            if (commandType.equalsIgnoreCase("ScanNow"))  {
                queryCommandType = "(SJ.COMMAND_NAME='ScanNow_Quick' or SJ.COMMAND_NAME='ScanNow_Full' or " +
                        "SJ.COMMAND_NAME='ScanNow_Custom')";
            } else if (commandType.equalsIgnoreCase("Update_ScanNow")) {
                queryCommandType = " (SJ.COMMAND_NAME='Update_ScanNow_Quick' or SJ.COMMAND_NAME='Update_ScanNow_Full' or " +
                        "SJ.COMMAND_NAME='Update_ScanNow_Custom')";
            } else if (!commandType.equalsIgnoreCase("Any")) {
                // the command name is bound as a query parameter
                queryCommandType = " SJ.COMMAND_NAME=?";
            }
        }
        
        // A negative state such as "-1" means no state filter. A non-numeric value makes parseInt
        // throw NumberFormatException.
        if (commandStatus != null && Integer.parseInt(commandStatus) >= 0) {
            queryCommandStatus = " C.STATE_ID='" + commandStatus + "'";
        }
            
            // Example: range 1, state "3" and type "Update" give " and  SJ.CREATE_TIME > t and
            // C.STATE_ID='3' and  SJ.COMMAND_NAME=?", where t is now minus one day.
            if (queryTimeRange != null) {
                commandStatusFilterQuery += " and " + queryTimeRange;
            }
            
            if (queryCommandStatus != null) {
                commandStatusFilterQuery += " and " + queryCommandStatus;
            }
            
            if (queryCommandType != null) {
                commandStatusFilterQuery += " and " + queryCommandType;
            }
            
            return commandStatusFilterQuery;
    }
    
    /**
     * Must return a value in exactly the cases where getCommandStatusFilterSql adds the
     * "SJ.COMMAND_NAME=?" placeholder; otherwise the number of arguments will not match the
     * placeholders.
     */
    private String getCommandTypeFilterArg(CommandStatusFilterTO commandStatusFilterTO) {
        String commandType = commandStatusFilterTO.getCommandType();
        if (commandType == null || commandType.equalsIgnoreCase("ScanNow")
                || commandType.equalsIgnoreCase("Update_ScanNow") || commandType.equalsIgnoreCase("Any")) {
            return null;
        }
        return commandType;
    }
    
    /**
     * Each grouped row carries the count in its name and the state id in its value. For example,
     * name "12" with value "3" sets the completed count to 12.
     */
    private void setCommandStatusDetails(CommandStatusTO commandStatusTO, List<NameValueTO> commandStatesList) {
        for (NameValueTO commandState : commandStatesList) {
            int stateId = Integer.parseInt(commandState.getValue());
            int count = Integer.parseInt(commandState.getName());
            // State ids 0 to 6 map to the seven counters. Any other id is ignored, leaving that
            // counter at its initial value.
            switch (stateId) {
                case 0:
                    commandStatusTO.setNotReceivedCount(count);
                    break;
                case 1:
                    commandStatusTO.setReceivedCount(count);
                    break;
                case 2:
                    commandStatusTO.setInProgressCount(count);
                    break;
                case 3:
                    commandStatusTO.setCompletedCount(count);
                    break;
                case 4:
                    commandStatusTO.setRejectedCount(count);
                    break;
                case 5:
                    commandStatusTO.setCancelledCount(count);
                    break;
                case 6:
                    commandStatusTO.setErrorCount(count);
                    break;
            }
        }
    }
}
