/*
 * Serves client, computer and client-group requests for a domain on top of ClientDAO,
 * ClientBatchDAO, EnrolDAO and the integration manager. Group data comes from the domain's
 * client-group tree: the domain points at a tree object whose root group is walked recursively,
 * either into ClientGroupTreeNode objects or to find one group. Most search and count methods set
 * the includeReadOnly flag of the shared AdminRightsContextHolder context to true for the DAO call
 * and set it back to false in a finally block; getSemClient and getSemClients set it to false, and
 * getSemClientForCommand may set it to true without resetting it. moveClients builds its group
 * lookup map from getGroupTree without inheritance status, collects the valid moves, and then
 * applies them in one batch update. The move and delete operations return a map of response
 * ClientTO objects keyed by hardware key, or by client id in deleteComputer, each carrying an HTTP
 * status string and a message.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.database.DatabaseService;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.servletintegration.ServletIntegrationMgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service; every collaborator below is field-injected, so an instance built
 * outside the container has null DAOs and managers.
 */
@Service
public class ClientManagerImpl implements ClientManager {

    private static Logger logger = LoggerFactory.getLogger(ClientManagerImpl.class.getName());

    /**
     * Turns message keys into localized text for exceptions and for the response messages built in
     * moveClients and the delete methods.
     */
    private static final ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Handles the single reads, searches, counts, group-tree loads and risk-event work of this
     * class.
     */
    @Autowired
    private ClientDAO clientDAO;

    /**
     * Runs the multi-row writes; moveClientsToGroup returns one int per queued move, in list
     * order, which processMoveClientBatchResponse reads by index.
     */
    @Autowired
    private ClientBatchDAO clientBatchDAO;

    /**
     * Used only to load the SemDomain whose object reference leads to the domain's group tree.
     */
    @Autowired
    private AdministratorDAO adminDao;

    /**
     * Consulted only to apply the group-name length limit that holds when the database is SQL
     * Anywhere.
     */
    @Autowired
    private DatabaseService dbService;

    /**
     * Loads the SemGroupPolicy that a group's object reference points to when inheritance mode is
     * checked.
     */
    @Autowired
    private DatabaseConfigManager dbConfigManager;

    /**
     * Supplies the next USN for risk-event acknowledgement and for each delete call.
     */
    @Autowired
    private UsnManager usnMgr;

    /**
     * Reads and writes enrollment status rows.
     */
    @Autowired
    private EnrolDAO enrolDAO;

    /**
     * Carries out client deletion, passing along the caller's access token.
     */
    @Autowired
    private ServletIntegrationMgr servletIntegrationMgr;

    @Override
    public ClientGroupTreeNode getGroupTree(String domainId) throws RootException {
        // Builds the tree with inheritance status, so every node costs one policy-object load.
        return getGroupTree(domainId, true);
    }

    /**
     * Resolves domain to tree to root group, fills the root node, then recurses through
     * getChildGroups to add every descendant. With includePolicyInheritanceEnableStatus false no
     * policy objects are loaded and the inheritance flag is left unset, which getGroupsFromDb
     * depends on.
     */
    @Override
    public ClientGroupTreeNode getGroupTree(String domainId,
            boolean includePolicyInheritanceEnableStatus) throws RootException {
        ClientGroupTreeNode rootTreeNode =null;
        // get the rootConfigObjectId to which Domain is Linked
        SemDomain semDomain = adminDao.getDomainById(domainId);
        // The domain's object reference target is the id of its client-group tree object.
        String groupTreeId = semDomain.getObjReference().getTargetId();
        // get the SemClientGroupTree from Database, using the groupTreeId
        SemClientGroupTree groupTree = clientDAO.getSemClientGroupTreeObject(new GUID(groupTreeId), new GUID(domainId));
        SemClientGroup rootClientGroup = null;
        if (groupTree != null) {
            rootClientGroup = groupTree.getSemClientGroup();
        }
        // Construct the Root ClientGroup TreeNode by populating the ClientGroupTO Object
        if (rootClientGroup != null) {
            ClientGroupTO rootClientGroupTO = new ClientGroupTO();
            String rootGroupId = rootClientGroup.getId();
            rootClientGroupTO.setId(rootGroupId);
            Integer type = rootClientGroup.getOptType();
            // The optional type wins over the default type; for example a group with no optional
            // type but a default type of 1 gets type 1.
            rootClientGroupTO.setType((type == null) ? rootClientGroup.getDefType() : type);
            rootClientGroupTO.setDomainId(domainId);
            rootClientGroupTO.setName(rootClientGroup.getName());
            rootClientGroupTO.setExternalReferenceGroupId(rootClientGroup.getOptExtReferenceId());
            // An inheritance lookup that fails throws out of this method, so no partial tree is
            // returned.
            if (includePolicyInheritanceEnableStatus) {
                // Determine Inheritance State and set in the ClientGroupTO Object
                rootClientGroupTO.setPolicyInheritanceEnabled(isPolicyInheritanceEnabled(rootClientGroup, domainId));
            }
            // Instantiate the rootTreeNode with rootClientGroupTO
            rootTreeNode = new ClientGroupTreeNode(rootClientGroupTO);
            // Find out if this Group has Child, recursively traverse the tree to find the child Groups and return it
            getChildGroups(rootClientGroup, rootTreeNode, domainId, includePolicyInheritanceEnableStatus);
            // The returned root holds the whole subtree, built depth-first in the order of each
            // group's child vector.
            return rootTreeNode;
        }
        else {
            // Reached both when no tree object is found and when the tree has no root group.
            throw new InvalidStateException("error.client.retrieve.rootGroup");
        }
    }

