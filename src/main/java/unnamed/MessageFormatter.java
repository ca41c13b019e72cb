/*
 * Static text helpers: locale-fixed formatting, an MD5 hex digest, and a reversible mapping
 * between strings and URL-safe Base64 names. encode and decode share FILE_NAME_FLAGS, so a name
 * made by encode decodes back to the same UTF-8 text.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 文本的格式化、摘要（MD5 十六进制），以及地址与文件名的互换（URL 安全的 Base64，可还原）。
 */
public class MessageFormatter {
    /**
     * URL_SAFE writes '-' and '_' in place of '+' and '/', NO_WRAP drops line breaks, and
     * NO_PADDING drops the trailing '=' characters.
     */
    private static final int FILE_NAME_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private MessageFormatter() {
    }

    public static String format(String format, Object... args) {
        // Locale.ENGLISH keeps digits and decimal separators the same whatever the device language
        // is.
        return String.format(Locale.ENGLISH, format, args);
    }

    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as ff; %02x pads 10 to 0a,
                // which gives 32 characters for the 16-byte hash.
                out.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 下载地址作文件名 */
    public static String encode(String url) {
        return Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), FILE_NAME_FLAGS);
    }

    /** encode 得到的文件名还原为地址 */
    public static String decode(String fileName) {
        return new String(Base64.decode(fileName, FILE_NAME_FLAGS), StandardCharsets.UTF_8);
    }
}
