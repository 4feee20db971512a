package com.lanretro.sepm.scripting.install;

import com.lanretro.sepm.core.common.util.StringUtil;

import java.util.StringTokenizer;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
  * The goal of this class is to compare the versions and return the compared versions value to the result veriable. Basically to return 0 if version1 and version2 are equal,
  *  1 if version1 is greater or -1 if version2 is greater
  * The class accepts three argument:
  * <ul>
  *     <li>version1: This attribute is required. You need to specify first version.</li>
  *     <li>version2: This attribute is required. You need to specify second version.</li>
  *     <li>result: This attribute is optional.</li>
  * </ul>
  *
  * <br/>
  * <br/>
  * Some sample usages:<br/>
  *<pre>
  *  <code>
  *   &lt;scripting:versionComparisonTag
  *     version1 = "2.0"
  *     version2         = "1.0"
  *     result       = "result" /&gt;*
  *     </code>
  * </pre>
  * where <br/>
  * - version1 is required and put it first version value.<br/>
  * - version2 is mentioned with second value<br/>
  * - result is optional attribute to store the comparison of both the versions.<br/>
  * <br/>
  * <p/>
  */
public class VersionComparisonTag extends TagSupport {
    private String version1, version2, result;
    private static Logger logger = LoggerFactory.getLogger(VersionComparisonTag.class.getName());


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
              logger.error("VersionComparisonTag>>do tag:Exception is:{}", e.getMessage());
        }
    }

    /** Checks if all required arguments are not null.
     *  Throws {@link IllegalArgumentException} if any of the required variable is null.
     * @throws IllegalArgumentException if the one of the required field is null.
     */
    private void checkRequiredArguments() throws IllegalArgumentException {
        if (StringUtils.isEmpty(version1)) {
            throw new IllegalArgumentException("version1 param is required.");
        }
        if (StringUtils.isEmpty(version2)) {
            throw new IllegalArgumentException("version2 param is required.");
        }
    }

    private void doWork() {
        int returnCode = compareVersion(version1, version2);
        context.setVariable(result, returnCode);
    }

    /**
     * execute the version comparison
     * @return the return code -- 1 if version1 is greater or 0 if both version is equal or -1 if version2 is greater
     */

    private int compareVersion(String version1, String version2) {
        if( StringUtils.isEmpty(version1) && StringUtils.isEmpty(version2)) {
            return 0;
        } else if( StringUtils.isEmpty(version1) && !StringUtils.isEmpty(version2)) {
            return -1;
        } else if( !StringUtils.isEmpty(version1) && StringUtils.isEmpty(version2)) {
            return 1;
        }

        StringTokenizer st1 = new StringTokenizer(version1,".");
        StringTokenizer st2 = new StringTokenizer(version2,".");

        while(st1.hasMoreTokens() && st2.hasMoreTokens()) {
            int v1 = 0;
            int v2 = 0;
            try{
            v1 = StringUtil.leadingNumber(st1.nextToken());
            }catch(Exception ex){
                ex.printStackTrace();
            }
            try{
                v2 = StringUtil.leadingNumber(st2.nextToken());
            }catch(Exception ex){
                ex.printStackTrace();
            }
            int ret = (v1 > v2? 1: (v1 < v2? -1: 0));
            if( ret != 0 )  {
                return ret;
            }
        }

        if( st1.hasMoreTokens()) {
            return 1;
        } else if( st2.hasMoreTokens()) {
            return -1;
        }
        return 0;
    }

    /**
     * returns the result of the tag to the variable specificed by this parameter
     * @param result the value as an ID to be returned
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The first version
     * @param version1 - first version
     */
    public void setVersion1(String version1) {
        this.version1 = version1;
    }

    /**
     * The second version
     * @param version2 - second version
     */
    public void setVersion2(String version2) {
        this.version2 = version2;
    }
}
