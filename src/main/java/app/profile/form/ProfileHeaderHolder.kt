/*
 * Draws the header card of a profile form. bind loads the avatar, builds the display name from the
 * first, middle and last name fields, shows the position and sets up the newsletter switch. It
 * then fills a nested RecyclerView with a ProfileHeaderAdapter over the same field list. Clicks on
 * the edit icon and the switch, and changes in the nested fields, all report through the single
 * ProfileHeaderListener given to the constructor. bind must run before createAdapter and
 * setupRecyclerView, because those two read the lateinit fields it sets.
 */
package app.profile.form

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import de.hdodenhof.circleimageview.CircleImageView
import profile.experience.ProfileHeaderAdapter
import style.loadUserThumbnailUrl
import style.setSwitchColors
import style.setTextColorHex

class ProfileHeaderHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any?>,
    private val clickListener: ProfileHeaderListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * These are the callbacks the host uses to apply edits. They cover generic values, experience
     * counts, a request to open editing, and boolean toggles such as the newsletter switch.
     */
    interface ProfileHeaderListener {
        fun onValueChanged(key: String, value: Any?)
        fun onExperienceChanged(key: String, value: CountExperience)
        fun onEditRequested()
        fun onBooleanChanged(key: String, value: Boolean)
    }

    private lateinit var adapter: ProfileHeaderAdapter
    private lateinit var profileList: ArrayList<MyProfile>
    private var readOnly: Boolean = false
    private var errors = arrayListOf<String>()

    fun bind(
        mBaseMyProfile: BaseMyProfile,
        mMyProfileList: ArrayList<MyProfile>,
        readOnly: Boolean,
        errorList: ArrayList<String>
    ) {
        this.profileList = mMyProfileList
        this.readOnly = readOnly
        this.errors = errorList

        itemView.findViewById<CircleImageView>(R.id.imgProfile).loadUserThumbnailUrl(
            mBaseMyProfile.image
        )
        // Color.parseColor throws IllegalArgumentException if the primary color string is not a
        // valid color, which stops the rest of bind.
        itemView.findViewById<SwitchCompat>(R.id.switchSubscribe).setSwitchColors(
            Color.parseColor(mDataManager.getPrimaryColor())
        )
        // last throws NoSuchElementException when no entry has the key, so the list must hold all
        // three name keys. With duplicate keys, the last entry wins. A null data value becomes an
        // empty string.
        val firstName = (mMyProfileList.last { it.key == "first_name" }.data ?: "").toString()
        val lastName = (mMyProfileList.last { it.key == "last_name" }.data ?: "").toString()
        val middleName = (mMyProfileList.last { it.key == "middle_name" }.data ?: "").toString()
        // The middle name is only shown when it is not empty
        if (middleName.isNotEmpty()) {
            itemView.findViewById<TextViewCustom>(R.id.myProfileTitleHeaderTextView).text = String.format(
                "%s %s %s",
                firstName,
                middleName,
                lastName
            )
        } else {
            // For example, first "A", middle "" and last "B" give "A B" instead of "A  B" with two
            // spaces.
            itemView.findViewById<TextViewCustom>(R.id.myProfileTitleHeaderTextView).text = String.format(
                "%s %s",
                firstName,
                lastName
            )
        }

        // A null position is shown as a dash.
        itemView.findViewById<TextViewCustom>(R.id.tvCareer).text =
            mBaseMyProfile.position ?: "-"
        itemView.findViewById<TextViewCustom>(R.id.tvCareer)
            .setTextColorHex("#AFB1B4")

        bindSubscribe(mBaseMyProfile.is_subscribe)

        itemView.findViewById<ImageView>(R.id.editProfileImageView).setOnClickListener {
            clickListener.onEditRequested()
        }
        itemView.findViewById<SwitchCompat>(R.id.switchSubscribe).setOnClickListener {
            // The value sent is the negation of the profile's stored is_subscribe, not the
            // switch's own checked state. A stored true sends false, and a stored false or null
            // sends true. A second click before that profile field changes sends the same value
            // again.
            clickListener.onBooleanChanged("is_subscribe", (mBaseMyProfile.is_subscribe == true).not())
        }
        createAdapter()
        setupRecyclerView()
    }

    fun createAdapter() {
        adapter = ProfileHeaderAdapter()
        // adapter.setPictureListener(clickListener) forwards the header listener as-is, so the nested
        // fields report through the same ProfileHeaderListener.
        adapter.setData(context, mDataManager, profileList, readOnly, formAnswer, errors)
        adapter.setPictureListener(clickListener)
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
     * A null isSubscribe hides the whole newsletter row. A non-null value shows the row again and
     * sets the label and the checked state.
     */
    fun bindSubscribe(isSubscribe: Boolean?) {
        if (isSubscribe != null) {
            itemView.findViewById<LinearLayout>(R.id.myProfileNewsletterLayout).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.myProfileNewsletterLabel).text =
                mDataManager.getDict("subscribe_newsletter")
            itemView.findViewById<SwitchCompat>(R.id.switchSubscribe).isChecked =
                isSubscribe
        } else {
            itemView.findViewById<LinearLayout>(R.id.myProfileNewsletterLayout).visibility =
                View.GONE
        }
    }
}
