/*
 * Converts a policy between the API model (a Policy carrying a MemConfiguration and
 * MemLockedOptions) and the schema MemPolicy config object, in both directions. Model to schema
 * copies the scalar fields, appends source entries and drops any existing rule lists. It then
 * rebuilds the custom rule, threat rule and exception lists, checking paths, file names and
 * duplicates and throwing ValidationException on the first bad entry. Schema to model takes each
 * optional schema value or else its default. It splits each exception back into a single
 * backslash-joined path. All methods are static and keep no state between calls.
 */
package com.lanretro.sepm.server.api.policies.mempolicy.util;

import com.lanretro.sepm.server.api.policies.mempolicy.model.MemConfiguration;
import com.lanretro.sepm.server.api.policies.mempolicy.model.MemLockedOptions;
import com.lanretro.sepm.server.api.policies.mempolicy.model.PepExceptionElement;
import com.lanretro.sepm.server.api.policies.mempolicy.model.PepThreatRuleElement;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.api.policies.model.Sources;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CustomRuleList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PEPException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PEPExceptionList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PEPThreatRule;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PEPThreatRuleList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Stateless helper; every method is static and works only on the objects passed in.
 */
public class MemPolicyObjectConverter
{
    /**
     * Delimiter used to split a forward-slash path into components before it is rejoined with the
     * platform separator.
     */
    private static final String UNIX_FILE_SEPARATOR = "/";
    /**
     * Characters rejected in an exception's file name: *, ?, /, |, :, double quote, < and >. The
     * escaped slash inside the class matches only "/", so backslash is not in the set.
     */
    private static final Pattern INVALID_FILE_CHARS = Pattern.compile("[*?\\/|:\"<>]");
    /**
     * Characters rejected in the directory part once any drive prefix is stripped. Unlike the file
     * name set, * and ? are allowed here, and ":" is only caught after a leading drive such as
     * "C:" has been removed.
     */
    private static final Pattern INVALID_PATH_CHARS = Pattern.compile("[/|:\"<>]");

    /**
     * Convert the Mem policy Model to Schema
     *
     * @param modelMemPolicy
     * @param schemaMemPolicy
     * @return Schema
     */
    public static MemPolicy convertMemPolicySchemaFromModel(Policy<MemConfiguration, MemLockedOptions> modelMemPolicy, MemPolicy schemaMemPolicy)
            throws ValidationException
    {
        schemaMemPolicy.setName(modelMemPolicy.getName());
        schemaMemPolicy.setOptDescription(modelMemPolicy.getDesc());
        schemaMemPolicy.setOptEnable(modelMemPolicy.getEnabled());

        // Source entries are appended to the schema object, not replaced, so a schema object that
        // already holds source info keeps its existing entries.
        schemaMemPolicy = convertSourceInfoFromModelToSchema(schemaMemPolicy, modelMemPolicy.getSources());
        // Existing lists are removed before the configuration is applied, so the model's lists
        // replace the schema's rather than merge with them. If the configuration is null, the
        // policy leaves with no lists at all.
        schemaMemPolicy = removeConfigurationListsFromSchema(schemaMemPolicy);

        MemLockedOptions memLockedOptions = modelMemPolicy.getLockedOptions();
        if (memLockedOptions != null)
        {
            // The locked flag is written only when locked options are supplied; otherwise the
            // schema's current value is left as it is.
            schemaMemPolicy.setOptLocked(memLockedOptions.getEnableBasic());
        }

        MemConfiguration memConfig = modelMemPolicy.getConfiguration();
        // With no configuration, only name, description, enable flag, sources and lock are
        // written, and the list removal above still takes effect.
        if (memConfig == null)
        {
            return schemaMemPolicy;
        }
        schemaMemPolicy.setOptEnableBasicProtection(memConfig.getEnableBasic());
        schemaMemPolicy.setOptJavaSecurityManagerProtectionEnable(memConfig.getJavaSecurityManagerProtectionEnable());
        schemaMemPolicy.setOptEnableAdvanced(memConfig.getEnableAdvanced());
        schemaMemPolicy.setOptDisableDefaultRules(memConfig.getDisableDefaultRules());
        schemaMemPolicy.setOptGlobalAuditModeOverride(memConfig.getGlobalAuditModeOverride());

        schemaMemPolicy = convertConfigurationListsFromModelToSchema(schemaMemPolicy, memConfig);
        return schemaMemPolicy;
    }

