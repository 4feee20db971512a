/*
 * Declares the persistence operations for cloud enrollment data. They cover saving or replacing a
 * domain's enrollment record, inserting or updating its OAuth2 client, and maintaining one array
 * of enrollment-id entries. The combined save method writes all three in a single call, so a
 * caller does not have to sequence the single-object methods itself.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollment;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentId;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentIdArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpOAuth2Client;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

public interface CloudDAO {
	/**
	 * When removeExistingEnrollment is true, the implementation deletes every enrollment stored
	 * for domainId before writing this one.
	 */
	public  void saveEpmpCloudEnrollment(EpmpCloudEnrollment cloudEnrollment, String domainId, boolean removeExistingEnrollment) throws DAOException;
	public void saveEpmpOAuth2Client(EpmpOAuth2Client epmpOauthClient, String domainId) throws RootException, InvalidArgumentServiceException, DAOException;
	public void updateEpmpOAuth2Client(EpmpOAuth2Client epmpOauthClient, String domainId) throws RootException, InvalidArgumentServiceException, DAOException;
	public void addEpmpCloudEnrollmentIdArray(
			EpmpCloudEnrollmentIdArray epmpCloudEnrollmentArray) throws DAOException;
	public void addEpmpCloudEnrollmentId(
			EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException;
	/**
	 * Returns true when an entry matches; matching is on domain id and site id, not on the entry's
	 * own id.
	 */
	public boolean findEpmpCloudEnrollmentId(
			EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException;
	public boolean updateEpmpCloudEnrollmentId(
			EpmpCloudEnrollmentId epmpCloudEnrollmentId) throws DAOException;
	
	/**
	 * The OAuth2 client argument may be null, in which case only the enrollment and its id entry
	 * are written.
	 */
	public void saveAllEpmpCloudEnrollment(
			EpmpCloudEnrollment cloudEnrollment,
			EpmpOAuth2Client epmpOauthClient,
			String domainId, boolean removeExistingEnrollment) throws DAOException;
}
