/*
 * Shows one news update inside a RecyclerView row as a swipeable image pager, with previous and
 * next arrows and a strip of up to ten thumbnail cards. Binding starts at construction. An empty
 * image list collapses the row; otherwise the arrows and thumbnails are set up, the banner adapter
 * is built and attached, and click listeners are wired. Arrows, thumbnail cards and swipes all
 * move the pager's current item, and arrow visibility and thumbnail state are then updated to
 * match.
 */
package app.newsupdate2

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.AvatarStackBinder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.WrapContentHeightViewPager
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.google.android.material.card.MaterialCardView

class NewsUpdateViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mNewsUpdate: NewsUpdate
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set only by createAdapter. It stays uninitialised when the image list is empty, because the
     * pager is then never attached.
     */
    private lateinit var adapter: NewsBannerAdapter

    fun bindNewsUpdate() {
        // An empty list sets the row height to zero, so the row takes no space, and all pager
        // setup is skipped.
        if (mNewsUpdate.image_list.isEmpty()) {
            itemView.layoutParams.height = 0
        } else {
            setupInitialState()
            // createAdapter must run before attachPager, which reads the lateinit adapter and
            // would throw if it were still unset.
            createAdapter()
            attachPager()
            setupClickListeners()
        }
    }

    fun createAdapter() {
        adapter = NewsBannerAdapter(
            context = context,
            mNewsUpdateImageList = mNewsUpdate.image_list
        )
    }

    private fun refreshArrowVisibility() {
        itemView.findViewById<ImageView>(ViewIds.imgNext).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.imgBack).visibility = View.VISIBLE
        // Both arrows are shown first and then hidden at the ends. With 3 images, page 2 gives 2 +
        // 1 == 3 and hides next, while page 0 hides back; a single image hides both.
        if ((itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem +1) == mNewsUpdate.image_list.size) itemView.findViewById<ImageView>(ViewIds.imgNext).visibility = View.INVISIBLE
        if (itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem == 0) itemView.findViewById<ImageView>(ViewIds.imgBack).visibility = View.INVISIBLE
    }

    private fun setupClickListeners() {
        itemView.findViewById<ImageView>(ViewIds.imgNext).setOnClickListener {
            // Moving the item also fires onPageSelected, which refreshes the arrows and thumbnails
            // again. Next is invisible on the last page and back on the first.
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = (itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem +1)
            refreshArrowVisibility()
        }
        itemView.findViewById<ImageView>(ViewIds.imgBack).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = (itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem - 1)
            refreshArrowVisibility()
        }
        // Card k selects page k - 1 and passes k to updateThumbnails; for example, layout3 shows
        // page 2 and highlights thumbnail 3. The thumbnails are updated directly here as well as
        // through onPageSelected when the page changes.
        itemView.findViewById<MaterialCardView>(ViewIds.layout1).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 0
            updateThumbnails(1)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout2).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 1
            updateThumbnails(2)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout3).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 2
            updateThumbnails(3)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout4).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 3
            updateThumbnails(4)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout5).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 4
            updateThumbnails(5)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout6).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 5
            updateThumbnails(6)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout7).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 6
            updateThumbnails(7)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout8).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 7
            updateThumbnails(8)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout9).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 8
            updateThumbnails(9)
        }
        itemView.findViewById<MaterialCardView>(ViewIds.layout10).setOnClickListener {
            itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 9
            updateThumbnails(10)
        }
    }

    private fun setupInitialState() {
        // With one image there is nowhere to move, so both arrows are hidden. Otherwise only back
        // is hidden, because the pager starts on page 0.
        if (mNewsUpdate.image_list.size == 1) {
            itemView.findViewById<ImageView>(ViewIds.imgNext).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(ViewIds.imgBack).visibility = View.INVISIBLE
        }
        else {
            itemView.findViewById<ImageView>(ViewIds.imgNext).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.imgBack).visibility = View.INVISIBLE
        }
        // Starts the thumbnail strip on the first image, matching the pager's initial page.
        updateThumbnails(1)
    }

    // position is 1-based
    private fun updateThumbnails(position: Int) {
        // All twenty views are looked up on every call and handed, together with the image list
        // and position, to AvatarStackBinder.bindNewsImages. It receives the thumbnail images and
        // cards in matching order.
        val img1 = itemView.findViewById<ImageView>(ViewIds.img1)
        val img2 = itemView.findViewById<ImageView>(ViewIds.img2)
        val img3 = itemView.findViewById<ImageView>(ViewIds.img3)
        val img4 = itemView.findViewById<ImageView>(ViewIds.img4)
        val img5 = itemView.findViewById<ImageView>(ViewIds.img5)
        val img6 = itemView.findViewById<ImageView>(ViewIds.img6)
        val img7 = itemView.findViewById<ImageView>(ViewIds.img7)
        val img8 = itemView.findViewById<ImageView>(ViewIds.img8)
        val img9 = itemView.findViewById<ImageView>(ViewIds.img9)
        val img10 = itemView.findViewById<ImageView>(ViewIds.img10)
        val layout1 = itemView.findViewById<MaterialCardView>(ViewIds.layout1)
        val layout2 = itemView.findViewById<MaterialCardView>(ViewIds.layout2)
        val layout3 = itemView.findViewById<MaterialCardView>(ViewIds.layout3)
        val layout4 = itemView.findViewById<MaterialCardView>(ViewIds.layout4)
        val layout5 = itemView.findViewById<MaterialCardView>(ViewIds.layout5)
        val layout6 = itemView.findViewById<MaterialCardView>(ViewIds.layout6)
        val layout7 = itemView.findViewById<MaterialCardView>(ViewIds.layout7)
        val layout8 = itemView.findViewById<MaterialCardView>(ViewIds.layout8)
        val layout9 = itemView.findViewById<MaterialCardView>(ViewIds.layout9)
        val layout10 = itemView.findViewById<MaterialCardView>(ViewIds.layout10)
        AvatarStackBinder.bindNewsImages(itemView.context, mDataManager,
                img1, img2, img3, img4, img5, img6, img7, img8, img9, img10,
                layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10,
                mNewsUpdate.image_list, position
        )
    }

    fun attachPager() {
        val pager = itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager)
        pager.adapter = adapter

        // Each call adds a new listener; bindNewsUpdate calls this once per holder.
        pager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageScrolled(pos: Int, offset: Float, offsetPx: Int) {}

            override fun onPageSelected(pos: Int) {
                refreshArrowVisibility()
                // ViewPager reports 0-based pages while updateThumbnails takes 1-based positions,
                // so page 0 becomes 1.
                updateThumbnails(pos + 1)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Binding runs at construction, so the holder is tied to the one NewsUpdate passed in and
     * never rebinds to another.
     */
    init {
        bindNewsUpdate()
    }
}
