/*
 * Hashes two path strings into an int by formatting them, digesting the text with MessageFormatter
 * and taking the digest's hashCode.
 */
package unnamed;

public class PathHasher implements HashHelper.PathHashFunction {
    @Override
    public int hashPath(String first, String second, boolean isDirectory) {
        // Directories add @dir to the pattern, so a file and directory with equal strings are
        // digested from different text.
        if (isDirectory) {
            return MessageFormatter.digest(MessageFormatter.format("%sp%s@dir", first, second)).hashCode();
        }
        return MessageFormatter.digest(MessageFormatter.format("%sp%s", first, second)).hashCode();
    }

    // The key is not part of the hash.
    @Override
    public int hashPathWithKey(int key, String first, String second, boolean isDirectory) {
        return hashPath(first, second, isDirectory);
    }
}
