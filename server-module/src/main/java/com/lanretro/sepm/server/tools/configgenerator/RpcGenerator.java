/*
 * Configures the generator for the client-registration rpc schema and parses rpc.xsd in the
 * constructor. generateCode creates one class per top-level xsd:element, then writes the constants
 * interface and the object manager. It defines no getDeclaration of its own.
 */
package com.lanretro.sepm.server.tools.configgenerator;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class RpcGenerator extends ConfigObjectGenerator
{

    RpcGenerator()
    {
        // Exceptions are only printed, so a failed parse leaves doc unset until generateCode uses
        // it.
        try {
            packageName = "com.lanretro.sepm.server.module.common.data.configobject.rpc";
            interfaceName = "RpcConstants";
            managerName = "RpcObjectManager";
            // schemaType is "rpc" here, while HiGenerator uses "schema".
            schemaType = "rpc";
            nameSpace = "rpc";
            // Same constBase as HiGenerator.
            constBase = 262145;

            // Resolves to crossPlatformBaseDir/Schemas/ClientRegistration/rpc.xsd.
            confFile = new File(new File(new File(crossPlatformBaseDir, "Schemas"), "ClientRegistration"), "rpc.xsd");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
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
        // Each element in this list gets its own class, in list order.
        Vector<?> nodeList = getChildElementByName(root, "xsd:element");
        for (int i = 0; i < nodeList.size(); i++) {
            Element e = (Element) nodeList.get(i);
            createClassForElement(e);
        }
        writeConstInterface();
        writeObjectManager();
    }
}
