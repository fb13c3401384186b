/*
 * Binds one date field of a profile form in a RecyclerView row, showing either a read-only detail
 * text or a tappable box that opens a date picker dialog. bind stores the profile item and edit
 * flag, then updateView restyles the row and runs its setup steps in a fixed order. Picking a date
 * writes the shared day, month and year fields and rewrites the date text. The text watcher then
 * reports the date as yyyy-MM-dd through DateFieldChangeListener and refreshes the age. A missing
 * required value is flagged with the error line and a red border.
 */
package app.form.datepicker

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

/**
 * The holder only reads formAnswer and errorList; changes leave it through
 * dateFieldChangeListener, keyed by the profile item's key.
 */
class DateFieldViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any?>,
    private val errorList: ArrayList<String>,
    val dateFieldChangeListener: DateFieldChangeListener

) : RecyclerView.ViewHolder(itemView) {
    private lateinit var mMyProfile: MyProfile
    private var editMode: Boolean = false
    private lateinit var datePickerDialog: DatePickerDialog
    /**
     * Date shared by the dialog, the watcher and updateDateText; month is zero-based as in
     * Calendar, so May is 4.
     */
    private var day = 0;
    private var month = 0;
    private var year = 0;
    /**
     * Watcher added by the last setupListeners call, kept so that a rebind of a recycled holder
     * can remove it first.
     */
    private var currentDateTextWatcher: TextWatcher? = null
    /**
     * Must run before any other method here, since they all read mMyProfile, which is lateinit.
     */
    fun bind(mMyProfile: MyProfile, editModeFlag: Boolean) {
        this.mMyProfile = mMyProfile
        editMode = editModeFlag
        updateView()
    }

    interface DateFieldChangeListener {
        fun onDateChanged(key: String, value: String?)
    }

    /**
     * An answer already in formAnswer wins over the saved profile data, and with neither the
     * calendar keeps today's date. For example "1990-05-17" gives day 17, month 4, year 1990; a
     * value not matching yyyy-MM-dd makes parse throw.
     */
    fun loadDateFromProfile() {
        val c: Calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        if (formAnswer[mMyProfile.key] != null) {
            c.time = simpleDateFormat.parse("${formAnswer[mMyProfile.key]}")
        } else if (mMyProfile.data != null && "${mMyProfile.data}".length > 0) {
            c.time = simpleDateFormat.parse("${mMyProfile.data}")
        }

        day = c.get(Calendar.DAY_OF_MONTH)
        month = c.get(Calendar.MONTH)
        year = c.get(Calendar.YEAR)

    }

    /**
     * Setting the text triggers the watcher from setupListeners, which passes the date on. With
     * day 17, month 4, year 1990 the text reads 17 May 1990 in an English locale.
     */
    fun updateDateText() {
        DateTimeUtil.formatDate(day, month, year)
        val selectedDate = Calendar.getInstance()
        selectedDate.set(year, month, day)
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        itemView.findViewById<TextViewCustom>(R.id.tvDateText).text =
            dateFormat.format(selectedDate.time)
    }

    /**
     * Built after loadDateFromProfile so the dialog opens at the loaded date; the lambda's year
     * and month parameters shadow the fields, hence the this prefix.
     */
    fun createDatePicker() {
        datePickerDialog = DatePickerDialog(
            context,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            { view, year, month, dayOfMonth ->
                // Store the picked date and refresh the shown text
                this.day = dayOfMonth
                this.month = month
                this.year = year
                updateDateText()
            },
            year,
            month,
            day
        )

        datePickerDialog.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * Fills the error line from the input_xx dictionary template with the field's translated name
     * and draws a 2-wide border in the canceled colour; name must be non-null or the !! throws.
     */
    fun showInputError() {
        itemView.findViewById<TextViewCustom>(R.id.tv_error).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(R.id.tv_error).text =
            String.format(
                mDataManager.getDict("input_xx"),
                mDataManager.getDict(mMyProfile.name!!)
            )
        itemView.findViewById<TextViewCustom>(R.id.tv_error)
            .setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
        itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick)
            .setStrokeHexAndColor(2, mDataManager.progressCanceledColor)
    }

    fun setupListeners() {
        val dateTextWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable) {
                // Only items with is_editable true report changes. The value comes from the day,
                // month and year fields, not the shown text, and uses Locale.US so the digits stay
                // ASCII: day 17, month 4, year 1990 gives 1990-05-17.
                if (mMyProfile.is_editable == true) {
                    val key = mMyProfile.key!!
                    // Empty text clears the answer with a null value and resets the age to a dash.
                    if (editable.toString().length == 0) {
                        dateFieldChangeListener.onDateChanged(key, null)
                        itemView.findViewById<TextViewCustom>(R.id.tvAge).setText("-")
                    } else {
                        val selectedDate = Calendar.getInstance()
                        selectedDate.set(year, month, day)
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        dateFieldChangeListener.onDateChanged(
                            key,
                            dateFormat.format(selectedDate.time)
                        )
                        itemView.findViewById<TextViewCustom>(R.id.tvAge)
                            .setText("${DateTimeUtil
                                .calculateAge(dateFormat.format(selectedDate.time))}")
                    }
                }
            }
        }

        // Removing the old watcher first keeps one watcher per view; otherwise each rebind would
        // add another and every change would be reported several times.
        currentDateTextWatcher?.let {
            itemView.findViewById<TextViewCustom>(R.id.tvDateText).removeTextChangedListener(it)
        }
        currentDateTextWatcher = dateTextWatcher
        itemView.findViewById<TextViewCustom>(R.id.tvDateText)
            .addTextChangedListener(dateTextWatcher)

        // Any focus change resets the border to the neutral 1-wide grey, which also clears a red
        // error border.
        itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick)
            .setOnFocusChangeListener { view, hasFocus ->
                itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick)
                    .setStrokeHexAndColor(1, "#D7D8D9")

                if (hasFocus) {
                    itemView.findViewById<TextViewCustom>(R.id.tv_error).visibility = View.GONE
                }
                // Leaving an empty required field shows the error; is_optional must be non-null
                // here or the !! throws.
                if (!hasFocus) {
                    if ((itemView.findViewById<TextViewCustom>(R.id.tvDateText).text
                            .isNullOrEmpty())
                    ) {
                        if (!mMyProfile.is_optional!!) {
                            showInputError()
                        }
                    }
                }
            }

        itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick).setOnClickListener {
            // Taking focus first fires the focus listener, hiding any error, before the dialog
            // opens; the dialog exists because updateView builds it during bind.
            itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick).requestFocusFromTouch()
            datePickerDialog.show()
        }
    }

    /**
     * The title is reset with setText on each updateView before this runs, so the asterisk is
     * appended at most once per bind.
     */
    fun showRequiredMark() {
        if (mMyProfile.is_optional == false) {
            if (mMyProfile.is_editable == true && editMode) {
                val spannableString = SpannableString("*")
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemView.findViewById<TextViewCustom>(R.id.tvTitle).append(spannableString)
            }
        }
    }

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    fun updateView() {
        itemView.findViewById<TextViewCustom>(R.id.tvTitle).setText(
            mDataManager.getDict(mMyProfile.name ?: "").uppercase(Locale.getDefault())
        )

        itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick)
            .setStrokeHexAndColor(1, "#D7D8D9")

        itemView.findViewById<TextViewCustom>(R.id.tvTitleAge).setTextColorHex("#AFB1B4")

        // Three states: view mode shows the saved value in tvDetail; edit mode with is_editable
        // false shows it greyed; otherwise, including is_editable null, the picker box is shown
        // with a hint built like the error text.
        if (editMode) {
            if (mMyProfile.is_editable == false) {
                itemView.findViewById<TextViewCustom>(R.id.tvDetail).visibility =
                    View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick).visibility = View.GONE

                itemView.findViewById<TextViewCustom>(R.id.tvDetail)
                    .setTextColorHex("#777A7F")
                itemView.findViewById<TextViewCustom>(R.id.tvTitle).setTextColorHex("#AFB1B4")
            } else {
                itemView.findViewById<TextViewCustom>(R.id.tvDetail).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick)
                    .setStrokeResAndColor(2, R.color.color_light)
                itemView.findViewById<TextViewCustom>(R.id.tvTitle).setTextColorRes(R.color.black)
                var params =
                    itemView.findViewById<LinearLayout>(R.id.layoutAge).layoutParams as ConstraintLayout.LayoutParams
                LayoutUtils.setMargins2(
                    itemView.context,
                    params,
                    0,
                    8,
                    0,
                    8,
                    itemView.findViewById<LinearLayout>(R.id.layoutAge)
                )

                itemView.findViewById<TextViewCustom>(R.id.tvDateText).hint =
                    String.format(
                        mDataManager.getDict("input_xx"),
                        mDataManager.getDict(mMyProfile.name!!)
                    )
            }
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvDetail).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.layoutDatePick).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(R.id.tvTitle).setTextColorHex("#AFB1B4")
            itemView.findViewById<TextViewCustom>(R.id.tvDetail).setTextColorRes(R.color.black)
        }


        // Order matters: the watcher is attached before updateDetailView sets the date text, so
        // that change is reported, and loadDateFromProfile runs before createDatePicker and
        // updateDetailView so the dialog and the reported value use the loaded date.
        setupListeners()
        loadDateFromProfile()
        createDatePicker()
        updateDetailView()
        updateAgeView()
        showRequiredMark()
    }

    private fun updateAgeView() {
        // Age is shown only for the date_birth item and is computed from the saved data, not the
        // pending answer; the watcher updates it when the date text changes.
        if (mMyProfile.key == "date_birth") {
            itemView.findViewById<LinearLayout>(R.id.layoutAge).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tvTitleAge).text =
                "${mDataManager.getDict("age")}"
            itemView.findViewById<TextViewCustom>(R.id.tvAge).text =
                if (mMyProfile.data != null && "${mMyProfile.data}".length != 0) {
                    "${DateTimeUtil.calculateAge("${mMyProfile.data}")}"
                } else {
                    "-"
                }
        } else {
            itemView.findViewById<LinearLayout>(R.id.layoutAge).visibility = View.GONE
        }
    }

    private fun updateDetailView() {
        // Non-null only when this item's key appears in errorList.
        val errorKey = errorList.find { it == mMyProfile.key }
        itemView.findViewById<TextViewCustom>(R.id.tvDetail).text =
            if (mMyProfile.data != null) {
                if ("${mMyProfile.data}".length != 0) {
                    DateTimeUtil.formatDateLong("${mMyProfile.data}")
                } else {
                    "-"
                }
            } else {
                "-"
            }

        // The picker text shows the pending answer from formAnswer, formatted from an empty string
        // when there is none.
        itemView.findViewById<TextViewCustom>(R.id.tvDateText).text =
            DateTimeUtil.formatDateLong("${formAnswer[mMyProfile.key] ?: ""}")

        // A field listed in the error list shows its error right away
        itemView.findViewById<TextViewCustom>(R.id.tv_error).visibility = View.GONE
        // Hiding the error line just before this check clears an error left from an earlier bind
        // of a recycled holder.
        if (!errorKey.isNullOrEmpty()){
            showInputError()
        }

    }

}