    public static MemPolicy convertSourceInfoFromModelToSchema(MemPolicy memPolicy, List<Sources> modelSources)
    {
        if (modelSources != null && modelSources.size() > 0)
        {
            for (Sources modelSource : modelSources)
            {
                SourceInfo serverSource = new SourceInfo();
                serverSource.setOptId(modelSource.getId());
                serverSource.setOptName(modelSource.getName());
                // The integer version is stored as a decimal string, for example 3 becomes "3",
                // which the reverse conversion parses back with Integer.parseInt.
                serverSource.setOptVersion("" + Integer.toString(modelSource.getVersion()));
                serverSource.setOptexclusiveEdit(modelSource.isExclusiveEdit());

                memPolicy.addSourceInfo(serverSource);
            }
        }
        return memPolicy;
    }

    /**
     * Detaches the custom rule, threat rule and exception children when present. The caller
     * depends on this so that a later set call starts from an empty policy rather than one holding
     * stale entries.
     */
    private static MemPolicy removeConfigurationListsFromSchema(MemPolicy schemaMemPolicy)
    {
        // Remove elements from mempolicy schema
        if (schemaMemPolicy.getOptCustomRuleList() != null)
        {
            schemaMemPolicy.removeChild(schemaMemPolicy.getOptCustomRuleList());
        }
        if (schemaMemPolicy.getOptPEPThreatRuleList() != null)
        {
            schemaMemPolicy.removeChild(schemaMemPolicy.getOptPEPThreatRuleList());
        }
        if (schemaMemPolicy.getOptPEPExceptionList() != null)
        {
            schemaMemPolicy.removeChild(schemaMemPolicy.getOptPEPExceptionList());
        }
        return schemaMemPolicy;
    }

    /**
     * Conversion of lists from model to schema
     *
     * @param schemaMemPolicy
     * @param memConfig
     * @return
     * @throws ValidationException
     */
    public static MemPolicy convertConfigurationListsFromModelToSchema(MemPolicy schemaMemPolicy, MemConfiguration memConfig)
            throws ValidationException
    {
        // Convert customrulelist
        CustomRuleList schemaCustomRuleList = new CustomRuleList();
        // Custom rules share the exception element type, so they go through the same path and
        // duplicate checks as the exception list. The checks run in a separate call, so duplicates
        // are detected only within this list, not against the exception list.
        List<PepExceptionElement> modelCustomRuleList = memConfig.getCustomRuleList();
        if (modelCustomRuleList != null && modelCustomRuleList.size() > 0)
        {
            PEPExceptionList schemaPepExceptionList = convertPepExceptionListFromModelToSchema(modelCustomRuleList);

            for (PEPException schemaPepException : schemaPepExceptionList.getPEPException())
            {
                schemaCustomRuleList.addPEPException(schemaPepException);
            }

            // The custom rule list is attached only when the model list is non-empty, so an empty
            // model list leaves the policy without that child.
            schemaMemPolicy.setOptCustomRuleList(schemaCustomRuleList);
        }

        if (memConfig.getPepThreatRuleList() != null && memConfig.getPepThreatRuleList().size() > 0)
        {
            List<PepThreatRuleElement> modelPepThreatRuleList = memConfig.getPepThreatRuleList();
            schemaMemPolicy.setOptPEPThreatRuleList(convertPepThreatRuleListFromModelToSchema(modelPepThreatRuleList));
        }
        if (memConfig.getPepExceptionList() != null && memConfig.getPepExceptionList().size() > 0)
        {
            List<PepExceptionElement> pepExceptionList = memConfig.getPepExceptionList();
            schemaMemPolicy.setOptPEPExceptionList(convertPepExceptionListFromModelToSchema(pepExceptionList));
        }
        return schemaMemPolicy;
    }

