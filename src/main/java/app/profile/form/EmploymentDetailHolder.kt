/*
 * Fills the employment-detail section of a profile list. bind sets an uppercase title from the
 * dictionary and shows or hides a read-only warning. It then builds a new MyProfileAdapter over
 * the given fields and attaches it to the nested RecyclerView. Because the adapter is rebuilt on
 * every bind, a recycled holder never keeps the previous row's fields.
 */
package app.profile.form

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.myprofile.MyProfileAdapter
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import style.setTextColorHex
import java.util.Locale

class EmploymentDetailHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set by createAdapter and read by setupRecyclerView. Calling setupRecyclerView first throws,
     * because this lateinit field is still unset.
     */
    private lateinit var adapter: MyProfileAdapter

    fun bind(mBaseMyProfile: BaseMyProfile, mMyProfileList: ArrayList<MyProfile>, readOnly: Boolean) {
        itemView.findViewById<TextViewCustom>(R.id.myProfileTitleSubHeaderTextView).text =
            mDataManager.getDict("employment_detail").uppercase(Locale.getDefault())

        // In this holder the read-only flag only decides the warning; it is not passed to the
        // adapter.
        if (readOnly) {
            itemView.findViewById<TextViewCustom>(R.id.tvWarning).text =
                "**Learner can\u2019t edit employee detail"
            itemView.findViewById<TextViewCustom>(R.id.tvWarning).visibility =
                View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvWarning).visibility =
                View.GONE
        }

        // The color is applied whether the warning is visible or gone.
        itemView.findViewById<TextViewCustom>(R.id.tvWarning)
            .setTextColorHex(mDataManager.getPrimaryColor())

        createAdapter(mBaseMyProfile, mMyProfileList)
        setupRecyclerView()
    }

    fun createAdapter(mBaseMyProfile: BaseMyProfile, mMyProfileList: ArrayList<MyProfile>) {
        adapter = MyProfileAdapter()
        adapter.setData(context, mDataManager, mBaseMyProfile, mMyProfileList)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(R.id.myProfileFieldsRecyclerView).setLayoutManager(
            LinearLayoutManager(
                itemView.context
            )
        )
        itemView.findViewById<RecyclerView>(R.id.myProfileFieldsRecyclerView).adapter = adapter
    }
}
