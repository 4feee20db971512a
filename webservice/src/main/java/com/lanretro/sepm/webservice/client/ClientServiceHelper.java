package com.lanretro.sepm.webservice.client;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.ComputerTO;
import com.lanretro.sepm.server.module.client.RiskEventFilter;
import com.lanretro.sepm.server.module.client.RiskEventTO;
import com.lanretro.sepm.server.module.common.service.PagingHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.common.validator.HostNameValidator;
import com.lanretro.sepm.webservice.common.validation.ArrayValidator;
import com.lanretro.sepm.webservice.common.validation.GroupNameValidator;
import com.lanretro.sepm.webservice.common.validation.IpValidator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to create the response for the Client Service
 */
public class ClientServiceHelper {

    /**
     * Either character separates group names on input. Only GROUP_DELIMITERS_IN_DB is written into
     * a rebuilt path.
     */
    public static final String GROUP_DELIMITERS = "/\\";
    public static final String GROUP_DELIMITERS_IN_DB = "\\";
    public static final int GROUPPATH_MAXLENGTH = 1000;

    private static ResourceBundleService rb = ServerUtil
            .getResourceBundle();
    private static Logger logger = LoggerFactory
            .getLogger(ClientServiceHelper.class.getName());
    
    private static Hashtable<String,String> riskSourceTextMap = new Hashtable<String,String>();
    
    /**
     * Creates a risk event filter based on command GUID.
     * 
     * @param commandId
     * @return a RiskEventFilter object
     */
    public static RiskEventFilter createRiskEventFilter(String commandId) {
        RiskEventFilter riskEventFilter = new RiskEventFilter();
        riskEventFilter.setCommandGUID(commandId);
        return riskEventFilter;
    }

    /**
     * Creates risk event result
     * 
     * @param riskEventlist
     * @param pagingOptionsTo
     * @param context
     * @return RiskEventResult
     * @throws ServiceException 
     */
    public static RiskEventResult createRiskEventResult(
            List<RiskEventTO> riskEventlist,
            PagingOptionsTO pagingOptionsTo,
            Context context,
            Long totalRiskEventCount) throws ServiceException {
        RiskEventResult riskEventResult = new RiskEventResult();
        final int resultsSize = riskEventlist.size();
        // The caller is expected to fetch one row beyond the page as a probe. For example, a page
        // size of 11 gives requestedPageSize 10. Ten rows or fewer means no more results. Exactly
        // 11 means more exist, and the probe row is dropped. Twelve or more is treated as a data
        // access error.
        final int requestedPageSize = pagingOptionsTo.getPageSize() - 1;
        if (resultsSize <= requestedPageSize) {
            riskEventResult.setMoreResultsAvailable(false);
        } else {
            // More than one extra row breaks the fetch contract, so the whole request fails
            // instead of being truncated.
            if(resultsSize != requestedPageSize + 1) {
                logger.error("Risk event result set is larger than expected, "
                        + "expected value is {}, actual value is {}",
                        (requestedPageSize + 1), resultsSize);
                throw new ServiceException(rb
                        .getMessage("error.webservice.dataAccessError"), 1);
            }
            riskEventResult.setMoreResultsAvailable(true);
            // This removes from the list the caller passed in, so that list is shortened as well.
            riskEventlist.remove(resultsSize - 1);
        }
        List<RiskEventInfo> riskEventInfolist = new ArrayList<RiskEventInfo>(
                riskEventlist.size());
        for (RiskEventTO riskEventTo : riskEventlist) {
            riskEventInfolist.add(createRiskEventInfo(riskEventTo));
        }
        // The context is built from requestedPageSize, the size of the page actually returned, not
        // the raw page size.
        riskEventResult.setContext(PagingHelper.getContext(
                context,
                requestedPageSize,
                riskEventResult.getMoreResultsAvailable()));
        riskEventResult.setRiskEvents(riskEventInfolist);
        riskEventResult.setTotalNumberOfResults(totalRiskEventCount);
        return riskEventResult;
    }

