/*
 * Rebuilds the markup found inside an UnknownContent element as text, fed by the SAX handlers:
 * start tags go to the first method, and text and end tags go to the second. A start tag with
 * attributes is left open, ending in a quote, so the next event decides whether to close it with
 * ">" or "/>". The text builds up in content until the closing UnknownContent tag makes the second
 * method return true.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import org.xml.sax.Attributes;

public class UnknowContentHandler {
	/**
	 * Ends with a quote exactly while a start tag that has attributes is still open.
	 */
	String content = "";

	/**
	 * Example: tag a with x="1" appends <a x="1" and leaves it open, while a tag without
	 * attributes appends <a> at once.
	 */
	public void handleUnknowContent(String qName, Attributes attributes) {
		StringBuffer unknownContent = new StringBuffer();
		unknownContent.append("<"+qName);

		if (attributes != null && attributes.getLength() > 0) {
			unknownContent.append(" ");
			int i;
			
			// Every attribute except the last gets a trailing space and the last gets none, so the
			// pending tag ends right after its closing quote.
			for (i = 0; i < attributes.getLength()-1; i++) {
				unknownContent.append(attributes.getQName(i)+"=\""+AbstractSchema.checkXMLContent(attributes.getValue(i))+"\" ");
			}
			
			unknownContent.append(attributes.getQName(i)+"=\""+AbstractSchema.checkXMLContent(attributes.getValue(i))+"\"");
		} else
		{
			unknownContent.append(">");
		}

		if (this.content.length() > 0) {
			// A still-open previous tag is closed with ">" and a line separator before the new tag
			// is added.
			if (this.content.endsWith("\"")) {
				this.content += ">" + System.getProperty("line.separator") + unknownContent.toString();
			} else {
				this.content += unknownContent.toString();
			}
		} else {
			this.content += unknownContent.toString();
		}
	}

	public boolean handleUnknowContent(String value, boolean isEnd) {
		StringBuffer unknownContent = new StringBuffer();
		if (isEnd) {
			// The closing UnknownContent tag adds nothing and returns true. Any other end tag
			// either turns a pending open tag into a self-closing one, for example <a x="1"/>, or
			// appends a normal end tag.
			if (value.equalsIgnoreCase("UnknownContent")) {
				this.content += unknownContent.toString();
				return true;
			} else {
				if (this.content.endsWith("\"")) {
					unknownContent.append("/>" + System.getProperty("line.separator"));
				} else {
					unknownContent.append("</"+ value +">"  + System.getProperty("line.separator"));
				}
			}
			
		} else {
			// Text first closes a pending open tag, then goes into a CDATA section so it is kept
			// as written.
			if (this.content.endsWith("\"")) {
				unknownContent.append(">");
			}
			unknownContent.append("<" + "![CDATA[");//<![CDATA[
			unknownContent.append(value);
			unknownContent.append("]]>");
		}

		this.content += unknownContent.toString();
		return false;
	}

}
