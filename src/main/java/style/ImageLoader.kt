/*
 * Wraps image requests made through ImageLoader for views. Most functions choose Glide
 * RequestOptions (crop mode, disk caching, an error drawable, animation) and load a URL or
 * resource id straight into an ImageView. The background variants and the dominant-colour helper
 * instead use custom targets that write to a View's background rather than its image. With no
 * fallback drawable set, a null url or resId ends the request as a failure, so the error drawable
 * is what shows.
 */
package style

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.palette.graphics.Palette
import app.ui.ImageLoader
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import con.conicle.aia.betogether.R

/**
 * Extension functions สำหรับ ImageView loading ทั่วไป
 */

fun ImageView.setBackgroundDominantColor(url: String?) {
    // The bitmap goes to a CustomTarget rather than the view, so the image itself is never
    // displayed and only its Palette colour is used. A failed load leaves the background
    // unchanged, while clearing the request resets it to white.
    ImageLoader.with(context)
        .asBitmap()
        .load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                // generate with a listener works asynchronously, so the background changes some
                // time after the bitmap arrives. White is the value passed to getDominantColor().
                Palette.Builder(bitmap).generate {
                    // The listener's palette is nullable; a null one leaves the background
                    // untouched.
                    it?.let {
                        setBackgroundColor(
                            it.getDominantColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                        )
                    }
                }
            }
        })
}

/**
 * Loading a drawable resource through the loader applies centerCrop() and a cross-fade, unlike
 * setImageDrawableRes.
 */
fun ImageView.loadResourceImage(resId: Int) {
    ImageLoader.with(context).load(resId).apply(RequestOptions().centerCrop())
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

fun ImageView.loadImage(url: String?) {
    // centerCrop fills the view and trims the overflow; a failed or null url shows ic_v2_no_image.
    ImageLoader.with(context).load(url)
        .apply(RequestOptions().centerCrop().error(R.drawable.ic_v2_no_image))
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}


/**
 * The placeholder argument is used only as the error drawable; nothing is shown in its place while
 * the load is in progress.
 */
fun ImageView.loadImageWithPlaceholder(url: String?, placeholder: Int) {
    ImageLoader.with(context).load(url)
        .apply(RequestOptions().centerCrop().error(placeholder))
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

/**
 * Sets the loaded drawable as the view's background. On failure onLoadFailed writes white directly
 * and ignores the error drawable it receives; onResourceCleared does nothing, so a cleared request
 * leaves the last background in place.
 */
fun View.loadBackgroundImage(url: String?) {
    ImageLoader.with(context).load(url)
        .apply(RequestOptions().centerCrop().error(R.color.white))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(object : CustomViewTarget<View, Drawable>(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                setBackgroundResource(R.color.white)
            }

            override fun onResourceCleared(placeholder: Drawable?) {}
        })
}

/**
 * Same as loadBackgroundImage, with a fixed corner radius of 24 pixels from RoundedCorners.
 */
fun View.loadBackgroundImageRounded(url: String?) {
    ImageLoader.with(context).load(url)
        .apply(RequestOptions().centerCrop().error(R.color.white))
        .transform(RoundedCorners(24))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(object : CustomViewTarget<View, Drawable>(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                setBackgroundResource(R.color.white)
            }

            override fun onResourceCleared(placeholder: Drawable?) {}
        })
}

/**
 * radius is in pixels; RoundedCorners requires it to be greater than zero and throws otherwise.
 */
fun View.loadBackgroundImageRoundedRadius(url: String?, radius: Int) {
    ImageLoader.with(context).load(url)
        .apply(RequestOptions().centerCrop().error(R.color.white))
        .transform(RoundedCorners(radius))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(object : CustomViewTarget<View, Drawable>(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                setBackgroundResource(R.color.white)
            }

            override fun onResourceCleared(placeholder: Drawable?) {}
        })
}

/**
 * Like loadImage, except a failed or null url shows ic_v2_document.
 */
fun ImageView.loadDocumentIcon(url: String?) {
    ImageLoader.with(context)
        .load(url)
        .apply(
            RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_v2_document)
        )
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

/**
 * noTransformation stops the request from cropping or fitting and leaves that to the ImageView's
 * scaleType; ALL caches both source and decoded data on disk, and dontAnimate shows the result
 * with no fade.
 */
fun ImageView.loadResourceImageWithDefault(resId: Int?) {
    ImageLoader.with(context)
        .load(resId)
        .apply(
            RequestOptions
                .noTransformation()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_v2_no_image)
                .dontAnimate()
        )
        .into(this)
}

/**
 * Same options as loadResourceImageWithDefault, applied to a URL.
 */
fun ImageView.loadImageWithDefaultIcon(url: String?) {
    ImageLoader.with(context)
        .load(url)
        .apply(
            RequestOptions
                .noTransformation()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_v2_no_image)
                .dontAnimate()
        )
        .into(this)
}

/**
 * Uses the view-scoped ImageLoader.with(this). Both listener callbacks resume the activity's
 * postponed enter transition, so a failed load doesn't hold the transition back, and returning
 * false lets the image or error drawable still reach the view. This only has an effect after the
 * activity has postponed its enter transition.
 */
fun ImageView.loadImageWithTransition(url: String?, activity: FragmentActivity) {
    ImageLoader.with(this)
        .load(url)
        .apply(
            RequestOptions
                .noTransformation()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e1: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                activity.supportStartPostponedEnterTransition()
                return false
            }

            override fun onResourceReady(
                drawable: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                activity.supportStartPostponedEnterTransition()
                return false
            }
        })
        .into(this)
}

/**
 * fitCenter scales the whole image to fit inside the view; this request applies no circle crop.
 * AUTOMATIC lets the loader pick what to cache for the resource.
 */
fun ImageView.loadCircularResourceImage(resId: Int?) {
    ImageLoader.with(context).load(resId)
        .apply(RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.ic_v2_no_image))
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

fun ImageView.loadCircularImage(url: String?) {
    ImageLoader.with(context).load(url)
        .apply(
            RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_v2_no_image)
        )
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

/**
 * asBitmap decodes a single still frame, so an animated GIF shows without animation.
 */
fun ImageView.loadGifImage(url: String?) {
    ImageLoader.with(context).asBitmap().load(url)
        .apply(
            RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_v2_no_image)
        )
        .into(this)
}

/**
 * resId may be null, and R.drawable.thumb_user is passed to error().
 */
fun ImageView.loadUserThumbnail(resId: Int?) {
    ImageLoader.with(context).load(resId)
        .apply(
            RequestOptions
                .noTransformation()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.thumb_user)
                .dontAnimate()
        ).into(this)
}

/**
 * URL version of loadUserThumbnail: same options, with thumb_user on failure or a null url.
 */
fun ImageView.loadUserThumbnailUrl(url: String?) {
    ImageLoader.with(context).load(url)
        .apply(
            RequestOptions
                .noTransformation()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.thumb_user)
                .dontAnimate()
        ).into(this)
}

/**
 * Shows ic_profile on failure or a null url.
 */
fun ImageView.loadProfileImage(url: String?) {
    ImageLoader.with(context).load(url)
        .apply(
            RequestOptions
                .noTransformation()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_profile)
                .dontAnimate()
        )
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

/**
 * No transformation is set, so into() picks one from the ImageView's scaleType.
 */
fun ImageView.loadImageWithFallback(url: String?) {
    ImageLoader.with(context).load(url)
        .apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_v2_no_image)
        )
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}
