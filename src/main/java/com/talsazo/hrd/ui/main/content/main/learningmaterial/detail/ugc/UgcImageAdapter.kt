/*
 * Shows a cover-image picker as a list: position 0 is an upload header, position 1 is the
 * response's default image, and each later position shows one entry of image_video_list, offset by
 * two. setup must run before the adapter is attached, because it fills the lateinit fields that
 * holder creation and binding read, and it fixes the item count. Both view types build a
 * UgcImageViewHolder from the same layout, and the bind call chosen by position decides what the
 * row shows. Image and upload taps go straight to the ClickListener passed to setup.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import con.conicle.aia.betogether.R
import style.inflate

class UgcImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private var selectedId = 0
    private lateinit var mMainResponse: UgcMainResponse
    private lateinit var clickListener: UgcImageViewHolder.ClickListener
    companion object{
        val HEADER = 1
        val ELEMENT = 2
    }
    /**
     * Only setup assigns this, so the list stays empty until setup runs.
     */
    private var itemCount = 0

    override fun getItemViewType(position: Int): Int {
        return when(position){
            0 -> HEADER
            else -> ELEMENT
        }
    }


    fun setup(context: Context,
              mDataManager: DataManager,
              mMainResponse: UgcMainResponse,
              selectedId: Int,clickListener: UgcImageViewHolder.ClickListener) {
        this.context = context
        // Throws ClassCastException if the context given is not an Activity.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mMainResponse = mMainResponse
        this.selectedId = selectedId
        this.clickListener = clickListener
        // Upload header and default image come before the response's own images
        this.itemCount = 2 + (mMainResponse.image_video_list?.size?:0)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType only ever comes from getItemViewType, which returns HEADER for position 0 and
        // ELEMENT for every other position.
        return when(viewType) {
            HEADER -> {
                val view = parent.inflate(R.layout.vh_ugc_image_choose)
                UgcImageViewHolder(parent.context,view,mDataManager,selectedId,clickListener)
            }
            ELEMENT -> {
                val view = parent.inflate(R.layout.vh_ugc_image_choose)
                UgcImageViewHolder(parent.context,view,mDataManager,selectedId,clickListener)
            }
            else-> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UgcImageViewHolder) {
            when(position) {
                0 -> holder.bindMainResponse(mMainResponse)
                1 -> holder.bindDefaultImage(mMainResponse,position)
                else -> {
                    // For example, position 3 reads list index 1. When the list is null the count
                    // is 2, so this branch is never reached and the !! does not throw.
                    val imageVideo = mMainResponse.image_video_list!![position-2]
                    holder.bindImageVideo(imageVideo,mMainResponse)
                }
            }
        }
    }

    override fun getItemCount(): Int = itemCount



}
