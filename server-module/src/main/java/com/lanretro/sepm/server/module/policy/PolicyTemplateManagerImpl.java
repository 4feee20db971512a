/*
 * Builds policy objects from a bundled XML template and hands out fresh copies of them. On first
 * use, the template is parsed once into a shared DOM, and its placeholder values are replaced with
 * generated GUIDs, the server time or localized text. Each template getter finds the first element
 * of its policy type whose Name attribute matches and imports it; only the AvPolicy getter also
 * imports the scan objects the policy references. Each getDefault method loads its template once,
 * caches it together with its child objects, and returns a clone whose ids and child ids are
 * washed again on every call. schemaValidationCheckAndRemedy uses these defaults to fill Linux and
 * PEP option sets that a supplied policy lacks.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.WashIdHelper;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminDefinedScan;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AvPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IdsPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LinuxAdminDefinedScan;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacAdminDefinedScan;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.NtrPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One Spring-managed instance holds every cache and the parsed document as instance fields, so
 * they last as long as the bean and are shared by all callers.
 */
@Service
public class PolicyTemplateManagerImpl implements PolicyTemplateManager {
    /**
     * The bundle is fetched when the instance is built. It resolves the default policy names below
     * and any "$$I18N" placeholder met while the template is washed.
     */
    private ResourceBundleService rb = ServerUtil.getResourceBundle();
    /**
     * Each default name is the localized text of a message key. It is later compared, ignoring
     * case, with a template element's Name attribute. Name attributes that are themselves "$$I18N"
     * placeholders are replaced through this same bundle during washing, so both sides come out in
     * the same language.
     */
    private String defaultAvPolicyName = rb.getMessage("$$I18N.DefaultSPlcyTp.AvPolicy.NAME$$");
    private String defaultLuPolicyName = rb.getMessage("$$I18N.DefaultSPlcyTp.LuPolicy.NAME$$");
    private String defaultIdsPolicyName = rb.getMessage("$$I18N.DefaultSPlcyTp.IdsPolicy.NAME$$");
    private String defaultExeptionsPolicyName = rb.getMessage("$$I18N.DefaultSPlcyTp.PolicyOverride.NAME$$");
    private String defaultHidPolicyName = rb.getMessage("$$I18N.DefaultSPlcyTp.HidPolicy.NAME$$");
    private String defaultMemPolicyName = rb.getMessage("$$I18N.DefaultSPlcyTp.MemPolicy.NAME$$");
    private String defaultNtrPolicyName = rb.getMessage("$$I18N.DefaultSPlcyTp.NtrPolicy.NAME$$");
    private String defaultLicensingSettingName = rb.getMessage("$$I18N.DefaultSPlcyTp.LicensingSetting.NAME$$");
    private String defaultTdadPolicyName = rb.getMessage("$$I18N.DefaultSPlcyTp.TdadPolicy.NAME$$");
    
    //Cache of the child top level objects of each parsed default policy, keyed by policy id
    private HashMap<String, HashMap<String, TopLevelObject>> policyChildTopLevelObjs = 
                                new HashMap<String, HashMap<String, TopLevelObject>> ();
    //tag's GUID dictionary
    private HashMap<String, String> tagDictionary = new HashMap<String, String>();
    
    /**
     * The name has no leading slash, so Class.getResourceAsStream resolves it relative to this
     * class's package on the classpath.
     */
    final private String policyTemplateFile = "default_shared_policies_template.xml";
    /**
     * Stays null until the first successful parse. After that, every template lookup and
     * getElementByID read this one washed tree, and getElementByID assumes it is already set.
     */
    private Document document = null;

    /**
     * Cached default templates, each set by its getDefault method. Callers only ever receive
     * clones, so the cached object and its id stay exactly as loaded and keep serving as the key
     * into policyChildTopLevelObjs.
     */
    private AvPolicy defaultAvPolicy = null;
    private LuPolicy defaultLuPolicy = null; 
    private IdsPolicy defaultIdsPolicy = null;
    private PolicyOverride defaultExceptionsPolicy = null;
    private HidPolicy defaultHidPolicy = null;
    private MemPolicy defaultMemPolicy = null;
    private NtrPolicy defaultNtrPolicy = null;
    private LicensingSetting defaultLicensingSetting = null;
    private TdadPolicy defaultTdadPolicy = null;


