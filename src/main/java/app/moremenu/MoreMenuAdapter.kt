/*
 * Shows a list of MoreMenuAdapterModel rows in a RecyclerView, each inflated from the vh_more_menu
 * layout. setup must run first: it supplies the context, DataManager and list, and getItemCount
 * reports zero until then. onBindViewHolder sends each row to bindInformativeItem or bindItem
 * according to its isInformative flag. Clicks go to one optional MoreMenuListener. Ordinary rows
 * report their int type, and informative rows report their model converted to an Informative.
 */
package app.moremenu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.moremenu.MoreMenuAdapterModel
import com.talsazo.hrd.data.model.response.success.home.Informative
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_more_menu.view.*
import style.ViewInflater
import style.loadDocumentIcon
import style.setTextColorHex
import style.setTextColorRes

@SuppressLint("ResourceType")
class MoreMenuAdapter : RecyclerView.Adapter<MoreMenuAdapter.MoreMenuViewHolder>() {

    /**
     * Both context and activity are public lateinit fields, so reading either one before setup
     * throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    lateinit var activity: Activity

    private lateinit var moreMenuAdapterModels: List<MoreMenuAdapterModel>
    /**
     * This stays null until setClickListener is called, and clicks on rows bound before then do
     * nothing.
     */
    private var clickListener: MoreMenuListener? = null

    override fun onBindViewHolder(holder: MoreMenuViewHolder, position: Int) {
        // Informative rows take their text from the DataManager dictionary, and all other rows use
        // the model's own fields.
        if (moreMenuAdapterModels[position].isInformative) {
            holder.bindInformativeItem(moreMenuAdapterModels[position])
        } else {
            holder.bindItem(moreMenuAdapterModels[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreMenuAdapter.MoreMenuViewHolder {
        val itemView = ViewInflater.inflate(parent, R.layout.vh_more_menu)
        return MoreMenuViewHolder(itemView)
    }

    @SuppressLint("ResourceAsColor")
    fun setup(context: Context, dataManager: DataManager,
              moreMenuAdapterModels: List<MoreMenuAdapterModel>) {
        this.context = context
        // This cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        this.activity = context as Activity
        this.dataManager = dataManager
        this.moreMenuAdapterModels = moreMenuAdapterModels
        // This count is shared by all adapters; getItemCount uses this adapter's own list size.
        menuItemCount = moreMenuAdapterModels.size
    }

    fun setClickListener(clickListener: MoreMenuListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        // Returning zero before setup stops RecyclerView from binding rows against the
        // uninitialized list.
        return if (::moreMenuAdapterModels.isInitialized) moreMenuAdapterModels.size else 0
    }

    inner class MoreMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(moreMenuAdapterModel: MoreMenuAdapterModel) {
            moreMenuAdapterModel.icon?.let { this.itemView.imgIcon.setImageResource(it) }


            // Color.parseColor accepts strings such as "#FF0000" and throws
            // IllegalArgumentException on a malformed one. A null filterColor falls back to the
            // black color resource.
            moreMenuAdapterModel.filterColor?.let { this.itemView.imgIcon.setColorFilter(Color.parseColor(it)) }
                    ?: this.itemView.imgIcon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.black))

            // Text color follows the same rule: use the hex string when one is present, otherwise
            // black.
            moreMenuAdapterModel.textColor?.let { this.itemView.tvName.setTextColorHex(it) }
                    ?: this.itemView.tvName.setTextColorRes(R.color.black)
            this.itemView.tvName.text = moreMenuAdapterModel.title
            this.itemView.tvSecondTitle.text = moreMenuAdapterModel.secondTitle

            // Rows whose type is 1006 get a bold typeface, loaded from the asset path stored in
            // the custom_font_bold string.
            if (moreMenuAdapterModel.type == 1006) {
                val typeface = Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_bold))
                this.itemView.tvName.typeface = typeface
            }

            // INVISIBLE hides the arrow but keeps its layout space.
            if (moreMenuAdapterModel.isDisplayRightArrow) {
                this.itemView.imgArrow.visibility = View.VISIBLE
            } else {
                this.itemView.imgArrow.visibility = View.INVISIBLE
            }
            // The listener receives the model's type, not the adapter position.
            this.itemView.layoutMenu.setOnClickListener { if (clickListener != null) clickListener!!.onItemSelected(moreMenuAdapterModel.type) }
            // A disabled row stays in the list but is collapsed to zero height. Both branches set
            // the height because holders are recycled between rows.
            if (moreMenuAdapterModel.isEnable) {
                this.itemView.rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.itemView.tvSecondTitle.visibility = View.VISIBLE
            } else {
                this.itemView.rootView.layoutParams.height = 0
            }
        }

        fun bindInformativeItem(moreMenuAdapterModel: MoreMenuAdapterModel) {
            // The height is reset because this holder may have been collapsed to zero by bindItem
            // for a disabled row.
            this.itemView.rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.itemView.imgIcon.loadDocumentIcon(null)

            // The model's title is used as a lookup key, and the dictionary value is what the row
            // displays.
            val dict = dataManager.getDict(moreMenuAdapterModel.title)
            this.itemView.tvName.text = dict


            moreMenuAdapterModel.filterColor?.let { this.itemView.imgIcon.setColorFilter(Color.parseColor(it)) }
                    ?: this.itemView.imgIcon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.black))

            // Here the whole row is clickable, and the model is converted to an Informative on
            // every click.
            this.itemView.setOnClickListener { if (clickListener != null) clickListener!!.onInformativeSelected(moreMenuAdapterModel.convertToInformativeModel()) }

        }
    }

    interface MoreMenuListener {
        fun onInformativeSelected(informative: Informative)
        fun onItemSelected(type: Int)
    }

    companion object {
        // Shared by all adapter instances
        private var menuItemCount = 0
        val itemType = 1005
    }
}
