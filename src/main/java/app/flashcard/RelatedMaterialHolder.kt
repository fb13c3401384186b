/*
 * Lists related learning materials in a nested vertical RecyclerView inside one row of an outer
 * list. The constructor runs bind, which collapses the row when the list is empty. Otherwise bind
 * builds a LearningMaterialListAdapter wired to the three click listeners and attaches it under a
 * localized title. The adapter is lateinit, so setupAdapter must run before setupRecycler.
 */
package app.flashcard

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.learning2.FilterViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListAdapter
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.TagViewBuilder

class RelatedMaterialHolder(private val context: Context, itemView: View, mDataManager: DataManager, private val multiContentListener: MultiTypeClickListener, private val tagClickListener: TagViewBuilder.LearningTagClickListener, mRelatedMaterial : ArrayList<LearningMaterial>, private val filterClickListener: FilterViewHolder.FilterClickListener): RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter : LearningMaterialListAdapter
    private val dataManager = mDataManager
    private val relatedMaterials = mRelatedMaterial
    /**
     * The cast runs at construction and throws ClassCastException if the context is not an
     * Activity.
     */
    private val activity = context as Activity

    init {
        bind()
    }

    fun bind(){
        val i = itemView
        // The row collapses the same way as CriteriaHolder.collapse, with zero margins and zero
        // height on the root view.
        if(relatedMaterials.isEmpty()){
            val params = i.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, i)
            itemView.rootView.layoutParams.height = 0
        }else{
            setupAdapter()
            setupRecycler()
        }
    }

    fun setupAdapter(){
        adapter = LearningMaterialListAdapter()
        // The list is copied into an ArrayList of nullable items to match the adapter's parameter
        // type, and its size is passed as the item count.
        adapter.setup(context, dataManager, ArrayList<LearningMaterial?>(relatedMaterials), relatedMaterials.size, false, "", false)
        adapter.setListeners(multiContentListener, tagClickListener, filterClickListener)
    }

    fun setupRecycler(){
        itemView.apply {
            findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("relate_material")

            findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this.context)
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        }
    }


}
