/*
 * Builds the materials section of one session inside a list row. At construction it keeps only the
 * session_list entries that have slots, then update() either collapses the row or fills a header
 * and a nested list. The header shows a dictionary title and a count taken from
 * material_count_list. The nested RecyclerView is backed by a course.detail.MaterialAdapter set up
 * with the filtered list, the holder's selectability and position, and the click listener passed
 * in. setupAdapter must run before setupRecyclerView, because the latter reads the lateinit
 * adapter.
 */
package app.ui.classes

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.material.card.MaterialAdapter
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.material.Material

class SessionMaterialViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val classes: Classes,
    private val session: Session,
    private val isSelectable: Boolean,
    private val position: Int,
    private val clickListener: MaterialAdapter.OnChildItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Filtered once in init and never reassigned, so later update() calls reuse the same list.
     */
    private val materials: List<Material>
    lateinit var adapter: course.detail.MaterialAdapter

    init {
        // material_data2 must be non-null or the !! throws. For example, entries whose slot_list
        // sizes are 2, 0 and 1 leave the first and third.
        materials = session.material_data2!!.session_list.filter { it.slot_list.isNotEmpty() }
        update()
    }

    fun update() {
        // With no materials, the root view's height is set to 0 so the row takes no space, and no
        // header, adapter or list is set up.
        if (materials.isEmpty()) itemView.rootView.layoutParams.height = 0 else {
            setupHeader()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        // update() only calls this when materials is non-empty, so this is always true there and
        // view mode 2 is chosen.
        val hasChoices = materials.isNotEmpty()

        // expanded follows isSelectable, and material is passed as null, so the adapter works only
        // from the session data given here.
        adapter = course.detail.MaterialAdapter().apply {
            setSessionData(
                context = this@SessionMaterialViewHolder.context,
                mDataManager = dataManager,
                mClasses = this@SessionMaterialViewHolder.classes,
                mMaterialCountList = session.material_count_list,
                material = null,
                mSessionList = this@SessionMaterialViewHolder.materials,
                compact = true,
                expanded = isSelectable,
                position = this@SessionMaterialViewHolder.position
            )
            setViewMode(if( hasChoices) 2 else 1)
            setOnChildItemClickListener(this@SessionMaterialViewHolder.clickListener)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            // Reads the lateinit adapter, so setupAdapter must already have run or this throws.
            adapter = this@SessionMaterialViewHolder.adapter
        }
    }

    fun setupHeader() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
            text = dataManager.getDict("material")
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvCount).apply {
            visibility = View.VISIBLE
            // The count is the sum of material_count_list counts, not the size of the filtered
            // materials. For example, counts 3 and 4 give 7.
            text = ChoiceFormatter.formatChoice(
                dataManager.getDict("material_unit"),
                session.material_count_list.sumOf { it.count }
            )
        }
    }
}
