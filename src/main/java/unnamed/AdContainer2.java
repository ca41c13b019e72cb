package unnamed;

/**
 * The view an ad loader renders its ad into, as a loader hands it on (a loader may wrap it in its own view, see
 * BaseViewWrapper).
 */
public interface AdContainer2 {
}
