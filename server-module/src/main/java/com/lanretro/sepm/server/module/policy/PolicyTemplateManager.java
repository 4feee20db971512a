/*
 * Declares how the policy module obtains policy schema objects, each built against a map of
 * TopLevelObject values keyed by String. There are two families of methods: the getDefault methods
 * take only the map, while the template methods also take a type string and may throw
 * ValidationException. schemaValidationCheckAndRemedy works on one schema object with a list of
 * groups instead, and it reports problems through InvalidArgumentException.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AvPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IdsPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.NtrPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy;

import java.util.ArrayList;
import java.util.HashMap;

public interface PolicyTemplateManager {
    /**
     * The default getters declare no checked exception, so callers on this path need no
     * ValidationException handling.
     */
    AvPolicy getDefaultAvPolicy(HashMap<String, TopLevelObject> groupMap);

    LuPolicy getDefaultLuPolicy(HashMap<String, TopLevelObject> groupMap);

    IdsPolicy getDefaultIdsPolicy(HashMap<String, TopLevelObject> groupMap);

    PolicyOverride getDefaultExceptionsPolicy(HashMap<String, TopLevelObject> groupMap);

    HidPolicy getDefaultHidPolicy(HashMap<String, TopLevelObject> groupMap);

    /**
     * The signature does not limit which type strings are accepted. That is left to the
     * implementation, and the only failure declared is ValidationException.
     */
    AvPolicy getAvPolicyTemplate(String type, HashMap<String, TopLevelObject> groupMap) throws ValidationException;

    LuPolicy getLuPolicyTemplate(String type, HashMap<String, TopLevelObject> groupMap) throws ValidationException;

    IdsPolicy getIdsPolicyTemplate(String type, HashMap<String, TopLevelObject> groupMap) throws ValidationException;

    PolicyOverride getExceptionsPolicyTemplate(String type, HashMap<String, TopLevelObject> groupMap)
            throws ValidationException;

    HidPolicy getHidPolicyTemplate(String type, HashMap<String, TopLevelObject> groupMap) throws ValidationException;

    /**
     * TdadPolicy has a template getter but no default getter; every other type with a template
     * getter here also has a default one.
     */
    TdadPolicy getTdadPolicyTemplate(String type, HashMap<String, TopLevelObject> groupMap) throws ValidationException;

    /**
     * Groups arrive here as an ArrayList, not the keyed map used by the other methods. The method
     * returns nothing, so any result can only come back through the passed objects or the
     * exception.
     */
    void schemaValidationCheckAndRemedy(TopLevelObject schemaObj, ArrayList<TopLevelObject> groups)
            throws InvalidArgumentException;

    MemPolicy getDefaultMemPolicy(HashMap<String, TopLevelObject> groupMap);

    NtrPolicy getDefaultNtrPolicy(HashMap<String, TopLevelObject> groupMap);

    LicensingSetting getDefaultLicensingSetting(HashMap<String, TopLevelObject> groupMap);
    
    MemPolicy getMemPolicyTemplate(String type, HashMap<String, TopLevelObject> groupMap) throws ValidationException;

    NtrPolicy getNtrPolicyTemplate(String type, HashMap<String, TopLevelObject> groupMap) throws ValidationException;

    LicensingSetting getLicensingSettingTemplate(String type, HashMap<String, TopLevelObject> groupMap) throws
    														ValidationException;

}
