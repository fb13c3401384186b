/*
 * Shows a single dashboard summary row made of a donut chart, a completed-percentage text and a
 * nested two-column grid, all built from the same list of BaseContentType items. setData2 must run
 * before any bind, because it fills the lateinit context and mDataManager, stores the items and
 * computes totalCount, which the percentage math divides by. Each bind draws the chart from every
 * item's count and status colour, writes the percentage of the first "completed" item, then
 * creates a fresh inner adapter and attaches it to the grid.
 */
package dashboard2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.util.ProgressColorUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_dashboard_user_summary.view.*
import style.inflate

class DashboardAdapter : RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private var items: ArrayList<BaseContentType>? = null
    private var totalCount: Int = 0
    /**
     * Nothing in this class reassigns it, so the list shows one summary row.
     */
    private var itemCount: Int = 1

    /**
     * Share of totalCount as a two-decimal string, e.g. a count of 3 out of a total of 8 gives 3.0
     * / 8 * 100 = 37.5, formatted "37.50".
     */
    private fun Int.formatPercent(): String {
        val avg = (this.toDouble() / totalCount) * 100
        return "%.2f".format(avg)
    }

    inner class DashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var adapter: app.ui.dashboard.DashboardAdapter

        /**
         * The inner adapter must be created in initAdapter before setupRecycler attaches it, or
         * the lateinit field would be read while unset.
         */
        fun bind() {
            setPieChartLayout()
            bindProgressText()
            initAdapter()
            setupRecycler()
        }

        private fun bindProgressText() {
            val tvProgressPercent = itemView.txtPercentComplete
            tvProgressPercent.text = mDataManager.getDict("progress_completed").trim()

            // Only the first item whose status is "completed" feeds the percentage; when items is
            // null the chain yields null and the text falls back to 0%.
            val progressList: ArrayList<BaseContentType>? = items?.filter {
                it.status == "completed"
            } as ArrayList<BaseContentType>?

            val progressStr = progressList?.get(0)?.count?.formatPercent()

            progressStr.run {
                val txtValue = itemView.txtContent
                val progressInt = this?.toFloatOrNull()

                val progressValue = progressInt?.toFloat()
                // Rounds up to a whole percent, e.g. "37.50" becomes 37.5, then 38, shown as
                // "38%"; a null or unparseable string shows "0%".
                val formattedText = "%s%s".format((progressValue?.let { Math.ceil(it.toDouble()).toFloat() } ?: 0f).toInt(), "%")

                txtValue.text = formattedText
            }
        }


        /**
         * Rebuilds the chart on every bind; the legend is disabled, so setting its alignment has
         * no visible effect.
         */
        private fun setPieChartLayout() {
            val pieChart = itemView.pieChart
            pieChart.description.isEnabled = false
            pieChart.isDrawHoleEnabled = true


            pieChart.setHoleColor(Color.TRANSPARENT)

            // disabling the legend
            pieChart.legend.isEnabled = false

            pieChart.isRotationEnabled = false
            pieChart.setHighlightPerTapEnabled(false)
            pieChart.setDrawEntryLabels(false)
            pieChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM


            // Animates the slices along the Y axis for 1400 ms with an ease-in-out curve.
            pieChart.animateY(1400, Easing.EaseInOutQuad)
            val holeRadius = 68f
            // In MPAndroidChart the hole radius is a percent of the chart radius, so 68 leaves a
            // thin ring.
            pieChart.holeRadius = holeRadius

            val yEntries = ArrayList<PieEntry>()
            val colors = ArrayList<Int>()


            // Adds one entry and one colour per item in the same order, so PieDataSet pairs each
            // slice with its colour by index; a null count or status throws here.
            items?.map { contentType ->
                val valX = contentType.count?.toFloat()
                yEntries.add(PieEntry(valX!!))

                // The colour string comes from ProgressColorUtils for the item's status and must
                // be a format Color.parseColor accepts.
                val colorInt = ProgressColorUtils.getProgressCodeColor(mDataManager, contentType.status!!, true)
                colors.add(Color.parseColor(colorInt))
            }

            val pieDataSet = PieDataSet(yEntries, " ")
            pieDataSet.setDrawValues(false)
            pieDataSet.setDrawIcons(false)
            pieDataSet.setColors(colors)

            val data = PieData(pieDataSet)



            pieChart.data = data;
            // Clears any highlighted slice before the redraw that invalidate requests.
            pieChart.highlightValues(null)
            pieChart.invalidate()
        }

        private fun initAdapter() {
            // A new nested adapter is created on every bind and given the same items list.
            adapter = app.ui.dashboard.DashboardAdapter()
            adapter.setData(context, mDataManager, items)
        }

        private fun setupRecycler() {
            // Lays the nested items out in two columns.
            itemView.rvMainDashboard.layoutManager = GridLayoutManager(this.itemView.context, 2)
            itemView.rvMainDashboard.adapter = adapter
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: DashboardViewHolder, position: Int) {
        holder.bind()
    }

    fun setData2(
        context: Context,
        mDataManager: DataManager,
        items: ArrayList<BaseContentType>?
    ) {
        this.context = context
        // The context must be an Activity; any other Context fails this cast.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.items = items

        // Null counts add nothing, e.g. counts 3, 5 and null give 8; items itself must not be
        // null.
        totalCount = items!!.sumBy { it.count ?: 0 }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardViewHolder {
        val view = parent.inflate(R.layout.vh_dashboard_user_summary)
        return DashboardViewHolder(view)
    }
}
