/*
 * Checks and reads compact JWS payloads with the Nimbus JOSE library. verifySignature checks the
 * RSA signature against a certificate's public key. getPayload extracts the payload claim with no
 * signature check at all, so verification is a separate step.
 */
package com.lanretro.sepm.server.common.util;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jwt.SignedJWT;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignatureUtil {

    private static Logger logger = LoggerFactory.getLogger(SignatureUtil.class.getName());

    /**
     * verify the signature - use the public key of the signing certiticate
     */
    public static boolean verifySignature(String signedPayload, X509Certificate cert) {
        // The certificate must carry an RSA key, since the cast below throws ClassCastException
        // otherwise. Only parse and JOSE errors are turned into false.
        PublicKey key = cert.getPublicKey();
        try {
            SignedJWT signedJwt = SignedJWT.parse(signedPayload);
            JWSVerifier verifier = new RSASSAVerifier((RSAPublicKey) key);

            return signedJwt.verify(verifier);
        } catch (ParseException | JOSEException e1) {
            logger.error("verifySignature >> Error when verifying signed payload.");
        }
        return false;
    }

    /**
     * retrieve the json payload from the signed payload
     */
    public static String getPayload(String signedPayload) {
        // Returns null for blank input, a parse error, or a payload with no "payload" member.
        // Otherwise it returns that member's toString.
        if (StringUtils.isNotBlank(signedPayload)) {
            try {
                SignedJWT signedJwt = SignedJWT.parse(signedPayload);
                Payload payload = signedJwt.getPayload();
                if (payload == null) {
                    return null;
                } else {
                    Object value = payload.toJSONObject() == null ? null : payload.toJSONObject().get("payload");
                    return value == null ? null : value.toString();
                }
            } catch (ParseException e1) {
                logger.error("verifySignature >> Error when verifying signed payload.");
            }
        }
        return null;
    }
}
