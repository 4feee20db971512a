/*
 * Produces salted, self-describing hash strings and converts between bytes and uppercase hex. The
 * PBKDF2 path draws a random salt, derives a 512-bit PBKDF2-HMAC-SHA512 key, and packs the salt
 * length, salt, work-factor length, work factor and key after a marker. The SHA-256 path hashes
 * the input, hashes the salt plus that digest again, and prefixes a marker byte and the salt. Both
 * paths render their output through toHexString, and toByteArray turns such hex back into bytes. A
 * new salt is drawn on every call, so hashing the same input twice gives different strings.
 */
package com.lanretro.sepm.server.module.common.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HashUtility {
    public static final Charset UTF_8_CharSet = Charset.forName("UTF-8");

    // Algorithms
    public static final String CRYPTO_HASH_ALGORITHM_SHA_256 = "SHA-256";

    private static final int DEFAULT_SALT_LENGTH = 32;
    /**
     * Leading byte of the SHA-256 format; rendered as hex it becomes the "01" prefix of
     * hashString's output.
     */
    private static final byte MARKER_SHA256_SALT256 = 0x01;

    /**
     * 512 bits is 64 bytes, so the key part of the PBKDF2 string is 128 hex characters.
     */
    private static final int PKDBF2_DEFAULT_KEY_LENGTH_IN_BITS = 512;
    private static final int DEFAULT_PKDBF2_WORKFACTOR = 20000;
    private static final int DEFAULT_PKDBF2_SALTLENGHTH_INBYTES = 16;

    // Prefix marking PKDBF2 hashes
    private static final String MARKER_PLAINTEXT_SEED = "03";

    private static Logger logger = LoggerFactory.getLogger(HashUtility.class.getName());

    /**********************************************************************************
     * PKDBF2 - methods Start
     **********************************************************************************/
    public static String getPKDBF2Hash (final String input) {
        // With the defaults (16-byte salt, 20000 iterations) the result is "03" + "032" + 32 salt
        // hex chars + "5" + "20000" + 128 key hex chars, 171 characters in all; if derivation
        // fails only "03" comes back.
        return MARKER_PLAINTEXT_SEED + calculatePKDBF2Hash_DefaultSaltLengthDefaultWorkFactor(input);
    }

    private static byte[] generateRandomSaltBytes(int saltLengthInBytes) {
        byte[] randomBytes = new byte[saltLengthInBytes];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(randomBytes);
        return randomBytes;
    }

    private static String calculatePKDBF2Hash_DefaultSaltLengthDefaultWorkFactor(String input) {
        return calculatePKDBF2Hash_CustomSaltLengthCustomWorkFactor(input, DEFAULT_PKDBF2_WORKFACTOR,
                                                DEFAULT_PKDBF2_SALTLENGHTH_INBYTES);
    }

    private static String calculatePKDBF2Hash_CustomSaltLengthCustomWorkFactor (String input, int workFactor,
                                                                                int saltLengthInBytes) {
        // Stays empty when key derivation throws, so the caller receives an empty string rather
        // than an exception.
        String returnString = "";
        try {
            byte[] saltBytes = generateRandomSaltBytes(saltLengthInBytes);
            String saltBytesString = toHexString(saltBytes);

            String hashString = createPKDBF2Hash(input, saltBytes, workFactor);

            // The salt's hex length is stored in front of the salt so a reader knows where it
            // ends; each byte gives two hex chars, so 16 bytes gives 32.
            int saltStringLength = saltBytesString.length();
            String saltStringLength_Length = Integer.toString(saltStringLength);
            // Adds one leading zero to a length shorter than three digits, so "32" becomes "032".
            if (saltStringLength_Length.length() < 3){
                saltStringLength_Length = "0" + saltStringLength_Length;
            }

            String workFactorString = Integer.toString(workFactor);
            String workFactorLengthString = Integer.toString(workFactorString.length());
            // The work factor is written as its digit count followed by its digits, so 20000 gives
            // "5" then "20000", and the key hex follows directly.
            returnString = saltStringLength_Length + saltBytesString + workFactorLengthString +
                           workFactorString + hashString;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            logger.error("calculatePKDBF2Hash_CustomSaltLengthCustomWorkFactor() error: {} ", e.getMessage());
        }

        return returnString;
    }

    protected static String createPKDBF2Hash(final String input, byte[] saltBytes,
                                             int workFactor)
                                             throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key bytes from getEncoded are the hash itself, returned as uppercase hex.
        final SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512");
        final PBEKeySpec spec = new PBEKeySpec(input.toCharArray(), saltBytes, workFactor,
                                                PKDBF2_DEFAULT_KEY_LENGTH_IN_BITS);
        final SecretKey key = skf.generateSecret(spec);
        final byte[] hashBytes = key.getEncoded();
        return toHexString(hashBytes);
    }

    protected static String toHexString(byte[] block) {
        // Each byte becomes two uppercase digits, high nibble first, so 0xA3 gives "A3"; a null
        // array gives an empty string, as does an empty one.
        char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        if (block == null) {
            return "";
        } else {
            char[] buf = new char[2 * block.length];
            for (int i = 0; i < block.length; i++) {
                // Masking with 0xf0 before shifting drops the sign extension of negative bytes, so
                // 0xFF yields 15 rather than a negative index.
                int high = (block[i] & 0xf0) >> 4;
                int low = block[i] & 0x0f;
                buf[2 * i] = HEX_CHARS[high];
                buf[2 * i + 1] = HEX_CHARS[low];
            }
            return new String(buf);
        }
    }

    // Calculates the digest of the given bytes and returns it as a hex string.
    public static String calculateHash(byte[] bytes) {
        // Null is returned when the digest algorithm is unavailable; the exception is only
        // printed.
        String hashString = null;
        try {
            hashString = HashUtility.toHexString(SymantecMessageDigest.getInstance().digest(bytes));
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        return hashString;
    }

    // This method converts a character array to a byte array.
    public static byte[] charToBytes(char[] input) {
        byte[] bytes = null;
        try {
            CharsetEncoder encoder = UTF_8_CharSet.newEncoder();
            ByteBuffer byteBuffer = encoder.encode(CharBuffer.wrap(input));
            // The encoder's backing array can be longer than the encoded text, so only bytes up to
            // the buffer's limit are copied; input that cannot be encoded, such as an unpaired
            // surrogate, makes the method return null.
            bytes = Arrays.copyOf(byteBuffer.array(), byteBuffer.limit());
        } catch (CharacterCodingException e1) {
            e1.printStackTrace();
        }
        return bytes;
    }

    /**
     * Each call uses a fresh 32-byte salt, so results for the same input differ; the salt is
     * embedded in the returned string.
     */
    public static String calculateHashLatest_DefaultSaltLength_byteInput(byte[] input) throws NoSuchAlgorithmException,
                                                        UnsupportedEncodingException {
        return hashString(input, generateDefaultRandomSaltBytes());
    }

    private static String hashString(byte[] input, byte[] salt)
            throws NoSuchAlgorithmException, UnsupportedEncodingException  {
        // Null input gives null rather than a hash; the salt must be non-null because its length
        // is read below.
        if (input == null) {
            return null;
        }
        MessageDigest digest = SymantecMessageDigest.getInstance(CRYPTO_HASH_ALGORITHM_SHA_256);
        digest.reset();
        byte[] firstHash = digest.digest(input);
        // Holds the salt followed by the first digest: a 32-byte salt and a 32-byte SHA-256 digest
        // give 64 bytes.
        byte[] newInputString = new byte[salt.length + firstHash.length];

        for (int i = 0; i < salt.length; i++) {
            newInputString[i] = salt[i];
        }

        int j = 0;
        for (int i = salt.length; i < newInputString.length; i++, j++) {
            newInputString[i] = firstHash[j];
        }

        digest = SymantecMessageDigest.getInstance(CRYPTO_HASH_ALGORITHM_SHA_256);
        digest.reset();
        // Second pass: SHA-256 over the salt followed by SHA-256 of the input.
        byte[] btInputString = digest.digest(newInputString);

        String inputString = toHexString(btInputString);

        String markerString = toHexString(new byte[] {MARKER_SHA256_SALT256});
        String saltString = toHexString(salt);

        // Result is "01" + 64 salt hex chars + 64 digest hex chars, 130 characters with the
        // default salt; checking a value needs the salt read back from this string.
        return markerString + saltString + inputString;
    }

    public static byte[] generateDefaultRandomSaltBytes() {
        byte[] randomBytes = new byte[DEFAULT_SALT_LENGTH];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(randomBytes);
        return randomBytes;
    }

    /**
     * Convert hex string to byte[]
     *
     */
    public static byte[] toByteArray (String hexString) {
        // Blank or null input returns null; an odd length or a non-hex character throws
        // NumberFormatException. Digits are case-insensitive, so "0a1F" gives {0x0A, 0x1F}.
        byte[] bytes = null;
        if(!StringUtils.isBlank(hexString)) {
            int len = hexString.length();
            int digit;
            if(len % 2 != 0) {
                throw new NumberFormatException("Invalid Hex String:" + hexString);
            } else {
                bytes = new byte[len/2];
                int j = 0;

                // i counts output bytes and j indexes the high digit of pair i; j = i<<1 runs
                // after the ++i at the end of the body, so pair 1 starts at character 2.
                for(int i = 0; i < len/2; j = i<<1) {
                    digit = Character.digit(hexString.charAt(j), 16);
                    if(digit < 0) {
                        throw new NumberFormatException("Invalid Hex String:" + hexString);
                    }

                    // The high digit fills the top four bits of the zero-initialised byte, then
                    // the low digit is ORed into the bottom four.
                    bytes[i] = (byte)(bytes[i] | (byte) (digit << 4));
                    digit = Character.digit(hexString.charAt(j + 1), 16);
                    if(digit < 0) {
                        throw new NumberFormatException("Invalid Hex String:" + hexString);
                    }

                    bytes[i] = (byte)(bytes[i] | (byte) digit);
                    ++i;
                }

                return bytes;
            }
        }

        return null;
    }
}
