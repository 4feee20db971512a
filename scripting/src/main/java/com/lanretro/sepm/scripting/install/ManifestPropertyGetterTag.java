package com.lanretro.sepm.scripting.install;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This script gets the value corresponding to the key specified from manifest.mf file of the war
 * specified.
 *
  * <br/>
  * <br/>
  * Some sample usages:<br/>
  *<pre>
  *  <code>
  *   &lt;scripting:manifestPropertyGetter
  *     file         = "file"
  *     name         = "name"
  *     result       = "result" /&gt;*
  *     </code>
  * </pre>
  * where <br/>
  * - file is required for the path of the war file.<br/>
  * - name is the key for which value has to be read<br/>
  * - result specifies the output for the value.<br/>
  * <br/>
  * <p/>
  */

public class ManifestPropertyGetterTag extends TagSupport {

    private Expression file;
    private String name;
    private String result;
    private String defaultValue;
    private static final String WAR_NOT_FOUND_RETURN_CODE = "-2";
    private static Logger logger = LoggerFactory.getLogger(ManifestPropertyGetterTag.class.getName());
    public ManifestPropertyGetterTag() {
        super();
    }

    /**
     * Tag body.
     * @param output xml output
     * @throws JellyTagException on error
     */
    public void doTag(XMLOutput output) throws JellyTagException {
        try {
            checkRequiredArguments();
            doWork();
        } catch (IllegalArgumentException ie) {
            throw new JellyTagException(ie);
        } catch (Exception e) {
              logger.error("ManifestPropertyGetterTag>>do tag:Exception is:{}", e.getMessage());
        }
    }

    /** Checks if all required arguments are not null.
     *  Throws {@link IllegalArgumentException} if any of the required variable is null.
     * @throws IllegalArgumentException if the one of the required field is null.
     */
    private void checkRequiredArguments() throws IllegalArgumentException {
        if (file == null) {
            throw new IllegalArgumentException("File param is required.");
        }
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name attribute is required for getting the manifest file property.");
        }
        if (StringUtils.isEmpty(result)) {
            throw new IllegalArgumentException("result attribute is required for getting the manifest file property.");
        }

    }
    private void doWork() {
        String value = getValue(name);
        context.setVariable(result, value);
    }

    private String getValue(String manifestKey){
        String value = defaultValue;
        Manifest manifest = null;
        JarFile war = null;
        try{
            File warFilePathLocation = new File(file.evaluateAsString(context));
            if(warFilePathLocation.exists())	{
                war = new JarFile(file.evaluateAsString(context));
                if (war != null) {
                    manifest = war.getManifest();
                    Attributes attrs = manifest.getMainAttributes();
                    value = attrs.getValue(manifestKey);
                    if(StringUtils.isBlank(value))
                    value = defaultValue;
                 }
             }else
             value = WAR_NOT_FOUND_RETURN_CODE;
        }catch(Exception ex){
            logger.error("ManifestPropertyGetterTag>>Exception : "+ex.getMessage());
            value = defaultValue;
        } finally{
            if(war != null)	{
                try {
                    war.close();
                } catch (IOException io) {
                    logger.warn("ManifestPropertyGetterTag>>Io exception occurred, while trying to close the stream "+ io.getMessage());
                }
            }
        }
        return value;
	}
    /**
     * returns the result of the tag to the variable specificed by this parameter
     * @param result the value as an ID to be returned
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The property name which has to read
     * @param name - name of the property
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * The target file
     * @param file - target file
     */
    public void setFile(Expression file) {
        System.out.println("the value of file is "+file);
        this.file = file;
    }
    /**
     * The defaultValue
     * @param defaultValue - defaultValue
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }


}
