/*
 * Shows an account-locked screen where the user can enter an email and send a password-reset
 * request, or leave. A caller starts it through launch, which passes a detail string in the intent
 * extras. onCreate injects the presenter, attaches it, reads that string and runs a fixed sequence
 * of presenter calls. The view callbacks implemented here theme the widgets, set the texts and
 * wire the listeners. Every widget is found through findCachedView, and the data manager that
 * applyLoginTheme stores is read by most later callbacks.
 */
package com.talsazo.hrd.ui.login.lock

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import con.conicle.aia.betogether.R

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.PasswordCustomDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextInputEditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils

import logging.Logger

import style.loadBackgroundImage
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorHex

import forgotpassword.ForgotPasswordPresenter
import accountlock.AccountLockView

class AccountLockActivity : BaseMvpActivity(), AccountLockView, PasswordCustomDialog.PasswordResultListener {

    /**
     * Maps view ids to views that were already found; only non-null results are stored, so an id
     * missing from the layout is searched again on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    lateinit var presenter: ForgotPasswordPresenter

    private var detail: String = ""
    private lateinit var mDataManager: DataManager

    /**
     * Checks the cache first and falls back to findViewById; for example, the first lookup of
     * edtEmail searches the hierarchy and stores the result, and the second returns it directly.
     */
    public override fun findCachedView(cacheKey: Int): View? {
        var view = viewCache[cacheKey]
        if (view == null) {
            view = findViewById<View?>(cacheKey)
            view?.let {
                viewCache[cacheKey] = it
            }
        }
        return view
    }

    /**
     * The view ids cast below (title, suggestion, email field, next and return buttons) must exist
     * in this layout, because every cast is non-null and throws if the lookup returns null or a
     * different type.
     */
    public override fun getLayoutId(): Int = R.layout.activity_forgot_password

    /**
     * Reads mDataManager, so it depends on applyLoginTheme having assigned that field before it
     * runs.
     */
    public override fun applyBackground() {
        val layout = findCachedView(ViewIds.layoutBG) as RelativeLayout
        layout.loadBackgroundImage(
            mDataManager.loginBackground
        )
    }

