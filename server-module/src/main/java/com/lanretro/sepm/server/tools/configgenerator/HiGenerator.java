/*
 * Sets up the shared generator fields for the hi policy schema and parses hi.xsd once in the
 * constructor. generateCode then turns each top-level xsd:element into a class, in document order,
 * and only after that writes the constants interface and the object manager. Unlike RpcGenerator,
 * it supplies its own getDeclaration, which ignores the enabled flag.
 */
package com.lanretro.sepm.server.tools.configgenerator;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class HiGenerator extends ConfigObjectGenerator
{

    HiGenerator()
    {
        // Any failure here, such as a missing or malformed hi.xsd, is only printed, so doc stays
        // unset and the error shows up later when generateCode reads the schema root.
        try {
            packageName = "com.lanretro.sepm.server.module.common.data.configobject.hi";
            interfaceName = "HiConstants";
            managerName = "HiObjectManager";
            schemaType = "schema";
            nameSpace = "hi";
            constBase = 262145;

            // Resolves to crossPlatformBaseDir/Schemas/Policy/hi.xsd.
            confFile = new File(new File(new File(crossPlatformBaseDir, "Schemas"), "Policy"), "hi.xsd");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Turning off both kinds of external entity keeps the parse limited to the schema file
            // itself.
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
        // Every class is created before the two writers below, and each writer runs once, after
        // the loop.
        for (int i = 0; i < nodeList.size(); i++) {
            Element e = (Element) nodeList.get(i);
            createClassForElement(e);
        }
        writeConstInterface();
        writeObjectManager();
    }

    /**
     * isEnabledObject is ignored here, so these classes never implement EnabledObject. The opening
     * brace stays on the declaration line.
     */
    protected String getDeclaration(String className, String classType, boolean isNamedObject, boolean isEnabledObject)
    {
        // Any classType other than exactly "TopLevelObject", null included, falls to ConfigObject.
        // For example, ("HiIF", "ConfigObject", false, true) gives "public class HiIF extends
        // ConfigObject {".
        String decl = null;
        if ("TopLevelObject".equals(classType)) {
            decl = "public class " + className + " extends TopLevelObject ";
        } else {
            decl = "public class " + className + " extends ConfigObject ";
        }
        if (isNamedObject) {
            decl += "implements NamedObject {";
        } else {
            decl += "{";
        }
        return decl;
    }
}
