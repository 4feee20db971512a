package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.common.util.FileUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.CorruptDataException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.binaryfile.BinaryFileManager;
import com.lanretro.sepm.server.module.binaryfile.BinaryFileTO;
import com.lanretro.sepm.server.module.client.ClientDAO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.bl.database.MetadataManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImagePool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DeltaImageFile;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MasterImageFile;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjectPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PhysicalFile;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.common.util.HashValidationUtil;
import com.lanretro.sepm.server.module.common.util.WhitelistUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class SystemLockDownPolicyManagerImpl implements SystemLockDownPolicyManager
{

    public static final String HASH_TYPE_MD5 = "MD5";
    public static final String HASH_TYPE_SHA256 = "SHA256";

    private static final String CLASS_NAME = SystemLockDownPolicyManagerImpl.class.getName();
    private static final String PHYSICAL_FILE_TARGET_TYPE = "PhysicalFile";
    private static final String BINARY_FILE_TYPE_WHITE_LIST = "WhiteListFile";

    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    @Autowired
    private BinaryFileManager binFileMgr;

    @Autowired
    private AdministratorDAO adminDao;

    @Autowired
    private MetadataManager metaDataMgr;

    @Autowired
    private ClientDAO clientDAO;

    @Autowired
    private PermissionManager permissionManager;

    @Autowired
    private ResourceBundleService rb;

    /**
     * Get list of file fingerprints associated with the given computer image file
     *
     * @param computerImageId : Computer image ID of whose array of fingerprints are to be fetched
     * @throws DAOException            throws for internal database data access errors
     * @throws ObjectNotFoundException throws object not found
     * @throws CorruptDataException    throws for corrupt data found while retrieving information
     */
    @Override
    public FingerprintListTO getFileFingerPrintList(final String computerImageId) throws CorruptDataException,
            ObjectNotFoundException, DAOException
    {
        final boolean defaultIncludeReadOnly =
                AdminRightsContextHolder.getContext().isIncludeReadOnly();
        try
        {
            // Include read-only objects in the top level object lookups below
            AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
            final ComputerImage compImg = getComputerImageObject(computerImageId);
            final FingerprintListTO fingerprintListTO = getFingerprintListTO(compImg);

            final String binaryFileId = getBinaryFileIdForFingerPrintList(compImg, true);

            final BinaryFileTO fileTO = binFileMgr.getBinaryFile(binaryFileId, true);

            final List<String> lstChecksums = new ArrayList<String>();
            fingerprintListTO.setData(lstChecksums);
            WhitelistUtility.readChecksumesFromBytes(fileTO.getContent(), lstChecksums);

            final String binaryFileId2 = getBinaryFileIdForFingerPrintList(compImg, false);
            if (null != binaryFileId2)
            {
                // fetch delta binary file.
                final BinaryFileTO fileTO2 = binFileMgr.getBinaryFile(binaryFileId2, true);

                // parse delta binary file and add the checksums to same
                // fingerprintlist as master file.
                WhitelistUtility.readChecksumesFromBytes(fileTO2.getContent(), lstChecksums);
            }

            return fingerprintListTO;
        } catch (final NullPointerException nullEx)
        {
            logger.error("getFileFingerPrintList: corrupt data found for id " + computerImageId);
            throw new CorruptDataException(rb.getMessage("error.checksumfile.computerImageCorrupted"));
        } finally
        {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(defaultIncludeReadOnly);
        }
    }

    /**
     * Get list of file fingerprints associated with the given computer image file name
     *
     * @param fingerPrintListName : Computer image Name which array of fingerprints are to be fetched
     * @param domainId            : Computer image Domain Id which array of fingerprints are to be fetched
     * @throws DAOException            throws for internal database data access errors
     * @throws ObjectNotFoundException throws object not found
     * @throws CorruptDataException    throws for corrupt data found while retrieving information
     */
    @Override
    public FingerprintListTO getFileFingerPrintListByName(String fingerPrintListName, String domainId)
            throws CorruptDataException, ObjectNotFoundException, DAOException
    {
        final boolean defaultIncludeReadOnly =
                AdminRightsContextHolder.getContext().isIncludeReadOnly();
        try
        {
            // Include read-only objects in the top level object lookups below
            AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
            GUID domainGuid = null;
            if(null != domainId)
            {
                domainGuid = new GUID(domainId);
            }

            ComputerImage existingFingerprint = (ComputerImage) dbConfigMgr.getTopLevelObjectsByNameAndType(fingerPrintListName,
                    "ComputerImage",domainGuid);

            if (existingFingerprint == null) {
                logger.error("Can find ComputerImage, Name=" + fingerPrintListName);
                throw new ObjectNotFoundException(rb.getMessage("error.fingerprint.nonExistignFingerprint",
                        new Object[]{fingerPrintListName}));
            }

            final FingerprintListTO fingerprintListTO = getFingerprintListTO(existingFingerprint);
            if (existingFingerprint.getMetadataAttributes() != null && existingFingerprint.getMetadataAttributes().getDomain() != null)
            {
                fingerprintListTO.setDomainId(existingFingerprint.getMetadataAttributes().getDomain().toString());
            } else
            {
                fingerprintListTO.setDomainId(AdminRightsContextHolder.getContext().getDomainId());
            }

            final String binaryFileId = getBinaryFileIdForFingerPrintList(existingFingerprint, true);

            final BinaryFileTO fileTO = binFileMgr.getBinaryFile(binaryFileId, true);

            final List<String> lstChecksums = new ArrayList<String>();
            fingerprintListTO.setData(lstChecksums);
            WhitelistUtility.readChecksumesFromBytes(fileTO.getContent(), lstChecksums);

            final String binaryFileId2 = getBinaryFileIdForFingerPrintList(existingFingerprint, false);
            if (null != binaryFileId2)
            {
                // fetch delta binary file.
                final BinaryFileTO fileTO2 = binFileMgr.getBinaryFile(binaryFileId2, true);

                // parse delta binary file and add the checksums to same
                // fingerprintlist as master file.
                WhitelistUtility.readChecksumesFromBytes(fileTO2.getContent(), lstChecksums);
            }

            return fingerprintListTO;
        } catch (final NullPointerException nullEx)
        {
            logger.error("getFileFingerPrintList: corrupt data found for Name " + fingerPrintListName);
            throw new CorruptDataException(rb.getMessage("error.checksumfile.computerImageCorrupted"));
        } finally
        {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(defaultIncludeReadOnly);
        }
    }

    /**
     * get groups using the current fingerPrintlist
     *
     * @param computerImageId : computer image id whose fingerprint list is used for system lockdown policies
     * @throws DAOException                              throws for internal database data access errors
     * @throws com.lanretro.sepm.core.exception.AuthorizationException
     *                                                   throws for authorization exception
     * @throws ObjectNotFoundException                   throws object not found
     */
    @Override
    public Set<String> getGroupsUsingFingerPrintList(String computerImageId) throws DAOException, AuthorizationException,
            ObjectNotFoundException
    {
        boolean defaultIncludeReadOnly = AdminRightsContextHolder.getContext().isIncludeReadOnly();
        Set<String> groupIds = new HashSet<String>();
        try
        {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
            final AdministratorTO administratorTO = PermissionCheckHelper.getAdministratorTO();
            final GUID domainGuid = getDomainIdForComputerImage(computerImageId);

            if (domainGuid == null)
            {
                throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound",
                        new Object[]{computerImageId}));
            }
            // Only the sysadmin can access the cross domains data
            if (!administratorTO.isSysAdmin())
            {
                final GUID currentDomainGUID = new GUID(administratorTO.getDomainId());
                if (!domainGuid.equals(currentDomainGUID))
                {
                    throw new AuthorizationException(
                            rb.getMessage("error.server.authorization.domainNotAccessible"));
                }
            }
            // get only those agent policies which are using given computer
            // image and have system lockdown enabled
            Map<String, SemAgentPolicy> mapAgentPolicies = getAllSemAgentPolicies(domainGuid);
            Set<String> setAgentPolicyIds = getAgentPoliciesWithFingerPrintList(mapAgentPolicies, computerImageId, true);
            if (setAgentPolicyIds.size() > 0)
            { // found some SemAgentPolicy using the computer image.
                // get all group policies under the given domain.
                Map<String, SemGroupPolicy> mapGroupPolicies = getAllSemGroupPolicyObjects(domainGuid);
                // get the client group tree of the domain.
                SemDomain semDomain = adminDao.getDomainById(domainGuid.toString());
                String groupTreeId = semDomain.getObjReference().getTargetId();
                SemClientGroupTree groupTree = clientDAO.getSemClientGroupTreeObject(new GUID(groupTreeId), domainGuid);
                if (null != groupTree && null != groupTree.getSemClientGroup())
                {
                    SemClientGroup rootClientGroup = groupTree.getSemClientGroup();
                    traverseChildGroups(rootClientGroup, mapGroupPolicies, setAgentPolicyIds, groupIds);
                }

                if (groupIds.size() == 0)
                { // no group are using the SemAgentPolicy.
                    logger.warn("The domain found some SemAgentPolicies using the fingerprint list, but it seems" +
                            "no group is using that SemAgentPolicies. domain: "
                            + domainGuid
                            + ", semAgentPolicy ids: "
                            + setAgentPolicyIds.toString());
                }
            }
        } finally
        {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(defaultIncludeReadOnly);
        }
        return groupIds;
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public ResponseEntity<Map<String, String>> addFingerprintList(FingerprintListTO fingerprintListTO)
            throws DAOException, SQLException, InvalidArgumentException {
        logger.info("Adding the new file fingerprint to the management server...");

        //saved id in case NAME conflict
        Map<String, String> json = new HashMap<String, String>();

        // lower-case the hashes
        if (fingerprintListTO.getData() != null) {
            sanitizeHashEntries(fingerprintListTO.getData());
        }

        // validate arguments
        validateAddFingerprintArguments(fingerprintListTO);

        // check permissin
        checkFingerprintOperationPermissin();

        // check NAME conflict
        ComputerImage cImage = getFingerprintByName(fingerprintListTO.getName(), fingerprintListTO.getDomainId());
        if (null != cImage) {
            json.put("id", cImage.getId());
            json.put("message", rb.getMessage("error.fingerprint.fingerprintNameExisting", new Object[]{fingerprintListTO.getName()}));
            return new ResponseEntity<Map<String, String>>(json, HttpStatus.CONFLICT);
        }

        // generate the checksume file in temperary folder
        final String tempDirPath = FingerprintHelper.generateTempDirPath();
        ComputerImage image;
        try {
            String checksumeFileName = generateHashBinaryFile(tempDirPath, fingerprintListTO.getData());

            // Create the ComputerImage object
            image = createFingerprint(fingerprintListTO);
            // add the white list to database
            if (!saveBinaryFileAndPhysicalFile(image, checksumeFileName, true, fingerprintListTO.getName(), fingerprintListTO.getDomainId())) {
                throw new InsufficientAuthenticationException(rb.getMessage("error.fingerpint.failToAddChecksumtoServer"));
            }

            saveFingerprintListToServer(image, fingerprintListTO.getDomainId());
        } finally {
            // delete the temporay folder
            if (!FileUtil.emptyDir(tempDirPath, true)) {
                logger.warn("Warning: cannot delete the temporary folder: " + tempDirPath);
            }
        }

        json.put("id", image.getId());
        return new ResponseEntity<Map<String, String>>(json, HttpStatus.OK);
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void updateFingerprintList(FingerprintListTO fingerprintListTO) throws DAOException,
            ObjectNotFoundException, InvalidArgumentException
    {
        logger.info("Start replacing the new file fingerprint to the management server...");

        // lower-case the hashes
        if (fingerprintListTO.getData() != null) {
            sanitizeHashEntries(fingerprintListTO.getData());
        }

        // validate the request data
        validateUpdateFingerprintArguments(fingerprintListTO);

        // check access permission
        checkFingerprintOperationPermissin();

        // find the original fingerprint
        ComputerImage existingFingerprint = (ComputerImage) dbConfigMgr.getTopLevelObject(
                GUIDGenerator.generateGUIDFromString(fingerprintListTO.getId()), "ComputerImage", null);
        if (existingFingerprint == null || existingFingerprint.getMetadataAttributes() == null
                || existingFingerprint.getMetadataAttributes().getDomain() == null)
        {
            logger.error("Cannot find ComputerImage, id=" + fingerprintListTO.getId());
            throw new ObjectNotFoundException(rb.getMessage("error.fingerprint.nonExistignFingerprint",
                    new Object[]{fingerprintListTO.getId()}));
        }

        // domain id cannot be updated
        if (!existingFingerprint.getMetadataAttributes().getDomain().toString().equals(fingerprintListTO.getDomainId()))
        {
            throw new InvalidArgumentException(rb.getMessage("error.fingerprint.invalidDomainValue",
                    new Object[]{fingerprintListTO.getDomainId()}));
        }
        // Name existence conflict
        if (!StringUtils.isEmpty(fingerprintListTO.getName()))
        {
            if (!existingFingerprint.getName().equalsIgnoreCase(fingerprintListTO.getName())) {
                ComputerImage imageWithTargetName = getFingerprintByName(fingerprintListTO.getName(), fingerprintListTO.getDomainId());
                // There is another fingerprint with given name - this is not
                // allowed either.
                if (null != imageWithTargetName)
                {
                    throw new InvalidArgumentException(rb.getMessage("error.fingerprint.fingerprintNameExisting",
                            new Object[]{fingerprintListTO.getName()}));
                }
            }

        }

        if(!StringUtils.isEmpty(fingerprintListTO.getHashType())){
            Integer existingHashTypeInt = existingFingerprint.getOptHashType() != null ? existingFingerprint.getOptHashType() : existingFingerprint.getDefHashType();
            String existingHashType = ComputerImage.SHA256.equals(existingHashTypeInt) ? HASH_TYPE_SHA256 : HASH_TYPE_MD5;
            if(!existingHashType.equalsIgnoreCase(fingerprintListTO.getHashType())
                    && (fingerprintListTO.getData() == null || fingerprintListTO.getData().size() == 0)){
                throw new InvalidArgumentException(rb.getMessage("error.fingerprint.invalidHashTypeForExistingHashData"));
            }
        }

        // find the original PhysicalFile object
        PhysicalFile existingPhysicalFile = (PhysicalFile) dbConfigMgr.getTopLevelObject(
                GUIDGenerator.generateGUIDFromString(existingFingerprint.getMasterImageFile().getObjReference()
                        .getTargetId()), "PhysicalFile", null);
        if (existingPhysicalFile == null || existingPhysicalFile.getObjReference() == null)
        {
            logger.error("Can find PhysicalFile, id="
                    + existingFingerprint.getMasterImageFile().getObjReference().getTargetId());
            throw new ObjectNotFoundException(rb.getMessage("error.fingerprint.invalidFingerprintData"));
        }

        // get the domain id for operating top level object
        GUID domainId = GUIDGenerator.generateGUIDFromString(AdminRightsContextHolder.getContext().getDomainId());
        if (null != existingPhysicalFile.getMetadataAttributes() && null != existingPhysicalFile.getMetadataAttributes().getDomain())
        {
            domainId = existingPhysicalFile.getMetadataAttributes().getDomain();
        }
        // if the hash data is given, we need to replace it both on database as well as the binary file
        if (fingerprintListTO.getData() != null && fingerprintListTO.getData().size() > 0)
        {
            // generate the checksume file in temperary folder
            String tempDirPath = FingerprintHelper.generateTempDirPath();
            try
            {
                String checksumeFileName = generateHashBinaryFile(tempDirPath, fingerprintListTO.getData());
                // update the physical file binary object
                GUID binId = GUIDGenerator.generateGUIDFromString(existingPhysicalFile.getObjReference().getTargetId());
                String checksum = updateBinaryFile(binId, checksumeFileName);
                existingPhysicalFile.setFileChecksum(checksum);
                existingPhysicalFile.setFileLastModifiedTime(System.currentTimeMillis());
                existingPhysicalFile.setFileName(checksumeFileName);
                existingPhysicalFile.setFileSize(FileUtil.getFileSize(checksumeFileName));
                // update the PhysicalFile object
                dbConfigMgr.updateTopLevelObject(existingPhysicalFile, domainId);
            } finally
            {
                // delete the temporary folder
                if (!FileUtil.emptyDir(tempDirPath, true))
                {
                    logger.warn("Warning: cannot delete the temporary folder: " + tempDirPath);
                }
            }
        }

        // Fill ComputerImage substance using FingerprintListTO
        updateFingerprint(existingFingerprint, fingerprintListTO);
        // save the computer image into configobject database.
        dbConfigMgr.updateTopLevelObject(existingFingerprint, domainId);
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void deleteFingerprintList(String id) throws InvalidArgumentException, DAOException,
            ObjectNotFoundException
    {
        // vaidate the parameters
        validatDeleteFingerprintArguments(id);

        // check permission
        checkFingerprintOperationPermissin();

        ComputerImage existingFingerprint = (ComputerImage) dbConfigMgr.getTopLevelObject(
                GUIDGenerator.generateGUIDFromString(id), "ComputerImage", null);
        if (existingFingerprint == null)
        {
            logger.error("Can find ComputerImage, id=" + id);
            throw new ObjectNotFoundException(rb.getMessage("error.fingerprint.nonExistignFingerprint",
                    new Object[]{id}));
        }

        PhysicalFile existingPhysicalFile = (PhysicalFile) dbConfigMgr.getTopLevelObject(
                GUIDGenerator.generateGUIDFromString(existingFingerprint.getMasterImageFile().getObjReference()
                        .getTargetId()), "PhysicalFile", null);
        if (existingPhysicalFile == null || existingPhysicalFile.getObjReference() == null)
        {
            logger.error("Can find PhysicalFile, id="
                    + existingFingerprint.getMasterImageFile().getObjReference().getTargetId());
            throw new ObjectNotFoundException(rb.getMessage("error.fingerprint.invalidFingerprintData"));
        }
        // get the domainId, which is needed to delete the TopLevelObject
        // (ComputerImage)
        String domainId = AdminRightsContextHolder.getContext().getDomainId();
        if (existingFingerprint.getMetadataAttributes() != null  && existingFingerprint.getMetadataAttributes().getDomain() != null)
        {
            domainId = existingFingerprint.getMetadataAttributes().getDomain().toString();
        }

        // remove the fingerprintlist from group tree
        removeFirstFingerprintListFromGroup(id, domainId);

        GUID domainGUID = GUIDGenerator.generateGUIDFromString(domainId);

        // remove it from cDomain's list of images
        SemDomain domain = adminDao.getDomainById(domainId);
        ObjectPool pool = domain.getObjectPool();
        ComputerImagePool poolImages = pool != null ? pool.getOptComputerImagePool() : null;
        ObjReference fingerprintRef = null;

        if(poolImages != null){
            for (ObjReference ref : poolImages.getObjReference())
            {
                if (ref.getTargetId().equalsIgnoreCase(id))
                {
                    fingerprintRef = ref;
                    break;
                }
            }
        }

        if (fingerprintRef != null)
        {
            // delete it from list of references and update the domain
            poolImages.removeObjReference(fingerprintRef);
            dbConfigMgr.updateSemDomainObject(domain);
        }

        // delete the objects
        dbConfigMgr.deleteTopLevelObject(existingFingerprint, domainGUID);
        dbConfigMgr.deleteTopLevelObject(existingPhysicalFile, domainGUID);

        // delete the binary
        String binDataId = existingPhysicalFile.getObjReference().getTargetId();
        binFileMgr.deleteFile(GUIDGenerator.generateGUIDFromString(binDataId));
    }

    private void removeFirstFingerprintListFromGroup(String fingerprintListId, String domainId) throws DAOException {
        List<SemClientGroup> changedGroupList = FingerprintHelper.removeFingerprintListFromGroupTree(dbConfigMgr,
                adminDao.getDomainById(domainId),
                fingerprintListId);
        if(changedGroupList != null){
            for (SemClientGroup group : changedGroupList) {
                logger.info("Fingerprint list " + fingerprintListId + "  is removed from group ID="
                        + group.getId() + " name=" + group.getName());
            }
        }
    }

    /**
     * check if there is a fingerprint list with given name in the given domain
     *
     * @param name:     checsume name
     * @param domainId: domain id
     * @return the fingerprint list with the given name, or null if there is none.
     * @throws DAOException throws for internal database data access errors
     */
    private ComputerImage getFingerprintByName(String name, String domainId) throws DAOException
    {
        if (!StringUtils.isEmpty(name))
        {
            SemDomain domain = adminDao.getDomainById(domainId);
            ObjectPool pool = domain.getObjectPool();
            ComputerImagePool poolImages = pool != null ? pool.getOptComputerImagePool() : null;
            if (poolImages != null)
            {
                for (int i = 0; i < poolImages.getObjReferenceCount(); i++)
                {
                    GUID objID = GUIDGenerator.generateGUIDFromString(poolImages.getObjReference(i).getTargetId());
                    ComputerImage image = (ComputerImage) dbConfigMgr.getTopLevelObject(objID, "ComputerImage", null);
                    if (image != null && image.getName().equals(name))
                    {
                        logger.debug("getComputerImageByName: Found ! image id=" + image.getId() + "  name=" +  image.getName());
                        return image;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Create the fingerprint tree object
     *
     * @param fingerprintListTO: fingerprint list data
     * @return ComputerImage object
     * @throws InvalidArgumentException
     */
    private ComputerImage createFingerprint(FingerprintListTO fingerprintListTO)
            throws InvalidArgumentException
    {
        ComputerImage image = new ComputerImage();
        // create a white list with new id
        if (StringUtils.isEmpty(fingerprintListTO.getId()))
        {
            image.setId(GUIDGenerator.generateGUID().toString());
        } else
        {
            image.setId(fingerprintListTO.getId());
        }
        image.setName(fingerprintListTO.getName());
        image.setOptDescription(fingerprintListTO.getDescription());
        image.setCreationTime(System.currentTimeMillis());
        image.setOptCreator(AdminRightsContextHolder.getCurrentAdmin().getUserName());
        try {
            image.setOptHashTypeValue(fingerprintListTO.getHashType());
        } catch (ValidationException ex) {
            throw new InvalidArgumentException(rb.getMessage("error.fingerprint.invalidHashType"));
        }
        if (!StringUtils.isEmpty(fingerprintListTO.getSource())) {
            try {
                image.setOptSourceValue(fingerprintListTO.getSource());
            } catch (ValidationException ex) {
                throw new InvalidArgumentException(rb.getMessage("error.fingerprint.invalidSourceType"));
            }
        }
        return image;
    }

    /**
     * Update the fingerprint tree object according to fingerprint list objects
     *
     * @param existingFingerprint: the fingerprint list to be updated
     * @param fingerprintListTO:   the new fingerprint list data
     * @throws InvalidArgumentException
     */
    private void updateFingerprint(ComputerImage existingFingerprint, FingerprintListTO fingerprintListTO)
            throws InvalidArgumentException
    {
        existingFingerprint.setOptUpdateTime(System.currentTimeMillis());

        if (!StringUtils.isEmpty(fingerprintListTO.getName()))
        {
            existingFingerprint.setName(fingerprintListTO.getName());
        }

        if (fingerprintListTO.getDescription() != null)
        {
            existingFingerprint.setOptDescription(fingerprintListTO.getDescription());
        }
        try
        {
            if (!StringUtils.isEmpty(fingerprintListTO.getHashType())) {
                existingFingerprint.setOptHashTypeValue(fingerprintListTO.getHashType());
            }
        } catch (final ValidationException ve)
        {
            throw new InvalidArgumentException(rb.getMessage(
                    "error.fingerprint.invalidHashType", new Object[]{fingerprintListTO.getHashType()}));
        }
        try
        {
            if (!StringUtils.isEmpty(fingerprintListTO.getSource())) {
                existingFingerprint.setOptSourceValue(fingerprintListTO.getSource());
            }
        } catch (final ValidationException ve)
        {
            throw new InvalidArgumentException(rb.getMessage("error.fingerprint.invalidSourceType", new Object[]{fingerprintListTO.getSource()}));
        }
    }

    /**
     * Write the checksum list into a new file inside the given temp directory.
     *
     * @param tempDirPath:    temp directory path
     * @param data: checksum list data
     * @return path of the written checksum file
     * @throws InsufficientAuthenticationException if the directory or the file cannot be written
     */
    private String generateHashBinaryFile(String tempDirPath, List<String> data)
    {
        // generate the checksume file in temperary folder
        if ((FileUtil.createDir(tempDirPath) != 0) || !FileUtil.emptyDir(tempDirPath, false))
        {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.dataAccessError"));
        }

        final String checksumeFileName = tempDirPath + File.separator + "checksum" + System.currentTimeMillis();
        if (!FingerprintHelper.saveChecksumListToFile(data, checksumeFileName, true))
        {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.dataAccessError"));
        }

        return checksumeFileName;
    }

    /**
     * Save the fingerprint tree object and link it into the domain's computer image pool
     *
     * @param image:                the fingerprint tree object
     * @param domainId:            domain id for which the fingerprint tree belongs to
     * @throws DAOException          throws for internal database data access errors
     */
    private void saveFingerprintListToServer(ComputerImage image, String domainId)
            throws DAOException
    {
        // find the domain for which the fingerprint tree object belongs to.
        SemDomain domain = adminDao.getDomainById(domainId);
        // set who created the fingerprint tree object.
        image.setOptCreator(AdminRightsContextHolder.getCurrentAdmin().getUserName());
        // add the object to SEPM server
        dbConfigMgr.addTopLevelObject(image, GUIDGenerator.generateGUIDFromString(domainId), null);
        // add the object id into fingerpring pool of the cDomain
        ObjectPool pool = domain.getObjectPool();
        ComputerImagePool poolImages = pool != null ? pool.getOptComputerImagePool() : null;
        if (poolImages == null)
        {
            poolImages = new ComputerImagePool();
            pool.setOptComputerImagePool(poolImages);
        }
        final ObjReference ref = new ObjReference();
        ref.setName("ImportedComputerImageLink");
        ref.setTargetType("ComputerImage");
        ref.setTargetId(image.getId());
        poolImages.addObjReference(ref);

        // update the SemDomain object
        dbConfigMgr.updateTopLevelObject(domain, GUIDGenerator.generateGUIDFromString(domainId));
        logger.debug("addWhiteListToServer: Added ComputerImage id=" + image.getId() + ", name=" + image.getName()
                + " into SemDomain id=" + domain.getId() + ", name=" + domain.getName());
    }

    /**
     *
     * @param image:               computer image object
     * @param checksumFileName:    checksum file name
     * @param master:              consider file as master if it is set to true, else set it as Delta.
     * @param name:                checksum/fingerprint list name
     * @param domainId:            domain id for which the fingerprint tree belongs to
     * @return true if the entire operation is successful which include creating binary file object, physical file
     *         and computer image file.
     * @throws DAOException          throws for internal database data access errors
     */
    private boolean saveBinaryFileAndPhysicalFile(ComputerImage image, String checksumFileName, boolean master, String name, String domainId)
            throws DAOException, SQLException
    {
        // Generate the id of the binary file
        final GUID binId = GUIDGenerator.generateGUID();

        String checksum = "";
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(checksumFileName);
            checksum = binFileMgr.addFile(binId, inputStream, null, inputStream.available());
        } catch (final IOException ex)
        {
            throw new DAOException("IOError writing file to output stream");
        } finally
        {
            FileUtil.closeInputStream(inputStream);
        }

        logger.debug("Added binary file. checksum=" + checksum);

        // Generate the physical file for uploaded file in binary file
        String strMaster = master ? "Master_" : "Delta_";
        String strName = strMaster + name;
        final PhysicalFile pf = savePhysicalFile(strName, checksumFileName, binId, checksum, domainId);

        setFingerprintSchema(image, pf, master);

        return true;
    }

    /**
     * @param binFileId:          binary file id
     * @param checksumFileName: checksum file location in local machine
     * @return checksum of the updated binary file
     * @throws DAOException throws for internal database data access errors
     */
    private String updateBinaryFile(GUID binFileId, String checksumFileName) throws DAOException
    {
        String checksum = "";
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(checksumFileName);
            checksum = binFileMgr.updateFile(binFileId, inputStream, inputStream.available());
        } catch (final IOException ex)
        {
            throw new DAOException("IOError writing file to output stream");
        } finally
        {
            FileUtil.closeInputStream(inputStream);
        }
        logger.debug("add file " + checksumFileName + "  to DB, ID=" + binFileId.toString());

        return checksum;
    }


    /**
     * @param name:             checksum/fingerprint list name
     * @param checksumFileName: checksum file store location on local server
     * @param binId:            binary file id
     * @param checksum:         checksum of uploaded file
     * @param domainId:            domain id for which the fingerprint tree belongs to
     * @return newly created physical file object
     * @throws DAOException throws for internal database data access errors
     */
    private PhysicalFile savePhysicalFile(String name, String checksumFileName, GUID binId, String checksum,
                                          String domainId) throws DAOException
    {
        // Generate id for SemPhysicalFile
        final String physicalFileId = StringUtil.calculateHash(binId + "PhysicalFile");
        final PhysicalFile pf = createSemPhysicalFile(GUIDGenerator.generateGUIDFromString(physicalFileId), binId,
                checksumFileName,
                BINARY_FILE_TYPE_WHITE_LIST, name, checksum);
        // Set all IDs of objects participating inside SemPhysicalFile
        // using the SemPhysicalFile ID
        resetPhysicalFileIDs(pf);

        // Save the SemPhysicalFile
        dbConfigMgr.addTopLevelObject(pf, GUIDGenerator.generateGUIDFromString(domainId), null);

        logger.debug("Added addPhysicalFile file. id=" + pf.getId());

        return pf;
    }

    /**
     * Resets the id fields of all objects participating in SemPhysicalFile
     *
     * @param physicalFile the SemPhysicalFile object
     */
    private static void resetPhysicalFileIDs(PhysicalFile physicalFile)
    {
        // Object Reference
        final ObjReference objRef = physicalFile.getObjReference();
        String binaryFileID = "";
        if (objRef != null)
        {
            binaryFileID = objRef.getTargetId();
            objRef.setI(StringUtil.calculateHash(binaryFileID + "_i"));
        }

        // Set the ID
        final String objID = StringUtil.calculateHash(binaryFileID + physicalFile.getClass().getName());
        physicalFile.setId(objID);
        physicalFile.setI(StringUtil.calculateHash(objID + "_i"));
    }

    /**
     * Creates a new SemPhysicalFile object with correct relationship to SemBinaryFile.
     *
     * @param physicalFileId           the ID of the SemPhysicalFile
     * @param physicalFileBinaryDataId the ID of the SemBinaryFile
     * @param physicalFielName         physical file name
     * @param name                     name of SemPhysicalFile
     * @param description              of the SemPhysicalFile
     * @param checksume                of the SemPhysicalFile
     * @return created SemPhysicalFile
     */
    private static PhysicalFile createSemPhysicalFile(final GUID physicalFileId, final GUID physicalFileBinaryDataId,
                                                      final String physicalFielName, final String name,
                                                      final String description, final String checksume)
    {
        // physical file with reference to ExPhysicalFileStream
        final PhysicalFile spf = new PhysicalFile();
        spf.setId(physicalFileId.toString());
        spf.setFileLastModifiedTime(System.currentTimeMillis());
        spf.setCreationTime(System.currentTimeMillis());
        spf.setName(name);
        spf.setFileName(physicalFielName);
        spf.setOptDescription(description);
        spf.setFileChecksum(checksume);
        spf.setFileSize(FileUtil.getFileSize(physicalFielName));
        final ObjReference obj = new ObjReference();
        obj.setName("LinkToFileContent");
        obj.setTargetType("ExPhysicalFileStream");
        obj.setTargetId(physicalFileBinaryDataId.toString());
        spf.setObjReference(obj);

        return spf;
    }

    /**
     * Put the physical file into corresponding schema of computer image
     *
     * @param image:        computer image object to be updated
     * @param physicalFile: physical file to be added into the object.
     */
    private static void setFingerprintSchema(ComputerImage image, PhysicalFile physicalFile, boolean master)
    {
        ObjReference ref = null;
        if (master)
        {
            MasterImageFile file = image.getMasterImageFile();
            if (file == null)
            {
                file = new MasterImageFile();
                image.setMasterImageFile(file);
            }
            ref = file.getObjReference();
            if (ref == null)
            {
                ref = new ObjReference();
                file.setObjReference(ref);
            }
        } else
        {
            DeltaImageFile file = image.getOptDeltaImageFile();
            if (file == null)
            {
                file = new DeltaImageFile();
                image.setOptDeltaImageFile(file);
            }
            ref = file.getObjReference();
            if (ref == null)
            {
                ref = new ObjReference();
                file.setObjReference(ref);
            }
        }

        ref.setName("ImageFileLink");
        ref.setTargetType("PhysicalFile");
        ref.setTargetId(physicalFile.getId());
    }

    private FingerprintListTO getFingerprintListTO(final ComputerImage compImg)
    {
        final FingerprintListTO fingerprintListTO = new FingerprintListTO();
        try
        {
            fingerprintListTO.setId(compImg.getId());
            if (null != compImg.getMetadataAttributes() && null != compImg.getMetadataAttributes().getDomain())
                fingerprintListTO.setDomainId(compImg.getMetadataAttributes().getDomain().toString());
            fingerprintListTO.setName(compImg.getName());
            fingerprintListTO.setDescription(compImg.getOptDescription());
            fingerprintListTO.setSource(compImg.getOptSourceValue());
            fingerprintListTO.setHashType(compImg.getOptHashTypeValue());
        } catch(ValidationException vex)
        {
            logger.warn("Validation Exception while reading either source or hashtype filed for computer image object. " +
                    "compImg id:  " + compImg.getId(), vex);
        }
        return fingerprintListTO;
    }

    private ComputerImage getComputerImageObject(final String computerImageId) throws ObjectNotFoundException, DAOException
    {
        final ComputerImage compImg = (ComputerImage) dbConfigMgr.getTopLevelObject(new GUID(computerImageId),
                "ComputerImage", null);

        if (compImg == null)
        {
            throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound",
                    new Object[]{computerImageId}));
        }

        return compImg;
    }

    private String getBinaryFileIdForFingerPrintList(final ComputerImage compImg, boolean isMaster) throws DAOException,
            NullPointerException
    {
        // get the physical file of the master or delta image file of the fingerprint list
        final String phyFileId = WhitelistUtility.getPhysicalFileIdForFingerPrintList(compImg,  isMaster);

        if (phyFileId != null)
        {
            final PhysicalFile phyfile = (PhysicalFile) dbConfigMgr.getTopLevelObject(new GUID(phyFileId),
                    "PhysicalFile", null);

            if (phyfile != null && phyfile.getObjReference() != null)
            {
                return phyfile.getObjReference().getTargetId();
            }
        }

        return null;
    }

    private GUID getDomainIdForComputerImage(final String computerImageId) throws DAOException {
        GUID domainIdGUID = null;
        final MetadataAttributes metadataAttr = metaDataMgr.getMetadataAttributes(new GUID(computerImageId),
                "ComputerImage", null, false);
        if(metadataAttr != null){
            domainIdGUID = metadataAttr.getDomain();
        }
        return domainIdGUID;
    }

    private void traverseChildGroups(SemClientGroup rootClientGroup,
                                     Map<String, SemGroupPolicy> mapGroupPolicy, Set<String> setAgentPolicyIds,
                                     Set<String> groupIds)
    {
        String policyId = rootClientGroup.getObjReference().getTargetId();
        String rootGroupId = rootClientGroup.getId();
        SemGroupPolicy semGroupPolicy = null;
        if(!groupIds.contains(rootGroupId))
        {
            semGroupPolicy = mapGroupPolicy.get(policyId);
            if(null == semGroupPolicy)
            {
                logger.warn("Client group has SemGroupPolicy id that is not present in map of semGroupPolicy: group id:" + rootGroupId
                        + ", SemGroupPolicy Id: " + policyId);
            }
            else
            {
                Vector<ObjReference> vectorObjRefers = semGroupPolicy.getObjReference();
                if(null != vectorObjRefers && vectorObjRefers.size() > 0)
                {
                    for(ObjReference objRef : vectorObjRefers)
                    {
                        if(null != objRef && objRef.getTargetType().equals("SemAgentPolicy")
                                && setAgentPolicyIds.contains(objRef.getTargetId()))
                        {
                            groupIds.add(rootGroupId);
                        }
                    }
                }
            }
        }
        else
        {
            logger.debug("Root group id already included in target set, probably got added while " +
                    "being processed as child. group id: " + rootGroupId);
        }

        Vector<SemClientGroup> childGroups = rootClientGroup.getSemClientGroup();
        if (null != childGroups)
        {
            for (SemClientGroup group : childGroups)
            {
                policyId = group.getObjReference().getTargetId();
                // find the group policy and validate
                semGroupPolicy = mapGroupPolicy.get(policyId);
                if(null == semGroupPolicy)
                {
                    logger.warn("Client group has SemGroupPolicy id that is not present in map of semGroupPolicy: group id:" + group.getId()
                    + ", SemGroupPolicy Id: " + policyId);
                }
                else
                {
                    Inheritance inheritance = semGroupPolicy.getInheritance();
                    if (inheritance != null)
                    {
                        if(Inheritance.USE_PARENT.equals(inheritance.getMode()) && groupIds.contains(rootGroupId))
                        {
                            groupIds.add(group.getId());
                        }
                    }
                }
                traverseChildGroups(group, mapGroupPolicy, setAgentPolicyIds, groupIds);
            }
        }
    }

    private Set<String> getAgentPoliciesWithFingerPrintList(Map<String, SemAgentPolicy> mapAgentPolicy, String computerImageId, boolean isBlackList)
    {
        Set<String> agentPolicyIds = new HashSet<String>();
        if (null != mapAgentPolicy && mapAgentPolicy.size() > 0)
        {
            SemAgentPolicy sap = null;
            Set<Map.Entry<String, SemAgentPolicy>> entrySet = mapAgentPolicy.entrySet();
            for (Map.Entry<String, SemAgentPolicy> entry : entrySet)
            {
                sap = entry.getValue();
                if (PolicyHelper.isSystemLockDownEnabled(sap, isBlackList)
                        && sap.getOptComputerLockdownProtection()
                        .getOptLockdownSet() != null
                    && sap.getOptComputerLockdownProtection()
                        .getOptLockdownSet().getOptAppliedImageArray() != null)
                {
                    Vector<AppliedImage> appImgArray = sap
                            .getOptComputerLockdownProtection()
                            .getOptLockdownSet().getOptAppliedImageArray()
                            .getAppliedImage();

                    if (null != appImgArray && appImgArray.size() > 0)
                    {
                        for (AppliedImage appImg : appImgArray)
                        {
                            if (null != appImg.getObjReference()
                                    && "ComputerImage".equals(appImg
                                    .getObjReference().getTargetType())
                                    && appImg.getObjReference().getTargetId()
                                    .equals(computerImageId))
                            {
                                agentPolicyIds.add(entry.getKey());
                            }
                        }
                    }
                }
            }
        }
        return agentPolicyIds;
    }

    private Map<String, SemAgentPolicy> getAllSemAgentPolicies(GUID domainId) throws DAOException
    {
        TopLevelObject[] semAgentPolicies = dbConfigMgr.getTopLevelObjectsByType("SemAgentPolicy", domainId);
        return getMapOfGroupPolicy(semAgentPolicies);
    }

    private Map<String, SemGroupPolicy> getAllSemGroupPolicyObjects(GUID domainId) throws DAOException
    {
        TopLevelObject[] semPolicies = dbConfigMgr.getTopLevelObjectsByType("SemGroupPolicy", domainId);
        return getMapOfGroupPolicy(semPolicies);
    }

    private <T extends TopLevelObject> Map<String, T> getMapOfGroupPolicy(TopLevelObject[] arrTlo)
    {
        Map<String, T> mapGroupPolicy = new HashMap<String, T>();
        if(null != arrTlo && arrTlo.length > 0)
        {
            T sgp = null;
            for(TopLevelObject tlo : arrTlo)
            {
                sgp = (T) tlo;
                mapGroupPolicy.put(sgp.getId(), sgp);
            }
        }
        return mapGroupPolicy;
    }

    private void checkFingerprintOperationPermissin(){
        // Only admins allowed to manage policies may change fingerprint lists
        if (!permissionManager.isManagePoliciesAllowed(AdminRightsContextHolder.getCurrentAdmin())) {
            throw new InsufficientAuthenticationException(
                    rb.getMessage("error.policy.policyTypePermission"));
        }
    }
    private void validateAddFingerprintArguments(FingerprintListTO fingerprintListTO){
        // validate the input argument
        checkArgument(!StringUtils.isEmpty(fingerprintListTO.getName()), rb.getMessage("error.webservice.emptyParameter", new Object[]{"name"}));
        if(null != fingerprintListTO.getId()){
            checkArgument(GUIDValidator.isValidGUID(fingerprintListTO.getId()),
                    rb.getMessage("error.webservice.invalidGuid", new Object[]{fingerprintListTO.getId()}));
        }
        validateHashTypeIfNotEmpty(fingerprintListTO.getHashType());
        validateHashData(fingerprintListTO.getHashType(), fingerprintListTO.getData());
    }

    private void sanitizeHashEntries(List<String> hashList) {
        logger.debug("Received entries to update: " + hashList.size());
        logger.debug("Before lowering: " + hashList);

        hashList.replaceAll(String::toLowerCase);

        logger.debug("After lowering: " + hashList);
    }

    private void validateUpdateFingerprintArguments(FingerprintListTO fingerprintListTO){
        // validate input argument
        checkArgument(!StringUtils.isEmpty(fingerprintListTO.getId()),
                rb.getMessage("error.webservice.emptyParameter", new Object[]{"id"}));
        checkArgument(GUIDValidator.isValidGUID(fingerprintListTO.getId()),
                rb.getMessage("error.webservice.invalidGuid", new Object[]{fingerprintListTO.getId()}));
        validateHashTypeIfNotEmpty(fingerprintListTO.getHashType());
        if(fingerprintListTO.getData() != null){
            validateHashData(fingerprintListTO.getHashType(), fingerprintListTO.getData());
        }
    }

    private void validatDeleteFingerprintArguments(String id){
        // validate input parameters
        checkArgument(!StringUtils.isEmpty(id), rb.getMessage("error.webservice.emptyParameter", new Object[]{"id"}));
        checkArgument(GUIDValidator.isValidGUID(id), rb.getMessage("error.webservice.invalidGuid", new Object[]{id}));
    }

    private void validateHashTypeIfNotEmpty(String type){
        if(type != null){
            checkArgument(!HASH_TYPE_SHA256.equalsIgnoreCase(type), rb.getMessage(
                    "error.fingerprint.nonSupportedHashtypeSHA256", new Object[]{type}));
            checkArgument(HASH_TYPE_MD5.equalsIgnoreCase(type),
                    rb.getMessage("error.fingerprint.invalidHashType", new Object[]{type}));
        }
    }

    private void validateHashData(String hashType, List<String> hashList){
        checkArgument(hashList != null && hashList.size() > 0, rb.getMessage("error.fingerprint.emptyHashData"));
        if (null == hashList){
            return;
        }

        /*
        * HashType = SHA256: Data must be SHA256 values
        * any other HashType: Data must be MD5 values */
        if (hashType != null && HASH_TYPE_SHA256.equalsIgnoreCase(hashType)){
            for (String hash: hashList ) {
                checkArgument(HashValidationUtil.isValidSHA256(hash), rb.getMessage("error.fingerprint.invalidSHA256HashValue", new Object[]{hash}));
            }
        }
        else{
            for (String hash: hashList ) {
                checkArgument(HashValidationUtil.isValidMD5(hash), rb.getMessage("error.fingerprint.invalidMD5HashValue", new Object[]{hash}));
            }
        }
    }
    private static void checkArgument(boolean expression, String errorMessageTemplate){
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate);
        }
    }
    static ResponseEntity<Map<String, String>> addFingerprintList_aroundBody0(SystemLockDownPolicyManagerImpl t, FingerprintListTO f, org.aspectj.lang.JoinPoint j) { try { return t.addFingerprintList(f); } catch (Exception e) { throw sneakyThrow(e); } }
    static void updateFingerprintList_aroundBody2(SystemLockDownPolicyManagerImpl t, FingerprintListTO f, org.aspectj.lang.JoinPoint j) { try { t.updateFingerprintList(f); } catch (Exception e) { throw sneakyThrow(e); } }
    static void deleteFingerprintList_aroundBody4(SystemLockDownPolicyManagerImpl t, String id, org.aspectj.lang.JoinPoint j) { try { t.deleteFingerprintList(id); } catch (Exception e) { throw sneakyThrow(e); } }
    @SuppressWarnings("unchecked") private static <E extends Exception> RuntimeException sneakyThrow(Exception e) throws E { throw (E) e; }
}
