/*
 * Dagger factory that returns the Services object built by AppModule, with a null check on each
 * get call.
 */
package di.provider;

import com.talsazo.hrd.data.remote.Services;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServicesProvider implements Factory<Services> {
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

  public static Services provideServices(AppModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideServices());
  }
}
