/*
 * Serves admin REST endpoints under the /api/v1/admin prefix for listing and patching servers, for
 * reading, writing and deleting the single TDAD server record, and for reading the local database
 * settings. Each public endpoint first reads the current administrator from
 * AdminRightsContextHolder and rejects anyone who is not a system administrator before it touches
 * ServerManager. Private helpers convert between the REST model classes and the config-schema or
 * transfer objects, filling defaults and validating input on the way in. Most endpoints finish or
 * begin by writing an audit line through PolicyManager, keyed by the caller's remote host and HTTP
 * method.
 */
package com.lanretro.sepm.server.api.admin;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.admin.model.DbPasswordCertPair;
import com.lanretro.sepm.server.api.admin.model.DirectoryServerIntegrationConfiguration;
import com.lanretro.sepm.server.api.admin.model.SepmDatabase;
import com.lanretro.sepm.server.api.admin.model.Server;
import com.lanretro.sepm.server.api.admin.model.TdadServerCertificate;
import com.lanretro.sepm.server.api.admin.model.TdadServerDetails;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.server.DatabaseTO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.admin.server.ServerTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CertificatePasswordPair;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryServerIntegration;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TransportServerCertificate;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping(AdminController.CONTROLLER_PREFIX)
@Api(value = "Allows you to view, modify administrative servers.", tags = {"production"})
public class AdminController {
    public static final String CONTROLLER_PREFIX = "/api/v1/admin";
    // Shared by every request; used only for entry and exit debug traces.
    private static Logger logger = LoggerFactory.getLogger(AdminController.class.getName());
    // Resolves the localized message keys passed to the authorization and argument exceptions
    // thrown below.
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    // Injected by Spring; every read and write of server, TDAD and database data goes through this
    // manager.
    @Autowired
    private ServerManager serverMgr;
    // Used here only for auditLogToDatabase, which records who called which endpoint.
    @Autowired
    private PolicyManager policyManager;

    // Mask written over secret fields of the request object so the audit payload string does not
    // carry the real values.
    private static final String ASTERICS = "******";

