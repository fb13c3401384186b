/*
 * Shows the detail of one public request as a fixed set of sections, and the request type picks
 * which sections appear and in what order. setup must run before the list is shown, because it
 * stores the data manager and request and sets the row count. setListeners must also run before
 * any view type 0 or 1 holder is created, since those holders read the listeners. getItemViewType
 * turns each position into a view type, and onCreateViewHolder builds that holder and passes it
 * everything it needs at that moment, so binding does no work.
 */
package app.publicrequest3

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.approval.ProgressStepAdapter
import app.publicrequest.DocumentViewHolder
import app.publicrequest.ProgressViewHolder
import app.publicrequest.PublicRequestViewHolder
import app.publicrequest.RequestInfoViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import con.conicle.aia.betogether.R
import style.ViewInflater

class ApprovalResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context

    lateinit var activity: Activity

    private lateinit var mDataManager: DataManager

    private lateinit var mPublicRequest: PublicRequest

    /**
     * This and the next two listeners are only assigned in setListeners; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clickAdapterListener: ProgressStepAdapter.ProgressStepClickListener

    private lateinit var headerClickListener: RequestInfoViewHolder.RequestClickListener

    private lateinit var approvalResultClickListener: ProgressViewHolder.ProgressClickListener

    /**
     * Selects both the row count in setup and the position-to-view-type table in getItemViewType,
     * so the two must be changed together.
     */
    private var requestType: Int = 0

    /**
     * Stays 0 until setup runs, and setup leaves it unchanged for any type other than 0, 1 or 2.
     */
    private var itemCount = 0

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {

            0 -> {
                // Each holder gets the data manager and request in its constructor, which is why
                // onBindViewHolder can stay empty.
                val headerView = ViewInflater.inflate(parent, R.layout.vh_public_request_information)
                return RequestInfoViewHolder(parent.context, headerView, mDataManager, mPublicRequest, headerClickListener)
            }

            1 -> {
                val approvalResultView = ViewInflater.inflate(parent, R.layout.vh_public_request_approval_result)
                return ProgressViewHolder(parent.context, approvalResultView, mDataManager, mPublicRequest,
                    clickAdapterListener,
                    approvalResultClickListener)
            }

            2 -> {
                val documentView = ViewInflater.inflate(parent, R.layout.vh_download_button)
                return DocumentViewHolder(parent.context, documentView, mDataManager, mPublicRequest)
            }

            else -> {
                // View type 3 is produced only by position 3 of request type 0, so that row lands
                // here.
                val requestView = ViewInflater.inflate(parent, R.layout.vh_download_button)
                return PublicRequestViewHolder(parent.context, requestView, mDataManager, mPublicRequest)
            }
        }
    }

    /**
     * Holders are filled when created, so nothing is rebound per position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    fun setup(context: Context, mDataManager: DataManager, mPublicRequest: PublicRequest, type: Int) {
        this.context = context
        // The cast throws ClassCastException unless the context passed in is an Activity.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.mPublicRequest = mPublicRequest
        requestType = type

        // The counts match the number of positions getItemViewType maps for each type: 4, 2 and 1.
        when(type) {

            0 -> {
                itemCount = 4
            }
            1 -> {
                itemCount = 2
            }
            2 -> {
                itemCount = 1
            }
        }
    }

    fun setListeners(clickAdapterListener: ProgressStepAdapter.ProgressStepClickListener,
                     headerClickListener: RequestInfoViewHolder.RequestClickListener,
                     approvalResultClickListener: ProgressViewHolder.ProgressClickListener) {
        this.clickAdapterListener = clickAdapterListener
        this.headerClickListener = headerClickListener
        this.approvalResultClickListener = approvalResultClickListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Type 0 maps positions 0 to 3 onto view types 0, 2, 1, 3, which are info, document, progress
     * and request. Type 1 gives info then document, and type 2 gives progress only. For example,
     * requestType 0 at position 2 returns 1, which creates a ProgressViewHolder.
     */
    override fun getItemViewType(position: Int): Int {

        when(requestType) {

            0 -> {
                return when(position) {
                    0 -> {
                        0
                    }
                    1 -> {
                        2
                    }
                    2 -> {
                        1
                    }
                    3 -> {
                        3
                    }
                    else -> {
                        0
                    }
                }
            }

            1 -> {
                return when(position) {
                    0 -> {
                        0
                    }
                    1 -> {
                        2
                    }
                    else -> {
                        0
                    }
                }
            }

            2 -> {
                return when(position) {
                    0 -> {
                        1
                    }
                    else -> {
                        0
                    }
                }
            }
            else -> {

                // Unknown request types fall back to the info header view type.
                return 0
            }
        }
    }

}
