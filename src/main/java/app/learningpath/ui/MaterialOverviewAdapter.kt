/*
 * Lists the sections of a learning path as collapsible headers, each with a nested list of its
 * slots. Every header is colored from the learning path's theme config and shows a one-based
 * section number, the name, and an optional date range. The expanded state is stored on each
 * Material itself. Tapping a header flips that state and rebinds the whole list, which rebuilds
 * each nested SlotOverviewAdapter. setData supplies the context, data manager, learning path and
 * lists, and must be called before binding.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.SectionDescriptionDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.inflate
import style.setBackgroundColorHex
import style.setImageTintHex
import style.setTextColorHex

class MaterialOverviewAdapter : RecyclerView.Adapter<MaterialOverviewAdapter.MaterialHeaderViewHolder>() {

    /**
     * One row per Material, and the row position is also the displayed section number minus one.
     */
    private var mMaterialList : ArrayList<Material> = ArrayList()
    private var schedulePathList : ArrayList<SchedulePath> = arrayListOf()
    private lateinit var context : Context
    private lateinit var mDataManager: DataManager
    private lateinit var mLearningPath : LearningPath

    override fun onBindViewHolder(holder: MaterialHeaderViewHolder, position: Int) {

        val material = mMaterialList[position]

        holder.bind(material)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialHeaderViewHolder {
        return MaterialHeaderViewHolder(parent.inflate(R.layout.vh_material_schedule_overview_header))
    }

    fun setData(
            context: Context,
            mDataManager: DataManager,
            mLearningPath: LearningPath,
            mSchedulePathList: ArrayList<SchedulePath>,
            mMaterialList: ArrayList<Material>
    ) {
        this.context = context
        // the context must be an Activity
        context as Activity
        this.mDataManager = mDataManager
        this.mLearningPath = mLearningPath
        this.schedulePathList = mSchedulePathList
        this.mMaterialList = mMaterialList
    }

    override fun getItemCount(): Int {
        return mMaterialList.size
    }

    /**
     * This is an inner class so it can read the outer adapter's learning path, data manager and
     * lists, and call its notifyDataSetChanged.
     */
    open inner class MaterialHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * It is replaced with a fresh SlotOverviewAdapter on every bind.
         */
        private lateinit var adapter: SlotOverviewAdapter

        fun bind(mMaterial: Material) {

            // The !! throws when the learning path has no theme config.
            val config = mLearningPath.theme_config?.config!!

            itemView.findViewById<TextViewCustom>(ViewIds.tvSortSection).setTextColorHex(config.main_color)
            // adapterPosition is zero-based, so the first section shows "1".
            itemView.findViewById<TextViewCustom>(ViewIds.tvSortSection).text = (adapterPosition + 1).toString()

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mMaterial.name ?: ""
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(config.text_color ?: "")

            itemView.findViewById<View>(ViewIds.viewHeaderBottom).setBackgroundColorHex(config.menu_border_color)
            itemView.findViewById<View>(ViewIds.viewHeaderTop).setBackgroundColorHex(config.menu_border_color)

            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorHex(config.sub_text_color)

            // Learning paths of type 0 never show dates. For other types the date row is hidden
            // only when both normalized dates are empty.
            if (mLearningPath.type_learning_path == 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.GONE
            } else {
                val startDate = DateTimeUtil.normalizeDateTime(mMaterial.datetime_start)
                val endDate = DateTimeUtil.normalizeDateTime(mMaterial.datetime_end)

                if (startDate.isEmpty() && endDate.isEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.GONE
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = DateTimeUtil.formatDateRange(startDate, endDate)
                }
            }

            // A section that has never been toggled starts expanded, and the value is written back
            // so that later binds and clicks see a non-null state.
            if (mMaterial.isShownSlotList == null) {
                mMaterial.isShownSlotList = true
            }

            if (mMaterial.isShownSlotList == true) {
                itemView.findViewById<RecyclerView>(ViewIds.rvSlotList).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.viewHeaderBottom).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RecyclerView>(ViewIds.rvSlotList).visibility = View.GONE

                // A collapsed section hides its bottom divider unless it is the last row. For
                // example, with 3 sections, a collapsed section at position 2 keeps its divider so
                // the list still has a closing line.
                if (adapterPosition != (mMaterialList.size -1)) {
                    itemView.findViewById<View>(ViewIds.viewHeaderBottom).visibility = View.GONE
                } else {
                    itemView.findViewById<View>(ViewIds.viewHeaderBottom).visibility = View.VISIBLE
                }
            }

            // The adapter has to be created before setupRecyclerView assigns it, because reading
            // the lateinit field first would throw on the first bind.
            setupSlotAdapter(mMaterial)
            setupRecyclerView()

            itemView.findViewById<LinearLayout>(ViewIds.layoutHeader).setOnClickListener {
                // notifyDataSetChanged rebinds every row, not just this one, so visibility and
                // nested adapters are rebuilt for all sections.
                mMaterial.isShownSlotList = !mMaterial.isShownSlotList!!
                notifyDataSetChanged()
            }

            itemView.findViewById<ImageView>(ViewIds.iconSection).setImageTintHex(config.sub_text_color)

            itemView.findViewById<ImageView>(ViewIds.iconSection).setOnClickListener {

                // The dialog is given the last schedule path whose id equals this material's id;
                // the !! throws if no path matches.
                SectionDescriptionDialog(
                        itemView.context,
                        mDataManager,
                        config,
                        mLearningPath
                ).show(schedulePathList.lastOrNull { _schedulePath ->  _schedulePath.id==mMaterial.id  }!!)


            }

        }

        fun setupSlotAdapter(mMaterial: Material) {
            adapter = SlotOverviewAdapter()
            adapter.setData(context, mDataManager, mLearningPath, schedulePathList, mMaterial.slot_list, mMaterial)
        }

        fun setupRecyclerView() {
            itemView.findViewById<RecyclerView>(ViewIds.rvSlotList).layoutManager = LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(ViewIds.rvSlotList).adapter = adapter
            // Turning off nested scrolling lets the outer list handle scroll gestures over the
            // slot list.
            itemView.findViewById<RecyclerView>(ViewIds.rvSlotList).isNestedScrollingEnabled = false
        }

    }
}
