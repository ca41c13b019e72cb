package unnamed;

/**
 * Lookups by string key.
 */
public interface KeyValueStore2 {
    /**
     * Returns the integer value mapped to the specified key.
     *
     * @param key The string key.
     * @return The integer value associated with the key.
     */
    int getCount (String key) ;

    /**
     * Returns the strategy mapped to the specified key.
     * 
     * @param key The string key.
     * @return The strategy associated with the key.
     */
    AdStrategy getPage(String key);
}
