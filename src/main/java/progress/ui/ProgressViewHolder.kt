/*
 * Shows learning progress for one Transaction in a list row. The row holds a status-colored
 * progress bar with percent and status label, an optional count of materials or checklist items,
 * override and changed markers, and a note about a snapshot or an ended status. bind runs once
 * from init and does nothing when the transaction is null. The public bindProgress applies the
 * bar, label and background color for a separate BaseProgress. Colors come from ColorShadeUtils,
 * and the bar, percent and status texts are all set through
 * ProgressColorUtils.updateProgressStatus.
 */
package progress.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.ui.main.progresslog.ProgressLogDetailActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.ProgressColorUtils
import kotlin.math.roundToInt
import style.setBackgroundTintHex
import style.setTextColorHex

class ProgressViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val transaction: Transaction?,
    private val contentTypeCode: String
) : RecyclerView.ViewHolder(itemView) {
    init {
        bind()
    }

    /**
     * Opens the progress log screen for this content type and the progress id, using 0 when the id
     * is null. The view's context must be an Activity, or the cast throws.
     */
    private fun openProgressLog(thisApply: View, progress: BaseProgress, view: View) {
        ProgressLogDetailActivity.start(thisApply.context as Activity,contentTypeCode,progress.id ?: 0)
    }

    fun bindProgress(progress: BaseProgress?) {
        // Rounds the percent to the nearest whole number, so 66.6 becomes 67. A null progress
        // gives 0 percent and status 0 for the color.
        val percent = (progress?.percent ?: 0.0F).roundToInt()
        // Status color used for the progress views
        val colorCode = ColorShadeUtils.getProgressColor(dataManager,progress?.status ?: 0)
        with(itemView) {
            ProgressColorUtils.updateProgressStatus(findViewById(ViewIds.progressBar), dataManager, findViewById(ViewIds.tvProgressPercent), findViewById(ViewIds.tvProgressStatus),colorCode,percent,dataManager.getDict(progress?.status_label ?: ""))

            findViewById<LinearLayout>(ViewIds.layoutProgressBackground).setBackgroundTintHex(colorCode)
        }

    }

    fun bind() {
        transaction?.let {
            val percent = (it.progress?.percent ?: 0.0F).roundToInt()
            // Status color used for the progress views
            val colorCode = if(it.status != -2) {
                ColorShadeUtils.getProgressColor(dataManager,it.progress?.status ?: 0)
            } else {
                ColorShadeUtils.getProgressColor(dataManager,it.status)
            }
            with(itemView) {
                findViewById<TextViewCustom>(ViewIds.tvStatusTitle).text =  String.format("%s: ",dataManager.getDict("status"))
                findViewById<TextViewCustom>(ViewIds.tvProgressTitle).text =  dataManager.getDict("learning_progress")
                findViewById<LinearLayout>(ViewIds.layoutProgressBackground).setBackgroundTintHex(colorCode)

                // Event, course and onboard types show completed over total materials, and
                // activity shows completed over total checklist items, giving a label like "(3
                // <out_of text> 5)". Any other type hides the count.
                if (contentTypeCode == "event.event" || contentTypeCode == "course.course" || contentTypeCode == "onboard.onboard") {
                    findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).text = String.format("(%s %s %s)",it.progress?.count_material_complete,dataManager.getDict("out_of"),it.progress?.count_material)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).setTextColorHex("#AFB1B4")
                } else if (contentTypeCode == "activity.activity"){
                    findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).text = String.format("(%s %s %s)",it.progress?.count_checklist_complete,dataManager.getDict("out_of"),it.progress?.count_checklist)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).setTextColorHex("#AFB1B4")
                } else {
                    findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).visibility = View.GONE
                }


                // When a snapshot exists, its percent and status label drive the bar, falling back
                // to 0 percent and to the live progress label. The color still comes from the
                // status chosen above.
                if (it.progress_snap != null) {
                    ProgressColorUtils.updateProgressStatus(findViewById(ViewIds.progressBar), dataManager, findViewById(ViewIds.tvProgressPercent), findViewById(ViewIds.tvProgressStatus),colorCode,it.progress_snap.percent?.let { it1 ->
                        it1.roundToInt()
                    } ?: 0,dataManager.getDict(it.progress_snap.status_label ?: it.progress?.status_label ?: ""))
                } else {
                    ProgressColorUtils.updateProgressStatus(findViewById(ViewIds.progressBar), dataManager, findViewById(ViewIds.tvProgressPercent), findViewById(ViewIds.tvProgressStatus),colorCode,percent,dataManager.getDict(it.progress?.status_label ?: ""))
                }

                // The log icon and click handler are only ever switched on here. The click passes
                // itemView, the receiver of with, so its context is used to open the log screen.
                if (it.progress?.has_action_log == true) {
                    itemView.findViewById<ImageView>(ViewIds.icProgressLog).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(ViewIds.layoutProgressLog).setOnClickListener { thisView->
                        openProgressLog(this,it.progress, thisView)
                    }
                }

                if (it.progress?.is_override == true) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvOverride).visibility = View.VISIBLE
                }

                // The changed marker appears when the snapshot percent differs from the live
                // percent, such as snapshot 80 against live 100. A missing snapshot percent never
                // shows it.
                if (it.progress_snap?.percent != null && it.progress_snap.percent != it.progress?.percent) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressChanged).visibility = View.VISIBLE
                }

                // The -2 status branch below can still replace this note text, because it also
                // runs when there is no snapshot.
                if(it.progress?.is_expired == true && it.progress_snap == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).text = String.format("(%s)",dataManager.getDict("new_content_added_after_expiration"))
                }

                if (it.progress_snap?.status != null) {

                    // Falls back to the transaction's end date when the snapshot has none.
                    val date = DateTimeUtil.normalizeDateTime(it.progress_snap.datetime_end ?: it.datetime_end)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).visibility = View.VISIBLE
                    // toInt truncates the percent, so 87.9 gives "(label 87% <on_when text>
                    // date)".
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).text = String.format("(%s %s%s %s)",
                        dataManager.getDict(it.progress_snap.status_label ?: ""),it.progress_snap.percent?.toInt(),
                        "% "+dataManager.getDict("on_when"),
                        DateTimeUtil.formatDateTimeShort(
                        date
                    ))

                } else if (it.status == -2) {
                    // With status -2 and no snapshot status, the note shows the transaction's own
                    // status label and end date, with no percent.
                    val date = DateTimeUtil.normalizeDateTime(it.datetime_end ?: it.datetime_end)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).text =
                        String.format("(%s %s %s)",
                        dataManager.getDict(it.status_label ?: ""),
                        dataManager.getDict("on_when"),
                        DateTimeUtil.formatDateTimeShort(
                            date
                        ))
                }

                // Runs last so the note stays hidden without a snapshot, unless the expired or
                // -2 branches set it visible. With no snapshot, the note shows only for those
                // branches.
                if (it.progress_snap == null && it.progress?.is_expired != true && it.status != -2) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).visibility = View.GONE
                }
            }
        }
    }
}
