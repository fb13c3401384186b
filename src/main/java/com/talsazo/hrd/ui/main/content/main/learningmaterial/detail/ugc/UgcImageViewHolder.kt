/*
 * Binds one row of the cover picker in one of three modes and passes taps to a ClickListener owned
 * by the caller. bindMainResponse turns the row into the upload tile. It shows the current image
 * when that image counts as uploaded; otherwise it shows an upload prompt with text from
 * DataManager. bindDefaultImage and bindImageVideo each show a thumbnail and mark it selected when
 * it matches the response's current image. For a listed image, a match with the selectedId given
 * at construction also marks it.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import kotlinx.android.synthetic.main.vh_ugc_image_choose.view.*
import style.loadImage
import style.setDebouncedClickListener

class UgcImageViewHolder(context: Context,itemView: View,
                         private val mDataManager: DataManager,private val selectedId: Int,
                         val clickListener: ClickListener)
    :RecyclerView.ViewHolder(itemView){
    /**
     * onImageSelected receives 0 for the default image and the list entry's id for other images.
     * onUploadClick fires only from the header tile.
     */
    interface ClickListener{
        fun onImageSelected(imageId: Int)
        fun onUploadClick()
    }


    fun bindMainResponse(mainResponse: UgcMainResponse) {
        with(itemView) {
            layoutUpload.visibility = View.VISIBLE
            // Audio content skips the list lookup, so any image that differs from default_image is
            // shown as the uploaded cover.
            if (mainResponse.content_type?.code == "audio.audio") {
                if (mainResponse.default_image != mainResponse.image) {
                    layoutSelected.visibility = View.VISIBLE
                    imgUpload.visibility = View.GONE
                    tvUploadCover.visibility = View.GONE
                    imgDisplayImage.visibility = View.VISIBLE
                    layoutDisplayImage.visibility = View.VISIBLE
                    imgDisplayImage.loadImage(mainResponse.image)
                } else {
                    imgUpload.visibility = View.VISIBLE
                    tvUploadCover.visibility = View.VISIBLE
                    tvUploadCover.text = mDataManager.getDict ("upload_cover")
                }
            } else {
                // This holds the list entries whose image equals the current image. It is null
                // when the list itself is null.
                val filvideo =
                    mainResponse
                        .image_video_list?.filter { it?.image  == mainResponse.image }
                // The current image counts as uploaded only if no listed entry uses it. A null
                // list makes this check false, so the upload prompt is shown. If a listed entry
                // does use the image, the prompt is shown too, and that entry's own row carries
                // the selected mark.
                if (filvideo?.isEmpty() == true) {
                    if (mainResponse.default_image != mainResponse.image) {
                        layoutSelected.visibility = View.VISIBLE
                        imgUpload.visibility = View.GONE
                        tvUploadCover.visibility = View.GONE
                        imgDisplayImage.visibility = View.VISIBLE
                        layoutDisplayImage.visibility = View.VISIBLE
                        imgDisplayImage.loadImage(mainResponse.image)
                    } else {
                        imgUpload.visibility = View.VISIBLE
                        tvUploadCover.visibility = View.VISIBLE
                        tvUploadCover.text = mDataManager.getDict ("upload_cover")
                    }

                } else {
                    imgUpload.visibility = View.VISIBLE
                    tvUploadCover.visibility = View.VISIBLE
                    tvUploadCover.text = mDataManager.getDict ("upload_cover")
                }
            }


            // The listener is set again on every bind, so a recycled holder calls the listener it
            // was built with.
            layoutUpload.setDebouncedClickListener() {
                clickListener.onUploadClick()
            }
        }

    }

    fun bindDefaultImage(mainResponse: UgcMainResponse, position: Int) {
        with(itemView) {
            // The selected mark is set either way, so a recycled holder does not keep it.
            if(mainResponse.image == mainResponse.default_image) {
                layoutSelected.visibility = View.VISIBLE
            } else {
                layoutSelected.visibility = View.GONE
            }
            imgImage.visibility = View.VISIBLE
            imgImage.loadImage(mainResponse.default_image)
            imgImage.setDebouncedClickListener() {
                clickListener.onImageSelected(0)
            }
        }
    }

    fun bindImageVideo(imageVideo: UgcMainResponse.ImageVideoList?, mainResponse: UgcMainResponse) {
        with(itemView){
            // Either test marks the row. For example, with selectedId 5, an entry with id 5 is
            // marked even if its image differs from the response's current image.
            if(selectedId == imageVideo?.id
                || imageVideo?.image == mainResponse.image
             ) {
                layoutSelected.visibility = View.VISIBLE
            } else {
                layoutSelected.visibility = View.GONE
            }
            imgImage.visibility = View.VISIBLE
            imgImage.loadImage(imageVideo?.image)
            imgImage.setDebouncedClickListener() {
                // A null entry or a null id reports 0, the same value the default image reports.
                clickListener.onImageSelected(imageVideo?.id?:0)
            }

        }
    }



}
