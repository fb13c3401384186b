package koinmodule

import app.network.koin.networkModule
import com.talsazo.hrd.BaseApplication
import localization.LocalizedStrings
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import app.search.di.module as searchModule
import preferences.storageModule as preferencesModule
import storage.di.storageModule as fileStorageModule

/**
 * The app's Koin definitions as one module: the display texts, network, preferences, file storage
 * and search. Koin 3.1 has no module includes, so their definitions are copied into one module.
 */
fun getModule(): Module {
    // Created lazily on first request. By then startKoin must have set the Android context, and
    // the Dagger applicationComponent must exist, or the !! throws.
    val appModule = module {
        // The texts come from the dictionary of the DataManager that the Dagger graph holds.
        single { LocalizedStrings(BaseApplication.getInstance(androidContext()).applicationComponent!!.dataManager) }
    }
    // Each part is copied in with override off, so a key defined in two parts is never replaced by
    // the later one.
    listOf(networkModule, preferencesModule, fileStorageModule, searchModule).forEach { part ->
        ModuleJoin.copy(part, appModule)
    }
    return appModule
}
