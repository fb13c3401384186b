/*
 * Runs a login screen that signs a user in with a username and password or through an external
 * provider, then opens a deep link or the main screen. onCreate reads the intent extras and then
 * starts a series of presenter loads; the LoginView overrides here style the views, set labels and
 * wire the click listeners. The login button branches on isLocalLoginType: local login goes
 * straight to presenter.login, while the SSO identifiers open Azure (ADAL or MSAL), a web view or
 * AWS Cognito. Those results come back through onActivityResult or SDK callbacks and reach the
 * presenter as a token. Two fields tie the steps together: loginType picks the onActivityResult
 * branch, and loading blocks a second SSO start until a result, error or cancel clears it.
 */
package com.talsazo.hrd.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import con.conicle.aia.betogether.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.RequestNotSuccessDialog
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.MsalRequest
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity
import com.talsazo.hrd.ui.login.lock.AccountLockActivity
import com.talsazo.hrd.ui.login.register.RegisterActivity
import com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.NetworkUtils
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.aad.adal.AuthenticationContext
import com.microsoft.aad.adal.AuthenticationResult
import com.microsoft.aad.adal.PromptBehavior
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import app.ui.DeepLinkHandler
import style.loadBackgroundImage
import style.loadBackgroundImageRounded
import style.loadImage
import style.setBackgroundColorHex
import style.setBackgroundColorRes
import style.setImageTintHex
import style.setImageTintRes
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes
import logging.Logger
import app.consent.PdpaTermsDialog
import app.model.consent.PdpaResponse
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import javax.inject.Inject

/**
 * Implements LoginView for the injected presenter and ConfirmDialog.ConfirmListener for the
 * confirmation that onLoginResult shows when the terms are declined.
 */
