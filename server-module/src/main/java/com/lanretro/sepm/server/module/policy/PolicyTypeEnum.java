/*
 * Catalogues each policy kind the server handles as an enum constant. Each constant carries a
 * config-object type name, an applied-reference name, an English label, a short name, group and
 * location assignment flags, a permission category, and optional quarantine and local policy
 * names. Callers first resolve a constant from a type name, a short name or a schema object
 * through the static lookups. They then build an ObjReference with getNewObjReference and store it
 * in the matching typed sub-pool of an ObjectPool with addObjReferenceToObjectPool or
 * updateObjReferenceInObjectPool, which create that sub-pool on first use. Other static helpers
 * resolve localized display names and build the sets of short names that can be assigned per group
 * or per location.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AvPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwIdsLibraryPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiHostIntegrityPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSettingPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.NtrPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjectPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.OpAppProtectionPolicyPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverridePool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerListPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicyPool;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Every constant must supply the two abstract pool methods, and it chooses which typed sub-pool of
 * the ObjectPool it writes to. A constant may also override getNewObjReference(boolean) when the
 * default naming from appliedName and quarantinePolicyName does not fit. The constructor arguments
 * are, in order: typeName, appliedName, English label, shortName, isAssignToGroup,
 * isAssignToLocation, permission type, quarantinePolicyName, localPolicyName and
 * localQuarantinePolicyName.
 */
