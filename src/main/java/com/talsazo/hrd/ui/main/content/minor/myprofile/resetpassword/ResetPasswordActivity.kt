/*
 * Lets the user set a new password, opened through start with a profile and the date the password
 * was last updated. The profile's min_length and max_length and the rules from PasswordRuleBuilder
 * are checked when the new-password field loses focus and again on save, and both report through
 * the shared error_not_match_old_text view. The confirm field has its own error view. Saving calls
 * the presenter only when the length check passes, the strength check passes and both fields
 * match. On success the presenter's callback shows NewPasswordDialog, and this activity, as its
 * listener, sends the user back to a login screen.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.NewPasswordDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordForce
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.PasswordRuleBuilder
import con.conicle.aia.betogether.R
import java.util.Locale
import javax.inject.Inject
import logging.Logger
import style.setStrokeHex
import style.setStrokeResAndColor
import style.setTextColorHex

/**
 * Serves as the presenter's ResetPasswordView and as the listener NewPasswordDialog calls when the
 * user chooses to return to login.
 */
class ResetPasswordActivity : BaseMvpActivity(), ResetPasswordView, NewPasswordDialog.ReturnToLoginListener {

    companion object {
        /**
         * The profile is passed as a parcelable extra and read back under the same key by
         * readIntentExtras, so the two key strings must stay identical in both places.
         */
        fun start(activity: Activity, myProfile: MyProfile, dateLastUpdated: String) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra("EXTRAS_PROFILE", myProfile)
            intent.putExtra("EXTRAS_DATE_LAST_UPDATED", dateLastUpdated)
            // Request code 999 is what the caller sees in onActivityResult; onBackPressed always
            // sets RESULT_OK before finishing.
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Stays empty when the extra is absent, which setupViews shows as the "last update" label
     * followed by a dash.
     */
    private var dateLastUpdated = ""
    /**
     * Must be assigned by readIntentExtras before setupViews or either validation method runs,
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var myProfile: MyProfile
    private lateinit var dataManager: DataManager
    private lateinit var dialogProgressCustom: ProgressDialog

    /**
     * Both flags start false and are flipped independently by togglePasswordVisibility, one for
     * each input field.
     */
    private var passwordVisible = false
    private var confirmPasswordVisible = false

    @Inject
    lateinit var presenter: ResetPasswordForcePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_my_profile_reset_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first because presenter is lateinit and attachView below reads it.
        activityComponent.injectResetPassword(this)

        presenter.attachView(this)

        // Runs before setupViews because the hint and the last-update text read myProfile and
        // dateLastUpdated.
        readIntentExtras()

        // Assigned before setupViews and setupButtons, since every label they set comes from
        // dataManager.getDict.
        dataManager = dataManagerUtils.dataManager

        presenter.cancel()

        setupViews()

        setupButtons()

        setupFocusListeners()
    }

    private fun setupButtons() {
        findViewById<TextViewCustom>(R.id.save_button).text = dataManager.getDict("save").uppercase(Locale.getDefault())
        findViewById<TextViewCustom>(R.id.tvCancel).text = dataManager.getDict("cancel").uppercase(Locale.getDefault())
        findViewById<TextViewCustom>(R.id.tvCancel).setTextColorHex("#8F9295")

        findViewById<TextViewCustom>(R.id.tvCancel).setOnClickListener {
            onBackPressed()
        }

        // An empty new password makes the click do nothing, with no error shown.
        findViewById<TextViewCustom>(R.id.save_button).setOnClickListener {
            if (findViewById<EditTextCustom>(R.id.edtPassword).text.isNotEmpty()) {
                // Because && short-circuits, the strength check runs only when the length is
                // acceptable, so a length error is not overwritten by a strength message in the
                // same text view.
                if (!validatePasswordLength() && checkPasswordStrength()) {
                    if (findViewById<EditTextCustom>(R.id.confirm_password_input).text.toString() != findViewById<EditTextCustom>(R.id.edtPassword).text.toString()) {
                        showPasswordError("password_not_match")
                    } else {
                        submitNewPassword()
                    }
                }
            }
        }
    }

