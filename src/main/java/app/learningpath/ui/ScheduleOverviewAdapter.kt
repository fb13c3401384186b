/*
 * Renders a single panel that switches between an overview list and a path list of learning
 * materials, styled from the learning path's theme config. The host passes all data and the
 * current mode through setData, and the adapter's only item binds that state into a header with
 * two section buttons plus a nested RecyclerView. Binding runs in a fixed order: button styling,
 * background, then choosing a child adapter, then attaching it. The child adapter is
 * MaterialOverviewAdapter in overview mode, and in path mode either SectionAdapter or
 * SchedulePathAdapter, depending on variant and whether the transaction is open. Taps on the
 * section buttons are only reported through ClickListener, and a mode change takes effect only
 * when new data is supplied through setData.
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
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.EnrollmentHelper
import con.conicle.aia.betogether.R
import style.inflate
import style.loadImage
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex

class ScheduleOverviewAdapter: RecyclerView.Adapter<ScheduleOverviewAdapter.OverviewViewHolder>() {
    private var mode = 0       //  0--> overview, 1--> path
    /**
     * Not used by this adapter's own views; it is only forwarded to SectionAdapter and
     * SchedulePathAdapter.
     */
    private var materialCount = 0
    /**
     * Held on the adapter rather than the holder, so the see-more state survives the rebind that
     * notifyDataSetChanged triggers.
     */
    private var expanded: Boolean = false
    private lateinit var context: Context
    private var clickListener: ClickListener? = null

    private lateinit var dataManager: DataManager
    private lateinit var learningPath: LearningPath
    /**
     * Its size decides whether the see-more control appears in path mode.
     */
    private lateinit var schedulePathList: ArrayList<SchedulePath>
    private var materialList = ArrayList<Material>()
    private var slotList = ArrayList<SchedulePath>()
    /**
     * Value 1 selects SectionAdapter in path mode, but only when the transaction is open.
     */
    private var variant = 0

    /**
     * These match the 0/1 values stored in mode and the values passed to
     * ClickListener.onModeSelected.
     */
    companion object {
        const val MODE_OVERVIEW = 0
        const val MODE_PATH = 1
    }

    /**
     * The adapter never changes its own mode on click; the listener receives the requested mode
     * and must call setData again for it to apply.
     */
    interface ClickListener {
        fun onModeSelected(mode: Int)
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Must run before the first bind, because context, dataManager, learningPath and
     * schedulePathList are lateinit and bind reads them. It stores the new state but does not call
     * notifyDataSetChanged, so the caller must refresh.
     */
    fun setData(
        context: Context,
        dataManager: DataManager,
        learningPath: LearningPath,
        materialList: ArrayList<Material>,
        slotList: ArrayList<SchedulePath>,
        schedulePathList: ArrayList<SchedulePath>,
        mode: Int,
        variant: Int,
        materialCount: Int
    ) {
        this.context = context
        // the context has to be an Activity
        context as Activity
        this.dataManager = dataManager
        this.learningPath = learningPath
        this.materialList = materialList
        this.slotList = slotList
        this.schedulePathList = schedulePathList
        this.mode = mode
        this.materialCount = materialCount
        this.variant = variant
    }

    open inner class OverviewViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val rvSection1 = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)
        val iconSection1 = itemView.findViewById<ImageView>(ViewIds.imgOverview)
        val sectionBackground = itemView.findViewById<ImageView>(ViewIds.bgView)
        val buttonSection1 = itemView.findViewById<LinearLayout>(ViewIds.layoutOverview)
        val labelSection1 = itemView.findViewById<TextViewCustom>(ViewIds.tvOverview)

        //second section
        val iconSection2 = itemView.findViewById<ImageView>(ViewIds.imgPath)
        val buttonSection2 = itemView.findViewById<LinearLayout>(ViewIds.layoutPath)
        val labelSection2 = itemView.findViewById<TextViewCustom>(ViewIds.tvPath)
        val title = itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)

        /**
         * Typed as Any and assigned only in bindAdapter, so setupRecyclerView must run after it.
         * For a mode other than 0 or 1 it stays unassigned, but setupRecyclerView also reads it
         * only for those two modes.
         */
        private lateinit var adapter: Any

        /**
         * bindAdapter must come before setupRecyclerView. Each bind builds a new child adapter, so
         * every rebind also refreshes the nested list.
         */
        fun bind() {

            bindButtons()
            bindBackground()
            bindAdapter()
            setupRecyclerView()

            buttonSection1.setOnClickListener {
                clickListener?.onModeSelected(MODE_OVERVIEW)
            }

            buttonSection2.setOnClickListener {
                clickListener?.onModeSelected(MODE_PATH)
            }
        }

        fun bindAdapter() {
            when (mode) {
                MODE_OVERVIEW -> {
                    adapter = MaterialOverviewAdapter().apply {
                        setData(context, dataManager, learningPath, schedulePathList, materialList)
                    }
                }
                MODE_PATH -> {
                    // The same condition is repeated in setupRecyclerView, and its cast there
                    // depends on both checks choosing the same branch.
                    if (variant == 1 && EnrollmentHelper.isTransactionOpen(learningPath.transaction)) {
                        adapter = SectionAdapter().apply {
                            setData(context, dataManager, learningPath, schedulePathList, materialList, materialCount)
                        }
                    } else {
                        adapter = SchedulePathAdapter().apply {
                            setData(context, dataManager, learningPath, schedulePathList, materialList, slotList, materialCount)
                        }
                    }
                }
            }
        }

        /**
         * The background is set only while the transaction is not open; otherwise the view keeps
         * whatever background it already has.
         */
        fun bindBackground() {
            if (!EnrollmentHelper.isTransactionOpen(learningPath.transaction)) {
                val config = learningPath.theme_config?.config
                config.also {
                    when (mode) {
                        MODE_OVERVIEW -> {
                            sectionBackground.setBackgroundColorHex(it?.overview_background_color ?: "")
                        } else -> {
                        // A non-empty background_image takes precedence over background_color in
                        // path mode.
                        if (!it?.background_image.isNullOrEmpty()) {
                            sectionBackground.loadImage(it?.background_image ?: "")
                        } else {
                            sectionBackground.setBackgroundColorHex(it?.background_color ?: "")
                        }
                    }
                    }
                }
            }
        }

        fun setupRecyclerView() {
            // A new LinearLayoutManager is created on every bind, replacing the previous one.
            rvSection1.layoutManager = LinearLayoutManager(itemView.context)

            when (mode) {
                MODE_OVERVIEW -> {
                    // section overview style
                    rvSection1.adapter = adapter as MaterialOverviewAdapter
                }
                MODE_PATH -> {
                    if (variant == 1 && EnrollmentHelper.isTransactionOpen(learningPath.transaction)) {
                        // enrolled path style
                        rvSection1.adapter = adapter as SectionAdapter
                        // The enrolled style removes padding, while the other path branch adds 16
                        // dp on each side.
                        rvSection1.setPadding(0, 0, 0, 0)
                        rvSection1.isNestedScrollingEnabled = false
                        // Returns early, so the shared line at the end runs only for overview mode
                        // and SchedulePathAdapter.
                        return
                    } else {
                        // path style with side padding
                        rvSection1.adapter = adapter as SchedulePathAdapter
                        rvSection1.setPadding(
                            DisplayHelper(itemView.context).dpToPx(16),
                            0,
                            DisplayHelper(itemView.context).dpToPx(16),
                            0
                        )
                    }
                }
            }
            // Turning off nested scrolling lets the outer scrolling parent handle scroll gestures
            // for this list.
            rvSection1.isNestedScrollingEnabled = false
        }

        /**
         * The selected section's icon and label take section_list_button_color over a tinted
         * background, while the other section takes the inactive color with a stroke of width 2.
         */
        fun bindButtons() {
            val config = learningPath.theme_config?.config

            when (mode) {
                MODE_OVERVIEW -> {
                    iconSection1.setImageTintHex(config?.section_list_button_color ?: "")
                    labelSection1.setTextColorHex(config?.section_list_button_color ?: "")
                    buttonSection1.setBackgroundTintHex(config?.section_list_button_background_color ?: "")

                    iconSection2.setImageTintHex(config?.section_list_button_inactive_color ?: "")
                    labelSection2.setTextColorHex(config?.section_list_button_inactive_color ?: "")
                    buttonSection2.setStrokeAndColorHex(
                        2,
                        color = config?.section_list_button_inactive_color ?: "")

                    //note this title is only visible in the overview
                    title.visibility = View.VISIBLE
                    title.text = dataManager.getDict("overview")
                    title.setTextColorHex(config?.text_color ?: "")
                }
                MODE_PATH -> {
                    iconSection2.setImageTintHex(config?.section_list_button_color ?: "")
                    labelSection2.setTextColorHex(config?.section_list_button_color ?: "")
                    buttonSection2.setBackgroundTintHex(config?.section_list_button_background_color ?: "")

                    iconSection1.setImageTintHex(config?.section_list_button_inactive_color ?: "")
                    labelSection1.setTextColorHex(config?.section_list_button_inactive_color ?: "")
                    buttonSection1.setStrokeAndColorHex(
                        2,
                        color = config?.section_list_button_inactive_color ?: "")

                    title.visibility = View.GONE

                    // See-more appears only in path mode with more than two schedule paths and a
                    // closed transaction. For example, with three paths the list starts collapsed,
                    // and each tap toggles between collapsed and full height.
                    if (schedulePathList.size > 2) {
                        if (!EnrollmentHelper.isTransactionOpen(learningPath.transaction)) {
                            // The button is only made visible here and is never hidden in the
                            // other cases, so a reused view keeps whatever visibility it had
                            // before.
                            val btnShowMore = itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore)
                            btnShowMore.visibility = View.VISIBLE

                            val mRecyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)

                            val btnSeeMoreText = itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)
                            if (expanded) {
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT)
                                // The params object is used only to read the WRAP_CONTENT height
                                // constant, which lets the list grow to its content.
                                mRecyclerView.layoutParams.height = params.height
                                btnSeeMoreText.text = dataManager.getDict("see_less")
                            } else {
                                // When collapsed, the list height is fixed at 1500 pixels, because
                                // layout params heights are in pixels.
                                mRecyclerView.layoutParams.height = 1500
                                btnSeeMoreText.text = dataManager.getDict("see_more")
                            }

                            // Flipping the adapter-level flag and calling notifyDataSetChanged
                            // rebinds the item, which runs this branch again with the new height
                            // and label.
                            btnShowMore.setOnClickListener {
                                expanded = !expanded
                                notifyDataSetChanged()
                            }
                        }
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewViewHolder {
        val view = parent.inflate(R.layout.view_material_schedule_overview)
        return OverviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: OverviewViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * The count is 1 even before setData, so binding before data is supplied would access
     * uninitialized lateinit fields.
     */
    override fun getItemCount(): Int = 1  // Always show one item - the overview panel
}
