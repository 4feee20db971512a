/*
 * Exposes client, group and risk-event queries plus risk-event acknowledgement as a JAX-WS
 * endpoint. Each operation that takes arguments first runs the URL permission check through
 * PermissionCheckHelper, then validates its arguments, and, for queries, turns the caller's
 * PagingOptions into a PagingOptionsTO using that operation's sort-key map. Queries ask
 * ClientManager for a total count and fetch the page only when the count is nonzero, then wrap the
 * page and the total with ClientServiceHelper. Every Throwable from these operations goes to
 * ExceptionTranslator. The static sort maps and the injected ClientManager and PermissionManager
 * are shared by all calls.
 */
package com.lanretro.sepm.webservice.client;

import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.ComputerTO;
import com.lanretro.sepm.server.module.client.RiskEventFilter;
import com.lanretro.sepm.server.module.client.RiskEventTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.service.PagingHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.webservice.common.constants.WebServiceConstants;
import com.lanretro.sepm.webservice.common.exception.ExceptionTranslator;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;
import com.lanretro.sepm.webservice.common.security.PermissionCheckHelper;
import com.lanretro.sepm.webservice.common.validation.IpValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The JAX-WS annotation fixes the published service name, port name and namespace, so editing them
 * changes the contract that existing SOAP clients bind to.
 */
@WebService(endpointInterface = "com.lanretro.sepm.webservice.client.ClientService",
        serviceName = "ClientService",
        targetNamespace = "http://client.webservice.sepm.lanretro.com/",
        portName = "ClientServicePort")
public class ClientServiceImpl implements ClientService {

    /**
     * Each public pair gives a sort name accepted from callers and the database column it maps to;
     * the maps below are built from these pairs.
     */
    public static final String SORT_BY_COMPUTER_NAME_DB_COLUMN = "COMPUTER_NAME";
    public static final String SORT_BY_COMPUTERNAME = "Computername";
    public static final String SORT_BY_GROUPNAME_DB_COLUMN = "NAME";
    public static final String SORT_BY_GROUPNAME = "Groupname";

    /**
     * Each map lists the sort keys its operation accepts. The group map holds only groupname→NAME,
     * while the computer and risk-event maps each hold only computername→COMPUTER_NAME.
     */
    private static final HashMap<String,String> GET_GROUPS_SORT_BY_COLUMNS_MAP = new HashMap<String,String>();
    private static final HashMap<String,String> GET_COMPUTERS_SORT_BY_COLUMNS_MAP = new HashMap<String,String>();
    private static final HashMap<String,String> GET_RISK_EVENT_SORT_BY_COLUMNS_MAP = new HashMap<String,String>();

    static {
        // NOTE: For the following maps the String key is initialized in lower case.
        //       The String value contains the column name as present in
        //       the DB query view related to the current key

        GET_GROUPS_SORT_BY_COLUMNS_MAP.put(SORT_BY_GROUPNAME.toLowerCase(), SORT_BY_GROUPNAME_DB_COLUMN);
        // Computer queries and risk-event queries get separate maps holding the same entry, so a
        // sort option added to one does not become valid for the other.
        GET_COMPUTERS_SORT_BY_COLUMNS_MAP.put(
                SORT_BY_COMPUTERNAME.toLowerCase(), SORT_BY_COMPUTER_NAME_DB_COLUMN);
        GET_RISK_EVENT_SORT_BY_COLUMNS_MAP.put(
                SORT_BY_COMPUTERNAME.toLowerCase(), SORT_BY_COMPUTER_NAME_DB_COLUMN);
    }

    /**
     * Runs every count, fetch and acknowledge query made by this endpoint.
     */
    @Autowired
    private ClientManager clientManager;

    /**
     * Not used directly here; it is handed to each PermissionCheckHelper check.
     */
    @Autowired
    private PermissionManager permissionManager;

