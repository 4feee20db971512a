/*
 * Holds the settings for scanning inside compressed files: a scan flag, a lock flag and an
 * expand-level count. Each setting stays null until it is set or read, and its fixed default is
 * kept apart from it. The object fills itself from SAX attributes or from a DOM element, and
 * writes itself back either as a DOM element or as UTF-8 XML text on a stream. Setters refuse
 * changes once setReadonly has frozen the object, and that call also freezes its obsolete items.
 * Booleans are written as "1" or "0", and any other present value is read as false.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompressedFiles extends ConfigObject
{
	public static final long serialVersionUID=1;

	/**
	 * A null value means unset, so the exporters write no attribute for it; the default TRUE comes
	 * only from getDefScanInsideCompressedFiles.
	 */
	private java.lang.Boolean scanInsideCompressedFiles;
	private java.lang.Boolean lockScanInsideCompressedFiles;
	/**
	 * Any integer the parser accepts is stored, because validate enforces no range.
	 */
	private java.lang.Integer expandLevels;

	public CompressedFiles()
	{
		this(true);
	}

	/**
	 * With needInit false, init() is skipped, but nameSpace is still set to "schema", which
	 * doSerialize writes as the NameSpace attribute.
	 */
	public CompressedFiles(boolean needInit)
	{
		nameSpace="schema";
		if(needInit)
			init();
	}

	public String getObjectTypeName()
	{
		return "CompressedFiles";
	}

	public java.lang.Boolean getDefScanInsideCompressedFiles()
	{
		return Boolean.TRUE;
	}

	public java.lang.Boolean getOptScanInsideCompressedFiles()
	{
		return scanInsideCompressedFiles;
	}

	public void setOptScanInsideCompressedFiles(java.lang.Boolean value)
	{
		// The readonly check runs before setDirty, so a refused change leaves the dirty state
		// alone; it throws Error, which a catch for ValidationException will not intercept.
		if(isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		scanInsideCompressedFiles=value;
	}

	public java.lang.Boolean getDefLockScanInsideCompressedFiles()
	{
		return Boolean.FALSE;
	}

	public java.lang.Boolean getOptLockScanInsideCompressedFiles()
	{
		return lockScanInsideCompressedFiles;
	}

	public void setOptLockScanInsideCompressedFiles(java.lang.Boolean value)
	{
		if(isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		lockScanInsideCompressedFiles=value;
	}

	public java.lang.Integer getDefExpandLevels()
	{
		return 3;
	}

	public java.lang.Integer getOptExpandLevels()
	{
		return expandLevels;
	}

	public void setOptExpandLevels(java.lang.Integer value)
	{
		if(isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		expandLevels=value;
	}

	public int getObjectType()
	{
		return SchemaConstants.COMPRESSED_FILES;
	}

	public void validate() throws ValidationException
	{
	}

	/**
	 * Only ObsoleteItem children are kept and mark the object not clean; any other child type is
	 * dropped without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if(sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
	}

	public void putTextContent(String tContent) throws SAXException
	{
	}

	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{
			java.lang.String value=null;
			value=attris.getValue("ScanInsideCompressedFiles");
			if(value!=null)
				scanInsideCompressedFiles=("1".equals(value) ? Boolean.TRUE : Boolean.FALSE);
			value=attris.getValue("LockScanInsideCompressedFiles");
			if(value!=null)
				lockScanInsideCompressedFiles=("1".equals(value) ? Boolean.TRUE : Boolean.FALSE);
			value=attris.getValue("ExpandLevels");
			if(value!=null)
			{
				try
				{
					// "12" stores 12, while "abc" fails to parse and becomes a
					// ValidationException, which the outer catch wraps in a SAXException.
					expandLevels=new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("CompressedFiles/ExpandLevels: invalid attribute value:"+value+"!");
				}
			}
			readElement(attris);
		}
		catch(RuntimeException e)
		{
			throw new SAXException(e);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	public void setReadonly()
	{
		super.setReadonly();
		// Each obsolete item is also made readonly, so the freeze covers them as well as this
		// object's own fields.
		for(int i=0;i<getObsoleteItemCount();i++)
		{
			ObsoleteItem o=getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException
	{
	}

	public void importFromElement(org.w3c.dom.Element element) throws ValidationException
	{
		// The element name must match exactly, so a differently named or namespace-prefixed node
		// is rejected before any field changes.
		if(!"CompressedFiles".equals(element.getNodeName()))
			throw new ValidationException("CompressedFiles: can't import element("+element.getNodeName()+")!");
		java.lang.String value=null;
		value=XMLHelper.getAttribute(element,"ScanInsideCompressedFiles");
		if(value!=null)
			scanInsideCompressedFiles=("1".equals(value) ? Boolean.TRUE : Boolean.FALSE);
		value=XMLHelper.getAttribute(element,"LockScanInsideCompressedFiles");
		if(value!=null)
			lockScanInsideCompressedFiles=("1".equals(value) ? Boolean.TRUE : Boolean.FALSE);
		value=XMLHelper.getAttribute(element,"ExpandLevels");
		if(value!=null)
		{
			try
			{
				expandLevels=new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("CompressedFiles/ExpandLevels: invalid attribute value:"+value+"!");
			}
		}
		java.util.ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0;i<obsoleteItems.size();i++)
		{
			Element e=obsoleteItems.get(i);
			// DeletedI is required on every ObsoleteItem, while DeletedT is optional but must
			// parse as a long, for example "1700" gives 1700.
			value=XMLHelper.getAttribute(e,"DeletedI");
			if(value==null)
				throw new ValidationException("CompressedFiles/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem=new ObsoleteItem(value);
			value=XMLHelper.getAttribute(e,"DeletedT");
			if(value!=null)
			{
				try
				{
					obItem.setDeletedT(Long.parseLong(value));
				}
				catch(Exception ex)
				{
					throw new ValidationException("CompressedFiles/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
		readElement(element);
		// Importing always leaves the object marked not clean, even when the element carried no
		// attributes.
		setClean(false);;
	}

	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException
	{
		// Validation runs before any output is built, so an invalid object produces no element.
		validate();
		org.w3c.dom.Element element=doc.createElement("CompressedFiles");
		if(scanInsideCompressedFiles!=null)
			element.setAttribute("ScanInsideCompressedFiles",scanInsideCompressedFiles.booleanValue() ? "1" : "0");
		if(lockScanInsideCompressedFiles!=null)
			element.setAttribute("LockScanInsideCompressedFiles",lockScanInsideCompressedFiles.booleanValue() ? "1" : "0");
		if(expandLevels!=null)
			element.setAttribute("ExpandLevels",expandLevels.toString());
		// Child objects are appended before obsolete items, and the same order is used in
		// doSerialize.
		java.util.Vector<?> v=	getChildren();
		for(int i=0;i<v.size();i++)
		{
			Transportable t=(Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i=0;i<getObsoleteItemCount();i++)
		{
			ObsoleteItem o=getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI",o.getDeletedI());
			// A DeletedT of -1 is not written, so only items with a real deletion time carry the
			// attribute.
			if(o.getDeletedT()!=-1)
				e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		updateElement(element);
		return element;
	}

	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating,false);
	}

	public void doSerialize(java.io.OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();
			StringBuffer strAttrs=new StringBuffer("<CompressedFiles ");
			if(scanInsideCompressedFiles!=null)
				strAttrs.append("ScanInsideCompressedFiles=").append(scanInsideCompressedFiles.booleanValue() ? "\"1\" " : "\"0\" ");
			if(lockScanInsideCompressedFiles!=null)
				strAttrs.append("LockScanInsideCompressedFiles=").append(lockScanInsideCompressedFiles.booleanValue() ? "\"1\" " : "\"0\" ");
			if(expandLevels!=null)
				strAttrs.append("ExpandLevels=\"").append(expandLevels.toString()).append("\" ");
			if(nameSpace!=null && nameSpace.trim().length()>0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			// The _i, _t, _d and _v bookkeeping attributes are always written here, though
			// exportToElement does not add them itself.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			// Trimming drops the trailing space left by the last attribute before '>' or "/>"
			// follows.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed=false;
			java.util.Vector<?> v=	getChildren();
			int cNum=v.size();
			int oNum=getObsoleteItemCount();
			// The start tag is closed with '>' only when content follows, and closed records that
			// a matching end tag is then needed.
			if(cNum>0 || oNum>0)
			{
				os_for_xml_generating.write('>');
				closed=true;
				for(int i=0;i<v.size();i++)
				{
					Transportable t=(Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for(int i=0;i<getObsoleteItemCount();i++)
				{
					ObsoleteItem o=getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			// Metadata counts as content too and forces the full open form, so with no children,
			// no obsolete items and no metadata the output is a single self-closing
			// "<CompressedFiles .../>".
			if(appendMetadata)
			{
				MetadataAttributes metadata=getMetadataAttributes();
				if(metadata!=null)
				{
					if(!closed)
					{
						os_for_xml_generating.write('>');
						closed=true;
					}
					StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					// Owner is written only when it is non-null, while the checksum is always
					// written.
					if(metadata.getOwner()!=null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			if(!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</CompressedFiles>".getBytes("UTF-8"));
		}
		catch(java.io.IOException e)
		{
			// An I/O failure is reported as a ValidationException that keeps only the message, not
			// the original exception.
			throw new ValidationException(e.getMessage());
		}
    }

}
