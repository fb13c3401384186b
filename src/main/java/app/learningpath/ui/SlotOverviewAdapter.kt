/*
 * Shows a learning path's slots as rows with a name, a content-type icon and an optional progress
 * bar, all colored from the learning path's theme config. setData must run before the adapter is
 * attached, because getItemCount and binding read the lateinit slot list, data manager and
 * learning path. Each bind uses the same theme colors for text, row background and icon tint, and
 * takes progress colors from ColorShadeUtils by status. Tapping a row looks up that slot's
 * schedule path by id and opens a ContentDetailDialog with the slot-type schedule paths.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ContentDetailDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.ContentTypeHelper
import con.conicle.aia.betogether.R
import util.PercentUtils.toPercent
import style.inflate
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintHex
import style.setTextColorHex

class SlotOverviewAdapter() :
    RecyclerView.Adapter<SlotOverviewAdapter.SlotViewHolder>() {

    private lateinit var slotList: List<Slot>
    private lateinit var dataManager: DataManager
    private lateinit var learningPath: LearningPath

    /**
     * Used both to find the tapped slot's schedule path and to build the list of slot-type paths
     * given to the dialog; setData swaps in the caller's list reference.
     */
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()

    lateinit var context: Context
    lateinit var activity: Activity


    /**
     * The context must be an Activity, or the cast throws ClassCastException. setData does not
     * notify the adapter, so the caller must set data before attaching or refresh afterwards.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        mLearningPath: LearningPath,
        mSchedulePathList: ArrayList<SchedulePath>,
        mSlotList: List<Slot>,
        mMaterial: Material
    ) {
        this.context = context
        this.activity = context as Activity
        dataManager = mDataManager
        learningPath = mLearningPath
        schedulePathList = mSchedulePathList
        slotList = mSlotList
    }


    inner class SlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSlot(
            slot: Slot
        ) {
            // The theme config may be null; every color below then falls back to an empty string,
            // and the style helpers decide what that does.
            val colors = learningPath.theme_config?.config

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                text = slot.name ?: ""
                this.setTextColorHex(colors?.text_color ?: "")
            }

            itemView.findViewById<LinearLayout>(ViewIds.rootView).apply {
                this.setBackgroundTintHex(colors?.overview_menu_background_color ?: "")
            }

            val content = slot.content
            val contentType = content?.content_type?.code ?: ""

            // Determine the correct icon based on content type
            val iconResId = when {
                content?.type == 2 -> R.drawable.ic_v2_youtube // YouTube video
                else -> ContentTypeHelper.getContentIconRes(contentType) // Icon for the content type code
            }

            itemView.findViewById<ImageView>(ViewIds.iconType).apply {
                this.setImageDrawableRes(iconResId)
                this.setImageTintHex(colors?.text_color ?: "")
            }

            val progress = slot.progress
            // Rows are recycled, so the null case must hide the layout and the other branch must
            // make it visible again.
            if (progress == null) {
                itemView.findViewById<RelativeLayout>(ViewIds.progressLayout).visibility =
                    View.GONE
            } else {
                // Extract the theme's tertiary color as the track color
                val tertiaryColor = colors?.tertiary_text_color
                // Expects "#RRGGBB": "#1A2B3C" becomes "#801A2B3C", which is ARGB with alpha 0x80.
                // A null or empty tertiary color uses opaque white instead.
                val c = tertiaryColor?.takeIf { it.isNotEmpty() }?.let {
                    // Apply 50% opacity to tertiary color for track background
                    val alpha = "80"  // 50% opacity
                    String.format("#%s%s", alpha, it.substring(1))
                } ?: "#FFFFFF"  // Fallback if no tertiary color
                
                itemView.findViewById<ProgressBar>(ViewIds.progressBar).apply {
                    // Apply track (background) color
                    backgroundTintList = android.content.res.ColorStateList.valueOf(
                        android.graphics.Color.parseColor(c)
                    )
                    // Apply progress (fill) color by status
                    progressTintList = android.content.res.ColorStateList.valueOf(
                        android.graphics.Color.parseColor(
                            ColorShadeUtils.getProgressColor(
                                dataManager,
                                progress.status ?: 0
                            )
                        )
                    )
                    // A null percent counts as 0, so the bar and the label both show 0.
                    this.progress = toPercent(progress.percent ?: 0f)
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).apply {
                    // Later color calls win. The status color is set first, then status -5
                    // switches to the failed color and status 0 switches to the theme's tertiary
                    // text color.
                    this.setTextColorHex(ColorShadeUtils.getProgressColor(dataManager, progress.status ?: 0)
                    )
                    text = String.format(
                        "%s%%",
                        toPercent(progress.percent ?: 0f)
                    )

                    // failed
                    if (progress.status == -5)
                        this.setTextColorHex(dataManager.progressFailedColor)

                    if (progress.status == 0)
                        this.setTextColorHex(colors?.tertiary_text_color ?: "")
                }

                itemView.findViewById<RelativeLayout>(ViewIds.progressLayout).visibility =
                    View.VISIBLE
            }

            // Built once per bind rather than per click, and keeps only paths whose type is
            // "slot".
            val schedulePathSlotTypeList =
                ArrayList<SchedulePath>(schedulePathList.filter { it.type == "slot" })

            itemView.setOnClickListener {
                // If several paths share the slot's id, the last one is used. If none matches, the
                // !! throws NullPointerException on tap.
                val schedulePath = schedulePathList.lastOrNull { it.id == slot.id }!!
                ContentDetailDialog(
                    itemView.context,
                    dataManager,
                    schedulePath,
                    learningPath,
                    schedulePathSlotTypeList
                ).show()
            }
        }

    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        // The position comes straight from RecyclerView, which stays within the bounds that
        // getItemCount reports for slotList.
        holder.bindSlot(slotList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val itemView =
            parent.inflate(R.layout.vh_material_schedule_overview_item)
        return SlotViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return slotList.size
    }
}
