/*
 * Shows one main category row in a RecyclerView. bind writes the category name and image, fills a
 * flexbox with tags for the passed category list through TagViewBuilder, then scrolls the
 * horizontal scroller to the tags' right edge once layout has run. Tag clicks come back through
 * onCategoryClick, which hands the categories to the CategoryClickListener that bind stored, so
 * bind must run before any tag can be clicked.
 */
package app.category

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout


import style.loadImage

class MainCategoryHolder(
        context: Context,
        itemView: View,
        private val dataManager: DataManager, // DataManager
        private val mainCategory: Category
) : RecyclerView.ViewHolder(itemView), TagViewBuilder.CategoryClickListener {
    /**
     * Set only in bind and read in onCategoryClick, so a click that arrived before bind would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: CategoryClickListener
    private var categoryCount = 0
    /**
     * Reads the flexbox's right and top edges, which are only meaningful after the views are
     * measured and placed, so this is called from a posted runnable rather than directly in bind.
     */
    private fun scrollTagsToEnd(itemView: View) {
        val layoutTags = itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
        val scrollView = itemView.findViewById<HorizontalScrollView>(ViewIds.category_reflection)
        val rightX = layoutTags.right // รับจำนวน px จากด้านซ้ายของคอนเทนเนอร์
        val bottomY = layoutTags.top // รับจำนวน px จากด้านบนของคอนเทนเนอร์

        // สั่งให้ horizontal scroll view เลื่อนไป (X = ขวาสุด, Y = บนสุด)
        scrollView.scrollTo(rightX, bottomY)
    }


    // CategoryClickListener
    interface CategoryClickListener {
        fun onCategoriesSelected(categories: ArrayList<Category>)
    }

    fun bind(catList: ArrayList<Category>, clickListener: CategoryClickListener) {
        // Listener that receives the selected categories
        this.clickListener = clickListener

        // Set the main category name
        val nameCategory = itemView.findViewById<TextViewCustom>(ViewIds.nameCategory)
        nameCategory.text = mainCategory.name

        // Set the image
        val image = itemView.findViewById<ImageView>(ViewIds.img_header)
        image.loadImage(mainCategory.image)
        // With an empty list, no tags are added and the container's visibility is left as it was,
        // but the scroll below still runs.
        if (catList.isNotEmpty()) {
            val tags = itemView.findViewById<LinearLayout>(ViewIds.tags_container)
            tags.visibility = View.VISIBLE

            // หาค่าจำนวน category ทั้งหมด
            categoryCount = catList.size

            // Create tag view
            val builder = TagViewBuilder(itemView.context)
            val layout = itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
            // Passes this holder as the click callback, so taps on the built tags arrive in
            // onCategoryClick.
            builder.addCategoryTags(
                    layout,
                    catList,
                    categoryCount,
                    dataManager, this
            )
        }
        val scrollView = itemView.findViewById<HorizontalScrollView>(ViewIds.category_reflection)
        // post defers the scroll until after the pending layout pass, when the flexbox has its
        // final width; scrolling straight away would use zero coordinates.
        scrollView.post {
            scrollTagsToEnd(itemView)
        }
    }

    // MainCategoryClickListener
    override fun onCategoryClick(categories: ArrayList<Category>) {
        categories.asReversed()

        // Pass the selected categories to the listener
        clickListener.onCategoriesSelected(categories)
    }
}
