/*
 * Renders one row of a learning-path timeline as either a numbered section header or a tappable
 * content slot, plus the path segments, start and end markers, a progress ring and a bobbing
 * element icon. bind stores the row state, the schedule entry and two "passed" flags, then calls
 * updateViewsForType (which calls applySlotStyle for slots), applyTextColors and drawPathLines in
 * that order. Every later method reads those fields, so bind must run first on each reuse of the
 * holder. Theme values come from the learning path's theme config, resolved once at construction.
 * Views are looked up with findViewById on each call.
 */
package adapter.learningpath

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ContentDetailDialog
import com.talsazo.hrd.custom.dialog.custom.SectionDescriptionDialog
import com.talsazo.hrd.custom.view.IndicatorLineDrawable
import com.talsazo.hrd.custom.view.ProgressDrawable
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import kotlin.math.roundToInt
import style.loadCircularResourceImage
import style.loadImage
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorHex

/**
 * learningPath and slotList are fixed for the life of this holder; each bind only swaps the
 * schedule entry, the state and the flags.
 */
class LearningPathViewHolder(
    private val viewContext: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningPath: LearningPath,
    private val slotList: ArrayList<SchedulePath>
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned only in bind; calling applySlotStyle, drawPathLines or updateViewsForType before
     * the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var mSchedulePath: SchedulePath
    /**
     * Compared against POINT_START and POINT_END; any other value leaves the point layout as it
     * was and skips the start segment in drawPathLines.
     */
    private var mState = 0
    /**
     * Non-null by construction: the init block throws if theme_config or its config is null.
     */
    private val themeConfig: BaseThemeConfig.Config
    /**
     * Styles the three main path segments: passed colors, heights and a double stroke when true.
     */
    private var isPassed = false
    /**
     * Styles only the start segment on start rows, and with isPassed decides whether the user
     * marker appears.
     */
    private var isSlotCompleted = false
    /**
     * Reassigned right before each loadCircularResourceImage that uses it; the lock branches load
     * lockIconRes instead and leave it unchanged.
     */
    private var iconRes = 0
    /**
     * Kept so the next bind can cancel the running infinite animation; otherwise a recycled row
     * would stack several animators on the same image.
     */
    private var elementAnimator: ObjectAnimator? = null


    /**
     * Construction requires viewContext to be an Activity and the learning path to carry
     * theme_config.config; otherwise the cast or the !! throws.
     */
    init {
        val activity = viewContext as Activity
        themeConfig = learningPath.theme_config?.config!!
    }

    /**
     * Example: with nextIsPast = true, isCurrentPassed = false and a path not labelled
     * "completed", isPassed is true and isSlotCompleted is false. On a start row (state 0) this
     * styles the main segments as passed and the start segment as normal, and shows the user
     * marker.
     */
    fun bind(state: Int, schedulePath: SchedulePath, nextIsPast: Boolean, isCurrentPassed: Boolean) {
        mState = state
        mSchedulePath = schedulePath
        // A completed learning path draws every line as passed
        isPassed = nextIsPast || learningPath.transaction?.progress?.status_label == "completed"
        // The same completed-path override forces the start segment to be styled as passed too.
        isSlotCompleted = isCurrentPassed || learningPath.transaction?.progress?.status_label == "completed"

        // updateViewsForType must run before drawPathLines: it resets imgUser to GONE, and
        // drawPathLines may then turn it visible again on a start row.
        updateViewsForType()
        applyTextColors()
        drawPathLines()
    }

    /**
     * Applies theme text colors to the name and type labels and tints the date icon. The date text
     * color is set separately, in updateViewsForType for sections and in applySlotStyle for slots.
     */
    fun applyTextColors() {
        val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
        tvName.setTextColorHex(themeConfig.text_color)

        val tvType = itemView.findViewById<TextViewCustom>(ViewIds.tvType)
        tvType.setTextColorHex(themeConfig.sub_text_color)

        val imgDate = itemView.findViewById<ImageView>(ViewIds.imgDate)
        imgDate.setImageTintHex(themeConfig.tertiary_text_color)


    }

    /**
     * Colors the slot's background bubble and icon, then the progress label and the progress ring.
     * Several setColor calls can run in a row, and the last one wins. For example, an event
     * program first gets its content-type color, then grey, then the event color if any of its
     * events is enrolled, then grey again if the start-time check fails.
     */
    fun applySlotStyle() {
        val layout = itemView.findViewById<LinearLayout>(ViewIds.layout_name)

        // Background gradient of the slot name layout
        val drawableContainer = layout.background.mutate().constantState as DrawableContainer.DrawableContainerState
        // The background must be a DrawableContainer whose first child is a GradientDrawable, or
        // these casts throw. mutate() keeps the recolor from reaching other views that share the
        // same background resource.
        val gradientDrawable = drawableContainer.children[0] as GradientDrawable
        val iconReplace = itemView.findViewById<ImageView>(ViewIds.imgSlot)
        val lockIconRes = R.drawable.ic_lock_slp

        // Type 0 skips the transaction check and applies only the dependency test. Any other type
        // also checks whether the transaction is open and applies the date and permission
        // overrides.
        when (learningPath.type_learning_path) {
            0 -> {

                // Only an empty dependency text leads to the content icon and color; any other
                // text gives the grey lock style. slot!! throws if a slot row carries no slot.
                if ("" == SlotContentHelper.getDependencyNamesText(mSchedulePath.slot!!, "learning_path.learningpath")) {

                    // Content type 2 gets the YouTube icon and the material YouTube color,
                    // matching the "external_video" label set in updateViewsForType. Every other
                    // slot gets its icon and color from content_type.
                    if (mSchedulePath.slot!!.content?.type == 2) {
                        iconRes = R.drawable.ic_v2_youtube
                        gradientDrawable.setColor(Color.parseColor(dataManager.materialYoutubeColor))
                    } else {
                        iconRes = ContentTypeHelper.getContentIconRes(mSchedulePath.content_type)
                        gradientDrawable.setColor(Color.parseColor(ColorShadeUtils.getColorForContentType(dataManager, mSchedulePath.content_type)))
                    }
                    iconReplace.loadCircularResourceImage(iconRes)
                    iconReplace.setImageTintRes(R.color.white)
                    // Event programs keep their content icon but have their background overridden
                    // to grey.
                    if (mSchedulePath.content_type == "event_program.eventprogram") {
                        gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                    }


                } else {
                    gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                    iconReplace.loadCircularResourceImage(lockIconRes)

                }
            }
            else -> {

                // When the transaction is not open, the else branch below styles the slot without
                // any dependency, date or lock check.
                if (EnrollmentHelper.isTransactionOpen(learningPath.transaction)) {
                    if ("" == SlotContentHelper.getDependencyNamesText(mSchedulePath.slot!!, "learning_path.learningpath")) {



                            if (mSchedulePath.slot!!.content?.type == 2) {
                                iconRes = R.drawable.ic_v2_youtube
                                gradientDrawable.setColor(Color.parseColor(dataManager.materialYoutubeColor))
                            } else {
                                iconRes = ContentTypeHelper.getContentIconRes(mSchedulePath.content_type)
                                gradientDrawable.setColor(Color.parseColor(ColorShadeUtils.getColorForContentType(dataManager, mSchedulePath.content_type)))
                            }
                            iconReplace.loadCircularResourceImage(iconRes)
                            iconReplace.setImageTintRes(R.color.white)

                            if (mSchedulePath.content_type == "event_program.eventprogram") {
                                gradientDrawable.setColor(Color.parseColor("#BBBBBB"))

                                // check event program enrolled
                                val isEnrollList = mSchedulePath.slot?.content?.event_list?.count { it.label == "content_label_enrolled" }?: 0
                                if (isEnrollList > 0) {
                                    gradientDrawable.setColor(Color.parseColor(dataManager.contentEventColor))
                                }
                            }

                            // Whenever DateTimeUtil.isExpired reports false for datetime_start,
                            // grey replaces every color chosen above, including the enrolled-event
                            // color.
                            if (!DateTimeUtil.isExpired(mSchedulePath.datetime_start)) {
                                gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                            }



                            // Only coniclex courses inside an existing transaction get this check.
                            // Only an explicit has_permission == false locks the slot; a null
                            // value leaves the earlier styling in place.
                            if (!mSchedulePath.slot?.content?.content_type?.code_sub.isNullOrEmpty() &&
                                mSchedulePath.slot?.content?.content_type?.code_sub == "course.coniclex" && learningPath.transaction != null) {
                                if (mSchedulePath.slot?.content?.has_permission == false) {
                                    gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                                    iconReplace.loadCircularResourceImage(lockIconRes)
                                }
                            }

                    } else {
                        gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                        iconReplace.loadCircularResourceImage(lockIconRes)

                    }

                } else {


                    // Safe calls here let a null slot fall through to the content_type icon
                    // instead of throwing.
                    if (mSchedulePath.slot?.content?.type == 2) {
                        iconRes = R.drawable.ic_v2_youtube
                        gradientDrawable.setColor(Color.parseColor(dataManager.materialYoutubeColor))
                    } else {
                        iconRes = ContentTypeHelper.getContentIconRes(mSchedulePath.content_type)
                        gradientDrawable.setColor(Color.parseColor(ColorShadeUtils.getColorForContentType(dataManager, mSchedulePath.content_type)))
                    }


                    iconReplace.loadCircularResourceImage(iconRes)
                    iconReplace.setImageTintRes(R.color.white)

                    if (mSchedulePath.content_type == "event_program.eventprogram") {
                        gradientDrawable.setColor(Color.parseColor("#BBBBBB"))

                    }

                   if (!mSchedulePath.slot?.content?.content_type?.code_sub.isNullOrEmpty() &&
                        mSchedulePath.slot?.content?.content_type?.code_sub == "course.coniclex" && learningPath.transaction != null) {
                       if (mSchedulePath.slot?.content?.has_permission == false) {
                           gradientDrawable.setColor(Color.parseColor("#BBBBBB"))
                           iconReplace.loadCircularResourceImage(lockIconRes)
                       }
                   }


                }
            }
        }

        // With no progress object the label is hidden. The ring check further down still runs in
        // that case.
        val slotProgress = mSchedulePath.slot?.progress

        val tvDate = itemView.findViewById<TextViewCustom>(ViewIds.tvDate)

        if (slotProgress == null) {

            tvDate.visibility = View.GONE

        } else {

            // The percent is rounded and followed by a literal percent sign, e.g. 66.6f becomes
            // "67%". A null percent shows "0%".
            tvDate.text = String.format("%s%%", (mSchedulePath.slot?.progress?.percent?: 0f).roundToInt().toString())
            // set color progress
            tvDate.setTextColorHex(ColorShadeUtils.getProgressColor(dataManager, mSchedulePath.slot?.progress?.status?: 0))
            // Status 0 replaces the progress color with the theme's tertiary text color, but only
            // when that theme color is present.
            if (mSchedulePath.slot?.progress!!.status == 0) {
                themeConfig.tertiary_text_color?.let { tvDate.setTextColorHex(it) }
            }

            // no select class event program
            if (mSchedulePath.slot?.content?.content_type?.code == "event_program.eventprogram") {
                // This check uses content_type.code, not the schedule entry's content_type. An
                // event program with no enrolled event shows the "select_class" dictionary text in
                // parentheses instead of a percentage.
                val isEnrollEvent = mSchedulePath.slot?.content?.event_list?.filter { it.label == "content_label_enrolled" }
                if (isEnrollEvent.isNullOrEmpty()) {
                    tvDate.text = String.format("(%s)", dataManager.getDict("select_class"))
                }
            }

            tvDate.visibility = View.VISIBLE
        }

        // image progress
        if (mSchedulePath.slot?.progress?.status != 0) {
            // Runs for every status other than 0, including a null progress, since null != 0. In
            // that case the ring uses the status-0 color at 0 progress over a translucent white
            // track.
            val progressDrawable = ProgressDrawable().apply {
                setProgressColor(Color.parseColor(ColorShadeUtils.getProgressColor(dataManager, mSchedulePath.slot?.progress?.status?: 0)))
                setTrackColor(Color.parseColor("#1AFFFFFF"))
                setProgress(mSchedulePath.slot?.progress?.percent?: 0f)
            }

            itemView.findViewById<ImageView>(ViewIds.iv_progress_layer).setImageDrawable(progressDrawable)

        } else {
            // Clearing the drawable stops a recycled row from showing the previous slot's ring.
            itemView.findViewById<ImageView>(ViewIds.iv_progress_layer).setImageDrawable(null)
        }



    }

    /**
     * Draws the three main segments with one shared style taken from isPassed. On start rows it
     * also styles the separate start segment from isSlotCompleted. Example: when passed, each
     * segment uses pass_path_color, pass_path_height and a double stroke with inner height
     * inner_pass_path_height; otherwise it uses path_color, path_height, a single stroke and inner
     * height 0.
     */
    fun drawPathLines() {
        val normalColor = themeConfig.path_color
        val passColor = themeConfig.pass_path_color

        val innerPassColor = themeConfig.pass_inner_path_color
        val strokeHeightPass = when (isPassed) {
            true -> themeConfig.pass_path_height
            else -> themeConfig.path_height
        }
        val innerStroke = if (isPassed) themeConfig.inner_pass_path_height else 0

        val strokeColor = if (isPassed) {
            passColor
        } else {
            normalColor
        }

        val lineLayer2 = IndicatorLineDrawable(2).apply {
            setDoubleStroke(isPassed)
            setColors(strokeColor, innerPassColor)
            setStrokeWidths(strokeHeightPass, innerStroke)
        }
        itemView.findViewById<ImageView>(ViewIds.line_2_view).setImageDrawable(lineLayer2)


        val lineLayer1 = IndicatorLineDrawable(1).apply {
            setDoubleStroke(isPassed)
            setColors(strokeColor, innerPassColor)
            setStrokeWidths(strokeHeightPass, innerStroke)
        }
        itemView.findViewById<ImageView>(ViewIds.line_1_view).setImageDrawable(lineLayer1)

        val lineLayer0 = IndicatorLineDrawable(0).apply {
            setDoubleStroke(isPassed)
            setColors( strokeColor, innerPassColor)
            setStrokeWidths(strokeHeightPass, innerStroke)
        }
        itemView.findViewById<ImageView>(ViewIds.line_0_view).setImageDrawable(lineLayer0)
        // The literal 0 equals POINT_START, so only start rows restyle line_0_start or can show
        // the user marker here.
        if (mState == 0) {
            val progressStrokeHeight = if (isSlotCompleted) {
                themeConfig.pass_path_height// Width for past strokes
            } else {
                themeConfig.path_height
            }
            val progressInnerStroke = if (isSlotCompleted) {
                themeConfig.inner_pass_path_height
            } else {
                0
            }
            val progressStrokeColor = if (isSlotCompleted) {
                passColor
            } else {
                normalColor
            }

            val lineLayerStart = IndicatorLineDrawable(0).apply {
                setDoubleStroke(isSlotCompleted)  // Double stroke when past
                setColors(progressStrokeColor, innerPassColor)
                setStrokeWidths(progressStrokeHeight, progressInnerStroke)

            }
            itemView.findViewById<ImageView>(ViewIds.line_0_start).setImageDrawable(lineLayerStart)


            // The marker sits on a start row whose next entry is past while the current slot is
            // not completed. A completed path sets both flags, so the marker does not appear here
            // in that case.
            if (isPassed  && !isSlotCompleted) {
                itemView.findViewById<ImageView>(ViewIds.imgUser).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgUser).loadImage(themeConfig.user_point_image)
            }
        }

    }

    /**
     * Resets the markers, adjusts the point layout by state, fills the row as a section or a slot,
     * then restarts the element-icon animation. Each reuse of the holder sets visibility
     * explicitly, because a recycled view keeps whatever the previous row left behind.
     */
    fun updateViewsForType() {

        // Every row first resets the markers and start segment. Only the start and end rows then
        // change the point layout.
        itemView.findViewById<ImageView>(ViewIds.line_0_start).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.imgUser).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.imgEnd).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnd).visibility = View.GONE
        when(mState) {
            POINT_START -> {
                itemView.findViewById<ConstraintLayout>(ViewIds.layout_point).visibility = View.VISIBLE
            }
            // End rows hide the start segment with INVISIBLE, which keeps its space in the layout.
            // They reuse imgUser for the end-point image and show the localized "finish" label.
            POINT_END -> {
                itemView.findViewById<ConstraintLayout>(ViewIds.layout_point).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.line_0_start).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgUser).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgUser).loadImage(themeConfig.end_point_image)
                itemView.findViewById<TextViewCustom>(ViewIds.tvEnd).apply {
                    text = dataManager.getDict("finish")
                    this.setTextColorHex(themeConfig.text_color ?: "")
                    visibility = View.VISIBLE
                }
                // Shows the user marker over the end point when the whole path is completed or the
                // user stands between this row and the next. bringToFront draws it above its
                // siblings.
                if (learningPath.transaction?.progress?.status_label == "completed" || (isPassed && !isSlotCompleted)) {
                    val imgEnd = itemView.findViewById<ImageView>(ViewIds.imgEnd)
                    imgEnd.visibility = View.VISIBLE
                    imgEnd.loadImage(themeConfig.user_point_image)
                    imgEnd.bringToFront()
                }
            }
        }

        // Only "section" and "slot" change these views; any other type leaves the name and section
        // views as the last bind set them.
        when (mSchedulePath.type) {
            "section" -> {

                // Hide slot-specific elements
                itemView.findViewById<LinearLayout>(ViewIds.layout_name).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutNumberSection).visibility = View.VISIBLE
                // sort feeds both the badge and the type label; e.g. sort 3 shows "3" in the badge
                // and the section dictionary word followed by 3 below it.
                itemView.findViewById<TextViewCustom>(ViewIds.tvNumberSection).text = mSchedulePath.sort.toString()
                val imgIcon = itemView.findViewById<ImageView>(ViewIds.imgSection)
                imgIcon.visibility = View.VISIBLE
                imgIcon.loadImage(mSchedulePath.icon)
                val tvType = itemView.findViewById<TextViewCustom>(ViewIds.tvType)
                tvType.text = String.format("%s %d", dataManager.getDict("section"), mSchedulePath.sort)

                // Colors
                itemView.findViewById<android.widget.TextView>(ViewIds.tvNumberSection).setTextColorHex(themeConfig.section_color)

                val layout = itemView.findViewById<LinearLayout>(ViewIds.layoutNumberSection)
                layout.setBackgroundTintHex(themeConfig.section_background_color)


                val startText = DateTimeUtil.normalizeDateTime(mSchedulePath.datetime_start)
                val endText = DateTimeUtil.normalizeDateTime(mSchedulePath.datetime_end)



                // Both dates must normalize to empty for the date row and its icon to be hidden.
                // Otherwise formatDateRange builds the text from whichever parts exist.
                if (startText.isEmpty() && endText.isEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgDate).visibility = View.GONE
                } else {
                    val tvDate = itemView.findViewById<TextViewCustom>(ViewIds.tvDate)
                    tvDate.visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgDate).visibility = View.VISIBLE

                    tvDate.setTextColorHex(themeConfig.tertiary_text_color)

                    val period = DateTimeUtil.formatDateRange(startText, endText)

                    tvDate.text = period


                }

                val imageTp = itemView.findViewById<ImageView>(ViewIds.imgSection)
                // The listener reads mSchedulePath when tapped, and each bind replaces it, so the
                // dialog always shows the entry currently bound.
                imageTp.setOnClickListener {
                    SectionDescriptionDialog(itemView.context, dataManager, themeConfig, learningPath).show(mSchedulePath)
                }
            }
            "slot" -> {
                // Slot rows always hide the date icon; applySlotStyle reuses tvDate for the
                // progress percentage instead.
                itemView.findViewById<LinearLayout>(ViewIds.layout_name).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgSection).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutNumberSection).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.imgDate).visibility = View.GONE

                itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mSchedulePath.name
                val tvType = itemView.findViewById<TextViewCustom>(ViewIds.tvType)
                if (mSchedulePath.slot?.content?.type == 2) {
                    tvType.text = dataManager.getDict("external_video")
                } else {
                    tvType.text = dataManager.getDict(mSchedulePath.content_type)
                }


                // Slot background color and icon
                applySlotStyle()


                // The dialog gets the full slotList along with the tapped entry.
                itemView.findViewById<LinearLayout>(ViewIds.layout_name).setOnClickListener {

                    ContentDetailDialog(itemView.context, dataManager, mSchedulePath, learningPath, slotList).show()
                }
            }
        }

        // Apply element icon animation; the animator from the previous bind is cancelled first.
        elementAnimator?.cancel()
        elementAnimator = null
        // With an empty icon_element, no new animator starts and the image is not reloaded.
        if (mSchedulePath.icon_element.length > 0) {
            val imgElement = itemView.findViewById<ImageView>(ViewIds.imgElement)
            imgElement.loadImage(mSchedulePath.icon_element)

            // Create and start vertical animation
            val animator = ObjectAnimator.ofFloat(imgElement, View.TRANSLATION_Y, 0f, 50f, 50f, 0f).apply {
                duration = 2500
                repeatCount = ObjectAnimator.INFINITE
            }
            animator.start()
            elementAnimator = animator
        }

    }

    /**
     * Row states passed to bind; drawPathLines compares with the literal 0, which equals
     * POINT_START.
     */
    companion object {
        const val POINT_START = 0
        const val POINT_END = 1
    }
}
