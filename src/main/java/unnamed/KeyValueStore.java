/*
 * Declares a keyed store: a presence check, int and boolean lookups that each return a non-null
 * AdRequest, initialisation with a Context, and int writes.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface KeyValueStore {
    boolean contains(String key);

    @NonNull
    AdRequest getEntry(String key, int i);

    @NonNull
    AdRequest getBooleanEntry(String key, boolean flag);

    void init(Context context);

    void setEntry(String key, int i);
}
