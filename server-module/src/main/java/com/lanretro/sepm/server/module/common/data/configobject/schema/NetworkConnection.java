/*
 * Holds one network-connection condition: an optional comparison operator, an optional connection
 * status number, an optional interface type code and any number of EthernetExclusionCondition
 * children, plus inherited obsolete items. Operator and interface type are stored as Integer codes
 * and turned to and from their names by the paired *Value methods. Objects are filled from SAX
 * parsing (initByAttributes, then placeSonObject per child) or from a DOM element
 * (importFromElement). They are written out through exportToElement or doSerialize. Once
 * setReadonly has run, every mutator throws an Error, and the flag is pushed down to all children.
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
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each attribute field is nullable, and null means the attribute is absent, so it is skipped on
 * export and serialization.
 */
public class NetworkConnection extends ConfigObject
{
    public static final long serialVersionUID = 1;

    //////////////////////////////////////////////////////////////////////
    // Constants

    public static final Integer EQUAL = Integer.valueOf(0);
    /**
     * Operator codes: EQUAL is 0 and NOT_EQUAL is 1, the only two values getOptOperatorValue can
     * render; any other stored code makes it throw.
     */
    public static final Integer NOT_EQUAL = Integer.valueOf(1);

    /**
     * Interface type codes 0 to 14, each matched to its own name in
     * getOptNetworkInterfaceTypeValue and setOptNetworkInterfaceTypeValue; a new code must be
     * added to both, or export and import will reject it.
     */
    public static final Integer PPTP = Integer.valueOf(0);
    public static final Integer VPN = Integer.valueOf(1);
    public static final Integer ALL = Integer.valueOf(2);
    public static final Integer ETHERNET = Integer.valueOf(3);
    public static final Integer DUN = Integer.valueOf(4);
    public static final Integer WLAN = Integer.valueOf(5);
    public static final Integer VP_CISCO3000 = Integer.valueOf(6);
    public static final Integer VP_SAFENET = Integer.valueOf(7);
    public static final Integer VP_CHECKPOINT = Integer.valueOf(8);
    public static final Integer VP_NETSCREEN = Integer.valueOf(9);
    public static final Integer VP_ENTERASYS_AURO = Integer.valueOf(10);
    public static final Integer VP_NORTEL = Integer.valueOf(11);
    public static final Integer VP_AVENTAIL_SSLVPN = Integer.valueOf(12);
    public static final Integer VP_ALCATEL = Integer.valueOf(13);
    public static final Integer VP_JUNIPER_SSL = Integer.valueOf(14);

    //////////////////////////////////////////////////////////////////////
    // Local Fields

    private Integer operator;
    private Long connectionStatus;
    private Integer networkInterfaceType;

    //////////////////////////////////////////////////////////////////////
    // Public Method Area

    public NetworkConnection() {
        // Defaults to running init().
        this(true);
    }

    /**
     * With needInit false, init() is skipped, but the child group is still registered, because
     * every EthernetExclusionCondition accessor depends on it.
     */
    public NetworkConnection(boolean needInit) {
        nameSpace = "schema";

        if (needInit) {
           init();
        }

        // Registers the child group under key 237, the same key getEthernetExclusionCondition and
        // getEthernetExclusionConditionCount read; a missing group there would make them fail on a
        // null ChildGroup.
        children.put(new Integer(237), new ChildGroup(0, Integer.MAX_VALUE));
    }

    public String getObjectTypeName() {
        return "NetworkConnection";
    }

    /**
     *  return [default value] of attribute Operator
     */
    public Integer getDefOperator() {
        // The default is only reported here and is never copied into operator, so getOptOperator
        // stays null until a value is set.
        return EQUAL;
    }

    /**
     *  return [optional value] of attribute Operator
     */
    public Integer getOptOperator() {
        return operator;
    }

