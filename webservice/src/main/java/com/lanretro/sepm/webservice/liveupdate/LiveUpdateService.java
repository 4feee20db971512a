package com.lanretro.sepm.webservice.liveupdate;

import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;

import javax.jws.WebMethod;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "LiveUpdateService", targetNamespace = "http://liveupdate.webservice.sepm.lanretro.com/")
public interface LiveUpdateService {
    /**
     * Get the LiveUpdate Content Version Information
     * @return 'LiveUpdateContentVersionResult' contains the status of the latest content available on SEPM server and Symantec Server
     * @throws InsufficientAccessServiceException the user does not have permission for this method call.
     * @throws ServiceException Internal Server Error.
     */
    @WebMethod
    @WebResult(name = "LiveUpdateContentVersionResult", targetNamespace = "http://liveupdate.webservice.sepm.lanretro.com/")
    public LiveUpdateContentVersionResult getLiveUpdateContentVersion() throws InsufficientAccessServiceException, ServiceException;

    /**
     * Triggers a LiveUpdate run to download the latest content from the Symantec Server.
     * @return The live update run state.
     * @throws InsufficientAccessServiceException the user does not have permission for this method call.
     * @throws ServiceException Internal Server Error.
     */
    @WebMethod
    public int runLiveUpdate() throws InsufficientAccessServiceException, ServiceException;
}
