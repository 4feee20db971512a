/*
 * Holds one SemComputer record and moves it between Java fields and XML attributes. Values arrive
 * through the setters, through initByAttributes during SAX parsing, or through importFromElement
 * from a DOM element. Both import paths read attributes in field declaration order and stop at the
 * first required attribute that is missing or at the first value that cannot be parsed. Values
 * leave through exportToElement, which builds a DOM element, or through doSerialize, which writes
 * UTF-8 text to a stream. Both output paths call validate() first, then write every non-null field
 * in that same order, then the children from getChildren(). Numbers travel as decimal text and
 * byte arrays as hex text through StringUtil, and the readonly flag and nameSpace are inherited
 * from AbstractSchema.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Row object for the "SemComputer" table, as held in memory and exchanged as XML. Each field maps
 * to one attribute of the same name with a capital first letter. A null field means the attribute
 * is absent: export and serialize then skip it. ComputerId, TimeStamp, USN and Deleted are
 * required by validate() and by both import paths.
 */
public class SemComputer extends AbstractSchema {

   /**
    * Changing this value makes previously serialized instances fail to deserialize with
    * InvalidClassException.
    */
   public static final long serialVersionUID = 1L;

   /**
    * One of the four required fields. It is the first attribute read by both import paths and the
    * first one checked by validate(), so a missing ComputerId is reported ahead of every other
    * problem.
    */
   private String computerId;
   private String domainId;
   private String hardwareKey;
   private String computerName;
   private String computerDomainName;
   private String computerDescription;
   private String processorType;
   private Long processorClock;
   private Integer processorNum;
   private Long memory;
   private String biosVersion;
   private String biosSerialNumber;
   private Integer tpmDevice;
   private String operationSystem;
   private String kernel;
   private String i18nOsKey;
   private String servicePack;
   private String currentLoginUser;
   private String currentLoginDomain;
   /**
    * The byte-array fields hold binary values that XML carries as hex text. They are copied on the
    * way into a setter and on the way out of a getter, so no caller ever shares the stored array.
    */
   private byte[] dnsServer1;
   private byte[] dnsServer2;
   /**
    * The WINS fields are Longs, not byte arrays, unlike the DNS and DHCP fields around them. They
    * are written and read as decimal text, so a hex string that the DNS fields would accept is
    * rejected here.
    */
   private Long winsServer1;
   private Long winsServer2;
   private byte[] dhcpServer;
   /**
    * The four numbered groups (MacAddr, IpAddr, Gateway, SubnetMask) repeat the same types and
    * rules. The MAC is kept as text, the IP and gateway as hex-decoded bytes, and the mask as an
    * Integer.
    */
   private String macAddr1;
   private byte[] ipAddr1;
   private byte[] gateway1;
   private Integer subnetMask1;
   private String macAddr2;
   private byte[] ipAddr2;
   private byte[] gateway2;
   private Integer subnetMask2;
   private String macAddr3;
   private byte[] ipAddr3;
   private byte[] gateway3;
   private Integer subnetMask3;
   private String macAddr4;
   private byte[] ipAddr4;
   private byte[] gateway4;
   private Integer subnetMask4;
   /**
    * The three required fields declared together here (TimeStamp, USN, Deleted) are read after all
    * four address groups and before OSLanguage. A missing one therefore stops an import before any
    * later optional attribute is touched.
    */
   private Long timeStamp;
   private Long uSN;
   private Integer deleted;
   /**
    * OSLanguage and DiskTotal have getters with no default value, so a caller of getOptOSLanguage
    * or getOptDiskTotal must be ready for null.
    */
   private Integer oSLanguage;
   private Long diskTotal;
   private Integer hypervisorVendorID;
   private String uUID;
   /**
    * EWF, FBWF and UWF share the getter default of 127. That default applies only while the field
    * is null, so an imported "0" is returned as 0.
    */
   private Integer eWF;
   private Integer fBWF;
   private Integer uWF;
   private String publicKey;
   private String telemetryMID;
   private String telemetryHID;

   /**
    * The namespace "table" is written as the NameSpace attribute by doSerialize.
    */
   public SemComputer() {
      // Besides nameSpace, the constructor sets nothing, so every field starts as null.
      // ComputerId, TimeStamp, USN and Deleted must be supplied before validate(), exportToElement
      // or doSerialize will succeed.
      this.nameSpace = "table";
   }

   /**
    * This name matches the element name that import and export use.
    */
   public String getObjectTypeName() {
      // The same literal appears in the element-name check of importFromElement, in createElement,
      // and in the start and end tags of doSerialize. If it is renamed in only one place, export
      // output stops importing back.
      return "SemComputer";
   }

   /**
    * Required fields use plain getters without the Opt prefix. This one returns null until
    * ComputerId is set or imported.
    */
   public String getComputerId() {
      return this.computerId;
   }

   /**
    * Setters throw Error, not an Exception, once the object is readonly. A catch (Exception) block
    * in a caller will not intercept it. Passing null is allowed and clears the field.
    */
   public void setComputerId(String value) {
      // The readonly check runs before the assignment, so a rejected call leaves the field exactly
      // as it was.
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.computerId = value;
   }

   /**
    * The getOpt* getters hide an unset field behind a default: "" for strings, 0 for numbers. They
    * cannot tell an absent attribute from one explicitly set to that default; check the export
    * output for that.
    */
   public String getOptDomainId() {
      // Because an empty string comes back for both null and an empty value, a caller cannot use
      // this result to decide whether DomainId will appear in the exported XML.
      if (this.domainId == null) {
         return "";
      }
      return this.domainId;
   }

   /**
    * The Opt setters follow the same rule as setComputerId: null is accepted and makes the
    * attribute disappear from both export paths.
    */
   public void setOptDomainId(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.domainId = value;
   }

   public String getOptHardwareKey() {
      if (this.hardwareKey == null) {
         return "";
      }
      return this.hardwareKey;
   }

   public void setOptHardwareKey(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.hardwareKey = value;
   }

   public String getOptComputerName() {
      if (this.computerName == null) {
         return "";
      }
      return this.computerName;
   }

   public void setOptComputerName(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.computerName = value;
   }

   public String getOptComputerDomainName() {
      if (this.computerDomainName == null) {
         return "";
      }
      return this.computerDomainName;
   }

   public void setOptComputerDomainName(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.computerDomainName = value;
   }

   public String getOptComputerDescription() {
      if (this.computerDescription == null) {
         return "";
      }
      return this.computerDescription;
   }

   public void setOptComputerDescription(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.computerDescription = value;
   }

   public String getOptProcessorType() {
      if (this.processorType == null) {
         return "";
      }
      return this.processorType;
   }

   public void setOptProcessorType(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.processorType = value;
   }

   /**
    * The Long default is 0L, so callers receive a boxed Long in every case. An unset clock and a
    * clock imported as "0" look the same.
    */
   public Long getOptProcessorClock() {
      if (this.processorClock == null) {
         return 0L;
      }
      return this.processorClock;
   }

   public void setOptProcessorClock(Long value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.processorClock = value;
   }

   /**
    * For example, an object imported without a ProcessorNum attribute returns 0 here, and its
    * exported XML has no ProcessorNum attribute.
    */
   public Integer getOptProcessorNum() {
      if (this.processorNum == null) {
         return 0;
      }
      return this.processorNum;
   }

   public void setOptProcessorNum(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.processorNum = value;
   }

   /**
    * Memory follows the same Long rules as ProcessorClock: on import it parses decimal text, and
    * on export it writes decimal text.
    */
   public Long getOptMemory() {
      if (this.memory == null) {
         return 0L;
      }
      return this.memory;
   }