    /**
     * Returns a fresh copy of the default AV policy, or null when the template has no AvPolicy
     * with the default name or importing it failed. The copy's child scans are added to
     * childToplevelObjs under their newly washed ids.
     */
    @Override
    public AvPolicy getDefaultAvPolicy(HashMap<String, TopLevelObject> childToplevelObjs){
        AvPolicy policy = null;
        try {
            // The template is loaded only while the cache is empty. A missing or failed load
            // leaves it null, so the next call tries again.
            if(defaultAvPolicy == null) {
                HashMap<String,TopLevelObject> childObj = new HashMap<>();
                defaultAvPolicy = getAvPolicyTemplate(defaultAvPolicyName, childObj);
                if(defaultAvPolicy != null){
                    // The children are filed under the template's own id. Only clones are washed
                    // below, so that id does not change and the lookup further down finds this
                    // entry.
                    policyChildTopLevelObjs.put(defaultAvPolicy.getId(), childObj);
                }
            }
        } catch (ValidationException ex) {
            // A ValidationException from import is printed and swallowed, and the method then
            // returns null instead of throwing.
            ex.printStackTrace();
        }
        
        // retrieve the TopLevelObjects associated with the default AvPolicy from the local cache
        if (defaultAvPolicy != null){
            policy = (AvPolicy)defaultAvPolicy.clone();
            // get the cached child TopLevelObjects for defaultAvPolicy and clone them:
            HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
            // This entry is present whenever defaultAvPolicy is set, because the cache field is
            // assigned only in the block above, which stores the child map at the same point.
            HashMap<String, TopLevelObject> cachedChildObjMap = policyChildTopLevelObjs.get(defaultAvPolicy.getId());
            for (Map.Entry<String, TopLevelObject> entry : cachedChildObjMap.entrySet()) {
                // Each child is cloned, so the washing below changes only this call's copies and
                // never the cached children reused by later calls.
                objMap.put(entry.getKey(), (TopLevelObject)entry.getValue().clone());
            }
            
            // wash old ids with new generated GUIDs:
            Map<String, String> washedIDsMap = WashIdHelper.washIdList(policy, objMap);
            
            // put cloned TopLevelObject into childToplevelObjs with washed ids:
            for (Map.Entry<String, AbstractSchema> entry : objMap.entrySet()) {
                // Each old key is translated through washedIDsMap, so the caller's map is keyed by
                // new ids. For example, a scan cached under template id A and washed to B is
                // stored under B. Entries already in the caller's map stay unless a key collides.
                childToplevelObjs.put(washedIDsMap.get(entry.getKey()), (TopLevelObject)entry.getValue());
            }
        }
        return policy;
    }
    
    /**
     * Follows the same load-once, clone and wash sequence as getDefaultAvPolicy, but for the LU
     * policy. Its cached child map comes from getLuPolicyTemplate, which adds no children, so
     * childToplevelObjs receives no entries.
     */
    @Override
    public LuPolicy getDefaultLuPolicy(HashMap<String, TopLevelObject> childToplevelObjs) {
        LuPolicy policy = null;
        try {
            if(defaultLuPolicy == null) {
                HashMap<String,TopLevelObject> childObj = new HashMap<String,TopLevelObject>();
                // A ValidationException thrown here skips the caching below and is handled by the
                // catch, leaving the cache empty for a retry.
                defaultLuPolicy = getLuPolicyTemplate(defaultLuPolicyName, childObj);
                if(defaultLuPolicy != null){
                    policyChildTopLevelObjs.put(defaultLuPolicy.getId(), childObj);
                }
            }
        } catch (ValidationException ex) {
            ex.printStackTrace();
        }
        
        // retrieve the TopLevelObjects associated with the default LuPolicy from the local cache
        if (defaultLuPolicy != null){
            // The clone is what the caller gets and what gets washed, so repeated calls yield
            // independent policies with distinct ids.
            policy = (LuPolicy)defaultLuPolicy.clone();
            // get the cached child TopLevelObjects for defaultLuPolicy and clone them:
            HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
            HashMap<String, TopLevelObject> cachedChildObjMap = policyChildTopLevelObjs.get(defaultLuPolicy.getId());
            for (Map.Entry<String, TopLevelObject> entry : cachedChildObjMap.entrySet()) {
                objMap.put(entry.getKey(), (TopLevelObject)entry.getValue().clone());
            }
            
            // wash old ids with new generated GUIDs:
            Map<String, String> washedIDsMap = WashIdHelper.washIdList(policy, objMap);
            
            // put cloned TopLevelObject into childToplevelObjs with washed ids:
            for (Map.Entry<String, AbstractSchema> entry : objMap.entrySet()) {
                childToplevelObjs.put(washedIDsMap.get(entry.getKey()), (TopLevelObject)entry.getValue());
            }
        }
        return policy;
    }
    
    /**
     * Follows the same load-once, clone and wash sequence for the IDS policy. getIdsPolicyTemplate
     * adds no children, so the cached child map is empty.
     */
    @Override
    public IdsPolicy getDefaultIdsPolicy(HashMap<String, TopLevelObject> childToplevelObjs) {
        IdsPolicy policy = null;
        try {
            if(defaultIdsPolicy == null) {
                HashMap<String,TopLevelObject> childObj = new HashMap<String,TopLevelObject>();
                defaultIdsPolicy = getIdsPolicyTemplate(defaultIdsPolicyName, childObj);
                if(defaultIdsPolicy != null){
                    policyChildTopLevelObjs.put(defaultIdsPolicy.getId(),childObj);
                }
            }
        } catch (ValidationException ex) {
            ex.printStackTrace();
        }
        
        // retrieve the TopLevelObjects associated with the default IdsPolicy from the local cache
        if (defaultIdsPolicy != null){
            // The clone is washed, not the cached template, so defaultIdsPolicy.getId() keeps
            // matching the key stored above.
            policy = (IdsPolicy)defaultIdsPolicy.clone();
            // get the cached child TopLevelObjects for defaultIdsPolicy and clone them:
            HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
            HashMap<String, TopLevelObject> cachedChildObjMap = policyChildTopLevelObjs.get(defaultIdsPolicy.getId());
            for (Map.Entry<String, TopLevelObject> entry : cachedChildObjMap.entrySet()) {
                objMap.put(entry.getKey(), (TopLevelObject)entry.getValue().clone());
            }
            
            // wash old ids with new generated GUIDs:
            Map<String, String> washedIDsMap = WashIdHelper.washIdList(policy, objMap);
            
            // put cloned TopLevelObject into childToplevelObjs with washed ids:
            for (Map.Entry<String, AbstractSchema> entry : objMap.entrySet()) {
                childToplevelObjs.put(washedIDsMap.get(entry.getKey()), (TopLevelObject)entry.getValue());
            }
        }
        return policy;
    }
    
