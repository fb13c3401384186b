/*
 * Provider that builds a PreferenceStore on demand. It passes the SharedPreferences from its
 * provider to StoreModule.provideStore.
 */
package preference;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import prefs.PreferenceStore;

/**
 * Provides the PreferenceStore from StoreModule.
 */
public final class PreferenceStoreFactory implements Provider<PreferenceStore> {
    private final StoreModule module;
    private final Provider<SharedPreferences> preferencesProvider;

    private PreferenceStoreFactory(StoreModule module, Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public PreferenceStore get() {
        // Every get builds a new store over freshly provided preferences. It throws
        // NullPointerException if the module returns null.
        return Preconditions.checkNotNull(module.provideStore(preferencesProvider.get()));
    }

    /**
     * This static factory is the only way to build one, because the constructor is private.
     */
    public static PreferenceStoreFactory create(StoreModule module, Provider<SharedPreferences> preferencesProvider) {
        return new PreferenceStoreFactory(module, preferencesProvider);
    }
}
