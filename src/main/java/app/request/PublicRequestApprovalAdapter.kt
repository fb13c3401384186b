/*
 * Shows a single approval-result row by building a ProgressViewHolder from data and listeners
 * supplied beforehand. setRequestData and setClickListeners must both run before the RecyclerView
 * creates its holder. onCreateViewHolder reads all four lateinit fields, and an unset one throws
 * UninitializedPropertyAccessException.
 */
package app.request

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.approval.ProgressStepAdapter
import app.publicrequest.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import con.conicle.aia.betogether.R
import style.ViewInflater

class PublicRequestApprovalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * This value is never changed in this class, so exactly one holder is requested.
   */
  private var itemCount = 1
  private lateinit var mDataManager: DataManager
  private lateinit var mPublicRequest: PublicRequest
  private lateinit var clickAdapterListener: ProgressStepAdapter.ProgressStepClickListener
  private lateinit var approvalResultClickListener: ProgressViewHolder.ProgressClickListener

  /**
   * Left empty because the holder receives all of its data through its constructor in
   * onCreateViewHolder.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
      position: Int) {
  }

  override fun onCreateViewHolder(parent: ViewGroup,
      viewType: Int): RecyclerView.ViewHolder {
    val view = ViewInflater.inflate(parent, R.layout.vh_public_request_approval_result)
    return ProgressViewHolder(parent.context,
        view, mDataManager, mPublicRequest, clickAdapterListener,
        approvalResultClickListener)
  }

  override fun getItemCount(): Int {
    return itemCount
  }

  fun setRequestData(context: Context, dataManager: DataManager,
      mPublicRequest: PublicRequest) {
    this.mDataManager = dataManager
    // The parameter shadows the field of the same name, so this. is needed to assign the field.
    this.mPublicRequest = mPublicRequest
  }

  fun setClickListeners(
      clickAdapterListener: ProgressStepAdapter.ProgressStepClickListener,
      approvalResultClickListener: ProgressViewHolder.ProgressClickListener) {
    this.clickAdapterListener = clickAdapterListener
    this.approvalResultClickListener = approvalResultClickListener
  }

}
