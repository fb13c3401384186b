/*
 * Fills one recycled list row with a live session. The row shows an image, a date badge, a type
 * label, a category, a name, a time range, a progress bar, and either an action label or a click
 * handler. The caller passes a DataManager, which supplies theme colors and dictionary lookups.
 * The caller may also pass up to four optional listeners, and a row click notifies each one that
 * is set. The caller calls bindLive on each bind, and every view in the row is set again each
 * time, so nothing is left over from an earlier bind.
 */
package live.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.ProgressColorUtils
import com.talsazo.hrd.util.ResultListener
import con.conicle.aia.betogether.R
import kotlin.math.roundToInt
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setTextColorHex
import style.setTextColorRes
import style.loadImage

/**
 * The listeners default to null, so a holder notifies only the ones it was given. The context
 * parameter is not used by the shown code.
 */
class LiveViewHolder2(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val liveListener: OnLiveClickListener? = null,
    private val itemListener: PlaylistActions.OnAddToPlaylistListener? = null,
    private val contentTypeListener: MultiTypeClickListener? = null,
    private val codeListener : ResultListener? = null
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Receives the whole Live object when a row without action text is tapped.
     */
    interface OnLiveClickListener {
        fun onLiveSelected(live: Live)
    }

    /**
     * Everything is read from mLive and dataManager, with no state stored on the holder. When
     * actionText is non-null, it is a dictionary key and not display text.
     */
    fun bindLive(mLive: Live, actionText: String? = null) {
        with(itemView) {
            // The normalized start and end are used both for the date badge and for the time range
            // shown below.
            val startDate =
                DateTimeUtil.normalizeDateTime(mLive.datetime_start)
            val endDate = DateTimeUtil.normalizeDateTime(mLive.datetime_end)

            // The status layout is always hidden by this binder, whatever the live's state.
            findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.GONE

            findViewById<ImageView>(ViewIds.imgItem).loadImage(mLive.image)

            // Without a start date the date badge is hidden. Its date and month text are only set
            // here.
            if (!mLive.datetime_start.isNullOrEmpty()) {
                findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE

                findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).text =
                    DateTimeUtil.formatDayOfMonth(startDate)
                findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).text =
                    DateTimeUtil.formatMonthShort(startDate)
                // A status of 0 or 1 gives a badge in the primary color with white text. Any other
                // status, for example 2, gives a gray badge with gray text.
                when (mLive.status) {
                    0, 1 -> {
                        findViewById<View>(ViewIds.layout_date).setBackgroundTintHex(dataManager.primaryColor)
                        findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).setTextColorRes(R.color.white)
                        findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).setTextColorRes(R.color.white)
                    }
                    else -> {
                        findViewById<View>(ViewIds.layout_date).setBackgroundTintRes(R.color.gray_background)
                        findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).setTextColorRes(R.color.gray)
                        findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).setTextColorRes(R.color.gray)
                    }
                }
            } else {
                findViewById<View>(ViewIds.layout_date).visibility = View.GONE
            }

            findViewById<ImageView>(ViewIds.imgNew).apply {
                setImageDrawableRes(R.drawable.ic_new_live)
                // Color.parseColor needs a color string such as "#RRGGBB", so contentLiveColor
                // must hold one.
                setColorFilter(Color.parseColor(dataManager.contentLiveColor))
            }

            findViewById<TextViewCustom>(ViewIds.tvLiveType).apply {
                setTextColorHex(dataManager.contentLiveColor)
                // The label is a dictionary lookup on the content type code. The !! throws if
                // content_type or its code is null.
                text = dataManager.getDict(mLive.content_type?.code!!)
            }

            // With a blank or missing category the text is cleared.
            if (!mLive.category?.name.isNullOrBlank()) {
                // Only a category name with visible characters is formatted with a bullet. An
                // empty string is set otherwise, so that a reused row shows no stale text.
                findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                    LabelUtils().formatBullet(mLive.category?.name)
            } else {
                findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
            }
            findViewById<TextViewCustom>(ViewIds.tvName).text = mLive.name


            // The subtitle and duration are hidden, and the time row is shown instead.
            findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.GONE

            findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvDuration).visibility = View.GONE

            findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageDrawableRes(R.drawable.ic_time)
            // Shows the start and end times of day joined by " - ", both taken from the normalized
            // dates.
            findViewById<TextViewCustom>(ViewIds.tvTime).text = String.format(
                "%s - %s",
                DateTimeUtil.formatTimeOfDay(startDate),
                DateTimeUtil.formatTimeOfDay(endDate)
            )

            findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress).setTextColorRes(R.color.white)
            val trans = mLive.transaction
            // A transaction status of -2 takes its color from that status. The percent and label
            // come only from the transaction's progress, with 0 and "" as defaults. For example, a
            // percent of 42.6 shows as 43.
            if (trans?.status == -2) {
                ProgressColorUtils.updateProgressStatusPartial(
                    progressBar = findViewById<ProgressBar>(ViewIds.progressBar),
                    mDataManager = dataManager,
                    tvInfo = findViewById<TextViewCustom>(ViewIds.tvProgress_layoutProgress),
                    tvPercent = findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress),
                    color = ColorShadeUtils.getProgressColor(dataManager, trans.status),
                    percent = (trans.progress?.percent ?: 0f).roundToInt(),
                    status = dataManager.getDict(trans.progress?.status_label ?: "")
                )
            } else {
                // Prefer the transaction's progress, then the transaction, then the live's own progress
                val rawStatus =
                    trans?.progress?.status ?: trans?.status ?: mLive.progress?.status ?: 0
                // The percent falls back from the transaction to the live, then to 0. roundToInt
                // rounds halves upward, so 42.5 becomes 43.
                val rawPercent = trans?.progress?.percent ?: mLive.progress?.percent ?: 0f
                val percent = rawPercent.roundToInt()


                // An empty string is passed to getDict when no label exists at any level.
                val rawStatusLabel =
                    trans?.progress?.status_label ?: trans?.status_label ?: mLive.progress?.status_label
                    ?: ""
                ProgressColorUtils.updateProgressStatusPartial(
                    progressBar = findViewById<ProgressBar>(ViewIds.progressBar),
                    mDataManager = dataManager,
                    tvInfo = findViewById<TextViewCustom>(ViewIds.tvProgress_layoutProgress),
                    tvPercent = findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress),
                    color = ColorShadeUtils.getProgressColor(dataManager, rawStatus),
                    percent = percent,
                    status = dataManager.getDict(rawStatusLabel)
                )

            }
            // This runs after the progress update call, so the white text color is applied last.
            findViewById<TextViewCustom>(ViewIds.tvProgress_layoutProgress).setTextColorRes(R.color.white)
            // An "expired" label in the transaction's progress sets the percent text to white
            // again, after the update call.
            if (trans?.progress?.status_label == "expired")
                findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress).setTextColorRes(R.color.white)

            // The row is clickable only when no action text is given. With action text any click
            // listener from an earlier bind is cleared.
            if (actionText == null) {
                findViewById<ConstraintLayout>(ViewIds.layoutAction).visibility = View.GONE
                // One click notifies the live listener, then the content-type listener, then the
                // code listener. Each is skipped when null.
                setOnClickListener { view ->
                    liveListener?.onLiveSelected(mLive)
                    contentTypeListener?.let {
                        it.onMultiTypeItemClicked(
                            mLive.id,
                            ContentTypeLite(
                                id = mLive.content_type?.id ?: 0,
                                code = mLive.content_type?.code ?: ""
                            ),
                            false,
                            1
                        )
                    }
                    // The code passed here may be null when the live has no content type.
                    codeListener?.onResult(mLive.id,mLive.content_type?.code)
                }
            } else {
                // The action label is a dictionary lookup on actionText, and the action layout is
                // shown with it.
                findViewById<TextViewCustom>(ViewIds.tvAction).text = dataManager.getDict(actionText)
                findViewById<ConstraintLayout>(ViewIds.layoutAction).visibility = View.VISIBLE
                // Clearing the listener matters because a recycled holder may still carry the
                // click listener from an earlier bind without action text.
                setOnClickListener(null)
            }
        }
    }

}
