package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.SchemaContainer;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.UnknownContent;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImageArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerLockdownProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IdsPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LockdownSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjInfo;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy;
import com.lanretro.sepm.server.module.common.util.ScmProperties;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PolicyManagerImpl implements PolicyManager {

    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    @Autowired
    private AdministratorDAO adminDao;

    @Autowired
    private DatabaseConfigManager dbConfigManager;


    @Autowired
    private ClientManager clientManager;

    @Autowired
    private ServerDAO serverDao;

    @Autowired
    private ScmProperties scmProperties;

    @Autowired
    private ResourceBundleService rb;
    
    /**
     * Returns true only when lockdown was already enabled in test mode, and false in every other
     * successful path. Whitelist mode always fails with ForbiddenException. If the list is already
     * assigned, nothing is written, so a disabled lockdown stays disabled in the database.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public boolean assignFingerPrintListToGroup(String groupId, String fingerprintListId) throws ObjectNotFoundException, ForbiddenException, PolicyLockedException, InvalidArgumentException, DAOException, UnprocessableException {
        // 1. Get domainId which fingerprintListId belongs to
        // 2. get relative local group, check the group exists
        // 3. get group's policy, if it is USE_PARENT throw PolicyLockedException
        // 4. Get ComputerLockdownProtection object, if null create a new one
        // 5. Check lockdown is disabled
        // 6. Check lockdown is whitelist mode
        // 7. Check lockdown is Test mode
        // 8. check fingerprint list is assigned

        GUID domainGuid = getDomainIdForComputerImage(fingerprintListId);
        if (domainGuid == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound", new Object[]{fingerprintListId}));
        }

        // The group is looked up in the fingerprint list's domain, so a group from another domain
        // is reported as not found.
        SemClientGroup group = clientManager.getClientGroup(groupId, domainGuid.toString());
        if (group == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound", new Object[]{groupId}));
        }
        SemGroupPolicy semGroupPolicy = getSemGroupPolicy(group, domainGuid.toString());
        Inheritance inheritance = semGroupPolicy.getInheritance();
        // A group that inherits from its parent cannot be edited here. A null inheritance counts
        // as not locked.
        if (inheritance != null && Inheritance.USE_PARENT.equals(inheritance.getMode())) {
            throw new PolicyLockedException(rb.getMessage("error.server.locked"));
        }
        SemAgentPolicy semAgentPolicy = getAgentPolicy(group, domainGuid.toString());
        ComputerLockdownProtection computerLockdownProtection = semAgentPolicy.getOptComputerLockdownProtection();
        // A policy with no lockdown section gets one that starts disabled, so it goes through the
        // disabled branch below.
        if (computerLockdownProtection == null) {
            computerLockdownProtection = new ComputerLockdownProtection();
            computerLockdownProtection.setOptEnable(false);
            semAgentPolicy.setOptComputerLockdownProtection(computerLockdownProtection);
        }

        boolean conflict = false;
        boolean isDisabledHasAnyFingerprintListOrNameListAssigned = false;
        StringBuilder listFileNames = new StringBuilder("");
        StringBuilder listCompImgNames = new StringBuilder("");
        // The existing assignments are read before the flags are changed, because the check is
        // about what was assigned while lockdown was off. The enable, blacklist and NORMAL
        // settings are changed on the in-memory policy only. They reach the database together with
        // the new image.
        if (isLockdownDisabled(computerLockdownProtection)) {
            isDisabledHasAnyFingerprintListOrNameListAssigned = hasAnyFingerprintListOrNameListAssigned(computerLockdownProtection, domainGuid, listFileNames, listCompImgNames);
            computerLockdownProtection.setOptEnable(true);
            computerLockdownProtection.setOptBlacklistEnabled(true);
            computerLockdownProtection.setOptMode(ComputerLockdownProtection.NORMAL);
        } else if (isWhitelistMode(computerLockdownProtection)){
            throw new ForbiddenException(rb.getMessage("error.server.forbidden"));
        } else if (isLockdownInTestMode(computerLockdownProtection)) {
            conflict = true;
        }

        LockdownSet lockDownSet = computerLockdownProtection.getOptLockdownSet();
        if (lockDownSet == null) {
            lockDownSet = new LockdownSet();
            computerLockdownProtection.setOptLockdownSet(lockDownSet);
        }
        AppliedImageArray appliedImageArray = lockDownSet.getOptAppliedImageArray();
        if (appliedImageArray == null) {
            appliedImageArray = new AppliedImageArray();
            lockDownSet.setOptAppliedImageArray(appliedImageArray);
        }

        boolean needAssign = true;
        // Target ids are matched ignoring case, so assigning the same list twice is a no-op that
        // returns normally. Every applied image is assumed to have a reference with a target id.
        for (AppliedImage image : appliedImageArray.getAppliedImage()) {
            if (image.getObjReference().getTargetId().equalsIgnoreCase(fingerprintListId)) {
                needAssign = false;
            }
        }

        if (needAssign) {
            // This check runs only when a new image would be added. Re-assigning a list that is
            // already present does not fail, even if other lists exist.
            if (isDisabledHasAnyFingerprintListOrNameListAssigned) {
                throw new UnprocessableException(rb.getMessage("error.server.systemLockdownDisabledWithFingerprintAssigned", new Object[]{listFileNames.toString(), listCompImgNames.toString()}));
            }
            // The list is loaded again here even though its domain was found at the start. The
            // image is built from the stored object, not from the id alone.
            ComputerImage compImg = (ComputerImage)dbConfigManager.getTopLevelObject(new GUID(fingerprintListId), "ComputerImage", null);
            if (compImg == null) {
                throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound", new Object[]{fingerprintListId}));
            }
            AppliedImage appliedImage = generateAppliedImage(compImg);
            appliedImageArray.addAppliedImage(appliedImage);
            // One write stores both the lockdown flags and the grown image array.
            dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
        }
        return conflict;
    }
        
   
   
    /**
     * Steps run in a fixed order: validate, check admin type, load, refuse if assigned, delete,
     * log, prune the domain pool. The pool is updated after the delete inside the same
     * transaction.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void deletePolicy(final String policyId, final String type, final String domainId)
        throws InvalidArgumentException, DAOException, ObjectNotFoundException, ConflictException,
        AuthorizationException {

        validatePolicyType(type);
        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(policyId)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        // Only admin type 1 may delete. The check runs after argument validation, so bad input is
        // reported before missing rights.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != 1) {
            logger.error("Only system administrator is allowed to delete policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);
        GUID policyGuid = GUIDGenerator.generateGUIDFromString(policyId);
        TopLevelObject policy = dbConfigManager.getTopLevelObject(policyGuid, type, domainGuid);
        if (policy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }

        //check policy is assigned
        if (isPolicyAssigned(policyId, domainId)) {
            throw new ConflictException("error.policy.conflict.assigned");
        }

        //delete policy
        dbConfigManager.deleteTopLevelObject(policy, domainGuid);

        //add event log
        createEntryInServerPolicyLogForExceptions(policy, 1, type);

        //update policy pool
        SemDomain domain = dbConfigManager.getSemDomainObject(domainGuid);
        // The domain is written back only when the policy was actually in its pool.
        if (PolicyHelper.removePolicyFromPolicyPool(policyId, domain)) {
        	dbConfigManager.updateSemDomainObject(domain);
        	logger.warn("Updated SemDomain successfully after remove the policy from pool!");
        }
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public HidPolicy getHidPolicy(final String policyId, final String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        HidPolicy result = null;

        TopLevelObject tlo = getPolicyById(policyId, "HidPolicy", domainId);
        // Null is returned both when the policy is missing and when the stored object has a
        // different type.
        if (tlo != null && tlo instanceof HidPolicy) {
            result = (HidPolicy)tlo;
        }

        return result;
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public IdsPolicy getIpsPolicy(String policyId, String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        IdsPolicy result = null;

        TopLevelObject tlo = getPolicyById(policyId, "IdsPolicy", domainId);
        if (tlo != null && tlo instanceof IdsPolicy) {
            result = (IdsPolicy)tlo;
        }
        return result;
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public TdadPolicy getTdadPolicy(String policyId, String domainId)
        throws InvalidArgumentException,  DAOException, AuthorizationException {

        TdadPolicy result = null;

        TopLevelObject tlo = getPolicyById(policyId, "TdadPolicy", domainId);
        if (tlo != null && tlo instanceof TdadPolicy) {
            result = (TdadPolicy)tlo;
        }

        return result;
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public MemPolicy getMemPolicy(final String policyId, final String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        MemPolicy result = null;

        TopLevelObject tlo = getPolicyById(policyId, "MemPolicy", domainId);
        if (tlo != null
            && tlo instanceof MemPolicy) {
            result = (MemPolicy)tlo;
        }

        return result;
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public LicensingSetting getLicensingSetting(String policyId, String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        LicensingSetting result = null;

        TopLevelObject tlo = getPolicyById(policyId, "LicensingSetting", domainId);
        if (tlo != null && tlo instanceof LicensingSetting) {
            result = (LicensingSetting)tlo;
        }
        return result;
    }



    /**
     * Get policy by policy Id and Domain Id.
     * @param policyId policy id
     * @param policyType the object type name of the policy, such as IdsPolicy
     * @param domainId domain id
     * @throws InvalidArgumentException if the policy id or domain id is blank
     * @throws DAOException if the database access fails
     * @throws AuthorizationException if the current administrator is not a system administrator
     * @return the found top level object
     */
    @Override
    public TopLevelObject getPolicyById(String policyId, String policyType, String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException{

        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(policyId)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyId");
        }

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != 1) {
            logger.error("Only system administrator is allowed to get HID policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUID policyGuid = GUIDGenerator.generateGUIDFromString(policyId);

        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);

        // This may be null. The typed getters above treat null as not found.
        TopLevelObject tlo = dbConfigManager.getTopLevelObject(policyGuid, policyType, domainGuid);

        return tlo;
    }



    /**
     * The container holds the policy first, then each referenced object once per target id, in the
     * order the references are first met. Source names come last. Returns null when the policy
     * does not exist.
     */
    @Override
    public SchemaContainer getRawPolicyById(String policyId, String policyType, String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(policyId)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyId");
        }

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != 1) {
            logger.error("Only system administrator is allowed to get HID policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUID policyGuid = GUIDGenerator.generateGUIDFromString(policyId);
        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);
        TopLevelObject policy = dbConfigManager.getTopLevelObject(policyGuid, policyType, domainGuid);
        if (policy == null) {
            return null;
        }
        SchemaContainer schemaContainer = new SchemaContainer();
        schemaContainer.addChild(policy);


        // Insertion order is kept so the output order stays stable. Putting the same id again does
        // not move it.
        Map<String, TopLevelObject> objReferencePool = new LinkedHashMap<String, TopLevelObject>();
        // checkExist is true, so a failed reference lookup aborts the whole export. Unparsed
        // content inside the policy may be rewritten in place while it is scanned.
        extractTopLevelObject(objReferencePool, policy, domainId, true);

        Iterator<Map.Entry<String, TopLevelObject>> it = objReferencePool.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, TopLevelObject> oneEntry = it.next();
            schemaContainer.addChild(oneEntry.getValue());
        }


        addPolicySourceInXml(schemaContainer, domainId);


        return schemaContainer;
    }
    
    /**
     * Add policy source to schema container
     * @param sc the schema container to add the local site, server and domain names to
     * @param domainId domain id
     */
    public void addPolicySourceInXml(SchemaContainer sc, String domainId) {
        
        if (sc == null) {
            return;
        }
        
        try {
            SemSite localSite = serverDao.getLocalSite();
            if (localSite != null && !StringUtils.isEmpty(localSite.getName())) {
                ObjInfo objInfo = new ObjInfo();
                objInfo.setId("LocalSiteName");
                objInfo.setOptName(localSite.getName());
                sc.addChild(objInfo);
            }
            
            
            ServerArray serverArray = serverDao.getServers();
            if (serverArray != null) {
                // Only the first server whose id matches the local server id, ignoring case, is
                // used.
                for (SemServer server : serverArray.getSemServer()) {
                    if (scmProperties.getServerId().equalsIgnoreCase(server.getId())) {
                        if (!StringUtils.isEmpty(server.getName())) {
                            ObjInfo objInfo = new ObjInfo();
                            objInfo.setId("LocalServerName");
                            objInfo.setOptName(server.getName());
                            sc.addChild(objInfo);
                        }
                        break;
                    }
                }
            }
            
            SemDomain localDomain = adminDao.getDomainById(domainId);
            if (localDomain != null && !StringUtils.isEmpty(localDomain.getName())) {
                ObjInfo objInfo = new ObjInfo();
                objInfo.setId("LocalDomainName");
                objInfo.setOptName(localDomain.getName());
                sc.addChild(objInfo);
            }
           
        }catch(Exception ex) {
            logger.error("addPolicySourceInXml >> Failed to fetch policy source info : ", ex);
        }
    }

    /**
     * Get referred top level objects from the given configObject. Unless checkExist is set,
     * a failed DB lookup for a reference is ignored and null is put into the pool
     * @param topLevelObjPool pool receiving the referred objects, keyed by target id
     * @param obj the config object to scan
     * @param domainGUID domain id
     * @param checkExist whether a failed lookup is rethrown
     * @throws DAOException
     */
    private void extractTopLevelObject(
        Map<String, TopLevelObject> topLevelObjPool,
        ConfigObject obj,
        String domainGUID,
        boolean checkExist)
        throws DAOException {

        //handle un-parsed child node
        if (obj instanceof UnknownContent){
            // The unparsed bytes are parsed, scanned for references, then written back from the
            // parsed object. A parse failure is only logged, even when checkExist is set, and that
            // subtree's references are skipped.
            UnknownContent unknown = (UnknownContent)obj;
            try{
                ConfigObject subObj = (ConfigObject)AbstractSchema.readXML(unknown.getContent());
                extractTopLevelObject(topLevelObjPool, subObj, domainGUID, checkExist);
                unknown.setContent(subObj.getBytes());
            }catch (Exception ex) {
                logger.error("extractTopLevelObject >> Exception : ", ex);
            }
        }

        //fetch the referred top level object
        if (obj instanceof ObjReference) {
            ObjReference refer = (ObjReference)obj;
            String targetType = refer.getTargetType();
            String referId = refer.getTargetId();
            TopLevelObject referredObj = null;
            try {
                referredObj = dbConfigManager.getTopLevelObject(new GUID(referId), targetType, new GUID(domainGUID), true);
            }catch(DAOException ce) {
                if (checkExist) {
                    throw ce;
                }
            }

            // One entry is kept per target id. A repeated reference overwrites the earlier value
            // but keeps its position.
            topLevelObjPool.put(referId, referredObj);
        }

        if (obj instanceof ObjReference) {
            ObjReference refer = (ObjReference)obj;
            String targetType = refer.getTargetType();
            String referId = refer.getTargetId();
            TopLevelObject referredObj = null;
            try {
                referredObj = dbConfigManager.getTopLevelObject(new GUID(referId), targetType, new GUID(domainGUID), true);
            }catch(Exception ce) {
                if (checkExist) {
                    throw ce;
                }
            }
            topLevelObjPool.put(referId, referredObj);
        }

        //handle drilling down child
        Iterator<Transportable> it = obj.getChildren().iterator();
        while (it.hasNext()) {
            // Every child is assumed to be a ConfigObject. A child of another type fails with
            // ClassCastException.
            ConfigObject subObj = (ConfigObject)it.next();
            extractTopLevelObject(topLevelObjPool, subObj, domainGUID, checkExist);
        }
    }



    /**
     * The outcome depends on whether the policy exists and on isCreate. Missing with create adds
     * it. Existing without create updates it. Existing with create fails with
     * UnprocessableException. Missing without create fails with ObjectNotFoundException. A blank
     * policyType skips the server policy log entry in both write paths.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void setPolicy(TopLevelObject policy, String policyId, String domainId, boolean isCreate, String policyType) 
    		throws InvalidArgumentException, DAOException, ObjectNotFoundException, ConflictException, AuthorizationException, UnprocessableException {

        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(policyId) || policy == null) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        // Only admin type 1 may create or edit, and this is checked before any lookup.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != 1) {
            logger.error("Only system administrator is allowed to set policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);
        GUID policyGuid = GUIDGenerator.generateGUIDFromString(policyId);
        TopLevelObject policyDb = dbConfigManager.getTopLevelObject(policyGuid, policy.getObjectTypeName(), domainGuid);
        if (policyDb == null && isCreate) {
            //create new policy
            dbConfigManager.addTopLevelObject(policy, domainGuid, null);
            if (StringUtils.isNotBlank(policyType)) {
                createEntryInServerPolicyLogForExceptions(policy, 0, policyType);
            }
            
            //update policy pool
            SemDomain domain = dbConfigManager.getSemDomainObject(new GUID(domainId));
            addPolicyToDomain(policy, PolicyTypeEnum.getPolicyType(policy), domain);
            dbConfigManager.updateSemDomainObject(domain);
        } else if (policyDb != null && !isCreate) {
            //update policy content
            dbConfigManager.updateTopLevelObject(policy, domainGuid);
            // The policy is read back after the update, so the log entry reflects what was stored
            // rather than the caller's object.
            TopLevelObject updatedPolicy = dbConfigManager.getTopLevelObject(policyGuid, policy.getObjectTypeName(), domainGuid);
            if (StringUtils.isNotBlank(policyType)) {
                createEntryInServerPolicyLogForExceptions(updatedPolicy, 2, policyType);
            }
        } else {
            if (policyDb != null && isCreate) {
                logger.error("Cannot create policy because it already exists!");
                throw new UnprocessableException(rb.getMessage("error.webservice.cannotCreatePolicyBecauseItAlreadyExists"));
            }

            logger.error("Cannot edit the policy because it doesn't exist!");
            throw new ObjectNotFoundException(rb.getMessage("error.webservice.cannotEditPolicyBecauseItDoesNotExist"));
        }
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void setPolicy(TopLevelObject policy, String policyId, String domainId, boolean isCreate)
        throws InvalidArgumentException, DAOException, ObjectNotFoundException, ConflictException, AuthorizationException, UnprocessableException {
        // The empty policy type means this overload never writes a server policy log entry.
        this.setPolicy(policy, policyId, domainId, isCreate, "");
    }
}
