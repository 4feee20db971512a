/*
 * Validates a certificate received from a SAEP server. getCertificate turns a Base64 string of a
 * Java-serialized certificate back into an X509Certificate. verifySaepCertificate then checks the
 * validity dates and the subject name. Only if those pass does it call isInTrustedChain, which
 * builds a new in-memory trust store from the four bundled Base64 CA certificates and asks a JSSE
 * trust manager whether the certificate chains to one of them. No state is shared between calls
 * beyond the constants and the logger.
 */
package com.lanretro.sepm.server.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertUtil {

    /**
     * Suffix matched case-insensitively against the subject DN of current SAEP certificates, so
     * any CN or other leading components are accepted in front of it.
     */
    private static final String SAEP_CERT_PARTIAL_SUBJECT_NAME = "OU=SED, O=Example Vendor Inc, L=Sampletown, ST=Sample State, C=US";
    /**
     * Full subject DN accepted for older SAEP certificates; unlike the partial name, it must match
     * the whole DN, ignoring case.
     */
    private static final String SAEP_OLD_CERT_SUBJECT_NAMES = "CN=www.command.vendor.example, OU=Saep, O=Sample Security Corporation, L=Sampleville, ST=Sample State, C=US";

    /**
     * Base64 DER body of a bundled CA certificate with no PEM header lines, parsed by
     * getCertificateFromPem and stored under SYMC_ROOT_2_ALIAS.
     */
    private static final String DIGICERT_ROOT_2 = "MIIDjjCCAnagAwIBAgIQAzrx5qcRqaC7KGSxHQn65TANBgkqhkiG9w0BAQsFADBhMQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3d3cuZGlnaWNlcnQuY29tMSAwHgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBHMjAeFw0xMzA4MDExMjAwMDBaFw0zODAxMTUxMjAwMDBaMGExCzAJBgNVBAYTAlVTMRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxGTAXBgNVBAsTEHd3dy5kaWdpY2VydC5jb20xIDAeBgNVBAMTF0RpZ2lDZXJ0IEdsb2JhbCBSb290IEcyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuzfNNNx7a8myaJCtSnX/RrohCgiN9RlUyfuI2/Ou8jqJkTx65qsGGmvPrC3oXgkkRLpimn7Wo6h+4FR1IAWsULecYxpsMNzaHxmx1x7e/dfgy5SDN67sH0NO3Xss0r0upS/kqbitOtSZpLYl6ZtrAGCSYP9PIUkY92eQq2EGnI/yuum06ZIya7XzV+hdG82MHauVBJVJ8zUtluNJbd134/tJS7SsVQepj5WztCO7TG1F8PapspUwtP1MVYwnSlcUfIKdzXOS0xZKBgyMUNGPHgm+F6HmIcr9g+UQvIOlCsRnKPZzFBQ9RnbDhxSJITRNrw9FDKZJobq7nMWxM4MphQIDAQABo0IwQDAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIBhjAdBgNVHQ4EFgQUTiJUIBiV5uNu5g/6+rkS7QYXjzkwDQYJKoZIhvcNAQELBQADggEBAGBnKJRvDkhj6zHd6mcY1Yl9PMWLSn/pvtsrF9+wX3N3KjITOYFnQoQj8kVnNeyIv/iPsGEMNKSuIEyExtv4NeF22d+mQrvHRAiGfzZ0JFrabA0UWTW98kndth/Jsw1HKj2ZL7tcu7XUIOGZX1NGFdtom/DzMNU+MeKNhJ7jitralj41E6Vf8PlwUHBHQRFXGU7Aj64GxJUTFy8bJZ918rGOmaFvE7FBcf6IKshPECBV1/MUReXgRPTqh5Uykw7+U0b6LJ3/iyK5S9kJRaTepLiaWN0bfVKfjllDiIGknibVb63dDcY3fe0Dkhvld1927jyNxF1WW6LZZm6zNTflMrY=";
    /**
     * Base64 DER body of a bundled CA certificate, stored under SYMC_ROOT_1_ALIAS.
     */
    private static final String DIGICERT_ROOT_1 = "MIIDrzCCApegAwIBAgIQCDvgVpBCRrGhdWrJWZHHSjANBgkqhkiG9w0BAQUFADBhMQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3d3cuZGlnaWNlcnQuY29tMSAwHgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBDQTAeFw0wNjExMTAwMDAwMDBaFw0zMTExMTAwMDAwMDBaMGExCzAJBgNVBAYTAlVTMRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxGTAXBgNVBAsTEHd3dy5kaWdpY2VydC5jb20xIDAeBgNVBAMTF0RpZ2lDZXJ0IEdsb2JhbCBSb290IENBMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4jvhEXLeqKTTo1eqUKKPC3eQyaKl7hLOllsBCSDMAZOnTjC3U/dDxGkAV53ijSLdhwZAAIEJzs4bg7/fzTtxRuLWZscFs3YnFo97nh6Vfe63SKMI2tavegw5BmV/Sl0fvBf4q77uKNd0f3p4mVmFaG5cIzJLv07A6Fpt43C/dxC//AH2hdmoRBBYMql1GNXRor5H4idq9Joz+EkIYIvUX7Q6hL+hqkpMfT7PT19sdl6gSzeRntwi5m3OFBqOasv+zbMUZBfHWymeMr/y7vrTC0LUq7dBMtoM1O/4gdW7jVg/tRvoSSiicNoxBN33shbyTApOB6jtSj1etX+jkMOvJwIDAQABo2MwYTAOBgNVHQ8BAf8EBAMCAYYwDwYDVR0TAQH/BAUwAwEB/zAdBgNVHQ4EFgQUA95QNVbRTLtm8KPiGxvDl7I90VUwHwYDVR0jBBgwFoAUA95QNVbRTLtm8KPiGxvDl7I90VUwDQYJKoZIhvcNAQEFBQADggEBAMucN6pIExIK+t1EnE9SsPTfrgT1eXkIoyQY/EsrhMAtudXH/vTBH1jLuG2cenTnmCmrEbXjcKChzUyImZOMkXDiqw8cvpOp/2PV5Adg06O/nVsJ8dWO41P0jmP6P6fbtGbfYmbW0W5BjfIttep3Sp+dWOIrWcBAI+0tKIJFPnlUkiaY4IBIqDfv8NZ5YBberOgOzW6sRBc4L0na4UU+Krk2U886UAb3LujEV0lsYSEY1QSteDwsOoBrp+uvFRTp2InBuThs4pFsiv9kuXclVzDAGySj4dzp30d8tbQkCAUw7C29C79Fv1C5qfPrmAESrciIxpg0X40KPMbp1ZWVbd4=";

    /**
     * Base64 DER body of a bundled CA certificate, stored under SYMC_G2_ALIAS.
     */
    private static final String DIGICERT_INTERMEDIATE_G2 = "MIIEizCCA3OgAwIBAgIQDI7gyQ1qiRWIBAYe4kH5rzANBgkqhkiG9w0BAQsFADBhMQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3d3cuZGlnaWNlcnQuY29tMSAwHgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBHMjAeFw0xMzA4MDExMjAwMDBaFw0yODA4MDExMjAwMDBaMEQxCzAJBgNVBAYTAlVTMRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxHjAcBgNVBAMTFURpZ2lDZXJ0IEdsb2JhbCBDQSBHMjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANNIfL7zBYZdW9UvhU5L4IatFaxhz1uvPmoKR/uadpFgC4przc/cV35gmAvkVNlW7SHMArZagV+Xau4CLyMnuG3UsOcGAngLH1ypmTb+u6wbBfpXzYEQQGfWMItYNdSWYb7QjHqXnxr5IuYUL6nG6AEfq/gmD6yOTSwyOR2Bm40cZbIc22GoiS9g5+vCShjEbyrpEJIJ7RfRACvmfe8EiRROM6GyD5eHn7OgzS+8LOy4g2gxPR/VSpAQGQuBldYpdlH5NnbQtwl6OErXb4y/E3w57bqukPyV93t4CTZedJMeJfD/1K2uaGvG/w/VNfFVbkhJ+Pi474j48V4Rd6rfArMCAwEAAaOCAVowggFWMBIGA1UdEwEB/wQIMAYBAf8CAQAwDgYDVR0PAQH/BAQDAgGGMDQGCCsGAQUFBwEBBCgwJjAkBggrBgEFBQcwAYYYaHR0cDovL29jc3AuZGlnaWNlcnQuY29tMHsGA1UdHwR0MHIwN6A1oDOGMWh0dHA6Ly9jcmw0LmRpZ2ljZXJ0LmNvbS9EaWdpQ2VydEdsb2JhbFJvb3RHMi5jcmwwN6A1oDOGMWh0dHA6Ly9jcmwzLmRpZ2ljZXJ0LmNvbS9EaWdpQ2VydEdsb2JhbFJvb3RHMi5jcmwwPQYDVR0gBDYwNDAyBgRVHSAAMCowKAYIKwYBBQUHAgEWHGh0dHBzOi8vd3d3LmRpZ2ljZXJ0LmNvbS9DUFMwHQYDVR0OBBYEFCRuKy3QapJRUSVpAaqaR6aJ50AgMB8GA1UdIwQYMBaAFE4iVCAYlebjbuYP+vq5Eu0GF485MA0GCSqGSIb3DQEBCwUAA4IBAQALOYSR+ZfrqoGvhOlaOJL84mxZvzbIRacxAxHhBsCsMsdaVSnaT0AC9aHesO3ewPj2dZ12uYf+QYB6z13jAMZbAuabeGLJ3LhimnftiQjXS8X9Q9ViIyfEBFltcT8jW+rZ8uckJ2/0lYDblizkVIvP6hnZf1WZUXoOLRg9eFhSvGNoVwvdRLNXSmDmyHBwW4coatc7TlJFGa8kBpJIERqLrqwYElesA8u49L3KJg6nwd3jM+/AVTANlVlOnAM2BvjAjxSZnE0qnsHhfTuvcqdFuhOWKU4Z0BqYBvQ3lBetoxi6PrABDJXWKTUgNX31EGDk92hiHuwZ4STyhxGs6QiA";

    /**
     * Base64 DER body of a bundled CA certificate, stored under SYMC_G5_ALIAS.
     */
    private static final String DIGICERT_G5 = "MIIElDCCA3ygAwIBAgIQAf2j627KdciIQ4tyS8+8kTANBgkqhkiG9w0BAQsFADBhMQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3d3cuZGlnaWNlcnQuY29tMSAwHgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBDQTAeFw0xMzAzMDgxMjAwMDBaFw0yMzAzMDgxMjAwMDBaME0xCzAJBgNVBAYTAlVTMRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxJzAlBgNVBAMTHkRpZ2lDZXJ0IFNIQTIgU2VjdXJlIFNlcnZlciBDQTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANyuWJBNwcQwFZA1W248ghX1LFy949v/cUP6ZCWA1O4Yok3wZtAKc24RmDYXZK83nf36QYSvx6+M/hpzTc8zl5CilodTgyu5pnVILR1WN3vaMTIa16yrBvSqXUu3R0bdKpPDkC55gIDvEwRqFDu1m5K+wgdlTvza/P96rtxcflUxDOg5B6TXvi/TC2rSsd9f/ld0Uzs1gN2ujkSYs58O09rg1/RrKatEp0tYhG2SS4HD2nOLEpdIkARFdRrdNzGXkujNVA075ME/OV4uuPNcfhCOhkEAjUVmR7ChZc6gqikJTvOX6+guqw9ypzAO+sf0/RR3w6RbKFfCs/mC/bdFWJsCAwEAAaOCAVowggFWMBIGA1UdEwEB/wQIMAYBAf8CAQAwDgYDVR0PAQH/BAQDAgGGMDQGCCsGAQUFBwEBBCgwJjAkBggrBgEFBQcwAYYYaHR0cDovL29jc3AuZGlnaWNlcnQuY29tMHsGA1UdHwR0MHIwN6A1oDOGMWh0dHA6Ly9jcmwzLmRpZ2ljZXJ0LmNvbS9EaWdpQ2VydEdsb2JhbFJvb3RDQS5jcmwwN6A1oDOGMWh0dHA6Ly9jcmw0LmRpZ2ljZXJ0LmNvbS9EaWdpQ2VydEdsb2JhbFJvb3RDQS5jcmwwPQYDVR0gBDYwNDAyBgRVHSAAMCowKAYIKwYBBQUHAgEWHGh0dHBzOi8vd3d3LmRpZ2ljZXJ0LmNvbS9DUFMwHQYDVR0OBBYEFA+AYRyCMWHVLyjnjUY4tCzhxtniMB8GA1UdIwQYMBaAFAPeUDVW0Uy7ZvCj4hsbw5eyPdFVMA0GCSqGSIb3DQEBCwUAA4IBAQAjPt9L0jFCpbZ+QlwaRMxp0Wi0XUvgBCFsS+JtzLHgl4+mUwnNqipl5TlPHoOlblyYoiQm5vuh7ZPHLgLGTUq/sELfeNqzqPlt/yGFUzZgTHbO7Djc1lGA8MXW5dRNJ2Srm8c+cftIl7gzbckTB+6WohsYFfZcTEDts8Ls/3HB40f/1LkAtDdC2iDJ6m6K7hQGrn2iWZiIqBtvLfTyyRRfJs8sjX7tN8Cp1Tm5gr8ZDOo0rwAhaPitc+LJMto4JQtV05od8GiG7S5BNO98pVAdvzr508EIDObtHopYJeS4d60tbvVS3bR0j6tJLp07kzQoH3jOlOrHvdPJbRzeXDLz";

    //keyStore alias for ROOT 1 CA
    private static final String SYMC_ROOT_1_ALIAS = "root1";
    //keyStore alias for ROOT 2 CA
    private static final String SYMC_ROOT_2_ALIAS = "root2";
    //keyStore alias for the G2 intermediate CA
    private static final String SYMC_G2_ALIAS = "G2";
    //keyStore alias for the G5 intermediate CA
    private static final String SYMC_G5_ALIAS = "G5";
    // Auth type passed to the X509TrustManager check
    private static final String RSA_TYPE = "RSA";
    // Certificate type used to parse the bundled CA certificates
    private static final String X509_TYPE = "X.509";


    /**
     * Shared by all static methods; messages are written without the exception or input, except in
     * isInTrustedChain, which logs the exception message.
     */
    private static Logger logger = LoggerFactory.getLogger(CertUtil.class.getName());

    /**
     * Deserializes a Java-serialized X509Certificate from the given Base64 encoded string.
     *
     * @param encodedCert Base64 encoded serialized certificate.
     * @return X509Certificate object, or null if it could not be read
     */
    public static X509Certificate getCertificate(String encodedCert) {

        // Stays null unless readObject completes, so any caught read error yields null to the
        // caller.
        X509Certificate cert = null;
        // An empty string decodes to zero bytes, and the ObjectInputStream constructor then fails
        // reading the stream header with an IOException, which is caught below, giving null.
        byte[] bytes = Base64.decodeBase64(encodedCert);
        // The anonymous subclass limits which classes the stream may instantiate.
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes); ObjectInputStream ois = new ObjectInputStream(bis) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // A serialized Certificate is written as its CertificateRep replacement holding a
                // type string and a byte array. Reading it back resolves through CertificateRep's
                // readResolve, which rebuilds the certificate with a CertificateFactory.
                String name = desc.getName();
                // Only the CertificateRep class and byte[] ("[B") are allowed; any other class
                // descriptor aborts deserialization before that class is loaded.
                if (!"java.security.cert.Certificate$CertificateRep".equals(name) && !"[B".equals(name)) {
                    // InvalidClassException is an IOException, so the catch below logs it and null
                    // is returned.
                    throw new InvalidClassException(name, "Unexpected class in serialized certificate");
                }
                return super.resolveClass(desc);
            }
        }) {
            // The resolved object is cast to X509Certificate, since CertificateRep produces
            // whatever certificate type it recorded.
            cert = (X509Certificate) ois.readObject();
        } catch (IOException | ClassNotFoundException e1) {
            logger.error("getCertificate >> Error when reading encoded certificate.");
        }

        return cert;
    }

    /**
     * Verifies the certificate sent by SAEP server.
     *
     * @param cert
     *            X509Certificate object sent by server.
     * @return true if certificate is valid.
     */
    public static boolean verifySaepCertificate(X509Certificate cert) {
        // A null certificate falls through to the final false.
        if (cert != null) {
            Principal subjectDn = cert.getSubjectDN();
            if (subjectDn == null) {
                return false;
            }
            // The DN string is compared as text, so its component order and comma-plus-space
            // separators must match the constants exactly.
            String subName = subjectDn.getName();
            if (StringUtils.isNotBlank(subName)) {
                try {
                    // Runs first, so an expired or not-yet-valid certificate is rejected before
                    // any subject or chain work is done.
                    cert.checkValidity();
                    // Example: a DN "CN=host, " followed by SAEP_CERT_PARTIAL_SUBJECT_NAME passes
                    // the suffix test, while the old name passes only if the DN equals it in full.
                    boolean isCertSubjectValid = subName.toLowerCase().endsWith(SAEP_CERT_PARTIAL_SUBJECT_NAME.toLowerCase()) || subName.equalsIgnoreCase(SAEP_OLD_CERT_SUBJECT_NAMES);
                    // The && short-circuits, so the trust store is built only when the subject
                    // already matches.
                    return isCertSubjectValid && isInTrustedChain(cert);
                } catch (CertificateExpiredException | CertificateNotYetValidException ex) {
                    logger.error("verifySaepCertificate >> Certificate is not valid");
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * This method verifies if the cert is chained to one of the bundled CA certs.
     *
     * @param cert certificate to check
     * @return true if the certificate is trusted
     */
    private static boolean isInTrustedChain(X509Certificate cert) {
        try {
            //Create a KeyStore which can be used to load TrustManager
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store; setCertificateEntry would throw
            // KeyStoreException on an uninitialized store. The store is rebuilt on every call and
            // never persisted.
            keyStore.load(null, null);

            X509Certificate rootCert2 = getCertificateFromPem(DIGICERT_ROOT_2);
            X509Certificate rootCert1 = getCertificateFromPem(DIGICERT_ROOT_1);
            X509Certificate g2Cert = getCertificateFromPem(DIGICERT_INTERMEDIATE_G2);
            X509Certificate g5Cert = getCertificateFromPem(DIGICERT_G5);

            // All four bundled certificates must parse; if any is null, the check fails rather
            // than running with a partial trust store.
            if (rootCert2 != null && rootCert1 != null && g2Cert != null && g5Cert != null) {
                // Each entry becomes a trusted-certificate entry, which the trust manager treats
                // as a trust anchor, including the two intermediate certificates.
                keyStore.setCertificateEntry(SYMC_ROOT_2_ALIAS, rootCert2);
                keyStore.setCertificateEntry(SYMC_ROOT_1_ALIAS, rootCert1);
                keyStore.setCertificateEntry(SYMC_G2_ALIAS, g2Cert);
                keyStore.setCertificateEntry(SYMC_G5_ALIAS, g5Cert);
            } else {
                logger.error("isInTrustedChain >> Unable to load one or more root/interim certificate");
                return false;
            }

            //Create a TrustManager from the KeyStore
            TrustManagerFactory tmfactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing from this key store makes the resulting trust managers trust only the
            // four entries above, not the platform default store.
            tmfactory.init(keyStore);

            // Only the first X509TrustManager found decides the result; if the factory returns
            // none, the loop ends and false is returned.
            for (TrustManager trustManager : tmfactory.getTrustManagers()) {
                //Get a trustmanager that knows how to do certificate trust checking
                if (trustManager instanceof X509TrustManager) {
                    try {
                        //Do the check to see if it is trusted by the bundled CAs
                        ((X509TrustManager) trustManager).checkClientTrusted(new X509Certificate[] { cert }, RSA_TYPE);
                        logger.info("isInTrustedChain >> This certificate is trusted by a Root CA");
                        return true;
                    } catch (CertificateException ex) {
                        logger.error("isInTrustedChain >>It is not chained to current cert");
                        return false;
                    }
                }
            }
            // Reached only when no X509TrustManager was returned.
            return false;
        } catch (CertificateException | IOException | KeyStoreException | NoSuchAlgorithmException ex) {
            // Setup failures from the key store, trust manager factory or certificate parsing are
            // all treated as untrusted.
            logger.error("isInTrustedChain >> Error while verifying certificate. Exception : {}", ex.getMessage());
            return false;
        }
    }

    /**
     * Despite its name, this takes Base64 of DER bytes without PEM armor lines, and returns null
     * on a parse failure so that isInTrustedChain can detect a bad bundled certificate.
     */
    private static X509Certificate getCertificateFromPem(String encodedCert) {
        byte[] bytes = Base64.decodeBase64(encodedCert);
        // Guards against a null decode result; a non-null string always decodes to an array,
        // possibly empty.
        if (bytes != null) {
            try {
                try (InputStream in = new ByteArrayInputStream(bytes)) {
                    // An empty or truncated array makes generateCertificate throw
                    // CertificateException, which is logged and turned into null.
                    CertificateFactory certFactory = CertificateFactory.getInstance(X509_TYPE);
                    return (X509Certificate) certFactory.generateCertificate(in);
                }
            } catch (IOException | CertificateException ex) {
                logger.error("getCertificateFromPEM >> Error when reading encoded certificate.");
            }
        }
        return null;
    }

}
