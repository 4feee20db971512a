/*
 * Exposes REST endpoints under /api/v1/domains that list, read, create, update, enable or disable,
 * and delete domains, each handing its work to the injected DomainManager. Request bodies arrive
 * as validated DomainEntry objects, and getDomainAddEditTOFromDomainEntry converts them into the
 * DomainAddEditTO form the manager accepts. Listed DomainTO records are converted to the API's
 * Domain model by populateModel. Missing domains and unsupported actions are reported by throwing
 * exceptions whose text comes from the shared resource bundle. Create and delete also pass the
 * manager the caller's access token, taken from the Authorization header.
 */
package com.lanretro.sepm.server.api.domains;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.NameValueTO;
import com.lanretro.sepm.server.api.domains.model.Domain;
import com.lanretro.sepm.server.api.domains.model.DomainEntry;
import com.lanretro.sepm.server.module.admin.domain.DomainAddEditTO;
import com.lanretro.sepm.server.module.admin.domain.DomainManager;
import com.lanretro.sepm.server.module.admin.domain.DomainTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * API for domains which performs the actions such as GET, PUT, POST, DELETE on Domains.
 */
@Controller
@RequestMapping("/api/v1/domains")
@Api(value = "Lists, adds, modifies, or deletes Symantec Endpoint Protection Manager domains.", tags = {"production"})
public class DomainsController {

    // Looked up once when the class loads and shared by every instance; it supplies the localized
    // text for the not-found and unsupported-action errors, with the offending id or action passed
    // as the message argument.
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    // Injected by Spring after construction, so it is still null inside a constructor.
    @Autowired
    private DomainManager domainManager;