public enum PolicyTypeEnum {
    /**
     * Uses the default getNewObjReference, so a normal reference is named AvPolicyApplied and a
     * quarantined one QuarantineAvPolicyApplied, and both target AvPolicy.
     */
    AV("AvPolicy", "AvPolicyApplied", "Virus and Spyware Protection Policy", "av", false, true, PermissionManager.PolicyType.AV, "QuarantineAvPolicyApplied",
        "LocalAvPolicy", "LocalAvQuarantinePolicy") {
        // Creates the AV sub-pool and attaches it to objPool when it is absent, so this works on a
        // fresh ObjectPool. It adds the reference without looking for an existing one; use the
        // update method when the reference should replace one already present.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            AvPolicyPool app = objPool.getOptAvPolicyPool();
            if (app == null) {
                app = new AvPolicyPool();
                objPool.setOptAvPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Works like add, except that a reference already stored for the same target type is
        // removed first, so calling it again swaps the reference instead of appending a second
        // one.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            AvPolicyPool app = objPool.getOptAvPolicyPool();
            if (app == null) {
                app = new AvPolicyPool();
                objPool.setOptAvPolicyPool(app);
            }
            // The lookup key is the incoming reference's target type, not its name. When nothing
            // matches, oldRef is null and the call ends up as a plain add.
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * Firewall policy with the short name fw. The default getNewObjReference yields
     * FirewallPolicyApplied, or QuarantineFWPolicyApplied when quarantined, both targeting
     * FwFirewallPolicy.
     */
    FW("FwFirewallPolicy", "FirewallPolicyApplied", "Firewall Policy", "fw", false, true, PermissionManager.PolicyType.FW, "QuarantineFWPolicyApplied",
        "LocalFirewallPolicy", "LocalFWQuarantinePolicy") {
        // Lazily creates the firewall sub-pool on objPool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            FwFirewallPolicyPool app = objPool.getOptFwFirewallPolicyPool();
            if (app == null) {
                app = new FwFirewallPolicyPool();
                objPool.setOptFwFirewallPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Replaces any reference of the same target type in the firewall sub-pool, creating the
        // sub-pool first if objPool has none.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            FwFirewallPolicyPool app = objPool.getOptFwFirewallPolicyPool();
            if (app == null) {
                app = new FwFirewallPolicyPool();
                objPool.setOptFwFirewallPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * LiveUpdate policy, assignable per location. Its quarantine name QuarantineLuPolicyApplied is
     * picked up by the default getNewObjReference.
     */
    LU("LuPolicy", "LuPolicyApplied", "LiveUpdate Policy", "lu", false, true, PermissionManager.PolicyType.LU, "QuarantineLuPolicyApplied", "LocalLuPolicy",
        "LocalLuQuarantinePolicy") {
        // Lazily creates the LiveUpdate sub-pool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            LuPolicyPool app = objPool.getOptLuPolicyPool();
            if (app == null) {
                app = new LuPolicyPool();
                objPool.setOptLuPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the LiveUpdate reference stored for the same target type, if any, then adds the
        // new one.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            LuPolicyPool app = objPool.getOptLuPolicyPool();
            if (app == null) {
                app = new LuPolicyPool();
                objPool.setOptLuPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * The only LiveUpdate kind assigned per group rather than per location. It has no quarantine
     * or local names, and it shares the LU permission category with the LU constant.
     */
    LU_CONTENT("LuContentPolicy", "LuContentPolicyApplied", "LiveUpdate Content Policy", "lucontent", true, false, PermissionManager.PolicyType.LU,
        null, null, null) {

        // Rejects quarantined use because this constant has no quarantine name. For a
        // non-quarantined call it produces the same name and target type as the default method
        // would.
        public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
            ObjReference objRef = new ObjReference();
            if (quarantined) {
                throw new UnsupportedOperationException(" LiveUpdate Content Policy is not supported by quarantined location");
            }
            objRef.setName("LuContentPolicyApplied");
            objRef.setTargetType("LuContentPolicy");
            return objRef;
        }

        // Writes to its own LuContentPolicy sub-pool, which is separate from the one the LU
        // constant uses.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            LuContentPolicyPool app = objPool.getOptLuContentPolicyPool();
            if (app == null) {
                app = new LuContentPolicyPool();
                objPool.setOptLuContentPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes any LuContentPolicy-typed reference from its sub-pool before adding the new one.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            LuContentPolicyPool app = objPool.getOptLuContentPolicyPool();
            if (app == null) {
                app = new LuContentPolicyPool();
                objPool.setOptLuContentPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * The exceptions policy is stored under PolicyOverride type and reference names. Its short
     * name "exceptions" is what POLICY_TYPE_SET and the short-name lookups use.
     */
    CE("PolicyOverride", "PolicyOverrideApplied", "Exceptions Policy", "exceptions",
        false, true, PermissionManager.PolicyType.EXCEPTIONS, "QuarantineCePolicyApplied", "LocalPolicyOverride", "LocalCeQuarantinePolicy") {
        // Lazily creates the PolicyOverride sub-pool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            PolicyOverridePool app = objPool.getOptPolicyOverridePool();
            if (app == null) {
                app = new PolicyOverridePool();
                objPool.setOptPolicyOverridePool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the PolicyOverride-typed reference stored in the sub-pool, if any, then adds
        // objRef.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            PolicyOverridePool app = objPool.getOptPolicyOverridePool();
            if (app == null) {
                app = new PolicyOverridePool();
                objPool.setOptPolicyOverridePool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * Location-assignable, with no quarantine or local policy names.
     */
    HID("HidPolicy", "HidPolicyApplied", "Intensive Protection Policy", "hid", false, true, PermissionManager.PolicyType.HID, null,
        null, null) {
        // Returns HidPolicyApplied whatever the flag is. The default method would set a null name
        // for a quarantined call, because quarantinePolicyName is null for this constant.
        public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
            ObjReference objRef = new ObjReference();
            objRef.setName("HidPolicyApplied");
            objRef.setTargetType("HidPolicy");
            return objRef;
        }

        // Lazily creates the HidPolicy sub-pool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            HidPolicyPool app = objPool.getOptHidPolicyPool();
            if (app == null) {
                app = new HidPolicyPool();
                objPool.setOptHidPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the existing reference with the same target type from the HidPolicy sub-pool
        // before adding objRef.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            HidPolicyPool app = objPool.getOptHidPolicyPool();
            if (app == null) {
                app = new HidPolicyPool();
                objPool.setOptHidPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * Its applied name, ExternalTdadPolicyApplied, does not follow the TypeName + "Applied"
     * pattern that most constants use.
     */
    TDAD("TdadPolicy", "ExternalTdadPolicyApplied", "Threat Defense for Active Directory Policy", "tdad", false, true,
         PermissionManager.PolicyType.TDAD, null, null, null) {
        // Ignores the quarantined flag and always returns ExternalTdadPolicyApplied targeting
        // TdadPolicy. No quarantine name is defined here, so the default would yield a null name.
        public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
            ObjReference objRef = new ObjReference();
            objRef.setName("ExternalTdadPolicyApplied");
            objRef.setTargetType("TdadPolicy");
            return objRef;
        }

        // Lazily creates the TdadPolicy sub-pool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            TdadPolicyPool app = objPool.getOptTdadPolicyPool();
            if (app == null) {
                app = new TdadPolicyPool();
                objPool.setOptTdadPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the existing TdadPolicy-typed reference, if any, then adds objRef.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            TdadPolicyPool app = objPool.getOptTdadPolicyPool();
            if (app == null) {
                app = new TdadPolicyPool();
                objPool.setOptTdadPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * Defines a quarantine name and a local name, but no local quarantine name.
     */
    MEM("MemPolicy", "MemPolicyApplied", "Memory Exploit Mitigation Policy", "mem", false, true, PermissionManager.PolicyType.MEM, "QuarantineMemPolicyApplied", "LocalMemPolicy",
        null) {

        // Returns MemPolicyApplied even when quarantined is true. getQuarantinePolicyName still
        // reports QuarantineMemPolicyApplied to callers that read the field directly.
        public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
            ObjReference objRef = new ObjReference();
            objRef.setName("MemPolicyApplied");
            objRef.setTargetType("MemPolicy");
            return objRef;
        }

        // Lazily creates the MemPolicy sub-pool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            MemPolicyPool app = objPool.getOptMemPolicyPool();
            if (app == null) {
                app = new MemPolicyPool();
                objPool.setOptMemPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the existing MemPolicy-typed reference from the sub-pool before adding objRef.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            MemPolicyPool app = objPool.getOptMemPolicyPool();
            if (app == null) {
                app = new MemPolicyPool();
                objPool.setOptMemPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },

    /**
     * Integrations policy with a quarantine and a local name but no local quarantine name, the
     * same shape as MEM.
     */
    NTR("NtrPolicy", "NtrPolicyApplied", "Integrations Policy", "ntr", false, true,
        PermissionManager.PolicyType.NTR, "QuarantineNtrPolicyApplied", "LocalNtrPolicy", null) {

        // Always names the reference NtrPolicyApplied. The quarantined argument has no effect, so
        // QuarantineNtrPolicyApplied is reachable only through getQuarantinePolicyName.
        public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
            ObjReference objRef = new ObjReference();
            objRef.setName("NtrPolicyApplied");
            objRef.setTargetType("NtrPolicy");
            return objRef;
        }

        // Lazily creates the NtrPolicy sub-pool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            NtrPolicyPool app = objPool.getOptNtrPolicyPool();
            if (app == null) {
                app = new NtrPolicyPool();
                objPool.setOptNtrPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the existing NtrPolicy-typed reference, if any, then adds objRef.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            NtrPolicyPool app = objPool.getOptNtrPolicyPool();
            if (app == null) {
                app = new NtrPolicyPool();
                objPool.setOptNtrPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },

    /**
     * Licensing setting, location-assignable, with a local name but no quarantine name. It has no
     * branch in getPolicyDisplayName, so that method throws for LicensingSetting.
     */
    LICENSING("LicensingSetting", "LicensingSettingApplied", "Licensing Setting", "licensing", false, true, 
    		PermissionManager.PolicyType.LICENSING_SETTING, null, "LocalLicensingSetting", null) {
	    // Ignores the quarantined flag and always yields LicensingSettingApplied targeting
	    // LicensingSetting.
	    public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
	        ObjReference objRef = new ObjReference();
	        objRef.setName("LicensingSettingApplied");
	        objRef.setTargetType("LicensingSetting");
	        return objRef;
	    }
	
	    // Lazily creates the LicensingSetting sub-pool, then appends the reference.
	    public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
	        LicensingSettingPool app = objPool.getOptLicensingSettingPool();
	        if (app == null) {
	            app = new LicensingSettingPool();
	            objPool.setOptLicensingSettingPool(app);
	        }
	        app.addObjReference(objRef);
	    }
	
	    // Removes the existing LicensingSetting-typed reference from its sub-pool before adding
	    // objRef.
	    public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
	    	LicensingSettingPool app = objPool.getOptLicensingSettingPool();
	        if (app == null) {
	            app = new LicensingSettingPool();
	            objPool.setOptLicensingSettingPool(app);
	        }
	        ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
	        if (oldRef != null) {
	            app.removeObjReference(oldRef);
	        }
	        app.addObjReference(objRef);
	    }
	},
    
    /**
     * Intrusion prevention policy, named IdsPolicy. It stores references in the same FwIdsLibrary
     * sub-pool as CUSTOMIPS, and it uses the default getNewObjReference with the quarantine name
     * QuarantineIdsPolicyApplied.
     */
    IPS("IdsPolicy", "IdsPolicyApplied", "Intrusion Prevention Policy", "ips", false, true,
        PermissionManager.PolicyType.IPS, "QuarantineIdsPolicyApplied", "LocalIdsPolicy", "LocalIdsQuarantinePolicy") {
        // Shares the FwIdsLibrary sub-pool with CUSTOMIPS, so whichever constant runs first
        // creates it and the other reuses it.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            FwIdsLibraryPool app = objPool.getOptFwIdsLibraryPool();
            if (app == null) {
                app = new FwIdsLibraryPool();
                objPool.setOptFwIdsLibraryPool(app);
            }
            app.addObjReference(objRef);
        }

        // The lookup key is objRef's target type, which is IdsPolicy for references built by this
        // constant and FwIdsLibrary for those built by CUSTOMIPS.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            FwIdsLibraryPool app = objPool.getOptFwIdsLibraryPool();
            if (app == null) {
                app = new FwIdsLibraryPool();
                objPool.setOptFwIdsLibraryPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * Custom signatures are assignable per group only and share the IPS permission category.
     */
    CUSTOMIPS("FwIdsLibrary", "FwIdsLibraryApplied", "Custom Intrusion Prevention Signatures", "customips",
        true, false, PermissionManager.PolicyType.IPS, null, null, null) {
        // Throws for quarantined locations, because no quarantine name exists here. Otherwise it
        // matches the default: FwIdsLibraryApplied targeting FwIdsLibrary.
        public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
            ObjReference objRef = new ObjReference();
            if (quarantined) {
                throw new UnsupportedOperationException("Custom Intrusion Prevention Signatures is not supported by quarantined location!");
            }
            objRef.setName("FwIdsLibraryApplied");
            objRef.setTargetType("FwIdsLibrary");
            return objRef;
        }

        // Same sub-pool as IPS; it is lazily created and then the reference is appended.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            FwIdsLibraryPool app = objPool.getOptFwIdsLibraryPool();
            if (app == null) {
                app = new FwIdsLibraryPool();
                objPool.setOptFwIdsLibraryPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the stored reference whose target type equals objRef's, usually FwIdsLibrary,
        // and then adds objRef.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            FwIdsLibraryPool app = objPool.getOptFwIdsLibraryPool();
            if (app == null) {
                app = new FwIdsLibraryPool();
                objPool.setOptFwIdsLibraryPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * Application and device control. Its short name "adc" does not match the constant name, and
     * its quarantine names use the OSP infix instead of the type name.
     */
    APP("OpAppProtectionPolicy", "OpAppProtectionPolicyApplied", "Application and Device Control Policy", "adc", false, true,
        PermissionManager.PolicyType.ADC, "QuarantineOSPPolicyApplied", "LocalOpAppProtectionPolicy", "LocalOSPQuarantinePolicy") {
        // Lazily creates the OpAppProtectionPolicy sub-pool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            OpAppProtectionPolicyPool app = objPool.getOptOpAppProtectionPolicyPool();
            if (app == null) {
                app = new OpAppProtectionPolicyPool();
                objPool.setOptOpAppProtectionPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the existing OpAppProtectionPolicy-typed reference, if any, then adds objRef.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            OpAppProtectionPolicyPool app = objPool.getOptOpAppProtectionPolicyPool();
            if (app == null) {
                app = new OpAppProtectionPolicyPool();
                objPool.setOptOpAppProtectionPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },

    /**
     * Host integrity has a local name but no quarantine name. This matches its absence from
     * QUARANTINE_POLICY_TYPE_SET, while POLICY_TYPE_SET lists it.
     */
    HI("HiHostIntegrityPolicy", "HostIntegrityApplied", "Host Integrity Policy", "hi",
        false, true, PermissionManager.PolicyType.HI, null, "LocalHostIntegrityPolicy", null) {
        // Throws for quarantined locations. Otherwise it returns HostIntegrityApplied, whose name
        // differs from the type name HiHostIntegrityPolicy.
        public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
            ObjReference objRef = new ObjReference();
            if (quarantined) {
                throw new UnsupportedOperationException("Host Integrity Policy is not supported by quarantined location!");
            }
            objRef.setName("HostIntegrityApplied");
            objRef.setTargetType("HiHostIntegrityPolicy");
            return objRef;
        }

        // Lazily creates the HiHostIntegrityPolicy sub-pool, then appends the reference.
        public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
            HiHostIntegrityPolicyPool app = objPool.getOptHiHostIntegrityPolicyPool();
            if (app == null) {
                app = new HiHostIntegrityPolicyPool();
                objPool.setOptHiHostIntegrityPolicyPool(app);
            }
            app.addObjReference(objRef);
        }

        // Removes the existing HiHostIntegrityPolicy-typed reference from the sub-pool before
        // adding objRef.
        public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
            HiHostIntegrityPolicyPool app = objPool.getOptHiHostIntegrityPolicyPool();
            if (app == null) {
                app = new HiHostIntegrityPolicyPool();
                objPool.setOptHiHostIntegrityPolicyPool(app);
            }
            ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
            if (oldRef != null) {
                app.removeObjReference(oldRef);
            }
            app.addObjReference(objRef);
        }
    },
    /**
     * The type name and short name are the same string, and the applied name, label and permission
     * type are null. It is the only constant flagged for both group and location. The default
     * getNewObjReference gives it a null name whether or not it is quarantined.
     */
    EXTERNAL_COMMUNICATION("external-communication", null, null, "external-communication", true, true, null, null, null, null) {
		// Both pool methods are empty, so references of this type are never stored in any
		// ObjectPool sub-pool.
		@Override
		public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
		}
		@Override
		public void updateObjReferenceInObjectPool(ObjReference objRef,
				ObjectPool objPool) {
		}
    },
    /**
     * Both assignment flags are false, so it never appears in the group or location short-name
     * sets, and it is not listed in POLICY_TYPE_SET.
     */
    MSL("SemServerList", "ServerListApplied", "Management Server List Policy", "msl", 
        false, false, PermissionManager.PolicyType.MGMT_SVR_LIST, null, null, null) { 
   	 // Throws for quarantined locations. Otherwise it returns ServerListApplied targeting
   	 // SemServerList.
   	 public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException {
		 ObjReference objRef = new ObjReference();
		 if (quarantined) {
		 	throw new UnsupportedOperationException("Management Server List Policy is not supported by quarantined location!");
		 }
		 objRef.setName("ServerListApplied");
		 objRef.setTargetType("SemServerList");
		 return objRef;
	 }

     // Lazily creates the SemServerList sub-pool, then appends the reference.
     public void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool) {
         SemServerListPool app = objPool.getOptSemServerListPool();
         if (app == null) {
             app = new SemServerListPool();
             objPool.setOptSemServerListPool(app);
         }
         app.addObjReference(objRef);
     }

    // Removes the existing SemServerList-typed reference, if any, then adds objRef.
    public void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool) {
        SemServerListPool app = objPool.getOptSemServerListPool();
        if (app == null) {
            app = new SemServerListPool();
            objPool.setOptSemServerListPool(app);
        }
        ObjReference oldRef = app.getObjReferenceByType(objRef.getTargetType());
        if (oldRef != null) {
            app.removeObjReference(oldRef);
        }
        app.addObjReference(objRef);
    }
    };

    /**
     * Config-object class name. getPolicyType(AbstractSchema) compares it with the simple class
     * name of schema objects, and the default getNewObjReference uses it as the target type.
     */
    private String typeName;
    /**
     * Reference name for non-quarantined assignments; it is null only for EXTERNAL_COMMUNICATION.
     */
    private String appliedName;
    /**
     * Fixed English label, null for EXTERNAL_COMMUNICATION. getPolicyDisplayName does not read it
     * and takes localized text from the resource bundle instead.
     */
    private String englishDisplayedName;
    /**
     * Short key used by the short-name lookups and the short-name sets. It differs for every
     * constant, so a short name resolves to at most one constant.
     */
    private String shortName;
    /**
     * True only for LU_CONTENT, CUSTOMIPS and EXTERNAL_COMMUNICATION.
     */
    private boolean isAssignToGroup;
    /**
     * False only for LU_CONTENT, CUSTOMIPS and MSL.
     */
    private boolean isAssignToLocation;
    /**
     * Several constants share a category: LU and LU_CONTENT share LU, and IPS and CUSTOMIPS share
     * IPS. It is null for EXTERNAL_COMMUNICATION.
     */
    private PermissionManager.PolicyType permissionPolicyType;
    /**
     * Nullable. Of the constants that keep the default getNewObjReference, only
     * EXTERNAL_COMMUNICATION has it null, which gives that constant a null name when quarantined.
     */
    private String quarantinePolicyName;
    /**
     * Nullable; it is set for AV, FW, LU, CE, MEM, NTR, LICENSING, IPS, APP and HI.
     */
    private String localPolicyName;
    /**
     * Nullable; it is set only for AV, FW, LU, CE, IPS and APP.
     */
    private String localQuarantinePolicyName;

    /**
     * Eleven short names. It omits lucontent, customips, licensing, msl and
     * external-communication.
     */
    public static final String[] POLICY_TYPE_SET = new String[] { "av", "fw", "lu", "adc", "hi", "ips", "exceptions",
        "hid", "mem", "ntr", "tdad" };

    /**
     * The same list without "hi". This fits HI throwing when asked for a quarantined reference.
     */
    public static final String[] QUARANTINE_POLICY_TYPE_SET = new String[] { "av", "fw", "lu", "adc", "ips",
        "exceptions", "hid", "mem", "ntr", "tdad" };

    /**
     * Stores the arguments unchanged; nulls are accepted for every object argument.
     */
    PolicyTypeEnum(String typeName, String appliedName, String engishDisplayedName, String shortName, boolean isAssignToGroup,
        boolean isAssignToLocation, PermissionManager.PolicyType permissionPolicyType,
        String quarantinePolicyName, String localPolicyName, String localQuarantinePolicyName) {
        this.typeName = typeName;
        this.appliedName = appliedName;
        this.englishDisplayedName = engishDisplayedName;
        this.shortName = shortName;
        this.isAssignToGroup = isAssignToGroup;
        this.isAssignToLocation = isAssignToLocation;
        this.permissionPolicyType = permissionPolicyType;
        this.quarantinePolicyName = quarantinePolicyName;
        this.localPolicyName = localPolicyName;
        this.localQuarantinePolicyName = localQuarantinePolicyName;
    }

    public String getTypeName() {
        return typeName;
    }
    
    public String getAppliedName() {
        return appliedName;
    }


    /**
     * The getter name drops the "ed" of the field name; both refer to the fixed English label.
     */
    public String getEnglishDisplayName() {
        return englishDisplayedName;
    }

    public String getShortName() {
        return shortName;
    }

    public boolean isAssignToGroup() {
        return isAssignToGroup;
    }

    public boolean isAssignToLocation() {
        return isAssignToLocation;
    }
    
    public PermissionManager.PolicyType getPermissionPolicyType() {
        return permissionPolicyType;
    }
    /**
     * Get a new objReference object for a non-quarantined location
     * @return a objReference object
     */
    public ObjReference getNewObjReference() throws UnsupportedOperationException {
        // Goes through the one-argument method, so a constant's override of it, such as HI's
        // quarantine rejection, still decides the result.
        return getNewObjReference(false);
    }

    /**
     * Get a new objReference object from the current object 
     * @param quarantined the objReference is a quarantined location?
     * @return a objReference object
     */
    public ObjReference getNewObjReference(boolean quarantined) throws UnsupportedOperationException
    {
        // Fallback used by AV, FW, LU, CE, IPS, APP and EXTERNAL_COMMUNICATION. The other
        // constants replace it.
        ObjReference objRef = new ObjReference();
        // For example, AV with quarantined true gets QuarantineAvPolicyApplied, and FW with false
        // gets FirewallPolicyApplied.
        objRef.setName(quarantined ? quarantinePolicyName : appliedName);
        objRef.setTargetType(typeName);
        return objRef;
    }

    /**
     * Method used to add an objReference in objReference pool 
     * adding element objRef to a correct place in objPool
     *
     * @param objRef
     * @param objPool
     */
    public abstract void addObjReferenceToObjectPool(ObjReference objRef, ObjectPool objPool);

    /**
     * Method used updating an objReference in objReference pool
     *
     * @param objRef
     * @param objPool
     */
    public abstract void updateObjReferenceInObjectPool(ObjReference objRef, ObjectPool objPool);

    /**
     * Tests all 16 constants with case-sensitive equals. Because every typeName differs, the order
     * of the tests does not change the result. A null argument matches nothing and reaches the
     * exception, as does a wrong-case name such as avpolicy.
     */
    public static PolicyTypeEnum getPolicyType(String policyConfigObjectClassName) throws InvalidArgumentException {
        PolicyTypeEnum result;
        if (AV.getTypeName().equals(policyConfigObjectClassName)) {
            result = AV;
        } else if (FW.getTypeName().equals(policyConfigObjectClassName)) {
            result = FW;
        } else if (LU.getTypeName().equals(policyConfigObjectClassName)) {
            result = LU;
        } else if (LU_CONTENT.getTypeName().equals(policyConfigObjectClassName)) {
            result = LU_CONTENT;
        } else if (CE.getTypeName().equals(policyConfigObjectClassName)) {
            result = CE;
        } else if (IPS.getTypeName().equals(policyConfigObjectClassName)) {
            result = IPS;
        } else if (CUSTOMIPS.getTypeName().equals(policyConfigObjectClassName)) {
            result = CUSTOMIPS;
        } else if (APP.getTypeName().equals(policyConfigObjectClassName)) {
            result = APP;
        } else if (HI.getTypeName().equals(policyConfigObjectClassName)) {
            result = HI;
        } else if (MSL.getTypeName().equals(policyConfigObjectClassName)) {
            result = MSL;
        } else if (HID.getTypeName().equals(policyConfigObjectClassName)) {
            result = HID;
        } else if (MEM.getTypeName().equals(policyConfigObjectClassName)) {
            result = MEM;
        } else if (NTR.getTypeName().equals(policyConfigObjectClassName)) {
            result = NTR;
        } else if (LICENSING.getTypeName().equals(policyConfigObjectClassName)) {
            result = LICENSING;
        } else if (EXTERNAL_COMMUNICATION.getTypeName().equals(policyConfigObjectClassName)) {
            result = EXTERNAL_COMMUNICATION;
        } else if (TDAD.getTypeName().equals(policyConfigObjectClassName)) {
            result = TDAD;
        } else {
            // Any name not held by a constant ends here, so callers must handle
            // InvalidArgumentException instead of checking for a null result.
            throw new InvalidArgumentException("error: policyConfigObjectClassName was unexpectedly:" + policyConfigObjectClassName);
        }
        return result;
    }

    /**
     * Returns the type name rather than the constant: "adc" gives OpAppProtectionPolicy and
     * "exceptions" gives PolicyOverride. Unlike getPolicyName, it throws for an unknown or null
     * short name instead of returning null.
     */
    public static String getPolicyTypeFromShortName(String shortName) throws InvalidArgumentException {
        PolicyTypeEnum result;
        if (AV.getShortName().equals(shortName)) {
            result = AV;
        } else if (FW.getShortName().equals(shortName)) {
            result = FW;
        } else if (LU.getShortName().equals(shortName)) {
            result = LU;
        } else if (LU_CONTENT.getShortName().equals(shortName)) {
            result = LU_CONTENT;
        } else if (CE.getShortName().equals(shortName)) {
            result = CE;
        } else if (IPS.getShortName().equals(shortName)) {
            result = IPS;
        } else if (CUSTOMIPS.getShortName().equals(shortName)) {
            result = CUSTOMIPS;
        } else if (APP.getShortName().equals(shortName)) {
            result = APP;
        } else if (HI.getShortName().equals(shortName)) {
            result = HI;
        } else if (MSL.getShortName().equals(shortName)) {
            result = MSL;
        } else if (HID.getShortName().equals(shortName)) {
            result = HID;
        } else if (MEM.getShortName().equals(shortName)) {
            result = MEM;
        } else if (NTR.getShortName().equals(shortName)) {
            result = NTR;
        } else if (LICENSING.getShortName().equals(shortName)) {
            result = LICENSING;
        } else if (EXTERNAL_COMMUNICATION.getShortName().equals(shortName)) {
            result = EXTERNAL_COMMUNICATION;
        } else if (TDAD.getShortName().equals(shortName)) {
            result = TDAD;
        } else {
            throw new InvalidArgumentException("error: policy short name was unexpectedly:" + shortName);
        }
        // Converts the matched constant to its typeName, which the default getNewObjReference also
        // uses as the target type.
        return result.getTypeName();
    }

    /**
     * Accepts either a top-level policy object or a container of them, and identifies the type by
     * the Java simple class name. That name must equal a constant's typeName, such as AvPolicy.
     * The schema must not be null, because the else branch calls getChildren on it.
     */
    public static PolicyTypeEnum getPolicyType(AbstractSchema schema) throws InvalidArgumentException {
        PolicyTypeEnum policyType = null;

        if (schema instanceof TopLevelObject) {
            // A top-level object whose class name matches no constant throws from the string
            // lookup with its own message, before the null check below is reached.
            policyType = getPolicyType(schema.getClass().getSimpleName());
        } else {
            // use the first top-level child to determine the type
            for (Transportable child : schema.getChildren()) {
                if (child instanceof TopLevelObject) {
                    // Only the first top-level child decides the type; later children are not
                    // checked against it.
                    policyType = getPolicyType(child.getClass().getSimpleName());
                    break;
                }
            }
        }

        // Reached with null only when the schema is not top-level and none of its children is,
        // including when it has no children.
        if (policyType == null) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }

        return policyType;
    }

    /**
     * Reads a localized name from the resource bundle by a fixed message key per type. It covers
     * 14 constants; LicensingSetting and external-communication fall through to the exception.
     */
    public static String getPolicyDisplayName(String policyConfigObjectClassName, ResourceBundleService rb) throws
        InvalidArgumentException {
        // The empty default is always overwritten or never returned, because every branch either
        // assigns from rb or throws.
        String displayName = "";
        if (AV.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.virusAndSpywareProtection");
        } else if (FW.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.firewall");
        } else if (LU.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.liveUpdate");
        } else if (LU_CONTENT.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.liveUpdateContent");
        } else if (CE.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.exceptions");
        } else if (IPS.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.intrusionPrevention");
        } else if (CUSTOMIPS.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.customIntrusionPrevention");
        } else if (APP.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.applicationAndDeviceControl");
        } else if (HI.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.hostIntegrity");
        } else if (MSL.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.managementServerList");
        } else if (HID.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.hidPolicy");
        } else if (NTR.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.ntrPolicy");
        } else if (TDAD.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.tdadPolicy");
        } else if (MEM.getTypeName().equals(policyConfigObjectClassName)) {
            displayName = rb.getMessage("policy.displayName.memPolicy");
        } else {
            // Throws a message key instead of a formatted message, unlike the string
            // getPolicyType, which embeds the offending name.
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }
        return displayName;
    }

    /**
     * Lenient version of getPolicyTypeFromShortName: it returns null instead of throwing when the
     * input is unknown.
     */
    public static String getPolicyName(String policyShortName) {
        String policyName = null;
        // Null, empty or whitespace-only input skips the scan and returns null.
        if(!StringUtils.isBlank(policyShortName)) {
            for(PolicyTypeEnum policyType: PolicyTypeEnum.values()) {
                // Every constant has a non-null short name, so equals cannot fail here. Because
                // short names differ, the first match in declaration order is the only match.
                if(policyType.getShortName().equals(policyShortName)) {
                    policyName = policyType.getTypeName();
                    return policyName;
                }
            }
        }
        return policyName;
    }

    /**
     * Returns a new mutable HashSet of the 13 location-assignable short names, in no defined
     * order. LU_CONTENT, CUSTOMIPS and MSL are excluded.
     */
    public static Set<String> getLocationSpecificPolicyShortNames() {
        Set<String> policyShortNames = new HashSet<>();

        for(PolicyTypeEnum policyType : PolicyTypeEnum.values()) {
            if(policyType.isAssignToLocation()) {
                policyShortNames.add(policyType.getShortName());
            }
        }

        return policyShortNames;
    }

    /**
     * Collects the short names of constants flagged for group assignment: lucontent, customips and
     * external-communication.
     */
    public static Set<String> getGroupSpecificPolicyShortNames() {
        Set<String> policyShortNames = new HashSet<>();

        for(PolicyTypeEnum policyType : PolicyTypeEnum.values()) {
            if(policyType.isAssignToGroup()) {
                policyShortNames.add(policyType.getShortName());
            }
        }

        return policyShortNames;
    }



    /**
     * Read directly, this gives the stored name even for MEM and NTR, whose getNewObjReference
     * never uses it.
     */
    public String getQuarantinePolicyName() {
        return quarantinePolicyName;
    }

    /**
     * Null for LU_CONTENT, HID, TDAD, CUSTOMIPS, EXTERNAL_COMMUNICATION and MSL.
     */
    public String getLocalPolicyName() {
        return localPolicyName;
    }

    /**
     * Null for every constant except AV, FW, LU, CE, IPS and APP.
     */
    public String getLocalQuarantinePolicyName() {
        return localQuarantinePolicyName;
    }

    /**
     * Uses the same filter as getLocationSpecificPolicyShortNames but returns the constants
     * themselves, in a new HashSet on each call.
     */
    public static Set<PolicyTypeEnum> getLocationSpecificPolicyTypes() {
        Set<PolicyTypeEnum> policyTypes = new HashSet<>();

        for(PolicyTypeEnum policyType : PolicyTypeEnum.values()) {
            if(policyType.isAssignToLocation()) {
                policyTypes.add(policyType);
            }
        }

        return policyTypes;
    }
}