    /**
     * Validates IP Addresses.
     * 
     * @param ipAddresses
     * @throws InvalidArgumentServiceException 
     */
    public static void validateIPAddresses(String[] ipAddresses)
            throws InvalidArgumentServiceException {
        ArrayValidator.validateArray(ipAddresses);
        for (String ipAddress : ipAddresses) {
            IpValidator.validateIPAddress(ipAddress);
        }
    }

    /**
     * Creates a computer result from the computer TO.
     * 
     * @param computerTOList
     * @param pagingOptionsTO
     * @param context
     * @return
     * @throws ServiceException 
     */
    public static ComputerResult createComputerResult(
            List<ComputerTO> computerTOList, 
            PagingOptionsTO pagingOptionsTO,
            Context context, 
            long totalComputerCount) throws ServiceException { 

        // Every row, including a possible probe row, is converted before the page check.
        List<Computer> computerList = new ArrayList<Computer>(
                computerTOList.size());
        for (ComputerTO computerTO : computerTOList) {
            Computer computer = createComputer(computerTO);
            computerList.add(computer);
        } 

        ComputerResult computerResult = new ComputerResult();
        final int resultsSize = computerList.size();
        // Same probe-row rule as createRiskEventResult. With page size 11, up to 10 computers
        // means no more results, 11 means the last is dropped, and 12 or more fails.
        final int requestedPageSize = pagingOptionsTO.getPageSize() - 1;
        if (resultsSize <= requestedPageSize) {
            computerResult.setMoreResultsAvailable(false);
        } else {
        	if(resultsSize != requestedPageSize + 1) {
    			logger.error("computer result set is larger than expected, "
    					+ "expected value is {}, actual value is {}",
    					(requestedPageSize + 1), resultsSize);
    			throw new ServiceException(rb
    					.getMessage("error.webservice.dataAccessError"), 1);
    		}
            computerResult.setMoreResultsAvailable(true);
            // Removes the probe entry from the converted list; the caller's TO list is left as it
            // was.
            computerList.remove(resultsSize - 1);
        }
        computerResult.setContext(PagingHelper.getContext(
                context,
                requestedPageSize,
                computerResult.getMoreResultsAvailable()));
        computerResult.setComputers(computerList);
        computerResult.setTotalNumberOfResults(totalComputerCount);
        return computerResult;
    }

    /**
     * Validates host name list.
     * 
     * @param computerHostNames
     * @throws InvalidArgumentServiceException
     */
    public static void validateHostNames(String[] computerHostNames)
            throws InvalidArgumentServiceException {
        ArrayValidator.validateArray(computerHostNames);
        for (String computerHostName : computerHostNames) {
            HostNameValidator.validateHostName(computerHostName);
        }
    }

    /**
     * Creates a group result from the group TOs.
     * 
     * @param groups
     * @param pagingOptionsTO
     * @param context
     * @param totalClientGroupCount
     * @return
     * @throws ServiceException
     */
    public static GroupResult createGroupsResult(
        List<ClientGroupTO> groups, 
        PagingOptionsTO pagingOptionsTO,
        Context context, 
        long totalClientGroupCount) throws ServiceException {

        List<Group> groupList = new ArrayList<Group>(groups.size());
        for (ClientGroupTO clientGroupTO : groups) {
            Group group = createGroup(clientGroupTO);
            groupList.add(group);
        }
        GroupResult groupResult = new GroupResult();
        final int resultsSize = groupList.size();
        // Same probe-row rule as createRiskEventResult, applied to the converted groups.
        final int requestedPageSize = pagingOptionsTO.getPageSize() - 1;
        if (resultsSize <= requestedPageSize) {
            groupResult.setMoreResultsAvailable(false);
        } else {
        	if(resultsSize != requestedPageSize + 1) {
        		logger.error("group result set is larger than expected, "
        				+ "expected value is {}, actual value is {}",
        				(requestedPageSize + 1), resultsSize);
        		throw new ServiceException(rb
        				.getMessage("error.webservice.dataAccessError"), 1);
        	}
            groupResult.setMoreResultsAvailable(true);
            groupList.remove(resultsSize - 1);
        }  
        groupResult.setContext(PagingHelper.getContext(
                context,
                requestedPageSize,
                groupResult.getMoreResultsAvailable()));
        
        groupResult.setGroups(groupList);
        groupResult.setTotalNumberOfResults(totalClientGroupCount);
        
        return groupResult;
    }

