/*
 * Assembles a DataManager from an AppModule. Services and SharedPreferences come from
 * module-backed providers, SharedPrefsHelper wraps the preferences, and DataManager_Factory
 * combines the services with the helper. Instances are made through Builder, which must receive
 * setModule before build. The constructor wires every provider at once, so getDataManager can be
 * called right after build.
 */
package app.di2;

import android.content.SharedPreferences;

import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.DataManager_Factory;
import com.talsazo.hrd.data.SharedPrefsHelper;
import com.talsazo.hrd.data.SharedPrefsHelper_Factory;
import com.talsazo.hrd.data.remote.Services;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di.provider.AppModule;
import di.provider.ServicesProvider;
import di.provider.SharedPreferencesProvider;
import javax.inject.Provider;

public final class DataManagerComponent implements DataManagerProvider {
    private Provider<Services> servicesProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<SharedPrefsHelper> sharedPrefsHelperProvider;
    private Provider<DataManager> dataManagerProvider;

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(AppModule module) {
        servicesProvider = DoubleCheck.provider(ServicesProvider.create(module));
        sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesProvider.create(module));
        // the helper factory itself is not cached; only services, preferences and the data manager are
        sharedPrefsHelperProvider = SharedPrefsHelper_Factory.create(sharedPreferencesProvider);
        // DoubleCheck makes the first get() build the DataManager, and later calls return that
        // same object for this component instance.
        dataManagerProvider = DoubleCheck.provider(DataManager_Factory.create(servicesProvider, sharedPrefsHelperProvider));
    }

    @Override
    public DataManager getDataManager() {
        return dataManagerProvider.get();
    }

    private DataManagerComponent(AppModule module) {
        initialize(module);
    }

    public static final class Builder {
        private AppModule module;

        public Builder setModule(AppModule module) {
            // A null module fails here with checkNotNull rather than later at build time.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public DataManagerProvider build() {
            // Throws if setModule was never called, so build cannot produce a component holding a
            // null module.
            Preconditions.checkBuilderRequirement(module, AppModule.class);
            return new DataManagerComponent(module);
        }

        private Builder() {}
    }
}
