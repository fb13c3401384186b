/*
 * Shows one row per MaterialCount, and each row draws a slot-type icon and label through
 * SlotContentHelper with the icon tinted black. setData must be called before the RecyclerView
 * binds rows, because it supplies the lateinit context and dataManager used while binding and sets
 * the row count. LayoutUtils sets each row's margins from its position.
 */
package materialcount

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.inflate

class MaterialCountAdapter : RecyclerView.Adapter<MaterialCountAdapter.MaterialCountViewHolder>() {
    /**
     * Row count reported to RecyclerView; it changes only when setData gets a non-null list, so a
     * null list keeps the previous count.
     */
    private var itemCount = 0
    private var materialCounts: List<MaterialCount>? = null
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    fun setActivity(activity: Activity) {}
    fun setData(context: Context, dataManager: DataManager, materialCounts: List<MaterialCount>?) {
        this.context = context
        // The cast throws ClassCastException if the context passed is not an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.materialCounts = materialCounts

        if (materialCounts != null) {
            itemCount = materialCounts.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialCountViewHolder {
        val view = parent.inflate(R.layout.vh_material_count)
        return MaterialCountViewHolder(view)
    }

    override fun onBindViewHolder(holder: MaterialCountViewHolder, position: Int) {
        // The list is asserted non-null here; on a fresh adapter given a null list the count stays
        // 0, so no bind is requested.
        holder.bind(materialCounts!![position])
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        LayoutUtils.setMarginsForState(context, params, holder.itemView, position)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    inner class MaterialCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(materialCount: MaterialCount?) {
            // count is asserted non-null, so a null item or a null count throws; a missing type
            // falls back to 1.
            SlotContentHelper.bindSlotType(
                dataManager,
                itemView.findViewById<ImageView>(ViewIds.imgSlotType),
                itemView.findViewById<TextViewCustom>(ViewIds.tvSlotType),
                materialCount?.code,
                materialCount?.count!!,
                materialCount?.type ?: 1
            )
            // Applied after bindSlotType so the black SRC_IN tint is the last filter set on the
            // icon.
            itemView.findViewById<ImageView>(ViewIds.imgSlotType)
                .setColorFilter(ContextCompat.getColor(itemView.context, R.color.black), PorterDuff.Mode.SRC_IN)
        }
    }
}
