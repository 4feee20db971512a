package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * This class is a transfer object of the server.
 */
public class ComputerTO implements BaseTO
{
	/** Computer TO serial version UID. */
	private static final long serialVersionUID = 1L;

	// quarantine status of the computer record received from the client:
	// HI_STATUS_FOR_QUARANTINE = High byte of wStatus in RISEEvent.
	private static final int HI_STATUS_FOR_QUARANTINE = 0;

	// risevent.status_code field when computer is quarantined.
	private static final int QUARANTINED = 109;


	/** Identifier of the computer. */
	private String id;

	/** Identifier of the computer domain. */
	private String domainId;

	/** Domain name. */
	private String domainName;

	/** Hardware key. */
	private String hardwareKey;

	/** Name of the computer. */
	private String computerName;

	/** Name of the domain in which the computer is located. */
	private String computerDomainName;

	/** Description of the computer. */
	private String computerDescription;

	/** Mac address 1. */
	private String macAddress1;

	/** Mac address 2. */
	private String macAddress2;

	/** Mac address 3. */
	private String macAddress3;

	/** Mac address 4. */
	private String macAddress4;

	/** IP address 1 (integer). */
	private long ipAddress1;

	/** IP address 2 (integer). */
	private long ipAddress2;

	/** IP address 3 (integer). */
	private long ipAddress3;

	/** IP address 4 (integer). */
	private long ipAddress4;

	/** IP address 1 (dotted text). */
	private String ipAddress1Text;

	/** IP address 2 (dotted text). */
	private String ipAddress2Text;

	/** IP address 3 (dotted text). */
	private String ipAddress3Text;

	/** IP address 4 (dotted text). */
	private String ipAddress4Text;

	// High byte of wStatus in RISEEvent
	private int quarantineStatus = HI_STATUS_FOR_QUARANTINE;

	/** Low byte of wStatus in RISEEvent. */
	private int quarantineCode = 0;

	/** BIOS serial. */
	private String biosSerial;

	/** BIOS version. */
	private String biosVersion;

	/** UUID of the computer. */
	private String uuid;

	/** CPU type. */
	private String cpuType;

	/** CPU clock speed in MHz. */
	private long cpuClockMhz;

	/** Number of physical CPUs available on the computer. */
	private int physicalCpus;

	/** Number of logical CPUs available on the computer. */
	private int logicalCpus;

	/** Total amount of memory available on the computer in MB. */
	private long memSizeMB;

	/** Function of the OS. */
	private int osFunction;

	/** SEP number of the OS. */
	private int osSEPNumber;

	/** Name of the OS. */
	private String osName;

	/** Version of the OS. */
	private String osVersion;

	/** Major version of the OS. */
	private int osMajor;

	/** Minor version of the OS. */
	private int osMinor;

	/** OS service pack. */
	private String osServicePack;

	/** OS bitness. */
	private String osBitness;

	/** Name of the operating system. */
	private String operatingSystem;
	
	/** Language of the OS. */
	private int osLanguage;

	/** User name. */
	private String userName;

	/** OS volume total memory. */
	private long osVolumeTotalMem;

	/** GUP provider. */
	private String gupProvider;

	/** Virtual platform. */
	private String virtualPlatform;	
	
	/** Computer group identifier. */
	private String computerGroupId;
	
	/** Computer group name. */
	private String computerGroupName;

	/** Version of the client software. */
	private String agentVersion;

	/** Time the client record was last updated (epoch milliseconds). */
	private long lastUpdateTime;

	/** Device identifier given at the ATP enrollment. */
	private String atpDeviceId;

	/** Public key of the enrolled device. */
	private String pubKey;

	/** Device password of the enrolled device, encrypted. */
	private String encryptedDevicePassword;

	/**
	 * Returns the identifier of the computer.
	 *
	 * @return Identifier of the computer.
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Sets the identifier of the computer.
	 *
	 * @param id Identifier of the computer.
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Returns the identifier of the computer domain.
	 *
	 * @return Identifier of the computer domain.
	 */
	public String getDomainId()
	{
		return domainId;
	}

	/**
	 * Returns the domain name.
	 *
	 * @return Domain name.
	 */
	public String getDomainName()
	{
		return domainName;
	}

	/**
	 * Sets the domain name.
	 *
	 * @param domainName Domain name.
	 */
	public void setDomainName(String domainName)
	{
		this.domainName = domainName;
	}

