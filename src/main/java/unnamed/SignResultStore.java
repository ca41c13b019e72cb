/*
 * Process-wide holder: save replaces the prior result outright, get returns null before any save,
 * and volatile makes each save visible across threads.
 */
package unnamed;

/** Keeps the latest sign result in memory. */
public final class SignResultStore {

    private static final SignResultStore INSTANCE = new SignResultStore();
    private volatile SignResult result;

    private SignResultStore() {
    }

    public static SignResultStore getInstance() {
        return INSTANCE;
    }

    public void save(SignResult result) {
        this.result = result;
    }

    public SignResult get() {
        return result;
    }
}
