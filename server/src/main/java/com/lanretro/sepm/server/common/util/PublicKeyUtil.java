/*
 * RSA-encrypts a token with a public key given as Base64 text holding a binary key blob.
 * PublicKeyBlob decodes the blob, checks its header, and reads the exponent and a little-endian
 * modulus. encrypt turns these into a Java RSA key, encrypts with PKCS#1 v1.5 padding through
 * SymantecCipher, and hands the bytes to SEPMPasswordFormatter. Key parsing failures and the
 * caught crypto errors are logged and yield null.
 */
package com.lanretro.sepm.server.common.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PublicKeyUtil {
    private static final Logger logger = LoggerFactory.getLogger(PublicKeyUtil.class);

    /**
     * Plaintext is encoded as UTF-8 and must fit in one RSA block. With a 2048-bit modulus, PKCS#1
     * v1.5 padding leaves 256 - 11 = 245 bytes, and a longer token fails with
     * IllegalBlockSizeException, which returns null.
     */
    public static String encrypt(String plaintextToken, String publicKeyText) {
        PublicKey publicKey = null;
        try {
            PublicKeyBlob keyBlob = new PublicKeyBlob(publicKeyText);
            // The blob stores the modulus least significant byte first, while BigInteger expects
            // most significant first, so the array is reversed in place. Signum 1 keeps a leading
            // bit of 1 from being read as negative.
            ArrayUtils.reverse(keyBlob.modulus);
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, keyBlob.modulus), BigInteger.valueOf(keyBlob.pubexp));
            publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            logger.error("Failed to read public key ["+publicKeyText+"]: " +e.getMessage());
            return null;
        }
        try {
            Cipher cipher =SymantecCipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] cipherBytes = cipher.doFinal(plaintextToken.getBytes(StandardCharsets.UTF_8));
            // format reverses the cipher bytes in place and Base64-encodes them with line breaks
            // between chunks.
            return SEPMPasswordFormatter.format(cipherBytes);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            logger.error("Caught crypto exception: " +e.getMessage());
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            logger.error("Caught java security exception: " +e.getMessage());
        }
        return null;
    }

    /**
     * The blob holds a 20-byte header (type, version, reserved, algorithm id, magic, bit length,
     * exponent), followed by bitlen/8 modulus bytes.
     */
    private static class PublicKeyBlob {
        private static final byte PUBLICKEYBLOB = 0x06;
        private static final byte CUR_BLOB_VERSION = 0x02;
        private static final short RESERVED = 0x0000;
        private static final int CALG_RSA_KEYX = 0xA400;
        private static final int CALG_RSA_SIGN = 0x2400;
        private static final int MAGIC = 0x31415352;
        private byte byteType;
        private byte byteVersion;
        private short reserved;
        private int aiKeyAlg;
        private int magic;
        private int bitlen;
        private int pubexp;
        private byte[] modulus;

        PublicKeyBlob(String keyString) throws Exception {
            byte[] mspublickeyblob = Base64.getDecoder().decode(keyString);
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(mspublickeyblob));
            try {
                byteType = dataInputStream.readByte();
                byteVersion = dataInputStream.readByte();
                // readShort is big-endian, but the reserved field must be zero, so byte order
                // makes no difference here.
                reserved = dataInputStream.readShort();
                aiKeyAlg = readLittleEndianInt(dataInputStream);

                // Only exact type, version and reserved values, with one of the two algorithm ids,
                // pass this check. Anything else throws, and encrypt returns null.
                if (byteType != PUBLICKEYBLOB || byteVersion != CUR_BLOB_VERSION || reserved != RESERVED||
                    ((aiKeyAlg != CALG_RSA_KEYX) && (aiKeyAlg != CALG_RSA_SIGN))) {
                    throw new IllegalArgumentException("Invalid PUBLICKEYSTRUC header.");
                }

                magic = readLittleEndianInt(dataInputStream);
                if (magic != MAGIC) {
                    throw new IllegalArgumentException("Magic mismatch: not a public key.");
                }
                bitlen = readLittleEndianInt(dataInputStream);
                pubexp = readLittleEndianInt(dataInputStream);
                // Example: a bitlen of 2048 gives a 256-byte modulus. A single read that returns
                // fewer bytes, as on a truncated blob, throws.
                modulus = new byte[bitlen/8];
                if (dataInputStream.read(modulus) != bitlen/8) {
                    throw new IllegalArgumentException("Invalid modulus data.");
                }
            } finally {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    logger.error("Failed to close DataInputStream.");
                }
            }
        }

        /**
         * Assembles four unsigned bytes, lowest first: bytes 01 00 01 00 give 1 + (1 << 16) =
         * 65537. Reading past the end throws EOFException.
         */
        private int readLittleEndianInt(DataInputStream dataInputStream) throws IOException {
            int value = 0;
            for (int i = 0; i < 4; i++) {
                value += dataInputStream.readUnsignedByte() << (8 * i);
            }
            return value;
        }
    }
}
