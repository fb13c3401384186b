/*
 * Glide transcoder that takes the SVG produced by SvgDecoder and turns it into a PictureDrawable
 * ready for display.
 */
package app.svg

import android.graphics.Picture
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(
        toTranscode: Resource<SVG>,
        options: Options
    ): Resource<PictureDrawable> {
        val svg = toTranscode.get()
        // The SVG is recorded once into a Picture at its document size, and the drawable replays
        // that recording instead of rendering the SVG again.
        val picture: Picture = svg.renderToPicture()
        val drawable = PictureDrawable(picture)

        return SimpleResource(drawable)
    }
}
