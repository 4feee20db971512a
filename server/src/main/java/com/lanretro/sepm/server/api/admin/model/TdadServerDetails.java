/*
 * Holds connection settings for a remote server together with its certificates, and is read from
 * and written to JSON by the names on each field. The constructor sets defaults that a payload
 * keeps if it omits those keys but replaces if it sends them, even as null. Certificates enter
 * through addCertificate, and toString masks a non-empty password.
 */
package com.lanretro.sepm.server.api.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Vector;

public class TdadServerDetails {

   @JsonProperty("name")
   private String name;

   @JsonProperty("description")
   private String description; 

   @JsonProperty("address")
   private String address;

   /**
    * An Integer rather than an int, so a payload without a port leaves it null and callers must
    * check before unboxing.
    */
   @JsonProperty("port")
   private Integer port; 

   @JsonProperty("protocol")
   private String protocol;

   @JsonProperty("username")
   private String username;

   @JsonProperty("password")
   private String password;

   @JsonProperty("httpsverifyca")
   private Boolean httpsverifyca; 

   /**
    * Starts empty from the constructor; a payload can still replace it with its own list or with
    * null.
    */
   @JsonProperty("certificates")
   private Vector<TdadServerCertificate> certificates;


   /**
    * With these defaults a new object serializes with protocol "HTTP", httpsverifyca false and
    * certificates [], while the other fields are null.
    */
   public TdadServerDetails() {
      this.certificates = new Vector<TdadServerCertificate>();
      this.protocol = "HTTP";
      this.httpsverifyca = false;
   }


   public void setName(String name) {
      this.name = name;
   } 
   
   @ApiModelProperty("server name")
   public String getName() {
      return this.name;
   }

   
   public void setDescription(String description) {
      this.description = description;
   }

   @ApiModelProperty("server description")
   public String getDescription() {
      return this.description;
   }

   
   public void setAddress(String address) {
      this.address = address;
   }

   @ApiModelProperty("server address")
   public String getAddress() {
      return this.address;
   }


   public void setUsername(String username) {
      this.username = username;
   }

   @ApiModelProperty("user name")
   public String getUsername() {
      return this.username;
   }   


   public void setPassword(String password) {
      this.password = password;
   }

   @ApiModelProperty("password")
   public String getPassword() {
      return this.password;
   }   

   
   public void setPort(Integer port) {
      this.port = port;
   }

   @ApiModelProperty("server port")   
   public Integer getPort() {
      return this.port;
   }    
   

   public void setHttpsverifyca(Boolean httpsverifyca) {
      this.httpsverifyca = httpsverifyca;
   }

   @ApiModelProperty("https verify ca")   
   public Boolean getHttpsverifyca() {
      return this.httpsverifyca;
   } 

   
   public void setProtocol(String protocol) {
      this.protocol = protocol;
   }   

   @ApiModelProperty("server protocol")   
   public String getProtocol() {
      return this.protocol;
   } 


   /**
    * Ignores a null argument and does not look for duplicates, so adding the same certificate
    * twice keeps two entries.
    */
   public void addCertificate(TdadServerCertificate certificate) {
      if( null != certificate ) {
         this.certificates.add(certificate);
      }
   }

   /**
    * Returns a copy (null when a payload set the list to null), so adding to or clearing the
    * result leaves this object unchanged; use addCertificate to add. The copy is shallow, and the
    * certificate objects themselves are shared.
    */
   @ApiModelProperty("server certificates list")
   public Vector<TdadServerCertificate> getCertificates() {
      return null == this.certificates ? null : new Vector<TdadServerCertificate>(this.certificates);
   } 

 
   /**
    * The password shows as "******" only when it is non-empty; null prints as "null" and an empty
    * one prints nothing, so the text shows whether a password is set but not its value.
    * Certificates print through their own toString, content included, from the list
    * getCertificates returns.
    */
   @Override
   public String toString() {
      return "TdadServer " + " [name=" + getName() + 
         ", description=" + getDescription() + 
         ", username=" + getUsername() + 
         ", password=" + (null == getPassword() || getPassword().isEmpty() ? getPassword() : "******") +
         ", address=" + getAddress() + 
         ", port=" + getPort() +
         ", protocol=" + getProtocol() + 
         ", certificate=" + getCertificates() + 
         "]";
   }
    

}
