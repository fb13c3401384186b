/*
 * A list row that shows one profile field either as read-only text or as a drop-down of choices,
 * and reports drop-down picks to a listener. bind stores the field and the mode, then refreshViews
 * sets the title and which views are visible, adds the required mark, rebuilds the spinner items,
 * attaches listeners and finally restores the stored answer and error state. The spinner's first
 * row is always a prompt, so choice indexes are shifted by one throughout. formAnswer and
 * errorList are only read here, by field key. bind must run before any other public method because
 * mMyProfile is lateinit.
 */
package app.form.datepicker

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile

import con.conicle.aia.betogether.R

import style.setStrokeHexAndColor
import style.setTextColorHex
import style.setTextColorRes

class DropDownViewHolder(
        private val context: Context,
        itemView: View,
        private val mDataManager: DataManager,
        private val formAnswer: HashMap<String, Any?>,
        private val errorList: ArrayList<String>,
        val dropDownFieldChangeListener: DropDownChangeListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Gets the field key with the chosen choice's value, or null when the prompt row is picked; it
     * is only called for fields whose is_editable is true.
     */
    interface DropDownChangeListener {
        fun onValueChanged(key: String, value: String?)
    }

    private lateinit var mMyProfile: MyProfile
    private var editMode = false

    private val choiceLabels = ArrayList<String>()

    private var selectedIndex = 0
    /**
     * True until the first onItemSelected callback, which then skips requestFocusFromTouch; every
     * later callback requests focus.
     */
    private var skipSelection = true

    private var hasFocus = false

    /**
     * Can be called again on a recycled row; the new field and mode fully replace the old ones
     * through refreshViews.
     */
    fun bind(mMyProfile: MyProfile, editMode: Boolean) {
        this.mMyProfile = mMyProfile
        this.editMode = editMode

        refreshViews()
    }

    /**
     * For two choices A and B the labels become [prompt, A, B], so spinner positions 1 and 2 stand
     * for choice_list[0] and choice_list[1]. The prompt uses the "input_xx" dictionary entry as a
     * format string filled with the field's translated name.
     */
    fun populateSpinner() {
        choiceLabels.clear()
        choiceLabels.add(
                String.format(
                        mDataManager.getDict("input_xx"),
                        mDataManager.getDict(mMyProfile.name!!)
                )
        )
        // A null choice_list leaves only the prompt row.
        mMyProfile.choice_list?.run {
            forEach {
                choiceLabels.add(mDataManager.getDict(it.name!!))
            }
        }
        val adapter = TextSpinnerAdapter(context, choiceLabels)
        itemView.findViewById<Spinner>(ViewIds.spin_choice).adapter = adapter
    }

    /**
     * The detail text shows data, or "-" when data is null or prints as empty. The spinner's
     * selection comes from formAnswer, not from data.
     */
    private fun bindAnswer() {
        // Binding value
        if (mMyProfile.data != null) {
            if (mMyProfile.data.toString().isNotEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = mMyProfile.data.toString()
                // Matches the stored answer against the choice's name or value and offsets by one for the
                // prompt row. With no match, the spinner stays at the prompt.
                mMyProfile.choice_list?.forEachIndexed { index, choice ->
                    if (formAnswer[mMyProfile.key] != null) {
                        // The loop does not stop on a match, so if several choices match, the last
                        // one sets the selection.
                        if (choice.name == formAnswer[mMyProfile.key].toString() || choice.value.toString() == formAnswer[mMyProfile.key].toString()) {
                            itemView.findViewById<Spinner>(ViewIds.spin_choice).setSelection(index + 1)
                        }
                    }
                }
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = "-"
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = "-"
        }

        // Display error
        if (errorList.findLast { it == mMyProfile.key!! } != null) {
            showError()
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_error).visibility = View.GONE
        }
    }

    fun bindSpinnerListeners() {
        itemView.findViewById<Spinner>(ViewIds.spin_choice).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0 is the prompt: it is shown gray and clears the answer. Any other position
            // reports its choice's value.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (skipSelection) {
                    skipSelection = false
                } else {
                    itemView.findViewById<Spinner>(ViewIds.spin_choice).requestFocusFromTouch()
                }

                val key = mMyProfile.key!!
                val value: String?
                selectedIndex = position

                if (position == 0) {
                    (view as TextView).setTextColor(Color.GRAY)
                } else {
                    // Picks on fields whose is_editable is not true change the spinner but are
                    // never reported.
                    if (mMyProfile.is_editable == true) {
                        // The adapter holds the prompt first, so position 3 maps to
                        // choice_list[2].
                        value = mMyProfile.choice_list!![position - 1].value.toString()

                        dropDownFieldChangeListener.onValueChanged(key, value)
                    }
                }

                if (position == 0) {
                    if (mMyProfile.is_editable == true) {
                        dropDownFieldChangeListener.onValueChanged(key, null)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Focus changes drive the required-field check in onSpinnerFocusChange.
        itemView.findViewById<Spinner>(ViewIds.spin_choice).setOnFocusChangeListener { _v, hasFocus ->
            onSpinnerFocusChange(itemView, _v, hasFocus)
        }
    }

    /**
     * Each focus change resets the border to the thin gray default. Gaining focus hides the error.
     * Losing focus while the prompt is still selected shows the error for required fields.
     * is_optional must not be null here.
     */
    private fun onSpinnerFocusChange(parentView: View, view: View, hasFocus: Boolean) {
        this.hasFocus = true
        parentView.apply {
            findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHexAndColor(1, "#D7D8D9")

            if (hasFocus) {
                findViewById<TextViewCustom>(ViewIds.tv_error).visibility = View.GONE
            }

            if (!hasFocus && selectedIndex == 0) {
                if (!mMyProfile.is_optional!!) {
                    showError()
                }
            }
        }
    }

    /**
     * The error message reuses the prompt text. The text and a thicker 2-wide border both take
     * progressCanceledColor.
     */
    fun showError() {
        itemView.apply {
            findViewById<TextViewCustom>(ViewIds.tv_error).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tv_error).text = String.format(
                    mDataManager.getDict("input_xx"),
                    mDataManager.getDict(mMyProfile.name!!)
            )
            findViewById<TextViewCustom>(ViewIds.tv_error).setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
            findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHexAndColor(2, mDataManager.progressCanceledColor)
        }
    }

    /**
     * Adds a red asterisk only for required, editable fields in edit mode. refreshViews resets the
     * title text first, so repeated refreshes do not stack asterisks.
     */
    fun showRequiredMark() {
        if (mMyProfile.is_optional == false) {
            if (mMyProfile.is_editable == true && editMode) {
                val mark = SpannableString("*")
                mark.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.redColor)), 0, mark.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(mark)
            }
        }
    }

    /**
     * This leads to three display states: edit mode with an editable field shows the spinner,
     * while view mode or a non-editable field shows the detail text. populateSpinner runs before
     * bindAnswer because setSelection needs the adapter's rows.
     */
    fun refreshViews() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict(mMyProfile.name ?: "").toUpperCase()

        if (editMode) {
            // Only an explicit false hides the spinner. A null is_editable still shows it, but its
            // picks are not reported.
            if (mMyProfile.is_editable == false) {
                itemView.apply {
                    findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE

                    findViewById<LinearLayout>(ViewIds.layoutDropdown).visibility = View.GONE

                    findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
                    findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorHex("#777A7F")
                }
            } else {
                itemView.apply {
                    findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.GONE

                    findViewById<LinearLayout>(ViewIds.layoutDropdown).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHexAndColor(1, "#D7D8D9")

                    findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorRes(R.color.black)
                }
            }
        } else {
            itemView.apply {
                findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE

                findViewById<LinearLayout>(ViewIds.layoutDropdown).visibility = View.GONE

                findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
                findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorRes(R.color.black)
            }
        }

        showRequiredMark()
        populateSpinner()
        bindSpinnerListeners()
        bindAnswer()
    }

    /**
     * Every row stays enabled, including the prompt, so the user can pick it to clear the answer.
     * In the drop-down the prompt row is drawn gray.
     */
    class TextSpinnerAdapter(context: Context, list: ArrayList<String>) : ArrayAdapter<String>(context, R.layout.view_text_spinner, list) {
        override fun isEnabled(position: Int): Boolean {
            return true
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent) as TextView
            if (position == 0) {
                view.setTextColor(Color.GRAY)
            }
            return view
        }
    }
}