    /**
     * Gets the name from a given path. 
     * Example: "/My Company/subgroup/subgroup2" returns "subgroup2"
     * @param fullPath the full path of the the group
     */
    public static String getNameFromPath(String fullPath) {
    	String result = "";
    
    	if(!StringUtils.isBlank(fullPath)) {
    		// Either slash counts as a separator, so "\My Company\sub" and "/My Company/sub" both
    		// give "sub". A trailing separator gives "", as does a blank path.
    		int indexForBackSlash = fullPath.lastIndexOf('\\');
    		int indexForForwardSlash = fullPath.lastIndexOf('/');
    		int index = Math.max(indexForForwardSlash, indexForBackSlash);
    		
    		//If we did not find any slashes in the string, then we just use the same string for the name. 
    		if(index == -1) {
    			result = fullPath;
    		}
    		else {
    			//We split the full path to get just the name.
    			result = fullPath.substring(index + 1);
    		}
    	}
    	return result;
    }

    /**
     * Creates a ClientGroupTO object from a given {@link Group}
     * @param group
     * @return
     */
    public static ClientGroupTO createClientGroupTO(Group group) {
    	ClientGroupTO clientGroup = new ClientGroupTO();
    	// A null group yields an empty ClientGroupTO rather than null.
    	if(group != null) {
	    	clientGroup.setFullPath(group.getFullPath());
	    	clientGroup.setId(group.getId());
	    	clientGroup.setName(group.getName());
	    	clientGroup.setPolicyInheritanceEnabled(group.isPolicyInheritanceEnabled());
    	}
    	return clientGroup;
    }

    /**
     * Validates group path and fixes delimiters.
     *  
     * @param groupPath
     * @return
     * @throws InvalidArgumentServiceException
     */
    public static String validateAndReconstructGroupPath(String groupPath) throws InvalidArgumentServiceException {
        StringBuilder resultGroupPath = new StringBuilder();
        int groupPathLength = -1;
        
        if (StringUtils.isBlank(groupPath)) {
            String errorMessage = rb.getMessage("error.webservice.client.invalidGroupName",
                    new Object[] { groupPath });
            throw new InvalidArgumentServiceException(errorMessage);
        }
        
        groupPathLength = groupPath.length();
        
        // The limit applies to the raw input, before delimiters are collapsed.
        if(groupPathLength > GROUPPATH_MAXLENGTH) {
            String errorMessage = rb.getMessage("error.webservice.client.invalidGroupNameLength",
                    new Object[] { GROUPPATH_MAXLENGTH });
            throw new InvalidArgumentServiceException(errorMessage);
        }
        
        int indexOfWildCardCharacter = groupPath.indexOf("*");
        if(indexOfWildCardCharacter >= 0 && indexOfWildCardCharacter != (groupPathLength-1)) {
            String errorMessage = rb.getMessage("error.webservice.client.invalidLocationOfWildCardCharacter",
                    new Object[] { groupPath });
            throw new InvalidArgumentServiceException(errorMessage);
        }
        
        // A path made only of delimiters yields no tokens and returns an empty string, since only
        // blank input is rejected above.
        StringTokenizer st = new StringTokenizer(groupPath,GROUP_DELIMITERS);
        int groupCount = st.countTokens();
        for(int i=1 ; i <= groupCount ; i++){
            String group = st.nextElement().toString();
            if (i == groupCount) {
                // The trailing wildcard is left out of name validation but kept in the returned
                // path.
                if(group.endsWith("*")) {
                    GroupNameValidator.validateGroupName(group.substring(0, group.length() - 1), groupPath);
                } else {
                    GroupNameValidator.validateGroupName(group, groupPath);
                }    
                 resultGroupPath.append(group);
            }
            else{
                GroupNameValidator.validateGroupName(group, groupPath);
                resultGroupPath.append(group);
                resultGroupPath.append(GROUP_DELIMITERS_IN_DB);
            } 
        }
        
        return resultGroupPath.toString();
    }
    
