/*
 * Declares the client-management operations of the server module. These cover group trees,
 * single-client lookups, computer searches by IP, host name, hardware key and group, quarantine
 * and group queries, risk-event listing and acknowledgement, enrollment-job status records, and
 * moving or deleting clients. Several list queries have a matching count method that takes the
 * same filter and PagingOptionsTO, so a caller can fetch a page and its total with matching
 * arguments. The two group listings of computers instead take a Spring Data Pageable and return a
 * Page, which carries its own total. Most methods take an accountID, but the risk-event,
 * enrollment and move operations do not.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Client management interface
 */
public interface ClientManager {

    /**
     * Returns the root ClientGroupTreeNode for the account and declares the broad RootException,
     * unlike the query methods, which name narrower exceptions.
     */
    ClientGroupTreeNode getGroupTree(String accountID) throws RootException;

    /**
     * Overload that adds the boolean keppEmptyGroups after the account id; both forms return the
     * tree root.
     */
    ClientGroupTreeNode getGroupTree(String accountID, boolean keppEmptyGroups) throws RootException;

    /**
     * Looks up one client by unique id within the account, with any failure surfaced as
     * RootException.
     */
    ClientTO getSemClient(String uniqueID, String accountID) throws RootException;

    /**
     * Gets Computer details from IP
     */
    List<ComputerTO> getComputersByIP(List<String> ipList, PagingOptionsTO paging, String accountID) throws InvalidArgumentException;
    /**
     * Takes ComputerTO entries that carry the device ID and password values to write, and returns
     * an int.
     */
    int updateComputersSetDeviceIDAndPassword(List<ComputerTO> computerList,String accountID) throws InvalidArgumentException;

    //===========================
    //Computer Display Intefaces
    //===========================
    Page<ComputerTO> getComputers(long groupId, Pageable paging, List<OSEnum> osList,String filterBy, String accountID) throws InvalidArgumentException;
    /**
     * The count and list forms take identical PagingOptionsTO and account arguments, so they can
     * be kept in step.
     */
    long getQuarantinedComputersCount(PagingOptionsTO paging,String accountID) throws InvalidArgumentException;
    List<ComputerTO> getQuarantinedComputers(PagingOptionsTO paging,String accountID) throws InvalidArgumentException;

    /**
     * Count under the paging options for the account, with no IP, host name or group filter
     * argument.
     */
    long getComputersCount(PagingOptionsTO paging,String accountID) throws InvalidArgumentException;
    long getComputersByIPCount(List<String> ipList,PagingOptionsTO paging, String accountID) throws InvalidArgumentException;
    List<ComputerTO> getComputersByHostName(List<String> hostNames,PagingOptionsTO paging, String accountID) throws InvalidArgumentException;
    List<ComputerTO> getComputersLikeHostName(String hostName, PagingOptionsTO paging, String accountID) throws InvalidArgumentException;
    /**
     * Generic lookup where type names the attribute to match and value is the text matched against
     * it.
     */
    List<ComputerTO> getComputersBy(String type, String value,PagingOptionsTO paging,String accountID) throws InvalidArgumentException;
    long getComputersByHostNameCount(List<String> hostNames,PagingOptionsTO paging, String accountID) throws InvalidArgumentException;
    /**
     * Unlike the other computer lookups, this one takes no PagingOptionsTO.
     */
    List<ComputerTO> getComputersByHardwarekeys(List<String> hardwarekeys,String accountID) throws InvalidArgumentException;

    //===========================
    //Group Display Intefaces
    //===========================
    List<ClientGroupTO> getGroupsByName(String accountID,PagingOptionsTO paging) throws InvalidArgumentException, DAOException;
    /**
     * Takes a name instead of the account id that getGroupsByName takes, so the two calls are
     * filtered by different arguments.
     */
    long getGroupsByNameCount(String name,PagingOptionsTO paging) throws InvalidArgumentException;

    SemClientGroup getClientGroup(String guid,String accountID) throws DAOException;

    List<RiskEventTO> getRiskEvents(RiskEventFilter riskEventFilter, PagingOptionsTO pagingOptionsTO) throws InvalidArgumentException;

    long getRiskEventsCount(RiskEventFilter riskEventFilter, PagingOptionsTO pagingOptionsTO) throws InvalidArgumentException;

    /**
     * Takes an array of risk event entry ids and returns an int.
     */
    int acknowledgeRiskEventEntries(String[] riskEventEntryIds) throws InvalidArgumentException;

    /**
     * Same return type as getSemClient but declares no checked exceptions, and is keyed by client
     * guid rather than unique id.
     */
    ClientTO getSemClientForCommand(String clientGuid, String accountID);
    boolean isPolicyInheritanceEnabled(String groupGuid, String accountID) throws DAOException, InvalidArgumentException;
    boolean isPolicyInheritanceEnabled(SemClientGroup groupEntry, String accountID) throws DAOException, InvalidArgumentException;

    /**
     * These four methods mirror EnrolDAO but add InvalidArgumentException, and the two reads also
     * declare InvalidArgumentServiceException.
     */
    EnrolTO getEnrollmentStatus(String jobStatusId) throws DAOException, InvalidArgumentException, InvalidArgumentServiceException;
    int insertEnrollmentStatus(EnrolTO enrolTO) throws DAOException, InvalidArgumentException;
    int updateEnrollmentStatus(EnrolTO enrolTO) throws DAOException, InvalidArgumentException;
    List<EnrolTO> getEnrollmentStatusByStatus(String jobStatus) throws DAOException, InvalidArgumentException, InvalidArgumentServiceException;

    /**
     * Returns a String-to-ClientTO map; unlike the delete methods, it takes no account id or
     * source location name.
     */
    Map<String, ClientTO> moveClients(List<ClientTO> clientTOList, String newClientGroupGuid) throws DAOException, ObjectNotFoundException;
    Map <String,ClientTO> deleteComputer(String clientId, String sourceLocationName, String accountID) throws DAOException, IOException, RootException, ServiceException;
    /**
     * List form of deleteComputer, with the same source location name, account id and set of
     * exceptions.
     */
    Map <String,ClientTO> deleteComputers(List<ClientTO> clientTOList, String sourceLocationName, String accountID) throws DAOException, IOException, RootException, ServiceException;
    /**
     * Same parameters as getComputers; the returned Page carries its own total, so no separate
     * count call is needed.
     */
    Page<ComputerTO> getComputersReduced(long groupId, Pageable paging, List<OSEnum> osList, String filterBy, String accountID) throws InvalidArgumentException;

}
