/*
 * Generates Java source files for configuration objects from a parsed XML Schema DOM, one class
 * per schema element, plus a constants interface and an object manager. main and
 * generateConfigObjects pick generators by schema name and call generateCode on each. The writers
 * read shared protected state (package, interface and manager names, schemaType, nameSpace,
 * constBase, doc), so it must be filled in before they run. Generated classes refer to
 * interfaceName.<CONST> values built by getConstName, so the interface and the classes must be
 * produced from the same element and type names.
 */
package com.lanretro.sepm.server.tools.configgenerator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Top-level base class of all code generators.
 */
public abstract class ConfigObjectGenerator {

	/**
	 * Case-sensitive word list consulted by isKeyword; getVariableName prefixes any generated
	 * variable name found here so it cannot clash with a Java reserved word.
	 */
	private static final String[] KEY_WORDS = { "abstract", "assert", "boolean", "break", "byte", "case", "catch",
			"char", "class", "const", "continue", "default", "defaultSBE", "do", "double", "else", "extends", "final",
			"finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long",
			"native", "new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
			"super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void", "volatile",
			"while" };

	/**
	 * Platform line separator, so the header's own line breaks match those that
	 * PrintWriter.println writes after it.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Banner text that createClassForElement, writeObjectManager and writeConstInterface each
	 * write as the first thing in every file they generate.
	 */
	private static final String CLASS_HEADER =
			"/********************************************************************************************************" + LINE_SEPARATOR
			+ " * EXAMPLECO:     Copyright (c) 2015 Exampleco Corporation. All rights reserved." + LINE_SEPARATOR
			+ " *" + LINE_SEPARATOR
			+ " * THIS SOFTWARE CONTAINS CONFIDENTIAL INFORMATION AND TRADE SECRETS OF EXAMPLECO CORPORATION.  USE," + LINE_SEPARATOR
			+ " * DISCLOSURE OR REPRODUCTION IS PROHIBITED WITHOUT THE PRIOR EXPRESS WRITTEN PERMISSION OF EXAMPLECO" + LINE_SEPARATOR
			+ " * CORPORATION." + LINE_SEPARATOR
			+ " *" + LINE_SEPARATOR
			+ " * The Licensed Software and Documentation are deemed to be commercial computer software as defined in" + LINE_SEPARATOR
			+ " * FAR 12.212 and subject to restricted rights as defined in FAR Section 52.227-19 \"Commercial Computer" + LINE_SEPARATOR
			+ " * Software - Restricted Rights\" and DFARS 227.7202, Rights in \"Commercial Computer Software or Commercial" + LINE_SEPARATOR
			+ " * Computer Software Documentation,\" as applicable, and any successor regulations, whether delivered by" + LINE_SEPARATOR
			+ " * Exampleco as on premises or hosted services.  Any use, modification, reproduction release, performance," + LINE_SEPARATOR
			+ " * display or disclosure of the Licensed Software and Documentation by the U.S. Government shall be solely" + LINE_SEPARATOR
			+ " * in accordance with the terms of this Agreement." + LINE_SEPARATOR
			+ " ********************************************************************************************************/" + LINE_SEPARATOR
			+ "/*" + LINE_SEPARATOR
			+ " * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!   WARNING WARNING WARNING    !!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + LINE_SEPARATOR
			+ " * This is an automatically generated class from the schema(src/conf/*.xsd) file. " + LINE_SEPARATOR
			+ " * Manual editing should not be done to this file." + LINE_SEPARATOR
			+ " * If you want to make any changes, follow the following procedure: " + LINE_SEPARATOR
			+ " * 1)Checkout and update the corresponding *.xsd file" + LINE_SEPARATOR
			+ " * 2)Checkout the corresponding directory where the generated schema objects are checked in." + LINE_SEPARATOR
			+ " * 3)Run the com.lanretro.sepm.server.tools.configgenerator.ConfigObjectGenerator by supplying the schema name as argument." + LINE_SEPARATOR
			+ " *   The schema name could be schema, rpc, table, agent, enforcer, hi, or report." + LINE_SEPARATOR
			+ " * 4)Now revert the unchanged files in the Perforce. Now you can see what files have been actually modified." + LINE_SEPARATOR
			+ " * 5)Test and check in the files." + LINE_SEPARATOR
			+ " */" + LINE_SEPARATOR
			+ LINE_SEPARATOR;

	/**
	 * Source-tree root read from the CROSS_PLATFORM_BASE system property; getTargetFile uses it
	 * only when OUTPUT_DIR is not set.
	 */
	protected File crossPlatformBaseDir;
	/**
	 * Package of all generated files; it is written into each package line and turned into the
	 * output subdirectory by getTargetFile.
	 */
	protected String packageName;
	/**
	 * Name of the generated constants interface; generated code refers to its constants as
	 * interfaceName.CONST_NAME for object types and child groups.
	 */
	protected String interfaceName;
	/**
	 * Class name given to the file written by writeObjectManager.
	 */
	protected String managerName;
	/**
	 * Selects variants in the generated code: "schema" adds dirty/clean tracking, obsolete items,
	 * metadata and an init constructor, while "table" moves attribute defaults into the getters.
	 */
	protected String schemaType;
	/**
	 * Written as a nameSpace assignment in generated constructors and emitted by doSerialize, but
	 * only when it is non-null and not blank.
	 */
	protected String nameSpace;
	/**
	 * Next number to hand out in writeConstInterface; it is advanced per constant there, so a
	 * second call continues from where the first stopped.
	 */
	protected int constBase;
	/**
	 * Schema file location; in this class it only appears in the error message of getSchemaRoot.
	 */
	protected File confFile;
	/**
	 * Parsed schema; the direct xsd:element children of its root drive writeObjectManager and
	 * writeConstInterface, which read it without the null check in getSchemaRoot.
	 */
	protected Document doc;
	
	/**
	 * The root of the parsed schema; a schema that did not load is reported here, not as a
	 * NullPointerException.
	 */
	protected Element getSchemaRoot() throws Exception
	{
		if (doc == null)
			throw new Exception("Schema could not be loaded: " + confFile);
		return doc.getDocumentElement();
	}
	
	/**
	 * Resolves the base directory at construction time; if CROSS_PLATFORM_BASE is unset the
	 * property is null and the File constructor throws NullPointerException.
	 */
	public ConfigObjectGenerator() {
		String crossPlatformBase = System.getProperty("CROSS_PLATFORM_BASE");
		this.crossPlatformBaseDir = new File(crossPlatformBase);
	}

	/**
	 * Entry point; each command line argument names a schema whose code is generated.
	 *
	 * @param args schema names; none means all supported schemas.
	 */
    public static void main(String[] args) {
		try {
			// Arrays.asList wraps the argument array, so an empty command line gives an empty
			// list, which generateConfigObjects treats as a request for its default set of
			// schemas.
			List<String> list = Arrays.asList(args);
			generateConfigObjects(list);
		} catch (Exception e) {
            // Any failure is printed and main then returns normally instead of propagating.
            e.printStackTrace();
		}
	}

	/**
	 * Runs the generators named in the list, or all of them when the list is empty.
	 *
	 * @param list schema names to generate code for.
	 * @throws Exception in case of any errors.
	 */
	public static void generateConfigObjects(List<String> list) throws Exception {

		ConfigObjectGenerator generator = null;

		// An empty list runs the schema, rpc and hi generators; the table generator below runs
		// only when "table" is named explicitly.
		if( list.contains("schema") || list.isEmpty() ) {
			generator = new SchemaGenerator();
			// Each generator is created and run in turn, one after another in the fixed order
			// schema, rpc, hi, table, whatever order the names were given in.
			generator.generateCode();
			System.out.println("Schema (Server) code generation finished.");
		}

		if( list.contains("rpc") || list.isEmpty() ) {
			generator = new RpcGenerator();
			generator.generateCode();
			System.out.println("RPC (Client Registration) schema code generation finished.");
		}

		if( list.contains("hi") || list.isEmpty() ) {
			generator = new HiGenerator();
			generator.generateCode();
			System.out.println("HI (Policy) schema code generation finished.");
		}

		if( list.contains("table") ) {
			generator = new TableGenerator();
			generator.generateCode();
			System.out.println("Table (Server) schema code generation finished.");
		}

		// generator stays null only when the list is non-empty and names none of the four handled
		// schemas.
		if(generator == null){
			System.out.println(
					"Problem: Unrecognized command argument.\n"
					+"Solution: Create *Generator class and add a command argument handler.\n"
					+"Given argument "+list+" does not match with any of the expected ones "
					+"['schema', 'schemaTO', 'rpc', 'hi', 'table', 'agent', 'enforcer', 'report', 'secars']");
		}
	}

	/**
	 * Controls generator execution.
	 *
	 * @throws Exception in case of any errors.
	 */
	public abstract void generateCode() throws Exception;

	//Helper Methods

	public static String getTypeName(String value)
	{
		// Identity mapping: the schema tag text is used unchanged as the Java class or method-name
		// part, so tag names must already be valid Java identifiers.
		return value;
	}

	public static String getVariableName(String value)
	{
		// Example: "Max_Size" becomes "MaxSize" then "maxSize"; "Class" becomes "class", is a
		// keyword, and turns into "varClass". An empty input, or one made only of underscores,
		// makes substring(0,1) throw StringIndexOutOfBoundsException.
		value = value.replaceAll("_", "");
		value = value.substring(0,1).toLowerCase()+value.substring(1);
		if (isKeyword(value))
			value = "var"+value.substring(0,1).toUpperCase()+value.substring(1);
		return value;
	}

	// Converts a camel-case name into upper-case constant form with underscores between words.
	public static String getConstName(String name)
	{
		// Underscores are dropped first, so "Old_Name" is treated as "OldName"; an input that ends
		// up empty makes value[0] throw ArrayIndexOutOfBoundsException.
		name = name.replaceAll("_", "");

		char[] value = name.toCharArray();
		StringBuffer buf = new StringBuffer();
		buf.append(Character.toString(value[0]).toUpperCase());

		for (int i = 1; i < value.length; i++)
		{
			// An underscore goes before an upper-case letter that follows a lower-case one, or
			// that starts a new word after an acronym. "HostPolicy" gives "HOST_POLICY"; for
			// "XMLParser", M and L get none, but P is followed by lower-case 'a', giving
			// "XML_PARSER".
			if (Character.isUpperCase(value[i]))
			{
				if (Character.isLowerCase(value[i-1]))
					buf.append("_");
				else if (value.length > i+1)
				{
					if (Character.isLowerCase(value[i+1]))
						buf.append("_");
				}
			}
			buf.append(Character.toString(value[i]).toUpperCase());
		}

		return buf.toString();
	}