    /**
     * Follows the same sequence for the exceptions policy, which is typed as PolicyOverride. The
     * default name comes from the defaultExeptionsPolicyName field.
     */
    @Override
    public PolicyOverride getDefaultExceptionsPolicy(HashMap<String, TopLevelObject> childToplevelObjs) {
        PolicyOverride policy = null;
        try {
            if(defaultExceptionsPolicy == null) {
                HashMap<String,TopLevelObject> childObj = new HashMap<>();
                defaultExceptionsPolicy = getExceptionsPolicyTemplate(defaultExeptionsPolicyName, childObj);
                if(defaultExceptionsPolicy != null){
                    policyChildTopLevelObjs.put(defaultExceptionsPolicy.getId(), childObj);
                }
            }
        } catch (ValidationException ex) {
            ex.printStackTrace();
        }
        
        // retrieve the TopLevelObjects associated with the default ExceptionsPolicy from the local cache
        if (defaultExceptionsPolicy != null){
            // Each call returns its own washed clone, so a caller can change it without affecting
            // later defaults.
            policy = (PolicyOverride)defaultExceptionsPolicy.clone();
            // get the cached child TopLevelObjects for defaultExceptionsPolicy and clone them:
            HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
            HashMap<String, TopLevelObject> cachedChildObjMap = policyChildTopLevelObjs.get(defaultExceptionsPolicy.getId());
            for (Map.Entry<String, TopLevelObject> entry : cachedChildObjMap.entrySet()) {
                objMap.put(entry.getKey(), (TopLevelObject)entry.getValue().clone());
            }
            
            // wash old ids with new generated GUIDs:
            Map<String, String> washedIDsMap = WashIdHelper.washIdList(policy, objMap);
            
            // put cloned TopLevelObject into childToplevelObjs with washed ids:
            for (Map.Entry<String, AbstractSchema> entry : objMap.entrySet()) {
                childToplevelObjs.put(washedIDsMap.get(entry.getKey()), (TopLevelObject)entry.getValue());
            }
        }
        return policy;
    }
    
    /**
     * Follows the same load-once, clone and wash sequence for the HID policy, and returns null
     * when no template element with the default name exists.
     */
    @Override
    public HidPolicy getDefaultHidPolicy(HashMap<String, TopLevelObject> childToplevelObjs) {
        HidPolicy policy = null;
        try {
            if(defaultHidPolicy == null) {
                HashMap<String,TopLevelObject> childObj = new HashMap<>();
                defaultHidPolicy = getHidPolicyTemplate(defaultHidPolicyName, childObj);
                if(defaultHidPolicy != null){
                    policyChildTopLevelObjs.put(defaultHidPolicy.getId(), childObj);
                }
            }
        } catch (ValidationException ex) {
            ex.printStackTrace();
        }
        // retrieve the TopLevelObjects associated with the default HidPolicy from the local cache
        if (defaultHidPolicy != null){
            // The clone is taken after the cache check, so it reflects the template as imported on
            // the first successful load.
            policy = (HidPolicy)defaultHidPolicy.clone();
            // get the cached child TopLevelObjects for defaultHidPolicy and clone them:
            HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
            HashMap<String, TopLevelObject> cachedChildObjMap = policyChildTopLevelObjs.get(defaultHidPolicy.getId());
            for (Map.Entry<String, TopLevelObject> entry : cachedChildObjMap.entrySet()) {
                objMap.put(entry.getKey(), (TopLevelObject)entry.getValue().clone());
            }
            
            // wash old ids with new generated GUIDs:
            Map<String, String> washedIDsMap = WashIdHelper.washIdList(policy, objMap);
            
            // put cloned TopLevelObject into childToplevelObjs with washed ids:
            for (Map.Entry<String, AbstractSchema> entry : objMap.entrySet()) {
                childToplevelObjs.put(washedIDsMap.get(entry.getKey()), (TopLevelObject)entry.getValue());
            }
        }
        return policy;
    }
    