    /**
     * Turns each model exception into a PEPException by splitting its full path at the last
     * backslash into directory and file name. The loop stops at the first invalid entry with a
     * ValidationException, so no partial list is returned.
     */
    private static PEPExceptionList convertPepExceptionListFromModelToSchema(List<PepExceptionElement> pepExceptionList)
            throws ValidationException
    {
        PEPExceptionList schemaPepExceptionList = new PEPExceptionList();
        // Two sets, so one path may appear once with techniques and once without; a second entry
        // of the same kind is rejected.
        Set<String> uniquePathsWithTechniques = new HashSet<String>();
        Set<String> uniquePathsWithoutTechniques = new HashSet<String>();
        for (PepExceptionElement pepExceptionModel : pepExceptionList)
        {
            String fullPath = pepExceptionModel.getPath();
            // A path containing forward slashes is rejoined with the platform separator before the
            // backslash search below.
            fullPath = handleUnixStylePath(fullPath);
            // A null path gives index -1 and falls through to the "does not include both" error,
            // as does a bare name with no backslash.
            int index = fullPath == null ? -1 : fullPath.lastIndexOf("\\");
            if (index != -1)
            {
                String name = fullPath.substring(index + 1);
                if ((name == null) || (name.length() == 0) || INVALID_FILE_CHARS.matcher(name).find())
                {
                    // throw  ValidationException exception
                    throw new ValidationException("The  file name: " + name + " is invalid.");
                }
                String path = fullPath.substring(0, index);
                // A drive prefix is stripped before the character check so its colon is not
                // reported. For "C:\Windows\app.exe", index is 10, name is "app.exe", path is
                // "C:\Windows" and pathWithoutDrive is "\Windows", which passes.
                String pathWithoutDrive = path.indexOf(':') == 1 ? path.substring(2, index) : path.substring(0, index);
                if (INVALID_PATH_CHARS.matcher(pathWithoutDrive).find())
                {
                    // throw  ValidationException exception
                    throw new ValidationException("The file path: " + path + " is invalid.");
                }
                PEPException schemaPepException = new PEPException();
                schemaPepException.setOptPath(path);
                schemaPepException.setOptName(name);
                List<PepThreatRuleElement> modelPepThreatRuleList = pepExceptionModel.getPepThreatRuleList();
                if (modelPepThreatRuleList != null && modelPepThreatRuleList.size() > 0)
                {
                    // Comparison is case-insensitive on the whole path. For example, "C:\A\x.exe"
                    // followed by "c:\a\X.EXE", both with techniques, throws on the second entry.
                    if (uniquePathsWithTechniques.contains(fullPath.toLowerCase()))
                    {
                        throw new ValidationException("The exception cannot contain multiple entries for the application path: '" + fullPath
                                + "' with techniques.");
                    }
                    uniquePathsWithTechniques.add(fullPath.toLowerCase());
                    // An exception's nested techniques get their own signature-ID uniqueness
                    // check, separate from the policy-level threat rule list.
                    schemaPepException.setOptPEPThreatRuleList(convertPepThreatRuleListFromModelToSchema(modelPepThreatRuleList));
                }
                else
                {
                    if (uniquePathsWithoutTechniques.contains(fullPath.toLowerCase()))
                    {
                        throw new ValidationException("The exception cannot contain multiple entries for the application path: '" + fullPath
                                + "' without techniques.");
                    }
                    uniquePathsWithoutTechniques.add(fullPath.toLowerCase());
                }
                schemaPepExceptionList.addPEPException(schemaPepException);
            }
            else
            {
                // throw  ValidationException exception
                throw new ValidationException("The full path " + fullPath + " does not include both the file path and the file name. Both values are required.");
            }
        }

        return schemaPepExceptionList;
    }

