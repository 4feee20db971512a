package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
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
 * <p/>
 * Represents the IPLRequest element.
 * <p/>
 */
public class IPLRequest extends AbstractSchema
{
    /**
     * Indicates the version number of the object.
     */
    public static final long serialVersionUID = 1L;

    /**
     * <p>
     * Attribute InfoRequired's enumeration value NO_INFO_REQUIRED.
     * </p>
     */
    public static final Integer NO_INFO_REQUIRED = 0;

    /**
     * <p>
     * Attribute InfoRequired's enumeration value COMPANY_INFO_REQUIRED.
     * </p>
     */
    public static final Integer COMPANY_INFO_REQUIRED = 1;

    /**
     * <p>
     * Attribute InfoRequired's enumeration value TECHNICAL_CONTACT_INFO_REQUIRED.
     * </p>
     */
    public static final Integer TECHNICAL_CONTACT_INFO_REQUIRED = 2;

    /**
     * <p>
     * Attribute InfoRequired's enumeration value BOTH_INFO_REQUIRED.
     * </p>
     */
    public static final Integer BOTH_INFO_REQUIRED = 3;

    /**
     * <p/>
     * Field to store the value of attribute InfoRequired if it's not null.
     * The value should be one of enumeration values:
     * NO_INFO_REQUIRED, COMPANY_INFO_REQUIRED,
     * TECHNICAL_CONTACT_INFO_REQUIRED, BOTH_INFO_REQUIRED.
     *
     * @see IPLRequest#NO_INFO_REQUIRED
     * @see IPLRequest#COMPANY_INFO_REQUIRED
     * @see IPLRequest#TECHNICAL_CONTACT_INFO_REQUIRED
     * @see IPLRequest#BOTH_INFO_REQUIRED
     */
    private Integer infoRequired;


    /**
     * <p/>
     * Constructor for creating a java object represents this type.
     * Automatically filling its NameSpace field as:
     * rpc
     * </p>
     * <p/>
     * And it sets the children elements's count range.
     * </p>
     */
    public IPLRequest ()
    {
        // doSerialize writes NameSpace only when this field is non-blank, so every serialized
        // IPLRequest carries NameSpace="rpc" unless a caller changes it. exportToElement never
        // writes it, so the DOM form has no NameSpace attribute.
        this.nameSpace = "rpc";

        // IPLSerialNumber child group
        this.children.put (
            Integer.valueOf (262264),
            new ChildGroup (0, Integer.MAX_VALUE)
        );
    }

    /**
     * Returns this object's name.
     *
     * @return This object's xml element name.
     */
    @Override
    public String getObjectTypeName ()
    {
        // The same literal is repeated in importFromElement, exportToElement and doSerialize. Keep
        // all of them in step when renaming the element.
        return "IPLRequest";
    }

    /**
     * <p>
     * Returns the optional attribute InfoRequired's enumeration value.
     * </p>
     *
     * @return the attribute value if it has a value in XML, null otherwise.
     * @see IPLRequest#NO_INFO_REQUIRED
     * @see IPLRequest#COMPANY_INFO_REQUIRED
     * @see IPLRequest#TECHNICAL_CONTACT_INFO_REQUIRED
     * @see IPLRequest#BOTH_INFO_REQUIRED
     */
    public Integer getOptInfoRequired ()
    {
        return infoRequired;
    }

    /**
     * <p>
     * Returns the optional attribute InfoRequired's string value.
     * </p>
     *
     * @return the attribute value if it has value in XML, null otherwise.
     * @throws ValidationException if the attribute value has invalid data in XML.
     */
    public String getOptInfoRequiredValue () throws ValidationException
    {
        // This null check must come before the switch. Switching on a null Integer unboxes it and
        // throws NullPointerException.
        if ( infoRequired == null )
        {
            return null;
        }

        String s = null;

        // setOptInfoRequired(Integer) stores values without any check. A stored value such as 7 is
        // accepted there and rejected only here, which also makes exportToElement and doSerialize
        // throw.
        switch ( infoRequired )
        {
            // The case labels must equal the four constants and the strings accepted by
            // setOptInfoRequiredValue, so that a value round-trips: 2 ->
            // "TECHNICAL_CONTACT_INFO_REQUIRED" -> 2.
            case 0:                          // NO_INFO_REQUIRED
                s = "NO_INFO_REQUIRED";
                break;

            case 1:                          // COMPANY_INFO_REQUIRED
                s = "COMPANY_INFO_REQUIRED";
                break;

            case 2:                          // TECHNICAL_CONTACT_INFO_REQUIRED
                s = "TECHNICAL_CONTACT_INFO_REQUIRED";
                break;

            case 3:                          // BOTH_INFO_REQUIRED
                s = "BOTH_INFO_REQUIRED";
                break;

            default:
                throw new ValidationException (
                    "IPLRequest" + "/" + "InfoRequired" + ": invalid attribute value:" + infoRequired + "!"
                );
        }

        return s;
    }

