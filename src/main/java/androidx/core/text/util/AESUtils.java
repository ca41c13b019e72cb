package androidx.core.text.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.CipherStrings;

/**
 * The app's AES and signing helper for the values it reports (device ids, request signatures).
 */
public final class AESUtils {
    /** The app's shared key, hidden like its other strings; AES uses the first 16 bytes of its SHA-256. */
    private static final String KEY = CipherStrings.decodeText("");

    private AESUtils() {
    }

    /** AES/ECB/PKCS5 of the UTF-8 text, Base64 without line breaks; null and empty text stay as they are. */
    public static String encrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** HMAC-SHA256 of the time in milliseconds under the key, as lower-case hex. */
    public static String generateSign(long time, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length == 0) {
            // HMAC pads the key with zeros, so an empty key signs like a single zero byte (which the JDK accepts)
            keyBytes = new byte[1];
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            byte[] sign = mac.doFinal(String.valueOf(time).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(sign.length * 2);
            for (byte b : sign) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
