/*
 * Renders one location question of a form inside a RecyclerView row and reports the chosen answer.
 * bind fills the question header, then either restores a saved answer from formAnswer or defaults
 * to the first domestic entry. It builds the two spinner adapters from the domestic and overseas
 * location lists, then shows either the editable fields or a read-only summary. Two radio buttons
 * toggle each other and decide which spinner is visible. Radio changes, spinner selections and
 * bind all write into the one shared questionLocation and hand it to LocationChangeListener with
 * the question id.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.location

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.util.FontUtils
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import style.setTextColorHex

/**
 * formAnswer is only read here, keyed by the question id as a string. Every read of a location
 * name uses !!, and so does every read of an overseas continent, so entries in the two lists need
 * those values to be non-null.
 */
class LocationFieldViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any?>,
    val mLocationDomestic: ArrayList<Location>,
    val mLocationOverseas: ArrayList<Location>,
    val locationFieldChangedListener: LocationChangeListener
) : RecyclerView.ViewHolder(itemView) {

    private val gson: Gson = Gson()
    /**
     * Set by bind; every other method reads it, so none of them may run before the first bind.
     */
    lateinit var mQuestionForm: BaseQuestion
    lateinit var adapterDomestic: ArrayAdapter<String>
    lateinit var adapterOverseas: ArrayAdapter<String>
    /**
     * One instance per holder, mutated in place and passed to the listener each time, so a
     * receiver that keeps the reference sees later changes; when the holder is recycled,
     * restoreAnswer or updateLocation overwrite its fields.
     */
    val questionLocation: QuestionLocation = QuestionLocation()
    /**
     * Holds names in the same order as the matching location list, so a spinner position is also
     * an index into mLocationDomestic or mLocationOverseas.
     */
    private val domesticNames: ArrayList<String> = arrayListOf()
    private val overseasNames: ArrayList<String> = arrayListOf()

    /**
     * location_type is written as 1 for domestic and 2 for overseas; 0 is only the default before
     * any selection. location_continent stays null for domestic answers.
     */
    @Keep
    data class QuestionLocation(
        var location_name: String = "",
        var location_type: Int = 0,
        var location_continent: String? = null
    )

    interface LocationChangeListener {
        fun onLocationChanged(questionId: String, location: QuestionLocation)
    }

    fun bind(mQuestionForm: BaseQuestion, counter: Int, isEditable: Boolean) {
        this.mQuestionForm = mQuestionForm
        with(itemView) {
            // The header text is reset here before showRequiredMark appends the asterisk, so
            // rebinding a recycled row does not stack asterisks.
            findViewById<TextViewCustom>(ViewIds.tvQuestion).text = mQuestionForm.name
            findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(mDataManager.primaryColor)
            // For counter 3 this gives the dictionary word for the key question followed by " 3 :
            // ".
            findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text =
                String.format("%s %d : ", mDataManager.getDict("question"), counter)
            findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
            showRequiredMark()
            val isAnswerEmpty = isAnswerEmpty()
            // With no saved answer both spinners go to position 0 and domestic mode is forced,
            // which reports the first domestic entry at once; for a domestic list [A, B] the
            // answer becomes name A, type 1, continent null.
            if (isAnswerEmpty) {
                setupRadioButtons()
                refreshAdapters()
                applyAdapters()
                selectSpinnerItem(3)
                selectDomesticMode()
            } else {
                // restoreAnswer must run before selectCurrentLocation, which reads the restored
                // name and type, and the adapters must be applied before any setSelection so the
                // positions exist.
                restoreAnswer()
                setupRadioButtons()
                refreshAdapters()
                applyAdapters()
                selectCurrentLocation()
            }
            // The read-only summary is shown when the holder is not editable or the question
            // itself has is_editable set to false.
            if (!isEditable || (isEditable && mQuestionForm.is_editable == false)) {
                updateSummary()
            } else {
                findViewById<LinearLayout>(ViewIds.llAnswerFieldWrapper).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.llAnswerSummary).visibility = View.GONE
            }
        }
    }

    /**
     * Scans the map for an entry whose key equals the question id string and whose value is
     * non-null; a key present with a null value still counts as empty.
     */
    fun isAnswerEmpty(): Boolean {
        return formAnswer.asSequence().firstOrNull {
            (it.key == mQuestionForm.id.toString() && it.value != null)
        } == null
    }

    fun refreshAdapters() {
        domesticNames.clear()
        mLocationDomestic.forEach {
            // A null name throws here; names are added in list order to keep positions aligned
            // with the location list.
            domesticNames.add(it.name!!)
        }
        // New adapters are created on every call; applyAdapters must run afterwards for the
        // spinners to use them.
        adapterDomestic = ArrayAdapter(
            this.context,
            R.layout.view_text_spinner,
            domesticNames
        )
        overseasNames.clear()
        mLocationOverseas.forEach {
            overseasNames.add(it.name!!)
        }
        adapterOverseas = ArrayAdapter(
            this.context,
            R.layout.view_text_spinner,
            overseasNames
        )
    }

    fun setupRadioButtons() {
        with(itemView) {
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            findViewById<RadioButton>(ViewIds.rbLocationDomestic).typeface = FontUtils.getAppTypeface(context)
            findViewById<RadioButton>(ViewIds.rbLocationDomestic).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.text_14)
            )
            findViewById<RadioButton>(ViewIds.rbLocationOverseas).typeface = FontUtils.getAppTypeface(context)
            findViewById<RadioButton>(ViewIds.rbLocationOverseas).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.text_14)
            )
            // The spinner listeners are created on each bind and hold this holder, so they act on
            // its current lists and questionLocation.
            findViewById<Spinner>(ViewIds.spDomesticLocationCounty).onItemSelectedListener =
                DomesticSpinnerListener(this, this@LocationFieldViewHolder)
            findViewById<Spinner>(ViewIds.spOverseasLocationCounty).onItemSelectedListener =
                OverseasSpinnerListener(this, this@LocationFieldViewHolder)
            // The two radio buttons keep each other opposite by hand. Checking one unchecks the
            // other, whose own listener sets this one to checked again. setChecked only notifies
            // on a real change, so the chain stops there, but updateLocation may run twice, each
            // time rebuilding the answer from the current widget state.
            findViewById<RadioButton>(ViewIds.rbLocationDomestic).setOnCheckedChangeListener { _, isChecked ->
                findViewById<RadioButton>(ViewIds.rbLocationOverseas).isChecked = !isChecked
                updateLocation()
            }
            findViewById<RadioButton>(ViewIds.rbLocationOverseas).setOnCheckedChangeListener { _, isChecked ->
                findViewById<RadioButton>(ViewIds.rbLocationDomestic).isChecked = !isChecked
                updateLocation()
            }
        }
    }

    fun showRequiredMark() {
        // Only required questions get the asterisk; redColor must be a string Color.parseColor
        // accepts, such as "#FF0000", or it throws.
        if (!this.mQuestionForm.is_optional) {
            val spn = SpannableString("*")
            spn.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                0,
                spn.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).append(spn)
        }
    }

    fun selectCurrentLocation() {
        // Any type other than 1, including the default 0, searches the overseas list. The loop
        // does not stop at a match, so with duplicate names the last one wins; with no match,
        // neither the spinner nor the radio buttons change.
        if (this.questionLocation.location_type == 1) {
            mLocationDomestic.forEachIndexed { i, location ->
                if (location.name == this.questionLocation.location_name) {
                    selectSpinnerItem(1, index = i)
                }
            }
        } else {
            mLocationOverseas.forEachIndexed { i, location ->
                if (location.name == this.questionLocation.location_name) {
                    selectSpinnerItem(2, index = i)
                }
            }
        }
    }

    fun selectDomesticMode() {
        with(itemView) {
            // Setting a radio button that is already checked fires no listener, so updateLocation
            // is called explicitly to report the answer even on a recycled row already in domestic
            // mode.
            findViewById<RadioButton>(ViewIds.rbLocationDomestic).isChecked = true
            findViewById<RadioButton>(ViewIds.rbLocationOverseas).isChecked = false
            updateLocation()
        }
    }

    fun applyAdapters() {
        with(itemView) {
            findViewById<Spinner>(ViewIds.spDomesticLocationCounty).adapter = adapterDomestic
            findViewById<Spinner>(ViewIds.spOverseasLocationCounty).adapter = adapterOverseas
        }
    }

    // type: 1 = domestic, 2 = overseas, 3 = reset both spinners
    fun selectSpinnerItem(type: Int, index: Int = 0) {
        with(itemView) {
            when (type) {
                3 -> {
                    // Resets only the spinner positions; the radio buttons and questionLocation
                    // are left as they are.
                    findViewById<Spinner>(ViewIds.spDomesticLocationCounty).setSelection(0)
                    findViewById<Spinner>(ViewIds.spOverseasLocationCounty).setSelection(0)
                }
                1 -> {
                    findViewById<Spinner>(ViewIds.spDomesticLocationCounty).setSelection(index)
                    // performClick only checks an unchecked radio button, so the checked-change
                    // listener and its updateLocation run only when the mode actually switches.
                    findViewById<RadioButton>(ViewIds.rbLocationDomestic).performClick()
                }
                2 -> {
                    findViewById<Spinner>(ViewIds.spOverseasLocationCounty).setSelection(index)
                    findViewById<RadioButton>(ViewIds.rbLocationOverseas).performClick()
                }
                // Other types select nothing.
                else -> {}
            }
        }
    }

    fun restoreAnswer() {
        // Copies the stored fields into the existing questionLocation instead of replacing it, so
        // listeners keep receiving the same object. The stored value must be a QuestionLocation or
        // the cast throws ClassCastException. Map keys are unique, so at most one entry matches.
        formAnswer.asSequence()
            .asSequence()
            .filter { (key, value) -> key == mQuestionForm.id.toString() && value != null }
            .forEach { (_, value) ->
                val loadedAnswer: QuestionLocation = value as QuestionLocation
                this.questionLocation.location_name = loadedAnswer.location_name
                this.questionLocation.location_type = loadedAnswer.location_type
                this.questionLocation.location_continent = loadedAnswer.location_continent
            }
    }

    fun updateLocation() {
        with(itemView) {
            // The checked radio button decides which list is shown and which spinner is read. The
            // spinner position indexes the location list directly, so an empty list (position -1)
            // or a null name or continent throws.
            if (findViewById<RadioButton>(ViewIds.rbLocationDomestic).isChecked) {
                findViewById<LinearLayout>(ViewIds.llLocationDomesticList).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.llLocationOverseasList).visibility = View.GONE
                questionLocation.location_name =
                    mLocationDomestic[findViewById<Spinner>(ViewIds.spDomesticLocationCounty).selectedItemPosition].name!!
                questionLocation.location_type = 1
                // Cleared so a continent left over from an overseas answer is not reported with a
                // domestic location.
                questionLocation.location_continent = null
                locationFieldChangedListener.onLocationChanged(
                    questionId = this@LocationFieldViewHolder.mQuestionForm.id.toString(),
                    location = questionLocation
                )
            } else {
                findViewById<LinearLayout>(ViewIds.llLocationDomesticList).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.llLocationOverseasList).visibility = View.VISIBLE
                questionLocation.location_name =
                    mLocationOverseas[findViewById<Spinner>(ViewIds.spOverseasLocationCounty).selectedItemPosition].name!!
                questionLocation.location_type = 2
                // With the overseas spinner at position 2, the answer becomes
                // mLocationOverseas[2].name with type 2 and that entry's continent.
                questionLocation.location_continent =
                    mLocationOverseas[findViewById<Spinner>(ViewIds.spOverseasLocationCounty).selectedItemPosition].continent!!
                locationFieldChangedListener.onLocationChanged(
                    questionId = this@LocationFieldViewHolder.mQuestionForm.id.toString(),
                    location = questionLocation
                )
            }
        }
    }

    /**
     * Reads the radio and spinner state that bind has just set, so it must run after the selection
     * steps. The summary joins the dictionary label and the location name with a comma, for
     * example the overseas label followed by ", B".
     */
    private fun updateSummary() {
        with(itemView) {
            val type: String
            val location: String
            if (findViewById<RadioButton>(ViewIds.rbLocationDomestic).isChecked) {
                type = mDataManager.getDict("domestic")
                location =
                    mLocationDomestic[findViewById<Spinner>(ViewIds.spDomesticLocationCounty).selectedItemPosition].name!!
            } else {
                type = mDataManager.getDict("overseas")
                location =
                    mLocationOverseas[findViewById<Spinner>(ViewIds.spOverseasLocationCounty).selectedItemPosition].name!!
            }
            findViewById<LinearLayout>(ViewIds.llAnswerFieldWrapper).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.llAnswerSummary).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvAnswerSummary).text = String.format("%s, %s", type, location)
        }
    }

    /**
     * Acts on domestic spinner selections only while the domestic radio button is checked, so
     * moving the hidden spinner never overwrites an overseas answer; position indexes
     * mLocationDomestic directly.
     */
    class DomesticSpinnerListener(
        private val root: View,
        private val holder: LocationFieldViewHolder
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View?,
            position: Int,
            id: Long
        ) {
            with(root) {
                if (findViewById<RadioButton>(ViewIds.rbLocationDomestic).isChecked) {
                    holder.questionLocation.location_name = // Set selected location here
                        holder.mLocationDomestic[position].name!!
                    holder.questionLocation.location_type = 1
                    holder.questionLocation.location_continent = null
                    holder.locationFieldChangedListener.onLocationChanged(
                        questionId = holder.mQuestionForm.id.toString(),
                        location = holder.questionLocation
                    )
                }
            }
        }

        /**
         * Clearing the selection leaves the last reported answer unchanged.
         */
        override fun onNothingSelected(arg0: AdapterView<*>?) {}
    }

    /**
     * Handles the overseas spinner and list the same way as DomesticSpinnerListener. The name
     * comes from the callback position, and the continent from the spinner's selected position.
     */
    class OverseasSpinnerListener(
        private val root: View,
        private val holder: LocationFieldViewHolder
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            with(root) {
                if (findViewById<RadioButton>(ViewIds.rbLocationOverseas).isChecked) {
                    holder.questionLocation.location_name = // Set selected location here
                        holder.mLocationOverseas[position].name!!
                    holder.questionLocation.location_type = 2
                    holder.questionLocation.location_continent =
                        holder.mLocationOverseas[findViewById<Spinner>(ViewIds.spOverseasLocationCounty).selectedItemPosition].continent!!
                    holder.locationFieldChangedListener.onLocationChanged(
                        questionId = holder.mQuestionForm.id.toString(),
                        location = holder.questionLocation
                    )
                }
            }
        }

        override fun onNothingSelected(arg0: AdapterView<*>?) {}
    }
}
