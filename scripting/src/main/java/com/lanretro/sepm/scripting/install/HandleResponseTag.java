/*
 * Records a failed response by creating an empty flag file under a base directory. Jelly sets
 * response and filePath through the setters, then doTag validates them. Only FAILED creates
 * filePath/instances/sepm-api/server-api.flg, and SUCCESSFUL does nothing. Validation errors stop
 * the script as JellyTagException, while other failures are only logged.
 */
package com.lanretro.sepm.scripting.install;

import java.io.File;
import java.io.IOException;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  It will get the input response type SUCCESSFUL|FAILED. If its failed response, it will create a file at instances\sepm-api\server-api.flg
 */
public class HandleResponseTag extends TagSupport {
    private String response;
    private String filePath;
    private static Logger logger = LoggerFactory.getLogger(HandleResponseTag.class.getName());
    public static final String SUCCESSFUL_RESPONSE ="SUCCESSFUL";
    public static final String FAILED_RESPONSE = "FAILED";


    public HandleResponseTag() {
        super();
    }

    /**
     * Tag body.
     *
     * @param output xml output
     * @throws JellyTagException on error
     */
    @Override
    public void doTag(XMLOutput output) throws JellyTagException {
        // An unsupported response value already fails in setResponse, so this check only stops a
        // missing response, or a FAILED response without filePath.
        try {
            checkRequiredArguments();
            doWork();
        } catch (IllegalArgumentException ie) {
            throw new JellyTagException(ie);
        } catch (Exception e) {
            logger.error("HandleResponseTag>>do tag:Exception is:{}", e.getMessage());
        }
    }

    private void checkRequiredArguments() throws IllegalArgumentException {
        if (StringUtils.isEmpty(response)) {
            throw new IllegalArgumentException("response param is required.");
        }
        // The comparison ignores case, so "failed" also needs filePath, while a SUCCESSFUL
        // response may leave filePath out.
        if(response.equalsIgnoreCase(FAILED_RESPONSE) && StringUtils.isEmpty(filePath)){
            throw new IllegalArgumentException("filePath param is required, when response type is failed");
        }
    }

    public void setResponse(String response){
        // Any value other than SUCCESSFUL or FAILED, in any letter case, is rejected when it is
        // set. An accepted value is stored as written, e.g. "failed".
        if(isResponseTypeSupported(response)){
            this.response = response;
        }else{
            throw new IllegalArgumentException("Response value is not supported");
        }
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    private void doWork() {
        try {
               if(response.equalsIgnoreCase((FAILED_RESPONSE))) {
                   // For example, filePath /opt/sepm on a Unix system gives
                   // /opt/sepm/instances/sepm-api/server-api.flg, and a relative filePath resolves
                   // against the working directory.
                   String flagFilePath = filePath + File.separator + "instances" + File.separator + "sepm-api" + File.separator + "server-api.flg";
                   logger.info("HandleResponseTag>>response is failed , so creating a file at this location   :{}",flagFilePath);
                   File flagFile = new File(flagFilePath);
                   if (flagFile != null) {
                       // If the flag file already exists it is left as it is. A missing parent
                       // directory raises an IOException, which is logged and not rethrown.
                       flagFile.createNewFile();
                   }
               }
            } catch (IOException io) {
                     logger.error("HandleResponse>>dowork>> Exception is ", io);
            }
    }

    private boolean isResponseTypeSupported(String response){
        return response.equalsIgnoreCase(SUCCESSFUL_RESPONSE) || response.equalsIgnoreCase(FAILED_RESPONSE);
    }
}
