/*
 * Declares the service contract for listing, counting, reading, creating, updating and deleting
 * administrator accounts within a domain, plus reading admin state and the company name. Both
 * retrieveAdministrator and updateAdministrator are overloaded: one form works with an id or a
 * full AdministratorTO, the other looks up by name or applies an AdminEntry to a given id.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.util.List;
import java.util.Map;

import org.springframework.security.authentication.InsufficientAuthenticationException;

public interface AdministratorManager {

    public List<AdministratorTO> retrieveAllAdministrators(String domainId) throws RootException, InvalidArgumentServiceException;

    public int retrieveAdministratorCountForDomain(String domainId) throws RootException, InvalidArgumentServiceException;

    public String retrieveCompanyName() throws RootException;

    public AdministratorStateTO retrieveAdministratorState(String domainId, String adminName) throws RootException;

    public AdministratorTO retrieveAdministrator(String adminID, String domainId, String userName) throws RootException;

    public AdministratorTO createAdministrator(AdministratorTO adminTO, String domainId) throws RootException, InvalidArgumentServiceException;

    public void updateAdministrator(AdministratorTO adminTO) throws RootException, InvalidArgumentServiceException;

    public void deleteAdministrator(String adminGuid, String domainId, int adminType, String domainName, int domainAccess, String userName) throws RootException;

    /**
     * Fills the given AdminContext from a map of group permission codes keyed by string.
     */
    public void populateUserGroupPermissionData(final AdminContext adminContext, final Map<String, Integer> groupPermissions) throws RootException;

    /**
     * Unlike the id-based lookup, this by-name form can also signal a Spring Security
     * InsufficientAuthenticationException.
     */
    public AdministratorTO retrieveAdministrator(String adminName, String domainId) throws RootException, InvalidArgumentServiceException, InsufficientAuthenticationException;

    void updateAdministrator(AdminEntry adminEntry, String adminId, String domainId) throws RootException, InvalidArgumentServiceException;
}
