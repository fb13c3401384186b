/*
 * Backs a RecyclerView that shows one of two lists, either sync-progress entries or class events,
 * switching between them through the integer field listType. A caller first fills the adapter with
 * setProgressData or setEventData. Each of these stores the context, DataManager and list, sets
 * listType and records the item count. getItemViewType hands listType back to RecyclerView, and
 * onCreateViewHolder uses it to pick the layout and holder class. onBindViewHolder then binds the
 * item at that position from the matching list and sets its margins.
 */
package syncprogress

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate
import syncprogress.viewholder.ProgressItemHandler
import syncprogress.viewholder.ProgressViewHolder

class SyncProgressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 0: progress list, 1: class list
    private var listType = 0
    /**
     * Set only by the two data setters. The cast there throws ClassCastException unless the
     * context passed in is an Activity.
     */
    lateinit var context: Context
    lateinit var activity: Activity

    // =========================== Progress
    private lateinit var mProgressList: ArrayList<SyncProgress.Progress>
    /**
     * The holder receives this listener when it is built, so setClickListeners must run before the
     * first holders are created.
     */
    private var progressClickListener: ProgressViewHolder.ProgressClickListener? = null
    private var syncProgress: SyncProgress? = null

    // =========================== Class and Session
    private var classClickListener: ProgressItemHandler.TitleListener? = null

    /**
     * Holds the list size taken when a setter runs. Later changes to the list's length are not
     * counted until a setter is called again. It stays 0 before any setter, so no holders are
     * requested.
     */
    private var itemCount = 0

    // =========================== General
    private lateinit var mDataManager: DataManager
    private lateinit var mEventList: ArrayList<Content.Event>

    companion object {}

    /**
     * Reads mDataManager, which is lateinit, so this only works after a setter has run.
     * syncProgress is passed to progress holders as it stands, null included.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = parent.inflate(R.layout.vh_sync_progress_item)

            holder = ProgressViewHolder(view, mDataManager, syncProgress, progressClickListener)
        } else {
            val view = parent.inflate(R.layout.vh_sync_progress_select_class_item)

            holder = ProgressItemHandler(view, mDataManager, classClickListener)
        }

        return holder
    }

    override fun getItemCount() = itemCount


    /**
     * The holder type decides which list is read, so the position must be within the list that was
     * set last.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProgressViewHolder -> holder.bind(mProgressList[position])
            is ProgressItemHandler -> holder.bind(mEventList[position])
        }

        // margin
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // The two margin calls differ only in the second number, 8 for the first row and 0 for the
        // rest. With the other values equal, rows that follow do not repeat that 8.
        if (position == 0) {
            LayoutUtils.setMargins2(
                context, layoutParams,
                16, 8,
                16, 8,
                holder.itemView
            )
        } else {
            LayoutUtils.setMargins2(
                context,
                layoutParams,
                16, 0,
                16, 8,
                holder.itemView
            )
        }
    }

    /**
     * Returns listType as the view type. Any value other than 1 falls back to 0.
     */
    override fun getItemViewType(position: Int): Int {
        // the view type follows the list type
        return when (listType) {
            1 -> {
                1
            }
            0 -> {
                0
            }
            else -> {
                0
            }
        }
    }

    /**
     * Switches the adapter to progress mode. For example, a list of 5 entries gives itemCount 5
     * and listType 0. Nothing here notifies RecyclerView, so the caller has to request the
     * refresh.
     */
    fun setProgressData(
        context: Context,
        mDataManager: DataManager,
        mProgressList: ArrayList<SyncProgress.Progress>,
        syncProgress: SyncProgress?
    ) {
        this.context = context
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mProgressList = mProgressList
        this.syncProgress = syncProgress
        this.listType = 0

        this.itemCount = this.mProgressList.size
    }

    /**
     * Switches to event mode, with listType 1 and itemCount set to the event list size, and needs
     * the same refresh from the caller.
     */
    fun setEventData(context: Context, mDataManager: DataManager, mEventList: ArrayList<Content.Event>) {
        this.context = context
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mEventList = mEventList
        this.listType = 1

        this.itemCount = this.mEventList.size
    }

    /**
     * Both listeners are only stored. Holders that already exist keep the listeners they were
     * built with.
     */
    fun setClickListeners(
        syncProgressClickListener: ProgressViewHolder.ProgressClickListener,
        syncProgressClassesClickListener: ProgressItemHandler.TitleListener
    ) {
        this.progressClickListener = syncProgressClickListener
        this.classClickListener = syncProgressClassesClickListener
    }
}
