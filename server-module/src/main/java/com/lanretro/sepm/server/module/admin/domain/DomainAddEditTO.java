/*
 * Carries one domain's editable settings between the API layer and DomainManagerImpl. It extends
 * DomainTO with switches and day counts for removing idle clients and idle virtual-desktop
 * clients, a logon banner, and two credential options. DomainManagerImpl fills it from a stored
 * SemDomain record and copies it back on update, and the ApiModelProperty annotations describe
 * each property in the generated API model.
 */
package com.lanretro.sepm.server.module.admin.domain;

import io.swagger.annotations.ApiModelProperty;

public class DomainAddEditTO extends DomainTO {
    private static final long serialVersionUID = 1L;
    /**
     * When true, clients idle longer than deleteOldClientsDays are eligible for removal. It is
     * read from the stored explicit option, or from the stored default when no option is set.
     */
    private boolean deleteOldClients;
    /**
     * Whole days. It is built from stored seconds by integer division by 86400, so 100000 seconds
     * reads as 1 day, and it is written back as days times 86400.
     */
    private int deleteOldClientsDays;
    /**
     * Same role as deleteOldClients, but for virtual desktop infrastructure clients, and paired
     * with deleteOldVDIClientsDays.
     */
    private boolean deleteOldVDIClients;
    /**
     * Same seconds-to-days conversion as deleteOldClientsDays, applied to the VDI idle time.
     */
    private int deleteOldVDIClientsDays;
    /**
     * False, with an empty title and text, when the domain has no stored banner. On update, a
     * banner record is created only if this is true and the title or the text is non-empty.
     */
    private boolean showBanner;
    /**
     * Optional. It may be empty even when showBanner is true, as long as the banner text is set.
     */
    private String bannerTitle;
    private String bannerText;
    private boolean allowUsersToSaveCredentials;
    private boolean allowNeverExpiresPasswords;

    @ApiModelProperty(required = true, value = "Specifies whether or not to delete clients that have not been connected to Symantec Endpoint Protection Manager for a specified number of days.")
    public boolean isDeleteOldClients() {
        return deleteOldClients;
    }

    public void setDeleteOldClients(boolean deleteOldClients) {
        this.deleteOldClients = deleteOldClients;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to show a logon banner when an administrator logs on to this domain.")
    public boolean isShowBanner() {
        return showBanner;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    @ApiModelProperty(required = false, value = "The banner's title.")
    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    @ApiModelProperty(required = false, value = "The banner's message.")
    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to allow the user to save credentials when logging on to Symantec Endpoint Protection Manager.")
    public boolean isAllowUsersToSaveCredentials() {
        return allowUsersToSaveCredentials;
    }

    public void setAllowUsersToSaveCredentials(boolean allowUsersToSaveCredentials) {
        this.allowUsersToSaveCredentials = allowUsersToSaveCredentials;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to allow passwords in the Symantec Endpoint Protection Manager domain to never expire.")
    public boolean isAllowNeverExpiresPasswords() {
        return allowNeverExpiresPasswords;
    }

    public void setAllowNeverExpiresPasswords(boolean allNeverExpiresPasswords) {
        this.allowNeverExpiresPasswords = allNeverExpiresPasswords;
    }

    @ApiModelProperty(required = true, value = "Specifies whether or not to delete virtual desktop infrastructure (VDI) clients that have not been connected to Symantec Endpoint Protection Manager for a specified number of days.")
    public boolean isDeleteOldVDIClients() {
		return deleteOldVDIClients;
	}

	public void setDeleteOldVDIClients(boolean deleteOldVDIClients) {
		this.deleteOldVDIClients = deleteOldVDIClients;
	}

	@ApiModelProperty(required = true, value = "The number of days after which Symantec Endpoint Protection Manager deletes clients that have not connected.")
    public int getDeleteOldClientsDays() {
        return deleteOldClientsDays;
    }

    /**
     * No range check here. The value is converted to seconds only when DomainManagerImpl writes
     * the domain back.
     */
    public void setDeleteOldClientsDays(int deleteOldClientsDays) {
        this.deleteOldClientsDays = deleteOldClientsDays;
    }
    
    @ApiModelProperty(required = true, value = "The number of days after which Symantec Endpoint Protection Manager deletes virtual desktop infrastructure (VDI) clients that have not connected.")
	public int getDeleteOldVDIClientsDays() {
		return deleteOldVDIClientsDays;
	}

	public void setDeleteOldVDIClientsDays(int deleteOldVDIClientsDays) {
		this.deleteOldVDIClientsDays = deleteOldVDIClientsDays;
	}
}
