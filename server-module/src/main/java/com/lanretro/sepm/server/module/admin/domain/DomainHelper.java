package com.lanretro.sepm.server.module.admin.domain;

import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DomainHelper {

    /**
     * Returns domainId unchanged when it is a well-formed GUID found among all domain ids. A null
     * or empty id is replaced by the current admin's domain id. A malformed or unknown id throws.
     */
    public static String validateandReturnDomain(String domainId, DomainManager domainManager) throws InvalidArgumentServiceException,
            RootException {

        if (!StringUtils.isEmpty(domainId)) {
            // Validate the domainId
            GUIDValidator.validateGUID(domainId);

            // Check if the given domainId is present in the list of domains
            List<String> listDomainIds = domainManager.getAllDomainIds();
            // The match is case sensitive, so an id that differs only in letter case is rejected.
            if (!listDomainIds.contains(domainId)) {
                throw new InvalidArgumentServiceException("error.webservice.client.invalidDomainId");
            }
        } else {
            // If domainId is null/empty, use the domainId of the currently
            // logged in Admin
            domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        }
        return domainId;
    }
}
