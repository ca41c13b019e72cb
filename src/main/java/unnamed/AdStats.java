/*
 * Pairs an immutable name with a mutable score and controller, plus four shared key strings built
 * once at class load.
 */
package unnamed;

public class AdStats {

    public static final String keyTotal = CipherStrings.decodeText("");
    public static final String keyFiltered = CipherStrings.decodeText("");
    public static final String keyReferrer = CipherStrings.decodeText("");
    public static final String keyResult = CipherStrings.decodeText("");
    public final String name;
    public double score;
    public BaseAdController config;

    public AdStats(String name) {
        this.name = name;
    }
}
