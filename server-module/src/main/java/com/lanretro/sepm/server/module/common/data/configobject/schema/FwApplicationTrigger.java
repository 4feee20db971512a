/*
 * Defines a schema configuration object that holds an optional Enable flag and exactly one
 * SoApplicationContainer child. It converts that state to and from SAX events, DOM elements and a
 * raw UTF-8 XML stream. When parsing with SAX, initByAttributes reads the flag, placeSonObject
 * receives each parsed child, and checkIntegrity then confirms that the container arrived.
 * importFromElement rebuilds the same state from a DOM element, including ObsoleteItem entries.
 * exportToElement and doSerialize write the state back out, and both call validate first. The
 * setters throw once isReadonly() is true, and setReadonly pushes that state down to the container
 * and every obsolete item.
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

public class FwApplicationTrigger extends ConfigObject
{
	public static final long serialVersionUID = 1;

	// attributes
	private Boolean	enable;

	public FwApplicationTrigger()
	{
		this(true);
	}

	/**
	 * The container group is registered whether or not init() runs, so
	 * children.get(SO_APPLICATION_CONTAINER) in the getter and in checkIntegrity always finds a
	 * group.
	 */
	public FwApplicationTrigger(final boolean needInit)
	{
		nameSpace = "schema";
		if (needInit) init();

		children.put(SchemaConstants.SO_APPLICATION_CONTAINER, new ChildGroup(1, 1));
	}

	public String getObjectTypeName()
	{
		return "FwApplicationTrigger";
	}

	public Boolean getDefEnable()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnable()
	{
		return enable;
	}

	public void setOptEnable(Boolean value)
	{
		// A read-only object throws an Error rather than a checked exception, so callers that
		// catch Exception will not intercept it. setDirty runs before the value is stored.
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		enable = value;
	}

	public SoApplicationContainer getSoApplicationContainer()
	{
		ChildGroup childGroup = children.get(SchemaConstants.SO_APPLICATION_CONTAINER);
		// Returns the first entry of the group, or null when no container has been set or after it
		// was removed.
		if (childGroup.size() > 0)
			return (SoApplicationContainer) childGroup.get(0);
		else
			return null;
	}

	public void setSoApplicationContainer(SoApplicationContainer value)
	{
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");

		// Passing null removes the current container if there is one and is a no-op otherwise. A
		// non-null value goes through setChild.
		if (value == null)
		{
			SoApplicationContainer obj  = getSoApplicationContainer();
			if (obj != null)
			{
		        removeChild(obj);
			}
		}
		else
		{
			setChild(value);
		}
	}

	public int getObjectType()
	{
		return SchemaConstants.FW_APPLICATION_TRIGGER;
	}


	public void validate() throws ValidationException
	{
		// The container is the only requirement checked here; Enable may stay null.
		if (getSoApplicationContainer() == null) // <SoApplicationContainer>
		{
			throw new ValidationException("FwApplicationTrigger/SoApplicationContainer: attribute is required!");
		}
	}

	/**
	 * SAX hands over each parsed child. ObsoleteItems are appended, a container replaces the
	 * current one, and any other type is ignored. The catch wraps checked and runtime exceptions
	 * but not the Error thrown by a read-only setter.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem(((ObsoleteItem) sonObject));
			setClean(false);
		}
		else if (sonObject instanceof SoApplicationContainer)
		{
			try
			{
				setSoApplicationContainer((SoApplicationContainer) sonObject);
				setClean(false);
			}
			catch(Exception e)
			{
				throw new SAXException(e);
			}
		}
	}

	public void putTextContent(String tContent) throws SAXException
	{
	}

	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{
			// String
			String value;

			// <enable>
			value = attris.getValue("Enable");
			if (value != null)
			{
				// Only the exact string "1" yields true; any other present value, such as "true"
				// or "0", yields false.
				enable = "1".equals(value);
			}

			//init subinfo
			readElement(attris);
		}
		catch (RuntimeException e)
		{
			// Both branches wrap the failure the same way, so callers only ever see a
			// SAXException.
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

		if (getSoApplicationContainer() != null)
		    getSoApplicationContainer().setReadonly();

		// Obsolete items are separate from the child groups, so they need their own pass to become
		// read-only.
		for (int i=0; i<getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException
	{
		// ok, let's check it now
		int sonSize = children.get(SchemaConstants.SO_APPLICATION_CONTAINER).size();
		// Runs after SAX parsing: zero containers means the element lacked its required child, and
		// the import fails.
		if (sonSize < 1)
			throw new SAXException("FwApplicationTrigger: can't import element == SoApplicationContainer!");
	}

	public void importFromElement(Element element) throws ValidationException
	{
		// Rejects any element whose name is not exactly FwApplicationTrigger before reading
		// anything from it.
		if (!"FwApplicationTrigger".equals(element.getNodeName()))
			throw new ValidationException("FwApplicationTrigger: can't import element(" + element.getNodeName() + ")!");

		// <enable>
		String value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
		{
			enable = "1".equals(value);
		}

		// <SoApplicationContainer> childelement
		ArrayList<Element> v;
		v = XMLHelper.getChildElementByName(element, "SoApplicationContainer");
		// Exactly one container element is accepted; zero or two or more fail here. Enable has
		// already been assigned by this point.
		if (v.size() != 1)
			throw new ValidationException("FwApplicationTrigger/SoApplicationContainer: element is require!");
		else
		{
			SoApplicationContainer soApplicationContainerObj = new SoApplicationContainer();
			soApplicationContainerObj.importFromElement(v.get(0));
		    setSoApplicationContainer(soApplicationContainerObj);
		}

		// <ObsoleteItem> childelement
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i=0; i<obsoleteItems.size(); i++)
		{
			Element	e		= obsoleteItems.get(i);
			String 	deletedI	= XMLHelper.getAttribute(e, "DeletedI");

			// DeletedI is mandatory for each obsolete item. DeletedT is optional, but a present
			// non-numeric value such as "abc" fails the whole import.
			if (deletedI == null)
				throw new ValidationException("FwApplicationTrigger/ObsoleteItem/DeletedI: element is require!");

			ObsoleteItem obItem = new ObsoleteItem(deletedI);

			// 'DeletedT' could be null
			String 	deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
			{
				try
				{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex)
				{
					throw new ValidationException("FwApplicationTrigger/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}

			addObsoleteItem(obItem);
		}

		//get subinfo
		readElement(element);

		// Marks the object as not clean after a successful import, as placeSonObject does for SAX
		// input.
		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException
	{
		// Validating first means a missing container raises ValidationException before any DOM
		// node is created.
		validate();

		Element element = doc.createElement("FwApplicationTrigger");

		// <enable> optional
		if (enable != null)
		{
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}

		// children, if any
		Vector<?> v =	getChildren();
		// Children are exported in getChildren order, followed by the obsolete items.
		for (int i=0; i<v.size(); i++)
		{
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		// obsolete items
		for (int i=0; i<getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);

			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as unset and omitted, which matches the import leaving
			// it unset when the attribute is missing.
			if (o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));

			element.appendChild(e);
		}

		// updateElement
		updateElement(element);

		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the start tag with the optional Enable, NameSpace and the _i/_t/_d/_v attributes. For
	 * example, Enable TRUE with namespace "schema" gives `<FwApplicationTrigger Enable="1"
	 * NameSpace="schema" _i="…" …`, and trim() drops the trailing space.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			// optional attributes
			StringBuffer  strAttrs = new StringBuffer("<FwApplicationTrigger ");
			if (enable != null) strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");

			if ((nameSpace != null) && (nameSpace.trim().length() > 0)) strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			// children, if any
			boolean closed = false;
			Vector v =	getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();

			// closed records whether '>' has been written. It decides between a self-closing "/>"
			// and an explicit end tag when no content follows.
			if (cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;

				// children, if any
				for (int i=0; i<v.size(); i++)
				{
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				// obsolete items
				for (int i=0; i<getObsoleteItemCount(); i++)
				{
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is written only when it was requested and exists. If nothing else opened
			// the tag, it opens it first so the Metadata element lands inside.
			if (appendMetadata)
			{
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null)
				{
					if (!closed)
					{
						os_for_xml_generating.write('>');
						closed = true;
					}

					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");

					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}


			// ok
			if (!closed)
			{
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else
			{
				os_for_xml_generating.write("</FwApplicationTrigger>".getBytes("UTF-8"));
			}
		}
		catch(IOException e)
		{
			// Stream failures surface as ValidationException carrying only the IOException's
			// message.
			throw new ValidationException(e.getMessage());
		}
	}
}
