/*
 * Supplies a fixed four-row list of profile header fields. Rows 0 to 2 are email, phone and
 * company, shown by ProfileFieldViewHolder, and any later row uses ExperienceViewHolder. setData
 * and setPictureListener must run before the first layout pass, because onCreateViewHolder reads
 * the lateinit data manager and listener. Every holder gets the same formAnswer map and errorList.
 * Each bind looks up its row's profile entry by key and then sets the row's margins by edit mode.
 */
package profile.experience

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.profile.form.ProfileHeaderHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater

class ProfileHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mMyProfileList: ArrayList<MyProfile>
    /**
     * Replaced by the caller's map in setData; holders keep whichever reference existed when they
     * were created.
     */
    private var formAnswer = hashMapOf<String, Any?>()
    private var errorList = arrayListOf<String>()
    private lateinit var profilePictureListener: ProfileHeaderHolder.ProfileHeaderListener
    private var editable: Boolean = false

    companion object {
        const val VIEW_TYPE_EMAIL = 0
        const val VIEW_TYPE_PHONE = 1
        const val VIEW_TYPE_COMPANY = 2
        const val VIEW_TYPE_COUNT_EXPERIENCE = 3
    }

    /**
     * Row count is fixed at four and does not follow the size of mMyProfileList.
     */
    private var itemCount = 4

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setData(context: Context,
                mDataManager: DataManager,
                mMyProfileList: ArrayList<MyProfile>,
                editable: Boolean,
                formAnswer: HashMap<String, Any?>,
                errorList: ArrayList<String>) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = context as Activity
        this.mDataManager = mDataManager
        this.editable = editable
        this.mMyProfileList = mMyProfileList
        this.formAnswer = formAnswer
        this.errorList = errorList
    }

    fun setPictureListener(profilePictureListener: ProfileHeaderHolder.ProfileHeaderListener) {
        this.profilePictureListener = profilePictureListener
    }

    /**
     * Positions 3 and above all map to the experience row, though only position 3 exists with four
     * rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_EMAIL // -> email
            1 -> VIEW_TYPE_PHONE // -> phone
            2 -> VIEW_TYPE_COMPANY // -> company
            else -> VIEW_TYPE_COUNT_EXPERIENCE // -> count_experience
        }
    }

    /**
     * Each field type gets its own key here, so a recycled holder always keeps the key that
     * matches its view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMAIL -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_item_my_profile_icon)
                ProfileFieldViewHolder(parent.context, view, "email", mDataManager, formAnswer, errorList, profilePictureListener)
            }
            VIEW_TYPE_PHONE -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_item_my_profile_icon)
                ProfileFieldViewHolder(parent.context, view, "phone", mDataManager, formAnswer, errorList, profilePictureListener)
            }
            VIEW_TYPE_COMPANY -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_item_my_profile_icon)
                ProfileFieldViewHolder(parent.context, view, "company", mDataManager, formAnswer, errorList, profilePictureListener)
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_item_my_profile_icon_spinner)
                ExperienceViewHolder(parent.context, view, mDataManager, formAnswer, profilePictureListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileFieldViewHolder -> {
                when (position) {
                    0 -> {
                        // findLast picks the last entry when keys repeat, and passes null when
                        // none matches.
                        holder.bind(mMyProfileList.findLast { it.key == "email" }, editable)
                    }
                    1 -> {
                        holder.bind(mMyProfileList.findLast { it.key == "phone" }, editable)
                    }
                    2 -> {
                        holder.bind(mMyProfileList.findLast { it.key == "company" }, editable)
                    }
                }
            }
            is ExperienceViewHolder -> {
                holder.bind(mMyProfileList.findLast { it.key == "count_experience" }, editable)
            }
        }

        // Runs for every row type after binding.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        if (editable) {
            // The last margin argument is 8 in edit mode and 16 in read-only mode.
            LayoutUtils.setMargins2(context, layoutParams, 0,0,0, 8, holder.itemView)
        } else {
            LayoutUtils.setMargins2(context, layoutParams, 0,0,0, 16, holder.itemView)
        }
    }

}
