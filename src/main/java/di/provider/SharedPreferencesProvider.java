package di.provider;

import android.content.SharedPreferences;

import vj.c_2;
import vj.e_2;

/**
 * Provider that delegates to the module on every get call; this class keeps no instance of its
 * own.
 */
public final class SharedPreferencesProvider implements c_2<SharedPreferences> {
  private final AppModule module;

  public SharedPreferencesProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(module);
  }

  public static SharedPreferencesProvider create(AppModule module) {
    return new SharedPreferencesProvider(module);
  }

  /**
   * Static entry usable without a provider; the module's result passes through e_2.f.
   */
  public static SharedPreferences providePreferences(AppModule instance) {
    return e_2.f(instance.providePreferences());
  }
}
