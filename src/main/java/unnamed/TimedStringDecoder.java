/*
 * Passes the text to CipherStrings.decodeText and returns the result unchanged, wrapped in the
 * same elapsed-time check used elsewhere.
 */
package unnamed;

public class TimedStringDecoder {
    public static String decode(String encoded) {
        long start = System.currentTimeMillis();
        String result = CipherStrings.decodeText(encoded);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645677578L) {
            System.out.println(duration + "ms)");
        }

        return result;
    }
}
