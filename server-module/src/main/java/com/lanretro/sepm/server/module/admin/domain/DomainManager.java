/*
 * Declares the domain operations used by the admin layer: listing ids and accessible domains,
 * reading, adding, updating, enabling or disabling and deleting a domain, and resolving a name
 * from an id. DomainManagerImpl implements it, and the access token taken by add and delete is
 * handed on to the servlet integration layer.
 */
package com.lanretro.sepm.server.module.admin.domain;

import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;

import java.util.List;

public interface DomainManager {
    List<String> getAllDomainIds() throws RootException;

    List<DomainTO> getAllAccessibleDomains() throws RootException;

    DomainAddEditTO getDomainById(String domainId) throws RootException, InvalidArgumentServiceException;

    DomainAddEditTO addDomain(DomainAddEditTO addTO, String accessToken) throws RootException, InvalidArgumentServiceException,
            ServiceException;

    DomainAddEditTO updateDomain(DomainAddEditTO tO) throws RootException, InvalidArgumentServiceException;

    DomainAddEditTO updateDomainEnabledState(String domainId, boolean enableState) throws RootException, InvalidArgumentServiceException;

    void deleteDomain(String domainId, String accessToken) throws InvalidArgumentServiceException, RootException, ServiceException;

    String getDomainNameFromId(String domainId) throws RootException, InvalidArgumentServiceException;

}
