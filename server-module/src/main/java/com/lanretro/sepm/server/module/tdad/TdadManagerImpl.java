/*
 * Keeps TDAD policies inside a single TdadGlobal configuration object read from ServerDAO. Each
 * method loads that object, reads or edits its list of AdDomainPolicy entries, and writes the
 * whole object back through updateTdadGlobal. An entry is identified by the pair of AD domain uid
 * and policy uid. Whitelist and mask contents are stored as given. A policy's users are serialized
 * to JSON and encrypted into the AdCredentials content, then decrypted and parsed back when read.
 * DAO failures are logged and rethrown as RuntimeException with a localized message, so the
 * surrounding transaction rolls back.
 */
package com.lanretro.sepm.server.module.tdad;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdCredentials;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdDomainPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MaskData;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadGlobal;
import com.lanretro.sepm.server.module.common.data.configobject.schema.WhitelistData;
import com.lanretro.sepm.server.module.tdad.model.AdDomainPolicies;
import com.lanretro.sepm.server.module.tdad.model.Policy;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Implementation of TdadManager - Handles TDAD policy management
 * 
 */

@Service
public class TdadManagerImpl implements TdadManager {

    private final Logger logger = LoggerFactory.getLogger(TdadManagerImpl.class.getName());
    /**
     * Shared Jackson mapper that writes the users-only JSON before encryption and reads it back
     * after decryption.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Source and sink of the TdadGlobal object; every read and write in this class goes through
     * it.
     */
    @Autowired
    private ServerDAO serverDAO;

    /**
     * Turns message keys into the localized texts carried by thrown exceptions.
     */
    @Autowired
    private ResourceBundleService rb;