    /**
     * Imports, as a new object on each call, the AvPolicy element whose Name matches
     * policyTemplateName ignoring case. It also imports the Windows, Mac and Linux scan elements
     * the policy references. Returns null when no element matches, and lets any
     * ValidationException from import propagate.
     */
    @Override
    public AvPolicy getAvPolicyTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException {

        AvPolicy policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<String,TopLevelObject>();
        Element elementPolicy = null;

        // This must run first, because the document is parsed lazily and every lookup below reads
        // it.
        initPolicyTemplateDocument();
        // A throwaway instance supplies this type's element tag name. getElementsByTagName
        // searches the whole document in document order, so when two elements share a name
        // ignoring case, the one earlier in the file is used.
        NodeList policyNodeList = document.getElementsByTagName((new AvPolicy()).getObjectTypeName());
        for(int i = 0; policyNodeList != null && i < policyNodeList.getLength(); i++) {
            Node node = policyNodeList.item(i);

            if (node instanceof Element) {
                Element element = (Element)node;
                String policyName = element.getAttribute("Name");
                // policyTemplateName must be non-null, or this call throws.
                if (policyTemplateName.equalsIgnoreCase(policyName)){
                    elementPolicy = element;
                    policy = new AvPolicy();
                    policy.importFromElement(elementPolicy);
                    break;
                }

            }
        }
        if (elementPolicy != null) {
            // The search covers all descendants, so references nested at any depth under the
            // policy element are collected, not only direct children.
            NodeList scanNodeList = elementPolicy.getElementsByTagName("ObjReference");
            for(int i = 0; scanNodeList != null && i < scanNodeList.getLength(); i++) {
                Node node = scanNodeList.item(i);
                if(node instanceof Element) {
                    Element elementObj = (Element)node;
                    String targetId = elementObj.getAttribute("TargetId");
                    // TargetType decides which scan class is built. References of any other type
                    // are skipped without error.
                    String targetType = elementObj.getAttribute("TargetType");
                    // New scan objects are created for each reference, so every map entry is a
                    // separate instance even when two references share a type.
                    LinuxAdminDefinedScan linuxScan = new LinuxAdminDefinedScan();
                    MacAdminDefinedScan macScan = new MacAdminDefinedScan();
                    AdminDefinedScan winScan = new AdminDefinedScan();
                    if(targetType.equalsIgnoreCase(winScan.getObjectTypeName())) {
                        // The target is searched across the whole document by tag and Id, not only
                        // inside this policy. A reference whose target element is absent is
                        // silently dropped.
                        Element scanElement = getElementByID(targetId, targetType);
                        if(scanElement != null) {
                            winScan.importFromElement(scanElement);
                            // The entry is keyed by TargetId as it reads after washing, and
                            // getDefaultAvPolicy later treats these keys as the old ids to
                            // translate. Repeated TargetIds collapse into one entry, holding the
                            // last one imported.
                            childObjs.put(targetId, winScan);
                        }
                    }
                    else if(targetType.equalsIgnoreCase(macScan.getObjectTypeName())) {
                        Element scanElement = getElementByID(targetId, targetType);
                        if(scanElement != null) {
                            macScan.importFromElement(scanElement);
                            childObjs.put(targetId, macScan);
                        }
                    }
                    else if (targetType.equalsIgnoreCase(linuxScan.getObjectTypeName())) {
                        Element scanElement = getElementByID(targetId, targetType);
                        if(scanElement != null) {
                            linuxScan.importFromElement(scanElement);
                            childObjs.put(targetId, linuxScan);
                        }                        
                    }
                }
            }
        }
        // The caller's map is touched only when a policy was found and it had at least one child;
        // otherwise it is left unchanged.
        if(policy != null && childObjs.size() > 0){
            childToplevelObjs.putAll(childObjs);
        }
        return policy;
    }

    /**
     * Performs the same Name lookup as getAvPolicyTemplate, over LuPolicy elements, with no
     * reference scanning. Returns a new object per call, or null when nothing matches.
     */
    @Override
    public LuPolicy getLuPolicyTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException {

        LuPolicy policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<String,TopLevelObject>();
        Element elementPolicy = null;

        initPolicyTemplateDocument();
        NodeList policyNodeList = document.getElementsByTagName((new LuPolicy()).getObjectTypeName());
        for(int i = 0; policyNodeList != null && i < policyNodeList.getLength(); i++) {
            Node node = policyNodeList.item(i);

            if (node instanceof Element) {
                Element element = (Element)node;
                String policyName = element.getAttribute("Name");
                // The comparison ignores case, so a template name differing only in letter case
                // still selects this element.
                if (policyTemplateName.equalsIgnoreCase(policyName)){
                    elementPolicy = element;
                    policy = new LuPolicy();
                    policy.importFromElement(elementPolicy);
                    break;
                }

            }
        }
        if(policy != null && childObjs.size() > 0){
            childToplevelObjs.putAll(childObjs);
        }
        return policy;
    }

    /**
     * Performs the same first-match Name lookup over IdsPolicy elements and imports the match into
     * a new IdsPolicy.
     */
    @Override
    public IdsPolicy getIdsPolicyTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException {

        IdsPolicy policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<String,TopLevelObject>();
        Element elementPolicy = null;

        initPolicyTemplateDocument();
        NodeList policyNodeList = document.getElementsByTagName((new IdsPolicy()).getObjectTypeName());
        for(int i = 0; policyNodeList != null && i < policyNodeList.getLength(); i++) {
            Node node = policyNodeList.item(i);

            if (node instanceof Element) {
                Element element = (Element)node;
                String policyName = element.getAttribute("Name");
                if (policyTemplateName.equalsIgnoreCase(policyName)){
                    elementPolicy = element;
                    policy = new IdsPolicy();
                    policy.importFromElement(elementPolicy);
                    break;
                }

            }
        }
        if(policy != null && childObjs.size() > 0){
            childToplevelObjs.putAll(childObjs);
        }
        return policy;
    }

