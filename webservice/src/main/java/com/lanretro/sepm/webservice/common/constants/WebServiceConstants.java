/*
 * Shared string and numeric constants for the web service endpoints. Each service has a service
 * name, a target namespace and a port name. Each port name is the service name followed by
 * PORT_STRING, for example "CommandService" plus "Port" gives "CommandServicePort".
 */
package com.lanretro.sepm.webservice.common.constants;

public class WebServiceConstants {
    /**
     * The suffix that joins each service name to form its port name.
     */
    public static final String PORT_STRING = "Port";
    public static final String LICENSE_SERVICE_NAME = "LicenseService";
    public static final String LICENSE_TARGET_NAMESPACE = "http://license.admin.webservice.sepm.lanretro.com/";
    public static final String LICENSE_SERVICE_PORT = "LicenseServicePort";
    public static final String COMMAND_SERVICE_NAME = "CommandService";
    public static final String COMMAND_TARGET_NAMESPACE = "http://command.client.webservice.sepm.lanretro.com/";
    public static final String COMMAND_SERVICE_PORT = "CommandServicePort";
    public static final String POLICY_SERVICE_NAME = "PolicyService";
    public static final String POLICY_TARGET_NAMESPACE = "http://policy.webservice.sepm.lanretro.com/";
    public static final String POLICY_SERVICE_PORT = "PolicyServicePort";
    public static final String CLIENT_SERVICE_NAME = "ClientService";
    /**
     * Same namespace URI that the client jaxws request and response wrappers use in their
     * annotations.
     */
    public static final String CLIENT_TARGET_NAMESPACE = "http://client.webservice.sepm.lanretro.com/";
    public static final String CLIENT_SERVICE_PORT = "ClientServicePort";
    public static final String LIVEUPDATE_SERVICE_NAME = "LiveUpdateService";
    public static final String LIVEUPDATE_TARGET_NAMESPACE = "http://liveupdate.webservice.sepm.lanretro.com/";
    public static final String LIVEUPDATE_SERVICE_PORT = "LiveUpdateServicePort";
    /**
     * Page-size limit with the value 1000.
     */
    public static final int MAX_PAGE_SIZE = 1000;

    /**
     * The class holds only static constants, yet this public constructor still lets callers create
     * instances.
     */
    public WebServiceConstants() {
    }
}
