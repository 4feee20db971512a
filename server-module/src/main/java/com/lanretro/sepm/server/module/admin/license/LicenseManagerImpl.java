/*
 * Answers license questions for the management server from three sources: the license state in the
 * stored configuration root, the license tables behind the DAO, and license files under the server
 * home. It also looks up and imports licenses through the servlet integration manager. Most
 * queries start from getLicenseState, which falls back to state 5 when no state can be read, and
 * then choose a DAO call or code path by that state. getLicenseSummary combines used and purchased
 * seat counts, the renewal deadline, and the over-deployment and expiration flags into one status
 * object. Imports read license XML from a stream, parse it, sort it by end date and send one new
 * chain per license.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLEntitlement;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLResponse;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ElsLicense;
import com.lanretro.sepm.server.module.common.data.configobject.schema.License;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicenseChain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemConfigRoot;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TrialwareLicense;
import com.lanretro.sepm.server.module.common.data.configobject.schema.UpgradeLicense;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceRootException;
import com.lanretro.sepm.server.servletintegration.ServletIntegrationMgr;
import com.lanretro.slic.LicenseValidationResult;
import com.lanretro.slic.TemporaryLicenseManager;
import com.lanretro.slic.ipl.InputValidator;
import com.lanretro.slic.ipl.SerialNumberError;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

/**
 * Provides some convenience methods for accessing the database and
 * specifically the tables relating to a license(s).
 * Also checks if the product is SEP SMB Edition or SEP EE edition.
 */

@Service
public class LicenseManagerImpl implements LicenseManager
{

    /** Logger instance */
    private static Logger logger = LoggerFactory.getLogger(LicenseManagerImpl.class
            .getName());
    /** Resource Bundle Instance */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Source of seat counts, expiry counts, renewal deadlines and license rows; several methods
     * here wrap its DataAccessException into DAOException with a message key.
     */
    @Autowired
    private LicenseDAO licenseDAO;

    /**
     * Supplies the configuration root whose License object holds the state, the license chains,
     * and the trialware and upgrade licenses.
     */
    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    /**
     * Forwards entitlement lookups and license chain imports, passing the caller's access token
     * along.
     */
    @Autowired
    private ServletIntegrationMgr servletIntMgr;

    /**  {@inheritDoc} */
    public int getLicenseState()
    {
        // State 5 is the result whenever no license or state is stored or the configuration read
        // fails; with it getProductType returns UNKNOWN, and both isSBEProduct and isEEProduct
        // return false.
        Integer licenseState = 5;
        try
        {
            SemConfigRoot root = dbConfigMgr.getSemConfigRootObject();
            License license = root.getLicense();
            if(license != null) 
            {
                // The optional state can be null, so the check below keeps the unboxing at the int
                // return from throwing.
                licenseState = license.getOptLicenseState();
                if(licenseState == null) 
                {
                    licenseState = 5;
                }
            }

        }
        catch (DAOException e)
        {
            //Fall back to state 5 when the configuration cannot be read.
            licenseState = 5;
        }
        return licenseState;
    }

    /**  {@inheritDoc} */
    public String getProductType() 
    {
        String productType = "UNKNOWN";
        // The int result is boxed here so equals can compare it with literals; states 0 and 1 give
        // SEPSB, states 2, 3 and 4 give SEPE, and anything else, such as the fallback 5, stays
        // UNKNOWN.
        Integer state = getLicenseState();

        if(state.equals(1) || state.equals(0))
        {
            productType = "SEPSB";
        }
        else if(state.equals(4) || state.equals(2) || state.equals(3))
        {
            productType = "SEPE";
        }
        return productType;
    }

    /**  {@inheritDoc} */
    public boolean isSBEProduct()
    {
        Integer state = getLicenseState();
        // Uses the same state set that getProductType maps to SEPSB, so the two methods agree.
        return (state.equals(1) || state.equals(0));
    }

    /**  {@inheritDoc} */
    public boolean isEEProduct()
    {
        Integer state = getLicenseState();
        // Uses the same state set that getProductType maps to SEPE; states outside both sets make
        // this and isSBEProduct false.
        return (state.equals(4) || state.equals(2) || state.equals(3));
    }

    /**  {@inheritDoc} */
    public boolean isSNACOnlyProductLicense()
    {
       //151: SNAC, 105: SEP
       return isProductLicenseInstalled(151) &&
                !isProductLicenseInstalled(105) ;
    }

