/*
 * Describes a child element reference: its variable and type names plus its occurrence bounds. The
 * string minOccurs and maxOccurs are parsed to ints, and "unbounded" becomes Integer.MAX_VALUE.
 */
package com.lanretro.sepm.server.tools.configgenerator;

public class ChildObject
{
    private String  name;
    private String  tagName;
    private String  type;
    private int     min;
    private int     max;
    private boolean virtual;

    ChildObject(String tagName, String type, String minOccurs, String maxOccurs, boolean virtual)
    {
        this.tagName = tagName;
        this.name = ConfigObjectGenerator.getVariableName(tagName);
        this.type = ConfigObjectGenerator.getTypeName(type);
        this.virtual = virtual;
        // minOccurs must be a numeric string; null or text makes parseInt throw
        // NumberFormatException.
        min = Integer.parseInt(minOccurs);
        if ("unbounded".equals(maxOccurs)) {
            max = Integer.MAX_VALUE;
        } else {
            max = Integer.parseInt(maxOccurs);
        }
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

    /**
     * A child counts as required whenever at least one occurrence is demanded, whatever the max.
     */
    public boolean isRequired()
    {
        if (min > 0) {
            return true;
        }
        return false;
    }

    public int getMin()
    {
        return min;
    }

    public int getMax()
    {
        return max;
    }

    public boolean isVirtual()
    {
        return virtual;
    }
}