    /**************************************************************************
     * @param request  to get servers
     * @return servers.
     * @throws RootException
     **************************************************************************/
    @RequestMapping(value = "servers", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation (value = "Gets the list of servers present in SEPM. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
        @ApiResponse(code = 400, message = "The parameters are invalid."),
        @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
        @ApiResponse(code = 404, message = "The requested resource was not found."),
        @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request."), })
    public List<Server> getServers(HttpServletRequest request) throws RootException{
        // Lists each server with only its id and, when present, its directory-integration enable
        // flag; no other ServerTO attribute reaches the response.
        logger.debug("Entering in getServers... ");
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        // Non-system administrators get AuthorizationException here, so nothing is read and no
        // audit line is written for a rejected call.
        if (!adminTo.isSysAdmin()) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        List<ServerTO> serverToList =  serverMgr.getServers();
        List<Server> servers = new ArrayList<>();
        for(ServerTO  serverTo:serverToList){
             Server server = new Server();
             server.setId(serverTo.getId());
            // A server without directory-integration config is returned with that field left unset
            // rather than with a default of disabled.
            if (serverTo.getDirectoryServerIntegrationConfig() != null) {
                DirectoryServerIntegrationConfiguration directoryServerIntegrationConfiguration = new DirectoryServerIntegrationConfiguration();
                directoryServerIntegrationConfiguration.setEnable(serverTo.getDirectoryServerIntegrationConfig().getEnable());
                server.setDirectoryServerIntegrationConfiguration(directoryServerIntegrationConfiguration);
            }

             servers.add(server);
        }
        logger.debug("Exiting from getServers... ");
        // The audit entry is written only after the list is built, so a failure in getServers
        // leaves no audit record.
        policyManager.auditLogToDatabase(request.getRemoteHost(), "Get servers called - " + CONTROLLER_PREFIX, RequestMethod.GET.toString());
        return servers;
    }

    /**
     * Updates the servers present in the system.
     * @param serverPayload payload containing the server  attributes
     * @param id the ID of the server to update
     * @return http response HttpStatus.OK on success.
     * @throws RootException  in the case of errors.
     * @throws InvalidArgumentServiceException
     */
    @RequestMapping(value = "servers/{id}", method = RequestMethod.PATCH)
    @ResponseBody
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    @Auditable
    public ResponseEntity<String> updateServer(@ApiParam(required = true, value = "Server payload") @RequestBody Server serverPayload,
            @ApiParam(required = true, value = "The ID server to update.")  @PathVariable("id") String id,
            @ApiParam(required=false, value="Only used internally.") HttpServletRequest request) throws RootException, InvalidArgumentServiceException {
        // Checks rights, then delegates all lookup, merge, save and audit work to patchServer.
        logger.debug("Entering in updateServer... ");
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTo.isSysAdmin()) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // Any ObjectNotFoundException for an unknown id propagates out of patchServer unchanged.
        patchServer(serverPayload,id, request);
        logger.debug("Exiting from updateServer... ");
        // No body is returned; success is signalled only by the 200 status.
        return new ResponseEntity(HttpStatus.OK);

    }

    /******************************************************************************
     * REST API to update TDAD server details.
     * @param tsd JSON data with TDAD server details.
     * @throws RootException in the case of errors.
     *****************************************************************************/
    @RequestMapping(value = "tdadserver", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation("Update TDAD server information. ")
    public void updateTdadServerDetails(@ApiParam(required = true, value = "Object containing TDAD server details.") @RequestBody TdadServerDetails tsd, HttpServletRequest request) throws RootException, InsufficientAuthenticationException, InvalidArgumentServiceException {
        // Unlike the servers endpoints, the TDAD endpoints reject non-administrators with Spring's
        // InsufficientAuthenticationException and a different message key.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        // Conversion and validation run before anything is saved, so a bad protocol or a blank
        // certificate aborts the call without touching stored data.
        TdadServer tdadServer = createTdadServerFromTdadServerDetails(tsd);
        serverMgr.updateTdadServerDetails(tdadServer);

        //set username, password, certificatename and content value as '******' for audit logging
        if(!StringUtils.isEmpty(tsd.getUsername())) {
            tsd.setUsername(ASTERICS);
        }

        // An empty or null password stays as sent, so the audit line shows whether a password was
        // supplied at all.
        if(!StringUtils.isEmpty(tsd.getPassword())) {
            tsd.setPassword(ASTERICS);
        }

        // Certificate names and contents are masked the same way; the address, port, name and
        // protocol are logged in clear.
        if(null != tsd.getCertificates()){
            for(TdadServerCertificate cert: tsd.getCertificates()){
                if(!StringUtils.isEmpty(cert.getName())){
                    cert.setName(ASTERICS);
                }

                if(!StringUtils.isEmpty(cert.getContent())){
                    cert.setContent(ASTERICS);
                }
            }
        }

        // Relies on TdadServerDetails.toString for the payload text, so any field added to that
        // class will appear in the audit log unless masked above.
        policyManager.auditLogToDatabase(request.getRemoteHost(), "Updated TDAD server details - " + CONTROLLER_PREFIX + "/tdadserver with payload: " + tsd.toString(), RequestMethod.POST.toString());
    }

    /******************************************************************************
     * REST API to delete TDAD server details.
     * @throws RootException in the case of errors.
     *****************************************************************************/
    @RequestMapping(value = "tdadserver", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @ApiOperation("Delete TDAD server information. ")
    public void deleteTdadServerDetails(HttpServletRequest request) throws RootException, InsufficientAuthenticationException {
        // Deletes the stored TDAD record without a body or confirmation; the audit line follows
        // only a delete that did not throw.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        serverMgr.deleteTdadServerDetails();
        policyManager.auditLogToDatabase(request.getRemoteHost(), "Deleted TDAD server details - " + CONTROLLER_PREFIX + "/tdadserver", RequestMethod.DELETE.toString());
    }

    /******************************************************************************
     * REST API to retrieve TDAD server details.
     * @throws RootException in the case of errors.
     *****************************************************************************/
    @RequestMapping(value = "tdadserver", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation("Retrieve TDAD server information. ")
    @Auditable
    public TdadServerDetails getTdadServerDetails(HttpServletRequest request) throws RootException, InsufficientAuthenticationException, ObjectNotFoundException {
        // Returns the stored TDAD server as a TdadServerDetails, with the password never copied
        // into the response.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        TdadServer tdadServer = serverMgr.retrieveTdadServerDetails();
        // An absent record becomes ObjectNotFoundException with its message key rather than an
        // empty response.
        if (tdadServer == null) {
            throw new ObjectNotFoundException("error.server.tdadserver.retrieve");
        }
        // The audit entry is written before conversion, so it is recorded even if building the
        // response fails.
        policyManager.auditLogToDatabase(request.getRemoteHost(), "Get TDAD server details - " + CONTROLLER_PREFIX + "/tdadserver", RequestMethod.GET.toString());
        return retrieveTdadServerDetailsFromTdadServer(tdadServer);
    }

    /******************************************************************************
     * REST API to get local site database information.
     *
     * @return SepmDatabase
     *
     * @throws RootException in the case of errors.
     *****************************************************************************/
    @RequestMapping(value = "database", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the database infromation of local site.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request."), })
    @Auditable
    public SepmDatabase getLocalDatabase(HttpServletRequest request) throws RootException {
        // Returns the local site's database connection details, with the address split into host
        // and instance name.
        AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        if (!admin.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        // Logged before the database lookup, so an audit entry exists even when getLocalDatabase
        // throws.
        policyManager.auditLogToDatabase(request.getRemoteHost(), "Get servers called - " + CONTROLLER_PREFIX + "/database", RequestMethod.GET.toString());
        DatabaseTO db = serverMgr.getLocalDatabase();
        return populateSepmDatabase(db);
    }


    // Builds the response model from the stored entity; null strings become "" and a null port
    // becomes 0 so clients never see nulls for these fields.
    private TdadServerDetails retrieveTdadServerDetailsFromTdadServer(TdadServer tdadServer){
        TdadServerDetails tsd = new TdadServerDetails();
        //populates tdadServerDetails object from tdadServer object

        String name = tdadServer.getName();
        if (null == name) name = "";
        tsd.setName(name);

        String description = tdadServer.getOptDescription();
        if(null == description) description = "";
        tsd.setDescription(description);

        String username = tdadServer.getUsername();
        if(null == username) username = "";
        tsd.setUsername(username);

        String address = tdadServer.getAddress();
        if(null == address) address = "";
        tsd.setAddress(address);

        Integer port = tdadServer.getPort();
        if(null == port) port = 0;
        tsd.setPort(port);

        Integer protocol =  tdadServer.getOptProtocol();
        // Uses the stored optional protocol, falling back to the entity's default when unset.
        if(null == protocol) protocol = tdadServer.getDefProtocol();
        // Only an exact match with TdadServer.HTTP yields "HTTP"; every other integer, including
        // an unknown one, is reported as "HTTPS".
        if(TdadServer.HTTP.equals(protocol))
            tsd.setProtocol("HTTP");
        else
            tsd.setProtocol("HTTPS");

        Boolean httpsverify = tdadServer.getOptHttpsVerifyCA();
        // Same optional-then-default fallback as the protocol for the CA verification flag.
        if(null == httpsverify) httpsverify = tdadServer.getDefHttpsVerifyCA();
        tsd.setHttpsverifyca(httpsverify);

        Vector<TransportServerCertificate> certificates = tdadServer.getTransportServerCertificate();

        // Certificates are copied whatever the protocol, pairing each stored name with its content
        // in the same order.
        for(TransportServerCertificate certificate:certificates){
            TdadServerCertificate csCert = new TdadServerCertificate();
            csCert.setName(certificate.getCertName());
            csCert.setContent(certificate.getContent());
            tsd.addCertificate(csCert);
        }

        return tsd;


    }

    // Turns the client payload into a new TdadServer entity, rejecting invalid input with
    // InvalidArgumentServiceException before anything is persisted.
    private TdadServer createTdadServerFromTdadServerDetails(TdadServerDetails tsd) throws InvalidArgumentServiceException {
        //create TDAD server entity object from client request
        if (tsd == null) {
            // A missing request body is reported as an invalid argument rather than a null
            // pointer.
            throw new InvalidArgumentServiceException(rb.getMessage("error.administration.admin.tdadserver.invalidArgument"));
        }
        TdadServer tdadServer = new TdadServer();

        String name = tsd.getName();
        // Absent text fields and the port are stored as "" and 0, matching the defaults used when
        // reading the entity back.
        if (null == name) name = "";
        tdadServer.setName(name);

        String description = tsd.getDescription();
        if(null == description) description = "";
        tdadServer.setOptDescription(description);

        String username = tsd.getUsername();
        if(null == username) username = "";
        tdadServer.setUsername(username);

        String password = tsd.getPassword();
        if(null == password) password = "";
        tdadServer.setPassword(password);

        String address = tsd.getAddress();
        if(null == address) address = "";
        tdadServer.setAddress(address);

        Integer port = tsd.getPort();
        if(null == port) port = 0;
        tdadServer.setPort(port);

        String protocol = tsd.getProtocol();
        // The protocol match is case-sensitive and exact: "https", " HTTPS" or a null protocol all
        // reach the throw below.
        if("HTTP".equals(protocol))
            tdadServer.setOptProtocol(TdadServer.HTTP);
        else if("HTTPS".equals(protocol))
            tdadServer.setOptProtocol(TdadServer.HTTPS);
        else{//if protocol is not valid
            throw new InvalidArgumentServiceException(rb.getMessage("error.administration.admin.tdadserver.invalidArgument.protocol"));
        }

        Boolean httpsverify = tsd.getHttpsverifyca();
        // A client that omits the flag gets CA verification enabled; only an explicit false turns
        // it off.
        if(null == httpsverify) httpsverify = true;
        tdadServer.setOptHttpsVerifyCA(httpsverify);

        // Reaching this line means protocol is "HTTP" or "HTTPS", so calling equals on it cannot
        // meet a null.
        if(protocol.equals("HTTPS")){
            // Certificates are taken only for HTTPS; with HTTP any supplied certificates are
            // silently dropped.
            Vector<TdadServerCertificate> certificates = tsd.getCertificates();
            if(null == certificates) certificates = new Vector<>();
            for(TdadServerCertificate certificate:certificates){
                // protocol is https; name/content of certificate object should not be empty
                if(StringUtils.isBlank(certificate.getName())){
                    throw new InvalidArgumentServiceException(rb.getMessage("error.administration.admin.tdadserver.invalidArgument.certificate.name"));
                }
                if(StringUtils.isBlank(certificate.getContent())){
                    throw new InvalidArgumentServiceException(rb.getMessage("error.administration.admin.tdadserver.invalidArgument.certificate.content"));
                }
                TransportServerCertificate tsCert = new TransportServerCertificate();
                tsCert.setCertName(certificate.getName());
                tsCert.setContent(certificate.getContent());
                tdadServer.addTransportServerCertificate(tsCert);
            }
        }
        return tdadServer;
    }

    /*************************************************************************************************************************
     *  @param server
     *  @param id
     *  @param request
     *  @throws RootException
     *************************************************************************************************************************/
    private void patchServer(Server server, String id, HttpServletRequest request) throws RootException {
        // Applies a partial update to one server: only the directory-integration enable flag can
        // change, and every other stored field is kept.
        SemServer semServer = null;
        boolean isPatchRequestForActiveDirectorySyncFlag = false;

        semServer = serverMgr.getServer(id);
        // An unknown id is reported through ObjectNotFoundException before any change is
        // attempted.
        if (semServer == null) {
            throw new ObjectNotFoundException("error.server.objectNotFound");
        }
        if (server != null && server.getDirectoryServerIntegrationConfiguration() != null){
           DirectoryServerIntegration directoryServerIntegration = semServer.getOptDirectoryServerIntegration();
           // A server with no integration block gets a new empty one, so a PATCH carrying only an
           // empty configuration still stores an empty block.
           if ( directoryServerIntegration == null) {
               directoryServerIntegration = new DirectoryServerIntegration();
           }
            // A null enable means leave as is; only an explicit true or false changes the flag and
            // triggers the audit line.
            if (server.getDirectoryServerIntegrationConfiguration().getEnable() != null) {
                directoryServerIntegration.setOptEnable(server.getDirectoryServerIntegrationConfiguration().getEnable());
                isPatchRequestForActiveDirectorySyncFlag = true;
            }
            semServer.setOptDirectoryServerIntegration(directoryServerIntegration);
        }

        // The server is saved even when the payload changed nothing, for example a null body.
        serverMgr.updateServer(semServer, id);
        // Audit happens only after a successful save and only when the enable flag was set in this
        // request.
        if (isPatchRequestForActiveDirectorySyncFlag) {
            StringBuffer strBuff = new StringBuffer();
            // Reads the value back from the saved entity, so the message shows the flag as stored,
            // e.g. "set to false".
            strBuff.append("Active Directory sync was set to " + semServer.getOptDirectoryServerIntegration().getOptEnable()  + " when REST API : ");
            strBuff.append(CONTROLLER_PREFIX + "/servers (AD Sync)");
            strBuff.append(" got called. ");
            policyManager.auditLogToDatabase(request.getRemoteHost(), strBuff.toString(), RequestMethod.PATCH.toString());

        }
    }


    //populate response object
    private SepmDatabase populateSepmDatabase(DatabaseTO dbTo){
        // Copies the transfer object field by field, then rewrites the address so the host and
        // instance name appear separately.
        SepmDatabase db = new SepmDatabase();
        db.setName(dbTo.getName());
        db.setDescription(dbTo.getDescription());
        // This address is only provisional; it is replaced at the later setAddress with the host
        // part alone.
        db.setAddress(dbTo.getAddress());
        db.setType(dbTo.getType());
        db.setVersion(dbTo.getVersion());
        db.setPort(dbTo.getPort());
        db.setInstalledBySepm(dbTo.isInstalledBySepm());
        String addr = dbTo.getAddress();
        String instanceName="";
        // Splits at the first backslash: "dbhost\inst1" gives address "dbhost" and instance
        // "inst1", while an address without a backslash keeps its full text and an empty instance
        // name.
        if(addr.indexOf("\\")>=0){
            instanceName = addr.substring(addr.indexOf("\\")+1,addr.length());
            addr = addr.substring(0,addr.indexOf("\\"));
        }
        db.setInstanceName(instanceName);
        db.setAddress(addr);
        db.setDbUser(dbTo.getDbUser());
        db.setDatabase(dbTo.getDatabase());

        // Password pairs are copied only when the container exists and holds at least one entry;
        // otherwise the response keeps whatever empty state SepmDatabase starts with.
        if(dbTo.getDbPasswords() != null && dbTo.getDbPasswords().getCertificatePasswordPairCount() != 0) {
            for(CertificatePasswordPair inputPair : dbTo.getDbPasswords().getCertificatePasswordPair()) {
                // Each pair keeps the encrypted key as stored, so no plain password is produced
                // here.
                DbPasswordCertPair pair = new DbPasswordCertPair(inputPair.getEncryptedKey(), inputPair.getCertificate());
                db.addDbPassword(pair);
            }
        }
        db.setDbTLSRootCertificate(dbTo.getDbTLSRootCertificate());
        return db;
    }
}
