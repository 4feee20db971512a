/*
 * Pairs an AbstractSchema with a numeric version and timestamp; both stay zero unless given as
 * decimal strings.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

public class AbstractSchemaContainer {

	private AbstractSchema schema = null;
    private long version = 0;
    private long timestamp = 0;

    public AbstractSchemaContainer(AbstractSchema schemaA) {
    	schema = schemaA;
    }

    public AbstractSchemaContainer(AbstractSchema schemaA, String versionValue, String timestampValue) {
    	schema = schemaA;
    	// Long.parseLong turns "42" into 42 but throws NumberFormatException on null or
    	// non-numeric text, so the constructor fails.
    	version = Long.parseLong(versionValue);
    	timestamp = Long.parseLong(timestampValue);
    }

    public AbstractSchema getSchema() {
    	return schema;
    }

    public long getV() {
    	return version;
    }

    public long getT() {
    	return timestamp;
    }

}
