package com.lanretro.sepm.webservice.client;

import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "ClientService", targetNamespace = "http://client.webservice.sepm.lanretro.com/")
public interface ClientService {
    /**
     * Create a new PagingOptions instance.
     *
     * @return the new PagingOptions instance
     */
    @WebMethod
    @WebResult(name = "PagingOptions", targetNamespace = "http://client.webservice.sepm.lanretro.com/")
    PagingOptions createPagingOptions();

    /**
     * Create a new Context instance.
     *
     * @return the new Context instance
     */
    @WebMethod
    @WebResult(name = "Context", targetNamespace = "http://client.webservice.sepm.lanretro.com/")
    Context createContext();

    /**
     * Retrieves all quarantined computers.
     *
     * @param pagingOptions
     *            returns this page of results (optional).
     * @param context
     *            server context (output parameter, optional).
     * @return ComputerResult object.
     * @throws com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException
     *             insufficient access error.
     * @throws com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException
     *             invalid value was specified for a method argument.
     * @throws ServiceException
     *             if an unexpected error from the underlying implementation occurs.
     */
    @WebMethod
    @WebResult(name = "ComputerResult", targetNamespace = "http://client.webservice.sepm.lanretro.com/")
    ComputerResult getQuarantinedComputers(@WebParam(name = "pagingOptions")
    PagingOptions pagingOptions, @WebParam(name = "context")
    Context context) throws InsufficientAccessServiceException, InvalidArgumentServiceException,
            ServiceException;

    /**
     * Retrieve all computers with any of the IP addresses provided.
     *
     * @param ipAddresses
     *            array of IPs as text (array, mandatory).
     * @param pagingOptions
     *            returns this page of results (optional).
     *
     * @param context
     *            server context (output parameter, optional).
     * @return ComputerResult object.
     * @throws com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException
     *             insufficient access error.
     * @throws com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException
     *             - invalid value was specified for a method argument.
     * @throws ServiceException
     *             - If an unexpected error from underlying implementation occurs.
     */
    @WebMethod
    @WebResult(name = "ComputerResult", targetNamespace = "http://client.webservice.sepm.lanretro.com/")
    ComputerResult getComputersByIP(@WebParam(name = "ipAddresses")
    String[] ipAddresses, @WebParam(name = "pagingOptions")
    PagingOptions pagingOptions, @WebParam(name = "context")
    Context context) throws InsufficientAccessServiceException, InvalidArgumentServiceException,
            ServiceException;

    /**
     * Retrieve computer information for the provided computer host names.
     *
     * @param computerHostNames
     *            list of computer host names (array, mandatory).
     * @param pagingOptions
     *            returns this page of results (optional).
     * @param context
     *            server context (output parameter, optional).
     * @return ComputerResult object.
     * @throws com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException
     *             insufficient access error.
     * @throws com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException
     *             invalid value was specified for a method argument.
     * @throws com.lanretro.sepm.server.module.common.service.exception.ServiceException
     *             if an unexpected error from underlying implementation occurs.
     */
    @WebMethod
    @WebResult(name = "ComputerResult", targetNamespace = "http://client.webservice.sepm.lanretro.com/")
    ComputerResult getComputersByHostName(@WebParam(name = "computerHostNames")
    String[] computerHostNames, @WebParam(name = "pagingOptions")
    PagingOptions pagingOptions, @WebParam(name = "context")
    Context context) throws InsufficientAccessServiceException, InvalidArgumentServiceException,
            ServiceException;

    /**
     * Acknowledge the risk event entries.
     *
     * @param eventIds
     *            array of valid event Ids (mandatory).
     * @return result code of the operation.
     * @throws com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException
     *             insufficient access error.
     * @throws com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException
     *             invalid value was specified for a method argument.
     * @throws ServiceException
     *             if an unexpected error from the underlying implementation occurs.
     */
    @WebMethod
    int acknowledgeRiskEventEntries(@WebParam(name = "eventIds")
    String[] eventIds) throws InsufficientAccessServiceException, InvalidArgumentServiceException,
            ServiceException;

    /**
     * Method to execute risk event query.
     *
     * @param commandID
     *            command GUID (mandatory).
     * @param pagingOptions
     *            returns this page of results (optional).
     *
     * @param context
     *            server context (output parameter, optional).
     * @return RiskEventResult object
     * @throws com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException
     *             insufficient access error.
     * @throws com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException
     *             - invalid value was specified for a method argument.
     * @throws ServiceException
     *             If an unexpected error occurs while executing this operation.
     */
    @WebMethod
    @WebResult(name = "RiskEventResult", targetNamespace = "http://client.webservice.sepm.lanretro.com/")
    RiskEventResult getRiskEvents(@WebParam(name = "commandID")
    String commandID, @WebParam(name = "pagingOptions")
    PagingOptions pagingOptions, @WebParam(name = "context")
    Context context) throws InsufficientAccessServiceException, InvalidArgumentServiceException,
            ServiceException;

    /**
     * Get all groups whose names match the given group name.
     *
     * @param groupName
     *            group name or substring(mandatory).
     * @param pagingOptions
     *            - returns this page of results (optional).
     * @param context
     *            - server context (output parameter, optional).
     * @return - GroupResult object
     * @throws com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException
     *             insufficient access error.
     * @throws com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException
     *             - invalid value was specified for a method argument
     * @throws ServiceException
     *             If an unexpected error occurs while executing this operation.
     */
    @WebMethod
    @WebResult(name = "GroupResult", targetNamespace = "http://client.webservice.sepm.lanretro.com/")
    GroupResult getGroupsByName(@WebParam(name = "groupName")
    String groupName, @WebParam(name = "pagingOptions")
    PagingOptions pagingOptions, @WebParam(name = "context")
    Context context) throws InsufficientAccessServiceException, InvalidArgumentServiceException,
            ServiceException;
}
