/*
 * Renders a horizontal strip of explore items, each with a tinted placeholder image, a
 * dictionary-translated title and an icon chosen by the item's code, and reports taps to a
 * listener. setup must run before the RecyclerView asks for items, because it fills the lateinit
 * context, data manager and list and fixes the item count. onBindViewHolder hands each
 * Explore.Content to the inner view holder, which reads colors, translations and the playlist flag
 * from the shared DataManager, then position-based margins are applied through LayoutUtils.
 */
package explore3

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate
import style.loadResourceImageWithDefault
import style.setImageTintHex
import style.setImageTintRes

class ExploreContentAdapter :
    RecyclerView.Adapter<ExploreContentAdapter.ExploreContentViewHolder>() {

    /**
     * Callback for taps; it receives the exact Explore.Content bound to the tapped item.
     */
    interface OnContentClickListener {
        fun onContentClick(mExploreContent: Explore.Content)
    }

    //Members variable
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var clickListener: OnContentClickListener
    /**
     * Snapshot of the list size taken in setup and not refreshed afterwards, so getItemCount
     * reports the size at setup time even if the list later changes.
     */
    private var itemCount = 0
    private lateinit var exploreContentList: List<Explore.Content>

    /**
     * Binding runs before the margin call, so LayoutUtils gets the same layout params object that
     * bindContent has already restored or zeroed, together with the item's position.
     */
    override fun onBindViewHolder(holder: ExploreContentViewHolder, position: Int) {
        holder.bindContent(exploreContentList[position])
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).also {
            LayoutUtils.setMarginsForState(context, it, holder.itemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreContentViewHolder {
        return ExploreContentViewHolder(
            parent.inflate(R.layout.vh_explore_content_item)
        )
    }

    fun setup(
        context: Context,
        dataManager: DataManager,
        exploreContentList: List<Explore.Content>
    ) {
        // The cast requires an Activity; any other Context throws ClassCastException here, even
        // though the field is typed as plain Context.
        this.context = context as Activity
        this.dataManager = dataManager
        this.exploreContentList = exploreContentList
        itemCount = exploreContentList.size
    }

    fun setClickListener(clickListener: OnContentClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount() = itemCount

    inner class ExploreContentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Read lazily on the first bind, before any collapse in this holder can change it, so it
         * holds the inflated size; later binds reuse that value even after the view was shrunk to
         * 0x0.
         */
        private val baseWidth by lazy { itemView.layoutParams.width }
        private val baseHeight by lazy { itemView.layoutParams.height }

        fun bindContent(mExploreContent: Explore.Content) {
            // Holders are recycled, so the size is reset first: a holder that showed a disabled
            // playlist at 0x0 and is then bound to, say, a course item gets its inflated width and
            // height back.
            itemView.layoutParams.width = baseWidth
            itemView.layoutParams.height = baseHeight
            itemView.apply {
                // The image always gets the same placeholder drawable tinted with the primary
                // color, whatever the item holds.
                findViewById<ImageView>(ViewIds.imgContent).apply {
                    this.loadResourceImageWithDefault(R.drawable.bg_gray_medium_rad_3)
                }.apply {
                    this.setImageTintHex(dataManager.getPrimaryColor())
                }

                findViewById<TextViewCustom>(ViewIds.textTitle).apply {
                    // A null title is looked up as an empty key.
                    text = dataManager.getDict(mExploreContent.title ?: "")
                }

                // A null code skips this block and an unmatched code reaches the empty else, so in
                // both cases the icon view is left as it was; each matched code sets one drawable
                // and tints it white.
                mExploreContent.code?.let {
                    when (it) {
                        "activity" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_activity) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "course" -> {
                            // Within course items, the title value course_coniclex picks the same
                            // icon as the coniclex code; any other title gets the course icon.
                            if (mExploreContent.title == "course_coniclex") {
                                findViewById<ImageView>(ViewIds.iconContent)
                                    .apply { setImageResource(R.drawable.ic_v2_talsazo_x) }.apply {
                                        this.setImageTintRes(R.color.white)
                                    }
                            } else {
                                findViewById<ImageView>(ViewIds.iconContent)
                                    .apply { setImageResource(R.drawable.ic_v2_course) }.apply {
                                        this.setImageTintRes(R.color.white)
                                    }
                            }
                        }
                        "exam", "test" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_test) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "live" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_new_live) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "event" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_class) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "public_learning" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_public_learning) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "learning_path" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_learning_path) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "content_program" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_learning_program) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "learning_content" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_learning_material) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "coniclex" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_talsazo_x) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "survey" -> findViewById<ImageView>(ViewIds.iconContent)
                            .apply { setImageResource(R.drawable.ic_v2_survey) }.apply {
                                this.setImageTintRes(R.color.white)
                            }
                        "playlist" -> {
                            // With playlists enabled, the title set above is replaced by the
                            // dictionary entry for learning_playlist.
                            if (dataManager.getLearningPlaylistIsEnable()) {
                                findViewById<TextViewCustom>(ViewIds.textTitle)
                                    .text = dataManager.getDict(dataManager.getDict("learning_playlist"))
                                findViewById<ImageView>(ViewIds.iconContent)
                                    .apply { setImageResource(R.drawable.ic_v2_learning_playlist) }.apply {
                                        this.setImageTintRes(R.color.white)
                                    }
                            } else {
                                // Playlists disabled: collapse this item
                                (this.layoutParams as RecyclerView.LayoutParams).apply {
                                    // Zeroes all four margins of the collapsed item, using the
                                    // item view's own context.
                                    LayoutUtils.setMargins2(
                                        itemView.context,
                                        this,
                                        0,
                                        0,
                                        0,
                                        0,
                                        itemView
                                    )
                                }
                                // This changes the item view's layout params in place; the size
                                // is restored at the start of the next bind.
                                this.layoutParams.width = 0
                                this.layoutParams.height = 0
                            }
                        }
                        else -> {}
                    }
                }

                // Each bind sets a new listener that captures this item's content, so a recycled
                // holder reports its current item; clickListener is lateinit, so setClickListener
                // must have run before any tap.
                setOnClickListener {
                    clickListener.onContentClick(mExploreContent)
                }
            }
        }
    }
}
