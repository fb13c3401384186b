/*
 * Shows an image inside a sticker through an ImageView that is created only when getMainView first
 * runs, and passes the image setters through to it. Until getMainView has run, imageBitmap and
 * every setter throw a NullPointerException.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import style.loadCircularImage

class ImageSticker(context: Context?) : StickerView(context!!) {

    private var imageView: ImageView? = null
    var ownerId:String? = null
    override fun getMainView(): View {
        // Creates the ImageView once and returns that same instance on later calls, so a repeated
        // call keeps the loaded image.
        if (imageView == null) {
            imageView = ImageView(context)
            imageView!!.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return imageView!!
    }

    val imageBitmap: Bitmap?
        get() {
            // The cast throws when the drawable is null or is not a BitmapDrawable, for example
            // after setImageResource with a vector resource.
            val drawable = imageView!!.drawable
            return (drawable as BitmapDrawable).bitmap
        }

    override fun onStickerLayout(ignoreWidthHeightRatio: Boolean, stickerView: StickerView) {
        super.onStickerLayout(ignoreWidthHeightRatio, stickerView)
    }

    fun setImageBitmap(source: Bitmap?) {
        imageView!!.setImageBitmap(source)
    }

    fun setImageDrawable(source: Drawable?) {
        imageView!!.setImageDrawable(source)
    }

    fun setImageResource(resId: Int) {
        imageView!!.setImageResource(resId)
    }

    fun setImageFitCenter(res_id : String){
        imageView!!.loadCircularImage(res_id)
    }


}
