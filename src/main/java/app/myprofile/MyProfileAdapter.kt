/*
 * Shows a fixed three-row profile screen. Positions 0, 1 and 2 map to view types 0, 1 and 2, and
 * onCreateViewHolder turns those into the section keys "organization", "job" and "employee" for
 * MyProfileViewHolder. setData must run before the list lays out, because the lateinit fields are
 * read on create and bind and throw if unset.
 */
package app.myprofile

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import con.conicle.aia.betogether.R
import style.inflate

class MyProfileAdapter : RecyclerView.Adapter<ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private lateinit var mBaseMyProfile: BaseMyProfile
    private lateinit var mMyProfileList: ArrayList<MyProfile>
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is MyProfileViewHolder) {
            holder.bind(mBaseMyProfile, mMyProfileList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The key is both the row title's dictionary lookup and the branch selector in bindTitles;
        // type 2 or any other value becomes "employee".
        val type: String = when (viewType) {
            0 -> "organization"
            1 -> "job"
            else -> "employee"
        }
        return MyProfileViewHolder(parent.context, parent.inflate(R.layout.vh_item_my_profile_header_sub), type, mDataManager)
    }

    /**
     * Only stores references and does not notify the adapter, so rows already bound keep old data
     * until rebound.
     */
    fun setData(context: Context, mDataManager: DataManager, mBaseMyProfile: BaseMyProfile, mMyProfileList: ArrayList<MyProfile>) {
        val activity = context as Activity
        this.mMyProfileList = mMyProfileList
        this.mDataManager = mDataManager
        this.mBaseMyProfile = mBaseMyProfile
    }

    override fun getItemCount(): Int {
        // Fixed at 3 whatever the list holds, so an empty list still yields three rows.
        return 3
    }

    /**
     * Position 2 and any higher one map to type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    companion object
}
