/*
 * A RecyclerView row that shows one profile field either as read-only text or as an editable text
 * box, chosen by edit mode and the field's editable flag. bindProfile stores the field and mode,
 * then calls refresh, which sets visibility and colours, attaches listeners once, fills in the
 * answer and appends a required mark. Typed text leaves through AnswerChangeListener, while saved
 * answers and error keys are read from the shared formAnswer map and errorList. mMyProfile must be
 * bound before refresh, showError or any listener runs.
 */
package app.form.datepicker

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import con.conicle.aia.betogether.R
import style.setStrokeHexAndColor
import style.setTextColorHex
import style.setTextColorRes

class ProfileAnswerViewHolder(
        context: Context,
        itemView: View,
        private val mDataManager: DataManager,
        private val formAnswer: HashMap<String, Any?>,
        private val errorList: ArrayList<String>,
        val textAreaFieldChangeListener: AnswerChangeListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by bindProfile; reading it earlier throws, as lateinit is not yet initialised.
     */
    private lateinit var mMyProfile: MyProfile

    private var editMode: Boolean = false
    /**
     * Guards against a recycled holder adding a second TextWatcher on rebind, which would report
     * each edit twice.
     */
    private var listenersAttached = false

    fun bindProfile(mMyProfile: MyProfile, editMode: Boolean) {
        this.mMyProfile = mMyProfile
        this.editMode = editMode
        refresh()
    }

    fun showError() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.VISIBLE
        // Formats the "input_xx" dictionary entry with the field's translated name, so name must
        // be non-null here.
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).text =
            String.format(mDataManager.getDict("input_xx"),
                mDataManager.getDict(mMyProfile.name!!))
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setStrokeHexAndColor(2, mDataManager.progressCanceledColor)
    }

    fun attachListeners() {
        if (listenersAttached) return
        listenersAttached = true
        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).addTextChangedListener(object : TextWatcher {
            // Reads mMyProfile when the event fires, so after a rebind edits are reported under
            // the new field's key.
            override fun afterTextChanged(editable: Editable) {
                val key = mMyProfile.key!!
                // Only an explicit true reports; blank text such as "  " is sent as null, other
                // text is sent untrimmed, so " a " stays " a ".
                if(mMyProfile.is_editable == true) {
                    if(editable.toString().trim().isEmpty()) {
                        textAreaFieldChangeListener.onAnswerChanged(key, null)
                    }
                    else {
                        textAreaFieldChangeListener.onAnswerChanged(key, editable.toString())
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Keep scrolling inside the text field while it is being touched
        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer index bits; on finger up the parent may intercept
            // scrolling again, and returning false leaves normal EditText handling intact.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }

        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setOnFocusChangeListener { v, hasFocus ->
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setStrokeHexAndColor(1, "#D7D8D9")
            if (hasFocus) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
            }

            if (!hasFocus) {
                // Leaving an empty required field shows the error; a null is_optional throws here.
                if (itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).text.isNullOrEmpty() && !(mMyProfile.is_optional!!)) {
                    showError()
                }
            }
        }
    }

    /**
     * The star is appended, so this relies on refresh having just reset the title text; null flags
     * count as not required or not editable.
     */
    fun showRequiredMark() {
        if (mMyProfile.is_optional == false) {
            if (mMyProfile.is_editable == true) {
                if(editMode) {
                    val redDot = SpannableString("*")
                    redDot.setSpan(
                            ForegroundColorSpan(Color.parseColor(mDataManager.redColor)), 0, redDot.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(redDot)
                }
            }
        }
    }

    /**
     * tvError is hidden first so bindAnswer can re-show it from errorList, and showRequiredMark
     * runs last because the title text is rewritten above.
     */
    fun refresh() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                mDataManager.getDict(mMyProfile.name ?: "").toUpperCase()

        if(editMode) {
            // Only an explicit false takes the read-only path; a null is_editable falls to the
            // editable branch.
            if(mMyProfile.is_editable == false) {
                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorHex("#777A7F")
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
            }
            else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.GONE
                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).visibility = View.VISIBLE
                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setStrokeHexAndColor(1, "#D7D8D9")
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorRes(R.color.black)

                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).hint = String.format(mDataManager.getDict("input_xx"),
                        mDataManager.getDict(mMyProfile.name!!))
            }
        }
        else {
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorRes(R.color.black)
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
        }

        // Listeners are attached before bindAnswer, so its setText fires the watcher and re-sends
        // the stored answer for editable fields.
        attachListeners()
        bindAnswer()
        showRequiredMark()
    }

    private fun bindAnswer() {
        // Detail shows data as text, or "-" when data is null or prints as empty.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = if(mMyProfile.data != null && mMyProfile.data.toString().isNotEmpty()) mMyProfile.data.toString() else "-"

        val maxLength = mMyProfile.max_length?.toInt()
        maxLength?.let {
            // Assigning replaces the whole filters array, leaving at most this one length filter.
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).filters = arrayOf(
                    InputFilter.LengthFilter(it)
            )
        }

        // Shows the error when this field's key appears anywhere in errorList.
        if (errorList.lastOrNull { it == mMyProfile.key!! } != null) {
            showError()
        }

        // A missing answer gives empty text rather than the string "null".
        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setText((formAnswer[mMyProfile.key] ?: "").toString())
    }

    /**
     * Receives the field key and either non-blank text or null.
     */
    interface AnswerChangeListener {
        fun onAnswerChanged(key: String, value: String?)
    }
}
