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
 * Represents the IPLResponse element.
 * <p/>
 */
public class IPLResponse extends AbstractSchema
{
    /**
     * Indicates the version number of the object.
     */
    public static final long serialVersionUID = 1L;

    /**
     * <p>
     * Attribute ResponseType's enumeration value IPL_ENTITLEMENT.
     * </p>
     */
    public static final Integer IPL_ENTITLEMENT = 0;

    /**
     * <p>
     * Attribute ResponseType's enumeration value IPL_FULFILLMENTERROR.
     * </p>
     */
    public static final Integer IPL_FULFILLMENTERROR = 1;

    /**
     * <p>
     * Attribute ResponseType's enumeration value IPL_GENERALERROR.
     * </p>
     */
    public static final Integer IPL_GENERALERROR = 2;

    /**
     * <p>
     * Attribute ResponseType's enumeration value IPL_USERINPUTERROR.
     * </p>
     */
    public static final Integer IPL_USERINPUTERROR = 3;

    /**
     * <p/>
     * Field to store the value of attribute ResponseType if it's not null.
     * The value should be one of enumeration values:
     * IPL_ENTITLEMENT, IPL_FULFILLMENTERROR,
     * IPL_GENERALERROR, IPL_USERINPUTERROR.
     *
     * @see IPLResponse#IPL_ENTITLEMENT
     * @see IPLResponse#IPL_FULFILLMENTERROR
     * @see IPLResponse#IPL_GENERALERROR
     * @see IPLResponse#IPL_USERINPUTERROR
     */
    private Integer responseType;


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
    public IPLResponse ()
    {
        // doSerialize writes NameSpace only when this field is non-blank, so serialized output
        // carries NameSpace="rpc" unless a caller changes it. exportToElement never writes it.
        this.nameSpace = "rpc";

        // IPLEntitlement child group
        this.children.put (
            Integer.valueOf (262247),
            new ChildGroup (0, Integer.MAX_VALUE)
        );

        // IPLFulfillmentError child group
        this.children.put (
            Integer.valueOf (262248),
            new ChildGroup (0, Integer.MAX_VALUE)
        );

        // IPLGeneralError child group
        this.children.put (
            Integer.valueOf (262249),
            new ChildGroup (0, 1)
        );

        // IPLUserInputError child group
        this.children.put (
            Integer.valueOf (262250),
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
        return "IPLResponse";
    }

    /**
     * <p>
     * Returns the optional attribute ResponseType's enumeration value.
     * </p>
     *
     * @return the attribute value if it has a value in XML, null otherwise.
     * @see IPLResponse#IPL_ENTITLEMENT
     * @see IPLResponse#IPL_FULFILLMENTERROR
     * @see IPLResponse#IPL_GENERALERROR
     * @see IPLResponse#IPL_USERINPUTERROR
     */
    public Integer getOptResponseType ()
    {
        return responseType;
    }

    /**
     * <p>
     * Returns the optional attribute ResponseType's string value.
     * </p>
     *
     * @return the attribute value if it has value in XML, null otherwise.
     * @throws ValidationException if the attribute value has invalid data in XML.
     */
    public String getOptResponseTypeValue () throws ValidationException
    {
        // This null check must come before the switch. Switching on a null Integer unboxes it and
        // throws NullPointerException.
        if ( responseType == null )
        {
            return null;
        }

        String s = null;

        // setOptResponseType(Integer) stores any Integer unchecked. A value outside 0 to 3 is
        // rejected only here, so exportToElement and doSerialize fail for it as well.
        switch ( responseType )
        {
            // The labels must equal the four constants and the strings accepted by
            // setOptResponseTypeValue, so that a value round-trips: 3 -> "IPL_USERINPUTERROR" ->
            // 3.
            case 0:                          // IPL_ENTITLEMENT
                s = "IPL_ENTITLEMENT";
                break;

            case 1:                          // IPL_FULFILLMENTERROR
                s = "IPL_FULFILLMENTERROR";
                break;

            case 2:                          // IPL_GENERALERROR
                s = "IPL_GENERALERROR";
                break;

            case 3:                          // IPL_USERINPUTERROR
                s = "IPL_USERINPUTERROR";
                break;

            default:
                throw new ValidationException (
                    "IPLResponse" + "/" + "ResponseType" + ": invalid attribute value:" + responseType + "!"
                );
        }

        return s;
    }

    /**
     * <p>
     * Sets the optional attribute ResponseType.
     * </p>
     *
     * @param value the attribute(ResponseType) value.
     * @see IPLResponse#IPL_ENTITLEMENT
     * @see IPLResponse#IPL_FULFILLMENTERROR
     * @see IPLResponse#IPL_GENERALERROR
     * @see IPLResponse#IPL_USERINPUTERROR
     */
    public void setOptResponseType (Integer value)
    {
        // This throws an Error, not an exception. The catch (Exception) blocks in initByAttributes
        // and placeSonObject do not wrap it, so a write to a readonly object during parsing
        // escapes as an Error.
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        responseType = value;
    }

    /**
     * <p>
     * Sets the optional attribute ResponseType.
     * </p>
     *
     * @param value the attribute(ResponseType)'s string value.
     * @throws ValidationException if given invalid attribute value.
     */
    public void setOptResponseTypeValue (String value) throws ValidationException
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        // Null clears the attribute, and it is then left out of both output forms.
        if ( value == null )
        {
            responseType = null;

            return;
        }

        // Matching is exact and case-sensitive, so "ipl_entitlement", a padded value or an empty
        // string is rejected. On rejection the previous value is kept, because the throw happens
        // before any assignment.
        if ( "IPL_ENTITLEMENT".equals (value) )
        {
            responseType = IPL_ENTITLEMENT;
        }
        else if ( "IPL_FULFILLMENTERROR".equals (value) )
        {
            responseType = IPL_FULFILLMENTERROR;
        }
        else if ( "IPL_GENERALERROR".equals (value) )
        {
            responseType = IPL_GENERALERROR;
        }
        else if ( "IPL_USERINPUTERROR".equals (value) )
        {
            responseType = IPL_USERINPUTERROR;
        }
        else
        {
            throw new ValidationException (
                "IPLResponse" + "/" + "ResponseType" + ": invalid attribute value:" + value + "!"
            );
        }
    }