	/**
	 * Sets the identifier of the computer domain.
	 *
	 * @param domainId Identifier of the computer domain.
	 */
	public void setDomainId(String domainId)
	{
		// Independent of domainName. Setting one leaves the other unchanged.
		this.domainId = domainId;
	}

	/**
	 * Returns the hardware key.
	 *
	 * @return Hardware key.
	 */
	public String getHardwareKey()
	{
		return hardwareKey;
	}

	/**
	 * Sets the hardware key.
	 *
	 * @param hardwareKey Hardware key.
	 */
	public void setHardwareKey(String hardwareKey)
	{
		this.hardwareKey = hardwareKey;
	}

	/**
	 * Returns the computer name.
	 *
	 * @return Name of the computer.
	 */
	public String getComputerName()
	{
		return computerName;
	}

	/**
	 * Sets the computer name.
	 *
	 * @param computerName Name of the computer.
	 */
	public void setComputerName(String computerName)
	{
		// No check for null or empty names is made here; the value is kept as given.
		this.computerName = computerName;
	}

	/**
	 * Returns the name of the domain in which the computer is located.
	 *
	 * @return Name of the domain in which the computer is located.
	 */
	public String getComputerDomainName()
	{
		return computerDomainName;
	}

	/**
	 * Sets the name of the domain in which the computer is located.
	 *
	 * @param computerDomainName Name of the domain in which the computer is located.
	 */
	public void setComputerDomainName(String computerDomainName)
	{
		// A separate field from domainName and domainId. The three are never kept in step by this
		// class.
		this.computerDomainName = computerDomainName;
	}

	/**
	 * Returns the computer description.
	 *
	 * @return Computer description.
	 */
	public String getComputerDescription()
	{
		return computerDescription;
	}

	/**
	 * Sets the computer description.
	 *
	 * @param computerDescription Computer description.
	 */
	public void setComputerDescription(String computerDescription)
	{
		this.computerDescription = computerDescription;
	}

	/**
	 * Returns the MAC address 1.
	 *
	 * @return The MAC address 1.
	 */
	public String getMacAddress1()
	{
		return macAddress1;
	}

	/**
	 * Sets the MAC address 1.
	 *
	 * @param macAddress1 MAC address 1.
	 */
	public void setMacAddress1(String macAddress1)
	{
		// MAC addresses are stored as text with no format check. The four slots are independent,
		// and a later slot may be set while an earlier one stays null.
		this.macAddress1 = macAddress1;
	}

	/**
	 * Returns the MAC address 2.
	 *
	 * @return The MAC address 2.
	 */
	public String getMacAddress2()
	{
		return macAddress2;
	}

	/**
	 * Sets the MAC address 2.
	 *
	 * @param macAddress2 MAC address 2.
	 */
	public void setMacAddress2(String macAddress2)
	{
		this.macAddress2 = macAddress2;
	}

	/**
	 * Returns the MAC address 3.
	 *
	 * @return The MAC address 3.
	 */
	public String getMacAddress3()
	{
		return macAddress3;
	}

	/**
	 * Sets the MAC address 3.
	 *
	 * @param macAddress3 MAC address 3.
	 */
	public void setMacAddress3(String macAddress3)
	{
		this.macAddress3 = macAddress3;
	}

	/**
	 * Returns the MAC address 4.
	 *
	 * @return The MAC address 4.
	 */
	public String getMacAddress4()
	{
		return macAddress4;
	}

	/**
	 * Sets the MAC address 4.
	 *
	 * @param macAddress4 MAC address 4.
	 */
	public void setMacAddress4(String macAddress4)
	{
		this.macAddress4 = macAddress4;
	}

	/**
	 * Returns the IP address 1.
	 *
	 * @return The IP address 1.
	 */
	public long getIpAddress1()
	{
		return ipAddress1;
	}

	/**
	 * Sets the IP address 1.
	 *
	 * @param ipAddress1 IP address 1.
	 */
	public void setIpAddress1(long ipAddress1)
	{
		// The numeric and dotted text forms are independent fields. Setting this does not update
		// ipAddress1Text, so both must be set to keep them consistent. The same holds for
		// addresses 2 to 4.
		this.ipAddress1 = ipAddress1;
	}

	/**
	 * Returns the IP address 2.
	 *
	 * @return The IP address 2.
	 */
	public long getIpAddress2()
	{
		return ipAddress2;
	}

