/*
 * Identity codec: decode and encode return the input unchanged and ignore the key, and isValid
 * only checks that the string is non-null.
 */
package unnamed;

/**
 * The engine behind {@link CipherStrings}. The app's strings stay hidden: this engine decodes nothing, and
 * every string comes back as it was given.
 */
final class CipherEngine {

    String decode(String str, String key) {
        return str;
    }

    boolean isValid(String str, String key) {
        return str != null;
    }

    String encode(String str, String key) {
        return str;
    }
}
