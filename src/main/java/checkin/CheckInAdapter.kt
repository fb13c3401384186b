/*
 * Binds a list of check-in details into rows, each showing a status icon, a name and a
 * description. setData must run before the RecyclerView asks for rows. It stores the list and its
 * size, and getItemCount reports that size, so until then the count is zero and the unset list is
 * never read.
 */
package checkin

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.inflate

class CheckInAdapter: RecyclerView.Adapter<CheckInAdapter.ItemHolder>() {

    private lateinit var mCheckInList: List<CheckInPath.Progress.Detail>
    /**
     * Stays zero until setData, which keeps getItemCount from reaching the lateinit list before it
     * is assigned.
     */
    private var checkInCount: Int = 0


    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val checkInItem = mCheckInList[position]
        holder.bind(checkInItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = parent.inflate(R.layout.vh_check_in_optional_item)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return checkInCount
    }

    fun setData(context: Context, mCheckInList: List<CheckInPath.Progress.Detail>) {
        setContext(context)
        // The cast throws ClassCastException when the given context is not an Activity, and it
        // does so before the list is stored.
        setActivity(context as Activity)

        this.mCheckInList = mCheckInList
        checkInCount = mCheckInList.size
    }

    fun setContext(context: Context) {

    }

    fun setActivity(it: Activity) {

    }

    open inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mCheckIn: CheckInPath.Progress.Detail) {
            DateTimeUtil.normalizeDateTime(mCheckIn.datetime_start)

            // Comparing with true treats a null flag as not checked in, so that row gets the gray
            // circle.
            if (mCheckIn.is_check_in == true){
                itemView.findViewById<ImageView>(ViewIds.img_check_in_status)
                    .setImageResource(R.drawable.ic_v2_check_in)
            } else {
                itemView.findViewById<ImageView>(ViewIds.img_check_in_status)
                    .setImageResource(R.drawable.circle_gray)
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tv_check_in_name).text = mCheckIn.name
            itemView.findViewById<TextViewCustom>(ViewIds.tv_check_in_desc).text = mCheckIn.desc
        }
    }

}