	/**
	 * Sets the IP address 2.
	 *
	 * @param ipAddress2 IP address 2.
	 */
	public void setIpAddress2(long ipAddress2)
	{
		this.ipAddress2 = ipAddress2;
	}

	/**
	 * Returns the IP address 3.
	 *
	 * @return The IP address 3.
	 */
	public long getIpAddress3()
	{
		return ipAddress3;
	}

	/**
	 * Sets the IP address 3.
	 *
	 * @param ipAddress3 IP address 3.
	 */
	public void setIpAddress3(long ipAddress3)
	{
		this.ipAddress3 = ipAddress3;
	}

	/**
	 * Returns the IP address 4.
	 *
	 * @return The IP address 4.
	 */
	public long getIpAddress4()
	{
		return ipAddress4;
	}

	/**
	 * Sets the IP address 4.
	 *
	 * @param ipAddress4 IP address 4.
	 */
	public void setIpAddress4(long ipAddress4)
	{
		this.ipAddress4 = ipAddress4;
	}

	/**
	 * Returns the IP address 1 in dotted text format.
	 *
	 * @return The IP address 1 in dotted text format.
	 */
	public String getIpAddress1Text()
	{
		return ipAddress1Text;
	}

	/**
	 * Sets the IP address 1 in dotted text format.
	 *
	 * @param ipAddress1Text IP address 1 in dotted text format.
	 */
	public void setIpAddress1Text(String ipAddress1Text)
	{
		// Not derived from ipAddress1 and not parsed or validated. Any string, or null, is stored
		// as given.
		this.ipAddress1Text = ipAddress1Text;
	}

	/**
	 * Returns the IP address 2 in dotted text format.
	 *
	 * @return The IP address 2 in dotted text format.
	 */
	public String getIpAddress2Text()
	{
		return ipAddress2Text;
	}

	/**
	 * Sets the IP address 2 in dotted text format.
	 *
	 * @param ipAddress2Text IP address 2 in dotted text format.
	 */
	public void setIpAddress2Text(String ipAddress2Text)
	{
		this.ipAddress2Text = ipAddress2Text;
	}

	/**
	 * Returns the IP address 3 in dotted text format.
	 *
	 * @return The IP address 3 in dotted text format.
	 */
	public String getIpAddress3Text()
	{
		return ipAddress3Text;
	}

	/**
	 * Sets the IP address 3 in dotted text format.
	 *
	 * @param ipAddress3Text IP address 3 in dotted text format.
	 */
	public void setIpAddress3Text(String ipAddress3Text)
	{
		this.ipAddress3Text = ipAddress3Text;
	}

	/**
	 * Returns the IP address 4 in dotted text format.
	 *
	 * @return The IP address 4 in dotted text format.
	 */
	public String getIpAddress4Text()
	{
		return ipAddress4Text;
	}

	/**
	 * Sets the IP address 4 in dotted text format.
	 *
	 * @param ipAddress4Text IP address 4 in dotted text format.
	 */
	public void setIpAddress4Text(String ipAddress4Text)
	{
		this.ipAddress4Text = ipAddress4Text;
	}

	/**
	 * Returns the quarantine status of this computer.
	 * The value of this status is contained in the high byte of <code>wStatus</code>
	 * field of the <code>RISEvent</code> message.
	 *
	 * @return Quarantine status of this computer.
	 */
	public int getQuarantineStatus()
	{
		// Defaults to HI_STATUS_FOR_QUARANTINE, which is 0 and is the same value isQuarantined
		// requires. On a new object only the code therefore decides the result.
		return quarantineStatus;
	}

	/**
	 * Sets the quarantine status of this computer.
	 * The value of this status is contained in the high byte of <code>wStatus</code>
	 * field of the <code>RISEvent</code> message.
	 *
	 * @param quarantineStatus Quarantine status of this computer.
	 */
	public void setQuarantineStatus(int quarantineStatus)
	{
		// The value is stored unchecked, though it stands for a single byte of wStatus. A value
		// above 255 is kept as given and simply fails the equality test in isQuarantined.
		this.quarantineStatus = quarantineStatus;
	}

	/**
	 * Returns the quarantine code of this computer.
	 * The value of this code is contained in the low byte of <code>wStatus</code>
	 * field of the <code>RISEvent</code> message.
	 *
	 * @return Quarantine code of this computer.
	 */
	public int getQuarantineCode()
	{
		// Defaults to 0, so a new object reads as not quarantined until the code is set to
		// QUARANTINED (109).
		return quarantineCode;
	}

