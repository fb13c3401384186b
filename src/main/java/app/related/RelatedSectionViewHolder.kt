package app.related

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R

/**
 * "Related content" section of a detail screen: a title and one row per related item of any
 * content type. Items arrive as parsed JSON (or typed models); each row shows the item's name and
 * a tap opens it through the listener with its id and content type. The section hides itself
 * when there is nothing related.
 */
class RelatedSectionViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    title: String,
    items: List<Any>?,
    private val listener: MultiTypeClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        // A null items list counts as empty. Each item, whether a typed model or JSON, must
        // serialise to a JSON object, or asJsonObject throws. This gives every row the same shape
        // to read.
        val related = items.orEmpty().map { GsonHelper.gson.toJsonTree(it).asJsonObject }
        itemView.findViewById<TextViewCustom>(R.id.tvTitle).text = title
        // GONE, not INVISIBLE, so an empty section takes no space on the screen.
        itemView.visibility = if (related.isEmpty()) View.GONE else View.VISIBLE
        itemView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RelatedAdapter(related)
        }
    }

    private inner class RelatedAdapter(private val related: List<JsonObject>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.vh_related_content_row, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = related[position]
            // A missing field, or one of the wrong JSON kind, falls back to 0 or an empty string.
            val id = item.get("id")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
            // content_type is read only as a nested object holding id and code.
            val type = item.get("content_type")?.takeIf { it.isJsonObject }?.asJsonObject
            val typeId = type?.get("id")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
            val code = type?.get("code")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            holder.itemView.findViewById<TextViewCustom>(R.id.tvRelatedName).text =
                item.get("name")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            holder.itemView.findViewById<TextViewCustom>(R.id.tvRelatedType).text =
                if (code.isEmpty()) "" else dataManager.getDict(code)
            holder.itemView.setOnClickListener {
                // The flag is always false and the number always 1, whatever the item.
                listener.onMultiTypeItemClicked(id, ContentTypeLite(typeId, code), false, 1)
            }
        }

        override fun getItemCount(): Int = related.size
    }
}
