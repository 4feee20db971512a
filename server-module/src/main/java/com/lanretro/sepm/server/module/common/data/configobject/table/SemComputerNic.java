/*
 * Holds one network-interface record for a computer: a required computer id, an IP address and a
 * gateway as byte arrays, a MAC address as text, and a subnet mask and NIC number as integers.
 * Fields are filled either from SAX attributes through initByAttributes or from a DOM element
 * through importFromElement. They are written out either as a DOM element through exportToElement
 * or as raw UTF-8 markup through doSerialize, and both writers call validate first. Once
 * setReadonly has run, every setter throws Error, and the byte-array accessors copy arrays on the
 * way in and out.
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

public class SemComputerNic extends AbstractSchema
{
    public static final long serialVersionUID = 1L;
    private String computerId;
    private byte[] ipAddr;
    private String macAddr;
    private byte[] gateway;
    private Integer subnetMask;
    private Integer nicNumber;

    public SemComputerNic()
    {
        super();
        // This namespace is written only by doSerialize, as a NameSpace attribute; exportToElement
        // leaves it out.
        nameSpace = "table";
    }

    public String getObjectTypeName()
    {
        return "SemComputerNic";
    }

    public String getComputerId()
    {
        return computerId;
    }
    public void setComputerId(String value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        computerId = value;
    }

    /**
     * When no address is stored, this returns a fresh value from StringUtil rather than null, so
     * callers cannot use the result to tell whether the attribute was ever set.
     */
    public byte[] getOptIpAddr()
    {
        if (ipAddr == null)
            return StringUtil.fromHexString("");
        // Returns a copy, so a caller that changes the returned array cannot alter the stored
        // address.
        return Arrays.copyOf(ipAddr, ipAddr.length);
    }

    public void setOptIpAddr(byte[] value)
    {
        if(isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if(value == null)
            ipAddr = null;
        else
            ipAddr = Arrays.copyOf(value, value.length);
    }

    public String getOptMacAddr()
    {
        if (macAddr == null)
            return "";
        return macAddr;
    }

    public void setOptMacAddr(String value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        macAddr = value;
    }

    public byte[] getOptGateway()
    {
        if (gateway == null)
            return StringUtil.fromHexString("");
        return Arrays.copyOf(gateway, gateway.length);
    }
    public void setOptGateway(byte[] value)
    {
        if(isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if(value == null)
            gateway = null;
        else
            gateway = Arrays.copyOf(value, value.length);
    }

    /**
     * Returns 0 when unset, but both writers skip a null mask, so a record with no mask and one
     * with an explicit 0 read the same here and still serialize differently.
     */
    public Integer getOptSubnetMask()
    {
        if (subnetMask == null)
            return 0;
        return subnetMask;
    }

    public void setOptSubnetMask(Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        subnetMask = value;
    }

    public Integer getOptNicNumber()
    {
        if (nicNumber == null)
            return 0;
        return nicNumber;
    }
    public void setOptNicNumber(Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        nicNumber = value;
    }

    public int getObjectType()
    {
        return TableConstants.SEM_COMPUTER_NIC;
    }

    /**
     * Only the computer id is required; every other field may stay null and is then omitted from
     * output.
     */
    public void validate() throws ValidationException
    {
        if (computerId == null)
            throw new ValidationException("SemComputerNic/ComputerId: attribute is required!");
    }

    /**
     * Nested objects handed in during SAX parsing are dropped here, so the children exported later
     * come only from getChildren.
     */
    public void placeSonObject(AbstractSchema f) throws SAXException
    {
    }


    public void putTextContent(String str) throws SAXException
    {
    }

    /**
     * Writes the fields directly without the read-only check that the setters use. Attributes are
     * read in a fixed order, so a failure on a later attribute leaves the earlier fields already
     * assigned. Absent optional attributes leave their fields unchanged.
     */
    public void initByAttributes(Attributes attributes) throws SAXException
    {
        try
        {
            String str = null;
            str = attributes.getValue("ComputerId");
            if (str == null)
            {
                throw new ValidationException("SemComputerNic/ComputerId: attribute is required!");
            }
            computerId = str;
            str = attributes.getValue("IpAddr");
            if (str != null)
            {
                try
                {
                    ipAddr = StringUtil.fromHexString(str);
                }
                catch (Exception e)
                {
                    throw new ValidationException("SemComputerNic/IpAddr: invalid attribute value:" + str + "!");
                }
            }
            str = attributes.getValue("MacAddr");
            if (str != null)
            {
                macAddr = str;
            }
            str = attributes.getValue("Gateway");
            if (str != null)
            {
                try
                {
                    gateway = StringUtil.fromHexString(str);
                }
                catch (Exception e)
                {
                    throw new ValidationException("SemComputerNic/Gateway: invalid attribute value:" + str + "!");
                }
            }
            str = attributes.getValue("SubnetMask");
            if (str != null)
            {
                try
                {
                    // Parses decimal text: "24" gives 24, while "abc" or "0x18" throws, and the
                    // throw is reported as an invalid SubnetMask value.
                    subnetMask = new Integer(str);
                }
                catch (Exception e)
                {
                    throw new ValidationException("SemComputerNic/SubnetMask: invalid attribute value:" + str + "!");
                }
            }
            str = attributes.getValue("NicNumber");
            if (str != null)
            {
                try
                {
                    nicNumber = new Integer(str);
                }
                catch (Exception e)
                {
                    throw new ValidationException("SemComputerNic/NicNumber: invalid attribute value:" + str + "!");
                }
            }
        }
        catch (RuntimeException e)
        {
            // Each failure reaches the SAX parser as a SAXException wrapping the cause. That
            // includes the ValidationException for a missing ComputerId and any unchecked
            // exception.
            throw new SAXException(e);
        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }
    }

    public void setReadonly()
    {
        super.setReadonly();
    }

    public void checkIntegrity() throws SAXException
    {
    }
    
	/**
	 * Mirrors initByAttributes on a DOM element but throws ValidationException directly instead of
	 * wrapping it. It first rejects any element whose name is not SemComputerNic. As in the SAX
	 * path, missing optional attributes keep whatever values the fields already hold.
	 */
	public void importFromElement(Element e) throws ValidationException
	{
		if (!"SemComputerNic".equals(e.getNodeName()))
			throw new ValidationException("SemComputerNic: can't import element(" +
			        e.getNodeName() + ")!");
		String str = null;
        str = XMLHelper.getAttribute(e, "ComputerId");
        if (str == null)
        {
            throw new ValidationException("SemComputerNic/ComputerId: attribute is required!");
        }
        computerId = str;
        str = XMLHelper.getAttribute(e, "IpAddr");
        if (str != null)
        {
            try
            {
                // A string that StringUtil cannot turn into bytes is reported with the offending
                // text in the message.
                ipAddr = StringUtil.fromHexString(str);
            }
            catch (Exception ex)
            {
                throw new ValidationException("SemComputerNic/IpAddr: invalid attribute value:" + str + "!");
            }
        }
        str = XMLHelper.getAttribute(e, "MacAddr");
        if (str != null)
        {
            macAddr = str;
        }
        str = XMLHelper.getAttribute(e, "Gateway");
        if (str != null)
        {
            try
            {
                gateway = StringUtil.fromHexString(str);
            }
            catch (Exception ex)
            {
                throw new ValidationException("SemComputerNic/Gateway: invalid attribute value:" + str + "!");
            }
        }
        str = XMLHelper.getAttribute(e, "SubnetMask");
        if (str != null)
        {
            try
            {
                subnetMask = new Integer(str);
            }
            catch (Exception ex)
            {
                throw new ValidationException("SemComputerNic/SubnetMask: invalid attribute value:" + str + "!");
            }
        }
        str = XMLHelper.getAttribute(e, "NicNumber");
        if (str != null)
        {
            try
            {
                nicNumber = new Integer(str);
            }
            catch (Exception ex)
            {
                throw new ValidationException("SemComputerNic/NicNumber: invalid attribute value:" + str + "!");
            }
        }
	}
	
	/**
	 * Calls validate first, so a record without a computer id throws before any element is
	 * created. A null field produces no attribute at all, rather than an empty one.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();
		Element obj = doc.createElement("SemComputerNic");
        if (computerId != null)
        {
            obj.setAttribute("ComputerId", computerId);
        }
        if (ipAddr != null)
        {
            // The addresses are stored as hex text, so importFromElement can read them back with
            // fromHexString.
            obj.setAttribute("IpAddr", StringUtil.toHexString(ipAddr));
        }
        if (macAddr != null)
        {
            obj.setAttribute("MacAddr", macAddr);
        }
        if (gateway != null)
        {
            obj.setAttribute("Gateway", StringUtil.toHexString(gateway));
        }
        if (subnetMask != null)
        {
            obj.setAttribute("SubnetMask", subnetMask.toString());
        }
        if (nicNumber != null)
        {
            obj.setAttribute("NicNumber", nicNumber.toString());
        }
		// Each child must be Transportable; children are exported recursively and appended in
		// vector order.
		Vector v = this.getChildren();
		for (int i = 0; i < v.size(); i++ )
        {
            Transportable t = (Transportable)v.get(i);
            obj.appendChild(t.exportToElement(doc));
        }
		return obj;
	}

    /**
     * Builds the start tag in a buffer and writes it to the stream in one call. Children, if any,
     * are then written straight to the same stream, and the tag is closed with either "/>" or an
     * end tag.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
        try
        {
            validate();
            StringBuffer strbuf = new StringBuffer();
            strbuf.append("<SemComputerNic ");
            if (computerId != null)
            {
                // Free-text values are passed through checkXMLContent before they are quoted. Hex
                // strings and integers are appended unchanged, because their text is built only
                // from digits and letters.
                strbuf.append("ComputerId=\"").append(AbstractSchema.checkXMLContent(computerId)).append("\" ");
            }
            if (ipAddr != null)
            {
                strbuf.append("IpAddr=\"").append(StringUtil.toHexString(ipAddr)).append("\" ");
            }
            if (macAddr != null)
            {
                strbuf.append("MacAddr=\"").append(AbstractSchema.checkXMLContent(macAddr)).append("\" ");
            }
            if (gateway != null)
            {
                strbuf.append("Gateway=\"").append(StringUtil.toHexString(gateway)).append("\" ");
            }
            if (subnetMask != null)
            {
                strbuf.append("SubnetMask=\"").append(subnetMask.toString()).append("\" ");
            }
            if (nicNumber != null)
            {
                strbuf.append("NicNumber=\"").append(nicNumber.toString()).append("\" ");
            }
            // With the constructor's namespace "table", this adds NameSpace="table" as the last
            // attribute.
            if ((nameSpace != null) && (nameSpace.trim().length() > 0))
            {
                strbuf.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            // The trim drops the trailing space left after the last attribute. For example, the
            // buffer "<SemComputerNic ComputerId="7" NameSpace="table" " is written without its
            // final space, so the next byte written is '>' or "/>".
            os_for_xml_generating.write(strbuf.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
			Vector v = this.getChildren();
            int cNum = v.size();
            // A record with no children becomes a self-closing tag. With one or more children, '>'
            // is written first, then each child, then "</SemComputerNic>".
            if (cNum > 0)
            {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++)
                {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
            }
            if (!closed)
            {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else
            {
                os_for_xml_generating.write("</SemComputerNic>".getBytes("UTF-8"));
            }
        }
        catch (IOException e)
        {
            // An I/O failure is reported as a ValidationException carrying only the message text,
            // so callers handle a single exception type; the original cause is not attached.
            throw new ValidationException(e.getMessage());
        }
    }
}
