/*
 * Shows a list of Material entries as cards in a RecyclerView. configure stores the data manager,
 * the optional Classes, Course, Onboard and LearningPath objects, the list and the display flags.
 * onCreateViewHolder passes them, with the click listener, into every MaterialCardHolder.
 * onBindViewHolder hands each card its Material together with the current selected material and
 * slot. configure and setClickListener must run before the first view holder is created, because
 * dataManager, context and clickListener are lateinit and would throw if read unset.
 */
package app.material

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.material.card.MaterialCardHolder
import app.material.card.MaterialAdapter.OnChildItemClickListener

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import java.util.ArrayList

import style.inflate

class MaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var dataManager: DataManager
    /**
     * Classes, course, onboard and learningPath may each be null; a non-null onboard or
     * learningPath also removes the spacing between cards.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null

    private lateinit var clickListener: OnChildItemClickListener
    private var selectedMaterial: Material? = null
    private var slot: Slot? = null
    lateinit var context: Context

    /**
     * The expanded and offset values are only forwarded to each MaterialCardHolder.
     */
    private var expanded = false
    private var offset = 0
    /**
     * Set from materials.size in configure and not updated when the list changes.
     */
    private var itemCount = 0

    private var materials = ArrayList<Material>()

    // The activity is accepted but not kept.
    fun setActivity(activity: Activity) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MaterialCardHolder) {
            // Cards read selectedMaterial and slot at bind time; both are null until their setters
            // are called.
            holder.bindMaterial(materials[position], selectedMaterial, slot, itemCount)
        }

        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // All cards first get the spacing call ending in 8. The later calls pass all zeros, so
        // with 3 items, positions 0 and 1 keep the 8 and position 2 gets zeros.
        LayoutUtils.setMargins2(context, params, 0, 0, 0, 8, holder.itemView)
        if (position == itemCount - 1) {
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, holder.itemView)
        }
        // In onboard or learning-path mode, every card gets zeros whatever its position.
        if (onboard != null || learningPath != null) {
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MaterialCardHolder(parent.context, parent.inflate(R.layout.view_recyclerview_identification), dataManager, classes, course, onboard, learningPath, expanded, offset, clickListener)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun configure(context: Context, dataManager: DataManager, classes: Classes?, course: Course?, onboard: Onboard?, learningPath: LearningPath?, materials: ArrayList<Material>, expanded: Boolean = false, offset: Int = 0) {
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.classes = classes
        this.course = course
        this.onboard = onboard
        this.learningPath = learningPath
        this.materials = materials
        this.expanded = expanded
        this.offset = offset
        this.itemCount = materials.size
    }

    fun setClickListener(clickListener: OnChildItemClickListener) {
        this.clickListener = clickListener
    }

    fun setSelectedMaterial(selectedMaterial: Material) {
        this.selectedMaterial = selectedMaterial
    }

    fun setSlot(slot: Slot) {
        this.slot = slot
    }
}
