/*
 * Defines a schema configuration object that has no child groups and holds two optional flags,
 * Outgoing and Incoming, plus any ObsoleteItem entries. It converts that state to and from SAX
 * events, DOM elements and a raw UTF-8 XML stream. validate and checkIntegrity accept every state,
 * so each flag may stay null. The setters throw once isReadonly() is true, and setReadonly also
 * marks each obsolete item read-only.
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

public class FwBlockSuspicious extends ConfigObject
{
	public static final long serialVersionUID = 1;

	// attributes
	private Boolean	outgoing;
	/**
	 * A null flag means the attribute was absent, and both exports then leave it out.
	 */
	private Boolean	incoming;

	public FwBlockSuspicious()
	{
		this(true);
	}

	/**
	 * When needInit is false, init() is skipped and only the namespace is set.
	 */
	public FwBlockSuspicious(final boolean needInit)
	{
		nameSpace = "schema";
		if (needInit) init();
	}

	public String getObjectTypeName()
	{
		return "FwBlockSuspicious";
	}

	/**
	 * The reported defaults differ: Outgoing defaults to TRUE and Incoming to FALSE. Neither
	 * default is written into the fields.
	 */
	public Boolean getDefOutgoing()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptOutgoing()
	{
		return outgoing;
	}

	public void setOptOutgoing(Boolean value)
	{
		// A read-only object throws an Error here, and setDirty runs before the value is stored.
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		outgoing = value;
	}

	public Boolean getDefIncoming()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptIncoming()
	{
		return incoming;
	}

	public void setOptIncoming(Boolean value)
	{
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		incoming = value;
	}

	public int getObjectType()
	{
		return SchemaConstants.FW_BLOCK_SUSPICIOUS;
	}


	/**
	 * No attribute or child is required, so exports never fail validation.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * ObsoleteItem is the only child type kept; every other parsed child is silently dropped.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem(((ObsoleteItem) sonObject));
			setClean(false);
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

			// <outgoing>
			value = attris.getValue("Outgoing");
			if (value != null)
			{
				// Only "1" yields true; any other present value, such as "yes", yields false.
				outgoing = "1".equals(value);
			}

			// <incoming>
			value = attris.getValue("Incoming");
			if (value != null)
			{
				incoming = "1".equals(value);
			}

			//init subinfo
			readElement(attris);
		}
		catch (RuntimeException e)
		{
			// Runtime and checked failures are both wrapped into a SAXException.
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

		// Obsolete items are held outside the children, so they are marked read-only one by one.
		for (int i=0; i<getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * There is nothing to confirm after SAX parsing, because no child is mandatory.
	 */
	public void checkIntegrity() throws SAXException
	{
	}

	public void importFromElement(Element element) throws ValidationException
	{
		// Rejects any element whose name is not exactly FwBlockSuspicious before reading
		// attributes.
		if (!"FwBlockSuspicious".equals(element.getNodeName()))
			throw new ValidationException("FwBlockSuspicious: can't import element(" + element.getNodeName() + ")!");

		// <outgoing>
		String value = XMLHelper.getAttribute(element, "Outgoing");
		if (value != null)
		{
			outgoing = "1".equals(value);
		}

		// <incoming>
		value = XMLHelper.getAttribute(element, "Incoming");
		if (value != null)
		{
			incoming = "1".equals(value);
		}

		// <ObsoleteItem> childelement
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i=0; i<obsoleteItems.size(); i++)
		{
			Element	e		= obsoleteItems.get(i);
			String 	deletedI	= XMLHelper.getAttribute(e, "DeletedI");

			// DeletedI must be present on each obsolete item. A present DeletedT that is not a
			// valid long fails the import, and earlier flags are already assigned by then.
			if (deletedI == null)
				throw new ValidationException("FwBlockSuspicious/ObsoleteItem/DeletedI: element is require!");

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
					throw new ValidationException("FwBlockSuspicious/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}

			addObsoleteItem(obItem);
		}

		//get subinfo
		readElement(element);

		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException
	{
		// validate always passes here, but the call keeps this method's order the same as
		// doSerialize.
		validate();

		Element element = doc.createElement("FwBlockSuspicious");

		// <outgoing> optional
		if (outgoing != null)
		{
			// Booleans are written as "1" or "0", which initByAttributes and importFromElement
			// read back the same way.
			element.setAttribute("Outgoing", outgoing.booleanValue() ? "1" : "0");
		}

		// <incoming> optional
		if (incoming != null)
		{
			element.setAttribute("Incoming", incoming.booleanValue() ? "1" : "0");
		}

		// children, if any
		Vector<?> v =	getChildren();
		// Child elements come first, then the obsolete items, which are rebuilt by hand from
		// DeletedI and DeletedT.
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
			// A DeletedT of -1 counts as unset and is not written.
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
	 * Builds the start tag in a buffer with the optional flags, the non-blank namespace and the
	 * _i/_t/_d/_v attributes. trim() then removes the trailing space before writing.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			// optional attributes
			StringBuffer  strAttrs = new StringBuffer("<FwBlockSuspicious ");
			if (outgoing != null) strAttrs.append("Outgoing=").append(outgoing.booleanValue() ? "\"1\" " : "\"0\" ");
			if (incoming != null) strAttrs.append("Incoming=").append(incoming.booleanValue() ? "\"1\" " : "\"0\" ");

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

			// With no children and no obsolete items, the tag stays open at this point. Unless
			// metadata follows, it ends as a self-closing "/>".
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

			// Metadata is added only when requested and present, and the tag is opened first if
			// needed. Owner is written only when it is non-null.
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
				os_for_xml_generating.write("</FwBlockSuspicious>".getBytes("UTF-8"));
			}
		}
		catch(IOException e)
		{
			// Only the message of the IOException is carried into the ValidationException.
			throw new ValidationException(e.getMessage());
		}
	}
}
