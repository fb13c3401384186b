/*
 * Binds profile thumbnails into fixed sets of slot views: a stack of up to four avatars for
 * instructors or collaborators, and a row of ten news image cards with one of them outlined as
 * selected. Each bind first hides every slot. A `when` on the list size then turns on and loads
 * only the slots the list can fill, so the same views can be rebound with a list of a different
 * length. Avatar lists longer than four fill all four slots and show the remainder in an "N+"
 * label, and for instructors the fourth avatar is also dimmed. The private loaders each pair a
 * visibility change with a thumbnail load through the `style` extension functions.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateGroupList
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.util.DisplayHelper
import com.google.android.material.card.MaterialCardView
import con.conicle.aia.betogether.R
import style.loadImage
import style.loadUserThumbnailUrl

/**
 * Holds no fields, so all state lives in the views passed in. Every call must receive the full set
 * of slot views, because each bind rewrites all of them.
 */
object AvatarStackBinder {

    /**
     * Fills img1 to img4 from the first four instructors' image URLs in list order, and puts the
     * overflow count in tvSize. context is only used to resolve the dimming colour when there are
     * more than four instructors.
     */
    fun bindInstructorStack(
        context: Context,
        layoutImageStack: LinearLayout,
        img1: ImageView,
        img2: ImageView,
        img3: ImageView,
        img4: ImageView,
        layoutImageStack4: RelativeLayout,
        tvSize: TextView,
        mInstructorList: List<Instructor>
    ) {
        val mInstructorSize = mInstructorList.size
        // The container is forced VISIBLE before the size check so that a view hidden by an
        // earlier empty bind shows again; only the zero branch turns it back off.
        layoutImageStack.visibility = View.VISIBLE
        // Every slot is reset to GONE first, because the branches below only ever turn slots on. A
        // reused view that held four avatars would otherwise keep stale ones when bound to fewer.
        // img4's visibility follows layoutImageStack4; its dimming filter and the overflow label
        // are reset here as well.
        img4.clearColorFilter()
        tvSize.visibility = View.GONE
        img1.visibility = View.GONE
        img2.visibility = View.GONE
        img3.visibility = View.GONE
        layoutImageStack4.visibility = View.GONE
        // The size decides how many leading slots are filled. For example, 3 instructors make img1
        // to img3 visible, while layoutImageStack4 and tvSize stay GONE from the reset.
        when (mInstructorSize) {
            // An empty list undoes the VISIBLE set above. INVISIBLE rather than GONE keeps the
            // container's space in the layout.
            0 -> hideStack(layoutImageStack)
            1 ->   loadFirstImage(img1, mInstructorList[0].image)
            2 ->   {
                loadFirstImage(img1, mInstructorList[0].image)
                loadSecondImage(img2, mInstructorList[1].image)
            }
            3 ->   {
                loadFirstImage(img1, mInstructorList[0].image)
                loadSecondImage(img2, mInstructorList[1].image)
                loadThirdImage(img3, mInstructorList[2].image)
            }
            // Exactly four fills the fourth slot with no label, because tvSize is left GONE by the
            // reset.
            4 ->   {
                loadFirstImage(img1, mInstructorList[0].image)
                loadSecondImage(img2, mInstructorList[1].image)
                loadThirdImage(img3, mInstructorList[2].image)
                loadFourthImage(img4, layoutImageStack4, mInstructorList[3].image)
            }
            else -> {
                // Five or more fills all four slots, then adds the dim and the count of hidden
                // instructors. For example, 9 instructors show the first four with "5+" over the
                // fourth.
                loadFirstImage(img1, mInstructorList[0].image)
                loadSecondImage(img2, mInstructorList[1].image)
                loadThirdImage(img3, mInstructorList[2].image)
                loadFourthImage(img4, layoutImageStack4, mInstructorList[3].image)
                showOverflowCount(context, img4, mInstructorList[3].image, tvSize, mInstructorSize - 4)
            }
        }
    }

