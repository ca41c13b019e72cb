/*
 * Holds one fixed priority level number for an ad source.
 */
package unnamed;

/** A priority level of an ad source (AdPriorityLevel names the levels). */
public class AdPriorityBase {

    private final int level;

    public AdPriorityBase(int level) {
        this.level = level;
    }

}
