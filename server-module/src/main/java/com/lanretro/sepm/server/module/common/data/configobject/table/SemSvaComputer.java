/*
 * Holds one flat record made of a required string key, three required numeric attributes and
 * thirty-nine optional string and numeric attributes, and converts it between SAX attributes, a
 * DOM element and raw UTF-8 XML text. initByAttributes and importFromElement fill the fields
 * directly from parsed input, and the setters change them until the inherited readonly flag is
 * set. validate runs first in both writers. exportToElement and doSerialize emit only non-null
 * fields, then pass each entry of the inherited child list to its own Transportable export.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Table-row schema object for the SemSvaComputer element. Four attributes are required:
 * ComputerId, USN, Deleted and TimeStamp. Every other field is optional and stays null when
 * absent, so export and serialization can leave it out. The object can be changed through setters
 * until setReadonly is called.
 */
public class SemSvaComputer extends AbstractSchema {
    /**
     * Public and static, so it belongs to the class and not to a row. No import or export method
     * here reads or writes it, and it never appears as an XML attribute.
     */
    public static final long serialVersionUID = 1L;

    /**
     * The key attribute and the only required string. Both importers throw when it is missing, and
     * validate checks it before the numeric required fields. An empty string passes all of these
     * checks.
     */
    private String computerId;
    /**
     * Optional, as is every field from here through subnetMask4. Null stands for an absent
     * attribute: the importers leave the field untouched when the attribute is missing, and both
     * exporters then write nothing for it.
     */
    private String domainId;
    private String hardwareKey;
    /**
     * Stored verbatim on import. doSerialize passes it through checkXMLContent before quoting it,
     * while exportToElement hands it to the DOM as it is.
     */
    private String computerName;
    private String computerDomainName;
    private String computerDescription;
    private String processorType;
    /**
     * Long fields take the full signed 64-bit range on import. A value of 9223372036854775807
     * parses, while one more than that fails with an invalid attribute value error.
     */
    private Long processorClock;
    /**
     * Integer field parsed with new Integer, so import rejects anything outside the 32-bit range.
     * 3000000000 fails here, although the same text is accepted for any Long field.
     */
    private Integer processorNum;
    private Long memory;
    private String biosVersion;
    private String biosSerialNumber;
    /**
     * Integer like processorNum, with no range enforced. Negative values such as -1 pass import,
     * the setter and validate alike.
     */
    private Integer tpmDevice;
    private String operationSystem;
    private String servicePack;
    /**
     * Mapped to the attribute named OSLanguage in both importers and both exporters. Keep those
     * four spellings identical when changing it.
     */
    private Integer oSLanguage;
    private Long diskTotal;
    private Long diskDrive;
    /**
     * Integer, so the 32-bit limit applies on import exactly as for processorNum and tpmDevice.
     */
    private Integer hypervisorVendorID;
    /**
     * DnsServer1 through DhcpServer are five separate Long fields. None depends on another and
     * none is required, so any subset may be present.
     */
    private Long dnsServer1;
    private Long dnsServer2;
    private Long winsServer1;
    private Long winsServer2;
    private Long dhcpServer;
    /**
     * Starts the first of four parallel groups, each a string MacAddr plus Long IpAddr, Gateway
     * and SubnetMask sharing a numeric suffix. Each field stands alone, so a group may be partly
     * filled.
     */
    private String macAddr1;
    /**
     * Held as Long rather than Integer, so a value such as 4294967295, above the int maximum,
     * still parses on import.
     */
    private Long ipAddr1;
    private Long gateway1;
    private Long subnetMask1;
    /**
     * Second group, handled exactly like the first; fields of different groups never affect each
     * other.
     */
    private String macAddr2;
    private Long ipAddr2;
    private Long gateway2;
    private Long subnetMask2;
    private String macAddr3;
    private Long ipAddr3;
    private Long gateway3;
    private Long subnetMask3;
    /**
     * Fourth and last group; the importers and exporters know no suffix beyond 4.
     */
    private String macAddr4;
    private Long ipAddr4;
    private Long gateway4;
    private Long subnetMask4;
    /**
     * Required Long. validate checks it right after computerId, so it is the second field reported
     * when several are missing.
     */
    private Long uSN;
    /**
     * Required Integer, the only required field not held as Long or String. Its text must fit the
     * int range, so 2147483648 fails import.
     */
    private Integer deleted;
    /**
     * Required Long and the last row attribute written by both exporters. In doSerialize only the
     * NameSpace attribute follows it.
     */
    private Long timeStamp;

    /**
     * Every instance carries the "table" namespace from construction. doSerialize writes it as the
     * NameSpace attribute; exportToElement does not.
     */
    public SemSvaComputer() {
        // Runs the base initialisation first. Because the namespace assignment follows it, the
        // value set below is the one the object starts with.
        super();
        // Neither importer here reads a NameSpace attribute, so parsing leaves this value as set.
        // doSerialize reads the field each time it writes.
        nameSpace = "table";
    }

    /**
     * Must match the element name checked in importFromElement and written by both exporters.
     * Changing one without the others breaks round trips.
     */
    public String getObjectTypeName() {
        // A literal rather than something derived from the class, so renaming the class leaves the
        // element name unchanged.
        return "SemSvaComputer";
    }

    public String getComputerId() {
        // No default is substituted, so this returns null until ComputerId is set or parsed,
        // unlike the Opt getters, which map null to a value.
        return computerId;
    }

    /**
     * Every setter follows the same rule. Once the object is readonly the setter throws
     * java.lang.Error, not an exception, so a catch (Exception) around a setter call will not stop
     * it. A null value is accepted and means the attribute is absent on export.
     */
    public void setComputerId(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        // Stored without trimming or checks. Only validate later rejects null, and an empty string
        // is accepted everywhere.
        this.computerId = value;
    }

    /**
     * Optional getters never return null. An absent string reads as "", so a caller cannot tell a
     * missing attribute from one set to the empty string. Export and serialization read the fields
     * themselves, so absence is still kept in the output.
     */
    public String getOptDomainId() {
        // Checking here rather than defaulting the field keeps the stored null. Exporters
        // therefore still omit DomainId even after a caller has read "" through this getter.
        if(domainId == null)
            return "";
        return domainId;
    }

    /**
     * Passing null clears the value again, so a later export drops the DomainId attribute
     * entirely.
     */
    public void setOptDomainId(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.domainId = value;
    }

