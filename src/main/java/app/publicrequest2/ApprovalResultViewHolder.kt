/*
 * Binds one approval result row of a RecyclerView from a PublicRequest, or collapses the row to
 * zero height when no request is given. For a request, the title, overall result label, footer
 * icon and status tag are filled with dictionary text from DataManager. Tapping the row opens
 * ApprovalResultActivity for that request's id. The status tag takes its colour from
 * ColorShadeUtils and its text from the status label, and certain status codes then replace that
 * text.
 */
package app.publicrequest2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.util.ColorShadeUtils
import con.conicle.aia.betogether.R
import style.setGradientColorHexAlpha
import style.setImageDrawableRes
import style.setTextColorHex

class ApprovalResultViewHolder(private val context: Context,
                               itemView: View,
                               private val mDataManager: DataManager,
                               private val publicRequest: PublicRequest?)
    : RecyclerView.ViewHolder(itemView) {

    private val activity = context as Activity

    init {
        when (publicRequest) {
            null -> {
                // A null request gets neither bindings nor a click listener, so the !! uses in the
                // other methods are only reached once a request is present.
                itemView.rootView.layoutParams.height = 0
            }
            else -> {
                bindView()
                bindClickListener()
            }
        }
    }

    private fun onApprovalResultClick(it: View) {
        // The fixed 2 is passed unchanged as the third argument of ApprovalResultActivity.start.
        ApprovalResultActivity.start(
                activity,
                publicRequest!!.id,
                2
        )
    }

    fun bindClickListener() {
        itemView.setOnClickListener {
            onApprovalResultClick(it)
        }
    }

    /**
     * Must only run with a non-null publicRequest, since each !! throws otherwise.
     */
    fun bindView() {
        itemView.apply {
            findViewById<TextViewCustom>(ViewIds.tvTitle)
                    .text = mDataManager.getDict("approval_result")
            findViewById<TextViewCustom>(ViewIds.tvSubtitle)
                    .visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.llOverallResult)
                    .visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvOverAllResult)
                    .text = String.format(
                    "%s : ",
                    mDataManager.getDict("overall_results")
            )
            findViewById<ImageView>(ViewIds.imgFooter).setImageDrawableRes(R.drawable.ic_check_green
            )
            // A null status is treated as 0 when picking the colour. The same colour is used for
            // the tag text and, at 0.3 alpha, for the tag's gradient background.
            val progressColor = ColorShadeUtils.getProgressColor(
                    mDataManager,
                    publicRequest!!.status ?: 0
            )
            findViewById<TextViewCustom>(ViewIds.tvTag)
                    .setTextColorHex(progressColor)
            findViewById<TextViewCustom>(ViewIds.tvTag).text =
                    mDataManager.getDict(publicRequest!!.status_label ?: "")
            findViewById<TextViewCustom>(ViewIds.tvTag)
                    .setGradientColorHexAlpha(
                            progressColor,
                            0.3f
                    )
            // Later assignments win, so status 0 or 21 shows waiting_approve, 30 shows approved
            // and any other status keeps the label text. A null status matches no branch, so it
            // keeps the label even though its colour was picked as for 0.
            when (publicRequest!!.status) {
                0, 21 -> {
                    findViewById<TextViewCustom>(ViewIds.tvTag)
                            .text = mDataManager.getDict("waiting_approve")
                }
                30 -> {
                    findViewById<TextViewCustom>(ViewIds.tvTag)
                            .text = mDataManager.getDict("approved")
                }
            }
            when (publicRequest!!.status) {
                0 -> {
                    findViewById<TextViewCustom>(ViewIds.tvTag)
                            .text = mDataManager.getDict("waiting_approve")
                }
            }
        }
    }

}
