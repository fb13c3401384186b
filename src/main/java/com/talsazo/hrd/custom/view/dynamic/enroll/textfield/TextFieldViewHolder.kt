/*
 * Binds one text-input row of a dynamic form inside a RecyclerView: it fills the row from a shared
 * answer map, reports edits through a listener and shows inline validation errors. bind or
 * bindSection must run first, because they set mQuestionForm, which every other method reads, and
 * then call showRequiredMarker, bindListeners and refreshViews. refreshViews restores the stored
 * answer and any failure message passed in at construction. validateInput runs when the field
 * loses focus, or during bind for keys listed in errorList, and picks an email, password-rule or
 * length check by question key. All checks share one error label and one stroke: they either show
 * the label with a stroke in the progress-canceled color, or hide it and set a gray stroke.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.textfield

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.PasswordRuleBuilder
import con.conicle.aia.betogether.R
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import logging.Logger

/**
 * formAnswer is only read here. For viewType 2 its keys are question keys, and otherwise they are
 * question ids as strings. messageFailed is compared against fixed message keys in refreshViews,
 * and validateEmpty turns on the empty-field error during refreshViews.
 */
class TextFieldViewHolder(
    context: Context, itemView: View, private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, String>,
    val textFieldChangeListener: TextFieldChangeListener,
    private val messageFailed: String,
    private val validateEmpty: Boolean
) : RecyclerView.ViewHolder(
    itemView
) {

    /**
     * Set by bind or bindSection. Any method that reads it before one of them has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mQuestionForm: BaseQuestion
    /**
     * Chooses the layout branch in bind and the answer key. With 2 the key is mQuestionForm.key;
     * any other value uses the id as a string.
     */
    private var viewType: Int = 0
    /**
     * These two flags track whether the password text and the confirm-password text are shown
     * unmasked. togglePasswordVisibility reads and flips them.
     */
    private var passwordVisible = false
    private var confirmPasswordVisible = false
    /**
     * Holds the watcher added by the last bindListeners call so that the next call can remove it.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Called on every text change with the row's answer key and the text, or with null when the
     * field becomes empty.
     */
    interface TextFieldChangeListener {
        fun onAnswerChanged2(key: String, value: String?)
    }

    private val isValid: ArrayList<String> = ArrayList()


    /**
     * questionNumber is used only in the viewType 1 label. checkEditable, together with
     * is_editable, decides the read-only mode for viewType 1. errorList holds keys whose rows must
     * be validated as soon as they are bound.
     */
    fun bind(
        mQuestionForm: BaseQuestion,
        viewType: Int,
        questionNumber: Int = 1,
        checkEditable: Boolean = true,
        errorList: ArrayList<String> = ArrayList()
    ) {
        this.mQuestionForm = mQuestionForm
        this.viewType = viewType

        // Resets the stroke to gray with width 2, so a recycled holder does not keep the error
        // stroke from the question it showed before.
        itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
            .setStrokeResAndColor(2, R.color.gray, R.color.white, null)

        // Type 1 shows the raw name under a numbered label. Type 2 treats name and placeholder as
        // dictionary keys and also configures length and input type. Any other type shows only the
        // raw name.
        when (viewType) {
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
                val numberText =
                    itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber)
                numberText.setTextColorHex(mDataManager.getPrimaryColor())
                // If getDict("question") returns "Question" and questionNumber is 3, the label
                // reads "Question 3 : ".
                numberText.text =
                    String.format("%s %d : ", mDataManager.getDict("question"), questionNumber)
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber)
                    .visibility = View.VISIBLE
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
                    mDataManager.getDict(mQuestionForm.name)
                // The input_xx dictionary entry is used as a format string, and its %s receives
                // the translated placeholder.
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).hint =
                    String.format(
                        mDataManager.getDict("input_xx"),
                        mDataManager.getDict(mQuestionForm.placeholder ?: "")
                    )
                // The length filter is set when a maximum exists. A row without a maximum has its
                // filters cleared.
                val maxLength = mQuestionForm.max_length
                if (maxLength != null) {
                    // For example, a max_length of 20 becomes LengthFilter(20), so typing stops
                    // after 20 characters.
                    itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                        .filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength.toInt()))
                } else {
                    itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                        .filters = arrayOf<InputFilter>()
                }
                // The two password keys only mask the displayed text and keep whatever inputType
                // the EditText already has. Email gets the email-address variation, and every
                // other key gets plain text.
                when (mQuestionForm.key) {
                    "email" ->
                        itemView.findViewById<EditTextCustom>(
                            ViewIds.edtTextField
                        )
                            .inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    "password" ->
                        itemView.findViewById<EditTextCustom>(
                            ViewIds.edtTextField
                        ).transformationMethod =
                            PasswordTransformationMethod()
                    "confirm_password" ->
                        itemView.findViewById<EditTextCustom>(
                            ViewIds.edtTextField
                        ).transformationMethod =
                            PasswordTransformationMethod()
                    else ->
                        itemView.findViewById<EditTextCustom>(
                            ViewIds.edtTextField
                        )
                            .inputType =
                            InputType.TYPE_CLASS_TEXT
                }
            }
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
            }
        }

        // This must come after the title is set, because it appends the asterisk to the title's
        // current text.
        showRequiredMarker()

        // Listeners are attached before refreshViews. The setText call there therefore fires the
        // new watcher, and the restored answer (or null when there is none) is reported back
        // through textFieldChangeListener.
        bindListeners()
        refreshViews()
        // Runs validation on bind only when this row's key appears in errorList. For example, with
        // errorList ["email", "password"] and key "password", status becomes "password" and
        // validateInput runs.
        if (viewType == 2) {
            var status = ""
            for (i in errorList) {
                if (i == mQuestionForm.key) {
                    status = i
                }
            }
            if (status.isNotEmpty()) {
                validateInput()
            }
        }

        // Read-only mode applies only to viewType 1: either checkEditable is false, or is_editable
        // is exactly false. An is_editable of null counts as editable. Every other case shows the
        // EditText and hides the text-only layout.
        if (viewType == 1 && (!checkEditable || checkEditable && mQuestionForm.is_editable == false)) {
            showTextOnly()
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTextOnly)
                .visibility =
                View.GONE
            itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).visibility = View.VISIBLE
        }
    }

    /**
     * Takes the question at index questionId2 and titles the row "<question> i/n", for example
     * "Question 2/5" for index 1 of 5. It throws if question_list is null, the index is out of
     * range or the entry is null. viewType is left unchanged, so answer keys follow whatever
     * viewType holds, which is 0 on a fresh holder, giving id-based keys.
     */
    fun bindSection(mSurveySection: SurveySection, questionId2: Int) {

        val questions: List<BaseQuestion?>? = mSurveySection.question_list
        val index: Int = questionId2
        mQuestionForm = questions!![index] as BaseQuestion

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
            String.format(
                "%s %d/%d", mDataManager.getDict("question"),
                index + 1, questions.size
            )
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName)
            .text = mQuestionForm.name
        itemView.findViewById<TextViewCustom>(
            ViewIds.tvQuestionName
        ).visibility = View.VISIBLE
        showRequiredMarker()
        // Unlike bind, this runs refreshViews before bindListeners, so restoring the text fires
        // only a watcher left from an earlier binding of this holder, if there is one.
        refreshViews()
        bindListeners()
    }

    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Copies the EditText's current text into the read-only label. In bind this happens after
     * refreshViews, so the label shows the stored answer.
     */
    private fun showTextOnly() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutTextOnly)
            .visibility =
            View.VISIBLE
        itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvTextOnly)
            .text = itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).text.toString()
    }

    /**
     * An empty required field gets the input prompt as its error. A non-empty field is checked by
     * key. An empty optional field, or a non-empty field whose key is not handled below, leaves
     * the label and stroke as they are.
     */
    fun validateInput() {
        if (itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).text.isNullOrEmpty() && !mQuestionForm.is_optional) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                .text = String.format(
                mDataManager.getDict("input_xx"),
                mDataManager.getDict(mQuestionForm.placeholder ?: "")
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
            itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                .setStrokeHexAndColor(2, mDataManager.getProgressCanceledColor(), R.color.white, null)
        }
        if (itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).text.isNotEmpty()) {
            when {
                // With username_type "email" the value must be an email. With "username_or_email"
                // a valid email is accepted as is. In the remaining cases the non-password rules
                // run, and the length check runs only if they pass, because validatePassword
                // returns true when it has shown an error.
                mQuestionForm.key == "username" -> {
                    if (mQuestionForm.username_type == "email")
                        showEmailError()
                    else if (mQuestionForm.username_type == "username_or_email") {
                        // A valid email leaves the label and stroke unchanged.
                        if (isValidEmail(itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).text.toString())
                        ) {

                        } else if (validatePassword(false)
                        ) {
                        } else validateLength()
                    } else {
                        if (validatePassword(false)
                        ) {
                        } else validateLength()
                    }
                }

                mQuestionForm.key == "email" -> {
                    showEmailError()
                }

                // isPassword true asks PasswordRuleBuilder for the password rule set. As with
                // username, the length check runs only when those rules pass.
                mQuestionForm.key == "password" -> {
                    if (validatePassword(true)) {
                    } else validateLength()
                }

                mQuestionForm.key == "confirm_password" -> {
                    // Compares the two entries in formAnswer, not the text in the field, so the
                    // result depends on what the map holds at the moment of the call.
                    if (formAnswer["password"] != formAnswer["confirm_password"]) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                            .text =
                            mDataManager.getDict("password_not_match")
                        itemView.findViewById<TextViewCustom>(
                            ViewIds.tvErrorMessage
                        ).visibility = View.VISIBLE
                        itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                            .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                        itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                            .setStrokeHexAndColor(2, mDataManager.getProgressCanceledColor(), R.color.white, null)
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                            .visibility = View.GONE
                        itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                            .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
                    }
                }
            }
        }
    }

    /**
     * Each call replaces the TextWatcher added by the previous call, so a recycled holder that
     * calls bind repeatedly keeps a single watcher on the EditText.
     */
    fun bindListeners() {
        val listener: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // For viewType 2 the key is the question key, which throws if it is null.
                // Otherwise an id of 15 gives "15".
                val key = if (viewType == 2) mQuestionForm.key!! else "${mQuestionForm.id}"
                // Clearing the field is reported as null, not as an empty string.
                textFieldChangeListener.onAnswerChanged2(key, if (s.length == 0) null else s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
            }
        }

        // Gaining focus sets a black stroke and hides the error label. Losing focus sets a thin
        // gray stroke (width 1) and then runs validateInput, which can replace that stroke with
        // the error stroke.
        itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
            .setOnFocusChangeListener { _, hasFocus ->
                when {
                    hasFocus -> {
                        itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                            .setStrokeResAndColor(2, R.color.black, R.color.white, null)
                        itemView.findViewById<TextViewCustom>(
                            ViewIds.tvErrorMessage
                        ).visibility = View.GONE
                    }
                    else -> {
                        itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                            .setStrokeResAndColor(1, R.color.gray, R.color.white, null)
                    }
                }
                if (!hasFocus) {
                    Logger.debug("!hasFocus")
                    validateInput()
                }
            }

        // Set a click listener for the toggle button
        itemView.findViewById<ImageView>(ViewIds.imgTogglePassword)
            .setOnClickListener {
                togglePasswordVisibility()
            }

        itemView.findViewById<ImageView>(ViewIds.imgToggleConfirmPassword)
            .setOnClickListener {
                togglePasswordVisibility()
            }
        val editText = itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
        textWatcher?.let { editText.removeTextChangedListener(it) }
        editText.addTextChangedListener(listener)
        textWatcher = listener
    }

    /**
     * Returns true when it shows a length error and false when it clears the error. With min 4 and
     * max 10, length 3 shows length_between and returns true, while length 7 clears and returns
     * false. When only a minimum of 6 exists, length 5 shows length_at_least. With neither limit
     * set, it clears and returns false.
     */
    fun validateLength(): Boolean {
        if (mQuestionForm.max_length != null) {
            // A missing min_length counts as 0 here, so only the maximum is enforced.
            if (itemView.findViewById<EditTextCustom>(
                    ViewIds.edtTextField
                ).text.length >= (mQuestionForm.min_length ?: 0) && itemView.findViewById<EditTextCustom>(
                    ViewIds.edtTextField
                ).text.length <= (mQuestionForm.max_length!!.toInt())
            ) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .visibility =
                    View.GONE
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
                return false
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .text = String.format(
                    mDataManager.getDict("length_between"),
                    mQuestionForm.min_length, mQuestionForm.max_length
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeHexAndColor(2, mDataManager.getProgressCanceledColor(), R.color.white, null)
                return true
            }
        }
        // This is reached only when max_length is null.
        if (mQuestionForm.min_length != null) {
            if (itemView.findViewById<EditTextCustom>(
                    ViewIds.edtTextField
                ).text.length < (mQuestionForm.min_length!!)
            ) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .text = String.format(
                    mDataManager.getDict("length_at_least"),
                    mQuestionForm.min_length
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeHexAndColor(2, mDataManager.getProgressCanceledColor(), R.color.white, null)
                return true
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .visibility = View.GONE
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
                return false
            }
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility =
            View.GONE
        itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
            .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
        return false
    }

    /**
     * Key "password" uses passwordVisible and imgTogglePassword, and every other key uses the
     * confirm-password flag and icon. A visible state masks the text again, and a hidden state
     * removes the transformation so plain text shows. Each branch also swaps the toggle image
     * between two fixed drawables.
     */
    fun togglePasswordVisibility() {
        if (mQuestionForm.key == "password") {
            if (passwordVisible) {
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).transformationMethod =
                    PasswordTransformationMethod()
                itemView.findViewById<ImageView>(ViewIds.imgTogglePassword)
                    .setImageResource(2131231223)
            } else {
                itemView.findViewById<ImageView>(ViewIds.imgTogglePassword)
                    .setImageResource(2131231222)
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).transformationMethod = null
            }
            // The flag flips after the view changes, so it always describes what is currently
            // shown.
            passwordVisible = !passwordVisible
        } else {
            if (confirmPasswordVisible) {
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).transformationMethod =
                    PasswordTransformationMethod()
                itemView.findViewById<ImageView>(ViewIds.imgToggleConfirmPassword)
                    .setImageResource(2131231223)
            } else {
                itemView.findViewById<ImageView>(ViewIds.imgToggleConfirmPassword)
                    .setImageResource(2131231222)
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).transformationMethod = null
            }
            confirmPasswordVisible = !confirmPasswordVisible
        }
    }

    /**
     * Only required questions get the asterisk. The span colors just that one character, and
     * Color.parseColor throws IllegalArgumentException if getRedColor returns a string it cannot
     * parse.
     */
    fun showRequiredMarker() {
        if (!mQuestionForm.is_optional) {
            val code = SpannableString("*")
            code.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(mDataManager.getRedColor())
                ), 0, code.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(code)
        }
    }

    /**
     * This both shows and clears the error, so a corrected email also resets the stroke to gray.
     */
    fun showEmailError() {
        val isVerefyEmail = isValidEmail(itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).text.toString())

        if (isVerefyEmail) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility =
                View.GONE
            itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).text =
                mDataManager.getDict("error_email_format")
            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
            itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                .setStrokeHexAndColor(2, mDataManager.getProgressCanceledColor(), R.color.white, null)
        }
    }

    /**
     * PasswordRuleBuilder returns a pair: first is true when the text meets the rules, and second
     * is the message to show otherwise. The Boolean is inverted, so true means an error is now
     * displayed, which lets callers run validateLength only when this returns false.
     */
    fun validatePassword(isPassword: Boolean): Boolean {

        val checkpass = PasswordRuleBuilder.buildValidationRule(
            mDataManager, itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).text.toString(), isPassword,
        )
        Logger.info("checkpass is $checkpass")

        return when (checkpass.first) {
            true -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .visibility =
                    View.GONE
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
                false
            }

            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).text =
                    checkpass.second
                itemView.findViewById<TextViewCustom>(
                    ViewIds.tvErrorMessage
                ).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeHexAndColor(2, mDataManager.getProgressCanceledColor(), R.color.white, null)
                true
            }
        }
    }

    fun refreshViews() {
        // At most one entry can match, because map keys are unique. If there is no stored answer,
        // the field is cleared.
        val questionsToUpdate = formAnswer.filterKeys {
            it == if (viewType == 2) mQuestionForm.key!! else "${mQuestionForm.id}"
        }
        // In bind, listeners are already attached at this point, so this setText also reports the
        // value through the watcher.
        questionsToUpdate.keys.forEach {
            itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                .setText(formAnswer[it])
        }
        // A row with no stored answer is cleared, so a recycled holder does not show the previous
        // question's text.
        if (questionsToUpdate.isEmpty()) {
            itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).setText("")
        }

        // Handle different cases based on the form key
        when (mQuestionForm.key) {
            "confirm_password" -> {
                // messageFailed holds a dictionary key. Only an exact match shows the matching
                // message on this row.
                if (messageFailed == "password_not_match") {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).text =
                        mDataManager.getDict("password_not_match")
                    itemView.findViewById<TextViewCustom>(
                        ViewIds.tvErrorMessage
                    ).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                        .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                    itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).setStrokeHexAndColor(
                        2,
                        mDataManager.getProgressCanceledColor(),
                        R.color.white,
                        null
                    )
                }
            }

            else -> {
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
            }
        }

        // An email row shows the already-used message only when messageFailed names it.
        when (mQuestionForm.key) {
            "email" -> {
                if (messageFailed == "email_has_been_already_use") {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                        .text = mDataManager.getDict("email_has_been_already_use")
                    itemView.findViewById<TextViewCustom>(
                        ViewIds.tvErrorMessage
                    ).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                        .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                    itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).setStrokeHexAndColor(
                        2,
                        mDataManager.getProgressCanceledColor(),
                        R.color.white,
                        null
                    )
                }
            }

            else -> {
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
            }
        }

        when (mQuestionForm.key) {
            "username" -> {
                when {
                    // For a username row, username_type chooses which already-used message can
                    // apply: email-type usernames react to the email key, and all other types
                    // react to the username key.
                    mQuestionForm.username_type == "email" -> {
                        if (messageFailed == "email_has_been_already_use") {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                                .text = mDataManager.getDict("email_has_been_already_use")
                            itemView.findViewById<TextViewCustom>(
                                ViewIds.tvErrorMessage
                            ).visibility = View.VISIBLE
                            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                                .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                            itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).setStrokeHexAndColor(
                                2,
                                mDataManager.getProgressCanceledColor(),
                                R.color.white,
                                null
                            )
                        }
                    }

                    else -> {
                        if (messageFailed == "username_has_been_already_use") {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                                .text = mDataManager.getDict("username_has_been_already_use")
                            itemView.findViewById<TextViewCustom>(
                                ViewIds.tvErrorMessage
                            ).visibility = View.VISIBLE
                            itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                                .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                            itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).setStrokeHexAndColor(
                                2,
                                mDataManager.getProgressCanceledColor(),
                                R.color.white,
                                null
                            )
                        }
                    }
                }
            }

            else -> {
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField)
                    .setStrokeResAndColor(2, R.color.gray, R.color.white, null)
            }
        }

        // Validate field is empty
        if (validateEmpty) {
            // Unlike validateInput, this prompt is built from the translated question key rather
            // than the placeholder, and it throws if the key is null.
            if (itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).text.isNullOrEmpty() && !mQuestionForm.is_optional) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .text = String.format(
                    mDataManager.getDict("input_xx"),
                    mDataManager.getDict(mQuestionForm.key!!)
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvErrorMessage)
                    .setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
                itemView.findViewById<EditTextCustom>(ViewIds.edtTextField).setStrokeHexAndColor(
                    2,
                    mDataManager.getProgressCanceledColor(),
                    R.color.white,
                    null
                )
            }
        }

        // Each toggle icon is visible only on its own key's row, so a recycled holder hides an
        // icon left over from a password row.
        if (mQuestionForm.key == "password") {
            itemView.findViewById<ImageView>(ViewIds.imgTogglePassword)
                .visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgTogglePassword)
                .visibility = View.GONE
        }

        if (mQuestionForm.key == "confirm_password") {
            itemView.findViewById<ImageView>(ViewIds.imgToggleConfirmPassword)
                .visibility =
                View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgToggleConfirmPassword)
                .visibility = View.GONE
        }
    }

    companion object
}
