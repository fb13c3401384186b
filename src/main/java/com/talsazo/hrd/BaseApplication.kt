/*
 * Sets up process-wide services when the app starts. onCreate first routes uncaught RxJava errors
 * to the logger, then tries to update the security provider and create a TLSv1.2 context. It then
 * starts Koin with the base module list plus a module holding named "url" and "flavor" strings.
 * Dagger is wired in two places: applicationInjector supplies the injector used by
 * DaggerApplication, and applicationComponent builds a second component on first read.
 */
package com.talsazo.hrd

import android.content.Context
import android.content.SharedPreferences
import com.talsazo.hrd.di.component.ApplicationComponent
import app.di2.DataManagerComponent
import app.di.ECertificateComponent
import koinmodule.getModule
import com.google.android.gms.security.ProviderInstaller
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import di.provider.AppModule
import javax.net.ssl.SSLContext
import logging.Logger
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import io.reactivex.plugins.RxJavaPlugins
import startup.StartupMarker
import con.conicle.aia.betogether.R

class BaseApplication : DaggerApplication() {

    companion object {
        /**
         * Works from any Context because it goes through applicationContext, which must be this
         * class or the cast throws ClassCastException.
         */
        fun getInstance(context: Context): BaseApplication {
            return context.applicationContext as BaseApplication
        }
    }

    /**
     * Application component, built on first access.
     */
    var applicationComponent: ApplicationComponent? = null
        get() {
            // The component is built once, on first read of the property, and every later read
            // returns the cached instance.
            if (field == null) {
                field = DataManagerComponent.builder().setModule(AppModule(this)).build()
            }
            return field as ApplicationComponent
        }

    /**
     * dagger component which is created with dagger [dagger.Component]
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return ECertificateComponent.factory()
            .create(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Registered before anything else so that errors RxJava cannot deliver are logged;
        // RxJava's default handling passes them to the thread's uncaught-exception handler
        // instead.
        setupRxErrorHandler()

        // Any failure here, such as Play services being missing or out of date, is only logged so
        // startup carries on to Koin.
        try {
            // Update the security provider through Google Play services
            ProviderInstaller.installIfNeeded(applicationContext)

            val sslContext: SSLContext
            sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()
        } catch (e: Throwable) {
            Logger.logThrowable(e)
        }

        startKoin {
            androidContext(this@BaseApplication)
            modules(
                listOf(getModule())
            )
            // Called inside the startKoin block, after the base modules are declared, so the named
            // values are in place before any injection asks for them.
            setupKoinModules()
        }
    }

    private fun setupKoinModules() {
        StartupMarker.begin()
        loadKoinModules(module {
            // Resolved lazily as a singleton, so the string resource is read on first injection of
            // the "url" qualifier.
            single(named("url")) {
                if ("aiaUatFlavor" == "talsazoLitePackageFlavor") {
                    get<SharedPreferences>().getString(
                        "LITE_PACK_PREF_KEY_DOMAIN",
                        androidContext().getString(R.string.api_url)
                    ) ?: androidContext().getString(R.string.api_url)
                } else {
                    androidContext().getString(R.string.api_url)
                }
            }
            single(named("flavor")) { "aiaUatFlavor" }
        })
        StartupMarker.end()
    }

    private fun setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler {
            logError(it)
        }
    }

    /**
     * Logs a [Throwable] error.
     *
     * @param e the error to log
     */
    private fun logError(e: Throwable) {
        Logger.logThrowable(e)
    }
}
