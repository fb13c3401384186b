/*
 * Dagger factory that hands out the SharedPreferences supplied by AppModule; get delegates to the
 * static providePreferences, which adds the null check.
 */
package di.provider;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final AppModule module;

  public SharedPreferencesProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is cached here; each call asks the module again, so whether the same instance comes
    // back is up to AppModule.
    return providePreferences(module);
  }

  public static SharedPreferencesProvider create(AppModule module) {
    return new SharedPreferencesProvider(module);
  }

  /**
   * Static entry usable without a provider; the module's result passes through Preconditions.checkNotNullFromProvides.
   */
  public static SharedPreferences providePreferences(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
