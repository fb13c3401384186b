/*
 * Shows one profile form entry either as five text fields that together hold a 13-character value,
 * or as read-only text when edit mode is off or the entry is not editable. bind stores the profile
 * and the edit flag, then calls refreshUi. refreshUi styles the views, attaches the text and focus
 * listeners once, loads the stored answer from formAnswer into the fields and appends a required
 * mark. Each edit updates one of five cached inputs and reports the joined value through
 * IdCardFieldChangeListener. A stored answer is either a plain 13-character string or five parts
 * joined by "+", and bindProfile turns either form back into the five fields.
 */
package app.form.datepicker

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import con.conicle.aia.betogether.R
import java.util.Locale
import style.setStrokeAndColorHex
import style.setTextColorHex
import style.setTextColorRes

/**
 * This class only reads formAnswer and errorList and never writes to them.
 */
class IdCardViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any?>,
    private val errorList: ArrayList<String>,
    private val idCardFieldChangeListener: IdCardFieldChangeListener
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var mMyProfile: MyProfile
    private var isEdit: Boolean = false
    /**
     * inputA to inputE hold the current text of the five fields, in order, as last reported by
     * their TextWatchers. notifyIdCardChanged, handleFocusChange and showError all read these
     * variables rather than the views.
     */
    private var inputA: String = ""
    private var inputB: String = ""
    private var inputC: String = ""
    private var inputD: String = ""
    private var inputE: String = ""

    /**
     * appearanceA to appearanceE hold the five parts parsed from the stored answer in bindProfile.
     * They are reset to empty on every bind, so a reused holder does not carry over the previous
     * entry's parts.
     */
    private var appearanceA: String = ""
    private var appearanceB: String = ""
    private var appearanceC: String = ""
    private var appearanceD: String = ""
    private var appearanceE: String = ""
    private var key: String = ""
    /**
     * Guards attachListeners so that rebinding a reused holder does not add a second watcher to
     * each field, which would report every edit twice.
     */
    private var listenersAttached: Boolean = false

    /**
     * The key is read with a non-null assertion, so bind requires a profile with a key.
     */
    fun bind(mMyProfile: MyProfile, isEdit: Boolean) {
        this.mMyProfile = mMyProfile
        this.isEdit = isEdit
        this.key = mMyProfile.key!!
        refreshUi()
    }

    /**
     * Appends a coloured "*" to the title only when the entry is not optional, is editable and is
     * shown in edit mode. It appends rather than sets the text, so it relies on refreshUi having
     * just reset the title; calling it again on its own adds another mark.
     */
    fun appendRequiredMark() {
        if (mMyProfile.is_optional == false) {
            if (mMyProfile.is_editable == true && isEdit) {
                val mark = "*"
                val markSpannable = SpannableString(mark)
                markSpannable.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(
                            mDataManager.getRedColor()
                        )
                    ), 0, markSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(markSpannable)
            }
        }
    }

    /**
     * Resets every visual property on each bind because the holder is recycled: the title, the
     * field borders, which of the read-only text and the input row is visible, and the colours.
     * Three layouts result. Edit mode with an editable entry shows the input row, with hints
     * matching the part widths 1, 4, 5, 2 and 1. Edit mode with a non-editable entry and view mode
     * both show tvDetail instead and differ only in the detail colour.
     */
    fun refreshUi() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            mDataManager.getDict(mMyProfile.name ?: "").uppercase(Locale.getDefault())
        itemView.findViewById<EditTextCustom>(ViewIds.edtID1).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID2).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID3).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID4).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID5).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        if (isEdit) {
            if (mMyProfile.is_editable == false) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutIdCardInput).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex(
                    "#AFB1B4"
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorHex(
                    "#777A7F"
                )

            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutIdCardInput).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorRes(
                    R.color.black
                )
                itemView.findViewById<EditTextCustom>(ViewIds.edtID1).setHint("x")
                itemView.findViewById<EditTextCustom>(ViewIds.edtID2).setHint("xxxx")
                itemView.findViewById<EditTextCustom>(ViewIds.edtID3).setHint("xxxxx")
                itemView.findViewById<EditTextCustom>(ViewIds.edtID4).setHint("xx")
                itemView.findViewById<EditTextCustom>(ViewIds.edtID5).setHint("x")
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutIdCardInput).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex(
                "#AFB1B4"
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorRes(
                R.color.black
            )
        }
        // Listeners must be attached before bindProfile fills the fields. The setText calls there
        // then fire the watchers and bring inputA to inputE in line with the new entry; otherwise
        // the inputs would keep the previous entry's values.
        attachListeners()
        bindProfile()
        appendRequiredMark()
    }

    /**
     * Reports nothing unless is_editable is true. The five inputs are joined to decide what is
     * sent: all empty sends null, and exactly 13 characters sends the plain string. Any other
     * total sends the parts with "+" between them, so each part keeps its position. Example: the
     * inputs "1" and "23" plus three empty ones total 3 characters and send "1+23+++".
     */
    private fun notifyIdCardChanged() {
        if (mMyProfile.is_editable == true) {
            val appearance: String = inputA + inputB + inputC + inputD + inputE
            val key = this.key
            if (appearance == "") {
                this.idCardFieldChangeListener.onIdCardChanged(key, null)
            } else if (appearance.length != 13) {
                // An incomplete number is kept with its parts joined by "+"
                this.idCardFieldChangeListener.onIdCardChanged(
                    key,
                    inputA + "+" + inputB + "+" + inputC + "+" + inputD + "+" + inputE
                )
            } else {
                this.idCardFieldChangeListener.onIdCardChanged(key, inputA + inputB + inputC + inputD + inputE)
            }
        }
    }

    /**
     * The watchers are already attached, so each of the five setText calls here triggers
     * notifyIdCardChanged. The listener therefore receives intermediate combinations before the
     * last field is set.
     */
    private fun bindProfile() {

        itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text =
            if (mMyProfile.data == null || mMyProfile.data.toString().isEmpty()) "-" else mMyProfile.data.toString()

        appearanceA = ""
        appearanceB = ""
        appearanceC = ""
        appearanceD = ""
        appearanceE = ""
        if (formAnswer[mMyProfile.key] != null) {
            // A "+" marks an incomplete answer saved by notifyIdCardChanged. Splitting "1+23+++"
            // gives "1", "23" and three empty parts, one for each field.
            if (formAnswer[mMyProfile.key].toString().contains("+")) {
                val strings =
                    formAnswer[mMyProfile.key].toString().split("+")
                appearanceA = strings[0]
                appearanceB = strings[1]
                appearanceC = strings[2]
                appearanceD = strings[3]
                appearanceE = strings[4]
            } else if (formAnswer[mMyProfile.key].toString().length == 13) {
                appearanceA = formAnswer[mMyProfile.key].toString().substring(0, 1)
                appearanceB = formAnswer[mMyProfile.key].toString().substring(1, 5)
                appearanceC = formAnswer[mMyProfile.key].toString().substring(5, 10)
                appearanceD = formAnswer[mMyProfile.key].toString().substring(10, 12)
                appearanceE = formAnswer[mMyProfile.key].toString().substring(12, 13)
            }
        }
        itemView.findViewById<EditTextCustom>(ViewIds.edtID1).setText(appearanceA)
        itemView.findViewById<EditTextCustom>(ViewIds.edtID2).setText(appearanceB)
        itemView.findViewById<EditTextCustom>(ViewIds.edtID3).setText(appearanceC)
        itemView.findViewById<EditTextCustom>(ViewIds.edtID4).setText(appearanceD)
        itemView.findViewById<EditTextCustom>(ViewIds.edtID5).setText(appearanceE)
        // An error is shown when the entry's key appears anywhere in errorList. showError reads
        // inputA to inputE, which the setText calls above have just updated through the watchers.
        if (errorList.filter { it == mMyProfile.key!! }.isNotEmpty()) {
            showError()
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
        }
    }

    /**
     * Each field gets a watcher that copies the field's whole text into its own input variable and
     * then reports the combined value, so editing any one field resends all five parts.
     */
    private fun attachListeners() {
        if (listenersAttached) return
        listenersAttached = true
        itemView.findViewById<EditTextCustom>(ViewIds.edtID1).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                inputA = editable.toString()
                notifyIdCardChanged()
            }
        })
        itemView.findViewById<EditTextCustom>(ViewIds.edtID2).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                inputB = editable.toString()
                notifyIdCardChanged()
            }
        })
        itemView.findViewById<EditTextCustom>(ViewIds.edtID3).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                inputC = editable.toString()
                notifyIdCardChanged()
            }
        })
        itemView.findViewById<EditTextCustom>(ViewIds.edtID4).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                inputD = editable.toString()
                notifyIdCardChanged()
            }
        })
        itemView.findViewById<EditTextCustom>(ViewIds.edtID5).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                inputE = editable.toString()
                notifyIdCardChanged()
            }
        })

        itemView.findViewById<EditTextCustom>(ViewIds.edtID1)
            .setOnFocusChangeListener { view, hasFocus ->
                this.handleFocusChange(view, hasFocus)
            }
        itemView.findViewById<EditTextCustom>(ViewIds.edtID2)
            .setOnFocusChangeListener { view, hasFocus ->
                this.handleFocusChange(view, hasFocus)
            }
        itemView.findViewById<EditTextCustom>(ViewIds.edtID3)
            .setOnFocusChangeListener { view, hasFocus ->
                this.handleFocusChange(view, hasFocus)
            }
        itemView.findViewById<EditTextCustom>(ViewIds.edtID4)
            .setOnFocusChangeListener { view, hasFocus ->
                this.handleFocusChange(view, hasFocus)
            }
        itemView.findViewById<EditTextCustom>(ViewIds.edtID5)
            .setOnFocusChangeListener { view, hasFocus ->
                this.handleFocusChange(view, hasFocus)
            }

    }

    /**
     * A focus change in any of the five fields resets all their borders to the thin grey style,
     * which clears a previous error highlight. Gaining focus hides the error text. Losing focus
     * while the inputs total anything other than 13 characters shows the error again, but only for
     * entries whose is_optional is false. That flag is asserted non-null here.
     */
    private fun handleFocusChange(view: View, hasFocus: Boolean) {
        itemView.findViewById<EditTextCustom>(ViewIds.edtID1).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID2).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID3).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID4).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID5).setStrokeAndColorHex(
            1,
            "#D7D8D9"
        )

        if (hasFocus) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
        }
        if (!hasFocus && (inputA + inputB + inputC + inputD + inputE).length != 13) {
            if (!mMyProfile.is_optional!!)
                showError()
        }
    }

    /**
     * Picks the message from the combined inputs. All empty gives the "input_xx" template filled
     * with the entry's translated name, and anything else gives "incorrect_id_card". It then draws
     * the text, and all five borders at width 2, in the colour from getProgressCanceledColor.
     */
    fun showError() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.VISIBLE
        if ((inputA + inputB + inputC + inputD + inputE) == "") {
            itemView.findViewById<TextViewCustom>(ViewIds.tvError).text =
                String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(mMyProfile.name!!))
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvError).text =
                mDataManager.getDict("incorrect_id_card")
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).setTextColor(
            Color.parseColor(
                mDataManager.getProgressCanceledColor()
            )
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID1).setStrokeAndColorHex(
            2,
            mDataManager.getProgressCanceledColor()
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID2).setStrokeAndColorHex(
            2,
            mDataManager.getProgressCanceledColor()
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID3).setStrokeAndColorHex(
            2,
            mDataManager.getProgressCanceledColor()
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID4).setStrokeAndColorHex(
            2,
            mDataManager.getProgressCanceledColor()
        )
        itemView.findViewById<EditTextCustom>(ViewIds.edtID5).setStrokeAndColorHex(
            2,
            mDataManager.getProgressCanceledColor()
        )
    }

    /**
     * A listener for handling changes on id card field
     */
    interface IdCardFieldChangeListener {

        /**
         * key is the profile key. idCard is null, a "+"-joined partial value or the plain
         * 13-character string, as built in notifyIdCardChanged.
         */
        fun onIdCardChanged(key: String, idCard: String?)
    }

}
