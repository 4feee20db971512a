package com.lanretro.sepm.scripting.install;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
  * The goal of this class is to do file operations. The task is done by the fileService method.
  * The class accepts four arguments:
  * <ul>
  *     <li>action: This attribute is required. Action can be copy or delete.</li>
  *     <li>target: This is an optional attribute for the delete action and is required for copy action.</li>
  *     <li>source: This attribute is required.</li>
  *      <li>rc: This attribute is optional.
  * </ul>
  *
  * <br/>
  * <br/>
  * Some sample usages:<br/>
  *<pre>
  *  <code>
  *   &lt;scripting:fileService
  *     action = "COPY | DELETE"
  *     source        = &quot;source&quot;
  *     target        = &quot;target&quot;
  *     rc        = &quot;rc&quot; /&gt;*
  *     </code>
  * </pre>
  * where <br/>
  * - action is required and must be one of COPY or DELETE when invoked.<br/>
  * - target is required for action of copy and optional for delete<br/>
  * - source is required for both actions<br/>
  * - rc is an optional attribute to store the result of this operation.<br/>
  * <br/>
  * <p/>
  */
public class FileServiceTag extends TagSupport {
    public static final String COPY_ACTION = "COPY";
    public static final String DELETE_ACTION = "DELETE";
    private static Logger logger = LoggerFactory.getLogger(FileServiceTag.class.getName());
    private String action;
    private Expression source;
    private Expression target;
    private String rc;

    public FileServiceTag() {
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
              logger.error("FileServiceTag>>do tag:Exception is:{}", e.getMessage());
        }
    }
    /** Checks if all required arguments are not null.
     *  Throws {@link IllegalArgumentException} if any of the required variable is null.
     * @throws IllegalArgumentException if the one of the required field is null.
     */
    private void checkRequiredArguments() throws IllegalArgumentException {
        if (action == null) {
            throw new IllegalArgumentException("Action param is required.");
        }
        if (action.equalsIgnoreCase(COPY_ACTION) && ((source == null) || (target == null))) {
            throw new IllegalArgumentException("Both source and target attributes are required for file COPY action.");
        } if (action.equalsIgnoreCase(DELETE_ACTION) && (source == null)) {
            throw new IllegalArgumentException("The source attribute is required for file DELETE action.");
        }
    }
    private void doWork() {
        Boolean returnValue = executeCommand();
        context.setVariable(rc, returnValue.toString());
    }

    /**
     * execute the copy/delete file operation
     * @return true for success and false for error
     */
    private boolean executeCommand() {
        boolean result = true;
        try {
            switch (action.toUpperCase()) {
                case COPY_ACTION:
                    logger.debug("FileServiceTag>>Starting file copy operation");
                    FileUtils.copyFile(new File(source.evaluateAsString(context)), new File(target.evaluateAsString(context)));
                    logger.debug("FileServiceTag>>File copy operation finished");
                    break;
                case DELETE_ACTION:
                    logger.debug("FileServiceTag>>Starting delete operation");
                    File file = new File(source.evaluateAsString(context));
                    if (file.isDirectory()) {
                        FileUtils.cleanDirectory(file);
                    } else {
                        FileUtils.forceDelete(file);
                    }
                    logger.debug("FileServiceTag>>Delete operation finished");
                    break;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            result = false;
        }
        return result;
    }
    /**
     * returns the result of the tag to the variable specificed by this parameter
     * @param rc the value as an ID to be returned
     */
    public void setRc(String rc) {
        this.rc = rc;
    }
    /**
     * The source file or directory
     * @param value - source file or directory
     */
    public void setSource(Expression value) {
        source = value;
    }
    /**
     * The target file or directory
     * @param value - target file or directory
     */
    public void setTarget(Expression value) {
        target = value;
    }

    /**
     * Sets the action
     * @param action the action to be performed
     *               ie. copy or delete
     *
     * @throws IllegalArgumentException  if the action is not supported
     */
    public void setAction(String action) {
        if (isActionSupported(action)) {
            this.action = action;
        } else {
            throw new IllegalArgumentException("Action value of COPY/DELETE is supported.");
        }
    }
    private boolean isActionSupported(String action) {
        return action.equalsIgnoreCase(COPY_ACTION) || action.equalsIgnoreCase(DELETE_ACTION);
    }
}