    /**
     * Builds one Policy per stored entry, in stored order, so an empty stored list gives an empty
     * result rather than an error.
     */
    @Transactional(rollbackFor = RootException.class)
    @Override
    public Vector<Policy> getAllPolicies() throws InvalidArgumentException, InvalidStateException, RuntimeException {
        Vector<Policy> policies = new Vector<>();
        try {
            TdadGlobal config = serverDAO.getTdadGlobal();
            for (AdDomainPolicy adp : config.getAdDomainPolicy()) {
                Policy policy = null;
                // The decrypted Policy carries only users. A decrypt or parse failure gives null,
                // and the entry is still listed, without users, through the fresh Policy made
                // below.
                if (null != adp.getOptAdCredentials()) {
                    policy = decryptCredentials(adp.getOptAdCredentials().getOptContent());
                }
                if (null == policy) {
                    policy = new Policy();
                }
                // Uids always come from the stored entry, so they override anything that was
                // inside the decrypted JSON.
                policy.setAdDomainUid(adp.getAdDomainUid());
                policy.setPolicyUid(adp.getPolicyUid());
                if (null != adp.getOptWhitelistData()) {
                    policy.setWhitelistData(adp.getOptWhitelistData().getOptContent());
                }
                if (null != adp.getOptMaskData()) {
                    policy.setMaskData(adp.getOptMaskData().getOptContent());
                }
                policies.add(policy);
            }
        } catch (DAOException ex) {
            logger.error(ex.getMessage());
            throw new RuntimeException(rb.getMessage("error.client.command.databaseAccess"));
        }
        return policies;
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public Policy getPolicy(String adUid, String polUid) throws InvalidArgumentException, InvalidStateException, RuntimeException {
        // Blank covers null, empty and whitespace-only values, so an argument such as a single
        // space is rejected here.
        if (StringUtils.isBlank(adUid)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"adDomainUid"}));
        }
        if (StringUtils.isBlank(polUid)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"policyUid"}));
        }
        Policy policy = null;
        try {
            TdadGlobal config = serverDAO.getTdadGlobal();
            for (AdDomainPolicy adp : config.getAdDomainPolicy()) {
                // Only the first entry whose two uids both match is used, because the break stops
                // the search at that entry.
                if (adUid.equals(adp.getAdDomainUid()) && polUid.equals(adp.getPolicyUid())) {
                    if (null != adp.getOptAdCredentials()) {
                        policy = decryptCredentials(adp.getOptAdCredentials().getOptContent());
                    }
                    if (null == policy) {
                        policy = new Policy();
                    }
                    policy.setAdDomainUid(adp.getAdDomainUid());
                    policy.setPolicyUid(adp.getPolicyUid());
                    if (null != adp.getOptMaskData()) {
                        policy.setMaskData(adp.getOptMaskData().getOptContent());
                    }
                    if (null != adp.getOptWhitelistData()) {
                        policy.setWhitelistData(adp.getOptWhitelistData().getOptContent());
                    }
                    break;
                }
            }
        } catch (DAOException ex) {
            logger.error(ex.getMessage());
            throw new RuntimeException(rb.getMessage("error.client.command.databaseAccess"));
        }
        // When nothing matched, policy is still null, and this is reported as not found instead of
        // returning an empty result.
        if (null == policy) {
            throw new InvalidStateException(rb.getMessage("error.tdad.manager.PolicyNotFound"));
        }
        if (null == policy.getAdDomainUid() || null == policy.getPolicyUid()) {
            throw new InvalidStateException(rb.getMessage("error.tdad.manager.PolicyNotFound"));
        }
        return policy;
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void createTdadGlobal(AdDomainPolicies adDomainPolicies) throws InvalidArgumentException, InvalidStateException, RuntimeException {
        // A missing wrapper or a missing list is rejected. An empty list is accepted and leads to
        // a write with no new entries added.
        if (adDomainPolicies == null || adDomainPolicies.getPolicies() == null)
            throw new InvalidArgumentException(rb.getMessage("error.tdad.manager.DomainPolicyMissing"));
        try {
            TdadGlobal config = serverDAO.getTdadGlobal();
            // Existing entries are removed first so that the given policies replace the stored set
            // rather than being merged into it.
            Iterator<AdDomainPolicy> it = config.getAdDomainPolicy().iterator();
            while (it.hasNext()) {
                AdDomainPolicy adDomainpolicy = it.next();
                config.removeAdDomainPolicy(adDomainpolicy);
            }
            for (Policy policy : adDomainPolicies.getPolicies()) {
                config.addAdDomainPolicy(createAdDomainPolicy(policy));
            }
            // A single write after all changes saves the replacement as a whole.
            serverDAO.updateTdadGlobal(config);
        } catch (DAOException ex) {
            logger.error(ex.getMessage());
            throw new RuntimeException(rb.getMessage("error.client.command.databaseAccess"));
        }
    }

    /**
     * Wraps a Policy into a stored entry. All three content holders are always created, even when
     * the whitelist, mask or users are null. The construction matches the create path of
     * updatePolicy.
     */
    private AdDomainPolicy createAdDomainPolicy(Policy policy) {

        String adDomainUid = policy.getAdDomainUid();
        String policyUid = policy.getPolicyUid();

        WhitelistData wld = new WhitelistData();
        wld.setOptContent(policy.getWhitelistData());

        MaskData md = new MaskData();
        md.setOptContent(policy.getMaskData());

        AdCredentials adc = new AdCredentials();
        // Credentials content is the encrypted users-only JSON, or an empty string if
        // serialization or encryption failed.
        adc.setOptContent(encryptCredentials(policy));

        AdDomainPolicy adp = new AdDomainPolicy();
        adp.setAdDomainUid(adDomainUid);
        adp.setPolicyUid(policyUid);
        adp.setOptWhitelistData(wld);
        adp.setOptMaskData(md);
        adp.setOptAdCredentials(adc);

        return adp;
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updatePolicies(AdDomainPolicies adDomainPolicies) throws InvalidArgumentException, InvalidStateException, RuntimeException {
        if (adDomainPolicies == null || adDomainPolicies.getPolicies() == null)
            throw new InvalidArgumentException(rb.getMessage("error.tdad.manager.DomainPolicyMissing"));
        // Two items with the same uid pair both reach the same entry: the first may create it, and
        // the second then updates it, so the later item's non-null fields win.
        for (Policy policy : adDomainPolicies.getPolicies()) {
            updatePolicy(policy);
        }
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updatePolicy(Policy policy) throws InvalidArgumentException, InvalidStateException, RuntimeException {
        if (policy == null) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"policy"}));
        }
        String adDomainUid = policy.getAdDomainUid();
        String policyUid = policy.getPolicyUid();
        // Only null is rejected here, unlike getPolicy and deletePolicy, which also reject blank
        // uids; an empty uid therefore passes into storage.
        if (adDomainUid == null) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"adDomainUid"}));
        }
        if (policyUid == null) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"policyUid"}));
        }

        try {
            // First get TdadGlobal config
            TdadGlobal   config = serverDAO.getTdadGlobal();

            // Check to see if an existing AdDomainPolicy is to be updated:
            //   - locate AdDomainPolicy with matching adDomainUid and policyUid,
            //   - if found
            //       - set to tdad instance found
            //       - if whitelist data not updated
            //           no changes to whitelist data
            //       - else
            //           get the current value
            //           if not present
            //             create a new whitelist data
            //           set whitelist contents
            //       - if mask data not updated
            //           no changes to mask data
            //       - else
            //           get the current value
            //           if not present
            //             create a new mask data
            //           set mask contents
            //       - if ad credentials not updated
            //           no changes to ad credentials data
            //       - else
            //           get the current value
            //           if not present
            //             create a new ad credentials data
            //           set new ad credentials contents
            //       - save the updated values
            int count = config.getAdDomainPolicyCount();
            // Update path: each of whitelist, mask and users is changed only when the incoming
            // value is non-null, so null means keep the stored value. For example, a Policy with
            // users set but whitelist and mask null re-encrypts only the credentials and leaves
            // both other contents as stored.
            for (int index = 0; index < count; index++) {
                AdDomainPolicy tdadData = config.getAdDomainPolicy(index);
                if (   adDomainUid.equals(tdadData.getAdDomainUid())
                    && policyUid.equals(tdadData.getPolicyUid())) {
                    logger.debug("Found TDAD Data for [" + adDomainUid + ", " + policyUid + "], updating");
                    if (policy.getWhitelistData() == null) {
                        logger.debug("Found null WhitelistData for [" + adDomainUid + ", " + policyUid + "],  not updating whitelist data");
                    } else {
                        if (policy.getWhitelistData() != null) {
                            // The existing holder is reused when present, and a new one is made
                            // only when the entry lacks it.
                            WhitelistData  wld = tdadData.getOptWhitelistData();
                            if (wld == null)
                                wld = new WhitelistData();
                            wld.setOptContent(policy.getWhitelistData());
                            tdadData.setOptWhitelistData(wld);
                        }
                    }
                    if (policy.getMaskData() == null) {
                        logger.debug("Found null MaskData for [" + adDomainUid + ", " + policyUid + "],  not updating Mask data");
                    } else {
                        if (policy.getMaskData() != null) {
                            MaskData  md = tdadData.getOptMaskData();
                            if (md == null)
                                md = new MaskData();
                            md.setOptContent(policy.getMaskData());
                            tdadData.setOptMaskData(md);
                        }
                    }
                    // The users field decides whether the credentials are rewritten, since the
                    // encrypted content holds users only.
                    if (policy.getUsers() == null) {
                        logger.debug("Found null AdCredentials for [" + adDomainUid + ", " + policyUid + "],  not updating AdCredentials");
                    } else {
                        if (policy.getUsers() != null) {
                            AdCredentials  adc = tdadData.getOptAdCredentials();
                            if (adc == null)
                                adc = new AdCredentials();
                            adc.setOptContent(encryptCredentials(policy));
                            tdadData.setOptAdCredentials(adc);
                        }
                    }
                    // Save any changes
                    config.setAdDomainPolicy(index, tdadData);
                    // Writes the whole config and returns at once, so only the first matching
                    // entry changes and the create path below is skipped.
                    serverDAO.updateTdadGlobal(config);
                    return;
                }
            }


            // No existing AdDomainPolicies match so create a new one
            logger.debug("TDAD Data for [" + adDomainUid + ", " + policyUid + "] does not exist, creating");
            // Create path: unlike the update path, null fields are stored as given, so a new entry
            // with no whitelist still gets a WhitelistData holder whose content is null.
            AdDomainPolicy     tdadData = new AdDomainPolicy();
            tdadData.setAdDomainUid(adDomainUid);
            tdadData.setPolicyUid(policyUid);
            WhitelistData  wld = new WhitelistData();
            wld.setOptContent(policy.getWhitelistData());
            tdadData.setOptWhitelistData(wld);
            MaskData  md = new MaskData();
            md.setOptContent(policy.getMaskData());
            tdadData.setOptMaskData(md);
            AdCredentials  adc = new AdCredentials();
            adc.setOptContent(encryptCredentials(policy));
            tdadData.setOptAdCredentials(adc);

            // Save any changes
            config.addAdDomainPolicy(tdadData);
            serverDAO.updateTdadGlobal(config);
        } catch (DAOException ex) {
            logger.error(ex.getMessage());
            throw new RuntimeException(rb.getMessage("error.client.command.databaseAccess"));
        }
    }
    
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void deletePolicy(String adUid, String polUid) throws InvalidArgumentException, InvalidStateException, RuntimeException {
        if (StringUtils.isBlank(adUid)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"adDomainUid"}));
        }
        if (StringUtils.isBlank(polUid)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"policyUid"}));
        }
        // Declared outside the try so that the second step can remove the entry found in the
        // first.
        TdadGlobal tdad = null;
        AdDomainPolicy policy = null;
        try {
            tdad = serverDAO.getTdadGlobal();
            // A null config is reported with its own message key instead of the database-access
            // one.
            if (null == tdad) {
                throw new RuntimeException(rb.getMessage("error.tdad.manager.NoGlobalData"));
            }
            for (AdDomainPolicy adp : tdad.getAdDomainPolicy()) {
                if (adUid.equals(adp.getAdDomainUid()) && polUid.equals(adp.getPolicyUid())) {
                    policy = adp;
                    break;
                }
            }
        } catch (DAOException ex) {
            logger.error(ex.getMessage());
            throw new RuntimeException(rb.getMessage("error.client.command.databaseAccess"));
        }
        // The not-found check runs after the read, so it surfaces as InvalidStateException rather
        // than as a database error.
        if (null == policy) {
            throw new InvalidStateException(rb.getMessage("error.tdad.manager.PolicyNotFound"));
        }
        // Write failures use a different message key from read failures, so the two cases can be
        // told apart.
        try {
            tdad.removeAdDomainPolicy(policy);
            serverDAO.updateTdadGlobal(tdad);
        } catch (DAOException ex) {
            logger.error(ex.getMessage());
            throw new RuntimeException(rb.getMessage("error.database.unableToUpdate"));
        }
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void deleteAllPolicies() throws InvalidArgumentException, InvalidStateException, RuntimeException {
        // Takes no arguments and performs no validation, so the only failures are a missing config
        // or a DAO error.
        TdadGlobal tdad = null;
        try {
            tdad = serverDAO.getTdadGlobal();
            if (null == tdad) {
                throw new RuntimeException(rb.getMessage("error.tdad.manager.NoGlobalData"));
            }
            // Each removal is followed by its own write of the whole config, rather than one write
            // at the end.
            for (AdDomainPolicy policy : tdad.getAdDomainPolicy()) {
                tdad.removeAdDomainPolicy(policy);
                serverDAO.updateTdadGlobal(tdad);
            }
        } catch (DAOException ex) {
            logger.error(ex.getMessage());
            throw new RuntimeException(rb.getMessage("error.client.command.databaseAccess"));
        }
    }

    /**
     * Copies only the users into a fresh Policy, so uids, whitelist and mask stay out of the
     * encrypted text. The result is pretty-printed JSON passed to StringUtil.encrypt.
     * Serialization or encryption failures are logged and give an empty string, which callers
     * store as the credentials content.
     */
    private String encryptCredentials(Policy policy) {
        Policy credentials = new Policy();
        credentials.setUsers(policy.getUsers());
        String json = "";
        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(credentials);
        } catch (JsonProcessingException ex) {
            logger.error(ex.getMessage());
            return "";
        }
        try {
            return StringUtil.encrypt(json);
        } catch (GeneralSecurityException ex) {
            logger.error(ex.getMessage());
        } catch (IOException ex) {
            logger.error(ex.getMessage());
        }
        return "";
    }

    /**
     * Reverses encryptCredentials: decrypts the text, then parses the JSON into a Policy that
     * holds only users. Any failure is logged and gives null, and both getters then use a Policy
     * without users.
     */
    private Policy decryptCredentials(String data) {
        try {
            String decrypted = StringUtil.decrypt(data);
            return mapper.readValue(decrypted, Policy.class);
        } catch (JsonProcessingException ex) {
            logger.error(ex.getMessage());
        } catch (GeneralSecurityException ex) {
            logger.error(ex.getMessage());
        } catch (IOException ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }
}
