/*
 * Binds one dependency into a row, showing its name and an id label built from a dictionary entry
 * and the dependency's code. When sub-entries exist, it also shows a nested vertical list driven
 * by a new DependencyAdapter, which shares this holder's DataManager and SchedulePath list.
 */
package dependency

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import con.conicle.aia.betogether.R
import style.setStrokeResAndColor
import style.setTextColorRes

/***
 * Purpose : Dependency's 2nd layer item
 */
class DependencyViewHolder : RecyclerView.ViewHolder {

    private val mContext: Context
    private var activity: Activity? = null

    private val dataManager: DataManager

    private val schedulePathList: ArrayList<SchedulePath>

    constructor(context: Context, itemView: View, mDataManager: DataManager,
                mSchedulePathList: ArrayList<SchedulePath>) : super(itemView) {
        mContext = context
        this.dataManager = mDataManager
        this.schedulePathList = mSchedulePathList
        // The cast requires an Activity context and throws ClassCastException otherwise.
        activity = context as Activity
    }

    fun bindDependency(mDependency: Dependency) {
        val name = mDependency.content!!.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = name

        // The label is dataManager.getDict("id") joined to the code by " : ", so a label L and
        // code X give "L : X".
        val id = String.format("%s : %s", dataManager.getDict("id"),
                mDependency.content!!.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text = id
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorRes(R.color.colorProgramId)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeResAndColor(2, R.color.colorProgramId)

        // Only a null or empty code hides the id view. A missing content object never reaches this
        // check, because content!! above has already thrown.
        if (mDependency.content!!.code == null || (mDependency.content!!.code?.isEmpty() == true)) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        // A new adapter is built on every bind. With three sub-entries, one of them with null
        // content, the nested list shows two rows.
        if (mDependency.content_list != null) {
            val adapter = DependencyAdapter()
            adapter.setData(itemView.context, dataManager,
                    // keep only entries that have content
                    mDependency.content_list!!.filter {
                        it.content != null }, schedulePathList
            )
            itemView.findViewById<RecyclerView>(ViewIds.recyclerView)
                    .setLayoutManager(LinearLayoutManager(itemView.context))
            itemView.findViewById<RecyclerView>(ViewIds.recyclerView).setAdapter(adapter)
        }
        itemView.findViewById<ImageView>(ViewIds.ivIcon).visibility = View.GONE
    }
}
