/*
 * Asks for an organisation domain and passes it to the presenter to check. The presenter answers
 * with showMessage, or with onDomainValid. On success the domain is saved, the application
 * component is set to null and a new splash screen starts in a cleared task.
 */
package com.talsazo.hrd.ui.main.cloudemy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import app.domain.CloudemyPresenter
import app.domain.CloudemyView
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import con.conicle.aia.betogether.R
import javax.inject.Inject

/**
 * Lite flavor: the user enters the organisation's address. Once the server says the domain is
 * supported it becomes the API base (the LITE_PACK_PREF_KEY_DOMAIN preference the network setup
 * reads), the object graph is dropped and the app starts again from the splash screen.
 */
class CloudemyActivity : BaseMvpActivity(), CloudemyView {

    @Inject
    lateinit var presenter: CloudemyPresenter

    override fun getLayoutId(): Int = R.layout.activity_cloudemy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectClassListCloudemy(this)
        presenter.attachView(this)
        // Input that is blank after trimming is ignored and shows no message. Each new attempt
        // hides the previous message.
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            val domain = findViewById<EditText>(R.id.edtDomain).text.toString().trim()
            if (domain.isNotEmpty()) {
                findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
                presenter.checkDomain(domain)
            }
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showMessage(isError: Boolean, message: String) {
        findViewById<TextView>(R.id.tvMessage).apply {
            visibility = View.VISIBLE
            text = message
        }
    }

    override fun onDomainValid(domain: String) {
        // Written to the preferences file named after the package plus "_preferences". The domain
        // always gets a trailing slash, so "host" is stored as "host/" and "host/" stays
        // unchanged. apply() updates the in-memory preferences at once, before the component is
        // cleared.
        getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("LITE_PACK_PREF_KEY_DOMAIN", if (domain.endsWith("/")) domain else "$domain/")
            .apply()
        (application as BaseApplication).applicationComponent = null
        val intent = Intent(this, SplashScreenActivity::class.java)
        // Clearing the task leaves no screen built with the old component.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun showError(throwable: Throwable) {
        ServiceResult.onThrowableException(this, throwable)
    }

    override fun showProgress(stringResource: Int) {
        // The status code is formatted into the message string, for example 404, and shown inline
        // rather than as an alert.
        showMessage(true, getString(R.string.cloudemy_error_code, stringResource))
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun showContent() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CloudemyActivity::class.java))
        }
    }
}
