/*
 * Holds packet-log settings as a configuration object: two on/off flags and four integer limits,
 * all optional, plus any ObsoleteItem records. Each attribute has a getOpt method that returns the
 * stored value or null and a getDef method that returns a fixed default, so a caller that wants an
 * effective value must fall back from one to the other itself. Values come in from SAX attributes
 * through initByAttributes and placeSonObject, or from a DOM element through importFromElement.
 * They go out as a DOM element from exportToElement or as UTF-8 XML text from doSerialize. Flags
 * are carried as "1" or "0" in the XML, and the setters refuse changes with an Error once the
 * object is read-only.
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

public class PacketLogSetting extends ConfigObject {

	public static final long serialVersionUID = 1L;

	/**
	 * All six attribute fields start null and stay null when their attribute is absent; a null
	 * field is left out of both export forms rather than replaced by its default.
	 */
	private Boolean enable;

	private Integer maxLogSize;

	private Integer maxLogDays;

	private Integer maxLogDamperIdleTime;

	private Integer maxLogDamperPeriod;

	private Boolean uploadIt;

	/**
	 * Creates a new PacketLogSetting object and initializes it by its default attribute values.
	 */
	public PacketLogSetting() {
		this(true);
	}

	/**
	 * Passing false skips init(), so the attributes stay null until parsing or import fills them.
	 */
	public PacketLogSetting(boolean needInit) {
		this.nameSpace = "schema";
		if (needInit) {
			this.init();
		}
	}

	public String getObjectTypeName() {
		return "PacketLogSetting";
	}

	/**
	 * Gets the default value of the attribute Enable.
	 */
	public Boolean getDefEnable() {
		// Defaults are returned only by these getters and are never copied into the fields, so
		// exporting an object that was never set writes none of these attributes.
		return Boolean.TRUE;
	}

	/**
	 * Gets the attribute Enable with NO default value. In other words, if the value of the attribute
	 * exists, then <b>returns the value</b>; otherwise, <b>returns NULL</b>.
	 * @return The value of the attribute Enable, or null if no value is specified.
	 */
	public Boolean getOptEnable() {
		return this.enable;
	}

	/**
	 * Sets the attribute Enable.
	 */
	public void setOptEnable(Boolean value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.enable = value;
	}

       /**
        * This fixed default is returned as a boxed Integer; nothing in this class applies it to
        * maxLogSize.
        */
       public Integer getDefMaxLogSize() {
               return 524288;
       }

	public Integer getOptMaxLogSize() {
		return this.maxLogSize;
	}

	public void setOptMaxLogSize(Integer value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.maxLogSize = value;
	}

       public Integer getDefMaxLogDays() {
               return 65535;
       }

	public Integer getOptMaxLogDays() {
		return this.maxLogDays;
	}

	public void setOptMaxLogDays(Integer value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.maxLogDays = value;
	}

       public Integer getDefMaxLogDamperIdleTime() {
               return 60;
       }

	public Integer getOptMaxLogDamperIdleTime() {
		return this.maxLogDamperIdleTime;
	}

	public void setOptMaxLogDamperIdleTime(Integer value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.maxLogDamperIdleTime = value;
	}

       public Integer getDefMaxLogDamperPeriod() {
               return 7200;
       }

	public Integer getOptMaxLogDamperPeriod() {
		return this.maxLogDamperPeriod;
	}

	public void setOptMaxLogDamperPeriod(Integer value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.maxLogDamperPeriod = value;
	}

       public Boolean getDefUploadIt() {
               return Boolean.FALSE;
       }

	public Boolean getOptUploadIt() {
		return this.uploadIt;
	}

	public void setOptUploadIt(Boolean value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.uploadIt = value;
	}

	public int getObjectType() {
		return SchemaConstants.PACKET_LOG_SETTING;
	}

	/**
	 * No attribute is required and no range is checked, so validate never throws, and zero or
	 * negative limits pass to export unchanged.
	 */
	public void validate() throws ValidationException {
	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem children are kept; any other child object passed here is ignored.
		if (sonObject instanceof ObsoleteItem) {
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value;
			value = attris.getValue("Enable");
			if (value != null) {
                // Only the exact text "1" means true; "0", "true" or any other text stores false
                // rather than being rejected.
                this.enable = "1".equals(value);
			}
                value = attris.getValue("MaxLogSize");
            if (value != null) {
				try {
                    // new Integer throws NumberFormatException for text such as "512k" or " 60" (a
                    // leading space is not trimmed); that becomes a ValidationException, which the
                    // outer catch wraps again as SAXException.
                    this.maxLogSize = new Integer(value);
				} catch (Exception e) {
                                       throw new ValidationException("PacketLogSetting/MaxLogSize: invalid attribute value:" + value + "!");
				}
            }
                // Fields are assigned directly, bypassing the setters, so parsing makes no
                // read-only check or setDirty call, and a failure partway leaves the attributes
                // read before it already stored.
                value = attris.getValue("MaxLogDays");
			if (value != null) {
				try {
                    this.maxLogDays = new Integer(value);
				} catch (Exception e) {
                                       throw new ValidationException("PacketLogSetting/MaxLogDays: invalid attribute value:" + value + "!");
				}
			}
	                value = attris.getValue("MaxLogDamperIdleTime");
			if (value != null) {
                                try {
                            this.maxLogDamperIdleTime = new Integer(value);
                        } catch (Exception e) {
                                               throw new ValidationException("PacketLogSetting/MaxLogDamperIdleTime: invalid attribute value:" + value + "!");
                        }
	        }
            value = attris.getValue("MaxLogDamperPeriod");
			if (value != null) {
				try {
                   this.maxLogDamperPeriod = new Integer(value);
				} catch (Exception e) {
                                       throw new ValidationException("PacketLogSetting/MaxLogDamperPeriod: invalid attribute value:" + value + "!");
				}
		    }
            value = attris.getValue("UploadIt");
		if (value != null) {
                this.uploadIt = "1".equals(value);
			}
			this.readElement(attris);
		} catch (RuntimeException e) {
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	public void setReadonly() {
		super.setReadonly();
		// Each obsolete item is marked read-only too, after the object itself.
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {
	}

	public void importFromElement(Element element) throws ValidationException {
		// Only an element named exactly PacketLogSetting is accepted; otherwise nothing is read.
		if (!"PacketLogSetting".equals(element.getNodeName())) {
			throw new ValidationException("PacketLogSetting: can't import element(" + element.getNodeName() + ")!");
		}

		String value = null;

		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null) {
            // The same "1"-only rule as initByAttributes applies, so an element exported with
            // Enable="0" reads back as false and the value round-trips.
            this.enable = "1".equals(value);
		}
              value = XMLHelper.getAttribute(element, "MaxLogSize");
              if (value != null) {
                     try {
                           // Here a parse failure throws ValidationException directly, without the
                           // SAXException wrapper that initByAttributes adds.
                           this.maxLogSize = new Integer(value);
                     } catch (Exception e) {
                           throw new ValidationException("PacketLogSetting/MaxLogSize: invalid attribute value:" + value + "!");
                     }
      }
		value = XMLHelper.getAttribute(element, "MaxLogDays");
		if (value != null) {
			try {
                this.maxLogDays = new Integer(value);
			} catch (Exception e) {
                              throw new ValidationException("PacketLogSetting/MaxLogDays: invalid attribute value:" + value + "!");
			}
		}
        value = XMLHelper.getAttribute(element, "MaxLogDamperIdleTime");
		if (value != null) {
			try {
                        this.maxLogDamperIdleTime = new Integer(value);
             } catch (Exception e) {
              throw new ValidationException("PacketLogSetting/MaxLogDamperIdleTime: invalid attribute value:" + value + "!");
             }
        }
        value = XMLHelper.getAttribute(element, "MaxLogDamperPeriod");
		if (value != null) {
			try {
                this.maxLogDamperPeriod = new Integer(value);
            } catch (Exception e) {
                   throw new ValidationException("PacketLogSetting/MaxLogDamperPeriod: invalid attribute value:" + value + "!");
                                }
                                }
        value = XMLHelper.getAttribute(element, "UploadIt");
		if (value != null) {
            this.uploadIt = "1".equals(value);
		}

		// ObsoleteItem children need DeletedI and may have a DeletedT that must parse as a long; a
		// bad one throws after the attributes above and any earlier items are already stored.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);

			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException("PacketLogSetting/ObsoleteItem/DeletedI: element is require!");
			}

			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException("PacketLogSetting/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}

		this.readElement(element);

		// Leaves the object marked not clean, as placeSonObject does when it adds an item.
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException {
		// validate never throws here, so export always proceeds, and every non-null field becomes
		// an attribute; for example, maxLogDays 30 gives MaxLogDays="30".
		this.validate();

		Element element = doc.createElement("PacketLogSetting");
		if (this.enable != null) {
			element.setAttribute("Enable", this.enable.booleanValue() ? "1" : "0");
		}
        if (this.maxLogSize != null) {
            element.setAttribute("MaxLogSize", this.maxLogSize.toString());
        }
		if (this.maxLogDays != null) {
			element.setAttribute("MaxLogDays", this.maxLogDays.toString());
		}
        if (this.maxLogDamperIdleTime != null) {
            element.setAttribute("MaxLogDamperIdleTime", this.maxLogDamperIdleTime.toString());
        }
        if (this.maxLogDamperPeriod != null) {
            element.setAttribute("MaxLogDamperPeriod", this.maxLogDamperPeriod.toString());
        }
        if (this.uploadIt != null) {
            element.setAttribute("UploadIt", this.uploadIt.booleanValue() ? "1" : "0");
		}

		// Children go before obsolete items, the same order doSerialize writes them in.
		Vector<?> v = this.getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out, so the item imports back with no DeletedT.
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		this.updateElement(element);

		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		this.doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			this.validate();
			// Each attribute ends in a space so the next one joins cleanly; trim() before writing
			// drops the last space.
			StringBuffer strAttrs = new StringBuffer("<PacketLogSetting ");
			if (this.enable != null) {
				// The quotes are part of the appended literal, giving Enable="1" or Enable="0".
				strAttrs.append("Enable=").append(this.enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
               if (this.maxLogSize != null) {
                       strAttrs.append("MaxLogSize=\"").append(this.maxLogSize.toString()).append("\" ");
               }
              if (this.maxLogDays != null) {
                    strAttrs.append("MaxLogDays=\"").append(this.maxLogDays.toString()).append("\" ");
              }
			if (this.maxLogDamperIdleTime != null) {
				strAttrs.append("MaxLogDamperIdleTime=\"").append(this.maxLogDamperIdleTime.toString()).append("\" ");
			}
			if (this.maxLogDamperPeriod != null) {
				strAttrs.append("MaxLogDamperPeriod=\"").append(this.maxLogDamperPeriod.toString()).append("\" ");
			}
			if (this.uploadIt != null) {
				strAttrs.append("UploadIt=").append(this.uploadIt.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			// NameSpace is written only when it is non-blank; the constructor sets it to "schema".
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed tracks whether '>' has been written; with no children, no obsolete items and
			// no metadata, the element ends as a self-closing tag such as <PacketLogSetting
			// Enable="1" NameSpace="schema" _i=... _v=.../>.
			boolean closed = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			if (cNum > 0 || oNum > 0) {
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
			// Metadata is added only when requested and present; it opens the start tag if nothing
			// else has, and its checksum and owner are written as they are.
			if (appendMetadata) {
				MetadataAttributes metadata = this.getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");

					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</PacketLogSetting>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}

}
