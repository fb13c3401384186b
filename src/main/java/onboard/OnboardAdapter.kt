/*
 * Builds a fixed six-row onboarding screen where each position has its own view type and its own
 * holder class: header, progress, information, survey action, info card and e-certificate. Holders
 * get the onboard data, criteria and certificate through their constructors, and onBindViewHolder
 * only adjusts the last row's margins, so what a row shows is fixed when its holder is created.
 * setup must be called before the RecyclerView creates holders, and so must
 * setSlotItemClickListener for the information row, because the fields these holders read are
 * lateinit.
 */
package onboard

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.material.card.MaterialAdapter
import onboard2.OnboardViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import ecertificate.ECertificateViewHolder
import viewholder.InfoCardViewHolder
import app.onboard.OnboardViewHolder as InformationViewHolder
import progress.ui.ProgressViewHolder
import style.ViewInflater
import survey.list.SurveyActionViewHolder

class OnboardAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit private var onboard: Onboard
    lateinit private var dataManager: DataManager
    /**
     * Optional extras handed to the header and certificate holders; a null here is passed straight
     * into those constructors.
     */
    private var criteria: Criteria? = null
    private var eCertificate: ECertificate? = null
    lateinit private var slotListener: MaterialAdapter.OnChildItemClickListener
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                OnboardViewHolder(
                    parent.context,
                    ViewInflater.inflate(
                        parent,
                        R.layout.vh_onboard_header
                    ), dataManager,
                    onboard, criteria
                )
            }
            1 -> {
                ProgressViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent,R.layout.vh_new_progress)
                    , dataManager, onboard.transaction,
                    "onboard.onboard"
                )
            }
            // InformationViewHolder is the alias for app.onboard.OnboardViewHolder, a different
            // class from the onboard2 one used for type 0. It reads slotListener, which throws if
            // setSlotItemClickListener was not called first.
            2 -> {
                InformationViewHolder(
                    parent.context,
                    ViewInflater.inflate(
                        parent,
                        R.layout.vh_information_recyclerview
                    ), dataManager, onboard,
                    slotListener
                )
            }
            // Types 3 to 5 inflate the same vh_enroll_footer layout and differ only in the holder
            // that wraps it.
            3 -> {
                SurveyActionViewHolder(
                    parent.context,
                    ViewInflater.inflate(
                        parent,
                        R.layout.vh_enroll_footer
                    ), dataManager, null, null, null,
                    onboard, null, null, null
                )
            }
            4 -> {
                InfoCardViewHolder(
                    parent.context,
                    ViewInflater.inflate(
                        parent,
                        R.layout.vh_enroll_footer
                    ), dataManager, onboard = onboard
                )
            }
            else -> ECertificateViewHolder(
                parent.context,
                ViewInflater.inflate(
                    parent,
                    R.layout.vh_enroll_footer
                )
                , dataManager, null, null, onboard,
                null, eCertificate
            )
        }
    }

    /**
     * The cast throws ClassCastException for a non-Activity context, and setActivity, which
     * receives it, has an empty body. Calling setup again does not refresh existing holders, since
     * they keep the values they were created with.
     */
    fun setup(
        activity: Context, dataManager: DataManager, onboard: Onboard,
        eCertificate: ECertificate?, criteria: Criteria?
    ) {
        this.context = activity
        setActivity(activity as Activity)
        this.dataManager = dataManager
        this.onboard = onboard
        this.eCertificate = eCertificate
        this.criteria = criteria
    }

    fun setSlotItemClickListener(slotItemClickListener: MaterialAdapter.OnChildItemClickListener) {
        this.slotListener = slotItemClickListener
    }

    override fun getItemCount(): Int = ITEM_COUNT

    companion object {
        private val ITEM_COUNT = 6
    }

    fun setActivity(activity: Activity) {

    }

    /**
     * Positions 0 to 5 map to themselves, so no two rows share a view type and a recycled holder
     * only ever returns to its own row. The else branch cannot be reached while the count is 6.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the last row, position 5, gets its margins set through LayoutUtils.setMargins2,
        // with zeros and the action bar height as the fourth margin value.
        if (position == OnboardAdapter.ITEM_COUNT - 1) {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(
                context,
                layoutParams,
                0,
                0,
                0,
                LayoutUtils.getActionBarHeight(context),
                holder.itemView
            )
        }

    }

}
