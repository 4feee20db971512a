/*
 * Holds a fixed table of Windows editions, each pairing a display name with a code string written
 * in hexadecimal form. Nothing here looks up a constant from a code or a name, so any caller that
 * needs that mapping must scan values() and compare os() or code().
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.enums;

/**
 * Several constants carry the same os() text, for example two entries display "Windows 8.1
 * Workstation". Only the constant name or code() tells such entries apart, so neither lookups nor
 * user-facing lists should use os() as a key.
 */
public enum OperatingSystem {

    /**
     * Declaration order does not follow code order. For example, 0x255 is declared before 0x251,
     * and 0x254 comes after 0x257. Therefore ordinal() and the order of values() cannot be used to
     * derive or sort codes. New constants can go anywhere without shifting any code.
     */
    WINDOWS_2K_PROFESSIONAL("Windows 2000 Professional", "0x230"),
    WINDOWS_2K_SERVER("Windows 2000 Server", "0x231"),
    WINDOWS_2K_ADV_SERVER("Windows 2000 Advance Server", "0x232"),
    WINDOWS_2K_DATACENTER("Windows 2000 Datacenter", "0x233"),
    WINDOWS_XP_HOME("Windows XP Home", "0x240"),
    WINDOWS_XP_PROFESSIONAL("Windows XP Professional", "0x241"),
    WINDOWS_XP_PROFESSIONAL_X64("Windows XP Professional X64", "0x242"),
    WINDOWS_FUNDAMENTALS_FOR_LEGACY_PCS_OR_XP_EMBEDDED("Windows Fundamentals For Legacy PCs / XP Embedded", "0x243"),
    WINDOWS_SERVER_2K3_WEB_EDITION("Windows Server 2003 Web Edition", "0x250"),
    WINDOWS_SERVER_2K3_WEB_EDITION_X64("Windows Server 2003 Web Edition X64", "0x255"),
    WINDOWS_SERVER_2K3_STD_EDITION("Windows Server 2003 Standard Edition", "0x251"),
    WINDOWS_SERVER_2K3_STD_EDITION_X64("Windows Server 2003 Standard Edition X64", "0x256"),
    WINDOWS_SERVER_2K3_ENT_EDITION("Windows Server 2003 Enterprise Edition", "0x252"),
    WINDOWS_SERVER_2K3_ENT_EDITION_X64("Windows Server 2003 Enterprise Edition X64", "0x257"),
    WINDOWS_SERVER_2K3_DC_EDITION("Windows Server 2003 Datacenter Edition", "0x254"),
    WINDOWS_SERVER_2K3_DC_EDITION_X64("Windows Server 2003 Datacenter Edition X64", "0x258"),
    WINDOWS_VISTA_HOME("Windows Vista Home", "0x259"),
    WINDOWS_VISTA_HOME_X64("Windows Vista Home X64", "0x260"),
    WINDOWS_VISTA_BUSINESS_ULTIMATE_ENTERPRISE("Windows Vista Business / Ultimate / Enterprise", "0x261"),
    WINDOWS_VISTA_BUSINESS_ULTIMATE_ENTERPRISE_X64("Windows Vista Business / Ultimate / Enterprise X64", "0x262"),
    WINDOWS_SERVER_2K8_STD_EDITION("Windows Server 2008 Standard Edition", "0x263"),
    WINDOWS_SERVER_2K8_STD_EDITION_X64("Windows Server 2008 Standard Edition X64", "0x264"),
    WINDOWS_SERVER_2K8_ENT_EDITION("Windows Server 2008 Enterprise Edition", "0x265"),
    WINDOWS_SERVER_2K8_ENT_EDITION_X64("Windows Server 2008 Enterprise Edition X64", "0x266"),
    WINDOWS_SERVER_2K8_DC_EDITION("Windows Web Server 2008 Edition", "0x267"),
    WINDOWS_SERVER_2K8_DC_EDITION_X64("Windows Server 2008 Edition X64", "0x268"),
    WINDOWS_WEB_SERVER_2K8_EDITION("Windows XP Home", "0x269"),
    WINDOWS_WEB_SERVER_2K8_EDITION_X64("Windows XP Home", "0x270"),
    WINDOWS_SERVER_2K8_SMALL_BUSINESS_SERVER_EDITION_X64("Windows Server 2008 Small Business Server Edition X64", "0x271"),
    WINDOWS_SERVER_2K8_ESSENTIAL_BUSINESS_SERVER_EDITION_X64("Windows Server 2008 Essential Business Server Edition X64", "0x272"),
    WINDOWS_7_HOME("Windows 7 Home", "0x273"),
    WINDOWS_7_HOME_X64("Windows 7 Home X64", "0x274"),
    WINDOWS_7_PROFESSIONAL_ULTIMATE_ENTERPRISE("Windows 7 Professinal / Ultimate / Enterprise", "0x275"),
    WINDOWS_7_PROFESSIONAL_ULTIMATE_ENTERPRISE_X64("Windows 7 Professinal / Ultimate / Enterprise X64", "0x276"),
    WINDOWS_8_PROFESSIONAL_ENTERPRISE("Windows 8 / Professional / Enterprise", "0x277"),
    WINDOWS_8_PROFESSIONAL_ENTERPRISE_X64("Windows 8 / Professional / Enterprise X64", "0x278"),
    WINDOWS_SERVER_2K12_STD_EDITION_X64("Windows Server 2012 Stadard Edition X64", "0x279"),
    WINDOWS_SERVER_2K12_DC_EDITION_X64("Windows Server 2012 Datacenter Edition X64", "0x27a"),
    WINDOWS_8_DOT_1_WORK_STATION("Windows 8.1 Workstation", "0x27b"),
    WINDOWS_8_DOT_1_WORK_STATION_X64("Windows 8.1 Workstation", "0x27c"),
    WINDOWS_SERVER_2K12_R2_STD_EDITION_X64("Windows Server 2012 R2 Standard Edition X64", "0x27d"),
    WINDOWS_SERVER_2K12_R2_DC_EDITION_X64("Windows Server 2012 R2 Datacenter Edition X64", "0x27e"),
    WINDOWS_10_PROFESSIONAL_ENTERPRISE("Windows 10 Professional / Enterprise", "0x280"),
    WINDOWS_10_PROFESSIONAL_ENTERPRISE_X64("Windows 10 Professional / Enterprise X64", "0x281"),
    WINDOWS_SERVER_2K15_STD_EDITION_X64("Windows Server 2015 Standard Edition X64", "0x282"),
    WINDOWS_SERVER_2K15_DC_EDITION_X64("Windows Server 2015 Datacenter Edition X64", "0x283");

    /**
     * Display text shown for the edition, fixed at construction.
     */
    private final String os;
    /**
     * Code kept as a string with a "0x" prefix and lowercase hex letters, as in "0x27a". Because
     * String.equals is case-sensitive, a match against "0x27A" would fail.
     */
    private final String code;

    private OperatingSystem(final String os, final String code) {
        this.os = os;
        this.code = code;
    }

    public String os() {
        return os;
    }

    /**
     * Returns the stored string unchanged. Any numeric use must parse it after stripping the "0x"
     * prefix.
     */
    public String code() {
        return code;
    }
}