	protected void createClassForElement(Element e) throws IOException
	{
		// The schema's name attribute serves both as the XML tag written and matched by the
		// generated import/export code and, through getTypeName, as the class name.
		String schemaTag = e.getAttribute("name");
		String className = getTypeName(schemaTag);
		// An element with generate="false" names a hand-kept class: it is numbered and managed,
		// but no class is written for it.
		if ("false".equals(e.getAttribute("generate")))
			return;

		String classType = e.getAttribute("type");

		// Only direct children are counted, so an element must have exactly one immediate
		// xsd:complexType; zero or several abort generation of this class.
		Vector<Node> nl = getChildElementByName(e, "xsd:complexType");
		if (nl.size() != 1)
			throw new IOException("Invalid complexType count: " + nl.size() + " in " + className + "!");

		boolean isNamedObject = false;
		boolean isEnabledObject = false;

		Element complexTypeElement = (Element)nl.get(0);

		//ATTRIBUTE Info
		NodeList attrNodeList = complexTypeElement.getElementsByTagName("xsd:attribute");
		Vector<Attribute> classAttrs = new Vector<Attribute>(attrNodeList.getLength());
		for (int i = 0; i < attrNodeList.getLength(); i++)
		{
			Element attrElement = (Element)attrNodeList.item(i);
			NamedNodeMap nm = attrElement.getAttributes();
			Attribute attr = parseClassAttributes(nm);
			classAttrs.add(attr);

			// A required attribute named Name (any case) marks a named object; an optional Enable
			// with a default on a TopLevelObject marks an enabled object. Both flags only reach
			// getDeclaration, which in this class ignores them.
			if ("Name".equalsIgnoreCase(attr.getName()) && attr.isRequired())
				isNamedObject = true;

			if ("TopLevelObject".equals(classType) && "Enable".equalsIgnoreCase(attr.getName()) && (!attr.isRequired()) && (attr.getDefaultValue() != null))
				isEnabledObject = true;
		}

		//SIMPLE CONTENT Info
		SimpleContent simpleContent = null;
		NodeList simpleContentNodeList = complexTypeElement.getElementsByTagName("xsd:simpleContent");
		// At most one simpleContent is allowed; when present it must hold exactly one
		// xsd:extension whose only permitted attributes are base and use, and its type and
		// required flag come from SimpleContent.
		if (simpleContentNodeList.getLength() > 1)
			throw new IOException("More than one sxd:sequence found!");

		if (simpleContentNodeList.getLength() > 0)
		{
			Element simpleContentElement = (Element)simpleContentNodeList.item(0);

			NodeList extensionNodeList = simpleContentElement.getElementsByTagName("xsd:extension");
			if (extensionNodeList.getLength() != 1)
				throw new IOException("One and only one sxd:extension is required!");

			Element extensionElement = (Element)extensionNodeList.item(0);
			NamedNodeMap nodeMap = extensionElement.getAttributes();
			String base = null;
			String use = null;
			// Any extension attribute other than base or use stops generation with an IOException,
			// so schema authors cannot add unknown attributes silently.
			for (int j = 0; j < nodeMap.getLength(); j++)
			{
				Node att = nodeMap.item(j);
				String attrName = att.getNodeName();
				if ("base".equals(attrName))
					base = att.getNodeValue();
				else if ("use".equals(attrName))
					use = att.getNodeValue();
				else
					throw new IOException("Invalid sxd:attribute attribute: " + attrName + " !");
			}

			simpleContent = new SimpleContent(base, use);
		}

		//Child Objects
		Vector<ChildObject> childObj = new Vector<ChildObject>();
		// Child objects come from a single xsd:sequence; every xsd:element inside it, at any
		// depth, becomes a child entry in declaration order.
		NodeList seqNodeList = complexTypeElement.getElementsByTagName("xsd:sequence");
		if (seqNodeList.getLength() > 1)
			throw new IOException("More than one sxd:sequence found!");

		if (seqNodeList.getLength() > 0)
		{
			Element seqElement = (Element)seqNodeList.item(0);
			NodeList childObjNodeList = seqElement.getElementsByTagName("xsd:element");
			for (int i = 0; i < childObjNodeList.getLength(); i++)
			{
				Element childObjElement = (Element)childObjNodeList.item(i);

				NamedNodeMap nm = childObjElement.getAttributes();
				String name = null;
				String type = null;
				String maxOccurs = null;
				String minOccurs = null;
				boolean virtual = false;
				// Only name, type, maxOccurs, minOccurs and virtual are accepted; virtual uses
				// Boolean.valueOf, so any value other than a case-insensitive "true" means false.
				for (int j = 0; j < nm.getLength(); j++)
				{
					Node att = nm.item(j);
					String attrName = att.getNodeName();
					if ("name".equals(attrName))
						name = att.getNodeValue();
					else if ("type".equals(attrName))
						type = att.getNodeValue();
					else if ("maxOccurs".equals(attrName))
						maxOccurs = att.getNodeValue();
					else if ("minOccurs".equals(attrName))
						minOccurs = att.getNodeValue();
					else if ("virtual".equals(attrName))
						virtual = Boolean.valueOf(att.getNodeValue());
					else
						throw new IOException("Invalid sxd:element attribute: " + attrName + " !");
				}

				ChildObject child = new ChildObject(name, type, minOccurs, maxOccurs, virtual);
				childObj.add(child);
			}
		}

		// The output path is derived from packageName and the class name; missing parent
		// directories are created before the file is opened.
		File dest = getTargetFile(className);
		File parent = dest.getParentFile();
		if (!parent.exists())
			parent.mkdirs();

        // UTF-8 is fixed for the generated source regardless of the platform default encoding.
        PrintWriter writer = new PrintWriter(new FileWriterWithEncoding(dest, "UTF-8"));

		//HEADER
		writer.println(CLASS_HEADER);

		//PACKAGE
		writer.println("package " + packageName + ";");

		//IMPORT
		writer.println();
		writer.println("import java.io.IOException;");
		writer.println("import java.io.OutputStream;");
		writer.println("import java.util.*;");
		writer.println();
		writer.println("import org.w3c.dom.*;");
		writer.println("import org.xml.sax.Attributes;");
		writer.println("import org.xml.sax.SAXException;");
		writer.println();
		writer.println("import com.lanretro.sepm.core.common.FrameworkConstants;");
		writer.println("import com.lanretro.sepm.server.module.common.data.configobject.*;");
		writer.println();

		//DECLARATION
		writer.println(getDeclaration(className, classType, isNamedObject, isEnabledObject));

		//Enum constants
		HashMap<String, String> enumConstants = new LinkedHashMap<String, String>();
		for (int i = 0; i < classAttrs.size(); i++)
		{
			Attribute attr = classAttrs.get(i);
			enumConstants.putAll(attr.getEnum());
		}

		if (!enumConstants.isEmpty())
			writer.println();

		// The version UID line is written even when the class has no enum constants, because it
		// belongs to every generated class.
		writer.println("\t// All serializable objects need to declare a version UID.");
		writer.println("\tpublic static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;");

		Iterator<Map.Entry<String, String>> iterator = enumConstants.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, String> entry = iterator.next();
			String value = entry.getValue();
			StringBuffer buf = new StringBuffer("\tpublic static final Integer " + entry.getKey());
			// Pads the declaration to 56 characters so the "=" columns line up. "\tpublic static
			// final Integer " is 29 characters; a 10-character key reaches 39 and gets 17 spaces,
			// while a longer line is left unpadded.
			while (buf.length() < 56)
				buf.append(" ");

			buf.append("= Integer.valueOf(" + value + ");");
			writer.println(buf.toString());
		}

		//Attribute fields
		if (classAttrs.size() > 0)
			writer.println();
		for (int i = 0; i < classAttrs.size(); i++)
		{
			Attribute attr = classAttrs.get(i);
			StringBuffer attrLineBuf = new StringBuffer();
			// Field names come from Attribute.getName; a fixed value is written as a String
			// initializer, which means the generated code expects fixed attributes to be
			// String-typed.
			attrLineBuf.append("\tprivate " + attr.getType() + " " + attr.getName());
			if (attr.getFixedValue() != null)
				attrLineBuf.append("= \"" + attr.getFixedValue() + "\"");
			attrLineBuf.append(";");
			writer.println(attrLineBuf.toString());
		}

		//SIMPLE CONTENT
		if (simpleContent != null)
		{
			writer.println();
			writer.println("\tprivate " + simpleContent.getType() + " content;");
		}

		//Constructors
		writer.println();
		writer.println("\tpublic " + className + "()\n\t{");
		// Non-schema classes do all setup in the no-argument constructor. Schema classes forward
		// to this(true), so the boolean constructor holds the setup and can skip init() when
		// asked.
		if (!"schema".equals(schemaType))
		{
			if ((nameSpace != null) && (nameSpace.trim().length() > 0))
				writer.println("\t\tnameSpace = \"" + nameSpace + "\";");
			writer.println();
			// One ChildGroup per child type is registered, keyed by the interface constant of the
			// child's type, with its min and max bounds. Every generated child accessor below
			// looks up the same key, so this map must be filled before any accessor runs.
			for (int i = 0; i < childObj.size(); i++)
			{
				ChildObject obj = childObj.get(i);
				writer.println("\t\tchildren.put(Integer.valueOf(" + interfaceName + "." + getConstName(obj.getType()) + "), new ChildGroup(" + obj.getMin() + "," + obj.getMax() + "));");
			}
		}
		else
			writer.println("\t\tthis(true);");
		writer.println("\t}");
		writer.println();

		if ("schema".equals(schemaType))
		{
			writer.println("\tpublic " + className + "(boolean needInit)\n\t{");
			if ((nameSpace != null) && (nameSpace.trim().length() > 0))
				writer.println("\t\tnameSpace = \"" + nameSpace + "\";");

			writer.println();
			writer.println("\t\tif (needInit)\n\t\t\tinit();");
			writer.println();
			for (int i = 0; i < childObj.size(); i++)
			{
				ChildObject obj = childObj.get(i);
				writer.println("\t\tchildren.put(Integer.valueOf(" + interfaceName + "." + getConstName(obj.getType()) + "), new ChildGroup(" + obj.getMin() + "," + obj.getMax() + "));");
			}
			writer.println("\t}");
			writer.println();
		}

		writer.println("\tpublic String getObjectTypeName()\n\t{");
		writer.println("\t\treturn \"" + className + "\";");
		writer.println("\t}");

