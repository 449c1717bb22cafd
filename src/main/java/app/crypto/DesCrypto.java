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

import org.apache.commons.codec.binary.StringUtils;

public final class DesCrypto {
    public static String key = "YOUR_DES_KEY";

    public static String encrypt(String data) {
        try {
            byte[] key = padKey(DesCrypto.key.getBytes(Charset.defaultCharset()));
            byte[] bytes = desEncrypt(data.getBytes(Charset.defaultCharset()), key);
            return StringUtils.newStringUtf8(Base64Util.encode(bytes, false, true));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data) {
        try {
            byte[] key = padKey(DesCrypto.key.getBytes(Charset.defaultCharset()));
            byte[] bytes = desDecrypt(Base64Util.decode(data), key);
            if (bytes == null)
                return null;
            return new String(bytes, Charset.defaultCharset());
        } catch (Exception e) {
            return null;
        }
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
        return Arrays.copyOf(keyArr, 8);
    }

    public static Key toDesKey(byte[] yek) {
        return new SecretKeySpec(yek, "DES");
    }
}
