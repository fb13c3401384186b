package cache;

import prefs.PreferenceStore;

/**
 * Request settings of the certificate graph's HTTP client, read from the stored preferences.
 */
public final class CacheConfig {
    /**
     * Held as given. Callers read settings through getStore.
     */
    private final PreferenceStore store;

    public CacheConfig(PreferenceStore store) {
        this.store = store;
    }

    public PreferenceStore getStore() {
        return store;
    }
}
