/*
 * Sends every call through one static CipherEngine shared by all callers, always with the same
 * fixed key string for decoding, checking and encoding.
 */
package unnamed;

public final class CipherStrings {

    private static final CipherEngine engine = new CipherEngine();

    public static String decodeText(String str) {
        return engine.decode(str, "761769458");
    }

    public static boolean checkText(String str) {
        return engine.isValid(str, "761769458");
    }

    public static String encodeText(String str) {
        return engine.encode(str, "761769458");
    }
}
