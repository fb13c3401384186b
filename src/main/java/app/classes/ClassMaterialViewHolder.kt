/*
 * Shows a class's material count in a list row, with a badge for materials still to do, and opens
 * the material list when tapped. Construction calls updateVisibility. If the class has no
 * materials, that call collapses the row to zero height. Otherwise it binds the title, count,
 * tinted icon and badge, then attaches the click listener. The context must be an Activity,
 * because it is cast once at construction and later used to start the material screen.
 */
package app.classes

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity

import con.conicle.aia.betogether.R

import app.ui.ChoiceFormatter

internal class ClassMaterialViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val classes: Classes,
    private val isClassOwned: Boolean,
    private val transactionId: Int,
    private val contentTypeId: Int
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The `as` cast throws ClassCastException at construction when the context is not an Activity.
     */
    private val activity = context as Activity

    init {
        updateVisibility()
    }

    private fun openMaterials(v: View) {
        MaterialActivity.startWithClasses(activity, classes, isClassOwned, transactionId, contentTypeId)
    }

    fun updateVisibility() {
        if (classes.count_material == 0) {
            // The early return leaves a zero-material row with no text, badge or click listener
            // bound.
            itemView.rootView.layoutParams.height = 0
            return
        }
        bindContent()
        bindClickListener()
    }

    /**
     * A positive count shows the badge with the number, so 3 displays "3". Zero or a negative
     * count hides the badge.
     */
    fun setBadgeCount(count: Int) {
        if (count > 0) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutBadge).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvBadge).text = count.toString()
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutBadge).visibility = View.GONE
        }
    }

    fun bindClickListener() {
        itemView.setOnClickListener(::openMaterials)
    }

    fun bindContent() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("curriculum")
        // formatChoice picks the wording for the "items" dictionary entry by count. The "%s"
        // format passes its result through unchanged.
        itemView.findViewById<TextViewCustom>(ViewIds.tvItemCount).text = String.format("%s", ChoiceFormatter.formatChoice(dataManager.getDict("items"), classes.count_material))

        itemView.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_v2_material)
        itemView.findViewById<ImageView>(ViewIds.imgIcon).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
        // A missing transaction or progress gives 0, which hides the badge through setBadgeCount.
        val todo = classes.transaction?.progress?.count_material_todo ?: 0
        setBadgeCount(todo)
    }
}
