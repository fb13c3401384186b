/*
 * Hosts the personal-detail section of a profile form. bind stores the profile, field list,
 * read-only flag and error list, then builds a MyProfileAdapter for the nested RecyclerView. The
 * holder registers itself as every field listener, so each edit in a nested field view comes back
 * through one of its callbacks. Each callback forwards the key and value to
 * PersonalDetailListener.onFieldChanged. The same formAnswer map given to the constructor is
 * handed to the adapter on every bind.
 */
package app.profile.form

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.datepicker.DateFieldViewHolder
import app.form.datepicker.DropDownViewHolder
import app.form.datepicker.IdCardViewHolder
import app.form.datepicker.MyProfileAdapter
import app.form.datepicker.ProfileAnswerViewHolder
import app.form.datepicker.ProfileFieldViewHolder
import app.form.datepicker.ProfileRadioHolder
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import java.util.Locale

class PersonalDetailHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any?>,
    private val personalDetailListener: PersonalDetailListener
) : RecyclerView.ViewHolder(itemView),
    ProfileFieldViewHolder.TextFieldChangeListener,
    ProfileAnswerViewHolder.AnswerChangeListener,
    DropDownViewHolder.DropDownChangeListener,
    IdCardViewHolder.IdCardFieldChangeListener,
    DateFieldViewHolder.DateFieldChangeListener,
    ProfileRadioHolder.RadioClickListener {
    /**
     * Set only in bind and read by createAdapter, which takes no arguments. Calling createAdapter
     * before the first bind throws on these lateinit fields.
     */
    private lateinit var baseProfile: BaseMyProfile
    private lateinit var profileList: ArrayList<MyProfile>

    private lateinit var adapter: MyProfileAdapter
    private var readOnly: Boolean = false
    /**
     * bind replaces this with the caller's list, so the adapter receives that same list object.
     */
    private var errors = ArrayList<String>()

    fun bind(
        mBaseMyProfile: BaseMyProfile,
        mMyProfileList: ArrayList<MyProfile>,
        readOnly: Boolean,
        errorList: ArrayList<String>
    ) {
        this.baseProfile = mBaseMyProfile
        this.profileList = mMyProfileList
        this.readOnly = readOnly
        this.errors = errorList

        itemView.findViewById<TextViewCustom>(R.id.myProfileTitleSubHeaderTextView).text =
            mDataManager.getDict("personal_detail").uppercase(Locale.getDefault())
        // A new adapter is built on each bind, so the nested list always uses the values just
        // stored above.
        createAdapter()
        setupRecyclerView()
    }

    fun createAdapter() {
        adapter = MyProfileAdapter()
        adapter.setData(context, mDataManager, baseProfile, profileList, readOnly, formAnswer, errors)
        // This holder passes itself for all six listener roles; the argument order has to match
        // the parameter order of setListeners.
        adapter.setListeners(
            this,
            this,
            this,
            this,
            this,
            this
        )
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(R.id.myProfileFieldsRecyclerView).setLayoutManager(
            LinearLayoutManager(
                itemView.context
            )
        )
        itemView.findViewById<RecyclerView>(R.id.myProfileFieldsRecyclerView).adapter = adapter
    }

    /**
     * These callbacks only forward the key and value; the holder keeps no edit state of its own.
     */
    fun onTextChanged(key: String, value: String?) {
        personalDetailListener.onFieldChanged(key, value)
    }

    override fun onValueChanged(key: String, value: String?) {
        personalDetailListener.onFieldChanged(key, value)
    }

    /**
     * Radio selections arrive as an Int, while the other callbacks pass String?. onFieldChanged
     * takes Any? so it can carry both.
     */
    override fun onRadioSelected(key: String, value: Int) {
        personalDetailListener.onFieldChanged(key, value)
    }

    override fun onIdCardChanged(key: String, value: String?) {
        personalDetailListener.onFieldChanged(key, value)
    }

    override fun onDateChanged(key: String, value: String?) {
        personalDetailListener.onFieldChanged(key, value)
    }

    override fun onAnswerChanged(key: String, value: String?) {
        personalDetailListener.onFieldChanged(key, value)
    }

    /**
     * Receives every field change from this section as a key with a nullable String or an Int
     * value.
     */
    interface PersonalDetailListener {
        fun onFieldChanged(key: String, value: Any?)
    }
}
