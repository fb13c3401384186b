/*
 * A RecyclerView adapter that lists Classes items and hands item clicks to a ClassClickListener.
 * It uses one of two card layouts and view holders, picked by a DataManager flag. setup must run
 * before the RecyclerView asks for the item count or creates holders, because the list,
 * DataManager and count are filled there. setClickListener must run before binding, since
 * onBindViewHolder passes clickListener to every holder.
 */
package app.classes.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classes.adapter.ClassViewHolder2
import app.classes.adapter.CompactClassViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate

class ClassListeners : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var clickListener: ClassClickListener
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mClassesList: List<Classes>
    /**
     * Taken from the list size once in setup and never updated, so getItemCount keeps reporting
     * that number even if the list changes later.
     */
    private var count = 0
    private var filter = ""

    companion object

    /**
     * Implement to catch click events on any items of RecyclerView
     */
    interface ClassClickListener {
        fun onItemClick(classes: Classes)
    }

    fun setup(context: Context, mDataManager: DataManager, mClassesList: List<Classes>,
              filter: String) {
        this.context = context
        // The cast throws ClassCastException if the given context is not an Activity.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.mClassesList = mClassesList
        this.filter = filter
        count = this.mClassesList.size
    }

    fun setClickListener(clickListener: ClassClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val itemView: View
        // Type 0 gets the compact half-width card; any other value gets ClassViewHolder2, the only
        // holder that receives filter.
        if (viewType == 0) {
            itemView = parent.inflate(R.layout.view_card_class_half)
            viewHolder = CompactClassViewHolder(parent.context, itemView, mDataManager)
        } else {
            itemView = parent.inflate(R.layout.view_card_new_home_no_description)
            viewHolder = ClassViewHolder2(parent.context, itemView, mDataManager, filter)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CompactClassViewHolder) {
            val classes = mClassesList[position]
            holder.bind(classes, clickListener)
        } else if (holder is ClassViewHolder2) {
            val bean = mClassesList[position]
            holder.bind(bean, clickListener)
        }
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // The position is passed so LayoutUtils can give items different margins by place in the
        // list.
        LayoutUtils.setMarginsForState(context, lp, holder.itemView, position)
    }

    override fun getItemCount(): Int {
        return count
    }

    /**
     * Every position returns the same type, so the whole list shares one layout, and the
     * DataManager flag is read again on each call.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataManager.getDynamicCardIsEnable()) 1 else 0
    }
}
