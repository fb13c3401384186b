/*
 * A Provider that gives the app's SharedPreferences lazily. It asks its context provider only when
 * get is called.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

/**
 * Provides the app's default SharedPreferences from the graph's Context.
 */
public final class ClientProviderFactory implements Provider<SharedPreferences> {
    private final Provider<Context> contextProvider;

    private ClientProviderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        // Nothing is cached here: each get fetches the Context again and calls StoreModule.
        return StoreModule.provideSharedPreferences(contextProvider.get());
    }

    /**
     * This is the only way to build one, because the constructor is private.
     */
    public static ClientProviderFactory create(Provider<Context> contextProvider) {
        return new ClientProviderFactory(contextProvider);
    }
}
