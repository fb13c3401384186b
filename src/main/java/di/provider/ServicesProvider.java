package di.provider;

import com.talsazo.hrd.data.remote.Services;

import vj.c_2;
import vj.e_2;

/**
 * Provider that returns whatever the module yields for each get call; any caching is left to the
 * module.
 */
public final class ServicesProvider implements c_2<Services> {
  private final AppModule module;

  public ServicesProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Services get() {
    return provideServices(module);
  }

  public static ServicesProvider create(AppModule module) {
    return new ServicesProvider(module);
  }

  /**
   * Static entry so callers can build Services without a provider instance.
   */
  public static Services provideServices(AppModule instance) {
    return e_2.f(instance.provideServices());
  }
}
