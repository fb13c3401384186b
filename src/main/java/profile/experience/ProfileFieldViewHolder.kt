/*
 * Binds one profile field row (email, phone or company), switching between read-only text and an
 * editable input, and checks the input when it loses focus. The adapter calls bind with the
 * matching profile entry. bind sets the input type, visibility and hint, then the icon, then the
 * listeners, then bindAnswer fills both views and restores any error. Typed text leaves through
 * the listener's onValueChanged. The formAnswer map and errorList are the adapter's own objects
 * and are only read here. showError draws the error state, either from errorList at bind time or
 * after a failed focus-loss check.
 */
package profile.experience

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.profile.form.ProfileHeaderHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_item_my_profile_icon.view.*
import style.setImageDrawableRes
import style.setImageTintHex
import style.setStrokeHexAndColor

class ProfileFieldViewHolder (context: Context, itemView: View,
                              private val profileKey: String,
                private val mDataManager: DataManager,
                private val formAnswer: HashMap<String, Any?>,
                private val errorList: ArrayList<String>,
                val profilePictureListener: ProfileHeaderHolder.ProfileHeaderListener) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Entry from the latest bind; the text watcher and focus handler read it at event time, so
     * they always see the current row's data.
     */
    private var profile: MyProfile? = null
    /**
     * Kept so the next bind can detach this watcher, leaving one watcher per input across
     * recycling.
     */
    private var textWatcher: TextWatcher? = null

    fun bind(
        profile: MyProfile?,
        editable: Boolean
    ) {
        this.profile = profile

        // input type by field
        when (profileKey) {
            "email" -> itemView.edtAnswer.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "phone" -> itemView.edtAnswer.inputType = InputType.TYPE_CLASS_NUMBER
            "company" -> itemView.edtAnswer.inputType = InputType.TYPE_CLASS_TEXT
        }
        // The input is shown only when the adapter is in edit mode and the entry has is_editable
        // true; a null profile falls through to the read-only text.
        if (editable) {
            // for edit mode
            if (profile?.is_editable == true) {
                // show edit text field
                itemView.tvAnswer.visibility = View.GONE
                itemView.llyAnswer.visibility = View.VISIBLE
                itemView.edtAnswer.setStrokeHexAndColor(2, "#D7D8D9")
                // Hint is the "input_xx" template filled with the translated field name, so name
                // must be non-null here.
                itemView.edtAnswer.hint = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(profile.name!!))

                // Only an explicit is_optional false marks the field required; null counts as
                // optional.
                if (profile.is_optional == false)
                    itemView.tvRequire.visibility = View.VISIBLE
                else itemView.tvRequire.visibility = View.GONE
            } else {
                itemView.tvRequire.visibility = View.GONE

                // show text view
                itemView.tvAnswer.visibility = View.VISIBLE
                itemView.llyAnswer.visibility = View.GONE
            }
        } else {
            itemView.tvRequire.visibility = View.GONE

            // show text view
            itemView.tvAnswer.visibility = View.VISIBLE
            itemView.llyAnswer.visibility = View.GONE
        }

        setIcon()
        // Runs on every bind. The previous text watcher is removed before a new one is added, and
        // setOnFocusChangeListener replaces the previous listener.
        setupListeners()

        // setText inside bindAnswer fires the watcher added just above, so an editable field
        // reports its restored value (or null when empty) to onValueChanged on every bind.
        bindAnswer()
    }

    private fun bindAnswer() {
        // Missing or empty server data is shown as a dash.
        itemView.tvAnswer.text = if (profile?.data != null && profile?.data != "") profile?.data.toString() else "-" // show default of the question back end
        // show value of answer user has already input previously
        itemView.edtAnswer.setText(formAnswer[profile?.key]?.toString() ?: "")

        // check error
        val key = errorList.firstOrNull { it == profile?.key }
        // The error is restored only when this entry's key is in the shared errorList; otherwise
        // any earlier error from a recycled row is cleared.
        if (key.isNullOrEmpty().not())
            showError()
        else {
            itemView.tvETError.visibility = View.GONE
            itemView.edtAnswer.setStrokeHexAndColor(2, "#D7D8D9")
        }
    }

    private fun setIcon() {
        val ivIcon = itemView.iconDesc
        when (profileKey) {
            "email" -> {
                ivIcon.setImageDrawableRes(R.drawable.ic_mail)
            }
            "phone" -> {
                ivIcon.setImageDrawableRes(R.drawable.ic_phone)
            }
            "company" -> {
                ivIcon.setImageDrawableRes(R.drawable.ic_briefcase)
            }
        }
        ivIcon.setImageTintHex("#AFB1B4")
    }

    /**
     * Gaining focus resets the border and hides the error. Losing focus checks required fields
     * only: text must be non-empty and at least min_length long (0 if unset). Phone must also
     * start with "0". For example, with min_length 10, "0812345678" passes and "812345678" fails.
     */
    private fun onAnswerFocusChanged(thisApply: View, fieldHolder: ProfileFieldViewHolder, view: View, hasFocus: Boolean) {
        thisApply.edtAnswer.setStrokeHexAndColor(2, "#D7D8D9")
        if (hasFocus) thisApply.tvETError.visibility = View.GONE

        if (hasFocus.not()) {
            if (fieldHolder.profile?.is_optional!!.not()) {
                if (fieldHolder.profile?.key == "phone") { // first number is 0 && length >= min phone
                    if (thisApply.edtAnswer.text.isNullOrEmpty().not() &&
                        thisApply.edtAnswer.text.toString().length >= fieldHolder.profile?.min_length ?: 0 &&
                        thisApply.edtAnswer.text.toString()[0].toString() == "0") {
                    } else {
                        fieldHolder.showError()
                    }
                } else {
                    if (thisApply.edtAnswer.text.isNullOrEmpty().not() &&
                        thisApply.edtAnswer.text.toString().length >= fieldHolder.profile?.min_length ?: 0) {
                    } else {
                        fieldHolder.showError()
                    }
                }
            }
        }
    }

    /**
     * Later checks override the message. The base text is the input prompt, non-empty text
     * switches it to the length range, and phone always ends with the phone-format message.
     */
    fun showError() {
        itemView.edtAnswer.setStrokeHexAndColor(2, mDataManager.progressCanceledColor)
        itemView.tvETError.visibility = View.VISIBLE
        itemView.tvETError.setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
        itemView.tvETError.text = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(profile!!.name!!))
        if (itemView.edtAnswer.text.toString().isNotEmpty()) {
            itemView.tvETError.text = String.format(mDataManager.getDict("length_between"), profile?.min_length, profile?.max_length)
        }
        if (profile?.key == "phone") {
            itemView.tvETError.text = mDataManager.getDict("incorrect_phone_format")
        }
    }

    private fun setupListeners() {
        textWatcher?.let { itemView.edtAnswer.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (profile != null) {
                    if (profile?.is_editable == true) {
                        val key = profile?.key!!
                        // Whitespace-only input such as "  " is reported as null rather than as
                        // the raw text.
                        if (editable.toString().trim().isEmpty()) // if text empty -> set null
                            profilePictureListener.onValueChanged(key, null)
                        else profilePictureListener.onValueChanged(key, editable.toString())
                    }
                }
            }
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        }
        textWatcher = watcher
        itemView.edtAnswer.addTextChangedListener(watcher)
        val holder = this
        itemView.edtAnswer.setOnFocusChangeListener { view, hasFocus ->
            onAnswerFocusChanged(itemView, holder, view, hasFocus)
        }
    }

}
