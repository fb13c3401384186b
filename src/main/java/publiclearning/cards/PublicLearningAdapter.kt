/*
 * Renders a row of public learning cards in one of two layouts. setData stores the list, the
 * context and the data manager, and fixes the item count. getItemViewType returns one type for
 * every position, chosen by the dynamic card flag, and onCreateViewHolder inflates the half card
 * or the description card to match. Each holder's bind writes every field from one PublicLearning
 * and installs a click handler that reports that item through the optional listener. Margins are
 * set per position on every bind. The listener can be set or replaced at any time, because the
 * click handlers read it when a card is tapped.
 */
package publiclearning.cards

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.ui.ChoiceFormatter
import app.ui.ScreenUtils

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import de.hdodenhof.circleimageview.CircleImageView

import style.inflate
import style.loadCircularImage
import style.loadImage
import style.loadImageWithDefaultIcon
import style.setBackgroundTintHex
import style.setGradientColorHex
import style.setTextColorHex

/**
 * Horizontal list of public learning cards. Every row uses one card style, picked by the data
 * manager's dynamic card flag. setData must be called before the adapter is attached, because the
 * list, context and data manager are lateinit and are read during binding.
 */
class PublicLearningAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Indexed by position in onBindViewHolder; the list object given to setData is stored as it
     * is.
     */
    private lateinit var mPublicLearningList: List<PublicLearning>
    /**
     * This holds the list size taken at setData time. If the list passed in changes later, the
     * count will not follow it.
     */
    private var itemCount = 0

    /**
     * Nullable, so taps that happen before setClickListener is called are ignored rather than
     * failing.
     */
    private var clickListener: OnPublicLearningClickListener? = null
    private lateinit var mDataManager: DataManager
    lateinit var context: Context
    lateinit var activity: Activity

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type gets no content bound but still has its margins set below.
        if( holder is HalfCardHolder ){
            holder.bind(mPublicLearningList[position])
        }else if (holder is DescriptionCardHolder){
            holder.bind(mPublicLearningList[position])
        }
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).let {
            // Margins depend on the position, so they are reapplied on every bind rather than once
            // at creation. Recycled views then pick up margins for their new position.
            LayoutUtils.setMarginsForState(context, it, holder.itemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is the half card. Any other value builds the description card, matching what
        // getItemViewType returns.
        return if( viewType == 0 ){
            HalfCardHolder(parent.inflate(R.layout.view_card_public_learning_half))
        }else{
            DescriptionCardHolder(parent.inflate(R.layout.view_card_new_home_description))
        }
    }

    /**
     * Calling this again replaces the data and the count but does not notify the RecyclerView; the
     * caller must do that for the change to show.
     */
    fun setData(context: Context, mDataManager: DataManager, mPublicLearningList: List<PublicLearning>) {
        this.context = context
        // The cast throws if the context is not an Activity, such as an application context.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mPublicLearningList = mPublicLearningList
        itemCount = mPublicLearningList.size
    }

    fun setClickListener(clickListener: OnPublicLearningClickListener) {
        this.clickListener = clickListener
    }


    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // The type does not depend on position: the whole list switches style together.
        return if (mDataManager.dynamicCardIsEnable){
            1
        }else{
            0
        }
    }

    /**
     * Declared inner so that bind can reach the adapter's data manager and click listener.
     */
    inner class HalfCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Each half card is 70% of the screen width, so the next card shows at the edge and
            // hints that the list scrolls.
            itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.7)
        }

        fun bind(mPublicLearning: PublicLearning) {
            // Inside with(itemView), findViewById, context and setOnClickListener all refer to
            // this card's view.
            with(itemView){
                findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_v2_public_learning)
                findViewById<TextViewCustom>(ViewIds.tvContentType).text = mDataManager.getDict("public_learning")
                // The image area and the tinted icon block take turns. Both visibilities are set
                // in each branch so a recycled view does not keep the previous item's state.
                if(mPublicLearning.image.isNullOrEmpty()){
                    findViewById<RelativeLayout>(ViewIds.layoutImage).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.layoutIconTop).run{
                        visibility = View.VISIBLE
                        setBackgroundTintHex(mDataManager.contentPublicLearningColor)
                    }
                }else{
                    findViewById<ImageView>(ViewIds.imgExam).loadImage(mPublicLearning.image)
                    findViewById<RelativeLayout>(ViewIds.layoutImage).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility = View.GONE
                }

                findViewById<TextViewCustom>(ViewIds.tvName).text = mPublicLearning.name
                // Color.parseColor throws IllegalArgumentException if primaryColor is not a colour
                // string.
                findViewById<ImageView>(ViewIds.imgDuration).setColorFilter(Color.parseColor(mDataManager.primaryColor))


                // A nonzero duration_expire means a relative learning period, shown as a day
                // count. Otherwise the absolute start and end dates are used.
                findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
                // The duration row was made visible just before this, so a GONE left by an earlier
                // item is undone on every bind.
                if( mPublicLearning.duration_expire != 0 ){
                    findViewById<TextViewCustom>(ViewIds.tvDuration).text = String.format("%s %s",ChoiceFormatter.formatChoice(mDataManager.getDict("days"), DateTimeUtil.toDays(mPublicLearning.duration_expire)), mDataManager.getDict("of_learning_period"))
                }else{
                    val datetimeStart = mPublicLearning.datetime_start
                    val datetimeEnd = mPublicLearning.datetime_end

                    // There are four date cases. If both dates are missing, the duration row is
                    // hidden. If only the start is present, the row shows no_expiry. If only the
                    // end is present, or both are, the formatted range is shown; when the start is
                    // missing it is passed to normalizeDateTime as it is.
                    if (datetimeStart.isNullOrEmpty() && datetimeEnd.isNullOrEmpty()) {
                        findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
                    } else if (!datetimeStart.isNullOrEmpty() && datetimeEnd.isNullOrEmpty()){
                        findViewById<TextViewCustom>(ViewIds.tvDuration).text = mDataManager.getDict("no_expiry")
                    }else{
                        val intervalDate = DateTimeUtil.normalizeDateTime(datetimeStart)
                        val expireDate =  DateTimeUtil.normalizeDateTime(datetimeEnd)

                        findViewById<TextViewCustom>(ViewIds.tvDuration).text = DateTimeUtil.formatDateRange(intervalDate, expireDate)
                    }
                }

                if( mPublicLearning.category != null ){
                    findViewById<TextViewCustom>(ViewIds.tvCategory).text = mPublicLearning.category.name
                }else{
                    // The text is cleared rather than hidden so a recycled view does not show the
                    // previous item's category.
                    findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
                }

                // The provider row needs both the provider switch and a non-null provider; if
                // either is missing, the name is hidden.
                if (mDataManager.providerIsEnabled && mPublicLearning.provider != null) {
                    findViewById<TextViewCustom>(ViewIds.tvContentProvider).run{
                        visibility = View.VISIBLE
                        text = String.format(("%s"), mPublicLearning.provider.name)
                    }
                    findViewById<CircleImageView>(ViewIds.imgContentProvider).run{
                        visibility = View.VISIBLE
                        loadImageWithDefaultIcon(mPublicLearning.provider.image)
                    }
                } else {
                    findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
                    // The image is made INVISIBLE rather than GONE, so it keeps its space and the
                    // card layout holds its shape.
                    findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
                }

                if (mPublicLearning.label != null) {
                    // A new LabelUtils is created on each bind. The label name is turned into the
                    // text and gradient colour that the status badge shows.
                    val labelData = LabelUtils().createLabelByName(
                        context,
                        mDataManager,
                        mPublicLearning.label
                    )
                    findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvType).text = labelData.label
                    findViewById<RelativeLayout>(ViewIds.layoutStatus).setGradientColorHex(labelData.color)
                }

                // This runs after the block above, so the "no_label" value hides the status badge
                // even though a label was resolved for it.
                if (mPublicLearning.label == null || mPublicLearning.label == "no_label"){
                    findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility =  View.GONE
                }

                // The lambda captures this bind's item, so a recycled view reports the item it was
                // most recently bound to.
                setOnClickListener {
                    clickListener?.onItemClick(mPublicLearning)
                }
            }
        }
    }

    /**
     * Unlike the half card, this holder keeps its inflated width and always shows the provider
     * row. When there is no provider, null is passed on as both the name and the image.
     */
    inner class DescriptionCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mPublicLearning: PublicLearning) {
            with(itemView){
                // A null or empty image is handed to loadImage as it is; this card has no
                // icon-only fallback like the half card.
                findViewById<ImageView>(ViewIds.imgItem).loadImage(mPublicLearning.image)
                findViewById<ImageView>(ViewIds.imgType).run{
                    setImageResource(R.drawable.ic_v2_public_learning)
                    // Here the public learning colour tints both the type icon and the type text,
                    // whereas the half card uses it only as a background tint.
                    setColorFilter(Color.parseColor(mDataManager.contentPublicLearningColor))
                }
                findViewById<TextViewCustom>(ViewIds.tvType).run{
                    text = mDataManager.getDict("public_learning")
                    setTextColorHex(mDataManager.contentPublicLearningColor)
                }
                if( mPublicLearning.category != null ){
                    findViewById<TextViewCustom>(ViewIds.tvCategoryName).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvCategoryName).text = LabelUtils().formatBullet(mPublicLearning.category.name)
                }else{
                    // This branch never sets the view back to VISIBLE. The branch above does, so a
                    // recycled view hidden here shows again when bound to an item with a category.
                    findViewById<TextViewCustom>(ViewIds.tvCategoryName).visibility = View.GONE
                }
                findViewById<TextViewCustom>(ViewIds.tvName).text = mPublicLearning.name

                // HTML in the description is reduced to plain text. A null description shows as
                // empty.
                findViewById<TextViewCustom>(ViewIds.tvDescription).text = mPublicLearning.desc?.let { Html.fromHtml(it).toString() } ?: ""
                findViewById<ImageView>(ViewIds.imgProvider).loadCircularImage(mPublicLearning.provider?.image)
                findViewById<TextViewCustom>(ViewIds.tvProvider).text = mPublicLearning.provider?.name

                setOnClickListener {
                    clickListener?.onItemClick(mPublicLearning)
                }
            }
        }
    }

    /**
     * Receives the PublicLearning bound to the card that was tapped.
     */
    interface OnPublicLearningClickListener {
        fun onItemClick(mPublicLearning: PublicLearning)
    }

    companion object

}