    /**
     * A factory for SOAP clients that returns a fresh, empty object. It makes no permission check
     * and has no exception translation.
     */
    @Override
    @Auditable
    public PagingOptions createPagingOptions() {
        return new PagingOptions();
    }

    /**
     * Same pattern as createPagingOptions: a new empty Context for the caller to fill and send
     * back.
     */
    @Override
    @Auditable
    public Context createContext() {
        return new Context();
    }

    @Override
    @Auditable
    public RiskEventResult getRiskEvents(
            String commandID,
            PagingOptions pagingOptions,
            Context context
    ) throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {

        // Starts as null because it is assigned only inside the try block.
        RiskEventResult riskEventResult = null;
        try {

            // Both permission checks run before any argument is looked at, so a caller without
            // access gets an access failure even when the arguments are also invalid.
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.CLIENT_SERVICE_NAME,permissionManager);
            PermissionCheckHelper.checkViewReportsPermission(permissionManager);

            // The command ID has to pass GUID validation before it is used to build the risk-event
            // filter.
            GUIDValidator.validateGUID(commandID);

            // If the caller gives no sort, it falls back to Computername. The page size is capped
            // at MAX_PAGE_SIZE.
            PagingOptionsTO pagingOptionsTO = PagingHelper.validateAndPopulatePagingOptionsTO(
            pagingOptions,
                    context,
                    GET_RISK_EVENT_SORT_BY_COLUMNS_MAP,
                    SORT_BY_COMPUTERNAME,
                    WebServiceConstants.MAX_PAGE_SIZE);

            RiskEventFilter riskEventFilter = ClientServiceHelper.createRiskEventFilter(commandID);

            // Get the total count of matching records and then fetch the actual risk events
            long totalRiskEventCount = clientManager.getRiskEventsCount(riskEventFilter, pagingOptionsTO);

            // A zero total skips the fetch query and passes an empty list. The total is passed on
            // separately, so the result can report how many records exist across all pages.
            List<RiskEventTO> riskEventList = (totalRiskEventCount == 0)
                    ?
                    new ArrayList<RiskEventTO>() :
                    clientManager.getRiskEvents(riskEventFilter, pagingOptionsTO);

            riskEventResult = ClientServiceHelper.createRiskEventResult(
                    riskEventList,
                    pagingOptionsTO,
                    context,
                    totalRiskEventCount);

        } catch (Throwable t) {
            // Errors and runtime exceptions are also handed to the translator here and are not
            // thrown directly.
            ExceptionTranslator.translateAndThrowException(t);
        }
        return riskEventResult;
    }

    @Override
    @Auditable
    public ComputerResult getComputersByIP(
                                           String[] ipAddresses,
                                           PagingOptions pagingOptions,
                                           Context context
    ) throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {

        // Assigned only inside the try block.
        ComputerResult computerResult = null;
        try {
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.CLIENT_SERVICE_NAME,permissionManager);

            // Validation runs on the raw strings. The loop that follows then rewrites the caller's
            // array in place.
            ClientServiceHelper.validateIPAddresses(ipAddresses);
            //below is for expanding compressed IPv6 addresses
            for(int i =0 ;i<ipAddresses.length ;i++){
                // Only entries containing a colon are treated as IPv6 and expanded. Expansion
                // happens before the set is built, so duplicate removal compares the expanded
                // forms.
                if(ipAddresses[i].contains(":"))
                    ipAddresses[i]=IpValidator.getDecompressedIpv6Addr(ipAddresses[i]);
            }
            HashSet<String> ipAddressesSet = new HashSet<String>(Arrays.asList(ipAddresses));
            List<String> ipAddressList = new ArrayList<String>(ipAddressesSet);

            // Uses the computer sort map, so Computername is the only sort key accepted.
            PagingOptionsTO pagingOptionsTO = PagingHelper.validateAndPopulatePagingOptionsTO(
                    pagingOptions,
                    context,
                    GET_COMPUTERS_SORT_BY_COLUMNS_MAP,
                    SORT_BY_COMPUTERNAME,
                    WebServiceConstants.MAX_PAGE_SIZE);

            // The administrator's domain ID scopes both the count and the fetch. Using the same
            // value for both keeps the total consistent with the page.
            AdministratorTO administratorTO = PermissionCheckHelper.getAdministratorTO();

            // Get the total count of matching records and then fetch the actual record details for the selected page
            long totalComputerCount
                    = clientManager.getComputersByIPCount(ipAddressList,pagingOptionsTO,administratorTO.getDomainId());


            // As in the other queries, a zero count returns an empty list without running the
            // fetch.
            List<ComputerTO> computerList = (totalComputerCount == 0)
                    ?
                    new ArrayList<ComputerTO>() :
                    clientManager.getComputersByIP(ipAddressList,pagingOptionsTO,administratorTO.getDomainId());

            computerResult = ClientServiceHelper.createComputerResult(
                    computerList,
                    pagingOptionsTO,
                    context,
                    totalComputerCount);

        } catch (Throwable t) {
            ExceptionTranslator.translateAndThrowException(t);
        }
        return computerResult;
    }

    @Override
    @Auditable
    public ComputerResult getQuarantinedComputers(
                                          PagingOptions pagingOptions,
                                          Context context
    )  throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {

        // This operation has no filter input, so there is no validation step between the
        // permission check and paging.
        ComputerResult computerResult = null;
        try {
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.CLIENT_SERVICE_NAME,permissionManager);


            // Uses the same computer sort map and default sort as the IP and host-name lookups.
            PagingOptionsTO pagingOptionsTO = PagingHelper.validateAndPopulatePagingOptionsTO(
                    pagingOptions,
                    context,
                    GET_COMPUTERS_SORT_BY_COLUMNS_MAP,
                    SORT_BY_COMPUTERNAME,
                    WebServiceConstants.MAX_PAGE_SIZE);

            // The domain ID limits the quarantined computers to those visible in the calling
            // administrator's domain.
            AdministratorTO administratorTO = PermissionCheckHelper.getAdministratorTO();

            // Get the total count of matching records and then fetch the actual record details for the selected page
            long totalComputerCount = clientManager.getQuarantinedComputersCount(pagingOptionsTO,administratorTO.getDomainId());


            // A zero total means the fetch query never runs.
            List<ComputerTO> computerList = (totalComputerCount == 0)
                    ?
                    new ArrayList<ComputerTO>() :
                    clientManager.getQuarantinedComputers(pagingOptionsTO,administratorTO.getDomainId());

            computerResult = ClientServiceHelper.createComputerResult(
                    computerList,
                    pagingOptionsTO,
                    context,
                    totalComputerCount);

        } catch (Throwable t) {
            ExceptionTranslator.translateAndThrowException(t);
        }
        return computerResult;
    }

    @Override
    @Auditable
    public ComputerResult getComputersByHostName(
                                        String[] computerHostNames,
                                        PagingOptions pagingOptions,
                                        Context context
    )  throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {

        // Assigned only inside the try block, as in the other queries.
        ComputerResult computerResult = null;
        try {
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.CLIENT_SERVICE_NAME,permissionManager);
            // Host names are validated before duplicate removal. The validator therefore sees
            // repeated names too.
            ClientServiceHelper.validateHostNames(computerHostNames);


            PagingOptionsTO pagingOptionsTO = PagingHelper.validateAndPopulatePagingOptionsTO(
                    pagingOptions,
                    context,
                    GET_COMPUTERS_SORT_BY_COLUMNS_MAP,
                    SORT_BY_COMPUTERNAME,
                    WebServiceConstants.MAX_PAGE_SIZE);

            // Duplicate removal is exact string equality, so "HostA" and "hosta" both stay in the
            // list.
            HashSet<String> hostNameSet = new HashSet<String>(Arrays.asList(computerHostNames));
            List<String> hostNameList = new ArrayList<String>(hostNameSet);
            // Fetched after validation and paging succeed, so invalid input fails before any
            // administrator lookup.
            AdministratorTO administratorTO = PermissionCheckHelper.getAdministratorTO();

            // Get the total count of matching records and then fetch the actual record details for the selected page
            long totalComputerCount = clientManager.getComputersByHostNameCount(hostNameList,pagingOptionsTO,administratorTO.getDomainId());

            // Count and fetch get the same list, paging options and domain, so the reported total
            // matches the rows paged through.
            List<ComputerTO> computerList = (totalComputerCount == 0)
                    ? new ArrayList<ComputerTO>() :
                    clientManager.getComputersByHostName(hostNameList,pagingOptionsTO,administratorTO.getDomainId());

            computerResult = ClientServiceHelper.createComputerResult(
                    computerList,
                    pagingOptionsTO,
                    context,
                    totalComputerCount);

        } catch (Throwable t) {
            ExceptionTranslator.translateAndThrowException(t);
        }
        return computerResult;
    }

    @Override
    @Auditable
    public GroupResult getGroupsByName(String groupName,
                                         PagingOptions pagingOptions,
                                         Context context
    )  throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {

        // Assigned only inside the try block.
        GroupResult groupsResult = null;
        try {
            // Only the URL permission is checked here. Unlike the risk-event operations, no
            // view-reports or command permission is required.
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.CLIENT_SERVICE_NAME, permissionManager);

            // Validate and reconstruct the group path
            groupName = ClientServiceHelper.validateAndReconstructGroupPath(groupName);

            // Group queries use their own map, so Groupname is the only sort key accepted and the
            // default.
            PagingOptionsTO pagingOptionsTO = PagingHelper.validateAndPopulatePagingOptionsTO(
                    pagingOptions,
                    context,
                    GET_GROUPS_SORT_BY_COLUMNS_MAP,
                    SORT_BY_GROUPNAME,
                    WebServiceConstants.MAX_PAGE_SIZE);

            // Get the total count of matching records and then fetch the actual groups
            long totalGroupsCount = clientManager.getGroupsByNameCount(groupName, pagingOptionsTO);


            // The reconstructed group path from the helper is what both the count and the fetch
            // receive.
            List<ClientGroupTO> groups = (totalGroupsCount == 0)
                    ?
                    new ArrayList<ClientGroupTO>() :
                    clientManager.getGroupsByName(groupName, pagingOptionsTO);

            // The group total goes into the result alongside the page.
            groupsResult = ClientServiceHelper.createGroupsResult(
                    groups, pagingOptionsTO, context, totalGroupsCount);

        } catch (Throwable t) {
            ExceptionTranslator.translateAndThrowException(t);
        }
        return groupsResult;
    }

    @Override
    @Auditable
    public int acknowledgeRiskEventEntries(String[] eventIds
    )  throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {

        // Holds the number of entries the manager reports as updated. It is 0 unless the update
        // call returns.
        int itemUpdated=0;

        try {

            // All three checks must pass before any event ID is validated. The command-type check
            // is made for the fixed type name "ScanNow_PowerEraserRemediation".
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.CLIENT_SERVICE_NAME,permissionManager);
            PermissionCheckHelper.checkRunCommandPermission(permissionManager);
            PermissionCheckHelper.checkCommandTypePermission("ScanNow_PowerEraserRemediation", permissionManager);

            // Unlike the computer lookups, the IDs are not deduplicated here; they go to the
            // manager as given once they pass GUID validation.
            ClientServiceHelper.validateEventGUIDs(eventIds);
            itemUpdated = clientManager.acknowledgeRiskEventEntries(eventIds);

        } catch (Throwable t) {
            // Failures in the permission checks, validation or update are all routed through the
            // translator.
            ExceptionTranslator.translateAndThrowException(t);
        }

        return itemUpdated;

    }


}
