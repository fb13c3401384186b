/*
 * Shows a total header row followed by survey slot rows, limited to two slots in mode 2. setData
 * stores the list, and setMode must then be called, because only setMode computes the slot count;
 * until then only the header is shown. Binding gives the last row a bottom margin equal to the
 * action bar height, or in mode 2 hides its shadow. All other rows have their margins cleared.
 */
package survey2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate
import ui.survey2.SurveyCountViewHolder
import ui.survey2.SurveySlotViewHolder

class SurveyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private lateinit var surveySlotList: ArrayList<SurveySlot>
    /**
     * Number of slot rows shown, not counting the header; it stays 0 until setMode runs.
     */
    private var itemCount = 0
    lateinit var context: Context
    private var mode = 0
    private var clickListener: SurveySlotViewHolder.OnSurveyClickListener? = null

    fun setData(context: Context, mDataManager: DataManager, surveySlotList: ArrayList<SurveySlot>, mode: Int) {
        this.context = context
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.surveySlotList = surveySlotList
    }

    fun setClickListener(clickListener: SurveySlotViewHolder.OnSurveyClickListener) {
        this.clickListener = clickListener
    }

    fun setActivity(it: Activity) {
        // the activity is not kept
    }

    /**
     * Reads the lateinit surveySlotList, so calling it before setData throws.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        // mode 2 shows at most two slots
        itemCount = if (mode == 2) {
            if (surveySlotList.size < 2) {
                surveySlotList.size
            } else {
                2
            }
        } else {
            surveySlotList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    // the first row is the total header
    override fun getItemCount(): Int {
        return itemCount + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 0) {
            val view = parent.inflate(R.layout.view_total)
            SurveyCountViewHolder(view, mDataManager, surveySlotList)
        }else{
            val view = parent.inflate(R.layout.vh_survey_item)
            SurveySlotViewHolder(view, mDataManager, clickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is SurveySlotViewHolder -> {
                // Position minus one skips the header, so row 1 shows slot 0.
                val surveySlot = surveySlotList[position - 1]
                holder.bind(surveySlot)
            }
            is SurveyCountViewHolder -> {
                holder.bindTotal()
            }
        }

        // position == itemCount marks the last row; with no slots, that is the header at position
        // 0.
        if (position == itemCount) {
            if (mode != 2) {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                val marginBottom = LayoutUtils.getActionBarHeight(context)
                LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, marginBottom, holder.itemView)
            } else {
                val shadow2 = holder.itemView.findViewById<View>(ViewIds.shadow2)
                shadow2?.visibility = View.GONE
            }
        } else {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Margins are reset because a recycled holder may still carry the last row's bottom
            // margin.
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 0, holder.itemView)
        }
    }

    companion object
}