    /**
     * This method will return all domains accessible to the current administrator.
     *
     * @return list of domains.
     * @throws RootException
     */
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value="Gets a list of all accessible domains.")
    public List<Domain> getDomains() throws RootException {
        // The manager decides which domains the current administrator sees; this method only
        // converts them in the manager's order, and an empty list yields an empty JSON array.
        List<DomainTO> listDomainTO = domainManager.getAllAccessibleDomains();
        List<Domain> result = new ArrayList<>();
        for(DomainTO domainTO: listDomainTO) {
            result.add(populateModel(domainTO));
        }
        return result;
    }

    /**
     * This method will return all the details for the particular domain.
     *
     * @throws InvalidArgumentServiceException
     * @throws InsufficientAuthenticationException
     * @throws RootException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value="Gets the details for a specified domain.")
    public DomainAddEditTO getDomain(@PathVariable("id") String domainId, HttpServletRequest request) throws InvalidArgumentServiceException, InsufficientAuthenticationException, RootException {
        // The manager's DomainAddEditTO is returned directly rather than mapped to Domain, so this
        // response carries the edit-form fields; a null result becomes ObjectNotFoundException
        // naming the requested id.
        DomainAddEditTO domainTO = domainManager.getDomainById(domainId);
        if(domainTO == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound", new Object[]{domainId}));
        }
        return domainTO;
    }

    /**
     * This method will return the name of the particular domain.
     *
     * @throws InvalidArgumentServiceException
     * @throws InsufficientAuthenticationException
     * @throws RootException
     */
    @RequestMapping(value = "name/{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value="Gets the domain name for the specified domain ID.")
    public List<NameValueTO> getDomainName(@PathVariable("id") String domainId, HttpServletRequest request) throws InvalidArgumentServiceException, InsufficientAuthenticationException, RootException {
        List<NameValueTO> nameValueTO = new ArrayList<>();
        String domainName = domainManager.getDomainNameFromId(domainId);
        // A null, empty or whitespace-only name is treated the same as an unknown id.
        if(StringUtils.isBlank(domainName)) {
            throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound", new Object[]{domainId}));
        }
        // The name is wrapped as one name/value pair under the key domainName, so the response is
        // a one-element list.
        nameValueTO.add(new NameValueTO("domainName",domainName));
        return nameValueTO;
    }

    /**
     * This method will add a domain.
     *
     * @throws InvalidArgumentServiceException
     * @throws RootException
     * @throws ServiceException
     */
    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value="Creates a new domain.")
    @Auditable
    public DomainAddEditTO addDomain(@Valid @RequestBody DomainEntry domainEntry, HttpServletRequest request) throws InvalidArgumentServiceException, RootException, ServiceException {
        // ServerUtil reduces the raw header to its token before the manager sees it; the body has
        // already passed bean validation on DomainEntry by the time this runs.
        String authorizationHeader = request.getHeader("Authorization");
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);
        DomainAddEditTO domainAddEditTO = getDomainAddEditTOFromDomainEntry(domainEntry);
        domainManager.addDomain(domainAddEditTO, accessToken);
        // Returns the same object that was passed to addDomain rather than a value read back from
        // the manager.
        return domainAddEditTO;
    }

    /**
     * Updates domain information for specified domain.
     *
     * @param domainId
     * @param domainEntry
     * @throws RootException
     * @throws InvalidArgumentServiceException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.PUT)
    @ResponseBody
    @ApiOperation(value="Updates an existing domain's information.")
    @Auditable
    public DomainAddEditTO updateDomain(@PathVariable("id") String domainId, @Valid @RequestBody DomainEntry domainEntry) throws RootException, InvalidArgumentServiceException {
        // The path id overwrites any domainId in the body, so the URL decides which domain is
        // updated; the body's validation, including the domainId pattern, ran on the body's own
        // value before this assignment.
        domainEntry.setDomainId(domainId);
        DomainAddEditTO domainAddEditTO = getDomainAddEditTOFromDomainEntry(domainEntry);
        // Unlike addDomain, no access token is passed, and the manager's returned object becomes
        // the response.
        return domainManager.updateDomain(domainAddEditTO);
    }

    /**
     * Enable or disable a domain.
     *
     * @param domainId
     * @param action whether to enable it or disable. Valid values are 'enable' and 'disable'
     * @throws RootException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value="Updates the status of a specified domain as enabled or disabled.")
    @Auditable
    public void updateDomainEnabledStatus(@PathVariable("id") String domainId,
                                          @RequestParam(required = true, value = "action") String action) throws RootException, InvalidArgumentServiceException {
        // The check is case-sensitive: only the exact strings enable and disable pass, so an
        // action of Disable is rejected here with InvalidArgumentServiceException before the
        // manager is called.
        String[] validActions = {"enable", "disable"};
        if (!Arrays.asList(validActions).contains(action)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.administration.domain.actionNotSupported", new Object[]{action}));
        }
        // Once past the check, disable maps to false and enable keeps the default true.
        boolean enableStatus = true;
        if ("disable".equalsIgnoreCase(action)) {
            enableStatus = false;
        }
        domainManager.updateDomainEnabledState(domainId, enableStatus);
    }

    /**
     * This method will delete the selected domain based on ID.
     *
     * @throws InvalidArgumentServiceException
     * @throws RootException
     * @throws ServiceException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.DELETE)
    @ResponseBody
    @ApiOperation(value="Deletes a specified domain.")
    @Auditable
    public ResponseEntity<String> deleteDomain(@PathVariable("id") String domainId, HttpServletRequest request) throws InvalidArgumentServiceException, RootException, ServiceException {
        // The token is extracted the same way as in addDomain and goes to the manager with the
        // path id; on success the response is 200 with an empty body.
        String authorizationHeader = request.getHeader("Authorization");
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);
        domainManager.deleteDomain(domainId, accessToken);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Utility to get Domain from DomainTO
     *
     * @param domainTO
     * @throws RootException
     */
    private Domain populateModel (DomainTO domainTO) throws RootException {
        // Copies eight fields one by one, so a field added to Domain or DomainTO is absent from
        // the list response until it is copied here too.
        Domain domain = new Domain();
        domain.setId(domainTO.getId());
        domain.setName(domainTO.getName());
        domain.setDescription(domainTO.getDescription());
        domain.setCreatedTime(domainTO.getCreatedTime());
        domain.setEnable(domainTO.getEnable());
        domain.setCompanyName(domainTO.getCompanyName());
        domain.setContactInfo(domainTO.getContactInfo());
        domain.setAdministratorCount(domainTO.getAdministratorCount());
        return domain;
    }

    /**
     * Utility method to construct DomainAddEditTO from DomainEntry.
     *
     * @param domainEntry
     * @return domainTO
     */
    private DomainAddEditTO getDomainAddEditTOFromDomainEntry(DomainEntry domainEntry) {
        // Null optional strings (company name, contact list, banner text and title) are replaced
        // with empty strings, so the manager never receives null for them. The id and name pass
        // through unchanged, which leaves the id null when a create request omits it.
        DomainAddEditTO domainTO = new DomainAddEditTO();
        domainTO.setId(domainEntry.getDomainId());
        domainTO.setName(domainEntry.getDomainName());
        domainTO.setCompanyName(domainEntry.getCompanyName() == null ? "" : domainEntry.getCompanyName());
        domainTO.setContactInfo(domainEntry.getContactList() == null ? "" : domainEntry.getContactList());
        // Flags and day counts copy directly, under different names on each side; for example
        // deleteIdleClients feeds deleteOldClients and contactList feeds contactInfo.
        domainTO.setDeleteOldClients(domainEntry.isDeleteIdleClients());
        domainTO.setDeleteOldClientsDays(domainEntry.getMaxClientIdleTimeInDays());
        domainTO.setDeleteOldVDIClients(domainEntry.getDeleteIdleNpvdiClients());
        domainTO.setDeleteOldVDIClientsDays(domainEntry.getMaxNpvdiClientIdleTimeInDays());
        domainTO.setAllowNeverExpiresPasswords(domainEntry.isAllowNeverExpiringPasswords());
        domainTO.setAllowUsersToSaveCredentials(domainEntry.isAllowSavingCredentials());
        domainTO.setShowBanner(domainEntry.isDisplayLogonBanner());
        domainTO.setBannerText(domainEntry.getLogonBannerText() == null ? "" : domainEntry.getLogonBannerText());
        domainTO.setBannerTitle(domainEntry.getLogonBannerTitle() == null ? "" : domainEntry.getLogonBannerTitle());
        return domainTO;
    }
}
