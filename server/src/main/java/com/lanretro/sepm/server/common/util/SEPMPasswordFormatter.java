package com.lanretro.sepm.server.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Custom formatter for SEPM.
 * Reverses the cipher bytes to little endian order and Base64 encodes them in chunks.
 */
public class SEPMPasswordFormatter {

    private static final int CHUNK_SIZE = 1024;

    //If going to split cipher text data to exceed more than 1023 characters in one line a new line character(\r\n) should be introduced
    //This constant implies how many 'non \r\n' characters should be lesser than 1023 characters in a chunk/'line'/block
    private static final int  MAX_NO_OF_CHAR_IN_CHUNKED_LINE_WITHOUT_NEW_LINE = 1023;

    private static final String CHUNK_SEPARATOR = "\r\n";

    public static String encryptString(byte[] binaryData, int chunkSize) {

        String encrypt = null;
        if (binaryData != null) {
            encrypt = new Base64(chunkSize).encodeAsString(binaryData);
            Matcher matcher = pattern.matcher(encrypt);
            if (matcher.matches()) {
                return encrypt.trim();
            } else {
                return encrypt;
            }
        }
        return encrypt;
    }

    //Pattern to match chunk.
    //Chunk should not consists of more than 1023 characters per line and not contain any white space.
    //(?:.*\r\n(?:\S{1,1023}))|(?:\S{1,1023}) -> That matches a group of data that are separated by 'CR LF' and each chunk of line split does't exceed 1023 characters.
    //(?:(?:.*\r\n(?:\S{1,1023}))|(?:\S{1,1023}))\r\n$ -> Matches a block which is terminated by 'CR LF'[moving to next line].
    private static final Pattern pattern = Pattern.compile("(?:(?:.*" + CHUNK_SEPARATOR + "(?:\\S{1," + MAX_NO_OF_CHAR_IN_CHUNKED_LINE_WITHOUT_NEW_LINE + "}))|(?:\\S{1," + MAX_NO_OF_CHAR_IN_CHUNKED_LINE_WITHOUT_NEW_LINE + "}))" + CHUNK_SEPARATOR + "$");

    /**
     * Takes cipher bytes data as input and returns SEPM formatted cipher data.
     */
    public static String format(byte[] cipherBytes) {
        //Reverse the cipherBytes order from big endian encoding to little endian as per SEPM formatter
        ArrayUtils.reverse(cipherBytes);
        return encryptString(cipherBytes, CHUNK_SIZE);
    }
}
