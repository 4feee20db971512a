/*
 * Maps one client record with string identity fields, numeric flags and bookkeeping numbers to and
 * from the attributes of a single SemSvaClient XML element. Data comes in through initByAttributes
 * from a SAX parser or importFromElement from a DOM element, and goes out through exportToElement
 * to a DOM tree or doSerialize straight to a byte stream. Both output paths call validate first,
 * and both write only fields that are non-null. Setters share the readonly state kept by
 * AbstractSchema, so once setReadonly has been called, every setter throws.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The Opt getters never return null, but getClientId, getUSN, getDeleted and getTimeStamp return
 * null until set or loaded, so callers must null-check only those.
 */
public class SemSvaClient extends AbstractSchema{
    public final static long serialVersionUID=0x1L;

    public SemSvaClient() {
        super();
        // The nameSpace set here is written as the NameSpace attribute by doSerialize only;
        // exportToElement does not write it.
        nameSpace = "table";	
    }

    public String getObjectTypeName(){
        // Must match the element name that importFromElement checks and that both exporters write.
        return "SemSvaClient";
    }

    private String clientId;

    public String getClientId(){
        // Null until set or loaded; the field is required, so validate and both exporters fail
        // while it is null.
        return clientId;
    }

    public void setClientId(String value){
        if(isReadonly()){
            // The guard throws java.lang.Error rather than an Exception, so catch(Exception)
            // blocks in callers will not intercept it; every setter below repeats it.
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        clientId = value;
    }

    private String domainId;

    public String getOptDomainId(){
        // An absent optional string reads as "" here, so an empty value and a missing one look the
        // same through this getter, although the exporters omit only the missing one.
        if(domainId == null){
            return "";
        }
        return domainId;
    }

    public void setOptDomainId(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        domainId = value;
    }

    private String groupId;

    public String getOptGroupId(){
        if(groupId == null){
            return "";
        }
        return groupId;
    }

    public void setOptGroupId(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        groupId = value;
    }

    /**
     * Boxed so that absent stays distinct from zero: the exporters skip null, while
     * getOptGroupIsOu reports 0 for both cases.
     */
    private Integer groupIsOu;

    public Integer getOptGroupIsOu(){
        if(groupIsOu == null){
            // Each call builds a new Integer 0, so compare results with equals or intValue rather
            // than ==.
            return new Integer(0);
        }
        return groupIsOu;
    }

    public void setOptGroupIsOu(Integer value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        groupIsOu = value;
    }

    private String ouGuid;

    public String getOptOuGuid(){
        if(ouGuid == null){
            return "";
        }
        return ouGuid;
    }

    public void setOptOuGuid(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        ouGuid = value;
    }

    private String computerId;

    public String getOptComputerId(){
        if(computerId == null){
            return "";
        }
        return computerId;
    }

    public void setOptComputerId(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        computerId = value;
    }

    /**
     * Optional string copied verbatim from the HardwareKey attribute; there is no format check on
     * load or on output.
     */
    private String hardwareKey;

    public String getOptHardwareKey(){
        if(hardwareKey == null){
            return "";
        }
        return hardwareKey;
    }

    public void setOptHardwareKey(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        hardwareKey = value;
    }

    private String computerName;

    public String getOptComputerName(){
        if(computerName == null){
            return "";
        }
        return computerName;
    }

    public void setOptComputerName(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        computerName = value;
    }

    private String computerDomainName;

    public String getOptComputerDomainName(){
        if(computerDomainName == null){
            return "";
        }
        return computerDomainName;
    }

    public void setOptComputerDomainName(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        computerDomainName = value;
    }

    private String description;

    public String getOptDescription(){
        if(description == null){
            return "";
        }
        return description;
    }

    public void setOptDescription(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        description = value;
    }

    private String hash;

    public String getOptHash(){
        if(hash == null){
            return "";
        }
        return hash;
    }

    public void setOptHash(String value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        hash = value;
    }

    /**
     * Optional Integer parsed from PinMark; a null value is not exported and reads back as 0
     * through getOptPinMark.
     */
    private Integer pinMark;

    public Integer getOptPinMark(){
        if(pinMark == null){
            return new Integer(0);
        }
        return pinMark;
    }

    public void setOptPinMark(Integer value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        pinMark = value;
    }

    private Integer extraFeature;

    public Integer getOptExtraFeature(){
        if(extraFeature == null){
            return new Integer(0);
        }
        return extraFeature;
    }

    public void setOptExtraFeature(Integer value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        extraFeature = value;
    }

    /**
     * Required Long with no default getter; it stays null until set or loaded, and validate
     * rejects the object while it is null.
     */
    private Long uSN;

    public Long getUSN(){
        return uSN;
    }

    public void setUSN(Long value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        uSN = value;
    }

    /**
     * Required Integer read from the Deleted attribute; the shown code does not restrict it to any
     * range, so any parsable int is accepted.
     */
    private Integer deleted;

    public Integer getDeleted(){
        return deleted;
    }

    public void setDeleted(Integer value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        deleted = value;
    }

    /**
     * Required Long parsed from TimeStamp; separate from creationTime, which is optional and
     * defaults to 0 on read.
     */
    private Long timeStamp;

    public Long getTimeStamp(){
        return timeStamp;
    }

    public void setTimeStamp(Long value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        timeStamp = value;
    }

    private Long creationTime;

    public Long getOptCreationTime(){
        if(creationTime == null){
            // A fresh Long 0 stands for an unset creation time; the exporters still write nothing
            // for it.
            return new Long(0);
        }
        return creationTime;
    }

    public void setOptCreationTime(Long value){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        creationTime = value;
    }

    private Integer creator;

    public Integer getOptCreator(){
        if(creator == null){
            return new Integer(0);
        }
        return creator;
    }

    public void setOptCreator(Integer v){
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        creator = v;
    }

    public int getObjectType(){
        // Numeric type code taken from TableConstants, separate from the string name returned by
        // getObjectTypeName.
        return TableConstants.SEM_SVA_CLIENT;
    }

    /**
     * Checks only the four required fields, in the order ClientId, USN, Deleted, TimeStamp, and
     * reports the first missing one. For example, with clientId set and uSN null, the message
     * names USN even if deleted and timeStamp are also missing. Optional fields are never checked.
     */
    public void validate() throws ValidationException{
        if(clientId == null){
            throw new ValidationException("SemSvaClient/ClientId: attribute is required!");
        }
        if(uSN == null){
            throw new ValidationException("SemSvaClient/USN: attribute is required!");
        }
        if(deleted == null){
            throw new ValidationException("SemSvaClient/Deleted: attribute is required!");
        }
        if(timeStamp == null){
            throw new ValidationException("SemSvaClient/TimeStamp: attribute is required!");
        }
    }

    /**
     * Children offered through this callback are discarded, so nested elements parsed under
     * SemSvaClient are not kept on this object.
     */
    public void placeSonObject(AbstractSchema son) throws org.xml.sax.SAXException{
    }

    /**
     * Text content is ignored; all data of this type is carried in attributes.
     */
    public void putTextContent(String tContent) throws org.xml.sax.SAXException{
    }


    /**
     * Fills the fields from SAX attributes in a fixed order and stops at the first missing
     * required attribute or unparsable number. Fields assigned before the failure keep their new
     * values, and fields after it are left as they were.
     */
    public void initByAttributes(Attributes attris) throws SAXException{
        try{

            String value;

            value = attris.getValue("ClientId");
            // ClientId is read first, so when it is missing no field has been changed yet.
            if(value == null){
                throw new ValidationException("SemSvaClient/ClientId: attribute is required!");
            }
            clientId = value;
            // Absent optional attributes leave the field untouched, so reusing an instance keeps
            // earlier values instead of clearing them.
            value = attris.getValue("DomainId");
            if(value != null){
                domainId = value;
            }
            value = attris.getValue("GroupId");
            if(value != null){
                groupId = value;
            }
            value = attris.getValue("GroupIsOu");
            if(value != null){
                try{
                    // new Integer accepts only a signed decimal int: "1" gives 1, while "abc",
                    // "1.0" or "2147483648" raise NumberFormatException, which becomes a
                    // ValidationException such as "SemSvaClient/GroupIsOu: invalid attribute
                    // value:abc!".
                    groupIsOu = new Integer(value);
                } catch(Exception e){
                    throw new ValidationException("SemSvaClient/GroupIsOu: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("OuGuid");
            if(value != null){
                ouGuid = value;
            }
            value = attris.getValue("ComputerId");
            if(value != null){
                computerId = value;
            }
            value = attris.getValue("HardwareKey");
            if(value != null){
                hardwareKey = value;
            }
            value = attris.getValue("ComputerName");
            if(value != null){
                computerName = value;
            }
            value = attris.getValue("ComputerDomainName");
            if(value != null){
                computerDomainName = value;
            }
            value = attris.getValue("Description");
            if(value != null){
                description = value;
            }
            value = attris.getValue("Hash");
            if(value != null){
                hash = value;
            }
            value = attris.getValue("PinMark");
            if(value != null){
                try{
                    pinMark = new Integer(value);
                } catch(Exception e){
                    throw new ValidationException("SemSvaClient/PinMark: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("ExtraFeature");
            if(value != null){
                try{
                    extraFeature = new Integer(value);
                } catch(Exception e){
                    throw new ValidationException("SemSvaClient/ExtraFeature: invalid attribute value:" + value + "!");
                }
            }
            // A required numeric attribute fails in two different ways: if it is absent, the
            // message says "attribute is required"; if it is present but not a number, the message
            // says "invalid attribute value".
            value = attris.getValue("USN");
            if(value == null){
                throw new ValidationException("SemSvaClient/USN: attribute is required!");
            }
            try{
                // Parsed as a Long, so "9223372036854775807" is accepted but "9223372036854775808"
                // overflows, throws, and is reported as an invalid USN value.
                uSN = new Long(value);
            } catch(Exception e){
                throw new ValidationException("SemSvaClient/USN: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("Deleted");
            if(value == null){
                throw new ValidationException("SemSvaClient/Deleted: attribute is required!");
            }
            try{
                deleted = new Integer(value);
            } catch(Exception e){
                throw new ValidationException("SemSvaClient/Deleted: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("TimeStamp");
            if(value == null){
                throw new ValidationException("SemSvaClient/TimeStamp: attribute is required!");
            }
            try{
                timeStamp = new Long(value);
            } catch(Exception e){
                throw new ValidationException("SemSvaClient/TimeStamp: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("CreationTime");
            if(value != null){
                try{
                    creationTime = new Long(value);
                } catch(Exception e){
                    throw new ValidationException("SemSvaClient/CreationTime: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("Creator");
            if(value != null){
                try{
                    creator = new Integer(value);
                } catch(Exception e){
                    throw new ValidationException("SemSvaClient/Creator: invalid attribute value:" + value + "!");
                }
            }

        } catch(RuntimeException e){
            // Both the ValidationExceptions thrown above and any runtime failure, such as a null
            // attris, are wrapped in SAXException, so SAX callers see one exception type with the
            // original as its cause.
            throw new org.xml.sax.SAXException(e);
        } catch(Exception e){
            throw new org.xml.sax.SAXException(e);
        }
    }

    public void setReadonly(){
        // Only delegates; this class keeps no readonly flag of its own, and its setters read the
        // state through isReadonly.
        super.setReadonly();
    }

    /**
     * No integrity rule beyond validate is applied to this type, so this hook accepts every state.
     */
    public void checkIntegrity() throws org.xml.sax.SAXException{
    }

    /**
     * Import element into this instance.
     * 
     * @param element root element for this object.
     * @exception ValidationException when validation failed.
     */
    public void importFromElement(Element element) throws ValidationException{
        // The node name is checked before any attribute is read, so a wrong element leaves this
        // instance unchanged.
        if(!"SemSvaClient".equals(element.getNodeName())){
            throw new ValidationException("SemSvaClient: can't import element(" + element.getNodeName() + ")!");
        }

        String value;

        // A null result from XMLHelper.getAttribute is treated as an absent attribute, in the same
        // way as the SAX path.
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ClientId");
        if(value == null){
            throw new ValidationException("SemSvaClient/ClientId: attribute is required!");
        }
        clientId = value;
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "DomainId");
        if(value != null){
            domainId = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "GroupId");
        if(value != null){
            groupId = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "GroupIsOu");
        if(value != null){
            try{
                groupIsOu = new Integer(value);
            } catch(Exception e){
                throw new ValidationException("SemSvaClient/GroupIsOu: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "OuGuid");
        if(value != null){
            ouGuid = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ComputerId");
        if(value != null){
            computerId = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "HardwareKey");
        if(value != null){
            hardwareKey = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ComputerName");
        if(value != null){
            computerName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ComputerDomainName");
        if(value != null){
            computerDomainName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Description");
        if(value != null){
            description = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Hash");
        if(value != null){
            hash = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "PinMark");
        if(value != null){
            try{
                pinMark = new Integer(value);
            } catch(Exception e){
                throw new ValidationException("SemSvaClient/PinMark: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ExtraFeature");
        if(value != null){
            try{
                extraFeature = new Integer(value);
            } catch(Exception e){
                throw new ValidationException("SemSvaClient/ExtraFeature: invalid attribute value:" + value + "!");
            }
        }
        // The required numeric attributes are read after the optional ones, so when one of them
        // fails, the optional fields have already been overwritten.
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "USN");
        if(value == null){
            throw new ValidationException("SemSvaClient/USN: attribute is required!");
        }
        try{
            uSN = new Long(value);
        } catch(Exception e){
            throw new ValidationException("SemSvaClient/USN: invalid attribute value:" + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Deleted");
        if(value == null){
            throw new ValidationException("SemSvaClient/Deleted: attribute is required!");
        }
        try{
            deleted = new Integer(value);
        } catch(Exception e){
            throw new ValidationException("SemSvaClient/Deleted: invalid attribute value:" + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "TimeStamp");
        if(value == null){
            throw new ValidationException("SemSvaClient/TimeStamp: attribute is required!");
        }
        try{
            timeStamp = new Long(value);
        } catch(Exception e){
            throw new ValidationException("SemSvaClient/TimeStamp: invalid attribute value:" + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "CreationTime");
        if(value != null){
            try{
                creationTime = new Long(value);
            } catch(Exception e){
                throw new ValidationException("SemSvaClient/CreationTime: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Creator");
        if(value != null){
            try{
                creator = new Integer(value);
            } catch(Exception e){
                throw new ValidationException("SemSvaClient/Creator: invalid attribute value:" + value + "!");
            }
        }
    }

    /**
     * Export this instance into Element.
     * 
     * @return new element created from this.
     * @exception ValidationException when validation failed.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException{
        // validate this
        validate();

        // Reached only after validate passes, so ClientId, USN, Deleted and TimeStamp are always
        // written; each optional field is written only if it is non-null.
        Element element = doc.createElement("SemSvaClient");
        if(clientId != null){
            element.setAttribute("ClientId", clientId);
        }
        if(domainId != null){
            element.setAttribute("DomainId", domainId);
        }
        if(groupId != null){
            element.setAttribute("GroupId", groupId);
        }
        if(groupIsOu != null){
            // Numbers are written with toString, giving plain decimal text that new Integer and
            // new Long on the import side can parse back.
            element.setAttribute("GroupIsOu", groupIsOu.toString());
        }
        if(ouGuid != null){
            element.setAttribute("OuGuid", ouGuid);
        }
        if(computerId != null){
            element.setAttribute("ComputerId", computerId);
        }
        if(hardwareKey != null){
            element.setAttribute("HardwareKey", hardwareKey);
        }
        if(computerName != null){
            element.setAttribute("ComputerName", computerName);
        }
        if(computerDomainName != null){
            element.setAttribute("ComputerDomainName", computerDomainName);
        }
        if(description != null){
            element.setAttribute("Description", description);
        }
        if(hash != null){
            element.setAttribute("Hash", hash);
        }
        if(pinMark != null){
            element.setAttribute("PinMark", pinMark.toString());
        }
        if(extraFeature != null){
            element.setAttribute("ExtraFeature", extraFeature.toString());
        }
        if(uSN != null){
            element.setAttribute("USN", uSN.toString());
        }
        if(deleted != null){
            element.setAttribute("Deleted", deleted.toString());
        }
        if(timeStamp != null){
            element.setAttribute("TimeStamp", timeStamp.toString());
        }
        if(creationTime != null){
            element.setAttribute("CreationTime", creationTime.toString());
        }
        if(creator != null){
            element.setAttribute("Creator", creator.toString());
        }
        // Children come from AbstractSchema and are exported in the order they are stored.
        java.util.Vector<?> v = getChildren();
        for(int i = 0;i < v.size();i++){
            // Each child must implement Transportable, otherwise the cast throws
            // ClassCastException after the attributes have already been set on the new element.
            com.lanretro.sepm.server.module.common.data.configobject.Transportable t = (com.lanretro.sepm.server.module.common.data.configobject.Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        return element;
    }

    /**
     * Writes the element as UTF-8 bytes straight to the stream, building the open tag in memory
     * first. An IOException is turned into a ValidationException that keeps only its message, and
     * bytes already written stay in the stream.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException{
        try{
            // validate this
            validate();
            StringBuffer strAttrs = new StringBuffer("<SemSvaClient ");
            if(clientId != null){
                // String fields are passed through AbstractSchema.checkXMLContent before being
                // placed inside quotes, while numeric fields are appended through toString without
                // that call.
                strAttrs.append("ClientId=\"").append(AbstractSchema.checkXMLContent(clientId)).append("\" ");
            }
            if(domainId != null){
                strAttrs.append("DomainId=\"").append(AbstractSchema.checkXMLContent(domainId)).append("\" ");
            }
            if(groupId != null){
                strAttrs.append("GroupId=\"").append(AbstractSchema.checkXMLContent(groupId)).append("\" ");
            }
            if(groupIsOu != null){
                strAttrs.append("GroupIsOu=\"").append(groupIsOu.toString()).append("\" ");
            }
            if(ouGuid != null){
                strAttrs.append("OuGuid=\"").append(AbstractSchema.checkXMLContent(ouGuid)).append("\" ");
            }
            if(computerId != null){
                strAttrs.append("ComputerId=\"").append(AbstractSchema.checkXMLContent(computerId)).append("\" ");
            }
            if(hardwareKey != null){
                strAttrs.append("HardwareKey=\"").append(AbstractSchema.checkXMLContent(hardwareKey)).append("\" ");
            }
            if(computerName != null){
                strAttrs.append("ComputerName=\"").append(AbstractSchema.checkXMLContent(computerName)).append("\" ");
            }
            if(computerDomainName != null){
                strAttrs.append("ComputerDomainName=\"").append(AbstractSchema.checkXMLContent(computerDomainName)).append("\" ");
            }
            if(description != null){
                strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
            }
            if(hash != null){
                strAttrs.append("Hash=\"").append(AbstractSchema.checkXMLContent(hash)).append("\" ");
            }
            if(pinMark != null){
                strAttrs.append("PinMark=\"").append(pinMark.toString()).append("\" ");
            }
            if(extraFeature != null){
                strAttrs.append("ExtraFeature=\"").append(extraFeature.toString()).append("\" ");
            }
            if(uSN != null){
                strAttrs.append("USN=\"").append(uSN.toString()).append("\" ");
            }
            if(deleted != null){
                strAttrs.append("Deleted=\"").append(deleted.toString()).append("\" ");
            }
            if(timeStamp != null){
                strAttrs.append("TimeStamp=\"").append(timeStamp.toString()).append("\" ");
            }
            if(creationTime != null){
                strAttrs.append("CreationTime=\"").append(creationTime.toString()).append("\" ");
            }
            if(creator != null){
                strAttrs.append("Creator=\"").append(creator.toString()).append("\" ");
            }
            // NameSpace is written only when it holds non-blank text; the constructor sets it to
            // "table", so by default it is present.
            if(nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            // The trim removes the trailing space left by the last attribute. For example, with
            // ClientId "c1", USN 5, Deleted 0, TimeStamp 100 and no children, the output is
            // <SemSvaClient ClientId="c1" USN="5" Deleted="0" TimeStamp="100" NameSpace="table"/>.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;
            java.util.Vector<?> v = getChildren();
            int cNum = v.size();

            // With children present, the open tag is closed with '>', each child writes itself to
            // the same stream in order, and the matching close tag follows.
            if(cNum > 0){ // output children
                os_for_xml_generating.write('>');
                closed = true;

                // output each child
                for(int i = 0;i < v.size();i++){
                    com.lanretro.sepm.server.module.common.data.configobject.Transportable t = (com.lanretro.sepm.server.module.common.data.configobject.Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
            }

            // With no children, the element is self-closed with "/>", so the explicit close tag is
            // written only when closed is true.
            if(!closed){
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else{
                os_for_xml_generating.write("</SemSvaClient>".getBytes("UTF-8"));
            }
        } catch(java.io.IOException e){
            // Only the message of the IOException is kept; its type and stack trace are not
            // carried into the ValidationException.
            throw new ValidationException(e.getMessage());
        }
    }

}
