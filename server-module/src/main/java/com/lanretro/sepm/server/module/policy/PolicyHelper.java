/*
 * Static helpers for server-side policy handling. They unpack an uploaded single-entry policy
 * archive, give a top-level object a name unique within its type and domain, read enabled state
 * and metadata into PolicyTO objects, and collect or remove object references in a domain's pools.
 * Most of the code migrates Host Integrity policies: Linux is rejected, Mac requirements are
 * copied into a Mac requirement system, and for Windows each requirement's unknown-content
 * children are parsed, rewritten and serialized back. That rewrite covers OS masks, AV type
 * strings, signature ages and dates, and it removes requirements whose OS masks or firewall types
 * are unsupported. Lookup tables filled at class load drive those rewrites and are only read
 * afterwards.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.IntegerRange;
import com.lanretro.sepm.server.module.common.data.configobject.IntegerSet;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.UnknownContent;
import com.lanretro.sepm.server.module.common.data.configobject.hi.AswSignatureAgeCriteria;
import com.lanretro.sepm.server.module.common.data.configobject.hi.AswSignatureDateCriteria;
import com.lanretro.sepm.server.module.common.data.configobject.hi.AvSignatureAgeCriteria;
import com.lanretro.sepm.server.module.common.data.configobject.hi.AvSignatureDateCriteria;
import com.lanretro.sepm.server.module.common.data.configobject.hi.EnforceAswSignature;
import com.lanretro.sepm.server.module.common.data.configobject.hi.EnforceAvSignature;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckAswUpToDate;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckAvInstallation;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckAvRunning;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckAvUpToDate;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckFwInstallation;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckFwRunning;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckOS;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforceAsw;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforceAv;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforceFw;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforcePatch;
import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_EnforceServicePack;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AvPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerLockdownProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcedHiRequirementArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwIdsLibrary;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiHostIntegrityPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiRequirement;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiRequirementSystem;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HostIntegritySetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HostIntegrityTrigger;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IdsPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacHiRequirementSystem;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.NtrPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjectPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.OpAppProtectionPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * Every member is static, and no state is kept between calls apart from the lookup tables filled
 * at class load.
 */
public class PolicyHelper {

    /**
     * The logger category is taken from PolicyManagerImpl rather than this class, so messages
     * logged here appear under that class's name.
     */
    private final static String CLASS_NAME = PolicyManagerImpl.class.getName();


    /**
     * Outcome of an unsupported-item check on one parsed content object. NOT_PROCESSED leaves it
     * untouched, PROCESSED means it changed and its bytes must be written back, and
     * NEED_REMOVE_PARENT means the whole enclosing requirement must be removed from its array.
     */
    private enum ReturnStatus {
        NOT_PROCESSED, PROCESSED, NEED_REMOVE_PARENT;
    }


    /**
     * Keys are mask values that matchOsMask replaces with the mapped value; the map is filled once
     * by the static block below and only read afterwards.
     */
    private static final Map<String, String> OS_MASK_MAP = new HashMap<>();
    /**
     * Mask values that dropUnSupportedOsMask strips from a requirement's OS mask; a requirement
     * whose mask ends up empty is removed from its array.
     */
    private static final Set<String> UNSUPPORTED_OS_MASK_SET = new HashSet<>();
    /**
     * Firewall type strings that make processUnsupportFwType ask for the enclosing requirement to
     * be removed.
     */
    private static final Set<String> UNSUPPORTED_FW_TYPE_SET = new HashSet<>();
    /**
     * Exact AV type strings rewritten by processUnmatchedAvTypeString; strings that are not keys
     * here are kept as they are.
     */
    private static final Map<String, String> AV_TYPE_STR_MAP = new HashMap<>();

    /**
     * Eight hours as milliseconds, 8 × 3,600,000 = 28,800,000, subtracted from each signature date
     * by processDateValue.
     */
    private static final long HI_DATE_ADJUSTMENT_IN_MS = TimeUnit.MILLISECONDS.convert(8, TimeUnit.HOURS);
    /**
     * Largest allowed signature age counted in days, since the line below multiplies it by the
     * number of seconds in one day.
     */
    private static final long MAX_AGE_VALUE = 18200L;
    /**
     * 18200 days × 86,400 seconds = 1,572,480,000 seconds; processAgeValue lowers any larger age
     * value to exactly this figure.
     */
    private static final long MAX_AGE_VALUE_IN_SECONDS = MAX_AGE_VALUE * TimeUnit.SECONDS.convert(1, TimeUnit.DAYS);

    // map the specific os masks to their general group
    static {
        // Several keys share one value, so a mask holding more than one of them collapses to a
        // single entry. Example: a set containing 0x255 and 0x257 loses both and gains 0x259 once,
        // because matchOsMask adds the value only when it is absent.
        OS_MASK_MAP.put("0x255", "0x259");
        OS_MASK_MAP.put("0x257", "0x259");
        OS_MASK_MAP.put("0x258", "0x259");
        
        OS_MASK_MAP.put("0x256", "0x261");
        OS_MASK_MAP.put("0x259", "0x261");
        OS_MASK_MAP.put("0x260", "0x261");
                
        // This key maps to itself, so matchOsMask deletes it and immediately adds it back. The set
        // keeps the same values, but the match still counts and the mask is rewritten in the set's
        // own radix-16 form.
        OS_MASK_MAP.put("0x261", "0x261");
    }

    // unsupported os masks
    static {
        // Each entry is tested and deleted in radix 16 by dropUnSupportedOsMask, so the strings
        // must use the same notation as the masks being parsed.
        UNSUPPORTED_OS_MASK_SET.add("0x100");
        UNSUPPORTED_OS_MASK_SET.add("0x101");
        UNSUPPORTED_OS_MASK_SET.add("0x102");
        UNSUPPORTED_OS_MASK_SET.add("0x103");
        UNSUPPORTED_OS_MASK_SET.add("0x110");
        UNSUPPORTED_OS_MASK_SET.add("0x111");
        UNSUPPORTED_OS_MASK_SET.add("0x120");
        UNSUPPORTED_OS_MASK_SET.add("0x220");
        UNSUPPORTED_OS_MASK_SET.add("0x221");
        UNSUPPORTED_OS_MASK_SET.add("0x222");
        UNSUPPORTED_OS_MASK_SET.add("0x223");
    }

    // AV type string map between SPM and SEPM
    static {
        // Only a key that matches exactly, case included, is rewritten, because HashMap lookups
        // rely on String.equals.
        AV_TYPE_STR_MAP.put("AV_NORTON_CORP", "AV_NORTON_CORP_SEP");
    }