    public override fun applyLoginTheme(mDataManager: DataManager) {
        // The parameter shadows the field, so the explicit this is needed for the lateinit field
        // to be assigned.
        this.mDataManager = mDataManager

        // Email layout
        val emailLayout = findCachedView(ViewIds.layoutEmail) as LinearLayout
        emailLayout.setBackgroundTintHex(
            mDataManager.loginTextColor
        )

        // Warning icon
        val warningIcon = findCachedView(ViewIds.imgWarning) as ImageView
        // SRC_IN replaces the icon's colour with the fixed error colour resource instead of a
        // theme colour from the data manager.
        warningIcon.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.status_error
            ),
            PorterDuff.Mode.SRC_IN
        )

        // Title
        val title = findCachedView(ViewIds.tvForgotPasswordTitle) as TextViewCustom
        title.setTextColorHex(
            mDataManager.loginTextColor
        )

        // Suggestion
        val suggestion = findCachedView(ViewIds.tvForgotPasswordSuggest) as TextViewCustom
        suggestion.setTextColorHex(
            mDataManager.loginTextColor
        )

        // Input email
        val inputEmail = findCachedView(ViewIds.edtEmail) as TextInputEditTextCustom
        inputEmail.setTextColorHex(
            mDataManager.loginTextColor
        )
        (findCachedView(ViewIds.edtEmail) as TextInputEditTextCustom).setBackgroundTintHex(
            mDataManager.loginTextColor
        )

        // Button send
        val sendButton = findCachedView(ViewIds.btnNext) as ButtonCustom
        sendButton.setBackgroundTintHex(
            mDataManager.loginButtonColor
        )
        (findCachedView(ViewIds.btnNext) as ButtonCustom).setTextColorHex(
            mDataManager.loginButtonTextColor
        )

        // Button return
        val returnButton = findCachedView(ViewIds.btnReturnToLogin) as TextViewCustom
        returnButton.setTextColorHex(
            mDataManager.loginTextColor
        )

        // Line under the email input
        val viewLine = findCachedView(ViewIds.lineEmail) as View
        viewLine.setBackgroundColorHex(
            mDataManager.loginTextColor
        )
    }

    /**
     * Each text is a dictionary lookup by key, and the suggestion uses detail as its key, so the
     * caller of launch chooses which message appears.
     */
    public override fun applyTexts() {
        (findCachedView(ViewIds.tvForgotPasswordTitle) as TextViewCustom).text =
            mDataManager.getDict("account_locked")
        (findCachedView(ViewIds.tvForgotPasswordSuggest) as TextViewCustom).text =
            mDataManager.getDict(detail)
        (findCachedView(ViewIds.edtEmail) as TextInputEditTextCustom).hint =
            mDataManager.getDict("email")
        (findCachedView(ViewIds.btnReturnToLogin) as TextViewCustom).run {
            text = mDataManager.getDict("return_login")
            // The OR keeps any paint flags already set and only adds underlining.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        (findCachedView(ViewIds.btnNext) as ButtonCustom).text =
            mDataManager.getDict("send")
    }

    public override fun showProgress(alert: Int) {
        // Passes the alert code to ServiceResult together with the presenter's data manager rather
        // than this activity's own field.
        ServiceResult.onAlertError(
            this,
            alert,
            presenter.mDataManager
        )
    }

    public override fun showConfirmDialog() {
        // Opens the dialog in its check-email state with the current email text and this activity
        // as listener, so confirming it reaches onPasswordDialogConfirmed.
        PasswordCustomDialog(this, mDataManager).show(
            PasswordCustomDialog.getCheckEmailState(),
            (findCachedView(ViewIds.edtEmail) as TextInputEditTextCustom).text.toString(),
            this
        )
    }

    public override fun showDialog() {
        ProgressDialog(this)
    }

    // This screen keeps no progress dialog of its own; the presenter does not call these two.
    override fun hideProgress() {}

    override fun showContent() {}

    /**
     * A throwable without a message turns into the text "null" through toString; it is logged,
     * shown as a toast and then handed to ServiceResult.
     */
    public override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    public override fun showErrorIcon() {
        (findCachedView(ViewIds.imgEmailError) as ImageView).visibility = View.VISIBLE
    }

    /**
     * Makes the status row visible and fills it by dictionary key.
     */
    public override fun showStatus(status: String) {
        (findCachedView(ViewIds.layoutStatus) as LinearLayout).visibility = View.VISIBLE
        (findCachedView(ViewIds.tvStatus) as TextViewCustom).text =
            mDataManager.getDict(status)
    }

    /**
     * Enabled exactly when the field has at least one character; for example "" disables the
     * button, while " " or "a" enables it, because no trimming is applied.
     */
    public override fun updateButtonState() {
        (findCachedView(ViewIds.btnNext) as ButtonCustom).isEnabled =
            (findCachedView(ViewIds.edtEmail) as TextInputEditTextCustom).text.isNullOrEmpty().not()
    }

    private fun onReturnClicked(view: View) {
        finish()
    }

    /**
     * Confirming the check-email dialog closes this screen.
     */
    public override fun onPasswordDialogConfirmed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because presenter is a lateinit filled by the component, and
        // attachView would throw before it is assigned.
        activityComponent.injectAccountLock(this)
        presenter.attachView(this)
        // readExtras runs before loadInitialState, so detail already holds the extra when texts
        // can be applied.
        readExtras()
        loadInitialState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching on destroy means the presenter no longer holds this activity as its view after
        // the screen is gone.
        presenter.detachView()
    }

    /**
     * Each call adds another listener. Every text change then triggers showEmailSent once per
     * registration.
     */
    public override fun setupEmailWatcher() {
        (findCachedView(ViewIds.edtEmail) as TextInputEditTextCustom).addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(editable: Editable) {
                presenter.showEmailSent()
            }

            // Only afterTextChanged does anything; TextWatcher requires these two callbacks, and
            // they are left empty.
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {}
        })
    }

    /**
     * Tapping return finishes the activity without setting a result.
     */
    public override fun setupReturnButton() {
        (findCachedView(ViewIds.btnReturnToLogin) as TextViewCustom).setOnClickListener { onReturnClicked(
            it
        ) }
    }

    public override fun setupSendButton() {
        (findCachedView(ViewIds.btnNext) as ButtonCustom).setOnClickListener { onSendClicked(it) }
    }

    private fun onSendClicked(view: View) {
        submitEmail()
    }

    /**
     * With no extras, detail keeps its initial value; a missing key also yields an empty string
     * through the elvis operator.
     */
    fun readExtras() {
        val extras: Bundle? = intent.extras
        if (extras != null) {
            detail = extras.getString("EXTRAS_DETAIL") ?: ""
        }
    }

    /**
     * mDataManager is only assigned in applyLoginTheme, so showResetScreen has to run first: the
     * background, texts and status all read it and would throw on an uninitialised lateinit.
     * showEmailSent (the button-state check) runs after the watcher is set up so that the button state is correct even before
     * any typing.
     */
    fun loadInitialState() {
        presenter.showResetScreen()
        presenter.showLoading()
        presenter.hideLoading()
        presenter.showEmptyState()
        presenter.showRetry()
        presenter.showSuccess()
        presenter.showEmailSent()
        presenter.showInvalidEmail()
        presenter.navigateBack()
    }

    fun submitEmail() {
        // The request is sent only when the network check passes; otherwise nothing happens here,
        // and any feedback comes from NetworkUtils itself.
        if (NetworkUtils.checkNetworkAvailable(
                this,
                true,
                mDataManager
            )
        ) presenter.sendForgotPassword((findCachedView(ViewIds.edtEmail) as TextInputEditTextCustom).text.toString())
    }

    companion object {
        /**
         * The extra key must match the one readExtras reads, and detail is treated as a dictionary
         * key for the suggestion text.
         */
        fun launch(activity: Activity, detail: String) {
            val intent = Intent(activity, AccountLockActivity::class.java)
            intent.putExtra("EXTRAS_DETAIL", detail)
            intent.let {
                activity.startActivity(it)
            }
        }
    }
}
