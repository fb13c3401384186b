/*
 * Binds one row of a learning-path list, which is either a section header or a content slot, to
 * its views and draws the connector lines that join the rows. The bind method stores the row type
 * and schedule entry and works out two progress flags. It then calls bindTypeLayout, which sets
 * visibility by row type and by section or slot and calls applySlotStyle for slots. After that it
 * calls applyTextColors, and last drawPathLines, which picks line colors and widths from those
 * flags. The schedule entry, flags and element animator are fields that persist while the holder
 * is recycled. That is why every step sets or resets the views it touches.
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
import com.talsazo.hrd.custom.dialog.custom.SectionDescriptionDialog
import com.talsazo.hrd.custom.dialog.custom.ContentDetailDialog
import com.talsazo.hrd.custom.view.IndicatorLineDrawable
import com.talsazo.hrd.custom.view.ProgressDrawable
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.*
import kotlin.math.roundToInt

/**
 * Row holder for one learning path: mLearningPath supplies the theme and the enrollment
 * transaction, and mSlotList is passed unchanged to the slot detail dialog.
 */
class LearningPathViewHolder2(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mLearningPath: LearningPath,
    private val mSlotList: ArrayList<SchedulePath>
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Row position type from bind; values 1, 2 and 3 change the line and end-marker layout, and 0
     * keeps the defaults.
     */
    private var itemType = 0
    /**
     * Set by bind; calling bindTypeLayout, applySlotStyle or a click handler before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mSchedulePath: SchedulePath
    /**
     * Only assigned on branches that show a content icon; lock branches load their own drawable
     * and leave the previous value here.
     */
    private var iconResId = 0
    /**
     * True when bind's complete argument is true or the path transaction is labelled "completed";
     * it drives the head, center and bottom lines.
     */
    private var passed = false
    /**
     * True when bind's enroll argument is true or the transaction is labelled "completed"; it
     * drives the end line and the user marker.
     */
    private var completed = false
    /**
     * Holds the running bob animation of the element icon so the next bind can cancel it.
     */
    private var elementAnimator: ObjectAnimator? = null

    init {
        // fails early when the context is not an Activity
        context as Activity
    }

    /**
     * Read once per holder; constructing it throws if the path has no theme_config or config.
     */
    private val themeConfig: BaseThemeConfig.Config = mLearningPath.theme_config?.config!!

    /**
     * Inside with(v), context resolves to the view's context, not the holder's; the dialog is
     * given the section currently bound.
     */
    private fun onSectionClick(v: View) = with(v) {
        SectionDescriptionDialog(
            context,
            mDataManager,
            themeConfig,
            mLearningPath
        ).show(mSchedulePath)
    }


    /**
     * Opens the detail dialog for the bound slot, passing the whole slot list along with it.
     */
    private fun onSlotClick(v: View) = with(v) {
        ContentDetailDialog(context, mDataManager, mSchedulePath, mLearningPath, mSlotList).show()
    }


    /**
     * Example: complete = true, enroll = false, label not "completed" gives passed = true and
     * completed = false, so drawPathLines shows the user marker. A "completed" label sets both
     * flags whatever the arguments are. The flags must be set before bindTypeLayout, because type
     * 2 reads them.
     */
    fun bind(ittype: Int, mSchedulePath: SchedulePath, complete: Boolean, enroll: Boolean) {
        itemType = ittype
        this.mSchedulePath = mSchedulePath
        val progress = mLearningPath.transaction?.progress
        completed = enroll || progress?.status_label == "completed"
        passed = complete || progress?.status_label == "completed"
        bindTypeLayout()
        applyTextColors()
        drawPathLines()
    }

    /**
     * Applies the theme's text, sub-text and tertiary colors to the name, type label and date icon
     * on every bind.
     */
    fun applyTextColors(): Unit = with(itemView) {
        findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(themeConfig.text_color)
        findViewById<TextViewCustom>(ViewIds.tvType).setTextColorHex(themeConfig.sub_text_color)
        findViewById<ImageView>(ViewIds.imgDate).setImageTintHex(themeConfig.tertiary_text_color)
    }

    /**
     * Colors the slot bubble, sets its icon or lock, and shows the progress text and ring. The
     * layoutSlot background must be a DrawableContainer whose first child is a GradientDrawable,
     * or the casts throw. Several branches call setColor more than once, and the last call wins.
     */
    fun applySlotStyle() = with(itemView) {
        val background = findViewById<LinearLayout>(ViewIds.layoutSlot)
            .background.mutate().constantState as DrawableContainer.DrawableContainerState
        // Mutates the first child of this view's own constant state; every branch below sets a
        // color to keep recycled rows consistent.
        val shape = background.children[0] as GradientDrawable

        // Path type 0 checks only dependency text. Other types first check whether the transaction
        // is open, using EnrollmentHelper. slot!! throws when a slot row has no slot.
        if (mLearningPath.type_learning_path == 0) {
            // A non-empty dependency-names text sends the row to the lock branch below, with the
            // fixed color and the lock icon.
            if ("" == SlotContentHelper.getDependencyNamesText(mSchedulePath.slot!!, "learning_path.learningpath")) {
                // Content type 2 uses the YouTube icon and the material YouTube color. Every other
                // case takes the icon and color for content_type.
                if (mSchedulePath.slot?.content?.type == 2) {
                    iconResId = R.drawable.ic_v2_youtube
                    shape.setColor(Color.parseColor(mDataManager.getMaterialYoutubeColor()))
                } else {
                    iconResId = ContentTypeHelper.getContentIconRes(mSchedulePath.content_type)
                    shape.setColor(
                        Color.parseColor(
                            ColorShadeUtils.getColorForContentType(
                                mDataManager,
                                mSchedulePath.content_type
                            )
                        )
                    )
                }
                findViewById<ImageView>(ViewIds.imgSlot).loadCircularResourceImage(iconResId)
                findViewById<ImageView>(ViewIds.imgSlot).setImageTintRes(R.color.white)
                // Event programs keep their content icon but take the fixed color, which replaces
                // the one just set.
                if (mSchedulePath.content_type == "event_program.eventprogram") {
                    shape.setColor(
                        Color.parseColor(
                            "#BBBBBB"
                        )
                    )
                }
            } else {
                shape.setColor(
                    Color.parseColor(
                        "#BBBBBB"
                    )
                )
                findViewById<ImageView>(ViewIds.imgSlot).loadCircularResourceImage(R.drawable.ic_lock_slp)
            }
        } else {
            // When the transaction is not open, dependencies are not checked; only the permission
            // check below can lock the slot.
            if (!EnrollmentHelper.isTransactionOpen(mLearningPath.transaction)) {
                if (mSchedulePath.slot?.content?.type == 2) {
                    iconResId = R.drawable.ic_v2_youtube
                    shape.setColor(Color.parseColor(mDataManager.getMaterialYoutubeColor()))
                } else {
                    iconResId = ContentTypeHelper.getContentIconRes(mSchedulePath.content_type)
                    shape.setColor(
                        Color.parseColor(
                            ColorShadeUtils.getColorForContentType(
                                mDataManager,
                                mSchedulePath.content_type
                            )
                        )
                    )
                }
                findViewById<ImageView>(ViewIds.imgSlot).loadCircularResourceImage(iconResId)
                findViewById<ImageView>(ViewIds.imgSlot).setImageTintRes(R.color.white)

                if (mSchedulePath.content_type == "event_program.eventprogram") {
                    shape.setColor(
                        Color.parseColor(
                            "#BBBBBB"
                        )
                    )
                }

                // Locks only when code_sub is "course.coniclex", a transaction exists and
                // has_permission is false; a null has_permission leaves the slot unlocked.
                if (!mSchedulePath.slot?.content?.content_type?.code_sub.isNullOrEmpty() && mSchedulePath.slot?.content?.content_type?.code_sub == "course.coniclex" && mLearningPath.transaction != null) {
                    if (mSchedulePath.slot?.content?.has_permission == false) {
                        shape.setColor(
                            Color.parseColor(
                                "#BBBBBB"
                            )
                        )
                        findViewById<ImageView>(ViewIds.imgSlot).loadCircularResourceImage(R.drawable.ic_lock_slp)
                    }
                }
            } else {
                // Open transaction: the same dependency gate as path type 0, with extra color
                // overrides that depend on events and dates.
                if ("" == SlotContentHelper.getDependencyNamesText(mSchedulePath.slot!!, "learning_path.learningpath")) {
                    if (mSchedulePath.slot?.content?.type == 2) {
                        iconResId = R.drawable.ic_v2_youtube
                        shape.setColor(Color.parseColor(mDataManager.getMaterialYoutubeColor()))
                    } else {
                        iconResId = ContentTypeHelper.getContentIconRes(mSchedulePath.content_type)
                        shape.setColor(
                            Color.parseColor(
                                ColorShadeUtils.getColorForContentType(
                                    mDataManager,
                                    mSchedulePath.content_type
                                )
                            )
                        )
                    }
                    findViewById<ImageView>(ViewIds.imgSlot).loadCircularResourceImage(iconResId)
                    findViewById<ImageView>(ViewIds.imgSlot).setImageTintRes(R.color.white)

                    // Event color order: first the fixed color, then the event color if any entry
                    // is labelled "content_label_enrolled". The date check below can still turn
                    // the color back to the fixed one.
                    if (mSchedulePath.content_type == "event_program.eventprogram") {
                        shape.setColor(
                            Color.parseColor(
                                "#BBBBBB"
                            )
                        )
                        val list =
                            mSchedulePath.slot?.content?.event_list?.filter { list -> list.label == "content_label_enrolled" }
                        if ((list?.size ?: 0) > 0) {
                            shape.setColor(
                                Color.parseColor(
                                    mDataManager.getContentEventColor()
                                )
                            )
                        }
                    }

                    // Runs after the event check. If isExpired is false for datetime_start, the
                    // fixed color replaces any content or event color, so even an enrolled event
                    // shows it.
                    if (!DateTimeUtil.isExpired(mSchedulePath.datetime_start)) {
                        shape.setColor(
                            Color.parseColor(
                                "#BBBBBB"
                            )
                        )
                    }

                    if (!mSchedulePath.slot?.content?.content_type?.code_sub.isNullOrEmpty() && mSchedulePath.slot?.content?.content_type?.code_sub == "course.coniclex" && mLearningPath.transaction != null) {
                        if (mSchedulePath.slot?.content?.has_permission == false) {
                            shape.setColor(
                                Color.parseColor(
                                    "#BBBBBB"
                                )
                            )
                            findViewById<ImageView>(ViewIds.imgSlot).loadCircularResourceImage(R.drawable.ic_lock_slp)
                        }
                    }
                } else {
                    shape.setColor(
                        Color.parseColor(
                            "#BBBBBB"
                        )
                    )
                    findViewById<ImageView>(ViewIds.imgSlot).loadCircularResourceImage(R.drawable.ic_lock_slp)
                }
            }
        }

        // Example: percent 66.6 is rounded to "67%". The text color comes from the status. Status
        // 0 uses the theme's tertiary color when that is non-null.
        if (mSchedulePath.slot?.progress != null) {
            findViewById<TextViewCustom>(ViewIds.tvDate).text =
                String.format("%s%%", (mSchedulePath.slot?.progress?.percent ?: 0f).roundToInt().toString())
            findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorHex(
                ColorShadeUtils.getProgressColor(
                    mDataManager,
                    mSchedulePath.slot?.progress?.status ?: 0
                )
            )
            if (mSchedulePath.slot?.progress!!.status == 0) {
                themeConfig.tertiary_text_color?.let {
                    findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorHex(it)
                }
            }

            // An event program with no "content_label_enrolled" entry shows the bracketed
            // "select_class" text in place of the percent; a null event_list counts as none.
            if (mSchedulePath.slot?.content?.content_type?.code == "event_program.eventprogram" && mSchedulePath.slot?.content?.event_list?.filter { it.label == "content_label_enrolled" }
                    .isNullOrEmpty()) {
                findViewById<TextViewCustom>(ViewIds.tvDate).text =
                    String.format("(%s)",mDataManager.getDict("select_class"))
            }

            findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.VISIBLE
        } else {
            // Without progress, the date text is hidden. Slot rows also hide the date icon in
            // bindTypeLayout.
            findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.GONE
        }

        // A null progress also passes this test, because null != 0. The ring is then drawn with
        // the status-0 color and 0 percent, and only status 0 clears it.
        if (mSchedulePath.slot?.progress?.status != 0) {
            val drawable = ProgressDrawable()
            drawable.setTrackColor(
                Color.parseColor(
                    ColorShadeUtils.getProgressColor(
                        mDataManager,
                        mSchedulePath.slot?.progress?.status ?: 0
                    )
                )
            )
            // The progress arc uses a fixed translucent ARGB string, and the status color fills
            // the track.
            drawable.setProgressColor(Color.parseColor("#1AFFFFFF"))
            drawable.progress = mSchedulePath.slot?.progress?.percent ?: 0f
            findViewById<ImageView>(ViewIds.imgProgress).setImageDrawable(drawable)
        } else {
            findViewById<ImageView>(ViewIds.imgProgress).setImageDrawable(null)
        }
    }

    /**
     * Head, center and bottom lines follow passed. The end line and user marker follow completed
     * and are handled only for types 0 and 1. Example: passed = false gives path_color,
     * path_height and an inner width of 0. passed = true gives pass_path_color, pass_path_height
     * and inner_pass_path_height.
     */
    fun drawPathLines() = with(itemView) {
        val path_color = themeConfig.path_color
        val pass_path_color = themeConfig.pass_path_color
        val pass_inner_path_color = themeConfig.pass_inner_path_color
        val path_height = if (passed) {
            themeConfig.pass_path_height
        } else {
            themeConfig.path_height
        }
        val inner_path_height = if (passed) {
            themeConfig.inner_pass_path_height
        } else {
            0
        }
        val p_c = if (passed) {
            pass_path_color
        } else {
            path_color
        }

        //head
        IndicatorLineDrawable(1).apply {
            setDoubleStroke(passed)
            setColors(p_c, pass_inner_path_color)
            setStrokeWidths(path_height, inner_path_height)
            findViewById<ImageView>(ViewIds.imgLineHead).setImageDrawable(this)
        }

        //center
        IndicatorLineDrawable(2).apply {
            setDoubleStroke(passed)
            setColors(p_c, pass_inner_path_color)
            setStrokeWidths(path_height, inner_path_height)
            findViewById<ImageView>(ViewIds.imgLineCenter).setImageDrawable(this)
        }

        //bottom
        IndicatorLineDrawable(0).apply {
            setDoubleStroke(passed)
            setColors(p_c, pass_inner_path_color)
            setStrokeWidths(path_height, inner_path_height)
            findViewById<ImageView>(ViewIds.imgLineBottom).setImageDrawable(this)
        }

        // Types 2 and 3 hide the end line and show imgUser with the end-point image in
        // bindTypeLayout, so it is not redrawn here.
        if (itemType == 1 || itemType == 0) {
            //end
            val path_height2 = if (completed) {
                themeConfig.pass_path_height
            } else {
                themeConfig.path_height
            }

            val inner_path_height2 = if (completed) {
                themeConfig.inner_pass_path_height
            } else {
                0
            }
            val p_c2 = if (completed) {
                pass_path_color
            } else {
                path_color
            }
            IndicatorLineDrawable(0).apply {
                setDoubleStroke(completed)
                setColors(p_c2, pass_inner_path_color)
                setStrokeWidths(path_height2, inner_path_height2)
                findViewById<ImageView>(ViewIds.imgLineEnd).setImageDrawable(this)
            }
            // The user marker sits between passed and completed, flipped to face the other way; it
            // is hidden on other rows.
            if (passed && !completed) {
                with(findViewById<ImageView>(ViewIds.imgUser)) {
                    visibility = View.VISIBLE
                    loadImage(themeConfig.user_point_image)
                    this.rotationY = 180f
                }
            } else {
                findViewById<ImageView>(ViewIds.imgUser).visibility = View.GONE
            }
        }
    }

    /**
     * First resets the views that later branches toggle, because recycled rows keep the last
     * state. Then the row-type branch sets the line and end markers, and the entry-type branch
     * fills in section or slot content.
     */
    fun bindTypeLayout() = with(itemView) {
        findViewById<ImageView>(ViewIds.imgLineHead).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.imgLineEnd).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.imgEnd).visibility = View.GONE
        findViewById<TextViewCustom>(ViewIds.tvEnd).visibility = View.GONE
        when (itemType) {
            1 -> {
                // Type 1 keeps the head line's space but hides it, using INVISIBLE rather than
                // GONE.
                findViewById<ImageView>(ViewIds.imgLineHead).visibility = View.INVISIBLE
            }
            2 -> {
                // Type 2 shows the bottom line block, the end-point image and the "finish" label.
                // The end line stays invisible but keeps its space.
                findViewById<ConstraintLayout>(ViewIds.layoutLineBottom).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.imgLineEnd).visibility = View.INVISIBLE
                with(findViewById<ImageView>(ViewIds.imgUser)) {
                    visibility = View.VISIBLE
                    loadImage(themeConfig.end_point_image)
                }

                with(findViewById<TextViewCustom>(ViewIds.tvEnd)) {
                    text = mDataManager.getDict("finish")
                    this.setTextColorHex(themeConfig.text_color)
                    visibility = View.VISIBLE
                }
                val progress = mLearningPath.transaction?.progress
                // Shows the user marker on imgEnd when the path is completed, or when passed &&
                // !completed; it is mirrored and brought to the front above the end image.
                if (progress?.status_label == "completed" || (passed && !completed)) {
                    with(findViewById<ImageView>(ViewIds.imgEnd)) {
                        visibility = View.VISIBLE
                        loadImage(themeConfig.user_point_image)
                        this.rotationY = 180f
                        this.bringToFront()
                    }
                }
            }
            // Type 3 matches type 2 except for two things. The bottom line block gets a top margin
            // of 75 through LayoutUtils.setMargins2, and no user marker is placed on imgEnd.
            3 -> {
                findViewById<ImageView>(ViewIds.imgLineHead).visibility = View.INVISIBLE
                // The cast assumes layoutLineBottom sits in a LinearLayout; another parent layout
                // makes it throw ClassCastException.
                val param =
                    findViewById<ConstraintLayout>(ViewIds.layoutLineBottom)
                        .layoutParams as LinearLayout.LayoutParams
                LayoutUtils.setMargins2(
                    context,
                    param,
                    0,
                    75,
                    0,
                    0,
                    findViewById<ConstraintLayout>(ViewIds.layoutLineBottom)
                )
                findViewById<ConstraintLayout>(ViewIds.layoutLineBottom).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.imgLineEnd).visibility = View.INVISIBLE
                with(findViewById<ImageView>(ViewIds.imgUser)) {
                    visibility = View.VISIBLE
                    loadImage(themeConfig.end_point_image)
                }

                with(findViewById<TextViewCustom>(ViewIds.tvEnd)) {
                    text = mDataManager.getDict("finish")
                    this.setTextColorHex(themeConfig.text_color)
                    visibility = View.VISIBLE
                }
            }
        }

        // Entry types other than "section" and "slot" change neither block, so those views keep
        // their previous state.
        when (mSchedulePath.type) {
            "section" -> {
                findViewById<LinearLayout>(ViewIds.layoutSlot).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvName).visibility = View.GONE
                with(findViewById<ImageView>(ViewIds.imgSection)) {
                    visibility = View.VISIBLE
                    loadImage(mSchedulePath.icon)
                }
                with(findViewById<TextViewCustom>(ViewIds.tvType)) {
                    // Example: a "section" dictionary text of Section and sort 3 give "Section 3";
                    // the badge shows "3".
                    text =
                        String.format(
                            "%s %d",
                            mDataManager.getDict("section"),
                            mSchedulePath.sort
                        )
                }
                findViewById<LinearLayout>(ViewIds.layoutNumberSection).visibility = View.VISIBLE
                with(findViewById<TextViewCustom>(ViewIds.tvNumberSection)) {
                    text = mSchedulePath.sort.toString()
                    setTextColorHex(themeConfig.section_color)
                }
                with(findViewById<LinearLayout>(ViewIds.layoutNumberSection)) {
                    setBackgroundTintHex(themeConfig.section_background_color)
                }

                // Both dates are normalized first. The date row is hidden only when both come back
                // empty; otherwise formatDateRange gets both, even if one is empty.
                val start = DateTimeUtil.normalizeDateTime(mSchedulePath.datetime_start)
                val end = DateTimeUtil.normalizeDateTime(mSchedulePath.datetime_end)
                if (start.isEmpty() && end.isEmpty()) {
                    findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.imgDate).visibility = View.GONE
                } else {
                    findViewById<TextViewCustom>(ViewIds.tvDate).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.imgDate).visibility = View.VISIBLE
                    with(findViewById<TextViewCustom>(ViewIds.tvDate)) {
                        setTextColorHex(themeConfig.tertiary_text_color)
                        text = DateTimeUtil.formatDateRange(start, end)
                    }
                }

                // Inside with(itemView), this is the row view, so the dialog opens with the row's
                // context.
                findViewById<ImageView>(ViewIds.imgSection).setOnClickListener { onSectionClick(this) }
            }
            "slot" -> {
                with(findViewById<LinearLayout>(ViewIds.layoutSlot)) {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(ViewIds.imgSection).visibility = View.GONE
                with(findViewById<TextViewCustom>(ViewIds.tvName)) {
                    text = mSchedulePath.name
                    visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(ViewIds.layoutNumberSection).visibility = View.GONE
                // On slots the date icon is always hidden; whether the date text shows is decided
                // by the progress block in applySlotStyle.
                findViewById<ImageView>(ViewIds.imgDate).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvType).text = when (mSchedulePath.slot?.content?.type) {
                    2 -> mDataManager.getDict("external_video")
                    else -> mDataManager.getDict(mSchedulePath.content_type)
                }

                findViewById<TextViewCustom>(ViewIds.tvType).text =
                    mDataManager.getDict(mSchedulePath.content_type)
                // Runs after the name and type label are set; it overwrites the date text, its
                // color and its visibility.
                applySlotStyle()
                // The listener is replaced on each bind, and it reads mSchedulePath when clicked,
                // so it always uses the entry bound at that moment.
                findViewById<LinearLayout>(ViewIds.layoutSlot).setOnClickListener {
                    onSlotClick(this)
                }
            }
        }

        // Each bind with an element icon starts a new infinite animator; the one from the previous
        // bind is cancelled first.
        elementAnimator?.cancel()
        // Cleared before the check below, so the field stays null for rows without an element
        // icon.
        elementAnimator = null
        if (mSchedulePath.icon_element.isNotEmpty()) {
            with(findViewById<ImageView>(ViewIds.imgElement)) {
                loadImage(mSchedulePath.icon_element)
                // The four values are evenly spaced over the duration. With 2500 ms, the icon
                // moves 50 pixels down in about 833 ms, holds, then returns, and repeats until the
                // next bind cancels it.
                val animator = ObjectAnimator.ofFloat(
                    this,
                    View.TRANSLATION_Y,
                    0f,
                    50f,
                    50f,
                    0f
                )
                animator.duration = 2500
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.start()
                elementAnimator = animator
            }
        }
    }

    companion object
}
