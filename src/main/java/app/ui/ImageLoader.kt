package app.ui

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point for image requests, the app's name for Glide's request managers.
 */
object ImageLoader {
    fun with(context: Context): RequestManager = Glide.with(context)

    /**
     * Glide scopes these requests to the view's enclosing fragment or activity.
     */
    fun with(view: View): RequestManager = Glide.with(view)
}
