package network;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  public static OkHttpClient provideClient(NetworkModule module, NetworkCache cache) {
    // Wraps the module's client in Preconditions.checkNotNullFromProvides before returning it.
    return Preconditions.checkNotNullFromProvides(module.provideClient(cache));
  }
}
