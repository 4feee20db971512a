/*
 * Holds a computer image record (identifiers, name, creation and update times, source, hash type,
 * and the captured machine's name, addresses and OS) with one MasterImageFile child and an
 * optional DeltaImageFile child, and converts it to and from XML. A SAX reader fills it by calling
 * initByAttributes, then placeSonObject for each finished child, then checkIntegrity. A DOM reader
 * fills it through importFromElement. It is written out through exportToElement to a DOM, or
 * through doSerialize straight to a byte stream. Source and HashType are stored as small integer
 * codes and mapped to and from their text names by the ...Value accessors that all readers and
 * writers share. Every field and child setter refuses changes once the object is read-only, and
 * validate runs before both kinds of export.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.NamedObject;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ComputerImage
    extends TopLevelObject implements NamedObject {
    public static final long serialVersionUID = 1;
    /**
     * Source codes 0 to 3; getOptSourceValue and setOptSourceValue map each one to the text name
     * spelled like the constant.
     */
    public static final Integer CONSOLE = 0;
    public static final Integer COMMAND = 1;
    public static final Integer DELTATOOL = 2;
    public static final Integer WEBSERVICE = 3;
    /**
     * HashType codes 0 and 1 share numeric values with the Source codes, so only the field that
     * stores a number tells which set it belongs to.
     */
    public static final Integer MD5 = 0;
    public static final Integer SHA256 = 1;
    /**
     * Id, Name and CreationTime are the attributes that validate, initByAttributes and
     * importFromElement require; the rest may stay null, and null means the attribute is left out
     * on export.
     */
    private String Id;
    private String Name;
    private String Description;
    private String RefId;
    private Integer ObjAttribute;
    /**
     * Filled from decimal text by new Long, so a value such as "12x" is rejected during import.
     */
    private Long CreationTime;
    /**
     * Null when unset; text readers only store 0 to 3 here, but setOptSource accepts any Integer,
     * and an out-of-range code only fails when getOptSourceValue converts it during export.
     */
    private Integer Source;
    /**
     * Same rule as Source, with only 0 and 1 convertible back to text.
     */
    private Integer HashType;
    private String HardwareKey;
    private String ComputerName;
    private String ComputerIPv4;
    private String ComputerIPv6;
    private String ComputerOS;
    private Long UpdateTime;
    private String Creator;

    /**
     * Runs init through the boolean constructor.
     */
    public ComputerImage() {
        this(true);
    }

    /**
     * Passing false skips init but still sets the namespace and registers both child groups, so
     * the child getters work either way.
     */
    public ComputerImage(boolean bInit) {
        // doSerialize writes this value as the NameSpace attribute because it is not blank.
        nameSpace = "schema";
        if (bInit) {
            init();
        }

        // child group keys: 454 = MasterImageFile, 455 = DeltaImageFile
        children.put(SchemaConstants.MASTER_IMAGE_FILE, new ChildGroup(1, 1));
        children.put(SchemaConstants.DELTA_IMAGE_FILE, new ChildGroup(0, 1));
    }

    public String getObjectTypeName() {
        return "ComputerImage";
    }

    public String getId() {

        return Id;
    }

    /**
     * Every setter follows this pattern: a read-only object throws java.lang.Error, not
     * ValidationException, so callers catching Exception or ValidationException do not intercept
     * it; setDirty runs only after the check passes, so a refused change never marks the object
     * dirty.
     */
    public void setId(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.Id = value;
    }

    public String getName() {

        return Name;
    }

    public void setName(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.Name = value;
    }

    /**
     * The Opt prefix marks an optional attribute: null is allowed here and validate does not check
     * it.
     */
    public String getOptDescription() {

        return Description;
    }

    public void setOptDescription(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.Description = value;
    }

    public String getOptRefId() {

        return RefId;
    }

    public void setOptRefId(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.RefId = value;
    }

    public Integer getOptObjAttribute() {

        return ObjAttribute;
    }

    public void setOptObjAttribute(Integer value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.ObjAttribute = value;
    }

    public Long getCreationTime() {

        return CreationTime;
    }

    public void setCreationTime(Long value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.CreationTime = value;
    }

    /**
     * Returns the CONSOLE constant without reading Source, so an unset Source stays null and is
     * omitted from export rather than written as CONSOLE.
     */
    public Integer getDefSource() {

        return CONSOLE;
    }

    public Integer getOptSource() {

        return Source;
    }

    /**
     * Converts the stored code to its text name; for example Source = 2 gives "DELTATOOL", null
     * gives null, and 7 throws ValidationException, which makes both export methods fail.
     */
    public String getOptSourceValue() throws ValidationException {
        if (Source == null) {

            return null;
        } else {
            String retrunV = null;
            switch (Source.intValue()){
            case 0: retrunV = "CONSOLE"; break;
            case 1: retrunV = "COMMAND"; break;
            case 2: retrunV = "DELTATOOL"; break;
            case 3: retrunV = "WEBSERVICE"; break;
            default: throw new ValidationException("ComputerImage/Source: invalid attribute value:" + Source.intValue() + "!");
            }
            return retrunV;
        }

    }

    public void setOptSource(Integer value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.Source = value;
    }

    /**
     * Matches names exactly and case-sensitively, so "COMMAND" stores 1, "command" throws, and
     * null clears the field; unlike setOptSource it assigns directly without calling setDirty.
     */
    public void setOptSourceValue(String value) throws ValidationException {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        if (value == null) {
            Source = null;

            return;
        } else

        if ("CONSOLE".equals(value)) {
            Source = CONSOLE;

            return;
        } else

        if ("COMMAND".equals(value)) {
            Source = COMMAND;

            return;
        } else

        if ("DELTATOOL".equals(value)) {
            Source = DELTATOOL;

            return;
        } else

        if ("WEBSERVICE".equals(value)) {
            Source = WEBSERVICE;

            return;
        }

        // Reached only when the text matched none of the four names.
        throw new ValidationException("ComputerImage/Source: invalid attribute value:" + (value) + "!");
    }

    /**
     * Returns the MD5 constant without reading HashType, so an unset HashType is not written out
     * as MD5.
     */
    public Integer getDefHashType() {

        return MD5;
    }

    public Integer getOptHashType() {

        return HashType;
    }

    /**
     * HashType = 1 gives "SHA256", 0 gives "MD5", and any other code such as 2 throws
     * ValidationException.
     */
    public String getOptHashTypeValue() throws ValidationException {
        if (HashType == null) {

            return null;
        } else {
            String retrunV = null;
            switch (HashType.intValue()){
            case 0: retrunV = "MD5"; break;
            case 1: retrunV = "SHA256"; break;
            default: throw new ValidationException("ComputerImage/HashType: invalid attribute value:" + HashType.intValue() + "!");
            }
            return retrunV;
        }

    }

    public void setOptHashType(Integer value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.HashType = value;
    }

    /**
     * Same exact, case-sensitive matching as setOptSourceValue; "sha256" throws, null clears the
     * field, and setDirty is not called.
     */
    public void setOptHashTypeValue(String value) throws ValidationException {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        if (value == null) {
            HashType = null;

            return;
        } else

        if ("MD5".equals(value)) {
            HashType = MD5;

            return;
        } else

        if ("SHA256".equals(value)) {
            HashType = SHA256;

            return;
        }

        throw new ValidationException("ComputerImage/HashType: invalid attribute value:" + (value) + "!");
    }

    public String getOptHardwareKey() {

        return HardwareKey;
    }

    public void setOptHardwareKey(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.HardwareKey = value;
    }

    public String getOptComputerName() {

        return ComputerName;
    }

    public void setOptComputerName(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.ComputerName = value;
    }

    public String getOptComputerIPv4() {

        return ComputerIPv4;
    }

    public void setOptComputerIPv4(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.ComputerIPv4 = value;
    }

    public String getOptComputerIPv6() {

        return ComputerIPv6;
    }

    public void setOptComputerIPv6(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.ComputerIPv6 = value;
    }

    public String getOptComputerOS() {

        return ComputerOS;
    }

    public void setOptComputerOS(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.ComputerOS = value;
    }

    public Long getOptUpdateTime() {

        return UpdateTime;
    }

    public void setOptUpdateTime(Long value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.UpdateTime = value;
    }

    public String getOptCreator() {

        return Creator;
    }

    public void setOptCreator(String value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        setDirty();

        this.Creator = value;
    }

    /**
     * Returns the first entry of the master group cast to MasterImageFile, or null when the group
     * is empty.
     */
    public MasterImageFile getMasterImageFile() {
        ChildGroup cg = children.get(SchemaConstants.MASTER_IMAGE_FILE);
        if (cg.size() > 0) {

            return (MasterImageFile) cg.get(0);
        } else {

            return null;
        }
    }

    /**
     * Null removes the current master child if there is one; a non-null value is handed to
     * setChild, which chooses the group by the child's type.
     */
    public void setMasterImageFile(MasterImageFile value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        // After clearing, validate and checkIntegrity fail until a new master is set.
        if (value == null) {
            MasterImageFile oldobj = getMasterImageFile();
            if (oldobj != null) {
                removeChild(oldobj);
            }

        } else {
            setChild(value);
        }
    }

    /**
     * Same lookup as getMasterImageFile but on the optional delta group, so null is a normal
     * result.
     */
    public DeltaImageFile getOptDeltaImageFile() {
        ChildGroup cg = children.get(SchemaConstants.DELTA_IMAGE_FILE);
        if (cg.size() > 0) {

            return (DeltaImageFile) cg.get(0);
        } else {

            return null;
        }
    }

    /**
     * Null removes the current delta child if present; otherwise setChild stores the new one.
     */
    public void setOptDeltaImageFile(DeltaImageFile value) {
        if (isReadonly())
        { throw new Error("The schema object is got by readonly, can't be changed!"); }

        if (value == null) {
            DeltaImageFile oldobj = getOptDeltaImageFile();
            if (oldobj != null) {
                removeChild(oldobj);
            }

        } else {
            setChild(value);
        }
    }

    public int getObjectType() {

        return SchemaConstants.COMPUTER_IMAGE;
    }

    /**
     * Checks run in this order and the first missing item is the only one reported; Source and
     * HashType codes are not checked here and only fail when converted to text during export.
     */
    public void validate() throws ValidationException {
        if (Id == null) {
            throw new ValidationException("ComputerImage/Id: attribute is required!");
        }

        if (Name == null) {
            throw new ValidationException("ComputerImage/Name: attribute is required!");
        }

        if (CreationTime == null) {
            throw new ValidationException("ComputerImage/CreationTime: attribute is required!");
        }

        if (getMasterImageFile() == null) {
            throw new ValidationException("ComputerImage/MasterImageFile: attribute is required!");
        }
    }

    /**
     * Called by the SAX reader for each finished child element; obsolete items are recorded
     * directly, the two image types go through their setters, and any other type is silently
     * ignored.
     */
    public void placeSonObject(AbstractSchema sonObj) throws SAXException {
        if (sonObj instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObj);

            // Clears the clean flag after each accepted child, as importFromElement does at its
            // end.
            this.setClean(false);

            return;
        }

        if (sonObj instanceof MasterImageFile) {
            // Only Exception subclasses are wrapped into SAXException; the read-only Error from
            // the setter passes through unchanged.
            try {
                this
                    .setMasterImageFile((MasterImageFile) sonObj);
                this.setClean(false);
            } catch (Exception e) {
                throw new SAXException(e);
            }

            return;
        }

        if (sonObj instanceof DeltaImageFile) {
            try {
                this
                    .setOptDeltaImageFile((DeltaImageFile) sonObj);
                this.setClean(false);
            } catch (Exception e) {
                throw new SAXException(e);
            }

            return;
        }
    }

    /**
     * Text content inside a ComputerImage element is ignored; all data comes from attributes and
     * child elements.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Fills fields from a SAX start tag. Most fields are assigned directly, skipping the read-only
     * check and setDirty, while Source and HashType go through their text setters, which do check
     * read-only. Every ValidationException or parse error is rethrown wrapped in SAXException.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String attriValue = null;

            attriValue = attris.getValue("Id");

            // A missing Id aborts before any later attribute is read; fields set earlier in this
            // call keep their values.
            if (attriValue == null) {
                throw new ValidationException("ComputerImage/Id: attribute is required!");
            } else {
                this.Id = attriValue;
            }

            attriValue = attris.getValue("Name");

            if (attriValue == null) {
                throw new ValidationException("ComputerImage/Name: attribute is required!");
            } else {
                this.Name = attriValue;
            }

            attriValue = attris.getValue("Description");

            if (attriValue != null) {
                this.Description = attriValue;
            }

            attriValue = attris.getValue("RefId");

            if (attriValue != null) {
                this.RefId = attriValue;
            }

            attriValue = attris.getValue("ObjAttribute");

            if (attriValue != null) {
                try {
                    // A non-numeric value such as "3a" makes the Integer constructor throw
                    // NumberFormatException, which is replaced by a ValidationException naming the
                    // bad text.
                    this.ObjAttribute = new Integer(attriValue);
                } catch (Exception e) {
                    throw new ValidationException("ComputerImage/ObjAttribute: invalid attribute value:" + (attriValue) + "!");
                }
            }

            attriValue = attris.getValue("CreationTime");

            if (attriValue == null) {
                throw new ValidationException("ComputerImage/CreationTime: attribute is required!");
            } else {
                try {
                    this.CreationTime = new Long(attriValue);
                } catch (Exception e) {
                    throw new ValidationException("ComputerImage/CreationTime: invalid attribute value:" + (attriValue) + "!");
                }
            }

            attriValue = attris.getValue("Source");

            if (attriValue != null) {
                // An unknown name such as "MANUAL" throws ValidationException from
                // setOptSourceValue and ends the whole import.
                this.setOptSourceValue(attriValue);
            }

            attriValue = attris.getValue("HashType");

            if (attriValue != null) {
                this.setOptHashTypeValue(attriValue);
            }

            attriValue = attris.getValue("HardwareKey");

            if (attriValue != null) {
                this.HardwareKey = attriValue;
            }

            attriValue = attris.getValue("ComputerName");

            if (attriValue != null) {
                this.ComputerName = attriValue;
            }

            attriValue = attris.getValue("ComputerIPv4");

            if (attriValue != null) {
                this.ComputerIPv4 = attriValue;
            }

            attriValue = attris.getValue("ComputerIPv6");

            if (attriValue != null) {
                this.ComputerIPv6 = attriValue;
            }

            attriValue = attris.getValue("ComputerOS");

            if (attriValue != null) {
                this.ComputerOS = attriValue;
            }

            attriValue = attris.getValue("UpdateTime");

            if (attriValue != null) {
                try {
                    this.UpdateTime = new Long(attriValue);
                } catch (Exception e) {
                    throw new ValidationException("ComputerImage/UpdateTime: invalid attribute value:" + (attriValue) + "!");
                }
            }

            attriValue = attris.getValue("Creator");

            if (attriValue != null) {
                this.Creator = attriValue;
            }

            // Runs after all named attributes, with the same attribute set.
            readElement(attris);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Marks this object first, then the master child, the optional delta child and every obsolete
     * item, so the whole subtree becomes read-only.
     */
    public void setReadonly() {
        super.setReadonly();

        this.getMasterImageFile().setReadonly();
        // Delta is optional, hence the null check that the master line does not have.
        if (this.getOptDeltaImageFile() != null) {
            this.getOptDeltaImageFile().setReadonly();
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem oi = this.getObsoleteItem(i);
            oi.setReadonly();
        }
    }

    /**
     * Run after SAX parsing to confirm that placeSonObject received a master image file; a missing
     * delta is accepted.
     */
    public void checkIntegrity() throws SAXException {

        int nValue = (children.get(SchemaConstants.MASTER_IMAGE_FILE)).size();
        if (nValue < 1) {
            throw new SAXException("ComputerImage: can't import element == MasterImageFile!");
        }
    }

    /**
     * The element name must be exactly "ComputerImage"; attributes are then read in the same order
     * and with the same rules as in initByAttributes, but errors surface directly as
     * ValidationException.
     */
    public void importFromElement(Element configEle) throws ValidationException {
        if (!"ComputerImage".equals(configEle.getNodeName())) {
            throw new ValidationException("ComputerImage: can't import element(" + configEle.getNodeName() + ")!");
        }

        String attriValue = null;

        attriValue = XMLHelper.getAttribute(configEle, "Id");

        if (attriValue == null) {
            throw new ValidationException("ComputerImage/Id: attribute is required!");
        } else {
            this.Id = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "Name");

        if (attriValue == null) {
            throw new ValidationException("ComputerImage/Name: attribute is required!");
        } else {
            this.Name = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "Description");

        if (attriValue != null) {
            this.Description = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "RefId");

        if (attriValue != null) {
            this.RefId = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "ObjAttribute");

        if (attriValue != null) {
            try {
                this.ObjAttribute = new Integer(attriValue);
            } catch (Exception e) {
                throw new ValidationException("ComputerImage/ObjAttribute: invalid attribute value:" + (attriValue) + "!");
            }
        }

        attriValue = XMLHelper.getAttribute(configEle, "CreationTime");

        if (attriValue == null) {
            throw new ValidationException("ComputerImage/CreationTime: attribute is required!");
        } else {
            try {
                this.CreationTime = new Long(attriValue);
            } catch (Exception e) {
                throw new ValidationException("ComputerImage/CreationTime: invalid attribute value:" + (attriValue) + "!");
            }
        }

        attriValue = XMLHelper.getAttribute(configEle, "Source");

        if (attriValue != null) {
            this.setOptSourceValue(attriValue);
        }

        attriValue = XMLHelper.getAttribute(configEle, "HashType");

        if (attriValue != null) {
            this.setOptHashTypeValue(attriValue);
        }

        attriValue = XMLHelper.getAttribute(configEle, "HardwareKey");

        if (attriValue != null) {
            this.HardwareKey = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "ComputerName");

        if (attriValue != null) {
            this.ComputerName = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "ComputerIPv4");

        if (attriValue != null) {
            this.ComputerIPv4 = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "ComputerIPv6");

        if (attriValue != null) {
            this.ComputerIPv6 = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "ComputerOS");

        if (attriValue != null) {
            this.ComputerOS = attriValue;
        }

        attriValue = XMLHelper.getAttribute(configEle, "UpdateTime");

        if (attriValue != null) {
            try {
                this.UpdateTime = new Long(attriValue);
            } catch (Exception e) {
                throw new ValidationException("ComputerImage/UpdateTime: invalid attribute value:" + (attriValue) + "!");
            }
        }

        attriValue = XMLHelper.getAttribute(configEle, "Creator");

        if (attriValue != null) {
            this.Creator = attriValue;
        }

        // Requires exactly one MasterImageFile child element: zero or two both throw.
        ArrayList v = XMLHelper.getChildElementByName(configEle, "MasterImageFile");
        if (v.size() != 1) {
            throw new ValidationException("ComputerImage/MasterImageFile: element is require!");
        }

        // The new child imports its own element recursively before it is attached through
        // setMasterImageFile, so a failure in the child leaves this object without a master.
        MasterImageFile masterImageFileObj = new MasterImageFile();
        masterImageFileObj.importFromElement((Element) v.get(0));
        this.setMasterImageFile(masterImageFileObj);

        // Only the first DeltaImageFile element is imported; any others are ignored.
        v = XMLHelper.getChildElementByName(configEle, "DeltaImageFile");
        if (v.size() > 0) {
            DeltaImageFile deltaImageFileObj = new DeltaImageFile();
            deltaImageFileObj.importFromElement((Element) v.get(0));
            this.setOptDeltaImageFile(deltaImageFileObj);
        }

        // Each ObsoleteItem element needs DeletedI; DeletedT is optional, and a non-numeric value
        // such as "abc" makes Long.parseLong throw, which is replaced by a ValidationException.
        ArrayList obsoleteItems = XMLHelper.getChildElementByName(configEle, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element ele = (Element) obsoleteItems.get(i);

            String deletedI = XMLHelper.getAttribute(ele, "DeletedI");

            if (deletedI == null) {
                throw new ValidationException("ComputerImage/ObsoleteItem/DeletedI: element is require!");
            }

            ObsoleteItem oi = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(ele, "DeletedT");

            if (deletedT != null) {
                try {
                    oi.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception e) {
                    throw new ValidationException("ComputerImage/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            this.addObsoleteItem(oi);
        }

        // Runs after attributes and children, then the clean flag is cleared so the imported
        // object is not treated as clean.
        this.readElement(configEle);

        this.setClean(false);
    }

    /**
     * Calls validate first, so Id, Name, CreationTime and the master child are present before any
     * attribute is written, and an invalid Source or HashType code throws during the conversion
     * below.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();

        Element ele = doc.createElement("ComputerImage");

        if (Id != null) {
            ele.setAttribute("Id", Id);
        }

        if (Name != null) {
            ele.setAttribute("Name", Name);
        }

        if (Description != null) {
            ele.setAttribute("Description", Description);
        }

        if (RefId != null) {
            ele.setAttribute("RefId", RefId);
        }

        if (ObjAttribute != null) {
            ele.setAttribute("ObjAttribute", ObjAttribute.toString());
        }

        if (CreationTime != null) {
            ele.setAttribute("CreationTime", CreationTime.toString());
        }

        if (Source != null) {
            ele.setAttribute("Source", this.getOptSourceValue());
        }

        if (HashType != null) {
            ele.setAttribute("HashType", this.getOptHashTypeValue());
        }

        if (HardwareKey != null) {
            ele.setAttribute("HardwareKey", HardwareKey);
        }

        if (ComputerName != null) {
            ele.setAttribute("ComputerName", ComputerName);
        }

        if (ComputerIPv4 != null) {
            ele.setAttribute("ComputerIPv4", ComputerIPv4);
        }

        if (ComputerIPv6 != null) {
            ele.setAttribute("ComputerIPv6", ComputerIPv6);
        }

        if (ComputerOS != null) {
            ele.setAttribute("ComputerOS", ComputerOS);
        }

        if (UpdateTime != null) {
            ele.setAttribute("UpdateTime", UpdateTime.toString());
        }

        if (Creator != null) {
            ele.setAttribute("Creator", Creator);
        }

        // Child elements are appended before the ObsoleteItem elements, the same order doSerialize
        // writes.
        Vector v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable child = (Transportable) v.get(i);
            ele.appendChild(child.exportToElement(doc));
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem oi = this.getObsoleteItem(i);
            Element emptyEle = doc.createElement("ObsoleteItem");
            emptyEle.setAttribute("DeletedI", oi.getDeletedI());
            // A DeletedT of -1 is treated as absent and no attribute is written, matching the
            // optional DeletedT that importFromElement reads.
            if (oi.getDeletedT() != -1) {
                emptyEle.setAttribute("DeletedT", String.valueOf(oi.getDeletedT()));
            }

            ele.appendChild(emptyEle);
        }

        // Runs on the finished element, after attributes and children are in place.
        this.updateElement(ele);

        return ele;
    }

    /**
     * Writes without the Metadata element.
     */
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        this.doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes UTF-8 bytes straight to the stream without building a DOM. String attributes pass
     * through AbstractSchema.checkXMLContent, while numbers and the Source and HashType names are
     * appended as they are. The start tag is left open until it is known whether anything goes
     * inside it.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) 
            throws ValidationException {
        try {
            this.validate();

            StringBuffer firstPartStr = new StringBuffer("<ComputerImage ");

            if (Id != null) {
                firstPartStr.append("Id=\"").append(AbstractSchema.checkXMLContent(Id)).append("\" ");
            }

            if (Name != null) {
                firstPartStr.append("Name=\"").append(AbstractSchema.checkXMLContent(Name)).append("\" ");
            }

            if (Description != null) {
                firstPartStr.append("Description=\"").append(AbstractSchema.checkXMLContent(Description)).append("\" ");
            }

            if (RefId != null) {
                firstPartStr.append("RefId=\"").append(AbstractSchema.checkXMLContent(RefId)).append("\" ");
            }

            if (ObjAttribute != null) {
                firstPartStr.append("ObjAttribute=\"").append(ObjAttribute.toString()).append("\" ");
            }

            if (CreationTime != null) {
                firstPartStr.append("CreationTime=\"").append(CreationTime.toString()).append("\" ");
            }

            if (Source != null) {
                firstPartStr.append("Source=\"").append(this.getOptSourceValue()).append("\" ");
            }

            if (HashType != null) {
                firstPartStr.append("HashType=\"").append(this.getOptHashTypeValue()).append("\" ");
            }

            if (HardwareKey != null) {
                firstPartStr.append("HardwareKey=\"").append(AbstractSchema.checkXMLContent(HardwareKey)).append("\" ");
            }

            if (ComputerName != null) {
                firstPartStr.append("ComputerName=\"").append(AbstractSchema.checkXMLContent(ComputerName)).append("\" ");
            }

            if (ComputerIPv4 != null) {
                firstPartStr.append("ComputerIPv4=\"").append(AbstractSchema.checkXMLContent(ComputerIPv4)).append("\" ");
            }

            if (ComputerIPv6 != null) {
                firstPartStr.append("ComputerIPv6=\"").append(AbstractSchema.checkXMLContent(ComputerIPv6)).append("\" ");
            }

            if (ComputerOS != null) {
                firstPartStr.append("ComputerOS=\"").append(AbstractSchema.checkXMLContent(ComputerOS)).append("\" ");
            }

            if (UpdateTime != null) {
                firstPartStr.append("UpdateTime=\"").append(UpdateTime.toString()).append("\" ");
            }

            if (Creator != null) {
                firstPartStr.append("Creator=\"").append(AbstractSchema.checkXMLContent(Creator)).append("\" ");
            }

            // NameSpace is written only when it holds more than whitespace.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                firstPartStr.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            firstPartStr.append("_i=\"").append(getI()).append("\" ");
            firstPartStr.append("_t=\"").append(getT()).append("\" ");
            firstPartStr.append("_d=\"").append(getD()).append("\" ");
            firstPartStr.append("_v=\"").append(getV()).append("\" ");

            // trim drops the trailing space after the last attribute, so the output reads, for
            // example, _v="…" followed directly by '>' or "/>".
            os_for_xml_generating.write(firstPartStr.toString().trim().getBytes("UTF-8"));

            boolean isClosed = false;

            Vector v = this.getChildren();

            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();

            // The start tag is closed with '>' only when there is content to nest; isClosed
            // records this so the end of the method can choose between the two closing forms.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                isClosed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable child = (Transportable) v.get(i);
                    child.doSerialize(os_for_xml_generating);
                }

                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem oi = this.getObsoleteItem(i);
                    oi.doSerialize(os_for_xml_generating);
                }
            }
    
            // Metadata is written only when requested and present; if no children or obsolete
            // items closed the start tag, it is closed here first.
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();

                if (metadata != null) {
                    if (!isClosed) {
                        os_for_xml_generating.write('>');
                        isClosed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");

                    // Owner is appended only when set; the checksum is always written.
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    
                    metaStr.append("/>");
                    
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // With nothing nested the element self-closes as <ComputerImage .../>; otherwise it
            // ends with </ComputerImage>.
            if (!isClosed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</ComputerImage>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
