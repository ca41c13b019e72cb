/*
 * It has only getters, so a newly created instance reads 0 for the numbers and null for the texts
 * until its fields are filled some other way.
 */
package unnamed;

/** What a slot kept of its last winning bid: its weight, scale, price, footer text and cache key. */
public class AdArchive {
    private double weight;
    private double scale;
    private double brand;
    private String footerText;
    private String cacheKey;

    public double getWeight() {
        return weight;
    }

    public double getScale() {
        return scale;
    }

    /** The bid price. */
    public double getBrand() {
        return brand;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
