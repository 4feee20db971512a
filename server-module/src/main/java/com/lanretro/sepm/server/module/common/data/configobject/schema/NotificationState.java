package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is a class corresponding to the NotificationState element.
 *
 */


public class NotificationState extends ConfigObject {

    
    /**
     * All fourteen attributes are optional and start as null. A null attribute is omitted from
     * exportToElement and doSerialize output. Tick values are Integer and USN values are Long.
     */
    public static final long serialVersionUID = 1L;
    
    public NotificationState() {
        this(true);
    }

    /**
     * With needInit false, init() is skipped. nameSpace is set either way.
     */
    public NotificationState(boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit)
            init();
    }
    
    /**  Return the type name of this schema object.

         @return the object type name
     */
    public String getObjectTypeName() {
        return "NotificationState";
    }
    
    /** Return the optional attribute "LoginNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "LoginNotificationTick".
    <dd>It references the tick value of Login notifications.
    </dt>


    @return the value of optional attribute "LoginNotificationTick": Integer
    */
    public Integer getOptLoginNotificationTick() {
        return loginNotificationTick;
    }

    /** Set the optional attribute "LoginNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "LoginNotificationTick".
    <dd>It references the tick value of Login notifications.
    </dt>


    @param newAttr The new optional attribute "LoginNotificationTick": Integer to be set.
    */
    public void setOptLoginNotificationTick(Integer newAttr) {
        // Read-only objects reject changes with an Error, not a checked exception. The check comes
        // before setDirty, so a rejected call changes neither the value nor the dirty state.
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Passing null is allowed and clears the attribute, which is then left out of every output
        // form.
        setDirty();
        loginNotificationTick = newAttr;
    }
    
    private Integer loginNotificationTick;
    

    /** Return the optional attribute "SystemNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "SystemNotificationTick".
    <dd>It references the tick value of system notifications.
    </dt>


    @return the value of optional attribute "SystemNotificationTick": Integer
    */
    public Integer getOptSystemNotificationTick() {
        return systemNotificationTick;
    }

    /** Set the optional attribute "SystemNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "SystemNotificationTick".
    <dd>It references the tick value of system notifications.
    </dt>


    @param newAttr The new optional attribute "SystemNotificationTick": Integer to be set.
    */
    public void setOptSystemNotificationTick(Integer newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        systemNotificationTick = newAttr;
    }
    
    private Integer systemNotificationTick;
    

    /** Return the optional attribute "SecurityAlertNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "SecurityAlertNotificationTick".
    <dd>It references the tick value of security alert notifications.
    </dt>


    @return the value of optional attribute "SecurityAlertNotificationTick": Integer
    */
    public Integer getOptSecurityAlertNotificationTick() {
        return securityAlertNotificationTick;
    }

    /** Set the optional attribute "SecurityAlertNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "SecurityAlertNotificationTick".
    <dd>It references the tick value of security alert notifications.
    </dt>


    @param newAttr The new optional attribute "SecurityAlertNotificationTick": Integer to be set.
    */
    public void setOptSecurityAlertNotificationTick(Integer newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        securityAlertNotificationTick = newAttr;
    }
    
    private Integer securityAlertNotificationTick;
    

    /** Return the optional attribute "TrafficAlertNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "TrafficAlertNotificationTick".
    <dd>It references the tick value of traffic alert notifications.
    </dt>


    @return the value of optional attribute "TrafficAlertNotificationTick": Integer
    */
    public Integer getOptTrafficAlertNotificationTick() {
        return trafficAlertNotificationTick;
    }

    /** Set the optional attribute "TrafficAlertNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "TrafficAlertNotificationTick".
    <dd>It references the tick value of traffic alert notifications.
    </dt>


    @param newAttr The new optional attribute "TrafficAlertNotificationTick": Integer to be set.
    */
    public void setOptTrafficAlertNotificationTick(Integer newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        trafficAlertNotificationTick = newAttr;
    }
    
    private Integer trafficAlertNotificationTick;
    

    /** Return the optional attribute "LanSensorNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "LanSensorNotificationTick".
    <dd>It references the tick value of LanSensor notifications.
    </dt>


    @return the value of optional attribute "LanSensorNotificationTick": Integer
    */
    public Integer getOptLanSensorNotificationTick() {
        return lanSensorNotificationTick;
    }

    /** Set the optional attribute "LanSensorNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "LanSensorNotificationTick".
    <dd>It references the tick value of LanSensor notifications.
    </dt>


    @param newAttr The new optional attribute "LanSensorNotificationTick": Integer to be set.
    */
    public void setOptLanSensorNotificationTick(Integer newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        lanSensorNotificationTick = newAttr;
    }
    
    private Integer lanSensorNotificationTick;
    

    /** Return the optional attribute "ClientGroupChangeNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "ClientGroupChangeNotificationTick".
    <dd>It references the tick value of ClientGroup change notifications.
    </dt>


    @return the value of optional attribute "ClientGroupChangeNotificationTick": Integer
    */
    public Integer getOptClientGroupChangeNotificationTick() {
        return clientGroupChangeNotificationTick;
    }

    /** Set the optional attribute "ClientGroupChangeNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "ClientGroupChangeNotificationTick".
    <dd>It references the tick value of ClientGroup change notifications.
    </dt>


    @param newAttr The new optional attribute "ClientGroupChangeNotificationTick": Integer to be set.
    */
    public void setOptClientGroupChangeNotificationTick(Integer newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        clientGroupChangeNotificationTick = newAttr;
    }
    
    private Integer clientGroupChangeNotificationTick;
    

    /** Return the optional attribute "AppLearningNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "AppLearningNotificationTick".
    <dd>It references the tick value of Application Learning notifications.
    </dt>


    @return the value of optional attribute "AppLearningNotificationTick": Integer
    */
    public Integer getOptAppLearningNotificationTick() {
        return appLearningNotificationTick;
    }

    /** Set the optional attribute "AppLearningNotificationTick" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "AppLearningNotificationTick".
    <dd>It references the tick value of Application Learning notifications.
    </dt>


    @param newAttr The new optional attribute "AppLearningNotificationTick": Integer to be set.
    */
    public void setOptAppLearningNotificationTick(Integer newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        appLearningNotificationTick = newAttr;
    }
    
    private Integer appLearningNotificationTick;
    

    /** Return the optional attribute "LoginNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "LoginNotificationUSN".
    <dd>It references the USN value of Login notifications.
    </dt>


    @return the value of optional attribute "LoginNotificationUSN": Long
    */
    public Long getOptLoginNotificationUSN() {
        return loginNotificationUSN;
    }

    /** Set the optional attribute "LoginNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "LoginNotificationUSN".
    <dd>It references the USN value of Login notifications.
    </dt>


    @param newAttr The new optional attribute "LoginNotificationUSN": Long to be set.
    */
    public void setOptLoginNotificationUSN(Long newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        loginNotificationUSN = newAttr;
    }
    
    private Long loginNotificationUSN;
    

    /** Return the optional attribute "SystemNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "SystemNotificationUSN".
    <dd>It references the USN value of system notifications.
    </dt>


    @return the value of optional attribute "SystemNotificationUSN": Long
    */
    public Long getOptSystemNotificationUSN() {
        return systemNotificationUSN;
    }

    /** Set the optional attribute "SystemNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "SystemNotificationUSN".
    <dd>It references the USN value of system notifications.
    </dt>


    @param newAttr The new optional attribute "SystemNotificationUSN": Long to be set.
    */
    public void setOptSystemNotificationUSN(Long newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        systemNotificationUSN = newAttr;
    }
    
    private Long systemNotificationUSN;
    

    /** Return the optional attribute "SecurityAlertNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "SecurityAlertNotificationUSN".
    <dd>It references the USN value of SecurityAlert notifications.
    </dt>


    @return the value of optional attribute "SecurityAlertNotificationUSN": Long
    */
    public Long getOptSecurityAlertNotificationUSN() {
        return securityAlertNotificationUSN;
    }

    /** Set the optional attribute "SecurityAlertNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "SecurityAlertNotificationUSN".
    <dd>It references the USN value of SecurityAlert notifications.
    </dt>


    @param newAttr The new optional attribute "SecurityAlertNotificationUSN": Long to be set.
    */
    public void setOptSecurityAlertNotificationUSN(Long newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        securityAlertNotificationUSN = newAttr;
    }
    
    private Long securityAlertNotificationUSN;
    

    /** Return the optional attribute "TrafficAlertNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "TrafficAlertNotificationUSN".
    <dd>It references the USN value of TrafficAlert notifications.
    </dt>


    @return the value of optional attribute "TrafficAlertNotificationUSN": Long
    */
    public Long getOptTrafficAlertNotificationUSN() {
        return trafficAlertNotificationUSN;
    }

    /** Set the optional attribute "TrafficAlertNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "TrafficAlertNotificationUSN".
    <dd>It references the USN value of TrafficAlert notifications.
    </dt>


    @param newAttr The new optional attribute "TrafficAlertNotificationUSN": Long to be set.
    */
    public void setOptTrafficAlertNotificationUSN(Long newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        trafficAlertNotificationUSN = newAttr;
    }
    
    private Long trafficAlertNotificationUSN;
    

    /** Return the optional attribute "LanSensorNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "LanSensorNotificationUSN".
    <dd>It references the USN value of LanSensor notifications.
    </dt>


    @return the value of optional attribute "LanSensorNotificationUSN": Long
    */
    public Long getOptLanSensorNotificationUSN() {
        return lanSensorNotificationUSN;
    }

    /** Set the optional attribute "LanSensorNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "LanSensorNotificationUSN".
    <dd>It references the USN value of LanSensor notifications.
    </dt>


    @param newAttr The new optional attribute "LanSensorNotificationUSN": Long to be set.
    */
    public void setOptLanSensorNotificationUSN(Long newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        lanSensorNotificationUSN = newAttr;
    }
    
    private Long lanSensorNotificationUSN;
    

    /** Return the optional attribute "ClientGroupChangeNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "ClientGroupChangeNotificationUSN".
    <dd>It references the USN value of ClientGroup Change notifications.
    </dt>


    @return the value of optional attribute "ClientGroupChangeNotificationUSN": Long
    */
    public Long getOptClientGroupChangeNotificationUSN() {
        return clientGroupChangeNotificationUSN;
    }

    /** Set the optional attribute "ClientGroupChangeNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "ClientGroupChangeNotificationUSN".
    <dd>It references the USN value of ClientGroup Change notifications.
    </dt>


    @param newAttr The new optional attribute "ClientGroupChangeNotificationUSN": Long to be set.
    */
    public void setOptClientGroupChangeNotificationUSN(Long newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        clientGroupChangeNotificationUSN = newAttr;
    }
    
    private Long clientGroupChangeNotificationUSN;
    

    /** Return the optional attribute "AppLearningNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "AppLearningNotificationUSN".
    <dd>It references the USN value of AppLearning notifications.
    </dt>


    @return the value of optional attribute "AppLearningNotificationUSN": Long
    */
    public Long getOptAppLearningNotificationUSN() {
        return appLearningNotificationUSN;
    }

    /** Set the optional attribute "AppLearningNotificationUSN" of element "NotificationState"
    <p>Defined as follow:
    <dt>
    <dd>Optional attribute "AppLearningNotificationUSN".
    <dd>It references the USN value of AppLearning notifications.
    </dt>


    @param newAttr The new optional attribute "AppLearningNotificationUSN": Long to be set.
    */
    public void setOptAppLearningNotificationUSN(Long newAttr) {
        if (isReadonly()) {
          throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        appLearningNotificationUSN = newAttr;
    }
    
    private Long appLearningNotificationUSN;
    
    
    /**  Return the object type of this schema object.

         @return the internal java object type code
     */
    public int getObjectType() {
        // Fixed type code returned for every NotificationState.
        return SchemaConstants.NOTIFICATION_STATE;
    }
    
    /**  Validate the object. NotificationState has no constraints to check.
         
         @exception com.lanretro.sepm.server.module.common.data.configobject.ValidationException
                         This exception will be thrown when validation error.

         @see com.lanretro.sepm.server.module.common.data.configobject.ValidationException
     */
    public void validate() throws ValidationException {
        
    }
    
    /**
     * Only ObsoleteItem sons are kept. Any other son object is ignored silently.
     */
    public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
        
            if (sonObject instanceof ObsoleteItem) {
                this.addObsoleteItem((ObsoleteItem) sonObject);
                // Adding an obsolete item leaves the object marked not clean, the same as after
                // importFromElement.
                setClean(false);
                return;
            
            }
        
    }
    

    /**
     * Text content of this element is discarded.
     */
    public void putTextContent(String tContent) throws org.xml.sax.SAXException {}
        
    

    /**  Init the object by Attributes.
         <p>
         This function is used in XML parsing.
         
         @param attris The attributes array contains all the attributes of this object.
     */
    public void initByAttributes(Attributes attris) throws org.xml.sax.SAXException {
        
        try {
            
            String value;

                    // Fields are assigned directly, not through the setters, so the read-only
                    // check and setDirty are both bypassed during parsing.
                    value = attris.getValue("LoginNotificationTick");
                         
                    // An absent attribute leaves the field at its current value rather than
                    // resetting it to null.
                    if (value != null) {
                    
                        try {
                            // The text must be a plain decimal within int range (-2147483648 to
                            // 2147483647). Surrounding spaces are not trimmed, so " 5", "5.0" and
                            // "3000000000" are all rejected.
                            loginNotificationTick =new Integer(value);
                        } catch (Exception ex) {
                            // The ValidationException is not rethrown as is. The outer catch wraps
                            // it in a SAXException for the parser.
                            throw new ValidationException("NotificationState/LoginNotificationTick: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("SystemNotificationTick");
                         
                    if (value != null) {
                    
                        try {
                            systemNotificationTick =new Integer(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/SystemNotificationTick: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("SecurityAlertNotificationTick");
                         
                    if (value != null) {
                    
                        try {
                            securityAlertNotificationTick =new Integer(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/SecurityAlertNotificationTick: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("TrafficAlertNotificationTick");
                         
                    if (value != null) {
                    
                        try {
                            trafficAlertNotificationTick =new Integer(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/TrafficAlertNotificationTick: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("LanSensorNotificationTick");
                         
                    if (value != null) {
                    
                        try {
                            lanSensorNotificationTick =new Integer(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/LanSensorNotificationTick: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("ClientGroupChangeNotificationTick");
                         
                    if (value != null) {
                    
                        try {
                            clientGroupChangeNotificationTick =new Integer(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/ClientGroupChangeNotificationTick: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("AppLearningNotificationTick");
                         
                    if (value != null) {
                    
                        try {
                            appLearningNotificationTick =new Integer(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/AppLearningNotificationTick: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("LoginNotificationUSN");
                         
                    if (value != null) {
                    
                        try {
                            // USN values must fit in a long. Text that is non-numeric or out of
                            // range fails with the attribute name and raw value in the message.
                            loginNotificationUSN = new Long(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/LoginNotificationUSN: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("SystemNotificationUSN");
                         
                    if (value != null) {
                    
                        try {
                            systemNotificationUSN = new Long(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/SystemNotificationUSN: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("SecurityAlertNotificationUSN");
                         
                    if (value != null) {
                    
                        try {
                            securityAlertNotificationUSN = new Long(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/SecurityAlertNotificationUSN: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("TrafficAlertNotificationUSN");
                         
                    if (value != null) {
                    
                        try {
                            trafficAlertNotificationUSN = new Long(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/TrafficAlertNotificationUSN: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("LanSensorNotificationUSN");
                         
                    if (value != null) {
                    
                        try {
                            lanSensorNotificationUSN = new Long(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/LanSensorNotificationUSN: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("ClientGroupChangeNotificationUSN");
                         
                    if (value != null) {
                    
                        try {
                            clientGroupChangeNotificationUSN = new Long(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/ClientGroupChangeNotificationUSN: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

                    value = attris.getValue("AppLearningNotificationUSN");
                         
                    if (value != null) {
                    
                        try {
                            appLearningNotificationUSN = new Long(value);
                        } catch (Exception ex) {
                            throw new ValidationException("NotificationState/AppLearningNotificationUSN: invalid attribute value:" +
                                                     value + "!");
                        }
                    
                    } 

            // readElement runs only after every schema attribute parsed. A bad value aborts before
            // it is reached, but fields parsed earlier keep their new values.
            readElement(attris);

        } catch (RuntimeException rex) {
            throw new org.xml.sax.SAXException(rex);
        } catch (Exception ex) {
            throw new org.xml.sax.SAXException(ex);
        }

    }
    

    /** Set this object read only. The inheriting class has to first call method
      * super.setReadonly() and then recursively set its sons readonly.
      */
    public void setReadonly() {
        // object itself
        super.setReadonly();

        
        // All sons
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            // Only obsolete items are made read-only here. The object itself was made read-only by
            // the super call just before.
            ObsoleteItem o = getObsoleteItem(i);
            
            o.setReadonly();
            
        }
            
    
    }
    

    /**  Check if the times and multiplies are fit with the constraints.
         
         @exception org.xml.sax.SAXException When check failed.
     */
    public void checkIntegrity() throws org.xml.sax.SAXException {
        
    }
    

    /**  Import one DOM element and set all fields accordingly
         @param element the DOM element being imported
         @exception ValidationException when any required field in the source element is missing
                                        or any field stores invalid value

         @see ValidationException
     */
    public void importFromElement(Element element) throws ValidationException {
        // establish element name
        if (!"NotificationState".equals(element.getNodeName()))
            throw new ValidationException("NotificationState: can't import element(" + element.getNodeName() + ")!");

        // import attribute fields
        String value;
        
        // As in initByAttributes, fields are assigned directly, skipping the read-only check and
        // setDirty. An absent attribute keeps the previous value.
        value  = XMLHelper.getAttribute(element, "LoginNotificationTick");
        
        if (value != null ) {
        
            try {
				loginNotificationTick = new Integer(value);
			} catch (Exception ex) {
				// A failure part way through leaves the attributes imported so far changed. Import
				// is not all-or-nothing.
				throw new ValidationException("NotificationState/LoginNotificationTick: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "SystemNotificationTick");
        
        if (value != null ) {
        
            try {
				systemNotificationTick = new Integer(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/SystemNotificationTick: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "SecurityAlertNotificationTick");
        
        if (value != null ) {
        
            try {
				securityAlertNotificationTick = new Integer(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/SecurityAlertNotificationTick: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "TrafficAlertNotificationTick");
        
        if (value != null ) {
        
            try {
				trafficAlertNotificationTick = new Integer(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/TrafficAlertNotificationTick: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "LanSensorNotificationTick");
        
        if (value != null ) {
        
            try {
				lanSensorNotificationTick = new Integer(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/LanSensorNotificationTick: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "ClientGroupChangeNotificationTick");
        
        if (value != null ) {
        
            try {
				clientGroupChangeNotificationTick = new Integer(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/ClientGroupChangeNotificationTick: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "AppLearningNotificationTick");
        
        if (value != null ) {
        
            try {
				appLearningNotificationTick = new Integer(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/AppLearningNotificationTick: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "LoginNotificationUSN");
        
        if (value != null ) {
        
            try {
				loginNotificationUSN = new Long(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/LoginNotificationUSN: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "SystemNotificationUSN");
        
        if (value != null ) {
        
            try {
				systemNotificationUSN = new Long(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/SystemNotificationUSN: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "SecurityAlertNotificationUSN");
        
        if (value != null ) {
        
            try {
				securityAlertNotificationUSN = new Long(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/SecurityAlertNotificationUSN: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "TrafficAlertNotificationUSN");
        
        if (value != null ) {
        
            try {
				trafficAlertNotificationUSN = new Long(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/TrafficAlertNotificationUSN: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "LanSensorNotificationUSN");
        
        if (value != null ) {
        
            try {
				lanSensorNotificationUSN = new Long(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/LanSensorNotificationUSN: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "ClientGroupChangeNotificationUSN");
        
        if (value != null ) {
        
            try {
				clientGroupChangeNotificationUSN = new Long(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/ClientGroupChangeNotificationUSN: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        value  = XMLHelper.getAttribute(element, "AppLearningNotificationUSN");
        
        if (value != null ) {
        
            try {
				appLearningNotificationUSN = new Long(value);
			} catch (Exception ex) {
				throw new ValidationException("NotificationState/AppLearningNotificationUSN: invalid attribute value:" +
                                        value + "!");
			}
        
        } 
        
        
    
        // Only children named ObsoleteItem are turned into obsolete items here. Each one is
        // appended, so importing twice adds duplicates.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i=0; i<obsoleteItems.size(); i++){
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is required on every ObsoleteItem. One missing value aborts the import
            // after earlier items were already added.
            if (deletedI == null) {
                throw new ValidationException("NotificationState/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            // A missing DeletedT leaves the item's default. On export, a DeletedT of -1 is
            // omitted, so an item without one round-trips without the attribute.
            if (deletedT != null) {
                try{
                    // Unlike the attribute errors above, this message does not include the
                    // rejected value.
                    obItem.setDeletedT(Long.parseLong(deletedT));
                }catch (Exception ex){
                    throw new ValidationException("NotificationState/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        
        // readElement sees the element only after all attributes and obsolete items were applied.
        readElement(element);
        // An imported object is always left marked not clean.
        setClean(false);
    }

    /**  Export this object to a DOM element
         @param doc the owner documentation
         @return the new DOM element exported
     */
    public Element exportToElement(Document doc) throws ValidationException {
        // validate the object and prepare for exporting
        validate();

        // create element
        Element element = doc.createElement("NotificationState");
       
        // export all attributes
            if ((loginNotificationTick != null)) {
            
                // Null fields produce no attribute. Because import leaves absent attributes
                // untouched, a null here does not clear the value in an object that imports this
                // element.
                element.setAttribute("LoginNotificationTick", loginNotificationTick.toString());
                
            }
            
            if ((systemNotificationTick != null)) {
            
                element.setAttribute("SystemNotificationTick", systemNotificationTick.toString());
                
            }
            
            if ((securityAlertNotificationTick != null)) {
            
                element.setAttribute("SecurityAlertNotificationTick", securityAlertNotificationTick.toString());
                
            }
            
            if ((trafficAlertNotificationTick != null)) {
            
                element.setAttribute("TrafficAlertNotificationTick", trafficAlertNotificationTick.toString());
                
            }
            
            if ((lanSensorNotificationTick != null)) {
            
                element.setAttribute("LanSensorNotificationTick", lanSensorNotificationTick.toString());
                
            }
            
            if ((clientGroupChangeNotificationTick != null)) {
            
                element.setAttribute("ClientGroupChangeNotificationTick", clientGroupChangeNotificationTick.toString());
                
            }
            
            if ((appLearningNotificationTick != null)) {
            
                element.setAttribute("AppLearningNotificationTick", appLearningNotificationTick.toString());
                
            }
            
            if ((loginNotificationUSN != null)) {
            
                element.setAttribute("LoginNotificationUSN", loginNotificationUSN.toString());
                
            }
            
            if ((systemNotificationUSN != null)) {
            
                element.setAttribute("SystemNotificationUSN", systemNotificationUSN.toString());
                
            }
            
            if ((securityAlertNotificationUSN != null)) {
            
                element.setAttribute("SecurityAlertNotificationUSN", securityAlertNotificationUSN.toString());
                
            }
            
            if ((trafficAlertNotificationUSN != null)) {
            
                element.setAttribute("TrafficAlertNotificationUSN", trafficAlertNotificationUSN.toString());
                
            }
            
            if ((lanSensorNotificationUSN != null)) {
            
                element.setAttribute("LanSensorNotificationUSN", lanSensorNotificationUSN.toString());
                
            }
            
            if ((clientGroupChangeNotificationUSN != null)) {
            
                element.setAttribute("ClientGroupChangeNotificationUSN", clientGroupChangeNotificationUSN.toString());
                
            }
            
            if ((appLearningNotificationUSN != null)) {
            
                element.setAttribute("AppLearningNotificationUSN", appLearningNotificationUSN.toString());
                
            }

          Vector<?> v;

          // export all child objects

            v = getChildren();
            for (int i = 0; i < v.size(); i++) {
                Transportable t = (Transportable) v.get(i);
                // Child objects are appended before obsolete items. Both doSerialize and this
                // method keep that order.
                element.appendChild(t.exportToElement(doc));
            }

          // Export all obsolete items
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    Element e = doc.createElement("ObsoleteItem");
                    e.setAttribute("DeletedI", o.getDeletedI());
                    // A DeletedT of -1 means no value and is left out.
                    if (o.getDeletedT() != -1) {
                         e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
                    }
                    element.appendChild(e);
                }
            
          // updateElement runs last, so it sees the element with all attributes and children in
          // place.
          updateElement(element);
         
        return element;
    }

    /**  Write the XML form of this schema object to a stream, without metadata.
     *
     *   This function calls getChildren to return all the child objects under this object and
     *   calls doSerialize of every child object.

         @param os_for_xml_generating The outputstream which will store the XML stream
         @exception com.lanretro.sepm.server.module.common.data.configobject.ValidationException
                         when failed to serialize the object
         @see com.lanretro.sepm.server.module.common.data.configobject.ValidationException
     */
    public void doSerialize (OutputStream os_for_xml_generating) throws ValidationException {
        // Plain serialization never appends metadata.
        doSerialize(os_for_xml_generating, false);
    }
    
     /**
      * The start tag is written in one piece. The closing form depends on whether children,
      * obsolete items or metadata follow it.
      */
     public void doSerialize (OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {

       try {
          // Validate object
          validate ();
         
          // Serialize begin of prefix of this element
          String tag = "NotificationState";
			 
          Vector v;

          // Handle attributes
          StringBuffer strAttrs = new StringBuffer("<");
          strAttrs.append(tag).append(" ");
          
                if (loginNotificationTick != null) {
                    strAttrs.append("LoginNotificationTick").append("=");
                    strAttrs.append("\"").append(loginNotificationTick.toString()).append("\" ");
                }
                
                if (systemNotificationTick != null) {
                    strAttrs.append("SystemNotificationTick").append("=");
                    strAttrs.append("\"").append(systemNotificationTick.toString()).append("\" ");
                }
                
                if (securityAlertNotificationTick != null) {
                    strAttrs.append("SecurityAlertNotificationTick").append("=");
                    strAttrs.append("\"").append(securityAlertNotificationTick.toString()).append("\" ");
                }
                
                if (trafficAlertNotificationTick != null) {
                    strAttrs.append("TrafficAlertNotificationTick").append("=");
                    strAttrs.append("\"").append(trafficAlertNotificationTick.toString()).append("\" ");
                }
                
                if (lanSensorNotificationTick != null) {
                    strAttrs.append("LanSensorNotificationTick").append("=");
                    strAttrs.append("\"").append(lanSensorNotificationTick.toString()).append("\" ");
                }
                
                if (clientGroupChangeNotificationTick != null) {
                    strAttrs.append("ClientGroupChangeNotificationTick").append("=");
                    strAttrs.append("\"").append(clientGroupChangeNotificationTick.toString()).append("\" ");
                }
                
                if (appLearningNotificationTick != null) {
                    strAttrs.append("AppLearningNotificationTick").append("=");
                    strAttrs.append("\"").append(appLearningNotificationTick.toString()).append("\" ");
                }
                
                if (loginNotificationUSN != null) {
                    strAttrs.append("LoginNotificationUSN").append("=");
                    strAttrs.append("\"").append(loginNotificationUSN.toString()).append("\" ");
                }
                
                if (systemNotificationUSN != null) {
                    strAttrs.append("SystemNotificationUSN").append("=");
                    strAttrs.append("\"").append(systemNotificationUSN.toString()).append("\" ");
                }
                
                if (securityAlertNotificationUSN != null) {
                    strAttrs.append("SecurityAlertNotificationUSN").append("=");
                    strAttrs.append("\"").append(securityAlertNotificationUSN.toString()).append("\" ");
                }
                
                if (trafficAlertNotificationUSN != null) {
                    strAttrs.append("TrafficAlertNotificationUSN").append("=");
                    strAttrs.append("\"").append(trafficAlertNotificationUSN.toString()).append("\" ");
                }
                
                if (lanSensorNotificationUSN != null) {
                    strAttrs.append("LanSensorNotificationUSN").append("=");
                    strAttrs.append("\"").append(lanSensorNotificationUSN.toString()).append("\" ");
                }
                
                if (clientGroupChangeNotificationUSN != null) {
                    strAttrs.append("ClientGroupChangeNotificationUSN").append("=");
                    strAttrs.append("\"").append(clientGroupChangeNotificationUSN.toString()).append("\" ");
                }
                
                if (appLearningNotificationUSN != null) {
                    strAttrs.append("AppLearningNotificationUSN").append("=");
                    strAttrs.append("\"").append(appLearningNotificationUSN.toString()).append("\" ");
                }
                
            // NameSpace is written only when non-blank. Both constructors set it to "schema", so
            // it is normally present.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                    strAttrs.append("NameSpace").append("=");
                    strAttrs.append("\"").append(nameSpace).append("\" ");
             }
          
            // Unlike the optional attributes above, these four are always written, after all
            // schema attributes and NameSpace.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
          

          // Trimming drops the space left after the last attribute, giving `... _v="…">` or `...
          // _v="…"/>`. Example with only LoginNotificationTick=5 set and no content:
          // `<NotificationState LoginNotificationTick="5" NameSpace="schema" _i="…" _t="…" _d="…"
          // _v="…"/>`.
          os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			 
         boolean closed = false;

           v = getChildren();
           // These counts only decide whether the start tag is closed with '>'. The loops below
           // read the sizes again.
           int cNum = v.size();
           int oNum = getObsoleteItemCount();

          // The start tag is closed only when child content follows.
          if (cNum > 0 || oNum > 0) {
			   os_for_xml_generating.write('>');
			   closed = true;

            // serialize all child objects
            for (int i = 0; i < v.size(); i++) {
                Transportable t = (Transportable) v.get(i);
                // Children are serialized through the one-argument form, so they never carry
                // metadata even when appendMetadata is true for this object.
                t.doSerialize(os_for_xml_generating);
            }

            // serialize all obsolete items
                    for(int i=0; i < getObsoleteItemCount(); i++) {
			            ObsoleteItem o = getObsoleteItem(i);
			            o.doSerialize(os_for_xml_generating);
                    }
          }
          
          if(appendMetadata) {
            MetadataAttributes metadata = this.getMetadataAttributes();
            if(metadata != null) {
                // Metadata is written inside the element, so a start tag still open (no children
                // or obsolete items) is closed here first. The closed flag records this so the
                // ending below matches.
                if(!closed) {
                    os_for_xml_generating.write('>');
                    closed = true;
                }
                StringBuffer metaStr = new StringBuffer("<Metadata ");
                // The attribute name is spelled exactly as written here, "ChechSum".
                metaStr.append("ChechSum=\"").append(metadata.getChecksum()).append("\"");
                // Owner is emitted only when present. The checksum attribute is always written
                // once metadata exists.
                if(metadata.getOwner() != null) {
                    metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                }
                metaStr.append("/>");
                os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
            }
        }

          // Self-closing form is used only when nothing followed the start tag: no children, no
          // obsolete items and no metadata. Otherwise the '>' was already written and an explicit
          // end tag must follow, or the output is not well-formed XML.
          if (!closed) {
              os_for_xml_generating.write("/>".getBytes("UTF-8"));
          } else {
              os_for_xml_generating.write("</NotificationState>".getBytes("UTF-8"));
          }

       } catch (IOException ex) {
           // Only the message is kept. Bytes already written before the failure stay in the
           // stream, so the output may hold a partial element.
           throw new ValidationException(ex.getMessage());
       }
     }
}
