/*
 * Binds one profile form row that shows work experience, stored as a month count, either as text
 * or as two spinners for years and months. bind stores the profile, styles the icon, attaches
 * spinner listeners, rebuilds the year and month lists and their adapters, and puts both spinners
 * on a trailing placeholder entry. It then fills the text, and applies any saved answer from
 * formAnswer to the spinners. Spinner changes go to the ProfileHeaderListener as CountExperience
 * values, and the last selected positions are kept so each listener can send both parts. The
 * adapters must exist before any selection event, since the listeners read the counts of adapter1
 * and adapter2.
 */
package profile.experience

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.form.ProfileHeaderHolder
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject
import style.setImageDrawableRes
import style.setImageTintHex
import style.setStrokeHex
import util.PercentUtils

/**
 * formAnswer maps a profile key to an answer already given; this holder only reads it.
 */
class ExperienceViewHolder(private val context: Context,
                           itemView: View,
                           private val mDataManager: DataManager,
                           private val formAnswer: HashMap<String, Any?>,
                           val profilePictureListener: ProfileHeaderHolder.ProfileHeaderListener) :
    RecyclerView.ViewHolder(itemView) {

    private var profile: MyProfile? = null
    /**
     * Year and month labels backing the two adapters; each list ends with a placeholder entry that
     * the adapters leave out of their count.
     */
    val month = ArrayList<String>()
    val year = ArrayList<String>()
    private lateinit var adapter1: ArrayAdapter<String>
    private lateinit var adapter2: ArrayAdapter<String>
    /**
     * Last positions reported by the spinner listeners; they can hold the placeholder index, which
     * the listeners replace with 0 before sending.
     */
    var monthPosition = 0
    var yearPosition = 0

    fun bind(profile: MyProfile?, editable: Boolean) {
        this.profile = profile
        styleIcon()

        // Listeners are attached before the adapters and selections are set, so setting the
        // stored selections also fires onItemSelected and reports those values to the listener
        // when the profile is editable; the placeholder selection is not reported.
        attachListeners()
        // Lists and adapters are rebuilt on every bind, so the labels come fresh from the
        // dictionary each time the holder is bound.
        populateAdapters()
        bindAdapters()

        // Runs after bindAdapters so that a saved answer replaces the placeholder selection.
        bindExperience()

        // Dropdowns appear only when the form is editable and the profile row is editable;
        // otherwise the read-only text is shown and the required marker is hidden.
        if(editable){
            if(profile?.is_editable == true){
                itemView.findViewById<TextViewCustom>(ViewIds.tvExperience).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).visibility = View.VISIBLE
                val profileEdit = itemView.findViewById<LinearLayout>(ViewIds.layoutDropdownYear)
                profileEdit.setStrokeHex(2, "#D7D8D9")
                val profileData = itemView.findViewById<LinearLayout>(ViewIds.layoutDropdownMonth)
                profileData.setStrokeHex(2, "#D7D8D9")
                // A null is_optional hides the required marker, just as true does.
                if(profile.is_optional == false){
                    itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.VISIBLE
                }else{
                    itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE
                }
            }else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvExperience).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).visibility = View.GONE
            }
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvExperience).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).visibility = View.GONE
        }
    }

    private fun bindExperience() {
        // data is the stored month count; this block fills the read-only text, while data itself
        // is kept for the answer branch below.
        val data = profile?.data.also {
            if(it != null && it != ""){
                val count = it.toString().toDouble()
                val yearResult =
                    PercentUtils.truncate(count/12)
                val monthResult =
                    PercentUtils.truncate(count%12)

                // A count of -1 prints a dash instead of a duration.
                if(count == -1.0){
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExperience).text = "-"
                }else{
                    // A zero part becomes an empty string. For example, 27 gives 27/12 = 2.25 and
                    // 27%12 = 3.0 before PercentUtils.truncate, so both labels are joined, while
                    // 12 gives a years label followed by a space.
                    val year = if (yearResult != 0) {
                        ChoiceFormatter.formatChoice(mDataManager.getDict("years"), yearResult)
                    } else {
                        ""
                    }
                    val month = if (monthResult != 0) {
                        ChoiceFormatter.formatChoice(mDataManager.getDict("months"), monthResult)
                    } else {
                        ""
                    }
                    val expView = itemView.findViewById<TextViewCustom>(ViewIds.tvExperience)
                    val message = "$year$month"
                    // If both parts are zero, the text falls back to a dash.
                    expView.text = if (message.isNotEmpty()) {
                        year.toString() + " " + month.toString()
                    } else {
                        "-"
                    }
                }
            }else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvExperience).text = "-"
            }
        }

        // A saved answer in formAnswer under this row's key moves the spinners off the
        // placeholder.
        profile?.key?.let {
            val qa = formAnswer[it]
            if (qa != null){


                // a plain value answer takes the selection from the profile's stored month count
                if(qa is String || qa is Double){
                    val count = data.toString().toDouble()
                    val yearResult =
                        PercentUtils.truncate(count/12)
                    val monthResult =
                        PercentUtils.truncate(count%12)
                    itemView.findViewById<Spinner>(ViewIds.spinnerYear).setSelection(yearResult)
                    itemView.findViewById<Spinner>(ViewIds.spinnerMonth).setSelection(monthResult)
                }else{
                    // Any other answer type is serialized with Gson and read back as
                    // CountExperience, so a map-shaped answer with matching fields is accepted.
                    val investTypeToken = object : TypeToken<CountExperience>() {}.type
                    val jsonObject = JSONObject(Gson().toJson(qa))
                    val countExperience = Gson().fromJson<CountExperience>(jsonObject.toString(), investTypeToken)

                    itemView.findViewById<Spinner>(ViewIds.spinnerYear).setSelection(countExperience.count_experience_year)
                    itemView.findViewById<Spinner>(ViewIds.spinnerMonth).setSelection(countExperience.count_experience_month)
                }
            }
        }


    }

    private fun styleIcon() {
        val key = profile?.key
        // Only the count_experience key swaps in the award icon; the gray tint is applied for any
        // key.
        if(key == "count_experience"){
            itemView.findViewById<ImageView>(ViewIds.iconDesc).setImageDrawableRes(R.drawable.ic_award)
        }
        itemView.findViewById<ImageView>(ViewIds.iconDesc).setImageTintHex("#AFB1B4")
    }

    /**
     * getCount hides the placeholder. When the spinner sits at position count, getView blanks the
     * text and shows that entry as a hint.
     */
    class YearSpinnerAdapter(context: Context, list: ArrayList<String>): ArrayAdapter<String>(context, R.layout.view_text_spinner, list){

        // the last list entry is the placeholder hint, so it is left out of the count
        override fun getCount(): Int {
            return super.getCount() - 1
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getView(position, convertView, parent)

            // Position equals count only for the placeholder, for example 100 in the year list.
            if (position == count) {
                v.findViewById<TextView>(R.id.tvText).text = ""
                v.findViewById<TextView>(R.id.tvText).hint = getItem(count)
            }

            return v
        }
    }

    /**
     * Same placeholder handling as YearSpinnerAdapter, applied to the 12 month labels.
     */
    class MonthSpinnerAdapter(context: Context, list: ArrayList<String>): ArrayAdapter<String>(context, R.layout.view_text_spinner, list){

        // the last list entry is the placeholder hint, so it is left out of the count
        override fun getCount(): Int {
            return super.getCount() - 1
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getView(position, convertView, parent)

            if (position == count) {
                v.findViewById<TextView>(R.id.tvText).text = ""
                v.findViewById<TextView>(R.id.tvText).hint = getItem(count)
            }

            return v
        }
    }

    /**
     * Builds labels for 0 to 99 years and 0 to 11 months with the dictionary's choice formatting,
     * then appends a placeholder label. The year list therefore has 101 entries and its adapter a
     * count of 100.
     */
    fun populateAdapters(){
        year.clear()
        month.clear()
        for (index in 0 until 100){
            year.add("${ChoiceFormatter.formatChoice(mDataManager.getDict("years"), index)}")
        }
        for (index in 0 until 12){
            month.add("${ChoiceFormatter.formatChoice(mDataManager.getDict("months"), index)}")
        }

        year.add(mDataManager.getDict(mDataManager.getDict("year")))
        month.add(mDataManager.getDict(mDataManager.getDict("month")))

        adapter1 = YearSpinnerAdapter(context, year)
        adapter2 = MonthSpinnerAdapter(context, month)
    }

    private fun attachListeners() {
        // Every selection, including one set in code, updates yearPosition; only editable rows on
        // a real year report a change.
        itemView.findViewById<Spinner>(ViewIds.spinnerYear).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                yearPosition = position
                if(profile?.is_editable == true && position < adapter1.count){
                    val key = profile!!.key!!
                    val label = year[position]
                    // The month position is passed first and the year second; a month spinner
                    // still on its placeholder is sent as 0.
                    profilePictureListener.onExperienceChanged(key, CountExperience(if (monthPosition < adapter2.count) monthPosition else 0, yearPosition))
                }
            }
            override fun onNothingSelected(view: AdapterView<*>?) {
            }
        }

        itemView.findViewById<Spinner>(ViewIds.spinnerMonth).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Mirrors the year listener: it records monthPosition and sends a year spinner
                // still on its placeholder as 0.
                monthPosition = position
                if(profile?.is_editable == true && position < adapter2.count){
                    val key = profile!!.key!!
                    val label = month[position]
                    profilePictureListener.onExperienceChanged(key, CountExperience(monthPosition, if (yearPosition < adapter1.count) yearPosition else 0))
                }
            }
            override fun onNothingSelected(view: AdapterView<*>?) {
            }
        }
    }

    private fun bindAdapters() {
        itemView.findViewById<Spinner>(ViewIds.spinnerYear).adapter = adapter1
        itemView.findViewById<Spinner>(ViewIds.spinnerMonth).adapter = adapter2

        // Selecting position count puts each spinner on its placeholder, 100 for years and 12 for
        // months, until bindExperience applies a saved answer.
        itemView.findViewById<Spinner>(ViewIds.spinnerYear).setSelection(adapter1.count)
        itemView.findViewById<Spinner>(ViewIds.spinnerMonth).setSelection(adapter2.count)
    }
}
