package unnamed;

/** The position-config callback under the name AdConfigDispatcher and AdLoadController2 use for it. */
public interface AdFailListener extends AdLoadCallback {
}