    public String getOptHardwareKey() {
        if(hardwareKey == null)
            return "";
        return hardwareKey;
    }

    public void setOptHardwareKey(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.hardwareKey = value;
    }

    /**
     * Reading this getter and writing the result back through setOptComputerName turns an absent
     * value into "". exportToElement then writes it as ComputerName="".
     */
    public String getOptComputerName() {
        if(computerName == null)
            return "";
        return computerName;
    }

    public void setOptComputerName(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        // Any string is stored, including one with quotes or angle brackets. In doSerialize every
        // string field goes through checkXMLContent before being quoted.
        this.computerName = value;
    }

    public String getOptComputerDomainName() {
        if(computerDomainName == null)
            return "";
        return computerDomainName;
    }

    public void setOptComputerDomainName(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.computerDomainName = value;
    }

    public String getOptComputerDescription() {
        if(computerDescription == null)
            return "";
        return computerDescription;
    }

    public void setOptComputerDescription(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.computerDescription = value;
    }

    public String getOptProcessorType() {
        if(processorType == null)
            return "";
        return processorType;
    }

    public void setOptProcessorType(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.processorType = value;
    }

    /**
     * An absent numeric field reads as zero (0L for Long fields), which cannot be told apart from
     * a stored zero through this getter.
     */
    public Long getOptProcessorClock() {
        // Copying through this getter and setOptProcessorClock turns an absent value into an
        // explicit 0L, which both exporters then write as ProcessorClock="0".
        if(processorClock == null)
            return 0L;
        return processorClock;
    }

    public void setOptProcessorClock(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        // Any Long is stored, negatives included. Neither this setter, validate nor the importers
        // enforce a range.
        this.processorClock = value;
    }

    /**
     * Returns the int literal 0 boxed as an Integer when absent, in line with the Long getters
     * that return 0L.
     */
    public Integer getOptProcessorNum() {
        if(processorNum == null)
            return 0;
        return processorNum;
    }

    public void setOptProcessorNum(Integer value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.processorNum = value;
    }

    public Long getOptMemory() {
        if(memory == null)
            return 0L;
        return memory;
    }

    public void setOptMemory(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.memory = value;
    }

    public String getOptBiosVersion() {
        if(biosVersion == null)
            return "";
        return biosVersion;
    }

    public void setOptBiosVersion(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.biosVersion = value;
    }

    public String getOptBiosSerialNumber() {
        if(biosSerialNumber == null)
            return "";
        return biosSerialNumber;
    }

    public void setOptBiosSerialNumber(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.biosSerialNumber = value;
    }

    public Integer getOptTpmDevice() {
        if(tpmDevice == null)
            return 0;
        return tpmDevice;
    }

    public void setOptTpmDevice(Integer value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.tpmDevice = value;
    }

    public String getOptOperationSystem() {
        if(operationSystem == null)
            return "";
        return operationSystem;
    }

    public void setOptOperationSystem(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.operationSystem = value;
    }

    public String getOptServicePack() {
        if(servicePack == null)
            return "";
        return servicePack;
    }

    public void setOptServicePack(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.servicePack = value;
    }

    public Integer getOptOSLanguage() {
        if(oSLanguage == null)
            return 0;
        return oSLanguage;
    }

    public void setOptOSLanguage(Integer value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.oSLanguage = value;
    }

    public Long getOptDiskTotal() {
        if(diskTotal == null)
            return 0L;
        return diskTotal;
    }

    public void setOptDiskTotal(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.diskTotal = value;
    }

    public Long getOptDiskDrive() {
        if(diskDrive == null)
            return 0L;
        return diskDrive;
    }

    public void setOptDiskDrive(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.diskDrive = value;
    }

    public Integer getOptHypervisorVendorID() {
        if(hypervisorVendorID == null)
            return 0;
        return hypervisorVendorID;
    }

    public void setOptHypervisorVendorID(Integer value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.hypervisorVendorID = value;
    }

    public Long getOptDnsServer1() {
        if(dnsServer1 == null)
            return 0L;
        return dnsServer1;
    }

    public void setOptDnsServer1(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.dnsServer1 = value;
    }

    public Long getOptDnsServer2() {
        if(dnsServer2 == null)
            return 0L;
        return dnsServer2;
    }

    public void setOptDnsServer2(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.dnsServer2 = value;
    }

    public Long getOptWinsServer1() {
        if(winsServer1 == null)
            return 0L;
        return winsServer1;
    }

    public void setOptWinsServer1(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.winsServer1 = value;
    }

    public Long getOptWinsServer2() {
        if(winsServer2 == null)
            return 0L;
        return winsServer2;
    }

    public void setOptWinsServer2(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.winsServer2 = value;
    }

    public Long getOptDhcpServer() {
        if(dhcpServer == null)
            return 0L;
        return dhcpServer;
    }

    public void setOptDhcpServer(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.dhcpServer = value;
    }

    public String getOptMacAddr1() {
        if(macAddr1 == null)
            return "";
        return macAddr1;
    }

    public void setOptMacAddr1(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.macAddr1 = value;
    }

    /**
     * Returns the stored number unchanged. No address formatting takes place anywhere in this
     * class, and the exporters write the value with toString.
     */
    public Long getOptIpAddr1() {
        if(ipAddr1 == null)
            return 0L;
        return ipAddr1;
    }

    /**
     * Setting IpAddr1 does not require MacAddr1 or any other field of its group; each is stored
     * and exported on its own.
     */
    public void setOptIpAddr1(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.ipAddr1 = value;
    }

    public Long getOptGateway1() {
        if(gateway1 == null)
            return 0L;
        return gateway1;
    }

    public void setOptGateway1(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.gateway1 = value;
    }

    public Long getOptSubnetMask1() {
        if(subnetMask1 == null)
            return 0L;
        return subnetMask1;
    }

    public void setOptSubnetMask1(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.subnetMask1 = value;
    }

    public String getOptMacAddr2() {
        if(macAddr2 == null)
            return "";
        return macAddr2;
    }

    public void setOptMacAddr2(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.macAddr2 = value;
    }

    public Long getOptIpAddr2() {
        if(ipAddr2 == null)
            return 0L;
        return ipAddr2;
    }

    public void setOptIpAddr2(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.ipAddr2 = value;
    }

    public Long getOptGateway2() {
        if(gateway2 == null)
            return 0L;
        return gateway2;
    }

    public void setOptGateway2(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.gateway2 = value;
    }