    /**
     * Splits on "/" and rejoins the parts with File.separator, dropping the trailing separator. A
     * path with a single token, including one with no "/", is returned unchanged.
     */
    private static String handleUnixStylePath(String path)
    {
        if (path == null)
        {
            return path;
        }

        // StringTokenizer skips empty tokens, so leading, trailing or doubled slashes produce no
        // empty parts. For example, "/C:/dir/a.exe" yields the three tokens "C:", "dir" and
        // "a.exe".
        StringTokenizer tokenizer = new StringTokenizer(path, UNIX_FILE_SEPARATOR);
        if( tokenizer.countTokens() == 1)
        {
            return path;
        }

        StringBuffer windowStylePath = new StringBuffer();
        while (tokenizer.hasMoreTokens())
        {
            windowStylePath.append(tokenizer.nextElement()).append(File.separator);
        }
        path = windowStylePath.toString();
        int lastFileSeparatorIndx = path.lastIndexOf(File.separator);
        // Removes the separator appended after the last token. With "\" as the separator,
        // "C:\dir\a.exe\" becomes "C:\dir\a.exe".
        path = windowStylePath.substring(0,lastFileSeparatorIndx);
        return path;
    }

    /**
     * Builds one schema rule per model rule and rejects any signature ID seen earlier in the same
     * list. The ID is compared and stored as its decimal string, so 1200 is kept as "1200".
     */
    private static PEPThreatRuleList convertPepThreatRuleListFromModelToSchema(List<PepThreatRuleElement> modelPepThreatRuleList)
            throws ValidationException
    {
        PEPThreatRuleList schemaPepThreatRuleList = new PEPThreatRuleList();

        Set<String> uniqueIDs = new HashSet<String>();

        for (PepThreatRuleElement modelPepThreatRule : modelPepThreatRuleList)
        {
            PEPThreatRule schemaPepThreatRule = new PEPThreatRule();
            String signatureId = Integer.toString(modelPepThreatRule.getSignatureId());

            if (uniqueIDs.contains(signatureId))
            {
                throw new ValidationException("Multiple entries exist in the technique block for signature ID: " + signatureId);
            }
            uniqueIDs.add(signatureId);

            schemaPepThreatRule.setOptLogAction(modelPepThreatRule.getLogAction());
            // Only the action's value is written to the schema; the reverse conversion rebuilds
            // the action from that value with setActionFromSchema.
            schemaPepThreatRule.setOptActionValue(modelPepThreatRule.getAction().getActionValue());
            schemaPepThreatRule.setTechniqueName(modelPepThreatRule.getTechniqueName());
            schemaPepThreatRule.setSignatureId(signatureId);
            // Positive enabled states map to true and zero to false. A negative value leaves the
            // schema's optional enabled state unset.
            if (modelPepThreatRule.getEnabledState() > 0)
            {
                schemaPepThreatRule.setOptEnabledState(true);
            }
            else if (modelPepThreatRule.getEnabledState() == 0)
            {
                schemaPepThreatRule.setOptEnabledState(false);
            }

            schemaPepThreatRuleList.addPEPThreatRule(schemaPepThreatRule);
        }

        return schemaPepThreatRuleList;
    }

