/*
 * Binds a public learning item into a card layout shared with other content types. The card shows
 * a cover image over a background taken from the same image, a type icon and label in the public
 * learning colour, an optional category, the name, the provider and, outside mode 0, an
 * add-to-playlist button. The subtitle, status, provider placeholder and detail views of the
 * shared layout are hidden on every bind. Playlist state is computed from the item's flags and the
 * pinned positions passed to bind, then handed to PlaylistActions.bindAddToPlaylistButton with the
 * callback given at construction. Clicks go to the MultiTypeClickListener, if one was supplied.
 */
package app.publiclearningtransaction

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import style.loadCircularImage
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * Binds one public learning card. mode picks the playlist behaviour: 0 hides the playlist buttons,
 * 1 also counts a requested item as added, 2 also counts a recommended item as added, and any
 * other value uses only the playlist and pin state.
 */
class PublicLearningViewHolder2(
    context: Context,
    view: View,
    private val dataManager: DataManager,
    private val mode: Int = 0, // 0 hides the playlist buttons
    private val playlistCallback: PlaylistActions.OnAddToPlaylistListener? = null,

    private val actionHandler: MultiTypeClickListener? = null,

) : RecyclerView.ViewHolder(view) {

	/**
	 * isPinnedList holds adapter positions, not content ids, and is matched against this.layoutPosition. A
	 * null list counts as nothing pinned.
	 */
	fun bind(mPublicLearning : PublicLearning, isPinnedList: ArrayList<Int>? = null) {
		// Views are recycled, so every branch sets visibility explicitly. Otherwise state left
		// over from a previous item would show through.
		itemView.findViewById<TextViewCustom>(ViewIds.tvExtraLabel).setVisibility(View.GONE)

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mPublicLearning.image)
        // The dominant-colour background is derived from the same image URL that imgItem loads, so
        // the two always match.
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(mPublicLearning.image)

        // The type icon is always the public learning drawable, whatever the item's content_type
        // code says.
        itemView.findViewById<android.widget.ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_public_learning)
        // Color.parseColor throws IllegalArgumentException if the configured public learning
        // colour is not a valid colour string.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.getContentPublicLearningColor()))
        // The label text takes the same configured colour as the icon tint above, so the icon and
        // its label always match.
        itemView.findViewById<android.widget.TextView>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.getContentPublicLearningColor())

        //show type, and also the category label if it exists
		if(mPublicLearning.category?.name!= null && mPublicLearning.category?.name?.isNotBlank() ==true) {
			// Both branches force content_type.code with !!, so an item without a content type
			// crashes during bind.
			itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(mPublicLearning.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.VISIBLE)
            // The category name is passed through LabelUtils.formatBullet before it is shown. This
            // path runs only when the name is non-null and not blank.
            itemView.findViewById<TextView>(ViewIds.tvCategory).text = LabelUtils().formatBullet(mPublicLearning.category?.name)
		} else {
			// tvCategory is hidden on this path, so a recycled holder that showed a category
			// before does not keep that view visible.
			itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(mPublicLearning.content_type?.code!!)
			itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.GONE)
		}

		itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mPublicLearning.name
          // These hides run on every bind because the layout is shared with other content types
          // that may use these views.
          itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).setVisibility(View.GONE)

			itemView.findViewById<View>(ViewIds.layoutStatus).visibility = View.GONE

			itemView.findViewById<ImageView>(ViewIds.imgProviderPlaceholder).visibility = View.GONE

 //Show Provider Information
        itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).text = mPublicLearning.provider?.name
        itemView.findViewById<View>(ViewIds.layoutDetail).setVisibility(View.GONE)

        //show provider circular imageview
        itemView.findViewById<CardView>(ViewIds.cardProviderImage).setVisibility(View.VISIBLE)
        itemView.findViewById<ImageView>(ViewIds.imgProvider_layoutInfo).setVisibility(View.VISIBLE)
        // The provider card is shown on every bind, even when the item has no provider. The name
        // and image calls then receive null.
        itemView.findViewById<android.widget.ImageView>(ViewIds.imgProvider_layoutInfo).loadCircularImage(mPublicLearning.provider?.image)

          // Set layout_margin bottom 8
         val editorLP = itemView.findViewById<LinearLayout>(ViewIds.layoutInfo)
         val lp = LinearLayout.LayoutParams(
             LinearLayout.LayoutParams.WRAP_CONTENT,
             LinearLayout.LayoutParams.WRAP_CONTENT
         )
         // The 8 is passed as raw pixels, not dp, so the gap shrinks on denser screens. These new
         // params replace any margins set in the layout XML.
         lp.setMargins(0, 0, 0, 8)
         editorLP.layoutParams = lp

        // Handle add/remove button visibility and state using shared utility
        if (mode != 0) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylistButtons).visibility = View.VISIBLE
            // layoutStatus is hidden in both branches and again earlier in bind, so this card
            // never shows a status badge.
            itemView.findViewById<View>(ViewIds.layoutStatus).visibility = View.GONE

            // Determine if added based on mode
            val isAddedToList = mPublicLearning.is_added_playlist || (isPinnedList?.contains(this.layoutPosition) == true)
            // Example: in mode 1, an item that is only requested shows as added. In mode 2 the
            // same item does not, unless it is also recommended.
            val isAdded = when(mode) {
                1 -> isAddedToList || mPublicLearning.is_requested
                2 -> isAddedToList || mPublicLearning.is_recommended
                else -> isAddedToList
            }

            val btnAdd = itemView.findViewById<LinearLayout?>(ViewIds.BtnAddNewPlaylist)

            // btnAdd is forced non-null here, so a layout without BtnAddNewPlaylist crashes when
            // mode is not 0. The content type is also required here.
            com.talsazo.hrd.util.PlaylistActions.bindAddToPlaylistButton(
                dataManager,
                btnAdd!!,
                isAdded,
                mPublicLearning.id,
                mPublicLearning.content_type!!.id,
                this.layoutPosition,
                playlistCallback
            )
        } else {
            // Hide buttons when not in playlist mode
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylistButtons).visibility = View.GONE
            // The button is hidden on its own as well as through its container. The playlist
            // branch sets its state through PlaylistActions instead.
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.layoutStatus).visibility = View.GONE
        }

        // The listener is reattached on every bind so each click reports the item currently bound,
        // not one from an earlier bind.
        itemView.setOnClickListener {
            onItemClicked(mPublicLearning, it)
        }
	}

    /**
     * Reports the item id and content type to actionHandler. With no handler set, a click does
     * nothing. A missing content type falls back to id 0. The false and 1 arguments are the same
     * for every click from this holder.
     */
    private fun onItemClicked(mPublicLearning : PublicLearning, view: View) {
        actionHandler?.onMultiTypeItemClicked(
            mPublicLearning.id,
            ContentTypeLite(mPublicLearning.content_type?.id ?: 0, mPublicLearning.content_type?.code ?: ""),
            false, 1
        )
    }
}
