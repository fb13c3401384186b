/*
 * Shows a registration form built from a field list the presenter supplies, collects every answer
 * into one map and submits that map once local checks pass. onCreate attaches the presenter, runs
 * a fixed series of presenter calls, and then fetches the form. onRegisterSuccess stores the form
 * and its term/privacy publish flags, sets up the consent checkboxes and hands the answer map to
 * the question adapter. Each question view holder reports edits through the listener interfaces
 * implemented here, and they all feed into putAnswer. The register button works only while every
 * published consent box is ticked; a click validates each field and either redraws the form with
 * the failing keys or sends the map to presenter.register.
 */
package com.talsazo.hrd.ui.login.register

import questionform.AcceptBoxHolder
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownEnrollViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.register.Register
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PasswordRuleBuilder
import con.conicle.aia.betogether.R
import app.model.consent.PdpaResponse
import app.model.consent.RegisterTermPublishResponse
import app.consent.PdpaTermsDialog
import kotlinx.android.synthetic.main.activity_new_register.*
import logging.Logger
import style.setBackgroundColorRes
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setCheckBoxTintHex
import style.setTextLinks
import style.setTextColorHex
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

/**
 * Acts as the view for RegisterPresenter and as every change listener the question adapter needs.
 * Several lateinit fields are filled only by callbacks, so those callbacks must arrive before any
 * method that reads the fields, or Kotlin throws UninitializedPropertyAccessException.
 */
class RegisterActivity : BaseMvpActivity(), RegisterView, TextAreaViewHolder.TextAreaChangeListener, RadioQuestionViewHolder.OnChoiceSelectedListener, TextFieldViewHolder.TextFieldChangeListener, NumberFieldViewHolder.NumberFieldChangeListener, AcceptBoxHolder.AcceptBoxChangeListener, DropdownEnrollViewHolder.OnExperienceChangeListener, ConfirmDialog.ConfirmListener, DateFieldViewHolder.DateFieldChangeListener, TimeFieldViewHolder.TimeFieldChangeListener, DateTimeFieldViewHolder.DateTimeFieldChangeListener, DropdownViewHolder.DropDownFieldChangeListener {

    @Inject
    lateinit var presenter: RegisterPresenter
    @Inject
    lateinit var adapter: RegisterQuestionAdapter

