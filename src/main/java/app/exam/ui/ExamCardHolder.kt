/*
 * Fills one exam card in a RecyclerView from an Exam and wires its taps. ExamCardHolder.bindExam
 * reads the Exam's fields, takes colors and dictionary strings from the DataManager, and writes
 * them into child views that it finds by id under itemView. The constructor's listType decides
 * whether the playlist action area is shown. When it is shown, the button state and its taps go to
 * PlaylistActions with the optional playlistListener, while a tap on the whole card goes to the
 * optional contentClickListener. Call bindExam on every bind, because it resets the card's texts,
 * visibilities and click listener left over from the exam shown before.
 */
package app.exam.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import java.util.ArrayList
import app.ui.ChoiceFormatter
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * listType 0 hides the whole action area, and any other value shows it. Both listeners may be
 * null, and then the matching taps do nothing here.
 */
class ExamCardHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    private val listType: Int = 0,
    private val playlistListener: PlaylistActions.OnAddToPlaylistListener? = null,
    private val contentClickListener: MultiTypeClickListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Gives bindExam its colors, dictionary lookups and the status label source.
     */
    private val dataManager = mDataManager
    /**
     * playlistContentIds is checked only when listType is not 0. Inside the apply block that
     * follows, context is the item view's own context.
     */
    fun bindExam(mExam: Exam, playlistContentIds: ArrayList<Int>? = null) {
        itemView.apply{
            SlotContentHelper.bindStatusLabel(context, dataManager, findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvStatus), mExam.label)
            // Image
            findViewById<ImageView>(com.talsazo.hrd.R.id.imgItem).loadImage(mExam.image)
            // The background takes its color from the same image that is loaded into imgItem.
            findViewById<ImageView>(com.talsazo.hrd.R.id.imgItemBackground).setBackgroundDominantColor(mExam.image)

            // Content type label
            findViewById<ImageView>(com.talsazo.hrd.R.id.ivTypeIcon).apply {
                setImageDrawableRes(R.drawable.ic_v2_test)
                // Color.parseColor throws IllegalArgumentException if contentExamColor is not a
                // color string it can parse.
                setColorFilter(Color.parseColor(dataManager.contentExamColor))
            }
            findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvTypeLabel).apply {
                setTextColorHex(dataManager.contentExamColor)
                // The label is the dictionary entry for the content type code. The !! throws
                // NullPointerException when content_type or its code is null.
                text = dataManager.getDict(mExam.content_type?.code!!)
            }

            // Category badge
            if (!mExam.category?.name.isNullOrBlank()) {
                // A name that is null or blank takes the else branch, which clears the text so a
                // recycled card keeps no old category.
                findViewById<TextView>(com.talsazo.hrd.R.id.tvCategoryBadge).text =
                    LabelUtils().formatBullet(mExam.category?.name)
            } else {
                findViewById<TextView>(com.talsazo.hrd.R.id.tvCategoryBadge).text = ""
            }

            // Title
            findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvExamName).text = mExam.name

            // Provider + access badge
            findViewById<TextView>(com.talsazo.hrd.R.id.tvProviderName).text =
                LabelUtils().formatByAuthor(mExam.provider?.name, dataManager)
            // The access badge is hidden for every exam.
            findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvAccessBadge).visibility = View.GONE

            // Schedule: testing period, or the expiry date once a transaction exists
            findViewById<ImageView>(com.talsazo.hrd.R.id.ivScheduleIcon).setImageResource(R.drawable.ic_v2_event)
            if (mExam.transaction == null) {
                // A missing period, a missing duration or a duration of 0 all count as 0 and show
                // no_expiry. For example, a duration of 0 shows only the no_expiry text, with no
                // day count.
                if ((mExam.content_period_doing?.duration ?: 0) == 0) {
                    findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvSchedule).text = dataManager.getDict("no_expiry")
                } else {
                    findViewById<TextView>(com.talsazo.hrd.R.id.tvSchedule).text = String.format("%s %s",
                        ChoiceFormatter.formatChoice(dataManager.getDict("days"), DateTimeUtil.toDays(mExam.content_period_doing?.duration?.toInt() ?: 0)),
                        dataManager.getDict("of_testing_period"))
                }
            } else {
                if (mExam.transaction.datetime_end == null) {
                    findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvSchedule).text = dataManager.getDict("no_expiry")
                } else {
                    // The expiry comes from the transaction's end time, normalized first and then
                    // formatted by formatDateTime.
                    val expired_on = DateTimeUtil.normalizeDateTime(mExam.transaction.datetime_end)
                    findViewById<TextView>(com.talsazo.hrd.R.id.tvSchedule).text = String.format(
                        "%s %s",
                        dataManager.getDict("expired_on"),
                        DateTimeUtil.formatDateTime(expired_on),
                    )
                }
            }

            // Progress row hidden
            findViewById<View>(com.talsazo.hrd.R.id.llProgress).visibility = View.GONE

            // Action area, delegated to PlaylistActions
            if (listType != 0) {
                findViewById<LinearLayout>(com.talsazo.hrd.R.id.llAccountAction).visibility = View.VISIBLE
                // The favorite action stays hidden in both branches.
                findViewById<View>(com.talsazo.hrd.R.id.llFavoriteAction).visibility = View.GONE

                // The row counts as on the list if the exam says so or if the id from layoutPosition is in
                // the caller's list; a null list counts only the exam flag.
                val isOnList = mExam.is_added_playlist || (playlistContentIds?.contains(this@ExamCardHolder.layoutPosition) == true)
                // The flag that counts besides isOnList depends on listType. For example, with
                // listType 2, is_added_playlist false and is_recommended true, isAdded is true.
                // With listType 3, only isOnList counts.
                val isAdded = when (listType) {
                    1 -> isOnList || mExam.is_requested
                    2 -> isOnList || mExam.is_recommended
                    else -> isOnList
                }
                // PlaylistActions receives the computed isAdded, the exam and content type ids,
                // and the holder's current layoutPosition, so the button shows and reports the
                // state for this row.
                PlaylistActions.bindAddToPlaylistButton(
                    dataManager,
                    findViewById<LinearLayout>(com.talsazo.hrd.R.id.BtnAddNewPlaylist),
                    isAdded,
                    mExam.id,
                    mExam.content_type?.id,
                    this@ExamCardHolder.layoutPosition,
                    playlistListener
                )
            } else {
                // With listType 0 the account area, the add button and the favorite action are all
                // hidden.
                findViewById<LinearLayout>(com.talsazo.hrd.R.id.llAccountAction).visibility = View.GONE
                findViewById<LinearLayout>(com.talsazo.hrd.R.id.BtnAddNewPlaylist).visibility = View.GONE
                findViewById<View>(com.talsazo.hrd.R.id.llFavoriteAction).visibility = View.GONE
            }

            // The listener is set again on each bind, so a recycled card reports the exam it shows
            // now. A missing content type is sent as id 0 with an empty code.
            itemView.setOnClickListener {
                contentClickListener?.onMultiTypeItemClicked(
                    mExam.id,
                    ContentTypeLite(mExam.content_type?.id ?: 0, mExam.content_type?.code ?: ""),
                    false,
                    1
                )
            }
        }
    }
}
