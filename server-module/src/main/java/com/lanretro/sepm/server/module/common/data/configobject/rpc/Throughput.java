/*
 * Keeps fourteen nullable integer rate settings and moves them between XML and objects. Input
 * comes from a SAX start tag through initByAttributes or from a DOM element through
 * importFromElement. Both read the same attribute names in one order, parse each as an int and
 * stop at the first missing or malformed value. Output is either a detached DOM element or UTF-8
 * text written to a stream. Both exporters call validate first, so all fields must be set. Setters
 * check a read-only flag held in the superclass, and any children in the superclass list are
 * exported after the attributes.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds fourteen per-second Integer settings for the "rpc" namespace. Every one is required:
 * validate, both import paths and both export paths reject a missing value.
 */
public class Throughput extends AbstractSchema {
    /**
     * Java serialization reads this field by name whatever its access modifier. If instances are
     * serialized through the superclass, changing the number makes data written with the old value
     * fail to load.
     */
    public static final long serialVersionUID = 1L;

    /**
     * A null field means unset. Any null left in place makes validate, and so both export methods,
     * fail.
     */
    private Integer clientRequestFailurePerSecond;
    /**
     * This field and each one after it follow the same null-means-unset rule. Their declaration
     * order is the order that validate, both importers and both exporters walk through.
     */
    private Integer heartBeatPerSecond;
    private Integer profileDownloadPerSecond;
    private Integer idsDownloadPerSecond;
    private Integer learnedAppPerSecond;
    private Integer agentInfoUpdatePerSecond;
    private Integer agentSecurityLogPerSecond;
    private Integer agentSystemLogPerSecond;
    private Integer agentTrafficLogPerSecond;
    private Integer agentPacketLogPerSecond;
    private Integer agentBehaviorLogPerSecond;
    private Integer enforcerSystemLogPerSecond;
    private Integer enforcerTrafficLogPerSecond;
    private Integer enforcerClientLogPerSecond;

    /**
     * Every field starts as null. A freshly built object therefore fails validate, exportToElement
     * and doSerialize until all fourteen values are set by setters or by an import.
     */
    public Throughput() {
        super();
        // doSerialize writes this value as the NameSpace attribute. exportToElement does not write
        // it.
        nameSpace = "rpc";
    }

    /**
     * The returned name is the same literal that importFromElement requires as the node name and
     * that both exporters use as the tag name.
     */
    public String getObjectTypeName() {
        return "Throughput";
    }

    /**
     * Returns null until the value is set or imported, and unboxing it straight into an int then
     * throws NullPointerException.
     */
    public Integer getClientRequestFailurePerSecond() {
        return clientRequestFailurePerSecond;
    }

    /**
     * Every setter below uses the same guard. After setReadonly the object rejects all changes
     * through its setters.
     */
    public void setClientRequestFailurePerSecond(Integer value) {
        // This throws Error, not an exception, so ordinary catch (Exception) blocks around a
        // setter call will not catch it.
        if (this.isReadonly()) {
            // The field keeps its old value when this throws, because the assignment below is
            // never reached.
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // No range check is made here. A null makes the field unset again and only fails later in
        // validate, while a value such as -1 is kept and later written out as "-1".
        this.clientRequestFailurePerSecond = value;
    }

    /**
     * Each getter and setter pair maps to the XML attribute with the same capitalised name, here
     * HeartBeatPerSecond. Renaming it means changing validate, both importers and both exporters
     * together.
     */
    public Integer getHeartBeatPerSecond() {
        return heartBeatPerSecond;
    }

    public void setHeartBeatPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.heartBeatPerSecond = value;
    }

    public Integer getProfileDownloadPerSecond() {
        return profileDownloadPerSecond;
    }

