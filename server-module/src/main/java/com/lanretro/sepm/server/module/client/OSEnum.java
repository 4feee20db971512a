/*
 * Lists the operating systems a client may run; each constant carries the display string that
 * getOs returns, for example Win2K8R2 gives "Windows Server 2008 R2".
 */
package com.lanretro.sepm.server.module.client;

/**
 * Supported operating systems with their display names
 */
public enum OSEnum {
    CentOs("CentOS"),
    Debian("Debian"),
    Fedora("Fedora"),
    MacOSX("Mac OS X"),
    Oracle("Oracle"),
    OSX("OS X"),
    RedHat("Red Hat"),
    SUSE("SUSE"),
    Ubuntu("Ubuntu"),
    Win10("Windows 10"),
    Win2K("Windows 2000"),
    Win7("Windows 7"),
    Win8("Windows 8"),
    Win81("Windows 8.1"),
    WinEmb7("Windows Embedded 7"),
    WinEmb8("Windows Embedded 8"),
    WinEmb81("Windows Embedded 8.1"),
    WinFundamental("Windows Fundamentals for Legacy PCs"),
    WinNT("Windows NT"),
    Win2K3("Windows Server 2003 family"),
    Win2K8("Windows Server 2008"),
    Win2K8R2("Windows Server 2008 R2"),
    Win2K12("Windows Server 2012"),
    Win2K12R2("Windows Server 2012 R2"),
    Win2K16("Windows Server 2016"),
    WinVista("Windows Vista"),
    WinXP("Windows XP"),
    WinXPEmb("Windows XP Embedded"),
    WinXPProf64("Windows XP Professional x64 Edition");

    /**
     * Set only by the constructor and never reassigned, so each constant's display name is fixed
     * for the life of the program.
     */
    private String os;

    OSEnum(String os) {
        this.os = os;
    }

    public String getOs() {
        return os;
    }

}
