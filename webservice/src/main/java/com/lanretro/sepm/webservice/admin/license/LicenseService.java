package com.lanretro.sepm.webservice.admin.license;

import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;

import javax.jws.WebMethod;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * LicenseService
 *
 */
@WebService(name = "LicenseService", targetNamespace = "http://license.admin.webservice.sepm.lanretro.com/")
public interface LicenseService {
    /**
     * returns LicenseSummaryInfo
     * @return license summary info
     * @throws InsufficientAccessServiceException insufficient access permission
     * @throws ServiceException if it fails to process the request
     */
    @WebMethod
    @WebResult(name = "LicenseSummaryInfo", targetNamespace = "http://license.admin.webservice.sepm.lanretro.com/")
    LicenseSummaryInfo getLicenseSummaryInfo() throws InsufficientAccessServiceException, ServiceException;
}
