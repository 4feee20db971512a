package com.lanretro.sepm.server.module.common.data.configobject;

/**
 * GET objects or object types by Name of Object
 *
 */
public interface ObjectManager {
	
	/**
	 * Looks up a schema object by its element name.
	 */
	public AbstractSchema getObjectByName(String objectName, boolean isInitialize);
	
	public int getObjectTypeByName(String objectName);

}