    /**  {@inheritDoc} */
   public boolean isProductLicenseInstalled(int productType) {
        // License files are looked up under etc/license in the directory named by the
        // catalina.home system property; if that property is unset, the path begins with the text
        // null.
        final String SERVER_HOME = "catalina.home";
        final String LICENSE_DIR = System.getProperty(SERVER_HOME) + File.separator + "etc" + File.separator + "license" + File.separator;
        boolean hasValidLicense = false;

       String productName;

       File licenseFile;
       // Only 151 selects the SNAC file; every other product code, including 105, checks sav.xml
       // under the name SAV.
       if (productType == 151)
       {
           licenseFile = new File(LICENSE_DIR + "snac.xml");
           productName = "SNAC";
       }

       else
       {
           licenseFile = new File(LICENSE_DIR + "sav.xml");
           productName = "SAV";
       }

        try {
            TemporaryLicenseManager tempLicenseManager = new TemporaryLicenseManager();
            // A missing file is not an error here and leaves the result false without logging.
            if (licenseFile.exists()) {
                // Validation is requested against the version string 12.0 for the chosen product
                // name; any result other than OK is logged and yields false.
                final LicenseValidationResult validationResult = tempLicenseManager.isLicenseValid(productName, "12.0", licenseFile);
                if (validationResult == LicenseValidationResult.OK) {
                    hasValidLicense = true;
                } else {
                    logger.warn("Invalid product license at : " + licenseFile.getAbsolutePath() + "; Validation result: " + validationResult.toString());
                }
            }
        } catch (Throwable t) {
            // Catching Throwable means even errors from the license library end as a warning and a
            // false result rather than reaching callers such as isSNACOnlyProductLicense.
            logger.warn("Unexpected exception validating the product license file at: " + licenseFile.getAbsolutePath(), t);
        }
        return hasValidLicense;
    }

    /**  {@inheritDoc} */
    public boolean isPaidLicense()
    {
        // Only states 1 and 4 count as paid, so the fallback 5 from a failed configuration read
        // reports unpaid.
        int licenseState = getLicenseState();
        if(licenseState != 1 && licenseState != 4)
            return false;
        else
            return true;
    }

    public int retrieveLicenseDaysRemaining() throws DAOException
    {
        try{
            int daysRemaining = 0;

            // The DAO computes the days for the current state, so the answer follows the stored
            // state; database errors surface as DAOException with the key below.
            daysRemaining = licenseDAO.retrieveLicenseDaysRemaining(getLicenseState());

            return daysRemaining;
        }
        catch(DataAccessException e)
        {
            throw new DAOException("error.license.retrieve.licenseDaysRemaining", e);
        }
    }

    /**  {@inheritDoc} */
    public int retrieveOverDeployedClientsCount() throws DAOException
    {
        int overDeployedCount = 0;

        try{
        	overDeployedCount = licenseDAO.retrieveOverDeployedClientsCount();
            return overDeployedCount;
        }
        catch(DataAccessException e)
        {
            throw new DAOException("error.license.retrieve.overdeployedCount", e);
        }
    }