	/**
	 * Sets the quarantine code of this computer.
	 * The value of this code is contained in the low byte of <code>wStatus</code>
	 * field of the <code>RISEvent</code> message.
	 *
	 * @param quarantineCode Quarantine code of this computer.
	 */
	public void setQuarantineCode(int quarantineCode)
	{
		// Stored unchecked. isQuarantined compares it with QUARANTINED by exact equality, so no
		// masking to the low byte happens here.
		this.quarantineCode = quarantineCode;
	}

	/**
	 * Returns true if the computer is quarantined.
	 *
	 * @param computerTO Transfer object of the computer.
	 * @return True if the computer is quarantined.
	 */
	public static boolean isQuarantined(ComputerTO computerTO)
	{
		// A null argument yields false rather than a NullPointerException, so a missing record is
		// reported as not quarantined.
		if (computerTO == null)
			return false;

		// Both bytes must match: the high byte must equal HI_STATUS_FOR_QUARANTINE (0) and the low
		// byte QUARANTINED (109). A status other than 0 makes the result false whatever the code,
		// and a code of 108 or 110 is false as well. The fields are read directly, so a subclass
		// overriding the getters has no effect here.
		if ( (computerTO.quarantineStatus == HI_STATUS_FOR_QUARANTINE) &&
			 (computerTO.quarantineCode == QUARANTINED) )
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the BIOS serial.
	 *
	 * @return BIOS serial.
	 */
	public String getBiosSerial()
	{
		return biosSerial;
	}

	/**
	 * Sets the BIOS serial.
	 *
	 * @param biosSerial BIOS serial.
	 */
	public void setBiosSerial(String biosSerial)
	{
		this.biosSerial = biosSerial;
	}

	/**
	 * Returns the BIOS version.
	 *
	 * @return BIOS version.
	 */
	public String getBiosVersion()
	{
		return biosVersion;
	}

	/**
	 * Sets the BIOS version.
	 *
	 * @param biosVersion BIOS version.
	 */
	public void setBiosVersion(String biosVersion)
	{
		this.biosVersion = biosVersion;
	}

	/**
	 * Returns the UUID of the computer.
	 *
	 * @return UUID of the computer.
	 */
	public String getUuid()
	{
		return uuid;
	}

	/**
	 * Sets the UUID of the computer.
	 *
	 * @param uuid UUID of the computer.
	 */
	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	/**
	 * Returns the CPU type.
	 *
	 * @return CPU type.
	 */
	public String getCpuType()
	{
		return cpuType;
	}

	/**
	 * Sets the CPU type.
	 *
	 * @param cpuType CPU type.
	 */
	public void setCpuType(String cpuType)
	{
		this.cpuType = cpuType;
	}

	/**
	 * Returns the CPU clock speed in MHz.
	 *
	 * @return CPU clock speed in MHz.
	 */
	public long getCpuClockMhz()
	{
		return cpuClockMhz;
	}

	/**
	 * Sets the CPU clock speed in MHz.
	 *
	 * @param cpuClockMhz CPU clock speed in MHz.
	 */
	public void setCpuClockMhz(long cpuClockMhz)
	{
		this.cpuClockMhz = cpuClockMhz;
	}

	/**
	 * Returns the number of physical CPUs available on the computer.
	 *
	 * @return Number of physical CPUs available on the computer.
	 */
	public int getPhysicalCpus()
	{
		return physicalCpus;
	}

	/**
	 * Sets the number of physical CPUs available on the computer.
	 *
	 * @param physicalCpus Number of physical CPUs available on the computer.
	 */
	public void setPhysicalCpus(int physicalCpus)
	{
		this.physicalCpus = physicalCpus;
	}

	/**
	 * Returns the number of logical CPUs available on the computer.
	 *
	 * @return Number of logical CPUs available on the computer.
	 */
	public int getLogicalCpus()
	{
		return logicalCpus;
	}

	/**
	 * Sets the number of logical CPUs available on the computer.
	 *
	 * @param logicalCpus Number of logical CPUs available on the computer.
	 */
	public void setLogicalCpus(int logicalCpus)
	{
		// No relation to physicalCpus is enforced. Any int, including zero or a negative value, is
		// stored.
		this.logicalCpus = logicalCpus;
	}

	/**
	 * Returns the total amount of memory available on the computer in MB.
	 *
	 * @return Total amount of memory available on the computer in MB.
	 */
	public long getMemSizeMB()
	{
		return memSizeMB;
	}

	/**
	 * Sets the total amount of memory available on the computer in MB.
	 *
	 * @param memSizeMB Total amount of memory available on the computer in MB.
	 */
	public void setMemSizeMB(long memSizeMB)
	{
		// Any long is accepted, and the value is stored as megabytes with no unit conversion.
		this.memSizeMB = memSizeMB;
	}

	/**
	 * Returns the function of the OS.
	 *
	 * @return Function of the OS.
	 */
	public int getOSFunction() {
		return osFunction;
	}

	/**
	 * Sets the function of the OS.
	 *
	 * @param osFunction Function of the OS.
	 */
	public void setOSFunction(int osFunction) {
		this.osFunction = osFunction;
	}

	/**
	 * Returns the SEP number of the OS.
	 *
	 * @return SEP number of the OS.
	 */
	public int getOSSEPNumber() {
		return osSEPNumber;
	}

	/**
	 * Sets the SEP number of the OS.
	 *
	 * @param osSEPNumber SEP number of the OS.
	 */
	public void setOSSEPNumber(int osSEPNumber) {
		this.osSEPNumber = osSEPNumber;
	}

	/**
	 * Returns the name of the OS.
	 *
	 * @return Name of the OS.
	 */
	public String getOSName()
	{
		return osName;
	}

	/**
	 * Sets the name of the OS.
	 *
	 * @param osName Name of the OS.
	 */
	public void setOSName(String osName)
	{
		this.osName = osName;
	}

	/**
	 * Returns the version of the OS.
	 *
	 * @return Version of the OS.
	 */
	public String getOSVersion()
	{
		return osVersion;
	}

	/**
	 * Sets the version of the OS.
	 *
	 * @param osVersion Version of the OS.
	 */
	public void setOSVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}

