/*
 * Holds three optional settings (an enable flag, a trigger mode chosen from four integer codes,
 * and a timer), each null until set or read, with defaults reported separately by the getDef
 * methods. Values come in from SAX attributes through initByAttributes or from a DOM element
 * through importFromElement. They go out as a DOM element through exportToElement or as XML text
 * written to a stream through doSerialize. Obsolete items travel with the object in both
 * directions and are switched to readonly along with it. All four setters refuse changes once the
 * object is readonly, and the three plain setters also mark it dirty.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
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

public class HostIntegrityTrigger extends ConfigObject
{
    public static final long serialVersionUID = 1L;

    /**
     * Null means no Enable value was read or set; both export forms then leave the attribute out,
     * while getDefEnable still reports TRUE.
     */
    private Boolean enable;
    public Boolean getDefEnable(){return Boolean.TRUE;}
    public Boolean getOptEnable(){return enable;}
    public void setOptEnable(Boolean enable){
            // Throws Error rather than an Exception, so callers that catch only Exception do not
            // intercept a write to a readonly object.
            if(this.isReadonly())
                throw new Error("The schema object is got by readonly, can't be changed!");
            this.setDirty();
            this.enable = enable;
    }

    /**
     * These four codes are the only values the text converters accept; a stored code of 2, for
     * example, is written as BY_ENFORCER.
     */
    public static final Integer ALWAYS_OFF = 0;
    public static final Integer ALWAYS_ON = 1;
    public static final Integer BY_ENFORCER = 2;
    public static final Integer BY_SEM_SERVER = 3;
    private Integer hostIntegrityTrigger;
    public Integer getDefHostIntegrityTrigger(){return BY_ENFORCER;}
    public Integer getOptHostIntegrityTrigger(){return hostIntegrityTrigger;}
    /**
     * Maps the stored code to its attribute text. Null passes through as null, and a code outside
     * 0 to 3 throws ValidationException, which makes either export path fail.
     */
    public String getOptHostIntegrityTriggerValue() throws ValidationException {
        if (hostIntegrityTrigger == null) return null;
        switch (hostIntegrityTrigger.intValue()){
            case 0:
                return "ALWAYS_OFF";
            case 1:
                return "ALWAYS_ON";
            case 2:
                return "BY_ENFORCER";
            case 3:
                return "BY_SEM_SERVER";
            default:
                throw new ValidationException("HostIntegrityTrigger/HostIntegrityTrigger: invalid attribute value:" + hostIntegrityTrigger + "!");
        }
    }
    public void setOptHostIntegrityTrigger(Integer hostIntegrityTrigger){
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.hostIntegrityTrigger = hostIntegrityTrigger;
    }
    /**
     * Inverse of the getter, matched case-sensitively: "BY_SEM_SERVER" stores 3, but
     * "by_sem_server" throws. Null clears the field. Both parse paths call this method, so an
     * unknown attribute text surfaces there as ValidationException.
     */
    public void setOptHostIntegrityTriggerValue(String val) throws ValidationException {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (val == null){
            hostIntegrityTrigger = null;
        }else if ("ALWAYS_OFF".equals(val)){
            hostIntegrityTrigger = ALWAYS_OFF;
        }else if ("ALWAYS_ON".equals(val)){
            hostIntegrityTrigger = ALWAYS_ON;
        }else if ("BY_ENFORCER".equals(val)){
            hostIntegrityTrigger = BY_ENFORCER;
        }else if ("BY_SEM_SERVER".equals(val)){
            hostIntegrityTrigger = BY_SEM_SERVER;
        }else{
                throw new ValidationException("HostIntegrityTrigger/HostIntegrityTrigger: invalid attribute value:" + val + "!");
        }
    }

    public Long getDefHostIntegrityTimer(){return 120L;}
    /**
     * Stays null until set or parsed; getDefHostIntegrityTimer reports 120 independently.
     */
    private Long hostIntegrityTimer;
    public Long getOptHostIntegrityTimer(){
        return hostIntegrityTimer;
    }
    public void setOptHostIntegrityTimer(Long newVal){
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        hostIntegrityTimer = newVal;
    }


    public HostIntegrityTrigger(){
        // The no-argument form always runs init(); pass false to the other constructor to skip it.
        this(true);

    }
    public HostIntegrityTrigger(boolean needInit){
        // doSerialize writes this value as the NameSpace attribute whenever it is non-blank.
        nameSpace= "schema";
        if(needInit)
            this.init();
    }

    public String getObjectTypeName(){
        return "HostIntegrityTrigger";
    }
    /**
     * Fixed numeric type code that pairs with the type name returned above.
     */
    public int getObjectType(){return 379;}

    public void validate() throws ValidationException{

    }
    public void placeSonObject(AbstractSchema son) throws SAXException{

        // During SAX parsing only ObsoleteItem children are kept; any other child object is
        // ignored here.
        if(son instanceof ObsoleteItem){
            this.addObsoleteItem((ObsoleteItem)son);
            this.setClean(false);
            return;
        }
    }
    public void putTextContent(String content) throws SAXException{

    }
    public void initByAttributes(Attributes attris) throws SAXException{
        try{
            String val = null;
            val = attris.getValue("Enable");
            if(val != null){
                // Only the exact text "1" gives TRUE; any other present value, such as "true",
                // gives FALSE.
                enable = "1".equals(val)?Boolean.TRUE:Boolean.FALSE;
            }
            val = attris.getValue("HostIntegrityTrigger");
            if (val != null) {
                // Unlike Enable and the timer, this goes through the setter, so it fails if the
                // object is readonly.
                this.setOptHostIntegrityTriggerValue(val);
            }
            val = attris.getValue("HostIntegrityTimer");
            if(val != null){
                try{
                    // Parses a decimal number, so "120" gives 120. Text such as "2m" throws
                    // NumberFormatException, which is rethrown as ValidationException.
                    hostIntegrityTimer = new Long(val);
                }catch(Exception e2){
                    throw new ValidationException("HostIntegrityTrigger/HostIntegrityTimer: invalid attribute value:" + val + "!");
                }
            }
            this.readElement( attris );
        }catch(RuntimeException e0){
            throw new SAXException(e0);
        }catch(Exception e){
            throw new SAXException(e);
        }
    }

    public void setReadonly() {
        // After the superclass call, every obsolete item held is also made readonly.
        super.setReadonly();
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException{

    }

    public void importFromElement(Element element) throws ValidationException{

        // Rejects an element with any other tag name before reading anything, so a wrong element
        // leaves all fields untouched.
        if(!"HostIntegrityTrigger".equals(element.getNodeName())){
            throw new ValidationException("HostIntegrityTrigger: can't import element(" + element.getNodeName() + ")!");
        }
        String attrValue = null;
        attrValue = XMLHelper.getAttribute(element, "Enable");
        if (attrValue != null) {
            enable = "1".equals(attrValue) ? Boolean.TRUE : Boolean.FALSE;
        }
        attrValue = XMLHelper.getAttribute(element, "HostIntegrityTrigger");
        if(attrValue != null){
            this.setOptHostIntegrityTriggerValue(attrValue);
        }
        attrValue = XMLHelper.getAttribute(element, "HostIntegrityTimer");
        if(attrValue != null){
            try{
                hostIntegrityTimer = new Long(attrValue);
            }catch(Exception e2){
                throw new ValidationException("HostIntegrityTrigger/HostIntegrityTimer: invalid attribute value:" + attrValue + "!");
            }
        }
        ArrayList<Element> nodes = null;
        // Each ObsoleteItem child needs DeletedI. DeletedT is optional, but when present it must
        // parse as a long.
        nodes = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < nodes.size(); i++) {
            Element e = nodes.get(i);
            attrValue = XMLHelper.getAttribute(e, "DeletedI");
            // A failure here leaves earlier fields and obsolete items already applied, because
            // nothing is rolled back.
            if (attrValue == null)throw new ValidationException("HostIntegrityTrigger/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem o = new ObsoleteItem(attrValue);
            attrValue = XMLHelper.getAttribute(e, "DeletedT");
            if (attrValue != null) {
                try {
                    o.setDeletedT(Long.parseLong(attrValue));
                } catch (Exception e2) {
                    throw new ValidationException("HostIntegrityTrigger/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(o);
        }
        this.readElement( element );
        this.setClean(false);
    }
    public Element exportToElement(Document document) throws ValidationException{
        // validate is empty in this class, so a failure on export can only come from converting
        // the trigger code.
        this.validate();
        Element element = document.createElement("HostIntegrityTrigger");
        if (enable != null) {
            element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
        }
        if(hostIntegrityTrigger != null){
            element.setAttribute("HostIntegrityTrigger",
                                this.getOptHostIntegrityTriggerValue());
        }
        if(hostIntegrityTimer != null){
            element.setAttribute("HostIntegrityTimer", hostIntegrityTimer.toString());
        }
        // Child objects are appended first, then each obsolete item as a bare ObsoleteItem
        // element, so this order is the export order.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(document));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = document.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 counts as unset and is omitted.
            if(o.getDeletedT() != -1){
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        this.updateElement( element );
        return(element);

    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
            this.doSerialize(os_for_xml_generating, false);
    }
    /**
     * Writes the opening tag with its attributes, then chooses between the self-closing and the
     * full form. With no children, no obsolete items and appendMetadata false, the output is a
     * single tag ending in "/>".
     */
    public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException{
            try{
                this.validate();
                StringBuffer strAttrs = new StringBuffer("<HostIntegrityTrigger ");
                if (enable != null) {
                    strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
                }
                if(hostIntegrityTrigger != null){
                    strAttrs.append("HostIntegrityTrigger=\"").append(this.getOptHostIntegrityTriggerValue()).append("\" ");
                }
                if(hostIntegrityTimer != null){
                    strAttrs.append("HostIntegrityTimer=\"").append(hostIntegrityTimer.toString()).append("\" ");
                }
                if(nameSpace != null && nameSpace.trim().length()>0){
                    strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
                }
            // These four attributes are always written, unlike the optional ones above.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            // trim drops the trailing space after the last attribute, so '>' or "/>" follows the
            // tag directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // Records whether '>' has been written; this decides between "/>" and a closing tag at
            // the end.
            boolean closed = false;
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            if(cNum > 0 || oNum > 0){
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            if(appendMetadata){
                MetadataAttributes metadata = this.getMetadataAttributes();
                if(metadata != null){
                    // Metadata alone is enough to force the full form, even when there are no
                    // children or obsolete items.
                    if(!closed){
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    // The checksum is always written, while Owner appears only when it is
                    // non-null.
                    if(metadata.getOwner() != null){
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if(!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</HostIntegrityTrigger>".getBytes("UTF-8"));
        }catch(IOException e00){
            // The IOException is reduced to a ValidationException that carries only its message.
            throw new ValidationException(e00.getMessage());
        }
    }
}
