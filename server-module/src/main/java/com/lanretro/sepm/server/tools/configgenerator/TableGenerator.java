/*
 * Sets up the shared config-object generator for the table schema. The constructor fills in the
 * target package, interface and manager names, namespace and constant base, then parses table.xsd
 * from the Schemas/Server folder into doc. generateCode reads that schema's root, builds a class
 * for each xsd:element child, and then writes the constants interface and the object manager.
 */
package com.lanretro.sepm.server.tools.configgenerator;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class TableGenerator extends ConfigObjectGenerator {

	TableGenerator() {
		try {
			packageName = "com.lanretro.sepm.server.module.common.data.configobject.table";
			interfaceName = "TableConstants";
			managerName = "TableObjectManager";
			schemaType = "table";
			nameSpace = "table";
			constBase = 0x30001;
			
			confFile = new File(
					new File(new File(crossPlatformBaseDir, "Schemas"), "Server"),
					"table.xsd");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Any failure while building the parser or parsing is only printed, so doc can be left
			// unset.
			doc = db.parse(confFile);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Generates the config objects from the given source file.
	public void generateCode() throws Exception {
		Element root = getSchemaRoot();

		// Process attributes/elements and their children

		Vector<?> nodeList = getChildElementByName(root, "xsd:element");
		for (int i = 0; i < nodeList.size(); i++) {
			Element element = (Element) nodeList.get(i);
			createClassForElement(element);
		}

		// Write out the constant information
		writeConstInterface();
		writeObjectManager();
	}
	
	
	protected File getTestTargetFile(String target) {
		File testDir = new File(
				crossPlatformBaseDir
						+ "\\SEPM_Redesign\\sepm-server\\src\\test\\java\\com\\symantec\\sepm\\server\\module\\common\\data\\configobject\\table");
		// For example, a target of Foo resolves to Foo.java inside the table test directory.
		return new File(testDir, target + ".java");
	}

}
