package com.lanretro.sepm.webservice.client.command;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Input for runClientCommandEvidenceOfCompromise. The annotations apply only when the object is
 * run through bean validation, and the setters do no checks.
 */
public class EvidenceOfCompromiseCommand {
	
    /**
     * The type of target objects (eg. Computer, Group)
     */
    @NotNull(message = "{error.client.command.invalidArgument.targetType}")
    @Size(min = 1, max = 256, message = "{error.client.command.invalidArgument.targetType}")
    private String targetObjectType;

    /**
     * The IDs of target objects (eg. computer IDs or group IDs)
     */
    @NotNull(message = "{error.client.command.invalidArgument.targetObjectIds}")
    @Size(min = 1, message = "{error.client.command.invalidArgument.targetObjectIds}")
    private String[] targetObjectIds;

    /**
     * The input data of the user specified Evidence of Compromise file
     */
    @NotNull(message = "{error.client.command.invalidArgument.eocDataInXml}")
    @Size(min = 1, message = "{error.client.command.invalidArgument.eocDataInXml}")
    private byte[] inputEoCDataInXml;
    
    /**
    *
    * @return The type of target objects (eg. Computer, Group)
    */
   public String getTargetObjectType() {
       return targetObjectType;
   }

   /**
    * @param objectType the type of target objects (eg. Computer, Group)
    */
   public void setTargetObjectType(String objectType) {
       this.targetObjectType = objectType;
   }

   /**
    *
    * @return The IDs of target objects (eg. computer IDs or group IDs)
    */
   public String[] getTargetObjectIds() {
       // Returns the stored array itself, so a caller's changes alter this command.
       return targetObjectIds;
   }

   /**
    * @param objectIds the IDs of target objects (eg. computer IDs or group IDs)
    */
   public void setTargetObjectIds(String[] objectIds) {
       this.targetObjectIds = objectIds;
   }

   /**
    * @return The Evidence of Compromise input data
    */
   public byte[] getInputEoCDataInXml() {
       return inputEoCDataInXml;
   }

   /**
    * @param inputFile the Evidence of Compromise input data
    */
   public void setInputEoCDataInXml(byte[] inputFile) {
       this.inputEoCDataInXml = inputFile;
   }
}