    /** {@inheritDoc} */
    public LicenseStatusTO getLicenseSummary() throws DAOException
    {
        // The state is read once and passed to every state-dependent step, so the deadline,
        // license list and expiry flags all use the same value.
        int licenseState = getLicenseState();
        LicenseStatusTO licenseStatus = new LicenseStatusTO();
        try
        {
            //Retrieving used seats count
            UsedSeatCountTO[] usedSeatCounts = this.retrieveUsedSeatsCount();

            long usedSEPSeats = 0;
            long usedSNACSeats = 0;

            if (usedSeatCounts != null)
            {
                for (UsedSeatCountTO usedSeatCount : usedSeatCounts)
                {
                    //Agent type 105: SEP client, 151: SNAC client
                    if (usedSeatCount.getAgentType() == 105)
                    {
                        // A SEP client with hiStatus 1 is counted both as a SEP seat and as a SNAC
                        // seat; for example, rows (105, hi 1, 10) and (151, 3) give 10 used SEP
                        // seats and 13 used SNAC seats.
                        usedSEPSeats += usedSeatCount.getCount();
                        if (usedSeatCount.getHiStatus() == 1) {
                            usedSNACSeats += usedSeatCount.getCount();
                        }
                    }
                    else if (usedSeatCount.getAgentType() == 151)
                    {
                        usedSNACSeats += usedSeatCount.getCount();
                    }
                }
            }
            licenseStatus.setUsedSEPSeats(usedSEPSeats);
            licenseStatus.setUsedSNACSeats(usedSNACSeats);

            //Retrieving purchased seats count
            PurchasedSeatCountTO[] purchasedSeatCounts = this.retrievePurchasedSeats();

            long purchasedSEPSeats = 0;
            long purchasedSNACSeats = 0;

            if (purchasedSeatCounts != null)
            {
                for (PurchasedSeatCountTO purchasedSeatCount : purchasedSeatCounts)
                {
                    // Purchased rows use agent type 0 for SEP and 1 for SNAC, unlike the 105/151
                    // codes in the used rows; rows of other types are ignored.
                    if (purchasedSeatCount.getAgentType() == 0)
                        purchasedSEPSeats += purchasedSeatCount.getCount();
                    else if (purchasedSeatCount.getAgentType() == 1)
                        purchasedSNACSeats += purchasedSeatCount.getCount();
                }
            }
            licenseStatus.setPurchasedSEPSeats(purchasedSEPSeats);
            licenseStatus.setPurchasedSNACSeats(purchasedSNACSeats);

            // Available seats go negative when usage exceeds purchases; for example, 100 purchased
            // and 120 used gives -20, which is passed on to the renewal deadline calculation.
            long availableSEPSeats = purchasedSEPSeats - usedSEPSeats;
            long availableSNACSeats = purchasedSNACSeats - usedSNACSeats;

            licenseStatus.setLicenseType(licenseState);

            licenseStatus.setNextRenewalDeadline(this.retrieveNextRenewalDeadline
                    (availableSEPSeats, availableSNACSeats, licenseState));

            //NOTE: Never show "You are over-deployed" message for trials.
            //A trial license can't be overdeployed.
            if(licenseState == 0 || licenseState == 2)
                licenseStatus.setOverDeployed(false);
            //For SEPSB_PAID we have to get the following value from daoLayer.
            else if (licenseState == 1)
            {
                licenseStatus.setOverDeployed(retrieveOverDeployedClientsCount() > 0);
            }
            //Otherwise we have to compare purchased seats count with used seats count.
            else{
                // A negative difference in either product marks the whole summary as
                // over-deployed; for example, SEP 50 minus 40 and SNAC 5 minus 8 gives true.
                boolean sepOverdeployed = purchasedSEPSeats - usedSEPSeats < 0;
                boolean snacOverdeployed = purchasedSNACSeats - usedSNACSeats < 0;
                licenseStatus.setOverDeployed( sepOverdeployed || snacOverdeployed );
            }
            // A null array leaves the licenses on the status unset; the paid helper then reads the
            // status licenses and the unpaid helper receives arr directly.
            LicenseTO[] arr = this.retrieveLicenses(licenseState);
            if(arr != null)
            {
                licenseStatus.setLicenses(arr);
            }

            // Paid states 1 and 4 derive the expiry flags from the DAO and the license list; every
            // other state, including the fallback, goes to the unpaid path, which inspects a
            // single trial or upgrade license.
            if(licenseState == 4 || licenseState == 1)
            {
               licenseStatus = this.setExpirationInfoPaid(licenseStatus);
            }
            else
            {
               licenseStatus = this.setExpirationInfoUnpaid(arr, licenseStatus, licenseState);
            }

            return licenseStatus;
        }
        catch(DataAccessException e)
        {
            // Only DataAccessException is wrapped here; a DAOException from
            // retrieveOverDeployedClientsCount propagates unchanged.
            DAOException lae = new DAOException("error.license.retrieve.licenseSummaryInfo", e);
            throw lae;
        }
    }

    //This is the generic DAO call which returns used seat counts.
    public UsedSeatCountTO[] retrieveUsedSeatsCount()
    {
        UsedSeatCountTO[] arr = null;
        // May return null, which getLicenseSummary treats as no used seats.
        arr = licenseDAO.retrieveUsedSeats();
        return arr;
    }

    public String retrieveNextRenewalDeadline(long availableSEPSeats, long availableSNACSeats, int licenseState)
    {
        String nextRenewalDeadline = null;

        // Trial states 0 and 2 and upgrade state 3 read the deadline from the DAO by a code
        // letter; all other states compute it from the SEP (0) and SNAC (1) meter rows together
        // with the available seat counts.
        if(licenseState == 0 || licenseState == 2)
        	nextRenewalDeadline = licenseDAO.retrieveNextRenewalDeadline("A");
        else if(licenseState == 3)
            nextRenewalDeadline = licenseDAO.retrieveNextRenewalDeadline("U");
        else{
        	MeterTO[] sepLicenses = licenseDAO.retrieveMeterCounts(0);
        	MeterTO[] snacLicenses = licenseDAO.retrieveMeterCounts(1);
        	nextRenewalDeadline = LicenseHelper.getNextExpireDate(availableSEPSeats, availableSNACSeats, sepLicenses, snacLicenses);
    	}

        return nextRenewalDeadline;
    }

    //This is the generic DAO call which returns Purchased seat counts.
    public PurchasedSeatCountTO[] retrievePurchasedSeats()
    {
        PurchasedSeatCountTO[] arr = null;
        arr = licenseDAO.retrievePurchasedSeats();
        return arr;
    }

