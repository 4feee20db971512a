package com.lanretro.sepm.core.common.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String, hex, Base64, hash and encryption helpers shared by all parts.
 * <ul>
 * <li>Hex text is upper case, two characters per byte.</li>
 * <li>{@link #encrypt(String)} writes Base64 of IV + AES-128/CBC cipher text; the "Latest" methods write Base64 of
 * IV + AES-128/GCM cipher text, so a value of the one form never decrypts as the other.</li>
 * <li>A salted hash is the salt text followed by the SHA-256 hex of salt + value.</li>
 * <li>User names come as "domain/user" (OAuth principals) or "DOMAIN\\user" (logon names).</li>
 * </ul>
 */
public class StringUtil {

    public static final Charset UTF_8_CharSet = StandardCharsets.UTF_8;

    /** Prefix of settings encrypted with {@link #encryptLatest(String)}. */
    private static final String AES_128_PREFIX = "{V01}";

    private static final int DEFAULT_SALT_LENGTH = 32;

    /** Key material of this installation's stored secrets; each AES key is derived from it by SHA-256. */
    private static final byte[] LEGACY_KEY = "sepm-core-legacy-store-key".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] LATEST_KEY = "sepm-core-v01-store-key".getBytes(StandardCharsets.US_ASCII);

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    private static final SecureRandom RANDOM = new SecureRandom();

    // ------------------------------------------------------------------ hex, Base64, characters

    public static String toHexString(byte[] block) {
        if (block == null) {
            return "";
        }
        char[] buf = new char[2 * block.length];
        for (int i = 0; i < block.length; i++) {
            buf[2 * i] = HEX_CHARS[(block[i] & 0xf0) >> 4];
            buf[2 * i + 1] = HEX_CHARS[block[i] & 0x0f];
        }
        return new String(buf);
    }

    /** @throws NumberFormatException if the text has an odd length or a non-hex character. */
    public static byte[] fromHexString(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("Invalid Hex String:" + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("Invalid Hex String:" + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /** The number a text starts with, e.g. 2 for "2-beta"; 0 when it starts with no digit. */
    public static int leadingNumber(String text) {
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
    }

    /** Hex text to bytes; null or empty text gives null. */
    public static byte[] toByteArray(String hex) {
        return (hex == null || hex.isEmpty()) ? null : fromHexString(hex);
    }

    /** Base64 text of the bytes, on one line. */
    public static String encryptString(byte[] data) {
        return encryptString(data, 0);
    }

    /** Base64 text of the bytes, broken into lines of lineLength characters when lineLength is positive. */
    public static String encryptString(byte[] data, int lineLength) {
        if (lineLength <= 0) {
            return Base64.getEncoder().encodeToString(data);
        }
        return Base64.getMimeEncoder(lineLength, "\r\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
    }

    /** Reads Base64 text, line breaks allowed. */
    public static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    /** UTF-8 bytes to characters. */
    public static char[] byteToChar(byte[] data) {
        CharBuffer chars = UTF_8_CharSet.decode(ByteBuffer.wrap(data));
        return Arrays.copyOf(chars.array(), chars.limit());
    }

    // ------------------------------------------------------------------ random values and hashes

    public static byte[] generateRandomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** 32 random hex characters. */
    public static String generateRandomText() {
        return toHexString(generateRandomBytes(DEFAULT_SALT_LENGTH / 2));
    }

    /** MD5 of the UTF-8 text as 32 hex characters, the form of an object GUID. */
    public static String calculateHash(String text) {
        return calculateHash(text.getBytes(UTF_8_CharSet));
    }

    /** MD5 of the bytes as 32 hex characters. */
    public static String calculateHash(byte[] data) {
        try {
            return toHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] getSHA256HashValue(String text) throws NoSuchAlgorithmException {
        return getSHA256HashValue(text.getBytes(UTF_8_CharSet));
    }

    public static byte[] getSHA256HashValue(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    /** The salt followed by the SHA-256 hex of salt + value; null if either is null. */
    public static String getSHA256HashValueWithSalt(String value, String salt)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (value == null || salt == null) {
            return null;
        }
        return salt + toHexString(getSHA256HashValue(salt + value));
    }

    /** The leading salt of a salted hash; null if the text is shorter. */
    public static String extractSalt(String saltedHash, int saltLength) {
        return (saltedHash == null || saltedHash.length() < saltLength) ? null : saltedHash.substring(0, saltLength);
    }

    /** Salted hash with a fresh random salt of 32 characters. */
    public static String calculateHashLatest_DefaultSaltLength(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return getSHA256HashValueWithSalt(text, generateRandomText());
    }

    // ------------------------------------------------------------------ encryption

    public static String encrypt(String plainText) throws GeneralSecurityException, IOException {
        if (plainText == null) {
            return null;
        }
        byte[] iv = generateRandomBytes(16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(LEGACY_KEY), new IvParameterSpec(iv));
        return encryptString(concat(iv, cipher.doFinal(plainText.getBytes(UTF_8_CharSet))));
    }

    public static String decrypt(String cipherText) throws GeneralSecurityException, IOException {
        if (cipherText == null) {
            return null;
        }
        byte[] data;
        try {
            data = decode(cipherText);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 text", e);
        }
        if (data.length < 32) {
            throw new GeneralSecurityException("Cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(LEGACY_KEY), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), UTF_8_CharSet);
    }

    /** @return the encrypted text, or null for null input. */
    public static String encryptLatest(String plainText) {
        return plainText == null ? null : encryptLatest(plainText.getBytes(UTF_8_CharSet), LATEST_KEY);
    }

    public static String encryptLatest(char[] plainText) {
        return encryptLatest(plainText, LATEST_KEY);
    }

    /** Encrypts with a key derived from the given key bytes, such as a session key. */
    public static String encryptLatest(char[] plainText, byte[] key) {
        ByteBuffer bytes = UTF_8_CharSet.encode(CharBuffer.wrap(plainText));
        return encryptLatest(Arrays.copyOf(bytes.array(), bytes.limit()), key);
    }

    /** @return the plain text, or null when the text is null or not a value written by encryptLatest. */
    public static String decryptLatest(String cipherText) {
        try {
            return cipherText == null ? null : new String(decryptLatest(decode(cipherText), LATEST_KEY), UTF_8_CharSet);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Decrypts a stored setting, with or without the {V01} prefix.
     *
     * @throws IllegalArgumentException if the value cannot be decrypted.
     */
    public static String decryptLatestForDB(String value) {
        String cipherText = value.startsWith(AES_128_PREFIX) ? value.substring(AES_128_PREFIX.length()) : value;
        String plainText = decryptLatest(cipherText);
        if (plainText == null) {
            throw new IllegalArgumentException("Value is not encrypted with the current key");
        }
        return plainText;
    }

    /** Reads a value written by encryptLatest or, from older data, by encrypt. */
    public static String decryptLatestForBackwardCompatibility(String cipherText) throws GeneralSecurityException, IOException {
        String plainText = decryptLatest(cipherText);
        return plainText != null ? plainText : decrypt(cipherText);
    }

    private static String encryptLatest(byte[] plainBytes, byte[] key) {
        try {
            byte[] iv = generateRandomBytes(12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(128, iv));
            return encryptString(concat(iv, cipher.doFinal(plainBytes)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] decryptLatest(byte[] data, byte[] key) throws GeneralSecurityException {
        if (data.length < 12) {
            throw new GeneralSecurityException("Cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new GCMParameterSpec(128, data, 0, 12));
        return cipher.doFinal(data, 12, data.length - 12);
    }

    /** A 128-bit AES key from the first half of the SHA-256 hash of the key bytes. */
    private static SecretKeySpec aesKey(byte[] keyBytes) throws NoSuchAlgorithmException {
        return new SecretKeySpec(getSHA256HashValue(keyBytes), 0, 16, "AES");
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    // ------------------------------------------------------------------ text

    /** Cuts the text to at most maxLength characters. */
    public static String chop(String text, int maxLength) {
        return (text == null || text.length() <= maxLength) ? text : text.substring(0, maxLength);
    }

    public static String convertToString(List<String> values, String separator) {
        return values == null ? "" : String.join(separator, values);
    }

    /** Comma-separated values; an empty text for null. */
    public static String getCSV(List<String> values) {
        return convertToString(values, ",");
    }

    /** Whether the text is a whole number that fits an int. */
    public static boolean isValidNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Replaces the characters that XML text and attributes cannot hold with entities. */
    public static String to_xml_entities(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ user and domain names

    /** "DOMAIN\\user" to [DOMAIN, user]; a name without a backslash gives [null, name]. */
    public static List<String> splitUserDomain(String userName) {
        int i = userName.indexOf('\\');
        List<String> parts = new ArrayList<String>(2);
        parts.add(i < 0 ? null : userName.substring(0, i));
        parts.add(userName.substring(i + 1));
        return parts;
    }

    /** "DOMAIN\\user" to "user@DOMAIN"; other names are returned unchanged. */
    public static String userAtDomainFormat(String userName) {
        if (userName == null || userName.indexOf('\\') < 0) {
            return userName;
        }
        List<String> parts = splitUserDomain(userName);
        return parts.get(1) + "@" + parts.get(0);
    }

    /** The user of a "domain/user" principal, or the whole text when it has no '/'. */
    public static String extractUserName(String principal) {
        return principal.substring(principal.indexOf('/') + 1);
    }

    /** The domain id of a "domainId/user" principal, or null when it has no '/'. */
    public static String extractDomainId(String principal) {
        int i = principal.indexOf('/');
        return i < 0 ? null : principal.substring(0, i);
    }

    /** The domain name of a "domainName/user" name, or null when it has no '/'. */
    public static String extractDomainName(String userName) {
        return extractDomainId(userName);
    }
}
