/*
 * Holds the advanced scan settings node, which needs one CompressedFiles, one StorageMigration and
 * one Throttling child, plus any number of obsolete-item markers. It moves that node between SAX
 * parsing, DOM elements and raw UTF-8 XML. During SAX parsing, attributes reach initByAttributes,
 * each built child reaches placeSonObject, and checkIntegrity confirms that all three children
 * arrived. DOM import reads the three children and the obsolete items in a fixed order. Both
 * export paths validate first, and a readonly flag, once set, is pushed to every present child and
 * marker.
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

public class AdvancedScanOptions extends ConfigObject {

    public static final long serialVersionUID = 1L;

    public AdvancedScanOptions () {
        this(true);
    }
    
    /**
     * needInit only controls whether init runs. The three child groups are always registered, so
     * every getter's lookup finds its group whichever constructor was used.
     */
    public AdvancedScanOptions (boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init ();
        }
    
        // 618 = CompressedFiles, 669 = StorageMigration, 670 = Throttling
        children.put (SchemaConstants.COMPRESSED_FILES,new ChildGroup (1, 1));
        children.put (SchemaConstants.STORAGE_MIGRATION,new ChildGroup (1, 1));
        children.put (SchemaConstants.THROTTLING,new ChildGroup (1, 1));
    }

    public String getObjectTypeName () {
        return "AdvancedScanOptions";
    }

    /**
     * Returns the first entry of the CompressedFiles group, or null when the group holds nothing.
     */
    public CompressedFiles getCompressedFiles () {
        ChildGroup childGroup = this.children.get (SchemaConstants.COMPRESSED_FILES);
        if (childGroup.size() > 0) {
                return (CompressedFiles)childGroup.get (0);
        }
        return null;
    }

    /**
     * Throws an Error, not an exception, once the object is readonly. A null value removes the
     * current CompressedFiles child if there is one; any other value is passed to setChild.
     */
    public void setCompressedFiles (CompressedFiles value) {
        if (isReadonly()) {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            CompressedFiles obj = getCompressedFiles();
            if (obj != null) {
                this.removeChild (obj);
            }
        } else {
            this.setChild (value);
        }
    }
    
    /**
     * Uses the same lookup on the StorageMigration group and returns null when that group is
     * empty.
     */
    public StorageMigration getStorageMigration () {
        ChildGroup childGroup = this.children.get (SchemaConstants.STORAGE_MIGRATION);
        if (childGroup.size () > 0) {
            return (StorageMigration)childGroup.get (0);
        }
        return null;
    }
    
    /**
     * Follows the same rules as setCompressedFiles: the readonly check comes first, null means
     * remove the current child, and anything else goes to setChild.
     */
    public void setStorageMigration (StorageMigration value) {
        if (isReadonly ()) {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            StorageMigration obj = this.getStorageMigration ();
            if (obj != null) {
                removeChild (obj);
            }
        } else {
            setChild (value);
        }
    }
    
    /**
     * Returns the first Throttling entry, or null when that group is empty.
     */
    public Throttling getThrottling () {
        ChildGroup childGroup = this.children.get (SchemaConstants.THROTTLING);
        if (childGroup.size () > 0) {
            return (Throttling)childGroup.get (0);
        }
        return null;
    }
    
    /**
     * Readonly objects reject the change with an Error. null detaches the existing Throttling
     * child, and a non-null value is handed to setChild.
     */
    public void setThrottling (Throttling value) {
        if (isReadonly ()) {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            Throttling obj = this.getThrottling ();
            if (obj != null) {
                removeChild (obj);
            }
        } else {
            setChild (value);
        }
    }
    
    public int getObjectType () {
        return SchemaConstants.ADVANCED_SCAN_OPTIONS;
    }
    
    /**
     * Checks only that each of the three children is present, in the order CompressedFiles,
     * StorageMigration, Throttling. The first missing one names the error, so if all three are
     * missing the message mentions CompressedFiles.
     */
    public void validate () throws ValidationException {
    
        if (this.getCompressedFiles() == null) {
            throw new ValidationException("AdvancedScanOptions/CompressedFiles: attribute is required!");
        }
    
        if (this.getStorageMigration() == null) {
            throw new ValidationException("AdvancedScanOptions/StorageMigration: attribute is required!");
        }
    
        if (this.getThrottling() == null) {
            throw new ValidationException("AdvancedScanOptions/Throttling: attribute is required!");
        }
    
    }
    
    // Errors while placing a child are rethrown as SAXException for the SAX parser.
    public void placeSonObject (AbstractSchema o) throws SAXException {
        
        // Obsolete items are collected and mark the object dirty. Each of the three child types
        // goes through its setter, and any other type falls through with no effect. The catch
        // blocks catch Exception only, so the Error a readonly setter throws passes through
        // unwrapped.
        if (o instanceof ObsoleteItem) {
            addObsoleteItem ((ObsoleteItem)o);
            setClean (false);
            return;
        }
    
        else if (o instanceof CompressedFiles) {
            try {
                this.setCompressedFiles ((CompressedFiles)o);
                setClean (false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
        else if (o instanceof StorageMigration) {
            try {
                this.setStorageMigration ((StorageMigration)o);
                setClean (false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
        else if (o instanceof Throttling) {
            try {
                this.setThrottling ((Throttling)o);
                setClean (false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
    }
    
    /**
     * Text content is ignored, since this element carries data only in attributes and children.
     */
    public void putTextContent (String tContent) throws SAXException {
        }
    
    /**
     * Hands attributes to readElement and turns every failure, runtime or checked, into a
     * SAXException for the parser.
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
     * Marks this object readonly, then each present child and each obsolete item, so the flag
     * covers the whole subtree.
     */
    public void setReadonly () {
        super.setReadonly ();
    
        if (getCompressedFiles() != null) {
                getCompressedFiles().setReadonly();
        }
        if (getStorageMigration() != null) {
                getStorageMigration().setReadonly();
        }
        if (getThrottling() != null) {
                getThrottling().setReadonly();
        }
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem (i);
            ((AbstractSchema)o).setReadonly ();
        }
    }
    
    /**
     * Called once SAX parsing ends. Each of the three groups must hold at least one child, checked
     * in declaration order, and the first empty group aborts the parse with a SAXException naming
     * it.
     */
    public void checkIntegrity () throws SAXException {
        int sonSize = 0;
        String errorString = "";
    
        sonSize = children.get(SchemaConstants.COMPRESSED_FILES).size ();
        if (!(sonSize >= 1)) {
            errorString = "AdvancedScanOptions: can't import element == " + "CompressedFiles" + "!";
            throw new SAXException (errorString);
        }
    
        sonSize = children.get(SchemaConstants.STORAGE_MIGRATION).size ();
        if (!(sonSize >= 1)) {
            errorString = "AdvancedScanOptions: can't import element == " + "StorageMigration" + "!";
            throw new SAXException (errorString);
        }
    
        sonSize = children.get(SchemaConstants.THROTTLING).size ();
        if (!(sonSize >= 1)) {
            errorString = "AdvancedScanOptions: can't import element == " + "Throttling" + "!";
            throw new SAXException (errorString);
        }
    
    }
    
    /**
     * Rejects any element that is not named AdvancedScanOptions, then imports the children in a
     * fixed order. If a later child fails, the earlier ones have already been attached.
     */
    public void importFromElement (Element element) throws ValidationException {
        // Ensure that the element's name is AdvancedScanOptions.
        if (!"AdvancedScanOptions".equals (element.getNodeName ())) {
            throw new ValidationException ("AdvancedScanOptions: can't import element("
                                           + element.getNodeName () + ")!");
        }
    
        // Exactly one CompressedFiles element is accepted; none or several both raise
        // ValidationException. The child is fully imported before it is attached.
        ArrayList<Element> v = XMLHelper.getChildElementByName (element, "CompressedFiles");
        if (v.size() != 1) {
            throw new ValidationException ("AdvancedScanOptions/CompressedFiles: element is require!");
        }
        CompressedFiles compressedFilesObj = new CompressedFiles ();
        compressedFilesObj.importFromElement (v.get (0));
        setCompressedFiles (compressedFilesObj);
    
        // The same exactly-one rule applies to StorageMigration.
        v = XMLHelper.getChildElementByName (element, "StorageMigration");
        if (v.size() != 1) {
            throw new ValidationException ("AdvancedScanOptions/StorageMigration: element is require!");
        }
        StorageMigration storageMigrationObj = new StorageMigration ();
        storageMigrationObj.importFromElement (v.get (0));
        setStorageMigration (storageMigrationObj);
    
        // The same exactly-one rule applies to Throttling; it is the last required child imported.
        v = XMLHelper.getChildElementByName (element, "Throttling");
        if (v.size() != 1) {
            throw new ValidationException ("AdvancedScanOptions/Throttling: element is require!");
        }
        Throttling throttlingObj = new Throttling ();
        throttlingObj.importFromElement (v.get (0));
        setThrottling (throttlingObj);
    
        // Each ObsoleteItem needs DeletedI. DeletedT is optional but must parse as a long: "900"
        // sets 900, while "9m" raises ValidationException.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName (element, "ObsoleteItem");
        for (int i = 0 ; i < obsoleteItems.size() ; i ++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute (e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException ("AdvancedScanOptions/ObsoleteItem/DeletedI: element is require!");
            }
            String deletedT;
            ObsoleteItem obItem = new ObsoleteItem (deletedI);
            if ((deletedT = XMLHelper.getAttribute (e, "DeletedT")) != null) {
                try {
                    obItem.setDeletedT (Long.parseLong (deletedT));
                } catch (Exception ex) {
                    throw new ValidationException ("AdvancedScanOptions/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem (obItem);
        }
    
        // Own attributes are read only after all children and markers, and the object is then
        // marked dirty.
        readElement (element);
        setClean (false);
    }
    
    /**
     * Validates, appends each child's exported element in getChildren order, then adds one
     * ObsoleteItem element per marker before updateElement runs on the result.
     */
    public Element exportToElement (Document doc) throws ValidationException {
        validate ();
    
        Element element = doc.createElement ("AdvancedScanOptions");
        Vector<?> v = getChildren();
    
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild (t.exportToElement (doc));
        }
    
        // Add all the obsolete element
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem (i);
            Element e = doc.createElement ("ObsoleteItem");
            e.setAttribute ("DeletedI", o.getDeletedI());
            // -1 means no deletion time, so DeletedT is written only for other values.
            if (o.getDeletedT() != -1L) {
                e.setAttribute ("DeletedT", String.valueOf (o.getDeletedT ()));
            }
            element.appendChild (e);
        }
        updateElement (element);
        return element;
    }
    
    /**
     * Serializes without metadata.
     */
    public void doSerialize (OutputStream os_for_xml_generating)
    throws ValidationException {
    
        this.doSerialize (os_for_xml_generating, false);
    }
    /**
     * Streams the element as UTF-8 bytes. For example, with three children and one obsolete item,
     * '>' is written, the three children and then the marker serialize themselves, and the end tag
     * closes the element. With nothing to nest and no metadata, a self-closing tag is written
     * instead.
     */
    public void doSerialize (OutputStream os_for_xml_generating, boolean appendMetadata)
        throws ValidationException {
    
        try {
            validate ();
        
            StringBuffer strAttrs = new StringBuffer ();
            strAttrs.append ("<AdvancedScanOptions ");

            if (nameSpace != null && nameSpace.trim ().length () > 0) {
                strAttrs.append ("NameSpace=\"").append (nameSpace).append ("\" ");
            }
            strAttrs.append ("_i=\"").append (getI()).append ("\" ");
            strAttrs.append ("_t=\"").append (getT()).append ("\" ");
            strAttrs.append ("_d=\"").append (getD()).append ("\" ");
            strAttrs.append ("_v=\"").append (getV()).append ("\" ");
            
            // The opening tag is trimmed to drop the space after the last attribute, and it is
            // left open until the code knows whether anything is nested.
            os_for_xml_generating.write (strAttrs.toString().trim().getBytes ("UTF-8"));
        
            // Tracks whether '>' has been written. It decides between "/>" and an end tag, and
            // stops the metadata step from writing '>' twice.
            boolean closed = false;
        
            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            if ((cNum > 0) || (oNum > 0)) {
        
                // Process all the children and the obsolete element
                os_for_xml_generating.write ('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
            
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem (i);
                    o.doSerialize (os_for_xml_generating);
                }
            }

            // Metadata is added only when requested and present, after children and markers. If
            // nothing else opened the tag, this step writes '>' first. Owner is left out when it
            // is null.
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
        
            // An unopened tag is self-closed; an opened one gets its matching end tag.
            if (!closed) {
                os_for_xml_generating.write ("/>".getBytes ("UTF-8"));
            } else {
                os_for_xml_generating.write ("</AdvancedScanOptions>".getBytes ("UTF-8"));
            }   
        
        } catch (IOException e) {
            // An IOException from the stream is reported as a ValidationException that keeps only
            // the original message.
            throw new ValidationException (e.getMessage ());
        }
    }
}
