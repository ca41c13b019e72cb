/*
 * Only trims leading and trailing whitespace; text inside is left as it is.
 */
package unnamed;

/**
 * Addresses and query strings as the servers send them (the Alipay sign-in parameters): without the blanks and
 * line breaks around them.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /**
     * A null url throws.
     */
    public static String normalize(String url) {
        return url.trim();
    }
}