    /**
     * Same layout as bindInstructorStack, but the overflow label is set inline and the fourth
     * avatar is not dimmed. tvAmount is hidden at the start of each bind.
     */
    fun bindCollaboratorStack(
        img1: ImageView,
        img2: ImageView,
        img3: ImageView,
        img4: ImageView,
        layoutImageStack4: RelativeLayout,
        tvAmount: TextView,
        collaborateList: List<CollaborateGroupList>
    ) {
        val collaborateListSize = collaborateList.size
        // Every slot is reset to GONE so that a reused item view, bound before to a longer list,
        // loses the extra avatars and the label. Unlike bindInstructorStack, there is no outer
        // container to show or hide here.
        tvAmount.visibility = View.GONE
        img1.visibility = View.GONE
        img2.visibility = View.GONE
        img3.visibility = View.GONE
        layoutImageStack4.visibility = View.GONE
        // As with instructors, the size picks how many leading slots fill. For example, 2
        // collaborators show img1 and img2 only.
        when (collaborateListSize) {
            1 ->       loadFirstImage(img1, collaborateList[0].account.image)
            2 ->    {
                loadFirstImage(img1, collaborateList[0].account.image)
                loadSecondImage(img2, collaborateList[1].account.image)
            }
            3 ->  {
                loadFirstImage(img1, collaborateList[0].account.image)
                loadSecondImage(img2, collaborateList[1].account.image)
                loadThirdImage(img3, collaborateList[2].account.image)
            }
            4 -> {
                loadFirstImage(img1, collaborateList[0].account.image)
                loadSecondImage(img2, collaborateList[1].account.image)
                loadThirdImage(img3, collaborateList[2].account.image)
                loadFourthImage(img4, layoutImageStack4, collaborateList[3].account.image)
            }
            else -> {
                loadFirstImage(img1, collaborateList[0].account.image)
                loadSecondImage(img2, collaborateList[1].account.image)
                loadThirdImage(img3, collaborateList[2].account.image)
                loadFourthImage(img4, layoutImageStack4, collaborateList[3].account.image)
                // The label counts only collaborators beyond the four shown. For example, 6
                // collaborators give "2+".
                tvAmount.visibility = View.VISIBLE
                tvAmount.text = String.format("%d+", collaborateListSize - 4)
            }
        }
    }

