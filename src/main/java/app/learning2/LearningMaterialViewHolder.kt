/*
 * Fills one list row from a LearningMaterial: cover image, optional label, duration as a clock,
 * time since creation, name, either a provider card or a creator row, a tinted content-type badge,
 * and a strip of tags with a "more" marker when they run too wide. All the work happens in bind.
 * It looks up each view by id on every call, reads theme colours and dictionary text from the
 * DataManager, and either sets or hides each section so a recycled row shows the new item. Taps on
 * the row go to the listener passed to bind, along with the bound item.
 */
package app.learning2

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import con.conicle.aia.betogether.R
import app.learningmaterial.LearningMaterialCallbacks
import style.loadCircularImage
import style.loadImage
import style.loadImageWithDefaultIcon
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintRes

/**
 * The DataManager is held for the life of the holder. It supplies the label data, colours and
 * relative-time text that bind needs on each call.
 */
class LearningMaterialViewHolder(private val context: Context, itemView: View,
                                 private val dataManager: DataManager) :
RecyclerView.ViewHolder(itemView) {

    /**
     * Although declared nullable, this is assigned in init before any other code runs, so it is
     * non-null by the time bind reads its window manager.
     */
    private var activity: Activity? = null

    init {
        // The constructor requires an Activity context, because the tag layout later reads its
        // window manager. Any other Context fails this cast with a ClassCastException.
        activity = context as Activity
    }

    /**
     * Each call overwrites the row with the given item and replaces the click listener. The only
     * field is activity, so nothing about an earlier item is kept between binds.
     */
    fun bind(mLearningMaterial: LearningMaterial, clickListener: LearningMaterialCallbacks.OnItemClickListener) {
        // The creation time is normalized before it is passed to formatTimeAgo.
        val datetimeCreateNormalize = DateTimeUtil.normalizeDateTime(mLearningMaterial.datetime_create)

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mLearningMaterial.image)

        // A null or empty label hides txtLabel. Otherwise LabelUtils builds a label model from the
        // name, and only that model's label text is shown.
        if (!mLearningMaterial.label.isNullOrEmpty()) {
            val labelModel = LabelUtils().createLabelByName(itemView.context, dataManager, mLearningMaterial.label)
            itemView.findViewById<TextViewCustom>(ViewIds.txtLabel).text = labelModel.label
            itemView.findViewById<TextViewCustom>(ViewIds.txtLabel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.txtLabel).visibility = View.GONE
        }

        // The duration only needs to be non-null to be shown. A Number such as 95.6 is truncated
        // to 95 before formatClock, and a value of any other type is formatted as formatClock(0).
        if (mLearningMaterial.duration != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.txtDuration).text =
                DateTimeUtil.formatClock((mLearningMaterial.duration as? Number)?.toInt() ?: 0)
            itemView.findViewById<TextViewCustom>(ViewIds.txtDuration).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.txtDuration).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageDrawableRes(R.drawable.ic_time)
        itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime).setImageTintRes(R.color.gray68)
        itemView.findViewById<TextViewCustom>(ViewIds.txtDate).text =
            DateTimeUtil.formatTimeAgo(dataManager, datetimeCreateNormalize)

        itemView.findViewById<TextViewCustom>(ViewIds.txtName).text = mLearningMaterial.name
        // created_from picks the author area: 0 shows the provider card and hides the creator row,
        // and 1 does the opposite.
        if (mLearningMaterial.created_from == 0) {
            itemView.findViewById<CardView>(ViewIds.cardProvider).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutCreator).visibility = View.GONE
            // This sets the provider fallback label. It stays only when the provider name is blank
            // or missing. Otherwise the name overwrites it below.
            itemView.findViewById<TextViewCustom>(ViewIds.txtProvider).text =
                LabelUtils().formatByAuthor(mLearningMaterial.provider?.name, dataManager)

            // isNullOrBlank treats null, "" and whitespace-only names alike. In each of those
            // cases the provider text and image are hidden, while the card itself stays visible.
            if (!mLearningMaterial.provider?.name.isNullOrBlank()) {
                itemView.findViewById<TextViewCustom>(ViewIds.txtProvider).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgProvider).visibility = View.VISIBLE
                // The circular image is loaded from the provider's image field, which may be null
                // when the provider has a name but no picture.
                itemView.findViewById<ImageView>(ViewIds.imgProvider).loadCircularImage(mLearningMaterial.provider?.image)
                itemView.findViewById<TextViewCustom>(ViewIds.txtProvider).text = mLearningMaterial.provider?.name
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.txtProvider).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.imgProvider).visibility = View.GONE
            }
        } else {
            // Values of created_from other than 0 and 1 leave the provider and creator views as
            // they were last bound.
            if (mLearningMaterial.created_from == 1) {
                // txtProvider is hidden here as well as the card, so a provider name made visible
                // by an earlier bind does not remain.
                itemView.findViewById<CardView>(ViewIds.cardProvider).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.txtProvider).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutCreator).visibility = View.VISIBLE

                // A missing creator image is passed as an empty string, so
                // loadImageWithDefaultIcon handles it.
                itemView.findViewById<ImageView>(ViewIds.imgCreator).loadImageWithDefaultIcon(
                    mLearningMaterial.created_by?.image ?: "")
                // A missing creator leaves the name text null, which shows as empty, while the
                // image still gets the default icon.
                itemView.findViewById<TextViewCustom>(ViewIds.txtCreator).text = mLearningMaterial.created_by?.name
            }
        }

        when {
            // Branches are checked in order. A "video.video" item whose type is neither 1 nor 2
            // falls through to the audio style in the else branch.
            mLearningMaterial.content_type?.code == "video.video" && mLearningMaterial.type == 1 -> {
                // Badge colours come from the DataManager as hex strings, so they follow the
                // configured theme. The flashcard branch below is the one case with a fixed hex
                // value.
                itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialVideoColor)
                itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_play_line)
            }
            mLearningMaterial.content_type?.code == "video.video" && mLearningMaterial.type == 2 -> { // Youtube
                itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialYoutubeColor)
                itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_youtube)
            }
            mLearningMaterial.content_type?.code == "material.pdf" -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialDocumentColor)
                itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_document)
            }
            mLearningMaterial.content_type?.code == "material.article" -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialArticleColor)
                itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_article)
            }
            mLearningMaterial.content_type?.code == "flashcard.flashcard" -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex("#4782DA")
                itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_flashcard)
            }
            else -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCircle).setBackgroundTintHex(dataManager.materialAudioColor)
                itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageDrawableRes(R.drawable.ic_v2_audio)
            }
        }
        // The white tint is applied after the when block, so it covers whichever icon the matched
        // branch set.
        itemView.findViewById<ImageView>(ViewIds.img_layoutCircle).setImageTintRes(R.color.white)


        // isNullOrEmpty covers both a missing and an empty tag list. In both cases the whole tag
        // area is hidden and the tag rows are left untouched.
        if (mLearningMaterial.tag_list.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTag).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            // The indicator is hidden first. It becomes visible only if the loop below finds an
            // overflow.
            itemView.findViewById<LinearLayout>(ViewIds.layoutMoreTag).visibility = View.GONE
            // Views in this holder are recycled, so the tags left from the previous item must be
            // cleared before new ones are added.
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagList).removeAllViews()
            itemView.findViewById<LinearLayout>(R.id.layoutItemTag).removeAllViews()

            // The display size fills a Point that is used only as the measure input for the tag
            // row. size.y is passed along, but the test below reads only the measured width.
            val display = activity?.windowManager?.defaultDisplay
            val size = Point()
            display?.getSize(size)
            val wScreen: Int = size.x
            val hScreen: Int = size.y
            // getDimension returns pixels as a Float for the current density, and toInt truncates
            // it, so the limit is compared with measuredWidth in whole pixels.
            val maxWidthTag = itemView.resources.getDimension(R.dimen.tag_max_dimen_250dp).toInt()
            val padding16 = itemView.resources.getDimension(R.dimen.margin_24)

            // Each tag is added and the row is re-measured after every addition, so overflow is
            // detected at the first tag that pushes the row past maxWidthTag.
            for ((index, itemTag) in mLearningMaterial.tag_list?.withIndex()!!) {
                // The tag view is inflated without a parent, so when it is added below, the row
                // gives it its own default layout params instead of those of the layout file's
                // root.
                val newTagView = LayoutInflater.from(itemView.context).inflate(R.layout.view_tag_new, null, false)!!
                newTagView.findViewById<TextViewCustom>(ViewIds.txtTag).text = itemTag.name
                newTagView.setBackgroundTintRes(R.color.gray_light_medium)


                itemView.findViewById<LinearLayout>(R.id.layoutItemTag).addView(newTagView)
                // The screen width and height are passed raw as measure specs. Their mode bits are
                // zero, which means UNSPECIFIED, so the row measures at its natural width and that
                // width can exceed the screen.
                itemView.findViewById<LinearLayout>(R.id.layoutItemTag).measure(wScreen, hScreen)

                // Show the overflow indicator once the tags exceed the maximum width and more tags remain
                if (itemView.findViewById<LinearLayout>(R.id.layoutItemTag).measuredWidth > maxWidthTag) {
                    // The "more" indicator appears only when another tag follows the one that
                    // overflowed. For example, with 3 tags overflowing at index 2, the check is 3
                    // < 3, so nothing is shown.
                    if ((index + 1) < mLearningMaterial.tag_list?.size ?: 0) {
                        // Once shown, the marker stays visible for the rest of the loop. For
                        // example, 5 tags that first overflow at index 2 give 3 < 5, so the marker
                        // is shown, and later tags cannot hide it again.
                        itemView.findViewById<LinearLayout>(ViewIds.layoutMoreTag).visibility = View.VISIBLE
                    }
                }
            }
        }



        // The listener is replaced on every bind, so clicks report the item most recently bound to
        // this holder.
        itemView.setOnClickListener {
            // Only onMaterialClick is called, and it receives the whole LearningMaterial rather
            // than an id or a position.
            clickListener.onMaterialClick(mLearningMaterial)
        }
    }
}