		for (int i = 0; i < classAttrs.size(); i++)
		{
			Attribute attr = classAttrs.get(i);
			writer.println();
			// The method-name part starts as the tag name; getDef... is written before the Opt
			// prefix is applied, so default getters never carry Opt.
			String methodPart = getTypeName(attr.getTagName());

			if (!"table".equals(schemaType) && (attr.getDefaultValue() != null))
			{
				writer.println("\tpublic " + attr.getType() + " getDef" + methodPart + "()\n\t{");
				// With a defaultSBE value the generated getter reads the product-type system
				// property and returns the SBE default when it equals
				// ApplicationConstants.SEPSB_PRODUCT, and the normal default otherwise.
				if (attr.getDefaultSBEValue() == null) {
					writer.println("\t\treturn " + attr.getDefaultValue() + ";");
				} else {
					writer.println("\t\t\tString productType = System.getProperty(com.lanretro.sepm.server.module.common.constants.ApplicationConstants.SPC_PRODUCT_TYPE, \"\");");
					writer.println("\t\t\treturn (com.lanretro.sepm.server.module.common.constants.ApplicationConstants.SEPSB_PRODUCT.equals(productType)) ? " + attr.getDefaultSBEValue() + " : " + attr.getDefaultValue() + ";");
				}
				writer.println("\t}");
				writer.println();
			}

			// Optional attributes get an "Opt" prefix on get, set, getValue and setValue, so a
			// required Name yields getName() while an optional one yields getOptName().
			if (!attr.isRequired())
				methodPart = "Opt" + methodPart;

			writer.println("\tpublic " + attr.getType() + " get" + methodPart + "()\n\t{");
			// For a fixed attribute the getter returns the quoted literal rather than the field.
			String attrValue = (attr.getFixedValue() == null) ? attr.getName() : "\"" + attr.getFixedValue() + "\"";

			// Table schemas fold the default into the plain getter: a null field returns the
			// default (or the product-dependent SBE default), otherwise the stored value.
			if ("table".equals(schemaType) && (attr.getDefaultValue() != null))
			{
				writer.println("\t\tif (" + attr.getName() + " == null)");
				if (attr.getDefaultSBEValue() == null) {
					writer.println("\t\t\treturn " + attr.getDefaultValue() + ";");
				} else {
					writer.println("\t\t\tString productType = System.getProperty(com.lanretro.sepm.server.module.common.constants.ApplicationConstants.SPC_PRODUCT_TYPE, \"\");");
					writer.println("\t\t\treturn (com.lanretro.sepm.server.module.common.constants.ApplicationConstants.SEPSB_PRODUCT.equals(productType)) ? " + attr.getDefaultSBEValue() + " : " + attr.getDefaultValue() + ";");
				}
				writer.println("\t\telse");
				writer.println("\t\t\treturn " + attr.getName() + ";");
			}
			else if (attr.isPassword() && className.equals("ProxyServerConfig"))
			{
				writer.println("\t\ttry\n\t\t{");
				writer.println("\t\t\treturn com.lanretro.sepm.core.common.util.StringUtil.decryptLatestForBackwardCompatibility(" + attrValue + ");");
				writer.println("\t\t}\n\t\tcatch(java.lang.Exception e)\n\t\t{");
				writer.println("\t\t\treturn null;");
				writer.println("\t\t}");
			}
			else if (attr.isPassword())
			{
				writer.println("\t\ttry\n\t\t{");
				writer.println("\t\t\treturn com.lanretro.sepm.core.common.util.StringUtil.decrypt(" + attrValue + ");");
				writer.println("\t\t}\n\t\tcatch(java.security.GeneralSecurityException e)\n\t\t{");
				writer.println("\t\t\treturn null;");
				writer.println("\t\t}\n\t\tcatch(java.io.IOException e)\n\t\t{");
				writer.println("\t\t\treturn null;");
				writer.println("\t\t}");
			}
			else
				writer.println("\t\treturn " + attrValue + ";");

			writer.println("\t}");
			writer.println();

			HashMap<String, String> hashMap = attr.getEnum();
			if ((hashMap != null) && (!hashMap.isEmpty()))
			{
				// The generated ...Value() method maps the stored Integer back to its enum key
				// text through a switch over the numeric values; null gives null and an unlisted
				// number raises ValidationException. The values are emitted as case labels, so
				// they must be integer literals.
				writer.println("\tpublic String get" + methodPart + "Value() throws ValidationException\n\t{");
				writer.println("\t\tif (" + attr.getName() + " == null)");
				writer.println("\t\t\treturn null;");
				writer.println("\t\tString s = null;");
				writer.println("\t\tswitch(" + attr.getName() + ".intValue())\n\t\t{");

				Iterator<Map.Entry<String, String>> it = hashMap.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry<String, String> entry = it.next();
					String value = entry.getValue();
					String key = entry.getKey();
					writer.println("\t\t\tcase " + value + " :");
					writer.println("\t\t\t\ts = \"" + key + "\";");
					writer.println("\t\t\t\tbreak;");
				}

				writer.println("\t\t\tdefault:");
				writer.println("\t\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": invalid attribute value:\" + " + attr.getName() + ".intValue() + \"!\");");
				writer.println("\t\t}");
				writer.println();
				writer.println("\t\treturn s;");
				writer.println("\t}");
				writer.println();
			}

			// Setters begin with the read-only guard; schema classes then mark the object dirty
			// before storing.
			writer.println("\tpublic void set" + methodPart + "(" + attr.getType() + " value)\n\t{");
			createReadonlyCheckStatement(writer, className);
			if ("schema".equals(schemaType))
				writer.println("\t\tsetDirty();");
			String value = (attr.getFixedValue() == null) ? "value" : "\"" + attr.getFixedValue() + "\"";
			// Password setters encrypt before storing; if encryption throws, the stack trace is
			// printed and the field keeps its old value.
			if (attr.isPassword() && className.equals("ProxyServerConfig"))
			{
				writer.println("\t\ttry\n\t\t{");
				writer.println("\t\t\tthis." + attr.getName() + " = com.lanretro.sepm.core.common.util.StringUtil.encryptLatest(" + value + ");");
				writer.println("\t\t}\n\t\tcatch(java.lang.Exception e)\n\t\t{");
				writer.println("\t\t\te.printStackTrace();");
				writer.println("\t\t}");
			}
			else if (attr.isPassword())
			{
				writer.println("\t\ttry\n\t\t{");
				writer.println("\t\t\tthis." + attr.getName() + " = com.lanretro.sepm.core.common.util.StringUtil.encrypt(" + value + ");");
				writer.println("\t\t}\n\t\tcatch(java.security.GeneralSecurityException e)\n\t\t{");
				writer.println("\t\t\te.printStackTrace();");
				writer.println("\t\t}\n\t\tcatch(java.io.IOException e)\n\t\t{");
				writer.println("\t\t\te.printStackTrace();");
				writer.println("\t\t}");
			}
			else if (attr.getName().equals("value"))
				writer.println("\t\tthis." + attr.getName() + " = " + value + ";");
			else {
				writer.println("\t\t" + attr.getName() + " = " + value + ";");
			}
			writer.println("\t}");

