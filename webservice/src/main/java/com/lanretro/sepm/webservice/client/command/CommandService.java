package com.lanretro.sepm.webservice.client.command;

import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.model.CommandStatusDetailResult;
import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.soap.MTOM;

/**
 * Service interface for command related web service methods.
 */
@MTOM
@WebService(name = "CommandService", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
public interface CommandService {

    /**
     * Runs the specified command (currently scan) on the given computers.
     *
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     *             A string error message will be contained in the exception.
     * @throws InvalidArgumentServiceException thrown when bulkId/computerId is not found in the
     *             server. A string error message will be contained in the exception.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request. A string error message will be contained in the exception.
     * @param computerIDs Computer id array.
     * @param scanType Type of scan (Full, Quick, Scheduled or Active).
     * @return A CommandClientResult containing input errors and the command id which could be used
     *         to run getCommandStatusDetails for checking status later.
     */
    @WebMethod
    @WebResult(name = "CommandClientResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
	CommandClientResult runClientCommandScan(
        @WebParam(name = "computerGUIDList")
        String[] computerIDs,
        @WebParam(name = "scanType")
        String scanType) throws InsufficientAccessServiceException, InvalidArgumentServiceException,
        ServiceException;

    /**
     * Runs the enable NTP command on the given computers.
     *
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     *             A string error message will be contained in the exception.
     * @throws InvalidArgumentServiceException thrown when bulkId/computerId is not found in the
     *             server. A string error message will be contained in the exception.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request. A string error message will be contained in the exception.
     * @param computerIDs Computer id array.
     * @return A CommandClientResult containing input errors and the command id which could be used
     *         to run getCommandStatusDetails for checking status later.
     */
    @WebMethod
    @WebResult(name = "CommandClientResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
    CommandClientResult runClientCommandEnableNTP(
        @WebParam(name = "computerGUIDList")
        String[] computerIDs) throws InsufficientAccessServiceException,
        InvalidArgumentServiceException, ServiceException;

    /**
     * Runs the specified command (currently disable NTP) on the given computers.
     *
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     *             A string error message will be contained in the exception.
     * @throws InvalidArgumentServiceException thrown when bulkId/computerId is not found in the
     *             server. A string error message will be contained in the exception.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request. A string error message will be contained in the exception.
     * @param computerIDs Computer id array.
     * @param timeLimit Time limit in minutes to disable NTP.
     * @return A CommandClientResult containing input errors and the command id which could be used
     *         to run getCommandStatusDetails for checking status later.
     */
    @WebMethod
    @WebResult(name = "CommandClientResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
    CommandClientResult runClientCommandDisableNTP(@WebParam(name = "computerGUIDList")
        String[] computerIDs, @WebParam(name = "timelimit") long timeLimit)
            throws InsufficientAccessServiceException, InvalidArgumentServiceException,
            ServiceException;

	/**
	 * Runs update content command on given computer.
	 * 
	 * @throws InsufficientAccessServiceException
	 *             thrown if the current admin does not have access. A string
	 *             error message will be contained in the exception.
	 * @throws InvalidArgumentServiceException
	 *             thrown when bulkId/computerId is not found in the server. A
	 *             string error message will be contained in the exception.
	 * @throws ServiceException
	 *             thrown if there is an error from the server when processing
	 *             the request. A string error message will be contained in the
	 *             exception.
	 * @param computerIDs
	 *            Computer id array.
	 * @return A CommandClientResult containing input errors and the command
	 *         id which could be used to run getCommandStatusDetails for
	 *         checking status later.
	 */
	@WebMethod
	@WebResult(name = "CommandClientResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
	CommandClientResult runClientCommandUpdateContent(
			@WebParam(name = "computerGUIDList") String[] computerIDs)
			throws ServiceException, InvalidArgumentServiceException,
			InsufficientAccessServiceException;

	/**
	 * Runs the specified command (UpdateContent followed by scan) on the given
	 * computers.
	 * 
	 * @throws InsufficientAccessServiceException
	 *             thrown if the current admin does not have access. A string
	 *             error message will be contained in the exception.
	 * @throws InvalidArgumentServiceException
	 *             thrown when bulkId/computerId is not found in the server. A
	 *             string error message will be contained in the exception.
	 * @throws ServiceException
	 *             thrown if there is an error from the server when processing
	 *             the request. A string error message will be contained in the
	 *             exception.
	 * @param computerIDs
	 *            Computer id array.
	 * @param scanType
	 *            Type of scan (Full, Quick, Scheduled or Active).
	 * @return CommandClientResult containing input errors and the command Id
	 *         which could be used to run getCommandStatusDetails for checking
	 *         status later
	 */
	@WebMethod
	@WebResult(name = "CommandClientResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
	CommandClientResult runClientCommandUpdateContentAndScan(
			@WebParam(name = "computerGUIDList") String[] computerIDs,
			@WebParam(name = "scanType") String scanType)
			throws ServiceException, InvalidArgumentServiceException,
			InsufficientAccessServiceException;

    /**
     * Runs the enable AP command on the given computers.
     *
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     *             An insufficient access error message will be contained in the exception.
     * @throws InvalidArgumentServiceException thrown when computerId is not found in the server. A
     *             string error message will be contained in the exception.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request. A string error message will be contained in the exception.
     * @param computerIDs Computer id array.
     * @return A CommandClientResult containing input errors and the command id which could be used
     *         to run getCommandStatusDetails for checking status later.
     */
    @WebMethod
    @WebResult(name = "CommandClientResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
    CommandClientResult runClientCommandEnableAP(
        @WebParam(name = "computerGUIDList")
        String[] computerIDs) throws ServiceException, InvalidArgumentServiceException,
        InsufficientAccessServiceException;

    /**
     * Runs the enable DownloadInsight command on the given computers.
     *
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     *             An insufficient access error message will be contained in the exception.
     * @throws InvalidArgumentServiceException thrown when computerId is not found in the server. A
     *             string error message will be contained in the exception.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request. A string error message will be contained in the exception.
     * @param computerIDs Computer id array.
     * @return A CommandClientResult containing input errors and the command id which could be used
     *         to run getCommandStatusDetails for checking status later.
     */
    @WebMethod
    @WebResult(name = "CommandClientResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
    CommandClientResult runClientCommandEnableDownloadInsight(
        @WebParam(name = "computerGUIDList")
        String[] computerIDs) throws ServiceException, InvalidArgumentServiceException,
        InsufficientAccessServiceException;

    /**
     * Runs the disable DownloadInsight command on the given computers.
     *
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     *             A string error message will be contained in the exception.
     * @throws InvalidArgumentServiceException thrown when bulkId/computerId is not found in the
     *             server. A string error message will be contained in the exception.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request. A string error message will be contained in the exception.
     * @param computerIDs Computer id array.
     * @param timeLimit Time limit in minutes to disable Download Insight.
     * @return A CommandClientResult containing input errors and the command id which could be used
     *         to run getCommandStatusDetails for checking status later.
     */
    @WebMethod
    @WebResult(name = "CommandClientResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
    CommandClientResult runClientCommandDisableDownloadInsight(
        @WebParam(name = "computerGUIDList")
        String[] computerIDs, @WebParam(name = "timeLimit") long timeLimit)
            throws InsufficientAccessServiceException, InvalidArgumentServiceException,
            ServiceException;

    /**
     * Run the client command for Power Eraser.
     *
     * @param command Power Eraser command.
     * @return CommandClientResult object with the list of errors.
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     * @throws InvalidArgumentServiceException thrown when groupGuid from the user input is not found in
     *             the server.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request.
     */

    @WebMethod
    @WebResult(name = "CommandClientResult")
    CommandClientResult runClientCommandPowerEraser(
        @WebParam(name = "command")
        PowerEraserCommand command) throws InsufficientAccessServiceException,
        InvalidArgumentServiceException, ServiceException;
    
    /**
     * Run the client command for Evidence of Compromise
     *
     * @param command Evidence of Compromise command.
     * @return CommandClientResult object with the list of errors.
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     * @throws InvalidArgumentServiceException thrown when groupGuid from the user input is not found in
     *             the server.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request.
     */
    @WebMethod
    @WebResult(name = "CommandClientResult")
    CommandClientResult runClientCommandEvidenceOfCompromise(
        @WebParam(name = "command")
        EvidenceOfCompromiseCommand command) throws InsufficientAccessServiceException,
        InvalidArgumentServiceException, ServiceException;
    
    /**
     * Run the client command for Quarantine
     *
     * @param command Quarantine command.
     * @return CommandClientResult object with the list of errors.
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     * @throws InvalidArgumentServiceException thrown when groupGuid from the user input is not found in
     *             the server.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request.
     */
    @WebMethod
    @WebResult(name = "CommandClientResult")
    CommandClientResult runClientCommandQuarantine(
        @WebParam(name = "command")
        QuarantineCommand command) throws InsufficientAccessServiceException,
        InvalidArgumentServiceException, ServiceException;

    /**
     * Gets more details on the status of the command run on a computer.
     *
     * @param commandID The id that was returned when command was executed on the computer.
     * @param options Paging options.
     * @param context The context information from the last call. If it's the first call, it could
     *            be null
     * @throws InsufficientAccessServiceException thrown if the current admin does not have access.
     * @throws InvalidArgumentServiceException thrown when groupGuid from the user input is not found in
     *             the server.
     * @throws ServiceException thrown if there is an error from the server when processing the
     *             request.
     */
    @WebMethod
    @WebResult(name = "CommandStatusDetailResult", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
    CommandStatusDetailResult getCommandStatusDetails(
        @WebParam(name = "commandID")
        String commandID,
        @WebParam(name = "pagingOptions")
        PagingOptions options,
        @WebParam(name = "context")
        Context context) throws InsufficientAccessServiceException, InvalidArgumentServiceException,
        ServiceException;

    /**
     * Creates a PagingOptions object
     *
     * @return PagingOptions object.
     */
    @WebMethod
    @WebResult(name = "PagingOptions", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
    PagingOptions createPagingOptions();

    /**
     * Creates a Context object.
     *
     * @return Context object.
     */
    @WebMethod
    @WebResult(name = "Context", targetNamespace = "http://command.client.webservice.sepm.lanretro.com/")
    Context createContext();
}
