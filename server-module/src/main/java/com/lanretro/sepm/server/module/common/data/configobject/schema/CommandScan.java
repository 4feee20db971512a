/*
 * Holds a schema-namespace configuration node that needs one ObjReference child and may carry any
 * number of obsolete-item records, and moves it between SAX parsing, DOM elements and a hand-built
 * UTF-8 XML stream. During SAX parsing, initByAttributes reads the base attributes, placeSonObject
 * files each parsed child, and checkIntegrity rejects a node whose ObjReference group is still
 * empty. importFromElement and exportToElement do the DOM round trip, while doSerialize writes the
 * same content straight to a stream. validate guards both writing paths, and setReadonly marks the
 * nested objects along with this node, which setObjReference checks before any change.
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

public class CommandScan extends ConfigObject {

        public static final long serialVersionUID = 1L;

        /**
         * Runs init() by default; pass false to the other constructor to skip it.
         */
        public CommandScan (){
            this(true);
        }
        public CommandScan(boolean needInit) {
            // Every instance is tagged with the "schema" namespace, which doSerialize writes as
            // the NameSpace attribute when it is not blank.
            this.nameSpace = "schema";

            if( needInit ) init();
            // Registers the group holding the ObjReference child after init() has run;
            // getObjReference, setObjReference and checkIntegrity all read this group, so it must
            // exist before any of them is called.
            this.children.put(SchemaConstants.OBJ_REFERENCE, new ChildGroup(1,1));
                }
                                

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.ConfigObject#getObjectTypeName()
         */
        public String getObjectTypeName() {
            return "CommandScan";
        }
        /**
         * Returns the first member of the ObjReference group, or null while the group is empty,
         * which validate and checkIntegrity treat as a missing required child.
         */
        public ObjReference getObjReference(){

            ChildGroup g = this.children.get(SchemaConstants.OBJ_REFERENCE);
            if( g.size()>0 )
                return (ObjReference)g.get(0);
            else return null;
        }	
        public void setObjReference(ObjReference value){
            // A read-only object rejects any change by throwing an Error, checked before the group
            // is touched.
            if( isReadonly() ){
                throw new Error( "The schema object is got by readonly, can't be changed!");
            }			
            // Null clears the reference by removing the current child and does nothing when none
            // is set; a non-null value is handed to setChild.
            if( value==null ){
                ObjReference obj = this.getObjReference();
                if( obj!=null ){
                    this.removeChild(obj);
                }
            }else this.setChild(value);

        }

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.ConfigObject#getObjectType()
         */
        public int getObjectType() {
                return SchemaConstants.COMMAND_SCAN;
                }

        /**
         * The ObjReference is the only required part; exportToElement and doSerialize call this
         * first, so an object without one cannot be written out.
         */
        public void validate() throws ValidationException{
            if( this.getObjReference()==null){
                throw new ValidationException("CommandScan/ObjReference: attribute is required!");
            }

        }

        /*
         * (non-Javadoc)
         * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#placeSonObject(com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema)
         */
        public void placeSonObject(AbstractSchema sonObject) throws SAXException {
            // Parsed obsolete items are appended and the object is marked not clean; a child of
            // any type other than ObsoleteItem or ObjReference falls through and is dropped
            // without error.
            if( sonObject instanceof ObsoleteItem ){
                this.addObsoleteItem((ObsoleteItem)sonObject);
                setClean(false);
                return;
            }
            if(sonObject instanceof ObjReference ){

                // Any Exception from setting the reference is rethrown as SAXException so it
                // reaches the parser's error path.
                try{
                    this.setObjReference((ObjReference)sonObject);
                    setClean(false);
                }catch(Exception e){
                            throw new SAXException(e);
                        }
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
            // Only the base attributes are read here, as CommandScan has no attributes of its own;
            // both catch clauses wrap the failure in a SAXException.
            try{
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
            super.setReadonly();

            // Read-only status is pushed down to the ObjReference, when present, and to every
            // obsolete item, so the nested objects are marked as well as this node.
            if( this.getObjReference()!=null ) getObjReference().setReadonly();
                        for( int i = 0; i < getObsoleteItemCount();i++){
                            ObsoleteItem o = getObsoleteItem(i);
                            o.setReadonly();
                        }
        }

        public void checkIntegrity() throws SAXException{
            // Counts members of the ObjReference group; an empty group, as when a parsed
            // CommandScan element had no ObjReference child, raises SAXException.
            int sonSize = this.children.get(SchemaConstants.OBJ_REFERENCE).size();
            if( sonSize<1 )
                throw new SAXException("CommandScan: can't import element == ObjReference!");
        }

        public void importFromElement(Element element)  throws ValidationException{
            if(!"CommandScan".equals(element.getNodeName())){
                throw new ValidationException("CommandScan: can't import element("+element.getNodeName()+")!");
            }

            // Exactly one ObjReference child element is accepted: zero or two both fail with
            // ValidationException before anything is imported.
            ArrayList<Element> v = XMLHelper.getChildElementByName(element,"ObjReference");;
            if(v.size()!=1){
                throw new ValidationException("CommandScan/ObjReference: element is require!");
            }
            // The child element is imported into a fresh ObjReference, which then replaces
            // whatever reference this object held.
            ObjReference objReferenceObj = new ObjReference();
            objReferenceObj.importFromElement(v.get(0));
                        this.setObjReference(objReferenceObj);

                        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
                        for( int i = 0; i < obsoleteItems.size();i++){
                                Element e = obsoleteItems.get(i);
                                // DeletedI is mandatory on each ObsoleteItem element; DeletedT is
                                // optional and, when present, must parse as a long, so "abc" fails
                                // while "1700" is stored.
                                String deletedI = XMLHelper.getAttribute(e,"DeletedI");
                                if(deletedI == null){
                                    throw new ValidationException("CommandScan/ObsoleteItem/DeletedI: element is require!");
                                }
                                ObsoleteItem obItem = new ObsoleteItem(deletedI);
                                String deletedT = XMLHelper.getAttribute(e,"DeletedT");
                                if(deletedT != null){
                                        try{
                                                obItem.setDeletedT(Long.parseLong(deletedT));
                                        }catch(Exception ex){
                                            throw new ValidationException("CommandScan/ObsoleteItem/DeletedT: invalid attribute value!");
                                        }
                                }
                                this.addObsoleteItem(obItem);

                        }

                        // Base attributes are read last, after the children, and the object is
                        // then flagged as not clean.
                        this.readElement(element);
                        this.setClean(false);
                }
        public Element exportToElement(Document doc) throws ValidationException
        {
            // Validation runs before the element is built, so a missing ObjReference aborts the
            // export without touching the document.
            this.validate();
            Element element = doc.createElement("CommandScan");

                        // Children are exported in getChildren order, followed by one ObsoleteItem
                        // element per obsolete record.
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


                        // updateElement runs last, after all child elements are appended.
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

                        // The start tag is left open: each attribute is followed by a space, and
                        // trim removes the last one before the bytes are written as UTF-8, giving
                        // a shape like <CommandScan NameSpace="schema" _i="…" _t="…" _d="…"
                        // _v="…".
                        StringBuffer strAttrs = new StringBuffer("<CommandScan ");
                        if( this.nameSpace!=null && this.nameSpace.trim().length()>0  ){
                                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
                        }

                        strAttrs.append("_i=\"").append(this.getI()).append("\" ");
                        strAttrs.append("_t=\"").append(this.getT()).append("\" ");
                        strAttrs.append("_d=\"").append(this.getD()).append("\" ");
                        strAttrs.append("_v=\"").append(this.getV()).append("\" ");
                        
                        os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
                                                                                        
			// closed records whether '>' has been written, which decides between the self-closing
			// form and a separate end tag.
			boolean closed = false;
                        Vector<?> v = getChildren();
			
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
						
			// Content opens the tag: with at least one child or obsolete item, '>' is written,
			// then each child and after them each obsolete item serializes itself.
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
                                // Metadata is written only when requested and available; if no
                                // content opened the tag yet, it is opened here so Metadata
                                // becomes a child element.
                                MetadataAttributes metadata = this.getMetadataAttributes();
                                if ( metadata != null ) {
                                	if ( ! closed ) {
				                        os_for_xml_generating.write('>');
				                        closed = true;
                                	}                                	
                                    StringBuffer metaStr = new StringBuffer("<Metadata");
                                    // ChechSum is the attribute name as written; Owner is added
                                    // only when non-null.
                                    metaStr.append(" ChechSum=\"").append(metadata.getChecksum()).append("\"");
                                    if ( metadata.getOwner() != null )
                                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                                    metaStr.append("/>");
                                    os_for_xml_generating.write( metaStr.toString().getBytes("UTF-8") );
                                }                                
                            }
			
			// With no children, no obsolete items and no metadata the tag self-closes with "/>";
			// otherwise the output ends with </CommandScan>.
			if( ! closed ){
                        	os_for_xml_generating.write("/>".getBytes("UTF-8"));	
			}else{
				os_for_xml_generating.write("</CommandScan>".getBytes("UTF-8"));
			}
			
			
                }catch(IOException e){
                        // Stream failures surface as ValidationException carrying only the
                        // IOException message.
                        throw new ValidationException(e.getMessage());
                }


        }
}
