/*
 * Renders one profile field with numeric choices in a list, either as a read-only label or as a
 * group of radio buttons. bind stores the field and the mode, then refresh sets the title, colours
 * and visibility, rebuilds the buttons, fills the detail label and appends the required marker.
 * The current answer is read from the shared formAnswer map, and keys in errorList turn on the
 * hint. Choices go out through RadioClickListener. bind must run before any other public method,
 * because mMyProfile is lateinit.
 */
package app.form.datepicker

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.FontUtils
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setRadioButtonTintHex
import style.setTextColorHex
import style.setTextColorRes
import java.util.Locale

class ProfileRadioHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val formAnswer: HashMap<String, Any?>, private val errorList: ArrayList<String>, private val radioClickListener: RadioClickListener):
	RecyclerView.ViewHolder(itemView) {

	/**
	 * Gets the field key and the choice value, both from user clicks and when refresh restores a
	 * stored answer.
	 */
	interface RadioClickListener {
		fun onRadioSelected(fieldKey: String, value: Int)
	}

	private lateinit var mMyProfile: MyProfile
	private var editMode = false

	fun bind(mMyProfile: MyProfile, editMode: Boolean) {
		this.mMyProfile = mMyProfile
		this.editMode = editMode

		refresh()
	}

	// Shows the label of the choice whose value matches the stored data
	private fun bindDetail() {
		// Null data shows "-", but non-null data whose text is empty shows that empty text.
		if (mMyProfile.data == null || mMyProfile.data.toString().isEmpty()) {
			itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = mMyProfile.data?.toString() ?: "-"
		} else {
			if (mMyProfile.choice_list.isNullOrEmpty()) {
				itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = "-"
			} else {
				// "-" stays when no choice matches. Both sides go through Double to Int, so data
				// 3.0 and value "3" both give 3. If several choices match, the last one wins.
				itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = "-"
				for (item in mMyProfile.choice_list!!) {
					if (item.value.toString().toDouble().toInt() == mMyProfile.data.toString().toDouble().toInt()) {
						itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = mDataManager.getDict(item.name!!)
					}
				}
			}
		}
	}

	fun showInputHint() {
		itemView.findViewById<TextViewCustom>(ViewIds.tvHint).visibility = View.VISIBLE
		// The translated "input_xx" template is filled with the translated field name.
		itemView.findViewById<TextViewCustom>(ViewIds.tvHint).text = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(mMyProfile.name!!))
		itemView.findViewById<TextViewCustom>(ViewIds.tvHint).setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
	}

	/**
	 * This appends to whatever the title holds, so refresh calls it last, after it resets the
	 * title text. That stops a second star on each refresh.
	 */
	fun markRequired() {
		if (mMyProfile.is_optional == false) {
			if (mMyProfile.is_editable == true && editMode) {
				val spannable = SpannableString("*")
				spannable.setSpan(
					ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
					0,
					spannable.length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				)
				itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(spannable)
			}
		}
	}

	fun addRadioButtons() {
		itemView.findViewById<RadioGroup>(ViewIds.radioGroup).removeAllViews()
		mMyProfile.choice_list?.let {
			for (item in it) {
				val rb = RadioButton(context)
				val rbText = mDataManager.getDict(item.name!!)
				// The choice value becomes the button id, so the group tracks its checked button
				// by value. For example, value "1.0" gives id 1. Duplicate values give buttons
				// with the same id.
				val rbId = item.value.toString().toDouble().toInt()
				rb.setRadioButtonTintHex(mDataManager.primaryColor)
				rb.text = rbText
				rb.id = rbId
				rb.setTypeface(FontUtils.getAppTypeface(context))
				rb.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimension(R.dimen.text_14));

				val params = RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT
				)
				LayoutUtils.setMargins2(context, params, 0, 0, 0, 8, rb)

				rb.setOnClickListener { onChoiceClicked(rbId, it) }

				// This check sits inside the loop, so a field with no choices never shows the
				// hint, even if its key is in errorList.
				if (errorList.any { it == mMyProfile.key!! }) {
					showInputHint()
				}

				if (formAnswer.get(mMyProfile.key) != null) {
					if (formAnswer.get(mMyProfile.key).toString().toDouble().toInt() == rbId) {
						rb.isChecked = true

						// For editable fields, restoring the stored answer sends it to the
						// listener again, so the listener hears the value on every refresh, not
						// only on clicks.
						if (mMyProfile.is_editable == true) {
							radioClickListener.onRadioSelected(mMyProfile.key.toString(), rbId)
						}
					}
				}

				// The group is cleared before the loop, so each refresh on the same view holds
				// one full set.
				itemView.findViewById<RadioGroup>(ViewIds.radioGroup).addView(rb)

			}
		}
	}

	fun refresh() {

		itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict(mMyProfile.name ?: "").uppercase(Locale.getDefault())

		if (editMode) {
			if (mMyProfile.is_editable == false) {
				itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
				itemView.findViewById<RadioGroup>(ViewIds.radioGroup).visibility = View.GONE
				itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
				itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorHex("#777A7F")
			} else {
				itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.GONE
				itemView.findViewById<RadioGroup>(ViewIds.radioGroup).visibility = View.VISIBLE
				itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorRes(R.color.black)
			}
		} else {
			itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
			itemView.findViewById<RadioGroup>(ViewIds.radioGroup).visibility = View.GONE
			itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
			itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorRes(R.color.black)
		}

		// The hint is hidden here first, so it shows only when addRadioButtons finds the key in
		// errorList.
		itemView.findViewById<TextViewCustom>(ViewIds.tvHint).visibility = View.GONE
		addRadioButtons()
		bindDetail()

		markRequired()
	}

	/**
	 * Clicks on fields that are not editable are ignored. An is_editable of null also counts as
	 * not editable.
	 */
	private fun onChoiceClicked(id: Int, view: View) {
		if (mMyProfile.is_editable == true) {
			radioClickListener.onRadioSelected(mMyProfile.key.toString(), id)
		}
	}
}
