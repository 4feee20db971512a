/*
 * Holds an ordered group of SwitchEnforcementRule children plus ObsoleteItem records, and moves
 * them between memory, a DOM tree and a raw UTF-8 XML stream. Every mutator checks the read-only
 * flag and then delegates to the inherited child operations. Input comes either through SAX
 * callbacks (initByAttributes for attributes, placeSonObject for each finished child) or through
 * importFromElement. Output goes through exportToElement or doSerialize. setReadonly cascades the
 * flag down to the rules and obsolete items already held.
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

public class SwitchEnforcementRuleSystem extends ConfigObject {
	public static final long serialVersionUID = 1L;

    public SwitchEnforcementRuleSystem(){
        this(true);
    }

    /**
     * With needInit false, init() is skipped, but the rule child group is still registered, so the
     * rule getters below can look it up after either constructor.
     */
    public SwitchEnforcementRuleSystem(boolean needInit){
        super();
        nameSpace = "schema";
        if(needInit) {
            init();
        }

        // child group for SwitchEnforcementRule objects (type 560)
        children.put(SchemaConstants.SWITCH_ENFORCEMENT_RULE, new com.lanretro.sepm.server.module.common.data.configobject.ChildGroup(0,Integer.MAX_VALUE));

    }

    @Override
    public String getObjectTypeName(){
        return "SwitchEnforcementRuleSystem";
    }

    /**
     * The read-only guard throws an Error, not an Exception, so callers that catch Exception (such
     * as placeSonObject) let it propagate unwrapped.
     */
    public void addSwitchEnforcementRule(SwitchEnforcementRule value){
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        addChild(value);
    }


    public void addSwitchEnforcementRule(int index, SwitchEnforcementRule value){
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        addChild(index, value);
    }

    /**
     * Builds a fresh Vector on each call, so adding or removing entries in the result does not
     * change the held children; the rule objects inside are the same instances.
     */
    public Vector<SwitchEnforcementRule> getSwitchEnforcementRule()
    {
        Vector<SwitchEnforcementRule> v = new Vector<SwitchEnforcementRule>();
        for (Transportable child : children.get(SchemaConstants.SWITCH_ENFORCEMENT_RULE))
            v.add((SwitchEnforcementRule)child);
        return v;
    }

    public int getSwitchEnforcementRuleCount()
    {
        com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup = children.get(SchemaConstants.SWITCH_ENFORCEMENT_RULE);
        return childGroup.size();
    }

    public SwitchEnforcementRule getSwitchEnforcementRule(int index)
    {
        com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup = children.get(SchemaConstants.SWITCH_ENFORCEMENT_RULE);
        return (SwitchEnforcementRule) childGroup.get(index);
    }

    public void setSwitchEnforcementRule(int index, SwitchEnforcementRule value){
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        setChild(index, value);
    }

    public void removeSwitchEnforcementRule(SwitchEnforcementRule value){
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        removeChild(value);
    }

    @Override
    public int getObjectType() {
        return SchemaConstants.SWITCH_ENFORCEMENT_RULE_SYSTEM;
    }

    /**
     * The body is empty, so the validate() calls in exportToElement and doSerialize always pass.
     */
    @Override
    public void validate() throws ValidationException
    {
    }


    /**
     * ObsoleteItem is tested first; a son object of any other type than the two tested is silently
     * ignored, and the object is then left with its clean state unchanged.
     */
    public void placeSonObject(AbstractSchema sonObject)
            throws SAXException
    {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
        if (sonObject instanceof SwitchEnforcementRule) {
            try
            {
                addSwitchEnforcementRule((SwitchEnforcementRule)sonObject);
                setClean(false);
                return;
            }
            catch (Exception e)
            {
                // Checked and runtime failures from adding are wrapped so the SAX parser sees a
                // SAXException.
                throw new SAXException(e);
            }
        }
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Both runtime and checked failures from reading the attributes are rethrown as SAXException,
     * the only type this SAX callback declares.
     */
    public void initByAttributes(Attributes attris)
            throws SAXException
    {
        try
        {
            readElement(attris);
        }
        catch (RuntimeException e)
        {
            throw new SAXException(e);
        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }
    }

    @Override
    public void setReadonly() {
        // The parent flag is set first, then pushed down; the rule count is read once before the
        // loop, while the obsolete-item count is re-read on every pass.
        super.setReadonly();
        int objCnt = getSwitchEnforcementRuleCount();
        for (int i = 0; i < objCnt; i++) {
            SwitchEnforcementRule rule = getSwitchEnforcementRule(i);
            rule.setReadonly();
        }
        for (int i = 0; i < getObsoleteItemCount(); i++)
        {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException
    {
    }


    /**
     * The element name must match exactly, otherwise nothing is read; rules are then imported in
     * document order and appended after any rules already present.
     */
    public void importFromElement(Element parent)
            throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        if (!"SwitchEnforcementRuleSystem".equals(parent.getNodeName())) {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SwitchEnforcementRuleSystem: can't import element(" + parent.getNodeName() + ")!");
        }

        ArrayList<Element> v = XMLHelper.getChildElementByName(parent, "SwitchEnforcementRule");
        for (int i = 0; i < v.size(); i++)
        {
            // Each rule gets a fresh object that reads its own subtree before it is appended;
            // appending throws an Error if this object is read-only.
            SwitchEnforcementRule switchEnforcementRuleObj = new SwitchEnforcementRule();
            switchEnforcementRuleObj.importFromElement(v.get(i));
            addSwitchEnforcementRule(switchEnforcementRuleObj);
        }

        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(parent, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++)
        {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory; DeletedT is optional and must parse as a long, so
            // DeletedT="12x" fails with a ValidationException while a missing DeletedT leaves the
            // item's own default.
            if (deletedI == null)
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SwitchEnforcementRuleSystem/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) try
            {
                obItem.setDeletedT(Long.parseLong(deletedT));
            }
            catch (Exception ex)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SwitchEnforcementRuleSystem/ObsoleteItem/DeletedT: invalid attribute value!");
            }
            addObsoleteItem(obItem);
        }

        // The container's own attributes are read only after all children and obsolete items have
        // been added.
        readElement(parent);

        setClean(false);
    }



    /**
     * Children are exported in getChildren() order, then the obsolete items, then updateElement
     * writes this object's own attributes onto the finished element.
     */
    public Element exportToElement(Document doc)
            throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        validate();

        Element element = doc.createElement("SwitchEnforcementRuleSystem");

        Vector v = getChildren();
        Transportable t;
        for (int i = 0; i < v.size(); i++)
        {
            t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < getObsoleteItemCount(); i++)
        {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // DeletedT is written only when it is not -1, so an item imported without DeletedT can
            // round-trip without the attribute.
            if (o.getDeletedT() != -1L)
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }

        updateElement(element);

        return element;
    }

    /**
     * Serializes without the Metadata element.
     */
    public void doSerialize(OutputStream os_for_xml_generating)
            throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
            throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
        try {
            validate();

            // The opening tag is written without its closing '>' so the code below can choose
            // between a self-closing tag and a full element.
            StringBuffer strAttrs = new StringBuffer("<SwitchEnforcementRuleSystem ");

            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            // With nameSpace "schema" the start reads <SwitchEnforcementRuleSystem
            // NameSpace="schema" _i="…" _t="…" _d="…" _v="…" and the trailing space is trimmed
            // before writing.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Records whether '>' has been written; it decides whether the tag ends with "/>" or
            // with a closing tag.
            boolean closed = false;
            Vector v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();

            // Children and obsolete items share one open-tag write; with zero of both and no
            // metadata, the output is a single self-closing tag.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                Transportable t;
                for (int i = 0; i < v.size(); i++) {
                    t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

                // Obsolete items follow all children, matching the order used by exportToElement.
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // Metadata is written after all children; if there were none, this is where the start
            // tag gets its '>' so the Metadata element can be nested.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    // Owner is emitted only when non-null, while the checksum attribute is always
                    // written.
                    if (metadata.getOwner() != null ) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            if (!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else {
                os_for_xml_generating.write("</SwitchEnforcementRuleSystem>".getBytes("UTF-8"));
            }
        }
        catch (IOException e)
        {
            // An IOException from the stream is reduced to its message and rethrown as a
            // ValidationException, the only checked type this method declares.
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException(e.getMessage());
        }
    }

}
