/*
 * Static wrappers over Convert's encrypt, decrypt and encode that add no logic; the private
 * constructor blocks instances.
 */
package unnamed;

import com.yao.guang.convert.Convert;

/**
 * 与 SDK 服务端往来的加密值：按 SDK 的编码（Convert）加密与解密。
 */
public class Crypto {
    private Crypto() {
    }

    public static String encrypt(String text) {
        return Convert.encrypt(text);
    }

    public static String decrypt(String encrypted) {
        return Convert.decrypt(encrypted);
    }

    /** 上报用的编码文本 */
    public static String encodeText(String text) {
        return Convert.encode(text);
    }
}
