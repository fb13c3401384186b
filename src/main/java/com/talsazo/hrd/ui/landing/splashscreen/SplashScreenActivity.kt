package com.talsazo.hrd.ui.landing.splashscreen

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.google.gson.Gson
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.VersionDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.version.Version
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import con.conicle.aia.betogether.R
import java.net.Inet4Address
import java.net.NetworkInterface
import org.koin.android.ext.android.get
import javax.inject.Inject

/**
 * Launcher screen. The presenter drives the start: analytic session, config, dictionary and
 * version from the server, then the session check that ends on the login or the main screen. A
 * deep link arrives as the intent data (from SchemaActivity).
 */
class SplashScreenActivity : BaseMvpActivity(), SplashScreenView, VersionDialog.VersionListener {

    @Inject
    lateinit var presenter: SplashScreenPresenter

    private var deepLinkUri: String? = null

    override fun getLayoutId(): Int = R.layout.activity_splash_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is a lateinit field, so it must be injected before attachView touches it.
        activityComponent.injectSplashScreen(this)
        presenter.attachView(this)
        // Kept for the whole start, because every later route (session refresh, either login
        // screen) passes the deep link on.
        deepLinkUri = intent.data?.toString()
        presenter.sendAnalyticSession(ipAddress(), deepLinkUri)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
        presenter.fetchConfig(APP_VERSION, DEVICE)
    }

    /**
     * Called off the main thread, before the presenter saves the config. The config's plain entries
     * (colours, flags) also go to the appearance store, the preferences that AppearanceManager reads.
     */
    override fun handleConfig(configResponse: ConfigResponse) {
        val store = get<SharedPreferences>().edit()
        Gson().toJsonTree(configResponse.config_dict).asJsonObject.entrySet().forEach { (key, entry) ->
            val value = if (entry.isJsonObject) entry.asJsonObject.get("value") else entry
            if (value != null && value.isJsonPrimitive) store.putString(key, value.asString)
        }
        store.apply()
    }

    override fun showVersionUpdate(versionUpdate: Version) {
        val option = versionOption(versionUpdate)
        if (option == null) {
            presenter.refreshSession(deepLinkUri)
        } else {
            // Kept here because the dialog's callback returns only the option; a missing URL
            // becomes "", which openUrl treats as no link.
            versionUrl = versionUpdate.url ?: ""
            VersionDialog(this, presenter.getDataManager()).show(option, this)
        }
    }

    private var versionUrl = ""

    /** A forced update gives no skip; a newer server version is offered; else no dialog. */
    private fun versionOption(version: Version): Int? = when {
        // A forced update shows the dialog even when the server version is not newer.
        version.is_force_update == true -> VersionDialog.DOWNLOAD
        isNewer(version.version ?: "", APP_VERSION) -> VersionDialog.UPDATE
        else -> null
    }

    /** Dotted versions compared part by part as numbers, e.g. 4.10.0 is newer than 4.9.2. */
    private fun isNewer(version: String, than: String): Boolean {
        // Non-numeric or missing parts count as 0, so "4.12" equals "4.12.0" and an empty version
        // is never newer; "4.13.0" beats "4.12.255" because 13 > 12.
        val a = version.split(".").map { it.toIntOrNull() ?: 0 }
        val b = than.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    /** The dialog's update/OK button. */
    override fun onUpdate(option: Int) {
        // Only SKIP carries on with the start; any other option opens the update URL and closes
        // this screen.
        if (option == VersionDialog.SKIP) {
            presenter.refreshSession(deepLinkUri)
        } else {
            presenter.openUrl(versionUrl)
        }
    }

    /** The dialog's no-thanks button. */
    override fun onOptionSelected(option: Int) {
        presenter.refreshSession(deepLinkUri)
    }

    override fun openUrl(url: String) {
        // With an empty URL nothing opens, but the screen still finishes.
        if (url.isNotEmpty()) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        finish()
    }

    override fun onDataLoaded(dataManager: DataManager) {
        if (dataManager.getAccessLogin()) navigateToMain() else navigateToLogin()
    }

    /** The presenter ends a signed-in start without a link here too: that user goes on to the main screen. */
    override fun navigateToLogin() {
        if (presenter.getDataManager().getAccessLogin()) {
            navigateToMain()
            return
        }
        // "0" selects the older login screen; any other value selects the new one.
        if (presenter.getDataManager().configLoginLayout == "0") {
            LoginActivity.startWithDeepLink(this, deepLinkUri)
        } else {
            NewLoginActivity.launchWithDeepLink(this, deepLinkUri)
        }
        finish()
    }

    override fun navigateToMain() {
        MainActivity.start(this, isFromLogin = true)
        finish()
    }

    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showError(throwable: Throwable) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        ServiceResult.onThrowableException(this, throwable)
    }

    override fun showProgress(stringResource: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        ServiceResult.onAlertError(this, stringResource, presenter.getDataManager())
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun showContent() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun ipAddress(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
            ?.hostAddress ?: "127.0.0.1"
    } catch (e: Exception) {
        "127.0.0.1"
    }

    companion object {
        /** The version this build reports to the server (the one the login screen shows). */
        const val APP_VERSION = "4.12.255"
        const val DEVICE = "android"
    }
}
