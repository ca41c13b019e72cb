/*
 * Holds the placement id that a request asks for; getId and getPlacementId return the same value.
 */
package unnamed;

/** A request for the ads of one placement (the id the app's ad slots are named by). */
public class AdRequest3 {

    private final String placementId;

    public AdRequest3(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getId() {
        return placementId;
    }
}
