package com.lanretro.sepm.server.module.common.data.configobject;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiObjectManager;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.RpcObjectManager;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SchemaObjectManager;
import com.lanretro.sepm.server.module.common.data.configobject.table.TableObjectManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base class for all schema objects, implements common functionality such as
 * XML parsing and child handling.
 */
public abstract class AbstractSchema implements Transportable, Serializable, Cloneable {

    static final long serialVersionUID = 1L;

    /**
     * Registry from namespace to object manager, filled by the static block below and by
     * registerObjectManager. readXML and getObjectByName resolve every non-container element
     * through it, so a namespace must be registered before objects of that namespace can be read.
     */
    private static final HashMap<String, ObjectManager> nameMap = new HashMap<String, ObjectManager>();

    protected LinkedHashMap<Integer, ChildGroup> children = new LinkedHashMap<Integer, ChildGroup>();
    protected String nameSpace;
    private AbstractSchema parent;
    private boolean isReadonly = false;

    /**
     * @return the XML template as a DOM document.
     * @throws IOException
     * @throws ValidationException
     */
    public Document getDocument() throws IOException, ValidationException {
        Document doc = XMLHelper.newDocument();
        Element root = exportToElement(doc);

        // Set after export so the root always carries the namespace. readXML rejects a root
        // without a non-empty NameSpace unless it is a SchemaContainer.
        root.setAttribute("NameSpace", nameSpace);

        doc.appendChild(root);

        return doc;
    }

    /**
     * Writes object to given OutputStream in XML format(DOM).
     * Use this method only if absolutely needed. The SAX version is
     * much faster.
     * 
     * @param os
     *            OutputStream that the XML will be sent to
     * @exception IOException
     * @exception ValidationException
     */
    public void writeXML(OutputStream os) throws IOException,
        ValidationException {
        Document doc = getDocument();
        XMLHelper.serialize(doc, os);
    }

    /**
     * Serialize the Schema Object in Fast Serialization
     * 
     * @return the serialized bytes
     * @throws IOException
     * @throws ValidationException
     */
    public byte[] getBytes() throws IOException, ValidationException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeXMLSAX(bos);

