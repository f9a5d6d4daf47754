package fm.tuba.android.ui.auth;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {
    private static final String RANDOM = "SHA1PRNG";

    private static final String KEY_GENERATOR_ALGORITHM = "AES";
    private static final String CRYPTO = "Crypto";
    private static final String AES_PKCS = "AES/CBC/PKCS7Padding";
    private static final String ALGORITHM = "AES";
    private static final String PASSWORDKEY = "fm.tuba.pk";
    private static final String BASE = "base_for_hash";

    // hex
    private static final String HEX = "0123456789ABCDEF";


    // Key derived through the "Crypto" security provider
    public static String encrypt(String salt, String input) throws Exception {
        byte[] keyRaw = getRawKey(hash(BASE, salt).getBytes());
        return toHex(encrypt(keyRaw, input.getBytes()));
    }

    // Key derived through the bundled CryptoProvider
    public static String encryptN(String salt, String input) throws Exception {
        byte[] keyRaw = getRawKeyN(hash(BASE, salt).getBytes());
        return toHex(encrypt(keyRaw, input.getBytes()));
    }

    public static String decrypt(String salt, String encrypted) throws Exception {
        byte[] keyRaw = getRawKey(hash(BASE, salt).getBytes());
        byte[] enc = toByte(encrypted);
        byte[] dec = decrypt(keyRaw, enc);
        return new String(dec);
    }

    public static String decryptN(String salt, String encrypted) throws Exception {
        byte[] keyRaw = getRawKeyN(hash(BASE, salt).getBytes());
        byte[] enc = toByte(encrypted);
        byte[] dec = decrypt(keyRaw, enc);
        return new String(dec);
    }


    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator
                .getInstance(KEY_GENERATOR_ALGORITHM);
        SecureRandom sr = SecureRandom.getInstance(RANDOM, CRYPTO);
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private static byte[] getRawKeyN(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator
                .getInstance(KEY_GENERATOR_ALGORITHM);
        SecureRandom sr = SecureRandom.getInstance(RANDOM, new CryptoProvider());
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_GENERATOR_ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_GENERATOR_ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    // Registers the Harmony SHA1PRNG implementation under the "Crypto" provider name
    static final class CryptoProvider extends Provider {
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;

        byte[] result = new byte[len];

        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(2 * buf.length);

            for (int i = 0; i < buf.length; ++i) {
                appendHex(result, buf[i]);
            }

            return result.toString();
        }
    }

    private static void appendHex(StringBuffer sb, byte buf) {
        sb.append(HEX.charAt((buf >> 4) & 15)).append(HEX.charAt(buf & '\u000f'));
    }

    // Combines the string hash codes of both arguments into the key seed
    private static String hash(String base, String topHash) {
            return String.valueOf(base.hashCode() + ((topHash.hashCode()) * 31));
    }

}
