/*
 * Renders a Slot's progress status into one of two sets of views inside a list item: the main
 * layout (type 1) or the onboard layout (type 2). bind picks the layout, and the matching bind
 * method switches on progress.status. For each status it shows either a status icon or a pie
 * progress image with a percent label, and sometimes a dictionary-driven description line. A
 * single ProgressDrawable, built once in init, is shared by every bind. A value that a branch
 * leaves unset therefore carries over from the previous slot bound to the same holder.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ProgressDrawable
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Slot
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorRes
import con.conicle.aia.betogether.R

/**
 * Holds no per-slot state apart from the shared pie drawable, so the same instance can be rebound
 * to another Slot at any time by calling bind again.
 */
class SlotProgressHolder(
    private val context: Context,
    private val itemView: View,
    private val mDataManager: DataManager
) {

    /**
     * Assigned in init before any bind can run, so the lateinit access in the bind methods cannot
     * fail. It is reused as the image drawable for every slot this holder shows.
     */
    private lateinit var mPieProgressDrawableCustom: ProgressDrawable
    init {
        // Fails early when the context is not an Activity
        val activity = context as Activity
        // Must run after the cast above and before any bind, because the colors are resolved from
        // the context once and kept on the drawable.
        initPieDrawable()
    }

    /**
     * Fixes the drawable's fill color to colorProgressCircle and its track to gray_medium. No
     * branch changes the colors later, only the progress value.
     */
    private fun initPieDrawable() {
        mPieProgressDrawableCustom = ProgressDrawable().apply {
            setProgressColor(ContextCompat.getColor(context, R.color.colorProgressCircle))
            setTrackColor(ContextCompat.getColor(context, R.color.gray_medium))
        }
    }

    /**
     * Type 1 routes to the main views and type 2 to the onboard views. Any other type returns
     * without touching the view.
     */
    fun bind(type: Int, mSlot: Slot) {
        when (type) {
            1 -> {
                bindMainSlot(mSlot)
            }
            2 -> {
                bindOnboardSlot(mSlot)
            }
        }
    }

    /**
     * Keeps the status icon and the progress frame mutually exclusive: exactly one is VISIBLE and
     * the other GONE. Type 1 targets the main ids, type 2 the onboard ids, and any other type
     * changes nothing.
     */
    private fun setIconVisibility(type: Int, isActive: Boolean) {
        when (type) {
            1 -> {
                if (isActive) {
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).setVisibility(View.VISIBLE)
                    itemView.findViewById<FrameLayout>(ViewIds.layoutProgress).setVisibility(View.GONE)
                } else {
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).setVisibility(View.GONE)
                    itemView.findViewById<FrameLayout>(ViewIds.layoutProgress).setVisibility(View.VISIBLE)
                }
            }

            2 -> {
                if (isActive) {
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setVisibility(View.VISIBLE)
                    itemView.findViewById<FrameLayout>(ViewIds.layoutProgressOnboard).setVisibility(View.GONE)
                } else {
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setVisibility(View.GONE)
                    itemView.findViewById<FrameLayout>(ViewIds.layoutProgressOnboard).setVisibility(View.VISIBLE)
                }
            }
        }
    }


    /**
     * Looks every view up again by id on each call rather than caching it. Each status branch sets
     * the icon drawable, tint, progress value and texts it needs, and leaves the rest unchanged.
     */
    private fun bindMainSlot(slot: Slot) {
        // Resets the description to hidden and the percent label to shown before branching. This
        // way a description or a hidden label left by the previous slot does not leak into this
        // one.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).setVisibility(View.GONE)
        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).visibility = View.VISIBLE
        // A null progress gives a null status, which matches no numbered case and falls into the
        // else branch.
        when (slot.progress?.status) {
            // Status 0 clears the pie to zero and labels it "0%", since "%d%%".format(0) yields
            // "0%". For scorm.scorm content the label is hidden again, so only the empty pie
            // shows.
            0 -> {
                mPieProgressDrawableCustom.progress = 0f
                setIconVisibility(1, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgress)
                    .setImageDrawable(mPieProgressDrawableCustom)

                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                    .text = "%d%%".format(0)

                if (slot.content?.content_type?.code == "scorm.scorm") {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).visibility = View.GONE
                }
            }

            // Status 300 shows the ic_check_green icon tinted color_text_100 in place of the pie.
            300 -> {
                setIconVisibility(1, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).let {
                    it.setImageDrawableRes(R.drawable.ic_check_green)
                    it.setImageTintRes(R.color.color_text_100)
                }

            }

            -2 -> {
                setIconVisibility(1, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).let {
                    it.setImageDrawableRes(R.drawable.ic_remove)
                }
            }

            // Status 21 sets the pie image first. Each content-type case then decides whether the
            // pie or an icon stays visible. The !! throws NullPointerException when content or its
            // content_type is null.
            21 -> {
                setIconVisibility(1, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgress)
                    .setImageDrawable(mPieProgressDrawableCustom)
                // scorm.scorm hides the label and fills the pie to 100. exam.exam switches to the
                // ic_verifying icon. Any other code shows the real percent.
                when (slot.content?.content_type!!.code) {
                    "scorm.scorm" -> {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).visibility = View.GONE
                        mPieProgressDrawableCustom.progress = 100f
                    }

                    "exam.exam" -> {
                        // Overrides the setIconVisibility(1, false) call above, so the pie image
                        // assigned earlier ends up hidden behind the icon.
                        setIconVisibility(1, true)
                        itemView.findViewById<ImageView>(ViewIds.iconStatus).let {
                            it.setImageDrawableRes(R.drawable.ic_verifying)
                            it.setImageTintRes(R.color.colorProgressCircle)
                        }
                    }

                    else -> {
                        // The pie takes the raw float, but the label truncates it. For example,
                        // percent 45.7 gives progress 45.7 and label "45%". The !! throws when
                        // percent is null.
                        mPieProgressDrawableCustom.progress = slot.progress.percent!!
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = "%d%%".format(
                            slot.progress.percent!!.toInt()
                        )
                    }
                }
            }

            // Status 30 shows ic_check_green without setting a tint.
            30 -> {
                setIconVisibility(1, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setImageDrawableRes(R.drawable.ic_check_green)
                // The retest hint needs all three conditions: exam content, submissions not yet at
                // the maximum, and is_expired not true. For example, count_submit 1, max_submit 3
                // and is_expired null shows it, because null counts as not expired. count_submit 3
                // and max_submit 3 hides it.
                if (slot.content?.content_type!!.code == "exam.exam" &&
                    slot.progress.count_submit != slot.progress.max_submit &&
                    slot.progress.is_expired != true
                ) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).setTextColorRes(R.color.status_success)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).text = mDataManager.getDict("retest")
                }
            }

            // Status 22 always shows the "verifying" dictionary text in colorProgressCircle. The
            // content type then picks between the pie and an icon, as in status 21.
            22 -> {
                setIconVisibility(1, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgress)
                    .setImageDrawable(mPieProgressDrawableCustom)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).text = mDataManager.getDict("verifying")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress)
                    .setTextColorRes(R.color.colorProgressCircle)
                when (slot.content?.content_type!!.code) {
                    "scorm.scorm" -> {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).visibility = View.GONE
                        mPieProgressDrawableCustom.progress = 100f
                    }

                    "exam.exam" -> {
                        // Hides the pie again and shows ic_remove tinted colorProgressCircle,
                        // while the "verifying" text set above stays visible.
                        setIconVisibility(1, true)
                        itemView.findViewById<ImageView>(ViewIds.iconStatus).let {
                            it.setImageDrawableRes(R.drawable.ic_remove)
                            it.setImageTintRes(R.color.colorProgressCircle)
                        }
                    }

                    else -> {
                        mPieProgressDrawableCustom.progress = slot.progress.percent!!
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = "%d%%".format(
                            slot.progress.percent!!.toInt()
                        )
                    }
                }
            }

            -5 -> {
                // Status -5 starts with the ic_cancel icon. When the same retest conditions as
                // status 30 hold, the icon is swapped for ic_remove and the "retest" text appears
                // in colorProgressCircle rather than status_success.
                setIconVisibility(1, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatus).let {
                    it.setImageDrawableRes(R.drawable.ic_cancel)
                }
                if (slot.content?.content_type!!.code == "exam.exam" &&
                    slot.progress.count_submit != slot.progress.max_submit &&
                    slot.progress.is_expired != true
                ) {
                    itemView.findViewById<ImageView>(ViewIds.iconStatus).let {
                        it.setImageDrawableRes(R.drawable.ic_remove)
                        it.setImageTintRes(R.color.colorProgressCircle)
                    }

                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress)
                        .setTextColorRes(R.color.colorProgressCircle)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgress).text = mDataManager.getDict("retest")
                }
            }

            else -> {
                // Reached for any status not listed above, including a null progress.
                setIconVisibility(1, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgress)
                    .setImageDrawable(mPieProgressDrawableCustom)

                // exam.exam always shows an empty pie and "0%", whatever the percent. Other codes
                // use the percent, with 0 when progress or percent is null.
                when (slot.content?.content_type!!.code) {
                    "exam.exam" -> {
                        mPieProgressDrawableCustom.progress = 0f
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = "%d%%".format(0)
                    }

                    else -> {
                        // Passes the truncated percent through the drawable's level rather than
                        // its progress property. For example, percent 62.9 gives level 62 and
                        // label "62%".
                        mPieProgressDrawableCustom.setLevel(slot.progress?.percent?.toInt() ?: 0)
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = "%d%%".format(
                            slot.progress?.percent?.toInt() ?: 0
                        )
                    }
                }
            }
        }
    }

    /**
     * Mirrors bindMainSlot on the onboard view ids, with three differences: there is no status 300
     * case, there is no scorm.scorm special case, and only the description is reset up front.
     */
    private fun bindOnboardSlot(slot: Slot) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).visibility = View.GONE
        // Without a 300 case, status 300 falls into the else branch here and is drawn as a pie.
        when (slot.progress?.status) {
            0 -> {
                mPieProgressDrawableCustom.progress = 0f
                setIconVisibility(2, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgressOnboard).setImageDrawable(mPieProgressDrawableCustom)
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressOnboard).text = "%d%%".format(0)
            }

            -2 -> {
                setIconVisibility(2, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).let {
                    it.setImageDrawableRes(R.drawable.ic_remove)
                }
            }

            21 -> {
                setIconVisibility(2, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgressOnboard)
                    .setImageDrawable(mPieProgressDrawableCustom)

                // Unlike the main layout, content itself is forced with !!, so a null content
                // throws here as well.
                when (slot.content!!.content_type!!.code) {
                    "exam.exam" -> {
                        setIconVisibility(2, true)
                        itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).let {
                            it.setImageDrawableRes(R.drawable.ic_verifying)
                            it.setImageTintRes(R.color.colorProgressCircle)
                        }
                    }

                    else -> {
                        // The !! on percent throws NullPointerException when the percent is
                        // missing. Otherwise the pie gets the float and the label the truncated
                        // integer.
                        mPieProgressDrawableCustom.progress = slot.progress?.percent!!
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressOnboard).text = "%d%%".format(
                            slot.progress.percent!!.toInt()
                        )
                    }
                }
            }

            // Uses the same three-part retest condition as the main layout's status 30, and shows
            // the "retest" text in status_success.
            30 -> {
                setIconVisibility(2, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).setImageDrawableRes(R.drawable.ic_check_green)

                if (slot.content?.content_type!!.code == "exam.exam" &&
                    slot.progress.count_submit != slot.progress.max_submit &&
                    slot.progress.is_expired != true
                ) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).text = mDataManager.getDict("retest")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard)
                        .setTextColorRes(R.color.status_success)
                }
            }

            // Status 22 always shows "verifying". Exam content then replaces the pie with a tinted
            // ic_remove icon, and other content shows the percent.
            22 -> {
                setIconVisibility(2, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgressOnboard)
                    .setImageDrawable(mPieProgressDrawableCustom)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).text = mDataManager.getDict("verifying")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard)
                    .setTextColorRes(R.color.colorProgressCircle)

                when (slot.content!!.content_type!!.code) {
                    "exam.exam" -> {
                        setIconVisibility(2, true)
                        itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).let {
                            it.setImageDrawableRes(R.drawable.ic_remove)
                            it.setImageTintRes(R.color.colorProgressCircle)
                        }
                    }

                    else -> {
                        mPieProgressDrawableCustom.progress = slot.progress?.percent!!
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressOnboard).text = "%d%%".format(
                            slot.progress.percent!!.toInt()
                        )
                    }
                }
            }

            -5 -> {
                // Starts from ic_cancel and upgrades to a tinted ic_remove plus the "retest" text
                // when the exam retest conditions hold.
                setIconVisibility(2, true)
                itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).let {
                    it.setImageDrawableRes(R.drawable.ic_cancel)
                }

                if (slot.content?.content_type!!.code == "exam.exam" &&
                    slot.progress.count_submit != slot.progress.max_submit &&
                    slot.progress.is_expired != true
                ) {
                    itemView.findViewById<ImageView>(ViewIds.iconStatusOnboard).let {
                        it.setImageDrawableRes(R.drawable.ic_remove)
                        it.setImageTintRes(R.color.colorProgressCircle)
                    }

                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard).text = mDataManager.getDict("retest")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDescProgressOnboard)
                        .setTextColorRes(R.color.colorProgressCircle)
                }
            }

            else -> {
                // Default branch for unlisted or null statuses. Exam content shows an empty pie,
                // and other content shows its percent.
                setIconVisibility(2, false)
                itemView.findViewById<ImageView>(ViewIds.imgProgressOnboard)
                    .setImageDrawable(mPieProgressDrawableCustom)

                when (slot.content?.content_type!!.code) {
                    "exam.exam" -> {
                        mPieProgressDrawableCustom.progress = 0f
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressOnboard)
                            .text = "%d%%".format(0)
                    }

                    else -> {
                        // A null progress or percent falls back to 0f, so the pie is drawn empty
                        // rather than throwing.
                        mPieProgressDrawableCustom.progress = slot.progress?.percent ?: 0f
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressOnboard).text = "%d%%".format(
                            slot.progress?.percent?.toInt()
                        )
                    }
                }
            }
        }
    }

    companion object {

    }
}
