/*
 * Wraps a nested, vertically scrolling list of materials inside one outer RecyclerView row. On
 * construction it creates a MaterialAdapter, configures it with the values it was given and the
 * click listener, then attaches it to the RecyclerView found in itemView. Clicks from the inner
 * cards go to the listener supplied here.
 */
package app.material

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.material.card.MaterialAdapter.OnChildItemClickListener

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.onboard.Onboard

import java.util.ArrayList

class MaterialListHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val classes: Classes?,
    private val course: Course?,
    private val onboard: Onboard?,
    private val learningPath: LearningPath?,
    private val materials: ArrayList<Material>,
    private val expanded: Boolean,
    private val offset: Int,
    private val clickListener: OnChildItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    lateinit var adapter: MaterialAdapter

    /**
     * setupAdapter must run first: setupRecyclerView reads the lateinit adapter.
     */
    init {
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = MaterialAdapter()
        adapter.configure(context, dataManager, classes, course, onboard, learningPath, materials, expanded, offset)
        adapter.setClickListener(clickListener)
    }

    fun setupRecyclerView() {
        // Inside with, this.context is the item view's context, not the holder's context field.
        with(itemView) {
            // The item layout must contain a RecyclerView with the id
            // ViewIds.recyclerViewMaterial, or findViewById returns null and this line throws.
            findViewById<RecyclerView>(ViewIds.recyclerViewMaterial).layoutManager = LinearLayoutManager(this.context)
            findViewById<RecyclerView>(ViewIds.recyclerViewMaterial).adapter = adapter
        }
    }
}