    public void setProfileDownloadPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.profileDownloadPerSecond = value;
    }

    /**
     * Like the other getters, this hands out the stored Integer itself. Integer is immutable, so a
     * caller cannot change the field through the returned object.
     */
    public Integer getIdsDownloadPerSecond() {
        return idsDownloadPerSecond;
    }

    public void setIdsDownloadPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.idsDownloadPerSecond = value;
    }

    public Integer getLearnedAppPerSecond() {
        return learnedAppPerSecond;
    }

    public void setLearnedAppPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.learnedAppPerSecond = value;
    }

    public Integer getAgentInfoUpdatePerSecond() {
        return agentInfoUpdatePerSecond;
    }

    public void setAgentInfoUpdatePerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.agentInfoUpdatePerSecond = value;
    }

    public Integer getAgentSecurityLogPerSecond() {
        return agentSecurityLogPerSecond;
    }

    public void setAgentSecurityLogPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.agentSecurityLogPerSecond = value;
    }

    public Integer getAgentSystemLogPerSecond() {
        return agentSystemLogPerSecond;
    }

    public void setAgentSystemLogPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.agentSystemLogPerSecond = value;
    }

    /**
     * Maps to AgentTrafficLogPerSecond. As with every getter here, null means the value was never
     * set or was cleared through the setter.
     */
    public Integer getAgentTrafficLogPerSecond() {
        return agentTrafficLogPerSecond;
    }

    public void setAgentTrafficLogPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.agentTrafficLogPerSecond = value;
    }

    /**
     * Maps to AgentPacketLogPerSecond, the tenth attribute in the shared order. A missing value
     * here is therefore reported only when the nine before it are present.
     */
    public Integer getAgentPacketLogPerSecond() {
        return agentPacketLogPerSecond;
    }

    public void setAgentPacketLogPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.agentPacketLogPerSecond = value;
    }

    public Integer getAgentBehaviorLogPerSecond() {
        return agentBehaviorLogPerSecond;
    }

    public void setAgentBehaviorLogPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.agentBehaviorLogPerSecond = value;
    }

    public Integer getEnforcerSystemLogPerSecond() {
        return enforcerSystemLogPerSecond;
    }

    /**
     * Maps to EnforcerSystemLogPerSecond. Like every setter, it runs the readonly guard before any
     * assignment, so all values must be set before setReadonly is called.
     */
    public void setEnforcerSystemLogPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.enforcerSystemLogPerSecond = value;
    }

    public Integer getEnforcerTrafficLogPerSecond() {
        return enforcerTrafficLogPerSecond;
    }

    public void setEnforcerTrafficLogPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.enforcerTrafficLogPerSecond = value;
    }

    /**
     * Maps to EnforcerClientLogPerSecond, the last attribute in every path. Validate checks it
     * last, and doSerialize writes it just before NameSpace.
     */
    public Integer getEnforcerClientLogPerSecond() {
        return enforcerClientLogPerSecond;
    }

    public void setEnforcerClientLogPerSecond(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.enforcerClientLogPerSecond = value;
    }

    /**
     * The same fixed type code is returned for every instance, whatever its field values.
     */
    public int getObjectType() {
        // The code comes from RpcConstants in this package and does not read any field. It can be
        // called before import or after setReadonly.
        return RpcConstants.THROUGHPUT;
    }

    /**
     * Checks only that each value is present; zero and negative numbers pass. Fields are checked
     * in declaration order, so only the first missing name is reported.
     */
    public void validate() throws ValidationException {
        //Check attribute value by what they should be.
        if (clientRequestFailurePerSecond == null) {
            throw new ValidationException(
                    "Throughput/ClientRequestFailurePerSecond: attribute is required!");
        }
        // Example: with every field set except heartBeatPerSecond and enforcerClientLogPerSecond,
        // the call stops here with the HeartBeatPerSecond message and never reaches the later
        // check.
        if (heartBeatPerSecond == null) {
            throw new ValidationException(
                    "Throughput/HeartBeatPerSecond: attribute is required!");
        }
        if (profileDownloadPerSecond == null) {
            throw new ValidationException(
                    "Throughput/ProfileDownloadPerSecond: attribute is required!");
        }
        // Example: a missing idsDownloadPerSecond is reported here only when the three fields
        // checked above are already set.
        if (idsDownloadPerSecond == null) {
            throw new ValidationException(
                    "Throughput/IdsDownloadPerSecond: attribute is required!");
        }
        if (learnedAppPerSecond == null) {
            throw new ValidationException(
                    "Throughput/LearnedAppPerSecond: attribute is required!");
        }
        if (agentInfoUpdatePerSecond == null) {
            throw new ValidationException(
                    "Throughput/AgentInfoUpdatePerSecond: attribute is required!");
        }
        if (agentSecurityLogPerSecond == null) {
            throw new ValidationException(
                    "Throughput/AgentSecurityLogPerSecond: attribute is required!");
        }
        if (agentSystemLogPerSecond == null) {
            throw new ValidationException(
                    "Throughput/AgentSystemLogPerSecond: attribute is required!");
        }
        if (agentTrafficLogPerSecond == null) {
            throw new ValidationException(
                    "Throughput/AgentTrafficLogPerSecond: attribute is required!");
        }
        if (agentPacketLogPerSecond == null) {
            throw new ValidationException(
                    "Throughput/AgentPacketLogPerSecond: attribute is required!");
        }
        if (agentBehaviorLogPerSecond == null) {
            throw new ValidationException(
                    "Throughput/AgentBehaviorLogPerSecond: attribute is required!");
        }
        if (enforcerSystemLogPerSecond == null) {
            throw new ValidationException(
                    "Throughput/EnforcerSystemLogPerSecond: attribute is required!");
        }
        if (enforcerTrafficLogPerSecond == null) {
            throw new ValidationException(
                    "Throughput/EnforcerTrafficLogPerSecond: attribute is required!");
        }
        // This is the last check. When it passes the method returns without changing any field, so
        // calling validate repeatedly has no side effects.
        if (enforcerClientLogPerSecond == null) {
            throw new ValidationException(
                    "Throughput/EnforcerClientLogPerSecond: attribute is required!");
        }
    }

    /**
     * Throughput takes no child elements, so a child handed in by the parser is dropped without
     * error.
     */
    public void placeSonObject(AbstractSchema sonObject)
            throws SAXException {
        //No SON object
    }

    /**
     * Any text between the tags is ignored; all data arrives as attributes.
     */
    public void putTextContent(String tContent) throws SAXException {
        //Do nothing
    }

    /**
     * Reads all fourteen attributes from a SAX start tag in declaration order. Each field is
     * assigned as soon as it parses. A failure part way leaves the earlier fields with new values
     * and the later ones with what they held before.
     */
    public void initByAttributes(Attributes attris)
            throws SAXException {
        // Only the fourteen listed names are read through Attributes.getValue, which matches
        // qualified names exactly and returns null when a name is absent. Any other attribute on
        // the tag, NameSpace included, is not read here.
        try {
            // One variable serves every attribute in turn. When a parse fails it still holds the
            // raw text that goes into the error message.
            String value;
            //Initialize attributes one by one.
            value = attris.getValue("ClientRequestFailurePerSecond");
            // A missing attribute is rejected here rather than waiting for validate, so a bad
            // document fails while it is being parsed.
            if (value == null) {
                // Example: a tag with no ClientRequestFailurePerSecond attribute stops here before
                // any field is assigned, so the object keeps all its previous values.
                throw new ValidationException(
                        "Throughput/ClientRequestFailurePerSecond: attribute is required!");
            }
            // new Integer accepts only an optional sign followed by decimal digits inside int
            // range. "12" parses; "", " 12", "1.5" and "3000000000" all end up as "invalid
            // attribute value".
            try {
                // Assignment happens only after the parse succeeds, so a bad value leaves this
                // field with its previous value.
                clientRequestFailurePerSecond = new Integer(value);
            } catch (Exception ex1) {
                // Example: the value "abc" gives the message
                // Throughput/ClientRequestFailurePerSecond: invalid attribute value:abc! with no
                // space after the colon.
                throw new ValidationException(
                        "Throughput/ClientRequestFailurePerSecond: invalid attribute value:"
                                + value + "!");
            }
            // Attributes are looked up by name, so the order in which they appear in the XML tag
            // does not matter; only presence and format do.
            value = attris.getValue("HeartBeatPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/HeartBeatPerSecond: attribute is required!");
            }
            try {
                heartBeatPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/HeartBeatPerSecond: invalid attribute value:"
                                + value + "!");
            }
            // From here on each block repeats the same lookup, null check and parse. Only the
            // attribute name and target field change, and the messages follow the same two
            // patterns.
            value = attris.getValue("ProfileDownloadPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/ProfileDownloadPerSecond: attribute is required!");
            }
            try {
                profileDownloadPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/ProfileDownloadPerSecond: invalid attribute value:"
                                + value + "!");
            }
            // Example: "-3" parses to -3 and is stored. Nothing in this method or in validate
            // rejects negative or zero rates.
            value = attris.getValue("IdsDownloadPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/IdsDownloadPerSecond: attribute is required!");
            }
            try {
                idsDownloadPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/IdsDownloadPerSecond: invalid attribute value:"
                                + value + "!");
            }
            value = attris.getValue("LearnedAppPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/LearnedAppPerSecond: attribute is required!");
            }
            try {
                learnedAppPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/LearnedAppPerSecond: invalid attribute value:"
                                + value + "!");
            }
            // If this attribute is missing, the five fields above already hold their new values.
            // This field and the eight below keep their old ones.
            value = attris.getValue("AgentInfoUpdatePerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/AgentInfoUpdatePerSecond: attribute is required!");
            }
            try {
                agentInfoUpdatePerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/AgentInfoUpdatePerSecond: invalid attribute value:"
                                + value + "!");
            }
            value = attris.getValue("AgentSecurityLogPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/AgentSecurityLogPerSecond: attribute is required!");
            }
            try {
                agentSecurityLogPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/AgentSecurityLogPerSecond: invalid attribute value:"
                                + value + "!");
            }
            value = attris.getValue("AgentSystemLogPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/AgentSystemLogPerSecond: attribute is required!");
            }
            try {
                agentSystemLogPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/AgentSystemLogPerSecond: invalid attribute value:"
                                + value + "!");
            }
            value = attris.getValue("AgentTrafficLogPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/AgentTrafficLogPerSecond: attribute is required!");
            }
            try {
                agentTrafficLogPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/AgentTrafficLogPerSecond: invalid attribute value:"
                                + value + "!");
            }
            value = attris.getValue("AgentPacketLogPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/AgentPacketLogPerSecond: attribute is required!");
            }
            try {
                agentPacketLogPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/AgentPacketLogPerSecond: invalid attribute value:"
                                + value + "!");
            }
            // Example: "2147483647" parses as the largest int. "2147483648" is out of range and
            // throws, giving the invalid attribute value message with that text.
            value = attris.getValue("AgentBehaviorLogPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/AgentBehaviorLogPerSecond: attribute is required!");
            }
            try {
                agentBehaviorLogPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/AgentBehaviorLogPerSecond: invalid attribute value:"
                                + value + "!");
            }
            value = attris.getValue("EnforcerSystemLogPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/EnforcerSystemLogPerSecond: attribute is required!");
            }
            try {
                enforcerSystemLogPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/EnforcerSystemLogPerSecond: invalid attribute value:"
                                + value + "!");
            }
            // Example: "1e3" is not plain decimal, so it throws and produces the invalid attribute
            // value message for EnforcerTrafficLogPerSecond.
            value = attris.getValue("EnforcerTrafficLogPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/EnforcerTrafficLogPerSecond: attribute is required!");
            }
            try {
                enforcerTrafficLogPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/EnforcerTrafficLogPerSecond: invalid attribute value:"
                                + value + "!");
            }
            // Once this last assignment succeeds, all fourteen fields are non-null, so validate
            // would pass straight after initByAttributes returns.
            value = attris.getValue("EnforcerClientLogPerSecond");
            if (value == null) {
                throw new ValidationException(
                        "Throughput/EnforcerClientLogPerSecond: attribute is required!");
            }
            try {
                enforcerClientLogPerSecond = new Integer(value);
            } catch (Exception ex1) {
                throw new ValidationException(
                        "Throughput/EnforcerClientLogPerSecond: invalid attribute value:"
                                + value + "!");
            }
        } catch (RuntimeException ex) {
            // Both handlers wrap the same way. The caller gets a SAXException whether the cause
            // was a missing attribute, a bad number or a runtime fault.
            throw new SAXException(ex);
        } catch (Exception ex1) {
            // SAXException(Exception) keeps the cause, so a caller can get the original
            // ValidationException and its message back through getException.
            throw new SAXException(ex1);
        }
    }

    /**
     * Only delegates. Read-only state is held and checked in the superclass through isReadonly.
     */
    public void setReadonly() {
        // The isReadonly check in every setter reads the state set here, and no method in this
        // class clears it again.
        super.setReadonly();
    }

    /**
     * Left empty because every attribute is already checked for presence and format in
     * initByAttributes.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * This is the DOM counterpart of initByAttributes, with the same attribute names, order and
     * messages. Failures surface here as ValidationException instead of SAXException.
     */
    public void importFromElement(Element element)
            throws ValidationException {
        // The node name must equal "Throughput" exactly. The comparison is case-sensitive, and a
        // name with a prefix such as "x:Throughput" does not match.
        if (!"Throughput".equals(element.getNodeName())) {
            // Nothing has been assigned before this check, so a wrong element leaves the object
            // unchanged. An element named throughput gives the message Throughput: can't import
            // element(throughput)!
            throw new ValidationException("Throughput: can't import element("
                    + element.getNodeName() + ")!");
        }
        String value;
        //Initialize attributes one by one.
        value = XMLHelper.getAttribute(element, "ClientRequestFailurePerSecond");
        // A null result from XMLHelper.getAttribute counts as a missing attribute. As in the SAX
        // path, fields already read stay assigned if a later one fails.
        if (value == null) {
            throw new ValidationException(
                    "Throughput/ClientRequestFailurePerSecond: attribute is required!");
        }
        try {
            // Example: "007" parses to 7, and exportToElement then writes "7". A round trip keeps
            // the number but not the original text.
            clientRequestFailurePerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/ClientRequestFailurePerSecond: invalid attribute value:"
                            + value + "!");
        }
        // The remaining blocks repeat the SAX sequence with XMLHelper.getAttribute in place of
        // Attributes.getValue. Once the text is found, both paths parse and report values the same
        // way.
        value = XMLHelper.getAttribute(element, "HeartBeatPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/HeartBeatPerSecond: attribute is required!");
        }
        try {
            heartBeatPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/HeartBeatPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "ProfileDownloadPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/ProfileDownloadPerSecond: attribute is required!");
        }
        try {
            profileDownloadPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/ProfileDownloadPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "IdsDownloadPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/IdsDownloadPerSecond: attribute is required!");
        }
        try {
            idsDownloadPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/IdsDownloadPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "LearnedAppPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/LearnedAppPerSecond: attribute is required!");
        }
        try {
            learnedAppPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/LearnedAppPerSecond: invalid attribute value:"
                            + value + "!");
        }
        // As in initByAttributes, a failure here leaves the first five fields updated, while this
        // field and the eight after it stay unchanged.
        value = XMLHelper.getAttribute(element, "AgentInfoUpdatePerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/AgentInfoUpdatePerSecond: attribute is required!");
        }
        try {
            agentInfoUpdatePerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/AgentInfoUpdatePerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "AgentSecurityLogPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/AgentSecurityLogPerSecond: attribute is required!");
        }
        try {
            agentSecurityLogPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/AgentSecurityLogPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "AgentSystemLogPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/AgentSystemLogPerSecond: attribute is required!");
        }
        try {
            // A parse failure here is thrown directly as ValidationException. Unlike the SAX path,
            // nothing wraps it in SAXException.
            agentSystemLogPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/AgentSystemLogPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "AgentTrafficLogPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/AgentTrafficLogPerSecond: attribute is required!");
        }
        try {
            agentTrafficLogPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/AgentTrafficLogPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "AgentPacketLogPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/AgentPacketLogPerSecond: attribute is required!");
        }
        try {
            agentPacketLogPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/AgentPacketLogPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "AgentBehaviorLogPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/AgentBehaviorLogPerSecond: attribute is required!");
        }
        try {
            agentBehaviorLogPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/AgentBehaviorLogPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "EnforcerSystemLogPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/EnforcerSystemLogPerSecond: attribute is required!");
        }
        try {
            enforcerSystemLogPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/EnforcerSystemLogPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "EnforcerTrafficLogPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/EnforcerTrafficLogPerSecond: attribute is required!");
        }
        try {
            enforcerTrafficLogPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/EnforcerTrafficLogPerSecond: invalid attribute value:"
                            + value + "!");
        }
        value = XMLHelper.getAttribute(element, "EnforcerClientLogPerSecond");
        if (value == null) {
            throw new ValidationException(
                    "Throughput/EnforcerClientLogPerSecond: attribute is required!");
        }
        try {
            // After this succeeds every field is set, so a following exportToElement or
            // doSerialize call passes its validate step.
            enforcerClientLogPerSecond = new Integer(value);
        } catch (Exception ex1) {
            throw new ValidationException(
                    "Throughput/EnforcerClientLogPerSecond: invalid attribute value:"
                            + value + "!");
        }
    }

    /**
     * Builds a DOM element holding the fourteen values and the elements exported by any children.
     * No NameSpace attribute is written here.
     */
    public Element exportToElement(Document doc)
            throws ValidationException {
        // This runs first, so an incomplete object throws before any element is created in doc.
        this.validate();
        // createElement only creates the node. The node is not attached to doc's tree until the
        // caller appends it.
        Element element = doc.createElement("Throughput");
        // Once validate has passed, this test and the similar ones below are always true.
        if (clientRequestFailurePerSecond != null) {
            // Integer.toString gives plain decimal text, so 0 becomes "0" and -15 becomes "-15".
            // Both importers parse this text back to the same number.
            element.setAttribute("ClientRequestFailurePerSecond",
                    clientRequestFailurePerSecond.toString());
        }
        if (heartBeatPerSecond != null) {
            element.setAttribute("HeartBeatPerSecond",
                    heartBeatPerSecond.toString());
        }
        if (profileDownloadPerSecond != null) {
            element.setAttribute("ProfileDownloadPerSecond",
                    profileDownloadPerSecond.toString());
        }
        // Like each setAttribute here, this would replace a same-named attribute, but the element
        // is new, so none exists yet.
        if (idsDownloadPerSecond != null) {
            element.setAttribute("IdsDownloadPerSecond",
                    idsDownloadPerSecond.toString());
        }
        if (learnedAppPerSecond != null) {
            element.setAttribute("LearnedAppPerSecond",
                    learnedAppPerSecond.toString());
        }
        if (agentInfoUpdatePerSecond != null) {
            element.setAttribute("AgentInfoUpdatePerSecond",
                    agentInfoUpdatePerSecond.toString());
        }
        if (agentSecurityLogPerSecond != null) {
            element.setAttribute("AgentSecurityLogPerSecond",
                    agentSecurityLogPerSecond.toString());
        }
        if (agentSystemLogPerSecond != null) {
            element.setAttribute("AgentSystemLogPerSecond",
                    agentSystemLogPerSecond.toString());
        }
        if (agentTrafficLogPerSecond != null) {
            element.setAttribute("AgentTrafficLogPerSecond",
                    agentTrafficLogPerSecond.toString());
        }
        if (agentPacketLogPerSecond != null) {
            element.setAttribute("AgentPacketLogPerSecond",
                    agentPacketLogPerSecond.toString());
        }
        if (agentBehaviorLogPerSecond != null) {
            element.setAttribute("AgentBehaviorLogPerSecond",
                    agentBehaviorLogPerSecond.toString());
        }
        if (enforcerSystemLogPerSecond != null) {
            element.setAttribute("EnforcerSystemLogPerSecond",
                    enforcerSystemLogPerSecond.toString());
        }
        if (enforcerTrafficLogPerSecond != null) {
            element.setAttribute("EnforcerTrafficLogPerSecond",
                    enforcerTrafficLogPerSecond.toString());
        }
        // After this block the element carries exactly fourteen attributes, because validate
        // guaranteed that none of the fields is null.
        if (enforcerClientLogPerSecond != null) {
            element.setAttribute("EnforcerClientLogPerSecond",
                    enforcerClientLogPerSecond.toString());
        }

        // Each child must implement Transportable. Any other object in the list causes a
        // ClassCastException at the cast below.
        Vector<?> v = this.getChildren();
        // An empty children list skips the loop, which leaves an element with only the fourteen
        // attributes.
        for (int i = 0; i < v.size(); i++) {
            // Children are appended in list order after the attributes are set.
            Transportable t = (Transportable) v.get(i);
            // Each child builds its node from the same doc, so the node can be appended without
            // importNode. If a child's exportToElement throws, the ValidationException passes out
            // and this element is never returned.
            element.appendChild(t.exportToElement(doc));
        }

        // The returned element is still detached, and the caller decides where in doc it goes.
        return element;
    }

    /**
     * Writes the object as UTF-8 XML text straight to the stream. It must produce the same
     * attribute names as exportToElement, plus NameSpace.
     */
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        // Only IOException is caught here. A ValidationException from validate or from a child's
        // doSerialize passes out unchanged.
        try {
            // Validating before the first write means an incomplete object puts nothing on the
            // stream.
            this.validate();
            // Each attribute is added with a trailing space, e.g.
            // ClientRequestFailurePerSecond="5" HeartBeatPerSecond="10" . The trim below removes
            // the last space before the tag is closed.
            StringBuffer strAttrs = new StringBuffer("<Throughput ");
            // Attributes are appended in the same order in which exportToElement sets them.
            if (clientRequestFailurePerSecond != null) {
                strAttrs.append("ClientRequestFailurePerSecond=\"")
                        .append(clientRequestFailurePerSecond.toString())
                        .append("\" ");
            }
            if (heartBeatPerSecond != null) {
                strAttrs.append("HeartBeatPerSecond=\"")
                        .append(heartBeatPerSecond.toString()).append("\" ");
            }
            if (profileDownloadPerSecond != null) {
                strAttrs.append("ProfileDownloadPerSecond=\"")
                        .append(profileDownloadPerSecond.toString())
                        .append("\" ");
            }
            if (idsDownloadPerSecond != null) {
                strAttrs.append("IdsDownloadPerSecond=\"")
                        .append(idsDownloadPerSecond.toString()).append("\" ");
            }
            if (learnedAppPerSecond != null) {
                strAttrs.append("LearnedAppPerSecond=\"")
                        .append(learnedAppPerSecond.toString()).append("\" ");
            }
            if (agentInfoUpdatePerSecond != null) {
                strAttrs.append("AgentInfoUpdatePerSecond=\"")
                        .append(agentInfoUpdatePerSecond.toString())
                        .append("\" ");
            }
            if (agentSecurityLogPerSecond != null) {
                strAttrs.append("AgentSecurityLogPerSecond=\"")
                        .append(agentSecurityLogPerSecond.toString())
                        .append("\" ");
            }
            if (agentSystemLogPerSecond != null) {
                strAttrs.append("AgentSystemLogPerSecond=\"")
                        .append(agentSystemLogPerSecond.toString())
                        .append("\" ");
            }
            if (agentTrafficLogPerSecond != null) {
                strAttrs.append("AgentTrafficLogPerSecond=\"")
                        .append(agentTrafficLogPerSecond.toString())
                        .append("\" ");
            }
            if (agentPacketLogPerSecond != null) {
                strAttrs.append("AgentPacketLogPerSecond=\"")
                        .append(agentPacketLogPerSecond.toString())
                        .append("\" ");
            }
            if (agentBehaviorLogPerSecond != null) {
                strAttrs.append("AgentBehaviorLogPerSecond=\"")
                        .append(agentBehaviorLogPerSecond.toString())
                        .append("\" ");
            }
            if (enforcerSystemLogPerSecond != null) {
                strAttrs.append("EnforcerSystemLogPerSecond=\"")
                        .append(enforcerSystemLogPerSecond.toString())
                        .append("\" ");
            }
            if (enforcerTrafficLogPerSecond != null) {
                strAttrs.append("EnforcerTrafficLogPerSecond=\"")
                        .append(enforcerTrafficLogPerSecond.toString())
                        .append("\" ");
            }
            // After this last value the buffer holds fourteen name="value" pairs, each followed by
            // a space.
            if (enforcerClientLogPerSecond != null) {
                strAttrs.append("EnforcerClientLogPerSecond=\"")
                        .append(enforcerClientLogPerSecond.toString())
                        .append("\" ");
            }

            // NameSpace is left out when it is null or only whitespace. With the constructor's
            // value it adds NameSpace="rpc".
            if ((nameSpace != null) && (nameSpace.trim().length() > 0)) {
                // NameSpace is the last attribute, after the fourteen values.
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            // Integer text holds only digits and a sign, so the numeric values need no XML
            // escaping.
            os_for_xml_generating.write(strAttrs.toString().trim()
                    .getBytes("UTF-8"));
            // closed records whether the start tag was ended with '>', and it picks the closing
            // form below.
            boolean closed = false;
            // Children are read from the superclass list. placeSonObject in this class adds
            // nothing to it.
            Vector<?> v = this.getChildren();
            // cNum serves only the emptiness test, and the loop below reads v.size() again.
            int cNum = v.size();
            // '>' is written only when there are children. Without children the start tag stays
            // open and is closed below as an empty element.
            if (cNum > 0) {
                // write(int) sends one byte. '>' is ASCII, so that byte equals its UTF-8 encoding.
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    // Children write to the same stream in list order. If one throws
                    // ValidationException, the start tag and any earlier children stay on the
                    // stream without a closing tag.
                    t.doSerialize(os_for_xml_generating);
                }
            }
            // No children gives "<Throughput ... />". With children the output ends with each
            // child's own serialization followed by "</Throughput>".
            if (!closed) {
                // Example: with no children and every value 1, the stream gets <Throughput
                // ClientRequestFailurePerSecond="1" ... EnforcerClientLogPerSecond="1"
                // NameSpace="rpc"/>. The earlier trim leaves no space before the slash.
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                // This is written only after every child has serialized, so the end tag follows
                // the last child's bytes.
                os_for_xml_generating.write("</Throughput>".getBytes("UTF-8"));
            }
        } catch (IOException iox) {
            // Only the IOException message is carried over. Bytes already written stay on the
            // stream, so a failed call can leave a partial element behind.
            throw new ValidationException(iox.getMessage());
        }
    }

}
