/*
 * Holds an OSIntegration configuration record with three optional attributes: a platform code, a
 * firewall action code and a Boolean message flag. It also holds any obsolete-item markers, and
 * converts each integer code to and from its fixed string name. The record can be filled from SAX
 * attributes (initByAttributes) or a DOM element (importFromElement). It can be written back as a
 * DOM element (exportToElement) or streamed straight to bytes as XML (doSerialize). Base-class
 * state is shared across all of these paths: read-only and dirty/clean flags, child objects,
 * obsolete items, and the _i/_t/_d/_v values. Once setReadonly has run, the typed setters throw
 * Error.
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

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Relies on ConfigObject for the read-only flag, dirty/clean marking, the children vector,
 * obsolete-item storage, readElement/updateElement and the _i/_t/_d/_v getters; only the three
 * attributes and their encodings are defined here.
 */
public class OSIntegration extends ConfigObject {
    public static final long serialVersionUID = 1; 
    /**
     * Platform codes and firewall-action codes are separate sets, so WINDOWS and NO_ACTION share
     * 0; each code maps to the string of the same name in the getOpt...Value and setOpt...Value
     * methods.
     */
    public static final Integer WINDOWS = 0;
    public static final Integer MAC = 1;
    public static final Integer NO_ACTION = 0;
    public static final Integer DISABLE_ONCE_ONLY = 1;
    public static final Integer DISABLE_ALWAYS = 2;
    public static final Integer RESTORE_IF_DISABLED = 3;
    

    /**
     * A null field means the attribute is absent; both export paths then omit it, and the
     * getDef... methods give the value callers should fall back to.
     */
    private Integer oSPlatform;
    private Integer disableFW;
    private Boolean fWDisabledMessage;
    
    /**
     * default constructor
     */
    public OSIntegration() { 
        this(true); 
    }
    
    /**
     * with init or not 
     */
    public OSIntegration(boolean needInit) { 
        super(); 
        // This namespace is written as the NameSpace attribute by doSerialize, because that
        // attribute is only emitted when the string is non-blank.
        this.nameSpace = "schema";
        // The no-argument constructor always passes true, so only callers of this constructor with
        // false skip init().
        if (needInit) { 
            init(); 
        }
    }
    
    /**
     * Get the corresponding target object type name.
     * @return the corresponding target object type name.
     */
    public String getObjectTypeName() { 
        return "OSIntegration"; 
    }
    
    
    /**
     * Not applied automatically: getOptOSPlatform still returns null when unset, so callers must
     * substitute this default themselves.
     */
    public Integer getDefOSPlatform() {
        return WINDOWS;
    }
    
    /**
     * Get the OSPlatform attribute of this OSIntegration object.
     * Optional attribute, always need check NULL.
     */
    public Integer getOptOSPlatform() { 
        return oSPlatform; 
    }

    /**
     * Get the OSPlatform attribute value string.
     * Optional attribute, always need check NULL.
     */
    public String getOptOSPlatformValue() 
       throws ValidationException {
        // An absent attribute yields null rather than an error, which is why both export paths
        // test the field before calling this.
        if (oSPlatform == null) return null; 
        
        String s = null; 
        // For example, 1 gives "MAC", while 5 throws; an out-of-range Integer stored through
        // setOptOSPlatform is therefore only rejected here, at export time.
        switch (oSPlatform.intValue()) { 
        case 0:
            s = "WINDOWS"; 
            break;
        case 1:
            s = "MAC"; 
            break;
        default:
            throw new ValidationException("OSIntegration/OSPlatform: invalid attribute value:" + oSPlatform.intValue() + "!"); 
            
        }
        return s; 
    }
    /**
     * Set the OSPlatform attribute of this OSIntegration object.
     */
    public void setOptOSPlatform(Integer value) {
        // The read-only guard throws an unchecked Error, so callers cannot catch it as a
        // ValidationException.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty(); 
        this.oSPlatform = value; 
    }
    
