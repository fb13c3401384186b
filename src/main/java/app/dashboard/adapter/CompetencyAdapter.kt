/*
 * Feeds a RecyclerView with one row per Competency. Each row shows the score's short name on a
 * badge tinted with the DataManager's primary color, plus the competency's name and code, on
 * alternating row backgrounds. setup must run before the adapter is bound. It stores the
 * DataManager and the list and fixes the item count, which onBindViewHolder and the view holder
 * then read.
 */
package app.dashboard.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.competency.Competency
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.setBackgroundColorHex
import style.setBackgroundColorRes

class CompetencyAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<CompetencyAdapter.CompetencyViewHolder>() {

    // == Members
    private lateinit var mDataManager: DataManager

    /**
     * Stays null until setup runs, and stays null when setup is given null. Only onBindViewHolder
     * reads it.
     */
    private var mCompetencyList: ArrayList<Competency>? = null

    /**
     * Holds the list size taken in setup, or 0 for a null list. Later changes to the list do not
     * change it until setup is called again.
     */
    private var itemCount: Int = 0


    // == Functions
    fun setup(context: Context,
              mDataManager: DataManager,
              userCompetencies: ArrayList<Competency>?,
              isLearningPath: Boolean) {

        setContext(context)
        // The context passed in must be an Activity, otherwise this cast throws
        // ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mCompetencyList = userCompetencies

        itemCount = userCompetencies?.size ?: 0
    }

    fun setActivity(activity: Activity) {}

    fun setContext(context: Context) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetencyViewHolder {

        return CompetencyViewHolder(ViewInflater.inflate(parent, R.layout.vh_dashboard_competency))
    }

    override fun onBindViewHolder(holder: CompetencyViewHolder, position: Int) {

        // The !! relies on setup having stored a list. With a null list itemCount is 0, so no
        // position is ever bound.
        holder.bindCompetency(mCompetencyList!![position])
    }

    override fun getItemCount(): Int {

        return itemCount
    }


    //--------------------------------------------------------------------------------------------

    inner class CompetencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindCompetency(mCompetency: Competency) {

            //txt cut status
            itemView.findViewById<TextViewCustom>(ViewIds.tvHidden).visibility = View.GONE


            // Status
            val ctvStatus = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
            // mDataManager is lateinit, so binding before setup throws
            // UninitializedPropertyAccessException.
            ctvStatus.setBackgroundColorHex(mDataManager.getPrimaryColor())
            // A missing score or short_name sets the text to null, which leaves the badge empty.
            itemView.findViewById<TextView>(ViewIds.tvStatus).text = mCompetency.score?.short_name

            // Name
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mCompetency.name
            itemView.findViewById<TextViewCustom>(ViewIds.tvCode).text = mCompetency.code

            // Stripes rows by adapter position: rows 0, 2 and 4 get gray_light, and rows 1, 3 and
            // 5 get white.
            if (adapterPosition % 2 == 0) {

                itemView.findViewById<LinearLayout>(ViewIds.rootview).setBackgroundColorRes(R.color.gray_light)
            } else {

                itemView.findViewById<LinearLayout>(ViewIds.rootview).setBackgroundColorRes(R.color.white)
            }
        }
    }

}
