/*
 * Builds and shows a bottom-sheet menu whose rows come from a list of dictionary keys, with each
 * row labelled through the dictionary and given an icon chosen from its key. The constructor sets
 * up the window and content view once, but rows are only inflated when show runs, so the sheet is
 * empty until then. Tapping a row passes its key, the playlist setting and the source type given
 * to the constructor to the listener, then closes the sheet.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.google.android.material.bottomsheet.BottomSheetDialog
import con.conicle.aia.betogether.R
import style.setDebouncedClickListener
import style.setImageDrawableRes

class PlaylistMenuDialog(private val context: Context, private val dataManager: DataManager, val clickListener: PlaylistMenuClickListener, private val menuList: ArrayList<String>,
                         val setting: PlaylistContentSetting? = null, val sourceType: Int = 0) {

    interface PlaylistMenuClickListener {
        fun onMenuItemClick(menuName: String, contentSetting: PlaylistContentSetting?, sourceType: Int)
    }

    companion object PlaylistMenuDialogCompanion {
        private val mediaMenuItems = arrayListOf("upload_cover", "mixed")
        private val createMenuItems = arrayListOf("create_new_playlist", "duplicate_playlist")

        /**
         * Returns the companion's own list rather than a copy, so a caller that adds or removes
         * entries changes what every later caller gets; mediaMenuList behaves the same way.
         */
        fun createMenuList(): ArrayList<String> {
            return createMenuItems
        }
        fun mediaMenuList(): ArrayList<String> {
            return mediaMenuItems
        }
    }

    val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogCustom)
    private val rootView = LayoutInflater.from(context).inflate(R.layout.view_dailog_bottom_sheet_item_list, null)
    /**
     * Formats the "delete_xx" dictionary text with the "playlist" text; a menu entry equal to the
     * resulting string gets the delete icon in createItemView.
     */
    private val deleteTitle = String.format(dataManager.getDict("delete_xx"), dataManager.getDict("playlist"))

    init {
        initWindow()
    }

    fun initWindow() {
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(true)
    }

    fun show() {
        addMenuItems()
        dialog.show()
    }

    private fun createItemView(menuItem: String, isLast: Boolean) : View {
        val inflater = LayoutInflater.from(context)
        val vhItemListMinimal = inflater.inflate(R.layout.vh_item_list_minimal, null, false)

        vhItemListMinimal.findViewById<TextViewCustom>(ViewIds.tvItemList).text = dataManager.getDict(menuItem)

        var resId = 0
        // when compares entries with equals, so deleteTitle, a runtime value, can sit among the
        // constant keys; a key that matches no branch leaves resId at 0.
        when(menuItem) {
            "upload_cover" -> resId = R.drawable.ic_v2_export_report
            "remove_recommend", "cancel_unremovable", deleteTitle, "remove_from_playlist" -> resId = R.drawable.ic_v2_delete
            "change_to_unremovable", "manage_playlist" -> resId = R.drawable.ic_v2_edit
            "recommend" -> resId = R.drawable.ic_new_star
            "setting_playlist" -> resId = R.drawable.ic_v2_settings
            "create_new_playlist" -> resId = R.drawable.ic_v2_add
            "add_content", "add_to_playlist", "ask_to_add_content" -> resId = R.drawable.ic_v2_add
            "duplicate_playlist" -> resId = R.drawable.ic_v2_duplicate
            "mixed" -> resId = R.drawable.ic_image
            "change_to_public_type" -> resId = R.drawable.ic_v2_change
        }

        // The last item has no divider line
        if (isLast)
            vhItemListMinimal.findViewById<View>(ViewIds.lineItemList).visibility = View.GONE

        // A resId of 0 means no icon matched, so the image view is removed from the row's layout
        // instead of being given a drawable.
        if (resId != 0) {
            val ivIcoUser = vhItemListMinimal.findViewById<ImageView>(ViewIds.imgItemList)
            ivIcoUser.setImageDrawableRes(resId)
        }
        else {
            vhItemListMinimal.findViewById<ImageView>(ViewIds.imgItemList).visibility = View.GONE
        }
        // The listener runs before dismiss, so it is called while the sheet is still open; setting
        // and sourceType are the constructor values and are the same for every row.
        vhItemListMinimal.setDebouncedClickListener {
            clickListener.onMenuItemClick(menuItem, setting, sourceType)
            dialog.dismiss()
        }

        return vhItemListMinimal
    }

    private fun addMenuItems() {
        // An explicit iterator lets hasNext, checked after next, tell whether this is the final
        // entry: with three entries only the third call gets isLast true. An empty list adds no
        // rows. Each call to show appends a fresh set of rows to the same layout, so showing twice
        // repeats them.
        val iterator = menuList.iterator()
        while (iterator.hasNext()) {
            val menuItem = iterator.next()
            val v_line = createItemView(menuItem, !iterator.hasNext())

            val vhItemListTop = rootView.findViewById<LinearLayout>(ViewIds.layoutItemList)
            vhItemListTop.addView(v_line)
        }
    }
}
