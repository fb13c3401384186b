/*
 * Fills a learning-material card from a LearningMaterial. bind sets the image and a background
 * from the image's dominant colour, the duration, relative update time, title and provider. It
 * picks a coloured type badge from the content type code, draws progress from the transaction or
 * the material's own progress, and either makes the card clickable or shows a label. Every view's
 * state is set on each bind because the holder is reused across rows. A tap runs
 * onMaterialClicked, which calls up to three optional listeners in a fixed order, skipping the
 * null ones.
 */
package app.learning2

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.ProgressColorUtils
import com.talsazo.hrd.util.ResultListener
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import kotlin.math.roundToInt
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintRes

/**
 * All listeners are optional; a null listener is skipped on click. compactCard switches the card
 * to flat, white styling in bind.
 */
class MaterialViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val compactCard: Boolean,
    private val clickListener: MaterialClickListener? = null,
    private val stateListener: PlaylistActions.OnAddToPlaylistListener? = null,
    private val navigator: MultiTypeClickListener? = null,
    private val actionListener: ResultListener? = null,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * dictKey chooses the card's mode: null means a clickable card with no label, and non-null
     * means a labelled card whose text is the dictionary entry for dictKey, with no click handler.
     */
    fun bind(
        mLearningMaterial: LearningMaterial,
        dictKey: String? = null,
    ) {
        // The material's own update time is preferred; the progress entry's time is used only when
        // the material has none.
        val datetimeUpdate = DateTimeUtil
            .normalizeDateTime(mLearningMaterial.datetime_update ?: mLearningMaterial.progress?.datetime_update)

        itemView
            .findViewById<ImageView>(ViewIds.imgItem)
            .loadImage(mLearningMaterial.image)

        itemView
            .findViewById<ImageView>(ViewIds.imgItemBackground)
            .setBackgroundDominantColor(mLearningMaterial.image)

        // Duration may be null, a Number or a String. A Number is truncated to whole units before
        // formatting, e.g. 90.7 becomes 90. A value of any other type matches no branch and leaves
        // the view as the last bind set it.
        when (val duration = mLearningMaterial.duration) {
            // This branch hides the view; the number and string branches show it again.
            null -> itemView.findViewById<TextViewCustom>(ViewIds.textDuration).visibility = View.GONE
            is Number -> itemView.findViewById<TextViewCustom>(ViewIds.textDuration).apply { visibility = View.VISIBLE }.text =
                DateTimeUtil.formatClock(duration.toInt())

            is String -> itemView.findViewById<TextViewCustom>(ViewIds.textDuration).apply { visibility = View.VISIBLE }.text =
                DateTimeUtil.trimHourPrefix(duration)
        }

        // The time icon and its gray tint are set the same way for every material.
        itemView
            .findViewById<ImageView>(ViewIds.icTime_layoutTime)
            .run {
                setImageDrawableRes(R.drawable.ic_time)
                setImageTintRes(R.color.gray68)
            }

        itemView
            .findViewById<TextViewCustom>(ViewIds.textUpdatedTime)
            .text = DateTimeUtil.formatTimeAgo(dataManager, datetimeUpdate)

        // name_content wins over name when both are present.
        itemView
            .findViewById<TextViewCustom>(ViewIds.textTitle)
            .text =
            mLearningMaterial.name_content ?: mLearningMaterial.name

        // Blank covers a null provider, a null name and whitespace-only names such as "  ". Both
        // branches set visibility so a recycled holder never keeps a stale provider line.
        if (mLearningMaterial.provider?.name.isNullOrBlank()) {
            itemView
                .findViewById<TextViewCustom>(ViewIds.textProvider)
                .visibility = View.GONE
        } else {
            itemView
                .findViewById<TextViewCustom>(ViewIds.textProvider)
                .visibility = View.VISIBLE
            itemView
                .findViewById<TextViewCustom>(ViewIds.textProvider)
                .text = LabelUtils().formatByAuthor(mLearningMaterial.provider?.name, dataManager)
        }
        when {
            // Branch order matters. A "video.video" item is split by type: 1 gets the video colour
            // and 2 the YouTube colour. A video with any other type, a null content_type or an
            // unknown code falls through to the audio badge in the else branch.
            mLearningMaterial.content_type?.code == "video.video" && mLearningMaterial.type == 1 -> {
                itemView
                    .findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialVideoColor)
                itemView
                    .findViewById<ImageView>(ViewIds.img_layoutCircle)
                    .setImageDrawableRes(R.drawable.ic_play_line)
            }

            mLearningMaterial.content_type?.code == "video.video" && mLearningMaterial.type == 2 -> {
                itemView
                    .findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialYoutubeColor)
                itemView
                    .findViewById<ImageView>(ViewIds.img_layoutCircle)
                    .setImageDrawableRes(R.drawable.ic_v2_youtube)
            }

            mLearningMaterial.content_type?.code == "material.pdf" -> {
                itemView
                    .findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialDocumentColor)
                itemView
                    .findViewById<ImageView>(ViewIds.img_layoutCircle)
                    .setImageDrawableRes(R.drawable.ic_v2_document)
            }

            mLearningMaterial.content_type?.code == "material.article" -> {
                itemView
                    .findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialArticleColor)
                itemView
                    .findViewById<ImageView>(ViewIds.img_layoutCircle)
                    .setImageDrawableRes(R.drawable.ic_v2_article)
            }

            // Flashcards use a fixed hex colour rather than a colour from dataManager.
            mLearningMaterial.content_type?.code == "flashcard.flashcard" -> {
                itemView
                    .findViewById<LinearLayout>(ViewIds.layoutCircle)
                    .setBackgroundTintHex("#4782DA")
                itemView
                    .findViewById<ImageView>(ViewIds.img_layoutCircle)
                    .setImageDrawableRes(R.drawable.ic_v2_flashcard)
            }

            else -> {
                itemView
                    .findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialAudioColor)
                itemView
                    .findViewById<ImageView>(ViewIds.img_layoutCircle)
                    .setImageDrawableRes(R.drawable.ic_v2_audio)
            }
        }

        itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
        // The white tint is applied after whichever drawable the branch above chose, so every
        // badge icon ends up white.
        itemView
            .findViewById<ImageView>(ViewIds.img_layoutCircle)
            .setImageTintRes(R.color.white)

        val transaction = mLearningMaterial.transaction
        val progress = transaction?.progress
        // When the transaction carries progress, it alone drives the bar. A null percent counts as
        // 0 and is rounded to the nearest whole number, e.g. 66.5 becomes 67. A null status counts
        // as 0 for the colour, and a null status_label looks up the empty key.
        if (progress != null) {
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE

            itemView.findViewById<ProgressBar>(ViewIds.progressBar).progress =
                (progress.percent ?: 0f).roundToInt()

            ProgressColorUtils.updateProgressStatusPartial(
                progressBar = itemView.findViewById(ViewIds.progressBar),
                mDataManager = dataManager,
                tvInfo = itemView.findViewById(ViewIds.textProgressHead),
                tvPercent = itemView.findViewById(ViewIds.textProgressBody),
                color = ColorShadeUtils.getProgressColor(
                    dataManager,
                    progress.status ?: 0
                ),
                percent = (progress.percent ?: 0f).roundToInt(),
                status = dataManager.getDict(progress.status_label.orEmpty()),
            )
        } else {
            // Without transaction progress, fall back to the material's own progress
            val status = transaction?.status
                ?: mLearningMaterial.progress?.status
                ?: 0

            // Unlike status and label, the percent is taken only from the material's progress,
            // never from the transaction.
            val percent: Float = mLearningMaterial.progress?.percent ?: 0f

            // The transaction's label is tried first, even when the transaction has no progress
            // object; otherwise the material's label is used, else the empty key.
            val label =
                transaction?.status_label ?: mLearningMaterial.progress?.status_label ?: ""

            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            ProgressColorUtils.updateProgressStatusPartial(
                progressBar = itemView.findViewById(ViewIds.progressBar),
                mDataManager = dataManager,
                tvInfo = itemView.findViewById(ViewIds.textProgressHead),
                tvPercent = itemView.findViewById(ViewIds.textProgressBody),
                color = ColorShadeUtils.getProgressColor(
                    dataManager,
                    status
                ),
                percent = percent.roundToInt(),
                status = dataManager.getDict(label),
            )
        }

        // Labelled cards and clickable cards are mutually exclusive.
        when (dictKey) {
            null -> {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutLabel)
                    .visibility = View.GONE

                itemView.setOnClickListener {
                    onMaterialClicked(mLearningMaterial, it)
                }
            }

            else -> {
                // This clears a listener left from an earlier bind of this reused holder, so a
                // labelled card does nothing on tap.
                itemView.setOnClickListener(null)
                itemView.findViewById<TextViewCustom>(ViewIds.textLabel)
                    .text = dataManager.getDict(dictKey)
                itemView
                    .findViewById<ConstraintLayout>(ViewIds.layoutLabel)
                    .visibility = View.VISIBLE
            }
        }

        // Only the compact path changes the card radius, the inner colour and the badge margins.
        // The other path leaves those views as they are.
        if (compactCard) {
            itemView
                .findViewById<CardView>(ViewIds.cardItem)
                .radius = 0f

            itemView
                .findViewById<CardView>(ViewIds.cardInner)
                .setCardBackgroundColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        )
                    )
                )

            val layoutParams = itemView
                .findViewById<LinearLayout>(ViewIds.layoutCircle)
                .layoutParams as ConstraintLayout.LayoutParams

            // The badge gets left 0, top 8, right 8, bottom 0, with unit handling left to
            // setMargins2.
            LayoutUtils.setMargins2(
                context = itemView.context,
                layoutParams = layoutParams,
                left = 0,
                top = 8,
                right = 8,
                bottom = 0,
                view = itemView
                    .findViewById<LinearLayout>(ViewIds.layoutCircle)
            )
        }

        // Supplying an actionListener hides the action area; without one, its visibility is left
        // untouched.
        if (actionListener != null) {
            itemView
                .findViewById<LinearLayout>(ViewIds.layoutAction)
                .visibility = View.GONE
        }
    }

    /**
     * The host implements this to receive the tapped material before any navigation happens.
     */
    interface MaterialClickListener {
        fun onMaterialClick(mLearningMaterial: LearningMaterial)
    }

    /**
     * The calls run in order: clickListener, then navigator, then actionListener. The navigator
     * gets a ContentTypeLite built with fallbacks, plus fixed false and 1 arguments. For example,
     * a material with no content_type gives ContentTypeLite(0, ""), while actionListener receives
     * a null code.
     */
    private fun onMaterialClicked(
        mLearningMaterial: LearningMaterial,
        view: View,
    ) {

        clickListener?.onMaterialClick(mLearningMaterial = mLearningMaterial)

        val typeId = mLearningMaterial.content_type?.id ?: 0
        val typeValue = mLearningMaterial.content_type?.code.orEmpty()
        navigator?.onMultiTypeItemClicked(mLearningMaterial.id, ContentTypeLite(typeId, typeValue), false, 1)

        actionListener?.onResult(mLearningMaterial.id, mLearningMaterial.content_type?.code)
    }
}
