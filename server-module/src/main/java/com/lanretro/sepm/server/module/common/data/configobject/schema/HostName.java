/*
 * Holds one required text value for a HostName configuration element and moves it between this
 * object, a DOM Element and a UTF-8 XML byte stream. SAX parsing fills it through
 * initByAttributes, putTextContent and placeSonObject, while DOM input goes through
 * importFromElement. Output goes through exportToElement or doSerialize, each of which calls
 * validate before writing anything, so content must be set by then. setContent checks the
 * read-only flag and marks the object dirty, but the parsing and import paths assign the field
 * directly. setReadonly passes the read-only state on to every obsolete item.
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HostName extends ConfigObject
{
    /**
     * Fixed serial version; changing it breaks reading previously serialized instances.
     */
    public static final long serialVersionUID = 1L;

    /**
     * The element's only value, carried as its text rather than as an attribute, so both output
     * paths write it between the start and end tags.
     */
    private String content;
    public String getContent(){
            return content;
    }
    /**
     * A read-only object throws an Error rather than a checked exception, so a catch of Exception
     * will not handle it; otherwise the object is marked dirty before the value changes.
     */
    public void setContent(String newVal){
            if(this.isReadonly())
                throw new Error("The schema object is got by readonly, can't be changed!");
            this.setDirty();
            content = newVal;
    }


    /**
     * Delegates with true, so a plain new HostName() always runs init().
     */
    public HostName(){
        this(true);

    }
    /**
     * nameSpace is set to "schema" whether or not init() runs, and doSerialize writes it as the
     * NameSpace attribute.
     */
    public HostName(boolean needInit){
        nameSpace= "schema";
        if(needInit)
            this.init();
    }

    public String getObjectTypeName(){
        return "HostName";
    }
    /**
     * The same code 718 is returned for every instance, independent of content.
     */
    public int getObjectType(){return 718;}

    /**
     * Null content is rejected, but an empty string passes. Export and serialization both call
     * this first, so a HostName without content cannot be written.
     */
    public void validate() throws ValidationException{
        if (content == null) {
            throw new ValidationException("HostName: content is required!");
        }
    }
    /**
     * Only ObsoleteItem children are kept; any other child object is dropped without an error.
     * Adding an obsolete item also marks the object not clean.
     */
    public void placeSonObject(AbstractSchema son) throws SAXException{

        if(son instanceof ObsoleteItem){
            this.addObsoleteItem((ObsoleteItem)son);
            this.setClean(false);
            return;
        }
    }
    /**
     * Replaces any earlier text rather than adding to it.
     */
    public void putTextContent(String content) throws SAXException{
        this.content = content;
    }
    /**
     * There are no attributes to read; only the shared bookkeeping attributes are taken. Any
     * failure is wrapped in a SAXException.
     */
    public void initByAttributes(Attributes attris) throws SAXException{
        try{
            this.readElement( attris );
        }catch(RuntimeException e0){
            throw new SAXException(e0);
        }catch(Exception e){
            throw new SAXException(e);
        }
    }

    /**
     * Read-only state cascades to every obsolete item held now; items added later are not covered
     * by this loop.
     */
    public void setReadonly() {
        super.setReadonly();
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException{

    }

    /**
     * Steps run in order and stop at the first failure, so an error on a later obsolete item
     * leaves content already replaced and earlier items already added.
     */
    public void importFromElement(Element element) throws ValidationException{

        // A wrong element name is rejected before anything is read, so that case leaves the object
        // unchanged.
        if(!"HostName".equals(element.getNodeName())){
            throw new ValidationException("HostName: can't import element(" + element.getNodeName() + ")!");
        }
        String attrValue = null;
        // A text child is required; an element with no text node fails import. Only that one
        // node's value is kept.
        Node childTextNode = XMLHelper.getTextNode(element);
        if (childTextNode == null) throw new ValidationException("HostName: content is require!");
        // An empty text node gives empty content, which validate later accepts.
        this.content = childTextNode.getNodeValue();
        ArrayList<Element> nodes = null;
        nodes = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < nodes.size(); i++) {
            Element e = nodes.get(i);
            attrValue = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory for each obsolete item; DeletedT is optional and must parse as
            // a long.
            if (attrValue == null)throw new ValidationException("HostName/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem o = new ObsoleteItem(attrValue);
            attrValue = XMLHelper.getAttribute(e, "DeletedT");
            if (attrValue != null) {
                try {
                    o.setDeletedT(Long.parseLong(attrValue));
                } catch (Exception e2) {
                    throw new ValidationException("HostName/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(o);
        }
        this.readElement( element );
        // Marks the object as not clean after import, so later change tracking treats it as
        // modified.
        this.setClean(false);
    }
    public Element exportToElement(Document document) throws ValidationException{
        this.validate();
        Element element = document.createElement("HostName");
        // validate above has already rejected null content, so this text node is always added
        // before any children or obsolete items.
        if (content != null) {
        	Node n = document.createTextNode(content);
            element.appendChild(n);
        }
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(document));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = document.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 means unset, and the attribute is left off.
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
     * With content "pc1" the output has the form <HostName NameSpace="schema" _i="…" _t="…" _d="…"
     * _v="…">pc1</HostName>, where the text first goes through AbstractSchema.checkXMLContent. The
     * no-argument overload calls this with appendMetadata false.
     */
    public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException{
            try{
                this.validate();
                StringBuffer strAttrs = new StringBuffer("<HostName ");
                // The NameSpace attribute is left off when nameSpace is null or only whitespace.
                if(nameSpace != null && nameSpace.trim().length()>0){
                    strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
                }
            // The four bookkeeping attributes are written on every call, each followed by a space.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            // trim removes the last trailing space, so the '>' written next follows the final
            // attribute directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // With text present, the element is written in simple-content form and closed at once.
            // Children, obsolete items and metadata are not written on this path.
            StringBuffer strSimple = new StringBuffer(">");
                if(content != null){
                    strSimple.append(AbstractSchema.checkXMLContent(content));
                    strSimple.append("</HostName>");
                    os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
                    return;
                }
                // This part only runs when content is null; validate() at the top already rejects
                // that case.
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
                        if(!closed){
                            os_for_xml_generating.write('>');
                            closed = true;
                        }
                        StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                        metaStr.append(metadata.getChecksum()).append("\"");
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
                    os_for_xml_generating.write("</HostName>".getBytes("UTF-8"));
        }catch(IOException e00){
            // Only the message of the I/O failure is kept; its cause and stack trace are dropped,
            // and bytes already written to the stream stay there.
            throw new ValidationException(e00.getMessage());
        }
    }
}