   public void setOptMemory(Long value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.memory = value;
   }

   public String getOptBiosVersion() {
      if (this.biosVersion == null) {
         return "";
      }
      return this.biosVersion;
   }

   public void setOptBiosVersion(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.biosVersion = value;
   }

   public String getOptBiosSerialNumber() {
      if (this.biosSerialNumber == null) {
         return "";
      }
      return this.biosSerialNumber;
   }

   public void setOptBiosSerialNumber(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.biosSerialNumber = value;
   }

   /**
    * TpmDevice is an Integer. Any int parsed from the attribute is stored, because no range check
    * follows the parse.
    */
   public Integer getOptTpmDevice() {
      if (this.tpmDevice == null) {
         return 0;
      }
      return this.tpmDevice;
   }

   public void setOptTpmDevice(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.tpmDevice = value;
   }

   public String getOptOperationSystem() {
      if (this.operationSystem == null) {
         return "";
      }
      return this.operationSystem;
   }

   public void setOptOperationSystem(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.operationSystem = value;
   }

   public String getOptKernel() {
      if (this.kernel == null) {
         return "";
      }
      return this.kernel;
   }

   public void setOptKernel(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.kernel = value;
   }

   public String getOptI18nOsKey() {
      if (this.i18nOsKey == null) {
         return "";
      }
      return this.i18nOsKey;
   }

   public void setOptI18nOsKey(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.i18nOsKey = value;
   }

   public String getOptServicePack() {
      if (this.servicePack == null) {
         return "";
      }
      return this.servicePack;
   }

   public void setOptServicePack(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.servicePack = value;
   }

   public String getOptCurrentLoginUser() {
      if (this.currentLoginUser == null) {
         return "";
      }
      return this.currentLoginUser;
   }

   public void setOptCurrentLoginUser(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.currentLoginUser = value;
   }

   public String getOptCurrentLoginDomain() {
      if (this.currentLoginDomain == null) {
         return "";
      }
      return this.currentLoginDomain;
   }

   public void setOptCurrentLoginDomain(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.currentLoginDomain = value;
   }

   /**
    * An unset byte field returns the result of StringUtil.fromHexString(""), not null. A set field
    * is returned as a copy, so changing the returned array never alters this object.
    */
   public byte[] getOptDnsServer1() {
      if (this.dnsServer1 == null) {
         return StringUtil.fromHexString("");
      }
      // The copy has the full length of the stored array, so the returned array has the same size
      // and contents as the stored one, while still being a separate array.
      return Arrays.copyOf(this.dnsServer1, this.dnsServer1.length);
   }

   public void setOptDnsServer1(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      // A null argument clears the field instead of storing an empty array. The DnsServer1
      // attribute is then left out of the output rather than written as empty hex.
      if (value == null) {
         this.dnsServer1 = null;
      } else {
         // The caller's array is copied, so later changes to it do not reach the stored value.
         this.dnsServer1 = Arrays.copyOf(value, value.length);
      }
   }

   public byte[] getOptDnsServer2() {
      if (this.dnsServer2 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.dnsServer2, this.dnsServer2.length);
   }

