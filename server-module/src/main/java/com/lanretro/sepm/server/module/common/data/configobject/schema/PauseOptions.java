/*
 * Holds four pause and snooze settings of a schema config object and converts them between XML and
 * memory. Each setting is a nullable wrapper where null means unset; the getDef methods return
 * fixed fallbacks and the getOpt methods return the stored value. Settings arrive as SAX
 * attributes through initByAttributes, with ObsoleteItem children passed to placeSonObject, or
 * from a DOM element through importFromElement. They leave as a DOM element through
 * exportToElement or as raw UTF-8 markup through doSerialize. Booleans travel as "1" or "0" in
 * both directions, and ObsoleteItem entries are carried alongside the settings.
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
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PauseOptions extends ConfigObject {

	public static final long serialVersionUID = 1L;
	/**
	 * Null means the attribute was absent or never set; export and serialisation skip null fields
	 * rather than writing a default.
	 */
	private Boolean limitPauseTime;
	private Integer maxPauseMinutes;
	private Integer maxNumberOfSnooze;
	private Boolean extendSnoozeTime;

	public PauseOptions() {
		this(true);
	}
	/**
	 * Passing false skips init(); nameSpace is assigned first either way, and doSerialize later
	 * writes it as the NameSpace attribute.
	 */
	public PauseOptions(boolean needInit) {

		nameSpace				= "schema";
		if (needInit) {
			init();
		}
	}
	public String 	getObjectTypeName() {
		return "PauseOptions";
	}
	/**
	 * Fixed default kept apart from the field, so getOptLimitPauseTime still returns null when
	 * nothing was set.
	 */
	public Boolean 	getDefLimitPauseTime() {
		return false;
	}
	public Boolean 	getOptLimitPauseTime() {
		return limitPauseTime;
	}
	/**
	 * A read-only object rejects the change with an Error, which is unchecked and is not caught by
	 * catch (Exception) blocks; otherwise the object is marked dirty before the value, null
	 * included, is stored.
	 */
	public void 	setOptLimitPauseTime(Boolean value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.limitPauseTime = value;
	}
	/**
	 * The default of 60 exists only through this getter; the field stays null until it is set or
	 * read from XML.
	 */
	public Integer 	getDefMaxPauseMinutes() {
		return 60;
	}
	public Integer 	getOptMaxPauseMinutes() {
		return maxPauseMinutes;
	}
	/**
	 * Same read-only guard and dirty marking as the other setters, with no range check, so zero or
	 * negative minutes are stored as given.
	 */
	public void 	setOptMaxPauseMinutes(Integer value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.maxPauseMinutes = value;
	}
	public Integer 	getDefMaxNumberOfSnooze() {
		return 3;
	}
	public Integer 	getOptMaxNumberOfSnooze() {
		return maxNumberOfSnooze;
	}
	public void 	setOptMaxNumberOfSnooze(Integer value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.maxNumberOfSnooze = value;
	}
	public Boolean 	getDefExtendSnoozeTime() {
		return false;
	}
	public Boolean 	getOptExtendSnoozeTime() {
		return extendSnoozeTime;
	}
	public void 	setOptExtendSnoozeTime(Boolean value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.extendSnoozeTime = value;
	}
	public int 		getObjectType() {
		return SchemaConstants.PAUSE_OPTIONS;
	}
	/**
	 * Has no checks, so the validate calls at the start of exportToElement and doSerialize let any
	 * state through.
	 */
	public void 	validate()
		throws ValidationException {
	}
	public void 	placeSonObject(AbstractSchema sonObject)
		throws SAXException {
			
		// Only ObsoleteItem children are kept and mark the object not clean; any other child type
		// falls through and is dropped without error.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
	}
	public void putTextContent(java.lang.String tContent)
		throws SAXException {
	}
	public void initByAttributes( Attributes attris )
	    throws SAXException {

		try {
			String pValue = attris.getValue("LimitPauseTime");
			if (pValue != null) {
			   			// Only the exact text "1" gives true; "0", "true" or any other text gives
			   			// false, which matches the "1"/"0" written on export.
			   			limitPauseTime	= Boolean.valueOf("1".equals(pValue));
			}
			pValue = attris.getValue("MaxPauseMinutes");
			if (pValue != null) {
			   			try {
				// A non-numeric value such as "abc" makes the constructor throw, which becomes a
				// ValidationException naming the attribute and is then wrapped in a SAXException
				// by the outer catch.
				maxPauseMinutes = new Integer(pValue);
			   			}
			   			catch (Exception ee) {
				throw new ValidationException("PauseOptions/MaxPauseMinutes: invalid attribute value:"+pValue+"!");
			   			}
			}
			pValue = attris.getValue("MaxNumberOfSnooze");
			if (pValue != null) {
			   			try {
				maxNumberOfSnooze = new Integer(pValue);
			   			}
			   			catch (Exception ee) {
				throw new ValidationException("PauseOptions/MaxNumberOfSnooze: invalid attribute value:"+pValue+"!");
			   			}
			}
			pValue = attris.getValue("ExtendSnoozeTime");
			if (pValue != null) {
			   			extendSnoozeTime	= Boolean.valueOf("1".equals(pValue));
			}
			readElement(attris);
		} catch (RuntimeException re) {
			throw new SAXException(re);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
	public void 	setReadonly() {
		super.setReadonly();
		// Freezes each obsolete item as well, after the object itself.
		for (int idx= 0;idx < getObsoleteItemCount();idx++) {
			ObsoleteItem oi= getObsoleteItem(idx);
			oi.setReadonly();
		}
	}
	public void 	checkIntegrity()
		throws SAXException {
	}
	public void 	importFromElement(Element element)
		throws ValidationException {

		// The tag name is checked before any field is touched, so a wrong element leaves this
		// object unchanged.
		if (!"PauseOptions".equals(element.getNodeName())) {
			throw new ValidationException("PauseOptions: can't import element("+element.getNodeName()+")!");
		}

		String pValue = XMLHelper.getAttribute(element, "LimitPauseTime");
		if (pValue != null) {
		   limitPauseTime	= Boolean.valueOf("1".equals(pValue));
		}
		pValue = XMLHelper.getAttribute(element, "MaxPauseMinutes");
		if (pValue != null) {
			try {
			    maxPauseMinutes = new Integer(pValue);
			}
			catch (Exception ignoreException) {
				throw new ValidationException("PauseOptions/MaxPauseMinutes: invalid attribute value:"+pValue+"!");
			}
		}
		pValue = XMLHelper.getAttribute(element, "MaxNumberOfSnooze");
		if (pValue != null) {
			try {
			    maxNumberOfSnooze = new Integer(pValue);
			}
			catch (Exception ignoreException) {
				throw new ValidationException("PauseOptions/MaxNumberOfSnooze: invalid attribute value:"+pValue+"!");
			}
		}
		pValue = XMLHelper.getAttribute(element, "ExtendSnoozeTime");
		if (pValue != null) {
		   extendSnoozeTime	= Boolean.valueOf("1".equals(pValue));
		}

		// Each ObsoleteItem child needs DeletedI, and a missing one aborts with the settings above
		// already applied; DeletedT is optional and must parse as a long, so "1700" becomes 1700L
		// and "x" fails.
		ArrayList<Element> obItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i= 0; i < obItems.size(); i++) {
			Element ele= obItems.get(i);
			String deletedI= XMLHelper.getAttribute(ele, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException("PauseOptions/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem= new ObsoleteItem (deletedI);
			String deletedT= XMLHelper.getAttribute(ele, "DeletedT");
			if (deletedT != null) {
					try {
						obItem.setDeletedT(Long.parseLong(deletedT));
					}
					catch (Exception ignoreException) {
						throw new ValidationException("PauseOptions/ObsoleteItem/DeletedT: invalid attribute value!");
					}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		// Marks the object not clean after every import, even when no attribute was present.
		setClean(false);
	}
	public Element exportToElement(Document doc)
		throws ValidationException {

		this.validate();
		Element element= doc.createElement("PauseOptions");
		// Unset settings are left out, so a round trip through importFromElement restores them as
		// null rather than as their defaults.
		if (limitPauseTime != null) {
			element.setAttribute("LimitPauseTime", limitPauseTime.booleanValue() ? "1" : "0");
		}
		if (maxPauseMinutes != null) {
			element.setAttribute("MaxPauseMinutes", maxPauseMinutes.toString());
		}
		if (maxNumberOfSnooze != null) {
			element.setAttribute("MaxNumberOfSnooze", maxNumberOfSnooze.toString());
		}
		if (extendSnoozeTime != null) {
			element.setAttribute("ExtendSnoozeTime", extendSnoozeTime.booleanValue() ? "1" : "0");
		}

		// Child objects are written before obsolete items, and each child is cast to
		// Transportable, so a child of any other type throws ClassCastException.
		Vector<?> children= this.getChildren();
		for (int i= 0; i< children.size(); i++) {
			Transportable t= (Transportable) children.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int idx= 0; idx< this.getObsoleteItemCount(); idx++) {
			ObsoleteItem oi= this.getObsoleteItem(idx);
			Element dele= doc.createElement("ObsoleteItem");
			dele.setAttribute("DeletedI", oi.getDeletedI());
			// A deletion time of -1 is treated as absent, and DeletedT is then omitted.
			if (oi.getDeletedT() != -1) {
				dele.setAttribute("DeletedT", String.valueOf(oi.getDeletedT()));
			}
			element.appendChild(dele);
		}

		updateElement(element);
		return element;
	}
	public void 	doSerialize(java.io.OutputStream os_for_xml_generating)
	    throws ValidationException {

		// Writes without the Metadata element.
		this.doSerialize(os_for_xml_generating, false);
	}
	public void 	doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata)
	    throws ValidationException {
		try {
			this.validate();
			// Every attribute is followed by a space, and the trim before writing drops the last
			// one, so the start tag is written without its closing '>'.
			StringBuffer strAttrs= new StringBuffer("<PauseOptions ");
			if (  limitPauseTime != null) {
				strAttrs.append("LimitPauseTime=").append(limitPauseTime.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (  maxPauseMinutes != null) {
				strAttrs.append("MaxPauseMinutes=\"").append(maxPauseMinutes.toString()).append( "\" ");
			}
			if (  maxNumberOfSnooze != null) {
				strAttrs.append("MaxNumberOfSnooze=\"").append(maxNumberOfSnooze.toString()).append( "\" ");
			}
			if (  extendSnoozeTime != null) {
				strAttrs.append("ExtendSnoozeTime=").append(extendSnoozeTime.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			// NameSpace is written only when it is non-blank; the _i, _t, _d and _v attributes
			// below are written whatever appendMetadata says.
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=").append('"').append(nameSpace).append("\" ");
			}
			
            // need to serialize metadata information
            strAttrs.append("_i=").append('"').append(this.getI()).append("\" ");
            strAttrs.append("_t=").append('"').append(this.getT()).append("\" ");
            strAttrs.append("_d=").append('"').append(this.getD()).append("\" ");
            strAttrs.append("_v=").append('"').append(this.getV()).append("\" ");
			
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// The start tag stays open until it is known whether content follows; closed records
			// that '>' has already been written so the right ending is picked at the end.
			boolean closed= false;
			Vector<?> children= this.getChildren();
			int cNum= children.size();
			int oNum= this.getObsoleteItemCount();
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed= true;
				for (int i= 0; i< children.size(); i++) {
					Transportable t= (Transportable) children.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int idx= 0; idx< this.getObsoleteItemCount(); idx++) {
					ObsoleteItem oi= this.getObsoleteItem(idx);
					oi.doSerialize(os_for_xml_generating);
				}
			}
			if (appendMetadata) { 
                /* will append the Metadata element: */
                MetadataAttributes metadata= this.getMetadataAttributes();
                if (metadata != null) {
                    // Metadata alone can also open the tag, so an object with no children gets a
                    // full closing tag when metadata is appended.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed= true;
                    }
                    StringBuffer metaStr= new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            /* end of MetadataAttributes serializing. */
            }
			// Example: with no children, no obsolete items and appendMetadata false, closed stays
			// false and the output is <PauseOptions ... _v="..."/>; any content gives
			// <PauseOptions ...>...</PauseOptions>.
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</PauseOptions>".getBytes("UTF-8"));
			}
		} catch (IOException ioe) {
			// A write failure becomes a ValidationException that carries only the IOException
			// message.
			throw new ValidationException(ioe.getMessage());
		}
	}
}