    /**
     * Performs the same first-match Name lookup over PolicyOverride elements, and lets any
     * ValidationException from import propagate to the caller.
     */
    @Override
    public PolicyOverride getExceptionsPolicyTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException {

        PolicyOverride policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<>();
        Element elementPolicy = null;

        initPolicyTemplateDocument();
        NodeList policyNodeList = document.getElementsByTagName((new PolicyOverride()).getObjectTypeName());
        for (int i = 0; policyNodeList != null && i < policyNodeList.getLength(); i++) {
            Node node = policyNodeList.item(i);

            if (node instanceof Element) {
                Element element = (Element)node;
                String policyName = element.getAttribute("Name");
                if (policyTemplateName.equalsIgnoreCase(policyName)){
                    elementPolicy = element;
                    policy = new PolicyOverride();
                    policy.importFromElement(elementPolicy);
                    break;
                }

            }
        }
        if (policy != null && childObjs.size() > 0) {
            childToplevelObjs.putAll(childObjs);
        }

        return policy;
    }

    /**
     * Performs the same first-match Name lookup over HidPolicy elements. The null check and the
     * list length are read once before the loop instead of on every pass.
     */
    @Override
    public HidPolicy getHidPolicyTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException{
        HidPolicy policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<>();
        Element elementPolicy = null;

        initPolicyTemplateDocument();
        NodeList policyNodeList = document.getElementsByTagName((new HidPolicy()).getObjectTypeName());
        if (policyNodeList != null) {
            int length = policyNodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node node = policyNodeList.item(i);

                if (node instanceof Element) {
                    Element element = (Element)node;
                    String policyName = element.getAttribute("Name");
                    if (policyTemplateName.equalsIgnoreCase(policyName)) {
                        elementPolicy = element;
                        policy = new HidPolicy();
                        policy.importFromElement(elementPolicy);
                        break;
                    }

                }
            }
        }

        if (policy != null && childObjs.size() > 0) {
            childToplevelObjs.putAll(childObjs);
        }