    /**
     * <p>
     * Sets the optional attribute InfoRequired.
     * </p>
     *
     * @param value the attribute(InfoRequired) value.
     * @see IPLRequest#NO_INFO_REQUIRED
     * @see IPLRequest#COMPANY_INFO_REQUIRED
     * @see IPLRequest#TECHNICAL_CONTACT_INFO_REQUIRED
     * @see IPLRequest#BOTH_INFO_REQUIRED
     */
    public void setOptInfoRequired (Integer value)
    {
        // This throws an Error, not an exception. The catch (Exception) blocks in initByAttributes
        // and placeSonObject do not wrap it, so a write to a readonly object during parsing
        // escapes as an Error.
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        infoRequired = value;
    }

    /**
     * <p>
     * Sets the optional attribute InfoRequired.
     * </p>
     *
     * @param value the attribute(InfoRequired)'s string value.
     * @throws ValidationException if given invalid attribute value.
     */
    public void setOptInfoRequiredValue (String value) throws ValidationException
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        // Null clears the attribute, and it is then left out of both the DOM export and the stream
        // output.
        if ( value == null )
        {
            infoRequired = null;

            return;
        }

        // Matching is exact and case-sensitive, so "both_info_required", a padded value or an
        // empty string is rejected. On rejection the previous value is kept, because nothing is
        // assigned before the throw.
        if ( "NO_INFO_REQUIRED".equals (value) )
        {
            infoRequired = NO_INFO_REQUIRED;
        }
        else if ( "COMPANY_INFO_REQUIRED".equals (value) )
        {
            infoRequired = COMPANY_INFO_REQUIRED;
        }
        else if ( "TECHNICAL_CONTACT_INFO_REQUIRED".equals (value) )
        {
            infoRequired = TECHNICAL_CONTACT_INFO_REQUIRED;
        }
        else if ( "BOTH_INFO_REQUIRED".equals (value) )
        {
            infoRequired = BOTH_INFO_REQUIRED;
        }
        else
        {
            throw new ValidationException (
                "IPLRequest" + "/" + "InfoRequired" + ": invalid attribute value:" + value + "!"
            );
        }
    }

    /**
     * <p>
     * The method is used to add a child node IPLSerialNumber.
     * </p>
     * <p>
     * The count range of this child item is 0 ~ 2147483647
     * </p>
     *
     * @param value the child data to be add to this object.
     */
    public void addIPLSerialNumber (IPLSerialNumber value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        addChild (value);
    }

    /**
     * <p>
     * The method is used to add a child node IPLSerialNumber
     * at the position where parameter index points to.
     * </p>
     *
     * @param value the child data to be add to this object.
     * @param index the index point which indicates an item of the group.
     */
    public void addIPLSerialNumber (int index, IPLSerialNumber value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        addChild (index, value);
    }

    /**
     * <p>
     * The method returns a list of the child elements IPLSerialNumber
     * of this IPLRequest.
     * </p>
     *
     * @return a list of the child elements IPLSerialNumber of the element IPLRequest.
     */
    public Vector<IPLSerialNumber> getIPLSerialNumber ()
    {
        Vector<IPLSerialNumber> v = new Vector<IPLSerialNumber> ();

        // The group is copied into a new Vector. Adding to or removing from the result does not
        // change this object, and reading still works after setReadonly. A child of another type
        // in this group would fail the cast with ClassCastException.
        for ( Transportable child : children.get (262264) )
        {
            v.add ((IPLSerialNumber) child);
        }

        return ( Vector<IPLSerialNumber> ) v;
    }

    /**
     * <p>
     * Returns the count of the child items of this IPLSerialNumber.
     * </p>
     *
     * @return the count of the child items of this IPLSerialNumber.
     */
    public int getIPLSerialNumberCount ()
    {
        ChildGroup childGroup = children.get (262264);

        return childGroup.size ();
    }

    /**
     * <p>
     * The method returns the item of the group positioned by parameter index.
     * </p>
     *
     * @param index indicates the position of a child item.
     * @return the item of the group positioned by parameter index.
     */
    public IPLSerialNumber getIPLSerialNumber (int index)
    {
        ChildGroup childGroup = children.get (262264);

        return (IPLSerialNumber) childGroup.get (index);
    }

    /**
     * <p>
     * This method sets the given data to the child element specified by index.
     * </p>
     *
     * @param index A position of a value is replaced by new value.
     * @param value the data obtained from child elements.
     */
    public void setIPLSerialNumber (int index, IPLSerialNumber value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        setChild (index, value);
    }

    /**
     * <p>
     * The method removes the given child item.
     * </p>
     *
     * @param value the object which will be searched for removal.
     */
    public void removeIPLSerialNumber (IPLSerialNumber value)
    {
        removeChild (value);
    }

    /**
     * Provided for a common way to get an object's type.
     *
     * @return the type value of the current object.
     */
    @Override
    public int getObjectType ()
    {
        return 262263;
    }

    /**
     * Custom validation hook; this element has nothing to check.
     *
     * @throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException when the data failed at validation.
     */
    @Override
    public void validate () throws ValidationException
    {
    }

    /**
     * Places a parsed child object into this object.
     *
     * @param sonObject the parsed child object.
     * @throws org.xml.sax.SAXException when failed to add the child object.
     */
    @Override
    public void placeSonObject (AbstractSchema sonObject) throws SAXException
    {
        // Any other child type is ignored without error. Exceptions raised while adding are
        // rethrown as SAXException, but the readonly Error is not.
        if ( sonObject instanceof IPLSerialNumber )
        {
            try
            {
                addIPLSerialNumber ((IPLSerialNumber) sonObject);

                return;
            }
            catch ( Exception e )
            {
                throw new SAXException (e);
            }
        }

    }

    /**
     * to get the text content of this schema node from SAX Parser,
     * giving this schema a chance to record this text content.
     *
     * @param tContent the text content; ignored by this element.
     * @throws org.xml.sax.SAXException
     */
    @Override
    public void putTextContent (String tContent) throws SAXException
    {
    }

    /**
     * Initializes this object by the SAX attributes.
     *
     * @param attris the SAX attributes.
     * @throws org.xml.sax.SAXException when failed to parse the given attributes.
     */
    @Override
    public void initByAttributes (Attributes attris) throws SAXException
    {
        try
        {
            String value;

            // An absent attribute leaves the field as it was. An unknown value surfaces as a
            // SAXException wrapping the ValidationException.
            if ( ( value = attris.getValue ("InfoRequired") ) != null )
            {
                setOptInfoRequiredValue (value);
            }
        }
        catch ( Exception e )
        {
            throw new SAXException (e);
        }
    }

    /**
     * This method fixes this object and it's children objects to the state that
     * only providing get methods but no set methods of all it's contents.
     */
    @Override
    public void setReadonly ()
    {
        // The parent is frozen first, then each IPLSerialNumber, so their own setters refuse
        // changes too. The count is read once before the loop.
        super.setReadonly ();

        int objCnt;

        objCnt = getIPLSerialNumberCount ();
        for ( int i = 0; i < objCnt; i++ )
        {
            getIPLSerialNumber (i).setReadonly ();
        }

    }

    /**
     * Integrity check hook; this element has nothing to check.
     *
     * @throws org.xml.sax.SAXException when failed at integrity checking.
     */
    @Override
    public void checkIntegrity () throws SAXException
    {

    }

    /**
     * To import the enclosed data from a DOM tree.
     *
     * @param element the element of current object used to import the data.
     * @throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
     *          when DOM tree element does not conform the requirement.
     */
    @Override
    public void importFromElement (Element element) throws ValidationException
    {
        // getNodeName returns the qualified name, so a prefixed element such as "rpc:IPLRequest"
        // fails this check.
        if ( !"IPLRequest".equals (element.getNodeName ()) )
        {
            throw new ValidationException (
                "IPLRequest" + ": can't import element(" + element.getNodeName () + ")!"
            );
        }

        String value;

        // Nothing is cleared first. The attribute is overwritten only when present, and children
        // are added to any already held, so importing twice adds the serial numbers again.
        if ( ( value = XMLHelper.getAttribute (element, "InfoRequired") ) != null )
        {
            setOptInfoRequiredValue (value);
        }

        ArrayList<Element> v = XMLHelper.getChildElementByName (element, "IPLSerialNumber");

        // Each child is fully imported before it is added. If one throws, the children added
        // before it remain.
        for ( int i = 0; i < v.size (); i++ )
        {
            IPLSerialNumber IPLSerialNumberObj = new IPLSerialNumber ();
            IPLSerialNumberObj.importFromElement (v.get (i));
            addIPLSerialNumber (IPLSerialNumberObj);
        }
    }

    /**
     * To export the data to a DOM tree, usually called by the parent object.
     *
     * @param doc the factory object used to create DOM tree.
     * @return the current object's DOM element created by this method.
     * @throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
     *          when DOM tree element does not conform the requirement.
     */
    @Override
    public Element exportToElement (Document doc) throws ValidationException
    {
        validate ();

        Element element = doc.createElement ("IPLRequest");

        // An out-of-range stored value makes the conversion throw ValidationException, so no
        // element is returned.
        if ( infoRequired != null )
        {
            element.setAttribute ("InfoRequired", getOptInfoRequiredValue ());
        }

        // Children are appended in the order getChildren returns them.
        Vector<?> v = getChildren ();

        for ( int i = 0; i < v.size (); i++ )
        {
            Transportable t = (Transportable) v.get (i);

            element.appendChild (t.exportToElement (doc));
        }

        return element;
    }

    /**
     * To serialize the data to an outputstream, usually called by the parent object.
     *
     * @param os_for_xml_generating a stream object to which current object's data will be written.
     * @throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
     *          when errors occurred during the serialization.
     */
    @Override
    public void doSerialize (OutputStream os_for_xml_generating) throws ValidationException
    {
        try
        {
            validate ();

            boolean closed = false;

            // The trailing space separates the tag name from the first attribute.
            StringBuffer strAttrs = new StringBuffer ("<IPLRequest ");

            if ( infoRequired != null )
            {
                strAttrs.append ("InfoRequired=\"").append (getOptInfoRequiredValue ()).append ("\" ");
            }

            if ( nameSpace != null && nameSpace.trim ().length () > 0 )
            {
                strAttrs.append ("NameSpace=\"").append (nameSpace).append ("\" ");
            }

            // trim drops the trailing space left by the last attribute, or by the opening tag when
            // there are none. With InfoRequired 1 and the default namespace this writes
            // <IPLRequest InfoRequired="COMPANY_INFO_REQUIRED" NameSpace="rpc", and with no
            // children "/>" then follows directly.
            os_for_xml_generating.write (strAttrs.toString ().trim ().getBytes ("UTF-8"));

            Vector<?> v = getChildren ();

            int cNum = v.size ();

            // With no children the element is self-closed. Otherwise '>' is written, each child
            // serializes itself into the same stream, and the end tag follows. The closed flag
            // records which form was begun.
            if ( cNum > 0 )
            {
                // This writes a single byte, and '>' has the same value in UTF-8.
                os_for_xml_generating.write ('>');
                closed = true;

                for ( int i = 0; i < v.size (); i++ )
                {
                    Transportable t = (Transportable) v.get (i);

                    t.doSerialize (os_for_xml_generating);
                }

            }

            if ( !closed )
            {
                os_for_xml_generating.write ("/>".getBytes ("UTF-8"));
            }
            else
            {
                os_for_xml_generating.write ("</IPLRequest>".getBytes ("UTF-8"));
            }
        }
        catch ( IOException e )
        {
            // Only the message is kept, and bytes already written to the stream are not taken
            // back. The UnsupportedEncodingException that getBytes declares also lands here, since
            // it is an IOException.
            throw new ValidationException (e.getMessage ());
        }
    }


}//End of IPLRequest
