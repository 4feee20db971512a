/*
 * Holds one run parameter set, a required command line plus optional delete-temp-file, wait-time,
 * window-style and user-context values, and moves it between SAX attributes, DOM elements and raw
 * UTF-8 XML. Optional fields stay null to mean "not set" and are then left out on export, while
 * the getDef methods return fixed values (TRUE, 1, SYSTEM) that are independent of the fields. The
 * constructor registers a ChildGroup allowing zero or one EmbeddedTempFileArray, and the getter
 * and setter for that child depend on it. Setters refuse changes after setReadonly and mark the
 * object dirty. Both export paths call validate first, so cmdLine must be set before
 * exportToElement or doSerialize.
 */
package com.lanretro.sepm.server.module.common.data.configobject.hi;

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

public class HiParm_Run extends ConfigObject
{
	
	public static final long serialVersionUID = 1L;
	// value list for UserContext
	public static final Integer SYSTEM = Integer.valueOf(0);
	public static final Integer CURRENT_USER = Integer.valueOf(1);
	
	// fields for HiParm_Run
	private String cmdLine; // required
	/**
	 * For each optional field, null means "absent", so neither export path writes the attribute.
	 */
	private Boolean deleteTmpFileAfterExec; // optional
	private Integer maxTimeToWaitForComplete; // optional
	private Integer windowStyle; // optional
	private Integer userContext; // optional

	// constructor
	public HiParm_Run()
	{
		// Delegates with needInit true, so the inherited init() runs.
		this(true);
	}
	
	// constructor
	public HiParm_Run(boolean needInit)
	{
		super();
		// doSerialize writes this as the NameSpace attribute because it is non-blank.
		nameSpace = "hi";

		if (needInit)
		{
			init();
		}

		// construct group HiParm_Run/EmbeddedTempFileArray
		children.put(HiConstants.EMBEDDED_TEMP_FILE_ARRAY, new ChildGroup(0, 1));
	}
	
	public String getObjectTypeName()
	{
		return "HiParm_Run";
	}

	public String getCmdLine()
	{
		return cmdLine;
	}

	public void setCmdLine(String value)
	{
		// The read-only guard throws an Error, not an Exception, so a catch (Exception) around a
		// setter will not intercept it.
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		// Marks the object dirty before storing the new value.
		setDirty();

		this.cmdLine = value;
	}

	public Boolean getDefDeleteTmpFileAfterExec()
	{
		return Boolean.TRUE;
	}
	
	public Boolean getOptDeleteTmpFileAfterExec()
	{
		return deleteTmpFileAfterExec;
	}

	public void setOptDeleteTmpFileAfterExec(Boolean value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();

		this.deleteTmpFileAfterExec = value;
	}
	
	public Integer getOptMaxTimeToWaitForComplete()
	{
		return maxTimeToWaitForComplete;
	}

	public void setOptMaxTimeToWaitForComplete(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();

		this.maxTimeToWaitForComplete = value;
	}
	
	public Integer getDefWindowStyle()
	{
		return Integer.valueOf(1);
	}

	public Integer getOptWindowStyle()
	{
		return windowStyle;
	}

	public void setOptWindowStyle(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();

		this.windowStyle = value;
	}

	public Integer getDefUserContext()
	{
		return SYSTEM;
	}

	public Integer getOptUserContext()
	{
		return userContext;
	}

	/**
	 * Maps the stored code to its name: 0 gives "SYSTEM" and 1 gives "CURRENT_USER"; a stored 5
	 * throws instead of returning a string.
	 */
	public String getOptUserContextValue() throws ValidationException
	{
		if (this.userContext == null)
		{
			return null;
		}
		else
		{
			String s = null;
			
			switch (userContext.intValue())
			{
				case 0:
					s = "SYSTEM";
					break;
				case 1:
					s = "CURRENT_USER";
					break;
				default:
					throw new ValidationException("HiParm_Run/UserContext: invalid attribute value:" + userContext + "!");
			}
			
			return s;
		}
	}

