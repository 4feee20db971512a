/*
 * Holds a schema-namespace configuration node with two optional on/off flags, EnableCIEForAPScan
 * and EnableCIEForOtherScan, plus any number of obsolete-item records, and has no required
 * content. Each flag is a Boolean where null means not set: an unset flag is skipped on export,
 * and the getDef methods report FALSE as the default. Reading goes through initByAttributes and
 * placeSonObject during SAX parsing, or through importFromElement from a DOM element; writing goes
 * through exportToElement or doSerialize. Both readers store "1" as TRUE and any other present
 * value as FALSE, and both writers emit "1" or "0".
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

public class CommonImageExclusion extends ConfigObject {

        public static final long serialVersionUID = 1L;

        public CommonImageExclusion (){
            this(true);
        }
        /**
         * No child groups are registered here, so placeSonObject has only obsolete items to
         * accept.
         */
        public CommonImageExclusion(boolean needInit) {
            this.nameSpace = "schema";

            if( needInit ) init();
                }

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.ConfigObject#getObjectTypeName()
         */
        public String getObjectTypeName() {
            return "CommonImageExclusion";
        }

        /**
         * Null means the flag was never set and is left out of exported XML;
         * getOptEnableCIEForAPScan returns the raw value, so a caller needing a non-null setting
         * can fall back to getDefEnableCIEForAPScan, which is FALSE.
         */
        private Boolean enableCIEForAPScan;
        public Boolean getDefEnableCIEForAPScan(){
            return Boolean.FALSE;
        }
        public Boolean getOptEnableCIEForAPScan(){
            return enableCIEForAPScan;
        }
        /**
         * Rejects changes on a read-only object with an Error, otherwise marks the object dirty
         * before storing the value; null is accepted and unsets the flag.
         */
        public void setOptEnableCIEForAPScan(Boolean value){
            if( isReadonly() ){
                throw new Error( "The schema object is got by readonly, can't be changed!");
            }
            this.setDirty();
            enableCIEForAPScan = value;
        }

        /**
         * Same three-state rule as enableCIEForAPScan: null is unset, while TRUE and FALSE
         * serialize as "1" and "0".
         */
        private Boolean enableCIEForOtherScan;
        public Boolean getDefEnableCIEForOtherScan(){
            return Boolean.FALSE;
        }
        public Boolean getOptEnableCIEForOtherScan(){
            return enableCIEForOtherScan;
        }
        /**
         * Same read-only check and dirty marking as setOptEnableCIEForAPScan.
         */
        public void setOptEnableCIEForOtherScan(Boolean value){
            if( isReadonly() ){
                throw new Error( "The schema object is got by readonly, can't be changed!");
            }
            this.setDirty();
            enableCIEForOtherScan = value;
        }

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.ConfigObject#getObjectType()
         */
        public int getObjectType() {
                return SchemaConstants.COMMON_IMAGE_EXCLUSION;
                }

        /**
         * Nothing is required: both flags may be null and obsolete items are optional, so this
         * never throws.
         */
        public void validate() throws ValidationException{

        }

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#placeSonObject(com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema)
         */
        public void placeSonObject(AbstractSchema sonObject) throws SAXException {
            // Only obsolete items are accepted as parsed children; any other child is dropped
            // without error.
            if( sonObject instanceof ObsoleteItem ){
                this.addObsoleteItem((ObsoleteItem)sonObject);
                setClean(false);
                return;

            }

        }

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#putTextContent(java.lang.String)
         */
        public void putTextContent(String tContent) throws SAXException {
            //DO NOTHING
        }

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#initByAttributes(org.xml.sax.Attributes)
         */
        public void initByAttributes(Attributes attris) throws SAXException {

            try{
                String value = null;
                // Only the exact string "1" yields TRUE; "0", "true" or any other present value
                // yields FALSE, and an absent attribute leaves the field unchanged. The fields are
                // assigned directly, skipping the setters' read-only check and dirty marking.
                value = attris.getValue("EnableCIEForAPScan");
                if( value!=null ){
                        this.enableCIEForAPScan = Boolean.valueOf( "1".equals(value) );
                }
                value = attris.getValue("EnableCIEForOtherScan");
                if( value!=null ){
                        this.enableCIEForOtherScan = Boolean.valueOf( "1".equals(value) );
                }
                

            // Base attributes are read after the two flags; any failure here or above is wrapped
            // in SAXException.
            readElement(attris);
            }catch( RuntimeException e){
                throw new SAXException(e);
            }catch(Exception e){
                        throw new SAXException(e);
                }
        }

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#setReadonly()
         */
        public void setReadonly() {
            // Apart from the base call, read-only status is pushed down only to the obsolete
            // items.
            super.setReadonly();
               
                        for( int i = 0; i < getObsoleteItemCount();i++){
                            ObsoleteItem o = getObsoleteItem(i);
                            o.setReadonly();
                        }
        }

        /**
         * There are no required children, so nothing is checked after parsing.
         */
        public void checkIntegrity() throws SAXException{

                
        }

        public void importFromElement(Element element)  throws ValidationException{
            if(!"CommonImageExclusion".equals(element.getNodeName())){
                throw new ValidationException("CommonImageExclusion: can't import element("+element.getNodeName()+")!");
            }
            String value = null;
            // Same mapping as initByAttributes: "1" becomes TRUE, any other present value FALSE,
            // and a missing attribute keeps the current field value; the fields are set directly
            // without setDirty.
            value = XMLHelper.getAttribute(element,"EnableCIEForAPScan");
            if( value!=null){
                this.enableCIEForAPScan =  Boolean.valueOf( "1".equals(value) );
            }
            value = XMLHelper.getAttribute(element,"EnableCIEForOtherScan");
            if( value!=null){
                this.enableCIEForOtherScan =  Boolean.valueOf( "1".equals(value) );
            }

                        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
                        for( int i = 0; i < obsoleteItems.size();i++){
                                Element e = obsoleteItems.get(i);
                                // Each ObsoleteItem element needs DeletedI; an optional DeletedT
                                // must parse as a long, so "12" is stored while "1.5" raises
                                // ValidationException.
                                String deletedI = XMLHelper.getAttribute(e,"DeletedI");
                                if(deletedI == null){
                                    throw new ValidationException("CommonImageExclusion/ObsoleteItem/DeletedI: element is require!");
                                }
                                ObsoleteItem obItem = new ObsoleteItem(deletedI);
                                String deletedT = XMLHelper.getAttribute(e,"DeletedT");
                                if(deletedT != null){
                                        try{
                                                obItem.setDeletedT(Long.parseLong(deletedT));
                                        }catch(Exception ex){
                                            throw new ValidationException("CommonImageExclusion/ObsoleteItem/DeletedT: invalid attribute value!");
                                        }
                                }
                                this.addObsoleteItem(obItem);

                        }

                        // Base attributes are read after the flags and obsolete items, and the
                        // object is then marked not clean.
                        this.readElement(element);
                        this.setClean(false);
                }
        public Element exportToElement(Document doc) throws ValidationException
        {
            this.validate();
            Element element = doc.createElement("CommonImageExclusion");
           // Flags are written as "1" or "0" only when set, so a null flag comes back from a round
           // trip as absent rather than as FALSE.
           if( this.enableCIEForAPScan!=null){
               element.setAttribute("EnableCIEForAPScan",this.enableCIEForAPScan.booleanValue()?"1":"0");
           }
           if( this.enableCIEForOtherScan!=null){
               element.setAttribute("EnableCIEForOtherScan",this.enableCIEForOtherScan.booleanValue()?"1":"0");
           }

                        // Any children come next in getChildren order, then one ObsoleteItem
                        // element per record.
                        Vector<?> v = getChildren();
            for(int i = 0; i < v.size(); i++){
                Transportable t = (Transportable)v.get(i);
                element.appendChild(t.exportToElement(doc));
            }
                        //obsolete
                        for( int i = 0; i < getObsoleteItemCount();i++){
                                ObsoleteItem o = getObsoleteItem(i);
                                Element e = doc.createElement("ObsoleteItem");
                                e.setAttribute("DeletedI", o.getDeletedI());
                                // A DeletedT of -1 leaves the attribute off; any other value is
                                // written in decimal.
                                if( o.getDeletedT() != -1L){
                                        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
                                }
                                element.appendChild(e);
                        }


                        // updateElement runs after all child elements have been appended.
                        this.updateElement(element);
            return element;
        }


        public  void doSerialize(OutputStream os_for_xml_generating)
        throws ValidationException {
                // Serializes without the Metadata child.
                doSerialize(os_for_xml_generating, false);
        }

        public  void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
        throws ValidationException {

                try{

                        this.validate();

                        // The open start tag lists the two flags, then NameSpace when not blank,
                        // then _i, _t, _d and _v, each followed by a space that trim removes at
                        // the end. With only enableCIEForAPScan set to TRUE and no content, output
                        // begins <CommonImageExclusion EnableCIEForAPScan="1" NameSpace="schema"
                        // and ends with />.
                        StringBuffer strAttrs = new StringBuffer("<CommonImageExclusion ");
                       if( this.enableCIEForAPScan!=null ){
                           strAttrs.append("EnableCIEForAPScan=").append((this.enableCIEForAPScan.booleanValue()?"\"1\" ":"\"0\" "));
                        }
                       if( this.enableCIEForOtherScan!=null ){
                           strAttrs.append("EnableCIEForOtherScan=").append((this.enableCIEForOtherScan.booleanValue()?"\"1\" ":"\"0\" "));
                        }
                        if( this.nameSpace!=null && this.nameSpace.trim().length()>0  ){
                                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
                        }

                        strAttrs.append("_i=\"").append(this.getI()).append("\" ");
                        strAttrs.append("_t=\"").append(this.getT()).append("\" ");
                        strAttrs.append("_d=\"").append(this.getD()).append("\" ");
                        strAttrs.append("_v=\"").append(this.getV()).append("\" ");
                        
                        os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
                                                                                        
			// closed tracks whether '>' has been written; it decides between self-closing the tag
			// and writing </CommonImageExclusion>.
			boolean closed = false;

	        Vector<?> v = getChildren();
			
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			
			// With at least one child or obsolete item the tag is opened, and each child, then
			// each obsolete item, writes itself.
			if( cNum>0 || oNum > 0 ){
				os_for_xml_generating.write('>');
				closed = true;
			
	                        for(int i = 0; i < v.size(); i++){
	                        	Transportable t = (Transportable)v.get(i);
	                        	t.doSerialize(os_for_xml_generating);
	                        }
	        		//obsolete
	                        for( int i = 0; i < getObsoleteItemCount();i++){
	                        	ObsoleteItem o = getObsoleteItem(i);
	                        	o.doSerialize(os_for_xml_generating);
	                        }
			}

                        
                        // METADATA
                        if ( appendMetadata ) {
                                // Metadata is written only when requested and present, opening the
                                // tag first if no content did, so it lands as a child element; its
                                // checksum attribute is spelled ChechSum and Owner appears only
                                // when non-null.
                                MetadataAttributes metadata = this.getMetadataAttributes();
                                if ( metadata != null ) {
                                	if ( ! closed ) {
				                        os_for_xml_generating.write('>');
				                        closed = true;
                                	}                                	
                                    StringBuffer metaStr = new StringBuffer("<Metadata");
                                    metaStr.append(" ChechSum=\"").append(metadata.getChecksum()).append("\"");
                                    if ( metadata.getOwner() != null )
                                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                                    metaStr.append("/>");
                                    os_for_xml_generating.write( metaStr.toString().getBytes("UTF-8") );
                                }                                
                            }
			
			// An object with only flags set, no children, no obsolete items and no metadata
			// produces a single self-closing element.
			if( ! closed ){
                        	os_for_xml_generating.write("/>".getBytes("UTF-8"));	
			}else{
				os_for_xml_generating.write("</CommonImageExclusion>".getBytes("UTF-8"));
			}

                }catch(IOException e){
                        // Stream failures become ValidationException carrying only the IOException
                        // message.
                        throw new ValidationException(e.getMessage());
                }


        }
}