        return policy;
    }


    /**
     * Performs the same first-match Name lookup over TdadPolicy elements and returns a newly
     * imported object, or null.
     */
    @Override
    public TdadPolicy getTdadPolicyTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException{
        TdadPolicy policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<>();
        Element elementPolicy = null;

        initPolicyTemplateDocument();
        NodeList policyNodeList = document.getElementsByTagName((new TdadPolicy()).getObjectTypeName());
        if (policyNodeList != null) {
            int length = policyNodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node node = policyNodeList.item(i);

                if (node instanceof Element) {
                    Element element = (Element)node;
                    String policyName = element.getAttribute("Name");
                    if (policyTemplateName.equalsIgnoreCase(policyName)) {
                        elementPolicy = element;
                        policy = new TdadPolicy();
                        policy.importFromElement(elementPolicy);
                        break;
                    }

                }
            }
        }

        if (policy != null && childObjs.size() > 0) {
            childToplevelObjs.putAll(childObjs);
        }

        return policy;
    }

    /**
     * Fills option sets a supplied policy lacks, taking them from the default template: the three
     * Linux sets for AvPolicy, the Linux LU set for LuPolicy and the PEP set for IdsPolicy. Any
     * other object type passes through untouched. Linux scan children taken from the default are
     * appended to newChildObjects for the caller to store.
     */
    @Override
    public void schemaValidationCheckAndRemedy(TopLevelObject obj, ArrayList<TopLevelObject> newChildObjects) throws InvalidArgumentException {
        if(obj instanceof AvPolicy) {
            AvPolicy policy = (AvPolicy) obj;
            AvPolicy defaultPolicy = null;
            HashMap<String, TopLevelObject> childToplevelObjs = new HashMap<>();

            // If any one of the three sets is null, all three are replaced from the default,
            // including ones already present. For example, a policy with auto-protect set but the
            // general set missing also gets the default's auto-protect, so all three come from one
            // source.
            if(policy.getOptLinuxAvAutoProtect() == null || policy.getOptLinuxAvGeneral() == null || policy.getOptLinuxAvScanPolicy() == null) {
                // Each call produces a default copy whose children carry newly generated ids.
                defaultPolicy = getDefaultAvPolicy(childToplevelObjs);
                if(defaultPolicy != null && defaultPolicy.getOptLinuxAvAutoProtect() != null && defaultPolicy.getOptLinuxAvGeneral()  != null
                        && defaultPolicy.getOptLinuxAvScanPolicy() != null) {
                    policy.setOptLinuxAvAutoProtect(defaultPolicy.getOptLinuxAvAutoProtect());
                    policy.setOptLinuxAvGeneral(defaultPolicy.getOptLinuxAvGeneral());
                    policy.setOptLinuxAvScanPolicy(defaultPolicy.getOptLinuxAvScanPolicy());
                    // Only LinuxAdminDefinedScan children are passed on, matching the Linux-only
                    // option sets copied above. Windows and Mac scans from the default copy are
                    // dropped.
                    if(childToplevelObjs != null && childToplevelObjs.size() > 0) {
                        Iterator<String> idIterators = childToplevelObjs.keySet().iterator();
                        while(idIterators.hasNext()){
                            TopLevelObject objTmp = childToplevelObjs.get(idIterators.next());
                            if(objTmp instanceof LinuxAdminDefinedScan) {
                                newChildObjects.add(objTmp);
                            }
                        }
                    }

                }
                else {
                    // The default must supply all three Linux sets. If it lacks any of them, or no
                    // default could be loaded, the remedy is refused with this message key.
                    throw new InvalidArgumentException("error.policy.invalidPolicyFile.linuxOptionNotFound");
                }
            }


        } else if(obj instanceof LuPolicy) {
            LuPolicy policy = (LuPolicy) obj;
            LuPolicy defaultPolicy = null;
            HashMap<String, TopLevelObject> childToplevelObjs = new HashMap<>();

            // Only a missing Linux LU set triggers a lookup; an existing set is never overwritten.
            if(policy.getOptLinuxLuPolicy() == null) {
                defaultPolicy = getDefaultLuPolicy(childToplevelObjs);
                if(defaultPolicy != null && defaultPolicy.getOptLinuxLuPolicy() != null) {
                    policy.setOptLinuxLuPolicy(defaultPolicy.getOptLinuxLuPolicy());

                }
                else {
                    // Raised when the default LU policy is missing or has no Linux LU set to copy.
                    throw new InvalidArgumentException("error.policy.invalidPolicyFile.linuxOptionNotFound");
                }
            }

        } else if(obj instanceof IdsPolicy) {
            IdsPolicy policy = (IdsPolicy) obj;
            IdsPolicy defaultPolicy = null;
            HashMap<String, TopLevelObject> childToplevelObjs = new HashMap<>();

            // The lookup runs only when the policy has no PEP set; an existing set is never
            // overwritten.
            if(policy.getOptPEPPolicy() == null) {
                defaultPolicy = getDefaultIdsPolicy(childToplevelObjs);
                if(defaultPolicy != null && defaultPolicy.getOptPEPPolicy() != null) {
                    policy.setOptPEPPolicy(defaultPolicy.getOptPEPPolicy());
                }
                // PEP policies are optional, so a missing default is not treated as an error.

            }

        }
    }

    /**
     * Parses the template once per bean and washes every placeholder before any lookup sees the
     * tree. Because placeholders are resolved only here, all templates imported later carry the
     * same GUIDs and timestamps, which is why the getDefault methods wash their clones again.
     */
    private void initPolicyTemplateDocument() {
        InputStream inputStream = null;
        try {
            if (document == null) {
                // The stream is opened only on the first load; later calls leave inputStream null.
                inputStream = PolicyTemplateManagerImpl.class.getResourceAsStream(policyTemplateFile);
                document = XMLHelper.parse(inputStream);
                washAllGUID(document.getDocumentElement());
            }
        } catch (Exception ex) {
            // Any failure, including a missing resource, is printed and swallowed. If parsing
            // fails, document stays null and the next call tries again.
            ex.printStackTrace();
        } finally {
            // This runs on every call. closeQuietly ignores the null stream left when the document
            // was already loaded.
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Returns the first element with the given tag whose Id attribute matches targetID ignoring
     * case, or null. Both Id and TargetId values went through washAllGUID, and a shared "$$ID"
     * placeholder receives the same GUID on both sides, so references written with placeholders
     * still match after washing.
     */
    private Element getElementByID(String targetID, String scanTypeTagName) {
        Element targetElement = null;

        // The whole document is searched each time, so the cost grows with the number of elements
        // of this tag for every reference resolved.
        NodeList scanNodeList = document.getElementsByTagName(scanTypeTagName);

        for(int i = 0; scanNodeList != null && i < scanNodeList.getLength(); i++) {
            Node node = scanNodeList.item(i);
            if (node instanceof Element) {
                Element element = (Element)node;
                String id = element.getAttribute("Id");
                if(targetID.equalsIgnoreCase(id)){
                    targetElement = element;
                    break;
                }

            }
        }
        return targetElement;
    }

    /**
     * Walks depth first and rewrites in place every attribute, text or CDATA value that replace
     * recognizes. Other node types, such as comments, are left alone. The walk starts at the
     * document element, so only that element and its descendants are visited.
     */
    private void washAllGUID(Node current) {

        if (current.getNodeType() == Node.ELEMENT_NODE) {
            NamedNodeMap nodeMap = current.getAttributes();

            // Attribute values are compared untrimmed, so whitespace around a placeholder in an
            // attribute keeps it from being replaced.
            for (int i = 0; i < nodeMap.getLength(); i++) {
                Node attr = nodeMap.item(i);
                String attrValue = attr.getNodeValue();
                String newValue = replace(attrValue);
                if(newValue != null) {
                    attr.setNodeValue(newValue);
                }
            }
            // Recursion covers child elements and their text, so placeholders at any depth are
            // reached in document order.
            NodeList nl = current.getChildNodes();
            for ( int i = 0; i < nl.getLength(); i++) {
                Node node = nl.item(i);
                washAllGUID(node);
            }
        } else if(current.getNodeType() == Node.TEXT_NODE || current.getNodeType() == Node.CDATA_SECTION_NODE){
            // Text is trimmed before matching, so an indented placeholder is still recognized.
            // When one is replaced, the whole node value becomes the new value; text that matches
            // nothing keeps its original whitespace.
            String attrValue = current.getNodeValue().trim();
            String newValue = replace(attrValue);
            if (newValue != null) {
                current.setNodeValue(newValue);
            }
        }
    }

    /**
     * Returns the substitute for one placeholder value, or null to leave it as is. The checks run
     * in this order: exact "$$AUTOID$$" and "$$AUTOTIME$$" ignoring case, then the case-sensitive
     * prefixes "$$I18N" and "$$ID". The value must be non-null.
     */
    private String replace(String value) {
        String newValue = null;
        if("$$AUTOID$$".equalsIgnoreCase(value)) {

            // A new GUID is made per occurrence, so two attributes reading "$$AUTOID$$" end up
            // with two different ids.
            newValue = GUIDGenerator.generateGUIDAsString();
        } else if("$$AUTOTIME$$".equalsIgnoreCase(value)) {
            // Concatenating with an empty literal converts the server time into its string form
            // for the node value.
            newValue = "" + DateTimeUtil.getServerTime();
        } else if(value.startsWith("$$I18N")) {
            // The whole value, not just its suffix, is passed as the message key.
            newValue = rb.getMessage(value);
        } else if(value.startsWith("$$ID")) {
            // The same placeholder text always yields the same GUID. For example, an Id and a
            // TargetId both reading "$$ID_A$$" get one shared GUID: the first occurrence creates
            // and stores it, and later ones reuse it, which keeps cross-references intact.
            newValue = tagDictionary.get(value);
            if(newValue == null) {
                newValue = GUIDGenerator.generateGUIDAsString();
                tagDictionary.put(value, newValue);
            }
        }
        return newValue;
    }
    
    /**
     * Returns a fresh washed copy of the default memory policy, or null when the template has none
     * with the default name. Follows the same load-once, clone and wash sequence as the other
     * getDefault methods.
     */
    @Override
    public MemPolicy getDefaultMemPolicy(HashMap<String, TopLevelObject> childToplevelObjs){
        MemPolicy policy = null;
        try {
            if(defaultMemPolicy == null) {
                HashMap<String,TopLevelObject> childObj = new HashMap<>();
                // A failed import leaves defaultMemPolicy null and skips the caching, so a later
                // call retries the load.
                defaultMemPolicy = getMemPolicyTemplate(defaultMemPolicyName, childObj);
                if(defaultMemPolicy != null){
                    policyChildTopLevelObjs.put(defaultMemPolicy.getId(), childObj);
                }
            }
        } catch (ValidationException ex) {
            ex.printStackTrace();
        }

        // retrieve the TopLevelObjects associated with the default MemPolicy from the local cache
        if (defaultMemPolicy != null){
            // The clone, not the cached template, is what gets washed and returned.
            policy = (MemPolicy)defaultMemPolicy.clone();
            // get the cached child TopLevelObjects for defaultMemPolicy and clone them:
            HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
            HashMap<String, TopLevelObject> cachedChildObjMap = policyChildTopLevelObjs.get(defaultMemPolicy.getId());
            for (Map.Entry<String, TopLevelObject> entry : cachedChildObjMap.entrySet()) {
                objMap.put(entry.getKey(), (TopLevelObject)entry.getValue().clone());
            }

            // wash old ids with new generated GUIDs:
            Map<String, String> washedIDsMap = WashIdHelper.washIdList(policy, objMap);

            // put cloned TopLevelObject into childToplevelObjs with washed ids:
            for (Map.Entry<String, AbstractSchema> entry : objMap.entrySet()) {
                childToplevelObjs.put(washedIDsMap.get(entry.getKey()), (TopLevelObject)entry.getValue());
            }
        }
        return policy;
    }

    /**
     * Follows the same load-once, clone and wash sequence for the NTR policy, returning null when
     * its template is missing or fails to import.
     */
    @Override
    public NtrPolicy getDefaultNtrPolicy(HashMap<String,TopLevelObject> childToplevelObjs){
        NtrPolicy policy = null;
        try {
            if(defaultNtrPolicy == null) {
                HashMap<String,TopLevelObject> childObj = new HashMap<>();
                defaultNtrPolicy = getNtrPolicyTemplate(defaultNtrPolicyName, childObj);
                if(defaultNtrPolicy != null){
                    policyChildTopLevelObjs.put(defaultNtrPolicy.getId(), childObj);
                }
            }
        } catch (ValidationException ex) {
            ex.printStackTrace();
        }

        // retrieve the TopLevelObjects associated with the default NtrPolicy from the local cache
        if (defaultNtrPolicy != null){
            // Cloning keeps the cached template's id stable, so the child-map lookup by that id
            // keeps working on later calls.
            policy = (NtrPolicy)defaultNtrPolicy.clone();
            // get the cached child TopLevelObjects for defaultNtrPolicy and clone them:
            HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
            HashMap<String, TopLevelObject> cachedChildObjMap = policyChildTopLevelObjs.get(defaultNtrPolicy.getId());
            for (Map.Entry<String, TopLevelObject> entry : cachedChildObjMap.entrySet()) {
                objMap.put(entry.getKey(), (TopLevelObject)entry.getValue().clone());
            }

            // wash old ids with new generated GUIDs:
            Map<String, String> washedIDsMap = WashIdHelper.washIdList(policy, objMap);

            // put cloned TopLevelObject into childToplevelObjs with washed ids:
            for (Map.Entry<String, AbstractSchema> entry : objMap.entrySet()) {
                childToplevelObjs.put(washedIDsMap.get(entry.getKey()), (TopLevelObject)entry.getValue());
            }
        }
        return policy;
    }

    /**
     * Follows the same load-once, clone and wash sequence for the licensing setting, which is
     * cached and handed out like the policies.
     */
    @Override
    public LicensingSetting getDefaultLicensingSetting(HashMap<String,TopLevelObject> childToplevelObjs) {
        LicensingSetting policy = null;
        try {
            if(defaultLicensingSetting == null) {
                HashMap<String,TopLevelObject> childObj = new HashMap<>();
                defaultLicensingSetting = getLicensingSettingTemplate(defaultLicensingSettingName, childObj);
                if(defaultLicensingSetting != null){
                    policyChildTopLevelObjs.put(defaultLicensingSetting.getId(), childObj);
                }
            }
        } catch (ValidationException ex) {
            ex.printStackTrace();
        }

        // retrieve the TopLevelObjects associated with the default LicensingSetting from the local cache
        if (defaultLicensingSetting != null){
            // Each caller receives its own washed copy, so changing it leaves the cached default
            // untouched.
            policy = (LicensingSetting)defaultLicensingSetting.clone();
            // get the cached child TopLevelObjects for defaultLicensingSetting and clone them:
            HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
            HashMap<String, TopLevelObject> cachedChildObjMap = policyChildTopLevelObjs.get(defaultLicensingSetting.getId());
            for (Map.Entry<String, TopLevelObject> entry : cachedChildObjMap.entrySet()) {
                objMap.put(entry.getKey(), (TopLevelObject)entry.getValue().clone());
            }

            // wash old ids with new generated GUIDs:
            Map<String, String> washedIDsMap = WashIdHelper.washIdList(policy, objMap);

            // put cloned TopLevelObject into childToplevelObjs with washed ids:
            for (Map.Entry<String, AbstractSchema> entry : objMap.entrySet()) {
                childToplevelObjs.put(washedIDsMap.get(entry.getKey()), (TopLevelObject)entry.getValue());
            }
        }
        return policy;
    }

    /**
     * Performs the same first-match Name lookup over MemPolicy elements, returning a newly
     * imported object or null.
     */
    @Override
    public MemPolicy getMemPolicyTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException {
        MemPolicy policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<>();
        Element elementPolicy = null;

        initPolicyTemplateDocument();
        NodeList policyNodeList = document.getElementsByTagName((new MemPolicy()).getObjectTypeName());
        if (null != policyNodeList) {
            int length = policyNodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node node = policyNodeList.item(i);

                if (node instanceof Element) {
                    Element element = (Element)node;
                    String policyName = element.getAttribute("Name");
                    // Ignoring case means the first element whose name matches in any letter case
                    // is chosen.
                    if (policyTemplateName.equalsIgnoreCase(policyName)) {
                        elementPolicy = element;
                        policy = new MemPolicy();
                        policy.importFromElement(elementPolicy);
                        break;
                    }

                }
            }
        }

        if(policy != null && childObjs.size() > 0){
            childToplevelObjs.putAll(childObjs);
        }

        return policy;
    }

    /**
     * Performs the same first-match Name lookup over NtrPolicy elements, returning a newly
     * imported object or null.
     */
    @Override
    public NtrPolicy getNtrPolicyTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException {
        NtrPolicy policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<>();
        Element elementPolicy = null;

        initPolicyTemplateDocument();
        NodeList policyNodeList = document.getElementsByTagName((new NtrPolicy()).getObjectTypeName());
        if (policyNodeList != null) {
            int length = policyNodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node node = policyNodeList.item(i);

                if (node instanceof Element) {
                    Element element = (Element)node;
                    String policyName = element.getAttribute("Name");
                    if (policyTemplateName.equalsIgnoreCase(policyName)) {
                        elementPolicy = element;
                        policy = new NtrPolicy();
                        policy.importFromElement(elementPolicy);
                        break;
                    }

                }
            }
        }

        if (policy != null && childObjs.size() > 0) {
            childToplevelObjs.putAll(childObjs);
        }

        return policy;
    }

    /**
     * Performs the same first-match Name lookup over LicensingSetting elements, returning a newly
     * imported object or null.
     */
    @Override
    public LicensingSetting getLicensingSettingTemplate(String policyTemplateName, HashMap<String, TopLevelObject> childToplevelObjs) throws ValidationException {
        LicensingSetting policy = null;
        HashMap<String,TopLevelObject> childObjs = new HashMap<>();
        Element elementPolicy = null;

        initPolicyTemplateDocument();
        NodeList policyNodeList = document.getElementsByTagName((new LicensingSetting()).getObjectTypeName());
        if (policyNodeList != null) {
            int length = policyNodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node node = policyNodeList.item(i);

                if (node instanceof Element) {
                    Element element = (Element)node;
                    String policyName = element.getAttribute("Name");
                    // The loop stops at the first match, so later elements with an equal name are
                    // never imported.
                    if (policyTemplateName.equalsIgnoreCase(policyName)) {
                        elementPolicy = element;
                        policy = new LicensingSetting();
                        policy.importFromElement(elementPolicy);
                        break;
                    }

                }
            }
        }

        if (policy != null && childObjs.size() > 0) {
            childToplevelObjs.putAll(childObjs);
        }

        return policy;
    }
}