    @Override
    public ClientTO getSemClient(String computerId, String domainId) {
    	// Forces the read-only flag off before the lookup and leaves it off afterwards.
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
        return clientDAO.getSemClient(computerId, new GUID(domainId));
    }

    @Override
    public List<ComputerTO> getComputersByIP(List<String> ipAddresses,
                                             PagingOptionsTO pagingOptionsTO,
                                             String domainId) throws InvalidArgumentException {
    	// The flag is raised only for this search; the finally block lowers it whether the method
    	// returns or throws.
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        // Rejects a null list, a null or whitespace-only domain id, or null paging; an empty
	        // list passes and is handled just below.
	        validateComputerSearchInputs(ipAddresses, pagingOptionsTO, domainId);
	        List<ComputerTO> computerList;
	        // An empty address list returns a new empty list without calling the DAO.
	        if (ipAddresses.size() == 0) {
	            logger.info("empty ip input list received");
	            computerList = new ArrayList<ComputerTO>();
	
	        } else {
	            computerList = clientDAO.getComputersByIP(ipAddresses, pagingOptionsTO, new GUID(domainId));
	        }
	        return computerList;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public int updateComputersSetDeviceIDAndPassword(List<ComputerTO> computerTOList, String domainId) throws InvalidArgumentException {
        // A null list or blank domain throws; an empty list is accepted and returns 0 without
        // calling the batch DAO.
        validateUpdateComputerDeviceIDAndPasswordInputs(computerTOList, domainId);
        if (computerTOList.size() == 0) {
            return 0;
        }
        // The result is the update count reported by the batch DAO.
        return clientBatchDAO.updateComputersSetDeviceIDAndPassword(computerTOList, new GUID(domainId));
    }

    @Override
    public Page<ComputerTO> getComputers(long lastUpdatedTime,
                                         Pageable pagingOptionsTO,
                                         List<OSEnum> os,
                                         String domainId,
                                         String groupId) throws InvalidArgumentException {
    	// Unlike the other searches, a blank domain id is allowed here and only paging is
    	// required.
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        if (pagingOptionsTO == null) {
	            throw new InvalidArgumentException("error.client.retrieve.computerDetails");
	        }
	
	        GUID domainGuid = null;
	        // Null, "" and other empty ids leave domainGuid null, which the DAO receives as is; a
	        // non-empty id must be a valid GUID string.
	        if (!StringUtils.isEmpty(domainId)) {
	            domainGuid = new GUID(domainId);
	        }
	
	        Page<ComputerTO> computers = null;
	
	        // The last-updated time, OS list and group id are handed to the DAO without checks.
	        computers = clientDAO.getComputers(lastUpdatedTime, pagingOptionsTO, os, domainGuid, groupId);
	        return computers;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public long getComputersCount(PagingOptionsTO pagingOptionsTO,
                                  String domainId) throws InvalidArgumentException {
    	// Same checks as getComputers: paging required, empty domain id becomes a null GUID.
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        if (pagingOptionsTO == null) {
	            throw new InvalidArgumentException("error.client.retrieve.computerDetails");
	        }
	
	        GUID domainGuid = null;
	        if (!StringUtils.isEmpty(domainId)) {
	            domainGuid = new GUID(domainId);
	        }
	        long computerCount = 0;
	        computerCount = clientDAO.getComputersCount(pagingOptionsTO, domainGuid);
	        return computerCount;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public List<ComputerTO> getQuarantinedComputers(PagingOptionsTO pagingOptionsTO,
                                             String domainId) throws InvalidArgumentException {
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        // An empty list is passed only to satisfy the shared validator, so only domain and
	        // paging are really checked.
	        validateComputerSearchInputs(new ArrayList<String>(), pagingOptionsTO, domainId);
	        List<ComputerTO> computerList;
	
	        computerList = clientDAO.getQuarantinedComputers(pagingOptionsTO, new GUID(domainId));
	        return computerList;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public long getQuarantinedComputersCount(PagingOptionsTO pagingOptionsTO,
                                             String domainId) throws InvalidArgumentException {
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        // These two checks give more specific keys for null inputs; the validator after them
	        // still rejects a domain id made only of whitespace, such as " ".
	        if (domainId == null) {
	            throw new InvalidArgumentException("domainId");
	        }
	        if (pagingOptionsTO == null) {
	            throw new InvalidArgumentException("paging options");
	        }
	        validateComputerSearchInputs(new ArrayList<String>(), pagingOptionsTO, domainId);
	        long computerCount = 0;
	
	        computerCount = clientDAO.getQuarantinedComputersCount(pagingOptionsTO, new GUID(domainId));
	        return computerCount;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public long getComputersByIPCount(List<String> ipAddresses,
                                      PagingOptionsTO pagingOptionsTO,
                                      String domainId) throws InvalidArgumentException {
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        validateComputerSearchInputs(ipAddresses, pagingOptionsTO, domainId);
	        long computerCount = 0;
	
	        // An empty address list yields a count of 0 without a DAO call, matching the empty
	        // result of getComputersByIP.
	        if (ipAddresses.size() != 0) {
	            computerCount = clientDAO.getComputersByIPCount(ipAddresses, pagingOptionsTO, new GUID(domainId));
	        }
	        return computerCount;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public List<ComputerTO> getComputersByHostName(List<String> computerNames,
                                                   PagingOptionsTO pagingOptionsTO,
                                                   String domainId) throws InvalidArgumentException {
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        validateComputerSearchInputs(computerNames, pagingOptionsTO, domainId);
	        List<ComputerTO> computerList;
	        if (computerNames.size() == 0) {
	            logger.info("empty computer name input list received");
	            computerList = new ArrayList<ComputerTO>();
	
	        } else {
	            computerList = clientDAO.getComputersByHostName(computerNames, pagingOptionsTO, new GUID(domainId));
	        }
	        return computerList;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public List<ComputerTO> getComputersLikeHostName(String computerName,
                                                     PagingOptionsTO pagingOptionsTo,
                                                     String domainId) throws InvalidArgumentException {

    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        // The single name is wrapped in a list only to reuse the shared validator, which
	        // checks that the list exists but not its contents.
	        List<String> computers = new ArrayList<String>();
	        computers.add(computerName);
	        validateComputerSearchInputs(computers, pagingOptionsTo, domainId);
	        List<ComputerTO> computerList;
	        // An empty name returns an empty list instead of a pattern search.
	        if (computerName.length() == 0) {
	            logger.info("empty computer name input received");
	            computerList = new ArrayList<ComputerTO>();
	        } else {
	            computerList = clientDAO.getComputersLikeHostName(computerName, pagingOptionsTo, new GUID(domainId));
	        }
	        return computerList;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }


    @Override
    public List<ComputerTO> getComputersBy(String computerName,
    		String mac,
                                           PagingOptionsTO pagingOptionsTo,
                                           String domainId) throws InvalidArgumentException {

    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        // Name and MAC are listed only for validation; the validator does not inspect
	        // elements, so null or empty values reach the DAO unchanged.
	        List<String> inputs = new ArrayList<String>();
	        inputs.add(computerName);
            inputs.add(mac);
            
	        validateComputerSearchInputs(inputs, pagingOptionsTo, domainId);
   			return clientDAO.getComputersBy(computerName, mac, pagingOptionsTo, new GUID(domainId));
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    
    @Override
    public long getComputersByHostNameCount(List<String> computerNames,
                                            PagingOptionsTO pagingOptionsTO,
                                            String domainId) throws InvalidArgumentException {


    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        validateComputerSearchInputs(computerNames, pagingOptionsTO, domainId);
	        long computerCount = 0;
	
	        // An empty name list counts as 0 without a DAO call.
	        if (computerNames.size() != 0) {
	            computerCount = clientDAO.getComputersByHostNameCount(computerNames, pagingOptionsTO, new GUID(domainId));
	        }
	        return computerCount;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    /**
     * Get the list of computers where the hardware key matches an entry in the list of hardware keys.
     * @param computerHardwarekeys The list of hardware keys to search for
     * @param domainId The domain to use
     * @return The list of computers that have the hardware key supplied
     */
    @Override
    public List<ComputerTO> getComputersByHardwarekeys(List<String> computerHardwarekeys, String domainId) throws InvalidArgumentException{

    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        // Unlike the other searches, an empty key list is rejected here rather than answered
	        // with an empty result.
	        validateComputerSearchByHardwarekeysInputs(computerHardwarekeys, domainId);
	        return clientDAO.getComputersByHardwarekeys(computerHardwarekeys, new GUID(domainId));
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public List<ClientGroupTO> getGroupsByName(String groupName, PagingOptionsTO pagingOptions) throws InvalidArgumentException, DAOException {
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        // A single trailing asterisk switches to a non-exact match: "Sales*" becomes "Sales"
	        // with isExactMatch false; "Sa*les" stays an exact match on the full string.
	        boolean isExactMatch = true;
	        validateGroupsByNameInputs(groupName, pagingOptions);
	        // Validation runs before the asterisk is stripped, so "*" alone passes and reaches the
	        // DAO as "" with a non-exact match.
	        if(groupName.endsWith("*")) {
	            isExactMatch = false;
	            groupName = groupName.substring(0, (groupName.length() - 1));
	        }
	        List<ClientGroupTO> groups = clientDAO.getGroupsByName(groupName, pagingOptions, isExactMatch);
	        // The domain comes from the admin context, not from a parameter; each returned group
	        // triggers a domain load, a tree load, a tree walk and a policy load.
	        updateGroupsInheritanceState(groups, AdminRightsContextHolder.getContext().getDomainId());
	        return groups;
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public long getGroupsByNameCount(String groupName, PagingOptionsTO pagingOptions) throws InvalidArgumentException {

    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        boolean isExactMatch = true;
	        validateGroupsByNameInputs(groupName, pagingOptions);
	        if(groupName.endsWith("*")) {
	            isExactMatch = false;
	            groupName = groupName.substring(0, (groupName.length() - 1));
	        }
	        return clientDAO.getGroupsByNameCount(groupName, pagingOptions, isExactMatch);
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }

    @Override
    public SemClientGroup getClientGroup(String groupId, String domainId) throws DAOException {

        SemClientGroup group = null;

        // get the rootConfigObjectId to which Domain is Linked
        SemDomain semDomain = adminDao.getDomainById(domainId);
        // An unknown domain returns null instead of throwing.
        if(semDomain !=null) {
            String groupTreeId = semDomain.getObjReference().getTargetId();
            // get the SemClientGroupTree from Database, using the groupTreeId
            SemClientGroupTree groupTree = clientDAO.getSemClientGroupTreeObject(new GUID(groupTreeId), new GUID(domainId));

            // The search starts at the root group, so the root itself can be returned.
            SemClientGroup rootClientGroup = groupTree.getSemClientGroup();
            group = getSemClientGroupRecursively(rootClientGroup, groupId);
        }
        return group;
    }

    @Override
    public List<RiskEventTO> getRiskEvents(RiskEventFilter riskEventFilter,
                                           PagingOptionsTO pagingOptionsTO) throws InvalidArgumentException {
        return clientDAO.getRiskEvents(riskEventFilter, pagingOptionsTO);
    }

    @Override
    public long getRiskEventsCount(RiskEventFilter riskEventFilter,
                                   PagingOptionsTO pagingOptionsTO) throws InvalidArgumentException {
        return clientDAO.getRiskEventsCount(riskEventFilter,pagingOptionsTO);
    }

    @Override
    public int acknowledgeRiskEventEntries(String eventIds[]) throws InvalidArgumentException {
        // An empty array returns 0 without any DAO call.
        if(eventIds.length > 0) {
           // If the DAO finds fewer acknowledgeable events than ids given, for example 2 of 3, the
           // whole request is rejected and nothing is acknowledged.
           if(eventIds.length!=clientDAO.getRiskEventCountForAcknowledgement(eventIds)) {
             throw new InvalidArgumentException("error.client.acknowledgeRiskEvent.invalidParam");
           }
             // Every event in the call gets the same USN and the same timestamp.
             return clientDAO.acknowledgeRiskEventEntries(eventIds,usnMgr.getNextUsnBySystemProperty(), DateTimeUtil.getSystemTimeMillis());
        }
        return 0;
    }

    @Override
    public ClientTO getSemClientForCommand(String computerId, String domainId) {
    	
    	  // For LA's allow command execution on those computers for which LA has READ Only rights as well
        AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();        
        // Only for limited admins is the read-only flag set to the admin's run-commands
        // permission; for others it stays as it was, and in neither case is it reset afterwards.
        if(admin.isLimitedAdmin()){
           AdminRightsContextHolder.getContext().setIncludeReadOnly(AdminRightsContextHolder.getCurrentAdmin().getAdminRights().getAllowReadOnlyRunCommands());
        }
        return clientDAO.getSemClient(computerId, new GUID(domainId));
    }

    /**
     * Find a specified group in the specified domain and return whether its policy inheritance is enabled or not.
     *
     * @param groupId                   - group to be checked
     * @param domainId                  - domain to search in
     * @return                          - true if policy inheritance is enabled for this group else false
     * @throws DAOException,            - when object load fails
     * @throws InvalidArgumentException - when incorrect arguments are passed
     */
    @Override
    public boolean isPolicyInheritanceEnabled(String groupId,
                                              String domainId) throws DAOException, InvalidArgumentException {
        // Finds the group through a full tree load and walk; a group id not in the domain's tree
        // throws InvalidArgumentException.
        SemClientGroup group = getClientGroup(groupId, domainId);
        if (group == null) {
            logger.error("ClientManagerImpl.isPolicyInheritanceEnabled unable to load policies (SemGroupPolicy) for the group" + groupId);
            throw new InvalidArgumentException("error.client.retrieve.group");
        }
        return isPolicyInheritanceEnabled(group, domainId);
    }

    /**
     * The group's object reference target is its policy id; the policy's inheritance mode equal to
     * USE_PARENT means enabled. A null group throws InvalidArgumentException, a missing policy or
     * missing inheritance setting throws DAOException, so every returned value comes from the mode
     * comparison.
     */
    @Override
    public boolean isPolicyInheritanceEnabled(SemClientGroup group,
                                              String domainId) throws DAOException, InvalidArgumentException {
        boolean policyInheritanceEnabled = true;
        if (group != null) {
            String policyId = group.getObjReference().getTargetId();
            SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(new GUID(policyId), new GUID(domainId), false);
            if (semGroupPolicy != null) {
                Inheritance inheritance = semGroupPolicy.getInheritance();
                if (inheritance != null) {
                    policyInheritanceEnabled = Inheritance.USE_PARENT.equals(inheritance.getMode());
                } else {
                    logger.error("ClientManagerImpl.isPolicyInheritanceEnabled unable to get inheritance setting for the group");
                    throw new DAOException("error.client.retrieve.group.policy.inheritance");
                }
            } else {
                // The new Exception is logged only to record the stack trace of this call
                // alongside the missing policy id.
                logger.error("ClientManagerImpl.isPolicyInheritanceEnabled unable to load policies (SemGroupPolicy)" + policyId, new Exception("Broken Link Exception!"));
                throw new DAOException("error.client.retrieve.group.policy");
            }
        } else {
            logger.error("ClientManagerImpl.isPolicyInheritanceEnabled unable to load SemClientGroup");
            throw new InvalidArgumentException("error.client.retrieve.group");
        }
        return policyInheritanceEnabled;
    }

    @Override
    public EnrolTO getEnrollmentStatus(String statusId) throws DAOException, InvalidArgumentException, InvalidArgumentServiceException {
    	AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
    	try {
	        // GUID validation runs only for null or blank ids; any non-blank string is passed to
	        // the DAO as given.
	        if (statusId == null || StringUtils.isBlank(statusId)) {
	            GUIDValidator.validateGUID(statusId);
	        }
	        return enrolDAO.getEnrollmentStatus(statusId);
    	}
    	finally {
    		AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
    	}
    }



    @Override
    public int insertEnrollmentStatus(EnrolTO enrolTo) throws DAOException, InvalidArgumentException {
        // Insert and update both require a non-null TO with a non-blank job status id.
        validateEnrollmentStatusInputs(enrolTo);
        return enrolDAO.insertEnrollmentStatus(enrolTo);
    }

    @Override
    public int updateEnrollmentStatus(EnrolTO enrolTo) throws DAOException, InvalidArgumentException {
        validateEnrollmentStatusInputs(enrolTo);
        return enrolDAO.updateEnrollmentStatus(enrolTo);
    }

    @Override
    public List<EnrolTO> getEnrollmentStatusByStatus(String status) throws DAOException, InvalidArgumentException, InvalidArgumentServiceException {
        return enrolDAO.getEnrollmentStatusByStatus(status);
    }

    @Override
    public Map<String,ClientTO> moveClients(List<ClientTO> clientTOList, String domainId) throws DAOException, ObjectNotFoundException{

        // Collects the moves that pass every check, so the database is written once after all
        // requested clients are examined.
        List<ClientTO> clientsWhichNeedsToBeMovedList = new ArrayList<>();
        List<String> clientHardwareKeys = getClientHardwareKeys(clientTOList);
        List<ClientTO> clientTOListFromDB =  clientDAO.getSemClients(clientHardwareKeys,new GUID(domainId));
        // If none of the requested hardware keys is found, the whole call fails instead of
        // returning per-key 410 entries.
        if (clientTOListFromDB.isEmpty()) {
            throw new ObjectNotFoundException(rb.getMessage("error.client.notFound.ForDomain"));
        }
        // Grouping keeps every database row for a hardware key, so a key with several client rows
        // has each row checked and possibly moved.
        Map<String, List<ClientTO>> clientsMapFromDB = clientTOListFromDB.stream().collect(Collectors.groupingBy(ClientTO::getHardwareKey));
        Map<String,ClientGroupTO> groupsFromDB = getGroupsFromDb(domainId);
        Map<String,ClientTO> responseMap = new HashMap<>();

        for (ClientTO clientTO: clientTOList){
             String moveToGroupId = clientTO.getGroupId();
             String hwKey = clientTO.getHardwareKey();
             // Status starts as 200/OK for each requested key and changes only in the catch blocks
             // below; the entry written after each row holds the current values, and later rows of
             // the same key overwrite earlier entries.
             String responseCode = HttpStatus.OK.toString();
             String responseMessage = "OK";
             List<ClientTO> clients = clientsMapFromDB.get(hwKey);
             // A hardware key absent from the database gets a 410 entry and no move.
             if (clients==null){
                 //Set clientTo response and continue to next
                 responseMap.put(hwKey,createResponseClientToObject(hwKey,HttpStatus.GONE.toString(),rb.getMessage("error.client.retrieve.client.notFoundInDatabase", hwKey)));
                 continue;
             }
             // Exceptions other than ConflictException and ObjectNotFoundException escape this
             // loop and end the call before any batch update.
             for(ClientTO client: clients){
                 try {
                     String groupIdFromDB = client.getGroupId();
                     if (StringUtils.isBlank(groupIdFromDB)) {
                         throw new ObjectNotFoundException(rb.getMessage("error.client.retrieve.group.notFoundInDatabase", hwKey));
                     }
                     // A client currently in an AD tree or AD node group cannot be moved and
                     // yields a 409.
                     checkClientGroupForMove(groupsFromDB.get(groupIdFromDB), hwKey, "error.client.move.from");

                     if (StringUtils.isNotBlank(moveToGroupId) ) {
                         // An explicit target must be the current group (compared
                         // case-insensitively) or a group present in the domain tree; otherwise
                         // the key gets a 410.
                         if (!moveToGroupId.equalsIgnoreCase(groupIdFromDB) && groupsFromDB.get(moveToGroupId) == null) {
                             //group doesn't exists in db
                             throw new ObjectNotFoundException(rb.getMessage("error.client.retrieve.group.notFoundInDatabase", moveToGroupId));
                         }
                         // Replaces the requested id with the stored casing, for example "abc"
                         // with "ABC", so the map lookup before queuing finds the group.
                         if (moveToGroupId.equalsIgnoreCase(groupIdFromDB)) {
                             moveToGroupId = groupIdFromDB;
                         }
                     }else{
                         //if group not sent externalGroupId is compulsory
                         moveToGroupId = clientTO.getExternalGroupId();
                         // With no group id, the external group id decides: a match with the
                         // current group's external reference (case-insensitive) keeps the client
                         // where it is, otherwise every group is searched.
                         ClientGroupTO currentClientGroup = groupsFromDB.get(groupIdFromDB);
                         if( currentClientGroup!=null && !moveToGroupId.equalsIgnoreCase(currentClientGroup.getExternalReferenceGroupId())){
                             moveToGroupId = getGroupIdFromExternalReferenceId(groupsFromDB,moveToGroupId);
                             if (StringUtils.isBlank(moveToGroupId)) {
                                 throw new ObjectNotFoundException(rb.getMessage("error.client.retrieve.group.notFoundInDatabase", clientTO.getExternalGroupId()));
                             }
                         } else {
                             // Also reached when the current group is not in the map, in which
                             // case the client is kept in its current group.
                             moveToGroupId = groupIdFromDB;
                         }
                     }
                     // The target group is checked too, so moving into an AD tree or AD node group
                     // yields a 409.
                     checkClientGroupForMove(groupsFromDB.get(moveToGroupId), hwKey, "error.client.move.to");
                     //prepare list for data base update

                     createMoveClientsList(moveToGroupId,client.getClientId(),hwKey,clientsWhichNeedsToBeMovedList);
                 }catch(ConflictException cfe){
                     // Conflicts map to 409 and missing clients or groups to 410; in both cases
                     // the row is not queued.
                     responseCode = HttpStatus.CONFLICT.toString();
                     responseMessage = cfe.getMessage();
                 }catch(ObjectNotFoundException onfe){
                     responseCode = HttpStatus.GONE.toString();
                     responseMessage = onfe.getMessage();
                 }
                 responseMap.put(hwKey,createResponseClientToObject(hwKey,responseCode,responseMessage));
             }
        }
        //hit database to move machines into the group
        if(!clientsWhichNeedsToBeMovedList.isEmpty()) {
            // One batch call applies all queued moves; its result array lines up index by index
            // with the queued list.
            int[] returnValueFromUpdate = clientBatchDAO.moveClientsToGroup(clientsWhichNeedsToBeMovedList,domainId);
            // Entries keep 200/OK unless the batch reports a row as not updated.
            processMoveClientBatchResponse(responseMap,returnValueFromUpdate,clientsWhichNeedsToBeMovedList);
        }
        return responseMap;
    }

    @Override
    public Map<String, ClientTO> deleteComputer(String computerId, String domainId, String accessToken) throws DAOException, IOException, RootException, ServiceException {
        Map<String, ClientTO> responseMap = new HashMap<>();
        // get the clients from database corresponding to the computer id
        List<ClientTO> clientList = getSemClients(computerId, domainId);
        // Each client row for the computer id is handled in turn, so rows before a failing one
        // have already been passed to deleteClient when an exception ends the loop.
        for(ClientTO clientTO : clientList) {
            String clientId  = clientTO.getClientId();
            String responseCode = HttpStatus.NO_CONTENT.toString();
            String responseMessage = "OK";
            String groupId = clientTO.getGroupId();
            if (StringUtils.isBlank(groupId)) {
                // group id of this client is empty
                throw new InvalidArgumentException(rb.getMessage("error.client.retrieve.client.notFoundInDatabase", clientId));
            }
            // check groupIs_OU to the current client group
            if (clientTO.getGroupIsOu()==0) {
                // Delete a non-AD client
                try {
                    // Each deletion takes its own USN; an InvalidArgumentException is turned into
                    // a 400 entry instead of stopping the loop.
                    servletIntegrationMgr.deleteClient(clientTO, usnMgr.getNextUsnBySystemProperty(), accessToken);
                }catch(InvalidArgumentException iae){
                    responseCode = HttpStatus.BAD_REQUEST.toString();
                    responseMessage = iae.getMessage();
                }
            }else{
                // A client in an OU group (flag other than 0) ends the whole call with a
                // ConflictException.
                throw new ConflictException(rb.getMessage("error.client.retrieve.client.clientInOuGroup", clientId));
            }
            // Entries here are keyed by client id, not hardware key, and carry 204 on success.
            responseMap.put(clientId,createResponseClientToObject(clientId,responseCode,responseMessage));
        }
		return responseMap;
    }

    @Override
    public Map<String, ClientTO> deleteComputers(List<ClientTO> clientsList, String domainId, String accessToken) throws DAOException, ServiceException, RootException, IOException {
        Map<String, ClientTO> responseMap = new HashMap<>();
        // All clients of the domain are loaded once and indexed by hardware key; when two rows
        // share a key, the later one's ids win.
        List<ClientTO> dbClientsList = clientDAO.getAllSemClients(new GUID(domainId));
        Map<String, String> clientIdhwdKeyMap = new HashMap<>();
        Map<String, String> computerIdhwdKeyMap = new HashMap<>();
        dbClientsList.forEach(c -> {
            clientIdhwdKeyMap.put(c.getHardwareKey(),c.getClientId());
            computerIdhwdKeyMap.put(c.getHardwareKey(),c.getComputerId());
        });
        List<ClientTO> validClients = new ArrayList<>();
        List<ClientTO> invalidClients = new ArrayList<>();
        // The request objects themselves are filled with the matched ids and sent on for deletion.
        clientsList.forEach(c -> {
            String responseCode = HttpStatus.NO_CONTENT.toString();
            String responseMessage = HttpStatus.NO_CONTENT.getReasonPhrase();
            if(clientIdhwdKeyMap.containsKey(c.getHardwareKey())) {
                String clientId = clientIdhwdKeyMap.get(c.getHardwareKey());
                logger.debug("hwd:client-"+c.getHardwareKey()+"::"+clientId);
                c.setClientId(clientIdhwdKeyMap.get(c.getHardwareKey()));
                // The deleted flag is set to 0 on each matched request object before it is passed
                // to deleteClients.
                c.setDeleted(0);
                c.setComputerId(computerIdhwdKeyMap.get(c.getHardwareKey()));
                validClients.add(c);
            }else{
                invalidClients.add(c);
                responseCode = HttpStatus.GONE.toString();
                responseMessage = rb.getMessage("error.client.retrieve.client.notFoundInDatabase", c.getHardwareKey());
            }
            // Every requested key gets an entry before any deletion is attempted: 204, or 410 for a
            // key that is not in the domain.
            responseMap.put(c.getHardwareKey(), createResponseClientToObject(c.getHardwareKey(), responseCode, responseMessage));
        });

           // Called even when no key matched, in which case an empty list is passed; one USN
           // covers the whole batch.
           try {
                servletIntegrationMgr.deleteClients(validClients, usnMgr.getNextUsnBySystemProperty(), accessToken);
            }catch(InvalidArgumentException ex) {
               logger.error("deleteComputers() >> "+ex.getMessage());
               // A rejected batch marks every matched key 400 with the same message; unmatched
               // keys keep their 410 entries.
               validClients.forEach(c -> responseMap.put(c.getHardwareKey(), createResponseClientToObject(c.getHardwareKey(), HttpStatus.BAD_REQUEST.toString(), ex.getMessage())));

           }

		return responseMap;
    }

    @Override
    public Page<ComputerTO> getComputersReduced(long lastUpdatedTime, Pageable pagingOptionsTO, List<OSEnum> os, String domainId, String groupId) throws InvalidArgumentException {
        AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
        try {
            // Unlike getComputers, the domain id is turned into a GUID directly, with no empty
            // check.
            return clientDAO.getComputersReduced(lastUpdatedTime, pagingOptionsTO, os, new GUID(domainId),groupId);
        }
        finally {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
        }
    }


/******************** private methods ************************/

    /**
     * Recursively process all the elements of the tree
     * @param parent SemClientGroup
     * @param groupId group which should be returned
     * @return SemClientGroup from the tree. Null if not found.
     */
    protected SemClientGroup getSemClientGroupRecursively(SemClientGroup parent,
                                                          String groupId) {
        // Depth-first search with case-insensitive id comparison; the first match found is
        // returned and null means no group in this subtree matched.
        SemClientGroup foundGroup = null;
        // Checking the node itself first lets the caller find the root group.
        if(groupId.equalsIgnoreCase(parent.getId()) ) {
            foundGroup = parent;
        }else {
            // Each child is compared before its own subtree is searched, and the loop stops at the
            // first hit.
            Vector<SemClientGroup> semClientGroups = parent.getSemClientGroup();
            if (null != semClientGroups && semClientGroups.size() > 0) {
                Iterator it = semClientGroups.iterator();
                while (it.hasNext()) {
                    SemClientGroup group = (SemClientGroup) it.next();
                    if (group.getId().equalsIgnoreCase(groupId)) {
                        foundGroup = group;
                        break;
                    } else {
                        foundGroup = getSemClientGroupRecursively(group, groupId);
                        if (foundGroup != null) {
                            break;
                        }
                    }
                }
            }
        }
        return foundGroup;
    }

    private void validateComputerSearchInputs(List<String> computerNames,
                                              PagingOptionsTO pagingOptionsTO,
                                              String domainId) throws InvalidArgumentException {
        // Only the list reference is checked, never its elements; a domain id of only whitespace
        // counts as blank.
        if (computerNames == null || StringUtils.isBlank(domainId)||pagingOptionsTO == null) {
            throw new InvalidArgumentException("error.client.retrieve.computerDetails");
        }
    }

    /**
     * Validates the inputs for computer look-up by hardware key
     */
    private void validateComputerSearchByHardwarekeysInputs(List<String> computerHardwarekeys, String domainId) throws InvalidArgumentException {

        // Here an empty key list is an error as well as a null one.
        if (computerHardwarekeys == null || computerHardwarekeys.isEmpty() || StringUtils.isBlank(domainId)) {
            throw new InvalidArgumentException("error.client.retrieve.computerDetails");
        }
    }

    private void validateUpdateComputerDeviceIDAndPasswordInputs(List<ComputerTO> computers,
                                              String domainId) throws InvalidArgumentException {
        // An empty list passes so that the caller can return 0.
        if (computers == null || StringUtils.isBlank(domainId)) {
            throw new InvalidArgumentException("error.client.retrieve.computerDetails");
        }
    }

    private void validateEnrollmentStatusInputs(EnrolTO enrolTO) throws InvalidArgumentException {
        // A null TO and a blank job status id give the same error key.
        if (enrolTO == null || StringUtils.isBlank(enrolTO.getJobStatusId())) {
            throw new InvalidArgumentException("error.client.retrieve.enrollment");
        }
    }

    private void validateGroupsByNameInputs(String groupName,
                                            PagingOptionsTO pagingOptions) throws InvalidArgumentException {
        // A sort column is required for group searches, beyond a non-null paging object.
        if (StringUtils.isBlank(groupName) || pagingOptions == null || StringUtils.isBlank(pagingOptions.getSortColumnName())) {
            throw new InvalidArgumentException("error.client.retrieve.groups");
        }


        // The 125-character limit applies only on SQL Anywhere and is checked before the asterisk
        // is stripped: a 126-character name fails there, passes elsewhere.
        if(groupName.length()>125 && dbService.isSqlAnywhere()){
            throw new InvalidArgumentException("error.webservice.client.getGroupsByName.sqlAnywhere.invalidGroupNameLength",125);
        }
    }

    /**
     * Process and populate the ClientTreeNode by traversing the children of the current Group
     * @param rootClientGroup
     * @param rootTreeNode
     * @throws DAOException - if inheritance status determination fails
     */
    private void getChildGroups(SemClientGroup rootClientGroup,
                                ClientGroupTreeNode rootTreeNode,
                                String domainId,
                                boolean includePolicyInheritanceEnableStatus) throws DAOException, InvalidArgumentException {

        // Each child gets the same field mapping as the root in getGroupTree, including the
        // optional-over-default type rule.
        Vector<SemClientGroup> childGroups = rootClientGroup.getSemClientGroup();
        if (childGroups != null) {
            for (SemClientGroup group : childGroups) {
                ClientGroupTO groupTo = new ClientGroupTO();
                groupTo.setId(group.getId());
                Integer type = group.getOptType();
                groupTo.setType((type == null) ? group.getDefType() : type);
                groupTo.setName(group.getName());
                groupTo.setDomainId(domainId);
                groupTo.setExternalReferenceGroupId(group.getOptExtReferenceId());
                if (includePolicyInheritanceEnableStatus) {
                    groupTo.setPolicyInheritanceEnabled(isPolicyInheritanceEnabled(group, domainId));
                }
                ClientGroupTreeNode treeNode = new ClientGroupTreeNode(groupTo);
                // The node is attached before its own children are added, so the tree keeps the
                // child-vector order at every level.
                rootTreeNode.add(treeNode);
                // Recursion depth equals the depth of the group hierarchy.
                getChildGroups(group, treeNode, domainId, includePolicyInheritanceEnableStatus);
            }
        }
    }

    private void updateGroupsInheritanceState(List<ClientGroupTO> groups, String domainId) throws InvalidArgumentException, DAOException {
        for (ClientGroupTO groupTo : groups) {
            // Each group goes through the full id-based lookup, repeating the domain load and tree
            // walk per group.
            groupTo.setPolicyInheritanceEnabled(isPolicyInheritanceEnabled(groupTo.getId(), domainId));
        }
    }

    private HashMap<String, ClientGroupTO> getGroupsFromDb(String domainId) throws DAOException {

        HashMap<String, ClientGroupTO> clientGroupTOMap = new HashMap<>();
        try {

            // Inheritance status is skipped, so building this lookup map loads no policy objects.
            ClientGroupTreeNode clientGroupsTree = getGroupTree(domainId, false);
            Enumeration<?> clientGrpEnumeration = clientGroupsTree.preorderEnumeration();
            String groupId=null;
            while (clientGrpEnumeration.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) clientGrpEnumeration.nextElement();
                // The last element of a node's path is the node itself, so this reads the current
                // node's ClientGroupTO.
                TreeNode[] path = node.getPath();
                ClientGroupTO clientGroupTO = ((ClientGroupTreeNode) path[path.length - 1]).getUserObject();
                if(clientGroupTO != null) {
                    groupId = clientGroupTO.getId();
                }
                clientGroupTOMap.put(groupId, clientGroupTO);
            }
            return clientGroupTOMap;

        } catch (RootException ex) {
            // Any failure to build the tree, including a missing root group, surfaces here as a
            // DAOException with the root-group message.
            throw new DAOException(rb.getMessage("error.client.retrieve.rootGroup"));
        }
    }

    private void createMoveClientsList(String groupId,String clientId, String hardwareKey, List<ClientTO> clientsWhichNeedsToBeMovedList){
        // Only group id, client id and hardware key are set; the hardware key later lets batch
        // results be matched back to response entries.
        ClientTO machineUpdateTO = new ClientTO();
        machineUpdateTO.setGroupId(groupId);
        machineUpdateTO.setClientId(clientId);
        machineUpdateTO.setHardwareKey(hardwareKey);
        logger.debug("Client with hardware key:"+hardwareKey+" and client id: "+ clientId+ "needs to be moved to the new group:"+ groupId);
        clientsWhichNeedsToBeMovedList.add(machineUpdateTO);

    }

    private String getGroupIdFromExternalReferenceId(Map<String, ClientGroupTO> groupMapFromDB, String externalReferenceId){
               String groupId=null;
               // Every group is scanned; if several share the external reference, the one seen
               // last wins, and HashMap iteration order decides which that is. Null is returned
               // when none match.
               for (Map.Entry<String, ClientGroupTO> entry : groupMapFromDB.entrySet()) {
                   if(externalReferenceId.equalsIgnoreCase(entry.getValue().getExternalReferenceGroupId())) {
                       groupId = entry.getValue().getId();
                   }
               }
               logger.debug("createMachineAndGroupUpdateList>> Found groupid"+groupId+" corresponding to "+externalReferenceId);
               return groupId;
    }

    /**
     * Response objects carry only key, status string and message; deleteComputer passes a client
     * id as the key.
     */
    private ClientTO createResponseClientToObject(String hardwareKey, String responseCode, String responseMessage) {
        ClientTO responseClientTO = new ClientTO();
        responseClientTO.setHardwareKey(hardwareKey);
        responseClientTO.setResponseCode(responseCode);
        responseClientTO.setResponseMessage(responseMessage);
        return responseClientTO;
    }

    private void processMoveClientBatchResponse(Map<String, ClientTO> responseMap, int[] responseFromBatchUpdate, List<ClientTO> clientsWhichNeedsToBeMovedList) {
        // Results are applied only when there is one per queued move; otherwise the 200/OK entries
        // from the loop are left as they are.
        if(responseFromBatchUpdate!=null && responseFromBatchUpdate.length>0 && responseFromBatchUpdate.length == clientsWhichNeedsToBeMovedList.size()){
            for(int i=0; i<clientsWhichNeedsToBeMovedList.size(); i++){
                String hardwareKey = clientsWhichNeedsToBeMovedList.get(i).getHardwareKey();
                // Any count other than 1 marks that key 500; for example results [1, 0] leave the
                // first key OK and mark the second.
                if(responseFromBatchUpdate[i]!=1){
                    String responseCode = HttpStatus.INTERNAL_SERVER_ERROR.toString();
                    String responseMessage= rb.getMessage("error.database.unableToUpdate");
                    ClientTO clientTO = createResponseClientToObject(hardwareKey,responseCode,responseMessage);
                    responseMap.put(clientsWhichNeedsToBeMovedList.get(i).getHardwareKey(),clientTO);
                }
            }
        }
    }

    private List<ClientTO> getSemClients(String computerId, String domainId) {
        // Turns the read-only flag off before loading all client rows for the computer id, and
        // leaves it off.
        AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
        return clientDAO.getSemClients(computerId, new GUID(domainId));
    }

    private void checkClientGroupForMove(ClientGroupTO group, String hwKey, String msgKey) throws ConflictException{
            // if group is not LOCAL or REGISTERED i.e. It is a AD Group
            Integer groupType = group.getType();
            // A group with no type passes the check.
            if(groupType!=null) {
                // Only AD tree and AD node groups are refused; the message key chosen by the
                // caller is filled in with the hardware key.
                if (groupType.equals(SemClientGroup.ADTREE) || groupType.equals(SemClientGroup.ADNODE)) {
                    // throw conflict exception
                    throw new ConflictException(rb.getMessage(msgKey, hwKey));
                }
            }
    }
    private List<String> getClientHardwareKeys(List<ClientTO> clientToList) {
        List<String> hwKeys = new ArrayList<>();
        // Keys are collected in request order, duplicates included.
        for(ClientTO client : clientToList){
            hwKeys.add(client.getHardwareKey());
        }
        return hwKeys;
    }

}
