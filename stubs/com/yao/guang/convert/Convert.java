// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the encoding of its requests.
// Bodies and values are encrypted with AES-128/CBC/PKCS5 under a random IV (sent first), in Base64; signatures are
// HMAC-SHA256 in lower-case hex. The key is the stand-in protocol's own, shared with the replacement backend.
package com.yao.guang.convert;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Convert {
    private static final String KEY = "com.yao.guang.convert";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Convert() {
    }

    private static byte[] keyBytes() throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
    }

    /** The text encrypted; null stays null. */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(), 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text that {@link #encrypt} gave this; null when it is not such a text. */
    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            if (in.length < 32) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(), 0, 16, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }

    /** A request body as sent: encrypted. */
    public static String encode(String body) {
        return encrypt(body);
    }

    /** An answer's body as received; one that is not encrypted is handed on as it is. */
    public static String decode(String body) {
        String decrypted = decrypt(body);
        return decrypted != null ? decrypted : body;
    }

    /** The HMAC of a request body. */
    public static String signRequestBody(String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyBytes(), "HmacSHA256"));
            return hex(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The HMAC of a JSON object's fields, sorted by name, as "name=value" joined by "&". */
    public static String computeSignature(JSONObject json) {
        return signRequestBody(canonical(json));
    }

    /** The SHA-256, without the key, of a JSON object's fields in the same form: the signature of unencrypted requests. */
    public static String convertDefault(JSONObject json) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(canonical(json).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    private static String canonical(JSONObject json) {
        List<String> names = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            names.add(keys.next());
        }
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(name).append('=').append(json.opt(name));
        }
        return text.toString();
    }
}
