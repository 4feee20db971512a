/*
 * Base for value objects whose toString lists every field declared by the concrete subclass as
 * name=value pairs, including static and transient ones. The field array is gathered and made
 * accessible in the constructor. Because deserialization skips that constructor, readObject
 * rebuilds the array after the stored fields are restored. Array values are expanded element by
 * element, and nested and primitive arrays are flattened into one comma-separated list.
 */
package com.lanretro.sepm.server.module.login.ldap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public abstract class ValueObject implements Serializable {

    private static final String NULL = "null";
    private static final long serialVersionUID = -2457941879510795923L;
    /**
     * Not serialized, and deserialization does not run this constructor. A deserialized copy
     * rebuilds it in readObject.
     */
    private transient Field[] classFields = null;

    /**
     * Runs before the subclass constructor body, but getClass already returns the subclass, so its
     * fields are the ones captured.
     */
    protected ValueObject() {
        init();
    }

    @Override
    public String toString() {
        return dumpFields();
    }

    private void init() {
        // Only fields declared on the runtime class are included; fields inherited from
        // intermediate superclasses are not.
        classFields = this.getClass().getDeclaredFields();

        // now make all of the fields accessible
        if (classFields != null) {
            for (Field field : classFields) {
                field.setAccessible(true);
            }
        }
    }

    /**
     * Output looks like "pkg.Cls==> a=1; b=null <==". Arrays are joined with commas, and
     * nested arrays are flattened into the same list.
     */
    private String dumpFields() {
        StringBuffer buffer = new StringBuffer(this.getClass().getName());
        Object tempObj = null;

        buffer.append("==> ");

        if (classFields != null) {
            for (int i = 0; i < classFields.length; i++) {
                if (i > 0) {
                    buffer.append("; ");
                }

                buffer.append(classFields[i].getName());
                buffer.append("=");

                try {
                    tempObj = classFields[i].get(this);
                } catch (IllegalAccessException e) {
                    buffer.append("not accessable");
                }

                if (tempObj == null) {
                    buffer.append(NULL);
                } else if (tempObj.getClass().isArray()) {
                    buffer.append(getArrayDescription(toObjectArray(tempObj)));
                } else {
                    buffer.append(tempObj);
                }
            }
        }
        buffer.append(" <==");
        return buffer.toString();
    }

    /**
     * Recurses into nested arrays, so int[][] {{1,2},{3}} becomes "1,2,3" and a null element
     * becomes "null".
     */
    private static String getArrayDescription(Object[] objArray) {
        StringBuffer buffer = new StringBuffer(1024);
        for (Object obj : objArray) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }
            if (obj == null) {
                buffer.append(NULL);
            } else if (obj.getClass().isArray()) {
                buffer.append(getArrayDescription(toObjectArray(obj)));
            } else {
                buffer.append(obj);
            }
        }
        return buffer.toString();
    }

    /**
     * An Object[] is returned as-is. A primitive array is copied into boxed elements through
     * reflection.
     */
    private static Object[] toObjectArray(Object array) {
        if (array instanceof Object[]) {
            return (Object[]) array;
        }
        Object[] result = new Object[Array.getLength(array)];
        for (int i = 0; i < result.length; i++) {
            result[i] = Array.get(array, i);
        }
        return result;
    }

    private void readObject(ObjectInputStream stream) throws IOException,
            ClassNotFoundException {
        stream.defaultReadObject();
        // Without this step a deserialized copy would print only the class name and the "==>" and
        // "<==" markers.
        init();
    }

}
