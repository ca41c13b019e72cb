/*
 * One shared instance runs refreshSession, while the id is static and can be read without it.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

/** The app's own session: an id made at start, refreshed on the sign answers. */
public final class SessionManager {

    /** Told when the session was refreshed, with the message of a change (empty when none). */
    public interface RefreshListener {
        void onRefreshed(String message);
    }

    private static final SessionManager INSTANCE = new SessionManager();
    /**
     * A random UUID made once when the class loads; getSessionId returns it.
     */
    private static volatile String sessionId = UUID.randomUUID().toString();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the SessionState flag, then calls a non-null listener synchronously with an empty
     * message.
     */
    public void refreshSession(Context context, RefreshListener listener) {
        SessionState.Holder.setRefreshed();
        if (listener != null) {
            listener.onRefreshed("");
        }
    }
}
