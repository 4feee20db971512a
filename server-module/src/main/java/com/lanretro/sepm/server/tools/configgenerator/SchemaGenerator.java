/*
 * Generates config-object classes from Schemas/Server/schema.xsd under crossPlatformBaseDir. The
 * constructor sets the inherited package, interface, manager and namespace settings, then parses
 * the file into doc. If construction fails, the exception is only printed. generateCode then
 * creates one class per xsd:element child of the schema root, and after that writes the constants
 * interface and the object manager.
 */
package com.lanretro.sepm.server.tools.configgenerator;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class SchemaGenerator extends ConfigObjectGenerator
{
    SchemaGenerator()
    {
        try {
            packageName = "com.lanretro.sepm.server.module.common.data.configobject.schema";
            interfaceName = "SchemaConstants";
            managerName = "SchemaObjectManager";
            schemaType = "schema";
            nameSpace = "schema";
            constBase = 1;

            confFile = new File(new File(new File(crossPlatformBaseDir, "Schemas"), "Server"), "schema.xsd");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // These two features stop the parser from resolving external general and parameter
            // entities declared in the schema file.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(confFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void generateCode()
            throws Exception
    {
        Element root = getSchemaRoot();
        Vector<?> nodeList = getChildElementByName(root, "xsd:element");
        for (int i = 0; i < nodeList.size(); i++) {
            Element e = (Element) nodeList.get(i);
            createClassForElement(e);
        }
        // Both writers run only after every element has been processed by createClassForElement.
        writeConstInterface();
        writeObjectManager();
    }

    /**
     * Only the exact classType "TopLevelObject" selects that superclass; anything else extends
     * ConfigObject. For example, ("Foo", "X", true, false) gives "public class Foo extends
     * ConfigObject implements NamedObject" followed by a newline and "{".
     */
    protected String getDeclaration(String className, String classType, boolean isNamedObject, boolean isEnabledObject) 
    {
        StringBuilder decl = new StringBuilder();
        if ("TopLevelObject".equals(classType)) {
            decl.append("public class ").append(className).append(" extends TopLevelObject ");
        } else {
            decl.append("public class ").append(className).append(" extends ConfigObject ");
        }
        if (isNamedObject && isEnabledObject) {
            decl.append("implements NamedObject, EnabledObject\n").append("{");
        } else if (isNamedObject) {
            decl.append("implements NamedObject\n").append("{");
        } else if (isEnabledObject) {
            decl.append("implements EnabledObject\n").append("{");
        } else {
            decl.append("\n{");
        }
        return decl.toString();
    }
}
