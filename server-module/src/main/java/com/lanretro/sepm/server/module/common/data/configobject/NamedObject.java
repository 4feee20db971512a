/*
 * Declares a name that implementers can read and set, plus read-only getOptDescription and
 * getOptRefId accessors.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

public interface NamedObject {
	String getName();
	void setName(String name);
	String getOptDescription();
	String getOptRefId();
}