    /**
     * Shows one card per image for up to ten images, loading each image into the matching imgN
     * inside layoutN, and outlines the card at the 1-based selectedIndex. Each card gets the
     * primary colour as its stroke, and stroke width alone marks the selected one.
     */
    fun bindNewsImages(
        context: Context,
        mDataManager: DataManager,
        img1: ImageView,
        img2: ImageView,
        img3: ImageView,
        img4: ImageView,
        img5: ImageView,
        img6: ImageView,
        img7: ImageView,
        img8: ImageView,
        img9: ImageView,
        img10: ImageView,
        layout1: MaterialCardView,
        layout2: MaterialCardView,
        layout3: MaterialCardView,
        layout4: MaterialCardView,
        layout5: MaterialCardView,
        layout6: MaterialCardView,
        layout7: MaterialCardView,
        layout8: MaterialCardView,
        layout9: MaterialCardView,
        layout10: MaterialCardView,
        mImageList: List<NewsUpdate.Image>,
        selectedIndex: Int
    ) {
        val imageSize = mImageList.size

        // All ten cards start INVISIBLE, which keeps their place in the layout, so that a card
        // shown by an earlier bind with more images does not remain.
        layout1.visibility = View.INVISIBLE
        layout2.visibility = View.INVISIBLE
        layout3.visibility = View.INVISIBLE
        layout4.visibility = View.INVISIBLE
        layout5.visibility = View.INVISIBLE
        layout6.visibility = View.INVISIBLE
        layout7.visibility = View.INVISIBLE
        layout8.visibility = View.INVISIBLE
        layout9.visibility = View.INVISIBLE
        layout10.visibility = View.INVISIBLE

        // Color.parseColor throws IllegalArgumentException if mDataManager.primaryColor is not a
        // colour string it accepts. Every card gets the same outline colour, whether or not it is
        // selected.
        layout1.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout2.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout3.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout4.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout5.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout6.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout7.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout8.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout9.strokeColor = Color.parseColor(mDataManager.primaryColor)
        layout10.strokeColor = Color.parseColor(mDataManager.primaryColor)

            // Card n is loaded and shown for each of the first imageSize images, in order. For
            // example, 3 images make cards 1 to 3 visible, and cards 4 to 10 stay INVISIBLE. An
            // empty list matches no branch, so every card stays hidden.
            when (imageSize) {
                1 -> {
                    img1.loadImage(mImageList[0].image)
                    layout1.visibility =  View.VISIBLE
                }
                2 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                }
                3 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    img3.loadImage(mImageList[2].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                    layout3.visibility =  View.VISIBLE
                }
                4 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    img3.loadImage(mImageList[2].image)
                    img4.loadImage(mImageList[3].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                    layout3.visibility =  View.VISIBLE
                    layout4.visibility =  View.VISIBLE
                }
                5 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    img3.loadImage(mImageList[2].image)
                    img4.loadImage(mImageList[3].image)
                    img5.loadImage(mImageList[4].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                    layout3.visibility =  View.VISIBLE
                    layout4.visibility =  View.VISIBLE
                    layout5.visibility =  View.VISIBLE
                }
                6 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    img3.loadImage(mImageList[2].image)
                    img4.loadImage(mImageList[3].image)
                    img5.loadImage(mImageList[4].image)
                    img6.loadImage(mImageList[5].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                    layout3.visibility =  View.VISIBLE
                    layout4.visibility =  View.VISIBLE
                    layout5.visibility =  View.VISIBLE
                    layout6.visibility =  View.VISIBLE
                }
                7 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    img3.loadImage(mImageList[2].image)
                    img4.loadImage(mImageList[3].image)
                    img5.loadImage(mImageList[4].image)
                    img6.loadImage(mImageList[5].image)
                    img7.loadImage(mImageList[6].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                    layout3.visibility =  View.VISIBLE
                    layout4.visibility =  View.VISIBLE
                    layout5.visibility =  View.VISIBLE
                    layout6.visibility =  View.VISIBLE
                    layout7.visibility =  View.VISIBLE
                }
                8 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    img3.loadImage(mImageList[2].image)
                    img4.loadImage(mImageList[3].image)
                    img5.loadImage(mImageList[4].image)
                    img6.loadImage(mImageList[5].image)
                    img7.loadImage(mImageList[6].image)
                    img8.loadImage(mImageList[7].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                    layout3.visibility =  View.VISIBLE
                    layout4.visibility =  View.VISIBLE
                    layout5.visibility =  View.VISIBLE
                    layout6.visibility =  View.VISIBLE
                    layout7.visibility =  View.VISIBLE
                    layout8.visibility =  View.VISIBLE
                }
                9 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    img3.loadImage(mImageList[2].image)
                    img4.loadImage(mImageList[3].image)
                    img5.loadImage(mImageList[4].image)
                    img6.loadImage(mImageList[5].image)
                    img7.loadImage(mImageList[6].image)
                    img8.loadImage(mImageList[7].image)
                    img9.loadImage(mImageList[8].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                    layout3.visibility =  View.VISIBLE
                    layout4.visibility =  View.VISIBLE
                    layout5.visibility =  View.VISIBLE
                    layout6.visibility =  View.VISIBLE
                    layout7.visibility =  View.VISIBLE
                    layout8.visibility =  View.VISIBLE
                    layout9.visibility =  View.VISIBLE
                }
                10 -> {
                    img1.loadImage(mImageList[0].image)
                    img2.loadImage(mImageList[1].image)
                    img3.loadImage(mImageList[2].image)
                    img4.loadImage(mImageList[3].image)
                    img5.loadImage(mImageList[4].image)
                    img6.loadImage(mImageList[5].image)
                    img7.loadImage(mImageList[6].image)
                    img8.loadImage(mImageList[7].image)
                    img9.loadImage(mImageList[8].image)
                    img10.loadImage(mImageList[9].image)
                    layout1.visibility =  View.VISIBLE
                    layout2.visibility =  View.VISIBLE
                    layout3.visibility =  View.VISIBLE
                    layout4.visibility =  View.VISIBLE
                    layout5.visibility =  View.VISIBLE
                    layout6.visibility =  View.VISIBLE
                    layout7.visibility =  View.VISIBLE
                    layout8.visibility =  View.VISIBLE
                    layout9.visibility =  View.VISIBLE
                    layout10.visibility =  View.VISIBLE
                }
            }