    /**
     * Convert the Mem policy schema to Model
     *
     * @param tlo
     * @return Model
     */
    public static Policy<MemConfiguration, MemLockedOptions> convertMemPolicyModelFromSchema(TopLevelObject tlo) throws ValidationException
    {
        // The caller must pass a MemPolicy; any other TopLevelObject fails this cast with
        // ClassCastException.
        MemPolicy schemaMemPolicy = (MemPolicy) tlo;
        Policy<MemConfiguration, MemLockedOptions> modelMemPolicy = new Policy<MemConfiguration, MemLockedOptions>();

        modelMemPolicy.setName(schemaMemPolicy.getName());
        modelMemPolicy.setDesc(schemaMemPolicy.getOptDescription());
        // Each scalar follows the same rule: use the optional schema value if present, otherwise
        // the schema default. Every model field therefore gets a value even when the schema leaves
        // it out.
        modelMemPolicy.setEnabled(schemaMemPolicy.getOptEnable() != null ? schemaMemPolicy.getOptEnable() : schemaMemPolicy.getDefEnable());

        MemLockedOptions memLockedOptions = new MemLockedOptions();
        memLockedOptions.setEnableBasic(schemaMemPolicy.getOptLocked() != null ? schemaMemPolicy.getOptLocked() : schemaMemPolicy.getDefLocked());
        modelMemPolicy.setLockedOptions(memLockedOptions);

        MemConfiguration memConfig = new MemConfiguration();
        memConfig.setJavaSecurityManagerProtectionEnable(schemaMemPolicy.getOptJavaSecurityManagerProtectionEnable() != null ? schemaMemPolicy
                .getOptJavaSecurityManagerProtectionEnable() : schemaMemPolicy.getDefJavaSecurityManagerProtectionEnable());
        memConfig.setEnableAdvanced(schemaMemPolicy.getOptEnableAdvanced() != null ? schemaMemPolicy.getOptEnableAdvanced() : schemaMemPolicy
                .getDefEnableAdvanced());
        memConfig.setDisableDefaultRules(schemaMemPolicy.getOptDisableDefaultRules() != null ? schemaMemPolicy.getOptDisableDefaultRules() : schemaMemPolicy
                .getDefDisableDefaultRules());
        memConfig.setGlobalAuditModeOverride(schemaMemPolicy.getOptGlobalAuditModeOverride() != null ? schemaMemPolicy.getOptGlobalAuditModeOverride()
                : schemaMemPolicy.getDefGlobalAuditModeOverride());
        memConfig.setEnableBasic(schemaMemPolicy.getOptEnableBasicProtection() == null ? schemaMemPolicy.getDefEnableBasicProtection() : schemaMemPolicy
                .getOptEnableBasicProtection());

        List<PepExceptionElement> modelCustomRuleList = null;
        CustomRuleList schemaCustomRuleList = schemaMemPolicy.getOptCustomRuleList();
        // Lists are converted only when present and non-empty, so an empty schema list leaves the
        // MemConfiguration field at whatever its constructor sets.
        if (schemaCustomRuleList != null && schemaCustomRuleList.getPEPExceptionCount() > 0)
        {
            modelCustomRuleList = convertPepExceptionListFromSchemaToModel(schemaCustomRuleList.getPEPException());
        }

        if (modelCustomRuleList != null)
        {
            memConfig.setCustomRuleList(modelCustomRuleList);
        }

        PEPThreatRuleList schemaPepThreatRuleList = schemaMemPolicy.getOptPEPThreatRuleList();
        if (schemaPepThreatRuleList != null && schemaPepThreatRuleList.getPEPThreatRuleCount() > 0)
        {
            memConfig.setPepThreatRuleList(convertPepThreatRuleListFromSchemaToModel(schemaPepThreatRuleList));
        }

        PEPExceptionList schemaPepExceptionList = schemaMemPolicy.getOptPEPExceptionList();
        if (schemaPepExceptionList != null && schemaPepExceptionList.getPEPExceptionCount() > 0)
        {
            memConfig.setPepExceptionList(convertPepExceptionListFromSchemaToModel(schemaPepExceptionList.getPEPException()));
        }

        // Sources are set on the model only when the schema has at least one entry.
        if (schemaMemPolicy.getSourceInfo().size() >0)
        {
            List<Sources> modelSources = new ArrayList<Sources>();
            for (SourceInfo source : schemaMemPolicy.getSourceInfo())
            {
                Sources modelSource = new Sources();
                modelSource.setId(source.getOptId());
                modelSource.setName(source.getOptName());
                if (source.getOptVersion() != null)
                {
                    // The version is stored as a string by convertSourceInfoFromModelToSchema and
                    // parsed back here. A non-numeric value throws NumberFormatException.
                    modelSource.setVersion(Integer.parseInt(source.getOptVersion()));
                }
                // exclusiveEdit follows the same optional-or-default rule as the policy scalars.
                modelSource.setExclusiveEdit(source.getOptexclusiveEdit() != null ? source.getOptexclusiveEdit() : source.getDefexclusiveEdit());
                modelSources.add(modelSource);
            }
            modelMemPolicy.setSources(modelSources);
        }

        modelMemPolicy.setConfiguration(memConfig);

        MetadataAttributes metadataAttributes = schemaMemPolicy.getMetadataAttributes();
        // The last-modified time is filled only when the schema object carries metadata
        // attributes.
        if (null != metadataAttributes)
        {
            modelMemPolicy.setLastModifiedTime(metadataAttributes.getTimestamp());
        }

        return modelMemPolicy;
    }

