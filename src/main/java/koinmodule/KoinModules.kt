package koinmodule

import app.network.koin.networkModule
import org.koin.core.module.Module
import org.koin.dsl.module
import app.search.di.module as searchModule
import preferences.storageModule as preferencesModule
import storage.di.storageModule as fileStorageModule

/**
 * The app's Koin definitions as one module: network, preferences, file storage and search.
 * Koin 3.1 has no module includes, so their definitions are copied into one module.
 */
fun getModule(): Module {
    val appModule = module { }
    listOf(networkModule, preferencesModule, fileStorageModule, searchModule).forEach { part ->
        ModuleJoin.copy(part, appModule)
    }
    return appModule
}
