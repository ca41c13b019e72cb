package unnamed;

/** Result of an ad platform's initialisation. */
public interface InitCallback {
    void onResult(boolean success, String message);
}
