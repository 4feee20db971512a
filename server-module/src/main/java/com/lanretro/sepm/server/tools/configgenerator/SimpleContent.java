/*
 * Describes an element's text content. It maps xsd:string, int, long and CDATA to Java type names,
 * flags CDATA, and records whether the content is required.
 */
package com.lanretro.sepm.server.tools.configgenerator;

public class SimpleContent
{
    private String  type;
    private boolean required;
    private boolean isCdata = false;

    SimpleContent(String type, String use)
    {
        if ("xsd:string".equals(type)) {
            type = "String";
        } else if ("xsd:int".equals(type)) {
            type = "Integer";
        } else if ("xsd:long".equals(type)) {
            type = "Long";
        } else if ("xsd:CDATA".equals(type)) {
            type = "String";
            isCdata = true;
        }
        this.type = ConfigObjectGenerator.getTypeName(type);
        // Only "required" sets this flag; null gives false.
        required = "required".equals(use) ? true : false;
    }

    public String getType()
    {
        return type;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean isCdata()
    {
        return isCdata;
    }
}
