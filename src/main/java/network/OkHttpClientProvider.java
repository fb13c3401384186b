/*
 * Dagger factory for the OkHttpClient: on each get it fetches a NetworkCache from its provider,
 * then asks NetworkModule to build the client around that cache, throwing if the module returns
 * null.
 */
package network;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<NetworkCache> cacheProvider;

  public OkHttpClientProvider(NetworkModule module, Provider<NetworkCache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // The cache is resolved first because provideClient needs it as an argument; a new cache
    // lookup happens on every call.
    return provideClient(module, cacheProvider.get());
  }

  public static OkHttpClient provideClient(NetworkModule module, NetworkCache cache) {
    // Wraps the module's client in Preconditions.checkNotNullFromProvides before returning it.
    return Preconditions.checkNotNullFromProvides(module.provideClient(cache));
  }
}