    // unsupported FW type
    static {
        // Membership is tested with exact, case-sensitive matching on the firewall type string.
        UNSUPPORTED_FW_TYPE_SET.add("FW_SYMANTEC_CSF");
    }

    //Logger
    private static final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    /**
     * Extracts the content of zip file, implemented by java.util.
     *
     * @param policyFileContents  the policy file contents
     *
     * @return the decompressed byte array
     * @throws InvalidArgumentException the invalid argument exception
     */
    public static byte[] getDecompressedPolicy(byte[] policyFileContents) throws InvalidArgumentException {
        byte[] decompressedBytes = null;
        // The input array is read in memory as a zip archive; no file is created or touched.
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(policyFileContents));
        try {
            //Check if there's only one file in the zip
            zis.getNextEntry();
            // Reads the current, first entry until its end; the zip stream reports end of data at
            // each entry boundary, so only this entry's bytes are returned.
            decompressedBytes = IOUtils.toByteArray(zis);
            // A second entry makes the whole upload invalid, even though the first one was read
            // successfully.
            if (zis.getNextEntry() != null) {
                //If we have more than one entry in zip file then we have an invalid policy file
                throw new InvalidArgumentException("error.webservice.policy.invalidPolicyFile");
            }
        } catch (IOException ex) {
            // Malformed or truncated zip data gets the same message key as a multi-entry archive,
            // so callers see one error for every bad file.
            throw new InvalidArgumentException("error.webservice.policy.invalidPolicyFile");
        } finally {
            // Close failures are only logged, so they never replace the result or an exception
            // already on its way out.
            try {
                zis.closeEntry();
            } catch (Throwable tx) {
                logger.warn("Unexpected error closing the zip stream entry", tx);
            }
            try {
                zis.close();
            } catch (IOException ex) {
                logger.warn("Unexpected error closing the zip stream", ex);
            }
        }
        return decompressedBytes;
    }

    /**
     * Updates the TLO's name to fit into name constraints - unique per type and domain
     * It is updating the tlo object
     *
     * @param tlo the top level object for which the name needs to be updated
     *
     * @return the unique name assigned to the TLO
     * @throws DAOException the DAO exception
     */
    public static String updateTloWithUniqueName(String name, TopLevelObject tlo, DatabaseConfigManager dbConfigManager, GUID domainGuid) throws DAOException {
        // Candidate name; it becomes the base name plus a space and a counter whenever the current
        // candidate is taken.
        String currentName = name;
        //Stays true when no TLOs of this type exist, so the name is assigned as is
        boolean foundUniqueName = true;
        // Fetches every object stored under the TLO's simple class name in the given domain; their
        // names are the ones to avoid.
        TopLevelObject[] existingTlos = dbConfigManager.getTopLevelObjectsByType(tlo.getClass().getSimpleName(), domainGuid);
        if (existingTlos != null && existingTlos.length > 0) {
            try{
                foundUniqueName = false;
                // The name getter is found by reflection on the TLO's class, and the same Method
                // is invoked on each existing object.
                Method getNameMethod = tlo.getClass().getMethod("getName");
                //In order not to get into a loop without break if something went wrong
                for (int i = 0; !foundUniqueName && i < 1000; i++) {
                    //We assume on the first entry to be unique
                    foundUniqueName = true;
                    // Each try rescans all existing names from the start, so a candidate must
                    // differ, ignoring case, from every one of them. Example: with existing
                    // 'Policy' and 'policy 1', base 'Policy' becomes 'Policy 1' on try 0, clashes
                    // again and becomes 'Policy 2' on try 1, then passes on try 2.
                    for (TopLevelObject child : existingTlos) {
                        String existingName = (String) getNameMethod.invoke(child);
                        foundUniqueName = !(currentName.equalsIgnoreCase(existingName));
                        if (!foundUniqueName) {
                            //we found an existing entry, try the next numbered name
                            currentName = name + " " + Integer.toString(i + 1);
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // A missing method, an access error, an exception thrown by getName or a
                // non-String name all end up as a DAOException.
                throw new DAOException(ex);
            }

        }

        // After 1000 clashing tries the flag stays false: the TLO's name is left unchanged, yet
        // the last candidate is still returned.
        if (foundUniqueName) {
            try {
                Method setNameMethod = tlo.getClass().getMethod("setName", String.class);
                // This only mutates the passed TLO; nothing is written to the database here.
                setNameMethod.invoke(tlo, currentName);
            } catch (Exception ex) {
                throw new DAOException(ex);
            }
        }
        return currentName;
    }
    
    /**
     * This method sent TLO common attributes to PolicyTO
     * @param name
     * @param enabled
     * @param metadata
     * @param policy
     * @throws InvalidArgumentException 
     */
    public static void transferToPolicyTo(String name, boolean enabled, Metadata metadata, PolicyTO policy) throws InvalidArgumentException    {
        // Name and enabled come from the caller. Every other field is copied from the metadata,
        // with the GUID and the domain converted to strings.
        policy.setId(metadata.getGuid().toString());
        policy.setType(metadata.getType());
        policy.setName(name);
        policy.setDescription(metadata.getDescription());
        policy.setDomainId(metadata.getDomain().toString());
        policy.setEnabled(enabled);
        policy.setContent(metadata.getContent());
    }
    

    /**
     * Gets the persistent obj reference i ds.
     *
     * @return the persistent obj reference i ds
     * @throws com.lanretro.sepm.core.exception.DAOException
     */
    public static Set<String> getPersistentObjReferenceIDs(DatabaseConfigManager dbConfigManager, SemDomain domain) throws DAOException {
        // Ids from all four component pools land in one set, so a target referenced from more than
        // one pool appears only once.
        Set<String> persistentObjReferenceIDs = new HashSet<String>();

        // Each call adds to the same set and returns it, so the return values can be ignored here.
        getPolicyComponents("FwNetworkHostGroup", persistentObjReferenceIDs, dbConfigManager, domain);
        getPolicyComponents("FwNetworkInterfaceGroup", persistentObjReferenceIDs, dbConfigManager, domain);
        getPolicyComponents("FwNetworkServiceGroup", persistentObjReferenceIDs, dbConfigManager, domain);
        getPolicyComponents("OpDevice",persistentObjReferenceIDs, dbConfigManager, domain);
        return persistentObjReferenceIDs;
    }
    
    /**
     * Migrate Host Integrity policy from SPM to SEPM.
     * Only support migration of Symantec Server Endpoint Protection Windows and Macintosh type policies.
     * For advance setting migration, add: if(history time < trigger time) set the history time.
     * For Windows, do the following change:
     *      1. Change age value to max age if it is bigger than max age.
     *      2. Change the date value, minus 8 hours offset.
     *      3. Remove requirements that contain unsupported OS type.
     *      4. Remove requirements that contain unsupported FW type.
     * For Macintosh, move the requirements into a Mac requirement system with Mac OS type.
     * @param policy
     * @throws InvalidArgumentException 
     */
    public static void migrateHostIntegrityPolicy(HiHostIntegrityPolicy policy) throws  InvalidArgumentException {
        
        //reject migration of Linux policy type
        if(isSsepLinuxHiPolicy(policy)){
            // Thrown before the try below, so this rejection reaches the caller with its own
            // message key instead of being wrapped.
            throw new InvalidArgumentException("error.policy.invalidArgument.ssepLinuxHIPolicyTypeNotSupported");                    
        }
        
        try{
            // Mac migration clears the policy's OS type, so the Windows check that follows sees
            // null and is skipped; at most one of the two branches runs.
            if(isSsepMacHiPolicy(policy)){
                migrateSsepMacHiPolicy(policy);
            }
            if(isSsepWinHiPolicy(policy)){
                migrateSsepWinHiPolicy(policy);
            }
            
            // Runs for every policy that is not Linux, including those with no OS type or with an
            // OS type other than Mac or Windows.
            migrateHiPolicyAdvanceSetting(policy);
        }catch(Exception ex){
            logger.warn("Unexpected exception thrown migrating Host Integrity policy", ex);
            // Any failure from the three steps, checked or unchecked, is logged and wrapped with
            // the cause passed as a message argument. Changes already made to the policy object
            // are not undone.
            throw new  InvalidArgumentException("error.policy.invalidArgument.HIPolicyNotValid", new Object[]{ex});    
        }
    }

    /**
     * A null policy, missing lockdown settings, or an enable flag that is null or false all give
     * false. With checkBlackListOn, a blacklist flag that is null or false also gives false;
     * without it the blacklist flag is ignored.
     */
    public static boolean isSystemLockDownEnabled(SemAgentPolicy sap, boolean checkBlackListOn) {
        boolean result = false;
        if (sap != null && sap.getOptComputerLockdownProtection() != null) {
            ComputerLockdownProtection clp = sap.getOptComputerLockdownProtection();
            if (Boolean.TRUE.equals(clp.getOptEnable())) {
                if (checkBlackListOn && !Boolean.TRUE.equals(clp.getOptBlacklistEnabled())) {
                    return result;
                }
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Remove the policy from the policy pool.
     * @param policyId
     * @param domain
     * @return true if the policy pool changed, false otherwise.
     */
    public static boolean  removePolicyFromPolicyPool(String policyId, SemDomain domain)  throws InvalidArgumentException  {
        
        // Scans every child pool of the domain's object pool and removes each object reference
        // whose target id equals policyId, ignoring case, so one call can remove several
        // references.
        boolean needUpdate = false;
        if(domain != null &&  domain.getObjectPool() != null ){
            //If the policy is included in the policy pool, remove it.
            ObjectPool objectPool = domain.getObjectPool();
            // Only ConfigObject children are treated as pools; any other kind of child is skipped.
            Vector<Transportable> childPools = objectPool.getChildren();                
            for(Transportable  pool: childPools){ 
                if(pool instanceof  ConfigObject ){
                    ConfigObject poolConfigObject =  (ConfigObject) pool; 
                    Vector<Transportable> childObjRefs =  poolConfigObject.getChildren();
                    for(Transportable objRef: childObjRefs){
                        if(objRef instanceof  ObjReference){
                            ObjReference obj = (ObjReference) objRef;
                            // policyId must not be null, since it is the receiver of the
                            // comparison.
                            if(policyId.equalsIgnoreCase(obj.getTargetId())){
                                logger.warn("Remove policy " + policyId + " from policy pool "+poolConfigObject.getObjectTypeName() );
                                poolConfigObject.removeChild(obj);
                                needUpdate = true;
                            }
                        }
                    }
                }            
            }
        }else{
            // Raised when either the domain or its object pool is null, before anything is
            // scanned.
            throw new InvalidArgumentException("Domain and pools cannot be null!");
        }
        return needUpdate;
    }
    
    public  static boolean isPolicyEnabled(TopLevelObject policy) throws  IllegalAccessException, 
        InvocationTargetException, InvalidStateException {
        
        // Both lookups share one try, so a missing getOptEnable leaves getDefEnable unset too.
        // Only when getOptEnable exists but getDefEnable does not is the object treated as corrupt
        // below.
        Method getOptEnabledMethod = null;
        Method getDefEnabledMethod = null;
        try {
            getOptEnabledMethod = policy.getClass().getMethod("getOptEnable");
            getDefEnabledMethod = policy.getClass().getMethod("getDefEnable");
        } catch (NoSuchMethodException ex) {
            //not all policies have getOptEnable();  further checks done below
            if (!"FwIdsLibrary".equals(ClassUtils.getShortName(policy.getClass())) &&
            	!"SemServerList".equals(ClassUtils.getShortName(policy.getClass()))) {
                // The two type names tested above are expected to lack the method, so only other
                // types are logged.
                logger.debug("The class " + policy.getClass() + " has no such method - getOptEnable: " + ex.getMessage());
            }
        }
        Boolean enabled = null;
        // A class without getOptEnable counts as enabled.
        if(getOptEnabledMethod == null){
            logger.debug("PolicyHelper> isPolicyEnabled>> Assuming the policy enable state is true since the class "+ policy.getClass() + "  have no method getOptEnable().");
            enabled = Boolean.TRUE;
        }else{
            if (getDefEnabledMethod == null) {
                logger.error("PolicyHelper> isPolicyEnabled>> Potentially corrupt policy object, no getDefEnable() method available to be called");
                throw new InvalidStateException("error.policy.invalidPolicyFile");
            }

            // getOptEnable is invoked twice, once to test for null and once for the value. An
            // explicit false is kept and does not fall back to the default.
            if (getOptEnabledMethod.invoke(policy) == null) {
                logger.trace("using default value for enabled because optional value is not available");
                enabled = (Boolean) getDefEnabledMethod.invoke(policy);
            } else {
                enabled = (Boolean) getOptEnabledMethod.invoke(policy);
            }

            //We need a valid enable value
            if (enabled == null) {
                logger.error("PolicyHelper> isPolicyEnabled>> Potentially corrupt policy object, value of enabled could not be determined.");
                throw new InvalidStateException("error.policy.invalidPolicyFile");
            }
        }
        
        // Unboxing cannot fail here, because a null value was rejected above and the other branch
        // assigns TRUE.
        return enabled;
    }
    
    /**
     * Sets the values for PolicyTO.
     *
     * @param shortName    the name of the policy's type
     * @param targetId     the ID of the policy
     * @param targetType   the type of the policy
     * @param domainIdGuid the domain id for this policy
     * @param isShared     the is shared or not
     * @param policyInheritanceEnabled whether the policy is inherited
     * @param dbConfigManager
     * @return the PolicyTO object
     * @throws InvalidArgumentException the invalid argument exception
     * @throws DAOException             the DAO exception
     */
    public static PolicyTO populatePolicyTo(String shortName, GUID targetId, String targetType,
                                    GUID domainIdGuid,  boolean isShared, boolean policyInheritanceEnabled, DatabaseConfigManager dbConfigManager)
            throws InvalidArgumentException, DAOException {
        // Fields set below come from the stored policy, and the rest come from the caller's
        // arguments.
        PolicyTO policyTo = new PolicyTO();
        // Looks the policy up by id, type name and domain. The result is cast according to
        // targetType, so the stored object must be of that class.
        TopLevelObject targetPolicy = dbConfigManager.getTopLevelObject(targetId, targetType, domainIdGuid);
        MetadataAttributes metadataAttributes = targetPolicy.getMetadataAttributes();        
        // last modified time can be null if metadata attributes are not set
        if (metadataAttributes != null) {
            // Only the timestamp is taken from the metadata attributes; when they are absent the
            // last-modified time stays unset.
            policyTo.setLastModifiedTime(metadataAttributes.getTimestamp());
        }

        // Fourteen type names get their id and name copied. Any other type yields a PolicyTO whose
        // id and name stay unset.
        switch (targetType) {
            case "AvPolicy":
                AvPolicy av = (AvPolicy) targetPolicy;
                policyTo.setId(av.getId());
                policyTo.setName(av.getName());
                break;
            case "FwFirewallPolicy":
                FwFirewallPolicy fw = (FwFirewallPolicy) targetPolicy;
                policyTo.setId(fw.getId());
                policyTo.setName(fw.getName());
                break;
            case "HiHostIntegrityPolicy":
                HiHostIntegrityPolicy hi = (HiHostIntegrityPolicy) targetPolicy;
                policyTo.setId(hi.getId());
                policyTo.setName(hi.getName());
                break;
            case "OpAppProtectionPolicy":
                OpAppProtectionPolicy op = (OpAppProtectionPolicy) targetPolicy;
                policyTo.setId(op.getId());
                policyTo.setName(op.getName());
                break;
            case "IdsPolicy":
                IdsPolicy ids = (IdsPolicy) targetPolicy;
                policyTo.setId(ids.getId());
                policyTo.setName(ids.getName());
                break;
            case "LuPolicy":
                LuPolicy lu = (LuPolicy) targetPolicy;
                policyTo.setId(lu.getId());
                policyTo.setName(lu.getName());
                break;
            case "PolicyOverride":
                PolicyOverride po = (PolicyOverride) targetPolicy;
                policyTo.setId(po.getId());
                policyTo.setName(po.getName());
                break;
            case "HidPolicy":
                HidPolicy hid = (HidPolicy) targetPolicy;
                policyTo.setId(hid.getId());
                policyTo.setName(hid.getName());
                break;
            case "MemPolicy":
                MemPolicy mem = (MemPolicy) targetPolicy;
                policyTo.setId(mem.getId());
                policyTo.setName(mem.getName());
                break;
            case "LicensingSetting":
                LicensingSetting licensingSetting = (LicensingSetting) targetPolicy;
                policyTo.setId(licensingSetting.getId());
                policyTo.setName(licensingSetting.getName());
                break;
            case "TdadPolicy":
                TdadPolicy tdad = (TdadPolicy) targetPolicy;
                policyTo.setId(tdad.getId());
                policyTo.setName(tdad.getName());
                break;
                
            case "NtrPolicy":
                NtrPolicy ntr = (NtrPolicy) targetPolicy;
                policyTo.setId(ntr.getId());
                policyTo.setName(ntr.getName());
                break;
	            
            case "LuContentPolicy":
                LuContentPolicy luContentPolicy =  (LuContentPolicy) targetPolicy;
                policyTo.setId(luContentPolicy.getId());
                policyTo.setName(luContentPolicy.getName());
                break;
            case "FwIdsLibrary":
                FwIdsLibrary fwIdsLibrary = (FwIdsLibrary) targetPolicy;
                policyTo.setId(fwIdsLibrary.getId());
                policyTo.setName(fwIdsLibrary.getName());
                break;
            default:
                break;
        }
        // These three come from the caller's arguments, whatever the policy type.
        policyTo.setSharedPolicy(isShared);
        policyTo.setInheritedPolicy(policyInheritanceEnabled);
        policyTo.setShortName(shortName);
        return policyTo;
    }
    
    private static Set<String> getPolicyComponents(String policyComponentType, Set<String> persistentObjReferenceIDs, 
        DatabaseConfigManager dbConfigManager, SemDomain domain) throws DAOException {
        AbstractSchema policyComponentPool = null;
        // A domain without an object pool adds nothing and returns the set unchanged.
        ObjectPool pool = domain.getObjectPool();
        if (pool != null) {
            // The type string selects one of the pool getters; an unknown string leaves the pool
            // null, so nothing is added.
            if ("FwNetworkHostGroup".equals(policyComponentType)) {
                policyComponentPool = pool.getOptFwNetworkHostGroupPool();
            } else if ("FwNetworkInterfaceGroup".equals(policyComponentType)) {
                policyComponentPool = pool.getOptFwNetworkInterfacePool();
            } else if ("FwNetworkServiceGroup".equals(policyComponentType)) {
                policyComponentPool = pool.getOptFwNetworkServicePool();
            } else if ("OpDevice".equals(policyComponentType)) {
                policyComponentPool = pool.getOptOpDevicePool();
            }

            if (policyComponentPool != null) {
                // object type 3: object references
                for (Transportable ref : policyComponentPool.getChildren(3)) {
                    // The cast relies on every type-3 child being an ObjReference; the referenced
                    // target's id, not the reference's own id, is collected.
                    persistentObjReferenceIDs.add(((ObjReference) ref).getTargetId());
                }
            }
        }
        return persistentObjReferenceIDs;
    }
    
    /**
     * The match ignores case, and a null OS type matches none of the three checks.
     */
    private static boolean isSsepMacHiPolicy(HiHostIntegrityPolicy policy){        
        return "Mac".equalsIgnoreCase(policy.getOptOsType());        
    }

    private static boolean isSsepWinHiPolicy(HiHostIntegrityPolicy policy){
        return "Windows".equalsIgnoreCase(policy.getOptOsType());
    }
    
    private static boolean isSsepLinuxHiPolicy(HiHostIntegrityPolicy policy){
        return "Linux".equalsIgnoreCase(policy.getOptOsType());
    }
    
    private static void migrateSsepWinHiPolicy(HiHostIntegrityPolicy policy) throws Exception{
        logger.debug("Begin to migrate SSEP Windows HI policy, policy name:" + policy.getName());
        // Only the enforced requirement array of the requirement system is migrated; a missing
        // system or an empty array leaves the policy unchanged.
        HiRequirementSystem ssepReqSystem = policy.getOptHiRequirementSystem();
        if(ssepReqSystem != null){
            EnforcedHiRequirementArray ssepReqArray = ssepReqSystem.getOptEnforcedHiRequirementArray();
            if(ssepReqArray != null && ssepReqArray.getHiRequirementCount() > 0){                
                Vector<HiRequirement> ssepReqs =  ssepReqArray.getHiRequirement();
                for(Transportable ssepReq: ssepReqs){                    
                    HiRequirement hiRequirement = (HiRequirement)ssepReq;
                    logger.debug("Begin to migrate Requirement, requirement name:" + hiRequirement.getName());
                    // object type 1: unknown content
                    List<AbstractSchema> unknownContectVec = getAllChilrenOfType(hiRequirement, 1);
                    if(unknownContectVec != null && unknownContectVec.size() > 0){
                        // Every content object goes through three passes in order. Each pass
                        // re-parses the content bytes, so it sees what the previous pass wrote
                        // back.
                        for(AbstractSchema content: unknownContectVec){
                            // Process unmatched OS Type and AV type string
                            if(processUnmatchedItems((UnknownContent) content)){
                                logger.debug("Process unmatched items");
                            }
                            // Process unsupported OS Type and FW
                            if(processUnsupportItems(ssepReqArray, hiRequirement, (UnknownContent) content)){
                                logger.debug("Process unsupported items");
                            }
                            // Process age value
                            if(processAgeValue((UnknownContent) content)){
                                logger.debug("Process AgeValue items");
                            }
                        }
                    }                        
                }
            }            
       }        
    }
    
    /**
     * Each requirement is serialized and read back, so the new Mac array holds separate objects
     * with OS type set to Mac. Returns true only when at least one requirement was copied; a
     * missing or empty array leaves the policy as it was.
     */
    private static boolean migrateSsepMacHiPolicy(HiHostIntegrityPolicy policy) throws Exception{
        boolean result = false;        
        HiRequirementSystem ssepReqSystem = policy.getOptHiRequirementSystem();
        MacHiRequirementSystem sepMacSystem = null;
        EnforcedHiRequirementArray sepMacArray = null;
        if(ssepReqSystem != null){
            EnforcedHiRequirementArray ssepReqArray = ssepReqSystem.getOptEnforcedHiRequirementArray();
            if(ssepReqArray != null && ssepReqArray.getHiRequirementCount() > 0){
                sepMacArray = new EnforcedHiRequirementArray();                
                Vector<HiRequirement> ssepReqs =  ssepReqArray.getHiRequirement();
                for(Transportable ssepReq: ssepReqs){
                    HiRequirement hiRequirement = (HiRequirement)ssepReq;
                    // Reading the XML document back gives a separate HiRequirement, so changing
                    // its OS type leaves the source requirement untouched.
                    HiRequirement sepMacReq = (HiRequirement)AbstractSchema.readXML(hiRequirement.getDocument());
                    //Change the OS Type
                    sepMacReq.setOptReqOsType("Mac");
                    sepMacArray.addHiRequirement(sepMacReq);
                }
                sepMacSystem = new MacHiRequirementSystem();
                sepMacSystem.setOptEnforcedHiRequirementArray(sepMacArray);
                
                // Set Mac HiRequirementSystem in the policy and remove the Windows HiRequirementSystem
                policy.setOptMacHiRequirementSystem(sepMacSystem);
                // The source system and the policy-level OS type are cleared only after the Mac
                // system is set, leaving the requirements only in the Mac system.
                policy.setOptHiRequirementSystem(null);
                //Remove the policy OS Type
                policy.setOptOsType(null);
                result = true;
            }
        }
        return result;        
    }
    
    /**
     * Makes the maximum history time at least the trigger timer, using each one's default when its
     * optional value is null. Example: trigger 600 and history 300 set the optional history to
     * 600, while history 900 is left alone.
     */
    private static void migrateHiPolicyAdvanceSetting(HiHostIntegrityPolicy policy) {
        if(policy != null){
            logger.debug("Begin to migrate policy advance setting, policy name:" + policy.getName());
            HostIntegrityTrigger trigger = policy.getHostIntegrityTrigger();
            HostIntegritySetting setting = policy.getHostIntegritySetting();
            if(trigger != null && setting != null){
                Long triggerTime = trigger.getOptHostIntegrityTimer();
                if(triggerTime == null){
                    triggerTime = trigger.getDefHostIntegrityTimer();    
                }
                Long historyTime = setting.getOptMaxHistoryTime();
                if(historyTime == null){
                    historyTime = setting.getDefMaxHistoryTime();    
                }
                // Both values must resolve to non-null by this point, because the comparison
                // unboxes them.
                if(historyTime < triggerTime){
                    logger.debug("Change history time to match trigger time, history time:" + historyTime + ", trigger time:" + triggerTime);
                    setting.setOptMaxHistoryTime(triggerTime);
                }
            }
        }
    }
    
    /**
     * Depth-first search: a child of the requested type is collected without searching its own
     * children, and any other child is searched recursively. Results keep document order, and
     * every child must be an AbstractSchema.
     */
    private static List<AbstractSchema> getAllChilrenOfType(AbstractSchema currentContext, int objectType){        
        List<AbstractSchema> childrenOfType = new ArrayList<AbstractSchema>();
        Vector<Transportable> children = currentContext.getChildren();
        for (int i = 0; i < children.size(); i++) {
            AbstractSchema child = (AbstractSchema) children.get(i);
            if (child.getObjectType() == objectType) {
                childrenOfType.add(child);
            } else {
                childrenOfType.addAll(getAllChilrenOfType(child, objectType));
            }
        }
        return childrenOfType;
    }
    
    /**
     * Two rewrites on one parsed copy of the content, OS masks first and then the AV type string,
     * with the bytes written back after each rewrite that changed something.
     */
    private static boolean processUnmatchedItems(UnknownContent content) throws Exception{
        boolean processed = false;
        // Content is parsed as XML into a new object; edits apply only to that object until
        // setContent stores its bytes.
        ConfigObject schema = (ConfigObject)AbstractSchema.readXML(content.getContent());
        if(schema != null){
            // process unmatched OS type
            if(processUnmatchedOsType(schema)){
                content.setContent(schema.getBytes());
                processed = true;
            }
            
            // process unmatched AV type string
            if(processUnmatchedAvTypeString(schema)){
                content.setContent(schema.getBytes());
                processed = true;
            }
        }
        return processed;
    }
    
    /**
     * If an unsupported OS mask leaves nothing behind, the requirement is removed at once and true
     * is returned without a firewall check. Otherwise a trimmed mask is written back and the
     * firewall check runs on the same parsed object.
     */
    private static boolean processUnsupportItems(EnforcedHiRequirementArray ssepReqArray, HiRequirement ssepReq, UnknownContent content) throws Exception {
        boolean processed = false;
        ConfigObject schema = (ConfigObject) AbstractSchema.readXML(content.getContent());
        if(schema != null){
            // process unsupported OS type
            ReturnStatus status = processUnsupportOsType(schema);
            if(status == ReturnStatus.PROCESSED){
                content.setContent(schema.getBytes());
                processed = true;
            } // else if need remove it's parent.
            else if(status == ReturnStatus.NEED_REMOVE_PARENT){
                logger.debug("Since this requirement contains unsupported OS Type, Remove the requirement during the migration, requirement name:" + ssepReq.getName());
                ssepReqArray.removeHiRequirement(ssepReq);
                return true;
            }
            // process unsupported FW type
            status = processUnsupportFwType(schema);
            // The firewall check either asks for removal or does nothing; it never edits the
            // object, so no write-back is needed.
            if(status == ReturnStatus.NEED_REMOVE_PARENT){
                logger.debug("Since this requirement contains unsupported FW, Remove the requirement during the migration, requirement name:" + ssepReq.getName());
                ssepReqArray.removeHiRequirement(ssepReq);
                return true;
            }
        }
        return processed;        
    }
    
    /**
     * Handles only four parameter types in an else-if chain; other content is left untouched and
     * returns false. Edits collect on the parsed object and are written back once at the end.
     */
    private static boolean processAgeValue(UnknownContent content) throws Exception{
        boolean processed = false;
        ConfigObject schema = (ConfigObject)AbstractSchema.readXML(content.getContent());
        if(schema != null){
            if(schema instanceof HiParm_CheckAswUpToDate){
                // Process the AswSignatureAgeCriteria
                HiParm_CheckAswUpToDate obj = (HiParm_CheckAswUpToDate)schema;
                AswSignatureAgeCriteria signature = obj.getOptAswSignatureAgeCriteria();
                if (signature != null){
                    Long ageValue = signature.getAgeValue();
                    if(ageValue != null){
                        long age = ageValue;
                        // Only values above the limit are lowered; smaller or equal ages stay as
                        // they are.
                        if(age > MAX_AGE_VALUE_IN_SECONDS){
                            age = MAX_AGE_VALUE_IN_SECONDS;
                            signature.setAgeValue(age);
                            processed = true;
                            logger.debug("Change the HiParm_CheckAswUpToDate age to max age");
                        }                            
                    }                    
                }
                // Process AswSignatureDateCriteria
                AswSignatureDateCriteria dateSignature = obj.getOptAswSignatureDateCriteria();
                // A date criterion that is present is always shifted and counted as processed,
                // even when its date is null, in which case it becomes 0.
                if(dateSignature != null){
                    dateSignature.setDateValue(processDateValue(dateSignature.getDateValue()));
                    processed = true;
                    logger.debug("Updated the HiParm_CheckAvUpToDate date value");
                }
            }else if(schema instanceof HiParm_CheckAvUpToDate){
                // Process the AvSignatureAgeCriteria
                HiParm_CheckAvUpToDate obj = (HiParm_CheckAvUpToDate)schema;
                AvSignatureAgeCriteria signature = obj.getOptAvSignatureAgeCriteria();
                if (signature != null){
                    Long ageValue = signature.getAgeValue();
                    if(ageValue != null){
                        long age = ageValue;
                        if(age > MAX_AGE_VALUE_IN_SECONDS){
                            age = MAX_AGE_VALUE_IN_SECONDS;
                            signature.setAgeValue(age);
                            processed = true;
                            logger.debug("Change the HiParm_CheckAvUpToDate age to max age");
                        }
                    }   
                }
                AvSignatureDateCriteria dateSignature = obj.getOptAvSignatureDateCriteria();
                if(dateSignature != null){
                    dateSignature.setDateValue(processDateValue(dateSignature.getDateValue()));
                    processed = true;
                    logger.debug("Updated the HiParm_CheckAvUpToDate date value");
                }
            }else if(schema instanceof HiParm_EnforceAv){
                HiParm_EnforceAv obj = (HiParm_EnforceAv)schema;
                EnforceAvSignature avSig = obj.getOptEnforceAvSignature();
                if (avSig != null){
                    // process the AvSignatureAgeCriteria
                    AvSignatureAgeCriteria ageSig = avSig.getOptAvSignatureAgeCriteria();
                    if(ageSig != null){
                        Long ageValue = ageSig.getAgeValue();
                        if(ageValue != null){
                            long age = ageValue;
                            if(age > MAX_AGE_VALUE_IN_SECONDS){
                                age = MAX_AGE_VALUE_IN_SECONDS;
                                ageSig.setAgeValue(age);
                                processed = true;
                                logger.debug("Change the HiParm_EnforceAv age to max age");
                            }                            
                        }
                    }                    
                    // process the AvSignatureDateCriteria
                    AvSignatureDateCriteria dateSignature = avSig.getOptAvSignatureDateCriteria();
                    if(dateSignature != null){
                        dateSignature.setDateValue(processDateValue(dateSignature.getDateValue()));
                        processed = true;
                        logger.debug("Updated the HiParm_CheckAvUpToDate date value");
                    }
                }
            }else if(schema instanceof HiParm_EnforceAsw){
                HiParm_EnforceAsw obj = (HiParm_EnforceAsw)schema;
                EnforceAswSignature aswSig = obj.getOptEnforceAswSignature();
                if(aswSig != null){
                    // process the AswSignatureAgeCriteria
                    AswSignatureAgeCriteria ageSig = aswSig.getOptAswSignatureAgeCriteria();
                    // A missing age criterion yields a null ageValue, so the block below runs only
                    // when ageSig is non-null.
                    Long ageValue = ageSig != null ? ageSig.getAgeValue() : null;
                    if(ageValue != null){
                        long age = ageValue;                  
                        if(age > MAX_AGE_VALUE_IN_SECONDS){
                            age = MAX_AGE_VALUE_IN_SECONDS;
                            ageSig.setAgeValue(age);
                            processed = true;
                            logger.debug("Change the HiParm_EnforceAsw age to max age");
                        }                            
                    }
                    // process the AswSignatureDateCriteria
                    AswSignatureDateCriteria dateSignature = aswSig.getOptAswSignatureDateCriteria();
                    if(dateSignature != null){
                        Long dateValue = dateSignature.getDateValue();
                        dateSignature.setDateValue(processDateValue(dateValue));
                        processed = true;
                        logger.debug("Updated the HiParm_CheckAvUpToDate date value");
                    }
                }
            }            
        }
         
        if(processed){
            // Serialized once, so all edits from the matching branch reach the stored content
            // together.
            content.setContent(schema.getBytes());
        }
        return processed;        
    }
    
    /**
     * Shifts a date eight hours earlier, and a null input gives 0 instead of null. Example:
     * 1,000,000,000,000 becomes 999,971,200,000.
     */
    private static Long processDateValue(Long dateValue){
        long date = 0;
        if(dateValue != null){
            date = dateValue;
            date = date - HI_DATE_ADJUSTMENT_IN_MS;                          
        }
        return date;
    }
    
    
    /**
     * Checks the three mask-bearing parameter types independently and skips blank masks. A mask is
     * parsed as a radix-16 IntegerSet, remapped by matchOsMask, and written back in radix 16 only
     * when a mapped value was present.
     */
    private static boolean processUnmatchedOsType(ConfigObject schema) throws Exception{
        String osMask = "";
        boolean processed = false;
                
        if(schema instanceof HiParm_EnforceServicePack){
            HiParm_EnforceServicePack enforceSp = (HiParm_EnforceServicePack)schema;
            osMask = enforceSp.getOsMask();
            if(!StringUtils.isBlank(osMask)){
                // Radix 16 here must agree with the radix used by matchOsMask and by toString
                // below, or the table values would not be found.
                IntegerSet osMaskSet = new IntegerSet(osMask, 16);
                // matched osmask
                if(matchOsMask(osMaskSet)){
                    String sepmOsMask = osMaskSet.toString(16);
                    logger.debug("HiParm_EnforceServicePack, SPM osMask:" + osMask+",change to SEPM osMask:" + sepmOsMask);
                    enforceSp.setOsMask(sepmOsMask);
                    processed = true;
                }               
            }
        }
        
        if(schema instanceof HiParm_EnforcePatch){
            HiParm_EnforcePatch enforcePatch = (HiParm_EnforcePatch)schema;
            osMask = enforcePatch.getOsMask();
            if(!StringUtils.isBlank(osMask)){
                IntegerSet osMaskSet = new IntegerSet(osMask, 16);
                // matched osmask
                if(matchOsMask(osMaskSet)){
                    String sepmOsMask = osMaskSet.toString(16);
                    logger.debug("HiParm_EnforcePatch, SPM osMask:" + osMask+",change to SEPM osMask:" + sepmOsMask);
                    enforcePatch.setOsMask(sepmOsMask);
                    processed = true;
                }               
            }
        }
        
        if(schema instanceof HiParm_CheckOS){
            HiParm_CheckOS checkOs = (HiParm_CheckOS)schema;
            osMask = checkOs.getOsMask();
            if(!StringUtils.isBlank(osMask)){
                IntegerSet osMaskSet = new IntegerSet(osMask, 16);
                // matched osmask
                if(matchOsMask(osMaskSet)){
                    String sepmOsMask = osMaskSet.toString(16);
                    logger.debug("HiParm_CheckOS, SPM osMask:" + osMask+",change to SEPM osMask:" + sepmOsMask);        
                    checkOs.setOsMask(sepmOsMask);    
                    processed = true;
                }               
            }
        }         
        return processed;        
    }
    
    /**
     * An else-if chain, so at most one parameter type is handled per object. When no unsupported
     * value is present the mask is left untouched and NOT_PROCESSED is returned.
     */
    private static ReturnStatus processUnsupportOsType(ConfigObject schema) throws Exception{
        String osMask = "";
        ReturnStatus status = ReturnStatus.NOT_PROCESSED;
        
        if(schema instanceof HiParm_EnforceServicePack){
            HiParm_EnforceServicePack enforceSp = (HiParm_EnforceServicePack)schema;
            osMask = enforceSp.getOsMask();
            if(!StringUtils.isBlank(osMask)){
                IntegerSet osMaskSet = new IntegerSet(osMask, 16);
                // dropped unsupported osmask
                if(dropUnSupportedOsMask(osMaskSet)){
                    // The trimmed set is rendered in radix 16; a blank result is read as every
                    // mask value having been unsupported.
                    String sepmOsMask = osMaskSet.toString(16);
                    //If osMaskSet is empty, return NEED_REMOVE_PARENT
                    if(StringUtils.isBlank(sepmOsMask)){
                        status = ReturnStatus.NEED_REMOVE_PARENT;
                    }else{
                        enforceSp.setOsMask(sepmOsMask);
                        status =  ReturnStatus.PROCESSED;
                    }
                }               
            }
        }else if(schema instanceof HiParm_EnforcePatch){
            HiParm_EnforcePatch enforcePatch = (HiParm_EnforcePatch)schema;
            osMask = enforcePatch.getOsMask();
            if(!StringUtils.isBlank(osMask)){
                IntegerSet osMaskSet = new IntegerSet(osMask, 16);
                // dropped unsupported osmask
                if(dropUnSupportedOsMask(osMaskSet)){
                    String sepmOsMask = osMaskSet.toString(16);
                    if(StringUtils.isBlank(sepmOsMask)){
                        status = ReturnStatus.NEED_REMOVE_PARENT;
                    }else{
                        enforcePatch.setOsMask(sepmOsMask);
                        status = ReturnStatus.PROCESSED;
                    }
                }               
            }
        }else if(schema instanceof HiParm_CheckOS){
            HiParm_CheckOS checkOs = (HiParm_CheckOS)schema;
            osMask = checkOs.getOsMask();
            if(!StringUtils.isBlank(osMask)){
                IntegerSet osMaskSet = new IntegerSet(osMask, 16);
                // dropped unsupported osmask
                if(dropUnSupportedOsMask(osMaskSet)){
                    String sepmOsMask = osMaskSet.toString(16);
                    if(StringUtils.isBlank(sepmOsMask)){
                        status = ReturnStatus.NEED_REMOVE_PARENT;
                    }else{
                        checkOs.setOsMask(sepmOsMask);    
                        status = ReturnStatus.PROCESSED;
                    }
                }               
            }
        }
        return status;
    }
    
    /**
     * Deletes every unsupported value found in the set, changing it in place, and reports whether
     * at least one was removed.
     */
    private static boolean dropUnSupportedOsMask(IntegerSet osMaskSet) throws Exception{
        boolean result = false;
        int number = 0;
        
        for (String osMask : UNSUPPORTED_OS_MASK_SET) {
            if(osMaskSet.contains(osMask, 16)){
                number++;
                logger.debug("drop Unsupported OS Mask:"+osMask);
                osMaskSet.delete(new IntegerRange(osMask, 16));
            }
        }
        
        if(number > 0)
            result = true;
        
        return result;
    }
    
    /**
     * Four independent checks, one per parameter type that carries an AV type string; only strings
     * that are keys of the map change.
     */
    private static boolean processUnmatchedAvTypeString(ConfigObject schema){
        boolean processed = false;
        if(schema instanceof HiParm_EnforceAv){
            HiParm_EnforceAv enforceAv = (HiParm_EnforceAv)schema;
            String typeStr = enforceAv.getOptAvTypeString();
            if(!StringUtils.isBlank(typeStr) && AV_TYPE_STR_MAP.containsKey(typeStr)){
                String mappedTypeStr = AV_TYPE_STR_MAP.get(typeStr);
                logger.debug("Map the Unmatched AV type string, from "+ typeStr +" to "+mappedTypeStr);
                enforceAv.setOptAvTypeString(mappedTypeStr);
                processed = true;
            }
        }
        if(schema instanceof HiParm_CheckAvInstallation){
            HiParm_CheckAvInstallation checkAvInstall = (HiParm_CheckAvInstallation)schema;
            String typeStr = checkAvInstall.getOptAvTypeString();
            if(!StringUtils.isBlank(typeStr) && AV_TYPE_STR_MAP.containsKey(typeStr)){
                String mappedTypeStr = AV_TYPE_STR_MAP.get(typeStr);
                logger.debug("Map the Unmatched AV type string, from "+ typeStr +" to "+mappedTypeStr);
                checkAvInstall.setOptAvTypeString(mappedTypeStr);
                processed = true;
            }
        }
        if(schema instanceof HiParm_CheckAvRunning){
            HiParm_CheckAvRunning checkAvRunning =  (HiParm_CheckAvRunning)schema;
            String typeStr = checkAvRunning.getOptAvTypeString();
            if(!StringUtils.isBlank(typeStr) && AV_TYPE_STR_MAP.containsKey(typeStr)){
                String mappedTypeStr = AV_TYPE_STR_MAP.get(typeStr);
                logger.debug("Map the Unmatched AV type string, from "+ typeStr +" to "+mappedTypeStr);
                checkAvRunning.setOptAvTypeString(mappedTypeStr);
                processed = true;
            }
        }
        if(schema instanceof HiParm_CheckAvUpToDate){
            HiParm_CheckAvUpToDate checkAvUpToDate = (HiParm_CheckAvUpToDate)schema;
            String typeStr = checkAvUpToDate.getOptAvTypeString();
            if(!StringUtils.isBlank(typeStr) && AV_TYPE_STR_MAP.containsKey(typeStr)){
                String mappedTypeStr = AV_TYPE_STR_MAP.get(typeStr);
                logger.debug("Map the Unmatched AV type string, from "+ typeStr +" to "+mappedTypeStr);
                checkAvUpToDate.setOptAvTypeString(mappedTypeStr);
                processed = true;
            }
        }
        return processed;
    }
    
    /**
     * Returns NEED_REMOVE_PARENT for any of the three firewall parameter types whose type string
     * is in the unsupported set. Returns NOT_PROCESSED otherwise, including for blank strings; it
     * never returns PROCESSED.
     */
    private static ReturnStatus processUnsupportFwType(ConfigObject schema) throws Exception{
    
        if(schema instanceof HiParm_EnforceFw){
            HiParm_EnforceFw enforceFw = (HiParm_EnforceFw)schema;
            String typeStr = enforceFw.getOptFwTypeString();
            if(!StringUtils.isBlank(typeStr) && UNSUPPORTED_FW_TYPE_SET.contains(typeStr)){
                return ReturnStatus.NEED_REMOVE_PARENT;
            }
        }else if(schema instanceof HiParm_CheckFwInstallation){
            HiParm_CheckFwInstallation checkFwInstall = (HiParm_CheckFwInstallation)schema;
            String typeStr = checkFwInstall.getOptFwTypeString();
            if(!StringUtils.isBlank(typeStr) && UNSUPPORTED_FW_TYPE_SET.contains(typeStr)){
                 return ReturnStatus.NEED_REMOVE_PARENT;
            }
        }else if(schema instanceof HiParm_CheckFwRunning){
            HiParm_CheckFwRunning checkFwRunning = (HiParm_CheckFwRunning)schema;
            String typeStr = checkFwRunning.getOptFwTypeString();
            if(!StringUtils.isBlank(typeStr) && UNSUPPORTED_FW_TYPE_SET.contains(typeStr)){
                return ReturnStatus.NEED_REMOVE_PARENT;
            }         
        }
        return ReturnStatus.NOT_PROCESSED;
    }
    
    /**
     * Changes the set in place: each key found is deleted and its mapped value added, with each
     * key visited once in HashMap order. Returns true if at least one key was present. Example: a
     * set holding only 0x256 ends up holding only 0x261.
     */
    private static boolean matchOsMask(IntegerSet osMaskSet) throws Exception{
        boolean result = false;
        int number = 0;
        Set<String> specificOsMaskSet =  OS_MASK_MAP.keySet();
        for(String specificOsMask: specificOsMaskSet){
            String generalOsMask = OS_MASK_MAP.get(specificOsMask);
            if(osMaskSet.contains(specificOsMask, 16)){                
                number++;
                osMaskSet.delete(new IntegerRange(specificOsMask, 16));
                // This guard keeps a general value that is already present, or that an earlier key
                // added, from being added a second time.
                if(!osMaskSet.contains(generalOsMask, 16)){
                    osMaskSet.add(new IntegerRange(generalOsMask, 16));
                }
            }
        }
        
        if(number > 0)
            result = true;
        
        return result;        
    }

}
