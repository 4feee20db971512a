/*
 * Writes fingerprint checksum lists to disk, builds a timestamped temp path, and strips a
 * fingerprint list from every group's agent policy in a domain. saveChecksumListToFile sorts and
 * de-duplicates checksums, then writes either a binary form (a count header followed by each
 * checksum's bytes) or newline-separated UTF-8 text. Removal starts at the domain's client group
 * tree and walks each group depth-first. For each group it resolves the agent policy through the
 * group policy, edits the lockdown set, and saves and records the group only when something was
 * removed. The methods share no state; each call passes the DatabaseConfigManager and domain GUID
 * down explicitly.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LockdownSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class FingerprintHelper {

    /**
     * Returns false without touching the file when the list or path is null or empty, and false
     * when an IOException occurs while opening or writing; an exception on close is printed but
     * leaves the result true.
     */
    public static boolean saveChecksumListToFile(List<String> checksumList, String path, boolean isSerialization) {
        boolean isOperationSuccessful = true;
        if (checksumList == null || checksumList.size() < 1) {
            return false;
        }

        if (path == null || path.length() < 1) {
            return false;
        }
        // The TreeSet drops duplicates and orders the strings naturally, so the output is the same
        // for any input order; a null element makes addAll throw NullPointerException.
        TreeSet<String> sortedChecksumSet = new TreeSet<String>();
        sortedChecksumSet.addAll(checksumList);

        if (isSerialization) {
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(path));
                // The header counts distinct checksums, not list entries: five strings with one
                // repeated give a count of 4.
                int count = sortedChecksumSet.size();
                String count_str = Integer.toHexString(count);
                // padding zero to make sure we have even numbers to represent a byte array
                if (count_str.length() % 2 != 0) {
                    count_str = "0" + count_str;
                }
                // padding zero to make sure length of count_str will be 32
                while (count_str.length() < 32) {
                    count_str = "0" + count_str;
                }
                // Example: 300 distinct checksums give "12c", padded to "012c" and then to a
                // 32-character string of leading zeros ending in "012c" before conversion.
                byte[] count_data = StringUtil.toByteArray(count_str);

                // reverse the count bytes
                int len = count_data.length / 2;
                byte temp = 0;
                // Swaps element ii with its mirror across the first half, reversing the whole
                // array in place; with an odd length the middle element stays put.
                for (int ii = 0; ii < len; ii++) {
                    temp = count_data[ii];
                    count_data[ii] = count_data[count_data.length - ii - 1];
                    count_data[count_data.length - ii - 1] = temp;
                }

                out.write(count_data, 0, count_data.length);
                // Checksums follow the header in sorted order with no separators, so a reader must
                // know each checksum's byte length to split them apart.
                for (String checksum : sortedChecksumSet) {
                    byte[] data = StringUtil.toByteArray(checksum);
                    out.write(data, 0, data.length);
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                isOperationSuccessful = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            BufferedWriter out = null;
            try {
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
                int lineCount = 0;
                for (String checksum : sortedChecksumSet) {
                    // A separator goes before every entry except the first, so the file has no
                    // trailing newline; newLine writes the platform line separator.
                    if (lineCount > 0) out.newLine();
                    out.write(checksum, 0, checksum.length());
                    lineCount++;
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                isOperationSuccessful = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isOperationSuccessful;
    }


    /**
     * Drops one trailing slash or backslash from java.io.tmpdir so the join does not double it,
     * then appends a name carrying the current milliseconds; it only builds the string and creates
     * nothing on disk.
     */
    public static String generateTempDirPath() {
        String temp = System.getProperty("java.io.tmpdir");

        if (temp.endsWith("\\") || temp.endsWith("/")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp + File.separator + "_ComputerImage_" + System.currentTimeMillis();
    }

    /**
     * The domain's ObjReference target id names its client group tree. The returned list holds, in
     * visiting order, each group whose agent policy was changed and saved, and is empty if no
     * group referenced the list.
     */
    public static List<SemClientGroup> removeFingerprintListFromGroupTree(DatabaseConfigManager dbConfigMgr,
                                                                          SemDomain domain, String fingerprintListId) throws DAOException {
        GUID semClientGroupTreeGUID = GUIDGenerator.generateGUIDFromString(domain.getObjReference()
                .getTargetId());
        GUID domainGUID = GUIDGenerator.generateGUIDFromString(domain.getId());

        SemClientGroupTree semClientGroupTree = dbConfigMgr.getSemClientGroupTreeObject(semClientGroupTreeGUID,
                domainGUID);
        List<SemClientGroup> changedGroupList = new ArrayList<SemClientGroup>();
        // Recursion starts at the tree's root group and fills changedGroupList in place.
        removeFingerprintListFromGroupAndSubGroup(dbConfigMgr, domainGUID, semClientGroupTree.getSemClientGroup(),
                fingerprintListId, changedGroupList);

        return changedGroupList;
    }

    /**
     * Pre-order: a group is handled and persisted before any of its sub-groups, so parents appear
     * in changedGroupList before their children.
     */
    private static void removeFingerprintListFromGroupAndSubGroup(DatabaseConfigManager dbConfigMgr, GUID domainGUID, SemClientGroup semClientGroup,
                                                                  String fingerprintListId, List<SemClientGroup> changedGroupList) throws DAOException {
        SemAgentPolicy agentPolicyContainer = getSemAgentPolicy(dbConfigMgr, domainGUID, semClientGroup);

        if (agentPolicyContainer != null) {
            boolean updated = removeFingerprintFromAgentPolicy(dbConfigMgr, domainGUID, agentPolicyContainer,
                    fingerprintListId);
            if (updated) {
                // Saving only when a fingerprint was removed leaves unchanged policies unwritten.
                dbConfigMgr.updateSemAgentPolicyObject(agentPolicyContainer, domainGUID);
                changedGroupList.add(semClientGroup);
            }
        }

        for (SemClientGroup subGroup : semClientGroup.getSemClientGroup()) {
            removeFingerprintListFromGroupAndSubGroup(dbConfigMgr, domainGUID, subGroup, fingerprintListId, changedGroupList);
        }
    }

    /**
     * Returns the agent policy named by the first ObjReference of type "SemAgentPolicy" on the
     * group's group policy, or null when the group policy is missing or has no such reference; the
     * type comparison is exact.
     */
    private static SemAgentPolicy getSemAgentPolicy(DatabaseConfigManager dbConfigMgr, GUID domainGUID,
                                                    SemClientGroup semClientGroup) throws DAOException {
        SemGroupPolicy semGroupPolicy = dbConfigMgr.getSemGroupPolicyObject(GUIDGenerator.generateGUIDFromString(semClientGroup
                .getObjReference().getTargetId()), domainGUID, false);
        if (semGroupPolicy != null) {
            // Get the AgentPolicy Information.
            for (ObjReference objRef : semGroupPolicy.getObjReference()) {
                if (objRef.getTargetType().equals("SemAgentPolicy")) {
                    GUID agentPolicyGUID = GUIDGenerator.generateGUIDFromString(objRef.getTargetId());
                    return dbConfigMgr.getSemAgentPolicyObject(agentPolicyGUID, domainGUID);
                }
            }
        }
        return null;
    }

    /**
     * Returns true if any applied image referencing fingerprintListId was removed; ids are
     * compared ignoring case. A null policy, lockdown protection or lockdown set returns false
     * with no change.
     */
    private static boolean removeFingerprintFromAgentPolicy(DatabaseConfigManager dbConfigMgr, GUID domainGUID,
                                                            SemAgentPolicy semAgentPolicy, String fingerprintListId) throws DAOException {
        boolean fingerprintRemoved = false;

        if (semAgentPolicy != null && semAgentPolicy.getOptComputerLockdownProtection() != null
                && semAgentPolicy.getOptComputerLockdownProtection().getOptLockdownSet() != null) {
            LockdownSet lockDownSet = semAgentPolicy.getOptComputerLockdownProtection().getOptLockdownSet();
            boolean hasMultiFingerprint = false;
            // hasMultiFingerprint ends true if any image with a different id was seen, meaning at
            // least one fingerprint stays applied.
            if (lockDownSet.getOptAppliedImageArray() != null) {
                for (AppliedImage appliedImage : lockDownSet.getOptAppliedImageArray().getAppliedImage()) {
                    if (appliedImage.getObjReference().getTargetId().equalsIgnoreCase(fingerprintListId)) {
                        lockDownSet.getOptAppliedImageArray().removeAppliedImage(appliedImage);
                        fingerprintRemoved = true;
                    } else {
                        hasMultiFingerprint = true;
                    }
                }
            }

            // Lockdown is switched off only when the last fingerprint was removed and no
            // additional allowed files remain; otherwise its enabled state is left as it was.
            if (fingerprintRemoved && !hasMultiFingerprint) {
                if (lockDownSet.getOptAdditionalAllowedFileArray() == null
                        || lockDownSet.getOptAdditionalAllowedFileArray().getAdditionalAllowedFileCount() == 0) {
                    // no additional allowed files remain, so turn computer lockdown protection off
                    semAgentPolicy.getOptComputerLockdownProtection().setOptEnable(false);
                }
            }
        }

        return fingerprintRemoved;
    }
}