			if ((hashMap != null) && (!hashMap.isEmpty()))
			{
				writer.println();
				writer.println("\tpublic void set" + methodPart + "Value(String value) throws ValidationException\n\t{");
				createReadonlyCheckStatement(writer, className);

				if (!attr.isRequired())
				{
					writer.println("\t\tif (value == null)\n\t\t{");
					writer.println("\t\t\t" + attr.getName() + " = null;");
					writer.println("\t\t\treturn;");
					writer.println("\t\t}");
					writer.println();
				}

				// The generated setValue compares the text against each enum key and assigns the
				// key itself as an identifier, which resolves to the Integer constant of that name
				// written above. So each key must be both the XML text and a valid constant name,
				// and unknown text raises ValidationException.
				Iterator<String> it = hashMap.keySet().iterator();
				boolean first = true;
				while (it.hasNext())
				{
					String key = it.next();
					if (first)
					{
						first = false;
						writer.println("\t\tif (\"" + key + "\".equals(value))");
					}
					else
					{
						writer.println("\t\telse if (\"" + key + "\".equals(value))");
					}
					writer.println("\t\t\tthis." + attr.getName() + " = " + key + ";");
				}
				writer.println("\t\telse");
				writer.println("\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": invalid attribute value:\" + value + \"!\");");
				writer.println("\t}");
			}
		}

		for (int i = 0; i < childObj.size(); i++)
		{
			ChildObject obj = childObj.get(i);
			String methodPart = getTypeName(obj.getTagName());
			String constName = getConstName(obj.getType());

			writer.println();

			// A child with a bound of one gets a get/set pair backed by slot 0 of its ChildGroup;
			// setting null removes the current child if there is one.
			if (obj.getMax() == 1)
			{
				if (!obj.isRequired())
					methodPart = "Opt" + methodPart;
				writer.println("\tpublic " + obj.getType() + " get" + methodPart + "()\n\t{");
				writer.println("\t\tChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(" + interfaceName + "." + constName + "));");
				writer.println("\t\tif (childGroup.size() > 0)");
				writer.println("\t\t\treturn (" + obj.getType() + ")childGroup.get(0);");
				writer.println("\t\telse");
				writer.println("\t\t\treturn null;");
				writer.println("\t}");
				writer.println();

				writer.println("\tpublic void set" + methodPart + "(" + obj.getType() + " value)\n\t{");
				createReadonlyCheckStatement(writer, className);
				writer.println("\t\tif (value == null)\n\t\t{");
				writer.println("\t\t\t" + obj.getType() + " obj = get" + methodPart + "();");
				writer.println("\t\t\tif (obj != null)\n\t\t\t{");
				writer.println("\t\t\t\tremoveChild(obj);");
				writer.println("\t\t\t}");
				writer.println("\t\t}\n\t\telse\n\t\t{");
				writer.println("\t\t\tsetChild(value);");
				writer.println("\t\t}");
				writer.println("\t}");
			}
			else if (obj.getMax() == Integer.MAX_VALUE)
			{
				writer.println("\tpublic void add" + methodPart + "(" + obj.getType() + " value)\n\t{");
				createReadonlyCheckStatement(writer, className);
				writer.println("\t\taddChild(value);");
				writer.println("\t}");
				writer.println();
				writer.println("\tpublic void add" + methodPart + "(int index, " + obj.getType() + " value)\n\t{");
				createReadonlyCheckStatement(writer, className);
				writer.println("\t\taddChild(index, value);");
				writer.println("\t}");
				writer.println();

				writer.println("\tpublic Vector<" + obj.getType() + "> get" + methodPart + "()\n\t{");
				writer.println("\t\tVector<" + obj.getType() + "> v = new Vector<" + obj.getType() + ">();");
				writer.println("\t\t\tfor (Transportable child : children.get(Integer.valueOf(" + interfaceName + "." + constName + ")))\n\t\t\t{");
				writer.println("\t\t\t\tv.add((" + obj.getType() + ") child);");
				writer.println("\t\t\t}");
				writer.println("\t\treturn v;");
				writer.println("\t}");
				writer.println();

				writer.println("\tpublic int get" + methodPart + "Count()\n\t{");
				writer.println("\t\tChildGroup childGroup = children.get(Integer.valueOf(" + interfaceName + "." + constName + "));");
				writer.println("\t\treturn childGroup.size();");
				writer.println("\t}");
				writer.println();

				writer.println("\tpublic " + obj.getType() + " get" + methodPart + "(int index)\n\t{");
				writer.println("\t\tChildGroup childGroup = children.get(Integer.valueOf(" + interfaceName + "." + constName + "));");
				writer.println("\t\treturn (" + obj.getType() + ")childGroup.get(index);");
				writer.println("\t}");
				writer.println();

				// ObjReference lists also get lookups that scan linearly and return the first
				// reference whose target type (and name) match, or null when a key is null or
				// nothing matches.
				if ("ObjReference".equals(obj.getType()))
				{
					writer.println("\tpublic ObjReference get" + methodPart + "ByType(String type)\n\t{");
					writer.println("\t\tif (type == null) return null;");
					writer.println("\t\tChildGroup childGroup = children.get(Integer.valueOf(" + interfaceName + "." + constName + "));");
					writer.println("\t\tfor (int i = 0; i < childGroup.size(); i++)\n\t\t{");
					writer.println("\t\t\tObjReference reference = (ObjReference)childGroup.get(i);");
					writer.println("\t\t\tif (type.equals(reference.getTargetType()))");
					writer.println("\t\t\t\treturn reference;");
					writer.println("\t\t}");
					writer.println("\t\treturn null;");
					writer.println("\t}");
					writer.println();
					writer.println("\tpublic ObjReference get" + methodPart + "ByTypeAndName(String type, String name)\n\t{");
					writer.println("\t\tif (type == null || name == null) return null;");
					writer.println("\t\tChildGroup childGroup = children.get(Integer.valueOf(" + interfaceName + "." + constName + "));");
					writer.println("\t\tfor (int i = 0; i < childGroup.size(); i++)\n\t\t{");
					writer.println("\t\t\tObjReference reference = (ObjReference)childGroup.get(i);");
					writer.println("\t\t\tif (type.equals(reference.getTargetType()) && name.equals(reference.getName()))");
					writer.println("\t\t\t\treturn reference;");
					writer.println("\t\t}");
					writer.println("\t\treturn null;");
					writer.println("\t}");
					writer.println();
				}
				writer.println("\tpublic void set" + methodPart + "(int index, " + obj.getType() + " value)\n\t{");
				createReadonlyCheckStatement(writer, className);
				writer.println("\t\tsetChild(index, value);");
				writer.println("\t}");
				writer.println();

				writer.println("\tpublic void remove" + methodPart + "(" + obj.getType() + " value)\n\t{");
				createReadonlyCheckStatement(writer, className);
				writer.println("\t\tremoveChild(value);");
				writer.println("\t}");
			}
			else
			{
				// Any other bound aborts generation: the writer is closed and the partly written
				// file deleted before the IOException propagates, so no truncated class is left
				// behind.
				writer.close();
				dest.delete();
				throw new IOException("Unsupported bound");
			}
		}

		// Simple content is exposed as getContent/setContent when required and as
		// getOptContent/setOptContent otherwise.
		if (simpleContent != null)
		{
			String methodPart = null;
			if (simpleContent.isRequired())
				methodPart = "Content";
			else
				methodPart = "OptContent";

			writer.println();
			writer.println("\tpublic " + simpleContent.getType() + " get" + methodPart + "()\n\t{");
			writer.println("\t\treturn content;");
			writer.println("\t}");
			writer.println();
			writer.println("\tpublic void set" + methodPart + "(" + simpleContent.getType() + " value)\n\t{");
			createReadonlyCheckStatement(writer, className);
			if ("schema".equals(schemaType))
				writer.println("\t\tsetDirty();");
			writer.println("\t\tcontent = value;");
			writer.println("\t}");
		}

		writer.println();
		writer.println();
		writer.println("\t///////////////////////////////////////////////////////////////////////");
		writer.println("\t//Overwrite AbsctractSchema abstract method");
		writer.println("\t///////////////////////////////////////////////////////////////////////");
		writer.println();
		// Ties the class to its number in the constants interface, using getConstName on the class
		// name exactly as writeConstInterface does.
		writer.println("\tpublic int getObjectType()\n\t{");
		writer.println("\t\treturn " + interfaceName + "." + getConstName(className) + ";");
		writer.println("\t}");
		writer.println();
		writer.println("\tpublic void validate() throws ValidationException\n\t{");

		// count tracks emitted checks only to put blank lines between them; it is carried into the
		// child loop so the first child check is also separated from the attribute checks.
		int count = 0;
		for (int i = 0; i < classAttrs.size(); i++)
		{
			Attribute attr = classAttrs.get(i);
			if (attr.isRequired())
			{
				if (count++ > 0)
					writer.println();

				writer.println("\t\tif (" + attr.getName() + " == null)");
				writer.println("\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": attribute is required!\");");
			}
		}

		if ((simpleContent != null) && (simpleContent.isRequired()))
		{
			if (count++ > 0)
				writer.println();
			writer.println("\t\tif (content == null)");
			writer.println("\t\t\tthrow new ValidationException(\"" + className + ": content is required!\");");
		}

		int childCheckCount = 0;
		for (int i = 0; i < childObj.size(); i++)
		{
			ChildObject obj = childObj.get(i);

			// Required children are checked through getters named after the child's type without
			// an Opt prefix, which matches the names generated above when the tag and type agree.
			if (obj.isRequired())
			{
				if ((childCheckCount++ > 0) || (count > 0))
					writer.println();

				if (obj.getMax() == 1)
				{
					writer.println("\t\tif (get" + obj.getType() + "() == null)");
					writer.println("\t\t\tthrow new ValidationException(\"" + className + "/" + obj.getTagName() + ": attribute is required!\");");
				}
				else
				{
					writer.println("\t\tif (get" + obj.getType() + "Count() < 1)");
					writer.println("\t\t\tthrow new ValidationException(\"" + className + "/" + obj.getTagName() + ": attribute is required!\");");
				}
			}
		}
		writer.println("\t}");
		writer.println();

		writer.println("\tpublic void placeSonObject(AbstractSchema sonObject) throws SAXException\n\t{");

		// Schema classes take obsolete items first; the child tests that follow return after the
		// first instanceof match, and any failure in the setter is rethrown wrapped in
		// SAXException.
		if ("schema".equals(schemaType))
		{
			writer.println("\t\tif (sonObject instanceof ObsoleteItem)\n\t\t{");
			writer.println("\t\t\taddObsoleteItem((ObsoleteItem)sonObject);");
			writer.println("\t\t\tsetClean(false);");
			writer.println("\t\t\treturn;");
			writer.println("\t\t}");
		}

		for (int i = 0; i < childObj.size(); i++)
		{
			ChildObject obj = childObj.get(i);
			writer.println();
			writer.println("\t\tif (sonObject instanceof " + obj.getType() + "){");
			writer.println("\t\t\ttry\n\t\t\t{");

			if (obj.getMax() == 1)
			{
				if (obj.isRequired())
					writer.println("\t\t\t\tset" + obj.getType() + "((" + obj.getType() + ")sonObject);");
				else
					writer.println("\t\t\t\tsetOpt" + obj.getType() + "((" + obj.getType() + ")sonObject);");
			}
			else
				writer.println("\t\t\t\tadd" + obj.getType() + "((" + obj.getType() + ")sonObject);");

			if ("schema".equals(schemaType))
				writer.println("\t\t\t\tsetClean(false);");

			writer.println("\t\t\t\treturn;");
			writer.println("\t\t\t}\n\t\t\tcatch(Exception e){");
			writer.println("\t\t\t\tthrow new SAXException(e);");
			writer.println("\t\t\t}");
			writer.println("\t\t}");
		}
		writer.println("\t}");
		writer.println();

		writer.println("\tpublic void putTextContent(String tContent) throws SAXException\n\t{");
		// CDATA and String content is stored as given; Boolean content is true only for "1" after
		// trimming; other types go through a String constructor, e.g. new Long(" 42 ".trim()),
		// with failures reported as SAXException.
		if (simpleContent != null)
		{
			if (simpleContent.isCdata())
			{
				writer.println("\t\tthis.content = tContent;");
			}
			else
			{
				if ("String".equals(simpleContent.getType()))
				{
					writer.println("\t\tthis.content = tContent;");
				}
				else
				{
					if ("Boolean".equals(simpleContent.getType()))
					{
						writer.println("\t\tcontent = \"1\".equals(tContent.trim());");
					}
					else
					{
						writer.println("\t\ttry\n\t\t{");
						writer.println("\t\t\tcontent = new " + simpleContent.getType() + "(tContent.trim());");
						writer.println("\t\t}\n\t\tcatch(Exception e)\n\t\t{");
						writer.println("\t\t\tthrow new SAXException(\"" + className + ": invalid content value:\" + tContent + \"!\");");
						writer.println("\t\t}");
					}
				}
			}
		}
		writer.println("\t}");
		writer.println();

		writer.println("\tpublic void initByAttributes(Attributes attris) throws SAXException\n\t{");

		// The try block is emitted only when something will go inside it (attributes, or
		// readElement for schema classes), so no empty try is written.
		if ((classAttrs.size() > 0) || ("schema".equals(schemaType)))
			writer.println("\t\ttry\n\t\t{");

		for (int i = 0; i < classAttrs.size(); i++)
		{
			Attribute attr = classAttrs.get(i);
			String attrName = attr.getName();

			// A field named value must be written as this.value because the generated method
			// declares a local String called value.
			if ("value".equals(attrName))
				attrName = "this." + attrName;

			writer.println();

			String value = null;
			if (attr.getFixedValue() != null)
				value = "\"" + attr.getFixedValue() + "\";";
			else
				value = "attris.getValue(\"" + attr.getTagName() + "\");";

			// The local value variable is declared for the first attribute and reassigned
			// afterwards, since redeclaring it in the same block would not compile.
			if (i == 0)
			{
				writer.println("\t\t\tString value = " + value);
			}
			else
				writer.println("\t\t\tvalue = " + value);

			// Required attributes missing from the SAX Attributes throw ValidationException,
			// wrapped in SAXException by the enclosing catch. Values are then converted by type:
			// String as is, enums via setValue, Boolean true only for "1", others via their String
			// constructor.
			if (attr.isRequired())
			{
				writer.println("\t\t\tif (value == null)");
				writer.println("\t\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": attribute is required!\");");
				writer.println();
				if ("String".equals(attr.getType()))
				{
					writer.println("\t\t\t" + attrName + " = value;");
				}
				else
				{
					HashMap<String, String> hashMap = attr.getEnum();
					if ((hashMap != null) && (!hashMap.isEmpty()))
					{
						writer.println("\t\t\tset" + getTypeName(attr.getTagName()) + "Value(value);");
					}
					else if ("Boolean".equals(attr.getType()))
					{
						writer.println("\t\t\t" + attrName + " = Boolean.valueOf(\"1\".equals(value));");
					}
					else
					{
						writer.println("\t\t\ttry\n\t\t\t{");
						writer.println("\t\t\t\t" + attrName + " = new " + attr.getType() + "(value);");
						writer.println("\t\t\t}\n\t\t\tcatch(Exception e)\n\t\t\t{");
						writer.println("\t\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": invalid attribute value:\" + value + \"!\");");
						writer.println("\t\t\t}");
					}
				}
			}
			else
			{
				// Optional attributes are converted only when present, so an absent attribute
				// leaves the field as it was.
				writer.println("\t\t\tif (value != null)\n\t\t\t{");
				if ("String".equals(attr.getType()))
				{
					writer.println("\t\t\t\t" + attrName + " = value;");
				}
				else
				{
					HashMap<String, String> hashMap = attr.getEnum();
					if ((hashMap != null) && (!hashMap.isEmpty()))
					{
						writer.println("\t\t\t\tsetOpt" + getTypeName(attr.getTagName()) + "Value(value);");
					}
					else if ("Boolean".equals(attr.getType()))
					{
						writer.println("\t\t\t\t" + attrName + " = Boolean.valueOf(\"1\".equals(value));");
					}
					else
					{
						writer.println("\t\t\t\ttry\n\t\t\t\t{");
						writer.println("\t\t\t\t\t" + attrName + " = new " + attr.getType() + "(value);");
						writer.println("\t\t\t\t}\n\t\t\t\tcatch(Exception e)\n\t\t\t\t{");
						writer.println("\t\t\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": invalid attribute value:\" + value + \"!\");");
						writer.println("\t\t\t\t}");
					}
				}
				writer.println("\t\t\t}");
			}
		}

		// Schema classes also pass the raw SAX attributes to readElement inside the same try.
		if ("schema".equals(schemaType))
			writer.println("\t\t\treadElement(attris);");

		if ((classAttrs.size() > 0) || ("schema".equals(schemaType)))
		{
			writer.println("\t\t}\n\t\tcatch(Exception e)\n\t\t{");
			writer.println("\t\t\tthrow new SAXException(e);");
			writer.println("\t\t}");
		}

		writer.println("\t}");
		writer.println();

		// objCnt is declared for the first repeating child and reassigned afterwards, to avoid a
		// duplicate local declaration.
		boolean objCntDefined = false;

		writer.println("\tpublic void setReadonly()\n\t{");
		writer.println("\t\tsuper.setReadonly();");

		for (int i = 0; i < childObj.size(); i++)
		{
			ChildObject obj = childObj.get(i);
			writer.println();

			// setReadonly recurses: a single required child is marked directly, an optional one
			// only when present, and every member of a repeating group in turn.
			if (obj.getMax() == 1)
			{
				if (obj.isRequired())
					writer.println("\t\tthis.get" + obj.getType() + "().setReadonly();");
				else
				{
					writer.println("\t\tif (this.getOpt" + obj.getType() + "() != null)");
					writer.println("\t\t\tthis.getOpt" + obj.getType() + "().setReadonly();");
				}
			}
			else
			{
				if (!objCntDefined)
				{
					writer.println("\t\tint objCnt = this.get" + obj.getType().trim() + "Count();");
					objCntDefined = true;
				}
				else
					writer.println("\t\tobjCnt = this.get" + obj.getType() + "Count();");
				writer.println("\t\tfor (int i=0; i<objCnt; i++)");
				writer.println("\t\t\tthis.get" + obj.getType() + "(i).setReadonly();");
			}
		}

		if ("schema".equals(schemaType))
		{
			writer.println();
			writer.println("\t\tfor (int i=0; i < getObsoleteItemCount(); i++)\n\t\t{");
			writer.println("\t\t\tObsoleteItem o = getObsoleteItem(i);");
			writer.println("\t\t\to.setReadonly();");
			writer.println("\t\t}");
		}
		writer.println("\t}");
		writer.println();

		writer.println("\tpublic void checkIntegrity() throws SAXException\n\t{");
		// sonSize is declared once and reused. For each required child the generated check fails
		// with SAXException when its ChildGroup is empty, i.e. after parsing at least one instance
		// must have arrived.
		boolean sonSizeDefined = false;
		for (int i = 0; i < childObj.size(); i++)
		{
			ChildObject obj = childObj.get(i);
			if (obj.isRequired())
			{
				if (!sonSizeDefined)
				{
					writer.println("\t\tint sonSize = (this.children.get(Integer.valueOf(" + interfaceName + "." + getConstName(obj.getType()) + "))).size();");
					sonSizeDefined = true;
				}
				else
					writer.println("\t\tsonSize = (this.children.get(Integer.valueOf(" + interfaceName + "." + getConstName(obj.getType()) + "))).size();");
				writer.println("\t\tif (sonSize < 1)");
				writer.println("\t\t\tthrow new SAXException(\"" + className + ": can't import element == " + obj.getTagName() + "!\");");
				writer.println();
			}
		}
		writer.println("\t}");
		writer.println();

		writer.println("\tpublic void importFromElement(Element element) throws ValidationException\n\t{");
		// A class of type virtual has no tag of its own: it picks the child whose tag equals the
		// element name, imports the element into a new instance of that type and stores it through
		// setOpt; an unmatched name raises ValidationException.
		if ("virtual".equals(classType))
		{
			writer.println("\t\tString elementName = element.getNodeName();");

			for (int i = 0; i < childObj.size(); i++)
			{
				ChildObject obj = childObj.get(i);
				if (i == 0)
					writer.println("\t\tif (\"" + obj.getTagName() + "\".equals(elementName))\n\t\t{");
				else
					writer.println("\t\t}\n\t\telse if (\"" + obj.getTagName() + "\".equals(elementName))\n\t\t{");

				writer.println("\t\t\t" + obj.getType() + " " + obj.getName() + "Obj = new " + obj.getType() + "();");
				writer.println("\t\t\t" + obj.getName() + "Obj.importFromElement(element);");
				writer.println("\t\t\tsetOpt" + obj.getType() + "(" + obj.getName() + "Obj);");
			}
			writer.println("\t\t}\n\t\telse\n\t\t{");
			writer.println("\t\t\tthrow new ValidationException(\"" + className + ": can't import element(\" + element.getNodeName() + \")!\");");
			writer.println("\t\t}");
			writer.println();
			writer.println("\t\treadElement(element);");
			writer.println("\t\tsetClean(false);");
		}
		else
		{
			// Ordinary classes first insist that the element's tag equals the schema name, then
			// read each attribute with XMLHelper.getAttribute using the same required and optional
			// rules as initByAttributes.
			writer.println("\t\tif (!\"" + schemaTag + "\".equals(element.getNodeName()))");
			writer.println("\t\t\tthrow new ValidationException(\"" + className + ": can't import element(\" + element.getNodeName() + \")!\");");

			for (int i = 0; i < classAttrs.size(); i++)
			{
				Attribute attr = classAttrs.get(i);
				String attrName = attr.getName();
				if ("value".equals(attrName))
					attrName = "this." + attrName;
				writer.println();
				if (i == 0)
				{
					if (attr.getFixedValue() != null)
						writer.println("\t\tString value = \"" + attr.getFixedValue() + "\";");
					else
						writer.println("\t\tString value = XMLHelper.getAttribute(element, \"" + attr.getTagName() + "\");");
				}
				else if (attr.getFixedValue() != null)
					writer.println("\t\tvalue = \"" + attr.getFixedValue() + "\";");
				else
					writer.println("\t\tvalue = XMLHelper.getAttribute(element, \"" + attr.getTagName() + "\");");

				if (attr.isRequired())
				{
					writer.println("\t\tif (value == null)");
					writer.println("\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": attribute is required!\");");
					writer.println();
					if ("String".equals(attr.getType()))
					{
						writer.println("\t\t" + attrName + " = value;");
					}
					else
					{
						HashMap<String, String> hashMap = attr.getEnum();
						if ((hashMap != null) && (!hashMap.isEmpty()))
						{
							writer.println("\t\tset" + getTypeName(attr.getTagName()) + "Value(value);");
						}
						else if ("Boolean".equals(attr.getType()))
						{
							writer.println("\t\t" + attrName + " = Boolean.valueOf(\"1\".equals(value));");
						}
						else
						{
							writer.println("\t\ttry\n\t\t{");
							writer.println("\t\t\t" + attrName + " = new " + attr.getType() + "(value);");
							writer.println("\t\t}\n\t\tcatch(Exception e)\n\t\t{");
							writer.println("\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": invalid attribute value:\" + value + \"!\");");
							writer.println("\t\t}");
						}
					}
				}
				else
				{
					writer.println("\t\tif (value != null)\n\t\t{");
					if ("String".equals(attr.getType()))
					{
						writer.println("\t\t\t" + attrName + " = value;");
					}
					else
					{
						HashMap<String, String> hashMap = attr.getEnum();
						if ((hashMap != null) && (!hashMap.isEmpty()))
						{
							writer.println("\t\t\tsetOpt" + getTypeName(attr.getTagName()) + "Value(value);");
						}
						else if ("Boolean".equals(attr.getType()))
						{
							writer.println("\t\t\t" + attrName + " = Boolean.valueOf(\"1\".equals(value));");
						}
						else
						{
							writer.println("\t\t\ttry\n\t\t\t{");
							writer.println("\t\t\t\t" + attrName + " = new " + attr.getType() + "(value);");
							writer.println("\t\t\t}\n\t\t\tcatch(Exception e)\n\t\t\t{");
							writer.println("\t\t\t\tthrow new ValidationException(\"" + className + "/" + attr.getTagName() + ": invalid attribute value:\" + value + \"!\");");
							writer.println("\t\t\t}");
						}
					}
					writer.println("\t\t}");
				}
			}

			for (int i = 0; i < childObj.size(); i++)
			{
				ChildObject obj = childObj.get(i);
				writer.println();

				// A virtual child walks every direct element child. ObsoleteItem elements become
				// obsolete items, requiring DeletedI and parsing DeletedT as a long when given;
				// every other element is imported as the child type and added or set according to
				// its bound.
				if (obj.isVirtual())
				{
					writer.println("\t\tNodeList nl = element.getChildNodes();");
					writer.println("\t\tfor (int i = 0; i < nl.getLength(); i++)\n\t\t{");
					writer.println("\t\t\tNode node = nl.item(i);");
					writer.println("\t\t\tif (node.getNodeType() == Node.ELEMENT_NODE)\n\t\t\t{");
					writer.println("\t\t\t\tif (\"ObsoleteItem\".equals(node.getNodeName()))\n\t\t\t\t{");
					writer.println("\t\t\t\t\tString deletedI = XMLHelper.getAttribute((Element)node, \"DeletedI\");");
					writer.println("\t\t\t\t\tif (deletedI == null)\n\t\t\t\t\t{");
					writer.println("\t\t\t\t\t\tthrow new ValidationException(\"" + className + "/ObsoleteItem/DeletedI: element is require!\");");
					writer.println("\n\t\t\t\t\t}");
					writer.println("\t\t\t\t\tObsoleteItem obItem = new ObsoleteItem(deletedI);");
					writer.println("\t\t\t\t\tString deletedT = XMLHelper.getAttribute((Element)node, \"DeletedT\");");
					writer.println("\t\t\t\t\tif (deletedT != null)\n\t\t\t\t\t{");
					writer.println("\t\t\t\t\t\ttry\n\t\t\t\t\t\t{");
					writer.println("\t\t\t\t\t\t\tobItem.setDeletedT(Long.parseLong(deletedT));");
					writer.println("\t\t\t\t\t\t}\n\t\t\t\t\t\tcatch(Exception ex)\n\t\t\t\t\t\t{");
					writer.println("\t\t\t\t\t\t\tthrow new ValidationException(\"" + className + "/ObsoleteItem/DeletedT" + ": invalid attribute value!\");");
					writer.println("\t\t\t\t\t\t}");
					writer.println("\t\t\t\t\t}");
					writer.println("\t\t\t\t\taddObsoleteItem(obItem);");
					writer.println("\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{");
					writer.println("\t\t\t\t\t" + obj.getType() + " " + obj.getName() + "Obj = new " + obj.getType() + "();");
					writer.println("\t\t\t\t\t" + obj.getName() + "Obj.importFromElement((Element)node);");

					if (obj.getMax() == Integer.MAX_VALUE)
						writer.println("\t\t\t\t\tadd" + obj.getType() + "(" + obj.getName() + "Obj);");
					else if (obj.isRequired())
						writer.println("\t\t\t\t\tset" + obj.getType() + "(" + obj.getName() + "Obj);");
					else
						writer.println("\t\t\t\t\tsetOpt" + obj.getType() + "(" + obj.getName() + "Obj);");
					writer.println("\t\t\t\t}");
					writer.println("\t\t\t}");
					writer.println("\t\t}");
					writer.println();
					writer.println("\t\treadElement(element);");
					writer.println("\t\tsetClean(false);");
				}
				else
				{
					// Non-virtual children are gathered by tag name into v; the list is declared
					// on the first child and reused afterwards.
					if (i == 0)
					{
						writer.println("\t\tArrayList<Element> v = XMLHelper.getChildElementByName(element, \"" + obj.getTagName() + "\");");
					}
					else
						writer.println("\t\tv = XMLHelper.getChildElementByName(element, \"" + obj.getTagName() + "\");");
					// Bound-one required children need exactly one matching element, optional ones
					// take the first if any, and repeating children import each match in order,
					// requiring at least one when required.
					if (obj.getMax() == 1)
					{
						if (obj.isRequired())
						{
							writer.println("\t\tif (v.size() != 1)");
							writer.println("\t\t\tthrow new ValidationException(\"" + className + "/" + obj.getTagName() + ": element is require!\");");
							writer.println();
							writer.println("\t\t" + obj.getType() + " " + obj.getName() + "Obj = new " + obj.getType() + "();");
							writer.println("\t\t" + obj.getName() + "Obj.importFromElement(v.get(0));");
							writer.println("\t\tset" + obj.getType() + "(" + obj.getName() + "Obj);");
						}
						else
						{
							writer.println("\t\tif (v.size() > 0)\n\t\t{");

							writer.println("\t\t\t" + obj.getType() + " " + obj.getName() + "Obj = new " + obj.getType() + "();");
							writer.println("\t\t\t" + obj.getName() + "Obj.importFromElement(v.get(0));");
							writer.println("\t\t\tsetOpt" + obj.getType() + "(" + obj.getName() + "Obj);");
							writer.println("\t\t}");
						}
					}
					else
					{
						if (obj.isRequired())
						{
							writer.println("\t\tif (v.size() < 1)");
							writer.println("\t\t\tthrow new ValidationException(\"" + className + "/" + obj.getTagName() + ": element is require!\");");
							writer.println();
						}
						writer.println("\t\tfor (int i = 0; i < v.size(); i++)\n\t\t{");
						writer.println("\t\t\t" + obj.getType() + " " + obj.getName() + "Obj = new " + obj.getType() + "();");
						writer.println("\t\t\t" + obj.getName() + "Obj.importFromElement(v.get(i));");
						writer.println("\t\t\tadd" + obj.getType() + "(" + obj.getName() + "Obj);");
						writer.println("\t\t}");
					}
				}
			}

			if (simpleContent != null)
			{
				writer.println();
				// CDATA content is read from the CDATA section; other content comes from the
				// element's text node and is converted by type, with missing required content
				// raising ValidationException.
				if (simpleContent.isCdata())
				{
					writer.println("\t\tcontent = XMLHelper.getCDATASection(element);");
					if (simpleContent.isRequired())
					{
						writer.println("\t\tif (content == null)\n\t\t{");
						writer.println("\t\t\tthrow new ValidationException(\"" + className + ": content is require!\");");
						writer.println("\t\t}");
					}
				}
				else
				{
					writer.println("\t\tNode childTextNode = XMLHelper.getTextNode(element);");
					if (simpleContent.isRequired())
					{
						writer.println("\t\tif (childTextNode == null)\n\t\t{");
						writer.println("\t\t\tthrow new ValidationException(\"" + className + ": content is require!\");");
						writer.println("\t\t}\n\t\telse\n\t\t{");
					}
					else
					{
						writer.println("\t\tif (childTextNode != null)\n\t\t{");
					}
					if ("String".equals(simpleContent.getType()))
					{
						writer.println("\t\t\tcontent = childTextNode.getNodeValue();");
					}
					else if ("Boolean".equals(simpleContent.getType()))
					{
						writer.println("\t\t\tcontent = \"1\".equals(childTextNode.getNodeValue());");
					}
					else
					{
						writer.println("\t\t\ttry\n\t\t\t{");
						writer.println("\t\t\t\tcontent = new " + simpleContent.getType() + "(childTextNode.getNodeValue());");
						writer.println("\t\t\t}\n\t\t\tcatch(Exception e)\n\t\t\t{");
						writer.println("\t\t\t\tthrow new ValidationException(\"" + className + ": invalid content value:\" + childTextNode.getNodeValue() + \"!\");");
						writer.println("\t\t\t}");
					}
					writer.println("\t\t}");
				}
			}

			if ("schema".equals(schemaType))
			{
				// The obsolete-item pass and readElement/setClean are emitted only when the first
				// child is not virtual, because the virtual-child loop already handles
				// ObsoleteItem elements and makes those calls.
				if ((childObj.size() == 0) || (!childObj.get(0).isVirtual()))
				{
					writer.println();
					writer.println("\t\tArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, \"ObsoleteItem\");");
					writer.println("\t\tfor (int i = 0; i < obsoleteItems.size(); i++)\n\t\t{");
					writer.println("\t\t\tElement e = obsoleteItems.get(i);");
					writer.println("\t\t\tString deletedI = XMLHelper.getAttribute(e, \"DeletedI\");");
					writer.println("\t\t\tif (deletedI == null)\n\t\t\t{");
					writer.println("\t\t\t\tthrow new ValidationException(\"" + className + "/ObsoleteItem/DeletedI" + ": element is require!\");");
					writer.println("\t\t\t}");
					writer.println("\t\t\tObsoleteItem obItem = new ObsoleteItem(deletedI);");
					writer.println("\t\t\tString deletedT = XMLHelper.getAttribute(e, \"DeletedT\");");
					writer.println("\t\t\tif (deletedT != null)\n\t\t\t{");
					writer.println("\t\t\t\ttry\n\t\t\t\t{");
					writer.println("\t\t\t\t\tobItem.setDeletedT(Long.parseLong(deletedT));");
					writer.println("\t\t\t\t}\n\t\t\t\tcatch(Exception ex)\n\t\t\t\t{");
					writer.println("\t\t\t\t\tthrow new ValidationException(\"" + className + "/ObsoleteItem/DeletedT" + ": invalid attribute value!\");");
					writer.println("\t\t\t\t}");

					writer.println("\t\t\t}");
					writer.println("\t\t\taddObsoleteItem(obItem);");
					writer.println("\t\t}");

					writer.println();
					writer.println("\t\treadElement(element);");
					writer.println("\t\tsetClean(false);");
				}
			}
		}
		writer.println("\t}");
		writer.println();

		writer.println("\tpublic Element exportToElement(Document doc) throws ValidationException\n\t{");

		// Export validates first, so a missing required attribute or child stops export.
		// Attributes are written only when non-null: Booleans as "1" or "0", enums through their
		// getValue text, other types via toString.
		if (!"virtual".equals(classType))
		{
			writer.println("\t\tvalidate();");
			writer.println();
			writer.println("\t\tElement element = doc.createElement(\"" + schemaTag + "\");");

			for (int i = 0; i < classAttrs.size(); i++)
			{
				writer.println();

				Attribute attr = classAttrs.get(i);
				String attrValue = (attr.getFixedValue() == null) ? attr.getName() : "\"" + attr.getFixedValue() + "\"";

				writer.println("\t\tif (" + attr.getName() + " != null)\n\t\t{");
				if ("String".equals(attr.getType()))
				{
					writer.println("\t\t\telement.setAttribute(\"" + attr.getTagName() + "\", " + attrValue + ");");
				}
				else if ("Boolean".equals(attr.getType()))
				{
					writer.println("\t\t\telement.setAttribute(\"" + attr.getTagName() + "\", " + attrValue + ".booleanValue() ? \"1\" : \"0\");");
				}
				else
				{
					HashMap<String, String> hashMap = attr.getEnum();
					if ((hashMap != null) && (!hashMap.isEmpty()))
					{
						String methodPart = getTypeName(attr.getTagName());
						if (!attr.isRequired())
							methodPart = "Opt" + methodPart;

						writer.println("\t\t\telement.setAttribute(\"" + attr.getTagName() + "\", get" + methodPart + "Value());");
					}
					else
					{
						writer.println("\t\t\telement.setAttribute(\"" + attr.getTagName() + "\", " + attrValue + ".toString());");
					}
				}
				writer.println("\t\t}");
			}

			if (simpleContent != null)
			{
				writer.println();
				writer.println("\t\tif (content != null)\n\t\t{");
				if ("String".equals(simpleContent.getType()))
				{
					if (simpleContent.isCdata())
						writer.println("\t\t\tNode n = doc.createCDATASection(content);");
					else
						writer.println("\t\t\tNode n = doc.createTextNode(content);");
				}
				else if ("Intenger".equals(simpleContent.getType()))
				{
					writer.println("\t\t\tNode n = doc.createTextNode(\"\" + content.intValue());");
				}
				else if ("Long".equals(simpleContent.getType()))
				{
					writer.println("\t\t\tNode n = doc.createTextNode(\"\" + content.longValue());");
				}
				else if ("Boolean".equals(simpleContent.getType()))
				{
					writer.println("\t\t\tNode n = doc.createTextNode(content.booleanValue() ? \"1\" : \"0\");");
				}
				else
				{
					writer.println("\t\t\tNode n = doc.createTextNode(content.toString());");
				}
				writer.println("\t\t\telement.appendChild(n);");
				writer.println("\t\t}");
			}

			writer.println();
			// Children are exported after attributes and content, in the order getChildren returns
			// them; schema classes then append obsolete items, adding DeletedT only when it
			// differs from UNASSIGNED_DELETED_TIME, and finally call updateElement.
			writer.println("\t\tVector<?> v = getChildren();");
			writer.println("\t\tfor (int i = 0; i < v.size(); i++)\n\t\t{");
			writer.println("\t\t\tTransportable t = (Transportable)v.get(i);");
			writer.println("\t\t\telement.appendChild(t.exportToElement(doc));");
			writer.println("\t\t}");
			if ("schema".equals(schemaType))
			{
				writer.println();
				writer.println("\t\tfor (int i = 0; i < getObsoleteItemCount(); i++)\n\t\t{");
				writer.println("\t\t\tObsoleteItem o = getObsoleteItem(i);");
				writer.println("\t\t\tElement e = doc.createElement(\"ObsoleteItem\");");
				writer.println("\t\t\te.setAttribute(\"DeletedI\", o.getDeletedI());");
				writer.println("\t\t\tif (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){");
				writer.println("\t\t\t\te.setAttribute(\"DeletedT\", String.valueOf(o.getDeletedT()));");
				writer.println("\t\t\t}");
				writer.println("\t\t\telement.appendChild(e);");
				writer.println("\t\t}");

				writer.println();
				writer.println("\t\tupdateElement(element);");
			}

			writer.println("\t\treturn element;");
		}
		else
		{
			// A virtual class exports as its single child's element; any other child count raises
			// ValidationException.
			writer.println("\t\tVector<?> v = getChildren();");
			writer.println("\t\tif (v.size() != 1)");
			writer.println("\t\t\tthrow new ValidationException(\"" + className + " can only has one child!\");");
			writer.println();
			writer.println("\t\tTransportable t = (Transportable)v.get(0);");
			writer.println("\t\treturn t.exportToElement(doc);");
		}
		writer.println("\t}");
		writer.println();

		writer.println("\tpublic void doSerialize(OutputStream os_for_xml_generating) throws ValidationException\n\t{");
		// Schema classes get a two-argument overload; the one-argument form forwards with
		// appendMetadata false.
		if ("schema".equals(schemaType))
		{
			writer.println("\t\tdoSerialize(os_for_xml_generating, false);");
			writer.println("\t}");
			writer.println();
			writer.println("\tpublic void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException\n\t{");
		}
		writer.println("\t\ttry\n\t\t{");
		writer.println("\t\t\tvalidate();");
		writer.println();
		// The opening tag is built as "<Tag " plus name="value" pairs, each followed by a space,
		// and trimmed before writing. With one Name attribute of x this writes <Tag Name="x",
		// which is later closed with "/>" or ">".
		writer.println("\t\t\tStringBuffer strAttrs = new StringBuffer(\"<" + schemaTag + " \");");
		for (int i = 0; i < classAttrs.size(); i++)
		{
			Attribute attr = classAttrs.get(i);
			writer.println("\t\t\tif (" + attr.getName() + " != null)\n\t\t\t{");

			String attrValue = (attr.getFixedValue() != null) ? "\"" + attr.getFixedValue() + "\"" : attr.getName();

			if ("String".equals(attr.getType()))
			{
				writer.println("\t\t\t\tstrAttrs.append(\"" + attr.getTagName() + "=\\\"\").append(AbstractSchema.checkXMLContent(" + attrValue + ")).append(\"\\\" \");");
			}
			else if ("Boolean".equals(attr.getType()))
			{
				writer.println("\t\t\t\tstrAttrs.append(\"" + attr.getTagName() + "=\").append(" + attrValue + ".booleanValue() ? \"\\\"1\\\" \" : \"\\\"0\\\" \");");
			}
			else
			{
				HashMap<String, String> hashMap = attr.getEnum();
				if ((hashMap != null) && (!hashMap.isEmpty()))
				{
					String methodPart = getTypeName(attr.getTagName());
					if (!attr.isRequired())
						methodPart = "Opt" + methodPart;
					writer.println("\t\t\t\tstrAttrs.append(\"" + attr.getTagName() + "=\\\"\").append(get" + methodPart + "Value()).append( \"\\\" \");");
				}
				else
				{
					writer.println("\t\t\t\tstrAttrs.append(\"" + attr.getTagName() + "=\\\"\").append(" + attrValue + ".toString()).append( \"\\\" \");");
				}
			}
			writer.println("\t\t\t}");
		}

		writer.println();
		// The namespace and, for schema classes, the _i, _t, _d and _v values from getI, getT,
		// getD and getV are appended as extra attributes after the schema attributes.
		writer.println("\t\t\tif (this.nameSpace != null && nameSpace.trim().length() > 0)");
		writer.println("\t\t\t\tstrAttrs.append(\"NameSpace=\\\"\").append(this.nameSpace).append(\"\\\" \");");

		if ("schema".equals(schemaType))
		{
			writer.println();
			writer.println("\t\t\tstrAttrs.append(\"_i=\\\"\").append(getI()).append(\"\\\" \");");
			writer.println("\t\t\tstrAttrs.append(\"_t=\\\"\").append(getT()).append(\"\\\" \");");
			writer.println("\t\t\tstrAttrs.append(\"_d=\\\"\").append(getD()).append(\"\\\" \");");
			writer.println("\t\t\tstrAttrs.append(\"_v=\\\"\").append(getV()).append(\"\\\" \");");
		}

		writer.println();
		writer.println("\t\t\tos_for_xml_generating.write(strAttrs.toString().trim().getBytes(\"UTF-8\"));");

		// When simple content is set, the generated code writes ">", the content and the closing
		// tag, then returns without writing children. CDATA text has each "]]>" split into
		// "]]]]><![CDATA[>" so the section cannot end early.
		if (simpleContent != null)
		{
			writer.println();
			writer.println("\t\t\tStringBuffer strSimple = new StringBuffer(\">\");");
			writer.println("\t\t\tif (content != null)\n\t\t\t{");
			if ("String".equals(simpleContent.getType()))
			{
				if (simpleContent.isCdata())
					writer.println("\t\t\t\tstrSimple.append(\"<![CDATA[\").append(content.replace(\"]]>\", \"]]]]><![CDATA[>\")).append(\"]]>\");");
				else
					writer.println("\t\t\t\tstrSimple.append(AbstractSchema.checkXMLContent(content));");
			}
			else if ("Intenger".equals(simpleContent.getType()))
			{
				writer.println("\t\t\t\tstrSimple.append(content.intValue());");
			}
			else if ("Long".equals(simpleContent.getType()))
			{
				writer.println("\t\t\t\tstrSimple.append(content.longValue());");
			}
			else if ("Boolean".equals(simpleContent.getType()))
			{
				writer.println("\t\t\t\tstrSimple.append(content.booleanValue() ? \"1\" : \"0\");");
			}
			else
			{
				writer.println("\t\t\t\tstrSimple.append(content.toString());");
			}
			writer.println("\t\t\t\tstrSimple.append(\"</" + schemaTag + ">\");");
			writer.println("\t\t\t\tos_for_xml_generating.write(strSimple.toString().getBytes(\"UTF-8\"));");
			writer.println("\t\t\t\treturn;");
			writer.println("\t\t\t}");
		}

		// closed records whether ">" has been written. It is set when there are children (or
		// obsolete items for schema classes), or when metadata must be written; the final step
		// picks "/>" for an empty element and the closing tag otherwise.
		writer.println("\t\t\tboolean closed = false;");
		writer.println();
		writer.println("\t\t\tVector<?> v = getChildren();");
		writer.println("\t\t\tint cNum = v.size();");
		if ("schema".equals(schemaType))
		{
			writer.println("\t\t\tint oNum = getObsoleteItemCount();");
			writer.println("\t\t\tif (cNum > 0 || oNum > 0)\n\t\t\t{");
		}
		else {
            writer.println("\t\t\tif (cNum > 0)\n\t\t\t{");
		}
		writer.println("\t\t\t\tos_for_xml_generating.write('>');");
		writer.println("\t\t\t\tclosed = true;");
		writer.println("\t\t\t\tfor (int i = 0; i < v.size(); i++)\n\t\t\t\t{");
		writer.println("\t\t\t\t\tTransportable t = (Transportable)v.get(i);");
		writer.println("\t\t\t\t\tt.doSerialize(os_for_xml_generating);");
		writer.println("\t\t\t\t}");
		if ("schema".equals(schemaType))
		{
			writer.println();
			writer.println("\t\t\t\tfor (int i = 0; i < getObsoleteItemCount(); i++)\n\t\t\t\t{");
			writer.println("\t\t\t\t\tObsoleteItem o = getObsoleteItem(i);");
			writer.println("\t\t\t\t\to.doSerialize(os_for_xml_generating);");
			writer.println("\t\t\t\t}");
		}
		writer.println("\t\t\t}");
		writer.println();

		if ("schema".equals(schemaType))
		{
			// Metadata is written only when requested and present, forcing the tag open first if
			// no child did; it carries the checksum and, when not null, the owner.
			writer.println("\t\t\tif (appendMetadata)\n\t\t\t{");
			writer.println("\t\t\t\tMetadataAttributes metadata = this.getMetadataAttributes();");
			writer.println("\t\t\t\tif (metadata != null)\n\t\t\t\t{");
			writer.println("\t\t\t\t\tif (!closed)\n\t\t\t\t\t{");
			writer.println("\t\t\t\t\t\tos_for_xml_generating.write('>');");
			writer.println("\t\t\t\t\t\tclosed = true;");
			writer.println("\t\t\t\t\t}");
			writer.println("\t\t\t\t\tStringBuffer metaStr = new StringBuffer(\"<Metadata ChechSum=\\\"\");");
			writer.println("\t\t\t\t\tmetaStr.append(metadata.getChecksum()).append(\"\\\"\");");
			writer.println("\t\t\t\t\tif (metadata.getOwner() != null){");
			writer.println("\t\t\t\t\t\tmetaStr.append(\" Owner=\\\"\").append(metadata.getOwner()).append(\"\\\"\");");
			writer.println("\t\t\t\t\t}");
			writer.println("\t\t\t\t\tmetaStr.append(\"/>\");");
			writer.println("\t\t\t\t\tos_for_xml_generating.write(metaStr.toString().getBytes(\"UTF-8\"));");
			writer.println("\t\t\t\t}");
			writer.println("\t\t\t}");
		}

		writer.println();
		writer.println("\t\t\tif (!closed) ");
		writer.println("\t\t\t\tos_for_xml_generating.write((\"/>\").getBytes(\"UTF-8\"));");
		writer.println("\t\t\telse");
		writer.println("\t\t\t\tos_for_xml_generating.write(\"</" + schemaTag + ">\".getBytes(\"UTF-8\"));");
		// Any IOException from the output stream is rethrown as ValidationException carrying only
		// the message.
		writer.println("\t\t}\n\t\tcatch(IOException e)\n\t\t{");
		writer.println("\t\t\tthrow new ValidationException(e.getMessage());");
		writer.println("\t\t}");
		writer.println("\t}");

		writer.println("}");
		writer.close();
	}

	protected String getDeclaration(String className, String classType, boolean isNamedObject, boolean isEnabledObject)
	{
		// Every generated class extends AbstractSchema; the named and enabled flags computed by
		// createClassForElement are accepted here but not used.
		return "public class " + className + " extends AbstractSchema\n{";
	}


	protected File getTargetFile(String target) {
		// The OUTPUT_DIR system property, when set, names the java source root to write into.
		String outputDir = System.getProperty("OUTPUT_DIR");
		// With OUTPUT_DIR unset the source root is built under crossPlatformBaseDir. Dots in
		// packageName become separators; on Windows the backslash must be doubled because
		// replaceAll treats a single backslash in the replacement as an escape. Example: package
		// a.b and target Foo give <root>/a/b/Foo.java.
		File srcDir = (outputDir != null) ? new File(outputDir) : new File(new File(new File(new File(new File(crossPlatformBaseDir, "SEPM_Redesign"), "sepm-server"), "src"), "main"), "java");
		File packageDir = new File(srcDir, this.packageName.replaceAll("\\.", ("\\".equals(File.separator)) ? "\\\\" : File.separator));
		return new File(packageDir, String.valueOf(target) + ".java");
	}

	protected Vector<Node> getChildElementByName(Element e, String name) {
		NodeList nl = e.getChildNodes();
		Vector<Node> v = new Vector<Node>();
		for (int i = 0; i < nl.getLength(); i++)
		{
			Node node = nl.item(i);
			// Node type 1 is Node.ELEMENT_NODE. Unlike getElementsByTagName this looks only at
			// direct children, so nested declarations with the same tag are not returned.
			if ((node.getNodeType() == 1) && (name.equals(node.getNodeName())))
				v.add(node);
		}
		return v;
	}

	protected void writeObjectManager() throws IOException {
		File dest = getTargetFile(managerName);
		File parent = dest.getParentFile();
		if (!parent.exists())
			parent.mkdirs();

        PrintWriter writer = new PrintWriter(new FileWriterWithEncoding(dest, "UTF-8"));

		//Header
		writer.println(CLASS_HEADER);
		writer.println("// PACKAGE ----------------------------------------------------------");
		writer.println("package " + packageName + ";");
		writer.println();
		writer.println("// IMPORTS ----------------------------------------------------------");
		writer.println("import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;");
		writer.println("import com.lanretro.sepm.server.module.common.data.configobject.*;");
		writer.println();
		writer.println("import java.io.IOException;");
		writer.println("import java.io.OutputStream;");
		writer.println("import java.util.*;");
		writer.println();
		writer.println("import org.w3c.dom.*;");
		writer.println("import org.xml.sax.Attributes;");
		writer.println("import org.xml.sax.SAXException;");
		writer.println();
		writer.println("public class " + managerName + " implements ObjectManager\n{");
		writer.println();
		writer.println("\tprivate HashMap<String, Integer> objectMap = new HashMap<String, Integer>();");
		writer.println();
		writer.println("\tpublic " + managerName + "()\n\t{");
		// Each top-level xsd:element is registered under its name attribute with its interface
		// constant; elements marked generate="false" are included too, since only
		// createClassForElement skips them.
		Element root = this.doc.getDocumentElement();
		Vector<Node> nl = getChildElementByName(root, "xsd:element");

		for (int i = 0; i < nl.size(); i++)
		{
			Element e = (Element)nl.get(i);
			String className = e.getAttribute("name");
			writer.println("\t\tobjectMap.put(\"" + className + "\", Integer.valueOf(" + interfaceName + "." + getConstName(className) + "));");
		}

		writer.println("\t}");

		writer.println();
		writer.println("\tpublic int getObjectTypeByName(String objectTypeName)\n\t{");
		// The generated lookup returns 0 for an unknown name, and getObjectTypeName scans all
		// entries and returns null when no number matches.
		writer.println("\t\tInteger i = objectMap.get(objectTypeName);");
		writer.println("\t\tif (i == null)");
		writer.println("\t\t\treturn 0;");
		writer.println("\t\telse");
		writer.println("\t\t\treturn i.intValue();");
		writer.println("\t}");

		writer.println();
		writer.println("\tpublic String getObjectTypeName(int objType)\n\t{");
		writer.println("\t\tfor (Iterator<Map.Entry<String,Integer>> i = objectMap.entrySet().iterator(); i.hasNext();)\n\t\t{");
		writer.println("\t\t\tMap.Entry<String,Integer> entry = i.next();");
		writer.println("\t\t\tif ((entry.getValue()).intValue() == objType)\n\t\t\t{");
		writer.println("\t\t\t\treturn entry.getKey();");
		writer.println("\t\t\t}");
		writer.println("\t\t}");
		writer.println("\t\treturn null;");
		writer.println("\t}");

		writer.println();
		writer.println("\tpublic AbstractSchema getObjectByName(String objectTypeName, boolean init)\n\t{");
		writer.println("\t\tif (objectTypeName == null)");
		writer.println("\t\t\treturn null;");
		writer.println();
		writer.println("\t\tint objectType = getObjectTypeByName(objectTypeName);");
		writer.println("\t\tswitch(objectType)\n\t\t{");

		// For schema classes "init" is written as an identifier, passing the generated method's
		// boolean parameter to the needInit constructor; other schema types call the no-argument
		// constructor.
		String init = "";
		if ("schema".equals(schemaType))
			init = "init";
		for (int i = 0; i < nl.size(); i++)
		{
			Element e = (Element)nl.get(i);
			String className = getTypeName(e.getAttribute("name"));
			// The case labels use the interface constants, which are compile-time ints, so two
			// elements with the same number would produce duplicate labels and a class that does
			// not compile.
			writer.println("\t\t\tcase " + interfaceName + "." + getConstName(className) + " :");
			writer.println("\t\t\t\treturn new " + packageName + "." + className + "(" + init + ");");
		}
		writer.println("\t\t}");
		writer.println("\treturn null;");
		writer.println("\t}");
		writer.println("}");

		writer.close();
	}

	protected void writeConstInterface() throws IOException {
		File dest = getTargetFile(interfaceName);
		File parent = dest.getParentFile();
		if (!parent.exists())
			parent.mkdirs();

        PrintWriter writer = new PrintWriter(new FileWriterWithEncoding(dest, "UTF-8"));

		//Header
		writer.println(CLASS_HEADER);

		//Package
		writer.println("package " + packageName + ";");
		writer.println();
		writer.println();
		writer.println("public interface " + interfaceName + "\n{");
		writer.println();

		// Reserved constants come first and consume numbers from constBase. With constBase 100,
		// SchemaConstants gets UNKNOWN_CONTENT 100, COMMAND_PARAMETER 101, and its first element
		// starts at 102.
		if (("SchemaConstants".equals(interfaceName)) || ("AgentConstants".equals(interfaceName)))
			writer.println("\tpublic static final int UNKNOWN_CONTENT                          = " + this.constBase++ + ";");

		if ("SchemaConstants".equals(interfaceName))
			writer.println("\tpublic static final int COMMAND_PARAMETER                        = " + this.constBase++ + ";");

		Element root = this.doc.getDocumentElement();
		Vector<Node> nl = getChildElementByName(root, "xsd:element");

		for (int i = 0; i < nl.size(); i++)
		{
			Element e = (Element)nl.get(i);
			String className = e.getAttribute("name");
			// A number attribute pins the element's constant; the elements after it count on from it.
			if (e.hasAttribute("number"))
				this.constBase = Integer.parseInt(e.getAttribute("number"));

			StringBuffer line = new StringBuffer("\tpublic static final int " + getConstName(className));
			// Pads the declaration to 66 characters so the "=" signs line up; longer names are
			// left unpadded.
			while (line.length() < 66)
				line.append(" ");
			line.append("= " + this.constBase++ + ";");

			writer.println(line.toString());
		}

		writer.println("}");
		writer.close();
	}

	private void createReadonlyCheckStatement(PrintWriter writer, String className)
	{
		// The guard throws Error rather than Exception, so generated catch(Exception) blocks such
		// as the one in placeSonObject do not swallow a write to a read-only object.
		writer.println("\t\tif (this.isReadonly())\n\t\t{");
		writer.println("\t\t\tthrow new Error(\"The schema object is got by readonly, can't be changed!\");");
		writer.println("\t\t}");
	}

	private Attribute parseClassAttributes(NamedNodeMap nm) throws IOException
	{
		String name = null;
		String type = null;
		String use = null;
		String defaultValue = null;
		String defaultSBEValue = null;
		String fixed = null;

		// Only name, type, use, default, defaultSBE and fixed are accepted; any other attribute on
		// an xsd:attribute aborts generation with an IOException.
		for (int j = 0; j < nm.getLength(); j++)
		{
			Node att = nm.item(j);
			String attrName = att.getNodeName();
			if ("name".equals(attrName))
				name = att.getNodeValue();
			else if ("type".equals(attrName))
				type = att.getNodeValue();
			else if ("use".equals(attrName))
				use = att.getNodeValue();
			else if ("default".equals(attrName))
				defaultValue = att.getNodeValue();
			else if ("defaultSBE".equals(attrName))
			  defaultSBEValue = att.getNodeValue();
			else if ("fixed".equals(attrName))
				fixed = att.getNodeValue();
			else
				throw new IOException("Invalid sxd:attribute attribute: " + attrName + " !");
		}

		return new Attribute(name, type, use, defaultValue, defaultSBEValue, fixed);
	}
	
	private static boolean isKeyword(String value)
	{
	 	// Exact, case-sensitive linear match against KEY_WORDS, so "Class" is not treated as a
	 	// keyword while "class" is.
	 	for (int i = 0; i < KEY_WORDS.length; i++)
	  		{
	   			if (KEY_WORDS[i].equals(value))
	    			return true;
	  		}
	 	return false;
	}

}