	/**
	 * Accepts any Integer without checking it; an unknown code surfaces only later, in
	 * getOptUserContextValue or an export.
	 */
	public void setOptUserContext(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();

		this.userContext = value;
	}

	/**
	 * Reverse of getOptUserContextValue: matching is exact and case-sensitive, so "system" throws.
	 * Unlike setOptUserContext, this path does not call setDirty; the two import paths use it
	 * while loading.
	 */
	public void setOptUserContextValue(String value) throws ValidationException
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		if (value == null)
		{
			this.userContext = null;
		}
		else if ("SYSTEM".equals(value))
		{
			this.userContext = SYSTEM;
		}
		else if ("CURRENT_USER".equals(value))
		{
			this.userContext = CURRENT_USER;
		}
		else
		{
			throw new ValidationException("HiParm_Run/UserContext: invalid attribute value:" + value + "!");
		}
	}

	/**
	 * get(0) suffices because the group was created with capacity 0 to 1; the lookup depends on
	 * the constructor having registered the group.
	 */
	public EmbeddedTempFileArray getOptEmbeddedTempFileArray()
	{
		ChildGroup childGroup = children.get(HiConstants.EMBEDDED_TEMP_FILE_ARRAY);

		if (childGroup.size() > 0)
			return (EmbeddedTempFileArray) childGroup.get(0);
		else
			return null;
	}

	public void setOptEmbeddedTempFileArray(EmbeddedTempFileArray value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		// Passing null removes the current child if there is one; a non-null value goes to the
		// inherited setChild.
		if (value == null)
		{
			EmbeddedTempFileArray obj = getOptEmbeddedTempFileArray();
			if (obj != null)
				removeChild(obj);
		}
		else
		{
			setChild(value);
		}
	}

	public int getObjectType()
	{
		return HiConstants.HI_PARM_RUN;
	}

	/**
	 * Only the required CmdLine is checked; the optional integers are not range-checked here.
	 */
	public void validate() throws ValidationException
	{
		if (cmdLine == null)
			throw new ValidationException("HiParm_Run/CmdLine: attribute is required!");
	}
	
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		// Only ObsoleteItem and EmbeddedTempFileArray children are handled; any other child type
		// is ignored without an error.
		if (sonObject instanceof ObsoleteItem)
		{
			this.addObsoleteItem((ObsoleteItem) sonObject);
			this.setClean(false);
			return;
		}

		if (sonObject instanceof EmbeddedTempFileArray)
		{
			try
			{
				this.setOptEmbeddedTempFileArray((EmbeddedTempFileArray) sonObject);
				this.setClean(false);
			}
			catch (Exception e)
			{
				// This wraps checked failures for the SAX parser; the Error from a read-only
				// object is not an Exception and passes through unwrapped.
				throw new SAXException(e);
			}

			return;
		}
	}
	
	public void putTextContent(String tContent) throws SAXException
	{
		// do nothing
	}

	/**
	 * SAX load path. Fields are assigned directly, which bypasses the setters' read-only check and
	 * dirty marking, except UserContext, which goes through setOptUserContextValue.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{
			String value;

			value = attris.getValue("CmdLine");
			if (value == null)
				throw new ValidationException("HiParm_Run/CmdLine: attribute is required!");

			this.cmdLine = value;

			value = attris.getValue("DeleteTmpFileAfterExec");
			if (value != null)
				this.deleteTmpFileAfterExec = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
			
			value = attris.getValue("MaxTimeToWaitForComplete");
			if (value != null)
			{
				try
				{
					// A non-numeric value such as "abc" makes the Integer constructor throw; that
					// is rethrown as a ValidationException and then wrapped in a SAXException by
					// the outer catch.
					this.maxTimeToWaitForComplete = new Integer(value);
				}
				catch (Exception e)
				{
					throw new ValidationException("HiParm_Run/MaxTimeToWaitForComplete: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("WindowStyle");
			if (value != null)
			{
				try
				{
					this.windowStyle = new Integer(value);
				}
				catch (Exception e)
				{
					throw new ValidationException("HiParm_Run/WindowStyle: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("UserContext");
			if (value != null)
			{
				// UserContext is read by name, so a numeric "1" is rejected here.
				setOptUserContextValue(value);
			}

			// Inherited reading of the remaining attributes runs after the known ones are parsed.
			readElement(attris);
		}
		catch (Exception e)
		{
			throw new SAXException(e);
		}
	}

	public void setReadonly()
	{
		// The superclass state is set first, then read-only status is pushed down to the embedded
		// child and every obsolete item.
		super.setReadonly();

		if (getOptEmbeddedTempFileArray() != null)
			getOptEmbeddedTempFileArray().setReadonly();

		for (int i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException
	{
		// do nothing
	}

	public void importFromElement(Element element) throws ValidationException
	{
		String nodeName = element.getNodeName();
		// The element name must match exactly, so an element with any other name is rejected
		// before any field is touched.
		if (!"HiParm_Run".equals(nodeName))
			throw new ValidationException("HiParm_Run: can't import element(" + element.getNodeName() + ")!");

		// set attributes
		String value = XMLHelper.getAttribute(element, "CmdLine");
		if (value == null)
			throw new ValidationException("HiParm_Run/CmdLine: attribute is required!");

		this.cmdLine = value;

		value = XMLHelper.getAttribute(element, "DeleteTmpFileAfterExec");
		if (value != null)
			this.deleteTmpFileAfterExec = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;

		value = XMLHelper.getAttribute(element, "MaxTimeToWaitForComplete");
		if (value != null)
		{
			try
			{
				this.maxTimeToWaitForComplete = new Integer(value);
			}
			catch (Exception e)
			{
				throw new ValidationException("HiParm_Run/MaxTimeToWaitForComplete: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "WindowStyle");
		if (value != null)
		{
			try
			{
				this.windowStyle = new Integer(value);
			}
			catch (Exception e)
			{
				throw new ValidationException("HiParm_Run/WindowStyle: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "UserContext");
		if (value != null)
			setOptUserContextValue(value);
		
		// read child element HiParm_Run/EmbeddedTempFileArray
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "EmbeddedTempFileArray");
		// Only the first EmbeddedTempFileArray child element is imported; any others are ignored.
		if (v.size() > 0)
		{
			EmbeddedTempFileArray embeddedTempFileArrayObj = new EmbeddedTempFileArray();
			embeddedTempFileArrayObj.importFromElement(v.get(0));
			setOptEmbeddedTempFileArray(embeddedTempFileArrayObj);
		}

		// read element obsolete items
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			// DeletedI is mandatory for each obsolete item; DeletedT is optional and must parse as
			// a long, for example "12" but not "12.5".
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
				throw new ValidationException("HiParm_Run/ObsoleteItem/DeletedI: element is require!");

			ObsoleteItem obItem = new ObsoleteItem(deletedI);

			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			try
			{
				if (deletedT != null)
					obItem.setDeletedT(Long.parseLong(deletedT));
			}
			catch (Exception e1)
			{
				throw new ValidationException("HiParm_Run/ObsoleteItem/DeletedT: invalid attribute value!");
			}

			addObsoleteItem(obItem);
		}

		readElement(element);

		// Flags the imported object as not clean, as placeSonObject does for SAX-built children.
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException
	{
		// Validation runs before the element is created, so a missing CmdLine fails without
		// building any DOM nodes.
		validate();

		Element element = doc.createElement("HiParm_Run");

		// attribute CmdLine
		if (this.cmdLine != null)
		{
			element.setAttribute("CmdLine", cmdLine);
		}

		// attribute DeleteTmpFileAfterExec
		if (this.deleteTmpFileAfterExec != null)
		{
			element.setAttribute("DeleteTmpFileAfterExec", deleteTmpFileAfterExec.booleanValue() ? "1" : "0");
		}
		
		// attribute MaxTimeToWaitForComplete
		if (this.maxTimeToWaitForComplete != null)
		{
			element.setAttribute("MaxTimeToWaitForComplete", maxTimeToWaitForComplete.toString());
		}
		
		// attribute WindowStyle
		if (this.windowStyle != null)
		{
			element.setAttribute("WindowStyle", windowStyle.toString());
		}

		// attribute UserContext
		if (this.userContext != null)
		{
			// This throws for an unknown code, which aborts the whole export.
			element.setAttribute("UserContext", getOptUserContextValue());
		}

		Transportable t;

		// export all child elements
		Vector<?> v = getChildren();
		// Child objects export themselves in the order that getChildren returns them.
		for (int i = 0; i < v.size(); i++)
		{
			t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		for (int i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 means unset, so the attribute is omitted.
			if (o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		
		// Inherited post-processing is applied after all attributes and children are in place.
		updateElement(element);
		return element;
	}
	
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		// Serializes without the Metadata element.
		doSerialize(os_for_xml_generating, false);
	}
	
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();
	
			// Each attribute is appended with a trailing space; the final space is removed by the
			// trim at the write below.
			StringBuffer strAttrs = new StringBuffer("<HiParm_Run ");
	
			// attribute CmdLine
			if (this.cmdLine != null)
			{
				// Only CmdLine goes through checkXMLContent; the other attributes are numbers,
				// fixed names or "0" and "1".
				strAttrs.append("CmdLine=\"").append(checkXMLContent(this.cmdLine)).append("\" ");
			}
	
			// attribute DeleteTmpFileAfterExec
			if (this.deleteTmpFileAfterExec != null)
			{
				strAttrs.append("DeleteTmpFileAfterExec=").append(deleteTmpFileAfterExec.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			
			// attribute MaxTimeToWaitForComplete
			if (this.maxTimeToWaitForComplete != null)
			{
				strAttrs.append("MaxTimeToWaitForComplete=\"").append(maxTimeToWaitForComplete.toString()).append("\" ");
			}
			
			// attribute WindowStyle
			if (this.windowStyle != null)
			{
				strAttrs.append("WindowStyle=\"").append(windowStyle.toString()).append("\" ");
			}
	
			// attribute UserContext
			if (this.userContext != null)
			{
				strAttrs.append("UserContext=\"").append(getOptUserContextValue()).append("\" ");
			}
			
			// attribute namespace
			if(nameSpace != null && nameSpace.trim().length()>0)
			{
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
	
			// Inherited bookkeeping values are always written as _i, _t, _d and _v, after the
			// schema attributes.
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
	
			// After trimming, the start tag is still open and ends with a quote, so the code can
			// close it with either '>' or '/>'.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
	
			boolean closed = false;
	
			Transportable t;
	
			// export all child elements
			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// The start tag is closed with '>' only when there are children, obsolete items or
			// metadata to nest. With none of them the element self-closes, for example <HiParm_Run
			// CmdLine="x" ... _v="..."/>.
			if (cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;
	
				for (int i = 0; i < v.size(); i++)
				{
					t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				
				for (int i = 0; i < this.getObsoleteItemCount(); i++)
				{
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			
			if(appendMetadata)
			{
				MetadataAttributes metadata = getMetadataAttributes();
				if(metadata != null)
				{
					// Metadata can be the only nested content, so the start tag may need closing
					// here rather than above.
					if (!closed)
					{
						os_for_xml_generating.write('>');
						closed = true;
					}
					// The attribute name is written exactly as spelled here; readers must expect
					// that name.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null)
					{
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
	
			// closed records whether '>' was written, which decides between the self-closing form
			// and a separate end tag.
			if (!closed)
			{
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else
			{
				os_for_xml_generating.write("</HiParm_Run>".getBytes("UTF-8"));
			}
		}
		catch (IOException e)
		{
			// An IOException from the stream becomes a ValidationException that carries only its
			// message.
			throw new ValidationException(e.getMessage());
		}
	}
}
