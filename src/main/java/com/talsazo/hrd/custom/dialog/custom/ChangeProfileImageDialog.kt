/*
 * Shows a cancelable modal where the user picks a profile avatar from a two-column grid, can tap
 * an upload tile, and confirms the choice with a save button. The outer class inflates the layout
 * and sets up the window when it is constructed. showWithImages then binds the dictionary texts,
 * builds a ProfileImageAdapter over the given list and attaches it to the grid. The adapter holds
 * the selection state on the Avatar.Image items, adds an upload tile after them and wires the save
 * button. Results leave only through the ProfileImageListener callbacks, and each receives the
 * dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Avatar
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.dialog_change_profile_image.view.*
import kotlinx.android.synthetic.main.vh_my_profile_image_change.view.*
import style.inflate
import style.loadUserThumbnail
import style.loadUserThumbnailUrl
import style.setBackgroundTintHex

@SuppressLint("InflateParams")
class ChangeProfileImageDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val clickListener: ProfileImageListener
) {
    private val dialog: Dialog
    private val view: View
    /**
     * Rebuilt on every initAdapter call, so each showWithImages or updateImage call swaps in a
     * fresh adapter and a fresh save-button listener.
     */
    private lateinit var adapter: ProfileImageAdapter
    private var imageList = ArrayList<Avatar.Image>()
    private lateinit var layoutManager: LinearLayoutManager


    /**
     * onImageSelected fires from the save button with the chosen item, and onUploadClicked fires
     * from the trailing upload tile.
     */
    interface ProfileImageListener {
        fun onImageSelected(dialog: Dialog, image: Avatar.Image)
        fun onUploadClicked(dialog: Dialog)
    }

    init {
        dialog = Dialog(context)
        Dialog(context)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_change_profile_image, null)
        setupWindow()
    }

    /**
     * The subtitle joins two dictionary entries with one space. Both cancel views only dismiss the
     * dialog and call no listener.
     */
    private fun bindTexts() {
        view.tvTitleModal.text = dataManager.getDict("change_profile_image")
        view.tvSubtitleModal.text =
            String.format("%s %s", dataManager.getDict("please_select"), dataManager.getDict("profile_image"))
        view.btnCancel.text = dataManager.getDict("cancel")
        view.tvSave.text = dataManager.getDict("save")

        view.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        view.btnCancelLink.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * With a bitmap, the adapter pre-selects the item whose id is null and draws the bitmap for
     * it. With null, it drops items that have no image. The adapter is not attached here, so
     * setupRecyclerView must follow.
     */
    fun initAdapter(bitmap: Bitmap? = null) {
        adapter = ProfileImageAdapter()
        adapter.initialize(context, dataManager, imageList, bitmap, dialog, view.btnSave, clickListener)
    }

    /**
     * requestFeature must run before setContentView, or the window rejects it. The transparent
     * background removes the default dialog frame.
     */
    private fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
    }


    private fun setupRecyclerView() {
        // Two columns: for example, four avatars plus the upload tile fill three rows.
        layoutManager = GridLayoutManager(view.context, 2)
        view.rvProfileImage.layoutManager = layoutManager
        view.rvProfileImage.adapter = adapter
    }

    /**
     * Order matters: imageList must be set before initAdapter reads it, and the lateinit adapter
     * must exist before setupRecyclerView attaches it.
     */
    fun showWithImages(imageList: ArrayList<Avatar.Image>) {
        this.imageList = imageList
        bindTexts()
        initAdapter()
        setupRecyclerView()
        dialog.show()
    }

    class ProfileImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private lateinit var dialog: Dialog
        private lateinit var clickListener: ProfileImageListener
        private lateinit var dataManager: DataManager
        lateinit var context: Context
        lateinit var activity: Activity
        /**
         * Set to the list size plus one in initialize; the last position is the upload tile.
         */
        private var itemCount: Int = 0
        private var itemList = ArrayList<Avatar.Image>()
        private var bitmap: Bitmap? = null

        companion object {
            const val VIEW_TYPE_DATA = 0
            const val VIEW_TYPE_ADD = 1
        }

        /**
         * A selected item shows the check and gets the primary colour on its border and tint. Any
         * other item hides the check and gets a white border.
         */
        inner class ImageViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindItem(item: Avatar.Image) {
                if (item.isBitmap) {
                    itemView.imgProfile.setImageBitmap(bitmap)
                } else {
                    itemView.imgProfile.loadUserThumbnailUrl(item.image)
                }

                if (item.is_selected) {
                    itemView.iconCheck.visibility = View.VISIBLE
                    itemView.imgProfile.borderColor = Color.parseColor(dataManager.primaryColor)
                    itemView.iconCheck.setBackgroundTintHex(dataManager.primaryColor)
                } else {
                    itemView.iconCheck.visibility = View.GONE
                    itemView.imgProfile.borderColor = Color.WHITE
                }

                itemView.setOnClickListener {
                    // Tapping an item that is already selected does nothing, so the choice can be
                    // changed but not cleared. Otherwise the tapped item is selected, every item
                    // with a different id is cleared, and the whole grid rebinds.
                    if (!item.is_selected) {
                        item.is_selected = !item.is_selected
                        itemList.filter { it.id != item.id }.forEach { it.is_selected = false }
                        notifyDataSetChanged()
                    }
                }
            }
        }

        inner class AddImageViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindAddButton() {
                itemView.imgProfile.loadUserThumbnail(R.drawable.ic_upload_image)
                itemView.setOnClickListener {
                    clickListener.onUploadClicked(dialog)
                }
            }
        }

        /**
         * context must be an Activity because it is cast to one. With a bitmap, the list is kept
         * and edited in place: items with a null id become selected bitmap items and the rest are
         * deselected. Without a bitmap, a filtered copy keeps only items with a non-null image.
         */
        fun initialize(
            context: Context,
            dataManager: DataManager,
            itemList: ArrayList<Avatar.Image>,
            bitmap: Bitmap?,
            dialog: Dialog,
            btnSave: LinearLayout,
            clickListener: ProfileImageListener
        ) {
            this.context = context
            this.activity = context as Activity

            this.dataManager = dataManager
            this.itemList = itemList
            this.bitmap = bitmap
            this.dialog = dialog
            this.clickListener = clickListener

            if (bitmap != null) {
                itemList.forEach {
                    if (it.id == null) {
                        it.is_selected = true
                        it.isBitmap = true
                    } else {
                        it.is_selected = false
                    }
                }
            } else {
                this.itemList = ArrayList(itemList.filter { it.image != null })
            }

            // One extra slot for the upload button at the end
            this.itemCount = this.itemList.size + 1

            btnSave.setOnClickListener {
                // Does nothing if no item is selected; when several are flagged, the one nearest the end
                // of the list wins.
                val selectedImage = this.itemList.lastOrNull { it.is_selected == true } ?: return@setOnClickListener
                this.clickListener.onImageSelected(dialog, selectedImage)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_DATA) {
                ImageViewHolder(parent.inflate(R.layout.vh_my_profile_image_change))
            } else {
                AddImageViewHolder(parent.inflate(R.layout.vh_my_profile_image_change))
            }
        }

        override fun getItemCount(): Int = itemCount

        override fun getItemViewType(position: Int): Int {
            // With three avatars, itemCount is 4: positions 0 to 2 hold data and position 3 is the
            // upload tile.
            return if ((position + 1) != itemCount) VIEW_TYPE_DATA else VIEW_TYPE_ADD
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ImageViewHolder) {
                val item = itemList[position]
                holder.bindItem(item)
            } else if (holder is AddImageViewHolder) {
                holder.bindAddButton()
            }
        }
    }

    /**
     * Reuses the imageList last passed to showWithImages and does not show the dialog itself.
     */
    fun updateImage(bmImageProfile: Bitmap) {
        this.initAdapter(bmImageProfile)
        this.setupRecyclerView()
    }

}
