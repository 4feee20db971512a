/*
 * Holds a client-list display filter and converts it between three forms: SAX attributes
 * (initByAttributes), DOM elements (importFromElement and exportToElement) and streamed XML text
 * (doSerialize). Each option lives in a nullable wrapper field, and every reader and writer skips
 * a field that is null. Booleans are encoded as "1" or "0" and integers as decimal text. All four
 * conversion paths use the same attribute names. Nested ObsoleteItem entries travel with the
 * filter on every path, and they follow its readonly state once setReadonly is called.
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

/**
 * A null option means the attribute was absent. Every path leaves such a field out instead of
 * writing its getDef value.
 */
public class DisplayFilter extends ConfigObject {
	public static final long serialVersionUID = 1L;
	private Integer showPlatform;
	private java.lang.Boolean showPlatformWin;
	private java.lang.Boolean showPlatformMac;
	private java.lang.Boolean showPlatformLinux;
	private Integer mode;
	private java.lang.Boolean newClient;
	private java.lang.Boolean showOnlineStatus;
	private Integer pageSize;
	private java.lang.Boolean oDCHosted;
	private java.lang.Boolean excludeOfflineNPVDIClients;
    
	public DisplayFilter() {
		this(true);
	}
	
	/**
	 * nameSpace is "schema" either way. The flag only decides whether the inherited init() runs.
	 */
	public DisplayFilter(boolean needInit) {
		super();
		nameSpace="schema";
		if(needInit){
			init();
		}
	}
	
    @Override
	public String getObjectTypeName() {
		return "DisplayFilter";
	}
    
	public Integer getOptShowPlatform(){
		return showPlatform;
	}
	
	/**
	 * The setters share one pattern. A readonly object raises java.lang.Error, which
	 * catch(Exception) blocks (including this class's) do not catch. Otherwise setDirty runs
	 * before the assignment, even when the new value equals the old one.
	 */
	public void setOptShowPlatform(Integer value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		showPlatform=value;
	}
	
	/**
	 * Returns a fixed TRUE. getOptShowPlatformWin does not fall back to it, so a never-set option
	 * still reads as null.
	 */
	public java.lang.Boolean getDefShowPlatformWin()
	{
		return java.lang.Boolean.TRUE;
	}
	
	public java.lang.Boolean getOptShowPlatformWin(){
		return showPlatformWin;
	}
	
	public void setOptShowPlatformWin(java.lang.Boolean value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		showPlatformWin=value;
	}
	
	public java.lang.Boolean getDefShowPlatformMac()
	{
		return java.lang.Boolean.TRUE;
	}
	
	public java.lang.Boolean getOptShowPlatformMac(){
		return showPlatformMac;
	}
	
	public void setOptShowPlatformMac(java.lang.Boolean value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		showPlatformMac=value;
	}
	
	public java.lang.Boolean getDefShowPlatformLinux()
	{
		return java.lang.Boolean.TRUE;
	}
	
	public java.lang.Boolean getOptShowPlatformLinux(){
		return showPlatformLinux;
	}
	
	public void setOptShowPlatformLinux(java.lang.Boolean value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		showPlatformLinux=value;
	}
	
	public Integer getOptMode(){
		return mode;
	}
	
	public void setOptMode(Integer value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		mode=value;
	}
	
	public java.lang.Boolean getOptNewClient(){
		return newClient;
	}
	
	public void setOptNewClient(java.lang.Boolean value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		newClient=value;
	}
	
	public java.lang.Boolean getOptShowOnlineStatus(){
		return showOnlineStatus;
	}
	
	public void setOptShowOnlineStatus(java.lang.Boolean value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		showOnlineStatus=value;
	}
	
	public Integer getOptPageSize(){
		return pageSize;
	}
	
	public void setOptPageSize(Integer value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		pageSize=value;
	}
	
	public java.lang.Boolean getDefODCHosted()
	{
		return java.lang.Boolean.TRUE;
	}
	
	public java.lang.Boolean getOptODCHosted(){
		return oDCHosted;
	}
	
	public void setOptODCHosted(java.lang.Boolean value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		oDCHosted=value;
	}
	
	public java.lang.Boolean getDefExcludeOfflineNPVDIClients()
	{
		return java.lang.Boolean.TRUE;
	}
	
	public java.lang.Boolean getOptExcludeOfflineNPVDIClients(){
		return excludeOfflineNPVDIClients;
	}
	
	public void setOptExcludeOfflineNPVDIClients(java.lang.Boolean value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		excludeOfflineNPVDIClients=value;
	}
	
