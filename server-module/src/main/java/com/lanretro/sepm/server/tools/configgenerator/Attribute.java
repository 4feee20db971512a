/*
 * Describes one schema attribute for code generation. The constructor maps an XSD type string to a
 * Java type name and rewrites the default value into a Java source expression: for example,
 * xsd:int with default 5 becomes Integer and "Integer.valueOf(5)". An enum type is parsed into an
 * ordered map from names to numbers. The six-argument constructor runs the same conversion and
 * then converts the SBE default as well.
 */
package com.lanretro.sepm.server.tools.configgenerator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class Attribute
{
    private static final boolean USE_DEFAULT = true;
    private           String  name;
    private           String  tagName;
    private           String  type;
    private           boolean required;
    private           String  defaultValue;
    private           String defaultSBEValue;
    private           boolean isPassword;
    private           String  fixed;
    private LinkedHashMap<String, String> enumValues = new LinkedHashMap<String, String>();

    /**
     * Unrecognised types go to getTypeName unchanged, and their default is stored as given. Enum
     * defaults are not rewritten either.
     */
    Attribute(String tagName, String type, String use, String defaultValue, String fixed)
    {
        this.tagName = tagName;
        name = ConfigObjectGenerator.getVariableName(tagName);
        // The type parameter is reassigned inside this chain, so the value passed to getTypeName
        // is the mapped name, not the raw XSD string.
        if ("xsd:string".equals(type)) {
            type = "String";
            if (defaultValue != null) {
                defaultValue = ("\"" + defaultValue + "\"");
            }
        } else if ("xsd:password".equals(type)) {
            isPassword = true;
            type = "String";
            if (defaultValue != null)
            {
                defaultValue = "\"" + defaultValue + "\"";
            }
        } else if ("xsd:int".equals(type)) {
            type = "Integer";
            if (defaultValue != null) {
                defaultValue = ("Integer.valueOf(" + defaultValue + ")");
            }
        } else if ("xsd:long".equals(type)) {
            type = "Long";
            if (defaultValue != null) {
                defaultValue = ("Long.valueOf(" + defaultValue + ")");
            }
        } else if ("xsd:boolean".equals(type)) {
            type = "Boolean";
            if (defaultValue != null) {
                // Upper-casing turns a schema default such as "true" into "Boolean.TRUE".
                defaultValue = ("Boolean." + defaultValue.toUpperCase());
            }
        } else if ("xsd:guid".equals(type)) {
            type = "GUID";
            if (defaultValue != null) {
                defaultValue = ("new GUID(" + defaultValue + ")");
            }
        } else if (type.startsWith("xsd:enum{")) {
            // Index 9 skips the nine characters of "xsd:enum{", and length minus one drops the
            // closing brace. "xsd:enum{A,B=5,C}" yields the list "A,B=5,C".
            String enumList = type.substring(9, type.length() - 1);
            StringTokenizer tokenizer = new StringTokenizer(enumList, ",");
            int start = 0;
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                // A token that starts with "=" has pos 0, so it is not treated as an explicit
                // value and is kept whole as the name. Names are not trimmed, but explicit values
                // are, and a non-numeric value makes parseInt throw NumberFormatException.
                int pos = token.indexOf("=");
                if (pos > 0) {
                    String valueText = token.substring(pos + 1).trim();
                    start = Integer.parseInt(valueText);
                    token = token.substring(0, pos);
                }
                // Numbering continues from the last explicit value. For "A,B=5,C" the map gets
                // A=0, B=5 and C=6, in that insertion order.
                enumValues.put(token, "" + (start++));
            }
            type = "Integer";
        }
        this.type = ConfigObjectGenerator.getTypeName(type);
        // Only the exact string "required" sets this flag; null or any other value gives false.
        required = "required".equals(use) ? true : false;
        this.fixed = fixed;
        this.defaultValue = defaultValue;
    }

    /**
     * The chain below tests the raw type argument, not this.type, because the delegated
     * constructor has already replaced the field with a Java type name. An enum or unrecognised
     * type leaves the SBE default unconverted.
     */
    Attribute(String tagName, String type, String use, String defaultValue, String defaultSBEValue, String fixed)
    {
        this(tagName, type, use, defaultValue, fixed);
        if ("xsd:string".equals(type)) {
            if (defaultSBEValue != null) {
                defaultSBEValue = ("\"" + defaultSBEValue + "\"");
            }
        } else if ("xsd:password".equals(type)) {
            if (defaultSBEValue != null)
            {
                defaultSBEValue = "\"" + defaultSBEValue + "\"";
            }
        } else if ("xsd:int".equals(type)) {
            if (defaultSBEValue != null) {
                defaultSBEValue = ("Integer.valueOf(" + defaultSBEValue + ")");
            }
        } else if ("xsd:long".equals(type)) {
            if (defaultSBEValue != null) {
                defaultSBEValue = ("Long.valueOf(" + defaultSBEValue + ")");
            }
        } else if ("xsd:boolean".equals(type)) {
            if (defaultSBEValue != null) {
                defaultSBEValue = ("Boolean." + defaultSBEValue.toUpperCase());
            }
        } else if ("xsd:guid".equals(type)) {
            if (defaultSBEValue != null) {
                defaultSBEValue = ("new GUID(" + defaultSBEValue + ")");
            }
        }
        this.defaultSBEValue = defaultSBEValue;
    }

    public String getName()
    {
        return name;
    }

    public String getTagName()
    {
        return tagName;
    }

    public String getType()
    {
        return type;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean isPassword() {
        return isPassword;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public String getDefaultSBEValue()
    {
        return defaultSBEValue;
    }

    /**
     * Returns the field itself, so the caller sees insertion order and any change it makes alters
     * this attribute's enum map.
     */
    public HashMap<String, String> getEnum() {
        return enumValues;
    }

    public String getFixedValue()
    {
        return fixed;
    }
}