    public static Computer createComputer(ComputerTO computerTO) {
        Computer computer = new Computer();
        computer.setComputerId(computerTO.getId());
        
        //Lets look into the IP fields separately so that we can create the IP address collection to be attached with the computer object.
        String ipAddressText1 = computerTO.getIpAddress1Text();
        String ipAddressText2 = computerTO.getIpAddress2Text();
        String ipAddressText3 = computerTO.getIpAddress3Text();
        
        // We don't want to return empty strings in the IP address if one or many of them are empty.
        List<String> ipAddresses = new ArrayList<String>();
        if(!StringUtils.isBlank(ipAddressText1)) {
            ipAddresses.add(ipAddressText1);
        }
        if(!StringUtils.isBlank(ipAddressText2)) {
            ipAddresses.add(ipAddressText2);
        }
        if(!StringUtils.isBlank(ipAddressText3)) {
            ipAddresses.add(ipAddressText3);
        }
        
        //Lets look into the 4th IP address field.
        String ipAddressText4 = computerTO.getIpAddress4Text();
        if(!StringUtils.isBlank(ipAddressText4)) {
            ipAddresses.add(ipAddressText4);
        }
        computer.setIpAddresses(ipAddresses);

        computer.setHostName(computerTO.getComputerName());
        computer.setDomainName(computerTO.getComputerDomainName());
        computer.setQuarantineCode(computerTO.getQuarantineCode());
        computer.setQuarantineStatus(computerTO.getQuarantineStatus());

        return computer;
    }
    
    public static Group createGroup(ClientGroupTO clientGroupTO) {
        Group group = new Group();
        group.setId(clientGroupTO.getId());
        String fullPath = clientGroupTO.getFullPath();
        group.setFullPath(fullPath);
        // The name is always derived from the full path; any name held in the TO is not used.
        group.setName(getNameFromPath(fullPath));
        group.setPolicyInheritanceEnabled(clientGroupTO.isPolicyInheritanceEnabled());
        return group;
    }
    
    public static void validateEventGUIDs(String[] eventIds) throws InvalidArgumentServiceException, InvalidArgumentException {
        ArrayValidator.validateArray(eventIds);
        for (String guid : eventIds) {
            GUIDValidator.validateGUID(guid);
        }
    
    }
    
