package network;

import okhttp3.w_2;

import vj.c_2;
import vj.e_2;

public final class OkHttpClientProvider implements c_2<w_2> {
  public static w_2 provideClient(NetworkModule module, NetworkCache cache) {
    // Wraps the module's client in e_2.f before returning it.
    return e_2.f(module.provideClient(cache));
  }
}
