/*
 * Appends ".part" and the index to the file name, so ("a.mp4", 2) gives "a.mp4.part2".
 */
package unnamed;

/** Names of a file's parts ({@link FilePart}): the file's name with the part's index. */
public final class PartNames {

    private PartNames() {
    }

    public static String buildPartName(String fileName, int partIndex) {
        return fileName + ".part" + partIndex;
    }
}
