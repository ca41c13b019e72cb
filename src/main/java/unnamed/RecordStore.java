/*
 * Stores AdRecord objects and runs key-based loads and saves through a RecordCallback.
 */
package unnamed;

public interface RecordStore {
    boolean loadWith(String key, RecordCallback callback);

    boolean isStored(AdRecord adRecord);

    void save(AdRecord record);

    boolean saveWith(String key, RecordCallback callback);
}