        bos.close();
        return bos.toByteArray();
    }

    /**
     * Writes object to given OutputStream in XML format
     * 
     * @param os
     *            OutputStream
     * @exception IOException
     * @exception ValidationException
     */
    public void writeXMLSAX(OutputStream os) throws IOException,
        ValidationException {
        XMLHelper.serialize(os, this, false);
    }

    /**
     * Serialize the SchemaObject in Fast Serialization and decode it as UTF-8
     * 
     * @return the serialized text
     * @throws IOException
     * @throws ValidationException
     */
    public String getString() throws IOException, ValidationException {
        // Decodes as UTF-8, which matches the encoding readXML(String) and readXMLDOM(String) use
        // when turning text back into bytes.
        return new String(getBytes(), "UTF-8");
    }

    /**
     * Returns an Object, read from XML in DOM Document object
     * 
     * @param doc
     *            Document
     * @return an AbstractSchema
     * @exception IOException
     * @exception ValidationException
     * @exception SAXException
     */
    public static AbstractSchema readXML(Document doc) throws SAXException,
        IOException, ValidationException {
        Element e = doc.getDocumentElement();
        String objectTypeName = e.getNodeName();

        // Check if this is a schema container, class type is not required in
        // this case
        if ((objectTypeName == null) || (objectTypeName.length() == 0)) {
            throw new ValidationException("Invalid node name: "
                + objectTypeName);
        } else if ("SchemaContainer".equals(objectTypeName)) {
            SchemaContainer container = new SchemaContainer();
            container.importFromElement(e);
            return container;
        }

        // Check for the name space attribute
        String nameSpace = e.getAttribute("NameSpace");
        if ((nameSpace == null) || (nameSpace.length() == 0)) {
            throw new ValidationException("Invalid NameSpace: " + nameSpace);
        }

        // Get the manager matching this name space
        ObjectManager manager = nameMap.get(nameSpace);
        if (manager == null) {
            throw new ValidationException(
                "Invalid NameSpace (no object manager available): " + nameSpace);
        }
        // An unknown type name within a known namespace gives UnrecognizedTypeException, not
        // ValidationException.
        AbstractSchema obj = manager.getObjectByName(objectTypeName, false);
        if (obj == null) {
            throw new UnrecognizedTypeException(objectTypeName);
        }

        obj.importFromElement(e);
        return obj;
    }

    /**
     * For XML, some of the special characters can't show in XML tags and
     * attributes, we have to convert them.
     * 
     * @param content
     * @return converted content.
     */
    public static String checkXMLContent(String content) {
        return StringUtil.to_xml_entities(content);
    }

    /**
     * Use the SAX version if possible.
     * 
     * @param is
     *            InputStream
     * @return an AbstractSchema
     * @exception IOException
     * @exception ValidationException
     * @exception SAXException
     */
    public static AbstractSchema readXMLDOM(InputStream is) throws SAXException,
        IOException, ValidationException {
        Document doc = XMLHelper.parse(is);
        return readXML(doc);
    }

    /**
     * @param buf
     *            byte[]
     * @return an AbstractSchema
     * @exception IOException
     * @exception ValidationException
     * @exception SAXException
     */
    public static AbstractSchema readXMLDOM(byte[] buf) throws SAXException,
        IOException, ValidationException {
        return readXMLDOM(new ByteArrayInputStream(buf));
    }

    /**
     * @param str
     *            String
     * @return an AbstractSchema
     * @exception IOException
     * @exception ValidationException
     * @exception SAXException
     */
    public static AbstractSchema readXMLDOM(String str) throws SAXException,
        IOException, ValidationException {
        return readXMLDOM(str.getBytes("UTF-8"));
    }

    /**
     * Alternative version to read object from an inputstream using SAX that
     * uses less memory and CPU
     * 
     * @param is
     *            Input Stream
     * @return a schema
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    public static AbstractSchema readXML(InputStream is) throws SAXException,
        IOException, ValidationException {
        return XMLHelper.parseSAX(is);
    }

    /**
     * read in the schema object from an inputstream given the readonly flag
     * 
     * @param is
     * @param isReadonly
     * @return a schema
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    public static AbstractSchema readXML(InputStream is, boolean isReadonly)
        throws SAXException, IOException, ValidationException {
        return XMLHelper.parseSAX(is, isReadonly);
    }

    /**
     * Alternative version to read object from a byte array using SAX that uses
     * less memory and CPU
     * 
     * @param buf
     *            Byte array
     * @return a schema
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    public static AbstractSchema readXML(byte[] buf) throws SAXException,
        IOException, ValidationException {
        return readXML(new ByteArrayInputStream(buf));
    }

    /**
     * read in the schema object with the readonly flag
     * 
     * @param buf
     * @param isReadonly
     * @return a schema
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    public static AbstractSchema readXML(byte[] buf, boolean isReadonly)
        throws SAXException, IOException, ValidationException {
        return readXML(new ByteArrayInputStream(buf), isReadonly);
    }

    /**
     * Alternative version to read object from a string using SAX that uses less
     * memory and CPU
     * 
     * @param str
     *            XML text
     * @return a schema
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    public static AbstractSchema readXML(String str) throws SAXException,
        IOException, ValidationException {
        return readXML(str.getBytes("UTF-8"));
    }

    public static AbstractSchema readXML(String str, boolean isReadonly)
        throws SAXException, IOException, ValidationException {
        return readXML(str.getBytes("UTF-8"), isReadonly);
    }

    /**
     * try to read a schema object; on a validation failure, optionally parse a
     * second time after stripping non-valid characters
     * 
     * @param str
     * @param isReadOnly
     * @param bypassParseException
     * @return a schema
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    public static AbstractSchema readXML(String str, boolean isReadOnly,
        boolean bypassParseException) throws SAXException, IOException,
        ValidationException {
        // Only a ValidationException triggers the second attempt. SAXException and IOException
        // from the first parse propagate unchanged, and a failure of the second parse propagates
        // as well.
        AbstractSchema schema = null;
        try {
            schema = readXML(str.getBytes("UTF-8"),
                isReadOnly);
        } catch (ValidationException ve) {
            if (!bypassParseException) {
                throw ve;
            }
            String validXml = stripNonValidXMLCharacters(str);
            schema = readXML(validXml.getBytes("UTF-8"),
                isReadOnly);
        }
        return schema;
    }

    /**
     * 
     * @param nameSpace
     *            String
     * @return ObjectManager
     */
    public static ObjectManager getObjectManager(String nameSpace) {
        return nameMap.get(nameSpace);
    }

    /**
     * change SAX attributes in a hashtable to be used
     * importFrom(Hashtable<String, String>)
     * 
     * @param attributes
     *            Attributes
     * @return Hashtable<String, String>
     */
    public static Hashtable<String, String> getAttributes(Attributes attributes) {
        Hashtable<String, String> attris = new Hashtable<String, String>();
        int len = attributes.getLength();
        // Pairs with a null name or value are skipped, because a Hashtable accepts neither. A
        // repeated qualified name keeps the last value.
        for (int i = 0; i < len; i++) {
            String name = attributes.getQName(i);
            String value = attributes.getValue(i);

            if ((name != null) && (value != null)) {
                attris.put(name, value);
            }
        }
        return attris;
    }

    /**
     * Set the parent for this object.
     * 
     * @param parent
     *            AbstractSchema
     */
    public void setParent(AbstractSchema parent) {
        this.parent = parent;
    }

    public AbstractSchema getParent() {
        return parent;
    }

    /**
     * Add a child to this object
     * 
     * @param value
     *            AbstractSchema
     */
    public void addChild(AbstractSchema value) {
        // The child's type must already have a group in this map. An unregistered type makes get
        // return null and the call fails with NullPointerException. The parent is set only after
        // the group accepted the child.
        ChildGroup childGroup = children.get(value.getObjectType());
        childGroup.addChild(value);
        value.setParent(this);
    }

    /**
     * On a group whose max is 1 or less, the group throws IllegalArgumentException and the parent
     * is left unchanged.
     */
    public void addChild(int index, AbstractSchema value) {
        ChildGroup childGroup = children.get(value.getObjectType());
        childGroup.addChild(index, value);
        value.setParent(this);
    }

    public void setChild(AbstractSchema value) {
        ChildGroup childGroup = children.get(value.getObjectType());
        childGroup.setChild(value);
        value.setParent(this);
    }

    public void setChild(int index, AbstractSchema value) {
        ChildGroup childGroup = children.get(value.getObjectType());
        childGroup.setChild(index, value);
        value.setParent(this);
    }

    /**
     * Get the children for this object
     * 
     * @return a vector of AbstractSchema
     */
    public Vector<Transportable> getChildren() {
        // Returns a new vector, so changing it does not change the groups. The order follows the
        // order in which the groups were put into the map, then the order within each group.
        Vector<Transportable> v = new Vector<Transportable>();
        Iterator<Integer> i = children.keySet().iterator();
        while (i.hasNext()) {
            ChildGroup childGroup = children.get(i.next());
            v.addAll(childGroup);
        }
        return v;
    }

    /**
     * An unregistered type yields an empty vector here, whereas getChildOptional and the occurs
     * getters throw.
     */
    public Vector<Transportable> getChildren(int objectType) {
        Vector<Transportable> v = new Vector<Transportable>();
        ChildGroup childGroup = children.get(objectType);
        if (childGroup != null) {
            v.addAll(childGroup);
        }
        return v;
    }

    /**
     * Remove a child from this object
     * 
     * @param value
     *            AbstractSchema
     */
    public void removeChild(AbstractSchema value) {
        // The removed child keeps its parent reference.
        ChildGroup childGroup = children.get(value.getObjectType());
        childGroup.removeChild(value);
    }

    /**
     * 
     * @param childObjectType
     *            int
     * @return boolean whether the given child type is allowed to optional.
     */
    public boolean getChildOptional(int childObjectType) {
        ChildGroup childGroup = children.get(childObjectType);
        if (childGroup == null) {
            throw new IllegalArgumentException(
                "ObjectType is not supported for this object!");
        }

        return childGroup.isOptional();
    }

    public int getChildMinOccurs(int childObjectType) {
        ChildGroup childGroup = children.get(childObjectType);
        if (childGroup == null) {
            throw new IllegalArgumentException(
                "ObjectType is not supported for this object!");
        }
        return childGroup.getMinOccurs();
    }

    public int getChildMaxOccurs(int childObjectType) {
        ChildGroup childGroup = children.get(childObjectType);
        if (childGroup == null) {
            throw new IllegalArgumentException(
                "ObjectType is not supported for this object!");
        }
        return childGroup.getMaxOccurs();
    }

    /**
     * @return the type of this object from ObjectTypes
     */
    public abstract int getObjectType();

    /**
     * @return the object type name
     */

    public abstract String getObjectTypeName();

    /**
     * Ensure that object is allowed (ie. conforms to valid values)
     * 
     * @exception ValidationException
     */
    public abstract void validate() throws ValidationException;

    /**
     * Get an empty instance of an object given it's name.
     * 
     * @param nameSpace
     * @return Empty instance of an <Object>
     */
    public static AbstractSchema getObjectByName(String objectTypeName,
        String nameSpace) {
        // Check for a special case schema container
        if ((objectTypeName == null) || (objectTypeName.length() == 0)) {
            // Unlike readXML, invalid input here returns null rather than throwing, so callers
            // must check the result.
            return null;
        } else if ("SchemaContainer".equals(objectTypeName)) {
            return new SchemaContainer();
        }

        if ((nameSpace == null) || (nameSpace.length() == 0)) {
            return null;
        }

        ObjectManager manager = nameMap.get(nameSpace);
        if (manager == null) {
            return null;
        }

        return manager.getObjectByName(objectTypeName, true);
    }

    /**
     * 
     * @param nameSpace
     *            String
     * @param manager
     *            ObjectManager
     */
    public static void registerObjectManager(String nameSpace,
        ObjectManager manager) {
        // A second registration for the same namespace replaces the first manager.
        nameMap.put(nameSpace, manager);
    }

    static {
        // Runs at class initialization, so every namespace is resolvable before any readXML call.
        registerObjectManager("rpc",
            new RpcObjectManager());
        registerObjectManager("schema",
            new SchemaObjectManager());
        registerObjectManager("hi",
            new HiObjectManager());
        registerObjectManager("table",
            new TableObjectManager());
    }

    /**
     * default implementation clears all child groups
     */
    public void clear() {
        // Groups are emptied but kept, so each child type stays registered and addChild still
        // works afterwards.
        Iterator<Integer> i = children.keySet().iterator();
        while (i.hasNext()) {
            ChildGroup childGroup = children.get(i.next());
            childGroup.clear();
        }
    }

    // default implementaton calls doSerialize without appendingMetadata
    @Override
    public void doSerialize(OutputStream os, boolean appendMetadata)
        throws ValidationException {
        // The appendMetadata flag is ignored by default. Subclasses that need it must override
        // this method.
        doSerialize(os);
    }

    /**
     * share the children map of the given schema object
     * 
     * @param schema
     */
    public void copyChild(AbstractSchema schema) {
        // Shares rather than copies: a change made through either object is seen by both. The
        // children's parent references still point to the other object.
        this.children = schema.children;
    }

    public boolean isReadonly() {
        return isReadonly;
    }

    @Override
    public void setReadonly() {
        isReadonly = true;
    }

    /**
     * Every child must be an AbstractSchema, because each Transportable is cast before the
     * recursive call.
     */
    public void setReadonly(boolean bReadOnly, boolean recursive) {
        this.isReadonly = bReadOnly;
        if (recursive) {
            for (Transportable child : getChildren()) {
                ((AbstractSchema)child).setReadonly(bReadOnly, recursive);
            }
        }
    }
    
    public static String stripNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer();
        // Null, empty and whitespace-only input all return "", so whitespace-only text is dropped
        // entirely.
        if (StringUtils.isBlank(in)) {
            return out.toString();
        }
        
        int current;
        // Steps by code point so a surrogate pair is kept or dropped as one character. Unpaired
        // surrogates fall outside every range and are removed.
        for (int position = 0; position < in.length(); position += Character
            .charCount(current)) {
            current = in.codePointAt(position);
            // && binds tighter than ||, so each >= and <= pair forms one range. The kept set is
            // the XML 1.0 Char production: control characters other than tab, LF and CR are
            // dropped, and so are U+FFFE and U+FFFF.
            if (    current == 0x9       // tab
                 || current == 0xA       // \n
                 || current == 0xD       // \r
                 || current >= 0x20      // #x20
                 && current <= 0xD7FF    // #xD7FF
                 || current >= 0xE000    // #xE000
                 && current <= 0xFFFD    // #xFFFD
                 || current >= 0x10000   // #x10000
                 && current <= 0x10FFFF) // #x10FFFF
            {
                out.append(Character.toChars(current));
            }
        }
        return out.toString();
    }
    
    @Deprecated
    public AbstractSchema cloneSchema() {
        return (AbstractSchema)clone();
    }

    /**
     * Creates and returns a copy of this object. The copy is not read-only,
     * has no parent, and holds cloned child groups whose children point to
     * the copy as their parent.
     */
    @Override
    public Object clone() {
        try {
            // super.clone is shallow, so parent, read-only flag and the children map are replaced
            // below to avoid sharing them with the original.
            AbstractSchema schema = (AbstractSchema)super.clone();
            schema.isReadonly = false;
            schema.parent = null;
            // reset the children
            schema.children = new LinkedHashMap<Integer, ChildGroup>();
            Iterator<Integer> i = children.keySet().iterator();
            while (i.hasNext()) {
                Integer key = i.next();
                ChildGroup childGroup = children.get(key);
                // ChildGroup.clone clones each member. The cloned members are then re-pointed to
                // the copy, but only when they are AbstractSchema instances.
                schema.children.put(key, (ChildGroup)childGroup.clone());
                
                // after clone, we need to update the child object's parent
                for (Object child : schema.children.get(key)) {
                    if (child instanceof AbstractSchema) {
                        ((AbstractSchema)child).setParent(schema);
                    }
                }
            }
            return schema;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage()); // should never get here
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // here we use 'instanceof' instead of 'getClass' to make sub class equal.
        if ((obj == null) || !(obj instanceof AbstractSchema)) {
            return false;
        }
        AbstractSchema other = (AbstractSchema) obj;
        // nameSpace must be non-null on this object, or the comparison throws
        // NullPointerException.
        if (!nameSpace.equals(other.nameSpace)) {
            return false;
        }
        if (!children.equals(other.children)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals while children change, at the cost of
        // placing every instance in the same hash bucket.
        return 0;
    }
}