   public void setOptDnsServer2(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.dnsServer2 = null;
      } else {
         this.dnsServer2 = Arrays.copyOf(value, value.length);
      }
   }

   /**
    * Like the other numeric Opt getters, this one reports 0L for an unset value, which cannot be
    * told apart from an imported "0".
    */
   public Long getOptWinsServer1() {
      if (this.winsServer1 == null) {
         return 0L;
      }
      return this.winsServer1;
   }

   public void setOptWinsServer1(Long value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.winsServer1 = value;
   }

   public Long getOptWinsServer2() {
      if (this.winsServer2 == null) {
         return 0L;
      }
      return this.winsServer2;
   }

   public void setOptWinsServer2(Long value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.winsServer2 = value;
   }

   /**
    * DhcpServer follows the same copy-in and copy-out rules as the DNS fields, and the same hex
    * conversion on import and export.
    */
   public byte[] getOptDhcpServer() {
      if (this.dhcpServer == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.dhcpServer, this.dhcpServer.length);
   }

   public void setOptDhcpServer(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.dhcpServer = null;
      } else {
         this.dhcpServer = Arrays.copyOf(value, value.length);
      }
   }

   /**
    * The MAC address stays as a string. It is not decoded on import, and on doSerialize it goes
    * through checkXMLContent like the other string fields.
    */
   public String getOptMacAddr1() {
      if (this.macAddr1 == null) {
         return "";
      }
      return this.macAddr1;
   }

   public void setOptMacAddr1(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.macAddr1 = value;
   }

   /**
    * The IP address of group 1 is hex-decoded bytes, so a caller needing text must convert the
    * returned array itself.
    */
   public byte[] getOptIpAddr1() {
      if (this.ipAddr1 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.ipAddr1, this.ipAddr1.length);
   }

   public void setOptIpAddr1(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.ipAddr1 = null;
      } else {
         this.ipAddr1 = Arrays.copyOf(value, value.length);
      }
   }

   public byte[] getOptGateway1() {
      if (this.gateway1 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.gateway1, this.gateway1.length);
   }

   public void setOptGateway1(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.gateway1 = null;
      } else {
         this.gateway1 = Arrays.copyOf(value, value.length);
      }
   }

   /**
    * The subnet mask is a plain Integer, so any int read from the attribute is kept, negative
    * values included.
    */
   public Integer getOptSubnetMask1() {
      if (this.subnetMask1 == null) {
         return 0;
      }
      return this.subnetMask1;
   }

   public void setOptSubnetMask1(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.subnetMask1 = value;
   }

   /**
    * Groups 2, 3 and 4 below repeat the getter and setter pattern of group 1 field for field.
    */
   public String getOptMacAddr2() {
      if (this.macAddr2 == null) {
         return "";
      }
      return this.macAddr2;
   }

   public void setOptMacAddr2(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.macAddr2 = value;
   }

   public byte[] getOptIpAddr2() {
      if (this.ipAddr2 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.ipAddr2, this.ipAddr2.length);
   }

   public void setOptIpAddr2(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.ipAddr2 = null;
      } else {
         this.ipAddr2 = Arrays.copyOf(value, value.length);
      }
   }

   public byte[] getOptGateway2() {
      if (this.gateway2 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.gateway2, this.gateway2.length);
   }

   public void setOptGateway2(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.gateway2 = null;
      } else {
         this.gateway2 = Arrays.copyOf(value, value.length);
      }
   }

   public Integer getOptSubnetMask2() {
      if (this.subnetMask2 == null) {
         return 0;
      }
      return this.subnetMask2;
   }

   public void setOptSubnetMask2(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.subnetMask2 = value;
   }

   public String getOptMacAddr3() {
      if (this.macAddr3 == null) {
         return "";
      }
      return this.macAddr3;
   }

   public void setOptMacAddr3(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.macAddr3 = value;
   }

   public byte[] getOptIpAddr3() {
      if (this.ipAddr3 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.ipAddr3, this.ipAddr3.length);
   }

   public void setOptIpAddr3(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.ipAddr3 = null;
      } else {
         this.ipAddr3 = Arrays.copyOf(value, value.length);
      }
   }

   public byte[] getOptGateway3() {
      if (this.gateway3 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.gateway3, this.gateway3.length);
   }

   public void setOptGateway3(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.gateway3 = null;
      } else {
         this.gateway3 = Arrays.copyOf(value, value.length);
      }
   }

   public Integer getOptSubnetMask3() {
      if (this.subnetMask3 == null) {
         return 0;
      }
      return this.subnetMask3;
   }

   public void setOptSubnetMask3(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.subnetMask3 = value;
   }

   public String getOptMacAddr4() {
      if (this.macAddr4 == null) {
         return "";
      }
      return this.macAddr4;
   }

   public void setOptMacAddr4(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.macAddr4 = value;
   }

   public byte[] getOptIpAddr4() {
      if (this.ipAddr4 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.ipAddr4, this.ipAddr4.length);
   }

   public void setOptIpAddr4(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.ipAddr4 = null;
      } else {
         this.ipAddr4 = Arrays.copyOf(value, value.length);
      }
   }

   public byte[] getOptGateway4() {
      if (this.gateway4 == null) {
         return StringUtil.fromHexString("");
      }
      return Arrays.copyOf(this.gateway4, this.gateway4.length);
   }

   public void setOptGateway4(byte[] value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      if (value == null) {
         this.gateway4 = null;
      } else {
         this.gateway4 = Arrays.copyOf(value, value.length);
      }
   }

   public Integer getOptSubnetMask4() {
      if (this.subnetMask4 == null) {
         return 0;
      }
      return this.subnetMask4;
   }

   public void setOptSubnetMask4(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.subnetMask4 = value;
   }

   /**
    * The required fields have plain getters with no default. They return null until the value is
    * set or imported.
    */
   public Long getTimeStamp() {
      // No readonly check is needed in a getter. This one still returns null before import, unlike
      // the Opt getters.
      return this.timeStamp;
   }

   public void setTimeStamp(Long value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.timeStamp = value;
   }

   /**
    * USN is a Long, so on import a value up to 9223372036854775807 parses and anything beyond that
    * fails.
    */
   public Long getUSN() {
      return this.uSN;
   }

   public void setUSN(Long value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.uSN = value;
   }

   /**
    * validate() only checks that this field is non-null, so any int, including negative ones,
    * passes validation.
    */
   public Integer getDeleted() {
      return this.deleted;
   }

   public void setDeleted(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.deleted = value;
   }

   /**
    * Unlike most getOpt* getters, this one has no default and returns null when unset.
    * getOptDiskTotal, getOptTelemetryMID and getOptTelemetryHID behave the same way.
    */
   public Integer getOptOSLanguage() {
      return this.oSLanguage;
   }

   public void setOptOSLanguage(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.oSLanguage = value;
   }

   /**
    * This field keeps null as null, so DiskTotal is the Long field where a caller can tell
    * "absent" apart from 0L.
    */
   public Long getOptDiskTotal() {
      return this.diskTotal;
   }

   public void setOptDiskTotal(Long value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.diskTotal = value;
   }

   /**
    * Unlike OSLanguage just above, the hypervisor vendor ID falls back to 0 when unset.
    */
   public Integer getOptHypervisorVendorID() {
      if (this.hypervisorVendorID == null) {
         return 0;
      }
      return this.hypervisorVendorID;
   }

   public void setOptHypervisorVendorID(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.hypervisorVendorID = value;
   }

   /**
    * UUID is stored as plain text. Neither import path checks its format, and doSerialize passes
    * it through checkXMLContent.
    */
   public String getOptUUID() {
      if (this.uUID == null) {
         return "";
      }
      return this.uUID;
   }

   public void setOptUUID(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.uUID = value;
   }

   /**
    * When unset, this getter returns 127 rather than 0. getOptFBWF and getOptUWF use the same
    * default.
    */
   public Integer getOptEWF() {
      if (this.eWF == null) {
         return 127;
      }
      return this.eWF;
   }

   public void setOptEWF(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.eWF = value;
   }

   public Integer getOptFBWF() {
      if (this.fBWF == null) {
         return 127;
      }
      return this.fBWF;
   }

   public void setOptFBWF(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.fBWF = value;
   }

   public Integer getOptUWF() {
      if (this.uWF == null) {
         return 127;
      }
      return this.uWF;
   }

   public void setOptUWF(Integer value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.uWF = value;
   }

   /**
    * The public key is kept exactly as imported or set, with no decoding. The getter gives an
    * empty string when it is unset.
    */
   public String getOptPublicKey() {
      if (this.publicKey == null) {
         return "";
      }
      return this.publicKey;
   }

   public void setOptPublicKey(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.publicKey = value;
   }

   /**
    * Unlike getOptPublicKey just above, this getter returns null when the value is unset.
    */
   public String getOptTelemetryMID() {
      return this.telemetryMID;
   }

   public void setOptTelemetryMID(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.telemetryMID = value;
   }

   public String getOptTelemetryHID() {
      return this.telemetryHID;
   }

   public void setOptTelemetryHID(String value) {
      if (this.isReadonly()) {
         throw new Error("The schema object is got by readonly, can't be changed!");
      }
      this.telemetryHID = value;
   }

   public int getObjectType() {
      // This is the numeric counterpart of getObjectTypeName. The constant comes from
      // TableConstants in this package.
      return TableConstants.SEM_COMPUTER;
   }

   /**
    * Checks only the four required fields for null. Optional fields and child objects are not
    * examined. Both export paths call this first.
    */
   public void validate() throws ValidationException {
      // Checks run in a fixed order, so only the first missing field is reported. For example, an
      // object with only ComputerId set fails with the TimeStamp message, even though USN and
      // Deleted are missing too.
      if (this.computerId == null) {
         throw new ValidationException("SemComputer/ComputerId: attribute is required!");
      }
      if (this.timeStamp == null) {
         throw new ValidationException("SemComputer/TimeStamp: attribute is required!");
      }
      if (this.uSN == null) {
         throw new ValidationException("SemComputer/USN: attribute is required!");
      }
      if (this.deleted == null) {
         throw new ValidationException("SemComputer/Deleted: attribute is required!");
      }
   }

   /**
    * Child objects handed over during SAX parsing are not kept by this class.
    */
   public void placeSonObject(AbstractSchema sonObject) throws SAXException {}

   /**
    * Text content inside the element is ignored; all data travels in attributes.
    */
   public void putTextContent(String tContent) throws SAXException {}

   /**
    * Fills fields from SAX attributes. Fields are assigned directly, not through the setters, so
    * the readonly guard and the byte-array copying do not apply. An absent optional attribute
    * leaves the field's current value untouched. Parsing stops at the first bad or missing
    * attribute, and fields set before that point keep their new values.
    */
   public void initByAttributes(Attributes attris) throws SAXException {
      // The whole parse sits in one try block, so every failure leaves this method as a
      // SAXException.
      try {
         // SAX getValue returns null when the attribute is absent. The required attributes treat
         // that as an error; optional ones skip the assignment.
         String value = attris.getValue("ComputerId");
         if (value == null) {
            throw new ValidationException("SemComputer/ComputerId: attribute is required!");
         }
         // ComputerId is assigned before any optional attribute is read. For example, if
         // ProcessorClock is "12a", the new ComputerId and all string fields up to ProcessorType
         // are already stored, while Memory keeps its old value.
         this.computerId = value;
         // String attributes are stored exactly as given, with no trimming or length check, so
         // this kind of read can never fail.
         value = attris.getValue("DomainId");
         if (value != null) {
            this.domainId = value;
         }
         value = attris.getValue("HardwareKey");
         if (value != null) {
            this.hardwareKey = value;
         }
         value = attris.getValue("ComputerName");
         if (value != null) {
            this.computerName = value;
         }
         value = attris.getValue("ComputerDomainName");
         if (value != null) {
            this.computerDomainName = value;
         }
         value = attris.getValue("ComputerDescription");
         if (value != null) {
            this.computerDescription = value;
         }
         value = attris.getValue("ProcessorType");
         if (value != null) {
            this.processorType = value;
         }
         value = attris.getValue("ProcessorClock");
         if (value != null) {
            try {
               // new Long throws NumberFormatException for text that is not a decimal long. For
               // example, "12a" fails, as does anything beyond 9223372036854775807. The raw text
               // is put into the message.
               this.processorClock = new Long(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/ProcessorClock: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("ProcessorNum");
         if (value != null) {
            try {
               // Integer fields reject values outside the int range. For example, "2147483648" is
               // one more than Integer.MAX_VALUE and fails here, although it would parse for a
               // Long field.
               this.processorNum = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/ProcessorNum: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("Memory");
         if (value != null) {
            try {
               // new Long accepts a leading sign, so "-5" is stored as -5 because no range check
               // follows.
               this.memory = new Long(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/Memory: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("BiosVersion");
         if (value != null) {
            this.biosVersion = value;
         }
         value = attris.getValue("BiosSerialNumber");
         if (value != null) {
            this.biosSerialNumber = value;
         }
         value = attris.getValue("TpmDevice");
         if (value != null) {
            try {
               // TpmDevice goes through the same Integer parse as ProcessorNum, so "2147483648"
               // fails here as well.
               this.tpmDevice = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/TpmDevice: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("OperationSystem");
         if (value != null) {
            this.operationSystem = value;
         }
         value = attris.getValue("Kernel");
         if (value != null) {
            this.kernel = value;
         }
         value = attris.getValue("I18nOsKey");
         if (value != null) {
            this.i18nOsKey = value;
         }
         value = attris.getValue("ServicePack");
         if (value != null) {
            this.servicePack = value;
         }
         value = attris.getValue("CurrentLoginUser");
         if (value != null) {
            this.currentLoginUser = value;
         }
         value = attris.getValue("CurrentLoginDomain");
         if (value != null) {
            this.currentLoginDomain = value;
         }
         value = attris.getValue("DnsServer1");
         if (value != null) {
            try {
               // The attribute holds hex text. Any exception from StringUtil.fromHexString is
               // reported as a ValidationException with the original text.
               this.dnsServer1 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/DnsServer1: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("DnsServer2");
         if (value != null) {
            try {
               // DnsServer2 uses the same hex conversion as DnsServer1, and a failure is reported
               // under its own attribute name.
               this.dnsServer2 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/DnsServer2: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("WinsServer1");
         if (value != null) {
            try {
               // WINS values are parsed as decimal, not hex. For example, "0A" throws here even
               // though the DNS fields would decode it.
               this.winsServer1 = new Long(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/WinsServer1: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("WinsServer2");
         if (value != null) {
            try {
               this.winsServer2 = new Long(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/WinsServer2: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("DhcpServer");
         if (value != null) {
            try {
               // DhcpServer is decoded like the DNS fields, so the error message names DhcpServer
               // and repeats the raw text.
               this.dhcpServer = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/DhcpServer: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("MacAddr1");
         if (value != null) {
            // The MAC address is stored as raw text, so this read never throws, unlike the IpAddr1
            // read that follows.
            this.macAddr1 = value;
         }
         value = attris.getValue("IpAddr1");
         if (value != null) {
            try {
               // IpAddr1 text is decoded into a fresh array that is assigned directly, with no
               // setter copy involved.
               this.ipAddr1 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/IpAddr1: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("Gateway1");
         if (value != null) {
            try {
               this.gateway1 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/Gateway1: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("SubnetMask1");
         if (value != null) {
            try {
               // The subnet mask is parsed as an int without a range check, so "-1" is stored as
               // -1.
               this.subnetMask1 = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/SubnetMask1: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         // Groups 2, 3 and 4 repeat the four reads of group 1 with the same types and error
         // messages, changing only the numeral in the names.
         value = attris.getValue("MacAddr2");
         if (value != null) {
            this.macAddr2 = value;
         }
         value = attris.getValue("IpAddr2");
         if (value != null) {
            try {
               this.ipAddr2 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/IpAddr2: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("Gateway2");
         if (value != null) {
            try {
               this.gateway2 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/Gateway2: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("SubnetMask2");
         if (value != null) {
            try {
               this.subnetMask2 = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/SubnetMask2: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("MacAddr3");
         if (value != null) {
            this.macAddr3 = value;
         }
         value = attris.getValue("IpAddr3");
         if (value != null) {
            try {
               this.ipAddr3 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/IpAddr3: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("Gateway3");
         if (value != null) {
            try {
               this.gateway3 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/Gateway3: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("SubnetMask3");
         if (value != null) {
            try {
               this.subnetMask3 = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/SubnetMask3: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("MacAddr4");
         if (value != null) {
            this.macAddr4 = value;
         }
         value = attris.getValue("IpAddr4");
         if (value != null) {
            try {
               this.ipAddr4 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/IpAddr4: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("Gateway4");
         if (value != null) {
            try {
               this.gateway4 = StringUtil.fromHexString(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/Gateway4: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("SubnetMask4");
         if (value != null) {
            try {
               this.subnetMask4 = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/SubnetMask4: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         // The required attributes are checked where they fall in the sequence. With several
         // missing, only the first one reached is reported.
         value = attris.getValue("TimeStamp");
         if (value == null) {
            throw new ValidationException("SemComputer/TimeStamp: attribute is required!");
         }
         // A present but non-numeric value is reported as an invalid value, not as a missing
         // attribute. For example, TimeStamp="abc" gives the "invalid attribute value:abc!"
         // message.
         try {
            this.timeStamp = new Long(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/TimeStamp: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
         value = attris.getValue("USN");
         if (value == null) {
            throw new ValidationException("SemComputer/USN: attribute is required!");
         }
         // USN is parsed only after TimeStamp succeeded. A bad TimeStamp therefore leaves the
         // previous USN in place.
         try {
            this.uSN = new Long(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/USN: invalid attribute value:")).append(value)
                  .append("!").toString());
         }
         value = attris.getValue("Deleted");
         if (value == null) {
            throw new ValidationException("SemComputer/Deleted: attribute is required!");
         }
         // Deleted is the last required attribute. Once it parses, the rest of the reads are
         // optional and can only fail on a value that does not parse.
         try {
            this.deleted = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/Deleted: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
         // The optional attributes from here on are reached only when all three required
         // attributes above succeeded. For example, an element missing Deleted but carrying UUID
         // leaves uUID unchanged.
         value = attris.getValue("OSLanguage");
         if (value != null) {
            try {
               this.oSLanguage = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/OSLanguage: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("DiskTotal");
         if (value != null) {
            try {
               // DiskTotal is a Long, so sizes above 2147483647 are accepted here, where an
               // Integer field would reject them.
               this.diskTotal = new Long(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/DiskTotal: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("HypervisorVendorID");
         if (value != null) {
            try {
               // HypervisorVendorID uses the Integer parse, so its range ends at 2147483647.
               this.hypervisorVendorID = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException(
                     (new StringBuilder("SemComputer/HypervisorVendorID: invalid attribute value:")).append(value)
                           .append("!").toString());
            }
         }
         value = attris.getValue("UUID");
         if (value != null) {
            this.uUID = value;
         }
         value = attris.getValue("EWF");
         if (value != null) {
            try {
               // Whatever int is parsed is stored, so the default of 127 in getOptEWF no longer
               // applies after this assignment.
               this.eWF = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/EWF: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("FBWF");
         if (value != null) {
            try {
               this.fBWF = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/FBWF: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("UWF");
         if (value != null) {
            try {
               this.uWF = new Integer(value);
            } catch (Exception e) {
               throw new ValidationException((new StringBuilder("SemComputer/UWF: invalid attribute value:"))
                     .append(value).append("!").toString());
            }
         }
         value = attris.getValue("PublicKey");
         if (value != null) {
            // The key text is taken as is. Only its presence decides whether the field changes.
            this.publicKey = value;
         }
         value = attris.getValue("TelemetryMID");
         if (value != null) {
            // TelemetryMID and TelemetryHID are the last reads, so any failure earlier in the
            // sequence leaves both unchanged.
            this.telemetryMID = value;
         }
         value = attris.getValue("TelemetryHID");
         if (value != null) {
            this.telemetryHID = value;
         }
      } catch (RuntimeException e) {
         // This covers NumberFormatException and other runtime failures that escape the inner
         // catches. The original exception is kept as the SAXException's cause.
         throw new SAXException(e);
      } catch (Exception e) {
         // ValidationException from a missing or invalid attribute arrives here. It is wrapped the
         // same way, so SAX callers see one exception type.
         throw new SAXException(e);
      }
   }

   /**
    * After this call every setter throws Error. initByAttributes and importFromElement still write
    * fields directly.
    */
   public void setReadonly() {
      // This only delegates to AbstractSchema. The flag it sets is what isReadonly() reports to
      // each setter.
      super.setReadonly();
   }

   /**
    * No cross-field check is made after parsing. Required fields are enforced while attributes are
    * read.
    */
   public void checkIntegrity() throws SAXException {}

   /**
    * Fills fields from a DOM element, with the same rules as initByAttributes. The difference is
    * that failures surface directly as ValidationException. Optional attributes that are missing
    * leave existing values in place, so importing into a reused object can keep stale data. A null
    * from XMLHelper.getAttribute is treated as an absent attribute.
    */
   public void importFromElement(Element element) throws ValidationException {
      // getNodeName returns the qualified name and the comparison is case-sensitive. A prefixed
      // name such as "t:SemComputer", or a different casing, is rejected.
      if (!"SemComputer".equals(element.getNodeName())) {
         // The name check runs before any field is assigned, so a wrong element leaves this object
         // entirely unchanged.
         throw new ValidationException((new StringBuilder("SemComputer: can't import element("))
               .append(element.getNodeName()).append(")!").toString());
      }
      String value = XMLHelper.getAttribute(element, "ComputerId");
      if (value == null) {
         throw new ValidationException("SemComputer/ComputerId: attribute is required!");
      }
      // As in initByAttributes, ComputerId is stored before anything else is read, so a later
      // failure leaves the new ComputerId in place.
      this.computerId = value;
      value = XMLHelper.getAttribute(element, "DomainId");
      if (value != null) {
         this.domainId = value;
      }
      value = XMLHelper.getAttribute(element, "HardwareKey");
      if (value != null) {
         this.hardwareKey = value;
      }
      value = XMLHelper.getAttribute(element, "ComputerName");
      if (value != null) {
         this.computerName = value;
      }
      value = XMLHelper.getAttribute(element, "ComputerDomainName");
      if (value != null) {
         this.computerDomainName = value;
      }
      value = XMLHelper.getAttribute(element, "ComputerDescription");
      if (value != null) {
         this.computerDescription = value;
      }
      value = XMLHelper.getAttribute(element, "ProcessorType");
      if (value != null) {
         this.processorType = value;
      }
      // From here on, each numeric or hex read mirrors initByAttributes, but the
      // ValidationException reaches the caller directly instead of wrapped in SAXException.
      value = XMLHelper.getAttribute(element, "ProcessorClock");
      if (value != null) {
         try {
            this.processorClock = new Long(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/ProcessorClock: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "ProcessorNum");
      if (value != null) {
         try {
            this.processorNum = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/ProcessorNum: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "Memory");
      if (value != null) {
         try {
            this.memory = new Long(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/Memory: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "BiosVersion");
      if (value != null) {
         this.biosVersion = value;
      }
      value = XMLHelper.getAttribute(element, "BiosSerialNumber");
      if (value != null) {
         this.biosSerialNumber = value;
      }
      value = XMLHelper.getAttribute(element, "TpmDevice");
      if (value != null) {
         try {
            this.tpmDevice = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/TpmDevice: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "OperationSystem");
      if (value != null) {
         this.operationSystem = value;
      }
      value = XMLHelper.getAttribute(element, "Kernel");
      if (value != null) {
         this.kernel = value;
      }
      value = XMLHelper.getAttribute(element, "I18nOsKey");
      if (value != null) {
         this.i18nOsKey = value;
      }
      value = XMLHelper.getAttribute(element, "ServicePack");
      if (value != null) {
         this.servicePack = value;
      }
      value = XMLHelper.getAttribute(element, "CurrentLoginUser");
      if (value != null) {
         this.currentLoginUser = value;
      }
      value = XMLHelper.getAttribute(element, "CurrentLoginDomain");
      if (value != null) {
         this.currentLoginDomain = value;
      }
      // DnsServer1 is hex text decoded by StringUtil.fromHexString. exportToElement writes it back
      // with toHexString, so the two conversions form the round trip.
      value = XMLHelper.getAttribute(element, "DnsServer1");
      if (value != null) {
         try {
            this.dnsServer1 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/DnsServer1: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "DnsServer2");
      if (value != null) {
         try {
            this.dnsServer2 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/DnsServer2: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      // The WINS values are decimal here too, so an element exported by this class always parses
      // back, because export writes Long.toString.
      value = XMLHelper.getAttribute(element, "WinsServer1");
      if (value != null) {
         try {
            this.winsServer1 = new Long(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/WinsServer1: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "WinsServer2");
      if (value != null) {
         try {
            this.winsServer2 = new Long(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/WinsServer2: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "DhcpServer");
      if (value != null) {
         try {
            this.dhcpServer = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/DhcpServer: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "MacAddr1");
      if (value != null) {
         this.macAddr1 = value;
      }
      value = XMLHelper.getAttribute(element, "IpAddr1");
      if (value != null) {
         try {
            this.ipAddr1 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/IpAddr1: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "Gateway1");
      if (value != null) {
         try {
            this.gateway1 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/Gateway1: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      // The subnet mask read is the last step of group 1. Groups 2 to 4 below follow the same
      // sequence.
      value = XMLHelper.getAttribute(element, "SubnetMask1");
      if (value != null) {
         try {
            this.subnetMask1 = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/SubnetMask1: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "MacAddr2");
      if (value != null) {
         this.macAddr2 = value;
      }
      value = XMLHelper.getAttribute(element, "IpAddr2");
      if (value != null) {
         try {
            this.ipAddr2 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/IpAddr2: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "Gateway2");
      if (value != null) {
         try {
            this.gateway2 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/Gateway2: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "SubnetMask2");
      if (value != null) {
         try {
            this.subnetMask2 = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/SubnetMask2: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "MacAddr3");
      if (value != null) {
         this.macAddr3 = value;
      }
      value = XMLHelper.getAttribute(element, "IpAddr3");
      if (value != null) {
         try {
            this.ipAddr3 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/IpAddr3: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "Gateway3");
      if (value != null) {
         try {
            this.gateway3 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/Gateway3: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "SubnetMask3");
      if (value != null) {
         try {
            this.subnetMask3 = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/SubnetMask3: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "MacAddr4");
      if (value != null) {
         this.macAddr4 = value;
      }
      value = XMLHelper.getAttribute(element, "IpAddr4");
      if (value != null) {
         try {
            this.ipAddr4 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/IpAddr4: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "Gateway4");
      if (value != null) {
         try {
            this.gateway4 = StringUtil.fromHexString(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/Gateway4: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "SubnetMask4");
      if (value != null) {
         try {
            this.subnetMask4 = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/SubnetMask4: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      // The required check comes before the parse. An absent TimeStamp gives the "attribute is
      // required" message, while a malformed one gives the "invalid attribute value" message.
      value = XMLHelper.getAttribute(element, "TimeStamp");
      if (value == null) {
         throw new ValidationException("SemComputer/TimeStamp: attribute is required!");
      }
      try {
         this.timeStamp = new Long(value);
      } catch (Exception e) {
         throw new ValidationException((new StringBuilder("SemComputer/TimeStamp: invalid attribute value:"))
               .append(value).append("!").toString());
      }
      value = XMLHelper.getAttribute(element, "USN");
      if (value == null) {
         throw new ValidationException("SemComputer/USN: attribute is required!");
      }
      try {
         this.uSN = new Long(value);
      } catch (Exception e) {
         throw new ValidationException((new StringBuilder("SemComputer/USN: invalid attribute value:")).append(value)
               .append("!").toString());
      }
      // Deleted is the last required attribute. Any failure up to this point stops the import
      // before the optional attributes below are read.
      value = XMLHelper.getAttribute(element, "Deleted");
      if (value == null) {
         throw new ValidationException("SemComputer/Deleted: attribute is required!");
      }
      try {
         this.deleted = new Integer(value);
      } catch (Exception e) {
         throw new ValidationException((new StringBuilder("SemComputer/Deleted: invalid attribute value:"))
               .append(value).append("!").toString());
      }
      // The optional numeric reads from here to UWF keep the same Integer or Long rules as the
      // earlier ones.
      value = XMLHelper.getAttribute(element, "OSLanguage");
      if (value != null) {
         try {
            this.oSLanguage = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/OSLanguage: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "DiskTotal");
      if (value != null) {
         try {
            this.diskTotal = new Long(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/DiskTotal: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "HypervisorVendorID");
      if (value != null) {
         try {
            this.hypervisorVendorID = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException(
                  (new StringBuilder("SemComputer/HypervisorVendorID: invalid attribute value:")).append(value)
                        .append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "UUID");
      if (value != null) {
         this.uUID = value;
      }
      // EWF, FBWF and UWF each parse on their own. A bad FBWF leaves the newly read EWF stored and
      // UWF unchanged.
      value = XMLHelper.getAttribute(element, "EWF");
      if (value != null) {
         try {
            this.eWF = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/EWF: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "FBWF");
      if (value != null) {
         try {
            this.fBWF = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/FBWF: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      value = XMLHelper.getAttribute(element, "UWF");
      if (value != null) {
         try {
            this.uWF = new Integer(value);
         } catch (Exception e) {
            throw new ValidationException((new StringBuilder("SemComputer/UWF: invalid attribute value:"))
                  .append(value).append("!").toString());
         }
      }
      // The last three attributes are plain strings, so once UWF has parsed, the rest of the
      // import cannot fail.
      value = XMLHelper.getAttribute(element, "PublicKey");
      if (value != null) {
         this.publicKey = value;
      }
      value = XMLHelper.getAttribute(element, "TelemetryMID");
      if (value != null) {
         this.telemetryMID = value;
      }
      value = XMLHelper.getAttribute(element, "TelemetryHID");
      if (value != null) {
         this.telemetryHID = value;
      }
   }

   /**
    * Builds a DOM element with the same attributes as doSerialize, except that NameSpace is not
    * written.
    */
   public Element exportToElement(Document doc) throws ValidationException {
      // validate() runs first, so a missing required field throws before the element is created.
      validate();
      // The element is created by the given document but is not appended to it, so the caller
      // decides where the element goes.
      Element element = doc.createElement("SemComputer");
      // After validate() this check is always true. The guard only keeps the pattern the same as
      // for the optional fields.
      if (this.computerId != null) {
         element.setAttribute("ComputerId", this.computerId);
      }
      if (this.domainId != null) {
         element.setAttribute("DomainId", this.domainId);
      }
      if (this.hardwareKey != null) {
         element.setAttribute("HardwareKey", this.hardwareKey);
      }
      if (this.computerName != null) {
         element.setAttribute("ComputerName", this.computerName);
      }
      if (this.computerDomainName != null) {
         element.setAttribute("ComputerDomainName", this.computerDomainName);
      }
      if (this.computerDescription != null) {
         element.setAttribute("ComputerDescription", this.computerDescription);
      }
      if (this.processorType != null) {
         element.setAttribute("ProcessorType", this.processorType);
      }
      if (this.processorClock != null) {
         // Long.toString gives plain decimal, for example 3200L becomes "3200", which is exactly
         // what new Long reads back on import.
         element.setAttribute("ProcessorClock", this.processorClock.toString());
      }
      if (this.processorNum != null) {
         element.setAttribute("ProcessorNum", this.processorNum.toString());
      }
      if (this.memory != null) {
         element.setAttribute("Memory", this.memory.toString());
      }
      if (this.biosVersion != null) {
         element.setAttribute("BiosVersion", this.biosVersion);
      }
      if (this.biosSerialNumber != null) {
         element.setAttribute("BiosSerialNumber", this.biosSerialNumber);
      }
      if (this.tpmDevice != null) {
         element.setAttribute("TpmDevice", this.tpmDevice.toString());
      }
      if (this.operationSystem != null) {
         element.setAttribute("OperationSystem", this.operationSystem);
      }
      if (this.kernel != null) {
         element.setAttribute("Kernel", this.kernel);
      }
      if (this.i18nOsKey != null) {
         element.setAttribute("I18nOsKey", this.i18nOsKey);
      }
      if (this.servicePack != null) {
         element.setAttribute("ServicePack", this.servicePack);
      }
      if (this.currentLoginUser != null) {
         element.setAttribute("CurrentLoginUser", this.currentLoginUser);
      }
      if (this.currentLoginDomain != null) {
         element.setAttribute("CurrentLoginDomain", this.currentLoginDomain);
      }
      if (this.dnsServer1 != null) {
         // Byte arrays become hex text through StringUtil.toHexString, which is the counterpart of
         // the fromHexString call used on import.
         element.setAttribute("DnsServer1", StringUtil.toHexString(this.dnsServer1));
      }
      if (this.dnsServer2 != null) {
         element.setAttribute("DnsServer2", StringUtil.toHexString(this.dnsServer2));
      }
      if (this.winsServer1 != null) {
         element.setAttribute("WinsServer1", this.winsServer1.toString());
      }
      if (this.winsServer2 != null) {
         element.setAttribute("WinsServer2", this.winsServer2.toString());
      }
      if (this.dhcpServer != null) {
         element.setAttribute("DhcpServer", StringUtil.toHexString(this.dhcpServer));
      }
      if (this.macAddr1 != null) {
         element.setAttribute("MacAddr1", this.macAddr1);
      }
      if (this.ipAddr1 != null) {
         element.setAttribute("IpAddr1", StringUtil.toHexString(this.ipAddr1));
      }
      if (this.gateway1 != null) {
         element.setAttribute("Gateway1", StringUtil.toHexString(this.gateway1));
      }
      if (this.subnetMask1 != null) {
         element.setAttribute("SubnetMask1", this.subnetMask1.toString());
      }
      if (this.macAddr2 != null) {
         element.setAttribute("MacAddr2", this.macAddr2);
      }
      if (this.ipAddr2 != null) {
         element.setAttribute("IpAddr2", StringUtil.toHexString(this.ipAddr2));
      }
      if (this.gateway2 != null) {
         element.setAttribute("Gateway2", StringUtil.toHexString(this.gateway2));
      }
      if (this.subnetMask2 != null) {
         element.setAttribute("SubnetMask2", this.subnetMask2.toString());
      }
      if (this.macAddr3 != null) {
         element.setAttribute("MacAddr3", this.macAddr3);
      }
      if (this.ipAddr3 != null) {
         element.setAttribute("IpAddr3", StringUtil.toHexString(this.ipAddr3));
      }
      if (this.gateway3 != null) {
         element.setAttribute("Gateway3", StringUtil.toHexString(this.gateway3));
      }
      if (this.subnetMask3 != null) {
         element.setAttribute("SubnetMask3", this.subnetMask3.toString());
      }
      if (this.macAddr4 != null) {
         element.setAttribute("MacAddr4", this.macAddr4);
      }
      if (this.ipAddr4 != null) {
         element.setAttribute("IpAddr4", StringUtil.toHexString(this.ipAddr4));
      }
      if (this.gateway4 != null) {
         element.setAttribute("Gateway4", StringUtil.toHexString(this.gateway4));
      }
      if (this.subnetMask4 != null) {
         element.setAttribute("SubnetMask4", this.subnetMask4.toString());
      }
      // The required attributes are written in the same position in the sequence as the import
      // paths read them.
      if (this.timeStamp != null) {
         element.setAttribute("TimeStamp", this.timeStamp.toString());
      }
      if (this.uSN != null) {
         element.setAttribute("USN", this.uSN.toString());
      }
      if (this.deleted != null) {
         element.setAttribute("Deleted", this.deleted.toString());
      }
      if (this.oSLanguage != null) {
         element.setAttribute("OSLanguage", this.oSLanguage.toString());
      }
      if (this.diskTotal != null) {
         element.setAttribute("DiskTotal", this.diskTotal.toString());
      }
      if (this.hypervisorVendorID != null) {
         element.setAttribute("HypervisorVendorID", this.hypervisorVendorID.toString());
      }
      if (this.uUID != null) {
         element.setAttribute("UUID", this.uUID);
      }
      if (this.eWF != null) {
         element.setAttribute("EWF", this.eWF.toString());
      }
      if (this.fBWF != null) {
         element.setAttribute("FBWF", this.fBWF.toString());
      }
      if (this.uWF != null) {
         element.setAttribute("UWF", this.uWF.toString());
      }
      if (this.publicKey != null) {
         element.setAttribute("PublicKey", this.publicKey);
      }
      if (this.telemetryMID != null) {
         element.setAttribute("TelemetryMID", this.telemetryMID);
      }
      if (this.telemetryHID != null) {
         element.setAttribute("TelemetryHID", this.telemetryHID);
      }
      // Children are appended after all attributes, in getChildren() order. Every child must
      // implement Transportable, or the cast throws ClassCastException.
      Vector<?> v = this.getChildren();
      for (int i = 0; i < v.size(); i++) {
         // A child that is not Transportable stops the export with a ClassCastException.
         // Attributes already set on this element stay, but the element is never returned.
         Transportable t = (Transportable) v.get(i);
         // Each child builds its own element with the same document, so all nodes belong to one
         // document and can be appended without being imported.
         element.appendChild(t.exportToElement(doc));
      }
      return element;
   }

   /**
    * Writes this object and its children as XML text to the caller's stream. The stream is neither
    * flushed nor closed here.
    */
   public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
      // Only IOException is caught here. A ValidationException from validate() or from a child's
      // doSerialize passes to the caller unchanged.
      try {
         // Validation runs before anything is written. A missing required field therefore throws
         // without putting a partial tag on the stream.
         this.validate();
         // String fields pass through checkXMLContent before being placed inside quotes. Numeric
         // fields are written with toString() and byte arrays with StringUtil.toHexString; neither
         // goes through checkXMLContent.
         StringBuffer strAttrs = new StringBuffer("<SemComputer ");
         if (this.computerId != null) {
            strAttrs.append("ComputerId=\"").append(AbstractSchema.checkXMLContent(this.computerId)).append("\" ");
         }
         if (this.domainId != null) {
            strAttrs.append("DomainId=\"").append(AbstractSchema.checkXMLContent(this.domainId)).append("\" ");
         }
         if (this.hardwareKey != null) {
            strAttrs.append("HardwareKey=\"").append(AbstractSchema.checkXMLContent(this.hardwareKey)).append("\" ");
         }
         if (this.computerName != null) {
            strAttrs.append("ComputerName=\"").append(AbstractSchema.checkXMLContent(this.computerName)).append("\" ");
         }
         if (this.computerDomainName != null) {
            strAttrs.append("ComputerDomainName=\"")
                  .append(AbstractSchema.checkXMLContent(this.computerDomainName)).append("\" ");
         }
         if (this.computerDescription != null) {
            strAttrs.append("ComputerDescription=\"")
                  .append(AbstractSchema.checkXMLContent(this.computerDescription)).append("\" ");
         }
         if (this.processorType != null) {
            strAttrs.append("ProcessorType=\"").append(AbstractSchema.checkXMLContent(this.processorType))
                  .append("\" ");
         }
         if (this.processorClock != null) {
            // Numbers are written with toString and without checkXMLContent. Decimal text never
            // contains quotes or markup characters.
            strAttrs.append("ProcessorClock=\"").append(this.processorClock.toString()).append("\" ");
         }
         if (this.processorNum != null) {
            strAttrs.append("ProcessorNum=\"").append(this.processorNum.toString()).append("\" ");
         }
         if (this.memory != null) {
            strAttrs.append("Memory=\"").append(this.memory.toString()).append("\" ");
         }
         if (this.biosVersion != null) {
            strAttrs.append("BiosVersion=\"").append(AbstractSchema.checkXMLContent(this.biosVersion)).append("\" ");
         }
         if (this.biosSerialNumber != null) {
            strAttrs.append("BiosSerialNumber=\"").append(AbstractSchema.checkXMLContent(this.biosSerialNumber))
                  .append("\" ");
         }
         if (this.tpmDevice != null) {
            strAttrs.append("TpmDevice=\"").append(this.tpmDevice.toString()).append("\" ");
         }
         if (this.operationSystem != null) {
            strAttrs.append("OperationSystem=\"").append(AbstractSchema.checkXMLContent(this.operationSystem))
                  .append("\" ");
         }
         if (this.kernel != null) {
            strAttrs.append("Kernel=\"").append(AbstractSchema.checkXMLContent(this.kernel)).append("\" ");
         }
         if (this.i18nOsKey != null) {
            strAttrs.append("I18nOsKey=\"").append(AbstractSchema.checkXMLContent(this.i18nOsKey)).append("\" ");
         }
         if (this.servicePack != null) {
            strAttrs.append("ServicePack=\"").append(AbstractSchema.checkXMLContent(this.servicePack)).append("\" ");
         }
         if (this.currentLoginUser != null) {
            strAttrs.append("CurrentLoginUser=\"").append(AbstractSchema.checkXMLContent(this.currentLoginUser))
                  .append("\" ");
         }
         if (this.currentLoginDomain != null) {
            strAttrs.append("CurrentLoginDomain=\"").append(AbstractSchema.checkXMLContent(this.currentLoginDomain))
                  .append("\" ");
         }
         if (this.dnsServer1 != null) {
            // Hex output from StringUtil.toHexString is written without checkXMLContent, the same
            // as the numeric fields.
            strAttrs.append("DnsServer1=\"").append(StringUtil.toHexString(this.dnsServer1)).append("\" ");
         }
         if (this.dnsServer2 != null) {
            strAttrs.append("DnsServer2=\"").append(StringUtil.toHexString(this.dnsServer2)).append("\" ");
         }
         if (this.winsServer1 != null) {
            strAttrs.append("WinsServer1=\"").append(this.winsServer1.toString()).append("\" ");
         }
         if (this.winsServer2 != null) {
            strAttrs.append("WinsServer2=\"").append(this.winsServer2.toString()).append("\" ");
         }
         if (this.dhcpServer != null) {
            strAttrs.append("DhcpServer=\"").append(StringUtil.toHexString(this.dhcpServer)).append("\" ");
         }
         if (this.macAddr1 != null) {
            strAttrs.append("MacAddr1=\"").append(AbstractSchema.checkXMLContent(this.macAddr1)).append("\" ");
         }
         if (this.ipAddr1 != null) {
            strAttrs.append("IpAddr1=\"").append(StringUtil.toHexString(this.ipAddr1)).append("\" ");
         }
         if (this.gateway1 != null) {
            strAttrs.append("Gateway1=\"").append(StringUtil.toHexString(this.gateway1)).append("\" ");
         }
         if (this.subnetMask1 != null) {
            strAttrs.append("SubnetMask1=\"").append(this.subnetMask1.toString()).append("\" ");
         }
         if (this.macAddr2 != null) {
            strAttrs.append("MacAddr2=\"").append(AbstractSchema.checkXMLContent(this.macAddr2)).append("\" ");
         }
         if (this.ipAddr2 != null) {
            strAttrs.append("IpAddr2=\"").append(StringUtil.toHexString(this.ipAddr2)).append("\" ");
         }
         if (this.gateway2 != null) {
            strAttrs.append("Gateway2=\"").append(StringUtil.toHexString(this.gateway2)).append("\" ");
         }
         if (this.subnetMask2 != null) {
            strAttrs.append("SubnetMask2=\"").append(this.subnetMask2.toString()).append("\" ");
         }
         if (this.macAddr3 != null) {
            strAttrs.append("MacAddr3=\"").append(AbstractSchema.checkXMLContent(this.macAddr3)).append("\" ");
         }
         if (this.ipAddr3 != null) {
            strAttrs.append("IpAddr3=\"").append(StringUtil.toHexString(this.ipAddr3)).append("\" ");
         }
         if (this.gateway3 != null) {
            strAttrs.append("Gateway3=\"").append(StringUtil.toHexString(this.gateway3)).append("\" ");
         }
         if (this.subnetMask3 != null) {
            strAttrs.append("SubnetMask3=\"").append(this.subnetMask3.toString()).append("\" ");
         }
         if (this.macAddr4 != null) {
            strAttrs.append("MacAddr4=\"").append(AbstractSchema.checkXMLContent(this.macAddr4)).append("\" ");
         }
         if (this.ipAddr4 != null) {
            strAttrs.append("IpAddr4=\"").append(StringUtil.toHexString(this.ipAddr4)).append("\" ");
         }
         if (this.gateway4 != null) {
            strAttrs.append("Gateway4=\"").append(StringUtil.toHexString(this.gateway4)).append("\" ");
         }
         if (this.subnetMask4 != null) {
            strAttrs.append("SubnetMask4=\"").append(this.subnetMask4.toString()).append("\" ");
         }
         if (this.timeStamp != null) {
            // The three required fields appear here, in the same order in which the import paths
            // read them back.
            strAttrs.append("TimeStamp=\"").append(this.timeStamp.toString()).append("\" ");
         }
         if (this.uSN != null) {
            strAttrs.append("USN=\"").append(this.uSN.toString()).append("\" ");
         }
         if (this.deleted != null) {
            strAttrs.append("Deleted=\"").append(this.deleted.toString()).append("\" ");
         }
         if (this.oSLanguage != null) {
            strAttrs.append("OSLanguage=\"").append(this.oSLanguage.toString()).append("\" ");
         }
         if (this.diskTotal != null) {
            strAttrs.append("DiskTotal=\"").append(this.diskTotal.toString()).append("\" ");
         }
         if (this.hypervisorVendorID != null) {
            strAttrs.append("HypervisorVendorID=\"").append(this.hypervisorVendorID.toString()).append("\" ");
         }
         if (this.uUID != null) {
            // UUID is a string field, so it goes through checkXMLContent like the others.
            strAttrs.append("UUID=\"").append(AbstractSchema.checkXMLContent(this.uUID)).append("\" ");
         }
         if (this.eWF != null) {
            strAttrs.append("EWF=\"").append(this.eWF.toString()).append("\" ");
         }
         if (this.fBWF != null) {
            strAttrs.append("FBWF=\"").append(this.fBWF.toString()).append("\" ");
         }
         if (this.uWF != null) {
            strAttrs.append("UWF=\"").append(this.uWF.toString()).append("\" ");
         }
         if (this.publicKey != null) {
            strAttrs.append("PublicKey=\"").append(AbstractSchema.checkXMLContent(this.publicKey)).append("\" ");
         }
         if (this.telemetryMID != null) {
            strAttrs.append("TelemetryMID=\"").append(AbstractSchema.checkXMLContent(this.telemetryMID))
                  .append("\" ");
         }
         if (this.telemetryHID != null) {
            strAttrs.append("TelemetryHID=\"").append(AbstractSchema.checkXMLContent(this.telemetryHID))
                  .append("\" ");
         }
         // NameSpace is emitted only when it is not blank. The constructor sets it to "table", so
         // it is written unless changed. Unlike string fields, it is not passed through
         // checkXMLContent. exportToElement never writes this attribute, so the two output paths
         // differ here.
         if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
            strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
         }
         // The buffer always ends with a space after the last attribute. trim() removes it, so the
         // start tag is followed directly by '>' or "/>". The bytes are always UTF-8, whatever the
         // platform default charset is.
         os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
         // The element is closed with '>' plus an end tag only when there are children. With no
         // children it is written as an empty element "/>".
         boolean closed = false;
         // The children are fetched only after the start tag is written. How the tag is closed
         // depends on whether this list is empty.
         Vector<?> v = this.getChildren();
         int cNum = v.size();
         if (cNum > 0) {
            // 62 is the ASCII code for '>'. It is written as a single byte to close the start tag
            // before the children are written.
            os_for_xml_generating.write(62);
            closed = true;
            // Children are written in getChildren() order, each as a complete element nested
            // inside this one.
            for (int i = 0; i < v.size(); i++) {
               Transportable t = (Transportable) v.get(i);
               // Each child writes straight to the same stream. If a child throws, this element's
               // start tag and any earlier children are already written, and no end tag follows.
               t.doSerialize(os_for_xml_generating);
            }
         }
         if (!closed) {
            // With no children, the whole record is one self-closing tag. For example, with only
            // the required fields set the output is <SemComputer ComputerId="A" TimeStamp="1"
            // USN="2" Deleted="0" NameSpace="table"/>.
            os_for_xml_generating.write("/>".getBytes("UTF-8"));
         } else {
            // The end tag uses the same literal as getObjectTypeName and the start tag, so start
            // and end tags always match.
            os_for_xml_generating.write("</SemComputer>".getBytes("UTF-8"));
         }
      } catch (IOException e) {
         // getBytes("UTF-8") can throw UnsupportedEncodingException, which is an IOException, so
         // it ends here too. Only the message is carried over; the original exception is not
         // attached as a cause.
         throw new ValidationException(e.getMessage());
      }
   }
}