    public Long getOptSubnetMask2() {
        if(subnetMask2 == null)
            return 0L;
        return subnetMask2;
    }

    public void setOptSubnetMask2(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.subnetMask2 = value;
    }

    public String getOptMacAddr3() {
        if(macAddr3 == null)
            return "";
        return macAddr3;
    }

    public void setOptMacAddr3(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.macAddr3 = value;
    }

    public Long getOptIpAddr3() {
        if(ipAddr3 == null)
            return 0L;
        return ipAddr3;
    }

    public void setOptIpAddr3(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.ipAddr3 = value;
    }

    public Long getOptGateway3() {
        if(gateway3 == null)
            return 0L;
        return gateway3;
    }

    public void setOptGateway3(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.gateway3 = value;
    }

    public Long getOptSubnetMask3() {
        if(subnetMask3 == null)
            return 0L;
        return subnetMask3;
    }

    public void setOptSubnetMask3(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.subnetMask3 = value;
    }

    /**
     * Getters for the fourth group use the same defaults: "" for MacAddr4 and 0L for the three
     * Long fields.
     */
    public String getOptMacAddr4() {
        if(macAddr4 == null)
            return "";
        return macAddr4;
    }

    public void setOptMacAddr4(String value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.macAddr4 = value;
    }

    public Long getOptIpAddr4() {
        if(ipAddr4 == null)
            return 0L;
        return ipAddr4;
    }

    public void setOptIpAddr4(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.ipAddr4 = value;
    }

    public Long getOptGateway4() {
        if(gateway4 == null)
            return 0L;
        return gateway4;
    }

    public void setOptGateway4(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.gateway4 = value;
    }

    public Long getOptSubnetMask4() {
        if(subnetMask4 == null)
            return 0L;
        return subnetMask4;
    }

    public void setOptSubnetMask4(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        this.subnetMask4 = value;
    }

    /**
     * Required field, so there is no default. This returns null until a value is set or parsed,
     * and validate rejects null.
     */
    public Long getUSN() {
        return uSN;
    }

    public void setUSN(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        // Null is accepted even though USN is required. The gap shows only when validate or one of
        // the exporters runs.
        this.uSN = value;
    }