    /**
     * <p>
     * The method is used to add a child node IPLEntitlement.
     * </p>
     * <p>
     * The count range of this child item is 0 ~ 2147483647
     * </p>
     *
     * @param value the child data to be add to this object.
     */
    public void addIPLEntitlement (IPLEntitlement value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        addChild (value);
    }

    /**
     * <p>
     * The method is used to add a child node IPLEntitlement
     * at the position where parameter index points to.
     * </p>
     *
     * @param value the child data to be add to this object.
     * @param index the index point which indicates an item of the group.
     */
    public void addIPLEntitlement (int index, IPLEntitlement value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        addChild (index, value);
    }

    /**
     * <p>
     * The method returns a list of the child elements IPLEntitlement
     * of this IPLResponse.
     * </p>
     *
     * @return a list of the child elements IPLEntitlement of the element IPLResponse.
     */
    public Vector<IPLEntitlement> getIPLEntitlement ()
    {
        Vector<IPLEntitlement> v = new Vector<IPLEntitlement> ();

        // The group is copied into a new Vector, so changes to the result do not reach this object
        // and reading works after setReadonly. A foreign type in the group would throw
        // ClassCastException at the cast.
        for ( Transportable child : children.get (262247) )
        {
            v.add ((IPLEntitlement) child);
        }

        return ( Vector<IPLEntitlement> ) v;
    }

