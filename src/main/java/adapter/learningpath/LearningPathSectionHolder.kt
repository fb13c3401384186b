/*
 * Fills one learning-path summary card from a learning path, its materials, its schedule list and
 * a point total, with text and colors taken from the path's theme config. The constructor calls
 * bind once, and bind sets the title, progress, material count, status, date line, points box and
 * gradients. The back and next arrows share one local position counter, and bindSection redraws
 * the section box for the material at that index. Tapping the progress card opens the progress log
 * detail screen, but only when the progress reports an action log.
 */
package adapter.learningpath

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.ui.main.progresslog.ProgressLogDetailActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil

import con.conicle.aia.betogether.R

import app.ui.ChoiceFormatter
import style.setStrokeHexAndColor
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorHex
import util.PercentUtils

/**
 * Every input is passed to the constructor, and the card is bound once from init. A new path
 * therefore needs a new holder.
 */
class LearningPathSectionHolder(
    private val context: Context, itemView: View, private val mDataManager: DataManager,
    private val mLearningPath: LearningPath, private val mSchedulePathList: ArrayList<SchedulePath>,
    private val mMaterialList: ArrayList<Material>, private val points: Int
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The `!!` makes construction throw NullPointerException when the path has no theme_config or
     * config. Every later color lookup relies on this value.
     */
    private val themeConfig: BaseThemeConfig.Config = mLearningPath.theme_config?.config!!

    init {
        // The cast throws ClassCastException unless the context is an Activity, so the holder can
        // only be built with an Activity context.
        context as Activity
        bind()
    }

    /**
     * Nearly everything after the tvName block is nested inside tvDate's run scope. Because of
     * that, each `this.text` in the date section writes to tvDate.
     */
    fun bind() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).run {
            text = mLearningPath.name
            setTextColorHex(themeConfig.text_color)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvDate).run {

            setTextColorHex(themeConfig.tertiary_text_color)
            itemView.findViewById<ImageView>(ViewIds.imgCalendar).setImageTintHex(themeConfig.tertiary_text_color)

            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).run {
                val progress = mLearningPath.transaction?.progress?.percent ?: 0f
                text = java.lang.String.format("%s%%", PercentUtils.toPercent(progress))
                setTextColorHex(ColorShadeUtils.getProgressColor(mDataManager, mLearningPath.transaction?.status ?: 0))
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvMaterialCount).run {
                // When count_material is exactly 0, the total comes from the path's count_item
                // instead. For example, 3 complete, count_material 0 and count_item 5 shows "3 of
                // 5", using the dictionary word for "of".
                if (mLearningPath.transaction?.progress?.count_material == 0) {
                    text = java.lang.String.format(
                        "%d %s %s", mLearningPath.transaction?.progress?.count_material_complete,
                        mDataManager.getDict("of"), mLearningPath.count_item
                    )
                } else {
                    text = java.lang.String.format(
                        "%d %s %s", mLearningPath.transaction?.progress?.count_material_complete,
                        mDataManager.getDict("of"), mLearningPath.transaction?.progress?.count_material
                    )
                }
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).run {
                text = mDataManager.getDict(mLearningPath.transaction?.progress?.status_label ?: "")
                setTextColorHex(ColorShadeUtils.getProgressColor(mDataManager, mLearningPath.transaction?.status ?: 0))
            }

            itemView.findViewById<ProgressBar>(ViewIds.progressBar).run {
                val progressValue = mLearningPath.transaction?.progress?.percent ?: 0f
                // Both branches set the same progress value and differ only in the tint. Status -2
                // is colored from the transaction status, and any other status from the progress
                // status.
                if (mLearningPath.transaction?.status == -2) {
                    progress = PercentUtils.toPercent(progressValue)
                    progressTintList = ColorStateList.valueOf(
                        Color.parseColor(ColorShadeUtils.getProgressColor(mDataManager, mLearningPath.transaction?.status ?: 0))
                    )
                } else {
                    progress = PercentUtils.toPercent(progressValue)
                    progressTintList = ColorStateList.valueOf(
                        Color.parseColor(ColorShadeUtils.getProgressColor(mDataManager, mLearningPath.transaction?.progress?.status ?: 0))
                    )
                }
            }


            val imgBack = itemView.findViewById<ImageView>(ViewIds.iconBack)
            val imgNext = itemView.findViewById<ImageView>(ViewIds.iconNext)

            // The arrows page through the sections, hiding themselves at either end
            if (mMaterialList.isNotEmpty()) {
                // position is a local variable captured by both click listeners, so the two arrows
                // share one cursor. It stays within 0..maxSize-1.
                val maxSize = mMaterialList.size
                var position = 0
                bindSection(position)
                imgBack.visibility = View.INVISIBLE

                if (mMaterialList.size == 1) {
                    imgNext.visibility = View.INVISIBLE
                }

                imgNext.setOnClickListener {
                    // Example with 3 materials: the card starts at 0 with back hidden. Next moves
                    // to 1 and shows both arrows. Next again moves to 2 and hides next. Further
                    // taps keep the position at 2.
                    position = if (position < maxSize - 1) ++position else position
                    bindSection(position)
                    imgBack.visibility = View.VISIBLE
                    imgNext.visibility = if (position == maxSize - 1) View.INVISIBLE else View.VISIBLE
                }

                imgBack.setOnClickListener {
                    // The back arrow mirrors next: at 0 the position stays put and back stays
                    // hidden, and next is always shown again after a back tap.
                    position = if (position > 0) --position else position
                    bindSection(position)
                    imgNext.visibility = View.VISIBLE
                    imgBack.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE

                }
            }

            // Date line: an expiry date, "no expiry", or the scheduled start/end range
            val layoutExpiry = itemView.findViewById<LinearLayout>(ViewIds.layoutDayLeft)
            // The first branch covers a path with no transaction or with type_learning_path other
            // than 0. The else branch covers an existing transaction on type 0.
            if (mLearningPath.transaction == null || mLearningPath.type_learning_path != 0) {
                // A null or non-zero duration_expire shows the fixed expiry datetime. A
                // duration_expire of exactly 0 shows the start–end range instead.
                if (mLearningPath.duration_expire == null || mLearningPath.duration_expire != 0) {
                    val dateExpire = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_expire)
                    // An expiry datetime that normalizes to null or empty counts as no expiry, and
                    // the day-left box is hidden.
                    if (dateExpire.isNullOrEmpty()) {
                        this.text = mDataManager.getDict("no_expiry")
                        layoutExpiry.visibility = View.GONE
                    } else {
                        this.text =
                            java.lang.String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(dateExpire))
                    }
                } else {
                    val begin = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
                    // The check is on the raw datetime_end, so a missing end date gives "no
                    // expiry" even when a start date exists.
                    if (mLearningPath.datetime_end == null) {
                        this.text = mDataManager.getDict("no_expiry")
                        layoutExpiry.visibility = View.GONE
                    } else {
                        val complete = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_end)
                        this.text = DateTimeUtil.formatDateRange(begin, complete)
                    }
                }
            } else {
                // This branch prints the transaction's own end date, but only when the path's
                // datetime_expire is also present. Otherwise it prints "no expiry". The day-left
                // box is hidden in both cases.
                val dateExpire = DateTimeUtil.normalizeDateTime(mLearningPath.transaction?.datetime_end)
                val dateEnd = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_expire)
                if (dateEnd.isNullOrEmpty() || dateExpire.isNullOrEmpty()) {
                    this.text = mDataManager.getDict("no_expiry")
                } else {
                    this.text = java.lang.String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(dateExpire))
                }
                layoutExpiry.visibility = View.GONE
            }

            // An empty schedule list hides the day-left box whatever the date branches above
            // chose.
            if (mSchedulePathList.isEmpty()) {
                layoutExpiry.visibility = View.GONE
            }

            val layoutPoint = itemView.findViewById<LinearLayout>(ViewIds.layoutPoint)
            val textPoint = itemView.findViewById<TextViewCustom>(ViewIds.tvPointHead)
            val pointLabel = itemView.findViewById<TextViewCustom>(ViewIds.tvPointDesc)
            // The points box is shown only when gamification is enabled. The unit label is picked
            // from the "point_unit" dictionary entry according to the point count.
            if (mDataManager.gamificationIsEnable) {
                layoutPoint.visibility = View.VISIBLE
                textPoint.text = points.toString()
                pointLabel.text = ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), points)
            } else {
                layoutPoint.visibility = View.GONE
            }


            val layoutSection = itemView.findViewById<LinearLayout>(ViewIds.layoutSection)
            // The cast throws ClassCastException unless the layout's background is a
            // GradientDrawable. The end color is passed first, so it takes the gradient's starting
            // edge. Color.parseColor throws IllegalArgumentException on a theme value it cannot
            // parse.
            val newGradient = layoutSection.background as GradientDrawable
            newGradient.setColors(
                intArrayOf(
                    Color.parseColor(themeConfig.section_box_background_end_color.trim()),
                    Color.parseColor(themeConfig.section_box_background_start_color.trim())
                )
            )
            layoutSection.background = newGradient

            itemView.findViewById<TextViewCustom>(ViewIds.tvSectionNumber).setTextColorHex(themeConfig.section_box_text_color)
            imgBack.setImageTintHex(themeConfig.section_box_text_color)
            imgNext.setImageTintHex(themeConfig.section_box_text_color)

            itemView.findViewById<LinearLayout>(ViewIds.layoutDayLeftBody).run {
                // The day-left body gets a 2-pixel stroke in the section's end color, which ties
                // its border to the section gradient.
                setStrokeHexAndColor(2, themeConfig.section_box_background_end_color)
            }

            // The same rule applies as for the section box: the background must be a
            // GradientDrawable, and the end color comes first.
            val newGradientPoint = layoutPoint.background as GradientDrawable
            newGradientPoint.setColors(
                intArrayOf(
                    Color.parseColor(themeConfig.point_box_background_end_color),
                    Color.parseColor(themeConfig.point_box_background_start_color)
                )
            )
            layoutPoint.background = newGradientPoint
            textPoint.setTextColorHex(themeConfig.point_box_text_color)
            pointLabel.setTextColorHex(themeConfig.point_box_text_color)
            itemView.findViewById<ImageView>(ViewIds.iconPoint).run {
                setImageTintRes(R.color.white)
            }

            itemView.findViewById<CardView>(ViewIds.cardProgress).run {
                setOnClickListener {
                    // When has_action_log is true, transaction and progress are both non-null, so
                    // the `!!` below cannot throw. A missing progress id falls back to 0, and a
                    // missing content type code falls back to an empty string.
                    if (mLearningPath.transaction?.progress?.has_action_log == true) {
                        (itemView.context as Activity).run {
                            ProgressLogDetailActivity.start(
                                this,
                                mLearningPath.content_type?.code ?: "", mLearningPath.transaction!!.progress!!.id ?: 0
                            )
                        }
                    }
                }
            }

        }
    }


    /**
     * position must lie in 0 until mMaterialList.size, or the list lookup throws
     * IndexOutOfBoundsException. The arrow listeners keep it in that range.
     */
    fun bindSection(position: Int) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvSectionNumber).run {
            text = java.lang.String.format("%s %d", mDataManager.getDict("section"), mMaterialList[position].sort)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeftUnit).run {
            // The unit is chosen from the raw day_left, with null read as 0, so a negative value
            // still selects its own form.
            text = ChoiceFormatter.pickChoice(mDataManager.getDict("day_left_unit"), mMaterialList[position].day_left ?: 0)
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeft).run {
            // A negative day_left is shown as "0". For example, -3 displays "0", while its unit
            // comes from -3.
            if ((mMaterialList[position].day_left ?: 0) < 0) {
                text = "0"
            } else text = (mMaterialList[position].day_left ?: 0).toString()
        }
    }
}