    public boolean isExpiredLicenses()
    {
        boolean isExpiredLicenses = true;

        // The initial true is always overwritten by the DAO result.
        isExpiredLicenses = licenseDAO.retrieveHasExpiredLicenses();
        return isExpiredLicenses;
    }

    //This is the generic DAO call which returns licenses.
    public LicenseTO[] retrieveLicenses(int licenseState)
    {
        LicenseTO[] licensesToReturn = null;

        // Splits states the same way as retrieveNextRenewalDeadline, so a summary's licenses and
        // deadline come from the same kind of license.
        if(licenseState == 0 || licenseState == 2)
            licensesToReturn = licenseDAO.retrieveTrialLicense();
        else if(licenseState == 3)
            licensesToReturn = licenseDAO.retrieveUpgradeLicense();
        else
            licensesToReturn = licenseDAO.retrieveLicenses();

        return licensesToReturn;

    }

    public long retrieveExpiringCount()
    {
        long expiringSeats = 0;

        expiringSeats = licenseDAO.retrieveAboutToExpireCount();

        return expiringSeats;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEnforcementRequired()
    {
        boolean hasLicenseEnded = false;

        try {
            // Both the state read and the end-of-license query run inside the try; any exception,
            // including DAOException from isLicenseEndReached, is logged at info level and
            // reported as no enforcement.
            Integer licenseState = getLicenseState();
            boolean licenseEnd = isLicenseEndReached();

            // Enforcement needs both one of the three named states and a negative days-to-end
            // count; other states never trigger it.
            hasLicenseEnded = ((licenseState.equals(License.SEPSB_TRIAL) || licenseState.equals(License.SEPSB_PAID)
                    || licenseState.equals(License.SEPE_TRIAL)) && licenseEnd);
        }
        catch (Exception e)
        {
            logger.info("An exception has occurred while trying to find out about the license state", e);
        }

        return hasLicenseEnded;
    }

    public String getPurchaseURL() throws DAOException, AuthorizationException {
        // Only admin type 1 passes; all others get an AuthorizationException with a localized
        // message.
        final AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        if (admin.getAdminType() != 1) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        return getGenericPurchaseURL();
    }

    public List<LicenseTO> getAllLicenses() throws RootException, ServiceException {
        final AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        if (admin.getAdminType() != 1) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        List<LicenseTO> licenseTOList = new ArrayList<LicenseTO>();

        final SemConfigRoot root = dbConfigMgr.getSemConfigRootObject();
        // A missing License object and a missing state both fail with the same ServiceException
        // below.
        final Integer licenseState = (root.getLicense() != null) ? root.getLicense().getOptLicenseState() : null;
        if (licenseState == null)
        {
            throw new ServiceException(rb.getMessage("error.license.retrieve.licenseState"));
        }

        // Only the three SEPE states are served here: the paid state lists licenses from chains
        // that are explicitly not suspended, while trial and upgrade each give one entry.
        if (License.SEPE_PAID.equals(licenseState)) {
            final List<ElsLicense> elsLicense = getElsLicenses(getLicenseChains(root));
            licenseTOList = transferFromElsLicenseToLicenseTO(elsLicense);
        } else if (License.SEPE_TRIAL.equals(licenseState)) {
            final TrialwareLicense trialwareLicense = getTrialwareLicense(root);
            licenseTOList.add(transferFromTrialWareToLicenseTO(trialwareLicense));
        } else if (License.SEPE_UPGRADE.equals(licenseState)) {
            licenseTOList.add(transferFromUpgradeToLicenseTO(getUpgradeLicense(root)));
        } else {
            throw new ServiceException(rb.getMessage("error.license.retrieve.licenseState"));
        }

        return licenseTOList;
    }

    public LicenseTO getLicenseSummaryByType(int licenceType) throws RootException, ServiceException {
        final SemConfigRoot root = dbConfigMgr.getSemConfigRootObject();
        // The paid type merges the furthest-dates row with the SEP purchased seat count and the
        // total of unexpired seats; when the DAO finds no row, a placeholder with 0 for the dates
        // and serial is used instead.
        if (License.SEPE_PAID.intValue() == licenceType) {
            LicenseTO result = licenseDAO.retrieveFurthestLicenseDates(licenceType);
            if (result == null) {
                result = new LicenseTO();
                result.setEndDate("0");
                result.setExpirationDate("0");
                result.setSerialNumber("0");
            }

            final PurchasedSeatCountTO[] purchasedSeats = licenseDAO.retrievePurchasedSeats();
            // If several rows have agent type 0, the last one wins, because setPurchasedSeats
            // overwrites the previous value.
            for (PurchasedSeatCountTO seats : purchasedSeats) {
                if (seats.getAgentType() == 0) {
                    result.setPurchasedSeats((int) seats.getCount());
                }
            }

            result.setSerialNumber(result.getSerialNumber());
            result.setUnexpiredSeats(licenseDAO.retriveUnexpiredTotalSeatCount());

            return result;
        } else if (License.SEPE_TRIAL.equals(licenceType)) {
            final TrialwareLicense trialwareLicense = getTrialwareLicense(root);
            return transferFromTrialWareToLicenseTO(trialwareLicense);
        } else if (License.SEPE_UPGRADE.equals(licenceType)) {
            return transferFromUpgradeToLicenseTO(getUpgradeLicense(root));
        } else {
            throw new ServiceException(rb.getMessage("error.license.retrieve.licenseState"));
        }
    }
    /**
     * {@inheritDoc}
     */
    public List<LicenseTO> getLicenseEntitlements(List<String> serialNumbers, String accessToken) throws ServiceRootException,
            RootException {
        // The permission check runs before the argument checks, so a caller without system admin
        // rights fails even with an empty list.
        PermissionCheckHelper.checkIsSystemAdmin();
        if (serialNumbers == null || serialNumbers.size() == 0) {
            throw new InvalidArgumentServiceException("error.license.entitlement.emptySerialNos");
        }

        // Validation stops at the first bad serial, and its message names that serial; no remote
        // request is made unless every serial passes.
        for (String serialNumberStr : serialNumbers) {
            final SerialNumberError serialNumberError = InputValidator.validateSerialNumber(serialNumberStr);
            if (serialNumberError != null) {
                String msg = LicenseHelper.processSerialNumberError(serialNumberError);
                msg = msg + ": " + serialNumberStr;
                throw new InvalidArgumentServiceException(msg);
            }
        }

        // The response type decides whether entitlements are present; any type other than
        // IPL_ENTITLEMENT is logged and rejected.
        final IPLResponse iPLResponse = servletIntMgr.getLicenseEntitlement(serialNumbers, LicenseHelper.INFO_REQUIRED.NO_INFO_REQUIRED, accessToken);
        final HashMap<String, String> licenseEntitlement = new HashMap<String, String>();
        if (iPLResponse.getOptResponseType().intValue() == LicenseHelper.IPL_RESPONSE_TYPE.IPL_ENTITLEMENT.getValue()) {
            final Vector<IPLEntitlement> iPLEntitlementVector = iPLResponse.getIPLEntitlement();
            for (IPLEntitlement tmpEn : iPLEntitlementVector) {
                final String value = tmpEn.getOptContent();
                // Entries are keyed by serial number, so duplicate serials in the response keep
                // only the last content.
                licenseEntitlement.put(tmpEn.getOptIPLSerialNumber(), value);
            }

            // Parse each entitlement into licenses.
            final ArrayList<ElsLicense> newLicenseXMLsFromEntitlements = new ArrayList<ElsLicense>();
            // An entitlement response with no entries is treated as no valid license found.
            if (licenseEntitlement.size() > 0) {
                final Set<Map.Entry<String, String>> entrySet = licenseEntitlement.entrySet();

                String LicenseStr;
                for (Map.Entry<String, String> entry : entrySet) {
                    LicenseStr = licenseEntitlement.get(entry.getKey());
                    // Each entitlement's content is split into license XML entries and parsed;
                    // licenses from all serials are gathered into one list before conversion.
                    newLicenseXMLsFromEntitlements.addAll(LicenseHelper.parseLicense(LicenseHelper.parseLicensesXML(LicenseStr, false)));
                }
                return transferFromElsLicenseToLicenseTO(newLicenseXMLsFromEntitlements);
            } else {
                throw new ServiceException("error.license.noValidLicenseFound");
            }
        } else {
            logger.error("incorrect IPLResponse received: " + iPLResponse.getOptResponseType());
            throw new ServiceException("error.license.errorConditionNotSupported");
        }

    }
    /**
     * {@inheritDoc }
     */
    public void importLicenses(InputStream inputStream, String accessToken) throws ServiceException, IOException {
        // The whole stream is read before parsing; IOException and parse ServiceException reach
        // the caller, and nothing is imported if parsing fails.
        final ArrayList<String> xmldata = readLicensesFile(inputStream);
        final ArrayList<ElsLicense> newLicensesList = LicenseHelper.parseLicense(xmldata);

        // LicenseChains will now be arranged in the order of their end dates.
        final ArrayList<ElsLicense> sortedPaidLicenses = sortLicenses(newLicensesList);

        // We have an arraylist of ElsLicenses that we can add to the LicenseChains instances.

        for (ElsLicense lic : sortedPaidLicenses) {
            // Each license gets its own new chain with a fresh GUID, so importing the same file
            // twice creates separate chains; an exception from one import stops the loop and
            // leaves later licenses unsent.
            final LicenseChain chain = new LicenseChain();
            chain.setId(GUIDGenerator.generateGUIDAsString());
            chain.addChild(lic);
            chain.setOptClientProductType(lic.getOptClientProductType());
            // The chain is marked dirty and its properties are derived from the added license
            // before it is passed on.
            chain.setDirty();
            LicenseHelper.updateChainProperties(chain);
            servletIntMgr.importLicense(chain,accessToken);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLicenseEndReached() throws DAOException {
        boolean licenseEnd = false;
        try {
            // Null from the DAO counts as not ended, and only a value below zero counts as ended,
            // so day zero is still within the license.
            Integer end = this.licenseDAO.retrieveDaysRemainingToLicenseEnd(this.getLicenseState());
            if (end != null && end < 0)
                licenseEnd = true;
            return licenseEnd;
        } catch (DataAccessException e) {
            throw new DAOException("error.license.retrieve.licenseEndDays", e);
        }
    }

    private LicenseStatusTO setExpirationInfoPaid(LicenseStatusTO status)
    {
        status.setAboutToExpire(retrieveExpiringCount() > 0);

        boolean foundAnExpiredPaidLicense = false;

        LicenseTO[] licenses = status.getLicenses();

        if(licenses != null) {

            for (LicenseTO license : licenses) {

                // One expired license is enough to set the flag; the loop keeps going but cannot
                // clear it.
                if (license.isExpired())
                    foundAnExpiredPaidLicense = true;
            }
        }

        status.setExpiredLicenses(foundAnExpiredPaidLicense);

        return status;
    }

    //We should show the expiration only if we have an unpaid license.
    private LicenseStatusTO setExpirationInfoUnpaid(LicenseTO[] licenseArray, LicenseStatusTO status, int licenseState)
    {
        LicenseTO license = null;

        //With two licenses, the upgrade license is the one to report.
        if (licenseArray != null) {
            // One or two licenses are expected; any other count, including zero, leaves license
            // null and reaches the error branch below.
            switch (licenseArray.length) {
                case 1:
                    license = licenseArray[0];
                    break;
                case 2:
                    license = checkUpgrade(licenseArray);
                    break;
                default:
                    logger.error("incorrect number of unpaid licenses:" + licenseArray.length);
            }
        }

        //This license shouldn't be null
        if(license == null)
        {
            // Without a license to inspect, the status reports expired and not about to expire.
            logger.error("license was null");
            status.setAboutToExpire(false);
            status.setExpiredLicenses(true);
        }else{
        status.setExpiredLicenses(license.isExpired());

        String expireDate = license.getExpirationDate();

        try{
            // The expiration date is a string of epoch milliseconds, as the transfer methods
            // produce it; a non-numeric value is logged and reported as not about to expire.
            Long expireDateAsLong = Long.parseLong(expireDate);
            long rightNow = System.currentTimeMillis();
            // 30 * 24 * 3600 is 2,592,000 in int, and multiplying by 1000L gives 2,592,000,000 ms
            // as a long, which is above the int maximum.
            final long aboutToExpireTime = rightNow + 30 * 24 * 3600 * 1000L;
            // Only dates strictly after now and before the window end count as about to expire, so
            // an already passed date gives false.
            if(expireDateAsLong > rightNow && expireDateAsLong < aboutToExpireTime){
                status.setAboutToExpire(true);
            }else{
                status.setAboutToExpire(false);
            }
        }catch (NumberFormatException e)
        {
            logger.error("number format exception:" + e);
            status.setAboutToExpire(false);
        }
        }
        return status;
    }

    // Returns the upgrade license (license type 1) from the given licenses.
    private LicenseTO checkUpgrade(LicenseTO[] licenseArray)
    {
        LicenseTO upgradeLicense = null;
        for (LicenseTO license : licenseArray)
        {
            // If several licenses have type 1, the last one is returned; type 1 is what
            // transferFromUpgradeToLicenseTO assigns.
            if (license.getLicenseType() == 1)
                upgradeLicense = license;
        }

        if (upgradeLicense == null)
            logger.error("Couldn't find upgrade license");

        return upgradeLicense;
    }

    /**
     * @return the generic purchase URL
     */
    private  String getGenericPurchaseURL() {
        // A fixed value that is not read from configuration.
        return "https://www.vendor.example/products/endpoint-protection";
    }

    private ArrayList<LicenseChain> getLicenseChains(final SemConfigRoot root) {
        final ArrayList<LicenseChain> chains = new ArrayList<LicenseChain>();
        final License lic = root.getLicense();
        if (lic == null) {
            return chains;
        }
        final Vector<LicenseChain> v = lic.getLicenseChain();
        for (int i = 0; i < v.size(); i++) {
            final LicenseChain chain = v.get(i);
            if (chain != null) {
                // A chain is kept only when its suspended flag, taken from the optional value or
                // else the default, is known and false; an unknown flag excludes the chain.
                Boolean suspended = chain.getOptSuspended();
                if (suspended == null) {
                    suspended = chain.getDefSuspended();
                }
                if (suspended != null && !suspended) {
                    chains.add(chain);
                }
            }
        }
        return chains;
    }

    private ArrayList<ElsLicense> getElsLicenses(final List<LicenseChain> licenseChain) {
        final ArrayList<ElsLicense> elsList = new ArrayList<ElsLicense>();
        for (LicenseChain lc : licenseChain) {
            final Vector<ElsLicense> elsLicense = lc.getElsLicense();
            for (ElsLicense els : elsLicense) {
                elsList.add(els);
            }
        }
        return elsList;
    }

    private TrialwareLicense getTrialwareLicense(final SemConfigRoot root) throws ServiceException {
        final License lic = root.getLicense();
        TrialwareLicense trialwareLicense = null;
        // A missing license or trialware entry throws, while a suspended trialware returns null to
        // the caller.
        if (lic == null || lic.getOptTrialwareLicense() == null) {
            throw new ServiceException(rb.getMessage("error.dashboard.retrieve.license"));
        }
        // The optional suspended value takes precedence over the default when present.
        final Boolean suspended = lic.getOptTrialwareLicense().getOptSuspended();
        if (suspended != null) {
            if (!lic.getOptTrialwareLicense().getOptSuspended()) {
                trialwareLicense = lic.getOptTrialwareLicense();
            }
        } else if (!lic.getOptTrialwareLicense().getDefSuspended()) {
            trialwareLicense = lic.getOptTrialwareLicense();
        }
        return trialwareLicense;
    }

    private UpgradeLicense getUpgradeLicense(final SemConfigRoot root) throws ServiceException {
    	final License lic = root.getLicense();
        // The default suspended value is not consulted here, so an unset optional flag is rejected
        // the same way as a suspended one.
        if (lic == null || lic.getOptUpgradeLicense() == null || lic.getOptUpgradeLicense().getOptSuspended() == null
                || lic.getOptUpgradeLicense().getOptSuspended()) {
            throw new ServiceException(rb.getMessage("error.dashboard.retrieve.license"));
        }
        return lic.getOptUpgradeLicense();
    }

    private LicenseTO transferFromTrialWareToLicenseTO(final TrialwareLicense trialwareLicense) {
        final LicenseTO licenseTO = new LicenseTO();
        // Null fields become an empty string or 0, and dates are stored as epoch-millisecond
        // strings; a trial's expiration and end dates are both its end date, and all of its
        // purchased seats count as unexpired.
        licenseTO.setSerialNumber(trialwareLicense.getOptSerialNumber() == null ? "" : trialwareLicense.getOptSerialNumber());
        // Type 0 here, 1 for upgrade and 2 for paid licenses tell the three sources apart in the
        // returned list.
        licenseTO.setLicenseType(0);
        licenseTO.setPurchasedSeats(trialwareLicense.getOptMeterCount() == null ? 0 : trialwareLicense.getOptMeterCount().intValue());
        licenseTO.setStartDate(trialwareLicense.getOptStartDate() == null ? 0L : trialwareLicense.getOptStartDate().longValue());
        licenseTO.setExpirationDate(String.valueOf(trialwareLicense.getOptEndDate() == null ? 0L : trialwareLicense.getOptEndDate().longValue()));
        licenseTO.setEndDate(String.valueOf(trialwareLicense.getOptEndDate() == null ? 0L : trialwareLicense.getOptEndDate().longValue()));
        licenseTO.setUnexpiredSeats(licenseTO.getPurchasedSeats());

        //Trialware licenses do not have associated licenses.
        licenseTO.setAssociatedLicenses("");

        return licenseTO;
    }

    private LicenseTO transferFromUpgradeToLicenseTO(final UpgradeLicense upgradeLicense) {
        final LicenseTO licenseTO = new LicenseTO();
        licenseTO.setSerialNumber(upgradeLicense.getOptSerialNumber() == null ? "" : upgradeLicense.getOptSerialNumber());
        licenseTO.setLicenseType(1);
        licenseTO.setPurchasedSeats(upgradeLicense.getOptMeterCount() == null ? 0 : upgradeLicense.getOptMeterCount().intValue());
        licenseTO.setStartDate(upgradeLicense.getOptStartDate() == null ? 0L : upgradeLicense.getOptStartDate().longValue());
        licenseTO.setExpirationDate(String.valueOf(upgradeLicense.getOptEndDate() == null ? 0L : upgradeLicense.getOptEndDate().longValue()));
        licenseTO.setEndDate(String.valueOf(upgradeLicense.getOptEndDate() == null ? 0L : upgradeLicense.getOptEndDate().longValue()));
        licenseTO.setUnexpiredSeats(licenseTO.getPurchasedSeats());

        //Upgrade licenses do not have associated licenses.
        licenseTO.setAssociatedLicenses("");

        return licenseTO;
    }

    private List<LicenseTO> transferFromElsLicenseToLicenseTO(final List<ElsLicense> elsLicense) {
        final List<LicenseTO> licenseTOList = new ArrayList<LicenseTO>();
        LicenseChain lc;
        for (ElsLicense els : elsLicense) {
            // The parent is cast to LicenseChain; when there is no parent, expiration falls back
            // to LicenseHelper.getExpireDate and the end date to 0.
            lc = (LicenseChain)els.getParent(); 
            final LicenseTO licenseTO = new LicenseTO();
            licenseTO.setProductName(els.getOptProductName());
            licenseTO.setSerialNumber(els.getOptSerialNumber() == null ? "" : els.getOptSerialNumber());
            licenseTO.setLicenseType(2);
            licenseTO.setPurchasedSeats(els.getOptMeterCount() == null ? 0 : els.getOptMeterCount().intValue());
            licenseTO.setStartDate(els.getOptStartDate() == null ? 0L : els.getOptStartDate().longValue());
            licenseTO.setExpirationDate(String.valueOf((lc != null && lc.getOptExpireDate() != null) ?
                    lc.getOptExpireDate().longValue() : LicenseHelper.getExpireDate(els)));
            licenseTO.setEndDate(String.valueOf((lc != null && lc.getOptEndDate() != null) ? lc.getOptEndDate().longValue() : 0L));
            licenseTO.setAssociatedLicenses(els.getOptAssociatedLicenses() == null? "" : els.getOptAssociatedLicenses());
            licenseTOList.add(licenseTO);
        }
        return licenseTOList;
    }

    /**
     * Sorts the new list of Paid licenses in the order of their end dates
     *
     * @param paidLicenses The list of Paid licenses
     * @return the sorted paid Licenses
     */
    private ArrayList<ElsLicense> sortLicenses(ArrayList<ElsLicense> paidLicenses)
    {
        final ArrayList<ElsLicense> sortedLicenses = new ArrayList<ElsLicense>();

        sortedLicenses.addAll(paidLicenses);
        // Licenses or end dates that are null compare equal to everything, and end dates compare
        // as strings, so the order is chronological only when the strings share a sortable format.
        final Comparator<ElsLicense> comp = new Comparator<ElsLicense>() {
            public int compare(ElsLicense obj1, ElsLicense obj2) {
                if (obj1 == null || obj1.getOptEndDateString() == null || obj2 == null || obj2.getOptEndDateString() == null)
                {
                    return 0;
                }
                else {
                    return obj1.getOptEndDateString().compareTo(obj2.getOptEndDateString());
                }
            }
        };
        // Collections.sort is stable, so licenses that compare equal keep their parsed order.
        Collections.sort(sortedLicenses, comp);
        return sortedLicenses;
    }

/**
     * Reads the license XML from the given stream and splits it into license entries.
     *
     * @param is the stream holding the license XML
     * @return the license XML entries
     * @throws IOException         when error occurs while reading the xml
     * @throws ServiceException    when the license XML cannot be parsed
     */
    private ArrayList<String> readLicensesFile(InputStream is) throws IOException, ServiceException {
        StringBuffer fileData = new StringBuffer();
        // Decoded with the platform default charset, so the same file can decode differently on
        // servers with different defaults.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is,Charset.defaultCharset()));
        try {
        char[] buffer = new char[1024];
        int len = reader.read(buffer);
        // read returns -1 at the end of the stream, which ends the loop.
        while(len > 0) {
          fileData.append(buffer, 0, len);
          len = reader.read(buffer);
        }
        } finally {
          // The reader is closed in finally, which also closes the caller's stream, even when
          // reading fails.
          reader.close();
        }
        try {
            // The concatenated text is split into the list of license XML entries that
            // LicenseHelper.parseLicense turns into ElsLicense objects.
            ArrayList<String> list = LicenseHelper.parseLicensesXML(fileData.toString(), false);
            return list;
        } catch (ServiceException e) {
            throw e;
        }
    }
}