class NewLoginActivity : BaseMvpActivity(),
    LoginView, ConfirmDialog.ConfirmListener {

    /**
     * Assigned only by attachDataManager. Nearly every view method reads it, so calling any of
     * them before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    /**
     * Built by initAdalContext for the ADAL path. The azure branch of onActivityResult checks
     * isInitialized and builds it first when it is not yet set.
     */
    private lateinit var authContext: AuthenticationContext
    /**
     * Created again on each Google click. handleGoogleSignIn signs out through it after every
     * result.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Created by showProgress2. showProgress, hideProgress and hideProgress2 all use it and throw
     * if it has not been created yet.
     */
    private lateinit var dialogProgressCustom: ProgressDialog
    @Inject
    lateinit var presenter: LoginPresenter
    /**
     * Set in initMsalApplication's onCreated. While it is null, acquireMsalToken falls back to
     * startAzureLogin, which writes the MSAL config and creates it.
     */
    private var msalApplication: ISingleAccountPublicClientApplication? = null

    /**
     * Read from the "superduperadmin" extra and 0 when that extra is absent. A value of 1 makes
     * autoClickTalsazo click the QR code entry.
     */
    private var superAdminFlag: Int = 0
    /**
     * Read from EXTRAS_FROM_TALSAZO_LOGIN and false when absent. performLogin also passes it to
     * presenter.login as the last argument.
     */
    private var fromTalsazoLogin: Boolean = false
    /**
     * Set only when EXTRAS_URI_DEEP_LINK is non-empty. onProfileLoaded hands it to DeepLinkHandler
     * instead of opening the main screen.
     */
    private var deepLinkUri: Uri? = null
    /**
     * Records which provider the last click started, such as "google", "qr" or "azure".
     * onActivityResult branches on it rather than on the request code, so a later click changes
     * where a pending result is routed.
     */
    private var loginType: String = ""
    /**
     * Passed unchanged as the first argument to presenter.login. Nothing in this class reassigns
     * it.
     */
    private var defaultLoginFlag: Boolean = true
    /**
     * onLoginClick sets it before an SSO provider starts, and the error, cancel, sign-out and
     * result paths clear it. While it is true, a further SSO click does nothing. Local login does
     * not check it.
     */
    private var loading: Boolean = false
    /**
     * Created on each Facebook click. The facebook branch of onActivityResult forwards to it, so
     * that click must have run first.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * Holds the terms or privacy dialog that is showing. onLoginResult dismisses any previous one
     * before replacing it, so at most one is held.
     */
    private var termsDialogJob: PdpaTermsDialog? = null
    /**
     * Starts true, so the first showForgotPassword call masks the password. Each later call flips
     * it.
     */
    private var passwordVisible: Boolean = true

    companion object {
        /**
         * Used when switching from an SSO screen to local login. fromTalsazo=true makes
         * isLocalLoginType return true and hides the Talsazo button.
         */
        fun launchFromTalsazo(activity: Activity, fromTalsazo: Boolean, deepLink: String?) {
            Intent(activity, NewLoginActivity::class.java).apply {
                putExtra("EXTRAS_FROM_TALSAZO_LOGIN", fromTalsazo)
                putExtra("EXTRAS_URI_DEEP_LINK", deepLink)
                activity.startActivity(this)
            }
        }

        /**
         * Clears the task so this screen becomes the only activity. The deep link may be null;
         * readIntentExtras reads it back and keeps it only when it is non-empty.
         */
        fun launchWithDeepLink(activity: Activity, deepLink: String? = null) {
            Intent(activity, NewLoginActivity::class.java).apply {
                putExtra("EXTRAS_URI_DEEP_LINK", deepLink)
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                activity.startActivity(this)
            }
        }

        /**
         * Clears the task like launchWithDeepLink and carries superAdmin under the superduperadmin
         * key, which autoClickTalsazo compares with 1.
         */
        fun launchWithSuperAdmin(activity: Activity, superAdmin: Int) {
            Intent(activity, NewLoginActivity::class.java).apply {
                putExtra("superduperadmin", superAdmin)
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                activity.startActivity(this)
            }
        }
    }

    /**
     * Receives the MSAL token result of the request built by buildMsalParameters. On success it
     * hands the access token to the presenter and then signs the MSAL account out.
     */
    private inner class MsalAuthCallback : AuthenticationCallback {
        override fun onError(exception: MsalException?) {
            Logger.log("signInMsal error : ${exception?.message} ${exception?.errorCode}")
            // MSAL callbacks may arrive off the main thread, so the error and loading are changed
            // on the UI thread.
            runOnUiThread {
                showError("Signin error : ${exception?.message}")
                loading = false
            }
        }

        /**
         * loading is not cleared here. On success, MsalSignOutCallback.onSignOut clears it once
         * signOutMsal completes.
         */
        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
            Logger.log("signInMsal success")
            if (authenticationResult != null) {
                loginWithToken(authenticationResult.accessToken)
                // msalApplication is non-null here, because acquireMsalToken only attaches this
                // callback after finding the application set.
                signOutMsal()
            }
        }

        override fun onCancel() {
            Logger.log("signInMsal cancel")
            runOnUiThread { loading = false }
        }
    }

    /**
     * Only onSignOut clears loading; a sign-out error is only logged.
     */
    private inner class MsalSignOutCallback : ISingleAccountPublicClientApplication.SignOutCallback {
        override fun onSignOut() {
            loading = false
        }

        override fun onError(exception: MsalException) {
            Logger.log("signOut error : $exception")
        }
    }

    /**
     * One instance is reused by every buildMsalParameters call.
     */
    private val msalCallback = MsalAuthCallback()

    override fun getLayoutId(): Int = R.layout.activity_new_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The injection fills presenter, so it must come before attachView and every other
        // presenter use.
        activityComponent.injectNewLogin(this)
        presenter.attachView(this)
        readIntentExtras()
        // onCreate steps run in this order because readIntentExtras sets fromTalsazoLogin and
        // superAdminFlag, which the presenter loads and autoClickTalsazo read afterwards.
        loadConfigResponse()
        triggerPresenterLoads()
        checkMaintenance()
        autoClickTalsazo()
    }

    /**
     * Creates the single-account MSAL client from the JSON file that startAzureLogin writes.
     * Creation is asynchronous, and onCreated goes straight on to acquireMsalToken, so a caller
     * only starts the chain.
     */
    fun initMsalApplication(configFile: File) {
        PublicClientApplication.createSingleAccountPublicClientApplication(
            this,
            configFile,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    msalApplication = application
                    acquireMsalToken()
                }

                // On failure no token request is made, and loading is cleared so the login button
                // works again.
                override fun onError(exception: MsalException) {
                    Logger.log("initMsal error : $exception")
                    runOnUiThread { loading = false }
                }
            }
        )
    }

    /**
     * Requests a token when the MSAL client exists. Otherwise startAzureLogin runs; on the MSAL
     * path it writes the config and comes back here through initMsalApplication once the client is
     * created.
     */
    fun acquireMsalToken() {
        msalApplication?.let { app ->
            app.acquireToken(buildMsalParameters())
        } ?: startAzureLogin()
    }

    /**
     * Builds the interactive request with api_scope as the only scope and an account picker. When
     * api_graph is non-empty, it is added as an extra scope to authorize and the prompt becomes
     * LOGIN. An empty api_graph gives [api_scope] with SELECT_ACCOUNT; a non-empty one adds the
     * graph scope and a full login prompt.
     */
    private fun buildMsalParameters(): AcquireTokenParameters {
        val scope = getString(R.string.api_scope)
        val graphScope = getString(R.string.api_graph)
        val scopes = listOf(scope)
        return AcquireTokenParameters.Builder()
            .withScopes(scopes)
            .withPrompt(Prompt.SELECT_ACCOUNT)
            .apply {
                if (graphScope.isNotEmpty()) {
                    withOtherScopesToAuthorize(listOf(graphScope))
                    withPrompt(Prompt.LOGIN)
                }
            }
            .startAuthorizationFromActivity(this)
            .withCallback(msalCallback)
            .build()
    }

    /**
     * Signs the single MSAL account out after its token has been handed on. The callback then
     * clears loading.
     */
    fun signOutMsal() {
        msalApplication!!.signOut(MsalSignOutCallback())
    }

    private fun onRegisterClick(view: View) {
        openRegister()
    }

    /**
     * Starts the Facebook login with the email and public_profile permissions. The SDK result
     * comes through the facebook branch of onActivityResult into callbackManager, and the
     * registered callback passes the token to performLogin. A cancel does nothing and an error is
     * only logged.
     */
    private fun onFacebookClick(view: View) {
        loginType = "facebook"
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .logInWithReadPermissions(this, listOf("email", "public_profile"))
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    performLogin("facebook", loginResult.accessToken.token)
                }

                override fun onCancel() {
                }

                override fun onError(error: FacebookException) {
                    Logger.log("Facebook onError. $error")
                }
            }
        )
    }

    /**
     * Requests an ID token for server_client_id plus the email address, then starts the sign-in
     * activity with request code 888. onActivityResult matches that code while loginType is
     * google.
     */
    private fun onGoogleClick(view: View) {
        loginType = "google"
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(resources.getString(R.string.server_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        startActivityForResult(googleSignInClient.signInIntent, 888)
    }

    /**
     * Clears the fields first, then opens the scanner with request code 889. A non-empty qrcode
     * extra in an OK result becomes a QR login.
     */
    private fun onQrClick(view: View) {
        clearInputs()
        loginType = "qr"
        QRCodeActivity.startForResult(this, 889)
    }

    /**
     * Relaunches this screen in local-login mode with the same deep link and finishes this
     * instance, so the new one reads fromTalsazoLogin as true.
     */
    private fun onTalsazoLoginClick(view: View) {
        val deepLink = intent.extras?.let { it.getString("EXTRAS_URI_DEEP_LINK") }
        launchFromTalsazo(this, true, deepLink)
        finish()
    }

    private fun onForgotPasswordClick(view: View) {
        presenter.openForgotPassword()
    }

    /**
     * Hides the previous error, then either logs in locally or starts the SSO flow for the backend
     * identifier when none is running. Local login ignores loading. Identifiers 7 and 3 both use
     * startOAuthLogin, which branches on the identifier again.
     */
    private fun onLoginClick(view: View) {
        findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        when {
            isLocalLoginType() -> {
                loginType = "default"
                performLogin("default")
            }

            !loading -> {
                loading = true
                // This local shadows the loginType field, so the branches write the field through
                // this.loginType.
                val loginType = presenter.getLoginIdentifier()
                when (loginType) {
                    "1" -> {
                        this.loginType = "azure"
                        startAzureLogin()
                    }

                    "7" -> {
                        this.loginType = "oauth"
                        startOAuthLogin()
                    }

                    "3" -> {
                        this.loginType = "ptt"
                        startOAuthLogin()
                    }

                    "12" -> {
                        this.loginType = "cmu"
                        startCmuLogin()
                    }

                    "13" -> {
                        this.loginType = "aws_cognito"
                        startAwsLogin()
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * navigateToHome wires this to the show-password button. It only forwards to
     * presenter.openPasswordReset.
     */
    private fun onPasswordToggleClick(view: View) {
        presenter.openPasswordReset()
    }

    /**
     * Stores the DataManager, applies its colours to the form, wires the focus listeners that
     * change the field borders, and shows or hides the Cloudemy entry. A later call on the same
     * view replaces an earlier one: img_error ends with a white tint, tvError ends with white
     * text, and each field's text colour is set again inside the try block.
     */
    override fun attachDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        findViewById<TextViewCustom>(R.id.tvTitle).setTextColorHex(dataManager.loginTextColor)
        findViewById<TextViewCustom>(R.id.tilUsername).setTextColorHex(dataManager.loginTextColor)
        findViewById<TextViewCustom>(R.id.tilPassword).setTextColorHex(dataManager.loginTextColor)
        findViewById<EditTextCustom>(R.id.edtUsername).setTextColorHex(dataManager.loginTextColor)
        findViewById<EditTextCustom>(R.id.edtPassword).setTextColorHex(dataManager.loginTextColor)
        findViewById<ImageView>(R.id.img_error).setColorFilter(
            ContextCompat.getColor(this, R.color.status_error),
            PorterDuff.Mode.SRC_IN
        )
        findViewById<TextViewCustom>(R.id.tvError).setTextColorHex(dataManager.loginTextColor)
        findViewById<LinearLayout>(R.id.layoutError).setBackgroundColorHex("#F9320C")
        findViewById<ImageView>(R.id.img_error).setColorFilter(
            ContextCompat.getColor(this, R.color.white),
            PorterDuff.Mode.SRC_IN
        )
        findViewById<TextViewCustom>(R.id.tvError).setTextColorRes(R.color.white)
        findViewById<ImageView>(R.id.img_error_password).setColorFilter(
            ContextCompat.getColor(this, R.color.status_error),
            PorterDuff.Mode.SRC_IN
        )
        findViewById<TextViewCustom>(R.id.tvErrorAzure).setTextColorHex(dataManager.loginTextColor)
        findViewById<EditTextCustom>(R.id.edtUsername).setOnFocusChangeListener { view: View, b: Boolean ->
            onUsernameFocusChange(view, b)
        }
        findViewById<EditTextCustom>(R.id.edtPassword).setOnFocusChangeListener { view: View, b: Boolean ->
            onPasswordFocusChange(view, b)
        }
        // If applying these colours throws, the exception is printed and the remaining styling
        // still runs.
        try {
            findViewById<EditTextCustom>(R.id.edtUsername).setTextColorHex(dataManager.loginTextColor)
            findViewById<EditTextCustom>(R.id.edtUsername).setBackgroundColorHex(dataManager.loginTextColor)
            findViewById<EditTextCustom>(R.id.edtPassword).setTextColorHex(dataManager.loginTextColor)
            findViewById<EditTextCustom>(R.id.edtPassword).setBackgroundColorHex(dataManager.loginTextColor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<ImageView>(R.id.btnShowPassword).setBackgroundColorRes(R.color.gray)
        findViewById<TextViewCustom>(R.id.btnForgotPassword).setTextColorHex(dataManager.loginButtonColor)
        findViewById<TextViewCustom>(R.id.btnLogin).setBackgroundColorHex(dataManager.loginButtonColor)
        findViewById<TextViewCustom>(R.id.btnLogin).setTextColorHex(dataManager.loginButtonTextColor)
        findViewById<TextViewCustom>(R.id.tvVersion).setTextColorHex(dataManager.loginTextColor)
        findViewById<TextViewCustom>(R.id.btnRegister).setTextColorHex(dataManager.loginButtonColor)
        findViewById<TextViewCustom>(R.id.tvRegisterDesc).setTextColorHex(dataManager.loginTextColor)
        findViewById<LinearLayout>(R.id.layoutFacebook).setBackgroundColorRes(R.color.colorFacebook)
        findViewById<ImageView>(R.id.imgQrcode).setImageTintRes(R.color.black)
        findViewById<TextViewCustom>(R.id.tvQrcode).setTextColorRes(R.color.black)
        findViewById<LinearLayout>(R.id.layoutQrcode).setStrokeResAndColor(2, R.color.black)
        findViewById<TextViewCustom>(R.id.tvCredit).setTextColorHex(dataManager.loginTextColor)
        findViewById<TextViewCustom>(R.id.tvCredit).alpha = dataManager.loginBottomTextAlpha
        findViewById<ImageView>(R.id.imgCredit).setImageTintHex(dataManager.loginTextColor)
        findViewById<ImageView>(R.id.imgCredit).alpha = dataManager.loginBottomLogoImageAlpha
        findViewById<LinearLayout>(R.id.layoutTalsazo).setBackgroundColorHex(dataManager.loginTextColor)
        findViewById<TextViewCustom>(R.id.tvTalsazo).setTextColorHex(dataManager.loginTextColor)
        if ("aiaUatFlavor" == "talsazoLitePackageFlavor") {
            findViewById<ImageView>(R.id.login_cloudemy).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.login_cloudemy).setOnClickListener {
                onCloudemyClick(dataManager, it)
            }
        } else {
            findViewById<ImageView>(R.id.login_cloudemy).visibility = View.GONE
        }
    }

    /**
     * Clears the lite-package base URL path and sets the application component to null before
     * opening Cloudemy and finishing.
     */
    private fun onCloudemyClick(dataManager: DataManager, view: View) {
        dataManager.clearLitePackageBaseUrlPath()
        (application as BaseApplication).applicationComponent = null
        CloudemyActivity.start(this)
        finish()
    }

    /**
     * Opens the Cognito sign-in page only when authen_url is non-null and non-empty; otherwise no
     * screen is started.
     */
    private fun startAwsLogin() {
        dataManager.configLoginAWS.authen_url?.let {
            if (it.isNotEmpty()) {
                WebviewActivity.start(this, it, 4)
            }
        }
    }

    /**
     * Opens the CMU redirect page in the web view. The token comes back through the cmu branch of
     * onActivityResult.
     */
    private fun startCmuLogin() {
        WebviewActivity.start(this, dataManager.loginCMURedirectURI, 3)
    }

    /**
     * Shows the terms or privacy dialog for policyType and maps its actions to presenter calls.
     * Accepting the terms calls checkTermsAccept(true), accepting the privacy notice calls
     * checkPrivacyNoticeAccept, and declining the privacy notice logs out. Declining the terms
     * asks for confirmation with this activity as the listener. Any other action is ignored.
     */
    override fun onLoginResult(response: PdpaResponse?, policyType: String) {
        termsDialogJob?.dismiss()
        termsDialogJob = null
        termsDialogJob = PdpaTermsDialog(this, dataManager, policyType, response, { action, _ ->
            when (action) {
                "ACTION_ACCEPT_TERMS_CONDITION" -> presenter.checkTermsAccept(true)
                "ACTION_DECLINE_PRIVACY_NOTICE" -> presenter.logout()
                "ACTION_DECLINE_TERMS_CONDITION" -> ConfirmDialog(this, dataManager).show(
                    dataManager.getDict("warning"),
                    dataManager.getDict("you_will_not_be_able_to_access_web_and_app"),
                    dataManager.getDict("cancel"),
                    dataManager.getDict("confirm"),
                    this
                )
                "ACTION_ACCEPT_PRIVACY_NOTICE" -> presenter.checkPrivacyNoticeAccept()
                else -> Unit
            }
        })
        termsDialogJob!!.show()
    }

    /**
     * Called from the decline-terms confirmation: closes the terms dialog and reports the terms as
     * not accepted.
     */
    override fun onCancel2() {
        termsDialogJob?.dismiss()
        presenter.checkTermsAccept(false)
    }

    /**
     * Attaches the forgot-password click, which asks the presenter to open that flow.
     */
    override fun openTerms() {
        findViewById<TextViewCustom>(R.id.btnForgotPassword)
            .setOnClickListener { view -> onForgotPasswordClick(view) }
    }

    /**
     * Clears the form before opening the forgot-password screen.
     */
    override fun showSuccess() {
        clearInputs()
        NewForgotPasswordActivity.start(this)
    }

    /**
     * Clears the form and opens the locked-account screen with the given detail text.
     */
    override fun showMessage(detail: String) {
        clearInputs()
        AccountLockActivity.launch(this, detail)
    }

    /**
     * Loads the configured login logo into imgLogo.
     */
    override fun showPasswordError() {
        findViewById<ImageView>(R.id.imgLogo).loadImage(dataManager.loginLogo)
    }

    /**
     * Clears the form and opens the reset-password screen, passing the request and the detail
     * along.
     */
    override fun resetPassword(request: ResetPasswordRequest, detail: String) {
        clearInputs()
        NewResetPasswordActivity.startWithRequest(this, request, detail, 0)
    }

    /**
     * Renders the configured footer HTML in the web view, or hides the view when the footer is
     * empty. A style block is put in front so the footer uses the bundled Kanit font, centred 14px
     * text and the login text colour. Colour 0 makes the web view background transparent.
     */
    override fun showRetry() {
        if (dataManager.loginFooter.isEmpty()) {
            findViewById<WebView>(R.id.web_view).visibility = View.GONE
        } else {
            findViewById<WebView>(R.id.web_view)?.setBackgroundColor(0)
            findViewById<WebView>(R.id.web_view)?.settings?.javaScriptEnabled = true
            val html =
                "<style type=\"text/css\">@font-face {font-family: kanitregular;src: url(\"file:///android_asset/KanitRegular.ttf\")} body{text-align:center;font-size:14px !important;font-family:kanitregular;color:${dataManager.loginTextColor}}</style>"
            findViewById<WebView>(R.id.web_view)?.loadDataWithBaseURL(
                "",
                "$html${dataManager.loginFooter}",
                "text/html",
                "UTF-8",
                ""
            )
        }
    }

    /**
     * Needs showProgress2 to have created the dialog first.
     */
    override fun showProgress() {
        dialogProgressCustom.show()
    }

    /**
     * Only creates the dialog. showProgress or hideProgress shows it, and hideProgress2 dismisses
     * it.
     */
    override fun showProgress2() {
        dialogProgressCustom = ProgressDialog(this)
    }

    /**
     * Hides both required-field messages and restores the normal text colour. Borders changed by
     * showTimeout or showEmailError stay as they are.
     */
    fun clearInputErrors() {
        findViewById<TextViewCustom>(R.id.tvFillUsername).visibility = View.GONE
        findViewById<TextViewCustom>(R.id.tvFillPassword).visibility = View.GONE
        findViewById<EditTextCustom>(R.id.edtUsername).setTextColorHex(dataManager.loginTextColor)
        findViewById<EditTextCustom>(R.id.edtPassword).setTextColorHex(dataManager.loginTextColor)
    }

    /**
     * Shows the inactive-user message in the top banner for local login, or under the SSO button
     * otherwise, the same split that showEmailError uses.
     */
    override fun showOtpScreen() {
        if (isLocalLoginType()) {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvError).text = dataManager.getDict("error_inactive_user")
        } else {
            findViewById<LinearLayout>(R.id.ll_error_password).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvErrorAzure).text = dataManager.getDict("error_inactive_user")
        }
    }

    /**
     * Loads the screen background. The form panel is shown with a rounded background image only
     * when a form background is configured.
     */
    override fun dismissDialog() {
        findViewById<ConstraintLayout>(R.id.layoutBG).loadBackgroundImage(dataManager.loginBackground)
        if (dataManager.loginFormBackground.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.layoutBGForm).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutBGForm).loadBackgroundImageRounded(dataManager.loginFormBackground)
        } else {
            findViewById<LinearLayout>(R.id.layoutBGForm).visibility = View.GONE
        }
    }

    /**
     * Fills every label and hint from the dictionary and colours the local-login button. When
     * loginTitle is empty, the title keeps its layout visibility. The username label and hint use
     * accountLoginKey as their dictionary key.
     */
    override fun clearFields() {
        if (dataManager.loginTitle.isNotEmpty()) {
            findViewById<TextViewCustom>(R.id.tvTitle).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvTitle).text = dataManager.loginTitle
        }
        findViewById<TextViewCustom>(R.id.tilUsername).apply {
            text = dataManager.getDict(dataManager.accountLoginKey)
        }
        findViewById<TextViewCustom>(R.id.tilPassword).text = dataManager.getDict("password")
        findViewById<EditText>(R.id.edtUsername).hint = dataManager.getDict(dataManager.accountLoginKey)
        findViewById<EditText>(R.id.edtPassword).hint = dataManager.getDict("password")
        findViewById<TextViewCustom>(R.id.btnForgotPassword).apply {
            text = dataManager.getDict("forgot_password")
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setTextColorHex(dataManager.loginButtonColor)
        }
        // The button label depends on the backend. Identifiers 7 and 12 use the plain "login"
        // label, and the Talsazo entry point always does.
        val loginTextKey = when (presenter.getLoginIdentifier()) {
            "1" -> "login_with_azure"
            "3" -> "login_with_microsoft"
            "13" -> "login_with_aws"
            else -> "login"
        }
        findViewById<TextViewCustom>(R.id.btnLogin).text = dataManager.getDict(loginTextKey)
        if (fromTalsazoLogin) {
            findViewById<TextViewCustom>(R.id.btnLogin).text = dataManager.getDict("login")
        }
        findViewById<TextViewCustom>(R.id.tvTalsazo).text = dataManager.getDict("login_local")
        findViewById<TextViewCustom>(R.id.tvTalsazo).setTextColorHex(dataManager.configLoginLocalButtonTextColor)
        findViewById<LinearLayout>(R.id.layoutTalsazo)
            .setBackgroundColorHex(dataManager.configLoginLocalButtonColor)
        findViewById<LinearLayout>(R.id.layoutTalsazo).setStrokeHexAndColor(
            2,
            dataManager.configLoginLocalBorderColor,
            null,
            dataManager.configLoginLocalButtonTextColor
        )
        findViewById<TextView>(R.id.tvRegisterDesc).text = dataManager.getDict("dont_have_account")
        findViewById<TextView>(R.id.btnRegister).text = dataManager.getDict("register")
        findViewById<TextViewCustom>(R.id.btnRegister).setOnClickListener { view ->
            onRegisterClick(view)
        }
        findViewById<TextView>(R.id.tvCredit).text = dataManager.getDict("powered_by")
        findViewById<TextView>(R.id.tvQrcode).text = dataManager.getDict("login_with_qrcode")
        findViewById<TextView>(R.id.tv_facebook).text = dataManager.getDict("login_with_facebook")
        findViewById<TextView>(R.id.tv_google).text = dataManager.getDict("login_with_google")
    }

    /**
     * Shows the message in the top error banner; the next onLoginClick hides it again.
     */
    override fun showError(error: String) {
        findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvError).text = error
    }

    // The presenter's "request started" and "request finished" calls.
    override fun hideProgress() {
        // Shows the progress dialog. hideProgress2, also reached through showContent, is what
        // dismisses it and clears loading.
        dialogProgressCustom.show()
    }

    override fun showContent() = hideProgress2()

    /**
     * Dismisses the dialog and clears loading, so an SSO button click works again after a request
     * ends.
     */
    override fun hideProgress2() {
        dialogProgressCustom.dismiss()
        loading = false
    }

    /**
     * Toggles the password masking and the eye icon. When passwordVisible is true, it applies
     * PasswordTransformationMethod and shows the see icon; otherwise it removes the transformation
     * so the text shows plainly.
     */
    override fun showForgotPassword() {
        if (passwordVisible) {
            findViewById<EditTextCustom>(R.id.edtPassword).transformationMethod = PasswordTransformationMethod()
            findViewById<ImageView>(R.id.btnShowPassword).setImageResource(R.drawable.see)
            passwordVisible = false
        } else {
            findViewById<ImageView>(R.id.btnShowPassword).setImageResource(R.drawable.ic_baseline_see_24)
            findViewById<EditTextCustom>(R.id.edtPassword).transformationMethod = null
            passwordVisible = true
        }
    }

    /**
     * For local login it shows the credential form. For SSO it removes the form and makes ll_top
     * INVISIBLE, which, unlike GONE, keeps its space in the layout.
     */
    override fun showNetworkError() {
        if (isLocalLoginType()) {
            findViewById<ConstraintLayout>(R.id.ll_content).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.ll_content).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.INVISIBLE
        }
    }

    /**
     * Reveals the options block when at least one extra option is enabled, then shows each option
     * whose flag is set. Click listeners go on the Facebook, Google, QR and Talsazo buttons
     * whether or not those buttons are visible.
     */
    override fun showWelcome() {
        if (dataManager.isEnableFacebookAuthentication ||
            dataManager.isEnableGoogleAuthentication ||
            dataManager.isEnableRegister ||
            dataManager.loginQr ||
            dataManager.isForgotPassword ||
            dataManager.mobileLoginTalsazoIsEnabled
        ) {
            findViewById<LinearLayout>(R.id.ll_other_options).visibility = View.VISIBLE
        }
        if (dataManager.isEnableFacebookAuthentication) {
            findViewById<LinearLayout>(R.id.layoutFacebook).visibility = View.VISIBLE
        }
        if (dataManager.isEnableGoogleAuthentication) {
            findViewById<LinearLayout>(R.id.ll_google).visibility = View.VISIBLE
        }
        if (dataManager.isEnableRegister) {
            findViewById<LinearLayout>(R.id.ll_dont_have_account).visibility = View.VISIBLE
        }
        if (dataManager.loginQr) {
            findViewById<LinearLayout>(R.id.layoutQrcode).visibility = View.VISIBLE
        }
        if (dataManager.isForgotPassword) {
            findViewById<TextViewCustom>(R.id.btnForgotPassword).visibility = View.VISIBLE
        }
        if (dataManager.mobileLoginTalsazoIsEnabled && !fromTalsazoLogin) {
            findViewById<LinearLayout>(R.id.layoutTalsazo).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.layoutFacebook).setOnClickListener { view ->
            onFacebookClick(view)
        }
        findViewById<LinearLayout>(R.id.ll_google).setOnClickListener { view -> onGoogleClick(view) }
        findViewById<LinearLayout>(R.id.layoutQrcode).setOnClickListener { view -> onQrClick(view) }
        findViewById<LinearLayout>(R.id.layoutTalsazo).setOnClickListener { view ->
            onTalsazoLoginClick(view)
        }
    }

    /**
     * Passes the error code to ServiceResult.onAlertError to show the matching alert.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * detail is a dictionary key looked up with getDict, for example error_contact_admin. Local
     * login shows it in the top banner and puts both fields and their borders in the error colour.
     * SSO shows it under the SSO button and leaves the fields alone.
     */
    override fun showEmailError(detail: String) {
        val localType = isLocalLoginType()
        if (localType) {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvError).text = dataManager.getDict(detail)
            findViewById<FrameLayout>(R.id.frameUser).setStrokeHexAndColor(
                2,
                dataManager.progressCanceledColor
            )
            findViewById<FrameLayout>(R.id.framePassword).setStrokeHexAndColor(
                2,
                dataManager.progressCanceledColor
            )
            findViewById<EditTextCustom>(R.id.edtPassword).setTextColorHex(dataManager.progressCanceledColor)
            findViewById<EditTextCustom>(R.id.edtUsername).setTextColorHex(dataManager.progressCanceledColor)
            return
        }
        findViewById<LinearLayout>(R.id.ll_error_password).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvErrorAzure).text = dataManager.getDict(detail)
    }

    /**
     * Only wires the show-password button to onPasswordToggleClick.
     */
    override fun navigateToHome() {
        findViewById<ImageView>(R.id.btnShowPassword).setOnClickListener { view ->
            onPasswordToggleClick(view)
        }
    }

    /**
     * Wires the main login button to onLoginClick.
     */
    override fun showSocialLogin() {
        findViewById<TextViewCustom>(R.id.btnLogin).setOnClickListener { onLoginClick(it) }
    }

    /**
     * Writes the version line as the dictionary label, a colon and the version string; a label of
     * "Version" gives "Version : 4.12.255".
     */
    override fun hideKeyboard() {
        findViewById<TextViewCustom>(R.id.tvVersion).text =
            String.format("%s : %s", dataManager.getDict("current_version"), "4.12.255")
    }

    /**
     * Validates the form in this order: both fields empty, then the password alone, then the
     * username alone. Each case shows the matching required messages and error borders and
     * returns. The password check uses isNullOrBlank but the username check uses isNullOrEmpty, so
     * a password of spaces counts as missing and a username of spaces does not. With username "a"
     * and a password of two spaces, only the password message appears.
     */
    override fun showTimeout() {
        if (findViewById<EditTextCustom>(R.id.edtPassword).text.isNullOrBlank() &&
            findViewById<EditTextCustom>(R.id.edtUsername).text.isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.tvFillUsername).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvFillPassword).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvFillUsername).text =
                dataManager.getDict("required_username_or_email")
            findViewById<TextViewCustom>(R.id.tvFillUsername).setTextColorHex(dataManager.progressCanceledColor)
            findViewById<TextViewCustom>(R.id.tvFillPassword).text =
                dataManager.getDict("required_password")
            findViewById<TextViewCustom>(R.id.tvFillPassword)
                .setTextColorHex(dataManager.progressCanceledColor)
            findViewById<FrameLayout>(R.id.frameUser).setStrokeHexAndColor(
                2,
                dataManager.progressCanceledColor
            )
            findViewById<FrameLayout>(R.id.framePassword).setStrokeHexAndColor(
                2,
                dataManager.progressCanceledColor
            )
            return
        }
        if (findViewById<EditTextCustom>(R.id.edtPassword).text.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvFillPassword).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvFillUsername).visibility = View.GONE
            findViewById<TextViewCustom>(R.id.tvFillPassword).text =
                dataManager.getDict("required_password")
            findViewById<TextViewCustom>(R.id.tvFillPassword)
                .setTextColorHex(dataManager.progressCanceledColor)
            findViewById<FrameLayout>(R.id.framePassword).setStrokeHexAndColor(
                2,
                dataManager.progressCanceledColor
            )
            return
        }
        if (findViewById<EditTextCustom>(R.id.edtUsername).text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvFillUsername).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvFillPassword).visibility = View.GONE
            findViewById<TextViewCustom>(R.id.tvFillUsername).text =
                dataManager.getDict("required_username_or_email")
            findViewById<TextViewCustom>(R.id.tvFillUsername)
                .setTextColorHex(dataManager.progressCanceledColor)
            findViewById<FrameLayout>(R.id.frameUser).setStrokeHexAndColor(
                2,
                dataManager.progressCanceledColor
            )
            return
        }
        // Reached only when both fields are non-empty, so this enables the button. showEmailError
        // then shows the contact-admin error.
        findViewById<TextViewCustom>(R.id.btnLogin).isEnabled =
            !findViewById<EditTextCustom>(R.id.edtUsername).text.isNullOrEmpty() &&
            !findViewById<EditTextCustom>(R.id.edtPassword).text.isNullOrEmpty()
        showEmailError("error_contact_admin")
    }

    /**
     * Each edit of the username calls presenter.openTermsScreen.
     */
    override fun showSplash() {
        findViewById<EditTextCustom>(R.id.edtUsername).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                presenter.openTermsScreen()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Shows the forgot-password link when isForgotPassword is set and hides it otherwise;
     * showWelcome, by contrast, only ever shows it.
     */
    override fun showRegister() {
        findViewById<TextViewCustom>(R.id.btnForgotPassword).visibility =
            if (dataManager.isForgotPassword) View.VISIBLE else View.GONE
    }

    override fun onConfirm(text_header: String) {
    }

    /**
     * Chooses where to go after login: the deep link from the intent first, then a pending dynamic
     * link, otherwise the main screen. Only the main-screen branch finishes this activity.
     */
    override fun onProfileLoaded(profile: Profile) {
        loading = false
        if (deepLinkUri != null) {
            DeepLinkHandler(this).handle(this, deepLinkUri!!)
            return
        }
        if (dataManager.dynamicLinkUrl != "") {
            val deepLink = dataManager.dynamicLinkUrl
            // The link is cleared before it is handled, so a later login does not open it again.
            dataManager.clearDynamicLinkUrl()
            DeepLinkHandler(this).handle(this, Uri.parse(deepLink))
            return
        }
        MainActivity.start(this, isFromLogin = true)
        finish()
    }

    /**
     * Returns early when NetworkUtils reports no network. Otherwise it routes by type: default
     * sends the username and password with the two flags, and both fields are trimmed, so leading
     * or trailing spaces in the password are dropped. google and facebook go to loginWithSocial,
     * and cmu and ptt go to loginWithSso. oauth and aws_cognito pass the token, and qr passes
     * message. Any other type does nothing.
     */
    private fun performLogin(type: String, accessToken: String = "", message: String = "") {
        val shouldLogin = NetworkUtils.checkNetworkAvailable(this, true, dataManager)
        if (!shouldLogin) {
            return
        }
        when (type) {
            "default" -> presenter.login(
                defaultLoginFlag,
                findViewById<EditTextCustom>(R.id.edtUsername).text.toString().trim(),
                findViewById<EditTextCustom>(R.id.edtPassword).text.toString().trim(),
                fromTalsazoLogin
            )
            "google", "facebook" -> presenter.loginWithSocial(type, accessToken)
            "cmu", "ptt" -> presenter.loginWithSso(accessToken)
            "oauth" -> presenter.loginWithOAuth(accessToken)
            "qr" -> presenter.loginWithQrcode(message)
            "aws_cognito" -> presenter.validateCognitoToken(accessToken)
        }
    }

    /**
     * Focuses the username field before clearing it, so its focus listener draws the active
     * border. Then it clears the password and hides the error banner.
     */
    private fun clearInputs() {
        findViewById<EditTextCustom>(R.id.edtUsername).apply {
            requestFocus()
            setText("")
        }
        findViewById<EditTextCustom>(R.id.edtPassword).setText("")
        findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
    }

    /**
     * When maintenance is flagged, shows the request-not-successful dialog with code 998.
     */
    private fun checkMaintenance() {
        if (dataManager.isMaintenance) {
            RequestNotSuccessDialog(this, dataManager).show(998)
        }
    }

    /**
     * getResult throws ApiException when sign-in fails, and its status code is shown in a toast. A
     * missing ID token is sent as an empty string. The Google client is signed out after either
     * outcome.
     */
    private fun handleGoogleSignIn(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)!!
            performLogin("google", account.idToken ?: "")
        } catch (e: ApiException) {
            Toast.makeText(this, "error is ${e.statusCode}", Toast.LENGTH_LONG).show()
            Logger.error("handleSignInResult:error ${e.statusCode}")
        }
        googleSignInClient.signOut()
    }

    /**
     * The authority is the azure_url string followed by the tenant. The false argument turns off
     * ADAL authority validation.
     */
    private fun initAdalContext() {
        val url = "${getString(R.string.azure_url)}${dataManager.loginAzureTenant}"
        authContext = AuthenticationContext(applicationContext, url, false)
    }

    /**
     * Both Azure paths use this to hand the access token to presenter.validateToken.
     */
    fun loginWithToken(accessToken: String) {
        presenter.validateToken(accessToken)
    }

    /**
     * Identifiers 1, 3, 7, 12 and 13 are the SSO backends. Arriving from the Talsazo entry point
     * forces local login regardless of the backend.
     */
    private fun isLocalLoginType(): Boolean {
        if (fromTalsazoLogin) {
            return true
        }
        return when (presenter.getLoginIdentifier()) {
            "1", "3", "7", "12", "13" -> false
            else -> true
        }
    }

    /**
     * Identifier 3 opens a SAML login page derived from api_url by replacing every "api" with
     * "saml/login", so a path ending in /api/ becomes /saml/login/. Any other identifier opens
     * configLoginOAuth.
     */
    private fun startOAuthLogin() {
        if (presenter.getLoginIdentifier() == "3") {
            val authenUrl = getString(R.string.api_url)
                .replace("api", "saml/login")
            WebviewActivity.start(this, authenUrl, 1)
            return
        }
        WebviewActivity.start(this, dataManager.configLoginOAuth, 2)
    }

    /**
     * A focused field gets a black border 2 wide and an unfocused one a grey border 1 wide.
     * onPasswordFocusChange does the same for the password frame.
     */
    private fun onUsernameFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            findViewById<FrameLayout>(R.id.frameUser).setStrokeResAndColor(2, R.color.black)
        } else {
            findViewById<FrameLayout>(R.id.frameUser).setStrokeResAndColor(1, R.color.gray)
        }
    }

    private fun onPasswordFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            findViewById<FrameLayout>(R.id.framePassword).setStrokeResAndColor(2, R.color.black)
        } else {
            findViewById<FrameLayout>(R.id.framePassword).setStrokeResAndColor(1, R.color.gray)
        }
    }

    /**
     * Backend 7 registers through the web view at registerRedirect; every other backend opens
     * RegisterActivity.
     */
    private fun openRegister() {
        when (dataManager.loginBackend) {
            "7" -> WebviewActivity.start(
                this,
                dataManager.registerRedirect,
                2
            )
            else -> navigateToRegister()
        }
    }

    private fun navigateToRegister() {
        RegisterActivity.start(this)
    }

    /**
     * Clears the SSO error area before a Cognito login is sent.
     */
    private fun hideAzureError() {
        findViewById<LinearLayout>(R.id.ll_error_password).visibility = View.GONE
        findViewById<TextViewCustom>(R.id.tvErrorAzure).text = ""
    }

    /**
     * Needs the tenant, client ID and redirect URI all to be non-empty; otherwise it clears
     * loading and shows "Authentication error". When loginAzureType is adal, it runs the ADAL
     * interactive flow. Otherwise it writes an MSAL config file and lets initMsalApplication
     * create the client and request the token.
     */
    private fun startAzureLogin() {
        if (dataManager.loginAzureTenant.isNotEmpty() &&
            dataManager.loginAzureClientID.isNotEmpty() &&
            dataManager.loginAzureRedirectURI.isNotEmpty()
        ) {
            val clientId = dataManager.loginAzureClientID
            val azureResourceId = getString(R.string.azure_resource_id)
            val azureRedirectUri = dataManager.loginAzureRedirectURI
            if (dataManager.loginAzureType == "adal") {
                initAdalContext()
                // PromptBehavior.Always asks for credentials every time. The result comes back
                // through the azure branch of onActivityResult into authContext.
                authContext.acquireToken(
                    this,
                    azureResourceId,
                    clientId,
                    azureRedirectUri,
                    PromptBehavior.Always,
                    object :
                        com.microsoft.aad.adal.AuthenticationCallback<AuthenticationResult> {
                        override fun onSuccess(authenticationResult: AuthenticationResult?) {
                            authenticationResult?.run {
                                // The access token is sent only when the result carries a
                                // non-empty ID token.
                                if (idToken.isNotEmpty()) {
                                    runOnUiThread { loginWithToken(accessToken) }
                                }
                            }
                        }

                        override fun onError(exception: Exception?) {
                            Logger.log("azure adal error ${exception?.message}")
                            runOnUiThread { loading = false }
                        }
                    }
                )
                return
            }
            // Serialises the MSAL configuration for this client and tenant into JSON, with the
            // AzureADMyOrg audience and single-account mode, for PublicClientApplication to read
            // from a file.
            val msalConfig = Gson().toJson(
                MsalRequest(
                    clientId,
                    "DEFAULT",
                    getString(R.string.azure_redirect_uri_msal),
                    "SINGLE",
                    true,
                    true,
                    arrayListOf(
                        MsalRequest.Authorities(
                            "AAD",
                            MsalRequest.Authorities.Audience(
                                "AzureADMyOrg",
                                dataManager.loginAzureTenant
                            )
                        )
                    )
                )
            )
            try {
                // The file sits in filesDir and is overwritten on each attempt. deleteOnExit only
                // removes it when the VM exits normally.
                val file = File(filesDir, "FILE_NAME2.json")
                file.deleteOnExit()
                val buffer = ByteArray(2048)
                var inputStream: ByteArrayInputStream? = null
                var fileOutputStream: FileOutputStream? = null
                try {
                    inputStream = ByteArrayInputStream(
                        msalConfig.toByteArray(StandardCharsets.UTF_8)
                    )
                    fileOutputStream = FileOutputStream(file)
                    // Copies the JSON in 2048-byte chunks until read returns -1.
                    while (true) {
                        val byteCount = inputStream.read(buffer)
                        if (byteCount == -1) {
                            break
                        }
                        fileOutputStream.write(buffer, 0, byteCount)
                    }
                    inputStream.close()
                    fileOutputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Closing a stream twice does no harm here. This block also closes the streams
                    // when the copy threw before the explicit closes.
                    try {
                        inputStream?.close()
                        fileOutputStream?.close()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
                initMsalApplication(file)
                return
            } catch (e3: IOException) {
                e3.printStackTrace()
                runOnUiThread { loading = false }
                Logger.log("create file error = ${e3.message}")
                return
            }
        }
        loading = false
        showError("Authentication error")
    }

    /**
     * Logs and shows the message, then passes the throwable to ServiceResult.onThrowableException.
     * A throwable without a message shows the text "null", because toString on a null String
     * returns that.
     */
    override fun showError(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        showError(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    /**
     * Routes on loginType rather than requestCode, and each listed branch returns after its
     * handling. The web-view branches clear loading first, then accept only RESULT_OK with their
     * expected request code and a non-empty token extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (loginType) {
            "google" -> {
                if (requestCode == 888) {
                    handleGoogleSignIn(GoogleSignIn.getSignedInAccountFromIntent(data))
                }
                return
            }

            "qr" -> {
                if (requestCode == 889 && resultCode == Activity.RESULT_OK) {
                    val qrCodeResult = data?.getStringExtra("qrcode") ?: ""
                    if (qrCodeResult.isNotEmpty()) {
                        performLogin("qr", message = qrCodeResult)
                    }
                }
                return
            }

            "oauth" -> {
                loading = false
                if (requestCode == 886 && resultCode == Activity.RESULT_OK) {
                    val token = data?.getStringExtra("token") ?: ""
                    if (token.isNotEmpty()) {
                        performLogin("oauth", token)
                    }
                }
                return
            }

            "ptt" -> {
                loading = false
                if (requestCode == 887 && resultCode == Activity.RESULT_OK) {
                    val token = data?.getStringExtra("token") ?: ""
                    if (token.isNotEmpty()) {
                        performLogin("ptt", token)
                    }
                }
                return
            }

            "cmu" -> {
                loading = false
                if (requestCode == 886 && resultCode == Activity.RESULT_OK) {
                    val token = data?.getStringExtra("token") ?: ""
                    if (token.isNotEmpty()) {
                        performLogin("cmu", token)
                    }
                }
                return
            }

            "aws_cognito" -> {
                loading = false
                // When the token is missing, errorDescription is passed to showEmailError as a
                // dictionary key, or error_contact_admin when that is empty too.
                if (requestCode == 892 && resultCode == Activity.RESULT_OK) {
                    val token = data?.getStringExtra("token") ?: ""
                    if (token.isNotEmpty()) {
                        hideAzureError()
                        performLogin("aws_cognito", token)
                    } else {
                        val error = data?.getStringExtra("errorDescription") ?: ""
                        if (error.isNotEmpty()) {
                            showEmailError(error)
                        } else {
                            showEmailError("error_contact_admin")
                        }
                    }
                }
                return
            }

            "azure" -> {
                // authContext may not exist in this instance, so it is built before the result is
                // forwarded to ADAL.
                if (this::authContext.isInitialized) {
                    authContext.onActivityResult(requestCode, resultCode, data)
                } else {
                    initAdalContext()
                    authContext.onActivityResult(requestCode, resultCode, data)
                }
                return
            }

            "facebook" -> {
                // callbackManager is lateinit and is set by onFacebookClick, which also sets
                // loginType to facebook.
                callbackManager.onActivityResult(requestCode, resultCode, data)
                return
            }

            else -> Unit
        }
    }

    /**
     * Parses presenter.getConfigJson() into a ConfigResponse through a TypeToken. Gson throws
     * JsonSyntaxException on malformed JSON, and here that would surface during onCreate.
     */
    fun loadConfigResponse() {
        val type = object : TypeToken<ConfigResponse>() {}.type
        val response: ConfigResponse = Gson().fromJson(
            presenter.getConfigJson(),
            type
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The order matters. openDataSetup must run first, because the later view callbacks read the
     * lateinit dataManager. openAccountRecovery (the dialog) must run before anything can call
     * showProgress.
     */
    fun triggerPresenterLoads() {
        presenter.openDataSetup()
        presenter.openAccountRecovery()
        presenter.loadBackground()
        presenter.openLanguageDialog()
        presenter.openRegister()
        presenter.openPrivacyScreen()
        presenter.openHelp()
        presenter.openVerification()
        presenter.openOnboarding()
        // The welcome, home and terms loads run only for local login; the SSO backends skip them.
        if (isLocalLoginType()) {
            presenter.openWelcome()
            presenter.openHome()
            presenter.openTermsScreen()
        }
        presenter.openCountryPicker()
        presenter.openSocialSignIn()
        presenter.openSignUpComplete()
        presenter.openPasswordReset()
    }

    /**
     * When superAdminFlag is 1, performs a click on the QR code entry. That runs onQrClick only if
     * showWelcome has already attached its listener; otherwise callOnClick does nothing.
     */
    fun autoClickTalsazo() {
        if (superAdminFlag == 1) {
            findViewById<LinearLayout>(R.id.layoutQrcode).callOnClick()
        }
    }

    /**
     * Missing extras fall back to 0 and false. The deep link is parsed only when it is non-empty,
     * so an empty string leaves deepLinkUri null.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            superAdminFlag = it.getInt("superduperadmin")
            fromTalsazoLogin = it.getBoolean("EXTRAS_FROM_TALSAZO_LOGIN")
            val extra = it.getString("EXTRAS_URI_DEEP_LINK")
            if (!extra.isNullOrEmpty()) {
                deepLinkUri = Uri.parse(it.getString("EXTRAS_URI_DEEP_LINK"))
            }
        }
    }

    /**
     * Each edit of the password calls presenter.openTermsScreen, as showSplash does for the
     * username.
     */
    override fun showCaptcha() {
        findViewById<EditTextCustom>(R.id.edtPassword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                presenter.openTermsScreen()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Maps view IDs to the views found by findCachedView. Nothing removes entries.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * getOrPut is inline, so the return null inside the lambda returns from findCachedView itself.
     * A view that is not found is therefore not cached and is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }
}