	/**
	 * Returns the major version of the OS.
	 *
	 * @return Major version of the OS.
	 */
	public int getOSMajor()
	{
		return osMajor;
	}

	/**
	 * Sets the major version of the OS.
	 *
	 * @param osMajor Major version of the OS.
	 */
	public void setOSMajor(int osMajor)
	{
		// osMajor and osMinor are plain ints kept apart from the osVersion text. Setting one does
		// not parse or update the other.
		this.osMajor = osMajor;
	}

	/**
	 * Returns the minor version of the OS.
	 *
	 * @return Minor version of the OS.
	 */
	public int getOSMinor()
	{
		return osMinor;
	}

	/**
	 * Sets the minor version of the OS.
	 *
	 * @param osMinor Minor version of the OS.
	 */
	public void setOSMinor(int osMinor)
	{
		this.osMinor = osMinor;
	}

	/**
	 * Returns the OS service pack.
	 *
	 * @return OS service pack.
	 */
	public String getOSServicePack()
	{
		return osServicePack;
	}

	/**
	 * Sets the OS service pack.
	 *
	 * @param osServicePack OS service pack.
	 */
	public void setOSServicePack(String osServicePack)
	{
		this.osServicePack = osServicePack;
	}

	/**
	 * Returns the OS bitness.
	 *
	 * @return OS bitness.
	 */
	public String getOSBitness()
	{
		return osBitness;
	}

	/**
	 * Sets the OS bitness.
	 *
	 * @param osBitness OS bitness.
	 */
	public void setOSBitness(String osBitness)
	{
		this.osBitness = osBitness;
	}

	/**
	 * Returns the OS language.
	 *
	 * @return OS language.
	 */
	public int getOSLanguage()
	{
		return osLanguage;
	}

	/**
	 * Sets the OS language.
	 *
	 * @param osLanguage OS language.
	 */
	public void setOSLanguage(int osLanguage)
	{
		this.osLanguage = osLanguage;
	}

	/**
	 * Returns the user name.
	 *
	 * @return User name.
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Sets the user name.
	 *
	 * @param userName User name.
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * Returns the OS volume total memory.
	 *
	 * @return OS volume total memory.
	 */
	public long getOSVolumeTotalMem()
	{
		return osVolumeTotalMem;
	}

	/**
	 * Sets the OS volume total memory.
	 *
	 * @param osVolumeTotalMem OS volume total memory.
	 */
	public void setOSVolumeTotalMem(long osVolumeTotalMem)
	{
		this.osVolumeTotalMem = osVolumeTotalMem;
	}

