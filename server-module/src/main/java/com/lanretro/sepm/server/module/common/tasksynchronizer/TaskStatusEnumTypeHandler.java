/*
 * MyBatis type handler that stores a TaskStatus as the integer from its getStatus and maps such
 * integers back to the enum on reads.
 */
package com.lanretro.sepm.server.module.common.tasksynchronizer;

import com.lanretro.sepm.server.module.common.tasksynchronizer.TaskSyncManager.TaskStatus;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public class TaskStatusEnumTypeHandler  implements TypeHandler<TaskStatus> {
    @Override
    public void  setParameter(PreparedStatement ps, int i, TaskStatus parameter, JdbcType jdbcType) throws SQLException {
        // The parameter must be non-null, since getStatus is called on it directly.
        ps.setInt(i, parameter.getStatus());
    }

    @Override
    public TaskStatus getResult(ResultSet rs, String columnName) throws SQLException {
        // getInt returns 0 for SQL NULL, so a null column maps to the status whose code is 0, or
        // fails.
        return convertFromDBIntToTaskStatus(rs.getInt(columnName));
    }

    @Override
    public TaskStatus getResult(ResultSet rs, int columnIndex) throws SQLException {
        return convertFromDBIntToTaskStatus(rs.getInt(columnIndex));
    }

    @Override
    public TaskStatus getResult(CallableStatement cs, int columnIndex) throws SQLException {
        return convertFromDBIntToTaskStatus(cs.getInt(columnIndex));
    }

    /**
     * Linear search over all enum values; a value matching none raises SQLException naming it.
     */
    private TaskStatus convertFromDBIntToTaskStatus(int value) throws SQLException{
        for (TaskStatus current : TaskStatus.values()) {
            if (current.getStatus() == value) {
                return current;
            }
        }
        throw new SQLException("Could not find a corresponding TaskStatus enum for the database integer value of '" + value + "'");
    }
}