    // Returns true when the password length is outside the profile's limits.
    fun validatePasswordLength(): Boolean {

        // With max_length set, a missing min_length counts as 0. For example, with min 8 and max
        // 20, a length of 5 or 21 shows the "length_between" message and returns true, and a
        // length of 12 clears the error and returns false.
        if (myProfile.max_length != null) {
            if (findViewById<EditTextCustom>(R.id.edtPassword).text.length < (myProfile.min_length ?: 0) || findViewById<EditTextCustom>(R.id.edtPassword).text.length > myProfile.max_length!!) {
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility = View.VISIBLE
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).text =
                    String.format(dataManager.getDict("length_between"), myProfile.min_length, myProfile.max_length)
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).setTextColor(Color.parseColor(dataManager.getProgressCanceledColor()))
                findViewById<LinearLayout>(R.id.layoutPassword).setStrokeHex(2, dataManager.getProgressCanceledColor())
                return true
            } else {
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutPassword).setStrokeHex(1, "#D7D8D9")
                return false
            }
        } else if (myProfile.min_length != null) {
            // Only a minimum is set here. With min 8, a 6-character password shows
            // "length_at_least" filled with 8 and returns true.
            if (findViewById<EditTextCustom>(R.id.edtPassword).text.length < myProfile.min_length!!) {
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility = View.VISIBLE
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).text = String.format(dataManager.getDict("length_at_least"), myProfile.min_length)
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).setTextColor(Color.parseColor(dataManager.getProgressCanceledColor()))
                findViewById<LinearLayout>(R.id.layoutPassword).setStrokeHex(2, dataManager.getProgressCanceledColor())
                return true
            } else {
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutPassword).setStrokeHex(1, "#D7D8D9")
                return false
            }
        } else {
            // No limits on the profile, so any length passes and the field's error state is
            // cleared.
            findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutPassword).setStrokeHex(1, "#D7D8D9")
            return false
        }
    }

    /**
     * Sends the user id from dataManager together with both field values. The lambda runs on
     * success and shows the completed dialog, passing this activity so that onReturnToLogin is
     * called from it.
     */
    fun submitNewPassword() {
        val id = dataManager.getUserId()
        val password = findViewById<EditTextCustom>(R.id.edtPassword).text.toString()
        val confirmPassword = findViewById<EditTextCustom>(R.id.confirm_password_input).text.toString()
        presenter.resetPassword(ResetPasswordForce(id, password, confirmPassword)) {
            NewPasswordDialog(this, dataManager).show(NewPasswordDialog.getStateCompleted(), null, this)
        }
    }

    override fun hideProgress() {
        dialogProgressCustom.show()
    }

    override fun showResetDone() {
        dialogProgressCustom = ProgressDialog(this)
    }

    /**
     * Clears the saved login flag and drops the application's dependency component before opening
     * the login screen that matches the configured layout.
     */
    override fun onReturnToLogin() {
        dataManager.saveAccessLogin(false)
        (application as BaseApplication).applicationComponent = null
        // Only layout values "0" and "1" lead to a login screen; any other value leaves the user
        // on this screen.
        if (dataManager.getConfigLoginLayout() == "0") {
            LoginActivity.startWithDeepLink(this)
        } else if (dataManager.getConfigLoginLayout() == "1") {
            NewLoginActivity.launchWithDeepLink(this)
        }
    }

    override fun showProgress(labelId: Int) {
        ServiceResult.onAlertError(this, labelId, dataManager)
    }

    override fun showContent() {
        dialogProgressCustom.dismiss()
    }

    override fun showError(error: Throwable) {
        ServiceResult.onThrowableException(this, error)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back, the toolbar home button and the cancel label all come through here, so the caller
     * always gets RESULT_OK.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private fun readIntentExtras() {
        // If the intent has no extras at all, nothing is assigned here. If the profile key is
        // missing, the !! throws a NullPointerException.
        intent.extras?.let { bundle ->
            this.myProfile = bundle.getParcelable("EXTRAS_PROFILE")!!
            this.dateLastUpdated = bundle.getString("EXTRAS_DATE_LAST_UPDATED") ?: ""
        }
    }

    fun setupViews() {
        setupToolbar(findViewById<Toolbar>(R.id.toolBar), dataManager.getDict("profile"), dataManager)

        findViewById<TextViewCustom>(R.id.title_header).text = dataManager.getDict("reset_password").uppercase(Locale.getDefault())
        findViewById<TextViewCustom>(R.id.new_password_text).text = dataManager.getDict("new_password").uppercase(Locale.getDefault())
        findViewById<TextViewCustom>(R.id.confirm_password_text).text = dataManager.getDict("confirm_password").uppercase(Locale.getDefault())
        // The placeholder named on the profile is used as a dictionary key, falling back to
        // "password", and its text is lowercased into the "input_xx" template.
        findViewById<EditTextCustom>(R.id.edtPassword).hint =
            String.format(dataManager.getDict("input_xx"), dataManager.getDict(myProfile.placeholder ?: "password").lowercase(Locale.getDefault()))
        findViewById<EditTextCustom>(R.id.confirm_password_input).hint =
            String.format(dataManager.getDict("input_xx"), dataManager.getDict("confirm_password").lowercase(Locale.getDefault()))

        // An empty result from normalizeDateTime, for example from an empty dateLastUpdated, shows
        // the label with a dash instead of a date.
        val newDateTime = DateTimeUtil.normalizeDateTime(dateLastUpdated)
        if (newDateTime.isEmpty()) {
            findViewById<TextViewCustom>(R.id.tvLastUpdate).text = String.format(
                "%s -",
                dataManager.getDict("last_update")
            )
        } else {
            val displayDate = DateTimeUtil.formatDisplayDate(newDateTime)
            findViewById<TextViewCustom>(R.id.tvLastUpdate).text = String.format(
                "%s %s",
                dataManager.getDict("last_update"),
                displayDate
            )
        }
        // The secondary theme colour is shown at an opacity of 25 through ColorShadeUtils.
        findViewById<TextViewCustom>(R.id.tvLastUpdate).setTextColorHex(ColorShadeUtils.withOpacity(dataManager.getSecondaryColor(), 25))

        findViewById<ImageView>(R.id.password_toggle).setOnClickListener {
            togglePasswordVisibility("password")
        }

        findViewById<ImageView>(R.id.confirm_password_toggle).setOnClickListener {
            togglePasswordVisibility("confirm_password")
        }
    }

    /**
     * The type must be "password" or "confirm_password". Any other string changes neither flag nor
     * either field.
     */
    fun togglePasswordVisibility(type: String) {
        if (type == "password") {
            passwordVisible = !passwordVisible
            if (passwordVisible) {
                findViewById<EditTextCustom>(R.id.edtPassword).transformationMethod = PasswordTransformationMethod()
                findViewById<ImageView>(R.id.password_toggle).setImageResource(R.drawable.ic_eye_active)
            } else {
                findViewById<ImageView>(R.id.password_toggle).setImageResource(R.drawable.ic_eye_non_active)
                findViewById<EditTextCustom>(R.id.edtPassword).transformationMethod = null
            }
        } else if (type == "confirm_password") {
            confirmPasswordVisible = !confirmPasswordVisible
            if (confirmPasswordVisible) {
                findViewById<EditTextCustom>(R.id.confirm_password_input).transformationMethod = PasswordTransformationMethod()
                findViewById<ImageView>(R.id.confirm_password_toggle).setImageResource(R.drawable.ic_eye_active)
            } else {
                findViewById<ImageView>(R.id.confirm_password_toggle).setImageResource(R.drawable.ic_eye_non_active)
                findViewById<EditTextCustom>(R.id.confirm_password_input).transformationMethod = null
            }
        }
    }

    private fun setupFocusListeners() {
        // Tapping the background clears focus from both fields, which fires their focus-loss
        // checks, and hides the keyboard. Returning false leaves the touch unconsumed, so the
        // event is not swallowed.
        findViewById<RelativeLayout>(R.id.rootView).setOnTouchListener { _, _ ->
            findViewById<EditTextCustom>(R.id.edtPassword).clearFocus()
            findViewById<EditTextCustom>(R.id.confirm_password_input).clearFocus()
            KeyboardUtil.hideKeyboard(this, findViewById<RelativeLayout>(R.id.rootView))
            return@setOnTouchListener false
        }

        findViewById<EditTextCustom>(R.id.edtPassword).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<LinearLayout>(R.id.layoutPassword).setStrokeResAndColor(2, R.color.black)
                // Focusing the field hides any earlier length or strength error until the field
                // loses focus again.
                findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility = android.view.View.GONE
            } else {
                findViewById<LinearLayout>(R.id.layoutPassword).setStrokeHex(1, "#D7D8D9")
            }
            // On blur, a non-empty password is checked for length first, and strength only when
            // the length passes, the same order the save button uses.
            if (!hasFocus) {
                if (findViewById<EditTextCustom>(R.id.edtPassword).text.isNotEmpty()) {
                    if (!validatePasswordLength()) {
                        checkPasswordStrength()
                    }
                }
            }
        }

        findViewById<EditTextCustom>(R.id.confirm_password_input).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<LinearLayout>(R.id.layoutConfirmPassword).setStrokeResAndColor(2, R.color.black)
                findViewById<TextViewCustom>(R.id.error_not_match_confirm_text).visibility = android.view.View.GONE
            } else {
                findViewById<LinearLayout>(R.id.layoutConfirmPassword).setStrokeHex(1, "#D7D8D9")
            }
            if (!hasFocus) {
                // The match error appears only while the new password shows no length or strength
                // error, so only one problem is reported at a time.
                if (findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility == android.view.View.GONE) {
                    if (findViewById<EditTextCustom>(R.id.confirm_password_input).text.toString() != findViewById<EditTextCustom>(R.id.edtPassword).text.toString()) {
                        showPasswordError("password_not_match")
                    }
                }
            }
        }
    }

    /**
     * Only the "password_not_match" key is handled; any other string leaves the views unchanged.
     */
    private fun showPasswordError(error: String) {
        if (error == "password_not_match") {
            findViewById<TextViewCustom>(R.id.error_not_match_confirm_text).text = dataManager.getDict("password_not_match")
            findViewById<TextViewCustom>(R.id.error_not_match_confirm_text).visibility = android.view.View.VISIBLE
            findViewById<TextViewCustom>(R.id.error_not_match_confirm_text).setTextColor(Color.parseColor(dataManager.getProgressCanceledColor()))
        }
    }

    /**
     * The builder returns a pair. Its first value says whether the password meets the rules, and
     * its second is the message shown when it does not. Returns true on a pass, which the save
     * handler requires.
     */
    fun checkPasswordStrength(): Boolean {
        val check = PasswordRuleBuilder.buildValidationRule(dataManager, findViewById<EditTextCustom>(R.id.edtPassword).text.toString(), true)
        Logger.log("checkpass is $check")
        if (check.first) {
            findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility = android.view.View.GONE
            findViewById<LinearLayout>(R.id.layoutPassword).setStrokeHex(1, "#D7D8D9")
            return true
        } else {
            // The message replaces any length error text, since both checks share this one view
            // and the red border on layoutPassword.
            findViewById<TextViewCustom>(R.id.error_not_match_old_text).text = check.second
            findViewById<TextViewCustom>(R.id.error_not_match_old_text).visibility = android.view.View.VISIBLE
            findViewById<TextViewCustom>(R.id.error_not_match_old_text).setTextColor(Color.parseColor(dataManager.getProgressCanceledColor()))
            findViewById<LinearLayout>(R.id.layoutPassword).setStrokeHex(2, dataManager.getProgressCanceledColor())
            return false
        }
    }
}