	/**
	 * Gets the GUP provider.
	 *
	 * @return the GUP provider.
	 */
	public String getGupProvider()
	{
		return gupProvider;
	}

	/**
	 * Sets the GUP provider.
	 *
	 * @param gupProvider the GUP provider.
	 */
	public void setGupProvider(String gupProvider)
	{
		// Passing null here is the only way to make IsGupProvider return false again.
		this.gupProvider = gupProvider;
	}

	/**
	 * Returns true if the client computer is a GUP provider.
	 *
	 * @return true if the client computer is a GUP provider.
	 */
	public boolean IsGupProvider()
	{
		// Any non-null value counts, whatever its content. Only a null provider gives false.
		if (gupProvider != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the virtual platform the client is running under.
	 * @return The client's virtual platform.
	 */
	public String getVirtualPlatform() {
		return virtualPlatform;
	}
	
	/**
	 * Sets the client's virtual platform.
	 * @param virtualPlatform The client's virtual platform.
	 */
	public void setVirtualPlatform(String virtualPlatform) {
		this.virtualPlatform = virtualPlatform;
	}

	/**
	 * Gets the computer group identifier.
	 * 
	 * @return The computer group identifier.
	 */
	public String getGroupId()
	{
		// Backed by computerGroupId. The accessor name drops the computer prefix, unlike the
		// field.
		return computerGroupId;
	}

	/**
	 * Sets the computer group identifier.
	 * 
	 * @param computerGroupId The computer group identifier.
	 */
	public void setGroupId(String computerGroupId)
	{
		this.computerGroupId = computerGroupId;
	}
	
	/**
	 * Gets the computer group name.
	 * 
	 * @return The computer group name.
	 */
	public String getGroupName()
	{
		return computerGroupName;
	}
	
	/**
	 * Sets the computer group name.
	 * 
	 * @param computerGroupName The computer group name.
	 */
	public void setGroupName(String computerGroupName)
	{
		this.computerGroupName = computerGroupName;
	}

	/**
	 * Gets the operating system of the computer to which the client is installed.
	 *
	 * @return operatingSystem The operating system of the computer to which the client is installed.
	 */
	public String getOperatingSystem()
	{
		// Separate from osName, osVersion and the numeric OS fields. Nothing here derives one from
		// another.
		return operatingSystem;
	}
	
	/**
	 * Sets the operating system of the computer to which the client is installed.
	 *
	 * @param operatingSystem The operating system of the computer to which the client is installed.
	 */
	public void setOperatingSystem(String operatingSystem)
	{
		this.operatingSystem = operatingSystem;
	}

	/**
	 * Gets the name of the OS; the same value as getOSName.
	 */
	public String getOsName()
	{
		return getOSName();
	}

	/**
	 * Gets the version of the client software.
	 */
	public String getAgentVersion()
	{
		return agentVersion;
	}

	/**
	 * Sets the version of the client software.
	 */
	public void setAgentVersion(String agentVersion)
	{
		this.agentVersion = agentVersion;
	}

	/**
	 * Gets the time the client record was last updated.
	 */
	public long getLastUpdateTime()
	{
		return lastUpdateTime;
	}

	/**
	 * Sets the time the client record was last updated.
	 */
	public void setLastUpdateTime(long lastUpdateTime)
	{
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Gets the device identifier given at the ATP enrollment.
	 */
	public String getAtpDeviceId()
	{
		return atpDeviceId;
	}

	/**
	 * Sets the device identifier given at the ATP enrollment.
	 */
	public void setAtpDeviceId(String atpDeviceId)
	{
		this.atpDeviceId = atpDeviceId;
	}

	/**
	 * Gets the public key of the enrolled device.
	 */
	public String getPubKey()
	{
		return pubKey;
	}

	/**
	 * Sets the public key of the enrolled device.
	 */
	public void setPubKey(String pubKey)
	{
		this.pubKey = pubKey;
	}

	/**
	 * Gets the encrypted device password of the enrolled device.
	 */
	public String getEncryptedDevicePassword()
	{
		return encryptedDevicePassword;
	}

	/**
	 * Sets the encrypted device password of the enrolled device.
	 */
	public void setEncryptedDevicePassword(String encryptedDevicePassword)
	{
		this.encryptedDevicePassword = encryptedDevicePassword;
	}
}