    //helper method to create risk event info
    private static RiskEventInfo createRiskEventInfo(RiskEventTO riskEventTO)
    {
        RiskEventInfo riskEventInfo = new RiskEventInfo();        
        riskEventInfo.setEventId(riskEventTO.getId());
        riskEventInfo.setDateTime(riskEventTO.getDateTime());
        riskEventInfo.setEvent(riskEventTO.getAlertMsg());
        riskEventInfo.setAction(getActualActionTypeText(riskEventTO.getSource(), riskEventTO.getActualActionId(), riskEventTO.getStatus()));              
        riskEventInfo.setWebDomain(riskEventTO.getWebDomain());
        riskEventInfo.setRiskName(riskEventTO.getVirusName());              
        
        //Risk source translation
        String sourceText = (riskEventTO.getSource() != null && getRiskSourceTextMap().containsKey(riskEventTO.getSource()))? getRiskSourceTextMap().get(riskEventTO.getSource()):riskEventTO.getSource();      
        // sourceText is the localized text for the seven mapped sources; any other source is
        // passed through unchanged.
        riskEventInfo.setSource(sourceText);        
        
        riskEventInfo.setUserName(riskEventTO.getUserName());
        riskEventInfo.setComputerName(riskEventTO.getComputerName());
        riskEventInfo.setComputerId(riskEventTO.getComputerID());
        riskEventInfo.setDomainName(riskEventTO.getDomainName());
        riskEventInfo.setOperatingSystem(riskEventTO.getOperatingSystem());
        riskEventInfo.setCount(riskEventTO.getVirusCount());
        riskEventInfo.setFilePath(riskEventTO.getFilePath());
        // userAllowed is sent as the string "true" or "false".
        riskEventInfo.setUserAllowed(String.valueOf(riskEventTO.isUserAllowed()));
        riskEventInfo.setScanGUID(riskEventTO.getScanGUID());      
        return riskEventInfo;
    }
    
    
    /**
     * This method returns a localized string for "ActualActionType" based on
     * the event source and the "ActualActionType" ID.
     * @param source the source of action (real-time scan, AP - auto protect, manual scan, or scheduled scan).
     * @param actualActionId the action ID
     * @param status the status of action
     */
    private static String getActualActionTypeText(String source, int actualActionId, int status) {
        // Looks up the most specific key first. With source "Manual Scan" and action 5 it tries
        // "info.client.riskevent.actualAction.code.Manual Scan.5", then
        // "info.client.riskevent.actualAction.code.5", then the not-applicable key.
        String actionTypeMsgKey = null;
        if (source != null) {
            // first try the key built from the event source. If it is a new source, 
            // caller of this method should create the key as per the convention and set the relevant action type 
            // text in the resource bundle.
            String messageKey = "info.client.riskevent.actualAction.code." + source + "." +
                    String.valueOf(actualActionId);
            if (rb.hasMessageKey(messageKey)) {
                actionTypeMsgKey =  messageKey;
            }
        }
        
        // if not found, let's try the default approach using action id only.
        if (actionTypeMsgKey == null) {
            String messageKey = "info.client.riskevent.actualAction.code." +
                    String.valueOf(actualActionId);
            if (rb.hasMessageKey(messageKey)) {
                actionTypeMsgKey =  messageKey;
            }
        }
        
        // If still not found, assign "not applicable" message key.
        if (actionTypeMsgKey == null) {
            actionTypeMsgKey = "info.client.riskevent.notApplicable";
        }
        
        String actionTypeMsgText = rb.getMessage(actionTypeMsgKey);  
        
        //Additional translation info for some actions
        if(status == 1 &&
           (actualActionId == 1 || actualActionId == 5)) {
            // For status 1 with action 1 or 5, the result reads "<restart text> - <action text>".
            String msgRestartRequired = rb.getMessage("info.client.riskevent.restartRequired");            
            actionTypeMsgText = msgRestartRequired  + " - " + actionTypeMsgText;
        }
        return  actionTypeMsgText;
    }  
    
    /**
     * This is a static method which populates the Hash Table with the source strings and the corresponding Displayable Messages.
     * @return riskSourceTextMap Displayable Text corresponding to each of the source strings.
     */
    private static Hashtable<String,String> getRiskSourceTextMap() {
        // The shared map is refilled with freshly fetched messages on every call, so its entries
        // follow the current bundle. Each risk event triggers this up to twice.
        riskSourceTextMap.put("PowerEraser", rb.getMessage("info.client.riskevent.source.powerEraser"));
        riskSourceTextMap.put("Scheduled Scan", rb.getMessage("info.client.riskevent.source.scheduledScan"));
        riskSourceTextMap.put("Manual Scan", rb.getMessage("info.client.riskevent.source.manualScan"));
        riskSourceTextMap.put("Auto-Protect scan", rb.getMessage("info.client.riskevent.source.autoProtectScan"));
        riskSourceTextMap.put("Real Time Scan", rb.getMessage("info.client.riskevent.source.realTimeScan"));
        riskSourceTextMap.put("Heuristic Scan", rb.getMessage("info.client.riskevent.source.heuristicScan"));  
        riskSourceTextMap.put("Integrity Shield", rb.getMessage("info.client.riskevent.source.integrityShield"));
        return riskSourceTextMap;
    }
}