    /**
     * Set the OSPlatform attribute value string.
     * Optional attribute, always need check NULL.
     */
    public void setOptOSPlatformValue(String value) 
       throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        // A null value clears the attribute, so it is omitted on export; the read-only check above
        // still runs first.
        if (value == null) { 
            this.oSPlatform = null; 
            return; 
        }
        // Matching is exact and case-sensitive, so "windows" throws; on any rejected string the
        // field keeps its previous value.
        if ("WINDOWS".equals(value)) { 
            this.oSPlatform = WINDOWS; 
        } else if ("MAC".equals(value)) { 
            this.oSPlatform = MAC; 
        } else {
            throw new ValidationException("OSIntegration/OSPlatform: invalid attribute value:" + value + "!"); 
        }
    }
    
    
    public Integer getDefDisableFW() {
        return NO_ACTION;
    }
    
    /**
     * Get the DisableFW attribute of this OSIntegration object.
     * Optional attribute, always need check NULL.
     */
    public Integer getOptDisableFW() { 
        // The returned code may be any Integer stored through setOptDisableFW, not only 0 to 3.
        return disableFW; 
    }

    /**
     * Get the DisableFW attribute value string.
     * Optional attribute, always need check NULL.
     */
    public String getOptDisableFWValue() 
       throws ValidationException {
        if (disableFW == null) return null; 
        
        String s = null; 
        // For example, 2 gives "DISABLE_ALWAYS", while 4 throws a ValidationException that names
        // the bad code.
        switch (disableFW.intValue()) { 
        case 0:
            s = "NO_ACTION"; 
            break;
        case 1:
            s = "DISABLE_ONCE_ONLY"; 
            break;
        case 2:
            s = "DISABLE_ALWAYS"; 
            break;
        case 3:
            s = "RESTORE_IF_DISABLED"; 
            break;
        default:
            throw new ValidationException("OSIntegration/DisableFW: invalid attribute value:" + disableFW.intValue() + "!"); 
            
        }
        return s; 
    }
    /**
     * Set the DisableFW attribute of this OSIntegration object.
     */
    public void setOptDisableFW(Integer value) {
        // Same guard as the other setters: read-only objects refuse changes by throwing Error.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty(); 
        this.disableFW = value; 
    }
    
    /**
     * Set the DisableFW attribute value string.
     * Optional attribute, always need check NULL.
     */
    public void setOptDisableFWValue(String value) 
       throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        // Null clears the action; the string chain below accepts only the four exact names.
        if (value == null) { 
            this.disableFW = null; 
            return; 
        }
        if ("NO_ACTION".equals(value)) { 
            this.disableFW = NO_ACTION; 
        } else if ("DISABLE_ONCE_ONLY".equals(value)) { 
            this.disableFW = DISABLE_ONCE_ONLY; 
        } else if ("DISABLE_ALWAYS".equals(value)) { 
            this.disableFW = DISABLE_ALWAYS; 
        } else if ("RESTORE_IF_DISABLED".equals(value)) { 
            this.disableFW = RESTORE_IF_DISABLED; 
        } else {
            // An unknown name leaves disableFW unchanged and reports the rejected string in the
            // message.
            throw new ValidationException("OSIntegration/DisableFW: invalid attribute value:" + value + "!"); 
        }
    }
    
    
    /**
     * Callers should use FALSE when getOptFWDisabledMessage returns null.
     */
    public Boolean getDefFWDisabledMessage() {
        return Boolean.FALSE;
    }
    
    /**
     * Get the FWDisabledMessage attribute of this OSIntegration object.
     * Optional attribute, always need check NULL.
     */
    public Boolean getOptFWDisabledMessage() { 
        return fWDisabledMessage; 
    }

    /**
     * Set the FWDisabledMessage attribute of this OSIntegration object.
     */
    public void setOptFWDisabledMessage(Boolean value) { 
        // The flag can be changed here only while the object is not read-only; a null value clears
        // it.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty(); 
        this.fWDisabledMessage = value; 
    }

    
    /**
     * Get the object type in Transportable.
     * @return the object type in Transportable.
     */
    public int getObjectType() { 
        // The type id comes from SchemaConstants and identifies this object among Transportable
        // types.
        return SchemaConstants.OS_INTEGRATION; 
    }
    
    /**
     * The checking of the object integrity and to be transported to client level.
     * @throws ValidationException
     */
    public void validate() 
        throws ValidationException { 
    }
    
    /**
     * Place an object into the array.
     * @param sonObject - son object to be placed.
     * @exception SAXException
     */
    public void placeSonObject(AbstractSchema sonObject) 
        throws SAXException { 

        // Only ObsoleteItem children are stored, and the object is then marked not clean; any
        // other son object is ignored without error.
        if (sonObject instanceof ObsoleteItem) { 
            this.addObsoleteItem((ObsoleteItem)sonObject);
            this.setClean(false); 
            return; 
        }
    }
    
    /**
     * Read the text content of this object.
     * @param tContent        the text content.
     * @exception SAXException
     */
    public void putTextContent(String tContent) 
        throws SAXException {
        
    }

    /**
     * Init attributes and context.
     * @param Attributes attris       attributes.
     * @exception SAXException
     */
    public void initByAttributes(org.xml.sax.Attributes attris) 
        throws SAXException 
    { 
        try { 
        // The attribute names here match those in importFromElement and both export paths, so data
        // round-trips under the same keys.
        String value = attris.getValue("OSPlatform");
        if (value != null) {
            this.setOptOSPlatformValue(value); 
        }
        value = attris.getValue("DisableFW");
        if (value != null) {
            this.setOptDisableFWValue(value); 
        }
        value = attris.getValue("FWDisabledMessage");
        if (value != null) {
            // Only the exact string "1" gives true; "0", "true" or any other text gives false,
            // matching the "1"/"0" encoding used on export.
            this.fWDisabledMessage = "1".equals(value)?true:false; 
        }
        
        
            // The same attributes are passed to readElement after the three named ones have been
            // read.
            this.readElement(attris);
        } catch (Exception e) {
            // Every failure, including a ValidationException from the value setters, is wrapped as
            // a SAXException; values assigned before the failure stay set.
            throw new SAXException(e); 
        }
    }

    /**
     * Set this object readonly.
     */
    public void setReadonly() 
    { 
        // Read-only is pushed to each obsolete item as well; this loop does not touch the objects
        // in getChildren.
        super.setReadonly(); 
            
        ObsoleteItem o; 
        for (int i = 0; i < this.getObsoleteItemCount(); i++) { 
            o = this.getObsoleteItem(i); 
            o.setReadonly(); 
        }
    }

    /**
     * Check schema related integrity
     * @exception SAXException
     */
    public void checkIntegrity() 
        throws SAXException { 
    }

    /**
     * Import from an element.
     * @param element       the specified element.
     * @exception ValidationException
     */
    public void importFromElement(org.w3c.dom.Element element) 
        throws ValidationException 
    { 
        // The element name must be exactly "OSIntegration"; any other element is rejected before
        // any field is changed.
        if (!"OSIntegration".equals(element.getNodeName())) {
            throw new ValidationException("OSIntegration: can't import element(" + element.getNodeName() + ")!");
        }

        String value = XMLHelper.getAttribute(element, "OSPlatform"); 
        if (value != null) {
            this.setOptOSPlatformValue(value); 
        }
        value = XMLHelper.getAttribute(element, "DisableFW"); 
        if (value != null) {
            this.setOptDisableFWValue(value); 
        }
        value = XMLHelper.getAttribute(element, "FWDisabledMessage"); 
        if (value != null) {
            this.fWDisabledMessage = "1".equals(value)?true:false; 
        }
        
    
    
        // Each ObsoleteItem child must carry DeletedI, and DeletedT is optional but must parse as
        // a long; for example, DeletedT="abc" throws. Items added before a failing one remain.
        java.util.ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) { 
            Element e = obsoleteItems.get(i); 
            ObsoleteItem obItem; 
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) { 
                throw new ValidationException("OSIntegration/ObsoleteItem/DeletedI: element is require!");
            }
            obItem = new ObsoleteItem(deletedI); 
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) { 
                try { 
                    obItem.setDeletedT(Long.parseLong(deletedT)); 
                } catch (Exception e1) { 
                    throw new ValidationException("OSIntegration/ObsoleteItem/DeletedT: invalid attribute value!"); 
                }
            }
            this.addObsoleteItem(obItem); 
        }
    
    
        // readElement runs after the attributes and obsolete items; the object is then marked not
        // clean so that it counts as changed.
        this.readElement(element); 
        this.setClean(false); 
    }

    /**
     * Export to DOM tree.
     * @param doc          the DOM document.
     * @exception ValidationException
     */
    public Element exportToElement(org.w3c.dom.Document doc) 
        throws ValidationException 
    { 
        // validate is called before anything is built, so an override that throws would stop
        // export before any element is created.
        this.validate(); 

        Element element = doc.createElement("OSIntegration"); 
    
        // getOptOSPlatformValue can still throw here if the stored code is outside 0 and 1.
        if (this.oSPlatform != null) { 
            element.setAttribute("OSPlatform", this.getOptOSPlatformValue()); 
        }
        if (this.disableFW != null) { 
            element.setAttribute("DisableFW", this.getOptDisableFWValue()); 
        }
        if (this.fWDisabledMessage != null) { 
            element.setAttribute("FWDisabledMessage", this.fWDisabledMessage.booleanValue() ? "1" : "0" ); 
        }
    
    
    
        // Children are appended before obsolete items, and each child must be Transportable,
        // otherwise the cast fails.
        java.util.Vector<?> v = getChildren(); 
    
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable)v.get(i); 
            element.appendChild(t.exportToElement(doc)); 
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) { 
            ObsoleteItem o = this.getObsoleteItem(i); 
            Element e = doc.createElement("ObsoleteItem"); 
            e.setAttribute("DeletedI", o.getDeletedI()); 
            // A DeletedT of -1 is treated as no timestamp and left out; importFromElement calls
            // setDeletedT only when the attribute is present.
            if (o.getDeletedT() != -1) { 
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT())); 
            }
            element.appendChild(e); 
        }

        // The finished element is passed to updateElement before it is returned.
        this.updateElement(element); 
        return element; 
    }
    
    /**
     * Serialize to the stream.
     * @param os_for_xml_generating The output stream to where you want to write out the configuration data
     * @exception ValidationException
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating)
        throws ValidationException 
    {
        // Delegates with appendMetadata set to false, so no Metadata child is written.
        doSerialize(os_for_xml_generating, false); 
    }
    
    /**
     * Serialize to the stream.
     * @param appendMetadata          append metadata attributes
     * @param os_for_xml_generating The output stream to where you want to write out the configuration data
     * @exception ValidationException
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata)
        throws ValidationException {
        try { 
            this.validate(); 

             
            StringBuffer strAttrs = new StringBuffer();
            // Every attribute fragment ends in a space; trim() below removes the last one before
            // the bytes are written.
            strAttrs.append("<OSIntegration "); 

            if (this.oSPlatform != null) { 
                strAttrs.append("OSPlatform=\"").append(this.getOptOSPlatformValue()).append("\" "); 
            }
            if (this.disableFW != null) { 
                strAttrs.append("DisableFW=\"").append(this.getOptDisableFWValue()).append("\" "); 
            }
            if (this.fWDisabledMessage != null) { 
                strAttrs.append("FWDisabledMessage=").append(this.fWDisabledMessage.booleanValue() ? "\"1\" " : "\"0\" "); 
            }
            

            if (this.nameSpace != null && this.nameSpace.trim().length() > 0) { 
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" "); 
            }

            // These four values are written on every call, whatever the other attributes hold.
            strAttrs.append("_i=\"").append(this.getI()).append("\" "); 
            strAttrs.append("_t=\"").append(this.getT()).append("\" "); 
            strAttrs.append("_d=\"").append(this.getD()).append("\" "); 
            strAttrs.append("_v=\"").append(this.getV()).append("\" "); 

            // The start tag is left open (no '>' yet), because the code only knows later whether
            // it must end with '/>' or '>'.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            
            
            boolean closed = false; 

            java.util.Vector<?> v = getChildren(); 
            int cNum = v.size(); 
            int oNum = this.getObsoleteItemCount(); 
            if (cNum > 0 || oNum > 0) { 
                // Byte 62 is '>' in ASCII/UTF-8; it closes the start tag only when child content
                // follows, and closed records this so the end tag is chosen correctly.
                os_for_xml_generating.write(62); 
                closed = true; 
                //from children... 
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable)v.get(i); 
                    t.doSerialize(os_for_xml_generating); 
                }
                
                for (int i = 0; i < this.getObsoleteItemCount(); i++) { 
                    ObsoleteItem o = this.getObsoleteItem(i); 
                    o.doSerialize(os_for_xml_generating); 
                }
            }
            
            // The Metadata element is written only when asked for and present; if nothing else has
            // closed the start tag yet, it closes it first.
            if (appendMetadata) { 
                MetadataAttributes metadata = getMetadataAttributes(); 
                if (metadata !=null ) { 
                    if (!closed) {
                        os_for_xml_generating.write(62); 
                        closed = true; 
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\""); 
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>"); 
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8")); 
                }
            }

            // For example, with no children, no obsolete items and no metadata, the output is a
            // single empty tag ending in '/>'; otherwise '</OSIntegration>' closes it.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8")); 
            } else {
                os_for_xml_generating.write("</OSIntegration>".getBytes("UTF-8")); 
            }

            return; 
    
        } catch (IOException e) { 
            // An IOException from the stream is rethrown as a ValidationException that keeps only
            // the message.
            throw new ValidationException(e.getMessage()); 
        }
    }

}
