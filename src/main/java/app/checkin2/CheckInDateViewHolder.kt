/*
 * Builds one check-in history card: the constructor groups the check-in list by display date,
 * fills the title and count header, then passes the groups to a CheckInHistoryAdapter that backs a
 * nested RecyclerView. The init block sets the order, because the adapter records the group count
 * when it is created, and the RecyclerView needs the adapter to exist. Only groupCheckIns fills
 * dateGroups and currentGroup, and the adapter reads the same dateGroups list.
 */
package app.checkin2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath
import com.talsazo.hrd.util.DateTimeUtil

class CheckInDateViewHolder(private val context: Context, private val mDataManager: DataManager, itemView: View, mCheckInPath: CheckInPath) : RecyclerView.ViewHolder(itemView) {
    private val checkInPath: CheckInPath = mCheckInPath
    lateinit var adapter: CheckInHistoryAdapter
    private val dateGroups = ArrayList<ArrayList<CheckInPath.Progress.Detail>>()
    private var currentGroup = ArrayList<CheckInPath.Progress.Detail>()

    /**
     * groupCheckIns must run first, because setupAdapter passes dateGroups and the adapter stores
     * its size at that point, so grouping any later would leave the adapter with zero rows.
     */
    init {
        groupCheckIns()
        bindHeader()
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = CheckInHistoryAdapter()
        adapter.setData(context, mDataManager, dateGroups)
    }

    // Splits the check-ins into groups of consecutive entries that share the same date
    fun groupCheckIns() {
        val checkInList = checkInPath.check_in_progress.check_in_list
        // An empty list skips the loop and leaves dateGroups empty; with two or more entries every
        // datetime_start must be non-null, or the !! throws.
        for (position in 0 until checkInList.size) {
            if (position == 0) {
                currentGroup.add(checkInList[position])
            } else {
                val previousCheckInDate = DateTimeUtil.formatDisplayDate(DateTimeUtil.normalizeDateTime(checkInList[position - 1].datetime_start!!))
                val currentCheckInDate = DateTimeUtil.formatDisplayDate(DateTimeUtil.normalizeDateTime(checkInList[position].datetime_start!!))

                // Only neighbouring entries are compared, so dates A, A, B, A give three groups
                // [A, A], [B], [A]; the list must be in date order to get one group per date.
                if (previousCheckInDate == currentCheckInDate) {
                    currentGroup.add(checkInList[position])
                } else {
                    dateGroups.add(currentGroup)
                    currentGroup = ArrayList<CheckInPath.Progress.Detail>()
                    currentGroup.add(checkInList[position])
                }
            }

            // No date change ever closes the last group, so it is added here; a single entry gives
            // one group with one item.
            if (position == checkInList.size - 1) {
                dateGroups.add(currentGroup)
            }
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rv).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rv).addItemDecoration(DividerItemDecoration(itemView.context, DividerItemDecoration.VERTICAL))
        itemView.findViewById<RecyclerView>(ViewIds.rv).adapter = adapter
    }

    fun bindHeader() {
        itemView.findViewById<TextViewCustom>(ViewIds.tv_title).text = mDataManager.getDict("check_in_history")
        // If the two dictionary entries are "X" and "Y" and the counts are 3 and 10, the text
        // reads "X 3 Y 10"; %d needs both counts to be integer types.
        val checkInCountString = String.format("%s %d %s %d", mDataManager.getDict("you_have_checkedin"), checkInPath.check_in_progress.user_check_in, mDataManager.getDict("out_of"), checkInPath.check_in_progress.count_check_in)
        itemView.findViewById<TextViewCustom>(ViewIds.tv_check_in_count).text = checkInCountString
    }
}
