/*
 * Binds a Survey into a playlist card row. It loads the cover image and a dominant-colour
 * backdrop, tints the survey icon and type label with the survey colour from DataManager, and
 * fills in the name, category, provider and doing-period texts. playlistMode decides whether an
 * add-to-playlist button is shown, and layoutPosition and the optional viewedSet decide its state.
 * A card click sends the survey id and a lightweight content type to contentClickListener.
 */
package survey.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions

import con.conicle.aia.betogether.R

import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex

class SurveyPlaylistViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val playlistMode: Int = 0,
    private val playlistCallback: PlaylistActions.OnAddToPlaylistListener? = null,
    private val contentClickListener: MultiTypeClickListener? = null
) : RecyclerView.ViewHolder(itemView)
{
    /**
     * Call this on every rebind, because each view is written again or hidden for the current
     * survey. The content_type and its code must be non-null here, or the !! throws before the
     * texts below are set. viewedSet holds adapter positions and is compared against
     * layoutPosition, not against survey ids.
     */
    fun bind(mSurveyContent : Survey, viewedSet: ArrayList<Int>? = null) = with(itemView) {

        findViewById<TextViewCustom>(ViewIds.viewed).setVisibility(View.GONE)

        findViewById<ImageView>(ViewIds.imgItem).loadImage(mSurveyContent.image)
        findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(mSurveyContent.image)

        val statusIcon = findViewById<ImageView>(ViewIds.status_icon)
        statusIcon.setImageDrawableRes(R.drawable.ic_v2_survey)
        // Color.parseColor throws IllegalArgumentException when the survey colour string is not a
        // colour it can parse. The same string is used for the label tint just below.
        statusIcon.setColorFilter(Color.parseColor(dataManager.getContentSurveyColor()))

        val contentTypeLabel = findViewById<TextViewCustom>(ViewIds.tv_content_type_label)
        contentTypeLabel.setTextColorHex(dataManager.getContentSurveyColor())
        contentTypeLabel.setText(dataManager.getDict(mSurveyContent.content_type?.code!!))

        // The category label is written only when the name has non-blank text. Otherwise this bind
        // leaves the label untouched, so it keeps whatever text it had before.
        if (!mSurveyContent.category?.name.isNullOrBlank())
        {
            findViewById<TextViewCustom>(ViewIds.tv_category_label).setText(LabelUtils().formatBullet(mSurveyContent.category?.name))
        }

        findViewById<TextViewCustom>(ViewIds.tv_content_name).setText(mSurveyContent.name)
        findViewById<TextViewCustom>(ViewIds.tv_provider_label).setText(LabelUtils().formatByAuthor(mSurveyContent.provider?.name, dataManager))
        findViewById<TextViewCustom>(ViewIds.tv_datetime).setVisibility(View.GONE)

        findViewById<ImageView>(ViewIds.iv_datetime_icon).setImageResource(R.drawable.ic_v2_event)

        // End is passed before start, in the order formatExpiryRange takes them; either may be null when
        // there is no doing period.
        findViewById<TextViewCustom>(ViewIds.tv_periods).setText(LabelUtils().formatExpiryRange(mSurveyContent.content_period_doing?.datetime_end, mSurveyContent.content_period_doing?.datetime_start, dataManager))

        // playlist_group is hidden in every mode, including when the add button is shown below.
        findViewById<View>(ViewIds.playlist_group).setVisibility(View.GONE)

        // For example, in mode 1 with is_added_playlist false, viewedSet [3], layoutPosition 3 and
        // is_requested false, the button is bound as added. It is also bound as added in mode 2
        // when is_recommended is true. Any other non-zero mode uses only the first two tests.
        if (playlistMode != 0)
        {
            findViewById<LinearLayout>(ViewIds.button_add_container).setVisibility(View.VISIBLE)
            findViewById<View>(ViewIds.playlist_forced).setVisibility(View.GONE)

            // A survey counts as added when already in a playlist or when the viewed set contains
            // layoutPosition; a null set counts as not viewed.
            var addToPlaylist = mSurveyContent.is_added_playlist || viewedSet?.contains(layoutPosition) == true

            // mode 1: requested playlist, mode 2: recommended playlist
            when (playlistMode)
            {
                1 -> addToPlaylist = addToPlaylist || mSurveyContent.is_requested
                2 -> addToPlaylist = addToPlaylist || mSurveyContent.is_recommended
            }

            // The computed state, the ids and the position are handed on together. A missing
            // content type passes its id as null rather than a default.
            PlaylistActions.bindAddToPlaylistButton(dataManager, findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist),
                addToPlaylist, mSurveyContent.id, mSurveyContent.content_type?.id, layoutPosition, playlistCallback)
        }
        else
        {
            findViewById<LinearLayout>(ViewIds.button_add_container).setVisibility(View.GONE)

            findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).setVisibility(View.GONE)

            findViewById<View>(ViewIds.playlist_forced).setVisibility(View.GONE)
        }

        // Each bind replaces the previous listener, so a recycled row always reports the survey
        // bound last.
        setOnClickListener { view -> onCardClick(mSurveyContent, view) }
    }

    private fun onCardClick(mSurveyContent : Survey, view : View)
    {
        // A missing content type falls back to id 0 and an empty code. The view argument is not
        // used for the call.
        contentClickListener?.onMultiTypeItemClicked(mSurveyContent.id,
                ContentTypeLite(mSurveyContent.content_type?.id ?: 0, mSurveyContent.content_type?.code ?: ""), false, 1)
    }
}
