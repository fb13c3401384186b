/*
 * Drives a fixed-length checklist detail screen in a RecyclerView: three rows always, plus a
 * fourth upload-file row when enrollment allows attachments. setup stores the shared data and
 * computes the row count, and setListeners supplies the callbacks. Both must run before the list
 * creates holders, because every field they fill is lateinit. Row type follows position alone, and
 * onCreateViewHolder builds each holder from the stored objects. onBindViewHolder refreshes the
 * two holder kinds that take data after construction and pads the final row.
 */
package app.checklist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.AttachmentViewHolder
import app.checklist2.CheckListViewHolder
import app.checklist2.CheckListViewHolder2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.ui.main.content.minor.information.viewholder.general.attach.DescriptionAttachViewHolder
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import exam.upload.ui.UploadFileAdapter
import style.ViewInflater

class CheckListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids equal row positions 0 to 3, so getItemViewType maps position n to type n.
     */
    private val VIEW_TYPE_COURSE_RELATED = 0
    private val VIEW_TYPE_INFO_OVERVIEW = 1
    private val VIEW_TYPE_INFO_ATTACH = 2
    private val VIEW_TYPE_ATTACH_FILE = 3
    /**
     * Row count set by setup; it stays 0 until setup runs, so the list shows nothing before that.
     */
    private var length = 0

    lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * Domain activity model from the data layer, not the Android Activity that setActivity
     * receives.
     */
    private lateinit var activity: Activity
    private lateinit var checkList: CheckList
    private lateinit var uploadFileListener: AttachmentViewHolder.AttachmentItemListener
    private lateinit var clickListener: CheckListViewHolder2.CheckListItemListener
    private lateinit var attachmentListener: UploadFileAdapter.UploadFileListener
    private lateinit var lifecycle: Lifecycle
    private lateinit var adapterAttachment: UploadFileAdapter

    fun setActivity(activity: android.app.Activity) {
        // The host activity is not kept.
    }

    fun setup(context: Context, dataManager: DataManager, activity: Activity, checkList: CheckList,  adapterAttachment: UploadFileAdapter, lifecycle: Lifecycle) {

        this.context = context
        // The cast throws ClassCastException when the context is not an Android Activity, so setup
        // needs an activity context.
        setActivity(this.context as android.app.Activity)
        this.activity = activity
        this.dataManager = dataManager
        this.checkList = checkList
        this.adapterAttachment = adapterAttachment
        this.lifecycle = lifecycle

        // The course-related, overview and description-attach rows always exist.
        var lengthTemp = 3

        // The upload row is added only when the transaction is open, an enroll condition exists
        // and is not a dependency, and the checklist accepts attachments. For example, an open
        // transaction with is_dependency false and is_attach_file true gives length 4; any other
        // case keeps 3.
        if (EnrollmentHelper.isTransactionOpen(activity.transaction)) {

            if (activity.enroll_condition != null && !activity.enroll_condition!!.is_dependency) {
                if (checkList.is_attach_file) {
                    lengthTemp++
                }
            }

        }

        length = lengthTemp

    }

    override fun getItemCount(): Int {
        return length
    }

    /**
     * Must run before the list creates course-related or upload rows, whose holders are handed
     * these listeners in onCreateViewHolder.
     */
    fun setListeners(uploadFileListener: AttachmentViewHolder.AttachmentItemListener, clickListener: CheckListViewHolder2.CheckListItemListener, attachmentListener: UploadFileAdapter.UploadFileListener) {
        this.uploadFileListener = uploadFileListener
        this.clickListener = clickListener
        this.attachmentListener = attachmentListener
    }

    /**
     * Positions beyond 3 fall back to the course-related type, though getItemCount never exceeds
     * 4.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_COURSE_RELATED
        } else if (position == 1) {
            return VIEW_TYPE_INFO_OVERVIEW
        } else if (position == 2) {
            return VIEW_TYPE_INFO_ATTACH
        } else if (position == 3) {
            return VIEW_TYPE_ATTACH_FILE
        }

        return VIEW_TYPE_COURSE_RELATED
    }

    /**
     * Overview and upload holders are not rebound here; they receive their data when constructed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CheckListViewHolder2) {
            holder.bind(checkList)
        } else if (holder is DescriptionAttachViewHolder) {
            holder.bindCheckList(checkList, lifecycle)
        }

        // The bottom margin equal to the action bar height lands on position 2 when length is 3
        // and on position 3 when length is 4.
        if (position == length - 1) {
            // Last item, add bottom margin.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val headerHeight = LayoutUtils.getActionBarHeight(context)
            LayoutUtils.setMargins2(context, params, 0, 0, 0, headerHeight, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_TYPE_COURSE_RELATED -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_activity_check_list_item)
                CheckListViewHolder2(parent.context, view, dataManager, activity, EnrollmentHelper.isTransactionOpen(activity.transaction), false, clickListener)
            }
            VIEW_TYPE_INFO_OVERVIEW -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_information_overview)
                // The explicit return yields the same result as the other branches' last
                // expressions.
                return CheckListViewHolder(parent.context, view, dataManager, activity, checkList)
            }
            VIEW_TYPE_INFO_ATTACH -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_information_attach)
                DescriptionAttachViewHolder(parent.context, view, dataManager)
            }
            else -> {
                // Reached for type 3 and for any unknown type.
                val view: View = ViewInflater.inflate(parent, R.layout.vh_activity_upload_file)
                AttachmentViewHolder(parent.context, view, dataManager, checkList, adapterAttachment, uploadFileListener, attachmentListener)
            }
        }

    }
}
