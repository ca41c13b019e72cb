/*
 * A one-way flag: false at start, set true by SessionManager.refreshSession, never cleared.
 */
package unnamed;

/** Whether the session was refreshed since the app started. */
public final class SessionState {

    private SessionState() {
    }

    public static final class Holder {
        private static volatile boolean refreshed;

        private Holder() {
        }

        public static boolean isRefreshed() {
            return refreshed;
        }

        /**
         * Package-private, so only same-package code can set it.
         */
        static void setRefreshed() {
            refreshed = true;
        }
    }
}
