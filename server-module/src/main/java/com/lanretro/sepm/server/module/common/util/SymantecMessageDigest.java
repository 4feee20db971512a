/*
 * Picks a MessageDigest implementation based on a FIPS-mode flag, which is read from a system
 * property when the class loads and can be changed later through setFipsMode. When the flag equals
 * true, ignoring case, the digest is requested from the provider named by SYMANTEC_RCA_PROVIDER,
 * and null is returned if that provider is not installed. Otherwise the JCA's default provider
 * lookup is used. NoSuchAlgorithmException reaches the caller in both modes.
 */
package com.lanretro.sepm.server.module.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class SymantecMessageDigest extends MessageDigest {

	private static String SYMANTEC_RCA_PROVIDER = "Symantec";
	public static final String FIPS_MODE_PROPERTY = "com.lanretro.crypto.fips140mode";
	/**
	 * Read only once, at class initialisation. Changing the system property afterwards has no
	 * effect; only setFipsMode changes this value.
	 */
	private static String FIPS_MODE = System.getProperty(FIPS_MODE_PROPERTY, "false");
	public static final String CRYPTO_HASH_ALGORITHM_SHA_256 = "SHA-256";
	public static final String CRYPTO_HASH_ALGORITHM_MD5 = "MD5";

	protected SymantecMessageDigest(String algorithm) {
		super(algorithm);
	}

	public static MessageDigest getInstance(String algorithm) throws NoSuchAlgorithmException {
		if (FIPS_MODE.equalsIgnoreCase("true")) {
			System.out.println("SymantecMessageDigest FIPS Mode is: " + FIPS_MODE);
			try {
				return MessageDigest.getInstance(algorithm, SYMANTEC_RCA_PROVIDER);
			} catch (NoSuchProviderException e) {
				System.out.println("NoSuchProviderException Exception in getting MessageDigest.getInstance in FIPS Mode: "
						+ e.getMessage());
				e.printStackTrace();
				// The missing provider is reported as a null result rather than an exception, so
				// callers must check for null before using the digest.
				return null;
			}
		}

		return MessageDigest.getInstance(algorithm);
	}

	/**
	 * Same provider choice and null result as the one-argument form, with the algorithm fixed to
	 * MD5.
	 */
	public static MessageDigest getInstance() throws NoSuchAlgorithmException {
		if (FIPS_MODE.equalsIgnoreCase("true")) {
			System.out.println("SymantecMessageDigest FIPS Mode is : " + FIPS_MODE);
			try {
				return MessageDigest.getInstance(CRYPTO_HASH_ALGORITHM_MD5, SYMANTEC_RCA_PROVIDER);
			} catch (NoSuchProviderException e) {
				System.out.println("NoSuchProviderException Exception in getting MessageDigest.getInstance in FIPS Mode: "
						+ e.getMessage());
				e.printStackTrace();
				return null;
			}
		}

		return MessageDigest.getInstance(CRYPTO_HASH_ALGORITHM_MD5);
	}

	/**
	 * The engine methods do nothing, and engineDigest yields null.
	 */
	@Override
	protected void engineUpdate(byte input) {
	}

	@Override
	protected void engineUpdate(byte[] input, int offset, int len) {
	}

	@Override
	protected byte[] engineDigest() {
		return null;
	}

	@Override
	protected void engineReset() {
	}

	/**
	 * Accepts any string, but only a case-insensitive true switches the getInstance methods to the
	 * named provider.
	 */
	public static void setFipsMode(String fipsMode) {
		System.out.println("SymantecMessageDigest FIPS Mode is set to: " + fipsMode);
		FIPS_MODE = fipsMode;
	}

}