	@Override
	public int getObjectType() {
		return SchemaConstants.DISPLAY_FILTER;
	}
	
	/**
	 * Has no rules, so the validate() calls in exportToElement and doSerialize never reject this
	 * object.
	 */
	@Override
	public void validate() throws ValidationException {
	}
	
	/**
	 * Only ObsoleteItem children are kept. Any other parsed child is dropped without error, and
	 * such a drop does not touch the clean flag.
	 */
	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		if(sonObject instanceof ObsoleteItem){
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
		return;
	}
	
	/**
	 * Text between the tags carries nothing for this type and is discarded.
	 */
	@Override
	public void putTextContent(String tContent) throws SAXException{
		return;
	}
	
	/**
	 * Attributes that are absent leave the matching field untouched. It stays null on a fresh
	 * object, or keeps its earlier value on reuse.
	 */
	@Override
	public void initByAttributes(Attributes attris) throws SAXException{
		try{
			String value=null;
			value=attris.getValue("ShowPlatform");
			if (value!=null){
				try{
					// A non-numeric value such as "abc" fails here. The ValidationException is
					// then caught by the outer catch(Exception) and surfaces as a SAXException.
					showPlatform=new Integer(value);
				}
				catch(Exception e){
					throw new ValidationException("DisplayFilter/ShowPlatform: invalid attribute value:"+value+"!");
				}
			}
			value=attris.getValue("ShowPlatformWin");
			if (value!=null){
				// Only the exact string "1" gives true. "0", "true" and "yes" all become false
				// rather than errors.
				showPlatformWin=(value.equals("1"));
			}
			value=attris.getValue("ShowPlatformMac");
			if (value!=null){
				showPlatformMac=(value.equals("1"));
			}
			value=attris.getValue("ShowPlatformLinux");
			if (value!=null){
				showPlatformLinux=(value.equals("1"));
			}
			value=attris.getValue("Mode");
			if (value!=null){
				try{
					mode=new Integer(value);
				}
				catch(Exception e){
					throw new ValidationException("DisplayFilter/Mode: invalid attribute value:"+value+"!");
				}
			}
			value=attris.getValue("NewClient");
			if (value!=null){
				newClient=(value.equals("1"));
			}
			value=attris.getValue("ShowOnlineStatus");
			if (value!=null){
				showOnlineStatus=(value.equals("1"));
			}
			value=attris.getValue("PageSize");
			if (value!=null){
				try{
					pageSize=new Integer(value);
				}
				catch(Exception e){
					throw new ValidationException("DisplayFilter/PageSize: invalid attribute value:"+value+"!");
				}
			}
			value=attris.getValue("ODCHosted");
			if (value!=null){
				oDCHosted=(value.equals("1"));
			}
			value=attris.getValue("ExcludeOfflineNPVDIClients");
			if (value!=null){
				excludeOfflineNPVDIClients=(value.equals("1"));
			}
			// Runs after the typed attributes, so the inherited handling sees the same attribute
			// set once the options are filled.
			this.readElement(attris);
		}
		catch(RuntimeException re){
			// Every failure, including the ValidationExceptions thrown above, is wrapped so the
			// SAX parser receives one exception type.
			throw new SAXException(re);
		}
		catch(Exception re){
			throw new SAXException(re);
		}
	}
	
	/**
	 * Readonly is pushed down to each ObsoleteItem, so the nested entries cannot be changed
	 * through their own setters once the filter is frozen.
	 */
	public void setReadonly() {
		super.setReadonly();
		for(int i=0;i<getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			o.setReadonly();
		}
	}
	
	@Override
	public void checkIntegrity() throws SAXException {
	}
	
