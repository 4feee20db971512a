package com.lanretro.sepm.server.module.common.tasksynchronizer;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class TaskDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements TaskDAO {
    /**
     * Statement ids take the form "<this package>.retrieveTaskSql", so the mapper namespace must
     * equal this package name.
     */
    private static final String NAMESPACE = TaskDAOImpl.class.getPackage().getName();

    @Override
    public TaskTO retrieveTask(String taskId) {
        // MyBatis selectOne returns null when no row matches and throws when more than one does.
        return getSqlSession().selectOne(NAMESPACE + ".retrieveTaskSql", taskId);
    }

    /**
     * Update lastupdatetime time for taskId and return the number of updated rows
     *
     * @param task                 Task id and details to be updated
     * @param prevLastUpdateTime   Expected previous lastupdatetime time, we will update the record only if that matches
     * @return it can be 1  if some record was upadted
     */
    @Override
    public int updateTask(final TaskTO task, final Long prevLastUpdateTime) {
        // These keys must match the parameter names in updateTaskSql.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("prevLastUpdateTime", prevLastUpdateTime);
        args.put("newLastUpdateTime", task.getLastUpdateTime());
        args.put("id", task.getId());
        args.put("state", task.getStatus());
        args.put("ownerId", task.getOwnerId());

        // A count of 0 means the stored lastupdatetime no longer equals prevLastUpdateTime, so
        // another writer got there first.
        return getSqlSession().update(NAMESPACE + ".updateTaskSql", args);
    }
}
