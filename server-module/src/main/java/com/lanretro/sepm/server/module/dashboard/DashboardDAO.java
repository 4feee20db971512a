package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

import java.util.Date;

/**
 * Read side of the dashboard. Every method returns a plain count or a transfer object built from
 * database rows.
 */
public interface DashboardDAO {

    /**
     * This method gets system status information.
     * 
     * @return system status data transfer object
     */
    SystemStatusTO retrieveSystemStatus();

    /**
     * This method gets action summary statistics for all viruses and risks.
     * 
     * Threats are counted as cleaned, suspicious, quarantined or deleted according to their action.
     * 
     * @param summaryType
     *            summary type, 0 selects the summary type zero query
     * @param startDate
     *            the start date for the action summary statistics
     * @return virus&risk count data transfer object
     */
    VirusRisksCountTO retrieveVirusRisksCount(int summaryType, String startDate);

    /**
     * This method gets the count for all newly infected viruses and unique risks.
     * 
     * @param summaryType
     *            summary type, 0 selects the summary type zero query
     * @param actionSummaryStartDate
     *            the start date for the action summary statistics
     * @return virus&risk count data transfer object
     */
    VirusRisksCountTO retrieveNewlyInfectedCount(int summaryType, Date actionSummaryStartDate);

    /**
     * This method gets the count for all active infected viruses and unique risks.
     * 
     * @param summaryType
     *            summary type, 0 selects the summary type zero query
     * 
     * @return virus&risk count data transfer object
     */
    VirusRisksCountTO retrieveActiveInfectedCount(int summaryType);

    /**
     * This method get notifications count.
     * 
     * @param adminTO
     *            administrator data transfer object
     * @return notifications count
     */
    int retrieveNotificationsCount(AdministratorTO adminTO);

    /**
     * This method gets the SEP clients count.
     * 
     * @return SEP clients count
     */
    int retrieveSEPClientsCount();

    /**
     * This method gets the SEP SNAC clients count.
     * 
     * @return SEP SNAC clients count
     */
    int retrieveSEPSNACClientsCount();

    /**
     * This method gets the valid SEP licenses count.
     * 
     * @return valid SEP license count
     */
    int retrieveValidSEPLicensesCount();

    /**
     * This method gets the expired SEP licenses count.
     * 
     * @return expired SEP license count
     */
    int retrieveExpiredSEPLicensesCount();

    /**
     * This method gets the SNAC clients count.
     * 
     * @return SNAC clients count
     */
    int retrieveSNACClientsCount();

    /**
     * This method gets the valid SNAC licenses count.
     * 
     * @return valid SNAC license count
     */
    int retrieveValidSNACLicensesCount();

    /**
     * This method gets the expired SNAC licenses count.
     * 
     * @return expired SNAC license count
     */
    int retrieveExpiredSNACLicensesCount();

    /**
     * This method gets the nearest license expired days.
     * 
     * @return license expired days count
     */
    int retrieveLicenseExpiredDays();

    /**
     * This method get SEPM Reboot endpoint count.
     * 
     * @param adminTO
     *            administrator data transfer object
     * @return SEPM Reboot endpoint count
     */
    int retrieveRebootCount(AdministratorTO adminTO);

    /**
     * This method gets the count for all viruses and risks downloaded on this client computers since administrator
     * lastLoginTime.
     * 
     * @param lastLoginTime
     *            administrator last login time
     * @return virus&risk count
     */
    int retrieveRisksDownloadedCount(Long lastLoginTime);

    /**
     * This method gets the count for all user override actions.
     * 
     * @param lastLoginTime
     *            administrator last login time
     * @return user override risks count
     */
    int retrieveUserOverrideActionCount(Long lastLoginTime);

    /**
     * This method gets the Mac client count.
     * 
     * @return Mac client count
     */
    int retrieveMacCount();

    /**
     * This method gets the total endpoint count.
     * 
     * @param adminTO
     *            administrator data transfer object
     * @return total endpoint count
     */
    int retrieveTotalEndpoints(AdministratorTO adminTO);

    /**
     * This method gets the offline endpoint count.
     * 
     * @param adminTO
     *            administrator data transfer object
     * @return offline endpoint count
     */
    int retrieveOfflineEndpoints(AdministratorTO adminTO);

    /**
     * This method gets the disabled endpoint count.
     * 
     * @param adminTO
     *            administrator data transfer object
     * @return disabled endpoint count
     */
    int retrieveDisabledEndpoints(AdministratorTO adminTO);

    /**
     * This method gets the HI failed count.
     * 
     * @param adminTO
     *            administrator data transfer object
     * @return HI failed count
     */
    int retrieveHIFailedCount(AdministratorTO adminTO);

    /**
     * This method gets the Up to date count.
     * 
     * @param currentAVDefDateStr
     *            current AV definitions date
     * @param tooOldDefDateStr
     *            too old virus defs
     * @param tooOldSigDateStr
     *            too old signatures
     * @param tooOldSonarDateStr
     *            too old sonar defs
     * @param tooOldMrCleanDateStr
     *            too old mrclean defs
     * @return up to date count
     */
    int retrieveUptoDateCount(String currentAVDefDateStr,String tooOldDefDateStr,
            String tooOldSigDateStr,String tooOldSonarDateStr,
            String tooOldMrCleanDateStr);

    /**
     * This method gets the Up to date Mac count.
     * 
     * @param currentAVDefDateStr
     *            current AV definitions date
     * @param tooOldDefDateStr
     *            too old virus defs
     * @param tooOldSigDateStr
     *            too old signatures
     * @param tooOldSonarDateStr
     *            too old sonar defs
     * @param tooOldMrCleanDateStr
     *            too old mrclean defs
     * @return up to date mac count
     */
    int retrieveUptoDateMacCount(String currentAVDefDateStr,String tooOldDefDateStr,
            String tooOldSigDateStr,String tooOldSonarDateStr,
            String tooOldMrCleanDateStr);

    /**
     * This method gets the Out of date count.
     * 
     * @param currentAVDefDateStr
     *            current AV definitions date
     * @param tooOldDefDateStr
     *            too old virus defs
     * @param tooOldSigDateStr
     *            too old signatures
     * @param tooOldSonarDateStr
     *            too old sonar defs
     * @param tooOldMrCleanDateStr
     *            too old mrclean defs
     * @return out of date count
     */
    int retrieveOutOfDateCount(String currentAVDefDateStr,String tooOldDefDateStr,
            String tooOldSigDateStr,String tooOldSonarDateStr,
            String tooOldMrCleanDateStr);

    /**
     * This method gets the Out of date Mac count.
     * 
     * @param currentAVDefDateStr
     *            current AV definitions date
     * @param tooOldDefDateStr
     *            too old virus defs
     * @param tooOldSigDateStr
     *            too old signatures
     * @param tooOldSonarDateStr
     *            too old sonar defs
     * @param tooOldMrCleanDateStr
     *            too old mrclean defs
     * @return out of date Mac count
     */
    int retrieveOutOfDateMacCount(String currentAVDefDateStr,String tooOldDefDateStr,
            String tooOldSigDateStr,String tooOldSonarDateStr,
            String tooOldMrCleanDateStr);

    /**
     * This method updates the latest definitions on Symantec server.
     * 
     * @param latestVersionStr
     *            latest version of definitions
     * @return the number of affected rows
     */
    int updateLatestDefsOnSymcServer(String latestVersionStr);

}
