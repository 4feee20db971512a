/*
 * Reads dashboard figures from the database through MyBatis mapped statements, and in one method
 * writes a parameter back. Most methods build a small argument map, run one statement whose id is
 * prefixed with the package namespace, and either unbox a single Integer count or fold result rows
 * into a transfer object. The argument map holds either time-window strings formatted after GMT
 * conversion or the administrator's id, domain and type. retrieveSystemStatus turns parameter
 * name/value rows into a SystemStatusTO, and updateLatestDefsOnSymcServer writes one of the values
 * it reads.
 */
package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.common.util.DBParameterValueTO;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DashboardDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements DashboardDAO {

    /**
     * Parameter names matched against the parameter column of the rows retrieveSystemStatus loads.
     * LATEST_AV_DEFS_SYMANTEC is also the row key that updateLatestDefsOnSymcServer writes, so a
     * value stored there shows up later as latestVirusDefsSymcStr.
     */
    private static final String LATEST_AV_DEFS = "latest_av_defs";
    private static final String LATEST_AV_DEFS_SYMANTEC = "latest_av_defs_Symantec";
    private static final String THREATCON_LAST_MODIFIED = "thcon_last_modified";
    private static final String THREATCON_LEVEL = "thcon_level";

    /**
     * MyBatis statement ids are resolved as namespace plus id, so the mapper file must declare
     * this exact package name; moving the class to another package changes every id used below.
     */
    private static final String NAMESPACE = DashboardDAOImpl.class.getPackage().getName();

    @Autowired
    private LicenseManager          licenseMgr;

    @Override
    public SystemStatusTO retrieveSystemStatus() {
        SystemStatusTO systemStatusTO = new SystemStatusTO();
        List<DBParameterValueTO> guiParamList = getSqlSession()
                .selectList(NAMESPACE + ".getSystemStatusSql");
        // Rows whose parameter name matches none of the four constants are skipped. If a name
        // occurs twice, the later row's value replaces the earlier one.
        for (DBParameterValueTO pvTO : guiParamList) {
            if (THREATCON_LEVEL.equals(pvTO.getParameter())) {
                // Integer.parseInt throws NumberFormatException on a null, blank or non-numeric
                // value. Unlike the last-modified branch, there is no blank check here.
                systemStatusTO.setThreatConLevel(Integer.parseInt(pvTO.getValue()));
            } else if (THREATCON_LAST_MODIFIED.equals(pvTO.getParameter())) {
                if (!StringUtils.isBlank(pvTO.getValue())) {
                    // The stored value is read as epoch milliseconds, e.g. "0" becomes the epoch
                    // start. A blank value leaves the last-modified time at whatever
                    // SystemStatusTO starts with.
                    systemStatusTO.setThreatConLastModTime(new Date(Long.parseLong(pvTO.getValue())));
                }
            } else if (LATEST_AV_DEFS.equals(pvTO.getParameter())) {
                systemStatusTO.setLatestVirusDefsOnMgrStr(pvTO.getValue());
            } else if (LATEST_AV_DEFS_SYMANTEC.equals(pvTO.getParameter())) {
                systemStatusTO.setLatestVirusDefsSymcStr(pvTO.getValue());
            }
        }

        return systemStatusTO;
    }

    @Override
    public VirusRisksCountTO retrieveVirusRisksCount(int summaryType, String startDate) {
        VirusRisksCountTO virusRisksCountTO = new VirusRisksCountTO();
        List<CountTypeActionTO> countTypeActionTOs;
        Map<String, Object> args = new HashMap<String, Object>();
        // startDate is passed through unchanged, with no GMT conversion as in
        // retrieveNewlyInfectedCount. The caller must supply it in the form the statement compares
        // against.
        args.put("startTime", startDate);
        // Only summaryType 0 selects the separate statement; every other value, negatives
        // included, uses the general one.
        if (summaryType == 0) {
            countTypeActionTOs = getSqlSession().selectList(NAMESPACE + ".getVirusRisksCountSummaryTypeZeroSql", args);
        } else {
            countTypeActionTOs = getSqlSession().selectList(NAMESPACE + ".getVirusRisksCountSql", args);
        }

        int count = 0, actionIndex = 0, type = 0;
        for (CountTypeActionTO ctaTO : countTypeActionTOs) {
            count = ctaTO.getCount();
            actionIndex = ctaTO.getActionIndex();
            type = ctaTO.getType();
            // Types 1 to 3 count as viruses and 4 upward as risks; rows with type 0 or below are
            // dropped. Counts are added rather than assigned, so several rows land in one bucket.
            // For example, virus rows (action 5, count 3) and (action 19, count 4) give a cleaned
            // virus count of 7.
            if (type > 0 && type < 4) { // it is virus
                // Action indices not listed in this chain (e.g. 2) match no branch, so their
                // counts appear in no total.
                if (actionIndex == 5 || actionIndex == 6 || actionIndex == 19 || actionIndex == 20 || actionIndex == 100) {// cleaned
                    virusRisksCountTO.setCleanedVirusCount(virusRisksCountTO.getCleanedVirusCount() + count);
                } else if (actionIndex == 98) {// suspect
                    virusRisksCountTO.setSuspiciousVirusCount(virusRisksCountTO.getSuspiciousVirusCount() + count);
                } else if (actionIndex == 1) {// quarantined
                    virusRisksCountTO.setQuarantinedVirusCount(virusRisksCountTO.getQuarantinedVirusCount() + count);
                } else if (actionIndex == 3) {// deleted
                    virusRisksCountTO.setDeletedVirusCount(virusRisksCountTO.getDeletedVirusCount() + count);
                }
            } else if (type >= 4) { // it is a risk
                if (actionIndex == 5 || actionIndex == 6 || actionIndex == 19 || actionIndex == 20 || actionIndex == 100) {// cleaned
                    virusRisksCountTO.setCleanedRisksCount(virusRisksCountTO.getCleanedRisksCount() + count);
                } else if (actionIndex == 98) {// suspect
                    virusRisksCountTO.setSuspiciousRisksCount(virusRisksCountTO.getSuspiciousRisksCount() + count);
                } else if (actionIndex == 1) {// quarantined
                    virusRisksCountTO.setQuarantinedRisksCount(virusRisksCountTO.getQuarantinedRisksCount() + count);
                } else if (actionIndex == 3) {// deleted
                    virusRisksCountTO.setDeletedRisksCount(virusRisksCountTO.getDeletedRisksCount() + count);
                }
            }
        }
        return virusRisksCountTO;
    }

    @Override
    public VirusRisksCountTO retrieveNewlyInfectedCount(int summaryType, Date actionSummaryStartDate) {
        VirusRisksCountTO virusRisksCountTO = new VirusRisksCountTO();
        List<CountTypeTO> countTypeTOs;
        // The Date is formatted as yyyy-MM-dd HH:mm:ss after conversion to GMT. This produces the
        // same text form that the string-based methods pass as startTime.
        String startTime = DateTimeUtil.formatDateAndConvertToGMT(actionSummaryStartDate, "yyyy-MM-dd HH:mm:ss");
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("startTime", startTime);
        if (summaryType == 0) {
            countTypeTOs = getSqlSession().selectList(NAMESPACE + ".getNewlyInfectedCountSummaryTypeZeroSql", args);
        } else {
            countTypeTOs = getSqlSession().selectList(NAMESPACE + ".getNewlyInfectedCountSql", args);
        }

        int count = 0, type = 0;
        for (CountTypeTO ctTO : countTypeTOs) {
            count = ctTO.getCount();
            type = ctTO.getType();
            if (type > 0 && type < 4) { // it is virus
                // This assigns rather than adds, so if several virus-type rows come back only the
                // last row's count is kept; the same holds for risks below.
                virusRisksCountTO.setNewVirusCount(count);
            } else if (type >= 4) { // it is a risk
                virusRisksCountTO.setNewRisksCount(count);
            }
        }
        return virusRisksCountTO;
    }

    @Override
    public VirusRisksCountTO retrieveActiveInfectedCount(int summaryType) {
        VirusRisksCountTO virusRisksCountTO = new VirusRisksCountTO();
        List<CountTypeTO> countTypeTOs;
        Map<String, Object> args = new HashMap<String, Object>();
        // A fixed earliest start string reuses the newly-infected statements to count across all
        // recorded time. It is a literal, so no GMT conversion applies.
        args.put("startTime", "1970-01-01 00:00:00");

        if (summaryType == 0) {
            countTypeTOs = getSqlSession().selectList(NAMESPACE + ".getNewlyInfectedCountSummaryTypeZeroSql", args);
        } else {
            countTypeTOs = getSqlSession().selectList(NAMESPACE + ".getNewlyInfectedCountSql", args);
        }

        int count = 0, type = 0;
        for (CountTypeTO ctTO : countTypeTOs) {
            count = ctTO.getCount();
            type = ctTO.getType();
            if (type > 0 && type < 4) { // it is virus
                virusRisksCountTO.setActiveVirusCount(count);
            } else if (type >= 4) { // it is a risk
                virusRisksCountTO.setActiveRisksCount(count);
            }
        }
        return virusRisksCountTO;
    }

    /*
     * Counts notifications from the last 24 hours.
     */
    @Override
    public int retrieveNotificationsCount(AdministratorTO adminTO) {
        // Moves back one calendar day from now, giving a window from this moment yesterday up to
        // now. Across a daylight-saving change that span can be 23 or 25 hours.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date startDate = cal.getTime();
        String startTime = DateTimeUtil.formatDateAndConvertToGMT(startDate, "yyyy-MM-dd HH:mm:ss");
        String endTime = DateTimeUtil.formatDateAndConvertToGMT(new Date(), "yyyy-MM-dd HH:mm:ss");

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("startTime", startTime);
        args.put("endTime", endTime);
        // The condition reduces to: filter by user unless the administrator is a system
        // administrator whose notificationsDisplay preference is something other than 1. A
        // non-system administrator is always filtered. When no userId key is added, the statement
        // receives no user parameter at all.
        if ((adminTO.isSysAdmin() && adminTO.getPreferences().getNotificationsDisplay() == 1)
                || (adminTO.isSysAdmin() == false)) { // limit to the current administrator's notifications
            
            args.put("userId", adminTO.getId());
        }

        // The cast unboxes the statement's result, so a null result throws NullPointerException
        // here; every count method below that unboxes selectOne shares this behaviour.
        int notificationsCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getNotificationsCountSql", args);

        return notificationsCount;
    }

    @Override
    public int retrieveSEPClientsCount() {
        int sepClientCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getSEPClientsCountSql");
        return sepClientCount;
    }

    @Override
    public int retrieveSEPSNACClientsCount() {
        int sepSnacClientCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getSEPSnacClientsCountSql");
        return sepSnacClientCount;
    }

    @Override
    public int retrieveValidSEPLicensesCount() {
        int validSepLicensesCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getValidSEPLicensesCountSql");
        return validSepLicensesCount;
    }

    @Override
    public int retrieveExpiredSEPLicensesCount() {
        int expiredSepLicensesCount = 0;
        expiredSepLicensesCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getExpiredSEPLicensesCountSql");
        return expiredSepLicensesCount;
    }

    @Override
    public int retrieveSNACClientsCount() {
        int snacClientsCount = 0;
        snacClientsCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getSNACClientsCountSql");
        return snacClientsCount;
    }

    @Override
    public int retrieveValidSNACLicensesCount() {
        int validSnacLicensesCount = 0;
        // MyBatis looks up the statement id exactly as spelled, so this string must match the
        // mapper's declaration character for character.
        validSnacLicensesCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getValideSNACLicensesCountSql");
        return validSnacLicensesCount;
    }

    @Override
    public int retrieveExpiredSNACLicensesCount() {
        int expiredSnacLicensesCount = 0;
        // The id string here is what the mapper resolves, whatever the method name suggests; check
        // the mapper before renaming either.
        expiredSnacLicensesCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getValidSNACLicensesCountSql");
        return expiredSnacLicensesCount;
    }

    @Override
    public int retrieveLicenseExpiredDays() {
        int licenseExpiredDays = 0;
        // The result is returned as-is, so its sign and units are whatever the statement yields.
        licenseExpiredDays = (Integer) getSqlSession().selectOne(NAMESPACE + ".getLicenseExpiredDaysSql");
        return licenseExpiredDays;
    }

    @Override
    public int retrieveRebootCount(AdministratorTO adminTO) {
        // The id, domain and type triple scopes the endpoint counts to what this administrator may
        // see. retrieveTotalEndpoints, retrieveOfflineEndpoints, retrieveDisabledEndpoints and
        // retrieveHIFailedCount build the same map.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("adminId", adminTO.getId());
        args.put("domainId", adminTO.getDomainId());
        args.put("adminType", adminTO.getAdminType());

        // This runs the same statement with the same arguments as retrieveTotalEndpoints, so both
        // return the same number for one administrator.
        int rebootCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getTotalEndpointCountSql", args);
        return rebootCount;

    }

    @Override
    public int retrieveRisksDownloadedCount(Long lastLoginTime) {
        // lastLoginTime is epoch milliseconds and is unboxed here, so null throws
        // NullPointerException. The window runs from that login to the current moment, both ends
        // converted to GMT.
        Date lastLoginDate = new Date(lastLoginTime);
        Date nowDate = new Date();
        String startTime = DateTimeUtil.formatDateAndConvertToGMT(lastLoginDate, "yyyy-MM-dd HH:mm:ss");
        String endTime = DateTimeUtil.formatDateAndConvertToGMT(nowDate, "yyyy-MM-dd HH:mm:ss");

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("startTime", startTime);
        args.put("endTime", endTime);

        int risksDownloadedCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getRisksDownloadedCountSql", args);
        return risksDownloadedCount;

    }

    @Override
    public int retrieveUserOverrideActionCount(Long lastLoginTime) {
        // Uses the same last-login-to-now window as retrieveRisksDownloadedCount, so the two
        // counts cover an identical period when called with the same time.
        Date lastLoginDate = new Date(lastLoginTime);
        Date nowDate = new Date();

        String startTime = DateTimeUtil.formatDateAndConvertToGMT(lastLoginDate, "yyyy-MM-dd HH:mm:ss");
        String endTime = DateTimeUtil.formatDateAndConvertToGMT(nowDate, "yyyy-MM-dd HH:mm:ss");

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("startTime", startTime);
        args.put("endTime", endTime);

        int userOverrideRisksCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getUserOverrideActionCountSql",
                args);
        return userOverrideRisksCount;
    }

    @Override
    public int retrieveMacCount() {
        int macCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getMacCountSql");
        return macCount;
    }

    @Override
    public int retrieveTotalEndpoints(AdministratorTO adminTO) {
        // The zero initialiser is always overwritten by the query result; the same pattern recurs
        // in the methods below.
        int totalEndpointCount = 0;

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("adminId", adminTO.getId());
        args.put("domainId", adminTO.getDomainId());
        args.put("adminType", adminTO.getAdminType());

        totalEndpointCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getTotalEndpointCountSql", args);
        return totalEndpointCount;
    }

    @Override
    public int retrieveOfflineEndpoints(AdministratorTO adminTO) {
        int offlineEndpointCount = 0;

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("adminId", adminTO.getId());
        args.put("domainId", adminTO.getDomainId());
        args.put("adminType", adminTO.getAdminType());

        // Scoped by the same administrator triple as the total, so the offline count is measured
        // within the same set of endpoints.
        offlineEndpointCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getOfflineEndpointCountSql", args);
        return offlineEndpointCount;
    }

    @Override
    public int retrieveDisabledEndpoints(AdministratorTO adminTO) {
        int disabledEndpointCount = 0;

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("adminId", adminTO.getId());
        args.put("domainId", adminTO.getDomainId());
        args.put("adminType", adminTO.getAdminType());

        // Scoped by the same administrator triple as the total endpoint count.
        disabledEndpointCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getDisabledEndpointCountSql", args);
        return disabledEndpointCount;
    }

    @Override
    public int retrieveHIFailedCount(AdministratorTO adminTO) {
        int hiFailedCount = 0;

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("adminId", adminTO.getId());
        args.put("domainId", adminTO.getDomainId());
        args.put("adminType", adminTO.getAdminType());

        // Scoped by the same administrator triple; the statement id alone decides which failures
        // are counted.
        hiFailedCount = (Integer) getSqlSession().selectOne(NAMESPACE + ".getHIFailedCountSql", args);
        return hiFailedCount;
    }
    
    // Always returns 0.
    @Override
    public int retrieveUptoDateCount(String currentAVDefDateStr, String tooOldDefDateStr, 
            String tooOldSigDateStr, String tooOldSonarDateStr, String tooOldMrCleanDateStr){
        
        int uptoDateCount = 0;

        return uptoDateCount;
    }
    
    // Always returns 0.
    @Override
    public int retrieveUptoDateMacCount(String currentAVDefDateStr, String tooOldDefDateStr, 
            String tooOldSigDateStr, String tooOldSonarDateStr, String tooOldMrCleanDateStr){
        
        int uptoDateMacCount = 0;

        return uptoDateMacCount;
    }

    // Always returns 0.
    @Override
    public int retrieveOutOfDateCount(String currentAVDefDateStr, String tooOldDefDateStr, 
            String tooOldSigDateStr, String tooOldSonarDateStr, String tooOldMrCleanDateStr){
        
        int outOfDateCount = 0;

        return outOfDateCount;
    }
    
    // Always returns 0.
    @Override
    public int retrieveOutOfDateMacCount(String currentAVDefDateStr, String tooOldDefDateStr, 
            String tooOldSigDateStr, String tooOldSonarDateStr, String tooOldMrCleanDateStr){
        
        int outOfDateMacCount = 0;

        return outOfDateMacCount;
    }

    @Override
    public int updateLatestDefsOnSymcServer(String latestVersionStr) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("value", latestVersionStr);
        args.put("parameter", LATEST_AV_DEFS_SYMANTEC);
        // The parameter key selects which settings row is changed. The returned affected-row count
        // lets a caller tell whether any row matched, since a 0 means no row was updated.
        int rowCount = getSqlSession().update(NAMESPACE + ".updateGUIPARMSsql", args);
        return rowCount;
    }

}
