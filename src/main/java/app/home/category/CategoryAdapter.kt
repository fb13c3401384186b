/*
 * Feeds a list of Category items into a RecyclerView, each drawn from the view_card_category_half
 * layout by a CategoryViewHolder2. A caller must call setData and setClickListener before the list
 * is laid out. onCreateViewHolder reads the data manager, and onBindViewHolder reads the list and
 * the listener, and all three are lateinit. Binding hands each holder its category and the shared
 * listener, then sets the card's margins by position through LayoutUtils.
 */
package app.home.category

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater

class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mCategoryList: List<Category>
    private lateinit var clickListener: CategoryViewHolder2.CategoryClickListener

    private lateinit var activity: Activity
    /**
     * Item count taken from the list size in setData; it does not follow later changes to the
     * list's contents.
     */
    private var count = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates CategoryViewHolder2, so this check passes for every
        // holder made by this adapter.
        if (holder is CategoryViewHolder2) {
            val mCategory: Category = mCategoryList.get(position)
            holder.bind(mCategory,clickListener)
            var cardLayout = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMarginsForState(
                context,
                cardLayout,
                holder.itemView,
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewLayout = R.layout.view_card_category_half
        var view: View = ViewInflater.inflate(parent, viewLayout)
        return CategoryViewHolder2(parent.context, view, mDataManager)
    }


    fun getContext(): Context {
        return context
    }

    fun setData(
        context: Context,
        mDataManager: DataManager,
        mCategoryList: List<Category>
    ) {
        setContext(context)
        // The context passed to setData must be an Activity, otherwise this cast throws
        // ClassCastException.
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mCategoryList = mCategoryList
        count = mCategoryList.size
    }

    fun setClickListener(listener: CategoryViewHolder2.CategoryClickListener){
        clickListener = listener
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun getItemCount(): Int {
        return count
    }
}