        // The two widths are computed once and reused across all ten cards below. Widths are set
        // independently of visibility.
        val selectStrokeWidth = DisplayHelper(context).dpToPx(2)
        val defaultStrokeWidth = DisplayHelper(context).dpToPx(0)
            // selectedIndex is 1-based. A value n gives layout n the select width and the other
            // nine the default width, so only one card stands out per bind; for example, 4
            // outlines layout4. A value with no branch, such as 0, leaves every width as the
            // previous bind set it.
            when (selectedIndex) {
                1 -> {
                    layout1.strokeWidth = selectStrokeWidth
                    layout2.strokeWidth = defaultStrokeWidth
                    layout3.strokeWidth = defaultStrokeWidth
                    layout4.strokeWidth = defaultStrokeWidth
                    layout5.strokeWidth = defaultStrokeWidth
                    layout6.strokeWidth = defaultStrokeWidth
                    layout7.strokeWidth = defaultStrokeWidth
                    layout8.strokeWidth = defaultStrokeWidth
                    layout9.strokeWidth = defaultStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                2 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =selectStrokeWidth
                    layout3.strokeWidth =defaultStrokeWidth
                    layout4.strokeWidth =defaultStrokeWidth
                    layout5.strokeWidth =defaultStrokeWidth
                    layout6.strokeWidth =defaultStrokeWidth
                    layout7.strokeWidth =defaultStrokeWidth
                    layout8.strokeWidth =defaultStrokeWidth
                    layout9.strokeWidth =defaultStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                3 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =defaultStrokeWidth
                    layout3.strokeWidth =selectStrokeWidth
                    layout4.strokeWidth =defaultStrokeWidth
                    layout5.strokeWidth =defaultStrokeWidth
                    layout6.strokeWidth =defaultStrokeWidth
                    layout7.strokeWidth =defaultStrokeWidth
                    layout8.strokeWidth =defaultStrokeWidth
                    layout9.strokeWidth =defaultStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                4 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =defaultStrokeWidth
                    layout3.strokeWidth =defaultStrokeWidth
                    layout4.strokeWidth =selectStrokeWidth
                    layout5.strokeWidth =defaultStrokeWidth
                    layout6.strokeWidth =defaultStrokeWidth
                    layout7.strokeWidth =defaultStrokeWidth
                    layout8.strokeWidth =defaultStrokeWidth
                    layout9.strokeWidth =defaultStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                5 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =defaultStrokeWidth
                    layout3.strokeWidth =defaultStrokeWidth
                    layout4.strokeWidth =defaultStrokeWidth
                    layout5.strokeWidth =selectStrokeWidth
                    layout6.strokeWidth =defaultStrokeWidth
                    layout7.strokeWidth =defaultStrokeWidth
                    layout8.strokeWidth =defaultStrokeWidth
                    layout9.strokeWidth =defaultStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                6 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =defaultStrokeWidth
                    layout3.strokeWidth =defaultStrokeWidth
                    layout4.strokeWidth =defaultStrokeWidth
                    layout5.strokeWidth =defaultStrokeWidth
                    layout6.strokeWidth =selectStrokeWidth
                    layout7.strokeWidth =defaultStrokeWidth
                    layout8.strokeWidth =defaultStrokeWidth
                    layout9.strokeWidth =defaultStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                7 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =defaultStrokeWidth
                    layout3.strokeWidth =defaultStrokeWidth
                    layout4.strokeWidth =defaultStrokeWidth
                    layout5.strokeWidth =defaultStrokeWidth
                    layout6.strokeWidth =defaultStrokeWidth
                    layout7.strokeWidth =selectStrokeWidth
                    layout8.strokeWidth =defaultStrokeWidth
                    layout9.strokeWidth =defaultStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                8 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =defaultStrokeWidth
                    layout3.strokeWidth =defaultStrokeWidth
                    layout4.strokeWidth =defaultStrokeWidth
                    layout5.strokeWidth =defaultStrokeWidth
                    layout6.strokeWidth =defaultStrokeWidth
                    layout7.strokeWidth =defaultStrokeWidth
                    layout8.strokeWidth =selectStrokeWidth
                    layout9.strokeWidth =defaultStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                9 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =defaultStrokeWidth
                    layout3.strokeWidth =defaultStrokeWidth
                    layout4.strokeWidth =defaultStrokeWidth
                    layout5.strokeWidth =defaultStrokeWidth
                    layout6.strokeWidth =defaultStrokeWidth
                    layout7.strokeWidth =defaultStrokeWidth
                    layout8.strokeWidth =defaultStrokeWidth
                    layout9.strokeWidth =selectStrokeWidth
                    layout10.strokeWidth =defaultStrokeWidth
                }
                10 -> {
                    layout1.strokeWidth =defaultStrokeWidth
                    layout2.strokeWidth =defaultStrokeWidth
                    layout3.strokeWidth =defaultStrokeWidth
                    layout4.strokeWidth =defaultStrokeWidth
                    layout5.strokeWidth =defaultStrokeWidth
                    layout6.strokeWidth =defaultStrokeWidth
                    layout7.strokeWidth =defaultStrokeWidth
                    layout8.strokeWidth =defaultStrokeWidth
                    layout9.strokeWidth =defaultStrokeWidth
                    layout10.strokeWidth =selectStrokeWidth
                }
        }
    }

    /**
     * INVISIBLE keeps the stack's space in the parent, unlike the GONE used for the individual
     * slots.
     */
    private fun hideStack(view: LinearLayout) {
        view.visibility = View.INVISIBLE
    }

    /**
     * The first three loaders run the same steps: show the slot, then hand the possibly null URL
     * to loadUserThumbnailUrl unchanged. They exist separately only by name.
     */
    private fun loadFirstImage(view: ImageView, url: String?) {
        view.visibility = View.VISIBLE
        view.loadUserThumbnailUrl(url)
    }

    private fun loadSecondImage(view: ImageView, url: String?) {
        view.visibility = View.VISIBLE
        view.loadUserThumbnailUrl(url)
    }

    private fun loadThirdImage(view: ImageView, url: String?) {
        view.visibility = View.VISIBLE
        view.loadUserThumbnailUrl(url)
    }

    /**
     * Visibility is set on the wrapping RelativeLayout rather than on img4 itself, so img4 shows
     * only through its container.
     */
    private fun loadFourthImage(img4: ImageView, layout: RelativeLayout, url: String?) {
        layout.visibility = View.VISIBLE
        img4.loadUserThumbnailUrl(url)
    }

    /**
     * url is not used; only the dimming filter and the label are applied. The MULTIPLY filter is
     * cleared by bindInstructorStack at the start of each bind.
     */
    private fun showOverflowCount(context: Context, img: ImageView, url: String, tv: TextView, count: Int) {
        // MULTIPLY combines every pixel of the avatar with the black_transparent colour, so the
        // fourth avatar under the count label is tinted rather than replaced.
        img.setColorFilter(
            ContextCompat.getColor(context, R.color.black_transparent),
            PorterDuff.Mode.MULTIPLY
        )
        tv.visibility = View.VISIBLE
        tv.text = String.format("%d+", count)
    }


}
