/*
 * Implements EnrolDAO on the MyBatis SqlSession supplied by the OrdinarySqlSessionDaoSupportImpl
 * base. Each method runs the mapped statement named by this package plus the operation name.
 * Lookups pass a one-key parameter map, while insert and update share getEnrollmentArgs, which
 * copies the EnrolTO fields into a map. Both queries turn an empty result into null rather than an
 * empty list, so callers must null-check.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class EnrolDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements EnrolDAO {
    /**
     * Statement ids take the form package name, dot, statement name, for example
     * com.lanretro.sepm.server.module.client.getEnrollmentStatus, so the mapper namespace must
     * equal this package name.
     */
    private static final String NAMESPACE = EnrolDAOImpl.class.getPackage().getName();

    private static Logger logger = LoggerFactory.getLogger(EnrolDAOImpl.class.getName());

    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    @Autowired
    private DatabaseService databaseService;

    @Override
    public EnrolTO getEnrollmentStatus(String jobStatusId) {
        Map<String, Object> args = new HashMap();
        args.put("jobStatusId", jobStatusId);
        List<EnrolTO> clients = getSqlSession().selectList(NAMESPACE + ".getEnrollmentStatus", args);
        // If several rows share the job status id, only the first is returned; if none match, the
        // result is null.
        if (clients == null || clients.size() == 0) {
            return null;
        } else
            return clients.get(0);
    }

    @Override
    public int insertEnrollmentStatus(EnrolTO enrolTO) {
        Map<String, Object> args = getEnrollmentArgs(enrolTO);
        Integer count = getSqlSession().insert(NAMESPACE + ".insertEnrollmentStatus", args);
        // The result is the affected-row count reported by the insert, so 0 means no row was
        // written.
        return count != null ? count : 0;
    }

    @Override
    public int updateEnrollmentStatus(EnrolTO enrolTO) {
        Map<String, Object> args = getEnrollmentArgs(enrolTO);
        Integer count = getSqlSession().update(NAMESPACE + ".updateEnrollmentStatus", args);
        return count != null ? count : 0;
    }


    @Override
    public List<EnrolTO> getEnrollmentStatusByStatus(String status) {
        Map<String, Object> args = new HashMap();
        args.put("jobStatus", status);
        List<EnrolTO> enrolList = getSqlSession().selectList(NAMESPACE + ".getEnrollmentStatusByStatus", args);
        // No matching rows gives null, not an empty list, so callers iterating the result must
        // check for null first.
        if (enrolList == null || enrolList.size() == 0)  {
            return null;
        } else {
            return enrolList;
        }
    }


    /**
     * The map keys must match the parameter names used in the insert and update statements, or
     * those values will not reach the SQL.
     */
    private Map<String, Object> getEnrollmentArgs(EnrolTO enrolTO) {
        Map<String, Object> args = new HashMap<>();
        // A null EnrolTO yields an empty map, so the statement still runs, just without any of
        // these parameters, instead of failing here.
        if (enrolTO != null) {
            args.put("jobStatusId", enrolTO.getJobStatusId());
            args.put("jobStatus", enrolTO.getJobStatus());
            args.put("successCount", enrolTO.getSuccessCount());
            args.put("failCount", enrolTO.getFailCount());
            args.put("totalCount", enrolTO.getTotalCount());
            args.put("jobRequestTime", enrolTO.getJobRequestTime());
            args.put("rowLastUpdated", enrolTO.getRowLastUpdated());
        }

        return args;
    }

}
