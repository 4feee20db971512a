package com.lanretro.sepm.webservice.policy;

import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.ws.soap.MTOM;

@MTOM(enabled = true, threshold = 256000)
@WebService(name = "PolicyService",
			targetNamespace = "http://policy.webservice.sepm.lanretro.com/")
public interface PolicyService {
	/**
	 * This enum is nested in the service interface, but no method signature here uses it, and
	 * getPolicySummaryInfo takes its type as a plain String. Renaming or reordering constants
	 * changes name() and ordinal() for every user.
	 */
	public enum PolicyType {
		ANTIVIRUS,
		FIREWALL,
		INTRUSION_PREVENTION,
		INTRUSION_PREVENTION_SIGNATURES,
		HOST_INTEGRITY,
		APP_AND_DEVICE_CONTROL,
		LIVEUPDATE,
		LIVEUPDATE_CONTENT,
		GLOBAL_EXCEPTIONS,
		MANAGEMENT_SERVER_LIST,
	}


	/**
	 * Import policy
	 *
	 * @param name Name of new policy
	 * @param groupId Destination group ID
	 * @param locationName Destination location names, separated by a comma character
	 * @param policyData Policy data
	 *
	 * @return PolicySummaryInfo of imported policy
	 */
	@WebMethod
	@WebResult(name = "PolicySummaryInfo",
			   targetNamespace = "http://policy.webservice.sepm.lanretro.com/")
	PolicySummaryInfo importPolicy(@WebParam(name = "name") String name,
    		                       @WebParam(name = "groupId") String groupId,
    		                       @WebParam(name = "locationName") String locationName,
    		                       @XmlMimeType("application/octet-stream") DataHandler policyData)
    throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException;

	/**
	 * Returns policy information by policy name and type.
	 *
	 * @param name name
	 * @param type Policy type
	 * @return policy summary information
	 */
	@WebMethod
	@WebResult(name = "PolicySummaryInfo",
			   targetNamespace = "http://policy.webservice.sepm.lanretro.com/")
	PolicySummaryInfo getPolicySummaryInfo(@WebParam(name = "name") String name, @WebParam(name = "type") String type)
			throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException;

	/**
	 * Assign policy to groups and locations
	 *
	 * @param policySummaryInfo policy summary information needed to identify policy
	 * @param groupId group where policy should be assigned
	 * @param locationName location names, separated by a comma character, where policy should be assigned
	 * @throws ServiceException
	 * @throws InvalidArgumentServiceException
	 * @throws InsufficientAccessServiceException
	 */
	@WebMethod
	void assignPolicy(@WebParam(name = "policySummaryInfo") PolicySummaryInfo policySummaryInfo,
					  @WebParam(name = "groupId") String groupId,
					  @WebParam(name = "locationName") String locationName)
	throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException;

	/**
	 * Assign HI policy to a group or location "quarantine" setting
	 *
	 * @param defaultHIPolicy the default HI policy
	 * @param policy policy summary information needed to identify policy
	 * @param groupId group where policy should be assigned
	 * @param locationName location names, separated by a comma character, where policy should be assigned
	 * @throws ServiceException
	 * @throws InvalidArgumentServiceException
	 * @throws InsufficientAccessServiceException
	 */
	@WebMethod
	void assignQuarantinePolicy(@WebParam(name = "defaultHIPolicy") PolicySummaryInfo defaultHIPolicy,
								@WebParam(name = "policy") PolicySummaryInfo policy,
								@WebParam(name = "groupId") String groupId,
								@WebParam(name = "locationName") String locationName,
								@WebParam(name = "overridePolicy") boolean overridePolicy)
	throws InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException;

}
