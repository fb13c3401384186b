/*
 * Builds a schedule list for a learning path. The first row is a duration summary, and each
 * following row is a section header for one Material with its own nested list of slots. setData
 * hands over the context, data manager, learning path, schedule paths, materials and current
 * index. The duration holder receives these when it is created, and header holders read them when
 * bound. Header rows take their colors from the learning path's theme config and show the
 * material's date range when the path type allows. They open a SectionDescriptionDialog for the
 * matching schedule path from the document icon and build a fresh LearningPathSlotAdapter for the
 * slots.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.learningpath.LearningPathSectionHolder
import com.talsazo.hrd.custom.dialog.custom.SectionDescriptionDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_material_schedule_section_header_card_view.view.*
import style.ViewInflater
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setTextColorHex

/**
 * Position 0 is one duration row, and positions 1..n show mMaterialList[position - 1]. setData
 * must run before the first layout pass, because creating views reads the lateinit data manager
 * and learning path.
 */
class SectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context
    /**
     * Searched by id when a header's document icon is tapped, and handed to the duration holder
     * and to every slot adapter.
     */
    private var schedulePaths = ArrayList<SchedulePath>()
    /**
     * Starts empty, so getItemCount is 1 before setData. setData stores the caller's list object
     * itself, so items the caller later adds or removes change the count, though the list still
     * needs a notify call to redraw.
     */
    private var mMaterialList = ArrayList<Material>()
    private lateinit var mDataManager: DataManager
    /**
     * Only passed to the duration holder at creation; header rows never read it.
     */
    private var currentIndex: Int = 0
    private lateinit var mLearningPath: LearningPath


    companion object {
        private const val VIEW_TYPE_DURATION = 0
        private const val VIEW_TYPE_HEADER = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DURATION -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_material_schedule_path_duration)
                // This holder gets its lists and index only here, when it is created.
                // onBindViewHolder passes it no data, so a later setData does not reach a duration
                // row that already exists.
                LearningPathSectionHolder(parent.context,view,mDataManager,mLearningPath,schedulePaths,mMaterialList,currentIndex)
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_material_schedule_section_header_card_view)
                SectionHeaderViewHolder(view)
            }
        }
    }

    fun setData(context: Context, mDataManager:DataManager, mLearningPath: LearningPath, mSchedulePathList: ArrayList<SchedulePath>, mMaterialList: ArrayList<Material>, currentIndex: Int) {
        // Throws ClassCastException if the context is not an Activity. Nothing is notified here,
        // so the caller must refresh the list after changing data.
        this.context = context as Activity
        this.mDataManager = mDataManager
        this.mLearningPath = mLearningPath
        this.schedulePaths = mSchedulePathList
        this.mMaterialList = mMaterialList
        this.currentIndex = currentIndex
    }

    /**
     * With an empty material list this is 1, and only the duration row shows.
     */
    override fun getItemCount(): Int {
        return mMaterialList.size + 1 // Plus the duration item at position 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionHeaderViewHolder -> {
                // Example: position 3 shows mMaterialList[2]. Position 0 never reaches here,
                // because it is always the duration type.
                val mMaterial = mMaterialList[position - 1] // Adjusted index
                holder.bind(mMaterial)
            }
            is LearningPathSectionHolder -> {
                // Only the duration row gets these fixed margins; header rows keep whatever
                // margins their layout sets.
                val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                LayoutUtils.setMargins2(context,params,16,0,16,20,holder.itemView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_DURATION else VIEW_TYPE_HEADER
    }

    inner class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reassigned by bindSlotAdapter on every bind and then read by setupRecyclerView. The two
         * must run in that order, or the lateinit read throws on the first bind.
         */
        private lateinit var adapter: LearningPathSlotAdapter

        fun bind(mMaterial: Material) {

            // Throws when the learning path has no theme config, and every header bind depends on
            // it.
            val settings = mLearningPath.theme_config?.config!!

            itemView.tvSortSection.apply {
                setTextColorHex(settings.main_color)
                // Position 0 is the duration row, so material rows are numbered from 1.
                itemView.tvSortSection.text = adapterPosition.toString()
            }

            itemView.tvSectionName.apply {
                setTextColorHex(settings.text_color)
                itemView.tvSectionName.text = mMaterial.name
            }

            itemView.tvDuration.apply {
                setTextColorHex(settings.tertiary_text_color)
            }

            itemView.layoutSessionHeader.apply {
                // menu_background_color is used when present; a null value falls back to
                // overview_background_color.
                val colorToSet = settings.menu_background_color ?: settings.overview_background_color
                setBackgroundTintHex(colorToSet)
            }

            // Type 0 never shows the duration. For other types the duration is hidden only when
            // both normalized dates are empty. If just one is empty, formatDateRange still gets
            // called.
            if(mLearningPath.type_learning_path == 0) {
                itemView.tvDuration.visibility = View.GONE
            } else {
                // Both dates are normalized first, and only the normalized strings are tested for
                // emptiness.
                val start = DateTimeUtil.normalizeDateTime(mMaterial.datetime_start)
                val end = DateTimeUtil.normalizeDateTime(mMaterial.datetime_end)

                if (start.isEmpty() && end.isEmpty()) {
                    itemView.tvDuration.visibility = View.GONE
                } else {
                    itemView.tvDuration.text = DateTimeUtil.formatDateRange(start, end)
                    itemView.tvDuration.visibility = View.VISIBLE
                }
            }

            itemView.icDoc.apply {
                setImageTintHex(settings.text_color)
            }

            itemView.icDoc.setOnClickListener {
                // A new dialog is built on each tap, using the same theme settings as the row.
                val cycle_settings = SectionDescriptionDialog(itemView.context, mDataManager, settings, mLearningPath)

                // Matches by id and takes the last match if ids repeat. Throws when no schedule
                // path has this material's id.
                val material:SchedulePath = schedulePaths.findLast { it.id == mMaterial.id }!!

                cycle_settings.show(material)
            }

            // Every bind builds a new slot adapter, so a recycled row never keeps the previous
            // material's slots.
            bindSlotAdapter(mMaterial)
            setupRecyclerView()
        }

        fun bindSlotAdapter(mMaterial: Material) {
            adapter = LearningPathSlotAdapter()
            // The slot adapter gets this material's slot_list, the whole shared schedule path list
            // and the material itself.
            adapter.setData(context,mDataManager, mLearningPath,schedulePaths, mMaterial.slot_list, mMaterial)
        }

        fun setupRecyclerView() {
            itemView.rvSlot.apply {
                // A new layout manager is made on every bind, replacing the one a recycled row
                // held.
                layoutManager = LinearLayoutManager(itemView.context)
                // Qualified because inside apply a bare adapter would resolve to the
                // RecyclerView's own adapter property and assign it to itself.
                adapter = this@SectionHeaderViewHolder.adapter
                // The nested list does not scroll on its own; the outer list does the scrolling.
                isNestedScrollingEnabled = false
            }
        }
    }
}
