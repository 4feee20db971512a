/*
 * Persistence contract for enrollment job status records: look up by job status id, insert, update
 * and list by status value.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.exception.DAOException;

import java.util.List;

public interface EnrolDAO {

    EnrolTO getEnrollmentStatus(String jobStatusId) throws DAOException;
    int insertEnrollmentStatus(EnrolTO enrolTO);
    int updateEnrollmentStatus(EnrolTO enrolTO);
    List<EnrolTO> getEnrollmentStatusByStatus(String jobStatus) throws DAOException;
}
