/*
 * Holds an administrative configuration node that needs one AccessControl child and one
 * LoginConfig child, plus any number of obsolete-item markers. It converts that node between three
 * forms: SAX parsing, DOM elements and raw UTF-8 XML. During SAX parsing, attributes go to
 * initByAttributes, each built child goes to placeSonObject, and checkIntegrity confirms that both
 * children arrived. DOM import reads both children and the obsolete items itself. Both export
 * paths call validate first, so neither writes a node that lacks a required child.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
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

public class AdministrativeConfig extends ConfigObject {
    
    public static final long serialVersionUID = 1L;

    public AdministrativeConfig () {
        this(true);
    }
    
    /**
     * needInit only decides whether init runs. Both child groups are registered in every case, so
     * the getters' map lookups find a group either way.
     */
    public AdministrativeConfig (boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init ();
        }
    
        // 97 = AccessControl, 132 = LoginConfig
        children.put (SchemaConstants.ACCESS_CONTROL,new ChildGroup (1, 1));
        children.put (SchemaConstants.LOGIN_CONFIG,new ChildGroup (1, 1));
    }
    
    public String getObjectTypeName () {
        return "AdministrativeConfig";
    }
    
    /**
     * Returns the first entry of the AccessControl group, or null when that group holds nothing.
     */
    public AccessControl getAccessControl () {
        ChildGroup childGroup = this.children.get (SchemaConstants.ACCESS_CONTROL);
        if (childGroup.size () > 0) {
            return (AccessControl)childGroup.get (0);
        }
        return null;
    }
    
    /**
     * Once the object is readonly, this throws an Error rather than an exception. A null value
     * means removal: the current child, if there is one, is detached. A non-null value is handed
     * to setChild.
     */
    public void setAccessControl (AccessControl value) {
        if (isReadonly ()) {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            AccessControl obj = this.getAccessControl ();
            if (obj != null) {
                removeChild (obj);
            }
        } else {
            setChild (value);
        }
    }
    
    /**
     * Uses the same lookup as getAccessControl, but on the LoginConfig group, and returns null
     * when that group is empty.
     */
    public LoginConfig getLoginConfig () {
        ChildGroup childGroup = this.children.get (SchemaConstants.LOGIN_CONFIG);
        if (childGroup.size () > 0) {
            return (LoginConfig)childGroup.get (0);
        }
        return null;
    }
    
    /**
     * Mirrors setAccessControl: the readonly check comes first, null removes the current login
     * config, and any other value goes to setChild.
     */
    public void setLoginConfig (LoginConfig value) {
        if (isReadonly ()) {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            LoginConfig obj = this.getLoginConfig ();
            if (obj != null) {
                removeChild (obj);
            }
        } else {
            setChild (value);
        }
    }
    
    public int getObjectType () {
        return SchemaConstants.ADMINISTRATIVE_CONFIG;
    }
    
    /**
     * Checks only that both required children are present. AccessControl is checked first, so when
     * both are missing the message names AccessControl.
     */
    public void validate () throws ValidationException {
    
        if (this.getAccessControl() == null) {
            throw new ValidationException("AdministrativeConfig/AccessControl: attribute is required!");
        }
    
        if (this.getLoginConfig() == null) {
            throw new ValidationException("AdministrativeConfig/LoginConfig: attribute is required!");
        }
    
    }
    
    // Errors while placing a child are rethrown as SAXException for the SAX parser.
    public void placeSonObject (AbstractSchema o) throws SAXException {
        
        // Receives each child the parser builds. Obsolete items are collected and mark the object
        // dirty. AccessControl and LoginConfig go through their setters. Any other type falls
        // through with no effect. The catch blocks catch Exception only, so the Error a readonly
        // setter throws is not wrapped.
        if (o instanceof ObsoleteItem) {
            addObsoleteItem ((ObsoleteItem)o);
            setClean (false);
            return;
        }
    
        else if (o instanceof AccessControl) {
            try {
                this.setAccessControl ((AccessControl)o);
                setClean (false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
        else if (o instanceof LoginConfig) {
            try {
                this.setLoginConfig ((LoginConfig)o);
                setClean (false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
    }
    
    /**
     * Text content of this element is ignored; its data lives only in attributes and child
     * elements.
     */
    public void putTextContent (String tContent) throws SAXException {
    }

    /**
     * Hands attribute parsing to readElement and turns any failure, runtime or checked, into a
     * SAXException that the parser can report.
     */
    public void initByAttributes (Attributes attris) throws SAXException {
        try {
            readElement (attris);
        } catch (RuntimeException re) {
            throw new SAXException (re);
        } catch (Exception e) {
            throw new SAXException (e);
        }
    }
    
    /**
     * Marks this object readonly, then passes the flag to each present child and each obsolete
     * item, so the whole subtree is marked.
     */
    public void setReadonly () {
    
        super.setReadonly ();
        
        if (getAccessControl() != null) {
            getAccessControl().setReadonly();
        }
        if (getLoginConfig() != null) {
            getLoginConfig().setReadonly();
        }
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem (i);
            ((AbstractSchema)o).setReadonly ();
        }
    }

    
    /**
     * Runs after SAX parsing: each required group must hold at least one child, with AccessControl
     * checked first. An empty group aborts the parse with a SAXException naming that element.
     */
    public void checkIntegrity () throws SAXException {
        int sonSize = 0;
        String errorString = "";

        sonSize = children.get(SchemaConstants.ACCESS_CONTROL).size ();
        if (!(sonSize >= 1)) {
            errorString = "AdministrativeConfig: can't import element == " + "AccessControl" + "!";
            throw new SAXException (errorString);
        }

        sonSize = children.get(SchemaConstants.LOGIN_CONFIG).size ();
        if (!(sonSize >= 1)) {
            errorString = "AdministrativeConfig: can't import element == " + "LoginConfig" + "!";
            throw new SAXException (errorString);
        }

    }

    
    /**
     * Rejects any element that is not named AdministrativeConfig. Each required child must appear
     * exactly once, so zero or two AccessControl elements both raise ValidationException. A child
     * is fully imported before it is attached, so a failure inside it leaves the current child of
     * that kind in place.
     */
    public void importFromElement (Element element) throws ValidationException {
        // Ensure that the element's name is AdministrativeConfig.
        if (!"AdministrativeConfig".equals (element.getNodeName ())) {
            throw new ValidationException ("AdministrativeConfig: can't import element("
                                           + element.getNodeName () + ")!");
        }
    
        ArrayList<Element> v = XMLHelper.getChildElementByName (element, "AccessControl");
        if (v.size () != 1) {
            throw new ValidationException ("AdministrativeConfig/AccessControl: element is require!");
        }
        AccessControl accessControlObj = new AccessControl ();
        accessControlObj.importFromElement(v.get (0));
        this.setAccessControl (accessControlObj);
        
        v = XMLHelper.getChildElementByName (element, "LoginConfig");
        if (v.size () != 1) {
            throw new ValidationException ("AdministrativeConfig/LoginConfig: element is require!");
        }
        LoginConfig loginConfigObj = new LoginConfig ();
        loginConfigObj.importFromElement(v.get (0));
        this.setLoginConfig (loginConfigObj);
        
        // Every ObsoleteItem must carry DeletedI. DeletedT is optional but must parse as a long:
        // "1500" sets 1500, while "15s" raises ValidationException.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName (element, "ObsoleteItem");
        for (int i = 0 ; i < obsoleteItems.size() ; i ++) {
            Element e = obsoleteItems.get (i);
            String deletedI = XMLHelper.getAttribute (e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException ("AdministrativeConfig/ObsoleteItem/DeletedI: element is require!");
            }
            String deletedT;
            ObsoleteItem obItem = new ObsoleteItem (deletedI);
            if ((deletedT = XMLHelper.getAttribute (e, "DeletedT")) != null ) {
                try {
                    obItem.setDeletedT (Long.parseLong (deletedT));
                } catch (Exception ex) {
                    throw new ValidationException ("AdministrativeConfig/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem (obItem);
        }
        
        // Own attributes are read after all children, and the object is marked dirty because its
        // contents changed.
        readElement (element);
        setClean (false);
    }

    /**
     * Validates first, then appends each child's exported element in getChildren order, followed
     * by one ObsoleteItem element per marker.
     */
    public Element exportToElement (Document doc) throws ValidationException {
        this.validate ();

        Element element = doc.createElement ("AdministrativeConfig");
        Vector<?> v = getChildren ();

        for (int i = 0; i < v.size (); i++) {
            Transportable t = (Transportable) v.get (i);
            element.appendChild (t.exportToElement (doc));
        }

        // Add all the obsolete element
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem (i);
            Element e = doc.createElement ("ObsoleteItem");
            e.setAttribute ("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is treated as no deletion time, so the attribute is left off in
            // that case.
            if (o.getDeletedT() != -1L) {
                e.setAttribute ("DeletedT", String.valueOf (o.getDeletedT()));
            }
            element.appendChild (e);
        }
        
        updateElement (element);
        return element;
    }

    public void doSerialize (OutputStream os_for_xml_generating)
        throws ValidationException {

        this.doSerialize (os_for_xml_generating, false);
    }

    /**
     * Writes the element directly as UTF-8 bytes. For example, with two children and no obsolete
     * items, '>' is written, each child serializes itself, and the end tag follows. With nothing
     * to nest and no metadata, the tag self-closes instead.
     */
    public void doSerialize (OutputStream os_for_xml_generating, boolean appendMetadata)
        throws ValidationException {
        
        try {
            validate ();

            StringBuffer strAttrs = new StringBuffer ();
            strAttrs.append ("<AdministrativeConfig ");

            if (nameSpace != null && nameSpace.trim ().length () > 0) {
                strAttrs.append ("NameSpace=\"").append (nameSpace).append ("\" ");
            }
            strAttrs.append ("_i=\"").append (getI()).append ("\" ");
            strAttrs.append ("_t=\"").append (getT()).append ("\" ");
            strAttrs.append ("_d=\"").append (getD()).append ("\" ");
            strAttrs.append ("_v=\"").append (getV()).append ("\" ");
            
            // Trimming drops the trailing space after the last attribute, so '>' or "/>" follows
            // its closing quote directly.
            os_for_xml_generating.write (strAttrs.toString().trim().getBytes ("UTF-8"));

            // Records whether '>' has been written. It decides between a self-closing tag and an
            // end tag, and keeps the metadata step from writing a second '>'.
            boolean closed = false;
            Vector<?> v = getChildren ();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            if ((cNum > 0) || (oNum > 0)) {

                // Process all the children and the obsolete element
                os_for_xml_generating.write ('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable)v.get (i);
                    t.doSerialize (os_for_xml_generating);
                }
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem (i);
                    o.doSerialize (os_for_xml_generating);
                }
            }

            // Metadata is written only when requested and present, after children and obsolete
            // items. Owner is omitted when it is null.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes ();
                if (metadata != null) {
                    // Output the metadata info
                    if (!closed) {
                        // the tag lacks end. add the end-tag
                        os_for_xml_generating.write ('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer ();
                    metaStr.append ("<Metadata ChechSum=\"").append (metadata.getChecksum ()).append ("\"");
                    if (metadata.getOwner () != null) {
                        metaStr.append (" Owner=\"").append (metadata.getOwner()).append ("\"");
                    }
                    metaStr.append ("/>");
                    os_for_xml_generating.write (metaStr.toString().getBytes ("UTF-8"));
                }
            }
            
            if (!closed) {
                os_for_xml_generating.write ("/>".getBytes ("UTF-8"));
            } else {
                os_for_xml_generating.write ("</AdministrativeConfig>".getBytes ("UTF-8"));
            }
            
        } catch (IOException e) {
            // A stream failure surfaces as a ValidationException that carries only the IOException
            // message.
            throw new ValidationException (e.getMessage ());
        }
    }
}