    /**
     * Set only in attachDataManager; initToolbar, the checkbox setup and most text setup read it.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mRegister: Register
    /**
     * Created in hideProgress4; showEmailError and showPasswordError show and dismiss this
     * instance, so hideProgress4 must run before a register click.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Single store of answers keyed by field key. putAnswer never keeps a null value, and bindForm
     * passes this same instance to the adapter.
     */
    private val formAnswer: HashMap<String, Any?> = HashMap()
    /**
     * Stays null until onRegisterSuccess. A null value counts as neither terms nor privacy being
     * published, so updateRegisterButton then requires no consent.
     */
    private var termPublishResponse: RegisterTermPublishResponse? = null
    /**
     * Passed to the adapter on every bindForm; showMessage sets it.
     */
    private var errorMessage: String = ""
    /**
     * Holds the consent dialog currently shown, if any, so onRegisterResult and onCancel2 can
     * dismiss it.
     */
    private var registerDialog : PdpaTermsDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectRegister(this)
        presenter.attachView(this)
        // Runs before requestRegisterForm because that method reads mDataManager, which
        // attachDataManager sets.
        loadRegisterData()
        requestRegisterForm()
    }

    /**
     * initToolbar reads mDataManager, so presenter.attachDataManager must have reached
     * attachDataManager before it; the remaining presenter calls follow in this fixed order.
     */
    fun loadRegisterData() {
        presenter.attachDataManager()
        initToolbar()
        presenter.hideProgressView()
        presenter.clearFields()
        presenter.showTermsView()
        presenter.showProgressView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_register
    }

    override fun attachDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        toolBar.setBackgroundColorRes(R.color.white)

        // At this point termPublishResponse is still null, so both checks pass and the button is
        // briefly enabled with the primary colour; clearFields later disables it again.
        updateRegisterButton()
    }

    fun initToolbar() {
        setupToolbar(toolBar, "", mDataManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Despite its name, this reveals the content of emptyView.
     */
    override fun showProgress() {
        emptyView?.showContent()
    }

    /**
     * Hands the string resource id to ServiceResult.onAlertError rather than showing a loading
     * state.
     */
    override fun showProgress(textLoading: Int) {
        ServiceResult.onAlertError(this, textLoading, presenter.getDataManager())
    }

    /** The presenter's call once the form (or its error) has arrived: the form shows. */
    override fun showContent() {
        emptyView?.showContent()
    }

    /**
     * Despite its name, this puts emptyView into its loading state.
     */
    override fun hideProgress() {
        emptyView?.showLoading()
    }

    /**
     * Logs and toasts the throwable's message; message may be null, which prints as the text
     * "null".
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Stores the message and rebuilds the form and list. bindForm reads mRegister, so this depends
     * on onRegisterSuccess having run first.
     */
    override fun showMessage(message: String) {
        errorMessage = message

        bindForm()
        setupRecyclerView()
    }

    fun requestRegisterForm() {
        // The form is fetched only when a network is available; otherwise nothing is requested
        // here.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.fetchRegisterDetail()
        }
    }

    override fun onRegisterSuccess(
        mRegister: Register,
        registerTermPublishResponse: RegisterTermPublishResponse
    ) {
        this.mRegister = mRegister
        termPublishResponse = registerTermPublishResponse
        // The publish flags are stored first, so the button state and the checkboxes use this
        // response.
        updateRegisterButton()
        setupCheckboxes()
        bindForm()
        setupRecyclerView()
    }

    /**
     * The list is set up again after each bindForm, with nested scrolling off so it scrolls inside
     * the outer layout.
     */
    fun setupRecyclerView() {
        rvQuestion.layoutManager = LinearLayoutManager(this)
        rvQuestion.isNestedScrollingEnabled = false
        rvQuestion.adapter = adapter
    }

    /**
     * Each published document gets a false answer, a visible row, an underlined label that opens
     * the document, and a checkbox that starts greyed and unclickable. The checkbox becomes
     * clickable only through the dialog callback in onRegisterResult.
     */
    private fun setupCheckboxes() {
        if (termPublishResponse?.isPublishTerm == true) {
            // Adds the key to formAnswer up front, so it is present for validation even before the
            // box is touched.
            formAnswer["is_accepted_term"] = false
            llTerm.visibility = View.VISIBLE
            tvTermAccept.setTextColorHex(mDataManager.informationColor)
            tvTermAccept.text = Html.fromHtml(
                    "<u>" +
                            String.format(
                                    mDataManager.getDict("i_accept") + " "
                                            + mDataManager.getDict("terms_condition")
                            ) +
                            "</u>"
            )
            tvTermAccept.setOnClickListener(this::onTermsClick)

            cbTermAccept.setCheckBoxTintHex(mDataManager.buttonDisableColor)
            // Blocks direct ticking until the document has been opened; ticking in code still
            // fires onTermsChecked.
            cbTermAccept.isClickable = false
            cbTermAccept.setOnCheckedChangeListener(this::onTermsChecked)
        }

        if (termPublishResponse?.isPublishPrivacy == true) {
            formAnswer["is_accepted_privacy"] = false
            llPrivacy.visibility = View.VISIBLE
            tvPrivacyAccept.setTextColorHex(mDataManager.informationColor)
            tvPrivacyAccept.text = Html.fromHtml(
                    "<u>" +
                            String.format(
                                    mDataManager.getDict("i_accept") + " "
                                            + mDataManager.getDict("privacy_notice")
                            ) +
                            "</u>"
            )
            tvPrivacyAccept.setOnClickListener(
                    this::onPrivacyNoticeClick
            )

            cbPrivacyAccept.setCheckBoxTintHex(mDataManager.buttonDisableColor)
            cbPrivacyAccept.isClickable = false
            cbPrivacyAccept.setOnCheckedChangeListener(this::onPrivacyChecked)
        }
    }
    /**
     * Also fires when the dialog sets isChecked in code, so the answer and the button always
     * follow the box.
     */
    private fun onPrivacyChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        putAnswer("is_accepted_privacy", isChecked)
        updateRegisterButton()
    }

    private fun onTermsChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        putAnswer("is_accepted_term", isChecked)
        updateRegisterButton()
    }

    /**
     * Asks the presenter for the privacy notice; the matching dialog type string is what
     * onRegisterResult's second callback compares against.
     */
    private fun onPrivacyNoticeClick(view: View) {
        presenter.showTermsDetail("DIALOG_TYPE_PRIVACY_NOTICE")
    }

    private fun onTermsClick(view: View) {
        presenter.showTermsDetail("DIALOG_TYPE_TERMS_CONDITION")
    }

    /**
     * Requires consent only for documents that are published. For example, with privacy published
     * and terms not, termsPass stays true and the button works only while cbPrivacyAccept is
     * checked.
     */
    private fun updateRegisterButton() {
        var privacyPass = true
        var termsPass = true

        if (termPublishResponse?.isPublishPrivacy == true) {
            privacyPass = cbPrivacyAccept.isChecked
        }
        if (termPublishResponse?.isPublishTerm == true) {
            termsPass = cbTermAccept.isChecked
        }

        if (privacyPass && termsPass) {
            // The listener is attached only on the enabled path and cleared on the disabled path,
            // so a greyed button cannot start registration.
            btnRegister.setBackgroundTintHex(mDataManager.primaryColor)
            btnRegister.isClickable = true
            btnRegister.setOnClickListener(this::onRegisterClick)
        } else {
            btnRegister.setBackgroundTintRes(R.color.gray68)
            btnRegister.isClickable = false
            btnRegister.setOnClickListener(null)
        }
    }

    override fun onDateFieldChanged(key: String, value: String?) {
        putAnswer(key, value)
    }

    override fun onExperienceChanged(key: String, value: CountExperience) {
        putAnswer(key, value)
    }

    /**
     * The progress dialog opens before validation; showErrors or submitRegister's offline path
     * dismisses it again.
     */
    private fun onRegisterClick(view: View) {
        showEmailError()
        validateForm()
    }

    /**
     * Collects the keys of failing fields in field_list order and then either redraws with them or
     * submits. If formAnswer is empty, the loop is skipped, errorList stays empty and
     * submitRegister runs.
     */
    private fun validateForm() {
        val errorList: ArrayList<String> = ArrayList()
        // Throws if the form has no field list.
        val fieldList = mRegister.field_list!!

        if (formAnswer.isNotEmpty()) {
            for (i in 0 until fieldList.size) {
                val key = fieldList[i].key.toString()
                // Missing means the key was never stored or putAnswer removed it for a null value;
                // only non-optional fields count as errors.
                if (formAnswer[key] == null) {
                    if (!(fieldList[i].is_optional)) {
                        errorList.add(key)
                    }
                } else {
                    // The branch depends on the field key; only the username field also branches
                    // on its username_type.
                    when (key) {
                        "username" -> {
                            when (fieldList[i].username_type) {
                                "email" -> {
                                    if (!Patterns.EMAIL_ADDRESS.matcher(formAnswer[key].toString()).matches()) {
                                        errorList.add(key)
                                    } else if (fieldList[i].min_length != null) {
                                        if (formAnswer[key].toString().length < fieldList[i].min_length ?: 0) {
                                            errorList.add(key)
                                        }
                                    }
                                }
                                "username_or_email" -> {
                                    // Only non-email input is checked against the username rule
                                    if (!Patterns.EMAIL_ADDRESS.matcher(formAnswer[key].toString()).matches()) {
                                        // PasswordRuleBuilder's result is a pair whose first value
                                        // is the pass flag; false is passed as the third argument
                                        // here and true for the password field.
                                        val passwordRule = PasswordRuleBuilder.buildValidationRule(
                                                mDataManager,
                                                formAnswer[key].toString(),
                                                false
                                        )
                                        if (!passwordRule.first) {
                                            errorList.add(key)
                                        } else if (fieldList[i].min_length != null) {
                                            if (formAnswer[key].toString().length < fieldList[i].min_length ?: 0) {
                                                errorList.add(key)
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    val passwordRule = PasswordRuleBuilder.buildValidationRule(
                                            mDataManager,
                                            formAnswer[key].toString(),
                                            false
                                    )
                                    if (!passwordRule.first) {
                                        errorList.add(key)
                                    } else if (fieldList[i].min_length != null) {
                                        if (formAnswer[key].toString().length < fieldList[i].min_length ?: 0) {
                                            errorList.add(key)
                                        }
                                    }
                                }
                            }
                        }
                        "email" -> {
                            if (!Patterns.EMAIL_ADDRESS.matcher(formAnswer[key].toString()).matches()) {
                                errorList.add(key)
                            } else if (fieldList[i].min_length != null) {
                                if (formAnswer[key].toString().length < fieldList[i].min_length ?: 0) {
                                    errorList.add(key)
                                }
                            }
                        }
                        "phone" -> {
                            // Phone numbers must reach the minimum length and start with 0
                            if (formAnswer[key].toString().length < fieldList[i].min_length ?: 0) {
                                errorList.add(key)
                            } else if (formAnswer[key].toString()[0].toString() != "0") {
                                errorList.add(key)
                            }
                        }
                        "confirm_password" -> {
                            // Compares by equals against the password answer, so a missing
                            // password with a present confirmation fails.
                            if (formAnswer[key] != formAnswer["password"]) {
                                errorList.add(key)
                            }
                        }
                        "password" -> {
                            val passwordRule = PasswordRuleBuilder.buildValidationRule(
                                    mDataManager,
                                    formAnswer[key].toString(),
                                    true
                            )
                            if (!passwordRule.first) {
                                errorList.add(key)
                            } else if (fieldList[i].min_length != null) {
                                if (formAnswer[key].toString().length < fieldList[i].min_length ?: 0) {
                                    errorList.add(key)
                                }
                            }
                        }
                        else -> {
                            // Any other key, including consent and dropdown answers, is checked
                            // only against min_length using its toString() length.
                            if (fieldList[i].min_length != null) {
                                if (formAnswer[key].toString().length < fieldList[i].min_length ?: 0) {
                                    errorList.add(key)
                                }
                            }
                        }
                    }
                }
            }
        }

        // The debug log lists the failing keys before the form is redrawn with them.
        if (errorList.isNotEmpty()) {
            Logger.debug("-- errorList = $errorList")
            showErrors(errorList)
        } else {
            submitRegister()
        }

    }

    /**
     * Without a network the progress dialog opened by onRegisterClick is closed and nothing is
     * sent.
     */
    private fun submitRegister() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.register(formAnswer)
        } else {
            showPasswordError()
        }
    }

    /**
     * Builds the consent dialog for the given document type. Its first callback ticks the matching
     * checkbox on accept, or asks for confirmation on declining terms; its second makes the
     * matching checkbox clickable and tints it with the primary colour.
     */
    override fun onRegisterResult(pdpaResponse: PdpaResponse?, type: String) {
        // Any earlier dialog is closed first, so at most one consent dialog is held at a time.
        registerDialog?.dismiss()
        registerDialog = null
        registerDialog = PdpaTermsDialog(
            this,
            mDataManager,
            type,
            pdpaResponse,
            { action, _ ->
                when (action) {
                    "ACTION_ACCEPT_PRIVACY_NOTICE" -> {
                        // Setting isChecked triggers onPrivacyChecked, which stores the answer and
                        // refreshes the button.
                        cbPrivacyAccept.isChecked = true
                    }
                    "ACTION_ACCEPT_TERMS_CONDITION" -> {
                        cbTermAccept.isChecked = true
                    }
                    "ACTION_DECLINE_TERMS_CONDITION" -> {
                        ConfirmDialog(this, mDataManager)
                            .show(
                                mDataManager.getDict("warning"),
                                mDataManager.getDict("you_will_not_be_able_to_access_web_and_app"),
                                mDataManager.getDict("cancel"),
                                mDataManager.getDict("confirm"),
                                this,
                                isCloseShow = false
                            )
                    }
                }
            },
            { dialogType ->
                if (dialogType == "DIALOG_TYPE_PRIVACY_NOTICE") {
                    cbPrivacyAccept.setCheckBoxTintHex(mDataManager.primaryColor)
                    cbPrivacyAccept.isClickable = true
                } else if (dialogType == "DIALOG_TYPE_TERMS_CONDITION") {
                    cbTermAccept.setCheckBoxTintHex(mDataManager.primaryColor)
                    cbTermAccept.isClickable = true
                }
            })
        // Shows the dialog that was just built.
        registerDialog?.show()
    }

    /**
     * Opens the main screen and finishes, so going back does not return to registration.
     */
    override fun onProfileLoaded(mProfile: Profile) {
        MainActivity.launcher.start(this, true, true)
        finish()
    }

    // Called after onProfileLoaded, which has already opened the main screen and closed this one.
    override fun showRegisterForm() {
    }
    /**
     * With no argument the form is bound with no field errors; showErrors passes the failing keys.
     */
    fun bindForm(errorList: ArrayList<String> = ArrayList()) {
        // The cast is unchecked under erasure, so the adapter receives this same map, including
        // non-String values such as Boolean, Int or CountExperience.
        @Suppress("UNCHECKED_CAST")
        adapter.setRegister(this, mDataManager, mRegister, formAnswer as HashMap<String, String>, false, errorMessage, false, errorList)
        // This activity fills all ten listener slots, because it implements each of them.
        adapter.setChangeListeners(this, this, this, this, this, this, this, this, this, this)
    }

    /**
     * Sets the title and login texts from the dictionary and leaves the register button disabled
     * until updateRegisterButton enables it.
     */
    override fun clearFields() {
        tvRegister.text = mDataManager.getDict("register")
        tvRegister.setTextColorHex(mDataManager.loginTextColor)

        tvLogin.text = String.format("%s %s", mDataManager.getDict("already_have_account"), mDataManager.getDict("login"))
        tvLogin.setTextColorHex(mDataManager.loginTextColor)
        tvLogin.setLinkTextColor(Color.parseColor(mDataManager.primaryColor))
        // Pairs the dictionary's login word with onLoginClick.
        tvLogin.setTextLinks(
                Pair(
                        mDataManager.getDict("login"),
                        View.OnClickListener(this::onLoginClick)
                )
        )

        btnRegister.text = mDataManager.getDict("register")
        btnRegister.setBackgroundTintRes(R.color.gray68)
        btnRegister.isClickable = false
        btnRegister.setOnClickListener(null)
    }

    /**
     * Seeds two answers that no view holder supplies: is_remember is always true, and language is
     * "th" only when the locale is exactly "th", otherwise "en".
     */
    override fun showTerms() {
        formAnswer["is_remember"] = true
        formAnswer["language"] = if (mDataManager.locale == "th") "th" else "en"
    }

    private fun onLoginClick(view: View) {
        NewLoginActivity.launchWithDeepLink(this)
    }

    /**
     * Stores the checkbox state as 1 or 0, not as a Boolean.
     */
    override fun onAccept(key: String, value: Boolean) {
        if (value) {
            putAnswer(key, 1)
        } else {
            putAnswer(key, 0)
        }
    }

    /**
     * Despite its name, this shows the progress dialog.
     */
    override fun showEmailError() {
        mDialogProgressCustom.show()
    }

    /**
     * Despite its name, this dismisses the progress dialog.
     */
    override fun showPasswordError() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * A null key returns without storing anything.
     */
    override fun onAnswerChanged3(key: String?, text: String?) {
        putAnswer(key ?: return, text)
    }


    /**
     * Creates the progress dialog that showEmailError and showPasswordError later use.
     */
    override fun hideProgress4() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun onNumberFieldChanged(key: String, value: String?) {
        putAnswer(key, value)
    }

    override fun onDateTimeChanged(key: String, value: String?) {
        putAnswer(key, value)
    }

    override fun onAnswerChanged(key: String, value: String?) {
        putAnswer(key, value)
    }

    override fun onAnswerChanged2(key: String, value: String?) {
        putAnswer(key, value)
    }

    override fun onAnswerSelected(key: String, value: String) {
        putAnswer(key, value)
    }

    /**
     * Rebinds the adapter with the failing keys, reattaches it and closes the progress dialog.
     */
    fun showErrors(errorList: ArrayList<String>) {
        bindForm(errorList)
        setupRecyclerView()
        showPasswordError()

    }

    fun onCancel() {

    }

    /**
     * Refreshes the button from the current checkbox states and closes any consent dialog.
     */
    override fun onCancel2() {
        updateRegisterButton()
        registerDialog?.dismiss()
    }


    override fun onChoiceSelected(key: String, value: String) {
        putAnswer(key, value)
    }

    override fun onConfirm(textHeader: String) {

    }


    /**
     * The home arrow goes through onBackPressed so the OK result is set, and the superclass result
     * is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The result is set before finishing, so the caller always receives RESULT_OK.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * A null value removes the key, so validateForm treats the field as unanswered; any other
     * value replaces the previous one.
     */
    fun putAnswer(key: String, value: Any?) {
        if (value != null) {
            formAnswer[key] = value
        } else {
            formAnswer.remove(key)
        }
        // Logs every current key at error level on each change.
        formAnswer.keys.forEach { Logger.error(it) }
    }

    companion object {

        /**
         * Starts the screen with no extras and no result request.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, RegisterActivity::class.java)
            activity.startActivity(intent)
        }

    }

}