    /**
     * Required like USN; may return null before a value is set or parsed.
     */
    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        // Any Integer or null is stored; 0, 1 and 2 are all accepted here and later by validate.
        this.deleted = value;
    }

    /**
     * Required like USN; may return null before a value is set or parsed.
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long value) {
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        // As with setUSN, a null is stored here and reported only by validate, which both
        // exporters call first.
        this.timeStamp = value;
    }

    public int getObjectType() {
        // Returns a constant from TableConstants; nothing in this class reads the int itself.
        return TableConstants.SEM_SVA_COMPUTER;
    }

    /**
     * Checks only the four required fields, in this order, and reports the first one that is null.
     * Optional fields and value ranges are not checked, so a zero or negative number passes.
     */
    public void validate() throws ValidationException {
        // ComputerId is checked first, so an object with no fields set at all reports ComputerId
        // and nothing else.
        if(this.computerId == null)
            throw new ValidationException("SemSvaComputer/ComputerId: attribute is required!");
        // Reached only when ComputerId is set. With ComputerId present but USN, Deleted and
        // TimeStamp all null, the USN message is the one thrown.
        if(this.uSN == null)
            throw new ValidationException("SemSvaComputer/USN: attribute is required!");
        // For example, with ComputerId and USN set and Deleted and TimeStamp both null, this
        // produces the Deleted message and TimeStamp is not mentioned.
        if(this.deleted == null)
            throw new ValidationException("SemSvaComputer/Deleted: attribute is required!");
        // Reached only when the other three are set. If this passes, validate returns normally and
        // the exporters go on to write output.
        if(this.timeStamp == null)
            throw new ValidationException("SemSvaComputer/TimeStamp: attribute is required!");
    }

    /**
     * Child elements have no place in this object; any son object handed in by the parser is
     * dropped.
     */
    public void placeSonObject(com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema sonObject) throws SAXException {
    }

    /**
     * Text content inside the element is discarded; all data travels in attributes.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Fills the fields from SAX attributes. Fields are assigned directly rather than through the
     * setters, so the readonly check does not apply here. A missing optional attribute leaves its
     * field as it was, so a reused instance keeps earlier values for it. If a later attribute
     * fails, the fields already assigned stay set.
     */
    public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {
        // The whole body sits inside this try, so every failure below, whether a missing attribute
        // or a bad number, leaves through the two catch clauses at the end.
        try {
            // Holds the text of the attribute most recently read; that text appears in each
            // invalid value message.
            String value;
            // ComputerId is checked first and must be present. An empty string counts as present.
            value = attris.getValue("ComputerId");
            // A missing ComputerId stops the method before any field is assigned, so in that case
            // a reused instance keeps all its earlier values.
            if(value == null)
                throw new ValidationException("SemSvaComputer/ComputerId: attribute is required!");
            // Assigned before any optional attribute is read, so a later failure leaves the new
            // ComputerId stored alongside the older fields.
            this.computerId = value;

            // String attributes are stored exactly as given, empty strings included, with no
            // trimming.
            value = attris.getValue("DomainId");
            // An attribute given as DomainId="" is stored as the empty string. It then reads the
            // same as an absent one through getOptDomainId but is still exported.
            if(value != null)
                this.domainId = value;

            value = attris.getValue("HardwareKey");
            if(value != null)
                this.hardwareKey = value;

            value = attris.getValue("ComputerName");
            if(value != null)
                this.computerName = value;

            value = attris.getValue("ComputerDomainName");
            if(value != null)
                this.computerDomainName = value;

            value = attris.getValue("ComputerDescription");
            if(value != null)
                this.computerDescription = value;

            value = attris.getValue("ProcessorType");
            if(value != null)
                this.processorType = value;

            // ProcessorClock is the first numeric attribute read. If it fails, the six string
            // attributes before it have already been stored.
            value = attris.getValue("ProcessorClock");
            if(value != null) {
                try{
                    // new Long accepts plain decimal text only. Leading or trailing whitespace, an
                    // empty string, a fraction or a value beyond the long range throws, and the
                    // failure is reported as an invalid attribute value. For example "2400" parses
                    // but " 2400" does not.
                    this.processorClock = new Long(value);
                } catch(Exception exc) {
                    // The parse exception is dropped; only the offending text reaches the message.
                    throw new ValidationException("SemSvaComputer/ProcessorClock: invalid attribute value:" + value + "!");
                }
            }

            // Integer parse, so ProcessorNum="4" gives 4 while "4.0" fails, because only
            // whole-number text is accepted.
            value = attris.getValue("ProcessorNum");
            if(value != null) {
                try{
                    // Integer fields reject anything outside the int range. "2147483647" parses,
                    // but "2147483648" fails here even though a Long field would accept it.
                    this.processorNum = new Integer(value);
                } catch(Exception exc) {
                    // For example, ProcessorNum="2x" ends here with SemSvaComputer/ProcessorNum:
                    // invalid attribute value:2x! and no later attribute is read.
                    throw new ValidationException("SemSvaComputer/ProcessorNum: invalid attribute value:" + value + "!");
                }
            }

            // Memory parses as Long, so 8589934592 is accepted here where any Integer field would
            // reject it.
            value = attris.getValue("Memory");
            if(value != null) {
                try{
                    this.memory = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/Memory: invalid attribute value:" + value + "!");
                }
            }

            // BiosVersion and BiosSerialNumber are plain strings again; their text is stored
            // unchecked between the numeric reads.
            value = attris.getValue("BiosVersion");
            if(value != null)
                this.biosVersion = value;

            value = attris.getValue("BiosSerialNumber");
            if(value != null)
                this.biosSerialNumber = value;

            value = attris.getValue("TpmDevice");
            if(value != null) {
                try{
                    // Signed parse: TpmDevice="-1" is stored as -1, since only the number format
                    // is checked.
                    this.tpmDevice = new Integer(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/TpmDevice: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("OperationSystem");
            if(value != null)
                this.operationSystem = value;

            value = attris.getValue("ServicePack");
            if(value != null)
                this.servicePack = value;

            value = attris.getValue("OSLanguage");
            if(value != null) {
                try{
                    this.oSLanguage = new Integer(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/OSLanguage: invalid attribute value:" + value + "!");
                }
            }

            // DiskTotal and DiskDrive are independent Long fields. A failure in one stops the
            // method even if the other would parse.
            value = attris.getValue("DiskTotal");
            if(value != null) {
                try{
                    this.diskTotal = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/DiskTotal: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("DiskDrive");
            if(value != null) {
                try{
                    this.diskDrive = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/DiskDrive: invalid attribute value:" + value + "!");
                }
            }

            // Same 32-bit limit as ProcessorNum, so HypervisorVendorID="2147483648" fails here.
            value = attris.getValue("HypervisorVendorID");
            if(value != null) {
                try{
                    this.hypervisorVendorID = new Integer(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/HypervisorVendorID: invalid attribute value:" + value + "!");
                }
            }

            // The five server attributes are read in the order DnsServer1, DnsServer2,
            // WinsServer1, WinsServer2, DhcpServer, and the first bad one is the one reported.
            value = attris.getValue("DnsServer1");
            if(value != null) {
                try{
                    this.dnsServer1 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/DnsServer1: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("DnsServer2");
            if(value != null) {
                try{
                    this.dnsServer2 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/DnsServer2: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("WinsServer1");
            if(value != null) {
                try{
                    this.winsServer1 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/WinsServer1: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("WinsServer2");
            if(value != null) {
                try{
                    this.winsServer2 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/WinsServer2: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("DhcpServer");
            if(value != null) {
                try{
                    this.dhcpServer = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/DhcpServer: invalid attribute value:" + value + "!");
                }
            }

            // MacAddr1 is stored as raw text with no format check, so any string, including an
            // empty one, is accepted.
            value = attris.getValue("MacAddr1");
            if(value != null)
                this.macAddr1 = value;

            // Each group is read as MacAddr, IpAddr, Gateway, SubnetMask, and groups 2 to 4 repeat
            // that order. This order decides which bad value is reported first.
            value = attris.getValue("IpAddr1");
            if(value != null) {
                try{
                    this.ipAddr1 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/IpAddr1: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("Gateway1");
            if(value != null) {
                try{
                    this.gateway1 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/Gateway1: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("SubnetMask1");
            if(value != null) {
                try{
                    this.subnetMask1 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/SubnetMask1: invalid attribute value:" + value + "!");
                }
            }

            // Group two begins here; a failure in group one has already ended the method before
            // this point.
            value = attris.getValue("MacAddr2");
            if(value != null)
                this.macAddr2 = value;

            value = attris.getValue("IpAddr2");
            if(value != null) {
                try{
                    this.ipAddr2 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/IpAddr2: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("Gateway2");
            if(value != null) {
                try{
                    this.gateway2 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/Gateway2: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("SubnetMask2");
            if(value != null) {
                try{
                    this.subnetMask2 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/SubnetMask2: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("MacAddr3");
            if(value != null)
                this.macAddr3 = value;

            value = attris.getValue("IpAddr3");
            if(value != null) {
                try{
                    this.ipAddr3 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/IpAddr3: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("Gateway3");
            if(value != null) {
                try{
                    this.gateway3 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/Gateway3: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("SubnetMask3");
            if(value != null) {
                try{
                    this.subnetMask3 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/SubnetMask3: invalid attribute value:" + value + "!");
                }
            }

            // Group four is the last optional block. Once it passes, only the three required
            // numeric attributes remain.
            value = attris.getValue("MacAddr4");
            if(value != null)
                this.macAddr4 = value;

            value = attris.getValue("IpAddr4");
            if(value != null) {
                try{
                    this.ipAddr4 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/IpAddr4: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("Gateway4");
            if(value != null) {
                try{
                    this.gateway4 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/Gateway4: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("SubnetMask4");
            if(value != null) {
                try{
                    this.subnetMask4 = new Long(value);
                } catch(Exception exc) {
                    throw new ValidationException("SemSvaComputer/SubnetMask4: invalid attribute value:" + value + "!");
                }
            }

            // The required numeric attributes are handled after all optional ones, so a malformed
            // optional value is reported before a missing USN, Deleted or TimeStamp.
            value = attris.getValue("USN");
            // USN is checked before Deleted and TimeStamp, so with all three missing the USN
            // message is the one raised.
            if(value == null)
                throw new ValidationException("SemSvaComputer/USN: attribute is required!");
            // No null guard is needed here because a missing USN was rejected just above. An empty
            // USN="" reaches the parse and fails as an invalid value.
            try{
                this.uSN = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/USN: invalid attribute value:" + value + "!");
            }

            // Deleted is read only after USN has been stored, so a failure here leaves the new USN
            // in place.
            value = attris.getValue("Deleted");
            if(value == null)
                throw new ValidationException("SemSvaComputer/Deleted: attribute is required!");
            // Any int is accepted; no range is enforced on Deleted here or in validate.
            try{
                this.deleted = new Integer(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/Deleted: invalid attribute value:" + value + "!");
            }

            // TimeStamp is the last attribute read. When it fails, ComputerId, the optional
            // values, USN and Deleted are already stored.
            value = attris.getValue("TimeStamp");
            if(value == null)
                throw new ValidationException("SemSvaComputer/TimeStamp: attribute is required!");
            try{
                // On success the method ends without calling validate. All four required fields
                // are set at this point, because any missing one would have thrown.
                this.timeStamp = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/TimeStamp: invalid attribute value:" + value + "!");
            }

        } catch(RuntimeException ex) {
            // Every ValidationException and number-format failure leaves this method as a
            // SAXException carrying the original as its cause, since SAXException is the only
            // checked exception the method declares. java.lang.Error is not caught by either
            // clause and passes through unchanged.
            throw new org.xml.sax.SAXException(ex);
        } catch(Exception ex) {
            // Checked exceptions, ValidationException among them, are wrapped the same way as
            // runtime ones, so callers see one exception type whatever went wrong.
            throw new org.xml.sax.SAXException(ex);
        }
    }

    /**
     * Only delegates to the base class. After this the setters throw, but initByAttributes and
     * importFromElement still write the fields directly.
     */
    public void setReadonly() {
        // Call this after all setter-based changes. No method in this class clears the readonly
        // flag, so the order cannot be undone here.
        super.setReadonly();
    }

    /**
     * No cross-field checks are made; validate holds the only rules for this object.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * DOM counterpart of initByAttributes with the same rules and attribute order. Failures are
     * thrown as ValidationException directly rather than wrapped in SAXException.
     */
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
        // The node name must match exactly, case included. getNodeName returns the qualified name,
        // so a prefixed element does not match.
        if(!"SemSvaComputer".equals(element.getNodeName()))
            throw new ValidationException("SemSvaComputer: can't import element(" + element.getNodeName() + ")!");

        // A null result is treated as a missing attribute. For the required ComputerId that is an
        // error, for optional ones the field is left as it was.
        String value = XMLHelper.getAttribute(element, "ComputerId");
        // The node name was checked above, so a wrong element fails before any field changes.
        if(value == null)
            throw new ValidationException("SemSvaComputer/ComputerId: attribute is required!");
        // Assigned before the optional attributes. A later ValidationException leaves this field
        // and every field parsed so far changed, with no rollback.
        this.computerId = value;

        value = XMLHelper.getAttribute(element, "DomainId");
        if(value != null)
            this.domainId = value;

        value = XMLHelper.getAttribute(element, "HardwareKey");
        if(value != null)
            this.hardwareKey = value;

        value = XMLHelper.getAttribute(element, "ComputerName");
        if(value != null)
            this.computerName = value;

        value = XMLHelper.getAttribute(element, "ComputerDomainName");
        if(value != null)
            this.computerDomainName = value;

        value = XMLHelper.getAttribute(element, "ComputerDescription");
        if(value != null)
            this.computerDescription = value;

        value = XMLHelper.getAttribute(element, "ProcessorType");
        if(value != null)
            this.processorType = value;

        // Parse failures are caught and rethrown as ValidationException naming the field, so a
        // NumberFormatException from the parse does not reach callers.
        value = XMLHelper.getAttribute(element, "ProcessorClock");
        if(value != null) {
            try{
                this.processorClock = new Long(value);
            } catch(Exception exc) {
                // For example, ProcessorClock="2.4" fails with SemSvaComputer/ProcessorClock:
                // invalid attribute value:2.4! and leaves ProcessorClock at its old value.
                throw new ValidationException("SemSvaComputer/ProcessorClock: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "ProcessorNum");
        if(value != null) {
            try{
                // ProcessorNum="-3" is accepted, because, as on the SAX path, only the number
                // format is checked.
                this.processorNum = new Integer(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/ProcessorNum: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "Memory");
        if(value != null) {
            try{
                this.memory = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/Memory: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "BiosVersion");
        if(value != null)
            this.biosVersion = value;

        value = XMLHelper.getAttribute(element, "BiosSerialNumber");
        if(value != null)
            this.biosSerialNumber = value;

        value = XMLHelper.getAttribute(element, "TpmDevice");
        if(value != null) {
            try{
                this.tpmDevice = new Integer(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/TpmDevice: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "OperationSystem");
        if(value != null)
            this.operationSystem = value;

        value = XMLHelper.getAttribute(element, "ServicePack");
        if(value != null)
            this.servicePack = value;

        value = XMLHelper.getAttribute(element, "OSLanguage");
        if(value != null) {
            try{
                this.oSLanguage = new Integer(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/OSLanguage: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "DiskTotal");
        if(value != null) {
            try{
                this.diskTotal = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/DiskTotal: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "DiskDrive");
        if(value != null) {
            try{
                this.diskDrive = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/DiskDrive: invalid attribute value:" + value + "!");
            }
        }

        // HypervisorVendorID uses Integer parsing here too, so the two import paths agree on which
        // texts fail.
        value = XMLHelper.getAttribute(element, "HypervisorVendorID");
        if(value != null) {
            try{
                this.hypervisorVendorID = new Integer(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/HypervisorVendorID: invalid attribute value:" + value + "!");
            }
        }

        // The Long server attributes follow in the same order as in initByAttributes, so both
        // paths report the same first error for the same input.
        value = XMLHelper.getAttribute(element, "DnsServer1");
        if(value != null) {
            try{
                this.dnsServer1 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/DnsServer1: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "DnsServer2");
        if(value != null) {
            try{
                this.dnsServer2 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/DnsServer2: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "WinsServer1");
        if(value != null) {
            try{
                this.winsServer1 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/WinsServer1: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "WinsServer2");
        if(value != null) {
            try{
                this.winsServer2 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/WinsServer2: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "DhcpServer");
        if(value != null) {
            try{
                this.dhcpServer = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/DhcpServer: invalid attribute value:" + value + "!");
            }
        }

        // MacAddr1 is stored whenever the helper returns text, with no format check on the value.
        value = XMLHelper.getAttribute(element, "MacAddr1");
        if(value != null)
            this.macAddr1 = value;

        // Group one is read as MacAddr, IpAddr, Gateway, SubnetMask, matching the SAX path and the
        // order both exporters write.
        value = XMLHelper.getAttribute(element, "IpAddr1");
        if(value != null) {
            try{
                this.ipAddr1 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/IpAddr1: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "Gateway1");
        if(value != null) {
            try{
                this.gateway1 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/Gateway1: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "SubnetMask1");
        if(value != null) {
            try{
                this.subnetMask1 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/SubnetMask1: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "MacAddr2");
        if(value != null)
            this.macAddr2 = value;

        value = XMLHelper.getAttribute(element, "IpAddr2");
        if(value != null) {
            try{
                this.ipAddr2 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/IpAddr2: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "Gateway2");
        if(value != null) {
            try{
                this.gateway2 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/Gateway2: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "SubnetMask2");
        if(value != null) {
            try{
                this.subnetMask2 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/SubnetMask2: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "MacAddr3");
        if(value != null)
            this.macAddr3 = value;

        value = XMLHelper.getAttribute(element, "IpAddr3");
        if(value != null) {
            try{
                this.ipAddr3 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/IpAddr3: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "Gateway3");
        if(value != null) {
            try{
                this.gateway3 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/Gateway3: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "SubnetMask3");
        if(value != null) {
            try{
                this.subnetMask3 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/SubnetMask3: invalid attribute value:" + value + "!");
            }
        }

        // Last optional group; after it only USN, Deleted and TimeStamp are read.
        value = XMLHelper.getAttribute(element, "MacAddr4");
        if(value != null)
            this.macAddr4 = value;

        value = XMLHelper.getAttribute(element, "IpAddr4");
        if(value != null) {
            try{
                this.ipAddr4 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/IpAddr4: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "Gateway4");
        if(value != null) {
            try{
                this.gateway4 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/Gateway4: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "SubnetMask4");
        if(value != null) {
            try{
                this.subnetMask4 = new Long(value);
            } catch(Exception exc) {
                throw new ValidationException("SemSvaComputer/SubnetMask4: invalid attribute value:" + value + "!");
            }
        }

        // As with SAX input, the three required numeric attributes come last, so errors in
        // optional values are reported first.
        value = XMLHelper.getAttribute(element, "USN");
        // A missing USN throws here even when Deleted and TimeStamp are also absent, giving the
        // same first error as initByAttributes.
        if(value == null)
            throw new ValidationException("SemSvaComputer/USN: attribute is required!");
        try{
            // Reached only with non-null text. Text that is not a valid long, such as 7a, fails as
            // an invalid value rather than as missing.
            this.uSN = new Long(value);
        } catch(Exception exc) {
            throw new ValidationException("SemSvaComputer/USN: invalid attribute value:" + value + "!");
        }

        // Deleted is read after USN is stored, so a failure here keeps the new USN.
        value = XMLHelper.getAttribute(element, "Deleted");
        if(value == null)
            throw new ValidationException("SemSvaComputer/Deleted: attribute is required!");
        try{
            this.deleted = new Integer(value);
        } catch(Exception exc) {
            throw new ValidationException("SemSvaComputer/Deleted: invalid attribute value:" + value + "!");
        }

        // TimeStamp comes last, so its failure leaves every other parsed field in place.
        value = XMLHelper.getAttribute(element, "TimeStamp");
        if(value == null)
            throw new ValidationException("SemSvaComputer/TimeStamp: attribute is required!");
        try{
            // After this succeeds all four required fields are set, since any missing one would
            // have thrown, so a following validate passes.
            this.timeStamp = new Long(value);
        } catch(Exception exc) {
            throw new ValidationException("SemSvaComputer/TimeStamp: invalid attribute value:" + value + "!");
        }

    }

    /**
     * Builds a DOM element for this row. Unlike doSerialize, no NameSpace attribute is written, so
     * the two outputs differ by that attribute.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
        // Runs first, so no element is created unless all four required fields are set; a missing
        // one throws before the document is touched.
        validate();
        // The new element is not attached to the document; the caller must append it.
        org.w3c.dom.Element element = doc.createElement("SemSvaComputer");

        // A null field produces no attribute, which keeps an absent optional value absent on
        // re-import. Numbers are written with toString, e.g. a memory of 4096 becomes
        // Memory="4096", which both importers parse back.
        if(this.computerId != null)
            element.setAttribute("ComputerId", computerId);

        // Only null is skipped, so an empty DomainId is written as DomainId="" and reads back as
        // "" rather than as absent.
        if(this.domainId != null)
            element.setAttribute("DomainId", domainId);

        if(this.hardwareKey != null)
            element.setAttribute("HardwareKey", hardwareKey);

        if(this.computerName != null)
            element.setAttribute("ComputerName", computerName);

        if(this.computerDomainName != null)
            element.setAttribute("ComputerDomainName", computerDomainName);

        if(this.computerDescription != null)
            element.setAttribute("ComputerDescription", computerDescription);

        if(this.processorType != null)
            element.setAttribute("ProcessorType", processorType);

        // toString gives plain decimal with a leading minus for negatives. For example, -5 becomes
        // "-5", which both importers parse back to -5.
        if(this.processorClock!= null)
            element.setAttribute("ProcessorClock", processorClock.toString());

        if(this.processorNum!= null)
            element.setAttribute("ProcessorNum", processorNum.toString());

        // For example, a memory of 8589934592 is written as Memory="8589934592" and re-imports
        // unchanged because the field is a Long.
        if(this.memory!= null)
            element.setAttribute("Memory", memory.toString());

        if(this.biosVersion != null)
            element.setAttribute("BiosVersion", biosVersion);

        if(this.biosSerialNumber != null)
            element.setAttribute("BiosSerialNumber", biosSerialNumber);

        if(this.tpmDevice!= null)
            element.setAttribute("TpmDevice", tpmDevice.toString());

        if(this.operationSystem != null)
            element.setAttribute("OperationSystem", operationSystem);

        if(this.servicePack != null)
            element.setAttribute("ServicePack", servicePack);

        // OSLanguage keeps its exact capitalisation here, matching the name both importers look
        // up.
        if(this.oSLanguage!= null)
            element.setAttribute("OSLanguage", oSLanguage.toString());

        if(this.diskTotal!= null)
            element.setAttribute("DiskTotal", diskTotal.toString());

        if(this.diskDrive!= null)
            element.setAttribute("DiskDrive", diskDrive.toString());

        if(this.hypervisorVendorID!= null)
            element.setAttribute("HypervisorVendorID", hypervisorVendorID.toString());

        if(this.dnsServer1!= null)
            element.setAttribute("DnsServer1", dnsServer1.toString());

        if(this.dnsServer2!= null)
            element.setAttribute("DnsServer2", dnsServer2.toString());

        if(this.winsServer1!= null)
            element.setAttribute("WinsServer1", winsServer1.toString());

        if(this.winsServer2!= null)
            element.setAttribute("WinsServer2", winsServer2.toString());

        if(this.dhcpServer!= null)
            element.setAttribute("DhcpServer", dhcpServer.toString());

        // MacAddr1 goes to setAttribute as it is; this path does not call checkXMLContent, unlike
        // doSerialize.
        if(this.macAddr1 != null)
            element.setAttribute("MacAddr1", macAddr1);

        // The group order written here is MacAddr, IpAddr, Gateway, SubnetMask, the same order
        // both importers read.
        if(this.ipAddr1!= null)
            element.setAttribute("IpAddr1", ipAddr1.toString());

        if(this.gateway1!= null)
            element.setAttribute("Gateway1", gateway1.toString());

        if(this.subnetMask1!= null)
            element.setAttribute("SubnetMask1", subnetMask1.toString());

        if(this.macAddr2 != null)
            element.setAttribute("MacAddr2", macAddr2);

        if(this.ipAddr2!= null)
            element.setAttribute("IpAddr2", ipAddr2.toString());

        if(this.gateway2!= null)
            element.setAttribute("Gateway2", gateway2.toString());

        if(this.subnetMask2!= null)
            element.setAttribute("SubnetMask2", subnetMask2.toString());

        if(this.macAddr3 != null)
            element.setAttribute("MacAddr3", macAddr3);

        if(this.ipAddr3!= null)
            element.setAttribute("IpAddr3", ipAddr3.toString());

        if(this.gateway3!= null)
            element.setAttribute("Gateway3", gateway3.toString());

        if(this.subnetMask3!= null)
            element.setAttribute("SubnetMask3", subnetMask3.toString());

        if(this.macAddr4 != null)
            element.setAttribute("MacAddr4", macAddr4);

        if(this.ipAddr4!= null)
            element.setAttribute("IpAddr4", ipAddr4.toString());

        if(this.gateway4!= null)
            element.setAttribute("Gateway4", gateway4.toString());

        if(this.subnetMask4!= null)
            element.setAttribute("SubnetMask4", subnetMask4.toString());

        // After validate has passed, uSN is non-null when this is reached, so USN is written;
        // Deleted and TimeStamp below behave the same way.
        if(this.uSN!= null)
            element.setAttribute("USN", uSN.toString());

        if(this.deleted!= null)
            element.setAttribute("Deleted", deleted.toString());

        if(this.timeStamp!= null)
            element.setAttribute("TimeStamp", timeStamp.toString());

        // Every child must implement Transportable or the cast below throws ClassCastException.
        // Children are exported in list order and nested under this element.
        Vector<?> v = getChildren();
        // The loop works on the vector returned by getChildren and reads its size on each pass.
        for(int i = 0; i < v.size(); i++) {
            // A child that does not implement Transportable throws ClassCastException here, after
            // this element has already been filled with attributes.
            Transportable t = (Transportable)v.get(i);
            // Each child builds its node from the same doc, so every node belongs to one document.
            // If a child throws, the partly built element is never returned.
            element.appendChild(t.exportToElement(doc));
        }

        // Returns the element with its attributes in the order written above and its children
        // after them.
        return element;
    }

    /**
     * Writes the element as UTF-8 XML text straight to the given stream. The stream is neither
     * flushed nor closed here.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
        // Only IOException is caught here; a ValidationException from validate or from a child
        // passes out unchanged.
        try {
            // Runs before any byte is written, so a missing required field leaves the stream
            // untouched.
            validate();

            // Each attribute is appended as name="value" plus a space. The last trailing space is
            // trimmed before writing.
            StringBuffer strAttrs = new StringBuffer("<SemSvaComputer ");

            // String values pass through checkXMLContent before being placed between double
            // quotes.
            if(this.computerId != null)
                strAttrs.append("ComputerId=\"").append(checkXMLContent(computerId)).append("\" ");

            // Attributes appear in the text in the order of these blocks, which matches the order
            // used by exportToElement.
            if(this.domainId != null)
                strAttrs.append("DomainId=\"").append(checkXMLContent(domainId)).append("\" ");

            if(this.hardwareKey != null)
                strAttrs.append("HardwareKey=\"").append(checkXMLContent(hardwareKey)).append("\" ");

            if(this.computerName != null)
                strAttrs.append("ComputerName=\"").append(checkXMLContent(computerName)).append("\" ");

            if(this.computerDomainName != null)
                strAttrs.append("ComputerDomainName=\"").append(checkXMLContent(computerDomainName)).append("\" ");

            // ComputerDescription is free text and goes through checkXMLContent like every string
            // field in this method.
            if(this.computerDescription != null)
                strAttrs.append("ComputerDescription=\"").append(checkXMLContent(computerDescription)).append("\" ");

            if(this.processorType != null)
                strAttrs.append("ProcessorType=\"").append(checkXMLContent(processorType)).append("\" ");

            // Numeric values skip checkXMLContent. The toString of a Long or Integer yields only
            // digits and an optional minus sign.
            if(this.processorClock != null)
                strAttrs.append("ProcessorClock=\"").append(processorClock.toString()).append("\" ");

            // Integer fields are written with toString as well; for example, a ProcessorNum of 4
            // gives ProcessorNum="4".
            if(this.processorNum != null)
                strAttrs.append("ProcessorNum=\"").append(processorNum.toString()).append("\" ");

            if(this.memory != null)
                strAttrs.append("Memory=\"").append(memory.toString()).append("\" ");

            if(this.biosVersion != null)
                strAttrs.append("BiosVersion=\"").append(checkXMLContent(biosVersion)).append("\" ");

            if(this.biosSerialNumber != null)
                strAttrs.append("BiosSerialNumber=\"").append(checkXMLContent(biosSerialNumber)).append("\" ");

            if(this.tpmDevice != null)
                strAttrs.append("TpmDevice=\"").append(tpmDevice.toString()).append("\" ");

            if(this.operationSystem != null)
                strAttrs.append("OperationSystem=\"").append(checkXMLContent(operationSystem)).append("\" ");

            if(this.servicePack != null)
                strAttrs.append("ServicePack=\"").append(checkXMLContent(servicePack)).append("\" ");

            if(this.oSLanguage != null)
                strAttrs.append("OSLanguage=\"").append(oSLanguage.toString()).append("\" ");

            if(this.diskTotal != null)
                strAttrs.append("DiskTotal=\"").append(diskTotal.toString()).append("\" ");

            if(this.diskDrive != null)
                strAttrs.append("DiskDrive=\"").append(diskDrive.toString()).append("\" ");

            if(this.hypervisorVendorID != null)
                strAttrs.append("HypervisorVendorID=\"").append(hypervisorVendorID.toString()).append("\" ");

            if(this.dnsServer1 != null)
                strAttrs.append("DnsServer1=\"").append(dnsServer1.toString()).append("\" ");

            if(this.dnsServer2 != null)
                strAttrs.append("DnsServer2=\"").append(dnsServer2.toString()).append("\" ");

            if(this.winsServer1 != null)
                strAttrs.append("WinsServer1=\"").append(winsServer1.toString()).append("\" ");

            if(this.winsServer2 != null)
                strAttrs.append("WinsServer2=\"").append(winsServer2.toString()).append("\" ");

            if(this.dhcpServer != null)
                strAttrs.append("DhcpServer=\"").append(dhcpServer.toString()).append("\" ");

            // MacAddr1 is a string and so passes through checkXMLContent, unlike the numeric
            // fields of its group that follow.
            if(this.macAddr1 != null)
                strAttrs.append("MacAddr1=\"").append(checkXMLContent(macAddr1)).append("\" ");

            // IpAddr1 to SubnetMask1 are written with toString, in the group order both importers
            // read.
            if(this.ipAddr1 != null)
                strAttrs.append("IpAddr1=\"").append(ipAddr1.toString()).append("\" ");

            if(this.gateway1 != null)
                strAttrs.append("Gateway1=\"").append(gateway1.toString()).append("\" ");

            if(this.subnetMask1 != null)
                strAttrs.append("SubnetMask1=\"").append(subnetMask1.toString()).append("\" ");

            if(this.macAddr2 != null)
                strAttrs.append("MacAddr2=\"").append(checkXMLContent(macAddr2)).append("\" ");

            if(this.ipAddr2 != null)
                strAttrs.append("IpAddr2=\"").append(ipAddr2.toString()).append("\" ");

            if(this.gateway2 != null)
                strAttrs.append("Gateway2=\"").append(gateway2.toString()).append("\" ");

            if(this.subnetMask2 != null)
                strAttrs.append("SubnetMask2=\"").append(subnetMask2.toString()).append("\" ");

            if(this.macAddr3 != null)
                strAttrs.append("MacAddr3=\"").append(checkXMLContent(macAddr3)).append("\" ");

            if(this.ipAddr3 != null)
                strAttrs.append("IpAddr3=\"").append(ipAddr3.toString()).append("\" ");

            if(this.gateway3 != null)
                strAttrs.append("Gateway3=\"").append(gateway3.toString()).append("\" ");

            if(this.subnetMask3 != null)
                strAttrs.append("SubnetMask3=\"").append(subnetMask3.toString()).append("\" ");

            if(this.macAddr4 != null)
                strAttrs.append("MacAddr4=\"").append(checkXMLContent(macAddr4)).append("\" ");

            if(this.ipAddr4 != null)
                strAttrs.append("IpAddr4=\"").append(ipAddr4.toString()).append("\" ");

            if(this.gateway4 != null)
                strAttrs.append("Gateway4=\"").append(gateway4.toString()).append("\" ");

            if(this.subnetMask4 != null)
                strAttrs.append("SubnetMask4=\"").append(subnetMask4.toString()).append("\" ");

            // USN, Deleted and TimeStamp are non-null after validate, so these three attributes
            // are written whenever this method gets past validate.
            if(this.uSN != null)
                strAttrs.append("USN=\"").append(uSN.toString()).append("\" ");

            if(this.deleted != null)
                strAttrs.append("Deleted=\"").append(deleted.toString()).append("\" ");

            if(this.timeStamp != null)
                strAttrs.append("TimeStamp=\"").append(timeStamp.toString()).append("\" ");

            // Written only when non-blank, and without checkXMLContent. With the constructor
            // default it appears as NameSpace="table".
            if(nameSpace != null && nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

            // With only the required fields and the default namespace, this writes <SemSvaComputer
            // ComputerId="A" USN="7" Deleted="0" TimeStamp="42" NameSpace="table" and the "/>"
            // below completes it.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Records whether the start tag was ended with '>'. That decides between a
            // self-closing tag and a separate end tag.
            boolean closed = false;
            // Read only after the start tag text has been written, so child output always follows
            // every attribute.
            Vector<?> v = getChildren();
            // Zero children leads to the self-closing form. One or more lead to '>', then the
            // children, then an end tag.
            int cNum = v.size();
            // cNum only decides whether any children exist; the loop reads the size again itself.
            if(cNum > 0) {
                // A single byte; '>' is ASCII, so it is the same in UTF-8.
                os_for_xml_generating.write('>');
                // Set right after '>' goes out and before any child, so the choice below matches
                // what has reached the stream.
                closed = true;
                // Children are written in list order. For example, two children give the start tag
                // ending in '>', then child one, then child two, then </SemSvaComputer>.
                for(int i = 0; i < v.size(); i++) {
                    // A child that is not Transportable throws ClassCastException, which is not
                    // caught here and leaves the start tag and any earlier children on the stream.
                    Transportable t = (Transportable)v.get(i);
                    // Each child writes itself to the same stream, in list order, between this
                    // start tag and the end tag.
                    t.doSerialize(os_for_xml_generating);
                }
            }

            // With no children the tag closes itself. Otherwise the matching end tag follows the
            // last child.
            if(!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</SemSvaComputer>".getBytes("UTF-8"));
        } catch(java.io.IOException ex) {
            // Only the message is kept; the IOException is not attached as a cause. Bytes written
            // before the failure stay on the stream, so the output may hold a partial element.
            throw new ValidationException(ex.getMessage());
        }
    }
}
