/*
 * Fills one row from a LearningMaterial: status label, cover image over a background tinted from
 * that image, a duration that may be numeric or text, time since the last update, a single creator
 * or provider line, a tinted content-type badge, a tag strip with a "more" marker, an optional
 * add-to-playlist button and an optional dictionary label. The constructor fixes the per-list
 * options, displayMode and the two listeners, while bind receives the per-row item, playlist ids
 * and dictionary key. Each section is set or hidden on every bind, so a reused holder shows only
 * the new item. Row taps go through onItemClicked to the MultiTypeClickListener as an id plus a
 * ContentTypeLite.
 */
package app.learning2

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintRes

/**
 * ViewHolder for a LearningMaterial item with playlist display modes.
 */
class LearningMaterialViewHolder2(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val displayMode: Int = 0,
    private val playlistListener: PlaylistActions.OnAddToPlaylistListener? = null,
    private val actionListener: MultiTypeClickListener? = null,

    ) : RecyclerView.ViewHolder(itemView) {

    /**
     * The context must be an Activity, otherwise building the holder throws a ClassCastException.
     * The Activity's window manager is used to measure the tags.
     */
    private val activity = context as Activity

    /**
     * With no playlistIds, only the item's own flags can mark it as added. With no dictKey, the
     * row stays clickable and the dictionary label is hidden.
     */
    fun bind(
        mLearningMaterial: LearningMaterial,
        playlistIds: ArrayList<Int>? = null,
        dictKey: String? = null,
    ) {
        // The relative time is based on datetime_update, so it shows the time since the last
        // change rather than since creation.
        val dateTime = DateTimeUtil.normalizeDateTime(mLearningMaterial.datetime_update)

        val tvStatus = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
        // The raw label, which may be null, is passed straight to SlotContentHelper together with
        // the status view and the DataManager.
        SlotContentHelper.bindStatusLabel(
            itemView.context,
            mDataManager,
            tvStatus,
            mLearningMaterial.label
        )
        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mLearningMaterial.image)
        // The same image field drives both the foreground image and the background colour, so the
        // two always change together.
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(mLearningMaterial.image)

        // duration may arrive as a Number or a String. Zero and "00:00:00" both count as empty. A
        // value of any other type is neither hidden nor given text, so the view keeps what it had
        // before.
        if (mLearningMaterial.duration == null || mLearningMaterial.duration == 0 || mLearningMaterial.duration == "00:00:00") {
            // An empty duration hides the view rather than showing a zero clock.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).visibility = GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).visibility = VISIBLE
            // A Number is truncated to an Int before formatting, so 90.9 is shown as
            // formatClock(90).
            if (mLearningMaterial.duration is Number) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
                    DateTimeUtil.formatClock(mLearningMaterial.duration.toInt())
            } else if (mLearningMaterial.duration is String)
                // A text duration is handed to trimHourPrefix as it is and is not parsed into a
                // number here.
                itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
                    DateTimeUtil.trimHourPrefix(mLearningMaterial.duration)
        }

        itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageDrawableRes(R.drawable.ic_time)
        itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageTintRes(R.color.gray68)

        itemView.findViewById<TextViewCustom>(ViewIds.tvDateUpdate).text =
            DateTimeUtil.formatTimeAgo(mDataManager, dateTime)

        // The elvis operator picks name_content whenever it is non-null, so even an empty
        // name_content replaces name.
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text =
            mLearningMaterial.name_content ?: mLearningMaterial.name

        // A null created_from is handled like any value other than 0 and shows created_by. Only 0
        // falls back to the provider name, and tvCreator is hidden when that name is empty.
        if (mLearningMaterial.created_from == null || mLearningMaterial.created_from != 0) {
            // This branch always shows tvCreator, even with no created_by. The text is then
            // whatever formatByAuthor returns for a null name.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).visibility = VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).text =
                LabelUtils().formatByAuthor(mLearningMaterial.created_by?.name, mDataManager)
        } else
            if (mLearningMaterial.provider != null && !mLearningMaterial.provider?.name.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).visibility = VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).text =
                    LabelUtils().formatByAuthor(mLearningMaterial.provider?.name, mDataManager)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCreator).visibility = GONE
            }


        // Icon and tint depend on both content_type code and type: for "video.video", type 1 and
        // type 2 pick different colors and icons, and any other type falls through to the audio
        // style.
        if (mLearningMaterial.content_type?.code == "video.video" && mLearningMaterial.type == 1) {
            // Colours come from DataManager getters as hex strings for every type except
            // flashcards, which use a fixed hex value.
            itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(mDataManager.getMaterialVideoColor())
            itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_play_line)
        } else if (mLearningMaterial.content_type?.code == "video.video" && mLearningMaterial.type == 2) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(mDataManager.getMaterialYoutubeColor())
            itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_youtube)
        } else if (mLearningMaterial.content_type?.code == "material.pdf") {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(mDataManager.getMaterialDocumentColor())
            itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_document)
        } else if (mLearningMaterial.content_type?.code == "material.article") {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(mDataManager.getMaterialArticleColor())
            itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_article)
            itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageTintRes(R.color.white)
        } else if (mLearningMaterial.content_type?.code == "flashcard.flashcard") {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex("#4782DA")
            itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_flashcard)
            itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageTintRes(R.color.white)
        } else {
            // A null content_type or any unlisted code also lands here.
            itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(mDataManager.getMaterialAudioColor())
            itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_audio)
        }

        // Every branch ends with a white icon, because this tint runs after all of them, including
        // the else branch that set none.
        itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageTintRes(R.color.white)

        // Held in a local val so that, after the null-or-empty check, it can be iterated without
        // another null check.
        val tagList = mLearningMaterial.tag_list

        // A null list and an empty list both hide the whole tag section.
        if (tagList.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagSection).visibility = GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagSection).visibility = VISIBLE
            // The "more" indicator is reset on every bind, because this view holder is reused for
            // other items.
            itemView.findViewById<LinearLayout>(ViewIds.layoutMoreTag).visibility = GONE
            // Existing tag views are cleared here before new tags are added.
            itemView.findViewById<LinearLayout>(ViewIds.layoutTag).removeAllViews()
            // Both tag containers are emptied, but tags are only added to layoutItemTag below.
            itemView.findViewById<LinearLayout>(R.id.layoutItemTag).removeAllViews()

            // The screen size is used as the measure spec for the tag row. maxWidth, not the
            // screen width, decides when the "more" indicator is shown.
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The tag row is limited by the 200dp dimension, converted to whole pixels so it can
            // be compared with measuredWidth.
            val maxWidth: Int = itemView.resources.getDimension(R.dimen.tag_max_dimen_200dp).toInt()
            val margin: Float = itemView.resources.getDimension(R.dimen.margin_24)

            // Tags are added one by one and the row is measured after each one. The indicator only
            // appears if the row is already too wide and more tags are still left, so an
            // overflowing last tag does not trigger it. Tags are appended even after the limit is
            // passed.
            val iterator = tagList.iterator()
            // An explicit iterator is used so that hasNext, checked inside the loop after next,
            // tells whether another tag follows the one just added.
            while (iterator.hasNext()) {
                val tag = iterator.next()

                val view = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.view_tag_new, null, false)
                val tvTag = view.findViewById<TextViewCustom>(ViewIds.tvTagName)
                tvTag.text = tag.name
                // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to
                // keep it from being scaled a second time.
                tvTag.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    view.resources.getDimension(R.dimen.text_8),
                )
                view.setBackgroundTintRes(R.color.gray_light_medium)

                // The tags are added to layoutItemTag, found through R.id, which is cleared above
                // along with ViewIds.layoutTag.
                itemView.findViewById<LinearLayout>(R.id.layoutItemTag).apply {
                    addView(view)
                    // Raw pixel counts used as measure specs carry no mode bits, which means
                    // UNSPECIFIED, so measuredWidth is the row's full natural width even past the
                    // screen edge.
                    measure(size.x, size.y)

                    // Show the "more" indicator once the tags overflow the maximum width
                    if (measuredWidth > maxWidth && iterator.hasNext()) {
                        // Example: with 4 tags that first pass maxWidth at the second, hasNext is
                        // still true and the marker shows. If only the fourth passes it, hasNext
                        // is false and the marker stays hidden.
                        itemView.findViewById<LinearLayout>(ViewIds.layoutMoreTag).visibility = VISIBLE
                    }
                }
            }
        }

        // Handle playlist button based on display mode
        if (displayMode != 0) {
            // Flashcards never show the add-to-playlist button, whatever the display mode.
            if (mLearningMaterial.content_type?.code == "flashcard.flashcard") {
                itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = GONE
            } else {
                // An item counts as added if the server marked it so, or if playlistIds holds the
                // value from layoutPosition.
                val isAdded = mLearningMaterial.is_added_playlist == true || playlistIds?.contains(this.layoutPosition) == true
                // Mode 1 also treats requested items as added, and mode 2 also treats recommended
                // items as added. Any other non-zero mode uses isAdded alone.
                val showAdded = when (displayMode) {
                    // For example, in mode 1 an item with is_requested true shows as added even
                    // with no playlist flag and no matching playlistIds entry.
                    1 -> isAdded || (mLearningMaterial.is_requested == true)
                    2 -> isAdded || (mLearningMaterial.is_recommended == true)
                    else -> isAdded
                }

                // The button receives the combined added state, the content id, the content type
                // id as mPlaylistId and the adapter position as mType. playlistListener is null
                // when none was given to the constructor.
                PlaylistActions.bindAddToPlaylistButton(
                    mDataManager = mDataManager,
                    btnAddNewPlaylist = itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist),
                    isAdded = showAdded,
                    mContentId = mLearningMaterial.id,
                    mPlaylistId = mLearningMaterial.content_type?.id,
                    mType = this.layoutPosition,
                    listener = playlistListener
                )
            }
        } else {
            // Display mode 0, the constructor default, never shows the playlist button.
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = GONE
        }

        // The click listener is only set when there is no dict label. Items bound with a dictKey
        // have any listener from an earlier bind removed from the reused view.
        if (dictKey == null) {
            // The dict label container is hidden so a label from an earlier bind with a dictKey
            // does not remain.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDictLabel).visibility = GONE
            itemView.setOnClickListener { view -> onItemClicked(mLearningMaterial, view) }
        } else {
            // The label text is the dictionary entry for dictKey, looked up again on every bind.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDictLabel).text = mDataManager.getDict(dictKey)
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDictLabel).visibility = VISIBLE
            itemView.setOnClickListener(null)
        }
    }

    /**
     * The callback is built from the item alone, and false is always passed as the third argument.
     */
    private fun onItemClicked(item: LearningMaterial, view: View) {
        // Nothing happens when no actionListener was given. A missing content type id becomes 0, a
        // missing code becomes "", and a missing type becomes 1.
        actionListener?.let { listener ->
            listener.onMultiTypeItemClicked(
                item.id,
                ContentTypeLite(
                    item.content_type?.id ?: 0,
                    item.content_type?.code ?: ""
                ),
                false,
                item.type ?: 1
            )
        }
    }
}