    /**
     * <p>
     * Returns the count of the child items of this IPLEntitlement.
     * </p>
     *
     * @return the count of the child items of this IPLEntitlement.
     */
    public int getIPLEntitlementCount ()
    {
        ChildGroup childGroup = children.get (262247);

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
    public IPLEntitlement getIPLEntitlement (int index)
    {
        ChildGroup childGroup = children.get (262247);

        return (IPLEntitlement) childGroup.get (index);
    }

    /**
     * <p>
     * This method sets the given data to the child element specified by index.
     * </p>
     *
     * @param index A position of a value is replaced by new value.
     * @param value the data obtained from child elements.
     */
    public void setIPLEntitlement (int index, IPLEntitlement value)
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
    public void removeIPLEntitlement (IPLEntitlement value)
    {
        removeChild (value);
    }

    /**
     * <p>
     * The method is used to add a child node IPLFulfillmentError.
     * </p>
     * <p>
     * The count range of this child item is 0 ~ 2147483647
     * </p>
     *
     * @param value the child data to be add to this object.
     */
    public void addIPLFulfillmentError (IPLFulfillmentError value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        addChild (value);
    }

    /**
     * <p>
     * The method is used to add a child node IPLFulfillmentError
     * at the position where parameter index points to.
     * </p>
     *
     * @param value the child data to be add to this object.
     * @param index the index point which indicates an item of the group.
     */
    public void addIPLFulfillmentError (int index, IPLFulfillmentError value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        addChild (index, value);
    }

    /**
     * <p>
     * The method returns a list of the child elements IPLFulfillmentError
     * of this IPLResponse.
     * </p>
     *
     * @return a list of the child elements IPLFulfillmentError of the element IPLResponse.
     */
    public Vector<IPLFulfillmentError> getIPLFulfillmentError ()
    {
        Vector<IPLFulfillmentError> v = new Vector<IPLFulfillmentError> ();

        // This returns a copy of the group. Changing the returned Vector leaves the held children
        // unchanged.
        for ( Transportable child : children.get (262248) )
        {
            v.add ((IPLFulfillmentError) child);
        }

        return ( Vector<IPLFulfillmentError> ) v;
    }

    /**
     * <p>
     * Returns the count of the child items of this IPLFulfillmentError.
     * </p>
     *
     * @return the count of the child items of this IPLFulfillmentError.
     */
    public int getIPLFulfillmentErrorCount ()
    {
        ChildGroup childGroup = children.get (262248);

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
    public IPLFulfillmentError getIPLFulfillmentError (int index)
    {
        ChildGroup childGroup = children.get (262248);

        return (IPLFulfillmentError) childGroup.get (index);
    }

    /**
     * <p>
     * This method sets the given data to the child element specified by index.
     * </p>
     *
     * @param index A position of a value is replaced by new value.
     * @param value the data obtained from child elements.
     */
    public void setIPLFulfillmentError (int index, IPLFulfillmentError value)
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
    public void removeIPLFulfillmentError (IPLFulfillmentError value)
    {
        removeChild (value);
    }

    /**
     * <p>
     * Returns the optional child node IPLGeneralError.
     * </p>
     *
     * @return the optional instance of the child element IPLGeneralError, or null if absent.
     */
    public IPLGeneralError getOptIPLGeneralError ()
    {
        // The group is capped at one item, so only index 0 is read. An empty group yields null
        // rather than an exception.
        ChildGroup childGroup = children.get (262249);

        if ( childGroup.size () > 0 )
        {
            return (IPLGeneralError) childGroup.get (0);
        }

        return null;
    }

    /**
     * <p>
     * Sets the optional child node IPLGeneralError; null removes it.
     * </p>
     *
     * @param value the optional instance of the child element IPLGeneralError.
     */
    public void setOptIPLGeneralError (IPLGeneralError value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        // Null removes the current item if there is one. With none present it does nothing.
        if ( value == null )
        {
            IPLGeneralError obj = getOptIPLGeneralError ();

            if ( obj != null )
            {
                removeChild (obj);
            }
        }
        else
        {
            // The single-argument setChild is used rather than addChild, because this group may
            // hold at most one item.
            setChild (value);
        }
    }

    /**
     * <p>
     * The method is used to add a child node IPLUserInputError.
     * </p>
     * <p>
     * The count range of this child item is 0 ~ 2147483647
     * </p>
     *
     * @param value the child data to be add to this object.
     */
    public void addIPLUserInputError (IPLUserInputError value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        addChild (value);
    }

    /**
     * <p>
     * The method is used to add a child node IPLUserInputError
     * at the position where parameter index points to.
     * </p>
     *
     * @param value the child data to be add to this object.
     * @param index the index point which indicates an item of the group.
     */
    public void addIPLUserInputError (int index, IPLUserInputError value)
    {
        if ( isReadonly () )
        {
            throw new Error ("The schema object is got by readonly, can't be changed!");
        }

        addChild (index, value);
    }

    /**
     * <p>
     * The method returns a list of the child elements IPLUserInputError
     * of this IPLResponse.
     * </p>
     *
     * @return a list of the child elements IPLUserInputError of the element IPLResponse.
     */
    public Vector<IPLUserInputError> getIPLUserInputError ()
    {
        Vector<IPLUserInputError> v = new Vector<IPLUserInputError> ();

        // This returns a copy of the group. Changing the returned Vector leaves the held children
        // unchanged.
        for ( Transportable child : children.get (262250) )
        {
            v.add ((IPLUserInputError) child);
        }

        return ( Vector<IPLUserInputError> ) v;
    }

    /**
     * <p>
     * Returns the count of the child items of this IPLUserInputError.
     * </p>
     *
     * @return the count of the child items of this IPLUserInputError.
     */
    public int getIPLUserInputErrorCount ()
    {
        ChildGroup childGroup = children.get (262250);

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
    public IPLUserInputError getIPLUserInputError (int index)
    {
        ChildGroup childGroup = children.get (262250);

        return (IPLUserInputError) childGroup.get (index);
    }

    /**
     * <p>
     * This method sets the given data to the child element specified by index.
     * </p>
     *
     * @param index A position of a value is replaced by new value.
     * @param value the data obtained from child elements.
     */
    public void setIPLUserInputError (int index, IPLUserInputError value)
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
    public void removeIPLUserInputError (IPLUserInputError value)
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
        return 262246;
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
        // Each branch returns once its type matches, and any child type not listed is ignored
        // without error. Exceptions from adding become SAXException, but the readonly Error does
        // not.
        if ( sonObject instanceof IPLEntitlement )
        {
            try
            {
                addIPLEntitlement ((IPLEntitlement) sonObject);

                return;
            }
            catch ( Exception e )
            {
                throw new SAXException (e);
            }
        }

        if ( sonObject instanceof IPLFulfillmentError )
        {
            try
            {
                addIPLFulfillmentError ((IPLFulfillmentError) sonObject);

                return;
            }
            catch ( Exception e )
            {
                throw new SAXException (e);
            }
        }

        // This is routed through the optional setter rather than an add method, matching the
        // single-item group.
        if ( sonObject instanceof IPLGeneralError )
        {
            try
            {
                setOptIPLGeneralError ((IPLGeneralError) sonObject);

                return;
            }
            catch ( Exception e )
            {
                throw new SAXException (e);
            }
        }

        if ( sonObject instanceof IPLUserInputError )
        {
            try
            {
                addIPLUserInputError ((IPLUserInputError) sonObject);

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
            if ( ( value = attris.getValue ("ResponseType") ) != null )
            {
                setOptResponseTypeValue (value);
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
        // The parent is frozen first, then every child in all four groups, so no nested setter
        // accepts changes afterwards. Each count is read once before its loop.
        super.setReadonly ();

        int objCnt;

        objCnt = getIPLEntitlementCount ();
        for ( int i = 0; i < objCnt; i++ )
        {
            getIPLEntitlement (i).setReadonly ();
        }

        objCnt = getIPLFulfillmentErrorCount ();
        for ( int i = 0; i < objCnt; i++ )
        {
            getIPLFulfillmentError (i).setReadonly ();
        }

        // The optional child may be absent, so it is checked for null before it is frozen.
        if ( getOptIPLGeneralError () != null )
        {
            getOptIPLGeneralError ().setReadonly ();
        }

        objCnt = getIPLUserInputErrorCount ();
        for ( int i = 0; i < objCnt; i++ )
        {
            getIPLUserInputError (i).setReadonly ();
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
        // getNodeName returns the qualified name, so a prefixed element such as "rpc:IPLResponse"
        // fails this check.
        if ( !"IPLResponse".equals (element.getNodeName ()) )
        {
            throw new ValidationException (
                "IPLResponse" + ": can't import element(" + element.getNodeName () + ")!"
            );
        }

        String value;

        // Nothing is cleared first. The attribute is overwritten only when present, and children
        // are added to any already held, so a second import adds the repeating groups again.
        if ( ( value = XMLHelper.getAttribute (element, "ResponseType") ) != null )
        {
            setOptResponseTypeValue (value);
        }

        // The groups are read one after another, so children are added group by group however they
        // were interleaved in the source element. Each child is fully imported before it is added,
        // and if one throws, those added before it remain.
        ArrayList<Element> v = XMLHelper.getChildElementByName (element, "IPLEntitlement");

        for ( int i = 0; i < v.size (); i++ )
        {
            IPLEntitlement IPLEntitlementObj = new IPLEntitlement ();
            IPLEntitlementObj.importFromElement (v.get (i));
            addIPLEntitlement (IPLEntitlementObj);
        }

        v = XMLHelper.getChildElementByName (element, "IPLFulfillmentError");

        for ( int i = 0; i < v.size (); i++ )
        {
            IPLFulfillmentError IPLFulfillmentErrorObj = new IPLFulfillmentError ();
            IPLFulfillmentErrorObj.importFromElement (v.get (i));
            addIPLFulfillmentError (IPLFulfillmentErrorObj);
        }

        // Only the first IPLGeneralError element is imported, and any further ones are ignored,
        // matching the group's limit of one.
        v = XMLHelper.getChildElementByName (element, "IPLGeneralError");

        if ( v.size () > 0 )
        {
            IPLGeneralError IPLGeneralErrorObj = new IPLGeneralError ();
            IPLGeneralErrorObj.importFromElement (v.get (0));
            setOptIPLGeneralError (IPLGeneralErrorObj);
        }

        v = XMLHelper.getChildElementByName (element, "IPLUserInputError");

        for ( int i = 0; i < v.size (); i++ )
        {
            IPLUserInputError IPLUserInputErrorObj = new IPLUserInputError ();
            IPLUserInputErrorObj.importFromElement (v.get (i));
            addIPLUserInputError (IPLUserInputErrorObj);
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

        Element element = doc.createElement ("IPLResponse");

        // An out-of-range stored value makes the conversion throw ValidationException, so no
        // element is returned.
        if ( responseType != null )
        {
            element.setAttribute ("ResponseType", getOptResponseTypeValue ());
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
            StringBuffer strAttrs = new StringBuffer ("<IPLResponse ");

            if ( responseType != null )
            {
                strAttrs.append ("ResponseType=\"").append (getOptResponseTypeValue ()).append ("\" ");
            }

            if ( nameSpace != null && nameSpace.trim ().length () > 0 )
            {
                strAttrs.append ("NameSpace=\"").append (nameSpace).append ("\" ");
            }

            // trim drops the trailing space, so a response with ResponseType 0, the default
            // namespace and no children comes out as <IPLResponse ResponseType="IPL_ENTITLEMENT"
            // NameSpace="rpc"/>.
            os_for_xml_generating.write (strAttrs.toString ().trim ().getBytes ("UTF-8"));

            Vector<?> v = getChildren ();

            int cNum = v.size ();

            // With no children the element is self-closed. Otherwise '>' is written, each child
            // writes itself into the same stream, and the end tag follows. The closed flag records
            // which form was begun.
            if ( cNum > 0 )
            {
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
                os_for_xml_generating.write ("</IPLResponse>".getBytes ("UTF-8"));
            }
        }
        catch ( IOException e )
        {
            // Only the message is kept, and bytes already written stay in the stream. The
            // UnsupportedEncodingException that getBytes declares also lands here, since it is an
            // IOException.
            throw new ValidationException (e.getMessage ());
        }
    }


}//End of IPLResponse
