package app.form.datepicker

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import con.conicle.aia.betogether.R
import style.setStrokeHex
import style.setTextColorHex
import style.setTextColorRes
import java.util.Locale

/**
 * Holds one profile field row. bindAnswer reads formAnswer and errorList, and edits go back out
 * through textFieldChangeListener rather than into these collections directly.
 */
class ProfileFieldViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any?>,
    private val errorList: ArrayList<String>,
    val textFieldChangeListener: ProfileFieldViewHolder.TextFieldChangeListener,
): RecyclerView.ViewHolder(itemView) {

    /**
     * Gets the field key with the edited text, or null when the text is blank or only whitespace.
     */
    interface TextFieldChangeListener {
        fun onAnswerChanged(key: String, value: String?)
    }

    /**
     * Set only by bind, so bind must run before refreshView, showError or any listener callback
     * touches it.
     */
    private lateinit var mMyProfile: MyProfile
    private var editMode = false
    private var listenersAttached = false

    /**
     * Fills the read-only tvDetail from the profile data and the editable edtAnswer from
     * formAnswer. Because refreshView attaches the TextWatcher first, the setText here also fires
     * afterTextChanged and reports the stored value back through the listener.
     */
    private fun bindAnswer() {
        val tvAnswer = itemView.findViewById<TextViewCustom>(R.id.tvDetail)
        // Shows "-" when data is null or its string form is empty.
        val answer = if(mMyProfile.data != null && mMyProfile.data.toString().isNotEmpty()) mMyProfile.data.toString() else "-"
        tvAnswer.text = answer
        // find returns the key itself when errorList contains it, so the error shows only for a
        // listed, non-empty key.
        val error = errorList.find { it == mMyProfile.key }
        if(error.isNullOrEmpty().not()){
             showError()
        }
        val etAnswer = itemView.findViewById<EditTextCustom>(R.id.edtAnswer)
        etAnswer.setText ((formAnswer[this.mMyProfile.key] ?: "").toString())
    }

    /**
     * On focus gain the error label is hidden and the normal stroke restored. On focus loss a
     * required field is checked: it fails when empty or shorter than min_length, which counts as 0
     * when null. For example, with min_length 3, "ab" calls showError and "abc" passes.
     * is_optional must be non-null here.
     */
    private fun onEditFocusChanged(view: View, holder: ProfileFieldViewHolder,view1: View, hasFocus: Boolean) {
        view.findViewById<EditTextCustom>(R.id.edtAnswer).setStrokeHex(1, "#D7D8D9")
        if(hasFocus){
            view.findViewById<TextViewCustom>(R.id.tvFormAnswerError).visibility = View.GONE
        }
        if (hasFocus.not()) {
            if (!holder.mMyProfile.is_optional!!) {
                val etValue = view.findViewById<EditTextCustom>(R.id.edtAnswer).text
                if (etValue.isNullOrEmpty().not() && view.findViewById<EditTextCustom>(R.id.edtAnswer).text.toString().length >= (holder.mMyProfile.min_length ?: 0)) {
                    // pass
                } else {
                    holder.showError()
                }
            }
        }

    }

    /**
     * Stores the profile and mode before refreshView, which reads both.
     */
    fun bind(mMyProfile: MyProfile, isEditMode: Boolean) {
        this.mMyProfile = mMyProfile
        this.editMode = isEditMode
        refreshView()
    }



    /**
     * Later assignments override earlier ones. A "phone" key always gets the phone-format message.
     * Otherwise, non-empty text gets the "length_between" message filled with min_length and
     * max_length. Empty text keeps the "input_xx" prompt with the field name.
     */
    fun showError() {
        itemView.findViewById<TextViewCustom>(R.id.tvFormAnswerError).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(R.id.tvFormAnswerError).text =
            String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(mMyProfile.name!!))

        if(itemView.findViewById<EditTextCustom>(R.id.edtAnswer).text.toString().count() > 0){
            itemView.findViewById<TextViewCustom>(R.id.tvFormAnswerError).text =
                String.format(mDataManager.getDict("length_between"), mMyProfile.min_length, mMyProfile.max_length)
        }
        if (mMyProfile.key.equals("phone")) {
            itemView.findViewById<TextViewCustom>(R.id.tvFormAnswerError).text = mDataManager.getDict("incorrect_phone_format")
        }
        // Label colour and the thicker stroke of width 2 both come from progressCanceledColor, and
        // onEditFocusChanged resets the stroke on the next focus change.
        itemView.findViewById<TextViewCustom>(R.id.tvFormAnswerError).setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
        itemView.findViewById<EditTextCustom>(R.id.edtAnswer).setStrokeHex(2, mDataManager.progressCanceledColor)
    }

    fun setupListeners(){
        if (listenersAttached) return
        listenersAttached = true
        itemView.findViewById<EditTextCustom>(R.id.edtAnswer).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Reads mMyProfile when each event fires, so after rebinding the watcher reports under
            // the current key. Only editable fields report. Whitespace-only text is sent as null,
            // and other text is sent untrimmed.
            override fun afterTextChanged(editable: Editable) {
                val key = mMyProfile.key!!
                if(mMyProfile.is_editable == true){
                    if(editable.toString().trim().isEmpty()){
                        textFieldChangeListener.onAnswerChanged(key, null)
                    } else {
                        textFieldChangeListener.onAnswerChanged(key, editable.toString())
                    }
                }
            }
        })
        // Passes the whole row, not just the edit box, so onEditFocusChanged can also reach the
        // error label.
        itemView.findViewById<EditTextCustom>(R.id.edtAnswer).setOnFocusChangeListener { item, hasFocus ->
            onEditFocusChanged(
                itemView,
                this,
                item,
                hasFocus
            )
        }

    }

    /**
     * Adds a red asterisk only when is_optional is exactly false, is_editable is exactly true and
     * the row is in edit mode. A null in either flag adds no asterisk.
     */
    fun appendRequiredMark() {

        if (mMyProfile.is_optional == false) {
            if (mMyProfile.is_editable == true) {
                if (editMode != false) {
                    val span = SpannableString("*")
                    span.setSpan(
                        ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())),
                        0,
                        span.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // append adds to the current title, so this relies on refreshView setting the
                    // title again first, or asterisks would pile up on each refresh.
                    itemView.findViewById<TextViewCustom>(R.id.tvTitle).append(span)
                }
            }
        }
    }

    /**
     * The order matters. The title and error state are reset first, then visibility is chosen,
     * listeners are attached, and the answer is bound, which may show the error again and fires
     * the watcher. The asterisk goes last.
     */
    fun refreshView() {
        itemView.findViewById<TextViewCustom>(R.id.tvTitle).text = mDataManager.getDict(mMyProfile.name ?: "").uppercase(Locale.getDefault())
        itemView.findViewById<TextViewCustom>(R.id.tvFormAnswerError).visibility = View.GONE

        // LengthFilter replaces any other filters on the edit box and caps typed or set text at
        // max_length characters.
        if(mMyProfile.max_length != null){
            itemView.findViewById<EditTextCustom>(R.id.edtAnswer).filters = arrayOf(InputFilter.LengthFilter(mMyProfile.max_length!!.toInt()))
        }

        // Edit mode with a non-editable field shows greyed read-only text. Edit mode with an
        // editable field shows the input with a hint. View mode always shows the read-only text.
        if(this.editMode){
            if(mMyProfile.is_editable == false){
                itemView.findViewById<EditTextCustom>(R.id.edtAnswer).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(R.id.tvDetail).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(R.id.tvDetail).setTextColorHex( "#777A7F")
                itemView.findViewById<TextViewCustom>(R.id.tvTitle).setTextColorHex( "#AFB1B4")
            } else {
                itemView.findViewById<TextViewCustom>(R.id.tvDetail).visibility = View.GONE
                itemView.findViewById<EditTextCustom>(R.id.edtAnswer).visibility = View.VISIBLE
                itemView.findViewById<EditTextCustom>(R.id.edtAnswer).setStrokeHex(1, "#D7D8D9")
                itemView.findViewById<TextViewCustom>(R.id.tvTitle).setTextColorRes( R.color.black)
                itemView.findViewById<EditTextCustom>(R.id.edtAnswer).hint =
                    String.format(mDataManager.getDict("input_xx"),  mDataManager.getDict(mMyProfile.name!!))
            }
        } else {
            itemView.findViewById<EditTextCustom>(R.id.edtAnswer).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(R.id.tvDetail).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tvDetail).setTextColorRes( R.color.black)
            itemView.findViewById<TextViewCustom>(R.id.tvTitle).setTextColorHex( "#AFB1B4")
        }

        // The TextWatcher is added on the first refresh only, so a recycled holder reports each
        // edit once.
        setupListeners()

        bindAnswer()
        appendRequiredMark()
    }
}