    /**
     * Mirrors the model-to-schema rule conversion but makes no duplicate check. A signature ID
     * that is not numeric makes Integer.parseInt throw NumberFormatException.
     */
    private static List<PepThreatRuleElement> convertPepThreatRuleListFromSchemaToModel(PEPThreatRuleList schemaPepThreatRuleList) throws ValidationException
    {
        List<PepThreatRuleElement> modelPepThreatRuleList = new ArrayList<PepThreatRuleElement>();
        for (PEPThreatRule schemaPepThreatRule : schemaPepThreatRuleList.getPEPThreatRule())
        {
            PepThreatRuleElement modelPepThreatRule = new PepThreatRuleElement();
            if (schemaPepThreatRule.getOptAction() != null)
            {
                // The action is set only when the schema has one; otherwise the element keeps its
                // own initial action.
                modelPepThreatRule.setActionFromSchema(schemaPepThreatRule.getOptActionValue());
            }
            if (schemaPepThreatRule.getOptEnabledState() != null)
            {
                modelPepThreatRule.setEnabledStateFromSchema(schemaPepThreatRule.getOptEnabledState());
            }
            else
            {
                // A missing enabled state falls back to the schema default, so every converted
                // rule gets an enabled state.
                modelPepThreatRule.setEnabledStateFromSchema(schemaPepThreatRule.getDefEnabledState());
            }
            modelPepThreatRule.setLogAction(schemaPepThreatRule.getOptLogAction());
            modelPepThreatRule.setSignatureId(Integer.parseInt(schemaPepThreatRule.getSignatureId()));
            modelPepThreatRule.setTechniqueName(schemaPepThreatRule.getTechniqueName());

            modelPepThreatRuleList.add(modelPepThreatRule);
        }
        return modelPepThreatRuleList;
    }

    private static List<PepExceptionElement> convertPepExceptionListFromSchemaToModel(List<PEPException> schemaPepExceptionList) throws ValidationException
    {
        List<PepExceptionElement> modelPepExceptionList = new ArrayList<PepExceptionElement>();
        for (PEPException schemaPepException : schemaPepExceptionList)
        {
            PepExceptionElement modelPepException = new PepExceptionElement();
            // Rejoins directory and file name with a backslash, reversing the split done on the
            // way in. For example, path "C:\Windows" and name "app.exe" give "C:\Windows\app.exe".
            modelPepException.setPath(schemaPepException.getOptPath() + "\\" + schemaPepException.getOptName());

            PEPThreatRuleList schemaPepThreatRuleList = schemaPepException.getOptPEPThreatRuleList();
            if (schemaPepThreatRuleList != null && schemaPepThreatRuleList.getPEPThreatRuleCount() > 0)
            {
                // Nested techniques are attached only when the schema list is non-empty, matching
                // the check in the model-to-schema direction.
                modelPepException.setPepThreatRuleList(convertPepThreatRuleListFromSchemaToModel(schemaPepThreatRuleList));
            }

            modelPepExceptionList.add(modelPepException);
        }
        return modelPepExceptionList;
    }

}
