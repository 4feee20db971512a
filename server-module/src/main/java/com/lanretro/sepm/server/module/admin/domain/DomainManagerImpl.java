/*
 * Implements domain administration over the stored configuration: it reads and writes SemDomain
 * records through DatabaseConfigManager, converts them to and from DomainAddEditTO, and passes
 * creation and deletion to ServletIntegrationMgr. Methods taking a domain id validate it as a GUID
 * before lookup, and all except getDomainNameFromId check the caller's rights. Name uniqueness and
 * the rule that another enabled domain must remain are checked against getAllAccessibleDomains.
 * Disabling or deleting a domain also asks the token service to remove user tokens for that
 * domain.
 */
package com.lanretro.sepm.server.module.admin.domain;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorManager;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginBanner;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginBannerText;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomainArray;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.security.oauth.TransactionalRandomValueTokenServices;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.servletintegration.ServletIntegrationMgr;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DomainManagerImpl implements DomainManager {

    private static Logger logger = LoggerFactory.getLogger(DomainManagerImpl.class.getName());
    /**
     * Formats the localized error messages that take a domain id or name as argument.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    /**
     * Created on the first call to getDomainObjectComparator and then reused by every sort.
     */
    private static Comparator<DomainTO> domainComparator = null;
    /**
     * The default-locale collator, so domain names sort by collation rules rather than by raw char
     * codes.
     */
    private static Collator myCollator = Collator.getInstance();
    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    @Autowired
    private AdministratorManager adminMgr;

    @Autowired
    private ServletIntegrationMgr servletIntegrationMgr;

    @Autowired
    private TransactionalRandomValueTokenServices oauthTokenService;

    /**
     * Returns the target id of each reference in the root SemDomainArray, in stored order. The
     * permission check runs before the configuration is read, so a caller without list access gets
     * an exception and no data.
     */
    @Override
    public List<String> getAllDomainIds() throws RootException {
        PermissionCheckHelper.checkPermissionToAccessDomainList();
        SemDomainArray domainArray = dbConfigMgr.getSemConfigRootObject().getSemDomainArray();

        // use a list of String to hold domain ids
        List<String> domainIdList = new ArrayList<String>();

        // iterate over the domain references to populate the id list
        for (ObjReference objRef : domainArray.getObjReference()) {
            domainIdList.add(objRef.getTargetId());
        }
        return domainIdList;
    }

    /**
     * A system admin sees every domain and a domain admin sees only their own. Any other admin
     * gets an AuthorizationException. Each domain is loaded through getDomainById, which checks
     * access again and fills in the administrator count.
     */
    @Override
    public List<DomainTO> getAllAccessibleDomains() throws RootException {
        List<DomainTO> listDomains = new ArrayList<DomainTO>();
        try {
            AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();
            List<String> domainIds = new ArrayList<String>();
            if (loggedInAdmin.isSysAdmin()) {
                domainIds.addAll(getAllDomainIds());
            } else if (loggedInAdmin.isDomainAdmin()) {
                domainIds.add(loggedInAdmin.getDomainId());
            } else {
                throw new AuthorizationException("error.server.authorization.domainNotAccessible");
            }

            for (String domainId : domainIds) {
                listDomains.add(getDomainById(domainId));
            }
        } catch (InvalidArgumentServiceException e) {
            // Only InvalidArgumentServiceException is caught. The domains loaded before the
            // failure are still sorted and returned.
            logger.error("Exception retrieving count of admins in domain", e);
        }
        // Sorts by name with the shared comparator, and a null entry would come first.
        Collections.sort(listDomains, getDomainObjectComparator());
        return listDomains;
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public DomainAddEditTO updateDomainEnabledState(String domainId, boolean enableState) throws RootException,
            InvalidArgumentServiceException {

        GUIDValidator.validateGUID(domainId);
        PermissionCheckHelper.checkIsSystemAdmin();
        SemDomain semDomain = dbConfigMgr.getSemDomainObject(new GUID(domainId));
        if (semDomain == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.administration.domains.idNotFound", new Object[] { domainId }));
        }
        // The stored default defEnable applies when no explicit enable option has been stored.
        boolean currentState = ((semDomain.getOptEnable() != null) ? semDomain.getOptEnable() : semDomain.getDefEnable());
        // When the requested state equals the current one, nothing is written and the record is
        // returned unchanged.
        if (currentState != enableState) {
            if (!enableState) {
                // The other-enabled-domain check runs before tokens are removed and before the
                // write, so a rejected disable changes nothing. The TO passed in reflects the
                // state before the change.
                verifyAtleastOneUsableDomainExists(populateDomainEditTO(semDomain));
                oauthTokenService.removeUserTokensForDomain(domainId);
            }
            // After this, the explicit option is stored, so the default no longer decides the
            // state.
            semDomain.setOptEnable(enableState);
            dbConfigMgr.updateSemDomainObject(semDomain);
        } else {
            logger.warn("updateDomainEnableState: new domain state matches the old domain state. skip update:" + " domainid: " + domainId +
                    " , enableState: " + enableState);
        }
        // Rebuilt from the record, so the administrator count is not set, unlike in getDomainById.
        return populateDomainEditTO(semDomain);
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public DomainAddEditTO updateDomain(DomainAddEditTO domainTO) throws RootException, InvalidArgumentServiceException {
        GUIDValidator.validateGUID(domainTO.getId());
        // Rights are checked against the id carried in the TO, which is the same id used for the
        // lookup below.
        PermissionCheckHelper.checkPermissionToEditDomain(domainTO.getId());

        SemDomain semDomain = dbConfigMgr.getSemDomainObject(new GUID(domainTO.getId()));
        if (semDomain == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.administration.domains.idNotFound", new Object[] { domainTO.getId() }));
        }

        /*
         * Check for duplicate Name. Allows the update only if there is no
         * domain with the same name or if the domain name has not been
         * modified.
         */
        if (!semDomain.getName().equals(domainTO.getName())) {
            verifyDuplicateDomainName(domainTO);
        }
        // Mutates and returns the same record. Description and enable state from the TO are not
        // copied.
        semDomain = populateSemDomainFromTO(semDomain, domainTO);
        dbConfigMgr.updateSemDomainObject(semDomain);
        // Returns the caller's TO as given, not re-read from the store.
        return domainTO;
    }

    @Override
    public DomainAddEditTO getDomainById(String domainId) throws RootException, InvalidArgumentServiceException {

        DomainAddEditTO domainTO = null;
        GUIDValidator.validateGUID(domainId);
        PermissionCheckHelper.checkPermissionToAccessDomain(domainId);
        SemDomain semDomain = dbConfigMgr.getSemDomainObject(new GUID(domainId));
        if (semDomain == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.administration.domains.idNotFound", new Object[] { domainId }));
        }
        // the domain object exists, retrieve its attributes
        domainTO = populateDomainEditTO(semDomain);
        // The count is added only here, not in populateDomainEditTO.
        domainTO.setAdministratorCount(adminMgr.retrieveAdministratorCountForDomain(domainId));
        return domainTO;
    }

    @Override
    public DomainAddEditTO addDomain(DomainAddEditTO domainAddEditTO, String accessToken) throws ServiceException, RootException,
            InvalidArgumentServiceException {

        PermissionCheckHelper.checkPermissionToAccessDomainList();
        // Duplicates are checked only against the domains this admin can access, which is every
        // domain for a system admin.
        List<DomainTO> domainList = getAllAccessibleDomains();
        boolean isdomainIdEmpty = StringUtils.isBlank(domainAddEditTO.getId());
        for (DomainTO domainTO : domainList) {
            if (domainTO.getName().equals(domainAddEditTO.getName())) {
                throw new InvalidArgumentServiceException("error.administration.domain.domainNameExists");
            }
            // Names must match exactly to conflict. Ids are compared ignoring case, and only when
            // the caller supplied a non-blank id.
            if (!isdomainIdEmpty && domainTO.getId().equalsIgnoreCase(domainAddEditTO.getId())) {
                throw new InvalidArgumentServiceException("error.administration.domain.duplicateDomainId");
            }
        }
        servletIntegrationMgr.addDomain(domainAddEditTO, accessToken);
        return domainAddEditTO;
    }

    @Override
    public void deleteDomain(String domainId, String accessToken) throws InvalidArgumentServiceException, RootException, ServiceException {
        GUIDValidator.validateGUID(domainId);
        PermissionCheckHelper.checkIsSystemAdmin();
        // Loading through getDomainById also throws ObjectNotFoundException for an unknown id.
        DomainTO domainTO = getDomainById(domainId);
        // A disabled domain does not lower the count of enabled domains, so only an enabled one
        // needs the check.
        if (domainTO.getEnable()) {
            verifyAtleastOneUsableDomainExists(domainTO);
        }
        servletIntegrationMgr.deleteDomain(domainId, accessToken);
        // Tokens are removed only after the deletion call returns without throwing.
        oauthTokenService.removeUserTokensForDomain(domainId);
    }

    @Override
    public String getDomainNameFromId(String domainId) throws RootException, InvalidArgumentServiceException {
        String domainName = "";
        GUIDValidator.validateGUID(domainId);
        SemDomain semDomain = dbConfigMgr.getSemDomainObject(new GUID(domainId));
        if (semDomain == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.administration.domains.idNotFound", new Object[] { domainId }));
        }
        // Returns the stored name. Unlike getDomainById, this method makes no permission call.
        domainName = semDomain.getName();
        return domainName;
    }

    /**
     * Counts enabled domains other than the given one and throws if none remain. With A enabled
     * and B disabled, removing A counts 0 and fails. Both callers require a system admin, so the
     * list covers every domain.
     */
    private void verifyAtleastOneUsableDomainExists(DomainTO domainTO) throws InvalidArgumentServiceException, RootException {
        int activeDomains = 0;
        List<DomainTO> listDomains = getAllAccessibleDomains();
        for (DomainTO domain : listDomains) {
            if (!(domainTO.getId().equals(domain.getId())) && (domain.getEnable())) {
                activeDomains++;
            }
        }
        if (activeDomains == 0) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.administration.domains.onlyActiveDomain",
                    new Object[] { domainTO.getName() }));
        }
    }

    private void verifyDuplicateDomainName(DomainTO domainTO) throws RootException, InvalidArgumentServiceException {
        // Blank names are rejected before any list lookup.
        if (StringUtils.isBlank(domainTO.getName())) {
            throw new InvalidArgumentServiceException("error.administration.domain.name.empty");
        }
        List<DomainTO> domainList = getAllAccessibleDomains();
        for (DomainTO tempDomain : domainList) {
            // An exact, case-sensitive match against any accessible domain, the edited one
            // included. This is why updateDomain calls this method only when the name has changed.
            if (tempDomain.getName().equals(domainTO.getName())) {
                throw new InvalidArgumentServiceException("error.administration.domain.domainNameExists");
            }
        }
    }

    /**
     * For each option pair, the explicit opt value wins when it is non-null, otherwise the def
     * value is used. Enabled state comes from isDomainEnabled instead.
     */
    private DomainAddEditTO populateDomainEditTO(SemDomain semDomain) {

        DomainAddEditTO domain = new DomainAddEditTO();
        domain.setId(semDomain.getId());
        domain.setName(semDomain.getName());
        domain.setDescription(semDomain.getOptDescription());
        domain.setCreatedTime(semDomain.getCreationTime());
        domain.setEnable(isDomainEnabled(semDomain));
        domain.setCompanyName(semDomain.getOptCompanyName());
        domain.setContactInfo(semDomain.getOptContactInfo());
        domain.setDeleteOldClients(((semDomain.getOptAutoDeleteIdleClient() != null) ? semDomain.getOptAutoDeleteIdleClient() : semDomain
                .getDefAutoDeleteIdleClient()));
        int deleteOldClientsSec = ((semDomain.getOptMaxClientIdleTime() != null) ? semDomain.getOptMaxClientIdleTime() : semDomain
                .getDefMaxClientIdleTime());
        // Integer division drops partial days: 2592000 seconds gives 30 days, and 100000 gives 1.
        domain.setDeleteOldClientsDays(deleteOldClientsSec / 86400);
        
        domain.setDeleteOldVDIClients(((semDomain.getOptAutoDeleteIdleNPVDIClient() != null) ? semDomain.getOptAutoDeleteIdleNPVDIClient() : semDomain
                .getDefAutoDeleteIdleNPVDIClient()));
        int deleteOldVDIClientsSec = ((semDomain.getOptMaxNPVDIClientIdleTime() != null) ? semDomain.getOptMaxNPVDIClientIdleTime() : semDomain
                .getDefMaxNPVDIClientIdleTime());
        domain.setDeleteOldVDIClientsDays(deleteOldVDIClientsSec / 86400);

        // These defaults stand when no banner record exists.
        domain.setShowBanner(false);
        domain.setBannerText("");
        domain.setBannerTitle("");
        LoginBanner loginBanner = semDomain.getOptLoginBanner();
        if (loginBanner != null) {
            domain.setShowBanner(loginBanner.getDisplay());
            domain.setBannerTitle(loginBanner.getOptLoginBannerTitle());
            domain.setBannerText(loginBanner.getLoginBannerText().getOptContent());
        }
        domain.setAllowNeverExpiresPasswords(((semDomain.getOptAllowNeverExpiringPassword() != null) ? semDomain
                .getOptAllowNeverExpiringPassword() : semDomain.getDefAllowNeverExpiringPassword()));
        domain.setAllowUsersToSaveCredentials(((semDomain.getOptRememberPassword() != null) ? semDomain.getOptRememberPassword() : semDomain
                .getDefRememberPassword()));
        return domain;
    }

    /**
     * Writes each editable field as an explicit opt value, so stored defaults stop applying to
     * those fields.
     */
    private SemDomain populateSemDomainFromTO(SemDomain semDomain, DomainAddEditTO domainTO) {
        semDomain.setName(domainTO.getName());
        semDomain.setOptCompanyName(domainTO.getCompanyName());
        semDomain.setOptContactInfo(domainTO.getContactInfo());
        semDomain.setOptAutoDeleteIdleClient(domainTO.isDeleteOldClients());
        // Days back to seconds: 30 becomes 2592000.
        semDomain.setOptMaxClientIdleTime(domainTO.getDeleteOldClientsDays() * 86400);
        semDomain.setOptAutoDeleteIdleNPVDIClient(domainTO.isDeleteOldVDIClients());
        semDomain.setOptMaxNPVDIClientIdleTime(domainTO.getDeleteOldVDIClientsDays() * 86400);
        LoginBanner loginBanner = semDomain.getOptLoginBanner();
        // A new banner record is created only if none exists, the banner is shown, and the title
        // or the text is non-empty.
        if (loginBanner == null && domainTO.isShowBanner()
                && (!StringUtils.isEmpty(domainTO.getBannerTitle()) || !StringUtils.isEmpty(domainTO.getBannerText()))) {
            loginBanner = new LoginBanner();
            semDomain.setOptLoginBanner(loginBanner);
        }
        // An existing banner is always updated, so hiding it keeps the record with display set to
        // false.
        if (loginBanner != null) {
            loginBanner.setDisplay(domainTO.isShowBanner());
            loginBanner.setOptLoginBannerTitle(domainTO.getBannerTitle());
            LoginBannerText bannerText = loginBanner.getLoginBannerText();
            // Creates the text holder if it is missing, so the content can always be set.
            if (bannerText == null) {
                bannerText = new LoginBannerText();
            }
            bannerText.setOptContent(domainTO.getBannerText());
            loginBanner.setLoginBannerText(bannerText);
        }
        semDomain.setOptRememberPassword(domainTO.isAllowUsersToSaveCredentials());
        semDomain.setOptAllowNeverExpiringPassword(domainTO.isAllowNeverExpiresPasswords());
        return semDomain;
    }

    /**
     * A domain without an explicit enable option counts as enabled; a null
     * domain counts as disabled.
     * 
     * @param domain
     */
    private boolean isDomainEnabled(SemDomain domain) {
        boolean result = false;
        if (domain != null) {
            if (domain.getOptEnable() == null) {
                result = true;
            } else {
                result = domain.getOptEnable();
            }
        }
        return result;
    }

    /**
     * Builds the comparator once and caches it in the static field.
     */
    private static Comparator<DomainTO> getDomainObjectComparator() {

        if (domainComparator == null) {
            domainComparator = new Comparator<DomainTO>() {
                @Override
                public int compare(DomainTO o1, DomainTO o2) {
                    // Null entries sort before non-null ones, and two nulls compare equal.
                    if (o1 == null) {
                        if (o2 == null) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                    if (o2 == null) {
                        return 1;
                    }

                    // Collator order decides here, not String.compareTo, which would put "Zeta"
                    // before "alpha" by char code.
                    return myCollator.compare(o1.getName(), o2.getName());
                }
            };
        }
        return domainComparator;
    }
}
