/*
 * Represents a RADIUS server entry with a required name, address and shared secret, an optional
 * description, reference id, port, timeout and retry count, and ObsoleteItem markers. It is filled
 * from SAX attributes through initByAttributes or from a DOM element through importFromElement. It
 * is written back with exportToElement or doSerialize, each of which calls validate first. The
 * shared secret is held in encrypted form: setSharedSecret encrypts through StringUtil and
 * getSharedSecret decrypts, while import and export copy the stored string unchanged. Setters
 * refuse changes once the object is read-only, and they mark it dirty before storing.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.NamedObject;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RadiusServer extends ConfigObject implements NamedObject {
    /**
     * Default serial version ID.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Required: validate rejects null, and both import paths throw when the attribute is absent.
     */
    private String name;

    private String description;

    private String refId;

    private String radiusServerAddress;

    /**
     * Null means unset. The default of 1812 is only returned by getDefAuthPort and never stored,
     * so an unset port is omitted from output rather than written as 1812.
     */
    private Integer authPort;

    /**
     * Null means unset, with the default of 3 available from getDefTimeout; the same holds for
     * retry with a default of 1.
     */
    private Integer timeout;

    private Integer retry;

    /**
     * Stored in encrypted form.
     */
    private String sharedSecret;

    /**
     * constructor.
     */
    public RadiusServer() {
        // Delegates with needInit true, so a default instance is initialized.
        this(true);
    }

    /**
     * Constructor with flag initializing object.
     *
     * @param needInit : if true, will call init() to initialize object.
     */
    public RadiusServer(boolean needInit) {
        nameSpace = "schema";
        if (needInit) init();
    }

    /**
     * @return the name of this object.
     */
    public String getObjectTypeName() {
        return "RadiusServer";
    }

    /**
     * Returns the Name of this Radius Server.
     *
     * @return the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the Name of this Radius Server.
     *
     * @param value : set the name.
     */
    public void setName(String value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        // The read-only guard runs before setDirty, so a rejected call leaves both the dirty flag
        // and the value unchanged; the other setters follow the same order.
        setDirty();
        name = value;
    }

    /**
     * Returns the Description of this Radius Server.
     *
     * @return the description.
     */
    public String getOptDescription() {
        return description;
    }

    /**
     * Sets the Description of this Radius Server.
     *
     * @param value : set the description.
     */
    public void setOptDescription(String value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        description = value;
    }

    /**
     * Returns the RefId of this Radius Server.
     *
     * @return the refId.
     */
    public String getOptRefId() {
        return refId;
    }

    /**
     * Sets the RefId of this Radius Server.
     *
     * @param value : set the refId.
     */
    public void setOptRefId(String value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        refId = value;
    }

    /**
     * Returns the radiusServerAddress of this Radius Server.
     *
     * @return the radiusServerAddress.
     */
    public String getRadiusServerAddress() {
        return radiusServerAddress;
    }

    /**
     * Sets the radiusServerAddress of this Radius Server.
     *
     * @param value : set the radiusServerAddress.
     */
    public void setRadiusServerAddress(String value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        radiusServerAddress = value;
    }

    /**
     * Returns the default AuthPort, the value is 1812.
     *
     * @return the value.
     */
    public java.lang.Integer getDefAuthPort() {
        // The default is a constant and never assigned to authPort, so getOptAuthPort stays null
        // until set, and callers choose which value to use.
        return 1812;

    }

    /**
     * Returns the authPort of this Radius Server.
     *
     * @return the authPort.
     */
    public Integer getOptAuthPort() {
        return authPort;
    }

    /**
     * Sets the authPort of this Radius Server.
     *
     * @param value : set the authPort.
     */
    public void setOptAuthPort(Integer value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        // Passing null clears the port, so it is left out of exported and serialized XML.
        authPort = value;
    }

    /**
     * Returns the default Timeout, the value is 3.
     *
     * @return the value.
     */
    public java.lang.Integer getDefTimeout() {
        return 3;

    }

    /**
     * Returns the timeout of this Radius Server.
     *
     * @return the timeout.
     */
    public Integer getOptTimeout() {
        return timeout;
    }

    /**
     * Sets the timeout of this Radius Server.
     *
     * @param value : set the timeout.
     */
    public void setOptTimeout(Integer value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        timeout = value;
    }

    /**
     * Returns the default Retry, the value is 1.
     *
     * @return the value.
     */
    public java.lang.Integer getDefRetry() {
        return 1;

    }

    /**
     * Returns the retry of this Radius Server.
     *
     * @return the retry.
     */
    public Integer getOptRetry() {
        return retry;
    }

    /**
     * Sets the retry of this Radius Server.
     *
     * @param value : set the retry.
     */
    public void setOptRetry(Integer value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        retry = value;
    }

    /**
     * Returns the Shared Secret of this Radius Server..
     *
     * @return the sharedSecret.
     */
    public String getSharedSecret() {
        try {
            // Both checked decryption failures yield null, so callers get null rather than an
            // exception when the stored string cannot be decrypted.
            return com.lanretro.sepm.core.common.util.StringUtil.decrypt(sharedSecret);
        } catch (GeneralSecurityException e) {
            return null;

            
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sets the Shared Secret of this Radius Server.
     *
     * @param value : set the sharedSecret.
     */
    public void setSharedSecret(String value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        try {
            // If encryption fails, an IllegalStateException is thrown and the stored secret and
            // the dirty flag keep their previous state.
            String encrypted = com.lanretro.sepm.core.common.util.StringUtil.encrypt(value);
            setDirty();
            sharedSecret = encrypted;
        } catch (GeneralSecurityException e) {
            // Checked failures are wrapped in an unchecked exception, so the setter keeps a
            // signature with no throws clause.
            throw new IllegalStateException(e);

            
        } catch (IOException e) {
            throw new IllegalStateException(e);

            
        }
    }

    
    public int getObjectType() {
        return SchemaConstants.RADIUS_SERVER;

    }

    
    public void validate() throws ValidationException {
        // Only presence is checked here: an empty string passes, and the port, timeout and retry
        // values are not checked at all.
        if(name == null) {
            throw new ValidationException("RadiusServer/Name: attribute is required!");
        }
        if(radiusServerAddress == null) {
            throw new ValidationException("RadiusServer/RadiusServerAddress: attribute is required!");
        }
        if(sharedSecret == null) {
            throw new ValidationException("RadiusServer/SharedSecret: attribute is required!");
        }
    }

    
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Only ObsoleteItem son objects are kept; any other son object is ignored without an
        // error.
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    
    public void putTextContent(String tContent) throws SAXException {
    }

    
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            // Fields are assigned directly rather than through the setters, so parsing skips the
            // read-only check, the dirty flag and encryption; a missing required attribute aborts
            // after earlier fields have already been overwritten.
            String value = attris.getValue("Name");
            if(value != null) {
                name = value;
            } else throw new ValidationException("RadiusServer/Name: attribute is required!"); 

            value = attris.getValue("Description");
            if(value != null) {
                description = value;
            }

            value = attris.getValue("RefId");
            if(value != null) {
                refId = value;
            }

            value = attris.getValue("RadiusServerAddress");
            if(value != null) {
                radiusServerAddress = value;
            } else throw new ValidationException("RadiusServer/RadiusServerAddress: attribute is required!"); 

            value = attris.getValue("AuthPort");
            if(value != null) {
                try {
                    // new Integer parses decimal text, e.g. "1812" gives 1812, while "abc" or a
                    // number beyond the int range throws and is reported as a ValidationException
                    // naming the attribute.
                    authPort = new Integer(value);
                } catch(Exception e) {
                    throw new ValidationException("RadiusServer/AuthPort: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("Timeout");
            if(value != null) {
                try {
                    timeout = new Integer(value);
                } catch(Exception e) {
                    throw new ValidationException("RadiusServer/Timeout: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("Retry");
            if(value != null) {
                try {
                    retry = new Integer(value);
                } catch(Exception e) {
                    throw new ValidationException("RadiusServer/Retry: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("SharedSecret");
            if(value != null) {
                // The value is stored without calling encrypt, so this attribute carries the same
                // encrypted string that exportToElement and doSerialize write.
                sharedSecret = value;
            } else throw new ValidationException("RadiusServer/SharedSecret: attribute is required!"); 

            // Inherited attributes are read after this type's own, and every failure, including a
            // missing required attribute, leaves the method as a SAXException.
            readElement(attris);
            return;
        }
        catch (RuntimeException e) {
            throw new SAXException(e);
        }
        catch (Exception e) {
            throw new SAXException(e);
        }
    }

    
    public void setReadonly() {
        // Obsolete items are locked together with this object.
        super.setReadonly();

        /**
         * ObsoleteItem
         */
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    
    public void checkIntegrity() throws SAXException {
    }

    /**
     * According to the DOM element, import the relevant data into this RadiusServer object.
     *
     * @param element : contains the relevant data of RadiusServer.
     * @throws ValidationException is thrown when there are something wrong.
     */
    public void importFromElement(Element element) throws ValidationException {
        // A wrongly named element is rejected before any field changes.
        if (!"RadiusServer".equals(element.getNodeName())) {
            throw new ValidationException("RadiusServer: can't import element(" + element.getNodeName() + ")!");
        }


        // Applies the same presence and parse rules as initByAttributes, but reads through
        // XMLHelper and throws ValidationException directly instead of wrapping it.
        String value = XMLHelper.getAttribute(element, "Name");
        if(value != null) {
            name = value;
        } else throw new ValidationException("RadiusServer/Name: attribute is required!");

        value = XMLHelper.getAttribute(element, "Description");
        if(value != null) {
            description = value;
        }

        value = XMLHelper.getAttribute(element, "RefId");
        if(value != null) {
            refId = value;
        }

        value = XMLHelper.getAttribute(element, "RadiusServerAddress");
        if(value != null) {
            radiusServerAddress = value;
        } else throw new ValidationException("RadiusServer/RadiusServerAddress: attribute is required!");

        value = XMLHelper.getAttribute(element, "AuthPort");
        if(value != null) {
            try {
                authPort = new Integer(value);
            } catch(Exception e) {
                throw new ValidationException("RadiusServer/AuthPort: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "Timeout");
        if(value != null) {
            try {
                timeout = new Integer(value);
            } catch(Exception e) {
                throw new ValidationException("RadiusServer/Timeout: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "Retry");
        if(value != null) {
            try {
                retry = new Integer(value);
            } catch(Exception e) {
                throw new ValidationException("RadiusServer/Retry: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "SharedSecret");
        if(value != null) {
            // The secret is stored unchanged, so it stays in the encrypted form written by export.
            sharedSecret = value;
        } else throw new ValidationException("RadiusServer/SharedSecret: attribute is required!");

        /**
         * ObsoleteItem
         */
        java.util.ArrayList<Element> obsoleteItems = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "ObsoleteItem");

        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory, and DeletedT, when present, must parse as a long, as in the
            // other schema types.
            if (deletedI == null) throw new ValidationException("RadiusServer/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("RadiusServer/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }

        // Inherited attributes are read last, and setClean(false) marks the imported object as
        // changed.
        readElement(element);
        setClean(false);
    }

    /**
     * Exports this RadiusServer object to DOM element.
     *
     * @param doc : the document that contain this DOM element.
     * @return resurt DOM element which contains all relevant data of this RadiusServer.
     * @throws ValidationException is thrown when there are something wrong.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        // validate runs first, so a missing name, address or secret fails before any element is
        // created.
        validate();
        Element element = doc.createElement("RadiusServer");

        // After validate the required fields are non-null, so these null checks only decide
        // whether optional attributes are written.
        if(name != null) {
            element.setAttribute("Name", name);
        }

        if(description != null) {
            element.setAttribute("Description", description);
        }

        if(refId != null) {
            element.setAttribute("RefId", refId);
        }

        if(radiusServerAddress != null) {
            element.setAttribute("RadiusServerAddress", radiusServerAddress);
        }

        if(authPort != null) {
            element.setAttribute("AuthPort", authPort.toString());
        }

        if(timeout != null) {
            element.setAttribute("Timeout", timeout.toString());
        }

        if(retry != null) {
            element.setAttribute("Retry", retry.toString());
        }

        if(sharedSecret != null) {
            // The stored encrypted string is written, never the decrypted secret.
            element.setAttribute("SharedSecret", sharedSecret);
        }


        java.util.Vector<?> v = getChildren();

        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);

            // Any children held by the inherited children list are exported in order, each as its
            // own subelement.
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");

            e.setAttribute("DeletedI", o.getDeletedI());
            // A deletion time of -1 means none was set, so DeletedT is omitted.
            if (o.getDeletedT() != -1) e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }
        // updateElement adds the inherited attributes after the own attributes and children are in
        // place.
        updateElement(element);
        return element;
    }

    
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        // The one-argument form never writes metadata.
        doSerialize(os_for_xml_generating, false);
    }

    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();

            StringBuffer strAttrs = new StringBuffer("<RadiusServer ");

            if(name != null) {
                // String attributes go through checkXMLContent before being placed between quotes;
                // the Integer fields are written with toString directly.
                strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
            }

            if(description != null) {
                strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
            }

            if(refId != null) {
                strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
            }

            if(radiusServerAddress != null) {
                strAttrs.append("RadiusServerAddress=\"").append(AbstractSchema.checkXMLContent(radiusServerAddress)).append("\" ");
            }

            if(authPort != null) {
                strAttrs.append("AuthPort=\"").append(authPort.toString()).append("\" ");
            }

            if(timeout != null) {
                strAttrs.append("Timeout=\"").append(timeout.toString()).append("\" ");
            }

            if(retry != null) {
                strAttrs.append("Retry=\"").append(retry.toString()).append("\" ");
            }

            if(sharedSecret != null) {
                // The encrypted form is serialized, matching what import expects to read back.
                strAttrs.append("SharedSecret=\"").append(AbstractSchema.checkXMLContent(sharedSecret)).append("\" ");
            }

            // NameSpace follows this type's own attributes, then _i, _t, _d and _v; trim() later
            // removes the trailing space after the last one.
            if(nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;

            
            java.util.Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();

            // With no children and no obsolete items the tag stays open here, so it can be closed
            // as "/>".
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);

                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);

                    o.doSerialize(os_for_xml_generating);
                }
            }

            // Metadata forces the tag open if it is still unclosed, so it is written as a nested
            // element before the end tag.
            if(appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if(metadata != null) {
                    if(!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    // The checksum is always written and Owner only when it is non-null, e.g. a
                    // metadata with no owner produces a Metadata element with just the checksum
                    // attribute.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // Example: a server with no obsolete items and no metadata is written as a single tag,
            // from <RadiusServer Name="..." through _v="..."/>.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</RadiusServer>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Stream failures surface as a ValidationException carrying only the IOException
            // message.
            throw new ValidationException(e.getMessage());
        }
    }
}
