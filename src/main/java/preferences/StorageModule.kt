/*
 * Koin singletons: encrypted preferences, then SharedPrefsStorage built from them, then
 * AppConfigImpl bound as AppearanceManager. Each get() resolves the previous single.
 */
package preferences

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val storageModule = module {

    single {
        PreferencesFactory.openEncryptedPreferences(androidApplication())
    }

    single {
        SharedPrefsStorage(get())
    }

    single<AppearanceManager> {
        AppConfigImpl(
            storage = get()
        )
    }
}