	/**
	 * Fields are assigned directly, which skips the setters' readonly check and setDirty call. The
	 * same "1" rule and integer parsing as initByAttributes apply, but errors stay
	 * ValidationException.
	 */
	@Override
	public void importFromElement(Element element) throws ValidationException {
		String value=null;
		// Rejects any element not named DisplayFilter before reading a single attribute, so a
		// wrong element leaves the object unchanged.
		if(!"DisplayFilter".equals(element.getNodeName())){
			throw new ValidationException("DisplayFilter: "
						+ "can't import element("+element.getNodeName()+")!");
		}
		value=XMLHelper.getAttribute(element,"ShowPlatform");
		if (value!=null){
			try{
				showPlatform=new Integer(value);
			}
			catch(Exception e){
				throw new ValidationException("DisplayFilter/ShowPlatform: invalid attribute value:"+value+"!");
			}
		}
		value=XMLHelper.getAttribute(element,"ShowPlatformWin");
		if (value!=null){
			showPlatformWin=(value.equals("1"));
		}
		value=XMLHelper.getAttribute(element,"ShowPlatformMac");
		if (value!=null){
			showPlatformMac=(value.equals("1"));
		}
		value=XMLHelper.getAttribute(element,"ShowPlatformLinux");
		if (value!=null){
			showPlatformLinux=(value.equals("1"));
		}
		value=XMLHelper.getAttribute(element,"Mode");
		if (value!=null){
			try{
				mode=new Integer(value);
			}
			catch(Exception e){
				throw new ValidationException("DisplayFilter/Mode: invalid attribute value:"+value+"!");
			}
		}
		value=XMLHelper.getAttribute(element,"NewClient");
		if (value!=null){
			newClient=(value.equals("1"));
		}
		value=XMLHelper.getAttribute(element,"ShowOnlineStatus");
		if (value!=null){
			showOnlineStatus=(value.equals("1"));
		}
		value=XMLHelper.getAttribute(element,"PageSize");
		if (value!=null){
			try{
				pageSize=new Integer(value);
			}
			catch(Exception e){
				throw new ValidationException("DisplayFilter/PageSize: invalid attribute value:"+value+"!");
			}
		}
		value=XMLHelper.getAttribute(element,"ODCHosted");
		if (value!=null){
			oDCHosted=(value.equals("1"));
		}
		value=XMLHelper.getAttribute(element,"ExcludeOfflineNPVDIClients");
		if (value!=null){
			excludeOfflineNPVDIClients=(value.equals("1"));
		}
		// DeletedI is mandatory, while DeletedT is optional and must parse as a long. For example,
		// DeletedT="12x" fails. Nothing here clears earlier obsolete items, so the parsed ones are
		// added after them.
		ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0;i<obsoleteItems.size();i++){
			Element e=obsoleteItems.get(i);
			String deletedI=XMLHelper.getAttribute(e,"DeletedI");
			if (deletedI==null){
				throw new ValidationException("DisplayFilter/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem=new ObsoleteItem(deletedI);
			String deletedT=XMLHelper.getAttribute(e,"DeletedT");
			if (deletedT!=null){
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex){
					throw new ValidationException("DisplayFilter/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}
		this.readElement(element);
		// Marked not clean after import, matching placeSonObject's handling of obsolete items.
		this.setClean(false);
	}
	
	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		// Calls validate first so that export and doSerialize check the same rules.
		this.validate();
		Element element=doc.createElement("DisplayFilter");
		// Round trip: TRUE becomes "1", which importFromElement reads back as true. A null field
		// emits no attribute and reimports as null.
		if (showPlatform!=null){
			element.setAttribute("ShowPlatform",showPlatform.toString());
		}
		if (showPlatformWin!=null){
			element.setAttribute("ShowPlatformWin",(showPlatformWin.booleanValue())?"1":"0");
		}
		if (showPlatformMac!=null){
			element.setAttribute("ShowPlatformMac",(showPlatformMac.booleanValue())?"1":"0");
		}
		if (showPlatformLinux!=null){
			element.setAttribute("ShowPlatformLinux",(showPlatformLinux.booleanValue())?"1":"0");
		}
		if (mode!=null){
			element.setAttribute("Mode",mode.toString());
		}
		if (newClient!=null){
			element.setAttribute("NewClient",(newClient.booleanValue())?"1":"0");
		}
		if (showOnlineStatus!=null){
			element.setAttribute("ShowOnlineStatus",(showOnlineStatus.booleanValue())?"1":"0");
		}
		if (pageSize!=null){
			element.setAttribute("PageSize",pageSize.toString());
		}
		if (oDCHosted!=null){
			element.setAttribute("ODCHosted",(oDCHosted.booleanValue())?"1":"0");
		}
		if (excludeOfflineNPVDIClients!=null){
			element.setAttribute("ExcludeOfflineNPVDIClients",(excludeOfflineNPVDIClients.booleanValue())?"1":"0");
		}
		// Generic children are appended before ObsoleteItem elements. doSerialize keeps the same
		// order.
		Vector v=getChildren();
		for(int i=0;i<v.size();i++){
			Transportable t=(Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i=0;i<this.getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI",o.getDeletedI());
			// A DeletedT of -1 is left out, so an item imported without DeletedT is exported
			// without it.
			if (o.getDeletedT()!=-1){
				e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		// updateElement runs last, after every attribute and child is in place.
		this.updateElement(element);
		return element;
	}
	
	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException{
		// Shortcut that never appends the Metadata element.
		doSerialize(os_for_xml_generating,false);
	}
	
	@Override
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
			throws ValidationException {
		try{
		this.validate();
		// Each attribute is appended with a trailing space, and the tag is left open here. It is
		// closed later with either ">" or "/>".
		StringBuffer strAttrs=new StringBuffer("<DisplayFilter ");
		if(showPlatform!=null){
			strAttrs.append("ShowPlatform=\"").append(showPlatform.toString()).append("\" ");
		}
		if(showPlatformWin!=null){
			strAttrs.append("ShowPlatformWin=").append((showPlatformWin.booleanValue())?"\"1\" ":"\"0\" ");
		}
		if(showPlatformMac!=null){
			strAttrs.append("ShowPlatformMac=").append((showPlatformMac.booleanValue())?"\"1\" ":"\"0\" ");
		}
		if(showPlatformLinux!=null){
			strAttrs.append("ShowPlatformLinux=").append((showPlatformLinux.booleanValue())?"\"1\" ":"\"0\" ");
		}
		if(mode!=null){
			strAttrs.append("Mode=\"").append(mode.toString()).append("\" ");
		}
		if(newClient!=null){
			strAttrs.append("NewClient=").append((newClient.booleanValue())?"\"1\" ":"\"0\" ");
		}
		if(showOnlineStatus!=null){
			strAttrs.append("ShowOnlineStatus=").append((showOnlineStatus.booleanValue())?"\"1\" ":"\"0\" ");
		}
		if(pageSize!=null){
			strAttrs.append("PageSize=\"").append(pageSize.toString()).append("\" ");
		}
		if(oDCHosted!=null){
			strAttrs.append("ODCHosted=").append((oDCHosted.booleanValue())?"\"1\" ":"\"0\" ");
		}
		if(excludeOfflineNPVDIClients!=null){
			strAttrs.append("ExcludeOfflineNPVDIClients=").append((excludeOfflineNPVDIClients.booleanValue())?"\"1\" ":"\"0\" ");
		}
		// NameSpace is written only when it is non-blank. With the constructors' "schema" value,
		// it is always present.
		if(nameSpace!=null&&nameSpace.trim().length()>0){
			strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
		}
		// The four bookkeeping attributes are always written, whatever the option fields hold.
		strAttrs.append("_i=\"").append(getI()).append("\" ");
		strAttrs.append("_t=\"").append(getT()).append("\" ");
		strAttrs.append("_d=\"").append(getD()).append("\" ");
		strAttrs.append("_v=\"").append(getV()).append("\" ");
		// trim removes the last trailing space. For example, "<DisplayFilter Mode=\"2\" ...
		// _v=\"1\" " becomes "...\"1\"" before the tag is closed.
		os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		// closed records whether ">" has been written, so the end tag matches. Without it, an
		// element with no content would get a stray end tag instead of "/>".
		boolean closed=false;
		Vector v=getChildren();
		int cNum=v.size();
		int oNum=this.getObsoleteItemCount();
		if(cNum>0||oNum>0){
			os_for_xml_generating.write('>');
			closed=true;
			for(int i=0;i<v.size();i++){
				Transportable t=(Transportable)v.get(i);
				t.doSerialize(os_for_xml_generating);
			}
			for(int i=0;i<this.getObsoleteItemCount();i++){
				ObsoleteItem o=getObsoleteItem(i);
				o.doSerialize(os_for_xml_generating);
			}
		}
		// Metadata counts as content. If no child or obsolete item opened the tag, the ">" is
		// written here first.
		if(appendMetadata){
			MetadataAttributes metadata=this.getMetadataAttributes();
			if(metadata!=null){
				if(!closed){
					os_for_xml_generating.write('>');
					closed=true;
				}			
				StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
				metaStr.append(metadata.getChecksum()).append("\"");
				if(metadata.getOwner()!=null){
					metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
				}
				metaStr.append("/>");
				os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
			}
		}		
		// An element with no children, no obsolete items and no written metadata becomes a single
		// self-closing tag.
		if(!closed){
			os_for_xml_generating.write("/>".getBytes("UTF-8"));
		}
		else{
			os_for_xml_generating.write("</DisplayFilter>".getBytes("UTF-8"));
		}
		}catch(IOException e){
			throw new ValidationException(e.getMessage());
		}
	}

}