    /**
     *  return null as [optional] value not set, otherwise return the value set
     */
    public String getOptOperatorValue() throws ValidationException {
        // Returns null for an unset operator; export uses this to leave out the Operator
        // attribute.
        if (operator == null) {
            return null;
        }
        String s = null;
        switch (operator.intValue()) {
            case 0:
                s = "EQUAL";
                break;
            case 1:
                s = "NOT_EQUAL";
                break;
            default:
                // Reached when setOptOperator stored a raw code other than 0 or 1, e.g. 5; export
                // and doSerialize then fail with this exception.
                throw new ValidationException("NetworkConnection/Operator: invalid attribute value:" + operator.intValue() + "!");
        }
        return s;
    }

    /**
     *  set [optional value] of attribute Operator
     */
    public void setOptOperator(Integer value) {
        // The readonly guard throws Error rather than ValidationException, so callers catching
        // Exception will not trap it.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        operator = value;
    }

    /**
     *  set [optional value] of attribute Operator by its name
     */
    public void setOptOperatorValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // A null name clears the operator, the same as setOptOperator(null).
        if (value == null) {
            operator = null;
            return;
        }

        // Matching is exact and case-sensitive: "EQUAL" maps to code 0, while "equal" falls
        // through to the ValidationException.
        if ("EQUAL".equals(value)) {
            operator = EQUAL;
        } else if ("NOT_EQUAL".equals(value)) {
            operator = NOT_EQUAL;
        } else {
            throw new ValidationException("NetworkConnection/Operator: invalid attribute value:" + value + "!");
        }
    }

    /**
     *  return [optional value] of attribute ConnectionStatus
     */
    public Long getOptConnectionStatus() {
        return connectionStatus;
    }

    /**
     *  set [optional value] of attribute ConnectionStatus
     */
    public void setOptConnectionStatus(Long value) {
        // Any Long is accepted; no range is checked, and export writes it back with toString.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        connectionStatus = value;
    }

    /**
     *  return [optional value] of attribute NetworkInterfaceType
     */
    public Integer getOptNetworkInterfaceType() {
        return networkInterfaceType;
    }

    /**
     *  return null as [optional] value not set, otherwise return the value set
     */
    public String getOptNetworkInterfaceTypeValue() throws ValidationException {
        // Null means the interface type is unset, and the attribute is then omitted on output.
        if (networkInterfaceType == null) {
            return null;
        }
        String s = null;
        // Each case must stay in step with the constants above; a code such as 15 reaches the
        // default branch and throws.
        switch (networkInterfaceType.intValue()) {
            case 0:
                s = "PPTP";
                break;
            case 1:
                s = "VPN";
                break;
            case 2:
                s = "ALL";
                break;
            case 3:
                s = "ETHERNET";
                break;
            case 4:
                s = "DUN";
                break;
            case 5:
                s = "WLAN";
                break;
            case 6:
                s = "VP_CISCO3000";
                break;
            case 7:
                s = "VP_SAFENET";
                break;
            case 8:
                s = "VP_CHECKPOINT";
                break;
            case 9:
                s = "VP_NETSCREEN";
                break;
            case 10:
                s = "VP_ENTERASYS_AURO";
                break;
            case 11:
                s = "VP_NORTEL";
                break;
            case 12:
                s = "VP_AVENTAIL_SSLVPN";
                break;
            case 13:
                s = "VP_ALCATEL";
                break;
            case 14:
                s = "VP_JUNIPER_SSL";
                break;
            default:
                throw new ValidationException("NetworkConnection/NetworkInterfaceType: invalid attribute value:" + networkInterfaceType.intValue() + "!");
        }
        return s;
    }

    /**
     *  set [optional value] of attribute NetworkInterfaceType
     */
    public void setOptNetworkInterfaceType(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        networkInterfaceType = value;
    }

    /**
     *  set [optional value] of attribute NetworkInterfaceType by its name
     */
    public void setOptNetworkInterfaceTypeValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null clears the stored type without a validity check.
        if (value == null) {
            networkInterfaceType = null;
            return;
        }

        // Names are compared exactly; "VPN" yields code 1 and "vpn" throws.
        if ("PPTP".equals(value)) {
            networkInterfaceType = PPTP;
        } else if ("VPN".equals(value)) {
            networkInterfaceType = VPN;
        } else if ("ALL".equals(value)) {
            networkInterfaceType = ALL;
        } else if ("ETHERNET".equals(value)) {
            networkInterfaceType = ETHERNET;
        } else if ("DUN".equals(value)) {
            networkInterfaceType = DUN;
        } else if ("WLAN".equals(value)) {
            networkInterfaceType = WLAN;
        } else if ("VP_CISCO3000".equals(value)) {
            networkInterfaceType = VP_CISCO3000;
        } else if ("VP_SAFENET".equals(value)) {
            networkInterfaceType = VP_SAFENET;
        } else if ("VP_CHECKPOINT".equals(value)) {
            networkInterfaceType = VP_CHECKPOINT;
        } else if ("VP_NETSCREEN".equals(value)) {
            networkInterfaceType = VP_NETSCREEN;
        } else if ("VP_ENTERASYS_AURO".equals(value)) {
            networkInterfaceType = VP_ENTERASYS_AURO;
        } else if ("VP_NORTEL".equals(value)) {
            networkInterfaceType = VP_NORTEL;
        } else if ("VP_AVENTAIL_SSLVPN".equals(value)) {
            networkInterfaceType = VP_AVENTAIL_SSLVPN;
        } else if ("VP_ALCATEL".equals(value)) {
            networkInterfaceType = VP_ALCATEL;
        } else if ("VP_JUNIPER_SSL".equals(value)) {
            networkInterfaceType = VP_JUNIPER_SSL;
        } else {
            throw new ValidationException("NetworkConnection/NetworkInterfaceType: invalid attribute value:" + value + "!");
        }
    }

    /**
     *  Add the EthernetExclusionCondition object
     */
    public void addEthernetExclusionCondition(EthernetExclusionCondition value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // The child is added through the inherited addChild; getChildren later returns it for
        // export and serialization.
        addChild(value);
    }

    /**
     *  Add the EthernetExclusionCondition object
     */
    public void addEthernetExclusionCondition(int index, EthernetExclusionCondition value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        addChild(index, value);
    }

    /**
     *  return the vector of EthernetExclusionCondition object
     */
    public Vector<EthernetExclusionCondition> getEthernetExclusionCondition() {
        // Builds a new Vector on each call, so adding to or removing from the returned Vector does
        // not change the stored children; use the add, set and remove methods for that.
        Vector<EthernetExclusionCondition> v = new Vector<EthernetExclusionCondition>();
        ChildGroup cg = children.get(new Integer(237));
        Iterator it = cg.iterator();
        while (it.hasNext()) {
            EthernetExclusionCondition obj = (EthernetExclusionCondition) it.next();
            v.add(obj);
        }
        return v;
    }

    /**
     *  return the number of EthernetExclusionCondition objects
     */
    public int getEthernetExclusionConditionCount() {
        ChildGroup cg = children.get(new Integer(237));
        // Every element of group 237 is counted.
        return cg.size();
    }

    /**
     *  return the EthernetExclusionCondition object at the given index
     */
    public EthernetExclusionCondition getEthernetExclusionCondition(int index) {
        ChildGroup cg = children.get(new Integer(237));
        // The cast assumes group 237 holds only EthernetExclusionCondition objects, which the
        // typed add methods ensure.
        return (EthernetExclusionCondition) cg.get(index);
    }

    /**
     *  replace the EthernetExclusionCondition object at the given index
     */
    public void setEthernetExclusionCondition(int index, EthernetExclusionCondition value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setChild(index, value);
    }

    /**
     * Removal goes through the inherited removeChild and is guarded by the same readonly check as
     * the other mutators.
     */
    public void removeEthernetExclusionCondition(EthernetExclusionCondition value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        removeChild(value);
    }

    public int getObjectType() {
        return SchemaConstants.NETWORK_CONNECTION;
    }

    /**
     * Export and doSerialize both call validate first, so adding checks here will block output of
     * invalid objects.
     */
    public void validate() throws ValidationException {
    }

    /**
     *  Place the son object to the correct property
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {

        // Called by the SAX parser for each nested object; obsolete items go to the inherited
        // obsolete list, and setClean(false) marks the object as changed.
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }

        // Any child type not handled here is dropped without an error.
        if (sonObject instanceof EthernetExclusionCondition) {
            try {
                addEthernetExclusionCondition((EthernetExclusionCondition) sonObject);
                setClean(false);
                return;
            } catch (Exception e) {
                // Exceptions from adding are wrapped in SAXException so the parser stops.
                throw new SAXException(e);
            }
        }

    }

    /**
     *  Set the element text content
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Reads Operator, ConnectionStatus and NetworkInterfaceType in that order, then passes the
     * attributes to the inherited readElement; any failure becomes a SAXException.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String s;
            s = attris.getValue("Operator");
            if (s != null) {
                setOptOperatorValue(s);
            }

            s = attris.getValue("ConnectionStatus");
            if (s != null) {
                try {
                    // Stored directly rather than through setOptConnectionStatus; a non-numeric
                    // value such as "abc" makes the Long constructor throw, which is reported as a
                    // ValidationException naming the bad text.
                    connectionStatus = new Long(s);
                } catch (Exception e) {
                    throw new ValidationException("NetworkConnection/ConnectionStatus: invalid attribute value:" + s + "!");
                }
            }

            s = attris.getValue("NetworkInterfaceType");
            if (s != null) {
                setOptNetworkInterfaceTypeValue(s);
            }

            // Called last, after the three named attributes have been applied.
            readElement(attris);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * The superclass flag is set first, then each EthernetExclusionCondition child and each
     * obsolete item is also made readonly, so the whole tree rejects changes.
     */
    public void setReadonly() {
        super.setReadonly();
        int objCnt;

        objCnt = getEthernetExclusionConditionCount();
        for (int i = 0; i < objCnt; i++) {
            getEthernetExclusionCondition(i).setReadonly();
        }

        // Here the count is read again on each pass, unlike the child loop above, which reads it
        // once.
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    /**
     *  Check the data integrity
     */
    public void checkIntegrity() throws SAXException {
    }

    public void importFromElement(Element element) throws ValidationException {
        // The element name must be exactly "NetworkConnection"; otherwise nothing is imported.
        if (!"NetworkConnection".equals(element.getNodeName())) {
            throw new ValidationException("NetworkConnection: can't import element(" + element.getNodeName() + ")!");
        }
        String value;
        value = XMLHelper.getAttribute(element, "Operator");
        if (value != null) {
            setOptOperatorValue(value);
        }
        value = XMLHelper.getAttribute(element, "ConnectionStatus");
        if (value != null) {
            try {
                // Parsed like the SAX path: "42" stores 42, and text that is not a number throws
                // ValidationException.
                connectionStatus = new Long(value);
            } catch (Exception e) {
                throw new ValidationException("NetworkConnection/ConnectionStatus: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "NetworkInterfaceType");
        if (value != null) {
            setOptNetworkInterfaceTypeValue(value);
        }

        ArrayList<Element> v;
        // Each matching child element is imported into a new EthernetExclusionCondition and then
        // added, so it is appended after any children already present.
        v = XMLHelper.getChildElementByName(element, "EthernetExclusionCondition");
        for (int i = 0; i < v.size(); i++) {
            EthernetExclusionCondition ethernetExclusionConditionObj = new EthernetExclusionCondition();
            ethernetExclusionConditionObj.importFromElement(v.get(i));
            addEthernetExclusionCondition(ethernetExclusionConditionObj);
        }

        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            value = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is required for each ObsoleteItem; DeletedT is optional and must parse as a
            // long.
            if (value == null) {
                throw new ValidationException("NetworkConnection/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem o = new ObsoleteItem(value);
            value = XMLHelper.getAttribute(e, "DeletedT");
            if (value != null) {
                try {
                    // Long.parseLong rejects values such as "1.5" or values beyond the long range,
                    // and that is reported as an invalid DeletedT.
                    o.setDeletedT(Long.parseLong(value));
                } catch (Exception ex) {
                    throw new ValidationException("NetworkConnection/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(o);
        }

        // Inherited element data is read after the children and obsolete items, and then the
        // object is marked as not clean.
        readElement(element);
        setClean(false);
    }

    /**
     * Builds a DOM element that mirrors importFromElement: unset attributes are omitted, each
     * child exports itself, and obsolete items become ObsoleteItem elements.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("NetworkConnection");
        Vector<?> v;
        if (operator != null) {
            element.setAttribute("Operator", getOptOperatorValue());
        }
        if (connectionStatus != null) {
            element.setAttribute("ConnectionStatus", connectionStatus.toString());
        }
        if (networkInterfaceType != null) {
            element.setAttribute("NetworkInterfaceType", getOptNetworkInterfaceTypeValue());
        }

        // getChildren supplies every registered child, and each must implement Transportable or
        // the cast fails.
        v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is treated as unset and left out, so an item imported without
            // DeletedT is written back without it if its default is -1.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    /**
     * Serializes without the Metadata element.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes the element straight to the stream as UTF-8 text: attributes first, then children and
     * obsolete items, then optional Metadata, and finally the closing. With no children, no
     * obsolete items and no metadata, the output is a self-closing element such as
     * <NetworkConnection Operator="EQUAL" _i=".." _t=".." _d=".." _v=".."/>.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        Vector<?> v;
        try {
            validate();
            StringBuffer strAttrs = new StringBuffer("<NetworkConnection ");

            if (operator != null) {
                strAttrs.append("Operator=\"").append(getOptOperatorValue()).append("\" ");
            }

            if (connectionStatus != null) {
                strAttrs.append("ConnectionStatus=\"").append(connectionStatus.toString()).append("\" ");
            }

            if (networkInterfaceType != null) {
                strAttrs.append("NetworkInterfaceType=\"").append(getOptNetworkInterfaceTypeValue()).append("\" ");
            }

            // NameSpace is written only when it is non-blank; the constructor sets it to "schema",
            // so it normally appears.
            if (nameSpace != null && nameSpace.trim().length() > 0) { 
	    	strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
	    }

            // The four inherited values are always written, whether or not the optional attributes
            // are set.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // The trim removes the trailing space after the last attribute, so "/>" or ">" follows
            // directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
	    boolean closed = false;
            v = getChildren();
	    // has sub elements?
	    int cNum = v.size();
	    int oNum = getObsoleteItemCount();
	    // closed records whether '>' has already been written, so it is written only once, whether
	    // it is opened for children or for metadata.
	    if (cNum > 0 || oNum > 0) {
		os_for_xml_generating.write('>');
		closed = true;
            	for (int i = 0; i < v.size(); i++) {
            	    Transportable t = (Transportable) v.get(i);
            	    t.doSerialize(os_for_xml_generating);
            	}

            	for (int i = 0; i < getObsoleteItemCount(); i++) {
            	    ObsoleteItem o = getObsoleteItem(i);
            	    o.doSerialize(os_for_xml_generating);
            	}
            }

            // Metadata is written inside the element after all children, and only when requested
            // and available; it opens the element itself if nothing else did.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
		    if ( !closed) {
                    	os_for_xml_generating.write('>');
			closed = true;
		    }
                    // Writes the checksum attribute under the name "ChechSum"; readers must use
                    // that exact name.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
	    // Self-closes when no content was written, and otherwise closes with an end tag.
	    if ( !closed) {
            	os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
            	os_for_xml_generating.write("</NetworkConnection>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Stream write failures are reported as ValidationException carrying only the
            // IOException message.
            throw new ValidationException(e.getMessage());
        }
    }
}
