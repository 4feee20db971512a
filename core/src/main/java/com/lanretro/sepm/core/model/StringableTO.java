/*
 * Gives subclasses a reflective toString that writes each readable JavaBean property as
 * "name=value;". Subclasses get this output without writing their own toString.
 */
package com.lanretro.sepm.core.model;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StringableTO
        implements BaseTO {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        try {
            // Stopping introspection at Object leaves out the "class" property that getClass would
            // otherwise add.
            BeanInfo bi = Introspector.getBeanInfo(getClass(), Object.class);
            PropertyDescriptor[] props = bi.getPropertyDescriptors();
            for (PropertyDescriptor pd : props) {
                try {
                    String name = pd.getName();
                    Method getter = pd.getReadMethod();
                    Object value = getter.invoke(this);
                    buffer.append(name);
                    buffer.append("=");
                    // A null property value is written as the text "null".
                    buffer.append(value);
                    buffer.append(";");
                } catch (InvocationTargetException e) {
                    buffer.append("ite");
                } catch (IllegalAccessException e) {
                    buffer.append("iae");
                }
            }
        } catch (IntrospectionException e) {
            buffer.append("ie");
        }
        return buffer.toString();
    }
}
