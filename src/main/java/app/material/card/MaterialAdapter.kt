/*
 * Feeds a RecyclerView with one material's header row, then a row per slot, and for onboard or
 * learning-path screens a closing line row. setData must run first: it fills the lateinit context,
 * data manager and material, and sets which parent (classes, course, onboard or learning path)
 * drives binding. updateMaterial then copies the material's slots into expandedSlots, whose size
 * sets the row count. The header row toggles rows by moving slots between expandedSlots and
 * collapsedSlots and notifying inserts or removals at position 1. Slot rows read their state
 * through SlotContentHelper and EnrollmentHelper and pass taps to clickListener, which must be
 * assigned before any tap.
 */
package app.material.card

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.SlotContentHelper
import com.talsazo.hrd.util.SlotProgressHolder
import style.ViewInflater
import style.loadImage
import style.setBackgroundColorHex
import style.setBackgroundColorRes
import style.setBackgroundTintHex
import style.setImageTintRes
import style.setStrokeResAndColor
import style.setTextColorRes
import java.util.concurrent.TimeUnit
import con.conicle.aia.betogether.R

class MaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by setData; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    /**
     * Which of classes, course, onboard and learningPath are non-null decides the row types and
     * binders. A non-null onboard or learningPath switches to onboard rows plus a closing line,
     * while classes and course pick the title or section header and the class or course slot
     * binder.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    /**
     * Source of slot_list. onBindViewHolder indexes slot_list directly, while the row count comes
     * from expandedSlots.
     */
    private lateinit var mMaterial: Material
    lateinit var clickListener: OnChildItemClickListener
    /**
     * Compared by id in bindSlot. The matching row gets the light gray background and
     * primary-colour icons. While this is null, row backgrounds are left as they are.
     */
    var selectedSlot: Slot? = null
    /**
     * With readOnly set, non-preview slot rows may be dimmed and made non-clickable depending on
     * the transaction. A displayMode of 1 also hides the action area for open transactions that
     * have not started yet.
     */
    private var readOnly = false
    private var displayMode = 0
    /**
     * Only updateMaterial sets this. expand and collapse change the arrow icon directly and leave
     * this flag unchanged, so bindHeader still picks the arrow from the last value set here.
     */
    var expanded: Boolean = false
        private set
    /**
     * Slots currently shown as rows; its size plus the header, and the closing line for onboard or
     * learning path, is the item count. collapsedSlots holds the slots hidden by the header
     * toggle, and each toggle empties one list into the other.
     */
    val expandedSlots = ArrayList<Slot>()
    val collapsedSlots = ArrayList<Slot>()
    /**
     * A limit of 1 makes populateSlots fill the shown list even when not expanded. For class or
     * course headers, a limit of 1 or less leaves the header without a toggle. The toggle reads
     * this value when the header holder is created, so it has to be set before rows are created.
     */
    var limit = 999

    /**
     * Appends every slot of the material to the shown list when expanded or when limit is 1, and
     * to the hidden list otherwise. Neither list is cleared first, so each call appends the full
     * slot list again.
     */
    private fun populateSlots() {
        if (expanded || limit == 1) {
            expandedSlots.addAll(mMaterial.slot_list)
        } else {
            collapsedSlots.addAll(mMaterial.slot_list)
        }
    }

    /**
     * Position 0 is the header, so slot rows use position - 1 as the index into
     * mMaterial.slot_list; for example, position 3 binds slot_list[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            if (classes != null) holder.bindTitle()
            if (course != null) holder.bindSection(mMaterial)
            holder.bindHeader(mMaterial)
            // bindSortHeader runs after bindHeader, so its black tint and material-name text
            // replace the white arrow tint and count text that bindHeader just set.
            if (onboard != null) holder.bindSortHeader()
            if (learningPath != null) holder.bindSortHeader()
        } else if (holder is SlotViewHolder) {
            val i = position - 1
            // bindSlot sets the common fields and status first. The class or course binder then
            // refines dimming, badges and click handling, so this order decides which settings
            // win.
            holder.bindSlot(mMaterial.slot_list[i], classes, course)
            // classes!! and course!! read the adapter fields that were checked for null on the
            // same line.
            if (classes != null) holder.bindClassSlot(classes!!, mMaterial.slot_list[i])
            if (course != null) holder.bindCourseSlot(course!!, mMaterial.slot_list[i])
        } else if (holder is OnboardViewHolder) {
            val i = position - 1
            holder.bindSlot(mMaterial.slot_list[i])
            if (onboard != null) holder.bindOnboard(onboard!!, mMaterial.slot_list[i])
            if (learningPath != null) holder.bindLearningPath(learningPath!!, mMaterial.slot_list[i])
        } else if (holder is LineViewHolder) {
            // The line row reads the parent's transaction and section list itself rather than a
            // slot.
            holder.bindLine(onboard, learningPath)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                HeaderViewHolder(ViewInflater.inflate(parent, R.layout.vh_slot_header))
            }
            1 -> {
                SlotViewHolder(ViewInflater.inflate(parent, R.layout.vh_slot_child))
            }
            2 -> {
                OnboardViewHolder(ViewInflater.inflate(parent, R.layout.vh_onboard_child))
            }
            else -> {
                // Any view type other than 0, 1 or 2 inflates the closing line row.
                LineViewHolder(ViewInflater.inflate(parent, R.layout.vh_onboard_line))
            }
        }
    }

    /**
     * Must run before the adapter is attached, because the bindings read the lateinit fields it
     * sets. It does not fill the slot lists; updateMaterial does that.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        learningPath: LearningPath?,
        mMaterial: Material,
        readOnly: Boolean,
        displayMode: Int
    ) {
        this.context = context
        // The cast throws ClassCastException when the given context is not an Activity, such as an
        // application context.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.classes = classes
        this.course = course
        this.onboard = onboard
        this.learningPath = learningPath
        this.mMaterial = mMaterial
        this.readOnly = readOnly
        this.displayMode = displayMode
    }

    fun updateMaterial(material: Material?) {
        // Always marks the adapter expanded, so the populateSlots call below places every slot in
        // expandedSlots.
        expanded = true
        if (material != null) {
            if (material.id == this.mMaterial.id && material.session_order == this.mMaterial.session_order) {
                expanded = true
            }
        }
        populateSlots()
    }

    override fun getItemCount(): Int {
        // Header plus shown slots, plus one closing line row when onboard or learningPath is set.
        // For example, an onboard material with 3 shown slots gives 3 + 2 = 5 rows.
        return if (onboard != null || learningPath != null) {
            expandedSlots.size + 2
        } else {
            expandedSlots.size + 1
        }
    }

    /**
     * For onboard or learning path, position 0 is the header (0), the position just past the last
     * shown slot is the line (3), and every other position is an onboard row (2). With 3 shown
     * slots, positions 1 to 3 are type 2 and position 4 is type 3. Otherwise, every position after
     * the header is a class or course slot row (1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (onboard != null || learningPath != null) {
            when (position) {
                0 -> {
                    0
                }
                expandedSlots.size + 1 -> {
                    3
                }
                else -> {
                    2
                }
            }
        } else {
            when (position) {
                0 -> {
                    0
                }
                else -> {
                    1
                }
            }
        }
    }

    /**
     * Receives taps on slot rows together with the parent objects and the material. Every call in
     * this adapter passes five arguments, leaving scrollNext at its default of false.
     */
    interface OnChildItemClickListener {
        fun onChildItemClicked(
            classes: Classes?,
            course: Course?,
            onboard: Onboard?,
            material: Material,
            slot: Slot,
            scrollNext: Boolean? = false
        )
    }

    /**
     * Binds the header row and owns the expand and collapse toggle, which moves slots between the
     * adapter's two slot lists.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The count text comes from ChoiceFormatter, using the "materials" dictionary entry and
         * the number of slots in the material, not the number currently shown.
         */
        fun bindHeader(mMaterial: Material) = itemView.run {
            this.findViewById<TextViewCustom>(ViewIds.tvMaterialCount).text = ChoiceFormatter.formatChoice(mDataManager.getDict("materials"), mMaterial.slot_list.size)
            ContextCompat.getColor(this.context, R.color.white).also { this.findViewById<ImageView>(ViewIds.imgArrow).setColorFilter(it, PorterDuff.Mode.SRC_IN) }
            if (expanded) {
                this.findViewById<ImageView>(ViewIds.imgArrow).setImageResource(R.drawable.ic_arrow_down)
            } else {
                this.findViewById<ImageView>(ViewIds.imgArrow).setImageResource(R.drawable.ic_arrow_up)
            }
        }

        /**
         * Sets the title from the material's content type code. content_type is asserted non-null,
         * and an unmatched code leaves the previous title text in place. The identification icon
         * is hidden for class headers.
         */
        fun bindTitle() = itemView.run {
            this.findViewById<ImageView>(ViewIds.imgIdentification).visibility = View.INVISIBLE
            // For code "event.session" with number 2 and name Intro, the title is the session
            // dictionary word followed by "2 - Intro".
            when (mMaterial.content_type!!.code) {
                "event.session" -> {
                    this.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format(
                        "%s %d - %s",
                        mDataManager.getDict("session"),
                        mMaterial.number,
                        mMaterial.name
                    )
                }
                "event.event" -> {
                    this.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format(
                        "%s",
                        mDataManager.getDict("material_for_all_session")
                    )
                }
                "event.eventallsession" -> {
                    this.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format(
                        "%s - %s",
                        mDataManager.getDict("user_sessions"),
                        classes?.name
                    )
                }
            }
            // A null duration also passes this test, since null != 0, and the row is shown with
            // formatHms given null. Only an exact 0 hides the duration row.
            if (mMaterial.duration?.toInt() != 0) {
                this.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
                this.findViewById<ImageView>(ViewIds.iconTime).setImageTintRes(R.color.white)
                this.findViewById<TextViewCustom>(ViewIds.tvDuration).text = DateTimeUtil.formatHms(mMaterial.duration?.toInt())
            } else {
                this.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
            }
        }

        /**
         * Course section header. The identification icon shows when the material has an
         * identification object or is_identification is true. The title is the section dictionary
         * word, the number and the name.
         */
        fun bindSection(mMaterial: Material) = itemView.run {
            this.findViewById<ImageView>(ViewIds.imgIdentification).visibility = if (mMaterial.identification == null && mMaterial.is_identification != true) View.INVISIBLE else View.VISIBLE
            this.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text =
                String.format("%s %d - %s", mDataManager.getDict("section"), mMaterial.number, mMaterial.name)
            if (mMaterial.duration?.toInt() != 0) {
                this.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
                this.findViewById<ImageView>(ViewIds.iconTime).setImageTintRes(R.color.white)
                this.findViewById<TextViewCustom>(ViewIds.tvDuration).text = DateTimeUtil.formatHms(mMaterial.duration?.toInt())
            } else {
                this.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
            }
        }

        /**
         * Restyles the header for onboard and learning-path screens. It sets a white background
         * with a bottom stroke, a black title of the section word plus sort, the material name in
         * the count field, and a black, visible arrow.
         */
        fun bindSortHeader() = itemView.run {
            this.findViewById<ImageView>(ViewIds.imgIdentification).visibility = View.INVISIBLE
            this.findViewById<ConstraintLayout>(ViewIds.layoutHeader).background =
                ContextCompat.getDrawable(this.context, R.drawable.bg_white_stroke_gray_bottom)
            this.findViewById<TextViewCustom>(ViewIds.tvNameHeader).setTextColorRes(R.color.black)
            this.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = String.format("%s %d", mDataManager.getDict("section"), mMaterial.sort)
            ContextCompat.getColor(this.context, R.color.black).also { this.findViewById<ImageView>(ViewIds.imgArrow).setColorFilter(it, PorterDuff.Mode.SRC_IN) }
            this.findViewById<TextViewCustom>(ViewIds.tvMaterialCount).text = mMaterial.name
            this.findViewById<TextViewCustom>(ViewIds.tvMaterialCount).setTextColorRes(R.color.black)
            this.findViewById<ImageView>(ViewIds.imgArrow).visibility = View.VISIBLE
        }

        /**
         * Appends every hidden slot to the shown list and announces them as inserted starting at
         * position 1, directly after the header. The arrow becomes the down icon, tinted white for
         * class or course headers and black for onboard or learning path. collapsedSlots is
         * cleared last, after the loop has counted every moved slot.
         */
        fun expand() = itemView.run {
            var countAdded = 0
            for (slot in collapsedSlots) {
                expandedSlots.add(slot)
                countAdded++
            }

            notifyItemRangeInserted(1, countAdded)
            this.findViewById<ImageView>(ViewIds.imgArrow).setImageResource(R.drawable.ic_arrow_down)
            if (onboard == null && learningPath == null) {
                ContextCompat.getColor(this@MaterialAdapter.context, R.color.white).also { this.findViewById<ImageView>(ViewIds.imgArrow).setColorFilter(it, PorterDuff.Mode.SRC_IN) }
            } else {
                ContextCompat.getColor(this@MaterialAdapter.context, R.color.black).also { this.findViewById<ImageView>(ViewIds.imgArrow).setColorFilter(it, PorterDuff.Mode.SRC_IN) }
            }
            collapsedSlots.clear()
        }

        /**
         * Moves every shown slot into the hidden list, taking from the front so the order is kept,
         * and announces that many rows removed from position 1. For example, 4 shown slots move to
         * collapsedSlots and rows 1 to 4 are reported removed, while the header row stays.
         */
        fun collapse() = itemView.run {
            var countAdded = 0
            while (expandedSlots.size > 0) {
                collapsedSlots.add(expandedSlots.removeAt(0))
                countAdded++
            }

            notifyItemRangeRemoved(1, countAdded)
            this.findViewById<ImageView>(ViewIds.imgArrow).setImageResource(R.drawable.ic_arrow_up)
            if (onboard == null && learningPath == null) {
                ContextCompat.getColor(this@MaterialAdapter.context, R.color.white).also { this.findViewById<ImageView>(ViewIds.imgArrow).setColorFilter(it, PorterDuff.Mode.SRC_IN) }
            } else {
                ContextCompat.getColor(this@MaterialAdapter.context, R.color.black).also { this.findViewById<ImageView>(ViewIds.imgArrow).setColorFilter(it, PorterDuff.Mode.SRC_IN) }
            }
        }

        /**
         * Runs once from init, so it reads limit, onboard and learningPath at holder creation.
         * Class or course headers get a toggle only when limit > 1, while onboard and
         * learning-path headers always get one. Each tap collapses when nothing is hidden and
         * expands otherwise.
         */
        private fun setupClicks() = itemView.run {
            if (onboard == null && learningPath == null) {
                if (limit > 1) {
                    this.setOnClickListener {
                        if (collapsedSlots.isEmpty()) {
                            collapse()
                        } else {
                            expand()
                        }
                    }
                }
            } else {
                this.setOnClickListener {
                    if (collapsedSlots.isEmpty()) {
                        collapse()
                    } else {
                        expand()
                    }
                }
            }
        }

        init {
            setupClicks()
        }
    }

    /**
     * Binds class and course slot rows. bindSlot is the entry point and calls bindStatus, and the
     * adapter then calls bindClassSlot or bindCourseSlot.
     */
    inner class SlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Countdown for the locked slot this row currently shows; it is kept so that a rebind can
         * cancel it.
         */
        private var unlockTimer: CountDownTimer? = null

        fun bindSlot(mSlot: Slot, classes: Classes?, course: Course?) = itemView.run {
            // A recycled holder may still be counting down for the slot it showed before.
            // Cancelling here stops that timer from writing into this row or unhiding its details.
            unlockTimer?.cancel()
            unlockTimer = null
            // Icons are reset to gray first so that a row recycled from a selected or completed
            // slot does not keep its earlier tint. bindStatus and the selection check below may
            // recolour them.
            this.findViewById<ImageView>(ViewIds.imgSlotType)
                .setColorFilter(ContextCompat.getColor(this.context, R.color.gray), PorterDuff.Mode.SRC_IN)
            this.findViewById<ImageView>(ViewIds.imgSlotIdentification)
                .setColorFilter(ContextCompat.getColor(this.context, R.color.gray), PorterDuff.Mode.SRC_IN)
            this.findViewById<TextViewCustom>(ViewIds.tvSlotName).text = mSlot.name
            SlotContentHelper.bindSlotTypeName(
                mDataManager,
                this.findViewById(ViewIds.imgSlotType),
                this.findViewById(ViewIds.tvSlotType),
                mSlot.content?.content_type?.code,
                mSlot.content?.type
            )
            // SCORM slots show the attempt limit from attempt and progress.count_attempt (each 0
            // when missing), but only when progress exists. All other types show their duration.
            if (mSlot.content?.content_type?.code == "scorm.scorm") {
                if (mSlot.progress != null) {
                    SlotContentHelper.bindOpenFilesLimit(
                        context,
                        mDataManager,
                        this.findViewById(ViewIds.tvTime),
                        mSlot.attempt ?: 0,
                        mSlot.progress?.count_attempt ?: 0
                    )
                    this.findViewById<TextViewCustom>(ViewIds.tvTime).visibility = View.VISIBLE
                } else {
                    this.findViewById<TextViewCustom>(ViewIds.tvTime).visibility = View.GONE
                }
            } else {
                SlotContentHelper.bindDuration(
                    mDataManager, this.findViewById(ViewIds.tvTime),
                    mSlot.content?.duration?.toInt() ?: 0,
                    true,
                    mSlot.content?.content_type?.code
                )
            }
            bindStatus(mSlot, classes, course)
            // Locked slots swap the detail area for a red-tinted lock panel at opacity 25. Without
            // an unlock time the panel shows a lock icon; with one, it shows a live countdown.
            if (mSlot.identification?.is_locked == true) {
                this.findViewById<LinearLayout>(ViewIds.layoutSlotDetail).visibility = View.GONE
                this.findViewById<LinearLayout>(ViewIds.layoutSlotLocked).visibility = View.VISIBLE
                this.findViewById<LinearLayout>(ViewIds.layoutSlotLocked)
                    .setBackgroundTintHex(ColorShadeUtils.withOpacity(mDataManager.redColor, 25))
                if (mSlot.identification?.datetime_unlock.isNullOrEmpty()) {
                    this.findViewById<TextViewCustom>(ViewIds.tvUnlockCountdown).visibility = View.GONE
                    this.findViewById<ImageView>(ViewIds.imgLocked).visibility = View.VISIBLE
                } else {
                    this.findViewById<TextViewCustom>(ViewIds.tvUnlockCountdown).visibility = View.VISIBLE
                    this.findViewById<ImageView>(ViewIds.imgLocked).visibility = View.GONE
                    // secondsUntil gives whole seconds, which are converted to milliseconds. For
                    // example, 90 seconds gives 90,000 ms, ticking every 1,000 ms.
                    val millisInFuture: Long =
                        DateTimeUtil.secondsUntil(mSlot.identification?.datetime_unlock) * 1000L
                    unlockTimer = object : CountDownTimer(millisInFuture, 1000) {
                        override fun onTick(l: Long) {
                            // Remaining milliseconds are truncated to whole seconds, so 89,999 ms
                            // displays as 89 seconds.
                            this@run.findViewById<TextViewCustom>(ViewIds.tvUnlockCountdown).text =
                                DateTimeUtil.formatClock(
                                    TimeUnit.MILLISECONDS.toSeconds(l).toInt()
                                )
                        }

                        // When the countdown ends, the row shows its details again by changing
                        // only view visibility; the slot data is left as it was.
                        override fun onFinish() {
                            this@run.findViewById<LinearLayout>(ViewIds.layoutSlotLocked).visibility = View.GONE
                            this@run.findViewById<LinearLayout>(ViewIds.layoutSlotDetail).visibility = View.VISIBLE
                        }
                    }.start()
                }
            } else {
                this.findViewById<LinearLayout>(ViewIds.layoutSlotLocked).visibility = View.GONE
                this.findViewById<LinearLayout>(ViewIds.layoutSlotDetail).visibility = View.VISIBLE
            }
            // Only runs while a slot is selected. The row with the matching id gets a light gray
            // background and icons in the primary colour, and every other row gets the white
            // background with a gray bottom stroke.
            if (selectedSlot != null) {
                if (selectedSlot!!.id == mSlot.id) {
                    this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).setBackgroundResource(R.color.gray_light)
                    this.findViewById<ImageView>(ViewIds.imgSlotType)
                        .setColorFilter(Color.parseColor(mDataManager.primaryColor))
                    this.findViewById<ImageView>(ViewIds.imgSlotIdentification)
                        .setColorFilter(Color.parseColor(mDataManager.primaryColor))
                } else {
                    this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).setBackgroundResource(R.drawable.bg_white_stroke_gray_bottom)
                }
            }
        }

        /**
         * Refines a class slot row after bindSlot. When the class transaction may not start, exam
         * slots are dimmed, and state-4 slots open only if they are previews.
         */
        fun bindClassSlot(mClasses: Classes, mSlot: Slot) = itemView.run {
            if (EnrollmentHelper.isTransactionNotAllowedStart(mClasses.transaction)) {
                if (mSlot.content?.content_type?.code == "exam.exam") {
                    this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                } else {
                    if (SlotContentHelper.getSlotState(
                            mSlot,
                            mClasses.transaction
                        ) == 4
                    ) {
                        // A null is_preview flag on a state-4 slot counts as not a preview.
                        if (mSlot.is_preview == true) {
                            this.findViewById<ImageView>(ViewIds.imgSlotType)
                                .setColorFilter(Color.parseColor(mDataManager.progressCompletedColor))
                            this.findViewById<LinearLayout>(ViewIds.layoutSlotDisabled).visibility =
                                View.GONE
                            // A preview slot stays tappable even though the transaction may not
                            // start.
                            this.setOnClickListener { clickListener.onChildItemClicked(mClasses, this@MaterialAdapter.course, onboard, mMaterial, mSlot) }
                        } else {
                            this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                        }
                    }
                }
            }
            // Exam and survey rows show their start-date text, required badge and survey-type
            // label. They then reset alpha to 1 and set the tap handler, which undoes the 0.4
            // dimming applied above to exam slots.
            if (mSlot.content?.content_type?.code == "exam.exam" ||
                mSlot.content?.content_type?.code == "survey.survey"
            ) {
                // content and content_type cannot be null here, because the code comparison above
                // matched.
                SlotContentHelper.bindDateStart(mDataManager, this.findViewById(ViewIds.tvTime), mSlot.content_period_doing, mSlot.content!!.content_type!!.code.orEmpty())
                if (mSlot.is_required == true) {
                    this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.VISIBLE
                    this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).setTextColorRes(R.color.status_success)
                    this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).setStrokeResAndColor(2, R.color.status_success)
                    this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).text = mDataManager.getDict("required")
                } else {
                    this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.GONE
                }
                // When survey_type is null, the survey label's visibility is left as it was.
                if (mSlot.content!!.survey_type != null) {
                    this.findViewById<TextViewCustom>(ViewIds.tvSurveyType).visibility = View.VISIBLE
                    this.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = String.format(
                        "%s %s",
                        mDataManager.getDict("_for"),
                        mDataManager.getDict(mSlot.content!!.survey_type_display ?: "")
                    )
                }
                this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 1f
                this.setOnClickListener { clickListener.onChildItemClicked(mClasses, course, onboard, mMaterial, mSlot) }
            } else this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.GONE
            if (mSlot.content?.content_type?.code == "survey.survey") {
                this.findViewById<TextViewCustom>(ViewIds.tvSlotType).visibility = View.GONE
            } else {
                this.findViewById<TextViewCustom>(ViewIds.tvSlotType).visibility = View.VISIBLE
            }
            // In read-only mode, a non-preview slot loses its action area and clickability when
            // the transaction is open, has not started yet and displayMode is 1. It is also dimmed
            // when the transaction is not open and enrollment depends on other items or on a
            // section period.
            if (readOnly) {
                if (mSlot.is_preview != true) {
                    if (EnrollmentHelper.isTransactionOpen(mClasses.transaction) && DateTimeUtil.isUpcoming(
                            mClasses.transaction?.datetime_start
                        ) && displayMode == 1
                    ) {
                        this.findViewById<LinearLayout>(ViewIds.layoutSlotAction).visibility = View.GONE
                        this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).isClickable = false
                        this.rootView.isClickable = false
                    }
                    if (!EnrollmentHelper.isTransactionOpen(mClasses.transaction)) {
                        if (mClasses.enroll_condition?.is_dependency == true || mClasses.enroll_condition?.section_period == true) {
                            this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                            this.findViewById<LinearLayout>(ViewIds.layoutSlotAction).visibility = View.GONE
                            this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).isClickable = false
                            this.rootView.isClickable = false
                        }
                    }
                }
            }
        }

        /**
         * Refines a course slot row after bindSlot. It applies the same not-allowed-start handling
         * as class slots, also tints the identification icon for previews, and sets the new,
         * optional and survey-type badges.
         */
        fun bindCourseSlot(mCourse: Course, mSlot: Slot) = itemView.run {
            // The identification icon is removed from the layout when the slot has no
            // identification object and is_identification is not true.
            this.findViewById<ImageView>(ViewIds.imgSlotIdentification).visibility = if (mSlot.identification == null && mSlot.is_identification != true) View.GONE else View.VISIBLE
            if (EnrollmentHelper.isTransactionNotAllowedStart(mCourse.transaction)) {
                if (mSlot.content?.content_type?.code == "exam.exam") {
                    this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                } else {
                    if (SlotContentHelper.getSlotState(mSlot, mCourse.transaction) == 4) {
                        if (mSlot.is_preview == true) {
                            this.findViewById<ImageView>(ViewIds.imgSlotIdentification)
                                .setColorFilter(
                                    Color.parseColor(
                                        mDataManager.progressCompletedColor
                                    )
                                )
                            this.findViewById<ImageView>(ViewIds.imgSlotType)
                                .setColorFilter(
                                    Color.parseColor(
                                        mDataManager.progressCompletedColor
                                    )
                                )
                            this.findViewById<LinearLayout>(ViewIds.layoutSlotDisabled).visibility =
                                View.GONE
                            this.setOnClickListener { clickListener.onChildItemClicked(classes, mCourse, onboard, mMaterial, mSlot) }
                        } else {
                            this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                        }
                    }
                }
            }
            if (mSlot.is_new == true) {
                this.findViewById<TextViewCustom>(ViewIds.tvNew).visibility = View.VISIBLE
                this.findViewById<TextViewCustom>(ViewIds.tvNew).text = mDataManager.getDict("new")
            } else {
                this.findViewById<TextViewCustom>(ViewIds.tvNew).visibility = View.GONE
            }
            // Only an explicit false shows the optional badge; null and true both hide it.
            if (mSlot.is_required == false) {
                this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.VISIBLE
                this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).text = mDataManager.getDict("optional")
            } else {
                this.findViewById<TextViewCustom>(ViewIds.tvRequiredLayout).visibility = View.GONE
            }
            if (mSlot.content?.survey_type != null) {
                this.findViewById<TextViewCustom>(ViewIds.tvSurveyType).visibility = View.VISIBLE
                this.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text =
                    String.format("%s %s", mDataManager.getDict("_for"), mDataManager.getDict(mSlot.content!!.survey_type_display ?: ""))
            }
            // In read-only mode, a non-preview slot is dimmed and disabled unless the early return
            // below keeps it enabled. For example, an open transaction with is_dependency and
            // section_period both null keeps the slot enabled, while a transaction that is not
            // open always disables it.
            if (readOnly) {
                if (mSlot.is_preview != true) {
                    if (EnrollmentHelper.isTransactionOpen(mCourse.transaction) && DateTimeUtil.isUpcoming(
                            mCourse.transaction?.datetime_start
                        ) && displayMode == 1
                    ) {
                        this.findViewById<LinearLayout>(ViewIds.layoutSlotAction).visibility = View.GONE
                        this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).isClickable = false
                        this.rootView.isClickable = false
                    }
                    // An open transaction keeps the slot enabled unless it depends on others or has no section period
                    if (EnrollmentHelper.isTransactionOpen(mCourse.transaction)) {
                        if (mCourse.enroll_condition?.is_dependency != true && mCourse.enroll_condition?.section_period != false) {
                            return@run
                        }
                    }
                    this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                    this.findViewById<LinearLayout>(ViewIds.layoutSlotAction).visibility = View.GONE
                    this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).isClickable = false
                    this.rootView.isClickable = false
                }
            }
        }

        /**
         * Sets icon colours, progress display and tap handling from the slot state that
         * SlotContentHelper.getSlotState derives from the slot and the parent's transaction. A
         * course's transaction replaces the class's when both are given, and states other than
         * those listed change nothing.
         */
        fun bindStatus(mSlot: Slot, classes: Classes?, course: Course?) = itemView.run {
            var transaction: Transaction? = classes?.transaction
            if (course != null) transaction = course.transaction
            when (SlotContentHelper.getSlotState(mSlot, transaction)) {
                1 -> {
                    // transaction!! is only reached when isTransactionOpen returned true, because
                    // || stops at a true left side. A progress status of -2 gets the same
                    // completed colouring as a transaction that is not open.
                    if (!EnrollmentHelper.isTransactionOpen(transaction) || transaction!!.progress?.status == -2) {
                        this.findViewById<ImageView>(ViewIds.imgSlotType).setColorFilter(Color.parseColor(mDataManager.progressCompletedColor))
                        this.findViewById<ImageView>(ViewIds.imgSlotIdentification).setColorFilter(Color.parseColor(mDataManager.progressCompletedColor))
                        this.findViewById<LinearLayout>(ViewIds.layoutSlotDisabled).visibility = View.GONE
                    }
                    // SlotProgressHolder is given mode 1 for class and course rows, while onboard
                    // rows pass 2.
                    if (mSlot.progress != null) SlotProgressHolder(context, this, mDataManager).bind(1, mSlot)
                    this.setOnClickListener { clickListener.onChildItemClicked(classes, course, onboard, mMaterial, mSlot) }
                }
                4 -> {
                    if (mSlot.progress != null) {
                        SlotProgressHolder(context, this, mDataManager).bind(1, mSlot)
                    } else {
                        this.findViewById<ImageView>(ViewIds.imgSlotType)
                            .setColorFilter(ContextCompat.getColor(this.context, R.color.gray), PorterDuff.Mode.SRC_IN)
                        this.findViewById<ImageView>(ViewIds.imgSlotIdentification)
                            .setColorFilter(ContextCompat.getColor(this.context, R.color.gray), PorterDuff.Mode.SRC_IN)
                        ContextCompat.getColor(this.context, R.color.gray).also { this.findViewById<ImageView>(ViewIds.imgSlotStatus).setColorFilter(it) }
                        this.findViewById<LinearLayout>(ViewIds.layoutSlotDisabled).visibility = View.GONE
                    }
                    this.setOnClickListener { clickListener.onChildItemClicked(classes, course, onboard, mMaterial, mSlot) }
                }
                // State 3 dims the row and sets no tap handler here.
                3 -> {
                    this.findViewById<ConstraintLayout>(ViewIds.layoutSlot).alpha = 0.4f
                    if (mSlot.progress != null) SlotProgressHolder(context, this, mDataManager).bind(1, mSlot)
                }
                // States 0, 2 and 5 show the row in gray with the disabled overlay, but still pass
                // taps to clickListener.
                0, 2, 5 -> {
                    this.findViewById<ImageView>(ViewIds.imgSlotType)
                        .setColorFilter(ContextCompat.getColor(this.context, R.color.gray), PorterDuff.Mode.SRC_IN)
                    this.findViewById<ImageView>(ViewIds.imgSlotIdentification)
                        .setColorFilter(ContextCompat.getColor(this.context, R.color.gray), PorterDuff.Mode.SRC_IN)
                    ContextCompat.getColor(this.context, R.color.gray).also { this.findViewById<ImageView>(ViewIds.imgSlotStatus).setColorFilter(it) }
                    this.findViewById<LinearLayout>(ViewIds.layoutSlotDisabled).visibility = View.VISIBLE
                    this.setOnClickListener { clickListener.onChildItemClicked(classes, course, onboard, mMaterial, mSlot) }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Binds onboard and learning-path slot rows. bindSlot sets the shared content, and the adapter
     * then calls bindOnboard or bindLearningPath for dimming.
     */
    inner class OnboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSlot(mSlot: Slot) = itemView.run {
            this.findViewById<TextViewCustom>(ViewIds.tvNameOnboard).text = mSlot.name
            this.findViewById<ImageView>(ViewIds.imgItemOnboard).loadImage(mSlot.content?.image)
            // An empty dependency-names text shows the no-dependency image instead of the
            // dependency list.
            if ("" == SlotContentHelper.getDependencyNamesText(mSlot, "onboard.onboard")) {
                this.findViewById<LinearLayout>(ViewIds.layoutDependency).visibility = View.GONE
                this.findViewById<ImageView>(ViewIds.imgNoDependency).visibility = View.VISIBLE
            } else {
                this.findViewById<LinearLayout>(ViewIds.layoutDependency).visibility = View.VISIBLE
                this.findViewById<ImageView>(ViewIds.imgNoDependency).visibility = View.GONE
            }

            // The type label is the dictionary entry keyed by the content type code. content and
            // content_type are asserted non-null here and below, so a slot without them throws
            // NullPointerException.
            this.findViewById<TextViewCustom>(ViewIds.tvItemTypeOnboard).text = mDataManager.getDict(mSlot.content?.content_type?.code!!)

            // Only the activity, course and exam codes get a tint here; other codes keep whatever
            // tint the recycled view had.
            when (mSlot.content!!.content_type!!.code) {
                "activity.activity" -> {
                    this.findViewById<TextViewCustom>(ViewIds.tvItemTypeOnboard).setBackgroundTintHex(mDataManager.contentActivityColor)
                }
                "course.course" -> {
                    this.findViewById<TextViewCustom>(ViewIds.tvItemTypeOnboard).setBackgroundTintHex(mDataManager.contentCourseColor)
                }
                "exam.exam" -> {
                    this.findViewById<TextViewCustom>(ViewIds.tvItemTypeOnboard).setBackgroundTintHex(mDataManager.contentExamColor)
                }
            }

            if (mSlot.progress != null) {
                SlotProgressHolder(context, this, mDataManager).bind(2, mSlot)
            }
            // Margins are chosen by matching ids against the first and last slot of the material.
            // The first slot gets 8 in the second margin argument, the last slot gets 8 in the
            // fourth, and middle slots get neither. A one-slot list matches the last check first,
            // so it gets only the fourth.
            val paramContent = itemView.layoutParams as RecyclerView.LayoutParams
            if (mSlot.id == mMaterial.slot_list.last().id) {
                LayoutUtils.setMargins2(context, paramContent, 8, 0, 8, 8, itemView)
            } else if (mSlot.id == mMaterial.slot_list.first().id) {
                LayoutUtils.setMargins2(context, paramContent, 8, 8, 8, 0, itemView)
            } else {
                LayoutUtils.setMargins2(context, paramContent, 8, 0, 8, 0, itemView)
            }

            this.setOnClickListener { clickListener.onChildItemClicked(classes, course, onboard, mMaterial, mSlot) }
        }

        /**
         * Dims exam slots in state 4 when the onboard transaction exists and does not allow
         * starting.
         */
        fun bindOnboard(mOnboard: Onboard, mSlot: Slot) = itemView.run {
            if (mOnboard.transaction != null && !mOnboard.transaction!!.is_allow_start) {
                if (mSlot.content?.content_type!!.code == "exam.exam" && SlotContentHelper.getSlotState(mSlot, mOnboard.transaction) == 4) {
                    this.findViewById<RelativeLayout>(ViewIds.layoutItemOnboard).alpha = 0.4f
                }
            }
        }

        fun bindLearningPath(mLearningPath: LearningPath, mSlot: Slot) = itemView.run {
            // Same dimming rule as bindOnboard, checked here through isTransactionNotAllowedStart.
            if (EnrollmentHelper.isTransactionNotAllowedStart(mLearningPath.transaction)) {
                if (mSlot.content?.content_type!!.code == "exam.exam" && SlotContentHelper.getSlotState(mSlot, mLearningPath.transaction) == 4) {
                    this.findViewById<RelativeLayout>(ViewIds.layoutItemOnboard).alpha = 0.4f
                }
            }
            val transaction = mLearningPath.transaction
            // A transaction status of 0 or -2 repeats the exam check directly on is_allow_start
            // and then returns, so the status hiding and dependency handling below are skipped.
            if (transaction != null && (transaction.status == 0 || transaction.status == -2)) {
                if (!transaction.is_allow_start) {
                    if (mSlot.content?.content_type!!.code == "exam.exam" && SlotContentHelper.getSlotState(mSlot, transaction) == 4) {
                        this.findViewById<RelativeLayout>(ViewIds.layoutItemOnboard).alpha = 0.4f
                    }
                }
                return@run
            }
            // For other transactions, the status icon and frame are hidden. Slots without
            // dependencies keep the dependency layout as bindSlot set it, and exam slots among
            // them are dimmed.
            this.findViewById<ImageView>(ViewIds.imgOnboardStatus).visibility = View.GONE
            this.findViewById<FrameLayout>(ViewIds.layoutOnboardStatus).visibility = View.GONE
            if (mSlot.dependency_list == null || mSlot.dependency_list!!.size == 0) {
                if (mSlot.content?.content_type!!.code == "exam.exam") {
                    this.findViewById<RelativeLayout>(ViewIds.layoutItemOnboard).alpha = 0.4f
                }
            } else {
                this.findViewById<LinearLayout>(ViewIds.layoutDependency).visibility = View.VISIBLE
                this.findViewById<ImageView>(ViewIds.imgNoDependency).visibility = View.GONE
            }
        }
    }

    /**
     * Closing row for onboard and learning-path lists, made of a connector line and an end tag.
     */
    inner class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindLine(onboard: Onboard?, path: LearningPath?) = itemView.run {
            // Learning-path values override onboard ones when both are set, and section_list is
            // asserted non-null. getItemViewType only produces this row when one of them is set,
            // so the list is not the empty default here.
            var transaction: Transaction? = null
            var sectionList: List<Material> = ArrayList()
            if (onboard != null) {
                transaction = onboard.transaction
                sectionList = onboard.section_list!!
            }
            if (path != null) {
                transaction = path.transaction
                sectionList = path.section_list!!
            }
            // A "completed" progress label colours the line and end tag with the completed colour
            // and white text. Anything else, including a missing transaction, uses light gray with
            // medium-gray text.
            if (transaction?.progress?.status_label == "completed") {
                this.findViewById<View>(ViewIds.layoutLine).setBackgroundColorHex(mDataManager.progressCompletedColor)
                this.findViewById<TextViewCustom>(ViewIds.tvEnd)
                    .setBackgroundTintHex(mDataManager.progressCompletedColor)
                this.findViewById<TextViewCustom>(ViewIds.tvEnd).setTextColorRes(R.color.white)
            } else {
                this.findViewById<View>(ViewIds.layoutLine).setBackgroundColorRes(R.color.gray_light)
                this.findViewById<TextViewCustom>(ViewIds.tvEnd).background =
                    ContextCompat.getDrawable(this.context, R.drawable.bg_gray_light_rad_20)
                this.findViewById<TextViewCustom>(ViewIds.tvEnd).setTextColorRes(R.color.gray_medium)
            }
            // The end tag shows only when this material is the last section of the parent. last()
            // throws NoSuchElementException on an empty section list.
            if (mMaterial.id == sectionList.last().id) {
                this.findViewById<TextViewCustom>(ViewIds.tvEnd).visibility = View.VISIBLE
            } else {
                this.findViewById<TextViewCustom>(ViewIds.tvEnd).visibility = View.GONE
            }
        }
    }
}
