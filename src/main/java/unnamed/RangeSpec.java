/*
 * Mutable minimum, maximum and current int values, defaulting to 1, 65535 and 0; copyFrom copies
 * all three.
 */
package unnamed;

public class RangeSpec {
    public int minValue = 1;
    public int maxValue = 65535;
    public int currentValue = 0;

    public void copyFrom(RangeSpec other) {
        this.minValue = other.minValue;
        this.maxValue = other.maxValue;
        this.currentValue = other.currentValue;
    }
}
