/*
 * Encrypts and decrypts strings with single-DES in ECB mode with PKCS5 padding, and wraps the
 * ciphertext as unchunked URL-safe Base64 text without padding. Strings become bytes through the
 * platform default charset. The key string is cut or zero-filled to 8 bytes by padKey and then
 * wrapped by toDesKey, so both directions must run with the same default charset and key. The
 * one-argument encrypt and decrypt turn any failure into null.
 */
package app.crypto;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public final class DesCrypto {
    /**
     * Shared mutable key, read on every call of encrypt and decrypt(data); changing it affects
     * later calls only.
     */
    public static String key = "YOUR_DES_KEY";

    public static String encrypt(String data) {
        try {
            byte[] key = padKey(DesCrypto.key.getBytes(Charset.defaultCharset()));
            byte[] bytes = desEncrypt(data.getBytes(Charset.defaultCharset()), key);
            // decodeBase64 in decrypt reads this URL-safe form as well as standard Base64.
            return StringUtils.newStringUtf8(Base64.encodeBase64(bytes, false, true));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data) {
        try {
            return decrypt(data, DesCrypto.key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts with the given key; unlike decrypt(data) it throws when the data does not decrypt.
     */
    public static String decrypt(String data, String desKey) throws Exception {
        byte[] key = padKey(desKey.getBytes(Charset.defaultCharset()));
        byte[] bytes = desDecrypt(Base64.decodeBase64(data), key);
        if (bytes == null)
            return null;
        return new String(bytes, Charset.defaultCharset());
    }

    public static byte[] desEncrypt(byte[] data, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }
        if (key == null) {
            throw new IllegalArgumentException("Specified key must not be null");
        }

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, toDesKey(key));
        // PKCS5 padding always adds 1 to 8 bytes, so the output is the next multiple of 8 above
        // the input length: 5 bytes give 8, and 8 bytes give 16.
        return cipher.doFinal(data);
    }

    public static byte[] desDecrypt(byte[] data, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }
        if (key == null) {
            throw new IllegalArgumentException("Specified key must not be null");
        }

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, toDesKey(key));
        return cipher.doFinal(data);
    }

    public static byte[] padKey(byte[] keyArr) {
        // Fixes the length at 8 bytes: "abc" becomes a, b, c followed by five zero bytes, and a
        // 12-byte key keeps only its first 8.
        return Arrays.copyOf(keyArr, 8);
    }

    public static Key toDesKey(byte[] key) {
        return new SecretKeySpec(key, "DES");
    }
}
