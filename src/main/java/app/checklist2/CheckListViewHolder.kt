/*
 * Fills a checklist row holder once, from init, with dictionary texts, and styles its three
 * optional sub-rows: QR check-in, inspector verification and file attachment. A sub-row is hidden
 * when the checklist does not enable it. Otherwise it is grayed when there is no progress or the
 * activity's enroll condition is a dependency, and coloured from the matching progress status in
 * all other cases. Statuses 0 and 6, plus 21 for attachments, give a gray icon with a black label.
 * Any other status tints the icon with the colour ProgressColorUtils returns for it.
 */
package app.checklist2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseStatus
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.util.ProgressColorUtils
import con.conicle.aia.betogether.R
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorRes

class CheckListViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mActivity: Activity,
    private val mChecklist: CheckList
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindItemViews()
    }

    private fun bindItemViews() {
        // The alternative block is always hidden and the check-by block always shown; only the
        // three sub-rows below vary with the data.
        itemView.findViewById<LinearLayout>(ViewIds.layoutAlternative).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutCheckBy).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvCheckBy).text =
            mDataManager.getDict("check_by")
        itemView.findViewById<TextViewCustom>(ViewIds.tvCheckin).text =
            mDataManager.getDict("check_in_with_qr_code")
        itemView.findViewById<TextViewCustom>(ViewIds.tvVerifying).text =
            mDataManager.getDict("verifying_by_inspector")
        itemView.findViewById<TextViewCustom>(ViewIds.tvAttach).text =
            mDataManager.getDict("attach_file")
        // GONE removes a disabled sub-row from the layout so it takes no space; enabled sub-rows
        // keep the visibility set in the layout.
        if (!mChecklist.is_check_by_check_in) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCheckin).visibility = View.GONE
        } else {
            // Either condition alone forces gray: progress present but is_dependency true still
            // yields a gray icon and label.
            if (!hasProgress() || (mActivity.enroll_condition?.is_dependency == true)) {
                itemView.findViewById<ImageView>(ViewIds.iconCheckin)
                    .setImageTintRes(R.color.gray)
                itemView.findViewById<TextViewCustom>(ViewIds.tvCheckin)
                    .setTextColorRes(R.color.gray)
            } else {
                // Progress can exist while checkin or its status is absent; that case falls to the
                // gray branch below.
                val status = mChecklist.progress?.checkin?.status
                if (status != null) {
                    // A done-like status such as 0 or 6 keeps the icon gray but darkens the label
                    // to black, which tells it apart from the untouched gray state.
                    if (isCheckedStatus(mChecklist.progress?.checkin)) {
                        itemView.findViewById<ImageView>(ViewIds.iconCheckin)
                            .setImageTintRes(R.color.gray)
                        itemView.findViewById<TextViewCustom>(ViewIds.tvCheckin)
                            .setTextColorRes(R.color.black)
                    } else {
                        // Any other status, for example 3, tints only the icon with the colour
                        // mapped for that status; the label colour is not changed here.
                        itemView.findViewById<ImageView>(ViewIds.iconCheckin)
                            .setImageTintHex(
                                ProgressColorUtils.getProgressStatusColor(
                                    mDataManager,
                                    status
                                )
                            )
                    }
                } else {
                    itemView.findViewById<ImageView>(ViewIds.iconCheckin)
                        .setImageTintRes(R.color.gray)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckin)
                        .setTextColorRes(R.color.gray)
                }
            }
        }
        // The verification sub-row uses the same three-way rules as check-in, reading
        // verified_by_admin.
        if (!mChecklist.is_check_by_verifying_by_admin) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutVerifying).visibility = View.GONE
        } else {
            if (!hasProgress() || (mActivity.enroll_condition?.is_dependency == true)) {
                itemView.findViewById<ImageView>(ViewIds.iconVerifying)
                    .setImageTintRes(R.color.gray)
                itemView.findViewById<TextViewCustom>(ViewIds.tvVerifying)
                    .setTextColorRes(R.color.gray)
            } else {
                val status = mChecklist.progress?.verified_by_admin?.status
                if (status != null) {
                    if (isCheckedStatus(mChecklist.progress?.verified_by_admin)) {
                        itemView.findViewById<ImageView>(ViewIds.iconVerifying)
                            .setImageTintRes(R.color.gray)
                        itemView.findViewById<TextViewCustom>(ViewIds.tvVerifying)
                            .setTextColorRes(R.color.black)
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.iconVerifying)
                            .setImageTintHex(
                                ProgressColorUtils.getProgressStatusColor(
                                    mDataManager,
                                    status
                                )
                            )
                    }
                } else {
                    itemView.findViewById<ImageView>(ViewIds.iconVerifying)
                        .setImageTintRes(R.color.gray)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvVerifying)
                        .setTextColorRes(R.color.gray)
                }
            }
        }
        // The attachment sub-row uses the same rules, except that it also accepts the flagged
        // status as done.
        if (!mChecklist.is_attach_file) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAttach).visibility = View.GONE
        } else {
            if (!hasProgress() || (mActivity.enroll_condition?.is_dependency == true)) {
                itemView.findViewById<ImageView>(ViewIds.iconAttach)
                    .setImageTintRes(R.color.gray)
                itemView.findViewById<TextViewCustom>(ViewIds.tvAttach)
                    .setTextColorRes(R.color.gray)
            } else {
                val status = mChecklist.progress?.attach_file?.status
                if (status != null) {
                    // Status 21 counts as done only for attachments, so it renders a black label
                    // like 0 and 6.
                    if (isCheckedStatus(mChecklist.progress?.attach_file)
                        || isFlaggedStatus(mChecklist.progress?.attach_file)
                    ) {
                        itemView.findViewById<ImageView>(ViewIds.iconAttach)
                            .setImageTintRes(R.color.gray)
                        itemView.findViewById<TextViewCustom>(ViewIds.tvAttach)
                            .setTextColorRes(R.color.black)
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.iconAttach)
                            .setImageTintHex(
                                ProgressColorUtils.getProgressStatusColor(
                                    mDataManager,
                                    status
                                )
                            )
                    }
                } else {
                    itemView.findViewById<ImageView>(ViewIds.iconAttach)
                        .setImageTintRes(R.color.gray)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvAttach)
                        .setTextColorRes(R.color.gray)
                }
            }
        }
    }

    /**
     * Only the progress object is checked; each sub-row still handles its own missing sub-status
     * separately.
     */
    private fun hasProgress() = mChecklist.progress != null

    /**
     * A null argument or null status compares as null and gives false, so the caller's status null
     * check decides that case.
     */
    private fun isCheckedStatus(baseStatus: BaseStatus?) =
        baseStatus?.status == 0 || baseStatus?.status == 6

    /**
     * 21 is compared only in the attachment branch.
     */
    private fun isFlaggedStatus(baseStatus: BaseStatus?) =
        baseStatus?.status == 21

}
