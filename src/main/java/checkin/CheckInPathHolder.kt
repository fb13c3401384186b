/*
 * Sets up one view holder that shows a check-in path: a progress header, a nested vertical list of
 * check-ins, and a zero height when that list is empty. All the work happens once in the
 * constructor, so the holder stays bound to the path it was built with.
 */
package checkin

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath

class CheckInPathHolder constructor(
    private val context: Context,
    private val mDataManager: DataManager,
    itemView: View,
    private val mCheckInPath: CheckInPath) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * setupAdapter must run before setupRecyclerView, because setupRecyclerView reads the lateinit
     * adapter.
     */
    init {
        hideIfEmpty()
        bindHeader()
        setupAdapter()
        setupRecyclerView()
    }

    lateinit var adapter: CheckInAdapter

    fun hideIfEmpty() {
        if (mCheckInPath.check_in_activity.check_in_list.isEmpty()){
            itemView.rootView.layoutParams.height = 0
        }
    }

    fun setupAdapter() {
        adapter = CheckInAdapter()
        adapter.setData(context, mCheckInPath.check_in_activity.check_in_list)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rv_check_in).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rv_check_in).adapter = adapter
    }

    fun bindHeader(){

        // With counts 3 and 5 this gives the you_have_checkedin text, 3, the out_of text and 5,
        // joined by single spaces.
        itemView.findViewById<TextViewCustom>(ViewIds.tv_check_in_progress).text =
            String.format("%s %d %s %d",mDataManager.getDict("you_have_checkedin"),
                mCheckInPath.check_in_activity.user_check_in,
                mDataManager.getDict("out_of"),
                mCheckInPath.check_in_activity.count_check_in)
        itemView.findViewById<TextViewCustom>(ViewIds.tv_optional).text = mDataManager.getDict("optional")

    }
}
