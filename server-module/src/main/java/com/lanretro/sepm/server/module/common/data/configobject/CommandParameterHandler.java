package com.lanretro.sepm.server.module.common.data.configobject;

import org.xml.sax.Attributes;

/**
 * Handler for composing the CommandParameter XML info
 * 
 */
public class CommandParameterHandler {

    /**
     * Accumulates across calls and is never reset, so one handler instance composes one document.
     */
    private String content = "";

    /**
     * True while the last start tag written still lacks its closing bracket.
     */
    private boolean startTagOpen = false;

    /**
     * build the commandparameter tag content
     * 
     * @param qName
     * @param attributes
     */
    public void handleCommandParameter(String qName, Attributes attributes) {
        StringBuffer commandParameter = new StringBuffer();
        commandParameter.append("<" + qName);

        // With attributes the start tag is left open. The next start tag closes it with ">" and a
        // line break, or an end call closes it with "/>". For example, start A with x="1" followed
        // by end A gives <A x="1"/>. Without attributes the tag is closed at once.
        if (attributes != null && attributes.getLength() > 0) {
            commandParameter.append(" ");
            int i = 0;
            // All attributes but the last get a trailing space, so the open tag ends in a quote.
            // That quote is what the next start tag uses to detect an open tag.
            for (i = 0; i < attributes.getLength() - 1; i++) {
                commandParameter.append(attributes.getQName(i)
                    + "=\""
                    + AbstractSchema.checkXMLContent(attributes.getValue(i))
                    + "\" ");
            }
            commandParameter.append(attributes.getQName(i) + "=\""
                + AbstractSchema.checkXMLContent(attributes.getValue(i))
                + "\"");
        } else {
            commandParameter.append(">");
        }

        if (content.length() > 0 && content.endsWith("\"")) {
            content = content + ">"
                + System.getProperty("line.separator")
                + commandParameter.toString();
        } else {
            content = content + commandParameter.toString();
        }
        startTagOpen = attributes != null && attributes.getLength() > 0;

    }

    /**
     * tag value except command parameter
     * 
     * @param value
     * @param isEnd
     * @return true when the closing CommandParameter tag is reached
     */
    public boolean handleCommandParameter(String value, boolean isEnd) {
        System.out.println("value=" + value);
        StringBuffer commandParameter = new StringBuffer();

        if (isEnd) {
            // The closing CommandParameter is matched case-insensitively. It appends nothing and
            // returns true, so its own end tag is never written.
            if (value.equalsIgnoreCase("commandParameter")) {
                content = content + commandParameter.toString();
                return true;
            } else if (startTagOpen) {
                commandParameter.append("/>"
                    + System.getProperty("line.separator"));
                startTagOpen = false;
            } else {
                commandParameter.append("</" + value + ">"
                    + System.getProperty("line.separator"));
            }
        } else {
            // Text inside a child element is escaped like attribute values. Text straight inside
            // CommandParameter (the CDATA that doSerialize writes) is the content itself and is
            // kept as it is. An open start tag is closed first.
            if (startTagOpen) {
                commandParameter.append(">");
                startTagOpen = false;
            }
            commandParameter.append(content.length() > 0 ? AbstractSchema.checkXMLContent(value) : value);
        }
        content = content + commandParameter.toString();
        return false;
    }

    /**
     * 
     * @return the composed XML content
     */
    public String getContent() {
        return content;
    }

}
