/*
 * Turns a list of Classes into cards for a RecyclerView and picks the card kind from
 * mDataManager.dynamicCardIsEnable each time a holder is created. setData must be called before
 * the list is laid out, and both listeners must be set before binding, because these lateinit
 * fields are read by onCreateViewHolder and onBindViewHolder.
 */
package ui.classes

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classes3.ClassCardViewHolder
import app.classes3.ClassSummaryViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater

class ClassesAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mClassesList: List<Classes>
    /**
     * Copied from the list size in setData and returned by getItemCount, so the count stays at 0
     * until setData runs.
     */
    private var itemCount = 0

    private lateinit var clickListener: ClassCardViewHolder.ClassSelectListener
    private lateinit var clickListener2: ClassSummaryViewHolder.ClassClickListener

    /**
     * Each branch binds the item at this position with the listener for that holder kind, then
     * passes the position to LayoutUtils to set the item's margins.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ClassCardViewHolder) {
            val classes = mClassesList[position]
            holder.bind(classes, clickListener)
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMarginsForState(context, layoutParams, holder.itemView, position)
        } else if (holder is ClassSummaryViewHolder) {
            val classes = mClassesList[position]
            holder.bindClass(classes, clickListener2)
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMarginsForState(context, layoutParams, holder.itemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored and the flag is read again on every creation, so the holder kind
        // follows the flag's value at that moment: ClassCardViewHolder when it is off and
        // ClassSummaryViewHolder when it is on.
        return if (!mDataManager.dynamicCardIsEnable) {
            val holder = ViewInflater.inflate(
                parent,
                R.layout.view_card_class_program_half
            )
            ClassCardViewHolder(parent.context, holder, mDataManager)
        } else {
            ClassSummaryViewHolder(parent.context, ViewInflater.inflate(
                parent,
                R.layout.view_card_new_home_no_description
            ), mDataManager)
        }
    }

    override fun getItemCount(): Int = itemCount

    fun setData(context: Context, mDataManager: DataManager, mClassesList: List<Classes>) {
        this.context = context
        // context is cast to Activity here, so passing a context that is not an Activity throws
        // ClassCastException.
        setActivity(context as Activity)

        this.mDataManager = mDataManager
        this.mClassesList = mClassesList
        this.itemCount = mClassesList.size
    }

    fun setClassCardClickListener(clickListener: ClassCardViewHolder.ClassSelectListener) {
        this.clickListener = clickListener
    }

    fun setClassCardNewClickListener(clickListener2: ClassSummaryViewHolder.ClassClickListener) {
        this.clickListener2 = clickListener2
    }

    fun setActivity(activity: Activity) {
    }
}
